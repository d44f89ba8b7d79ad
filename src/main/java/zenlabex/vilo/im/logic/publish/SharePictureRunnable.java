/*
 * Shares the rendered picture at the publisher's mFilePath to its share type; MakePictureTask
 * posts it 100 ms after the file is saved.
 */
package zenlabex.vilo.im.logic.publish;

class SharePictureRunnable implements Runnable {
    final MakePictureTask outerTask;

    SharePictureRunnable(MakePictureTask outerTask) {
        super();
        this.outerTask = outerTask;
    }

    @Override
    public void run() {
        ShareHelper.shareImage(outerTask.publisher.mFilePath, outerTask.publisher.mShareType);
    }
}
