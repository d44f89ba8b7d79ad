/*
 * Draws a battery icon centred in the view and fills it with white bars, one for each started 20
 * of the level. initView decodes the icon once and derives the bar sizes from its dimensions and a
 * 1dp padding. setBatteryLevel turns the level into a bar count and invalidates, and onDraw paints
 * the icon and then the bars from left to right.
 */
package caldaren.vilo.im.editmodule.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import caldaren.vilo.core.AppConstants;

import re.vilo.framework.utils.BitmapUtil;
import re.vilo.framework.utils.DensityUtils;

public class BatteryView extends View {

    //-----------------------------------
    // VARIABLES
    //-----------------------------------

    private int bitmapWidth;
    private int bitmapHeight;
    private int level;

    private int barWidth;
    private int barHeight;
    private int padding;

    private Paint fillPaint;
    private Paint bitmapPaint;

    private Bitmap batteryBitmap;

    //-----------------------------------
    // CONSTRUCTORS
    //-----------------------------------

    public BatteryView(Context context) {
        super(context);
        initView();
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        batteryBitmap = BitmapUtil.decodeResource(AppConstants.batteryIcon);
        bitmapWidth = batteryBitmap.getWidth();
        bitmapHeight = batteryBitmap.getHeight();
        padding = DensityUtils.dp2px(1);
        // Bar width is a seventh of the icon width, and bar height leaves two paddings above and
        // below.
        barWidth = bitmapWidth / 7;
        barHeight = bitmapHeight - 4 * padding;

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.WHITE);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    //-----------------------------------
    // METHODS
    //-----------------------------------

    public void setBatteryLevel(float batteryLevel) {
        // Rounds up, so 45 gives ceil(2.25) = 3 bars, 100 gives 5 and 0 gives none.
        this.level = (int) Math.ceil(batteryLevel / 20.0);
        invalidate();
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // battery view top left point
        int left = (canvas.getWidth() - bitmapWidth) / 2;
        // Integer halves of the spare space centre the icon, so the canvas size must be known at
        // draw time.
        int top = (canvas.getHeight() - bitmapHeight) / 2;

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(batteryBitmap, left, top, bitmapPaint);

        // inner parts top left point
        left += 2 * padding;

        // Bars start two paddings in from the icon's left edge with one padding between them; with
        // a 70 px icon and 3 px padding, bars are 10 px wide and five of them end at 6 + 5×10 +
        // 4×3 = 68.
        for (int i = 0; i < level; i++) {
            canvas.drawRect(left, top + 2 * padding, left + barWidth, top + 2 * padding + barHeight, fillPaint);
            left += barWidth + padding;
        }
    }
}
