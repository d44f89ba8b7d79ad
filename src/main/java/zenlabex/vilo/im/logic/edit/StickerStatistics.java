/*
 * Static helpers for the edit screen's analytics and built-in stickers. stickerId and
 * stickerGroupId hold the current sticker, with -1 meaning none, and StickerStatTask reads them.
 * Report methods either queue a background task on TaskExecutor or call
 * QiniuUploadTask2.sendPipStatistics directly. The remaining helpers push a watermark sticker and
 * default text options into GPUImageController.
 */
package zenlabex.vilo.im.logic.edit;

import android.graphics.Bitmap;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.core.CoreComponent;
import caldaren.vilo.im.gpuimagemodule.extern.CropRect;
import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.extern.StickerContent;
import caldaren.vilo.im.gpuimagemodule.extern.StickerPositionState;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import java.util.ArrayList;

import zenlabex.vilo.im.android.ZenlabexApp;
import zenlabex.vilo.im.logic.publish.qiniu.QiniuUploadTask2;
import zenlabex.vilo.im.ui.newplay.NewPlayItemUtils;
import zenlabex.vilo.im.ui.setting.WatermarkSetting;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.BitmapUtil;
import re.vilo.framework.utils.thread.task.TaskExecutor;

public class StickerStatistics {

    public static boolean stickerEnabled = false;
    private static float primaryRatio = 1.0f;
    private static float secondaryRatio = 0.5f;
    /**
     * StickerStatTask sends an extra event for this id only when it is not -1.
     */
    public static int stickerId = -1;
    public static int stickerGroupId = -1;

    /**
     * Starts a new edit session with no sticker set.
     */
    public static void reset() {
        stickerId = -1;
        stickerGroupId = -1;
    }

    public static float getPrimaryRatio() {
        return primaryRatio;
    }

    public static void setPrimaryRatio(float primaryRatio) {
        StickerStatistics.primaryRatio = primaryRatio;
    }

    public static void setSecondaryRatio(float secondaryRatio) {
        StickerStatistics.secondaryRatio = secondaryRatio;
    }

    public static void reportStickerStatistic() {
        // Queues the work on TaskExecutor so the sticker events are sent off the calling thread.
        TaskExecutor.execute(new StickerStatTask(), "sendStickerStatistic");
    }

    /**
     * EditLiveLogic must have a selected item, because it is dereferenced directly. A GIF sends
     * event 21417 with an empty URL; otherwise event 21413 carries mGifUrl. The stickerId
     * parameter hides the static field of the same name.
     */
    public static void reportStickerPublish(String stickerId, String mGifUrl, boolean isGif) {
        TieTieItem2 currentItem = EditLiveLogic.getInstance().getSelectedItem();
        if (isGif){
            QiniuUploadTask2.sendPipStatistics(21417,
                    "",
                    currentItem.getItem_id()+"",
                    currentItem.getGroup_id()+"",
                    stickerId,
                    "",
                    NewPlayItemUtils.getRegionCode());

        }else {
            QiniuUploadTask2.sendPipStatistics(21413,
                    mGifUrl,
                    currentItem.getItem_id()+"",
                    currentItem.getGroup_id()+"",
                    stickerId,
                    "",
                    NewPlayItemUtils.getRegionCode());

        }
    }

    /**
     * Same shape as reportStickerPublish, but uses events 21404 for a GIF and 21213 otherwise.
     */
    public static void reportStickerUse(String stickerId, String mGifUrl, boolean isGif){
        TieTieItem2 currentItem = EditLiveLogic.getInstance().getSelectedItem();
        if (isGif){
            QiniuUploadTask2.sendPipStatistics(21404,
                    "",
                    currentItem.getItem_id()+"",
                    currentItem.getGroup_id()+"",
                    stickerId,
                    "",
                    NewPlayItemUtils.getRegionCode());

        }else {
            QiniuUploadTask2.sendPipStatistics(21213,
                    mGifUrl,
                    currentItem.getItem_id()+"",
                    currentItem.getGroup_id()+"",
                    stickerId,
                    "",
                    NewPlayItemUtils.getRegionCode());

        }

    }

    public static void reportGifOperation(String stickerId, String mGifChannel, boolean mIsLocal){
        // A local save reports event 21835; otherwise event 21836 is reported with the channel.
        if (mIsLocal){
            reportGifSaveLocal(21835);

        }else {
            reportGifShare(21836, mGifChannel);
        }

    }

    public static void reportGifSaveLocal(int eventType) {
        TaskExecutor.execute(new SaveGifStatTask(eventType), "sendGifSaveLocalStatistic:" + eventType);

    }

    public static void reportGifShare(int eventType, String channelDest) {
        TaskExecutor.execute(new ShareGifStatTask(eventType, channelDest), "sendGifShareStatistic:" + eventType);

    }
    
    //==================watermark===================
    public static void addWatermarkSticker() {
        // The watermark item has one frame, with delay 2.0 and sequence index 0, and a box
        // covering the whole unit square from (0,0) to (1,1).
        TieTieItem2 watermark = new TieTieItem2();
        watermark.setGroupType(999);
        watermark.setItem_id(-429);

        ArrayList<Float> delay = new ArrayList<>();
        delay.add(2.0f);
        watermark.setItem_delay_times(delay);

        ArrayList<Integer> seq = new ArrayList<>();
        seq.add(0);
        watermark.setItem_sequence(seq);

        ArrayList<Float> boxs = new ArrayList<>();
        //ltx
        boxs.add(0f);
        //lty
        boxs.add(0f);
        //rbx
        boxs.add(1f);
        //rby
        boxs.add(1f);
        watermark.setItem_box(boxs);

        StickerContent contentS = new StickerContent();
        String markStyle = CoreComponent.getConfig("water_style_black");
        // When the configured style equals the no-watermark style, the watermark is cleared by
        // passing three nulls.
        if (!markStyle.equals(WatermarkSetting.getInstance().noWatermarkStyle)) {
            Bitmap wateBitmap = BitmapUtil.decodeResourceScaled(zenlabex.vilo.im.android.ZenlabexApp.getAppContext().getResources(), R.drawable.watermark);
            if (wateBitmap != null && !wateBitmap.isRecycled()) {
                contentS.setBitmap(wateBitmap);
                int wTail = wateBitmap.getWidth();
                int hTail = wateBitmap.getHeight();
                // The bitmap's size is divided by 750. For example, 300x60 gives tailW 0.4 and
                // tailh 0.08, so trany is 1 - 0.08 = 0.92 and tranx is -1.
                float correct  = 750f;
                float tailh = (float)hTail/correct;
                float tailW = (float)wTail/correct;
                float tranx  = -1.0f;
                float trany  = 1.0f-tailh;

                CropRect rect = new CropRect(tranx,trany,tailW,tailh);
                StickerPositionState state = new StickerPositionState(true,-2,rect,0);
                GPUImageController.setItemWithCallback(watermark, contentS,state);
            } else {
                Logger2.error("EditScenarioManager", "tail bitmap is null or is recycled");
            }
        } else {
            GPUImageController.setItemWithCallback(null, null, null);
        }
    }

    //==================text over===================

    public static void addDefaultTextStickers() {
        // Sets default strings for option slots 3, 7, 12, 13 and 29. Slot 7 is set twice in a row,
        // so what it holds afterwards depends on how setOption handles a second call.
        GPUImageController.setOption(ZenlabexApp.getInstance().getString(R.string.text_sticker_content), 3);
        GPUImageController.setOption(ZenlabexApp.getInstance().getString(R.string.subtitle_tip), 7);
        GPUImageController.setOption(ZenlabexApp.getInstance().getString(R.string.subtitle_tip_english_hint), 7);
        //word card
        GPUImageController.setOption(ZenlabexApp.getInstance().getString(R.string.word_card_default), 13);
        GPUImageController.setOption(ZenlabexApp.getInstance().getString(R.string.word_card_default), 12);
        GPUImageController.setOption(ZenlabexApp.getInstance().getString(R.string.word_card_default), 29);
        
        
    }
    
}
