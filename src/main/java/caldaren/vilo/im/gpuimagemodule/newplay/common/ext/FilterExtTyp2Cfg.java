package caldaren.vilo.im.gpuimagemodule.newplay.common.ext;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import caldaren.vilo.im.util.CommonUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Configuration holding texture resource lists and an optional music track.
 */
public class FilterExtTyp2Cfg extends FilterExtCfg {

    @SerializedName("Textures")
    @Expose()
    public List<FilterExtTyp2Cfg$Texture> _Textures;
    @SerializedName("Music")
    @Expose
    public String _Music;


    public String music;

    @Override
    public void update(TieTieItem2 data) {

        // music stays null when no track is given, and getMusic then returns null.
        if (CommonUtil.isValid(_Music)) {
            music = getRealPath(_Music, data);
        }
        if(CommonUtil.isValid(_Textures)){
            for(FilterExtTyp2Cfg$Texture texture : _Textures){
                texture.update(data);
            }
        }
    }

    /**
     * @return 音乐路径
     */
    @Override
    public String getMusic() {
        return music;
    }
}
