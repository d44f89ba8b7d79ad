/*
 * Runs off the main thread to fill the album fragment's list, then on completion flags the data as
 * loaded and asks the fragment to refresh. The album passed in the fragment's arguments, if any,
 * goes first, followed by the built albums in HashMap key order, which is unspecified.
 */
package zenlabex.vilo.im.ui.localvideo;

import java.util.ArrayList;
import java.util.HashMap;

import caldaren.vilo.im.util.CommonUtil;

import zenlabex.vilo.im.base.album.AlbumHelper;
import zenlabex.vilo.im.logic.importVideo.VideoAlbum;
import zenlabex.vilo.im.logic.importVideo.VideoItem;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.utils.thread.task.AsyncTask2;

/**
 * Builds one album per AlbumHelper key, keeping its videos (view type 2) and pictures (view type
 * 3). Albums with no such item are dropped.
 */
class AlbumLoadTask extends AsyncTask2 {
    final LocalAlbumFragment fragment;

    AlbumLoadTask(LocalAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void doInBackground() {
        HashMap<String, ArrayList<VideoItem>> albumMaps = AlbumHelper.getInstance(BaseApplication.getAppContext()).getAlbums();
        // The "album" argument is the one stored by newInstance; a null album is simply not added.
        VideoAlbum curAlbum = (VideoAlbum) fragment.getArguments().get("album");
        if (curAlbum != null) {
            fragment.albumList.add(curAlbum);
        }
        for (String albumId : albumMaps.keySet()) {
            ArrayList<VideoItem> mediaList = new ArrayList<>();
            for (int i = 0; i < albumMaps.get(albumId).size(); i++) {
                if (albumMaps.get(albumId).get(i).getViewType() == 2 || albumMaps.get(albumId).get(i).getViewType() == 3) {
                    mediaList.add(albumMaps.get(albumId).get(i));
                }
            }
            // Albums with no matching item are skipped, so each added album has at least one item
            // and get(0) below is in range.
            if (CommonUtil.isValid((Object) mediaList)) {
                VideoAlbum album = new VideoAlbum();
                album.setAlbumTitle(albumId);
                album.setPhotoList(mediaList);
                album.setChildCount(mediaList.size());
                // The first matching item, in AlbumHelper's list order, supplies the album cover.
                album.setAlbumPic(mediaList.get(0).getPath());
                fragment.albumList.add(album);
            }
        }
    }

    @Override
    protected void onPostExecute() {
        Logger2.info("getVideoThumbnail", "the mVideoAlbumList size is : " + fragment.albumList.size());
        // dataLoaded must be set before refreshAlbums, which also waits for the enter animation to
        // end.
        fragment.dataLoaded = true;
        fragment.refreshAlbums();
    }
}
