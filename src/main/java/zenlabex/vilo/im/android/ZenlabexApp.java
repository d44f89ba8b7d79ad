/*
 * Sets up process-wide services at startup and keeps a static handle to itself for the rest of the
 * app. In a ':mini' process, or any process whose name differs from the package name, onCreate
 * stops after base setup. In the main process it fills static build constants, logging, the
 * database, the install type, the HTTP client, the downloader, the image loader and third-party
 * modules, then starts background jobs. The install type comes from comparing the current build
 * code with the one stored in preferences. The class also handles memory-trim callbacks, offers a
 * shutdown path and implements BaseApplication hooks.
 */
package zenlabex.vilo.im.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.support.multidex.MultiDex;

import cartooncam.vilo.im.R;

import caldaren.vilo.core.app.AppDirectory;
import caldaren.vilo.im.cameramodule.CameraConfig;
import caldaren.vilo.im.thirdpartymodule.ads.GoogleAdsConfig;
import caldaren.vilo.im.thirdpartymodule.config.ModuleConfigBuilder;
import caldaren.vilo.im.thirdpartymodule.config.ThirdPartyModule;
import caldaren.vilo.im.tietiedatamodule.manager.TieFilterStoreManager;
import caldaren.vilo.im.util.CommonUtil;
import caldaren.vilo.im.util.NetworkChangeReceiver;

import com.google.android.gms.ads.MobileAds;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.bugly.crashreport.CrashReport;
import com.vallaria.jni.avffmpeg.YoYoAV;
import com.vallaria.yoyosang.common.jni.KernelJni;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import zenlabex.vilo.im.base.album.BuglyHelper;
import zenlabex.vilo.im.base.crash.debug.AppUpdateHelper;
import zenlabex.vilo.im.base.crash.debug.LeakCanaryHelper;
import zenlabex.vilo.im.base.crash.debug.StethoHelper;
import zenlabex.vilo.im.config.ServerConfig;
import zenlabex.vilo.im.scheduler.SchedulerClient;
import zenlabex.vilo.im.database.ZenlabexDatabaseHelper;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import zenlabex.vilo.im.logic.thirdparty.facebook.FacebookShare;
import zenlabex.vilo.im.ui.startguide.base.StartGuidePage;
import zenlabex.vilo.im.ui.startguide.preload.PreLoadTaskController;

import re.vilo.framework.anim.AnimSettings;
import re.vilo.framework.config.FrameworkConfig;
import re.vilo.framework.database.DataBaseManager;
import re.vilo.framework.log.CrashHandler;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.network.NetworkListener;
import re.vilo.framework.network.NetworkManager;
import re.vilo.framework.network.okhttp.OkHttpHolder;
import re.vilo.framework.network.okhttp.interceptor.CommonParamsInterceptor;
import re.vilo.framework.notify.ServiceNotify;
import re.vilo.framework.notify.ServiceNotifyManager;
import re.vilo.framework.ui.AppCacheManager;
import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.utils.BatteryUtil;
import re.vilo.framework.utils.SharedPrefsUtil;

public class ZenlabexApp extends BaseApplication {

    private static String TAG = "ZenlabexApp";
    /**
     * Set by the constructor, so getInstance returns this object once the platform has created the
     * application, and null before that.
     */
    private static ZenlabexApp instance = null;
    /**
     * Holds 0, 1 or 2, as labelled by getInstallTypeName. It is set during onCreate and read by
     * setupRuntime and getInstallTypeCode.
     */
    private static int installType = 0;// 安装类型
    private String dex2Sha1Key = "KEY_DEX2_SHA1";
    private static boolean initialized = false;

    public static ZenlabexApp getInstance() {
        return instance;
    }

    public ZenlabexApp() {
        instance = this;
    }
    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean initialized) {
        ZenlabexApp.initialized = initialized;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both static flags are set before the process check, so they apply in every process,
        // including the ones that skip initialization.
        BaseApplication.isDebug = false;
        KernelJni.enableProxyCdn = false;
        // Two guards: a ':mini' process stops here, and isIgnoreRunApp stops any other process not
        // named exactly after the package.
        if (isMiniProcess()) {
            // 子进程不再执行初始化操作
            Logger2.verbose("ReApp_loadDex", "mini process return");
        } else if (!isIgnoreRunApp()) {
            // The static AppConfig values are filled in before any other module is started.
            configureAppConstants();
            // isDebug is recomputed from the literal version name; setupRuntime uses it to decide
            // whether to install the crash handler.
            isDebug = "1.0.3".contains("debug");
            PreLoadTaskController.launchTime = System.currentTimeMillis();
            YoYoAgent.getInstance();
            AppUpdateHelper.startUpdateCheck();
            LeakCanaryHelper.install(this);
            // 初始化日志模块
            initLogger();
            // 初始化数据库
            initDatabase();
            // 初始化启动参数
            ServerConfig.version = "1.0.3";
            ServerConfig.buildCode = 62001;
            int currBuild = ServerConfig.buildCode;
            // -1 is the default and means no build was ever stored. Equal codes give type 0, a
            // higher current code over a positive stored one gives 2, and a missing one gives 1.
            // In the last two cases local filter statuses are loaded and the current code is
            // saved, so the next start reads 62001 and gets type 0. A stored 0, or a value above
            // the current code, matches no branch and leaves the type unchanged.
            int lastBuild = StartGuidePage.getInt("preference_last_app_build", -1);
            if (currBuild == lastBuild) {
                ZenlabexApp.setInstallType(0);
            } else if (currBuild > lastBuild && lastBuild > 0) {
                TieFilterStoreManager.getInstance().loadLocalStatuses();
                ZenlabexApp.setInstallType(2);
                StartGuidePage.putInt("preference_last_app_build", currBuild);
            } else if (-1 == lastBuild) {
                TieFilterStoreManager.getInstance().loadLocalStatuses();
                ZenlabexApp.setInstallType(1);
                StartGuidePage.putInt("preference_last_app_build", currBuild);
            }
            Map<String, String> ext = new HashMap<String, String>();
            String versionInstallType = getInstallTypeName();
            ext.put("installtype", versionInstallType);
            // Passing true initializes the crash reporter whatever the install type is.
            setupRuntime(true);
            //http请求头里面的版本号
            FrameworkConfig.getInstance().setVersion(ServerConfig.version);
            //统计所使用的版本号
            FrameworkConfig.getInstance().setStatVersion("Android_1.0.3");
            CameraConfig.setMode(1);
            // 初始化UIL
            initImageLoader();
            KernelJni.setConfigureJniEnvironment(this);
            NetworkManager.getInstance().setNetworkListener(new NetworkChangeReceiver());
            initOkHttp();
            SchedulerClient.getInstance().reload();
            // 配置FileDownLoader
            FileDownloader.setupOnApplicationOnCreate(this).connectionCreator(
                    new com.liulishuo.filedownloader.connection.FileDownloadUrlConnection.Creator(new com.liulishuo.filedownloader.connection.FileDownloadUrlConnection.Configuration().connectTimeout(30000).readTimeout(120000).proxy(Proxy.NO_PROXY))
            ).commit();
            increaseHeapSize();
            AnimSettings.enabled = false;
            AnimSettings.interval = 100;
            Logger2.verbose(TAG, "Reapp OnCreate over" );
            //初始化stetho
            StethoHelper.install();
            //电量监听器
            BatteryUtil.getInstance().register();
            //初始化第三方平台分享和统计功能
            initThirdParty();
            //启动后台任务
            PreLoadTaskController.startBackgroundJobs();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Builds the shared OkHttp client with a network logging interceptor at level NONE and an
     * application interceptor built from FrameworkConfig's common params. Timeouts are 15 s to
     * connect and 90 s to read and write. If building throws, a default client is installed
     * instead, so OkHttpHolder holds a client either way.
     */
    private void initOkHttp() {
        try {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(
                    new OkHttpLogger(this));
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient.Builder ocBuilder = new OkHttpClient.Builder();
            ocBuilder = ocBuilder
                    /** 链接超时设置 */
                    .connectTimeout(15000, TimeUnit.MILLISECONDS)
                    /** 读取服务器数据等待超时时间设置 */
                    .readTimeout(90000, TimeUnit.MILLISECONDS)
                    /** 往服务器写入数据时超时时间设置 */
                    .writeTimeout(90000, TimeUnit.MILLISECONDS)
                    .addNetworkInterceptor(interceptor)
                    /** 设置拦截器 */
                    .addInterceptor(new CommonParamsInterceptor(FrameworkConfig.getInstance().getCommonParams()));
            OkHttpHolder.setClient(ocBuilder.build());
        } catch (Exception e) {
            Logger2.logException(TAG, e);
            OkHttpHolder.setClient(new OkHttpClient());
        }
    }


    /**
     * With is_start true the crash reporter is always initialized; with false it is skipped only
     * for a fresh install (type 1). onCreate and MainActivity.onResume both pass true, so this
     * runs on every resume as well as at startup.
     */
    public void setupRuntime(boolean is_start) {
        if (1 != installType || is_start) {
            BuglyHelper.initBugly(this);
        }

        if (isDebug) {
            CrashHandler.install(AppDirectory.getCrashPath(), null);
        }
    }

    /**
     * The log directory is the crash path, but file logging is turned off. The same level 1 is
     * applied to Logger2 and the native AV library, and log output is forwarded to BuglyHelper's
     * listener.
     */
    private void initLogger() {
        Logger2.setLogDir(AppDirectory.getCrashPath());
        if (isDebug) {
        }
        Logger2.setFileLogEnabled(false);
        Logger2.setLogLevel(1);
        YoYoAV.setLogLevel(1);

        Logger2.setListener(BuglyHelper.logger);
    }


    /**
     * Returns true, meaning skip initialization, for any process whose name is not exactly the
     * package name. This includes a null name from a failed lookup.
     */
    private boolean isIgnoreRunApp() {
        String processName = getProcessName(Process.myPid());
        Logger2.verbose(TAG, "processName: " + processName + "  packageName: " + getPackageName() + " ApplicationID:cartooncam.vilo.im");
        if (!"cartooncam.vilo.im".equals(processName)) {
            Logger2.warning(TAG, "[isIgnoreRunApp] ingnore!!! processName: " + processName);
            return true;
        }
        Logger2.warning(TAG, "[isIgnoreRunApp] processName: " + processName + " running");
        return false;
    }

    /**
     * A process counts as mini when its name contains ':mini'; a null name from a failed lookup
     * counts as not mini.
     */
    public boolean isMiniProcess() {
        String curProcessName = getCurrentProcessName(this);
        boolean isMini = curProcessName != null && curProcessName.contains(":mini");
        Logger2.verbose("ReApp_loadDex", "getCurProcessName: " + curProcessName + "   " + isMini);
        if (isMini) {
            Logger2.debug("ReApp_loadDex", ":mini start!");
            return true;
        }
        return false;
    }

    /**
     * Opens the installed APK as a jar and reads the SHA1-Digest attribute of the classes2.dex
     * entry from its manifest. A missing manifest or entry causes a NullPointerException; that and
     * any other failure are logged and give null. The jar is closed in every case.
     */
    private String readDex2Sha1(Context context) {
        String sha1 = null;
        String path = context.getApplicationInfo().sourceDir;
        JarFile jar = null;
        try {
            jar = new JarFile(path);
            Manifest mf = jar.getManifest();
            Map<String, Attributes> mfAttr = mf.getEntries();
            Attributes attr = mfAttr
                    .get(("classes2.dex"));
            sha1 = attr.getValue("SHA1-Digest");
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        } finally {
            if (jar != null) {
                try {
                    jar.close();
                } catch (IOException e) {
                    Logger2.logException(TAG, e);
                }
            }
        }
        return sha1;
    }

    /**
     * Stores the digest, which may be null, under KEY_DEX2_SHA1 in the app's preferences file. The
     * file is opened with MODE_MULTI_PROCESS, and commit writes synchronously before this returns.
     */
    public void saveDex2Sha1(Context context) {
        context.getSharedPreferences(SharedPrefsUtil.getPrefsName(context),
                Context.MODE_MULTI_PROCESS).edit()
                .putString(dex2Sha1Key, readDex2Sha1(context)).commit();
    }

    /**
     * Static variant of the pid scan that takes a context. It returns null when no entry matches
     * or when any exception is thrown, since the empty catch falls through.
     */
    public static String getCurrentProcessName(Context context) {
        try {
            int pid = Process.myPid();
            String processName = null;
            ActivityManager manager = ((ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE));
            for (ActivityManager.RunningAppProcessInfo process : manager
                    .getRunningAppProcesses()) {
                if (process.pid == pid) {
                    processName = process.processName;
                    return processName;
                }
            }
            return processName;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Points the image loader at the images cache directory and turns off its debug logging. It
     * then creates an empty .nomedia file there so media scanners skip the cached images; failure
     * to create it is only logged.
     */
    private void initImageLoader() {
        com.nostra13.universalimageloader.yoyo.ReImageLoader.getInstance().init(getBaseContext(), new File(
                AppDirectory.getImagesCachePath()));
        if (getInstallType() != 0) {
        }
        com.nostra13.universalimageloader.yoyo.utils.DebugLogger.setDebugEnabled(false);
        try {
            new File(AppDirectory.getImagesCachePath(),
                    ".nomedia").createNewFile();
        } catch (IOException e) {
            com.nostra13.universalimageloader.yoyo.utils.DebugLogger.logWarning(TAG,
                    "Can't create .nomedia file in application external cache directory");
        }

    }

    /**
     * The manager is initialized before the helper is registered, and then every table is created
     * on the writable database.
     */
    private void initDatabase() {
        DataBaseManager.getInstance().initDB(this);
        ZenlabexDatabaseHelper zenlabexDatabaseHelper = new ZenlabexDatabaseHelper(this);
        DataBaseManager.getInstance().registerDB(zenlabexDatabaseHelper);
        zenlabexDatabaseHelper.createAllTables(zenlabexDatabaseHelper.getWritableDatabase());
    }

    /**
     * Used by isIgnoreRunApp. Returns null if no running process has the pid or if the lookup
     * throws.
     */
    private String getProcessName(int pid) {
        try {
            ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    @Override
    public int getInstallTypeCode() {
        return getInstallType();
    }

    public static int getInstallType() {
        return installType;
    }

    /**
     * Maps 0, 1 and 2 to the labels for normal start, fresh install and overwrite install; any
     * other value keeps the unknown-type label.
     */
    private static String getInstallTypeName() {
        String name = "未知类型";
        switch (installType) {
            case 0:
                name = "正常启动";
                break;
            case 1:
                name = "全新安装";
                break;
            case 2:
                name = "覆盖安装";
                break;
            default:
                break;
        }
        return name;
    }

    public static void setInstallType(int installType) {
        ZenlabexApp.installType = installType;
    }

    /**
     * Reaches dalvik.system.VMRuntime through reflection: getRuntime is invoked statically, then
     * target heap utilization is set to 0.75 and the minimum heap size to 6 * 1024 * 1024 =
     * 6,291,456 bytes. If the class or a method is absent, the exception is logged and startup
     * continues.
     */
    private void increaseHeapSize() {
        try {
            final Class runtimeClass = Class.forName("dalvik.system.VMRuntime");
            final Object vmRuntime = runtimeClass.getMethod("getRuntime").invoke(runtimeClass);
            if (vmRuntime != null) {
                final Method setTargetHeapUtilization = runtimeClass.getMethod("setTargetHeapUtilization", Float.TYPE);
                setTargetHeapUtilization.invoke(vmRuntime, 0.75f);
                final Method setTargetHeapSize = runtimeClass.getMethod("setMinimumHeapSize", Long.TYPE);
                setTargetHeapSize.invoke(vmRuntime, 6 * 1024 * 1024);
            }
        } catch (Exception e) {
            Logger2.logWithThrowable(TAG, "increateHeapSize error", e);
        }
    }

    @Override
    public void onTerminate() {
        Logger2.error(TAG, "Catch Application onTerminate");
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger2.error(TAG, " onLowMemory ... ");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger2.debug(TAG, " onTrimMemory ... level:" + level);
        // Levels of 60 (TRIM_MEMORY_MODERATE) and above clear the image cache; levels from 40 up
        // to 59 are only logged. For example, TRIM_MEMORY_COMPLETE (80) clears the cache, while
        // TRIM_MEMORY_UI_HIDDEN (20) does neither.
        if (level >= 60 /*TRIM_MEMORY_MODERATE*/) {
            Logger2.error(TAG, "onTrimMemory(), level>=TRIM_MEMORY_MODERATE called");
            com.nostra13.universalimageloader.yoyo.ReImageLoader.getInstance().clearCache();
        } else if (level >= 40 /*TRIM_MEMORY_BACKGROUND*/) {
            Logger2.error(TAG, "onTrimMemory(), level>=TRIM_MEMORY_BACKGROUND called");
        }
    }


    /**
     * Sends the whole task to the background; if that throws, the activity is finished instead.
     */
    public void moveActivityToBack(Activity context) {
        try {
            context.moveTaskToBack(true);
        } catch (Exception e) {
            context.finish();
        }
    }

    /**
     * Shuts down in a fixed order: it reports the kill to the stats agent, clears caches, closes
     * all databases, releases the network receiver and stops the service notifier, then kills its
     * own process. The last log line after killProcess is normally never reached.
     */
    public void sendLogAndExit() {
        Logger2.debug(TAG, "sendLogAndExit start");
        YoYoAgent.onKillProcess(this);
        // 清除程序用到的缓存数据
        AppCacheManager.clear();
        // close db
        DataBaseManager.getInstance().closeAll();

        // 网络关闭
        NetworkListener _networkChangeReceiver = NetworkManager.getInstance()
                .getNetworkListener();
        if (_networkChangeReceiver != null && _networkChangeReceiver instanceof NetworkChangeReceiver) {
            ((NetworkChangeReceiver) _networkChangeReceiver).release();
        }

        // service_notify关闭
        ServiceNotify _serviceNotify = ServiceNotifyManager.getInstance()
                .getServiceNotify();
        if (_serviceNotify != null) {
            _serviceNotify.stop();
        }

        Logger2.verbose(TAG, "killing " + Process.myPid());
        Process.killProcess(Process.myPid());
        Logger2.debug(TAG, "sendLogAndExit over");

    }

    /**
     * Each component the framework registers is passed to the leak watcher.
     */
    @Override
    public void registerComponent(Object componentInstance) {
        LeakCanaryHelper.watch(componentInstance);
    }

    // 初始化 AppConfig 参数
    private void configureAppConstants() {
        // /-------- build型参数 --------
        caldaren.vilo.core.app.AppConfig.enabledFlagA = false;

        // These build values are fixed literals that match ServerConfig.version and buildCode set
        // in onCreate.
        caldaren.vilo.core.app.AppConfig.packageName = "cartooncam.vilo.im";

        caldaren.vilo.core.app.AppConfig.buildType = "release";

        caldaren.vilo.core.app.AppConfig.channel = "googleplay";

        caldaren.vilo.core.app.AppConfig.versionCode = 62001;

        caldaren.vilo.core.app.AppConfig.versionName = "1.0.3";


        // /-------- 通用调试开关 --------
        caldaren.vilo.core.app.AppConfig.debugFlagG = false;

        caldaren.vilo.core.app.AppConfig.debugFlagH = false;

        caldaren.vilo.core.app.AppConfig.debugFlagI = true;

        caldaren.vilo.core.app.AppConfig.debugFlagJ = false;

        caldaren.vilo.core.app.AppConfig.buildVersion = "v3";

        caldaren.vilo.core.app.AppConfig.debugFlagL = false;

        caldaren.vilo.core.app.AppConfig.brand = "Zenlabex";

        caldaren.vilo.core.app.AppConfig.nullLabel = CommonUtil.getChannelName();
    }

    /**
     * Reads each third-party key from manifest meta-data and passes them, with the app name and
     * callbacks, to ThirdPartyModule in one built config. MobileAds is then initialized from that
     * stored config, so setConfig must come first. The Facebook share helper starts with no
     * activity.
     */
    private void initThirdParty() {

        GoogleAdsConfig googleAdsConfig = new GoogleAdsConfig(
                CommonUtil.getMetaData("THIRD_GOOGLE_ADS_KEY"),
                CommonUtil.getMetaData("THIRD_GOOGLE_ADS_BANNER_KEY_EDIT"),
                CommonUtil.getMetaData("THIRD_GOOGLE_ADS_BANNER_KEY_PHOTO"),
                CommonUtil.getMetaData("THIRD_GOOGLE_ADS_BANNER_KEY_LOGIN"),
                CommonUtil.getMetaData("THIRD_GOOGLE_ADS_VIDEO_KEY"),
                CommonUtil.getMetaData("THIRD_GOOGLE_ADS_NATIVE_KEY"),
                CommonUtil.getMetaData("THIRD_GOOGLE_ADS_INTERSTITIAL_KEY"));

        // 初始化thirdparty module
        ThirdPartyModule.setConfig(new ModuleConfigBuilder()
                .setContext(getAppContext())
                .setAppName(getString(R.string.app_name))
                .setQqAppId(CommonUtil.getMetaData("THIRD_QQ_APP_ID"))
                .setWeiboAppKey(CommonUtil.getMetaData("THIRD_WEIBO_APP_KEY"))
                .setWeiboRedirectUrl(CommonUtil.getMetaData("THIRD_WEIBO_REDIRECT_URL"))
                .setWeixinAppId(CommonUtil.getMetaData("THIRD_WEXIN_APP_ID"))
                .setGoogleAdsConfig(googleAdsConfig)
                .setWeixinAppSecret(CommonUtil.getMetaData("THIRD_WEXIN_APP_SECRET"))
                .setDialogCallback(new ToastErrorHandler(this))
                .setShareCallback(new ZenlabexStatsListener(this))
                .setAnalyticsListener(new EventReporter(this))
                .build()
        );
        MobileAds.initialize(this, ThirdPartyModule.getConfig().googleAdsConfig.getGooglePlayAppId());

        FacebookShare.getInstance().setActivity((Activity) null);
    }

    /**
     * Framework hook that turns a key into a data URL through ServerConfig.
     */
    @Override
    public String resolveValue(String key) {
        return ServerConfig.buildDataUrl(key);
    }

    @Override
    public void reportException(Throwable e) {
        CrashReport.postCatchedException(e);
    }

    /**
     * Returns the GL texture view of the activity currently set on FragmentRouter, so MainActivity
     * must already have registered itself there.
     */
    @Override
    public Object getServiceProvider() {
        return FragmentRouter.getActivity().getGlTextureView();
    }
}
