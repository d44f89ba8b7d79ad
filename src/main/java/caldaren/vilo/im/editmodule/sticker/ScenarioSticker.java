package caldaren.vilo.im.editmodule.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import caldaren.vilo.im.gpuimagemodule.extern.StickerComponent;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import re.vilo.framework.utils.DensityUtils;

/**
 * Base sticker with no-op defaults that subclasses override. Without an override getItem is null,
 * so isSpecialGroup returns false.
 */
public class ScenarioSticker extends FrameLayout implements CompoundButton.OnCheckedChangeListener {
    public static final int MARGIN = DensityUtils.dp2px(22.0f);
    protected static int defaultWidth = 160;
    /**
     * Being static final, this copies StickerLayout.removeOverlay once at class load. Later
     * changes to removeOverlay are not seen here.
     */
    public static final int MAX_SIZE = StickerLayout.removeOverlay;

    public ScenarioSticker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    public TieTieItem2 getItem() {
        return null;
    }

    protected int[] getLocation() {
        return new int[2];
    }

    public float getViewHeight() {
        return 0.0f;
    }

    public boolean isTrackChecked() {
        return false;
    }

    public void stopAnimator() {
    }

    public void hideControls(int delay) {
    }

    public void showControls() {
    }

    public int getOffsetY() {
        return 0;
    }

    public StickerComponent getComponent() {
        return null;
    }

    /**
     * Hands the sticker's place on its layer to its renderer, as the editor saves its stickers; a
     * sticker without a renderer has nothing to hand on.
     */
    public void savePlacement() {
    }

    /**
     * Editable unless the item's status marks it otherwise; a sticker without an item is not.
     */
    public boolean isEditable() {
        return this.getItem() != null && this.getItem().isEditable();
    }

    /**
     * Word cards are the text-type stickers (see TieTieItem2.isTextTypeSticker).
     */
    public boolean isWordCard() {
        return this.getItem() != null && TieTieItem2.isTextTypeSticker(this.getItem());
    }

    /**
     * 特殊的组（groupType 为 13、12 或 29）
     * @return true 是特殊的组
     */
    public boolean isSpecialGroup() {
        // A null item never counts as a special group.
        return this.getItem() != null  &&
                ( this.getItem().getGroupType() == 13  ||
                        this.getItem().getGroupType() == 12 ||
                        this.getItem().getGroupType() == 29);

    }
}
