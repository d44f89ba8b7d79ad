/*
 * Shows a three-column grid of every local video and picture, merged into one album by
 * VideoLoadTask, with an optional banner ad. The first onResume starts loading; the load's
 * completion and the end of the enter animation each set a flag and call refreshVideos, which
 * fills the grid once both have happened. The merged album is also stored in LiveController, and
 * later resumes show whatever album that controller holds. The title opens the album screen and
 * the back image leaves.
 */
package zenlabex.vilo.im.ui.localvideo;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.util.CommonUtil;
import caldaren.vilo.im.util.VideoThumbnailUtil;

import java.util.ArrayList;
import java.util.Comparator;

import zenlabex.vilo.im.logic.importVideo.VideoAlbum;
import zenlabex.vilo.im.logic.importVideo.VideoItem;
import zenlabex.vilo.im.logic.thirdparty.googleads.AdBannerLoader;
import zenlabex.vilo.im.ui.album.LiveController;
import zenlabex.vilo.im.ui.album.LiveGridLayoutManager;
import zenlabex.vilo.im.ui.localvideo.adapter.VideoAdapter;
import zenlabex.vilo.im.ui.takephotos.CameraStatPrefs;

import re.vilo.framework.config.FeatureConfig;
import re.vilo.framework.ui.NavigationFragment;
import re.vilo.framework.ui.RecyclerViewPager.LayoutManager.SpaceItemDecoration;
import re.vilo.framework.utils.thread.task.TaskExecutor;

public class LocalVideoFragment extends NavigationFragment {

    VideoAdapter videoAdapter;

    RecyclerView videoRecyclerView;

    RelativeLayout tipLayout;
    TextView localVideoLabel;
    ImageView dropdownIcon;

    /**
     * The merged album filled in place by VideoLoadTask; DropdownClickListener passes this same
     * object to the album screen.
     */
    VideoAlbum localAlbum = new VideoAlbum();

    boolean animationDone = false;
    boolean dataLoaded = false;
    private AdBannerLoader adBannerLoader;

    /**
     * Cleared on the first onResume, so the background load runs once per fragment instance and
     * later resumes read LiveController's album instead.
     */
    boolean firstLoad = true;

    public static LocalVideoFragment newInstance() {
        LocalVideoFragment fragment = new LocalVideoFragment();
        return fragment;
    }

    @Override
    public View onCreateView(ViewGroup viewParent, Bundle savedInstanceState) {
        View photoChooserView = View.inflate(getActivity(), R.layout.fragment_select_video, null);
        adBannerLoader = new AdBannerLoader();

        CameraStatPrefs.setBoolean("add_local_video_guide_already_show", true);
        tipLayout = (RelativeLayout) photoChooserView.findViewById(R.id.rl_video_tip);
        tipText = (TextView) photoChooserView.findViewById(R.id.tv_video_tip);
        localVideoLabel = (TextView) photoChooserView.findViewById(R.id.tv_local_video);
        dropdownIcon = (ImageView) photoChooserView.findViewById(R.id.iv_local_video_tip);

        videoRecyclerView = (RecyclerView) photoChooserView.findViewById(R.id.local_other_listView);
        videoAdapter = new VideoAdapter(getActivity());
        final LiveGridLayoutManager llm = new LiveGridLayoutManager(getActivity(), 3);
        videoRecyclerView.setLayoutManager(llm);
        videoRecyclerView.addItemDecoration(new SpaceItemDecoration(4));
        videoRecyclerView.setAdapter(videoAdapter);
        // With change animations off, notifyDataSetChanged redraws changed items without the
        // cross-fade of the default item animator.
        SimpleItemAnimator animator = (SimpleItemAnimator)videoRecyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);

        View titleBackImageView = photoChooserView.findViewById(R.id.back_image);
        titleBackImageView.setOnClickListener(new BackClickListener(this));

        View dropdowmIconListener = photoChooserView.findViewById(R.id.ll_title);
        dropdowmIconListener.setOnClickListener(new DropdownClickListener(this));

        RelativeLayout bottomAdscrollview = (RelativeLayout) photoChooserView.findViewById(R.id.local_video_adView);
        // The banner loads only when the PAY_AD feature is off; otherwise its container is hidden.
        if (!FeatureConfig.isFeatureEnabled("PAY_AD")) {
            bottomAdscrollview.setVisibility(View.VISIBLE);
            adBannerLoader.loadBanner(getContext(), bottomAdscrollview, "photo");
        } else {
            bottomAdscrollview.setVisibility(View.GONE);
        }

        return photoChooserView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the image that DropdownClickListener swapped to bg_dropdown when it opened the
        // album screen.
        if (dropdownIcon != null) {
            dropdownIcon.setImageResource(R.drawable.bg_album_button);
        }
        if (firstLoad) {
            loadVideos();
            firstLoad = false;
        } else {
            // Shows LiveController's album rather than localAlbum, so whichever album that
            // controller holds on return is what appears, with its title in the label.
            if (LiveController.getInstance().getAlbum() != null) {
                String s = LiveController.getInstance().getAlbum().getAlbumTitle();
                localVideoLabel.setText(LiveController.getInstance().getAlbum().getAlbumTitle());

                videoRecyclerView.setVisibility(View.VISIBLE);
                videoAdapter.setItems(LiveController.getInstance().getAlbum().getPhotoList());
                videoAdapter.notifyDataSetChanged();
            }
        }

    }

    // Shows the videos only once both the enter animation and the loading have finished.
    final void refreshVideos() {
        // The animation and the load can finish in either order, and only the later call passes;
        // once items are shown the tip layout is hidden.
        if (animationDone && dataLoaded && CommonUtil.isValid(localAlbum)) {
            tipLayout.setVisibility(View.GONE);
            videoRecyclerView.setVisibility(View.VISIBLE);
            videoAdapter.setItems(localAlbum.getPhotoList());
            videoAdapter.notifyDataSetChanged();
        }
    }

    private void loadVideos() {
        TaskExecutor.execute(new VideoLoadTask(this), "getAllLocalVideo");
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = null;
        if (enter) {
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            animation.setAnimationListener(new VideoAnimationListener(this));
        }
        return animation;
    }

    @Override
    public void onPause() {
        super.onPause();

        ArrayList<VideoItem> albumList = new ArrayList<>();
        // Empties the grid while paused, only if it was shown; onResume refills it from
        // LiveController's album on return.
        if (videoRecyclerView.getVisibility() == View.VISIBLE) {
            videoAdapter.setItems(albumList);
            videoAdapter.notifyDataSetChanged();
        }

        VideoThumbnailUtil.getInstance().cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the album that VideoLoadTask stored in LiveController once the view is destroyed.
        LiveController.getInstance().clearAlbum();
    }

    /**
     * Passed by VideoLoadTask to Collections.sort to put the merged items newest first.
     */
    Comparator<Object> mediaDateComparator = new MediaDateComparator(this);

    TextView tipText;
}
