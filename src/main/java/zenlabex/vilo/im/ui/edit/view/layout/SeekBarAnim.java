/*
 * Draws a filled shape whose top edge slopes from leftY on the left to rightY on the right, plus a
 * 5-pixel-wide vertical marker, all placed from a progress of 0 to 100. setProgress computes the
 * geometry from the current size and then invalidates, and onDraw only reads the stored values.
 * All four values are zero until setProgress runs.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SeekBarAnim extends View {

    float leftY;
    float rightY;
    float markerX;
    float markerY;

    public SeekBarAnim(Context context) {
        super(context);
    }

    public SeekBarAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarAnim(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setProgress(int progress) {
        // The size is read at call time, so a call before layout, when width and height are 0,
        // gives all zeros. On a 100-pixel-tall view, progress 30 gives leftY 30 and rightY 70.
        leftY = getHeight() * 0.01f * progress;
        rightY = getHeight() * 0.01f * (100 - progress);

        // markerY is 2·h·t·(1−t) with t = progress/100, so the marker top sits at h/2 for progress
        // 50 and at 0 at either end. markerX grows linearly and reaches width − 5 at progress 100,
        // which keeps the 5-pixel marker inside the view.
        markerY = 2.0f * getHeight() * progress * 0.01f * (1.0f - progress * 0.01f);
        markerX = (getWidth() / 2 - 2.5f) / 50f * progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#FDD133"));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        Path path = new Path();
        path.moveTo(0, leftY);
        path.lineTo(getWidth(), rightY);
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        path.close();

        canvas.drawPath(path, paint);

        Paint linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#000000"));
        linePaint.setStyle(Paint.Style.FILL);

        Path linePath = new Path();
        linePath.moveTo(markerX, markerY);
        linePath.lineTo(markerX + 5, markerY);
        linePath.lineTo(markerX + 5, getHeight());
        linePath.lineTo(markerX, getHeight());
        linePath.close();
        canvas.drawPath(linePath, linePaint);
    }

}
