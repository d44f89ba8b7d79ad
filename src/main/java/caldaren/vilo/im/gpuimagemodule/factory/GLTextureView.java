/*
 * Runs a dedicated GL render thread for a TextureView, in the manner of GLSurfaceView. The view
 * registers itself with the base class as the SurfaceTexture listener. It relays surface creation,
 * size changes and destruction to the thread, and then to a listener the caller sets separately.
 * setRenderer fills in default EGL config, context and window-surface factories, then creates and
 * starts the thread with a weak reference to the view. It may run only once, and
 * setEGLContextClientVersion must come before it. requestRender, queueEvent, setRenderMode,
 * onPause and onResume all dereference the thread, so they need setRenderer to have run. Detaching
 * from the window stops the thread and attaching again starts a fresh one, unless reattach
 * handling is disabled.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import caldaren.vilo.im.gpuimagemodule.core.ConfigChooser;
import caldaren.vilo.im.gpuimagemodule.core.ContextFactory;
import caldaren.vilo.im.gpuimagemodule.core.WindowSurfaceFactory;

import java.lang.ref.WeakReference;

/**
 * A TextureView that manages an attached GL render thread.
 */
public class GLTextureView extends TextureView implements
        TextureView.SurfaceTextureListener {

    /**
     * Shared by all instances and read from the device configuration only on the first
     * construction, while it is still 0.
     */
    static int glEsVersion;

    private SurfaceTextureListener surfaceTextureListener;

    private GLThread renderThread;

    GLSurfaceView.EGLConfigChooser configChooser;
    GLSurfaceView.EGLContextFactory contextFactory;
    GLSurfaceView.EGLWindowSurfaceFactory windowSurfaceFactory;
    GLSurfaceView.GLWrapper glWrapper;

    private int eglClientVersion;

    private boolean reattach;

    boolean preserveEGLContext;

    GLSurfaceView.Renderer renderer;

    /**
     * Handed to each GLThread so the thread reaches the view only through a weak reference.
     */
    private final WeakReference<GLTextureView> weakSelf = new WeakReference<>(this);

    int debugFlags;

    /**
     * One registry shared by every GLTextureView in the process.
     */
    static final ThreadRegistry threadRegistry = new ThreadRegistry();

    public GLTextureView(Context context) {
        super(context);
        init(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GLTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (GLTextureView.glEsVersion == 0) {
            final ActivityManager manager = (ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);
            final ConfigurationInfo info = manager.getDeviceConfigurationInfo();
            GLTextureView.glEsVersion = info.reqGlEsVersion;
        }
        // The base class's listener slot is taken by this view, so setSurfaceTextureListener below
        // keeps the caller's listener in a field instead.
        super.setSurfaceTextureListener(this);
    }

    @Override
    protected void finalize() throws Throwable {
        // Stops the render thread and waits for it when the view is collected while a thread is
        // still set.
        try {
            if (renderThread != null)
                renderThread.requestExitAndWait();
        } finally {
            super.finalize();
        }
    }

    @Override
    public void setSurfaceTextureListener(SurfaceTextureListener listener) {
        surfaceTextureListener = listener;
    }

    public void setDebugFlags(int flags) {
        debugFlags = flags;
    }

    public void setPreserveEGLContextOnPause(boolean preserve) {
        preserveEGLContext = preserve;
    }

    public void setRenderer(GLSurfaceView.Renderer rend) {
        checkRenderThreadState();
        if (configChooser == null) {
            configChooser = new ConfigChooser(true, eglClientVersion);
        }
        if (contextFactory == null) {
            contextFactory = new ContextFactory(eglClientVersion);
        }
        if (windowSurfaceFactory == null) {
            windowSurfaceFactory = new WindowSurfaceFactory();
        }
        renderer = rend;
        renderThread = new GLThread(weakSelf);
        renderThread.start();
    }

    public void setEGLContextClientVersion(int version) {
        checkRenderThreadState();
        eglClientVersion = version;
    }

    public void setRenderMode(int renderMode) {
        renderThread.setRenderMode(renderMode);
    }

    public void requestRender() {
        renderThread.requestRender();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        renderThread.surfaceCreated();
        renderThread.setSize(width, height);
        if (surfaceTextureListener != null) {
            surfaceTextureListener.onSurfaceTextureAvailable(surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The caller's listener runs first. The finally block tells the render thread even if that
        // listener throws, and returning true lets TextureView release the SurfaceTexture.
        try {
            if (surfaceTextureListener != null) {
                surfaceTextureListener.onSurfaceTextureDestroyed(surface);
            }
        } finally {
            renderThread.surfaceDestroyed();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        renderThread.setSize(width, height);
        if (surfaceTextureListener != null) {
            surfaceTextureListener.onSurfaceTextureSizeChanged(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (surfaceTextureListener != null) {
            surfaceTextureListener.onSurfaceTextureUpdated(surface);
        }
    }


    public void onPause() {
        renderThread.onPause();
    }


    public void onResume() {
        renderThread.onResume();
    }


    public void queueEvent(Runnable r) {
        renderThread.queueEvent(r);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!this.reattachDisabled) {
            Log.d("GLTextureView", "onAttachedToWindow reattach =" + this.reattach);
            // Only a view that was detached with a renderer set gets a new thread; the old thread
            // has already exited in onDetachedFromWindow.
            if (reattach && renderer != null) {

                // 1 is the default mode here, and a different mode read from the old thread is
                // copied to the new one. An old thread in mode 0 yields a new thread set to 0,
                // while mode 1 or no old thread sets nothing.
                int renderMode = 1;
                if (renderThread != null) {
                    renderMode = renderThread.getRenderMode();
                }
                renderThread = new GLThread(weakSelf);
                if (renderMode != 1) {
                    renderThread.setRenderMode(renderMode);
                }
                renderThread.start();
            }
            reattach = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {


        Log.d("GLTextureView", "onDetachedFromWindow");

        // With reattach disabled the thread is left running across detach and attach.
        if (!this.reattachDisabled) {
            if (renderThread != null) {
                renderThread.requestExitAndWait();
            }
            reattach = true;
        }
        super.onDetachedFromWindow();
    }

    private boolean reattachDisabled = false;

    public void setDetachDisabled(boolean disabled) {
        this.reattachDisabled = disabled;
    }

    private void checkRenderThreadState() {
        if (renderThread != null) {
            throw new IllegalStateException(
                    "setRenderer has already been called for this instance.");
        }
    }


}
