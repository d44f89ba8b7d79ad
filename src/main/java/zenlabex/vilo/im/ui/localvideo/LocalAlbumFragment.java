/*
 * Shows a vertical list of local media albums, with the album passed in placed first. Loading runs
 * in AlbumLoadTask as a background task while the enter animation plays; each of the two
 * completions sets its own flag and calls refreshAlbums, and the list appears only after both.
 * Clicking an album or the title area closes the screen through goBack.
 */
package zenlabex.vilo.im.ui.localvideo;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.util.CommonUtil;
import caldaren.vilo.im.util.VideoThumbnailUtil;

import java.util.ArrayList;

import zenlabex.vilo.im.logic.importVideo.VideoAlbum;
import zenlabex.vilo.im.ui.localvideo.adapter.AlbumAdapter;
import zenlabex.vilo.im.ui.takephotos.CameraStatPrefs;

import re.vilo.framework.ui.NavigationFragment;
import re.vilo.framework.utils.thread.task.TaskExecutor;

public class LocalAlbumFragment extends NavigationFragment {

    AlbumAdapter albumAdapter;

    /**
     * Filled by AlbumLoadTask on its background thread and read by refreshAlbums, which hands the
     * same list to the adapter.
     */
    ArrayList<VideoAlbum> albumList = new ArrayList<>();
    RecyclerView albumRecyclerView;

    /**
     * Set by AlbumAnimationListener and AlbumLoadTask respectively; the list is shown only when
     * both are true.
     */
    boolean animationDone = false;
    boolean dataLoaded = false;

    public static LocalAlbumFragment newInstance(VideoAlbum album) {
        LocalAlbumFragment fragment = new LocalAlbumFragment();
        Bundle args = new Bundle();
        // Stored as Serializable and read back by AlbumLoadTask under the same "album" key.
        args.putSerializable("album", album);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(ViewGroup viewParent, Bundle savedInstanceState) {
        View photoChooserView = View.inflate(getActivity(), R.layout.fragment_local_video_album, null);

        CameraStatPrefs.setBoolean("add_local_video_guide_already_show", true);

        albumRecyclerView = (RecyclerView) photoChooserView.findViewById(R.id.album_recycler_view);
        albumAdapter = new AlbumAdapter(getActivity());
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        albumRecyclerView.setLayoutManager(llm);
        albumRecyclerView.setAdapter(albumAdapter);

        View titleAlbumLayout = photoChooserView.findViewById(R.id.title_album_layout);
        titleAlbumLayout.setOnClickListener(new AlbumTitleClickListener(this));

        albumAdapter.setClickListener(new AlbumItemListener(this));

        loadAlbums();
        return photoChooserView;
    }

    // Shows the albums only once both the enter animation and the loading have finished.
    final void refreshAlbums() {
        // The two completions can arrive in either order, and only the later call passes; with an
        // empty album list nothing is shown or updated.
        if (animationDone && dataLoaded && CommonUtil.isValid((Object) albumList)) {
            albumRecyclerView.setVisibility(View.VISIBLE);
            albumAdapter.setAlbums(albumList);
            albumAdapter.notifyDataSetChanged();
        }
    }

    private void loadAlbums() {
        TaskExecutor.execute(new AlbumLoadTask(this), "getAllLocalVideo");
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = null;
        // Only enter transitions get an animation and listener, and animationDone is set only
        // through that listener, so showing the list depends on an enter animation running to its
        // end.
        if (enter) {
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            animation.setAnimationListener(new AlbumAnimationListener(this));
        }
        return animation;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops pending thumbnail work whenever the screen is paused.
        VideoThumbnailUtil.getInstance().cancel();
    }

}
