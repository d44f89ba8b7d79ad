/*
 * An image sticker on the sticker layer. setItem builds a content image from the item's first
 * picture and adds a corner handle, and both send touches to onTouch, which either drags the
 * sticker or resizes the content. getLocation caches the anchor position and the content size in
 * locX/locY/width/height, and getViewHeight and getOffsetY read those values, so they reflect the
 * last getLocation call. The render controller holds the renderer built from the item;
 * getComponent returns it and savePlacement feeds it the content view. Showing and hiding the
 * controls is done by posted tasks rather than inline.
 */
package caldaren.vilo.im.editmodule.sticker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import caldaren.vilo.core.CameraLayouts;
import caldaren.vilo.core.DimenResIds;
import caldaren.vilo.core.ViewIds;
import caldaren.vilo.im.editmodule.gpu.StickerRenderController;
import caldaren.vilo.im.gpuimagemodule.extern.StickerComponent;
import caldaren.vilo.im.gpuimagemodule.factory.FilterSetFactory;
import caldaren.vilo.im.gpuimagemodule.sticker.ShotTimeline;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.util.CommonUtil;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.DensityUtils;
import re.vilo.framework.utils.ToastUtil;

public class ScenarioCommonSticker extends ScenarioSticker implements View.OnTouchListener {
    /**
     * Size of the corner scale handle: 44dp, converted to pixels when the class loads.
     */
    public static final int ICON_SIZE = DensityUtils.dp2px(44.0f);
    public ImageView
            contentView;
    public TieTieItem2 item;
    protected int order = 0;

    /**
     * Added to getX/getY on both axes in getLocation; it starts at ScenarioSticker.MARGIN (22dp).
     */
    public int anchorOffset = MARGIN;
    protected int locX;//现在转换成绝对View坐标系下的位置
    protected int locY;//现在转换成绝对View坐标系下的位置
    protected float width, height, fallbackHeight;
    protected StickerFrameAnimator animator;
    protected ImageView
            leftIcon,
            rightIcon, bottomIcon;
    protected CheckBox checkBox;

    /**
     * Raw screen point of the latest ACTION_DOWN; every move is measured against it, whichever of
     * the two views received the down.
     */
    private float touchX = 0, touchY = 0;
    private float startX = 0, startY = 0;
    private float scaleX = 0, scaleY = 0;
    protected float paddingTop = 0, paddingLeft = 0;
    protected float marginLeft = 0, marginRight = 0, marginTop = 0, marginBottom = 0;

    protected float offsetX = 0, offsetY = 0;
    /**
     * Width bounds for handle scaling. Height follows from the aspect ratio captured at
     * touch-down, so it is not clamped on its own.
     */
    private static final float MIN_WIDTH = CommonUtil.rpxToPx(240.0f);
    private static final float MAX_WIDTH = CommonUtil.rpxToPx(800.0f);
    private static final float MIN_HEIGHT = CommonUtil.rpxToPx(95.0f);

    /**
     * Starting width and height of the content image (150dp), before any handle scaling.
     */
    private static final int DEFAULT_SIZE = DensityUtils.dp2px(150.0f);
    private float lastX = 0, lastY = 0;
    /**
     * Created together with the sticker, but its renderer is only set in setItem, so getComponent
     * returns null until then.
     */
    private StickerRenderController renderController = new StickerRenderController(this);

    public ScenarioCommonSticker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the view with id ViewIds.checkBox counts; other buttons that share this listener
        // are ignored.
        if (buttonView.getId() != ViewIds.checkBox) {
            return;
        }

        // The toast appears only while the box is visible, which updateTrackVisibility allows just
        // for track stickers outside a drag. Its vertical offset is StickerLayout.paddingValue
        // (44dp) when padding is enabled, otherwise 0.
        if (checkBox.getVisibility() == VISIBLE) {
            int offset = StickerLayout.paddingEnabled ? StickerLayout.paddingValue : 0;
            ToastUtil.showTopCenter(
                    getContext(),
                    isChecked
                            ? DimenResIds.trackOnHintId
                            : DimenResIds.trackOffHintId
                    , CameraLayouts.toastLayout,
                    ViewIds.toastIcon, 0, Color.BLACK, offset);
        }
    }

    @Override
    public TieTieItem2 getItem() {
        return item;
    }

    /**
     * Shows the item's first image and gives the render controller the item's sprite, which
     * GPUImageController draws into the film.
     */
    public void setItem(TieTieItem2 item) {
        this.item = item;
        contentView = new ImageView(getContext());
        // Only the first image path is used, so an item with an empty image list fails here. A
        // path that cannot be decoded yields a null bitmap and an empty view.
        contentView.setImageBitmap(BitmapFactory.decodeFile(item.getImages().get(0)));
        addView(contentView, DEFAULT_SIZE, DEFAULT_SIZE);
        // The sticker wraps its content; the bottom icon at the content's corner is its scale handle.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bottomIcon = new ImageView(getContext());
        addView(bottomIcon, new LayoutParams(ICON_SIZE, ICON_SIZE, Gravity.BOTTOM | Gravity.RIGHT));
        contentView.setOnTouchListener(this);
        bottomIcon.setOnTouchListener(this);
        // The same ShotTimeline object is what getComponent hands to the GPU side.
        renderController.renderer = new ShotTimeline(null, FilterSetFactory.createFilterSet(item));
        renderController.enabled = true;
    }

    /**
     * From the raw touch-down point, the content drags the sticker (startX/startY hold its
     * translation at down) and the bottom icon scales the content (scaleX/scaleY hold its size at
     * down) by the larger offset, its width kept within MIN_WIDTH..MAX_WIDTH.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down on either view snapshots the sticker's translation and the content's size. The move
        // branches then work from these fixed start values instead of adding up per-event deltas.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getRawX();
            touchY = event.getRawY();
            startX = getTranslationX();
            startY = getTranslationY();
            scaleX = contentView.getWidth();
            scaleY = contentView.getHeight();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && v == contentView) {
            setTranslationX(startX + event.getRawX() - touchX);
            setTranslationY(startY + event.getRawY() - touchY);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Example with scaleX 300 and scaleY 200: a move of +50 right and +80 down takes the
            // larger value, 80, giving a width of 380 if that lies within the bounds. The height
            // becomes 380*200/300 = 253.
            float width = Math.max(MIN_WIDTH, Math.min(MAX_WIDTH,
                    scaleX + Math.max(event.getRawX() - touchX, event.getRawY() - touchY)));
            contentView.getLayoutParams().width = (int) width;
            contentView.getLayoutParams().height = (int) (width * scaleY / scaleX);
            contentView.requestLayout();
        }
        // Consuming every event, down included, keeps the later move events coming to this
        // listener.
        return true;
    }

    @Override
    public void stopAnimator() {
        // The null check and the reset make repeat calls no-ops.
        if (null != animator) {
            animator.stop();
            animator = null;
        }
    }

    /**
     * The checkbox is shown only for a track sticker while StickerLayout.dragging is false, and
     * checkBox must exist before this is called.
     */
    void updateTrackVisibility(TieTieItem2 item) {
        if (TieTieItem2.isTrackSticker(item)
                && !StickerLayout.dragging) {
            checkBox.setVisibility(VISIBLE);
        } else {
            checkBox.setVisibility(GONE);
        }
    }

    @Override
    public float getViewHeight() {
        // Width and height both near zero means getLocation has not cached a laid-out size, so
        // fallbackHeight stands in.
        return (width < 0.001 && height < 0.001) ? fallbackHeight : height;
    }

    @Override
    public int getOffsetY() {
        // Without a cached size the offset moves to the middle of fallbackHeight. For example,
        // locY 400 and fallbackHeight 120 give 460.
        return (width < 0.001 && height < 0.001) ? (int) (locY + fallbackHeight / 2) : locY;
    }

    @Override
    protected int[] getLocation() {
        Logger2.warning("changeViewDirection", " sticker  getLocation ");
        // Returns the anchor point, which is the position in the parent plus anchorOffset on each
        // axis. For example, x 100 with an anchorOffset of 22 gives 122; locX and locY keep the
        // same values.
        int[] tmp = new int[2];
        float r = getRotation();
        setRotation(0);
        setRotation(r);
        // getX/getY include the translation set by dragging, so the result follows the drag.
        tmp[0] = (int) this.getX();
        tmp[1] = (int) this.getY();
        locX = tmp[0] + anchorOffset; // 此处的坐标系不是屏幕
        locY = tmp[1] + anchorOffset; // 此处的坐标系是从0，0点开始
        locY = locY - 0;
        tmp[0] = locX;
        tmp[1] = locY;
        // getViewHeight and getOffsetY read these cached sizes.
        width = contentView.getWidth();
        height = contentView.getHeight();
        return tmp;
    }

    @Override
    public void hideControls(int delay) {
        // Even a delay of 0 defers the hide until already queued messages on the UI thread have
        // run.
        postDelayed(new HideCommonViewsTask(this), delay);
    }

    @Override
    public void showControls() {
        post(new ShowCommonViewsTask(this));
    }

    @Override
    public StickerComponent getComponent() {
        return renderController.renderer;
    }

    @Override
    public void savePlacement() {
        // Reads placement from contentView, which exists only after setItem.
        renderController.save(contentView);
    }

    @Override
    public boolean isTrackChecked() {
        // The visibility rule plus the checked state; a null checkBox counts as unchecked.
        return TieTieItem2.isTrackSticker(item)
                && checkBox != null
                && checkBox.isChecked()
                && !StickerLayout.dragging;
    }
}
