/*
 * Builds the paths of three account JSON files under the app's shared directory, creating that
 * directory if it is missing. Each getter calls initPaths while baseDir is not yet valid, so all
 * three paths are set together before any of them is returned.
 */
package caldaren.vilo.im.thirdpartymodule.accountcache;

import caldaren.vilo.core.app.AppDirectory;

import caldaren.vilo.im.util.CommonUtil;

import re.vilo.framework.utils.FileUtils;

public class AccountFiles {
    private static String baseDir = null;
    private static String weixinAccountPath = null;
    private static String weiboAccountPath = null;
    private static String qqAccountPath = null;

    /**
     * Fills baseDir first, because the getters test only baseDir to decide whether the paths still
     * need building.
     */
    private static void initPaths() {
        baseDir = AppDirectory.getSharePath();

        // The directory is created here, so a caller that gets a path back can write the file
        // straight away.
        if (!FileUtils.exists(baseDir))
            FileUtils.makeDirs(baseDir);
        weixinAccountPath = baseDir + "/weixin_account.json";
        weiboAccountPath = baseDir + "/weibo_account.json";
        qqAccountPath = baseDir + "/qq_account.json";
    }

    public static String getWeixinAccountPath() {
        if (!CommonUtil.isValid(baseDir)) {
            initPaths();
        }
        return weixinAccountPath;
    }

    public static String getWeiboAccountPath() {
        if (!CommonUtil.isValid(baseDir)) {
            initPaths();
        }
        return weiboAccountPath;
    }

    public static String getQqAccountPath() {
        if (!CommonUtil.isValid(baseDir)) {
            initPaths();
        }
        return qqAccountPath;
    }
}
