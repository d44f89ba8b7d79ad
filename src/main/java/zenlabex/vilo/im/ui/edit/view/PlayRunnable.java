package zenlabex.vilo.im.ui.edit.view;

class PlayRunnable implements Runnable {

    final GpuImageContainer container;

    PlayRunnable(GpuImageContainer p) {
        container = p;
    }

    @Override
    public void run() {
        // Hides the play icon and the loading view, logged with the tag "play".
        container.showPlayIcon(false, "play");
    }
}
