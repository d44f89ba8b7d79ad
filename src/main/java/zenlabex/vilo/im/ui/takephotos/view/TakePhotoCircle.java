/*
 * ImageView that draws a ring arc over its image, with progress in percent setting how much of the
 * circle appears. The arc starts at 12 o'clock and runs counterclockwise with a 3dp stroke, black
 * unless setCircleColor changes it. setCircleColor and setProgress each trigger a redraw.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import re.vilo.framework.utils.DensityUtils;

public class TakePhotoCircle extends ImageView {

    private Paint strokePaint;
    private int screenWidth;
    private float progress = 100;
    private float strokeWidth = DensityUtils.dp2px(3);

    public TakePhotoCircle(Context context) {
        this(context, null);
    }

    public TakePhotoCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakePhotoCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint(){
        screenWidth = DensityUtils.getScreenWidth();
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);//设置画笔宽度
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE); // 空心效果
    }

    public void setCircleColor(int color){
        strokePaint.setColor(color);
        invalidate();
    }

    public void setProgress(float finishTimeInPercent){
        progress = finishTimeInPercent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn at progress 0 or below. A sweep past 360 degrees is drawn by
        // Canvas.drawArc as a full circle.
        if (strokeWidth <= 0 || progress <= 0 ) {
            return;
        }
        int center = getWidth() / 2;
        // Inset by half the stroke so the line stays inside the view; the width alone sets both
        // the center and the radius.
        float radius = center - strokeWidth / 2f;
        // For example, progress 25 gives -90 degrees, a quarter ring from the top round to 9
        // o'clock.
        float sweep = 0.01f * (-360 * progress);
        RectF rectf = new RectF(center - radius, center - radius,
                center + radius, center + radius);
        canvas.drawArc(rectf, -90, sweep, false, strokePaint);
    }

}
