/*
 * Background job that shrinks a bitmap to fit 100 by 100, saves it as a JPEG in the image cache,
 * and uploads it with a new QiniuUploadTask2 whose statistics fields it fills first. When the
 * image upload finishes, the task sends the event selected by scene, carrying these fields and the
 * object key.
 */
package zenlabex.vilo.im.logic.publish.qiniu;

import android.graphics.Bitmap;
import android.widget.ImageView;

import caldaren.vilo.core.app.AppDirectory;
import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.utils.BitmapUtil;
import re.vilo.framework.utils.thread.job.AsyncTask2;

final class StatisticsUploadJob extends AsyncTask2 {

    final int scene;
    final String shareChannel;
    final String group;
    final String stickerId;
    final String square;
    final String country;
    final Bitmap image;

    StatisticsUploadJob(int scene, String shareChannel, String group, String stickerId,
                        String square, String country, Bitmap image) {
        this.scene = scene;
        this.shareChannel = shareChannel;
        this.group = group;
        this.stickerId = stickerId;
        this.square = square;
        this.country = country;
        this.image = image;
    }

    @Override
    protected void doWork() {
        String path = AppDirectory.getImagesCachePath() + "/" + System.currentTimeMillis() + ".jpg";

        QiniuUploadTask2 task = new QiniuUploadTask2(BaseApplication.getAppContext(), "PublicQiniuUploadManager");
        // These fields must be set before begin, because reportStatistics reads them when the
        // image upload completes.
        task.statType = this.scene;
        task.shareChannel = this.shareChannel;
        task.group = this.group;
        task.stickerId = this.stickerId;
        task.square = this.square;
        task.country = this.country;

        // CENTER_INSIDE scales so that the whole image fits inside 100 by 100.
        Bitmap bm = BitmapUtil.scaleToFit(image, 100.0F, 100.0F, ImageView.ScaleType.CENTER_INSIDE, true);
        BitmapUtil.saveBitmap(bm, path);
        // startUpload must come first: it starts the loop and sets fileKey, which begin's upload
        // reads as the path.
        task.startUpload(path);
        task.begin();
    }

}
