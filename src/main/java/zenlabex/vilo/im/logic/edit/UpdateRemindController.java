/*
 * Tracks which sticker groups got updates and which of those the user has seen, storing both as
 * feature-config strings of id:version pairs under update_remind_all and update_had_watched. A
 * lazily created singleton loads both keys into fields at construction, but the public methods
 * re-read the stored strings on each call, merge changes and write them back. Unseen ids are the
 * updated set minus the watched set; set and list membership rely on TietieGroup's equals and
 * hashCode. A separate key holds the last group id.
 */
package zenlabex.vilo.im.logic.edit;

import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.util.CommonUtil;
import re.vilo.framework.prefs.FeatureConfig;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.SystemInfoUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UpdateRemindController {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile UpdateRemindController instance = null;

    /**
     * After construction the methods below only add to these fields; the queries read the stored
     * strings instead.
     */
    private List<TietieGroup> updateGroups = new ArrayList<>();
    private Set<TietieGroup> watchedGroups = new HashSet<>();

    private UpdateRemindController() {
        loadFromPrefs();
    }

    public static UpdateRemindController getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building an instance.
            synchronized (UpdateRemindController.class) {
                if (instance == null) {
                    instance = new UpdateRemindController();
                }
            }
        }
        return instance;
    }

    private void loadFromPrefs() {
        updateGroups = parseGroupList("update_remind_all");
        watchedGroups = parseGroupSet("update_had_watched");
    }

    /**
     * Parses "12:3,15:1" into groups with id 12 version 3 and id 15 version 1; a value
     * CommonUtil.isValid rejects gives an empty list, and a pair without ':' or with a non-number
     * throws.
     */
    private List<TietieGroup> parseGroupList(String key) {
        List<TietieGroup> list = new ArrayList<>();
        List<String> groupPairs = new ArrayList<>();

        String rawValue = FeatureConfig.getString(key);

        if (CommonUtil.isValid(rawValue)) {
            groupPairs = SystemInfoUtils.split(rawValue, ",");
        }

        for (String pair : groupPairs) {
            int index = pair.indexOf(":");
            String idStr = pair.substring(0, index);
            String verStr = pair.substring(index + 1, pair.length());
            int id = Integer.parseInt(idStr);
            int ver = Integer.parseInt(verStr);
            TietieGroup group = new TietieGroup();
            group.setGroup_id(id);
            group.setGroup_version(ver);
            list.add(group);
        }

        return list;
    }

    /**
     * Same parsing as parseGroupList, but groups that are equal under TietieGroup.equals collapse
     * into one.
     */
    private Set<TietieGroup> parseGroupSet(String key) {
        Set<TietieGroup> list = new HashSet<>();
        List<String> groupPairs = new ArrayList<>();

        String rawValue = FeatureConfig.getString(key);

        if (CommonUtil.isValid(rawValue)) {
            groupPairs = SystemInfoUtils.split(rawValue, ",");
        }

        for (String pair : groupPairs) {
            int index = pair.indexOf(":");
            String idStr = pair.substring(0, index);
            String verStr = pair.substring(index + 1, pair.length());
            int id = Integer.parseInt(idStr);
            int ver = Integer.parseInt(verStr);
            TietieGroup group = new TietieGroup();
            group.setGroup_id(id);
            group.setGroup_version(ver);
            list.add(group);
        }

        return list;
    }

    /**
     * @param groups 数据
     * @param key    保存的key
     */
    private void saveGroups(Collection<TietieGroup> groups, String key) {
        Logger2.debug("UpdateRemindController", "trace--" + key + "--" + groups.size());
        // Each group adds "id:version,", so id 12 version 3 and id 15 version 1 store "12:3,15:1,"
        // with a trailing comma; an empty collection stores an empty string.
        String value = "";

        for (TietieGroup group : groups) {
            value += group.getGroup_id() + ":" + group.getGroup_version() + ",";
        }

        FeatureConfig.putString(key, value);
    }

    /**
     * @param key 获取数据的key
     * @return 保存的整数，没有时为-1
     */
    private int readInt(String key) {
        int result = -1;
        String defaultStr = "";
        String ret = FeatureConfig.getStringOrDefault(key, defaultStr);

        // A stored non-numeric value makes parseInt throw NumberFormatException.
        if (ret != null && !"".equals(ret)) {
            result = Integer.parseInt(ret);
        }

        return result;
    }

    /**
     * @param value 存储的值
     * @param key   存储的key
     */
    private void saveInt(int value, String key) {
        String info = value + "";
        FeatureConfig.putString(key, info);
    }

    /**
     * @return 更新过但还没看过的group id集合
     */
    public Set<Integer> getUnwatchedGroupIds() {
        Set<Integer> result = new HashSet<>();
        Set<TietieGroup> finalList;
        // Both keys are read fresh: updated {12:3, 15:1} minus watched {12:3} gives {15}.
        finalList = parseGroupSet("update_remind_all");
        finalList.removeAll(parseGroupSet("update_had_watched"));

        for (TietieGroup group : finalList) {
            result.add(group.getGroup_id());
        }

        Logger2.debug("UpdateRemindController", "trace getAllFilteredGroupIds--" + result.toString());
        return result;
    }

    /**
     * 这里面的value不添加到看过的group中
     *
     * @param value 添加或更新的tieGroup
     */
    public void addUpdatedGroup(TietieGroup value) {
        // Works on the stored lists rather than the fields, then writes both keys back.
        List<TietieGroup> watchedUpdatedGroup = parseGroupList("update_had_watched");
        Set<TietieGroup> allUpdatedGroups = parseGroupSet("update_remind_all");
        Logger2.debug("UpdateRemindController", "trace----watchedUpdatedGroup---" + watchedUpdatedGroup.toString());

        for (int i = 0; i < watchedUpdatedGroup.size(); ++i) {
            // A watched entry with the same id but another version triggers remove(value), which
            // drops the first watched element equal to value under TietieGroup.equals.
            if (value.getGroup_id() == watchedUpdatedGroup.get(i).getGroup_id() && value.getGroup_version() != watchedUpdatedGroup.get(i).getGroup_version()) {
                watchedUpdatedGroup.remove(value);
            }
        }

        if (!allUpdatedGroups.contains(value)) {
            allUpdatedGroups.add(value);
        }

        // Appended even if already present, unlike in addUpdatedGroups.
        updateGroups.add(value);
        Logger2.debug("UpdateRemindController", "trace----watchedUpdatedGroup---" + watchedUpdatedGroup.toString());
        Logger2.debug("UpdateRemindController", "trace----allUpdatedGroup---" + allUpdatedGroups.toString());

        saveGroups(allUpdatedGroups, "update_remind_all");//存储所有更新过的group的id
        saveGroups(watchedUpdatedGroup, "update_had_watched");
    }

    /**
     * 保存更新过的groups
     *
     * @param receivedGroups 更新过的tieGroups
     */
    public void addUpdatedGroups(List<TietieGroup> receivedGroups) {
        // Handles watched entries for each received group, adds groups the stored set lacks, and
        // gives updateGroups only the groups it does not already hold.
        List<TietieGroup> watchedUpdatedGroup = parseGroupList("update_had_watched");

        Set<TietieGroup> allUpdatedGroups = parseGroupSet("update_remind_all");

        for (TietieGroup value : receivedGroups) {
            for (int i = 0; i < watchedUpdatedGroup.size(); ++i) {
                if (value.getGroup_id() == watchedUpdatedGroup.get(i).getGroup_id() && value.getGroup_version() != watchedUpdatedGroup.get(i).getGroup_version()) {
                    watchedUpdatedGroup.remove(value);
                }
            }
        }

        for (TietieGroup group : receivedGroups) {
            if (!allUpdatedGroups.contains(group)) {
                allUpdatedGroups.remove(group);
                allUpdatedGroups.add(group);
            }
        }

        for (int i = 0; i < receivedGroups.size(); ++i) {
            if (!updateGroups.contains(receivedGroups.get(i))) {
                updateGroups.add(receivedGroups.get(i));
            }
        }

        Logger2.debug("UpdateRemindController", "trace addAllUpdateGroups2SP--" + receivedGroups.size());

        saveGroups(allUpdatedGroups, "update_remind_all");
        saveGroups(watchedUpdatedGroup, "update_had_watched");
    }

    /**
     * @param groupId 要保存的最后的group_id
     */
    public void saveLastGroup(int groupId) {
        saveInt(groupId, "update_last_group");
    }

    /**
     * @return 保存的最后的group_id，没有时为-1
     */
    public int getLastGroup() {
        int ret = readInt("update_last_group");
        return ret;
    }

    /**
     * 把看过的group添加到sp中
     *
     * @param group_id 看过的group的id
     */
    public void markGroupWatched(int group_id) {
        List<TietieGroup> allUpdatedGroups = parseGroupList("update_remind_all");
        Set<TietieGroup> watchedUpdatedGroups = parseGroupSet("update_had_watched");
        TietieGroup tieGroup = null;

        // Keeps the last matching group, so with duplicate ids the later stored pair wins; it
        // stays null when the id was never recorded as updated.
        for (TietieGroup g : allUpdatedGroups) {
            tieGroup = (g.getGroup_id() == group_id) ? g : tieGroup;
        }

        // Nothing is written if the group is unknown or already watched.
        if (!watchedUpdatedGroups.contains(tieGroup) && tieGroup != null) {
            watchedUpdatedGroups.add(tieGroup);
            watchedGroups.add(tieGroup);
            Logger2.debug("UpdateRemindController", "trace ---add2WatchedUpdateGroup-原来所有的groups-allUpdatedGroups" + allUpdatedGroups.toString());
            Logger2.debug("UpdateRemindController", "trace----add2WatchedUpdateGroup--把看过的添加到sp中，小红点消失--group_id---" + group_id + "---group---" + tieGroup.toString());
            Logger2.debug("UpdateRemindController", "trace---add2WatchedUpdateGroup  group---处理之后的看过之后的groups--" + watchedUpdatedGroups.toString());
            saveGroups(watchedUpdatedGroups, "update_had_watched");
        }
    }
}
