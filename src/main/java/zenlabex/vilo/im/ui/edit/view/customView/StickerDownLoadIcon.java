/*
 * An ImageView that draws a progress arc over its image in the app colour, starting at the top and
 * running clockwise. onMeasure fits the arc's bounds inside the smaller side so the stroke stays
 * within the view, and setProgress and setStrokeWidth trigger a redraw.
 */
package zenlabex.vilo.im.ui.edit.view.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import cartooncam.vilo.im.R;

import re.vilo.framework.utils.DensityUtils;

public class StickerDownLoadIcon extends ImageView {
    private int radius;
    private int arcRadius;
    private Paint paint;
    private int strokeWidth = DensityUtils.rpxToPx(2);
    private RectF arcRect;

    private int progress;

    public StickerDownLoadIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public StickerDownLoadIcon(Context context) {
        this(context, null);
    }

    public StickerDownLoadIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getContext().getResources().getColor(R.color.app_color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        arcRect = new RectF();
    }

    public void setStrokeWidth(int strokeWidth) {
        paint.setStrokeWidth(strokeWidth);
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The arc is computed from the measure-spec sizes and sits in the top-left square. For
        // example, a 100x80 spec with stroke 4 gives radius 40, arcRadius 38 and bounds (2, 2, 78,
        // 78). setStrokeWidth only invalidates, so these bounds keep the old inset until the next
        // measure.
        radius = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec)) / 2;
        arcRadius = radius - strokeWidth / 2;
        arcRect.set(radius - arcRadius, radius - arcRadius, radius + arcRadius, radius + arcRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn at zero progress or with no stroke.
        if (strokeWidth > 0 && progress > 0) {
            // Uses integer arithmetic: progress 45 gives 45 * 360 / 100 = 162 degrees. Values over
            // 100 sweep past a full circle.
            float sweepAngle = progress * 360 / 100;
            canvas.drawArc(arcRect, -90, sweepAngle, false, paint);
        }
    }
}
