/*
 * Holds one group's server fields, with JSON snapshotting for the database, locale-aware naming
 * and CDN-resolved image addresses. getItemGroupContentForDB serializes the whole object with the
 * shared Gson from TietieJsonParser and caches the text in mItemGroupContent, which
 * getItemGroupContent then returns. getGroupName, getGroupCover, getGroupTopImage and
 * getGroupColor derive display values from the raw fields rather than returning them as stored.
 * Identity is the group id alone: equals and hashCode both use group_id, so valueCopy can refresh
 * a matching group without changing how it sits in a set or map.
 */
package caldaren.vilo.im.tietiedatamodule.db.bean;

import android.support.annotation.Keep;
import android.text.TextUtils;

import caldaren.vilo.core.app.AppConfig;
import caldaren.vilo.im.tietiedatamodule.manager.TietieJsonParser;
import caldaren.vilo.im.util.CommonUtil;

import java.util.List;

@Keep
public class TietieGroup extends TietieBaseBean {
    private static final String TAG = "TietieGroup";
    public static final int ID_COLLECT = 1;
    public static final int ID_NO_FILTER = 0;
    public static final int ID_SHOP = 2;
    public static final int RINGINAL_GROUP = 17096;

    private int group_id;
    private int group_type;
    private int group_seq;
    private String group_name;
    private String group_author;
    private String group_color;
    private String group_desc;
    private String group_cover;
    private String group_top_image;
    private String group_price;
    private String group_downloaded_status;
    /**
     * Only the value 2 makes isAutoDownload return true; any other number, including the default
     * 0, reads as false.
     */
    private int group_auto_download;
    private String group_expires;
    /**
     * isCameraFacingFront looks in this list for the string "30"; it is null until set or filled
     * by deserialization.
     */
    private List<String> group_status;
    private int group_version;
    /**
     * Localized names consulted by getGroupName; whenever the chosen one is empty, group_name is
     * used instead.
     */
    private String l_id_group_name;
    private String l_zh_group_name;
    private String l_zhCHT_group_name;


    /**
     * Holds the last JSON produced by getItemGroupContentForDB or passed to setItemGroupContent,
     * and starts out empty.
     */
    @re.vilo.framework.annotation.Exclude
    private String mItemGroupContent = "";

    /**
     * 标记是否为服务器存在。
     */
    @re.vilo.framework.annotation.Exclude
    public boolean isExistServer = false;
    public TietieGroup() {
    }

    /**
     * Sets only group_type, so group_id stays 0 and equals matches any other TietieGroup whose id
     * is also 0.
     */
    public TietieGroup(int titleType) {
        setGroup_type(titleType);
    }

    /**
     * @return mItemGroupContent
     */
    public String getItemGroupContent() {
        return mItemGroupContent;
    }


    /**
     * 将本对象序列化为json，保存到mItemGroupContent
     *
     * @return json string
     */
    public String getItemGroupContentForDB() {
        // Overwrites mItemGroupContent as a side effect of serializing, so a later
        // getItemGroupContent returns this snapshot; call it again after changing fields to
        // refresh the text.
        mItemGroupContent = TietieJsonParser.getInstance().getGson().toJson(this);
        return mItemGroupContent;
    }

    /**
     * @param mStatisticsContent String
     */
    public void setItemGroupContent(String mStatisticsContent) {
        this.mItemGroupContent = mStatisticsContent;
    }

    public boolean isAutoDownload() {
        if (2 == group_auto_download) {
            return true;
        }
        return false;
    }


    public void setGroup_id(int value) {
        this.group_id = value;
    }

    public int getGroup_id() {
        return this.group_id;
    }

    public void setGroup_type(int value) {
        this.group_type = value;
    }

    public int getGroup_type() {
        return this.group_type;
    }

    public void setGroup_seq(int value) {
        this.group_seq = value;
    }

    public int getGroup_seq() {
        return this.group_seq;
    }

    public void setGroup_name(String value) {
        this.group_name = value;
    }

    public String getGroup_name() {
        return this.group_name;
    }


    public String getGroupName() {
        // Starts from group_name, picks a localized name by locale code and country, then falls
        // back to group_name if the pick is empty. Example: locale zh, country TW,
        // l_zhCHT_group_name empty and l_zh_group_name "A" gives "A"; locale fr gives group_name.
        String groupName = getGroup_name();
        switch (AppConfig.getLocaleCode()) {
            case "zh":
                // Only country CN takes the simplified field directly, with no traditional
                // fallback; every other zh country prefers l_zhCHT_group_name and drops to
                // l_zh_group_name when that is empty.
                if (AppConfig.getCountry().equals("CN")) {
                    groupName = getL_zh_group_name();
                } else {
                    groupName = getL_zhCHT_group_name();
                    if (TextUtils.isEmpty(groupName)) {
                        groupName = getL_zh_group_name();
                    }
                }
                break;
            // Locale code "in" selects l_id_group_name.
            case "in":
                groupName = getL_id_group_name();
                break;
            default:
                break;
        }
        // Catches null or empty localized names, so a group without translations still shows
        // group_name.
        if (TextUtils.isEmpty(groupName)) {
            groupName = getGroup_name();
        }
        return groupName;
    }

    public void setGroup_author(String value) {
        this.group_author = value;
    }

    public String getGroup_author() {
        return this.group_author;
    }

    public void setGroup_color(String value) {
        this.group_color = value;
    }

    public String getGroup_color() {
        return this.group_color;
    }

    public void setGroup_desc(String value) {
        this.group_desc = value;
    }

    public String getGroup_desc() {
        return this.group_desc;
    }

    public void setGroup_cover(String value) {
        this.group_cover = value;
    }

    public String getGroup_cover() {
        return this.group_cover;
    }

    //获取封面实际地址
    public String getGroupCover() {
        // Unlike getGroup_cover, which returns the stored path, this resolves it through
        // getUrlReal.
        return getUrlReal(this.group_cover);
    }
    public void setGroup_top_image(String value) {
        this.group_top_image = value;
    }

    public String getGroup_top_image() {
        return this.group_top_image;
    }
    //获取顶部图片实际地址
    public String getGroupTopImage() {
        // Same resolution as getGroupCover, applied to group_top_image.
        return getUrlReal(getGroup_top_image());
    }
    public void setGroup_price(String value) {
        this.group_price = value;
    }

    public String getGroup_price() {
        return this.group_price;
    }

    public void setGroup_downloaded_status(String value) {
        this.group_downloaded_status = value;
    }

    public String getGroup_downloaded_status() {
        return this.group_downloaded_status;
    }

    public void setGroup_auto_download(int value) {
        this.group_auto_download = value;
    }

    public int getGroup_auto_download() {
        return this.group_auto_download;
    }

    public void setGroup_expires(String value) {
        this.group_expires = value;
    }

    public String getGroup_expires() {
        return this.group_expires;
    }

    public void setGroup_status(List<String> value) {
        this.group_status = value;
    }

    public List<String> getGroup_status() {
        return this.group_status;
    }

    public void setGroup_version(int value) {
        this.group_version = value;
    }

    public int getGroup_version() {
        return this.group_version;
    }


    public String getGroupColor() {

        // A null or empty color gives the fixed default "#00000000"; a value without a leading
        // hash gains one, e.g. "FF8800" becomes "#FF8800", while "#FF8800" is returned unchanged.
        if (TextUtils.isEmpty(group_color)) {
            return "#00000000";
        } else {
            if (!group_color.startsWith("#")) {
                return "#" + group_color;
            } else {
                return group_color;
            }
        }

    }

    /**
     * Copies only name, version, author, cover, seq and top image from group; id, type, color,
     * description, price, status, localized names, auto-download, expiry and isExistServer keep
     * their current values. A null group leaves this object untouched.
     */
    public void valueCopy(TietieGroup group) {
        if (group != null) {
            this.group_name = group.getGroup_name();
            this.group_version = group.getGroup_version();
            this.group_author = group.getGroup_author();
            this.group_cover = group.getGroup_cover();
            this.group_seq = group.getGroup_seq();
            this.group_top_image = group.getGroup_top_image();
        }
    }

    /**
     * Compact log form with id, type, name, version and auto-download value.
     */
    public String toShortString() {
        return "TietieGroup{" +
                "group_id='" + group_id + '\'' +
                ", group_type='" + group_type + '\'' +
                ", group_name='" + group_name + '\'' +
                ", group_version='" + group_version + '\'' +
                ", group_auto_download='" + group_auto_download;
    }

    @Override
    public String toString() {

        // Log form that adds isExistServer and seq and ends with a newline, so several groups
        // print one per line.
        return "TietieGroup{, isExistServer=" + isExistServer +
                ", group_id=" + group_id +
                ", group_seq=" + group_seq +
                ", group_name='" + group_name + '\'' +
                ", group_version='" + group_version + '\'' +
                '}' + "\n";
    }

    public String toVersionString() {

        // Only id and version, newline-terminated, for logs that list group versions.
        return "TietieGroup{, group_id=" + group_id + ", group_version=" + group_version + '}' + "\n";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (getClass() != obj.getClass()) {
            return false;
        } else {

            // Two groups are equal whenever their ids match, even if names, versions or other
            // fields differ; the getClass check above keeps a subclass instance from equaling a
            // plain TietieGroup.
            return getGroup_id() == ((TietieGroup) obj).getGroup_id();

        }
    }

    @Override
    public int hashCode() {
        // Returns group_id so equal groups hash alike, matching equals, which compares only the
        // id.
        return group_id;
    }


    public String getL_id_group_name() {
        return l_id_group_name;
    }

    public void setL_id_group_name(String l_id_group_name) {
        this.l_id_group_name = l_id_group_name;
    }

    public String getL_zh_group_name() {
        return l_zh_group_name;
    }

    public void setL_zh_group_name(String l_zh_group_name) {
        this.l_zh_group_name = l_zh_group_name;
    }

    public String getL_zhCHT_group_name() {
        return l_zhCHT_group_name;
    }

    public void setL_zhCHT_group_name(String l_zhCHT_group_name) {
        this.l_zhCHT_group_name = l_zhCHT_group_name;
    }

    public boolean isCameraFacingFront() {
        // False when CommonUtil.isValid rejects group_status; otherwise true only if the list
        // holds the exact string "30".
        return CommonUtil.isValid((Object) group_status) && group_status.contains("30");
    }
}
