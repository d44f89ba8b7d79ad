/*
 * Background task that renders the current GPU picture to a JPEG in the images cache, reports
 * progress through the publisher, and then either saves the file to the gallery or shares it. It
 * writes mFilePath, mMediaReady and mSavedToGallery on the shared MediaPublisher, so a later
 * publish call outside GPU mode reuses the file instead of rendering again. Sharing goes through
 * SharePictureRunnable, posted 100 ms later on the background executor. Share type 12 goes to
 * SaveImageToGalleryTask instead.
 */
package zenlabex.vilo.im.logic.publish;

import android.graphics.Bitmap;

import caldaren.vilo.core.app.AppDirectory;
import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import zenlabex.vilo.im.logic.edit.EditLiveLogic;
import zenlabex.vilo.im.logic.edit.StickerStatistics;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.BitmapUtil;
import re.vilo.framework.utils.FileUtil;
import re.vilo.framework.utils.concurrent.BackgroundExecutor;
import re.vilo.framework.utils.concurrent.task.AsyncTask2;
import re.vilo.framework.utils.concurrent.task.TaskExecutor;

import java.io.File;

class MakePictureTask extends AsyncTask2 {
    final MediaPublisher publisher;

    MakePictureTask(MediaPublisher publisher) {
        super();
        this.publisher = publisher;
    }

    @Override
    protected void doInBackground() {
        // The start message and the first progress step are posted only when a listener is set;
        // the later progress steps are posted either way.
        if (publisher.mListener != null) {
            publisher.postMovieStart();
            publisher.updateProgress(5, true);
        }

        StickerStatistics.addDefaultTextStickers();

        // The default output is 720x720. When the frame count equals the controller mode, the size
        // follows the live edit bitmap instead.
        GpuSize size = new GpuSize(720, 720);
        if (GPUImageController.getFrameCount() == GPUImageController.mode) {
            Bitmap thumbBitmap = EditLiveLogic.getInstance().getBitmap();
            size.width = thumbBitmap.getWidth();
            size.height = thumbBitmap.getHeight();
        }
        Bitmap bitmap = GPUImageController.getBitmap(size);
        publisher.updateProgress(50, true);

        // The file name is the current time in milliseconds, so each run writes a new file.
        publisher.mFilePath = AppDirectory.getImagesCachePath() + File.separator + System
                .currentTimeMillis() + ".jpeg";
        BitmapUtil.saveBitmap(bitmap, publisher.mFilePath);
        Logger2.debug(MediaPublisher.TAG, "mImagePath:" + publisher.mFilePath + ", isFileExist:" + FileUtil
                .isFileExist(publisher.mFilePath));
        publisher.updateProgress(100, true);
        publisher.postComplete();

        // The picture is marked ready only after the file is written and completion is posted.
        publisher.mMediaReady = true;
        StickerStatistics.reportStickerPublish(publisher.mFilePath, ShareHelper.getChannelName
                (publisher.mShareType), publisher.mShareType == 12);


        // mSavedToGallery keeps the same picture from being saved twice; a repeat call only posts
        // the saved message again.
        if (publisher.mShareType == 12) {
            if (publisher.mSavedToGallery) {
                publisher.postSaved();
            } else {
                publisher.mSavedToGallery = true;
                TaskExecutor.execute(new SaveImageToGalleryTask(this), "saveMediaDataToGallery ");
            }
        } else {
            BackgroundExecutor.postDelayed(new SharePictureRunnable(this), 100L);
        }
    }
}
