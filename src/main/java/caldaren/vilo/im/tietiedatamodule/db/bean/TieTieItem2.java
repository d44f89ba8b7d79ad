/*
 * Holds one material item record whose server fields come from JSON and which is written back to
 * storage as a Gson string through getItemContenForDB. Local-only state sits alongside those
 * fields: the group type and sequence, the cached JSON text, the download status object and a
 * lazily parsed filter extension config. Display helpers use AppConfig to pick a localized name
 * and to decide whether the item is available in the current country. getRes, checkResOK and
 * checkFilterResOK turn resource name lists into file paths, either under the item's versioned
 * directory or under the asset prefix, and test whether those files exist. valueCopy and
 * valueItemCopy merge another record into this one, and static helpers classify items by group
 * type and unbox lists into primitive arrays.
 */
package caldaren.vilo.im.tietiedatamodule.db.bean;

import android.support.annotation.Keep;
import android.text.TextUtils;

import caldaren.vilo.core.app.AppConfig;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtCfg;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtParser;
import caldaren.vilo.im.tietiedatamodule.TietieConstant;
import caldaren.vilo.im.tietiedatamodule.TietieFileSystem;
import caldaren.vilo.im.tietiedatamodule.manager.TietieJsonParser;
import caldaren.vilo.im.util.CommonUtil;

import com.nostra13.universalimageloader.yoyo.ReImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import re.vilo.framework.annotation.Exclude;
import re.vilo.framework.config.FeatureConfig;
import re.vilo.framework.utils.FileUtils;

/**
 * 贴图数据模型
 */
@Keep public class TieTieItem2 extends TietieBaseBean {

    private final static String TAG = "TieTieItem2";

    /**
     * Selector values passed to getRes and returned by getResType. They choose which name list
     * (images, sounds or fonts) is resolved into file paths.
     */
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_SOUND = 2;
    private static final int TYPE_FONT = 3;

    /**
     * Also serves as the entire hash code, and it is one of the two keys used to build the
     * resource directory.
     */
    private int item_id;                // 贴纸ID
    private int group_id;               // 分组ID

    /**
     * Backs both getItemType/setItemType and getGroupType/setGroupType, so either pair reads and
     * writes the same value. The static classifiers and getResType branch on this value.
     */
    @Exclude
    private int mGroupType;
    @Exclude
    private int mGroupSeq;              // 基础贴图组序号
    /**
     * Starts empty and then holds whichever JSON was last set from storage or produced by
     * getItemContenForDB. getItemConten returns it as is and never re-serializes.
     */
    @Exclude
    private String mItemConten = "";
    private String item_name;           // 贴纸名
    private String l_zh_item_name;      // 贴纸名（zh）
    private String l_id_item_name;      // 贴纸名（indo）
    private String l_zhCHT_item_name;   // 贴纸名（zhCHT）
    private String item_cover;          // 贴纸封面图名称
    private int ext_type; // 分组信息扩展类型
    private String ext; // 分组信息扩展, json
    private Integer item_filter_effect; // 滤镜效果
    private String item_preview_image; // 滤镜使用预览图
    private int item_seq;               // 贴纸序列号
    private int item_filter_filter_type;
    private String item_url;            // 贴纸素材网络地址
    private int item_level_mutex;       // 互斥等级
    private String item_frame;          // 帧序列
    private List<Float> item_delay_times; // 帧序列
    private List<Integer> item_sequence; // 帧序列
    private List<String> item_country;
    /**
     * Combined with item_id to pick the resource directory, so a version change points getRes and
     * checkResOK at a different folder.
     */
    private long item_version;
    /**
     * Stays -1 unless set; this class only reads it through the getter.
     */
    private int origin_group_id = -1; // 本地变量区别是否为置顶group
    private List<Float> item_box;   // 显示区域
    private List<Integer> item_anchor;   // 中心点位于原点的坐标
    private List<Integer> item_bubble_padding;   // 图像边缘与文字边缘的距离[左，上，右，下]； 其中文字框会依据该距离进行扩展以保证文字内容可以显示全
    private List<Float> item_transform;   // 图像变换的文字, 依次为平移(x, y), 缩放(xs, ys), 旋转r
    /**
     * Defaults to 2 when absent from the JSON. getItem_downloaded_status may report a value
     * different from this raw field.
     */
    private int item_downloaded_status = 2;      // 下载状态
    private String item_downloaded_status_pic;      // 下载后显示图片
    private String item_photo;    // 小照片模板
    private double item_def_duration;  // 默认显示时长
    private float item_bubble_scale;  // 气泡文字排版配置
    private List<String> item_font; // 字体文件
    private List<String> item_sound; // 音频文件
    private float item_filter_concentration; // 滤镜浓度
    private String item_text_show_delay; // 文字滚动间隔
    private List<String> item_images; // 短表情, 位置
    private List<Float> item_trace; // 动物尾巴表情
    private int item_text_stroke_width; // 描边宽度
    private int item_auto_download; // 素材是否自动下载, 2-是
    private List<Integer> item_status; // 明确标签类型
    private List<Integer> item_filter_link_groups; // 属于连拍合拍连带
    private Integer item_filter_link_music ; // 属于连拍合拍连带id
    private List<Double> item_size; // 尺寸
    /**
     * Compared against 2 by isHotGroup, the same convention that isAutoDownload applies to
     * item_auto_download.
     */
    private int item_hot_group; // 是否是热门组件
    /* 上面的字段是正常解析回来的数据 上面的数据随着服务端变化而变化 下面的undefined数据是没有的字段 内部自己生成的字段*/
    
    /*Gallery使用*/
    @Exclude
    private TietieItemStatus mTietieItemStatus; // 下载状态
    @Exclude // 子Egg
    private List<String> item_info_images = null;

    public int getItemType() {
        return mGroupType;
    }

    public void setItemType(int type) {
        mGroupType = type;
    }

    public int getGroupSeq() {
        return mGroupSeq;
    }

    public void setGroupSeq(int type) {
        mGroupSeq = type;
    }


    public String getItemConten() {
        return mItemConten;
    }
    /**
     * Serializes this entire object with the shared Gson from TietieJsonParser and caches the text
     * in mItemConten. A later getItemConten therefore sees the same string until setItemConten
     * replaces it.
     */
    public String getItemContenForDB() {
        mItemConten = TietieJsonParser.getInstance().getGson().toJson(this);
        return mItemConten;
    }

    public void setItemConten(String type) {
        mItemConten = type;
    }

    /**
     * Alias of getGroup_id; both pairs read and write group_id.
     */
    public int getGroupID() {
        return group_id;
    }

    public void setGroupID(int id) {
        group_id = id;
    }


    /**
     * True only for the exact value 2. The default 0 (field missing) and any other value mean no.
     */
    public boolean isAutoDownload() {
        return (2 == item_auto_download);
    }
    
    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_name() {
        return item_name;
    }

    /**
     * Picks the name for the current locale: zh with country CN uses l_zh, zh elsewhere uses
     * l_zhCHT (then l_zh if that is empty), "in" uses l_id. Any other locale, or an empty localized name, falls back to
     * item_name.
     */
    public String getItemName(){
        String rtn = getItem_name();
        switch (AppConfig.getLocaleCode()){
            case "zh":
                // The country is compared case-sensitively here, so a country code "cn" takes the
                // traditional-Chinese path. isChannelSupported, by contrast, ignores case.
                if(AppConfig.getCountry().equals("CN")){
                    rtn = getL_zh_item_name();
                }else{
                    rtn = getL_zhCHT_item_name();
                    if(TextUtils.isEmpty(rtn)){
                        rtn = getL_zh_item_name();
                    }
                }
                break;
            case "in":
                rtn = getL_id_item_name();
                break;
        }
        if(TextUtils.isEmpty(rtn)){
            rtn = getItem_name();
        }
        return rtn;
    }

    public int getItem_filter_filter_type() {
        return item_filter_filter_type;
    }

    public void setItem_filter_filter_type(int item_filter_filter_type) {
        this.item_filter_filter_type = item_filter_filter_type;
    }

    public void setItem_cover(String item_cover) {
        this.item_cover = item_cover;
    }

    public String getItem_cover() {
        return item_cover;
    }

    /**
     * Passes the raw cover name through the inherited getUrlReal. getItemCoverLocalPath then looks
     * up this resolved URL in the image loader's cache.
     */
    public String getItemCover() {
        return getUrlReal(getItem_cover());
    }

    /**
     * Asks ReImageLoader for the cached file of the URL built by getItemCover, not of the raw
     * item_cover name.
     */
    public String getItemCoverLocalPath() {
        return ReImageLoader.getInstance().getCachedFilePath(getItemCover());
    }

    public void setItem_level_mutex(int item_level_mutex) {
        this.item_level_mutex = item_level_mutex;
    }

    public int getItem_level_mutex() {
        return item_level_mutex;
    }

    public void setItem_seq(int item_seq) {
        this.item_seq = item_seq;
    }

    public int getItem_seq() {
        return item_seq;
    }

    public void setItem_url(String item_url) {
        this.item_url = item_url;
    }

    public String getItem_url() {
        return item_url;
    }

    public String getItemUrl() {
        return getUrlReal(getItem_url());
    }

    public int getOrigin_group_id() {
        return origin_group_id;
    }

    public void setOrigin_group_id(int origin_group_id) {
        this.origin_group_id = origin_group_id;
    }

    /**
     * An empty or missing country list means the item is available everywhere. Otherwise a
     * case-insensitive match on the current country returns true. In CN nothing else qualifies,
     * while any other country is also accepted when the list carries a NOT_CN entry. Examples:
     * list [NOT_CN] with country US gives true, the same list with CN gives false, and list [ID]
     * with US gives false.
     */
    public boolean isChannelSupported() {
        List<String> country = getItem_country();
        if (country == null || country.size() == 0) {
            return true;
        }
        String local = AppConfig.getCountry();
        // 在海外版,说话的语言为中国的国家,算支持
        if("zh".equalsIgnoreCase(AppConfig.getLocaleCode()) && "CN".equalsIgnoreCase(local)){
            local = "CN";
        }
        for (String code : country) {
            if (local.equalsIgnoreCase(code)) {
                return true;
            }
        }
        if (local.equalsIgnoreCase("cn")) {
            for (String code : country) {
                if (("NOT_" + local).equalsIgnoreCase(code)) {
                    return false;
                }
            }
            return false;
        } else {
            // 如果是国外版本, 但是有中国标记，则也支持
            for (String code : country) {
                if ("NOT_CN".equalsIgnoreCase(code)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setItem_frame(String item_frame) {
        this.item_frame = item_frame;
    }

    public String getItem_frame() {
        return item_frame;
    }

    public void setItem_delay_times(List<Float> item_delay_times) {
        this.item_delay_times = item_delay_times;
    }

    public List<Float> getItem_delay_times() {
        return item_delay_times;
    }

    public void setItem_sequence(List<Integer> item_sequence) {
        this.item_sequence = item_sequence;
    }

    public List<Integer> getItem_sequence() {
        return item_sequence;
    }

    public void setItem_images(List<String> item_images) {
        this.item_images = item_images;
    }

    public List<String> getItem_images() {
        return item_images;
    }

    public void setItem_box(List<Float> item_box) {
        this.item_box = item_box;
    }

    public void setItem_anchor(List<Integer> item_anchor) {
        this.item_anchor = item_anchor;
    }

    public void setItem_bubble_padding(List<Integer> item_bubble_padding) {
        this.item_bubble_padding = item_bubble_padding;
    }

    public void setItem_transform(List<Float> item_transform) {
        this.item_transform = item_transform;
    }

    public List<Float> getItem_box() {
        return item_box;
    }

    public List<Integer> getItem_anchor() {
        return item_anchor;
    }

    public List<Integer> getItem_bubble_padding() {
        return item_bubble_padding;
    }

    public List<Float> getItem_transform() {
        return item_transform;
    }


    public void setItem_sound(List<String> item_sound) {
        this.item_sound = item_sound;
    }

    public List<String> getItem_sound() {
        return item_sound;
    }

    public List<String> getItem_font() {
        return item_font;
    }

    public void setItem_font(List<String> item_font) {
        this.item_font = item_font;
    }

    public List<String> getItem_country() {
        return item_country;
    }

    public void setItem_country(List<String> item_country) {
        this.item_country = item_country;
    }

    public void setItem_downloaded_status(int item_downloaded_status) {
        this.item_downloaded_status = item_downloaded_status;
    }

    /**
     * Reports the stored status, except that a stored 10 is reported as 1 while the PAY_AD feature
     * flag is on. Every other value, including the default 2, passes through unchanged. valueCopy
     * and valueItemCopy copy through this getter, so a 10 copied while the flag is on is stored as
     * 1 in the target.
     */
    public int getItem_downloaded_status() {
        int status = item_downloaded_status;
        switch (status) {
            case 10:
                if (FeatureConfig.isEnabled("PAY_AD")) {
                    status = 1;
                }
                break;
        }
        return status;
    }

    public void setItem_downloaded_status_pic(String item_downloaded_status_pic) {
        this.item_downloaded_status_pic = item_downloaded_status_pic;
    }

    public String getItem_downloaded_status_pic() {
        return item_downloaded_status_pic;
    }

    public void setItem_auto_download(int item_auto_download) {
        this.item_auto_download = item_auto_download;
    }

    public int getItem_auto_download() {
        return item_auto_download;
    }

    public void setItem_text_stroke_width(int item_text_stroke_width) {
        this.item_text_stroke_width = item_text_stroke_width;
    }

    public int getItem_text_stroke_width() {
        return item_text_stroke_width;
    }
    public void setItem_hot_group(int item_hot_group) {
        this.item_hot_group = item_hot_group;
    }

    public int getItem_hot_group() {
        return item_hot_group;
    }

    public boolean isHotGroup(){
        return (2 == item_hot_group);
    }
    
    public void setItem_photo(String item_photo) {
        this.item_photo = item_photo;
    }

    public String getItem_photo() {
        return item_photo;
    }

    public void setItem_filter_effect(Integer item_filter_effect) {
        this.item_filter_effect = item_filter_effect;
    }

    public Integer getItem_filter_effect() {
        return item_filter_effect;
    }

    /**
     * Compares item_id with TietieConstant.defaultId; no other field is consulted.
     */
    public boolean isNormalFilter() {
        return item_id == TietieConstant.defaultId;
    }

    public void setItem_def_duration(double item_def_duration) {
        this.item_def_duration = item_def_duration;
    }

    public double getItem_def_duration() {
        return item_def_duration;
    }

    public void setItem_bubble_scale(float item_bubble_scale) {
        this.item_bubble_scale = item_bubble_scale;
    }

    public float getItem_bubble_scale() {
        return item_bubble_scale;
    }

    public void setItem_filter_concentration(float item_filter_concentration) {
        this.item_filter_concentration = item_filter_concentration;
    }

    public float getItem_filter_concentration() {
        return item_filter_concentration;
    }

    public void setItem_text_show_delay(String item_text_show_delay) {
        this.item_text_show_delay = item_text_show_delay;
    }

    public String getItem_text_show_delay() {
        return item_text_show_delay;
    }

    public void setItem_trace(List<Float> item_trace) {
        this.item_trace = item_trace;
    }

    public List<Float> getItem_trace() {
        return item_trace;
    }

    public void setItem_size(List<Double> item_size) {
        this.item_size = item_size;
    }

    public List<Double> getItem_size() {
        return item_size;
    }

    public void setItem_status(List<Integer> item_status) {
        this.item_status = item_status;
    }

    public List<Integer> getItem_status() {
        return item_status;
    }

    /**
     * The item is editable unless item_status passes CommonUtil.isValid and contains 20. Examples:
     * [13, 20] gives false, while [13] or a list that isValid rejects gives true.
     */
    public boolean isEditable() {
        return !CommonUtil.isValid((Object) item_status) || !item_status.contains(20);
    }

    public void setItem_version(long item_version) {
        this.item_version = item_version;
    }

    public long getItem_version() {
        return item_version;
    }

    public void setGroupType(int type) {
        this.mGroupType = type;
    }

    public int getGroupType() {
        return mGroupType;
    }

    /**
     * Reads the status object directly, so setTietieItemStatus must have been called first;
     * otherwise this throws NullPointerException. isFontDownload and isDownloadOK share this
     * requirement, while isAvailable and getRes check for null.
     */
    public int getDownloadStatus() {
        return mTietieItemStatus.mDownStatus;
    }

    public void setItem_preview_image(String item_preview_image) {
        this.item_preview_image = item_preview_image;
    }

    public String getItem_preview_image() {
        return item_preview_image;
    }

    public String getItemPreviewImage() {
        String rtn = getUrlReal(getItem_preview_image());
        return getUrlReal(rtn);
    }

    /**
     * True when the status reports 1, or when the item lists no font files at all, so an item
     * without fonts counts as ready. Because the status is read first, the status object is
     * required even for items without fonts.
     */
    public boolean isFontDownload(){
        return (getDownloadStatus() == 1)
                || (getItem_font() == null || getItem_font().size() == 0);
    }

    public TietieItemStatus getTietieItemStatus() {
        return mTietieItemStatus;
    }

    public void setTietieItemStatus(TietieItemStatus mTietieItemStatus) {
        this.mTietieItemStatus = mTietieItemStatus;
    }

    public List<String> getImages() {
        return getRes(TYPE_IMAGE);
    }

    public List<String> getFont() {
        return getRes(TYPE_FONT);
    }

    /**
     * getImages and getFont return an empty list when there is nothing to resolve, but this method
     * turns an empty result into null, so its callers must null-check.
     */
    public List<String> getSounds() {
        List<String> rtn = getRes(TYPE_SOUND);
        return rtn.size() <= 0 ? null : rtn;
    }

    /**
     * Builds full paths for the requested name list, in list order. The directory comes from item
     * id and version, but when the status object's isSaveAsset is 2 every name gets the asset
     * prefix instead. A null list or a missing status object yields an empty list. Example: images
     * [a.png, b.png] with isSaveAsset 2 give assets_resources/a.png and assets_resources/b.png.
     */
    private List<String> getRes(int type) {
        List<String> rtn = new ArrayList<>();
        String dir = TietieFileSystem.getItemDir(getItem_id(), getItem_version());
        // A type value not covered by the switch leaves this empty list in place, so nothing is
        // added.
        List<String> res = new ArrayList<>();
        switch (type) {
            case TYPE_IMAGE:
                res = getItem_images();
                break;
            case TYPE_SOUND:
                res = getItem_sound();
                break;
            case TYPE_FONT:
                res = getItem_font();
                break;
        }
        if ((res != null) && (getTietieItemStatus() != null)) {
            for (String item : res) {
                rtn.add(getFullPath(dir, item, (getTietieItemStatus().isSaveAsset == 2)));
            }
        }
        return rtn;
    }


    /**
     * Maps group type 5 to sounds and 12 to fonts. Every other group type, including 0 when unset,
     * checks images.
     */
    private int getResType() {
        int type = TYPE_IMAGE;
        switch (getGroupType()) {
            case 5:
                type = TYPE_SOUND;
                break;
            case 12:
                type = TYPE_FONT;
                break;
        }
        return type;
    }

    /**
     * 检测资源完整性
     *
     * @param isAsset true: 表示目录来自apk的asset/resources
     */
    public boolean checkResOK(boolean isAsset) {
        // Starts true so that a null or empty list counts as complete. Unlike getRes, this method
        // chooses the list from the group type and takes the asset choice from the caller rather
        // than from the status object.
        boolean rtn = true;
        String dir = TietieFileSystem.getItemDir(getItem_id(), getItem_version());
        List<String> res = new ArrayList<>();
        switch (getResType()) {
            case TYPE_IMAGE:
                res = getItem_images();
                break;
            case TYPE_SOUND:
                res = getItem_sound();
                break;
            case TYPE_FONT:
                res = getItem_font();
                break;
        }
        if (res != null) {
            for (String item : res) {
                // Each check overwrites rtn, and the loop stops at the first missing file, so the
                // result is false exactly when some listed file is absent.
                rtn = FileUtils.isFileExist(getFullPath(dir, item, isAsset));
                if (!rtn) {
                    break;
                }
            }
        }
        return rtn;
    }
    
    public boolean checkFilterResOK() {
        boolean rtn = true;
        
        // Without a parsed extension config there is nothing to check and the result stays true.
        // When the config names music, only that file is checked. Otherwise the first entry of
        // FilterExtCfg.getResources(cfg, 0) is checked, and an empty array or an invalid first
        // entry leaves the result true.
        if(getExtCfg()!=null){
            FilterExtCfg cfg = getExtCfg();
            String music = cfg.getMusic();
            if(CommonUtil.isValid((Object) music)){
                rtn = FileUtils.isFileExist(music);
            } else {
                //检测资源 用于判断是否需要下载
                String[] ress = FilterExtCfg.getResources(cfg, 0);
                if (ress != null && ress.length > 0){
                    String url = ress[0];
                    if(CommonUtil.isValid((Object) url)){
                        rtn = FileUtils.isFileExist(url);
                    }
                }
            }
        }
        return rtn;
    }

    /**
     * isAsset replaces the item directory with the fixed assets_resources folder, and the name is
     * appended unchanged in both cases. Example: directory D and name a.png give D/a.png, or
     * assets_resources/a.png when isAsset is true.
     */
    private String getFullPath(String dir, String name, boolean isAsset) {
        return isAsset ? "assets_resources" + File.separator + name : dir + File.separator + name;
    }

    /**
     * 是否存在追踪信息
     */
    public boolean canTrace() {
        // Requires exactly four trace values, so lists of three or five both return false.
        // isTrackSticker repeats the same test on an item's list.
        return (item_trace != null) && (item_trace.size() == 4);
    }

    /**
     * Scans item_status for the value 13 and returns on the first hit. A null list or no match
     * returns false.
     */
    public boolean supportDownloadWithoutWifi() {
        if (item_status != null) {
            for (Integer item : item_status) {
                if (item == 13) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tests the group type alone. Types 6, 8, 9, 10, 11, 14, 15, 16, 18, 20, 21, 23, 24, 25, 26
     * and 27 return true.
     */
    public static boolean IsSpecialItem(TieTieItem2 item) {
        if (item.getGroupType() == 8
                || item.getGroupType() == 10
                || item.getGroupType() == 6
                || item.getGroupType() == 9
                || item.getGroupType() == 11
                || item.getGroupType() == 14
                || item.getGroupType() == 15
                || item.getGroupType() == 16
                || item.getGroupType() == 18
                || item.getGroupType() == 20
                || item.getGroupType() == 21
                || item.getGroupType() == 23
                || item.getGroupType() == 24
                || item.getGroupType() == 25
                || item.getGroupType() == 26
                || item.getGroupType() == 27) {
            return true;
        }
        return false;
    }

    /**
     * Copies group type, ordering, names, download status and version from other, and keeps this
     * item's ids, group id, resources and URLs. Lists are assigned by reference, so both objects
     * then share the same item_sequence list.
     */
    public void valueCopy(TieTieItem2 other) {
        setGroupType(other.getGroupType());
        setItem_seq(other.getItem_seq());
        setItem_sequence(other.getItem_sequence());
        setItem_name(other.getItem_name());
        setItem_downloaded_status(other.getItem_downloaded_status());
        setL_id_item_name(other.getL_id_item_name());
        setL_zh_item_name(other.getL_zh_item_name());
        setL_zhCHT_item_name(other.getL_zhCHT_item_name());
        setItem_version(other.getItem_version());
        // When this object has no status object it takes other's. Otherwise other's status values
        // are copied into the existing one.
        if (getTietieItemStatus() == null) {
            setTietieItemStatus(other.getTietieItemStatus());
        }
        if (other.getTietieItemStatus() != null) {
            getTietieItemStatus().valueCopy(other.getTietieItemStatus());
        }
    }

    /**
     * A broader merge than valueCopy: it also takes the item id, group fields, cover, cached JSON,
     * the image, sound and font lists and the filter settings, again sharing list references.
     * item_url, ext and the cached filterExtCfg are not copied, so a config parsed before the
     * merge stays in place.
     */
    public void valueItemCopy(TieTieItem2 other) {
        setGroupType(other.getGroupType());
        setGroup_id(other.getGroup_id());
        setGroupSeq(other.getGroupSeq());
        setGroupID(other.getGroupID());
    	setItem_cover(other.getItem_cover());
        setItem_downloaded_status(other.getItem_downloaded_status());
        setItemConten(other.getItemConten());
        setItem_sound(other.getItem_sound());
        setItem_font(other.getItem_font());
        setItem_images(other.getItem_images());
        
        setItem_id(other.getItem_id());
        setItem_filter_concentration(other.getItem_filter_concentration());
        setItem_filter_filter_type(other.getItem_filter_filter_type());
        setItem_filter_effect(other.getItem_filter_effect());
        
        setItem_seq(other.getItem_seq());
        setItem_sequence(other.getItem_sequence());
        setItem_name(other.getItem_name());
        setL_id_item_name(other.getL_id_item_name());
        setL_zh_item_name(other.getL_zh_item_name());
        setL_zhCHT_item_name(other.getL_zhCHT_item_name());
        setItem_version(other.getItem_version());
        if (getTietieItemStatus() == null) {
            setTietieItemStatus(other.getTietieItemStatus());
        }
        if (other.getTietieItemStatus() != null) {
            getTietieItemStatus().valueCopy(other.getTietieItemStatus());
        }
    }

    /**
     * True for group types 3, 7, 12, 13 and 29.
     */
    public static boolean isTextTypeSticker(TieTieItem2 item) {
        return item.getGroupType() == 13
                || item.getGroupType() == 3
                || item.getGroupType() == 7
                || item.getGroupType() == 12
                || item.getGroupType() == 29;
    }

    /**
     * True when the item has exactly four trace values, or for group types 12, 13 and 29, which
     * also count as text types in isTextTypeSticker.
     */
    public static boolean isTrackSticker(TieTieItem2 item) {
        List<Float> item_trace = item.getItem_trace();
        boolean isAnimalTail = (item_trace != null) && (item_trace.size() == 4);
        return isAnimalTail || item.getGroupType() == 13
                || item.getGroupType() == 12
                || item.getGroupType() == 29;
    }

    /**
     * Uses item_id alone, so items that differ only in version or group produce the same hash.
     */
    @Override
    public int hashCode() {
        return item_id;
    }

    /**
     * Ends with the status object's own string, or null when there is none.
     */
    public String toShortString(){
        return "TieTieItem2{" +
                "item_id='" + item_id + "'" +
                "item_name='" + item_name + "'" +
                "item_cover='" + item_cover + "'" +
                "getItem_status='" + getItem_status() + "'" +
                "item_downloaded_status='" + item_downloaded_status + "'" +
                "item_url='" + item_url + "'" +
                "item_seq='" + item_seq + "'" +
                "item_status='" + item_status + "'" +
                ", group_id='" + group_id + '\'' +
                ", item_text_stroke_width='" + item_text_stroke_width + '\'' +
                ", item_bubble_padding='" + item_bubble_padding + '\'' +
                ", item_bubble_scale='" + item_bubble_scale + '\'' +
                ", item_country='" + item_country + '\'' +
                getTietieItemStatus();
    }
    /**
     * Status details are added only when a status object is set; otherwise that part is empty.
     */
    public String toShortShortString(){
        String status = "";
        if (mTietieItemStatus != null) {
            status = "isAsset='" + mTietieItemStatus.isSaveAsset + "'" +
                    "isDown='" + mTietieItemStatus.mDownStatus + "'\n" ;
        }
        return "TieItem{" +
                "id='" + item_id + "'" +
                "name='" + item_name + "'" +
                "seq='" + item_seq + "'" +
                ",gid='" + group_id + "'" +
                ",ver='" + item_version + "'" + status;
    }

    /**
     * Requires both a download status of 1 and a status object not marked deleted. With no status
     * object the result is false rather than an exception.
     */
    public boolean isAvailable() {
        boolean rtn = false;
        if (getTietieItemStatus() != null) {
            rtn = (mTietieItemStatus.mDownStatus == 1) && (!mTietieItemStatus.isDelete());
        }
        return rtn;
    }

    public boolean isDownloadOK(){
        return mTietieItemStatus.mDownStatus == 1;
    }


    @Override
    public String toString() {
        return "TieTieItem2{" +
                "item_id='" + item_id + '\'' +
                ", group_id='" + group_id + '\'' +
                ", mGroupType='" + mGroupType + '\'' +
                ", item_name='" + item_name + '\'' +
                ", item_cover='" + item_cover + '\'' +
                ", ext_type='" + ext_type + '\'' +
                ", item_filter_effect='" + item_filter_effect + '\'' +
                ", item_seq='" + item_seq + '\'' +
                ", item_filter_filter_type='" + item_filter_filter_type + '\'' +
                ", item_url='" + item_url + '\'' +
                ", item_level_mutex='" + item_level_mutex + '\'' +
                ", item_frame='" + item_frame + '\'' +
                ", item_delay_times=" + item_delay_times +
                ", item_sequence=" + item_sequence +
                ", item_country=" + item_country +
                ", item_box=" + item_box +
                ", item_downloaded_status='" + item_downloaded_status + '\'' +
                ", item_downloaded_status_pic='" + item_downloaded_status_pic + '\'' +
                ", item_photo='" + item_photo + '\'' +
                ", item_filter_effect='" + item_filter_effect + '\'' +
                ", item_def_duration='" + item_def_duration + '\'' +
                ", item_text_show_delay='" + item_text_show_delay + '\'' +
                ", item_trace=" + item_trace +
                ", item_size=" + item_size +
                ", item_images=" + item_images +
                ", item_sound=" + item_sound +
                ", item_status=" + item_status +
                ", item_filter_link_groups=" + item_filter_link_groups +
                ", item_filter_link_music=" + item_filter_link_music +
                ", item_anchor=" + item_anchor +
                ", item_transform=" + item_transform +
                ", ext=" + ext +
                ", item_version='" + item_version + '\'' +
                getTietieItemStatus() +
                '}' +
                '\n';
    }

    /**
     * Returns null rather than an empty array for a null or empty list.
     */
    public static String[] GetStringArray(List<String> list) {
        return ((list != null) && (list.size() != 0)) ? list.toArray(new String[list.size()]) : null;
    }

    /**
     * Falls back to the box 0, 0, 1, 1 when the list is null or has fewer than four values. Four
     * or more values are all copied, so a list of six gives an array of six.
     */
    public static float[] GetBoxArray(List<Float> list) {
        return ((list != null) && (list.size() >= 4)) ? GetFloatArray(list) : new float[]{0, 0, 1, 1};
    }

    /**
     * A null or empty list gives null. Each element is unboxed, so a null element throws
     * NullPointerException. GetIntArray and GetDoubleArray follow the same rules.
     */
    public static float[] GetFloatArray(List<Float> list) {
        float[] rtn = null;
        if ((list != null) && (list.size() != 0)) {
            rtn = new float[list.size()];
            for (int i = 0; i < list.size(); i++) {
                rtn[i] = list.get(i);
            }
        }
        return rtn;
    }

    public static int[] GetIntArray(List<Integer> list) {
        int[] rtn = null;
        if ((list != null) && (list.size() != 0)) {
            rtn = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                rtn[i] = list.get(i);
            }
        }
        return rtn;
    }

    public static double[] GetDoubleArray(List<Double> list) {
        double[] rtn = null;
        if ((list != null) && (list.size() != 0)) {
            rtn = new double[list.size()];
            for (int i = 0; i < list.size(); i++) {
                rtn[i] = list.get(i);
            }
        }
        return rtn;
    }


    public List<Integer> getItem_filter_link_groups() {
        return item_filter_link_groups;
    }

    public void setItem_filter_link_groups(List<Integer> item_filter_link_groups) {
        this.item_filter_link_groups = item_filter_link_groups;
    }

    public Integer getItem_filter_link_music() {
        return item_filter_link_music;
    }

    public void setItem_filter_link_music(Integer item_filter_link_music) {
        this.item_filter_link_music = item_filter_link_music;
    }

    public String getL_zh_item_name() {
        return l_zh_item_name;
    }

    public void setL_zh_item_name(String l_zh_item_name) {
        this.l_zh_item_name = l_zh_item_name;
    }

    public String getL_id_item_name() {
        return l_id_item_name;
    }

    public void setL_id_item_name(String l_id_item_name) {
        this.l_id_item_name = l_id_item_name;
    }

    public String getL_zhCHT_item_name() {
        return l_zhCHT_item_name;
    }

    public void setL_zhCHT_item_name(String l_zhCHT_item_name) {
        this.l_zhCHT_item_name = l_zhCHT_item_name;
    }

    public int getExt_type() {
        return ext_type;
    }

    public void setExt_type(int ext_type) {
        this.ext_type = ext_type;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
    
    /**
     * Cache filled by getExtCfg. Nothing in this class clears it, so a later setExt or setExt_type
     * does not cause a re-parse.
     */
    @Exclude
    private FilterExtCfg filterExtCfg;
    
    /**
     * Parses through FilterExtParser with this item on the first call and reuses the result. If
     * parsing returns null, the next call tries again, so checkFilterResOK's two calls parse once
     * when a config is returned.
     */
    public FilterExtCfg getExtCfg(){
        if(filterExtCfg == null){
            filterExtCfg = FilterExtParser.getInstance().parseExtCfg(this);
        }
        return filterExtCfg;
    }
}
