/*
 * Builds the video picker's single merged album in the background and shows it on completion.
 * doInBackground gathers matching items from every AlbumHelper album, sorts them, and writes
 * title, list, count and cover into the fragment's localAlbum, which it also stores in
 * LiveController; onPostExecute marks the data loaded, refreshes the grid and sets the dropdown
 * icon's visibility.
 */
package zenlabex.vilo.im.ui.localvideo;

import android.view.View;

import cartooncam.vilo.im.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import caldaren.vilo.im.util.CommonUtil;

import zenlabex.vilo.im.base.album.AlbumHelper;
import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.logic.importVideo.VideoItem;
import zenlabex.vilo.im.ui.album.LiveController;

import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.utils.thread.task.AsyncTask2;

/**
 * Merges the videos (view type 2) and pictures (view type 3) of every album into one list, sorted
 * newest first.
 */
class VideoLoadTask extends AsyncTask2 {
    final LocalVideoFragment fragment;

    VideoLoadTask(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void doInBackground() {
        ArrayList<VideoItem> localList = new ArrayList<>();
        HashMap<String, ArrayList<VideoItem>> albumMaps = AlbumHelper.getInstance(BaseApplication.getAppContext()).getAlbums();
        for (String albumId : albumMaps.keySet()) {
            for (int i = 0; i < albumMaps.get(albumId).size(); i++) {
                if (albumMaps.get(albumId).get(i).getViewType() == 2 || albumMaps.get(albumId).get(i).getViewType() == 3) {
                    localList.add(albumMaps.get(albumId).get(i));
                }
            }
        }

        // Sorting gives one order regardless of the unspecified HashMap key order, apart from
        // items with equal dates, which keep the order they were gathered in.
        Collections.sort(localList, fragment.mediaDateComparator);
        // The title string comes from FragmentRouter's activity rather than from the fragment.
        fragment.localAlbum.setAlbumTitle(FragmentRouter.getActivity().getString(R.string.Local_video));
        fragment.localAlbum.setPhotoList(localList);
        fragment.localAlbum.setChildCount(localList.size());
        // An empty list leaves the cover unset, since get(0) would throw.
        if (CommonUtil.isValid((Object) localList)) {
            fragment.localAlbum.setAlbumPic(localList.get(0).getPath());
        }
        // LiveController now holds the very object in localAlbum; LocalVideoFragment.onResume
        // reads it on later resumes.
        LiveController.getInstance().setAlbum(fragment.localAlbum);
    }

    @Override
    protected void onPostExecute() {
        fragment.dataLoaded = true;
        fragment.refreshVideos();
        // The icon is visible only with items, so DropdownClickListener never opens the album
        // screen for an empty list.
        if (CommonUtil.isValid((Object) fragment.localAlbum.getPhotoList())) {
            fragment.dropdownIcon.setVisibility(View.VISIBLE);
        }else {
            fragment.dropdownIcon.setVisibility(View.GONE);
        }
    }
}
