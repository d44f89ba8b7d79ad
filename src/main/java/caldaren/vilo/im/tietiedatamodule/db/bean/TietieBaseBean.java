/*
 * Bean base whose static getUrlReal turns a CDN path into a usable address through the
 * BaseApplication singleton's getRealUrl.
 */
package caldaren.vilo.im.tietiedatamodule.db.bean;

import re.vilo.framework.db.bean.BaseBean;
import re.vilo.framework.ui.BaseApplication;

public class TietieBaseBean extends BaseBean {
    protected static String getUrlReal(String cdnPath) {
        BaseApplication application = BaseApplication.getInstance();
        return application.getRealUrl(cdnPath);
    }
}
