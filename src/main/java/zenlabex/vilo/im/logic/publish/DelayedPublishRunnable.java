/*
 * Runnable that shares the publisher's media name to its share type when it runs; MediaPublisher
 * posts it 3100 ms after making a movie for share type 4.
 */
package zenlabex.vilo.im.logic.publish;

class DelayedPublishRunnable implements Runnable {
    final MediaPublisher publisher;

    DelayedPublishRunnable(MediaPublisher publisher) {
        super();
        this.publisher = publisher;
    }

    @Override
    public void run() {
        ShareHelper.shareVideo(publisher.mMediaName, publisher.mShareType);
    }
}
