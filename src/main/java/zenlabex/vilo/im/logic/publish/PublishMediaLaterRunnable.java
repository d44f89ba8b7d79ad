/*
 * Shares the publisher's media name to its share type when it runs; it is posted 3100 ms after an
 * upload completes for share type 4.
 */
package zenlabex.vilo.im.logic.publish;

class PublishMediaLaterRunnable implements Runnable {
    final MediaPublisher publisher;

    PublishMediaLaterRunnable(MediaPublisher publisher) {
        super();
        this.publisher = publisher;
    }

    @Override
    public void run() {
        ShareHelper.shareVideo(publisher.mMediaName, publisher.mShareType);
    }
}
