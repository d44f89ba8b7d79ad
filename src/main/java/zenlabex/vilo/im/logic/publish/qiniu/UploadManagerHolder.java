/*
 * Holds the shared manager, built with the app context when this class is first loaded through
 * getInstance().
 */
package zenlabex.vilo.im.logic.publish.qiniu;

import re.vilo.framework.ui.BaseApplication;

class UploadManagerHolder {
    static final PublicQiniuUploadManager INSTANCE = new PublicQiniuUploadManager(BaseApplication.getAppContext(),
            PublicQiniuUploadManager.LOG_TAG);
}
