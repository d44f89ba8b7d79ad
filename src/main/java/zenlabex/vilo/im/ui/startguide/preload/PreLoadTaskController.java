/*
 * Static startup helpers for the splash phase. startPreload does the foreground setup: a
 * statistics event for install type 1, enabling the push client for carrier type 0, recording the
 * new-or-update mark, starting TietieTaskManager, restarting its initialisation after a language
 * change and requesting splash info. startBackgroundJobs queues LoadTask and EmptyLoadTask on
 * TaskExecutor, and LoadTask in turn calls cleanVideoCache, prepareNPaDataCache and
 * migrateEffectTypeIfNeeded. markInstallType records install flags in CameraStatPrefs and, for
 * install type 0, queues the H5 update check.
 */
package zenlabex.vilo.im.ui.startguide.preload;

import android.content.Context;
import android.view.TextureView;

import caldaren.vilo.core.app.AppConfig;
import caldaren.vilo.im.takevideomodule.draft.DraftManager;
import caldaren.vilo.im.takevideomodule.draft.model.DraftModel;
import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.tietiedatamodule.TietieConstant;
import caldaren.vilo.im.tietiedatamodule.TietieFileSystem;
import caldaren.vilo.im.tietiedatamodule.cache.ItemIdCache;
import caldaren.vilo.im.tietiedatamodule.manager.TietieJsonParser;
import caldaren.vilo.im.tietiedatamodule.manager.TietieTaskManager;
import caldaren.vilo.im.util.CommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zenlabex.vilo.im.android.ZenlabexApp;
import zenlabex.vilo.im.config.ServerConfig;
import zenlabex.vilo.im.logic.push.PushManager;
import zenlabex.vilo.im.logic.startguide.SplashPageInfo;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import zenlabex.vilo.im.statistics.yoyo.YoYoStatisticsCore;
import zenlabex.vilo.im.ui.album.model.LiveItemRecord;
import zenlabex.vilo.im.ui.takephotos.CameraStatPrefs;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.log.TimeLog;
import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.utils.FileUtils;
import re.vilo.framework.utils.thread.pool.TaskExecutor;

public class PreLoadTaskController {
    private static String tag = "PreLoadTaskController";
    public static long launchTime;

    public PreLoadTaskController() {
    }

    public static void startPreload(final Context context, final TextureView textureView) {
        // Every step sits in one try, so an exception stops the remaining steps and is only
        // logged; e.g. a failure in begin() skips the language check and the splash request.
        try {
            final TimeLog trace = new TimeLog(tag, "doLoadUITask");

            if (ZenlabexApp.getInstallType() == 1) {
                Logger2.warning(tag, "initStartVideoView");
                trace.lap("initPrefer");
                YoYoAgent.sendEventWithPairs(21001, "agent", YoYoStatisticsCore.getDeviceId());
            }
            if (ServerConfig.getCarrierType() == 0) {
                PushManager.getInstance(BaseApplication.getAppContext()).getClient().setEnabled(true);
            }
            markUserNewOrUpdate();

            TietieTaskManager.getInstance().begin();
            checkLanguageChange();
            SplashPageInfo.requestSplashPageInfo();
        } catch (Exception e) {
            Logger2.logException(tag, e);
        }
    }

    public static void startBackgroundJobs() {
        // Both jobs are only queued under these names; nothing here waits for them.
        TaskExecutor.execute(new LoadTask(), "doLoadTask_job");
        TaskExecutor.execute(new EmptyLoadTask(), "RunnableMessageLoop_pool_init_job");
    }

    /**
     * Returns before the records are loaded, because LiveItemRecordLoadTask runs asynchronously.
     */
    static void prepareNPaDataCache() {
        TaskExecutor.execute(new LiveItemRecordLoadTask(), "prepareNPaDataCache");
    }

    static void migrateEffectTypeIfNeeded() {
        // The migration runs unless has_updated_effect_type is 1; the default 0 covers a store
        // where the key was never written.
        int hasUpdated = ItemIdCache.getInt("has_updated_effect_type", 0);
        Logger2.debug(tag, "jdoe --hasUpdated--" + hasUpdated);
        if (hasUpdated != 1) {
            updateLiveItemRecords();
        }
    }

    private static void updateLiveItemRecords() {
        // Records are rewritten only when the cache is non-empty and the parsed map passes
        // CommonUtil.isValid.
        Map<Integer, Integer> tt_effectTypeWithitemId = loadItemIdMap();
        Logger2.debugFromCaller("jdoe ---LiveItemRecord.sLiveItemRecordCache.values()--" + LiveItemRecord.sLiveItemRecordCache.values().size());
        if (LiveItemRecord.sLiveItemRecordCache.size() > 0) {
            if (CommonUtil.isValid(tt_effectTypeWithitemId)) {
                for (LiveItemRecord record : LiveItemRecord.sLiveItemRecordCache.values()) {
                    Logger2.debugFromCaller("jdoe z处理之前的record---" + record.toString());
                }
                for (LiveItemRecord recordTemp : LiveItemRecord.sLiveItemRecordCache.values()) {
                    // A record whose filterType has a map entry gets that itemId and is saved;
                    // filterType 0 then gets TietieConstant.defaultId and is saved again,
                    // overriding any map entry for 0. With the map {3 to 120}, filterType 3
                    // becomes itemId 120 and filterType 0 becomes defaultId.
                    if (tt_effectTypeWithitemId.containsKey(recordTemp.model.filterType)) {
                        int itemId = tt_effectTypeWithitemId.get(recordTemp.model.filterType);
                        recordTemp.model.setItemId(itemId);
                        recordTemp.model.saveRecordInfoToDisk();
                    }
                    if (recordTemp.model.filterType == 0) {
                        recordTemp.model.itemId = (TietieConstant.defaultId);
                        recordTemp.model.saveRecordInfoToDisk();
                    }

                    Logger2.debug(tag, "jdoe record2处理之后的--" + recordTemp.model.toString());
                }
            }
        }
    }

    /**
     * Picks the effect-to-id file by ZenlabexApp.testMode and parses it into a filterType -> itemId
     * map.
     */
    private static Map<Integer, Integer> loadItemIdMap() {
        String path;
        // A set AppConfig.debugFlagJ selects the test effect-to-id file; the size log below needs
        // parseStickerMap to return a non-null map.
        if (!caldaren.vilo.core.app.AppConfig.debugFlagJ) {
            path = TietieFileSystem.getInstance().getEffectToIdPath();
        } else {
            path = TietieFileSystem.getInstance().getEffectToIdTestPath();
        }
        Map<Integer, Integer> map = TietieJsonParser.getInstance().parseStickerMap(path);
        Logger2.debug(tag, "jdoe map--" + map.size());
        return map;
    }

    public static void markInstallType() {
        // Case 0 clears is_app_first_run and queues the H5 version check; case 1 sets first run
        // and clears the update flag; case 2 sets only the update flag and leaves is_app_first_run
        // as stored. Any other value changes nothing.
        switch (ZenlabexApp.getInstallType()) {
            case 0:
                CameraStatPrefs.setBoolean("is_app_first_run", false);
                Logger2.info(tag, "YOYO_INSTALL_TYPE_NORMAL");
                startHotVideoH5Update();
                break;
            case 1:
                Logger2.info(tag, "YOYO_INSTALL_TYPE_NEW");
                CameraStatPrefs.setBoolean("is_app_update", false);
                CameraStatPrefs.setBoolean("is_app_first_run", true);
                break;
            case 2:
                Logger2.info(tag, "YOYO_INSTALL_TYPE_UPDATE");
                CameraStatPrefs.setBoolean("is_app_update", true);
                break;
        }
    }

    /**
     * Deletes each entry in the video directory whose name is neither a draft's media name nor one
     * of the two fixed cache names. Matching is by plain file name, and any exception is logged
     * and ends the pass.
     */
    public static void cleanVideoCache() {
        try {
            List<DraftModel> drafts = DraftManager.getInstance().getAllDrafts();
            List<String> useFileName = new ArrayList<>();
            if (drafts != null && drafts.size() > 0) {
                for (int i = 0; i < drafts.size(); i++) {
                    useFileName.add(drafts.get(i).getMediaName());
                }
            }
            // These two names are kept even when there are no drafts.
            useFileName.add("shootcache.yuv");
            useFileName.add("temp_npa");

            String videoDirPath = MediaFileSystem.getVideoDir() + File.separator;
            Logger2.verbose(tag, "videopath :  " + videoDirPath);
            File videoPath = new File(videoDirPath);
            if (videoPath == null) {
                Logger2.error(tag, "videopath == null");
            } else if (videoPath.list() == null) {
                Logger2.error(tag, "videopath.list() == null");
            } else {
                // Walks from the last index down; list() and listFiles() are read again for each
                // entry, and index i must name the same entry in both.
                for (int i = videoPath.list().length - 1; i >= 0; i--) {
                    String filename = videoPath.list()[i];
                    if (useFileName.contains(filename)) {
                        Logger2.verbose(tag, "contains true: " + filename);
                    } else {
                        Logger2.warning(tag, "contains false: " + filename + " fullname: "
                                + videoPath.listFiles()[i].getAbsolutePath());
                        FileUtils.delete(videoPath.listFiles()[i]);
                    }
                }
            }
        } catch (Exception ex) {
            Logger2.logException(tag, ex);
        }
    }

    /**
     * Queues HotVideoH5UpdateTask; markInstallType calls it for install type 0.
     */
    public static void startHotVideoH5Update() {
        TaskExecutor.execute(new HotVideoH5UpdateTask(), "hot_video_h5_update_job");
    }

    private static void checkLanguageChange() {
        String language = AppConfig.getLocaleCode();
        String lastLanguage = CameraStatPrefs.getString("preference_last_language", "");
        Logger2.info(tag, "language_code=" + language + "lastLanguage=" + lastLanguage);
        // An empty stored value means no earlier language, so a first run only records the code; a
        // later launch whose code differs case-insensitively, e.g. en after zh, restarts Tietie
        // initialisation. The current code is stored every time.
        if (!lastLanguage.equalsIgnoreCase("") && !lastLanguage.equalsIgnoreCase(language)) {
            Logger2.info(tag, "update tietie");
            TietieTaskManager.getInstance().startInit();
        }
        CameraStatPrefs.setString("preference_last_language", language);

    }

    private static void markUserNewOrUpdate() {
        // Only an unset mark (0) changes: install type 1 stores 1, type 2 stores 2, and any other
        // type leaves 0 so a later launch can still set it. Once non-zero, the mark stays as it
        // is.
        switch (CameraStatPrefs.getInt("mark_tietie_user_new_or_update", 0)) {
            case 0:
                if (!"1.0.3".equals("1.4.5")) {
                    if (ZenlabexApp.getInstallType() == 1) {
                        CameraStatPrefs.setInt("mark_tietie_user_new_or_update", 1);
                    } else if (ZenlabexApp.getInstallType() == 2) {
                        CameraStatPrefs.setInt("mark_tietie_user_new_or_update", 2);
                    }
                }
            default:
                break;
        }
    }

}
