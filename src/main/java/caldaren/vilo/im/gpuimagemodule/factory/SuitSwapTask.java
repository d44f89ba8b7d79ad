/*
 * Runnable posted by SuitManager.loadSuit to replace the current suit on the GL thread. It logs
 * the item count and removes all pending timelines, then adds a sticker for each item in order.
 * Each new timeline holds its first state and is positioned from the item's stored transform by
 * applyTransform.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import caldaren.vilo.im.gpuimagemodule.extern.GlLog;
import caldaren.vilo.im.gpuimagemodule.sticker.ShotTimeline;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import java.util.Vector;

class SuitSwapTask implements Runnable {
    final SuitManager suitManager;
    final Vector items;

    public void run() {
        int i = 0;
        GlLog.logInfo((new StringBuilder()).append("swap suit ").append(items != null ? Integer.valueOf(items.size()) : "null").toString());
        // Pending timelines are cleared even when the new list is null or empty, so an empty swap
        // removes the current suit.
        suitManager.clearPending();
        if (items != null && items.size() != 0) {
            do {
                if (i >= items.size()) {
                    return;
                }

                TieTieItem2 item = (TieTieItem2) items.get(i);
                // A transform with a size other than four is only logged; the item is still added,
                // and because of the size mismatch addSticker puts it in the sorted list.
                if (item.getItem_transform().size() != 4) {
                    GlLog.logObjectError(this, (new StringBuilder()).append("swap suite item id ").append(item.getItem_id()).append(" transform is error!").toString());
                }

                ShotTimeline shottimeline = suitManager.addItem(item);
                shottimeline.setHoldFirst(true);
                suitManager.applyTransform(shottimeline);

                i++;
            } while (true);
        }
    }

    SuitSwapTask(SuitManager suitmanager, Vector vector) {
        super();
        suitManager = suitmanager;
        items = vector;
    }
}
