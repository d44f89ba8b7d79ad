/*
 * Background task for a made picture published with share type 12; it saves the file at mFilePath
 * through savePictureToGallery and then posts the saved message.
 */
package zenlabex.vilo.im.logic.publish;

import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import re.vilo.framework.utils.concurrent.task.AsyncTask2;

class SaveVideoToGalleryTask extends AsyncTask2 {
    final MediaPublisher publisher;

    SaveVideoToGalleryTask(MediaPublisher publisher) {
        super();
        this.publisher = publisher;
    }

    @Override
    protected void doInBackground() {
        MediaFileSystem.savePictureToGallery(publisher.mFilePath, true);
        publisher.postSaved();
    }
}
