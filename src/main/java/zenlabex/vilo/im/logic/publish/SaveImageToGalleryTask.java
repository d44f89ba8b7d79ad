/*
 * Background task that MakePictureTask starts for share type 12; it saves the rendered JPEG at the
 * publisher's mFilePath to the gallery and then posts the saved message.
 */
package zenlabex.vilo.im.logic.publish;

import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import re.vilo.framework.utils.concurrent.task.AsyncTask2;

class SaveImageToGalleryTask extends AsyncTask2 {
    final MakePictureTask outerTask;

    SaveImageToGalleryTask(MakePictureTask outerTask) {
        super();
        this.outerTask = outerTask;
    }

    @Override
    protected void doInBackground() {
        MediaFileSystem.savePictureToGallery(outerTask.publisher.mFilePath, true);
        outerTask.publisher.postSaved();
    }
}
