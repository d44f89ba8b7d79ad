/*
 * Draws a location marker: a bitmap at the view centre that bobs up and down, over rings that grow
 * and fade from the same centre. createAnimators loads the bitmap and starts endless animators
 * whose update listeners get this controller and, for rings, a ring index; draw reads offsetY,
 * scales and alphas on every frame. createAnimators must run before draw, because draw uses
 * indicatorBitmap without a null check.
 */
package zenlabex.vilo.im.logic.location;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import cartooncam.vilo.im.R;

import java.util.ArrayList;
import java.util.List;

import re.vilo.framework.animController.BaseAnimationController;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.utils.BitmapUtil;

public class LocalCoordinateAnimController extends BaseAnimationController {
    /**
     * Per-ring scale and alpha, indexed by ring; there are three slots, but only the first
     * circleCount entries are read or animated.
     */
    float[] scales = { 1.0f, 1.0f, 1.0f };
    int[] alphas = { 255, 255, 255 };

    private Bitmap indicatorBitmap;
    float offsetY = 0;

    /**
     * Number of rings drawn and animated; it must not exceed the length of scales, alphas or the
     * delay table in createAnimators.
     */
    int circleCount = 2;


    @Override
    public void draw(Canvas canvas, Paint paint) {
        float circleX = getViewWidth() / 2;
        float circleY = getViewHeight() / 2;

        // The bitmap's top is raised by offsetY, so the 0 to 10 to 0 offset animation lifts it by
        // up to 10 units and back.
        canvas.drawBitmap(indicatorBitmap, circleX - indicatorBitmap.getWidth() / 2, circleY
                - indicatorBitmap.getHeight() / 2 - offsetY, paint);
        for (int i = 0; i < circleCount; i++) {

            paint.setColor(0xFFA9EADC);
            paint.setAlpha(alphas[i]);
            canvas.save();
            // Scaling about the centre shrinks the ring toward it: with a 200-wide view the radius
            // is 96, drawn as 48 at scale 0.5. save and restore keep the scale from carrying into
            // the next ring.
            canvas.scale(scales[i], scales[i], circleX, circleY);
            canvas.drawCircle(circleX, circleY, getViewWidth() / 2 - 4, paint);
            canvas.restore();
        }
    }

    @Override
    public List<Animator> createAnimators() {
        Logger2.verbose(tag, "widht: " + getViewWidth() + " height: " + getViewHeight());
        // The bitmap is sized to one fifteenth of the view width, so the view must already have
        // its size here.
        indicatorBitmap = BitmapUtil.decodeOptimized(BaseApplication.getAppContext(),
                R.drawable.anmi_local_coordinate, getViewWidth() / 15, getViewWidth() / 15);

        List<Animator> animators = new ArrayList<Animator>();

        ValueAnimator xva = ValueAnimator.ofFloat(0, 10, 0);
        xva.setInterpolator(new LinearInterpolator());
        xva.setDuration(800);
        // A repeat count of -1 is ValueAnimator.INFINITE, so these animators run until they are
        // cancelled.
        xva.setRepeatCount(-1);
        xva.addUpdateListener(new OffsetUpdateListener(this));
        xva.start();

        long[] delayes = new long[] { 0, 200, 400 };
        for (int i = 0; i < circleCount; i++) {
            ValueAnimator sva = ValueAnimator.ofFloat(0, 1);
            sva.setInterpolator(new LinearInterpolator());
            sva.setDuration(1000);
            sva.setRepeatCount(-1);
            sva.addUpdateListener(new ScaleUpdateListener(this, i));
            // With two rings the second lags the first by 200 ms; its scale and alpha stay in step
            // because they share duration and delay.
            sva.setStartDelay(delayes[i]);
            sva.start();

            ValueAnimator ava = ValueAnimator.ofInt(255, 0);
            ava.setInterpolator(new LinearInterpolator());
            ava.setDuration(1000);
            ava.setRepeatCount(-1);
            ava.addUpdateListener(new AlphaUpdateListener(this, i));
            ava.setStartDelay(delayes[i]);
            ava.start();

            animators.add(sva);
            animators.add(ava);
        }

        animators.add(xva);

        return animators;
    }


}
