/*
 * Turns an item's JSON ext string into the config subclass chosen by its ext type, then lets that
 * config derive its working fields from the item. One lazily created instance holds a Gson that
 * binds only @Expose fields, so the derived fields are filled by update rather than by JSON. A
 * parse failure or an empty ext is reported to the application and null is returned.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.common.ext;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.util.CommonUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.BaseApplication;

/**
 * 解析滤镜扩展配置的工具类
 */
public class FilterExtParser {

    private static final String TAG = FilterExtParser.class.getSimpleName();

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile FilterExtParser instance = null;

    private Gson gson;

    public static FilterExtParser getInstance() {
        if (instance == null) {
            synchronized (FilterExtParser.class) {
                if (instance == null) {
                    instance = new FilterExtParser();
                }
            }
        }

        return instance;
    }

    private FilterExtParser() {
        gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    /**
     * 根据Item解析得到滤镜扩展配置
     */
    public FilterExtCfg parseExtCfg(TieTieItem2 item) {

        FilterExtCfg filterExtCfg = null;

        if (CommonUtil.isValid((Object) item.getExt())) {
            try {
                // Ext types other than 1, 2 or 3 leave the result null without any report.
                switch (item.getExt_type()) {
                    case 1:
                        filterExtCfg = gson.fromJson(item.getExt(), FilterExtTyp1Cfg.class);
                        break;
                    case 2:
                        filterExtCfg = gson.fromJson(item.getExt(), FilterExtTyp2Cfg.class);
                        break;
                    case 3:
                        filterExtCfg = gson.fromJson(item.getExt(), FilterExtTyp3Cfg.class);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // A JSON error is both reported and logged; the result stays null, so update is
                // skipped and the caller gets null.
                reportParseFailure(item);
                Logger2.logException(TAG, e);
            }
        } else {
            reportParseFailure(item);
        }

        if (filterExtCfg != null) {
            filterExtCfg.update(item);
        }

        return filterExtCfg;
    }

    /**
     * 报告滤镜扩展解析错误
     */
    private void reportParseFailure(TieTieItem2 item) {
        // The whole report is wrapped so that a failure while building or sending it, such as a
        // missing status, cannot escape the parser.
        try {
            String info = "ext parse failed! " + item.getTietieItemStatus().toString();
            info += ", item ext:" + item.getExt() + ", ext_type:" + item.getExt_type();
            Exception e = new Exception(info);
            ((BaseApplication) BaseApplication.getAppContext()).reportException(e);
        } catch (Exception ignored) {
        }
    }
}
