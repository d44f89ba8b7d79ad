/*
 * Parses the splash ad section of the version-check JSON, stores it per language on disk, and
 * keeps each ad's zip downloaded and unpacked so its images can be shown. parseJson fills the
 * version and fields, then updateCache compares that version with the saved config. On a match it
 * repairs downloads and unpacking for the saved models; otherwise it clears old zips, writes
 * itself as the new config and downloads every model. As a DownloadCallback it receives finished
 * models in onCompleted, unpacks them and rewrites the config. getSplashPageInfo reads the saved
 * config back and picks the ad active now, or returns null.
 */
package zenlabex.vilo.im.logic.startguide;

import android.text.TextUtils;

import caldaren.vilo.core.app.AppConfig;
import caldaren.vilo.core.app.AppDirectory;
import caldaren.vilo.im.tietiedatamodule.download.TieException;
import caldaren.vilo.im.util.CommonUtil;

import com.google.gson.Gson;
import com.vallaria.common.util.ObjectSerializer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zenlabex.vilo.im.config.ServerConfig;

import re.vilo.framework.config.FeatureConfig;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.FileUtils;
import re.vilo.framework.utils.SystemInfoUtils;
import re.vilo.framework.utils.ZipExtractor;
import re.vilo.framework.utils.thread.task.TaskExecutor;

/**
 * 广告缓存Json
 */
public class SplashPageInfo implements Serializable, DownloadCallback {

    private static final long serialVersionUID = 4123123L;
    private static String TAG = "SplashPageInfo";

    /**
     * Root of all splash files under the app store directory, ending in a separator; every path
     * below is built from it.
     */
    private static final String SPLASH_PATH_NAME = AppDirectory.getStorePath() + File.separator + "splash" + File.separator;
    /**
     * These paths are transient, so Java serialization leaves them out. The constructor finishes
     * them with the language: locale en gives splash/splashpageinfo.cfg_en, splash/pic_en/ and
     * splash/zip_en/. The temp unzip directory is shared by all languages.
     */
    private transient String mInfoConfigPath = SPLASH_PATH_NAME + "splashpageinfo.cfg_";
    private transient String mInfoPicSavePath = SPLASH_PATH_NAME + "pic_";
    private transient String mInfoPicTempSavePath = SPLASH_PATH_NAME + "pic_temp"+ File.separator;

    /**
     * Ads parsed from the multi-ad array, latest start first. This list is serialized into the
     * config and updated by onCompleted.
     */
    public ArrayList<ADModel> adModels = new ArrayList<>();

    private transient String mZipPath = SPLASH_PATH_NAME + "zip_";
    /**
     * Splash页面配置信息版本
     */
    private long mAdVersion;
    /**
     * Top-level expiry in epoch seconds, compared with currentTimeMillis / 1000. A value of 0 or a
     * past value makes isExpire return false.
     */
    private long mExpireTime;

    /**
     * 跳转链接
     */
    public String mH5URL;

    /**
     * Taken from the single-ad object. updateCache only logs when it is empty; downloads use each
     * model's own resource_url.
     */
    private String mResourceURL;
    /**
     * Sorted image paths of the chosen ad, filled only by getSplashPageInfo.
     */
    public ArrayList<String> mFileNames;
    // 动画时间长度
    public int mAnimationDuration;
    // 倒计时
    public int mSkipDuration;

    /**
     * Locale code given at construction. It is part of every per-language path, the JSON keys and
     * the log tag.
     */
    private String mCurrLanguage;

    /**
     * Read from the single-ad object, or copied from the chosen model in getSplashPageInfo;
     * skipCount is exposed through getSkipCount.
     */
    private String appVerison;
    private int skipCount;

    /**
     * Only builds paths and creates directories; no config is loaded here. Both the request job
     * and getSplashPageInfo start from a fresh instance made by this constructor.
     */
    SplashPageInfo(String currLanguage) {
        mCurrLanguage = currLanguage;
        mInfoConfigPath = mInfoConfigPath + mCurrLanguage;
        mInfoPicSavePath = mInfoPicSavePath + mCurrLanguage + File.separator;
        mZipPath = mZipPath + mCurrLanguage + File.separator;

        FileUtils.createDir(mZipPath);
        FileUtils.createDir(SPLASH_PATH_NAME);
        FileUtils.createDir(mInfoPicSavePath);
        FileUtils.createDir(mInfoPicTempSavePath);
    }

    /**
     * Includes the language in the tag, e.g. SplashPageInfo_en, so log lines for different locales
     * can be told apart.
     */
    private String getLogTag() {
        return "SplashPageInfo_" + mCurrLanguage;
    }

    private String getConfigPath() {
        return mInfoConfigPath;
    }

    public int getSkipCount() {
        return skipCount;
    }

    private String getPicSavePath() {
        return mInfoPicSavePath;
    }

    /**
     * 广告未过期时返回 true
     */
    private boolean isExpire() {
        // Worked example with times in seconds: now 1000 and mExpireTime 1500 give true. An
        // mExpireTime of 900 or 0 gives false, and the false path logs both values.
        if (System.currentTimeMillis() / 1000L <= mExpireTime
                && mExpireTime > 0) {
            return true;
        }
        Logger2.verbose(getLogTag(), "System.currentTimeMillis()="
                + System.currentTimeMillis() + "mExpireTime=" + mExpireTime
                + "System.currentTimeMillis() > mExpireTime");
        return false;
    }

    private boolean checkExpire(long ms) {
        // Same test as isExpire for a given expire value in epoch seconds: true only when it is
        // positive and not yet passed.
        if (System.currentTimeMillis() / 1000L <= ms && ms > 0) {
            return true;
        }
        Logger2.verbose(getLogTag(), "System.currentTimeMillis()="
                + System.currentTimeMillis() + "expire=" + ms
                + "System.currentTimeMillis() > expire");
        return false;
    }

    /**
     * Synchronized on this instance, while getSplashPageInfo locks the class instead. It must run
     * after parsing, because the version compared with the saved config is the one parseJson
     * stored.
     */
    private synchronized void updateCache() {
        try {
            File file = new File(getConfigPath());
            SplashPageInfo tempPageInfo = null;
            // With no saved config, tempPageInfo stays null and control goes to the full refresh
            // branch.
            if (file.exists()) {
                String jsonString = FileUtils.readFile(file);
                tempPageInfo = (SplashPageInfo) com.vallaria.common.util.ObjectSerializer.deserialize(jsonString);
            }
            // Equal versions mean the saved models, not the just-parsed ones, are checked and
            // repaired. Their downloads still report to this instance, whose onCompleted matches
            // them into adModels by id. A JSON with no version key leaves mAdVersion at 0, which
            // also matches a saved 0.
            if (tempPageInfo != null && tempPageInfo.mAdVersion == mAdVersion) {
                Logger2.verbose(getLogTag(), "don't update splash info");
                if (CommonUtil.isValid((Object) tempPageInfo.adModels)) {
                    for (ADModel model : tempPageInfo.adModels) {
                        if (model == null) {
                            continue;
                        }

                        String resourceURL = ServerConfig.buildDataUrl(model.getResource_url());
                        String zipPath = mZipPath + model.getId() + ".zip";
                        // Any status other than 1, the value onCompleted sets, sends the zip to be
                        // downloaded again.
                        if (model.getDownloadStatus() != 1) {
                            AdDownloader.download(model, resourceURL, zipPath, this);
                        } else {
                            long nowTime = System.currentTimeMillis() / 1000;
                            // The ad is active now, meaning it has started and not expired, so its
                            // images must be unpacked before it can be shown.
                            if (model.getStart_time() <= nowTime && checkExpire(model.getExpire())) {

                                //解压zip包 获取所有的图片地址
                                String uncompressPath = mInfoPicSavePath + model.getId() + File.separator;
                                // An existing image directory counts as done; only a missing one
                                // triggers unpacking.
                                if (!FileUtils.dirExists(uncompressPath)) {
                                    //zip包不存在也在重新下载
                                    if (FileUtils.fileExists(zipPath)) {
                                        if (!FileUtils.dirExists(uncompressPath)) {
                                            FileUtils.createDir(uncompressPath);

                                            // The zip is unpacked into a temp directory and copied
                                            // over only on success, so the image directory only
                                            // ever receives files from a successful unzip.
                                            String srtTempPath = mInfoPicTempSavePath + model.getId() + File.separator;
                                            FileUtils.createDir(srtTempPath);
                                            FileUtils.clearDir(uncompressPath);
                                            FileUtils.clearDir(srtTempPath);

                                            if (ZipExtractor.unzip(zipPath, srtTempPath)) {

                                                // 释放到缓存目录
                                                FileUtils.copyDir(srtTempPath, uncompressPath);
                                                model.setPath(uncompressPath);
                                            } else {
                                                // On failure both the empty image directory and the
                                                // zip are removed. With the zip gone, a later pass
                                                // through this code starts a new download.
                                                new File(uncompressPath).delete();
                                                new File(zipPath).delete();
                                            }
                                        }
                                    } else {
                                        // The status says finished but the zip is gone, so the
                                        // status is reset to 2 and the download restarted.
                                        model.setDownloadStatus(2);
                                        AdDownloader.download(model, resourceURL, zipPath, this);
                                    }
                                }
                            } else if (model.getExpire() > System.currentTimeMillis() / 1000L) {
                                if (!FileUtils.fileExists(zipPath)) {
                                    model.setDownloadStatus(2);
                                    AdDownloader.download(model, resourceURL, zipPath, this);
                                }
                            }
                        }
                    }
                }
            } else {
                // 尝试创建目录
                if (FileUtils.createDir(SPLASH_PATH_NAME)) {
                    // 清除zip目录
                    FileUtils.clearDir(mZipPath);
                    // 写入本地
                    String jsonString = com.vallaria.common.util.ObjectSerializer.serialize(this);
                    // The config is written before any download starts, with every model at status
                    // 2 from parseADMulti. Each completion later rewrites it with that model's new
                    // status and path.
                    FileUtils.writeFile(jsonString, getConfigPath(), false);
                    if (CommonUtil.isValid((Object) adModels)) {
                        for (ADModel model : adModels) {
                            String resourceURL = ServerConfig.buildDataUrl(model.getResource_url());
                            String zipPath = mZipPath + model.getId() + ".zip";

                            model.setDownloadStatus(2);
                            // Each result comes back to onCompleted of this instance, along with
                            // the results of any other download still running, because all
                            // callbacks share one listener list.
                            AdDownloader.download(model, resourceURL, zipPath, this);
                        }
                    }
                }
                // Only logged; an empty single-ad resource URL does not stop the multi-ad
                // downloads.
                if (SystemInfoUtils.isEmpty(mResourceURL)) {
                    Logger2.verbose(getLogTag(), "mResourceURL is empty");
                }
            }
        } catch (Exception e) {
            // An I/O, deserialization or download-start failure ends the update for all remaining
            // models and is only logged.
            Logger2.logException(getLogTag(), e);
        }
    }

    /**
     * Entry point after fetching. Null or empty input leaves the cache untouched. Otherwise the
     * fields are filled and updateCache runs, even when neither version key exists. A JSON error
     * thrown while parsing skips updateCache and is logged.
     */
    final void parseJson(String jsonStr) {
        if (SystemInfoUtils.isEmpty(jsonStr)) {
            Logger2.errorFromCaller("jsonStr is null");
            return;
        }
        try {
            Logger2.error(TAG, "jsonStr: " + jsonStr);
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Language keys win over the generic ones. For locale en it looks for
            // l_en_ad_multi_version, l_en_ad and l_en_ad_multi, and falls back to ad_version, ad
            // and ad_multi only when that version key is absent.
            String multiVersionKey = "l_" + mCurrLanguage + "_ad_multi_version";
            final String singleADKey = "l_" + mCurrLanguage + "_ad";
            final String multiADKey = "l_" + mCurrLanguage + "_ad_multi";
            // isNull is true for a missing key as well as for a JSON null; either one sends
            // parsing to the generic keys.
            if (!jsonObject.isNull(multiVersionKey)) {
                mAdVersion = jsonObject.getLong(multiVersionKey);
                parseInfo(jsonObject, singleADKey);
                parseADMulti(jsonObject, multiADKey);
            } else if (!jsonObject.isNull("ad_version")) {
                mAdVersion = jsonObject.getLong("ad_version");
                parseInfo(jsonObject, "ad");
                parseADMulti(jsonObject, "ad_multi");
            }
            updateCache();
        } catch (Exception e) {
            Logger2.logWithThrowable(getLogTag(), "parse json error", e);
        }
    }

    private void parseADMulti(JSONObject jsonObject, String key) throws JSONException {
        // The list is sorted only when the key exists, latest start first through
        // StartTimeComparator, so getSplashPageInfo later picks the newest active ad.
        if (jsonObject.has(key)) {
            JSONArray array = jsonObject.getJSONArray(key);
            if (CommonUtil.isValid(array)) {
                for (int i = 0; i < array.length(); i++) {
                    // A non-object element or a Gson parse failure throws, which aborts the whole
                    // parse in parseJson.
                    JSONObject object = array.getJSONObject(i);
                    if (null != object) {
                        ADModel model = new Gson().fromJson(object.toString(), ADModel.class);
                        if (null != model) {
                            // Every parsed model starts at status 2 and is appended, so repeated
                            // parsing on one instance would add to the list rather than replace
                            // it.
                            model.setDownloadStatus(2);
                            adModels.add(model);
                        }
                    }
                }
            }
            // 按照开始时间倒序排列
            Collections.sort(adModels, new StartTimeComparator(this));
        }
    }

    /**
     * Returns every entry in the directory, files and subdirectories alike, as full paths sorted
     * as strings, so 10.png sorts before 2.png. A missing directory makes listFiles return null,
     * which gives an empty list.
     */
    public static ArrayList<String> getPicFiles(String dirPath) {
        File folder = new File(dirPath);
        File[] files = folder.listFiles();
        ArrayList<String> result = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                result.add(file.getPath());
            }

            Collections.sort(result);
        }
        return result;
    }

    public String getAppVerison() {
        return appVerison;
    }

    /**
     * Reads the same fields as parseInfo from every object in an array, so when several entries
     * carry a field the last one wins. app_version and skip_count are not read here, and a
     * non-object element throws JSONException.
     */
    private void parseArrayInfo(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject.has(key)) {
            JSONArray array = jsonObject.getJSONArray(key);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject adObject = array.getJSONObject(i);
                    if ((!adObject.isNull("expire"))) {
                        mExpireTime = adObject.getLong("expire");
                    }
                    if (!adObject.isNull("url")) {
                        mH5URL = adObject.getString("url");
                    }
                    if (!adObject.isNull("resource_url")) {
                        mResourceURL = adObject.getString("resource_url");
                    }
                    if (!adObject.isNull("animation_duration")) {
                        mAnimationDuration = adObject.getInt("animation_duration");
                    }
                    if (!adObject.isNull("duration")) {
                        mSkipDuration = adObject.getInt("duration");
                    }
                }
            }

        }
    }

    /**
     * optJSONObject returns null when the value is not an object, so such a key is skipped without
     * error. Only keys that are present and non-null overwrite fields; the rest keep their earlier
     * values.
     */
    private void parseInfo(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject.has(key)) {
            JSONObject adObject = jsonObject.optJSONObject(key);
            if (adObject != null) {
                if ((!adObject.isNull("expire")))
                    mExpireTime = adObject.getLong("expire");
                if (!adObject.isNull("url"))
                    mH5URL = adObject.getString("url");
                if (!adObject.isNull("resource_url"))
                    mResourceURL = adObject.getString("resource_url");
                if (!adObject.isNull("animation_duration"))
                    mAnimationDuration = adObject.getInt("animation_duration");
                if (!adObject.isNull("duration"))
                    mSkipDuration = adObject.getInt("duration");
                if (!adObject.isNull("app_version"))
                    appVerison = adObject.getString("app_version");
                if (!adObject.isNull("skip_count"))
                    skipCount = adObject.getInt("skip_count");
            }
        }
    }   @Override
    public String toString() {
        // Leaves out adModels, appVerison and skipCount.
        return "SplashPageInfo{" +
                "mAdVersion=" + mAdVersion +
                ", mExpireTime=" + mExpireTime +
                ", mH5URL='" + mH5URL + '\'' +
                ", mResourceURL='" + mResourceURL + '\'' +
                ", mFileNames=" + mFileNames +
                ", mAnimationDuration=" + mAnimationDuration +
                ", mSkipDuration=" + mSkipDuration +
                ", mCurrLanguage='" + mCurrLanguage + '\'' +
                '}';
    }

    /**
     * Instance version of getPicFiles with the same result.
     */
    private ArrayList<String> getPicFilesPath(String dirPath) {
        File folder = new File(dirPath);
        File[] files = folder.listFiles();
        ArrayList<String> result = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                result.add(file.getPath());
            }

            Collections.sort(result);
        }
        return result;
    }

    /**
     * A fresh instance supplies the config path for the current locale and creates its
     * directories. The saved config is returned only if an ad can be shown; every other path,
     * including exceptions, returns null.
     */
    public static synchronized SplashPageInfo getSplashPageInfo() {
        try {
            SplashPageInfo pageInfo = new SplashPageInfo(AppConfig.getLocaleCode());
            String configPath = pageInfo.getConfigPath();
            SplashPageInfo targetPageInfo = null;

            if (FileUtils.fileExists(configPath)) {
                String splashInfo = FileUtils.readFile(new File(configPath));
                targetPageInfo = (SplashPageInfo) ObjectSerializer.deserialize(splashInfo);
            } else {
                return null;
            }

            if (targetPageInfo == null) {
                return null;
            }

            // Models are scanned in saved order, latest start first, and the first with start_time
            // <= now < expire wins. Example at now 1000: a start of 1200 is skipped, while a start
            // of 800 with expire 1500 is chosen.
            if (CommonUtil.isValid((Object) targetPageInfo.adModels)) {
                long id = FeatureConfig.get("splash_id", -1L);
                long nowTime = System.currentTimeMillis() / 1000L;
                for (ADModel model : targetPageInfo.adModels) {
                    if (nowTime >= model.getStart_time()
                            && nowTime < model.getExpire()) {
                        targetPageInfo.mH5URL = model.getUrl();
                        targetPageInfo.mExpireTime = model.getExpire();
                        targetPageInfo.mSkipDuration = model.getDuration();
                        targetPageInfo.mResourceURL = model.getResource_url();
                        targetPageInfo.mAnimationDuration = model.getAnimation_duration();
                        targetPageInfo.appVerison = model.getApp_version();
                        targetPageInfo.skipCount = model.getSkip_count();
                        // Without a recorded path, the default image directory for this language
                        // and id is used.
                        if (TextUtils.isEmpty(model.getPath())) {
                            targetPageInfo.mFileNames = getPicFiles(SPLASH_PATH_NAME + "pic_" + targetPageInfo.mCurrLanguage + File.separator + model.getId());
                        } else {
                            targetPageInfo.mFileNames = getPicFiles(model.getPath());
                        }

                        // A newly chosen ad id is stored as splash_id and resets click_count to 0;
                        // the same id keeps its count. The stored id defaults to -1 when none has
                        // been saved.
                        if (id != model.getId()) {
                            FeatureConfig.set("splash_id", model.getId());
                            FeatureConfig.set("click_count", 0);
                        }
                        break;
                    }
                }
            } else {
                return null;
            }


            // isExpire is true while the expiry is positive and not passed, so this rejects the ad
            // otherwise. When no model matched, these checks run on the values read from the saved
            // config.
            if (!targetPageInfo.isExpire()) {
                return null;
            }
            // With no image files there is nothing to show.
            if (targetPageInfo.mFileNames == null || targetPageInfo.mFileNames.size() <= 0) {
                return null;
            }
            return targetPageInfo;
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
        return null;
    }

    public static void requestSplashPageInfo() {
        // Queues the fetch and parse as a named job on TaskExecutor.
        TaskExecutor.execute(new SplashInfoRequestJob(), "requestSplashPageInfo_job");
    }


    public void onStart() {

    }

    /**
     * Errors are ignored here. The model keeps a status other than 1, so the next updateCache with
     * an unchanged version downloads it again.
     */
    @Override
    public void onError(TieException ex) {

    }

    /**
     * Every registered callback receives every completed model. This one marks the model finished
     * and, if it has not expired, unpacks its zip through the temp directory. A missing zip starts
     * a fresh download. Afterwards the model with the same id in adModels is replaced, unless this
     * exact object is already in the list, and the config rewritten.
     */
    @Override
    public void onCompleted(ADModel model) {
        if (model != null) {

            // The model is marked finished before anything else, so status 1 is saved even for an
            // expired ad or a failed unzip.
            model.setDownloadStatus(1);
            try {
                long nowTime = System.currentTimeMillis() / 1000;
                // Expired models are not unpacked, but they still replace their entry and are
                // saved below.
                if (checkExpire(model.getExpire())) {

                    String uncompressPath = mInfoPicSavePath + model.getId() + File.separator;
                    String zipPath = mZipPath + model.getId() + ".zip";

                    if (FileUtils.fileExists(zipPath)) {

                        String srtTempPath = mInfoPicTempSavePath + model.getId() + File.separator;
                        String srtSavePath = mInfoPicSavePath + model.getId() + File.separator;
                        // The temp and image directories are emptied first so files from an older
                        // zip with the same id do not mix with the new ones. Clearing happens only
                        // when createDir returns true.
                        if (FileUtils.createDir(srtTempPath)) {
                            FileUtils.clearDir(srtTempPath);
                        }

                        if (FileUtils.createDir(srtSavePath)) {
                            FileUtils.clearDir(srtSavePath);
                        }

                        if (ZipExtractor.unzip(zipPath, srtTempPath)) {

                            // 释放到缓存目录
                            FileUtils.copyDir(srtTempPath, srtSavePath);
                            model.setPath(srtSavePath);
                        } else {
                            // On unzip failure the image directory and the zip are deleted and the
                            // model path is not set.
                            new File(srtSavePath).delete();
                            new File(zipPath).delete();
                        }
                    } else {
                        // The download completed but no zip is on disk, so the status goes back to
                        // 2 and the download starts again; when it finishes, this method is called
                        // once more.
                        model.setDownloadStatus(2);
                        String resourceURL = ServerConfig.buildDataUrl(model.getResource_url());
                        AdDownloader.download(model, resourceURL, zipPath, this);
                    }
                }

                // When adModels already contains the model, the changes above are already in the
                // list, so the config is simply rewritten.
                if (adModels.contains(model)) {
                    String jsonString = com.vallaria.common.util.ObjectSerializer.serialize(this);
                    FileUtils.writeFile(jsonString, getConfigPath(), false);
                    return;
                }

                // Otherwise the model came from elsewhere, such as the saved config read in
                // updateCache, and it replaces the entry with the same id. If no entry has that
                // id, nothing is written.
                for (int i = 0; i < adModels.size(); i++) {
                    if (adModels.get(i).getId() == model.getId()) {
                        adModels.set(i, model);
                        // 写入本地
                        String jsonString = com.vallaria.common.util.ObjectSerializer.serialize(this);
                        FileUtils.writeFile(jsonString, getConfigPath(), false);
                        break;
                    }
                }

            } catch (Exception e) {
                // Failures are only logged; the model's status stays 1.
                Logger2.logException(getLogTag(), e);
            }
        }
    }
}
