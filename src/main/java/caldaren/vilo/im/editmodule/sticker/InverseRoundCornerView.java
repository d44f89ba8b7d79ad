/*
 * Paints the view in fillColor and cuts a rounded rectangle out of it, leaving a frame whose inner
 * corners are concave. The constructor reads the radius, inset and colour from styled attributes,
 * falling back to 20dp, 1dp and white. onDraw works in an offscreen layer so the cut clears only
 * this view's own fill.
 */
package caldaren.vilo.im.editmodule.sticker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import caldaren.vilo.core.StyleableIds;

import re.vilo.framework.utils.DensityUtils;

/**
 * 倒角
 */
public class InverseRoundCornerView extends View {

    //-----------------------------------
    // VARIABLES
    //-----------------------------------

    private float cornerRadius;
    private float inset;
    private int fillColor;

    //-----------------------------------
    // CONSTRUCTORS
    //-----------------------------------

    public InverseRoundCornerView(Context context) {
        this(context, null);
    }

    public InverseRoundCornerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InverseRoundCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The TypedArray must be recycled after reading, as it is below.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.InverseRoundCornerView, defStyleAttr, 0);
        cornerRadius = a.getDimension(StyleableIds.InverseRoundCornerView_cornerRadius, DEFAULT_RADIUS);
        inset = a.getDimension(StyleableIds.InverseRoundCornerView_inset, DEFAULT_INSET);
        fillColor = a.getColor(StyleableIds.InverseRoundCornerView_fillColor, Color.WHITE);
        a.recycle();
    }

    //-----------------------------------
    // METHODS
    //-----------------------------------


    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();

        Paint allPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The separate layer keeps DST_OUT from erasing content drawn beneath this view, and
        // restoreToCount composites the finished frame back.
        int saved = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);

        canvas.drawColor(fillColor);

        // DST_OUT keeps the destination only where the shape is not drawn, so the paint's colour
        // does not matter.
        allPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // The hole is inset on every side; a 100×60 px view with a 2 px inset gets a hole from
        // (2,2) to (98,58).
        RectF rectF = new RectF(inset, inset, w - inset, h - inset);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, allPaint);

        canvas.restoreToCount(saved);
    }


    /**
     * Static, so these are set before any constructor reads them, even though they are declared at
     * the end.
     */
    private static final float DEFAULT_RADIUS = DensityUtils.dp2px(20); //pixels
    private static final float DEFAULT_INSET = DensityUtils.dp2px(1); //pixels

}
