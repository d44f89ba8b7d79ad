/*
 * Shares the publisher's media name to its share type; it is posted at once when already-made
 * media is published with share type 4.
 */
package zenlabex.vilo.im.logic.publish;

class PublishMediaRunnable implements Runnable {
    final MediaPublisher publisher;

    PublishMediaRunnable(MediaPublisher publisher) {
        super();
        this.publisher = publisher;
    }

    @Override
    public void run() {
        ShareHelper.shareVideo(publisher.mMediaName, publisher.mShareType);
    }
}
