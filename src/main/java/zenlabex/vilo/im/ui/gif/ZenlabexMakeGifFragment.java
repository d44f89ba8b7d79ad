/*
 * Screen that plays the made gif's frames in a square preview, offers the gif file for sharing,
 * and shows a done banner once saving completes. initViews, run from onCreateContentView, builds
 * the views and a MakeGifPresenter. The presenter routes save and error events back into onSaved
 * and onErrorTip. The frame animator starts during creation, pauses in onPause and restarts on
 * later resumes. In onDestroyView it is stopped, the presenter is unregistered and the toast timer
 * is cancelled.
 */
package zenlabex.vilo.im.ui.gif;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.takevideomodule.movie.GifMakerController;
import caldaren.vilo.im.temp.AppSettings;
import caldaren.vilo.im.tietiedatamodule.manager.TietieTaskManager;
import caldaren.vilo.im.util.AutoHideTextHelper;
import caldaren.vilo.im.util.FrameSequenceAnimator;

import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import zenlabex.vilo.im.ui.edit.view.customView.EditPublishProgressView;
import zenlabex.vilo.im.ui.publish.view.ShareMoreView;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.NavigationFragment;
import re.vilo.framework.utils.DensityUtils;
import re.vilo.framework.utils.executor.BackgroundExecutor;

public class ZenlabexMakeGifFragment extends NavigationFragment implements View.OnClickListener, GifView {

    /**
     * Appending this gives each instance's log lines a distinct tag.
     */
    private final String tag = getClass().getSimpleName() + this;
    private RelativeLayout container;
    private ImageView backButton;
    private ImageView animView;
    private ImageView backgroundView;
    private ShareMoreView shareMoreView;
    EditPublishProgressView progressView;
    private AutoHideTextHelper toast;

    FrameSequenceAnimator gifPlayer;

    MakeGifPresenter makeGifPresenter;

    /**
     * Read once, when the fragment object is constructed. The frame animator later takes its
     * frames from this path.
     */
    private String argbPath = MediaFileSystem.getArgbPath();

    public static ZenlabexMakeGifFragment newInstance() {
        // The group download request is made on every call, before the fragment object exists.
        TietieTaskManager.getInstance().requestNewGroupDownload();
        return new ZenlabexMakeGifFragment();
    }

    private boolean firstResume = true;

    @Override
    public View onCreateContentView(ViewGroup container, Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.fragment_zenlabex_make_gif, null);
        initViews(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume skips start because initViews has already started the animator. Later
        // resumes restart it after onPause paused it.
        if (this.firstResume) {
            this.firstResume = false;
        } else if (this.gifPlayer != null) {
            this.gifPlayer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.gifPlayer != null) {
            this.gifPlayer.pause();
        }
    }

    private void initViews(View v) {
        // The toast hides itself 3000 ms after each show. onDestroyView cancels any pending hide.
        toast = new AutoHideTextHelper(getActivity(), (TextView) v.findViewById(R.id.gif_network_toast), 3000);

        makeGifPresenter = new MakeGifPresenter(this);
        // Registered here and unregistered in onDestroyView, so events reach this fragment only
        // while its view exists.
        makeGifPresenter.register();

        // The space left below a square as wide as the screen, e.g. 1920 - 1080 = 840 px. It
        // becomes the height of the share panel and the progress view.
        int height = DensityUtils.getScreenHeight() - DensityUtils.getScreenWidth();

        container = (RelativeLayout) v.findViewById(R.id.rl_gif_container);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // Makes the preview container a square as wide as the screen.
        lp.height = DensityUtils.getScreenWidth();
        container.setLayoutParams(lp);

        shareMoreView = (ShareMoreView) v.findViewById(R.id.gif_share_more_layout);
        shareMoreView.bind(null, null);
        shareMoreView.setHeight(height);
        shareMoreView.setMessage(AppSettings.getInstance().getName());

        String previewCktxPath = MediaFileSystem.getVideoGifPath(AppSettings.getInstance().getName());

        Logger2.debug(tag, "gifPath=" + previewCktxPath);

        shareMoreView.setPreviewState(true, previewCktxPath);
        shareMoreView.openShare();

        animView = (ImageView) v.findViewById(R.id.iv_gif_anim);
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) animView.getLayoutParams();
        // Multiplying before dividing keeps precision, since 240 / 375 in integer math is 0. A
        // 1080 px wide screen gives 1080 * 240 / 375 = 691 px.
        lp1.width = DensityUtils.getScreenWidth() * 240 / 375;
        lp1.height = lp1.width;
        animView.setLayoutParams(lp1);

        backgroundView = (ImageView) v.findViewById(R.id.iv_gif_bg);
        lp1 = (RelativeLayout.LayoutParams) backgroundView.getLayoutParams();
        // The background gets the same square size so it lines up behind the animation.
        lp1.width = DensityUtils.getScreenWidth() * 240 / 375;
        lp1.height = lp1.width;
        backgroundView.setLayoutParams(lp1);

        backButton = (ImageView) v.findViewById(R.id.gif_back_layout);
        backButton.setOnClickListener(ZenlabexMakeGifFragment.this);

        progressView = (EditPublishProgressView) v.findViewById(R.id.gif_publish_progress);
        progressView.setTextFormatId(R.string.Generating_film);
        progressView.init();
        progressView.setViewHeight(height);

        // Frames are shown at 240 by 240 from argbPath, using the frame delay that
        // GifMakerController holds. Starting here is why the first onResume skips start.
        gifPlayer = new FrameSequenceAnimator(animView, argbPath, 240, 240, GifMakerController.getInstance().getFrameDelay());
        gifPlayer.start();

        YoYoAgent.sendEvent(21833);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The null checks cover a fragment whose view was never built through initViews.
        if (makeGifPresenter != null) {
            makeGifPresenter.unregister();
        }
        if (gifPlayer != null) {
            gifPlayer.stop();
        }
        if (null != toast) {
            toast.cancelHideTimer();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gif_back_layout:
                goBack();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaved() {
        // Makes the progress view visible again, since HideProgressRunnable may have hidden it
        // after an earlier save.
        progressView.setVisibility(View.VISIBLE);
        progressView.setProgress(100);
        progressView.showDone(R.string.Saved_to_album);
        // HideProgressRunnable hides the banner 3000 ms after this call.
        hideProgressLater();
    }

    @Override
    public void onErrorTip(String tip){
        Logger2.debug("ZenlabexMakeGifFragment","ZenlabexMakeGifFragment onErrorTip");
        if (null != toast) {
            // Raises the toast's text above its sibling views so the tip is not drawn under the
            // preview.
            toast.getTextView().bringToFront();
            toast.show(tip);
        }
    }

    private void hideProgressLater() {
        BackgroundExecutor.runDelayed(new HideProgressRunnable(this), 3000L);
    }
}
