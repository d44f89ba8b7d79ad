package zenlabex.vilo.im.logic.edit;

import com.vallaria.common.record.VoiceManager;

/**
 * The editor's access to VoiceManager's players, one per track index. Player events go to
 * VoicePlayListener, which logs failed plays.
 */
public class VoiceHelper {
    private static VoiceHelper instance;

    private final VoicePlayListener playListener = new VoicePlayListener(this);

    private VoiceHelper() {
    }

    public static synchronized VoiceHelper getInstance() {
        if (instance == null) {
            instance = new VoiceHelper();
        }
        return instance;
    }

    public void initPlayer(int index) {
        VoiceManager.getInstance().setPlayerCallback(playListener);
        VoiceManager.getInstance().initPlayer(index);
    }

    public void load(int index, String path) {
        VoiceManager.getInstance().loadFile(index, path);
    }

    public void play(int index) {
        VoiceManager.getInstance().startPlayer(index);
    }

    public void pause(int index) {
        VoiceManager.getInstance().pausePlayer(index);
    }

    public void stop(int index) {
        VoiceManager.getInstance().stopPlayer(index);
    }

    /**
     * time is in seconds.
     */
    public void seek(int index, double time) {
        VoiceManager.getInstance().seekPlayer(index, time);
    }

    public void setVolume(int index, float volume) {
        VoiceManager.getInstance().setPlayerVolume(index, volume);
    }

    /**
     * Detaches the callback from every player.
     */
    public void release() {
        VoiceManager.getInstance().setPlayerCallback(null);
    }
}
