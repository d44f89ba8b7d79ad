/*
 * Runs a full publish for a fixed media name on a separate manager instance rather than the shared
 * one from getInstance(), so its fields are kept apart from the shared instance's.
 */
package zenlabex.vilo.im.logic.publish.qiniu;

import caldaren.vilo.im.takevideomodule.model.ShareVideoInfo;

import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.utils.async.task.AsyncTask2;

final class UploadTestTask extends AsyncTask2 {

    @Override
    protected void runTask() {
        new QiniuServerHelper();
        PublicQiniuUploadManager m = null;
        m = new PublicQiniuUploadManager(BaseApplication.getAppContext(), "PublicQiniuUploadManager");
        ShareVideoInfo info = new ShareVideoInfo();
        info.setMediaName("2016_11_02_12_02_28_685");
        // prepare() must come before begin(), which reads the prepared share info.
        m.prepare(info);
        m.begin();
    }
}
