/*
 * Shows a focus ring centred on a touch point: showAt positions the view with RelativeLayout
 * margins, plays a short scale-and-fade animation and schedules a HideFocusTask that hides it 1.5
 * seconds later. The XML constructor requires all three styled resource ids and throws if any is
 * missing; the one-argument constructor leaves them at -1, so showAt throws on such a view.
 */
package caldaren.vilo.im.cameramodule.cameraview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import caldaren.vilo.core.StyleableIds;

public class FocusImageView extends ImageView {

    private Handler handler;

    private int focusResId = -1;
    private int focusAnimId = -1;
    private int focusBgId = -1;

    public FocusImageView(Context context) {
        super(context);
        setVisibility(GONE);
        handler = new Handler();
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                StyleableIds.focusImageView);
        focusResId = typedArray.getResourceId(StyleableIds.focusImageViewFocusRes, -1);
        focusAnimId = typedArray.getResourceId(StyleableIds.focusImageViewFocusAnim, -1);
        focusBgId = typedArray.getResourceId(StyleableIds.focusImageViewFocusBg, -1);
        typedArray.recycle();
        if (focusResId == -1 || focusAnimId == -1 || focusBgId == -1) {
            throw new RuntimeException("Animation is null");
        }
    }

    /**
     * Subtracts half the current size so the ring's centre lands on the point: a 100x80 view at
     * (300, 400) gets leftMargin 250 and topMargin 360. The layout params must be RelativeLayout
     * params.
     */
    public void showAt(Point point) {
        if (focusResId == -1 || focusAnimId == -1 || focusBgId == -1) {
            throw new RuntimeException("focus image is null");
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.topMargin = point.y - getHeight() / 2;
        params.leftMargin = point.x - getWidth() / 2;
        setLayoutParams(params);
        setVisibility(VISIBLE);

        setImageResource(focusResId);
        animateView(this);

        // Each call cancels earlier pending hides and posts its own.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new HideFocusTask(this), 1500);
    }

    /**
     * Runs from 1.4 down to 1.0 over 500 ms; ScaleUpdateListener applies each value to the view's
     * scale and alpha.
     */
    public void animateView(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "focus", new float[]{1.4F, 1.0F});
        animator.addUpdateListener(new ScaleUpdateListener(this, view));
        animator.setDuration(500L);
        animator.start();
    }
}
