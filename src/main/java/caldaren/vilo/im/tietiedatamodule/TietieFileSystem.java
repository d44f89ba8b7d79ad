/*
 * Builds the sticker service URLs and local storage paths for one shared instance, reached through
 * getInstance and created by TietieFileSystemHolder. The constructor runs init, which picks a base
 * URL from the themed-build and debug flags in AppConfig, derives the version-check, version JSON
 * and groups URLs from it, and creates the storage directories under AppDirectory's store path.
 * withJsonSuffix applies the same debug and data-file suffix rules to remote JSON URLs and local
 * item paths. copyItemResFromAssets copies an item's bundled images from the app assets into that
 * item's directory and records success in the item's status.
 */
package caldaren.vilo.im.tietiedatamodule;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.util.CommonUtil;
import caldaren.vilo.core.app.AppConfig;
import caldaren.vilo.core.app.AppDirectory;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.utils.FileUtil;

public class TietieFileSystem {

    private String versionJsonUrl;
    private String checkVersionUrl;
    /**
     * Assigned only by init; every remote URL in this class is built on it.
     */
    public String baseUrl;

    private String groupsUrl;

    /**
     * init appends the data-file suffix to this name when debugFlagI is set.
     */
    private String tempGroupsFileName = "temp_groups.json";

    public final static String rootDir = AppDirectory.getStorePath();

    /**
     * The subdirectory constants end with a slash, so file names are appended to them directly.
     */
    public final static String imagesDir = rootDir + "/images/";

    public final static String soundDir = rootDir + "/sound/";

    public final static String itemsDir = rootDir + "/items/";

    public final static String downloadDir = rootDir + "/download/";

    /**
     * Set only once every directory exists; until then another init call recomputes the URLs and
     * retries the directories.
     */
    private boolean initialized = false;

    public final static TietieFileSystem getInstance() {
        return TietieFileSystemHolder.instance;
    }

    TietieFileSystem() {
        this.init();
    }

    /**
     * Lets getItemDir ensure itemsDir at most once per process, independently of init.
     */
    private static boolean dirsCreated = false;

    public void init() {

        if (initialized == false) {
            String pathSplit = AppConfig.getThemePath();

            Logger2.debug("TietieFileSystem", "devx pathSplit------" + pathSplit);

            // Themed builds insert the theme path segment ahead of the build version; all four
            // variants end in the platform folder.
            if (AppConfig.isThemedBuild()) {

                if (AppConfig.debugFlagJ) {
                    baseUrl = "http://datatest.stickers-a.example/sticker/" + pathSplit + "/" + AppConfig.buildVersion + "/android/";
                } else {
                    baseUrl = "http://data.stickers-a.example/sticker/" + pathSplit + "/" + AppConfig.buildVersion + "/android/";
                }
            } else {
                if (AppConfig.debugFlagJ) {
                    baseUrl = "http://data.stickertest.stickers-b.example/" + AppConfig.buildVersion + "/android/";
                } else {
                    baseUrl = "http://data.sticker.stickers-b.example/" + AppConfig.buildVersion + "/android/";
                }
            }

            // debugFlagH picks the debug variants of both the version-check page and the version
            // JSON.
            if (AppConfig.debugFlagH) {
                checkVersionUrl = this.baseUrl + "check_data_version_debug.html";
            } else {
                checkVersionUrl = this.baseUrl + "check_data_version.html";
            }

            if (AppConfig.debugFlagH) {
                versionJsonUrl = this.baseUrl + "check_version_debug.json";
            } else {
                versionJsonUrl = this.baseUrl + "check_version.json";
            }

            if (AppConfig.debugFlagI) {
                tempGroupsFileName = "temp_groups.json" + ".zdat";
            }

            groupsUrl = baseUrl + "groups";
            // Example: with debugFlagH and debugFlagI set, baseUrl + "groups" becomes baseUrl +
            // "groups_debug.json.zdat".
            groupsUrl = withJsonSuffix(groupsUrl);

            // The chain stops at the first directory that cannot be ensured, so later directories
            // are not attempted in that call.
            boolean createSuccess = FileUtil.ensureDir(rootDir) && FileUtil.ensureDir(imagesDir) && FileUtil.ensureDir(soundDir) && FileUtil.ensureDir(itemsDir) && FileUtil.ensureDir(downloadDir);
            if (createSuccess) {
                initialized = true;
            } else {
                Logger2.error("TietieFileSystem", "createDirectoryAtPath error");
            }

        }

    }

    public String getCheckVersionUrl() {
        return checkVersionUrl;
    }

    public String getGroupsUrl() {
        return groupsUrl;
    }

    /**
     * Example: id 12 with no debug flag set gives baseUrl + "items/12.json".
     */
    public String getItemUrl(int id) {
        return withJsonSuffix(baseUrl + "items/" + id);
    }

    /**
     * These paths are relative to the app's assets root, not to the storage directory.
     */
    public String getItemJsonPath(int id) {
        return "assets_resources/items/" + id + ".json";
    }

    public String getGroupCoverPath(int id) {
        return "assets_resources/images/group_cover_" + id + ".png";
    }

    public String getItemCoverPath(int id) {
        return "assets_resources/images/item_cover_" + id + ".png";
    }

    public String getTempGroupsPath() {
        return downloadDir + tempGroupsFileName;
    }

    public String getEffectToIdPath() {
        return "assets_resources/effect_to_id.json";
    }

    public String getEffectToIdTestPath() {
        return "assets_resources/effect_to_id_test.json";
    }

    public String getItemPath(int item_id, int version) {
        return getItemPath(item_id, "" + version);

    }

    /**
     * Example: item 12 and version "3" give itemsDir + "12_3.json" when no debug flag is set.
     */
    public String getItemPath(int item_id, String version) {
        return withJsonSuffix(itemsDir + buildItemKey(item_id, version));
    }

    public String buildItemKey(int itemId, String version) {
        return itemId + "_" + version;

    }

    public String getVersionUrl() {
        // The current time in milliseconds as a query value makes each call return a distinct URL.
        String url = versionJsonUrl + "?time=" + System.currentTimeMillis();
        return url;
    }

    private String withJsonSuffix(String path) {
        String result = "";
        if (AppConfig.debugFlagH) {
            result = path + "_debug.json";
        } else {
            result = path + ".json";
        }

        if (AppConfig.debugFlagI) {
            result = result + ".zdat";
        }

        return result;
    }


    /**
     * Takes the first run of characters free of slashes and backslashes that ends in .zip and
     * places it in the download directory; a url ending in /pack/a.zip gives getDownloadDir() +
     * "/a.zip". Returns null for an invalid url or when nothing matches.
     */
    public static String getZipPath(String url){
        String zipPath = null;

        if(CommonUtil.isValid((Object) url)){
            String pattern = "([^\\\\/]+\\.zip)";

            // 创建 Pattern 对象
            Pattern r = Pattern.compile(pattern);

            // 现在创建 matcher 对象
            Matcher m = r.matcher(url);
            if (m.find( )) {
               String name = m.group(1);
                zipPath = getDownloadDir() + "/"+name;
            }
        }
        return zipPath;
    }

    /**
     * 所有下载资源的根目录
     */
    public static String getDownloadDir() {
        // Ensures the directory on every call before returning it.
        FileUtil.ensureDir(downloadDir);
        return downloadDir;
    }

    public static String getItemDir(int itemId, long version) {
        if (dirsCreated == false) {
            FileUtil.ensureDir(itemsDir);
            dirsCreated = true;
        }
        // Example: item 7 gives itemsDir + "item_7".
        return itemsDir+"item_"+itemId;
    }

    /**
     * Returns early when isSaveAsset is already 1. images and item_images are read in parallel,
     * the asset path and the destination name at the same index, so item_images needs at least as
     * many entries. isSaveAsset becomes 1 only if the last copy succeeds and none before it
     * failed: with three images and a failure on the second, the third still copies but the flag
     * stays unchanged. mDownLoadSeq takes the current time after each successful copy.
     */
    public static void copyItemResFromAssets(TieTieItem2 item) {
        Logger2.verbose("TietieFileSystem", "copyItemResFromAssetsToSDCard start,  itemid: "+item.getItem_id());
        if (item.getTietieItemStatus().isSaveAsset == 1) {
            Logger2.warning("TietieFileSystem", "isSaveAsset == TietieConstant.NO_ASSET");
            return;
        }

        List<String> imagePaths = item.getImages();
        String dest = getItemDir(item.getItem_id(), item.getItem_version());
        FileUtil.mkdirs(dest+"/images/");
        List<String> names = item.getItem_images();

        boolean allCopied = true;
        for (int i = 0; i < imagePaths.size(); i++) {
            String filePath = dest + File.separator + names.get(i);
            Logger2.verbose("TietieFileSystem", " itemDir: "+dest +"\nsrcPath: "+imagePaths.get(i)+"\n   despath: "+filePath);
            try {
                FileUtil.copyToFile(BaseApplication.getAppContext().getAssets().open(imagePaths.get(i)), new File
                        (filePath));
                if (allCopied && i == imagePaths.size() - 1) {
                    item.getTietieItemStatus().isSaveAsset = 1;
                }
                item.getTietieItemStatus().mDownLoadSeq = System.currentTimeMillis();
            } catch (Exception e) {
                allCopied = false;
                Logger2.error("TietieFileSystem", "copyItemResFromAssetsToSDCard error");
            }
        }
    }
}
