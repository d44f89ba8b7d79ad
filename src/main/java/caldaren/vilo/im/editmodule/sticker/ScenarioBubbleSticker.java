/*
 * Reworks a word-card sticker into a speech bubble whose tail points at a draggable handle.
 * setText lets the parent build the card and then adds the tail, the scale and rotate icons and
 * helper views. It renames the handle ids and routes their touches to a BubbleTouchListener.
 * getLocation stores the background bounds, and updateLayout uses them to anchor the tail at the
 * background centre and stretch it toward the handle point. Showing and hiding controls is posted
 * as tasks on the view's message queue.
 */
package caldaren.vilo.im.editmodule.sticker;

import android.content.Context;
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
import caldaren.vilo.im.editmodule.sticker.outline.CustomBubbleTextView;
import caldaren.vilo.im.gpuimagemodule.extern.StickerComponent;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.util.ViewBitmapUtils;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.DensityUtils;
import re.vilo.framework.utils.ToastUtil;

public class ScenarioBubbleSticker extends ScenarioWordCardSticker implements View.OnClickListener {

    //-----------------------------------
    // STATIC
    //-----------------------------------

    private static final String TAG = ScenarioBubbleSticker.class.getSimpleName();

    /**
     * Added to the container's position in getLocation to get the background's top-left corner.
     */
    static final int PADDING = DensityUtils.dp2px(30);

    // rotate icon size, width = height
    private final static int ICON_SIZE = DensityUtils.dp2px(80);

    private final static int SECOND_ICON_SIZE = DensityUtils.dp2px(80);

    private final static int TAIL_WIDTH = DensityUtils.dp2px(100);

    static final int MAX_WIDTH = DensityUtils.dp2px(140);
    static final int MIN_WIDTH = DensityUtils.dp2px(110);

    //-----------------------------------
    // VARIABLES
    //-----------------------------------

    // background object
    CustomSvgView svgView;

    // scale sticker
    ImageView scaleIcon;

    // rotate sticker
    ImageView rotateIcon;

    // delete sticker
    ImageView deleteView;

    // lock sticker
    ImageView lockView;

    // arrow sticker
    ImageView arrowView;

    private CustomSvgView svgOutline;

    BubbleTailView tailView;

    CustomBubbleTextView bubbleText;

    CheckBox trackCheckBox;

    RelativeLayout container;

    //----------------------

    // SVG background width
    float bgWidth;
    // SVG background height
    float bgHeight;

    // background top left point x
    int bgLeft;

    // background top left point y
    int bgTop;

    //----------------------

    StickerActionListener listener;

    //默认选中状态
    boolean defaultChecked;

    private TieTieItem2 tieTieItem;

    private Typeface typeface = Typeface.DEFAULT;

    private int textColor = Color.BLACK;

    String emptyText = "-";

    private float defaultTextSize = DensityUtils.dp2px(18);

    private float lineSpacingMultiplier = 1.f;

    float touchX = 0; // touch point x
    float touchY = 0; // touch point y

    float downX = 0;
    float downY = 0;

    /**
     * Built at field initialisation with this sticker, so it exists before setText attaches it to
     * the handles.
     */
    private BubbleTouchListener helper = new BubbleTouchListener(ScenarioBubbleSticker.this);

    private int mode = 0;



    private final int baseHeight = DensityUtils.dp2px(50);

    //-----------------------------------
    // CONSTRUCTORS
    //-----------------------------------

    public ScenarioBubbleSticker(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    //-----------------------------------
    // METHODS
    //-----------------------------------

    /**
     * Returns the container position and updates the background bounds.
     */
    @Override protected int[] getLocation() {
        // The container position is truncated to whole pixels.
        int[] point = new int[]{(int) container.getX(), (int) container.getY()};
        bgWidth = this.svgView.getMeasuredWidth();
        bgHeight = this.svgView.getMeasuredHeight();

        // Background width is passed as progress, so the tail base is 0.15 × bgWidth clamped to
        // 15–100dp; a 200dp-wide background gives 30dp.
        tailView.updateTail(bgWidth);

        bgLeft = point[0] + PADDING;
        bgTop = point[1] + PADDING;

        Logger2.verbose(TAG, "bgWidth=" + bgWidth + " bgHeight=" + bgHeight + " bgX: " + bgLeft + " bgY: " + bgTop);

        return point;
    }

    @Override public TieTieItem2 getItem() {
        return this.item;
    }

    @Override public boolean isTrackChecked() {
        // True only for a track sticker whose checkbox exists and is checked while no sticker is
        // being dragged, since StickerLayout.dragging is shared across stickers.
        return TieTieItem2.isTrackSticker(item) && trackCheckBox != null && trackCheckBox.isChecked() && !StickerLayout.dragging;
    }

    /**
     * Moves the container and the helper views by the same offset; the icons and the tail are not
     * moved here because updateLayout positions them absolutely.
     */
    final void setTranslation(float tx, float ty) {
        container.setTranslationX(tx);
        container.setTranslationY(ty);

        bubbleText.setTranslationX(tx);
        bubbleText.setTranslationY(ty);

        svgOutline.setTranslationX(tx);
        svgOutline.setTranslationY(ty);

        deleteView.setTranslationX(tx);
        deleteView.setTranslationY(ty);

        trackCheckBox.setTranslationX(tx);
        trackCheckBox.setTranslationY(ty);

        arrowView.setTranslationX(tx);
        arrowView.setTranslationY(ty);
    }

    final void updateLayout(float x, float y) {
        // update rotate icon layout
        int rotateLeft = (int) x - ICON_SIZE / 2;
        int rotateTop = (int) y - ICON_SIZE / 2;

        rotateIcon.setTranslationX(rotateLeft);
        rotateIcon.setTranslationY(rotateTop);

        int scaleLeft = (int) x - SECOND_ICON_SIZE / 2;
        int scaleTop = (int) y - SECOND_ICON_SIZE / 2;

        scaleIcon.setTranslationX(scaleLeft);
        scaleIcon.setTranslationY(scaleTop);

        // Centre of the background from the bounds last stored by getLocation or setText.
        int px = bgLeft + (int) bgWidth / 2;
        int py = bgTop + (int) bgHeight / 2;

        // The tail's top edge sits at the centre, shifted left by half TAIL_WIDTH so its
        // horizontal middle lies on px.
        tailView.setTranslationX(px - TAIL_WIDTH / 2);
        tailView.setTranslationY(py);

        // Distance from the centre to the handle point; a centre of (200, 150) and a point of
        // (200, 350) give 200.
        double height = Math.sqrt((py - y) * (py - y) + (px - x) * (px - x));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tailView.getLayoutParams();
        // Truncated to int before it becomes the tail's height.
        layoutParams.height = (int) height;
        tailView.setLayoutParams(layoutParams);

        // The arguments are the centre, a point one pixel below it and the handle point.
        float rotation = (float) ViewBitmapUtils.threePointAngle(px, py, px, py + 1, x, y);
        tailView.setRotation(rotation);

    }

    /**
     * The card's views carry the bubble, which lies over the whole layer: the card's container is
     * the bubble's, filled by the text; helper moves it by that content, scales it by the card's
     * corner handle and drags the tail's tip by the rotate icon, placed below the bubble. The
     * background is measured but not drawn, having no SVG.
     */
    @Override public void setText(TieTieItem2 item, Typeface typeface, String text) {
        super.setText(item, typeface, text);
        // The sticker fills its parent so the tail and handles can reach anywhere on the layer.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container = super.container;
        RelativeLayout body = (RelativeLayout) container.getParent();
        // Clearing the body's listener leaves touches only to the handles wired to helper below.
        body.setOnTouchListener(null);
        svgView = new CustomSvgView(getContext());
        // INVISIBLE keeps it in layout, so its measured size still feeds bgWidth and bgHeight in
        // getLocation.
        svgView.setVisibility(INVISIBLE);
        // Index 0 places it behind the container's other children.
        container.addView(svgView, 0, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentImage.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        contentImage.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        tailView = new BubbleTailView(getContext(), null);
        // Index 0 draws the tail below the bubble; its height starts at 0 until updateLayout sets
        // it.
        body.addView(tailView, 0, new RelativeLayout.LayoutParams(TAIL_WIDTH, 0));
        scaleIcon = new ImageView(getContext());
        rotateIcon = new ImageView(getContext());
        // This addView overload takes width and height, making each icon a square of its size.
        body.addView(scaleIcon, SECOND_ICON_SIZE, SECOND_ICON_SIZE);
        body.addView(rotateIcon, ICON_SIZE, ICON_SIZE);
        bubbleText = new CustomBubbleTextView(getContext());
        bubbleText.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        svgOutline = new CustomSvgView(getContext());
        deleteView = new ImageView(getContext());
        lockView = new ImageView(getContext());
        arrowView = new ImageView(getContext());
        trackCheckBox = new CheckBox(getContext());
        // The renames must happen in this order, because the scale handle is found by its new id
        // two lines below.
        contentImage.setId(ViewIds.moveHandle);
        container.findViewById(ViewIds.scaleRotateHandle).setId(ViewIds.scaleHandle);
        rotateIcon.setId(ViewIds.rotateHandle);
        contentImage.setOnTouchListener(helper);
        container.findViewById(ViewIds.scaleHandle).setOnTouchListener(helper);
        rotateIcon.setOnTouchListener(helper);
        // The starting tip lies at the background's horizontal centre, half an icon below its
        // bottom, with bgTop still at its default; for bgLeft 20, bgWidth 200, bgHeight 100 and an
        // 80 px icon, the tip is (120, 140).
        bgLeft = EXTRA_WIDTH / 2;
        bgWidth = maxWidthLimit;
        bgHeight = maxHeightLimit;
        downX = bgLeft + bgWidth / 2;
        downY = bgHeight + ICON_SIZE / 2;
        updateLayout(downX, downY);
    }

    //-----------------------------------
    // LISTENERS
    //-----------------------------------

    @Override public void onClick(View view) {
        if (view.getId() == ViewIds.bubbleActionView && listener != null) {
            listener.onStickerDragged(this);
        }
    }

    @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The toast shows only when the box is visible and the sticker enabled, but the listener
        // is called whenever the id matches.
        if (button.getId() == ViewIds.trackCheckBox) {
            if (trackCheckBox.getVisibility() == View.VISIBLE && enabled) {
                // The toast is offset by the layer's shared padding only when that padding is
                // turned on.
                int padding = StickerLayout.paddingEnabled ? StickerLayout.paddingValue : 0;
                ToastUtil.showTopCenter(getContext(), isChecked ? DimenResIds.trackOnHint : DimenResIds.trackOffHint,
                        CameraLayouts.topToastLayout, ViewIds.toastText, 0,
                        Color.BLACK, padding);
            }

            if (listener != null) {
                listener.onStickerDeleted(this);
            }
        }
    }

    @Override public int getOffsetY() {
        // bgTop as last stored, so it holds 0 until getLocation has run.
        return bgTop;
    }

    @Override public float getViewHeight() {
        return bgHeight;
    }

    @Override public void hideControls(int delay) {
        // The hide task runs after delay milliseconds on the view's queue.
        postDelayed(new HideBubbleControlsTask(this), delay);
    }

    @Override public void showControls() {
        // Posting runs the task after the current pass on the UI thread rather than immediately.
        post(new ShowBubbleControlsTask(this));
    }

    @Override public boolean isMenuVisible() {
        return deleteView.getVisibility() == View.VISIBLE;
    }

    public boolean isLockShowing() {
        return lockView.getVisibility() == View.VISIBLE;
    }

    @Override public void resetCard() {
        post(new ShowBubbleAllControlsTask(this));
    }

    @Override public StickerComponent getComponent() {
        // Null until a caller assigns the controller's renderer.
        return renderController.renderer;
    }


    //-----------------------------------
    // INHERITED METHODS
    //-----------------------------------

    @Override protected void setDimmed(boolean applying) {
        // Only the text fades; the tail and icons keep full opacity.
        bubbleText.setAlpha(applying ? 0.5f : 1f);
    }

    final float getCenterY() {
        // With bgTop 100 and bgHeight 80, this gives 140, or 160 when padding is on with a value
        // of 20.
        return StickerLayout.paddingEnabled ? getOffsetY() + getViewHeight() / 2 + StickerLayout.paddingValue : getOffsetY() + getViewHeight() / 2;
    }

}
