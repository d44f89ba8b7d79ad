/*
 * Calls its controller's releaseLoader; it is posted to the frame loop so it runs after the
 * current load.
 */
package caldaren.vilo.im.takevideomodule.view.controller;

class ReleaseTask implements Runnable {

    final CarouselController owner;

    ReleaseTask(CarouselController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        owner.releaseLoader();
    }
}
