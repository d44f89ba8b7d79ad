/*
 * Draws multi-line text centred in the view, with an optional outline, and breaks the text into
 * rows itself instead of relying on TextView's layout. onDraw runs drawLines, which scales the
 * padding to the view width and works out how many rows of height lineSpacing × textSize fit. It
 * then fills charWidths from fillPaint and uses buildRowWidths with hasOverflow to pick a row
 * count. The count check and the drawing loop walk charWidths with the same greedy fit rules, so
 * the rows counted match the rows drawn. Each row goes to drawStroked, which draws the outline
 * first and the fill on top.
 */
package caldaren.vilo.im.editmodule.sticker.outline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.util.CommonUtil;

import java.util.ArrayList;

import re.vilo.framework.utils.DensityUtils;

/**
 * @Description: custom paint like a bubble text
 */
public class CustomBubbleTextView extends TextView {
    /**
     * Both paints share size, typeface and centre alignment, so the two passes of one string line
     * up and the stroke shows only where it extends past the fill glyphs.
     */
    private TextPaint strokePaint = new TextPaint();
    private TextPaint fillPaint = new TextPaint();

    /**
     * Instance fields are set at construction, after the static DEFAULT_TEXT below is initialised,
     * so text starts as that multi-line default whose '\n' characters force row breaks.
     */
    private String text = DEFAULT_TEXT;

    public static int DEFAULT_TEXT_SIZE = DensityUtils.dpToPx(32.0f);

    private float textSize = DEFAULT_TEXT_SIZE;
    private int fillColor = 0xfffdd133;
    private int strokeColor = 0xff000000;
    /**
     * With the default of 0, drawStroked skips the outline pass entirely.
     */
    private int strokeWidth = 0;
    private Typeface typeface = Typeface.DEFAULT_BOLD;

    private float paddingLeft = 0;
    private float paddingRight = 0;
    private float paddingTop = 0;
    private float paddingBottom = 0;

    /**
     * Reference width in dp for the padding scaling in the scaled* methods; null or a non-positive
     * width leaves the padding unscaled.
     */
    private GpuSize size = null;

    public static int DEFAULT_SPACING = DensityUtils.dpToPx(5.0f);

    public static String DEFAULT_TEXT = "• 指定某个字体为outline font(设计指定字体，中文1款,english 1-3款即可)\n" +
            "• Client为指定字体描边(black)(设计指定描边宽度)\n" +
            "• 用户在文字输入页不show描边效果;" + "\n" +
            "test" + "\n" +
            "• user改变color时，仅改变字体身的颜色，描边始终为black;";

    public CustomBubbleTextView(Context context) {
        super(context);
        setupPaints();
    }

    public CustomBubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPaints();
    }

    private void setupPaints() {
        strokePaint.setTextAlign(Paint.Align.CENTER);
        strokePaint.setTextSize(textSize);
        strokePaint.setTypeface(typeface);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);

        fillPaint.setTextAlign(Paint.Align.CENTER);
        fillPaint.setTextSize(textSize);
        fillPaint.setTypeface(typeface);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
    }

    private float avaliableWidth = 0;
    private float avaliableHeight = 0;

    /**
     * Row height is this factor times textSize; for example, 48 px text gives rows of about 56 px.
     */
    private float lineSpacing = 1.16666666f;

    /**
     * Each row further from the middle is this factor wider or narrower than its neighbour (see
     * buildRowWidths); at 1 every row gets the same width.
     */
    private float spreadRatio = 1f;

    /**
     * Holds one entry per char of text, measured with fillPaint, with -1 marking each '\n'; it is
     * rebuilt on every draw and also read by hasOverflow.
     */
    private float[] charWidths;

    /**
     * Shrinks paddingTop in proportion when the view is narrower than size.width converted to px,
     * and never enlarges it; e.g. padding 20, size.width 300 dp at density 2 (600 px) and a 300 px
     * view give 20 × 300 / 600 = 10. The other three scaled methods follow the same rule.
     */
    private float scaledTop(float width) {
        float scaledValue = paddingTop;
        if (size != null && size.width > 0 && width < DensityUtils.dpToPx(size.width)) {
            scaledValue = paddingTop * width / DensityUtils.dpToPx(size.width);
        }
        return scaledValue;
    }

    private float scaledLeft(float width) {
        float scaledValue = paddingLeft;
        if (size != null && size.width > 0 && width < DensityUtils.dpToPx(size.width)) {
            scaledValue = paddingLeft * width / DensityUtils.dpToPx(size.width);
        }
        return scaledValue;
    }

    private float scaledBottom(float width) {
        float scaledValue = paddingBottom;
        if (size != null && size.width > 0 && width < DensityUtils.dpToPx(size.width)) {
            scaledValue = paddingBottom * width / DensityUtils.dpToPx(size.width);
        }
        return scaledValue;
    }

    private float scaledRight(float width) {
        float scaledValue = paddingRight;
        if (size != null && size.width > 0 && width < DensityUtils.dpToPx(size.width)) {
            scaledValue = paddingRight * width / DensityUtils.dpToPx(size.width);
        }
        return scaledValue;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw still draws whatever TextView itself holds before the custom rows are
        // painted on top.
        super.onDraw(canvas);
        drawLines(canvas);
    }

    private void drawLines(Canvas canvas) {
        float pLeft = scaledLeft(getWidth()), pRight = scaledRight(getWidth());
        float pTop = scaledTop(getWidth()), pBottom = scaledBottom(getWidth());

        // The row width budget uses the unscaled side padding, except in the single-row case
        // below, which switches to the scaled values.
        avaliableWidth = getWidth() - paddingLeft - paddingRight;
        avaliableHeight = getHeight() - pTop - pBottom;

        float lineHeight = lineSpacing * textSize;
        // Truncates to whole rows; if not even one row fits vertically, nothing is drawn.
        int lineCount = (int) (avaliableHeight / lineHeight);

        if (lineCount > 0) {
            if (lineCount == 1) {
                avaliableWidth = getWidth() - pLeft - pRight;
            }

            charWidths = new float[text.length()];
            fillPaint.getTextWidths(text, charWidths);
            for (int i = 0; i < charWidths.length; i++) {
                // Newlines get -1 so both walking loops treat them as forced breaks and never as
                // width.
                if (text.charAt(i) == '\n') {
                    charWidths[i] = -1;
                }
            }

            // use the fewest rows that hold the whole text
            int rowCount = 1;
            // Tries 1, 2, … rows and stops at the first count the text does not fill, or at
            // lineCount. For example, text needing two rows fills one row completely (no
            // overflow), then runs out inside the second row, so rowCount stays 2.
            while (rowCount < lineCount) {
                ArrayList<Float> lineWidths = buildRowWidths(rowCount, avaliableWidth);
                if (this.hasOverflow(lineWidths)) {
                    break;
                }
                rowCount++;
            }

            ArrayList<Float> lineWidths = buildRowWidths(rowCount, avaliableWidth);

            Paint.FontMetricsInt fm = this.fillPaint.getFontMetricsInt();

            // Centres the row block vertically; e.g. a 400 px view with 2 rows of 56 px starts at
            // (400 − 112) / 2 = 144.
            float top = (getHeight() - lineWidths.size() * lineHeight) / 2.f;
            // Centres the glyph box fm.top..fm.bottom inside a row; fm.top is negative, so
            // subtracting it moves down to the baseline. With top 144, row 56, fm.top −45 and
            // fm.bottom 12: (56 − 12 − 45) / 2 + 45 + 144 = 188.5.
            float baseline = (lineHeight - fm.bottom + fm.top) / 2.f - fm.top + top;

            int charIdx = 0;
            // This is an int, so each += below truncates the running width to whole pixels.
            int currentWidth = 0;
            if (CommonUtil.isValid((Object) lineWidths)) {
                int lastBreakPoint = 0;
                int lineIdx = 0;
                while ((lineIdx < lineWidths.size()) && (charIdx < this.charWidths.length)) {
                    // A newline draws the pending run and restarts after the '\n' itself, one row
                    // lower.
                    if (this.charWidths[charIdx] < 0) {
                        if (charIdx > lastBreakPoint) {
                            drawStroked(this.text.substring(lastBreakPoint, charIdx), getWidth() / 2, baseline, canvas);
                        }
                        lastBreakPoint = charIdx + 1;
                        lineIdx++;
                        charIdx = lastBreakPoint;
                        baseline = baseline + lineHeight;
                        currentWidth = 0;
                    } else if (this.charWidths[charIdx] + currentWidth < lineWidths.get(lineIdx).floatValue()) {
                        currentWidth += this.charWidths[charIdx];
                        charIdx++;
                    } else {
                        if (charIdx > lastBreakPoint) {
                            drawStroked(this.text.substring(lastBreakPoint, charIdx), getWidth() / 2, baseline, canvas);
                        }
                        lastBreakPoint = charIdx;
                        lineIdx++;
                        currentWidth = 0;
                        baseline = baseline + lineHeight;
                    }
                }
                // Flushes the last run when the loop ends; any text left after the last row is not
                // drawn.
                if (charIdx > lastBreakPoint) {
                    drawStroked(this.text.substring(lastBreakPoint, charIdx), getWidth() / 2, baseline, canvas);
                }
            }
        }
    }

    /**
     * Builds lineCount widths symmetric about the middle, multiplying by spreadRatio once per step
     * outward. With base b and ratio r, 3 rows give [b·r, b, b·r] and 4 rows give [b·r², b·r, b·r,
     * b·r²]. baseWidth is reassigned while the lower half is built.
     */
    private ArrayList<Float> buildRowWidths(int lineCount, float baseWidth) {
        int upperLines = (lineCount % 2 == 0) ? lineCount / 2 : lineCount / 2 + 1;
        ArrayList<Float> lineWidths = new ArrayList<>();
        float downWidth = baseWidth;
        if (lineCount % 2 == 0) {
            downWidth = baseWidth * spreadRatio;
        }
        for (int i = upperLines - 1; i >= 1; i--) {
            lineWidths.add(0, Float.valueOf(downWidth * spreadRatio));
            downWidth = downWidth * spreadRatio;
        }
        lineWidths.add((lineCount % 2 == 0) ? Float.valueOf(baseWidth * spreadRatio) : Float.valueOf(baseWidth));
        for (int i = upperLines + 1; i <= lineCount; i++) {
            lineWidths.add(Float.valueOf(baseWidth * spreadRatio));
            baseWidth = baseWidth * spreadRatio;
        }
        return lineWidths;
    }

    // true when the text runs out before every row is used
    private boolean hasOverflow(ArrayList<Float> lineWidths) {
        // Replays the drawing loop's fit rules without drawing. A char wider than a whole row
        // advances rows without being consumed, so the loop then ends with every row used and no
        // overflow.
        boolean overflow = false;
        if (CommonUtil.isValid((Object) lineWidths)) {
            int currentWidth = 0;
            int currentLine = 0;
            int currentChar = 0;
            while ((currentLine < lineWidths.size()) && (currentChar < this.charWidths.length)) {
                if (this.charWidths[currentChar] < 0) {
                    currentChar++;
                    currentLine++;
                    currentWidth = 0;
                } else if (this.charWidths[currentChar] + currentWidth < lineWidths.get(currentLine)) {
                    currentWidth += this.charWidths[currentChar];
                    currentChar++;
                } else {
                    currentWidth = 0;
                    currentLine++;
                }
            }
            if (currentLine < lineWidths.size()) {
                overflow = true;
            }
        }

        return overflow;
    }

    private void drawStroked(String text, float xpos, float baseline, Canvas canvas) {
        // Installs a filter that adds anti-aliasing and bitmap filtering to every paint used on
        // this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The outline is drawn before the fill, so the fill covers its inner half.
        if (strokeWidth > 0)
            canvas.drawText(String.valueOf(text), xpos, baseline, strokePaint);
        canvas.drawText(String.valueOf(text), xpos, baseline, fillPaint);
    }
}
