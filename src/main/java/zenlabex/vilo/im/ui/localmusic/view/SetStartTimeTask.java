/*
 * Writes the player's current-time string into the start-time label of EditLocalMusicView.
 */
package zenlabex.vilo.im.ui.localmusic.view;

class SetStartTimeTask implements Runnable {
    final EditLocalMusicView view;
    final String text;

    public SetStartTimeTask(EditLocalMusicView musicView, String time) {
        this.view = musicView;
        this.text = time;
    }

    @Override
    public void run() {
        view.startTimeText.setText(text);
    }
}
