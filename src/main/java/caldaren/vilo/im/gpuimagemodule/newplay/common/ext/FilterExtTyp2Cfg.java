/*
 * Holds a type-2 effect configuration that Gson fills with a music path and a texture list as raw
 * strings. update resolves the music path and then each texture's comma-separated resources
 * through FilterExtCfg.getRealPath, using the same item data. getMusic returns the resolved path,
 * which stays null until update finds a valid Music entry.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.common.ext;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import caldaren.vilo.im.util.CommonUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import re.vilo.framework.utils.SystemInfoUtils;

public class FilterExtTyp2Cfg extends FilterExtCfg {

    @SerializedName("Textures")
    @Expose()
    public List<Texture> _Textures;
    @SerializedName("Music")
    @Expose
    public String _Music;


    public String music;

    @Override
    public void update(TieTieItem2 data) {

        // An absent or invalid Music entry leaves any earlier resolved path in place.
        if (CommonUtil.isValid(_Music)) {
            music = getRealPath(_Music, data);
        }
        if(CommonUtil.isValid(_Textures)){
            for(Texture texture : _Textures){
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

    public static class Texture{
        @SerializedName("Resource")
        @Expose
        public String _Resource;

        public String[] resources;

        public void update(TieTieItem2 data){
            // Unlike the type-1 texture, an empty Resource gets no default image, so resources
            // keeps its previous value, which is null on the first update.
            if(CommonUtil.isValid(_Resource)) {
                List<String> assets = SystemInfoUtils.splitStrings(_Resource, ",");
                if (CommonUtil.isValid(assets)) {
                    // With a single item, the raw _Resource string is also overwritten with its
                    // resolved path.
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
            }
        }
    }
}
