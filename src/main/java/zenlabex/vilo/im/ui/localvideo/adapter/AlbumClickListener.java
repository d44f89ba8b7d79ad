package zenlabex.vilo.im.ui.localvideo.adapter;

/**
 * 点击相册监听
 */
public interface AlbumClickListener {

    /**
     * 点击相册
     */
    void onAlbumClick();

}
