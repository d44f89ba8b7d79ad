/*
 * Writes a time string from the player into the end-time label of EditLocalMusicView.
 */
package zenlabex.vilo.im.ui.localmusic.view;

class SetEndTimeTask implements Runnable {
    final EditLocalMusicView view;
    final String text;

    public SetEndTimeTask(EditLocalMusicView musicView, String time) {
        this.view = musicView;
        this.text = time;
    }

    @Override
    public void run() {
        view.endTimeText.setText(text);
    }
}
