/*
 * A TextView that, when its styled strokeEnabled attribute is set, draws its text twice with the
 * same paint: first in the stroke colour with the stroke width and fake bold, then in the fill
 * colour with a zero stroke width over it. Fill colour, stroke colour, width and the enable flag
 * come from styled attributes, with defaults of white, black, 8 and false.
 */
package caldaren.vilo.im.editmodule.sticker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import caldaren.vilo.core.StyleableIds;

import java.lang.reflect.Field;

public class StrokeTextView extends TextView

{
    //字的颜色与描边
    private int fillColor = Color.WHITE;
    private int strokeColor = Color.BLACK;
    private TextPaint paint;

    //描边宽度
    private int strokeWidth = 8;
    //是否描边
    private boolean strokeEnabled = false;

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = this.getPaint();

        TypedArray t = context.obtainStyledAttributes(attrs, StyleableIds.strokeTextAttrs);
        fillColor = t.getColor(StyleableIds.strokeFillColorIdx, Color.WHITE);
        strokeColor = t.getColor(StyleableIds.strokeColorIdx, Color.BLACK);
        strokeWidth = t.getInt(StyleableIds.strokeWidthIdx, 8);
        strokeEnabled = t.getBoolean(StyleableIds.strokeEnabledIdx, false);
        t.recycle();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With the outline disabled, only the final draw runs, in whatever colour the view
        // currently holds.
        if (strokeEnabled) {
            setTextColorField(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setFakeBoldText(true);
            paint.setShadowLayer(0, 0, 0, 0);
            // The first pass paints the thick outline; the fill pass below covers its inner part.
            super.onDraw(canvas);

            // The paint is reset to a plain fill before the closing draw.
            setTextColorField(fillColor);
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setFakeBoldText(false);
            paint.setShadowLayer(0, 0, 0, 0);
        }
        super.onDraw(canvas);
    }

    /**
     * 设置TextView 的颜色
     */
    private void setTextColorField(int color) {
        try {
            // TextView's draw takes its paint colour from mCurTextColor, so the field is written
            // directly.
            Field c = TextView.class.getDeclaredField("mCurTextColor");
            c.setAccessible(true);
            c.set(this, color);
            c.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        paint.setColor(color);
    }
}
