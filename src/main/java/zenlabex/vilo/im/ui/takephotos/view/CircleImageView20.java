/*
 * Draws an ImageView clipped to the largest centred circle that fits inside its bounds.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to the largest circle that fits its bounds, as the filter covers are shown.
 */
public class CircleImageView20 extends ImageView {

    public CircleImageView20(Context context) {
        this(context, null);
    }

    public CircleImageView20(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView20(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Adds anti-alias and bitmap-filter flags to every paint drawn on this canvas, which
        // smooths the scaled image.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Path path = new Path();
        // A 200 x 100 view gets a circle centred at (100, 50) with radius 50.
        path.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        canvas.clipPath(path);
        // The clip must be set before super.onDraw, or the image would draw outside the circle.
        super.onDraw(canvas);
    }
}
