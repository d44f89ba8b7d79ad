/*
 * Background job that deletes one media folder; because getMediaDir runs inside run, it first
 * creates the folder if it is missing, then deletes it.
 */
package caldaren.vilo.im.takevideomodule.media;

import re.vilo.framework.utils.async.job.AsyncTask2;
import re.vilo.framework.utils.FileUtils;

final class RemoveFolderJob extends AsyncTask2 {

    final String folderName;

    RemoveFolderJob(final String folderName) {
        this.folderName = folderName;
    }

    @Override
    protected void run() {
        FileUtils.deleteFolder(MediaFileSystem.getMediaDir(folderName));
    }

}
