/*
 * Renders text as an outlined view or bitmap. measureBounds sizes the text, then the text is laid
 * out twice with StaticLayout at that width, first with a stroke paint and then with a fill paint
 * on top, inset by padding on every side. Callers either configure a view through the setters and
 * call toBitmap, or use the static createOutlineBitmap, which builds such a view and returns its
 * bitmap. createFittedBitmap first searches for the text size whose padded width reaches a target
 * and scales the stroke to match. getDefaultBitmapSize predicts the bitmap size at the default
 * text size and padding.
 */
package caldaren.vilo.im.editmodule.sticker.outline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import caldaren.vilo.im.gpuimagemodule.extern.CropRect;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.DensityUtils;

public class CustomOutlineTextView extends TextView {
    public static int DEFAULT_TEXT_SIZE = DensityUtils.dpToPx(32.0f);

    /**
     * Instance fields are set at construction, after the static DEFAULT_TEXT and DEFAULT_PADDING
     * further down are initialised, so these defaults are already in place.
     */
    private String text = DEFAULT_TEXT;
    private float textSize = DEFAULT_TEXT_SIZE;

    private TextPaint strokePaint = new TextPaint();
    private TextPaint fillPaint = new TextPaint();

    private int fillColor = 0xfffdd133;
    private int strokeColor = 0xff000000;
    /**
     * Defaults to a 10 px outline; a value of 0 or less skips the stroke layout in drawOutlined.
     */
    private int strokeWidth = 10;
    private Typeface typeface = Typeface.DEFAULT_BOLD;
    private int padding = DEFAULT_PADDING;

    private float leftOffset = 0;
    private float topOffset = 0;
    private float rightOffset = 0;
    private float bottomOffset = 0;

    private float shadowX = 0;
    private float shadowY = 0;

    private float lineSpacing = 1.3f;

    public static String DEFAULT_TEXT = "• 指定某个字体为outline font(设计指定字体，中文1款,english 1-3款即可)\n" +
            "• Client为指定字体描边(black)(设计指定描边宽度)\n" +
            "• 用户在文字输入页不show描边效果;" + "\n" +
            "test" + "\n" +
            "• user改变color时，仅改变字体身的颜色，描边始终为black;";

    /**
     * Upper bound, in px, of the text-size search in createFittedBitmap.
     */
    private static int MAX_TEXT_SIZE = 400;
    private static int DEFAULT_PADDING = 18;

    public CustomOutlineTextView(Context context) {
        super(context);
        setupPaints();
    }

    public CustomOutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPaints();
    }

    private void setupPaints() {
        strokePaint.setTextSize(textSize);
        strokePaint.setTypeface(typeface);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);

        fillPaint.setTextSize(textSize);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setTypeface(typeface);
    }

    public void setOutlineTypeface(Typeface typeface) {
        this.typeface = typeface;
        strokePaint.setTypeface(this.typeface);
        fillPaint.setTypeface(this.typeface);
    }

    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
        strokePaint.setStrokeWidth(this.strokeWidth);
    }

    public void setTextPadding(int padding) {
        this.padding = padding;
    }

    /**
     * The first argument is the fill colour and the second is the outline colour.
     */
    public void setColors(int color1, int color2) {
        this.fillColor = color1;
        this.strokeColor = color2;

        strokePaint.setColor(this.strokeColor);
        fillPaint.setColor(this.fillColor);
    }

    /**
     * Only the field changes; the new text is measured on the next drawOutlined or toBitmap call.
     */
    public void setOutlineText(String textStr) {
        this.text = textStr;
    }

    public void setOutlineTextSize(float textSize) {
        this.textSize = textSize;
        strokePaint.setTextSize(this.textSize);
        fillPaint.setTextSize(this.textSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only the outlined text appears.
        drawOutlined(text, canvas);
    }

    public void drawOutlined(String text, Canvas canvas) {
        // The bounds come from strokePaint; both paints share size and typeface, so the fill text
        // wraps the same way.
        final CropRect mBoundsRect = measureBounds(text, strokePaint);

        // Sizes the view to the text bounds plus padding on both sides, matching the bitmap size
        // that toBitmap allocates.
        setWidth((int) mBoundsRect.width + padding * 2);
        setHeight((int) mBoundsRect.height + padding * 2);

        // Shifts the origin so the text starts inside the padding.
        canvas.translate(padding, padding);

        if (strokeWidth > 0) {
            // Both layouts wrap at the bounds width with centred lines and no extra spacing, so
            // stroke and fill glyphs land in the same spots; the fill is drawn second and covers
            // the inner part of the stroke.
            StaticLayout strokeLayout = new StaticLayout(text, strokePaint, (int) (mBoundsRect.width)
                    , Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
            strokeLayout.draw(canvas);
        }

        StaticLayout fillLayout = new StaticLayout(text, fillPaint
                , (int) (mBoundsRect.width), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        fillLayout.draw(canvas);


        Logger2.verbose("CustomOutlineTextView", "\n mPadding: " + padding
                + "\n  staticLayout.getLineCount(): " + fillLayout.getLineCount()
                + "\n mStrokePaint.measureText(message) W: " + strokePaint.measureText(text)
                + "\n staticLayout.getWidth: " + fillLayout.getWidth()
                + " H:" + fillLayout.getHeight()
                + "\n canvas W: " + canvas.getWidth() + " H: " + canvas.getHeight()
                + "\n View W:" + getWidth() + " H:" + getHeight());
    }


    /**
     * The width is the widest '\n'-separated line, capped at the screen width. The height is one
     * rounded-up font line height times the line count StaticLayout reports at that width, which
     * includes lines wrapped by the cap. For example, lines of 240 and 310 px with ascent −30 and
     * descent 8 give 310 × 76.
     */
    private static CropRect measureBounds(String text, TextPaint paintText) {
        final String[] lines = text.split("\n");
        //findTheWidthAndHeightOfTheString
        float maxWidth = 0f;
        for (String line : lines) {
            float curW = paintText.measureText(line);
            if (curW > maxWidth) {
                maxWidth = curW;
            }
        }
        if (maxWidth > DensityUtils.getScreenWidth())
            maxWidth = DensityUtils.getScreenWidth();
        // Despite its name, this is the full line height: descent minus the negative ascent.
        float descent = (float) Math.ceil(paintText.getFontMetrics().descent - paintText.getFontMetrics().ascent);

        float maxHeight = 0f;
        //use staticLabel to our bound width
        StaticLayout layout = new StaticLayout(text, paintText, (int) (maxWidth), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        maxHeight = (int) (descent * layout.getLineCount());

        CropRect rect = new CropRect();
        rect.width = maxWidth;
        rect.height = maxHeight;
        return rect;
    }

    /**
     * Returns the outlined text as a transparent ARGB bitmap of the padded bounds. It returns a
     * 1×1 transparent bitmap instead when the result is recycled or empty, or when anything
     * throws, such as createBitmap rejecting a size that is not positive.
     */
    public Bitmap toBitmap() {
        Bitmap bmp;
        try {
            final CropRect mBoundsRect = measureBounds(text, strokePaint);
            bmp = Bitmap.createBitmap((int) mBoundsRect.width + padding * 2
                    , (int) mBoundsRect.height + padding * 2, Bitmap.Config.ARGB_8888);
            // Clears the new bitmap to fully transparent so only the drawn text shows.
            bmp.eraseColor(0);//clear color way is needed !!

            Canvas canvas = new Canvas(bmp);
            drawOutlined(text, canvas);
            // Detaches the bitmap from the canvas once drawing is done.
            canvas.setBitmap(null);

            if (bmp.isRecycled() || bmp.getWidth() == 0 || bmp.getHeight() == 0) {
                bmp = Bitmap.createBitmap(new int[]{0}, 1, 1, Bitmap.Config.ARGB_8888);
            }
        } catch (Exception e) {
            Logger2.logWithThrowable("CustomOutlineTextView", "getDrawBitmap", e);
            bmp = Bitmap.createBitmap(new int[]{0}, 1, 1, Bitmap.Config.ARGB_8888);
        }
        return bmp;
    }

    /**
     * Only testResultBound.width serves as the target; its height is not read.
     */
    public static Bitmap createFittedBitmap(Context context, CropRect testResultBound, String text, Typeface font, @ColorInt int fillColor, int strokeColor, int strokeWidth, int padding) {
        TextPaint paintText = new TextPaint();//init paint
        paintText.setTextSize(DEFAULT_TEXT_SIZE);
        paintText.setAntiAlias(true);
        paintText.setColor(fillColor);
        paintText.setStrokeWidth(strokeWidth);
        paintText.setTypeface(font);

        float estimatedTextSize = DEFAULT_TEXT_SIZE;
        float curTextSize;

        // Steps the size up by 1 px from DEFAULT_TEXT_SIZE and stops at the first size whose
        // padded width reaches the target, while estimatedTextSize keeps the last size that stayed
        // below it.
        for (curTextSize = DEFAULT_TEXT_SIZE; curTextSize < MAX_TEXT_SIZE; curTextSize++) {
            paintText.setTextSize(curTextSize);
            final CropRect mBoundsRect = measureBounds(text, paintText);
            float strWidth = mBoundsRect.width + padding * 2;

            if ((strWidth) >= (testResultBound.width)) {
                break;
            }
            paintText.setTextSize(curTextSize);
            estimatedTextSize = curTextSize;
        }
        // When no size reached the target before MAX_TEXT_SIZE, the last size that fit (399 if the
        // loop ran to the end) is used instead of 400.
        if (curTextSize >= MAX_TEXT_SIZE) {
            curTextSize = estimatedTextSize;
        }

        // no bitmap for large text sizes below API 20
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH && curTextSize >= 256) {
            return null;
        }

        // The stroke scales with the text size; e.g. with DEFAULT_TEXT_SIZE 96, stroke 4 and size
        // 192, the outline becomes 8 px, truncated to int.
        return createOutlineBitmap(context, text, font, curTextSize, fillColor, strokeColor,
                (int) (curTextSize / DEFAULT_TEXT_SIZE * strokeWidth), padding);
    }


    public static Bitmap createOutlineBitmap(Context context, String text, Typeface font, float flFontSize, @ColorInt int fillColor, int strokeColor, int strokeWidth, int padding) {
        // The view is never attached to a window; toBitmap draws it directly onto its own canvas,
        // so the layout params only matter if the view is later added to a RelativeLayout.
        CustomOutlineTextView customOutlineTextView = new CustomOutlineTextView(context);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) customOutlineTextView.getLayoutParams();
        // A freshly created view normally has no params yet, so this branch supplies them.
        if (null == layoutParams) {
            layoutParams = new RelativeLayout.LayoutParams(20, 20);
        }
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        customOutlineTextView.setLayoutParams(layoutParams);
        customOutlineTextView.setPadding(0, 0, 0, 0);

        customOutlineTextView.setColors(fillColor, strokeColor);
        customOutlineTextView.setOutlineTextSize(flFontSize);
        customOutlineTextView.setOutlineText(text);
        customOutlineTextView.setOutlineTypeface(font);
        customOutlineTextView.setStrokeWidth(strokeWidth);
        // All setters run before toBitmap, since it reads the fields and paints at the moment it
        // is called.
        customOutlineTextView.setTextPadding(padding);

        return customOutlineTextView.toBitmap();
    }

    /**
     * Predicts the bitmap size at DEFAULT_TEXT_SIZE and DEFAULT_PADDING with the same
     * measureBounds, truncating the bounds to int before adding padding. If measuring throws, the
     * CropRect is returned as constructed.
     */
    public static CropRect getDefaultBitmapSize(Context context, String s, Typeface font, @ColorInt int color, int strokeColor, int strokeWidth) {
        CropRect size = new CropRect();

        try {
            TextPaint paint = new TextPaint();
            paint.setTextSize(DEFAULT_TEXT_SIZE);
            paint.setTypeface(font);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(strokeColor);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(strokeWidth);

            CropRect mBoundsRect = measureBounds(s, paint);

            size.width = (int) mBoundsRect.width + DEFAULT_PADDING * 2;
            size.height = (int) mBoundsRect.height + DEFAULT_PADDING * 2;
        } catch (Exception e) {
            Logger2.logWithThrowable("CustomOutlineTextView", "getDefaultCustomOutlineTextBitmapSize", e);
        }
        return size;
    }
}
