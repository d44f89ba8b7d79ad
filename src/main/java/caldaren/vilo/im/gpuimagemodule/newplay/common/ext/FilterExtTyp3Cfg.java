/*
 * Type 3 filter extension: head matting, head placement and border, the region the filter applies
 * to, optional music, and a list of texture layers. Gson fills the string fields tagged @Expose,
 * and update(item) must then run to convert them into the numeric and path fields beside them and
 * to call update on each Texture with the same item. Until update has run, the derived fields hold
 * Java defaults. hasFaceTexture reads the type derived this way, so it is only meaningful after
 * update.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.common.ext;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.util.CommonUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

import re.vilo.framework.utils.SystemInfoUtils;

/**
 * 滤镜扩展信息类
 */

public class FilterExtTyp3Cfg extends FilterExtCfg {

    /** 无抠图 */
    public static final int PLAT_MATTING_NONE = 0;
    /** 抠人体 */
    public static final int PLAT_MATTING_FACE_BODY = 1;
    /** 抠人脸 */
    public static final int PLAT_MATTING_FACE = 2;

    /** 贴图类型 前景 */
    public static final int TEXTURE_TYPE_FOREGROUND = 1;
    /** 贴图类型 背景 */
    public static final int TEXTURE_TYPE_BACKGROUND = 2;
    /** 贴图类型 脸 */
    public static final int TEXTURE_TYPE_FACE = 3;

    /** 滤镜生效区域 不应用滤镜 */
    public static final int FILTER_APPLY_NONE = 0;
    /** 滤镜生效区域 全生效 */
    public static final int FILTER_APPLY_ALL = 1;
    /** 滤镜生效区域 脸生效 */
    public static final int FILTER_APPLY_FACE = 2;
    /** 滤镜生效区域 背景生效 */
    public static final int FILTER_APPLY_FACE_BACKGROUND = 3;

    // for "PlayMatting"
    @Expose
    @SerializedName("PlayMatting")
    public String _PlayMatting;
    public int platMatting;        // 识别类型：0-原视频；1-抠人脸-人体；2-抠人脸

    // for "HeadPosition"
    @Expose
    @SerializedName("HeadPosition")
    public String _HeadPosition;
    public float headPositionX, headPositionY;        // 识别人脸后,横向中点默认位置,单位px,-1则不生效

    // for "HeadRadius"
    @Expose
    @SerializedName("HeadRadius")
    public String _HeadRadius;
    public float headRadius;        // 识别人脸后,所占半径比例

    // for "HeadPlaceLevel"
    @Expose
    @SerializedName("HeadPlaceLevel")
    public String _HeadPlaceLevel;
    public int headPlaceLevel;        // 识别人脸后放置层次 1-最底层,2-在一般纹理背后,3-表示最顶层

    // for "HeadBorderWidth"
    @Expose
    @SerializedName("HeadBorderWidth")
    public String _HeadBorderWidth;
    public float headBorderWidth;    // 脸框大小，比例

    // for "HeadBorderColor"
    @Expose
    @SerializedName("HeadBorderColor")
    public String _HeadBorderColor;
    public int headBorderColor;    // 脸框颜色
    public int headBorderColorR, headBorderColorG, headBorderColorB;

    // for "FilterApply"
    @Expose
    @SerializedName("FilterApply")
    public String _FilterApply;
    public int filterApply;        // 滤镜生效区域：0-不应用滤镜；1-全生效；2-脸生效；3-背景生效

    // for music
    @Expose
    @SerializedName("Music")
    public String _Music;
    public String music;

    // for "Textures"
    @Expose
    @SerializedName("Textures")
    public List<Texture> _Textures;

    @Override
    public void update(TieTieItem2 item) {
        platMatting = SystemInfoUtils.parseInt(_PlayMatting);

        List<Float> headPositions = SystemInfoUtils.splitToFloatList(_HeadPosition, ",");
        // Exactly two comma-separated values are needed; anything else, including a missing
        // string, sets both coordinates to -1.
        if (CommonUtil.isValid((Object) headPositions) && headPositions.size() == 2) {
            headPositionX = headPositions.get(0);
            headPositionY = headPositions.get(1);
        } else {
            headPositionX = -1f;
            headPositionY = -1f;
        }

        headRadius = SystemInfoUtils.parseFloat(_HeadRadius);
        headPlaceLevel = SystemInfoUtils.parseInt(_HeadPlaceLevel);

        headBorderWidth = SystemInfoUtils.parseFloat(_HeadBorderWidth);

        // Everything is reset first, so a missing or non-hex color, which makes Integer.parseInt
        // throw into the empty catch, leaves all zeros instead of values from an earlier update.
        headBorderColorR = headBorderColorG = headBorderColorB = 0x00;
        headBorderColor = 0x00;
        try {
            // 颜色为十六进制RRGGBB
            headBorderColor = Integer.parseInt(_HeadBorderColor, 16);

            // Masks and shifts split the RRGGBB value: "FF8000" parses to 0xFF8000, giving R 255,
            // G 128 and B 0.
            headBorderColorR = (headBorderColor & 0x00FF0000) >> 16;
            headBorderColorG = (headBorderColor & 0x0000FF00) >> 8;
            headBorderColorB = (headBorderColor & 0x000000FF);
        } catch (Exception ignored) {
        }

        filterApply = SystemInfoUtils.parseInt(_FilterApply);

        // On a freshly parsed config, music stays null when no Music value is given, so getMusic
        // then returns null.
        if (CommonUtil.isValid((Object) _Music)) {
            music = getRealPath(_Music, item);
        }

        // Each texture is resolved against the same item, so its files come from the same place as
        // the music.
        if (CommonUtil.isValid((Object) _Textures)) {
            for (Texture texture : _Textures) {
                texture.update(item);
            }
        }
    }

    @Override
    public String getMusic() {
        return music;
    }

    /**
     * 判断是否有脸部贴图
     */
    public boolean hasFaceTexture() {
        // Returns false when the texture list is missing or empty; it depends on texture.type
        // having been set by update.
        if (CommonUtil.isValid((Object) _Textures)) {
            for (Texture texture : _Textures) {
                if (texture.type == TEXTURE_TYPE_FACE) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 贴图信息
     */
    public static class Texture {

        // for "Type"
        @Expose
        @SerializedName("Type")
        public String _Type;
        public int type;        // 纹理类型:1-前景,2-背景,3-脸

        // for "Anchor"
        @Expose
        @SerializedName("Anchor")
        public String _Anchor;
        public float anchorX, anchorY;

        // for "Follow"
        @Expose
        @SerializedName("Follow")
        public String _Follow;
        public int follow;        // 面部跟随,0-不跟随,1-跟随

        // for "PlaceLevel"
        @Expose
        @SerializedName("PlaceLevel")
        public String _PlaceLevel;
        public int placeLevel;        // 2-直接覆盖,3-叠加覆盖

        // for "Roll"
        @Expose
        @SerializedName("Roll")
        public String _Roll;
        public boolean roll;        // 是否带有自旋转,1-带

        // for "AnimLoopCount"
        @Expose
        @SerializedName("AnimLoopCount")
        public String _AnimLoopCount;
        public int animLoopCount;        // 序列帧投放次数,-1表示一直播放

        // for "Size", [width,height]
        @Expose
        @SerializedName("Size")
        public String _Size;
        public float sizeX, sizeY;        // 序列帧大小,px

        // for "AnimInterval"
        @Expose
        @SerializedName("AnimInterval")
        public String _AnimInterval;
        public float animIntervals[];        // 序列帧间隔,ms
        public float oneDuration;

        // for "Resource"
        @Expose
        @SerializedName("Resource")
        public String _Resource;
        public String resources[];

        /**
         * Converts this texture's raw strings into numbers and resolved paths; the outer update
         * calls it once per texture with the item that owns the files.
         */
        public void update(TieTieItem2 item) {
            type = SystemInfoUtils.parseInt(_Type);

            List<Float> anchors = SystemInfoUtils.splitToFloatList(_Anchor, ",");
            if (CommonUtil.isValid((Object) anchors) && anchors.size() == 2) {
                anchorX = anchors.get(0);
                anchorY = anchors.get(1);
            } else {
                // Missing or malformed anchors default to (0, 0).
                anchorX = 0.0f;
                anchorY = 0.0f;
            }

            follow = SystemInfoUtils.parseInt(_Follow);
            placeLevel = SystemInfoUtils.parseInt(_PlaceLevel);

            // Only the exact string "1" turns rotation on; any other value, including "true",
            // leaves it off.
            roll = CommonUtil.isValid((Object) _Roll) && _Roll.equals("1") ? true : false;
            animLoopCount = SystemInfoUtils.parseInt(_AnimLoopCount);

            List<Float> sizes = SystemInfoUtils.splitToFloatList(_Size, ",");
            if (CommonUtil.isValid((Object) sizes) && sizes.size() == 2) {
                sizeX = sizes.get(0);
                sizeY = sizes.get(1);
            } else {
                // Without exactly two size values, the frame defaults to 375 by 375 px.
                sizeX = 375f;
                sizeY = 375.0F;
            }

            if (CommonUtil.isValid((Object) _AnimInterval)) {
                List<Float> intervals = SystemInfoUtils.splitToFloatList(_AnimInterval, ",");
                if (CommonUtil.isValid((Object) intervals)) {
                    // Each interval is copied and added into oneDuration, the length of one pass;
                    // for example, "40,40,60" gives three intervals and a total of 100 ms.
                    animIntervals = new float[intervals.size()];
                    oneDuration = 0.0f;
                    int i = 0;
                    for (float interval : intervals) {
                        animIntervals[i++] = interval;
                        oneDuration += interval;
                    }
                }
            } else {
                // With no AnimInterval the texture gets one zero interval, so a single-image
                // texture has one interval for its one resource.
                animIntervals = new float[1];
                oneDuration = 0.0f;
            }

            if (CommonUtil.isValid((Object) _Resource)) {
                List<String> paths = SystemInfoUtils.splitToStringList(_Resource, ",");
                if (CommonUtil.isValid((Object) paths)) {
                    // When Resource names one file, _Resource itself is replaced by its resolved
                    // path so getResource can return it directly; with several files it keeps the
                    // raw comma list.
                    if (paths.size() == 1) {
                        _Resource = getRealPath(_Resource, item);
                    }

                    // Every entry is resolved separately, so "a.png,b.png" becomes two full paths,
                    // both under the item's directory or both under assets.
                    resources = new String[paths.size()];
                    int i = 0;
                    for (String path : paths) {
                        resources[i++] = getRealPath(path, item);
                    }
                }
            } else {
                // A missing Resource falls back to the default picture, one entry long, which
                // matches the one-element interval array given when AnimInterval is also missing.
                resources = new String[]{DEFAULT_PIC};
            }

            // 资源数量与帧间隔数量不一致时，按较短的一方截断
            if (resources != null && animIntervals != null) {
                // Cuts the longer array to the shorter length, so 3 resources and 5 intervals keep
                // 3 of each. oneDuration is recomputed as the sum of the kept intervals.
                if (resources.length != animIntervals.length) {
                    if (resources.length < animIntervals.length) {
                        animIntervals = Arrays.copyOf(animIntervals, resources.length);
                        oneDuration = 0.0f;
                        for (float interval : animIntervals) {
                            oneDuration += interval;
                        }
                    } else {
                        // When resources are the longer side only resources are cut, and
                        // oneDuration stays as it is because every interval is kept.
                        resources = Arrays.copyOf(resources, animIntervals.length);
                    }
                }
            }
        }

    }

}
