/*
 * Abstract base for a filter's extension settings, with static helpers that read texture data out
 * of the three subclasses they recognize. A subclass fills its derived fields in update(item)
 * after parsing, and the helpers then dispatch on the runtime type of a config and index into its
 * _Textures list. The helpers fall back to a default instead of failing: a zero count, DEFAULT_PIC
 * as the path, or a single 0 interval, when the config is null, of another type, has no texture
 * list, or the index is out of range. getRealPath resolves a relative resource name against either
 * the assets folder or the item's own directory.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.common.ext;

import caldaren.vilo.im.tietiedatamodule.TietieFileSystem;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import java.io.File;

/**
 * 滤镜扩展信息类
 */

public abstract class FilterExtCfg {

    /**
     * Fallback texture returned by the lookup helpers whenever no real resource can be found; it
     * sits under the same assets_resources prefix that getRealPath uses for assets items.
     */
    public static final String DEFAULT_PIC = "assets_resources/images/default_texture.png";

    /**
     * 更新参数, 便于使用
     */
    public abstract void update(TieTieItem2 item);

    /**
     * 获取音乐路径
     */
    public abstract String getMusic();

    /**
     * 解析一个路径，资源保存在assets中时拼在assets_resources下，否则拼在该item的目录下
     */
    static String getRealPath(String path, TieTieItem2 item) {

        // isSaveAsset为2表示从assets加载
        boolean inAssets = (item.getTietieItemStatus().isSaveAsset == 2);

        // Example: path "a.png" becomes "assets_resources/a.png" for an assets item, otherwise the
        // directory for the item's id and version followed by "/a.png", using the platform
        // File.separator; item and its status must be non-null or this throws.
        return inAssets ? ("assets_resources" + File.separator + path) :
                (TietieFileSystem.getItemDir(item.getItem_id(), item.getItem_version()) + File.separator + path);
    }

    /**
     * 从FilterExtTypeCfg中获取纹理数量
     */
    public static int getTextureSize(FilterExtCfg cfg) {
        // Starting at 0 means a null config, an unrecognized type or a null texture list all
        // report zero textures.
        int size = 0;
        if (cfg != null) {
            if (cfg instanceof FilterExtTyp1Cfg) {
                FilterExtTyp1Cfg filterExtTyp1Cfg = (FilterExtTyp1Cfg) cfg;
                if (filterExtTyp1Cfg._Textures != null) {
                    size = filterExtTyp1Cfg._Textures.size();
                }
            } else if (cfg instanceof FilterExtTyp2Cfg) {
                FilterExtTyp2Cfg filterExtTyp2Cfg = (FilterExtTyp2Cfg) cfg;
                if (filterExtTyp2Cfg._Textures != null) {
                    size = filterExtTyp2Cfg._Textures.size();
                }
            } else if (cfg instanceof FilterExtTyp3Cfg) {
                FilterExtTyp3Cfg filterExtTyp3Cfg = (FilterExtTyp3Cfg) cfg;
                if (filterExtTyp3Cfg._Textures != null) {
                    size = filterExtTyp3Cfg._Textures.size();
                }
            }
        }

        return size;
    }

    /**
     * 从第index个texture的Resources中得到路径数组
     */
    public static String[] getResources(FilterExtCfg cfg, int index) {
        if (cfg == null) {
            return new String[]{DEFAULT_PIC};
        }

        if (cfg instanceof FilterExtTyp1Cfg) {
            FilterExtTyp1Cfg filterExtTyp1Cfg = (FilterExtTyp1Cfg) cfg;
            // The bounds check keeps get() from throwing, so callers can loop from 0 to
            // getTextureSize minus one and anything outside falls through to the default; the
            // array returned is the texture's own field, so changing it changes the config.
            if (filterExtTyp1Cfg._Textures != null && index >= 0 && index < filterExtTyp1Cfg._Textures.size()) {
                return filterExtTyp1Cfg._Textures.get(index).resources;
            }
        } else if (cfg instanceof FilterExtTyp2Cfg) {
            FilterExtTyp2Cfg filterExtTyp2Cfg = (FilterExtTyp2Cfg) cfg;
            if (filterExtTyp2Cfg._Textures != null && index >= 0 && index < filterExtTyp2Cfg._Textures.size()) {
                return filterExtTyp2Cfg._Textures.get(index).resources;
            }
        } else if (cfg instanceof FilterExtTyp3Cfg) {
            FilterExtTyp3Cfg filterExtTyp3Cfg = (FilterExtTyp3Cfg) cfg;
            if (filterExtTyp3Cfg._Textures != null && index >= 0 && index < filterExtTyp3Cfg._Textures.size()) {
                return filterExtTyp3Cfg._Textures.get(index).resources;
            }
        }

        return new String[]{DEFAULT_PIC};
    }

    /**
     * 从第index个texture的Intervals中得到时间间隔数组
     */
    public static float[] getAnimIntervals(FilterExtCfg cfg, int index) {
        if (cfg == null) {
            return new float[]{0.0f};
        }

        // Only type 1 and type 3 configs are checked here, so a type 2 config, like a null or
        // unknown one, gets the single 0 interval.
        if (cfg instanceof FilterExtTyp1Cfg) {
            FilterExtTyp1Cfg filterExtTyp1Cfg = (FilterExtTyp1Cfg) cfg;
            if (filterExtTyp1Cfg._Textures != null && index >= 0 && index < filterExtTyp1Cfg._Textures.size()) {
                return filterExtTyp1Cfg._Textures.get(index).animIntervals;
            }
        } else if (cfg instanceof FilterExtTyp3Cfg) {
            FilterExtTyp3Cfg filterExtTyp3Cfg = (FilterExtTyp3Cfg) cfg;
            if (filterExtTyp3Cfg._Textures != null && index >= 0 && index < filterExtTyp3Cfg._Textures.size()) {
                return filterExtTyp3Cfg._Textures.get(index).animIntervals;
            }
        }
        return new float[]{0.0f};
    }

    /**
     * 从第index个texture的Resource中取出单路径
     */
    public static String getResource(FilterExtCfg cfg, int index) {

        if (cfg == null) {
            return DEFAULT_PIC;
        }

        // This returns the raw _Resource string, not the resources array; for a type 3 texture it
        // is a resolved path only when it named one file, otherwise it is still the
        // comma-separated list as parsed.
        if (cfg instanceof FilterExtTyp1Cfg) {
            FilterExtTyp1Cfg filterExtTyp1Cfg = (FilterExtTyp1Cfg) cfg;
            if (filterExtTyp1Cfg._Textures != null && index >= 0 && index < filterExtTyp1Cfg._Textures.size()) {
                return filterExtTyp1Cfg._Textures.get(index)._Resource;
            }
        } else if (cfg instanceof FilterExtTyp2Cfg) {
            FilterExtTyp2Cfg filterExtTyp2Cfg = (FilterExtTyp2Cfg) cfg;
            if (filterExtTyp2Cfg._Textures != null && index >= 0 && index < filterExtTyp2Cfg._Textures.size()) {
                return filterExtTyp2Cfg._Textures.get(index)._Resource;
            }
        } else if (cfg instanceof FilterExtTyp3Cfg) {
            FilterExtTyp3Cfg filterExtTyp3Cfg = (FilterExtTyp3Cfg) cfg;
            if (filterExtTyp3Cfg._Textures != null && index >= 0 && index < filterExtTyp3Cfg._Textures.size()) {
                return filterExtTyp3Cfg._Textures.get(index)._Resource;
            }
        }
        return DEFAULT_PIC;
    }

}
