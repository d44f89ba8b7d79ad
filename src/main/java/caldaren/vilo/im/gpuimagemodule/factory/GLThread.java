/*
 * Runs one GL render loop for a texture view. Other threads set flags under the shared registry
 * monitor and most then wait on it. guardedRun waits on that same monitor, turns the flags into
 * local create-or-draw decisions, and does the EGL and renderer work after leaving the lock.
 * EglHelper keeps the display, config, context and surface and creates them through the view's
 * factories, so each step fetches the view again and skips its part once the view is gone. Within
 * one pass the surface is made current before createGL, and onSurfaceCreated, onSurfaceChanged and
 * onDrawFrame run in that order.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import android.opengl.GLDebugHelper;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * Render thread of a GLTextureView, as GLSurfaceView's GLThread: it owns the EGL context and the
 * window surface on the view's SurfaceTexture, runs queued events, and calls the renderer's
 * onSurfaceCreated, onSurfaceChanged and onDrawFrame (continuously, or on requestRender in
 * RENDERMODE_WHEN_DIRTY). All state is guarded by GLTextureView.threadRegistry. The view is held
 * weakly, so the thread never keeps it alive.
 */
class GLThread extends Thread {
    private static final String TAG = "GLThread";

    private final WeakReference<GLTextureView> viewRef;
    /**
     * threadRegistry is read as a static field of GLTextureView, so every GLThread locks and waits
     * on the same object. A notifyAll from any thread therefore wakes all of them, and each one
     * rechecks only its own flags.
     */
    private final ThreadRegistry registry = GLTextureView.threadRegistry;
    /**
     * Filled by queueEvent and drained by the loop one Runnable per pass, oldest first. Each event
     * runs outside the lock and before any drawing of that pass.
     */
    private final ArrayList<Runnable> eventQueue = new ArrayList<Runnable>();

    private boolean shouldExit;
    /**
     * Every blocking call reads this as a way out of its wait loop, but this class never sets it.
     */
    boolean exited;
    /**
     * requestPaused is what callers ask for. paused is what the loop has actually applied, and
     * onPause waits on that difference.
     */
    private boolean requestPaused;
    private boolean paused;
    private boolean hasSurface;
    /**
     * Set when window-surface creation or a swap fails, which keeps readyToDraw false. It is
     * cleared only when the loop notices the surface is lost, so drawing resumes only after the
     * surface is destroyed and handed over again.
     */
    private boolean surfaceIsBad;
    private boolean waitingForSurface;
    private boolean haveEglContext;
    private boolean haveEglSurface;
    /**
     * Lets surfaceCreated stop waiting once a createSurface attempt has finished, whether it
     * succeeded or failed.
     */
    private boolean finishedCreatingEglSurface;
    private boolean shouldReleaseEglContext;
    private int width;
    private int height;
    private int renderMode;
    private boolean requestRender;
    private boolean wantRenderNotification;
    private boolean renderComplete;
    /**
     * Starts true so the first drawable pass copies width and height into w and h. Without it,
     * onSurfaceChanged would receive 0 by 0.
     */
    private boolean sizeChanged = true;
    private EglHelper eglHelper;

    GLThread(WeakReference<GLTextureView> viewRef) {
        super();
        width = 0;
        height = 0;
        // Starting with a pending request makes the first frame draw even if the mode is later
        // switched to RENDERMODE_WHEN_DIRTY.
        requestRender = true;
        renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
        this.viewRef = viewRef;
    }

    @Override
    public void run() {
        setName("GLThread " + getId());
        try {
            guardedRun();
        } catch (InterruptedException e) {
            // fall through and exit normally
        } finally {
            // Runs on a normal return, on an interrupt and on a runtime exception alike, so the
            // registry always learns that the thread is leaving.
            registry.threadExiting(this);
        }
    }

    /**
     * Must be called with the registry monitor held.
     */
    private void stopEglSurfaceLocked() {
        // Clearing the flag before destroying means a second call does nothing. The surface is
        // always stopped before the context whenever both are released.
        if (haveEglSurface) {
            haveEglSurface = false;
            eglHelper.destroySurface();
        }
    }

    /**
     * Must be called with the registry monitor held.
     */
    private void stopEglContextLocked() {
        if (haveEglContext) {
            eglHelper.finish();
            haveEglContext = false;
            // The registry is told only when a context actually existed.
            registry.releaseEglContextLocked(this);
        }
    }

    private void guardedRun() throws InterruptedException {
        // Created here, not in the constructor, so every EGL call happens on the render thread
        // itself.
        eglHelper = new EglHelper(viewRef);
        haveEglContext = false;
        haveEglSurface = false;
        wantRenderNotification = false;

        try {
            // These locals carry decisions from the locked section to the unlocked one and survive
            // across passes. For example, a failed createSurface leaves createEglSurface true, so
            // the next drawable pass retries it.
            GL10 gl = null;
            boolean createEglContext = false;
            boolean createEglSurface = false;
            boolean createGlInterface = false;
            boolean lostEglContext = false;
            boolean sizeChangedNow = false;
            boolean wantRenderNotificationNow = false;
            boolean doRenderNotification = false;
            boolean askedToReleaseEglContext = false;
            int w = 0;
            int h = 0;
            Runnable event = null;

            while (true) {
                synchronized (registry) {
                    while (true) {
                        if (shouldExit) {
                            // Returning here still passes through the outer finally, which
                            // releases the surface and the context.
                            return;
                        }

                        if (!eventQueue.isEmpty()) {
                            // A pending event takes precedence over state changes and drawing. The
                            // loop breaks with the event and runs it before looking at any flags
                            // again.
                            event = eventQueue.remove(0);
                            break;
                        }

                        // Update the pause state.
                        boolean pausing = false;
                        // Acts only on a change, so pausing is true for exactly one pass. Waiters
                        // in onPause and onResume are woken at that point.
                        if (paused != requestPaused) {
                            pausing = requestPaused;
                            paused = requestPaused;
                            registry.notifyAll();
                        }

                        if (shouldReleaseEglContext) {
                            stopEglSurfaceLocked();
                            // askedToReleaseEglContext then stops the very next drawable pass from
                            // creating a new context straight away. That pass skips creation once
                            // and falls through to wait.
                            stopEglContextLocked();
                            shouldReleaseEglContext = false;
                            askedToReleaseEglContext = true;
                        }

                        // Set after a swap reports EGL_CONTEXT_LOST. Both the surface and the
                        // context are torn down here, so the next drawable pass builds them again
                        // and calls onSurfaceCreated once more.
                        if (lostEglContext) {
                            stopEglSurfaceLocked();
                            stopEglContextLocked();
                            lostEglContext = false;
                        }

                        // When pausing, release the surface, and the context unless the view
                        // asks to preserve it.
                        if (pausing && haveEglSurface) {
                            stopEglSurfaceLocked();
                        }
                        if (pausing && haveEglContext) {
                            GLTextureView view = viewRef.get();
                            boolean preserve = view != null && view.preserveEGLContext;
                            if (!preserve) {
                                stopEglContextLocked();
                            }
                        }

                        // Have we lost the surface?
                        if (!hasSurface && !waitingForSurface) {
                            if (haveEglSurface) {
                                stopEglSurfaceLocked();
                            }
                            waitingForSurface = true;
                            surfaceIsBad = false;
                            registry.notifyAll();
                        }

                        // Have we acquired the surface?
                        if (hasSurface && waitingForSurface) {
                            waitingForSurface = false;
                            registry.notifyAll();
                        }

                        // Delivered one pass after the frame it refers to. Setting renderComplete
                        // releases callers blocked in setSize or onResume.
                        if (doRenderNotification) {
                            wantRenderNotification = false;
                            doRenderNotification = false;
                            renderComplete = true;
                            registry.notifyAll();
                        }

                        // A context is created only while the thread can actually draw, so a
                        // paused thread or a zero-sized view holds no new EGL resources.
                        if (readyToDraw()) {
                            // Create an EGL context if needed.
                            if (!haveEglContext) {
                                if (askedToReleaseEglContext) {
                                    askedToReleaseEglContext = false;
                                } else {
                                    try {
                                        eglHelper.start();
                                    } catch (RuntimeException t) {
                                        // The registry's bookkeeping is undone before rethrowing.
                                        // The exception then ends the thread through the finally
                                        // blocks.
                                        registry.releaseEglContextLocked(this);
                                        throw t;
                                    }
                                    haveEglContext = true;
                                    createEglContext = true;
                                    registry.notifyAll();
                                }
                            }

                            // A fresh surface also needs a fresh GL interface and an
                            // onSurfaceChanged call, even when the size is unchanged.
                            if (haveEglContext && !haveEglSurface) {
                                haveEglSurface = true;
                                createEglSurface = true;
                                createGlInterface = true;
                                sizeChangedNow = true;
                            }

                            if (haveEglSurface) {
                                if (sizeChanged) {
                                    sizeChangedNow = true;
                                    w = width;
                                    h = height;
                                    wantRenderNotification = true;
                                    // Recreate the surface so it picks up the new size.
                                    createEglSurface = true;
                                    sizeChanged = false;
                                }
                                // Clearing the request here means RENDERMODE_WHEN_DIRTY draws one
                                // frame per request. In continuous mode readyToDraw ignores this
                                // flag.
                                requestRender = false;
                                registry.notifyAll();
                                if (wantRenderNotification) {
                                    wantRenderNotificationNow = true;
                                }
                                // Leaves the lock so the slow EGL and renderer calls do not block
                                // callers.
                                break;
                            }
                        }
                        // Nothing to do yet, so the loop sleeps until any call on the shared
                        // registry sends notifyAll.
                        registry.wait();
                    }
                }

                if (event != null) {
                    event.run();
                    event = null;
                    // Loops back so the state is checked again before any frame is drawn.
                    continue;
                }

                if (createEglSurface) {
                    if (eglHelper.createSurface()) {
                        synchronized (registry) {
                            finishedCreatingEglSurface = true;
                            registry.notifyAll();
                        }
                    } else {
                        synchronized (registry) {
                            finishedCreatingEglSurface = true;
                            surfaceIsBad = true;
                            registry.notifyAll();
                        }
                        // createEglSurface is left true on purpose, so creation is retried after
                        // surfaceIsBad is cleared by a new surface.
                        continue;
                    }
                    createEglSurface = false;
                }

                if (createGlInterface) {
                    gl = (GL10) eglHelper.createGL();
                    createGlInterface = false;
                }

                // Happens once per new context. The renderer must create its GL objects again
                // here, because those of a lost context are gone.
                if (createEglContext) {
                    GLTextureView view = viewRef.get();
                    if (view != null && view.renderer != null) {
                        view.renderer.onSurfaceCreated(gl, eglHelper.eglConfig);
                    }
                    createEglContext = false;
                }

                if (sizeChangedNow) {
                    GLTextureView view = viewRef.get();
                    if (view != null && view.renderer != null) {
                        view.renderer.onSurfaceChanged(gl, w, h);
                    }
                    sizeChangedNow = false;
                }

                GLTextureView view = viewRef.get();
                if (view != null && view.renderer != null) {
                    view.renderer.onDrawFrame(gl);
                }

                // Only EGL_CONTEXT_LOST leads to a rebuild of the context. Every other error marks
                // the surface bad, and drawing waits for a new one.
                int swapError = eglHelper.swap();
                switch (swapError) {
                    case EGL10.EGL_SUCCESS:
                        break;
                    case EGL11.EGL_CONTEXT_LOST:
                        lostEglContext = true;
                        break;
                    default:
                        // Other errors typically mean the surface is gone; wait for a new one.
                        Log.w(TAG, "eglSwapBuffers failed: " + swapError);
                        synchronized (registry) {
                            surfaceIsBad = true;
                            registry.notifyAll();
                        }
                        break;
                }

                // Postponed so that renderComplete is set under the lock at the start of the next
                // pass, after the swap.
                if (wantRenderNotificationNow) {
                    doRenderNotification = true;
                    wantRenderNotificationNow = false;
                }
            }
        } finally {
            // Runs however guardedRun ends. Taking the lock is needed because the stop helpers
            // require the monitor.
            synchronized (registry) {
                stopEglSurfaceLocked();
                stopEglContextLocked();
            }
        }
    }

    /**
     * Used only by setSize, to avoid waiting for a frame that this thread has no means to draw.
     */
    private boolean ableToDraw() {
        return haveEglContext && haveEglSurface && readyToDraw();
    }

    private boolean readyToDraw() {
        // Example: a surface of width 0 with everything else ready still returns false, so no
        // context is created and no frame is drawn.
        return !paused && hasSurface && !surfaceIsBad && width > 0 && height > 0
                && (requestRender || renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    public void setRenderMode(int renderMode) {
        // Only RENDERMODE_WHEN_DIRTY (0) and RENDERMODE_CONTINUOUSLY (1) get past this check.
        if (!(GLSurfaceView.RENDERMODE_WHEN_DIRTY <= renderMode
                && renderMode <= GLSurfaceView.RENDERMODE_CONTINUOUSLY)) {
            throw new IllegalArgumentException("renderMode");
        }
        synchronized (registry) {
            this.renderMode = renderMode;
            registry.notifyAll();
        }
    }

    public int getRenderMode() {
        synchronized (registry) {
            return renderMode;
        }
    }

    public void requestRender() {
        synchronized (registry) {
            requestRender = true;
            registry.notifyAll();
        }
    }

    /**
     * Blocks until the thread has picked up the surface (or exited).
     */
    public void surfaceCreated() {
        // finishedCreatingEglSurface is reset so that only a createSurface attempt made after this
        // call can end the wait. If the thread is not waiting for a surface, the method returns at
        // once.
        synchronized (registry) {
            hasSurface = true;
            finishedCreatingEglSurface = false;
            registry.notifyAll();
            while (waitingForSurface && !finishedCreatingEglSurface && !exited) {
                try {
                    registry.wait();
                } catch (InterruptedException e) {
                    // The interrupt status is restored and the wait continues, so the method does
                    // not return early.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Blocks until the thread has let go of the surface (or exited).
     */
    public void surfaceDestroyed() {
        synchronized (registry) {
            // Returns once the loop has set waitingForSurface, by which point the EGL surface on
            // the old texture has been destroyed.
            hasSurface = false;
            registry.notifyAll();
            while (!waitingForSurface && !exited) {
                try {
                    registry.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public void onPause() {
        synchronized (registry) {
            // Returns once the loop has applied the pause and released the surface, and the
            // context too unless the view preserves it.
            requestPaused = true;
            registry.notifyAll();
            while (!exited && !paused) {
                try {
                    registry.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public void onResume() {
        synchronized (registry) {
            // renderComplete is cleared so the wait cannot end on a notification left from an
            // earlier frame. The wait ends when the loop clears paused or a frame completes.
            requestPaused = false;
            requestRender = true;
            renderComplete = false;
            registry.notifyAll();
            while (!exited && paused && !renderComplete) {
                try {
                    registry.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Blocks until a frame of the new size has been drawn, unless called from this thread or the
     * thread cannot draw now.
     */
    public void setSize(int w, int h) {
        synchronized (registry) {
            width = w;
            height = h;
            sizeChanged = true;
            requestRender = true;
            renderComplete = false;
            // A call from inside a renderer or an event on this thread returns without waiting,
            // since the thread cannot draw while it is blocked here.
            if (Thread.currentThread() == this) {
                return;
            }
            registry.notifyAll();
            // The wait stops as soon as drawing becomes impossible. A paused or surfaceless thread
            // therefore never blocks the caller indefinitely.
            while (!exited && !paused && !renderComplete && ableToDraw()) {
                try {
                    registry.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public void requestExitAndWait() {
        synchronized (registry) {
            // The loop sees shouldExit at the top of its next locked pass, so an event or frame
            // already running finishes first.
            shouldExit = true;
            registry.notifyAll();
            while (!exited) {
                try {
                    registry.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Runs r on this thread before the next frame.
     */
    public void queueEvent(Runnable r) {
        // A null Runnable is rejected here, so the loop never has to check for one.
        if (r == null) {
            throw new IllegalArgumentException("r must not be null");
        }
        synchronized (registry) {
            eventQueue.add(r);
            registry.notifyAll();
        }
    }

    /**
     * EGL setup and teardown for one GLThread, through the view's config chooser, context factory
     * and window-surface factory.
     */
    static class EglHelper {
        private final WeakReference<GLTextureView> viewRef;
        EGL10 egl;
        EGLDisplay eglDisplay;
        EGLSurface eglSurface;
        EGLConfig eglConfig;
        EGLContext eglContext;

        EglHelper(WeakReference<GLTextureView> viewRef) {
            this.viewRef = viewRef;
        }

        void start() {
            // Each start obtains the display again and initializes it, which pairs with
            // eglTerminate in finish.
            egl = (EGL10) EGLContext.getEGL();
            eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (eglDisplay == EGL10.EGL_NO_DISPLAY) {
                throw new RuntimeException("eglGetDisplay failed");
            }
            int[] version = new int[2];
            if (!egl.eglInitialize(eglDisplay, version)) {
                throw new RuntimeException("eglInitialize failed");
            }
            GLTextureView view = viewRef.get();
            if (view == null) {
                eglConfig = null;
                eglContext = null;
            } else {
                // The config chosen here is kept for every later surface and is also passed to
                // onSurfaceCreated.
                eglConfig = view.configChooser.chooseConfig(egl, eglDisplay);
                eglContext = view.contextFactory.createContext(egl, eglDisplay, eglConfig);
            }
            // A missing view also ends up here, because it leaves eglContext null. GLThread treats
            // the exception as fatal for the thread.
            if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT) {
                eglContext = null;
                throw new RuntimeException("createContext failed: " + egl.eglGetError());
            }
            eglSurface = null;
        }

        /**
         * False when the window surface cannot be created or made current; the thread then
         * waits for a new surface.
         */
        boolean createSurface() {
            if (egl == null || eglDisplay == null || eglConfig == null) {
                throw new RuntimeException("createSurface called before start");
            }
            // Any previous surface is destroyed first. This is how a size change gets a new
            // surface on the same texture.
            destroySurfaceImp();
            GLTextureView view = viewRef.get();
            if (view != null) {
                eglSurface = view.windowSurfaceFactory.createWindowSurface(egl, eglDisplay, eglConfig,
                        view.getSurfaceTexture());
            } else {
                eglSurface = null;
            }
            if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
                Log.w(TAG, "createWindowSurface failed: " + egl.eglGetError());
                return false;
            }
            // The surface is bound to the context only after it has been checked to be valid. If
            // either step fails, false is returned and no exception is thrown.
            if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                Log.w(TAG, "eglMakeCurrent failed: " + egl.eglGetError());
                return false;
            }
            return true;
        }

        GL createGL() {
            // The view's own wrapper is applied first, and the error-checking wrapper goes around
            // it when DEBUG_CHECK_GL_ERROR is set.
            GL gl = eglContext.getGL();
            GLTextureView view = viewRef.get();
            if (view != null) {
                if (view.glWrapper != null) {
                    gl = view.glWrapper.wrap(gl);
                }
                if ((view.debugFlags & GLSurfaceView.DEBUG_CHECK_GL_ERROR) != 0) {
                    gl = GLDebugHelper.wrap(gl, GLDebugHelper.CONFIG_CHECK_GL_ERROR, null);
                }
            }
            return gl;
        }

        /**
         * Returns EGL_SUCCESS or the EGL error of the failed swap.
         */
        int swap() {
            // eglGetError is read immediately after the failing call, so it reports that swap's
            // error.
            if (!egl.eglSwapBuffers(eglDisplay, eglSurface)) {
                return egl.eglGetError();
            }
            return EGL10.EGL_SUCCESS;
        }

        void destroySurface() {
            destroySurfaceImp();
        }

        private void destroySurfaceImp() {
            if (eglSurface != null && eglSurface != EGL10.EGL_NO_SURFACE) {
                // The surface is unbound from the current context before it is destroyed.
                egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
                        EGL10.EGL_NO_CONTEXT);
                GLTextureView view = viewRef.get();
                if (view != null) {
                    view.windowSurfaceFactory.destroySurface(egl, eglDisplay, eglSurface);
                }
                eglSurface = null;
            }
        }

        void finish() {
            // The context is destroyed before the display is terminated. Both fields are nulled so
            // that a repeated finish does nothing.
            if (eglContext != null) {
                GLTextureView view = viewRef.get();
                if (view != null) {
                    view.contextFactory.destroyContext(egl, eglDisplay, eglContext);
                }
                eglContext = null;
            }
            if (eglDisplay != null) {
                egl.eglTerminate(eglDisplay);
                eglDisplay = null;
            }
        }
    }
}
