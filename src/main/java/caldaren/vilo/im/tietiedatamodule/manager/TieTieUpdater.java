/*
 * Compares the server's store version with the locally cached "store_version", downloads the group
 * list and per-group item JSON files, and reconciles server and local group lists. checkUpdate
 * must run first because it sets serverVersion, which downloadGroupsFile and removeFailedGroups
 * append to their URLs as the "v" parameter. Network and parse errors are caught and reported as
 * false, -1 or an empty string rather than thrown. mergeGroups then strips groups that are
 * identical on both sides, leaving only new, changed or server-missing ones.
 */
package caldaren.vilo.im.tietiedatamodule.manager;

import caldaren.vilo.im.tietiedatamodule.TietieFileSystem;
import caldaren.vilo.im.tietiedatamodule.cache.ItemIdCache;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.tietiedatamodule.network.GetCheckVersionWrap;
import caldaren.vilo.im.tietiedatamodule.network.GetTieTieItemJsonDataObject;

import java.util.ArrayList;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.network.http.HttpLoader;
import re.vilo.framework.utils.FileUtils;
import re.vilo.framework.utils.SystemInfoUtils;

public class TieTieUpdater {
    public long serverVersion;

    public long currentVersion;

    public boolean checkUpdate() {
        // With no cached value the local version is 0, and a failed fetch yields -1, so a fetch
        // failure never reports an update (-1 > 0 is false).
        currentVersion = ItemIdCache.getLong("store_version", 0L);
        serverVersion = fetchServerVersion();
        Logger2.v("TieTieUpdate", "mCurrentVersion:" + currentVersion + ", mServerVersion:" + serverVersion);
        return serverVersion > currentVersion;
    }

    /**
     * Walks the list from the last index down, downloading each group's item JSON to a path built
     * from its id and version. It stops at the first failure, removes only that group and returns
     * false. For example, with three groups where index 2 succeeds and index 1 fails, group 1 is
     * removed, group 0 is never tried, and the result is false. An empty list returns true.
     */
    public boolean removeFailedGroups(ArrayList<TietieGroup> groups) {
        boolean flag = true;
        int i = groups.size() - 1;
        do {
            if (i < 0) {
                break;
            }
            TietieGroup group = groups.get(i);
            String path = TietieFileSystem.getInstance().getItemPath(group.getGroup_id(), group.getGroup_version());
            if (!downloadGroupJson(group.getGroup_id(), path, serverVersion)) {
                Logger2.e("TieTieUpdate", "下载group json文件 " + group.getGroup_name() + ":" + group.getGroup_id() + " 失败. 从服务器group列表移除.");
                groups.remove(i);
                flag = false;
                break;
            }
            i--;
        } while (true);
        return flag;
    }

    /**
     * Both lists are walked from the end so removals do not shift indices still to be visited.
     */
    public void mergeGroups(ArrayList<TietieGroup> serverGroups, ArrayList<TietieGroup> localGroups) {
        Logger2.v("TieTieUpdate", "服务器group的 size: " + serverGroups.size() + "  本地group的 size:" + localGroups.size());

        for (int i = serverGroups.size() - 1; i >= 0; i--) {
            int version = serverGroups.get(i).getGroup_version();
            for (int j = localGroups.size() - 1; j >= 0; j--) {
                // A matching id marks the local group as present on the server even when versions
                // differ; in that case scanning continues and both entries stay.
                if ((serverGroups.get(i)).getGroup_id() == localGroups.get(j).getGroup_id()) {
                    (localGroups.get(j)).isExistServer = true;
                    // Same id and version means nothing changed, so both entries are dropped.
                    // Example: server {A v2, B v1} and local {A v1, B v1} leave server {A v2} and
                    // local {A v1}, with local A flagged isExistServer.
                    if (version == (localGroups.get(j)).getGroup_version()) {
                        Logger2.v("TieTieUpdate", "group version和id 相同, 那么数据一起remove:" + (serverGroups.get(i)).getGroup_name() + " id: " + (serverGroups.get(i)).getGroup_id() + " version: " + (serverGroups.get(i)).getGroup_version());
                        localGroups.remove(j);
                        serverGroups.remove(i);
                        // After removing serverGroups[i] this server group is finished; the outer
                        // loop moves on to i-1, which is still valid.
                        break;
                    }
                }
            }
        }
    }

    private long fetchServerVersion() {
        long version = -1L;

        try {
            String url = TietieFileSystem.getInstance().getCheckVersionUrl();
            // Appending the current time makes every version request URL unique.
            url += ("?v=" + System.currentTimeMillis());
            Logger2.d(TAG, "getTieTieCheckDataVersion:" + url);
            GetTieTieItemJsonDataObject object = (GetTieTieItemJsonDataObject) new HttpLoader<>().load(url, new GetTieTieItemJsonDataObject().setUrl(url), TietieTaskManager.retryInterval);
            if (!SystemInfoUtils.isEmpty(object.getPbBuf())) {
                byte[] bytes = object.getBytes(object.getPbBuf());
                if (bytes == null) {
                    // A body that cannot be decoded leaves the version at -1.
                    return version;
                }
                String dataStr = new String(bytes);
                version = SystemInfoUtils.toLong(dataStr);
            }
        } catch (Exception e) {
            Logger2.d(TAG, e);
        }

        return version;
    }

    public boolean downloadGroupsFile(String saveFilePath) {
        try {
            String url = TietieFileSystem.getInstance().getGroupsUrl();
            // The fetched server version is used as the query value, so it is -1 if checkUpdate's
            // fetch failed or checkUpdate was never called and it is still 0.
            url += ("?v=" + serverVersion);
            Logger2.d(TAG, "GroupsJsonFile get:" + url + "  saveFilePath: " + saveFilePath);
            GetTieTieItemJsonDataObject object = (GetTieTieItemJsonDataObject) new HttpLoader<>().load(url, new GetTieTieItemJsonDataObject().setUrl(url), -1L);
            if (!SystemInfoUtils.isEmpty(object.getPbBuf())) {
                byte[] bytes = object.getBytes(object.getPbBuf());
                // Success requires both a decoded body and a completed file write.
                if (bytes == null || !FileUtils.writeBytes(bytes, saveFilePath, false)) {
                    return false;
                }
                return true;
            } else {
                Logger2.e(TAG, "getSrvGroupsJsonFile, String is null,  " + object.getErrorCode() + "   " + object.getErrorDescription());
                return false;
            }
        } catch (Exception e) {
            Logger2.d(TAG, e);
        }
        return false;
    }

    private static final String TAG = "TieTieUpdate";

    /**
     * Static so callers can fetch one group's item file without an updater instance; returns true
     * only when the body is non-empty, decodes, and is written to saveFilePath.
     */
    public static boolean downloadGroupJson(int groupId, String saveFilePath, long version) {
        try {
            String url = TietieFileSystem.getInstance().getItemUrl(groupId) + "?v=" + version;
            Logger2.d(TAG, "url:" + url);
            GetTieTieItemJsonDataObject object = (GetTieTieItemJsonDataObject) new HttpLoader<>().load(url, new GetTieTieItemJsonDataObject().setUrl(url), 3600000L);
            if (!SystemInfoUtils.isEmpty(object.getPbBuf())) {
                byte[] bytes = object.getBytes(object.getPbBuf());
                return bytes != null && FileUtils.writeBytes(bytes, saveFilePath, false);
            }
        } catch (Exception e) {
            Logger2.d(TAG, e);
        }
        return false;
    }

    public static String fetchCheckVersion(boolean isForegound) {
        // Foreground calls pass -2 to the loader instead of the manager's retryInterval.
        int timeOut = isForegound ? -2 : TietieTaskManager.retryInterval;
        String url = TietieFileSystem.getInstance().getVersionUrl();
        GetCheckVersionWrap obj = new GetCheckVersionWrap(url);
        obj = (GetCheckVersionWrap) new HttpLoader<>().load(url, obj, timeOut);
        // An unavailable response yields an empty string, so callers cannot tell failure from an
        // empty body.
        if (obj.isAvailable()) {
            return obj.getPbBuf();
        }
        return "";
    }
}
