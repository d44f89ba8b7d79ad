package caldaren.vilo.im.editmodule.sticker;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text in 2px steps until it fits its bounds or reaches minTextSize. If
 * the text still does not fit, it cuts the text and adds "...".
 */
public class AutoResizeTextView extends TextView {

    //-----------------------------------
    // VARIABLES
    //-----------------------------------

    private boolean needsResize = false;

    // current resized text size
    private float resizedTextSize = 0;

    // default min text size
    private float minTextSize = 6.f;

    // default spacing values
    private float lineSpacingMultiplier = 1;
    private float lineSpacingExtra = 0;

    // use ellipsize or not
    private boolean ellipsizeEnabled = true;

    //结果回调
    private AutoSizeListener autoSizeListener;

    //旧的字号
    private float originalTextSize;

    //-----------------------------------
    // CONSTRUCTORS
    //-----------------------------------

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Captured so each resize can start again from the full size.
        originalTextSize = getTextSize();
    }

    //-----------------------------------
    // METHODS
    //-----------------------------------

    @Override protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        // New text is measured again from the original size, so shorter text can grow back.
        needsResize = true;

        resetTextSize();
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // Only a real change of size forces a resize on the next layout.
        if (w != oldw || h != oldh) {
            needsResize = true;
        }
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);

        // Any size set from outside becomes the new starting size. resizeText calls the super
        // setter, so the shrunk size does not become originalTextSize.
        originalTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);

        originalTextSize = getTextSize();
    }

    @Override public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);

        // Kept so StaticLayout measurement uses the same spacing as the view.
        lineSpacingMultiplier = mult;
        lineSpacingExtra = add;
    }

    public void resetTextSize() {
        // The super call leaves the override out, so originalTextSize is not touched. PX is used
        // because getTextSize() returns pixels.
        if (originalTextSize > 0) {
            // reset to original state
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);

            resizedTextSize = originalTextSize;
        }
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed || needsResize) {
            // Compound padding covers the padding plus any compound drawables, which leaves the
            // area available to the text.
            int widthLimit = (right - left) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            int heightLimit = (bottom - top) - getCompoundPaddingBottom() - getCompoundPaddingTop();
            resizeText(widthLimit, heightLimit);
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Resize the text to fit the given width and height
     */
    public void resizeText(int width, int height) {
        CharSequence text = getText();

        // Do not resize if the view does not have dimensions or there is no text
        if (text == null || text.length() == 0 || height <= 0 || width <= 0 || originalTextSize == 0) {
            // needsResize stays set here, so the next layout tries again.
            return;
        }

        // get the view's paint object
        TextPaint textPaint = getPaint();

        // remember the current text size
        float oldTextSize = textPaint.getTextSize();

        if (getTransformationMethod() != null) {
            // Measures the text as it is displayed, for example after an all-caps or password
            // transformation.
            text = getTransformationMethod().getTransformation(text, this);
        }

        // Resize the text with the original text size so increases in text
        // size are taken into account
        float targetTextSize = (resizedTextSize > 0) ? Math.min(originalTextSize, resizedTextSize) : originalTextSize;

        // get the required text height
        int textHeight = measureTextHeight(text, textPaint, width, targetTextSize);

        // until we either fit within our text view or we had reached our min
        // text size, incrementally try smaller sizes
        while ( ( textHeight > height ) && ( targetTextSize > minTextSize) ) {

            // Shrinks by 2px and never goes below the minimum, e.g. 15 with min 6 gives 13, 11, 9,
            // 7, 6.
            targetTextSize = Math.max(targetTextSize - 2, minTextSize);

            textHeight = measureTextHeight(text, textPaint, width, targetTextSize);
        }

        // if min size is reached and still not fit in the given space, then add trail to show text is not complete.
        if (ellipsizeEnabled && targetTextSize == minTextSize && textHeight > height) {
            // calculate available space
            TextPaint paint = new TextPaint(textPaint);
            paint.setTextSize(minTextSize);

            // Laid out at the given width to find which line crosses the height limit.
            StaticLayout staticLayout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);

            int displayLines = staticLayout.getLineCount();

            if (displayLines > 0) {
                // The line under the bottom edge, minus one, is the last line kept. If the first
                // line already crosses the edge, this is -1 and the text is cleared.
                int lastLine = staticLayout.getLineForVertical(height) - 1;

                if (lastLine < 0) {
                    setText("");
                }
                else {
                    int start = staticLayout.getLineStart(lastLine);
                    int end = staticLayout.getLineEnd(lastLine);
                    float lineWidth = staticLayout.getLineWidth(lastLine);
                    float ellipseWidth = paint.measureText("...");

                    // Drops one character at a time from the end of that line until the line plus
                    // "..." fits the width.
                    while (width < lineWidth + ellipseWidth) {
                        lineWidth = paint.measureText(text.subSequence(start, --end + 1).toString());
                    }

                    // setText triggers onTextChanged, which resets the size and sets needsResize.
                    // The size must therefore be applied after this call, as done below.
                    setText(text.subSequence(0, end) + "...");
                }
            }

        }

        // apply the new size and reapply the line spacing
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
        // Reapplies the spacing stored in the fields after the size change.
        setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);

        // Notify the listener if registered
        if (autoSizeListener != null) {
            // Reports the paint size from before this pass and the size chosen.
            autoSizeListener.onTextResized(this, oldTextSize, targetTextSize);
        }

        // Reset force resize flag
        needsResize = false;
    }

    /**
     * Works on a copy so measuring never changes the view's own paint.
     */
    private int measureTextHeight(CharSequence source, TextPaint textPaint, int width, float textSize) {
        TextPaint workTextPaint = new TextPaint(textPaint);
        workTextPaint.setTextSize(textSize);

        StaticLayout staticLayout = new StaticLayout(source, workTextPaint, width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);

        return staticLayout.getHeight();
    }

}
