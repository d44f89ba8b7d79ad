/*
 * Holds one filter's display and sort state, built from a store item id. The constructor looks the
 * id up in TieDataStore's item pool and reads two values from it. FilterPresenter fills in the
 * remaining public fields and sorts lists of these objects by them.
 */
package zenlabex.vilo.im.logic.edit;

import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import zenlabex.vilo.im.ui.newplay.NewPlayItemUtils;

public class FilterItem {
    public boolean isDownloaded;
    public int groupSeq;
    public int groupId;
    public int originGroupId;
    public int itemSeq;
    public int pinType;
    public int color;
    public int id;
    /**
     * This is a long value, so comparators that order by it compare it directly rather than
     * subtracting it into an int.
     */
    public long downLoadSeq;
    public float downloadProgress;
    public float filterConcentration;
    public boolean filterAvailable;

    /**
     * If the pool has no item for this id, filterAvailable stays false and filterConcentration
     * stays 0. The id is stored either way.
     */
    public FilterItem(int filterId) {
        this.id = filterId;
        TieTieItem2 item = TieDataStore.getInstance().getItemPool().getItem(filterId);
        if (item != null) {
            // This is true only when all four checks pass: the effect is plain, edit mode is on,
            // EditLiveLogic holds a bitmap, and that bitmap is not square. For example, a
            // 1080x1080 bitmap makes it false.
            filterAvailable = NewPlayItemUtils.isPlainEffect(item.getItem_filter_effect()) &&
                    EditLiveLogic.isEditMode() &&
                    EditLiveLogic.getInstance().getBitmap() != null &&
                    EditLiveLogic.getInstance().getBitmap().getWidth() != EditLiveLogic.getInstance().getBitmap().getHeight();
            filterConcentration = item.getItem_filter_concentration();
        }
    }

    @Override
    public String toString() {
        // Debug text only; it prints a subset of the fields and ends with a newline.
        return "item id is : " + id + ", item isDownLoad is : " + isDownloaded + ", item downloadProgress is : " + downloadProgress + ", filterValue : " + filterConcentration + ", downLoadSeq is : " + downLoadSeq + ", group_id is : " + groupId + ", origin_group_id is : " + originGroupId + ", item seq_item is : " + itemSeq + "\n";
    }
}
