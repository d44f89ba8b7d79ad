package zenlabex.vilo.im.logic.edit;

import android.text.TextUtils;

import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;

import re.vilo.framework.log.Logger2;

/**
 * The edited video's two sound tracks: track 0 is the recorded (original) sound, track 1 the
 * background music. The background level (0 to 100) balances them: the music plays at level/100
 * and the original sound at (100 - level)/100. The same level goes to the movie mixer.
 */
public class AudioLogic {
    private static final String TAG = "AudioLogic";
    private static final int TRACK_VOICE = 0;
    private static final int TRACK_MUSIC = 1;

    private String mediaName;
    private final String[] trackPaths = new String[2];
    private boolean voiceEnabled;
    private boolean musicEnabled;
    private int backgroundLevel = 50;

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public void init() {
        VoiceHelper.getInstance().initPlayer(TRACK_VOICE);
        VoiceHelper.getInstance().initPlayer(TRACK_MUSIC);
    }

    public void setVoiceEnabled(boolean enabled) {
        this.voiceEnabled = enabled;
    }

    public void setMusicEnabled(boolean enabled) {
        this.musicEnabled = enabled;
        if (!enabled) {
            VoiceHelper.getInstance().stop(TRACK_MUSIC);
        }
    }

    public int getBackgroundLevel() {
        return backgroundLevel;
    }

    public void setBackgroundLevel(int level) {
        this.backgroundLevel = Math.max(0, Math.min(100, level));
        VoiceHelper.getInstance().setVolume(TRACK_MUSIC, backgroundLevel / 100f);
        VoiceHelper.getInstance().setVolume(TRACK_VOICE, (100 - backgroundLevel) / 100f);
    }

    /**
     * Loads a track's file into its player. Track 0 defaults to the video's original audio.
     */
    public void loadTrack(int index) {
        if (index == TRACK_VOICE && trackPaths[index] == null && mediaName != null) {
            trackPaths[index] = MediaFileSystem.getOriginAudioPath(mediaName);
        }
        if (!TextUtils.isEmpty(trackPaths[index])) {
            Logger2.debug(TAG, "load track " + index + ": " + trackPaths[index]);
            VoiceHelper.getInstance().load(index, trackPaths[index]);
        }
    }

    public void setTrackPath(int index, String path) {
        trackPaths[index] = path;
        loadTrack(index);
    }

    public void resetTrack(int index) {
        VoiceHelper.getInstance().stop(index);
        trackPaths[index] = null;
    }

    /**
     * Whether a song is chosen (track 1): in the callers' words the accompaniment, which they hand
     * to the movie maker as its "voice" (change_music).
     */
    public boolean hasRecordVoice() {
        return musicEnabled && !TextUtils.isEmpty(trackPaths[TRACK_MUSIC]);
    }

    /**
     * Whether the clip's own sound is on (track 0): in the callers' words the recorded voice, which
     * they hand to the movie maker as its "music" (origin_audio).
     */
    public boolean hasAccompany() {
        return voiceEnabled;
    }

    public void play() {
        if (voiceEnabled) {
            VoiceHelper.getInstance().play(TRACK_VOICE);
        }
        if (hasRecordVoice()) {
            VoiceHelper.getInstance().play(TRACK_MUSIC);
        }
    }

    public void pause() {
        VoiceHelper.getInstance().pause(TRACK_VOICE);
        VoiceHelper.getInstance().pause(TRACK_MUSIC);
    }

    /**
     * time is in seconds.
     */
    public void seekTo(double time) {
        VoiceHelper.getInstance().seek(TRACK_VOICE, time);
        VoiceHelper.getInstance().seek(TRACK_MUSIC, time);
    }

    public void stop() {
        VoiceHelper.getInstance().stop(TRACK_VOICE);
        VoiceHelper.getInstance().stop(TRACK_MUSIC);
    }

    public void release() {
        VoiceHelper.getInstance().release();
    }
}
