/*
 * A deprecated edit text that draws outlined text by pairing itself with a hidden second EditText,
 * shadowEditText, built from the same attributes. While strokeEnabled is set, text size, typeface,
 * alpha, gravity and layout params are copied to the shadow. onMeasure syncs the shadow's text and
 * measures it with the same specs, and onLayout gives it the same bounds. onDraw draws the shadow
 * first as a thick fake-bold stroke and then draws itself on top in the fill colour. The colour is
 * switched by writing TextView's mCurTextColor through reflection.
 */
package caldaren.vilo.im.editmodule.sticker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import caldaren.vilo.core.StyleableIds;

import re.vilo.framework.log.Logger2;

import java.lang.reflect.Field;

@Deprecated
public class

StrokeEditText extends EditText {
    private int backupColor = Color.WHITE;
    private int textColor = Color.WHITE;
    private int strokeColor = Color.BLACK;

    private EditText shadowEditText;
    private TextPaint strokePaint;
    private TextPaint fillPaint;

    //描边宽度
    private int strokeWidth = 0;
    //是否描边
    private boolean strokeEnabled = true;

    //是否跳过描边
    private boolean skipStroke = true;

    public StrokeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Logger2.debug("StrokeEditText", "StrokeEditText construct:" + this.getLayoutParams());
        // Built with the same attributes and the default edit-text style so its text lines up with
        // this view's; its paint becomes strokePaint.
        shadowEditText = new EditText(context, attrs, android.R.attr.editTextStyle);
        fillPaint = this.getPaint();
        strokePaint = shadowEditText.getPaint();
        shadowEditText.setBackgroundColor(Color.TRANSPARENT);

        // The outline width comes from a styled attribute and defaults to 0, which means no
        // outline.
        TypedArray t = context.obtainStyledAttributes(attrs, StyleableIds.strokeTextAttrs);
        strokeWidth = t.getInt(StyleableIds.strokeWidthIdx, 0);
        t.recycle();
    }

    public StrokeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 先绘制描边
        if (strokeEnabled && !skipStroke && strokeWidth > 0) {
            setTextColorField(strokeColor);
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            strokePaint.setFakeBoldText(true);
            // Shadow layers are cleared so only the stroke and the fill are drawn.
            strokePaint.setShadowLayer(0, 0, 0, 0);
            shadowEditText.draw(canvas);
        }

        // 绘制文本
        setTextColorField(textColor);
        // The fill paint is reset every frame because the stroke pass may have changed the shared
        // state.
        fillPaint.setStrokeWidth(0);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setFakeBoldText(false);
        fillPaint.setShadowLayer(0, 0, 0, 0);
        super.onDraw(canvas);
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        if (strokeEnabled)
            shadowEditText.setTextSize(size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (strokeEnabled)
            shadowEditText.setTextSize(unit, size);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(tf, style);
        if (strokeEnabled)
            shadowEditText.setTypeface(tf, style);
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        if (strokeEnabled)
            shadowEditText.setTypeface(tf);
    }


    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        if (strokeEnabled)
            shadowEditText.setAlpha(alpha);
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        if (strokeEnabled)
            shadowEditText.setGravity(gravity);
    }

    private void setTextColorField(int color) {
        try {
            // TextView's own draw sets its paint colour from mCurTextColor, so the field is
            // written directly; the paint colour is also set afterwards.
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
        fillPaint.setColor(color);
    }


    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (strokeEnabled)
            shadowEditText.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (strokeEnabled) {
            shadowEditText.setLayoutParams(this.getLayoutParams());
            Editable e = shadowEditText.getText();
            // The text is copied only when it differs; postInvalidate then redraws with the new
            // outline.
            if (e == null || !e.equals(getText())) {
                shadowEditText.setText(getText());
                postInvalidate();
            }
            // Same measure specs, so the shadow wraps its lines exactly as this view does.
            shadowEditText.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Logger2.debug("StrokeEditText", "onLayout");
        super.onLayout(changed, left, top, right, bottom);

        if (strokeEnabled) {
            // Same bounds, so the shadow draws over this view's own area.
            shadowEditText.layout(left, top, right, bottom);
        }
    }
}
