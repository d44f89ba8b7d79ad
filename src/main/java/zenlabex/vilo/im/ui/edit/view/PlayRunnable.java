package zenlabex.vilo.im.ui.edit.view;

class PlayRunnable implements Runnable {

    final GpuImageContainer container;

    PlayRunnable(GpuImageContainer p) {
        container = p;
    }

    @Override
    public void run() {
        // Calls setPlayState with false and the tag "play"; setPlayState defines what false means.
        container.setPlayState(false, "play");
    }
}
