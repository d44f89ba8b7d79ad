/*
 * A background task that sends event 21519 once for each sticker in GPUImageController's filter
 * list, with its id and group.
 */
package zenlabex.vilo.im.logic.edit;

import java.util.Vector;

import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.extern.SpriteId;
import caldaren.vilo.im.gpuimagemodule.extern.StickerData;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import re.vilo.framework.utils.thread.task.AsyncTask2;

final class StickerStatTask extends AsyncTask2 {
    @Override
    protected void doInBackground() {
        Vector<StickerData> stickers = GPUImageController.getFilterList();
        for (int i = 0; i < stickers.size(); i++) {
            SpriteId item = stickers.get(i).spriteId;
            YoYoAgent.sendEventWithPairs(21519,
                    "stickerid", "" + item.ttieId,
                    "group", "" + item.groupId);
        }
        // It then sends one more 21519 event for the sticker in StickerStatistics' static fields,
        // unless stickerId is still -1, the value reset sets.
        if(StickerStatistics.stickerId != -1){
            YoYoAgent.sendEventWithPairs(21519,
                    "stickerid", "" + StickerStatistics.stickerId,
                    "group", "" + StickerStatistics.stickerGroupId);
        }
    }
}
