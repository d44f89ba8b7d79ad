package zenlabex.vilo.im.ui.localmusic.fragment;

/**
 * Results of the local music screen: the user left it without a choice, or picked a song.
 */
public interface LocalMusicListener {
    void onOpenLocalMusic();

    void onLocalMusicPicked(String path);
}
