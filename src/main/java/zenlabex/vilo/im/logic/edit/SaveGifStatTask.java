/*
 * A background task that sends one analytics event per sticker in GPUImageController's filter
 * list. The caller supplies the event type; StickerStatistics passes 21835 for local saves.
 */
package zenlabex.vilo.im.logic.edit;

import java.util.Vector;

import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.extern.SpriteId;
import caldaren.vilo.im.gpuimagemodule.extern.StickerData;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import re.vilo.framework.utils.thread.task.AsyncTask2;

final class SaveGifStatTask extends AsyncTask2 {
    final int eventType;

    SaveGifStatTask(int eventType){
        this.eventType = eventType;
    }

    @Override
    protected void doInBackground() {
        // An empty list sends no events. Each event carries only the sticker's ttieId.
        Vector<StickerData> stickers = GPUImageController.getFilterList();
        for (int i = 0; i < stickers.size(); i++) {
            SpriteId item = stickers.get(i).spriteId;
            YoYoAgent.sendEventWithPairs(eventType,
                    "stickerid", "" + item.ttieId);
        }
    }
}
