/*
 * Serializable holder of a text sticker's content, styling and layout figures. The style fields
 * are private, with getters and setters; the layout parameters, translations and sizes are public
 * fields.
 */
package caldaren.vilo.im.gpuimagemodule.extern;

import android.graphics.Typeface;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.io.Serializable;

public class TextTieInfo implements Serializable {

    /**
     * String fields default to a single space rather than empty or null, sizes default to 0, scale
     * to 1 and the typeface to Typeface.DEFAULT.
     */
    private String text = " ";
    private float textSize = 0;
    private String text1 = " ";
    private float text1Size = 0;
    private String textColor = " ";
    private int textAlaph = 0;
    private Typeface typeface = Typeface.DEFAULT;
    private int typeFaceID = 0;
    private int textColorID = 0;
    private int textCount = 0;
    private String ttfurl = " ";

    //缩放比例
    private float scale = 1;
    private float wight = 0;
    private float height = 0;

    /**
     * setTextAlaph sets this to true, so it records that a textAlaph value was given; setAlaph can
     * change it independently.
     */
    private boolean isAlaph = false;
    private boolean isHideEnglish;

    /**
     * Callers read and write these public fields directly; they have no accessors and no defaults
     * beyond null or 0.
     */
    public RelativeLayout.LayoutParams mStickerContent;
    public RelativeLayout.LayoutParams mContenImageParams;
    public FrameLayout.LayoutParams mScenarioSticker;

    public float mTranslationX, mTranslationY;
    //图片的宽高
    public int mTextWidth, mTextHeight;

    /**
     * 贴片最原始的大小
     */
    public int mOriginalHeight;
    /**
     * Plain public values with no logic attached, kept apart from the private wight and height.
     */
    public int mOriginalWidth;
    public float mLastAnchorCenterX;
    public float mLastAnchorCenterY;
    public int mOriginalContentLayWidth, mOriginalContentLayHeight;
    public int mCanvasPadding;
    public int mContentWidth;
    public int mContentHeight;


    public boolean isHideEnglish() {
        return isHideEnglish;
    }

    public void setHideEnglish(boolean hideEnglish) {
        isHideEnglish = hideEnglish;
    }

    /**
     * Returns the float wight field, which is separate from the public int mTextWidth and
     * mContentWidth.
     */
    public float getWight() {
        return wight;
    }

    public void setWight(float wight) {
        this.wight = wight;
    }

    /**
     * This float height is independent of mTextHeight and mOriginalHeight; setting one does not
     * update the others.
     */
    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getTextAlaph() {
        return textAlaph;
    }

    /**
     * Marks isAlaph before storing the value, so even 0 counts as given.
     */
    public void setTextAlaph(int textAlaph) {
        isAlaph = true;
        this.textAlaph = textAlaph;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public float getText1Size() {
        return text1Size;
    }

    public void setText1Size(float text1Size) {
        this.text1Size = text1Size;
    }

    public String getTtfurl() {
        return ttfurl;
    }

    public void setTtfurl(String ttfurl) {
        this.ttfurl = ttfurl;
    }

    public boolean isAlaph() {
        return isAlaph;
    }

    public void setAlaph(boolean alaph) {
        isAlaph = alaph;
    }

    public int getTypeFaceID() {
        return typeFaceID;
    }

    public void setTypeFaceID(int typeFaceID) {
        this.typeFaceID = typeFaceID;
    }

    public int getTextColorID() {
        return textColorID;
    }

    public void setTextColorID(int textColorID) {
        this.textColorID = textColorID;
    }

    public int getTextCount() {
        return textCount;
    }

    public void setTextCount(int textCount) {
        this.textCount = textCount;
    }
}
