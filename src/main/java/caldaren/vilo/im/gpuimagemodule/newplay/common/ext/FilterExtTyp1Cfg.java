package caldaren.vilo.im.gpuimagemodule.newplay.common.ext;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import caldaren.vilo.im.util.CommonUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import re.vilo.framework.utils.SystemInfoUtils;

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
    public List<FilterExtTyp1Cfg$Texture> _Textures;

    public float headPositionX;
    public float headPositionY;
    public float headRadius;
    public int headPlaceLevel;
    public float headBorderWidth;
    public int headBorderColorR;
    public int headBorderColorG;
    public int headBorderColorB;
    public int headBorderColor;
    /**
     * Turns the string fields read by Gson into numbers. It must run before any derived field is
     * read.
     */
    @Override
    public void update(TieTieItem2 data) {
        List<Float> array = null;
        array = SystemInfoUtils.splitFloats(_HeadPosition, ",");
        if (CommonUtil.isValid(array) && array.size() == 2) {
            headPositionX = array.get(0);
            headPositionY = array.get(1);
        } else {
            // -1,-1 marks a position that is missing or is not exactly two values.
            headPositionX = -1;
            headPositionY = -1;
        }
        headRadius = SystemInfoUtils.parseFloat(_HeadRadius);
        headPlaceLevel = SystemInfoUtils.parseInt(_HeadPlaceLevel);
        headBorderWidth = SystemInfoUtils.parseFloat(_HeadBorderWidth);

        // Zeroed first so a missing or non-hex color leaves black; parse failures are swallowed
        // below.
        headBorderColorR = headBorderColorG = headBorderColorB =headBorderColor = 0;
        try{
            // Hex without a leading '#'; e.g. "FF8000" gives R 255, G 128, B 0.
            headBorderColor = Integer.parseInt(_HeadBorderColor,16);
            headBorderColorR = (headBorderColor&0xff0000)>>16;
            headBorderColorG = (headBorderColor&0x00ff00)>>8;
            headBorderColorB =  headBorderColor&0x0000ff;
        }catch (Exception e){

        }

        // Every texture resolves its own fields against the same item.
        if(CommonUtil.isValid(_Textures)){
            for(FilterExtTyp1Cfg$Texture texture : _Textures){
                texture.update(data);
            }
        }
    }
    @Override
    public String getMusic() {
        return null;
    }
}
