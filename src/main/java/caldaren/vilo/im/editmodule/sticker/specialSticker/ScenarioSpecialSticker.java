/*
 * Abstract base for the special stickers. It holds the touch, scale and rotation state, the
 * delete, flip and scale buttons, an optional icon and the listener that subclasses notify. It
 * finds the data model for the frame at selectIndex in the global picture input of
 * GPUImageController, shows or hides the controls, and reports a default height until a start
 * position is set. The three buttons must be non-null before showControls runs or a delayed hide
 * fires, since both use them without a check.
 */
package caldaren.vilo.im.editmodule.sticker.specialSticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import caldaren.vilo.im.editmodule.sticker.ScenarioSticker;
import caldaren.vilo.im.editmodule.sticker.StickerActionListener;
import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.takevideomodule.takeNpa.NPAVideoDataModel;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.DensityUtils;

@Deprecated
public abstract class ScenarioSpecialSticker extends ScenarioSticker implements View.OnClickListener {

    public static int defaultHeight = 110;
    public static final int buttonSize = DensityUtils.dpToPx(44.0F);
    /**
     * Computed once when the class loads, from the value defaultHeight has at that moment; later
     * assignments to the public defaultHeight do not change it.
     */
    private static final int defaultPx = DensityUtils.dpToPx(defaultHeight);

    protected float startX;
    protected float startY;

    /**
     * 当前所在的屏幕帧index
     */
    protected int selectIndex = 0;

    protected float offsetX = 0;
    protected float offsetY = 0;

    private float touchStartX = 0;
    private float touchStartY = 0;

    private float lastX = 0;
    private float lastY = 0;

    private float downX = 0;
    private float downY = 0;

    protected float scaleX = 0;
    protected float scaleY = 0;

    protected float rotation = 0;

    protected float pivotX = 0;
    protected float pivotY = 0;

    protected float lastScale = 0;
    private float minScale = .5f;

    protected View contentView = null;
    protected ImageView btnDelete;
    protected ImageView btnFlip;
    protected ImageView btnScale;

    protected ImageView stickerIcon = null;
    protected TextView label;

    protected StickerActionListener listener;

    private String imageUrl = null;

    public ScenarioSpecialSticker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(StickerActionListener listener) {
        this.listener = listener;
    }

    @Override
    public float getViewHeight() {

        // Both start coordinates near zero mean the sticker is not placed yet; the fallback is the
        // pixel size of 110 dp minus the 44 dp button.
        if (startX < 0.001 && startY < 0.001) {
            return (defaultPx - buttonSize);
        }
        return startY;
    }

    @Override
    public void hideControls(int time) {
        // The controls disappear after time milliseconds on the view's handler; a showControls
        // call made before then is undone when this runnable fires.
        postDelayed(new Runnable() {

            @Override
            public void run() {
                btnDelete.setVisibility(View.GONE);
                btnFlip.setVisibility(View.GONE);
                btnScale.setVisibility(View.GONE);
                if (stickerIcon != null)
                    stickerIcon.setVisibility(View.GONE);
            }

        }, time);
    }


    public NPAVideoDataModel getCurrentModel() {

        NPAVideoDataModel model = null;
        NPAVideoDataModel models[] = GPUImageController.getPictureInput().getDataModels();

        // Returns null and logs when the picture input has no models or selectIndex is outside the
        // array, for example index 3 with three models.
        if (models == null || selectIndex < 0 || selectIndex >= models.length) {

            Logger2.error("sticker", "models is null or mSelectIndex error");
            return null;
        }
        model = models[selectIndex];

        return model;
    }


    @Override
    public void showControls() {
        btnDelete.setVisibility(View.VISIBLE);
        btnFlip.setVisibility(View.VISIBLE);
        btnScale.setVisibility(View.VISIBLE);
        if (stickerIcon != null)
            stickerIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

    }

}
