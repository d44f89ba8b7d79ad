/*
 * Draws a speech-bubble tail as a triangle whose base runs along the top edge of the view and
 * whose tip sits at the bottom centre, filled white and outlined black. updateTail sets the base
 * width and stroke from a progress value, and onDraw rebuilds the path from those fields and the
 * measured size.
 */
package caldaren.vilo.im.editmodule.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.DensityUtils;

public class BubbleTailView extends ImageView {

    public static final float MIN_STROKE_WIDTH = DensityUtils.dp2px(0.5f);
    public static final float MIN_TAIL_WIDTH = DensityUtils.dp2px(15);
    public static final float MAX_TAIL_WIDTH = DensityUtils.dp2px(100);
    public static final float MAX_PROGRESS = DensityUtils.dp2px(100);

    private static final String TAG = BubbleTailView.class.getSimpleName();

    //-----------------------------------
    // VARIABLES
    //-----------------------------------

    private float strokeWidth = MIN_STROKE_WIDTH;
    private float tailWidth = MIN_TAIL_WIDTH;

    private Paint fillPaint;
    private Paint strokePaint;

    //-----------------------------------
    // CONSTRUCTORS
    //-----------------------------------

    public BubbleTailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }


    //-----------------------------------
    // METHODS
    //-----------------------------------

    public void updateTail(float progress) {
        // Stroke width scales linearly with progress and is not clamped, so zero progress gives a
        // zero-width stroke.
        strokeWidth = MIN_STROKE_WIDTH * progress / MAX_PROGRESS;

        // Base width is 0.15 × progress because MIN_TAIL_WIDTH is 15dp and MAX_PROGRESS is 100dp;
        // a progress of 200dp gives 30dp. The clamps below keep it between 15dp and 100dp.
        tailWidth = MIN_TAIL_WIDTH * progress / MAX_PROGRESS;

        if (tailWidth > MAX_TAIL_WIDTH) {
            tailWidth = MAX_TAIL_WIDTH;
        }
        if(tailWidth < MIN_TAIL_WIDTH){
            tailWidth = MIN_TAIL_WIDTH;
        }

        // The new widths are drawn at the next onDraw because this method does not invalidate the
        // view.
        Logger2.verbose(TAG, "tail stroke :" + progress);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = this.getMeasuredWidth();
        int height = getMeasuredHeight();

        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);

        Path path = new Path();

        // The base spans tailWidth centred on the view's width at y = 0, and the tip is at
        // (width/2, height).
        path.moveTo((width - tailWidth) / 2, 0);
        path.lineTo(width / 2, height);
        path.lineTo((width + tailWidth) / 2, 0);
        path.lineTo((width - tailWidth) / 2, 0);

        path.close();

        // The fill is drawn before the stroke so the black outline stays on top.
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
    }

}
