/*
 * Static helpers used across the app: validity checks against -1, empty values and a marker
 * string, path resolution for the image loader, date and duration formatting, app-wide click
 * throttles, keyboard control, device and build identifiers, manifest metadata, audio duration and
 * version parsing. Most date formatters take epoch seconds and build a new SimpleDateFormat on
 * each call in the default time zone. The throttles and getDeviceId keep state between calls: the
 * throttles in static ClickThrottle instances and the device id in FeatureConfig.
 */
package caldaren.vilo.im.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import caldaren.vilo.core.app.AppConfig;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.temp.AppSettings;

import com.nostra13.universalimageloader.yoyo.core.download.ImageDownloader;
import com.vallaria.common.media.audio.AudioFileInfo;
import com.vallaria.common.buffer.BlockCachedFile;
import com.vallaria.common.buffer.RandomReader;

import java.text.SimpleDateFormat;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import re.vilo.framework.config.FeatureConfig;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.utils.AppContextProvider;
import re.vilo.framework.utils.DensityUtils;
import re.vilo.framework.utils.FileUtils;
import re.vilo.framework.utils.NetworkUtils;
import re.vilo.framework.utils.StorageUtils;
import re.vilo.framework.utils.SystemInfoUtils;
import re.vilo.framework.utils.TimeUtils;

public class CommonUtil {

    /**
     * Each throttle is shared by every caller of its accessor, so a click accepted in one place
     * blocks all the others within the same window.
     */
    private static ClickThrottle clickThrottle1s = new ClickThrottle(1000L);
    private static ClickThrottle clickThrottle2s = new ClickThrottle(2000L);
    private static ClickThrottle clickThrottle300ms = new ClickThrottle(300L);
    private static ClickThrottle clickThrottle100ms = new ClickThrottle(100L);

    private static String CHINESE_PATTERN = "[\\u4e00-\\u9fa5]";

    /**
     * 判断对象是否合法（没有空指针，不为-1）
     */
    public static boolean isValid(Object value) {
        // Null is always invalid; any non-null value of a type not checked below is valid.
        if (value == null) {
            return false;
        }

        boolean isValid = true;
        if (value instanceof Long) {
            int intValue = ((Long) value).intValue();
            isValid = !(intValue == -1);
        } else if (value instanceof Integer) {
            int intValue = ((Integer) value).intValue();
            isValid = !(intValue == -1);
        } else if (value instanceof Float) {
            float floatValue = ((Float) value).floatValue();
            float compare = -1;
            // Floating values count as -1 within 0.00001, so -1.000001 is invalid while -1.0001 is
            // valid.
            isValid = Math.abs(floatValue - compare) > 0.00001;
        } else if (value instanceof Double) {
            double doubleValue = ((Double) value).doubleValue();
            double compare = -1;
            isValid = Math.abs(doubleValue - compare) > 0.00001;
        } else if (value instanceof String) {
            String stringValue = (String) value;
            // This is the same marker string getDeviceId uses as its stored default, so an id that
            // was never set reads as invalid.
            isValid = !(SystemInfoUtils.isEmpty(stringValue) ||
                    stringValue.equalsIgnoreCase("+T-23==53-X7-+YuRG"));
        } else if (value instanceof AbstractCollection) {
            int size = ((AbstractCollection) value).size();
            isValid = !(size == 0);
        }

        return isValid;
    }

    /**
     * 将（本地相对路径、assets路径、url路径、数据库中相对路径）转换为全路径
     */
    public static String toFullPath(String filePath) {
        // Invalid input and anything that already has a scheme, such as an http URL, are returned
        // unchanged.
        if (!isValid(filePath) || filePath.contains("://")) {
            return filePath;
        }
        // Any path with a leading slash is treated as a local absolute path and gets the image
        // loader's file scheme.
        if (filePath.startsWith("/storage") || filePath.startsWith(StorageUtils.getStorageRoot())
                || filePath.startsWith("/")) {
            return ImageDownloader.Scheme.FILE.wrap(filePath);
        } else if (filePath.startsWith("assets_resources")) {
            return ImageDownloader.Scheme.ASSETS.wrap(filePath);
        } else {
            // Other relative paths are joined to the AppSettings description with a slash, so
            // a/b.png becomes description/a/b.png; with no valid description the path is returned
            // as it is.
            String description = AppSettings.getInstance().getDescription();
            if (isValid(description)) {
                return description + "/" + filePath;
            }
        }
        return filePath;
    }

    public static String formatFileTimestamp(long timestampMs) {
        // kk is the hour from 1 to 24; the millisecond timestamp is formatted in the default time
        // zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_kk_mm_ss");
        java.util.Date date = new java.sql.Date(timestampMs);
        return formatter.format(date);
    }

    public static String formatDateSpaced(long tsMs) {
        // Takes milliseconds, like formatFileTimestamp, unlike the second-based formatters below.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy MM dd");
        java.util.Date date = new java.sql.Date(tsMs);
        return formatter.format(date);
    }

    public static String formatDateDotted(long second) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        // Takes epoch seconds, not milliseconds; 0 gives 1970.01.01 in a UTC time zone.
        java.util.Date date = new java.sql.Date(second * 1000);
        return formatter.format(date);
    }

    public static synchronized boolean isClickAllowed1s(){
        return clickThrottle1s.tryPass();
    }

    public static synchronized boolean isClickAllowed2s(){
        return clickThrottle2s.tryPass();
    }

    public static synchronized boolean isClickAllowed300ms() {
        return clickThrottle300ms.tryPass();
    }

    public static float rpxToPx(float rpx) {
        int screenWidth = DensityUtils.getScreenWidth();
        // Scales from a design width of 750 units; on a screen 1080 px wide, 375 rpx gives 540 px.
        return screenWidth * rpx /750;
    }

    public static void hideKeyboard(Context context) {
        // The context is cast to Activity, so any other Context type throws ClassCastException;
        // nothing happens when no view has focus.
        if (context != null && ((Activity) context).getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    ((Activity) context).getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboardIfActive(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide request is sent only when some view is active in the input method.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(EditText etContainer, Context mContext) {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft input first, then asks for it explicitly on the given EditText.
        inputMethodManager.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
        inputMethodManager.showSoftInput(etContainer, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static String formatDuration(long mills) {
        long mHour = 0;
        long mMin = 0;
        long mSecond = 0;

        // Splits the time into whole hours, minutes and seconds and drops the leftover
        // milliseconds; 3,725,999 ms gives 1 h 2 min 5 s and the text 01:02:05.
        mHour = mills / (1000 * 60 * 60);
        mMin = (mills - mHour * 1000 * 60 * 60) / (1000 * 60);
        mSecond = (mills - mHour * 1000 * 60 * 60 - mMin * 1000 * 60) / 1000;

        String strHour = "";
        if (mHour < 10) {
            strHour = "0" + mHour;
        } else {
            strHour = "" + mHour;
        }
        String strSecond = "";
        if (mSecond < 10) {
            strSecond = "0" + mSecond;
        } else {
            strSecond = "" + mSecond;
        }

        String strMin = "";
        if (mMin < 10) {
            strMin = "0" + mMin;
        } else {
            strMin = "" + mMin;
        }

        String strTime = "";

        // The hour part appears only when it is non-zero, so 65,000 ms gives 01:05; 100 hours or
        // more print all their digits.
        if (mHour > 0) {
            strTime = strHour + ":" + strMin + ":" + strSecond;
        } else {
            strTime = strMin + ":" + strSecond;
        }
        return strTime;
    }


    public static String formatHourMinute(long second) {
        // hh is the 12-hour clock with no AM/PM marker, so 13:05 prints as 01:05; formatAmPm
        // supplies the marker.
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm");
        java.util.Date date = new java.sql.Date(second * 1000);
        return formatter.format(date);
    }

    public static String formatHour(long second) {
        SimpleDateFormat formatter = new SimpleDateFormat("hh");
        java.util.Date date = new java.sql.Date(second * 1000);
        return formatter.format(date);
    }

    public static String formatMinute(long second) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm");
        java.util.Date date = new java.sql.Date(second * 1000);
        return formatter.format(date);
    }

    public static String formatAmPm(long second) {
        // The English locale fixes the text of this format and the name-based ones below, such as
        // PM, Jan, Mon and Monday, whatever the device language.
        SimpleDateFormat formatter = new SimpleDateFormat("a", Locale.ENGLISH);
        java.util.Date date = new java.sql.Date(second * 1000);
        return formatter.format(date);
    }

    public static String formatDayOfMonth(long second) {
        // d has no zero padding, so the 5th prints as 5.
        SimpleDateFormat formatter = new SimpleDateFormat("d", Locale.ENGLISH);
        java.util.Date date = new java.sql.Date(second * 1000);
        return formatter.format(date);
    }

    public static String formatMonthShort(long second) {
        SimpleDateFormat formatter = new SimpleDateFormat("MMM", Locale.ENGLISH);
        java.util.Date date = new java.sql.Date(second * 1000);
        return formatter.format(date);
    }

    public static String formatWeekdayFull(long second) {
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        java.util.Date date = new java.sql.Date(second * 1000);
        return formatter.format(date);
    }

    public static String formatWeekdayShort(long second) {
        SimpleDateFormat formatter = new SimpleDateFormat("EEE", Locale.ENGLISH);
        java.util.Date date = new java.sql.Date(second * 1000);
        return formatter.format(date);
    }

    public static void setLtrLayout(View view){
        // Setting the layout direction needs API 17; older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= 17) {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    public static String truncate(String title,int value){
        // Keeps the first value characters, so (abcdef, 3) gives abc; a null title or a negative
        // value throws.
        if(title.length()<=value){
            return title;
        }else {
            return title.substring(0,value);
        }

    }

    public static int getScreenWidth() {
        return DensityUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return DensityUtils.getScreenHeight();
    }

    public static double fahrenheitToCelsius(double temp){
        // 212 gives 100 and 32 gives 0.
        return (temp-32)/1.8;
    }

    /**
     * 获取设备唯一的id,通过有些设备的问题ID为null
     */
    public synchronized static String getDeviceId() {
        // The id is resolved once, stored in FeatureConfig and reused after that; the marker
        // default means nothing has been stored yet. The method is synchronized so two first-time
        // callers cannot store two different random ids.
        String deviceId = FeatureConfig.getString("device_id", "+T-23==53-X7-+YuRG");
        if (!CommonUtil.isValid(deviceId)) {
            // Sources are tried in this order: the telephony id, then ANDROID_ID, then a random
            // UUID. The first valid value is stored, and a denied permission moves on to the next
            // source.
            try {
                deviceId = ((TelephonyManager) BaseApplication.getAppContext()
                        .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (SecurityException e) {
                deviceId = null;
            }
            if (CommonUtil.isValid(deviceId)) {
                FeatureConfig.putString("device_id", deviceId);
            } else {
                deviceId = Settings.Secure.getString(BaseApplication.getAppContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                if (CommonUtil.isValid(deviceId)) {
                    FeatureConfig.putString("device_id", deviceId);
                } else {
                    deviceId = UUID.randomUUID().toString();
                    FeatureConfig.putString("device_id", deviceId);
                }
            }
        }

        return deviceId;
    }

    /**
     * 獲取User Agent信息
     */
    public static String buildUserAgentInfo() {
        // Fields are positional, so adding, removing or reordering one shifts every later field
        // for whoever reads them; any exception leaves the result empty.
        StringBuilder builder = new StringBuilder("");
        String userAgent = "";
        try {
            // pipe-separated app, device and system fields
            userAgent = builder.append(AppConfig.nullLabel)
                    .append("|android." + AppConfig.versionName)
                    .append("|" + SystemInfoUtils.sanitize(Build.PRODUCT))
                    .append("|" + Build.MODEL)
                    .append("|" + Build.VERSION.SDK)
                    .append("|" + Build.VERSION.RELEASE)
                    .append("|" + AppContextProvider.getDisplayInfo())
                    .append("|" + AppContextProvider.getDisplayInfo())
                    .append("|" + AppContextProvider.getRomSize())
                    .append("|" + TimeUtils.getCurrentTime())
                    .append("|" + (TimeUtils.getCurrentTime() - TimeUtils.getUptime()))
                    .append("|" + StorageUtils.getAvailableMemory())
                    .append("|" + StorageUtils.getAvailableDiskSpace())
                    .append("|dontget-robin")
                    .append("|0")
                    .append("|" + DensityUtils.getScreenWidth())
                    .append("|" + DensityUtils.getScreenHeight())
                    .append("|")
                    .append("|")
                    .append("|" + NetworkUtils.getNetworkType()).toString();
        } catch (Exception e) {
            Logger2.logException("CaldaRenUtil", e);
        }
        return userAgent;
    }

    /**
     * 获取manifest的配置
     */
    public static String getMetaData(String key) {
        String value = "";
        try {
            Context context = BaseApplication.getAppContext();
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key or a missing metadata bundle throws an exception that is swallowed, so
            // the empty string is returned.
            value = appInfo.metaData.get(key).toString();
        } catch (Exception e) {
            // ignore that, can't ensure get mein meta in manifest always.
        }
        return value;
    }

    /**
     * 获取channel名字
     */
    public static String getChannelName() {
        try {
            Context context = BaseApplication.getAppContext();
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Returns default_channel when the entry is absent or the lookup fails.
            Object channel = appInfo.metaData.get("UMENG_CHANNEL");
            if (channel != null) {
                return channel.toString();
            }
        } catch (Exception e) {
            Logger2.logException("CaldaRenUtil", e);
        }
        return "default_channel";
    }

    // true when the ringer is in normal mode or the music stream is audible
    public static boolean isSilentMode() {
        AudioManager audio = (AudioManager) BaseApplication.getAppContext()
                .getSystemService(Context.AUDIO_SERVICE);
        boolean ringerNormal = audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        int streamVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        return ringerNormal || streamVolume > 0;
    }

    /**
     * 获取音频文件时长
     */
    public static float getAudioDuration(String audioPath) {
        float duration = 0;

        // Returns 0 for an invalid path, a missing file, audio that AudioFileInfo rejects, or any
        // read error.
        if (isValid(audioPath) && FileUtils.exists(audioPath)) {  // 本地文件
            RandomReader cachedFile = null;
            try {
                cachedFile = new BlockCachedFile(audioPath);
                AudioFileInfo filter = new AudioFileInfo(cachedFile);
                if (filter.isValid()) {
                    duration = filter.getDuration() * 1000;
                }
            } catch (Exception e) {
                Logger2.logException("CaldaRenUtil", e);
            } finally {
                try {
                    // The reader is closed in finally, so the file is released even when parsing
                    // throws.
                    if (cachedFile != null) cachedFile.close();
                } catch (Exception e) {
                    Logger2.logException("CaldaRenUtil", e);
                }
            }
        }

        return duration;
    }

    public static int parseVersionCode(String versionName) {
        int versionCode = 0;
        try {
            String[] mul = versionName.split("\\.");
            // Each dotted part after the first is padded to three digits: 1.2.3 gives 1002003, 1.2
            // gives 1002000 and 7 gives 7.
            if (mul.length == 1) {
                versionCode = Integer.parseInt(versionName);
            } else if (mul.length == 2) {
                String minor = String.format("%03d", Integer.parseInt(mul[1].trim()));
                String version = mul[0].trim() + minor.trim() + "000".trim();
                versionCode = Integer.parseInt(version);
            } else if (mul.length == 3) {
                String minor = String.format("%03d", Integer.parseInt(mul[1].trim()));
                String patch = String.format("%03d", Integer.parseInt(mul[2].trim()));
                String version = mul[0].trim() + minor + patch;
                // Four or more parts, a null or non-numeric input, or a result beyond the int
                // range (a major of 2148 or more) all give 0.
                versionCode = Integer.parseInt(version);
            }
        } catch (Exception e) {
            Logger2.error("CaldaRenUtil", e.getMessage());
        } catch (Throwable e) {
            // ignore that, GC
        }

        return versionCode;
    }

    /**
     * Returns 0 if no item has status 21, 1 if only items with status 21 exist, otherwise 2.
     */
    public static int classifyTieTieItems(List<TieTieItem2> list) {
        List<TieTieItem2> unreadList = new ArrayList<>();
        List<TieTieItem2> readList = new ArrayList<>();
        for (TieTieItem2 item2 : list) {
            // Items whose status contains 21 go to one list and all others to the other; an empty
            // list returns 2, the same as a mixed one.
            if (item2.getItem_status().contains(21)) {
                readList.add(item2);
            } else {
                unreadList.add(item2);
            }
        }
        if (unreadList.size() != 0 && readList.size() == 0) {
            return 0;
        } else if (unreadList.size() == 0 && readList.size() != 0) {
            return 1;
        } else {
            return 2;
        }
    }
}
