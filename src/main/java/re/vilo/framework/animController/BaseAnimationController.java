/*
 * Base for controllers that own a list of animators and draw into a view held by weak reference.
 * The hosting view calls initAnimators once after its first layout, which stores whatever
 * createAnimators returns. It then drives those animators with applyStatus and calls draw on each
 * frame. isWaiting throttles per-frame work through a FrameTimer, and isActive reports whether the
 * linked fragment is on top of its navigation controller.
 */
package re.vilo.framework.animController;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

import re.vilo.framework.ui.NavigationController;
import re.vilo.framework.ui.NavigationFragment;

public abstract class BaseAnimationController {

	/**
	 * Simple name of the concrete controller class; subclasses may also use it as an animator
	 * property name.
	 */
	protected final  String tag = getClass().getSimpleName();
    /**
     * Weak, so the controller does not keep the view alive; getView returns null before setView is
     * called or once the view has been collected.
     */
    private WeakReference<View> viewRef;
    private List<Animator> animators;

    /* status of animation */
    public enum AnimStatus {START, END, CANCEL}

    /* animation callback */
    public AnimationCallback callback;


    /**
     * Read only once, when the next field initializer builds frameTimer, so assigning it in a
     * subclass constructor does not change that timer's rate.
     */
    protected  int frameRate      = 30;

    /* frame timer */
    private FrameTimer frameTimer = new FrameTimer(this, frameRate);

    private NavigationFragment fragment = null;
    private NavigationController navStack = null;

    /* set fragment */
    public void setFragment( NavigationFragment f ) {
        fragment = f ;
        if (f == null) {
            navStack = null;
        } else {
            navStack = fragment.getNavController();
        }
    }

    public boolean isActive() {
        // True when there is no fragment or navigation controller to compare against; otherwise
        // true only when the top fragment is this same instance.
        return fragment == null || navStack == null || navStack.getTopFragment() == fragment;
    }

    /** Set View */
    public void setView(View view) {
        viewRef = new WeakReference<View>(view);
    }

    /** Get View */
    public View getView() {
        return (viewRef != null) ? viewRef.get() : null;
    }


    /* create animators */
	public abstract List<Animator> createAnimators();
	
	/* draw */
	public abstract void draw(Canvas c, Paint paint);

	/* initailize animators */
	public void initAnimators() {
        // Called after the first layout, so subclasses can size animators from getViewWidth and
        // getViewHeight.
        animators = createAnimators();
	}

    public int getViewWidth() {
        return getView() != null ? getView().getWidth() : 0;
    }

    public int getViewHeight() {
        return getView() != null ? getView().getHeight() : 0;
    }

	/* invalidate view */
	public void invalidate() {
		if (getView() != null) getView().postInvalidate();
	}

    /* whether to skip this frame */
    public boolean isWaiting() {
        // True means skip this frame, because the timer has less than one frame of credit; at 30
        // fps, a call 20 ms after a drawn frame adds only 0.6 and returns true.
        return frameTimer.advance();
    }

    public void applyStatus(AnimStatus status) {
        if (animators != null) {
            for (int i = 0, count = animators.size(); i < count; i++) {
                Animator a = animators.get(i);
                // Checked first so that START leaves a running animator alone, and END or CANCEL
                // act only on running ones.
                boolean running = a.isRunning();
                switch (status) {
                    case START:
                        if (!running) {
                            a.start();
                        }
                        break;
                    case END:
                        if (running) {
                            a.end();
                        }
                        break;
                    case CANCEL:
                        if (running) {
                            a.cancel();
                        }
                        break;
                }
            }
        }
    }

    public void setCallback(AnimationCallback callback) {
        this.callback = callback;
    }

}
