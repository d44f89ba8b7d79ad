/*
 * Background task that publish starts for share type 12 when a movie is already made. It saves the
 * video named by AppSettings, not the publisher's media name, to the gallery and then posts the
 * saved message.
 */
package zenlabex.vilo.im.logic.publish;

import caldaren.vilo.im.temp.AppSettings;
import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import re.vilo.framework.utils.concurrent.task.AsyncTask2;

class SaveMediaToGalleryTask extends AsyncTask2 {
    final MediaPublisher publisher;

    SaveMediaToGalleryTask(MediaPublisher publisher) {
        super();
        this.publisher = publisher;
    }

    @Override
    protected void doInBackground() {
        MediaFileSystem.saveVideoToGallery(AppSettings.getInstance().getName(), true);
        publisher.postSaved();
    }
}
