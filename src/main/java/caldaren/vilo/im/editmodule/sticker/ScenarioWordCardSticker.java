/*
 * A text word-card sticker. setText renders the text to an outlined bitmap and builds a body,
 * container and content hierarchy sized from that bitmap, with a corner handle and two icons. It
 * sends touches from the body, content and handle to gestureHandler and gives the render
 * controller a sprite of the bitmap. getLocation caches the content size in
 * contentWidth/contentHeight and textInfo and works out the content's origin in locX/locY;
 * getViewHeight and getOffsetY read these cached values. applyScale keeps the card vertically
 * centred as its height changes. regenerateBitmap redraws the text at a larger font once the
 * content outgrows the card, and updateBaseline resets the reference values. StickerLayout assigns
 * actionListener when the card is added.
 */
package caldaren.vilo.im.editmodule.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import caldaren.vilo.core.CameraLayouts;
import caldaren.vilo.core.DimenResIds;
import caldaren.vilo.core.ViewIds;
import caldaren.vilo.im.editmodule.gpu.StickerRenderController;
import caldaren.vilo.im.editmodule.sticker.outline.CustomOutlineTextView;
import caldaren.vilo.im.gpuimagemodule.extern.CropRect;
import caldaren.vilo.im.gpuimagemodule.extern.SpriteId;
import caldaren.vilo.im.gpuimagemodule.extern.StickerComponent;
import caldaren.vilo.im.gpuimagemodule.extern.TextTieInfo;
import caldaren.vilo.im.gpuimagemodule.filter.GBitmap;
import caldaren.vilo.im.gpuimagemodule.sticker.ShotTimeline;
import caldaren.vilo.im.gpuimagemodule.sticker.TextureSprite;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.DensityUtils;
import re.vilo.framework.utils.ToastUtil;

public class ScenarioWordCardSticker extends ScenarioSticker implements View.OnClickListener {
    /**
     * Side of the scale/rotate handle and the side icons; the container is exactly this much
     * larger than the bitmap on each axis.
     */
    public static final int ICON_SIZE = DensityUtils.dp2px(44.0f);
    public static final int PADDING = DensityUtils.dp2px(22.0f);
    /**
     * Horizontal slack added to the card's width: half becomes the container's left margin and the
     * other half is left on the right.
     */
    static final int EXTRA_WIDTH = DensityUtils.dp2px(60.0f);
    private final String tag = "ScenarioWordCardSticker";
    RelativeLayout container;
    ImageView bgImage, deleteImage, contentImage;
    protected ImageView
            leftIcon,
            rightIcon, topIcon;
    protected CheckBox checkBox;
    public TieTieItem2 item;//贴纸的item
    protected int index = 0;
    protected StickerFrameAnimator animator;
    protected float baseOffset = 0;

    protected float offsetX = 0;
    protected boolean enabled = true;
    boolean locked;
    protected float contentWidth, contentHeight, baseWidth;//贴纸的宽高
    protected float fallbackHeight;
    float scaleX = 1f, scaleY = 0f;

    protected int locX;//换成绝对View坐标系下的位置
    protected int locY;
    String text = "-";//文字的内容
    private int color = Color.WHITE;
    private Bitmap cachedBitmap;
    private TextTieInfo textInfo;
    private Typeface typeface;
    StickerRenderController renderController = new StickerRenderController(this);
    private StickerGestureHandler gestureHandler = new StickerGestureHandler(this);

    /**
     * Reference width for regenerateBitmap; the font size scales by the ratio of the current
     * content width to it.
     */
    int minWidth;
    private final int minSize = DensityUtils.dp2px(50.0f);

    /**
     * Bitmap size plus ICON_SIZE, set in setText. They size the container and mark when
     * regenerateBitmap must redraw.
     */
    int maxWidthLimit, maxHeightLimit;

    private float baseScale = 1.0f;//初始文字到缩放的倍数
    float initialHeight = 0, lastScaleHeight = 0;//上一次的高度 baseline
    /**
     * In dp; setText converts it to pixels and regenerateBitmap rescales it.
     */
    int fontSize = 18;


    protected StickerActionListener actionListener;//贴纸的各种操作的回调
    boolean pendingShow;
    boolean hasChanged;
    boolean wasSelected;//按下前是否已选中
    boolean controlsFlipped;//控制按钮是否换到右侧
    float translateX, translateY;//拖动结束时的位移
    float rotationAngle;//旋转角度
    View wordView, pinyinView, controlsView;

    public ScenarioWordCardSticker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public float getViewHeight() {
        return contentHeight;
    }

    @Override
    protected int[] getLocation() {
        int[] tmp = new int[2];
        tmp[0] = (int) getX() ; // 此处的坐标系不是屏幕
        tmp[1] = (int) getY() ; // 此处的坐标系是从0，0点开始
        // Caching the size here is what getViewHeight, getOffsetY and textInfo rely on.
        contentWidth = contentImage.getWidth();
        contentHeight = contentImage.getHeight();
        Logger2.verbose(tag,
                "mContentImage.mWidth()=" + contentImage.getWidth()
                        + " mContentImage.getHeight()=" + contentImage.getHeight()
                        + " getX: " + getX() + " getY: " + getY()
        );
        // The origin is the card position plus the container's left margin (EXTRA_WIDTH/2) plus
        // the content's PADDING. At density 1 a card at x 100 gives 100 + 30 + 22 = 152.
        locX = tmp[0] + EXTRA_WIDTH / 2 + PADDING;
        locY = tmp[1] + PADDING;
        // textInfo is created in setText, so getLocation needs setText to have run first.
        textInfo.setWight(contentWidth);
        textInfo.setHeight(contentHeight);
        return tmp;
    }

    @Override
    public TieTieItem2 getItem() {
        return item;
    }

    /**
     * Renders the text in the card's font and stroke into contentImage, and gives the render
     * controller that bitmap as a sprite, which GPUImageController draws into the film.
     */
    public void setText(TieTieItem2 item, Typeface typeface, String text) {
        this.item = item;
        this.typeface = typeface;
        this.text = text;
        // The font size goes in as pixels, with a black outline whose width comes from the item.
        cachedBitmap = CustomOutlineTextView.createOutlineBitmap(getContext(), text, typeface,
                DensityUtils.dp2px(fontSize), color, Color.BLACK, item.getItem_text_stroke_width(), 0);
        // The card is its body: the container (content plus ICON_SIZE, the scale/rotate handle at
        // its corner) EXTRA_WIDTH/2 in, as getLocation counts; gestureHandler takes all three.
        baseWidth = cachedBitmap.getWidth();
        initialHeight = cachedBitmap.getHeight();
        // The container gets one handle's worth of room beyond the bitmap on each axis.
        maxWidthLimit = (int) baseWidth + ICON_SIZE;
        maxHeightLimit = (int) initialHeight + ICON_SIZE;
        // The card is EXTRA_WIDTH wider than the container and exactly as tall.
        setLayoutParams(new LayoutParams(maxWidthLimit + EXTRA_WIDTH, maxHeightLimit));
        RelativeLayout body = new RelativeLayout(getContext());
        container = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(maxWidthLimit, maxHeightLimit);
        params.leftMargin = EXTRA_WIDTH / 2;
        body.addView(container, params);
        contentImage = new ImageView(getContext());
        contentImage.setImageBitmap(cachedBitmap);
        params = new RelativeLayout.LayoutParams((int) baseWidth, (int) initialHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Centred in the container with PADDING on every side, which is the PADDING that
        // getLocation adds.
        params.setMargins(PADDING, PADDING, PADDING, PADDING);
        container.addView(contentImage, params);
        ImageView handle = new ImageView(getContext());
        params = new RelativeLayout.LayoutParams(ICON_SIZE, ICON_SIZE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(handle, params);
        leftIcon = new ImageView(getContext());
        rightIcon = new ImageView(getContext());
        // With no rules, RelativeLayout places both icons at its top-left corner.
        container.addView(leftIcon, ICON_SIZE, ICON_SIZE);
        container.addView(rightIcon, ICON_SIZE, ICON_SIZE);
        deleteImage = new ImageView(getContext());
        wordView = new View(getContext());
        checkBox = new CheckBox(getContext());
        textInfo = new TextTieInfo();
        body.setId(ViewIds.stickerBody);
        contentImage.setId(ViewIds.stickerContent);
        handle.setId(ViewIds.scaleRotateHandle);
        body.setOnTouchListener(gestureHandler);
        contentImage.setOnTouchListener(gestureHandler);
        handle.setOnTouchListener(gestureHandler);
        addView(body);
        // A single-frame TextureSprite of the cached bitmap, identified by the item's group id,
        // item id and version, with crop rect (0, 0, 1, 1).
        renderController.renderer = new ShotTimeline(null, new TextureSprite(new GBitmap[]{new GBitmap(cachedBitmap)},
                new float[]{1}, new int[]{0}, new SpriteId(item.getGroup_id(), item.getItem_id(), item.getItem_version()),
                new CropRect(0, 0, 1, 1)));
        renderController.enabled = true;
    }

    @Override
    public boolean isTrackChecked() {
        return TieTieItem2.isTrackSticker(item)
                && checkBox != null
                && checkBox.isChecked()
                && !StickerLayout.dragging;
    }


    @Override
    public void stopAnimator() {
        if (null != animator) {
            animator.stop();
            animator = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the view with id ViewIds.deleteBtn is handled, and only when actionListener is set;
        // other clicks are ignored.
        if (v.getId() == ViewIds.deleteBtn) {
            if (actionListener != null) {
                actionListener.onStickerDragged(ScenarioWordCardSticker.this);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() != ViewIds.checkBox) {
            return;
        }

        // Compared with the image sticker, the toast also requires enabled.
        if (checkBox.getVisibility() == VISIBLE && enabled) {
            int offset = StickerLayout.paddingEnabled ? StickerLayout.paddingValue : 0;
            ToastUtil.showTopCenter(
                    getContext(),
                    isChecked
                            ? DimenResIds.trackOnHintId
                            : DimenResIds.trackOffHintId
                    , CameraLayouts.toastLayout,
                    ViewIds.toastIcon, 0, Color.BLACK, offset);
        }
        // This runs for every change of the track box, whether or not the toast was shown.
        if (actionListener != null) {
            actionListener.onStickerDeleted(this);
        }
    }

    @Override
    public int getOffsetY() {
        // Same fallback as the image sticker: with no cached size, locY is shifted by half of
        // fallbackHeight.
        return (contentWidth < 0.001 && contentHeight < 0.001) ? (int) (locY + fallbackHeight / 2) : locY;
    }

    @Override
    public void hideControls(int delay) {
        postDelayed(new HideWordCardViewsTask(this), delay);
    }

    @Override
    public void showControls() {
        post(new ShowWordCardViewsTask(this));
    }

    public boolean isMenuVisible() {
        // Whether the menu is showing is read from rightIcon's visibility alone.
        return rightIcon.getVisibility() == VISIBLE;
    }

    public void resetCard() {
        // Cleared before the immediate show task is posted.
        pendingShow = false;
        post(new ShowWordCardViewsImmediateTask(this));
    }

    @Override
    public StickerComponent getComponent() {
        return renderController.renderer;
    }

    @Override
    public void savePlacement() {
        renderController.save(contentImage);
    }

    protected void setDimmed(boolean dimmed) {
        // Dimming halves only the content image's alpha; the controls keep theirs.
        contentImage.setAlpha(dimmed ? 0.5f : 1f);
    }

    /**
     * 仅设置位移的值
     * 不设置scale的值
     *
     * @param currentHeight 目前的高度
     */
    void applyScale(float currentHeight) {
        Logger2.info(tag, "mLastScaleHeight=" + lastScaleHeight + "currentHeight=" + currentHeight);
        // The first call measures from the bitmap's starting height.
        if (lastScaleHeight == 0) {
            lastScaleHeight = initialHeight;
        }
        // Shifting up by half the growth keeps the card's vertical centre fixed. With
        // initialHeight 100, baseOffset 0 and currentHeight 140, newY is (100 - 140) / 2 = -20; a
        // later call with 120 gives -20 + (140 - 120) / 2 = -10.
        float newY = baseOffset + (lastScaleHeight - currentHeight) / 2;
        this.setTranslationY(newY);
        baseOffset = newY;
        lastScaleHeight = currentHeight;
    }

    //对于不在区间内的,需要重新渲染图片
    private void regenerateBitmap() {
        // No redraw in three cases: the content is narrower than the reference width, it still
        // fits within the limits, or it would exceed MAX_SIZE (the screen width).
        if (contentImage.getWidth() < minWidth) {
            return;
        }
        if (contentImage.getWidth() + ICON_SIZE <= maxWidthLimit
                && contentImage.getHeight() + ICON_SIZE <= maxHeightLimit) {
            return;
        }
        if (contentImage.getWidth() + EXTRA_WIDTH > MAX_SIZE || contentImage.getHeight() + ICON_SIZE > MAX_SIZE) {
            return;
        }
        // The font grows with the width. For example, minWidth 200, a width of 300 and fontSize 18
        // give 27, and 300 becomes the new reference.
        fontSize = (int) (contentImage.getWidth() * 1.0f / minWidth * fontSize);
        minWidth = contentImage.getWidth();
        CropRect initial = new CropRect();

        initial.width = contentImage.getWidth();
        initial.height = contentImage.getHeight();

        Bitmap bitmap = CustomOutlineTextView.createFittedBitmap(getContext(),
                initial, text, typeface,
                StickerLayout.currentIndex, Color.BLACK, item.getItem_text_stroke_width(), fontSize);
        // A null result keeps the current bitmap and cachedBitmap unchanged, although fontSize and
        // minWidth have already moved.
        if (bitmap != null) {
            contentImage.setImageBitmap(bitmap);

            cachedBitmap = bitmap;
        }
    }

    public void updateBaseline() {
        CropRect initial = CustomOutlineTextView.getDefaultBitmapSize(getContext(),
                text, typeface, StickerLayout.currentIndex,
                Color.BLACK, item.getItem_text_stroke_width()
        );

        // Ratio of the shown width to the text's default bitmap width in the current style.
        baseScale = (contentImage.getWidth() * 1.0f / initial.width);
        // Resets the applyScale baseline to the container's present height, so the next shift is
        // measured from it.
        lastScaleHeight = container.getHeight();
    }
}
