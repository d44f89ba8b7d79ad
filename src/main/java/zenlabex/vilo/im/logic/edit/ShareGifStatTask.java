/*
 * A background task that sends one analytics event per sticker in GPUImageController's filter
 * list, tagged with the caller's event type and share channel.
 */
package zenlabex.vilo.im.logic.edit;

import java.util.Vector;

import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.extern.SpriteId;
import caldaren.vilo.im.gpuimagemodule.extern.StickerData;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import re.vilo.framework.utils.thread.task.AsyncTask2;

final class ShareGifStatTask extends AsyncTask2 {
    final int eventType;
    final String channelDest;

    ShareGifStatTask(int eventType, String channelDest){
        this.eventType = eventType;
        this.channelDest = channelDest;
    }

    @Override
    protected void doInBackground() {
        // Each event carries the sticker's ttieId, its groupId and channelDest. An empty list
        // sends nothing. StickerStatistics passes event 21836.
        Vector<StickerData> stickers = GPUImageController.getFilterList();
        for (int i = 0; i < stickers.size(); i++) {
            SpriteId item = stickers.get(i).spriteId;
            YoYoAgent.sendEventWithPairs(eventType,
                    "stickerid", "" + item.ttieId,
                    "group", "" + item.groupId,
                    "share_channel", channelDest);
        }
    }
}
