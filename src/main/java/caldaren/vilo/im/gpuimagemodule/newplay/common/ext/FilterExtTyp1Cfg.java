/*
 * Holds a type-1 effect configuration whose head and texture settings arrive from Gson as raw
 * strings in the underscore-prefixed fields. update must run after deserialization: it parses
 * those strings into the plain numeric fields, then has each Texture parse its own strings and
 * resolve its image paths through FilterExtCfg.getRealPath using the same item data. getMusic
 * always returns null for this type.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.common.ext;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import caldaren.vilo.im.util.CommonUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import re.vilo.framework.utils.SystemInfoUtils;
import java.util.Arrays;

// 附属 FilterExtCfg

public class FilterExtTyp1Cfg extends FilterExtCfg {
    @SerializedName("HeadPosition")
    @Expose()
    public String _HeadPosition;
    @SerializedName("HeadRadius")
    @Expose()
    public String _HeadRadius;
    @SerializedName("HeadPlaceLevel")
    @Expose()
    public String _HeadPlaceLevel;
    @SerializedName("HeadBorderWidth")
    @Expose()
    public String _HeadBorderWidth;
    @SerializedName("HeadBorderColor")
    @Expose()
    public String _HeadBorderColor;
    @SerializedName("Textures")
    @Expose()
    public List<Texture> _Textures;

    /**
     * These parsed fields hold defaults until update fills them.
     */
    public float headPositionX;
    public float headPositionY;
    public float headRadius;
    public int headPlaceLevel;
    public float headBorderWidth;
    public int headBorderColorR;
    public int headBorderColorG;
    public int headBorderColorB;
    public int headBorderColor;
    @Override
    public void update(TieTieItem2 data) {
        List<Float> array = null;
        // HeadPosition is an "x,y" pair; anything other than exactly two numbers leaves the -1,-1
        // sentinel.
        array = SystemInfoUtils.splitFloats(_HeadPosition, ",");
        if (CommonUtil.isValid(array) && array.size() == 2) {
            headPositionX = array.get(0);
            headPositionY = array.get(1);
        } else {
            headPositionX = -1;
            headPositionY = -1;
        }
        headRadius = SystemInfoUtils.parseFloat(_HeadRadius);
        headPlaceLevel = SystemInfoUtils.parseInt(_HeadPlaceLevel);
        headBorderWidth = SystemInfoUtils.parseFloat(_HeadBorderWidth);

        // All colour fields are zeroed first, so a missing or unparsable hex string yields 0
        // instead of values from an earlier update.
        headBorderColorR = headBorderColorG = headBorderColorB =headBorderColor = 0;
        try{
            // Parsed as hex RGB, e.g. "FF8000" gives 0xFF8000, and the masks below split it into R
            // 255, G 128 and B 0; an empty, null or out-of-int-range string throws and is
            // swallowed.
            headBorderColor = Integer.parseInt(_HeadBorderColor,16);
            headBorderColorR = (headBorderColor&0xff0000)>>16;
            headBorderColorG = (headBorderColor&0x00ff00)>>8;
            headBorderColorB =  headBorderColor&0x0000ff;
        }catch (Exception e){

        }

        if(CommonUtil.isValid(_Textures)){
            // Every texture is resolved against the same item data as the head settings.
            for(Texture texture : _Textures){
                texture.update(data);
            }
        }
    }
    @Override
    public String getMusic() {
        return null;
    }

    /**
     * Settings for one texture layer, filled from JSON and then converted by update.
     */
    public static class Texture{
        @SerializedName("Resource")
        @Expose
        public String _Resource;
        @SerializedName("Position")
        @Expose
        public String _Position;
        @SerializedName("Anchor")
        @Expose
        public String _Anchor;
        @SerializedName("Follow")
        @Expose
        public String _Follow;
        @SerializedName("PlaceLevel")
        @Expose
        public String _PlaceLevel;
        @SerializedName("Roll")
        @Expose
        public String _Roll;
        @SerializedName("AnimLoopCount")
        @Expose
        public String _AnimLoopCount;
        @SerializedName("Size")
        @Expose
        public String _Size;
        @SerializedName("AnimInterval")
        @Expose
        public String _AnimInterval;

        public float  positionX;
        public float  positionY;
        public float  anchorX;
        public float  anchorY;
        public int    follow;
        public int    placeLevel;
        public int    animLoopCount;
        public float  sizeX;
        public float  sizeY;
        public boolean  roll;
        public String[] resources;
        public float[]  animIntervals;
        public float    oneDuration;

        /**
         * Each comma pair is parsed with its own fallback: position and anchor default to 0,0 and
         * size to 375,375.
         */
        public void update(TieTieItem2 data){
            List<Float> array = null;
            array = SystemInfoUtils.splitFloats(_Position, ",");
            if (CommonUtil.isValid(array) && array.size() == 2) {
                positionX = array.get(0);
                positionY = array.get(1);
            } else {
                positionX = 0;
                positionY = 0;
            }
            array = SystemInfoUtils.splitFloats(_Anchor, ",");
            if (CommonUtil.isValid(array) && array.size() == 2) {
                anchorX = array.get(0);
                anchorY = array.get(1);
            } else {
                anchorX = 0;
                anchorY = 0;
            }

            follow = SystemInfoUtils.parseInt(_Follow);
            placeLevel = SystemInfoUtils.parseInt(_PlaceLevel);
            // Only the exact string "1" turns rolling on.
            if(CommonUtil.isValid(_Roll)&&_Roll.equals("1")){
                roll = true;
            }else {
                roll = false;
            }
            animLoopCount = SystemInfoUtils.parseInt(_AnimLoopCount);

            array = SystemInfoUtils.splitFloats(_Size, ",");
            if (CommonUtil.isValid(array) && array.size() == 2) {
                sizeX = array.get(0);
                sizeY = array.get(1);
            } else {
                sizeX = 375;
                sizeY = 375;
            }
            // Intervals are a comma list, and oneDuration is their sum; e.g. "0.1,0.2" gives 0.3.
            // If the field is absent, there is one zero interval, and an unparsable list leaves
            // animIntervals and oneDuration untouched.
            if(CommonUtil.isValid(_AnimInterval)) {
                array = SystemInfoUtils.splitFloats(_AnimInterval, ",");
                if (CommonUtil.isValid(array)) {
                    animIntervals = new float[array.size()];
                    int i=0;
                    oneDuration = 0;
                    for(float animInterval : array){
                        animIntervals[i] = animInterval;
                        oneDuration += animInterval;
                        i++;
                    }
                }
            }else{
                animIntervals = new float[1];
                oneDuration = 0;
            }


            // Every comma-separated item is resolved through getRealPath; when there is exactly
            // one item, _Resource itself is also replaced by its resolved path.
            if(CommonUtil.isValid(_Resource)) {
                List<String> assets = SystemInfoUtils.splitStrings(_Resource, ",");
                if (CommonUtil.isValid(assets)) {
                    if(assets.size() == 1){
                        _Resource = FilterExtCfg.getRealPath(_Resource,data);
                    }
                    resources = new String[assets.size()];
                    int i = 0;
                    for (String item : assets) {
                        item = FilterExtCfg.getRealPath(item, data);
                        resources[i] = item;
                        i++;
                    }
                }
            }else {
                // Without a resource, a single built-in default image is used, so resources is
                // never left null here.
                resources = new String[1];
                resources[0] = "assets_resources/images/default_texture.png";
            }

            // Trims the longer array so resources and intervals pair one to one; e.g. 3 resources
            // and 2 intervals keep the first 2 resources. oneDuration sums the kept intervals.
            if(resources != null && animIntervals != null && resources.length != animIntervals.length){
                // When the intervals are longer, the sum is recomputed over the kept ones; when
                // the resources are longer, the intervals and their sum stay as parsed.
                if(resources.length < animIntervals.length) {
                    animIntervals = Arrays.copyOf(animIntervals, resources.length);
                    oneDuration = 0;
                    for(float animInterval : animIntervals)
                        oneDuration += animInterval;
                } else
                    resources = Arrays.copyOf(resources, animIntervals.length);
            }
        }
    }
}
