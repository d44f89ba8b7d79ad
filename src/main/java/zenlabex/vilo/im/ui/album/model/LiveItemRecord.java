/*
 * Caches one NPAVideoDataModel per video path for the whole process. A miss loads the model. If
 * that model is invalid, the method deletes the path's draft and media folder and returns null
 * without caching anything, so a later call for the same path tries again.
 */
package zenlabex.vilo.im.ui.album.model;

import caldaren.vilo.im.takevideomodule.draft.DraftManager;
import caldaren.vilo.im.takevideomodule.draft.model.DraftModel;
import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.takevideomodule.takeNpa.NPAVideoDataModel;
import caldaren.vilo.im.util.CommonUtil;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

import re.vilo.framework.log.Logger2;

public class LiveItemRecord implements Serializable {

    public static ConcurrentHashMap<String, LiveItemRecord> sLiveItemRecordCache = new ConcurrentHashMap<>();
    public NPAVideoDataModel model;

    public static LiveItemRecord getLiveItemRecord(String video_path) {
        LiveItemRecord record = sLiveItemRecordCache.get(video_path);
        if (record == null) {
            Logger2.info("LiveItemRecord", "record is null");
            record = new LiveItemRecord();

            NPAVideoDataModel model = NPAVideoDataModel.GetModel(video_path);
            if (!CommonUtil.isValid(model)) {
                //模型无效时，清理草稿和媒体文件
                DraftModel draftModel = new DraftModel();
                draftModel.setVideoPath(video_path);
                DraftManager.getInstance().removeDraft(draftModel);
                MediaFileSystem.deleteMediaFolder(video_path);
                return null;
            }
            // Only a valid model is cached, so every later call for this path returns the same
            // record.
            record.model = model;
            sLiveItemRecordCache.put(video_path, record);
        }

        return record;
    }
}
