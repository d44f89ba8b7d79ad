/*
 * Callbacks through which the music player reports formatted time labels, playback start, and
 * play, pause or stop requests.
 */
package zenlabex.vilo.im.logic.localmusic;

public interface PlaybackCallback {
    void onCurrentTimeChanged(String newTime);
    void onEndTimeChanged(String newTime);
    void onPlayRequested();
    void onPauseRequested();
    void onStopRequested();

    void onPlayStarted();
}
