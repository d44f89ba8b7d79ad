/*
 * Runs the scenario live editing screen. It builds the GL preview container, a square sticker
 * layer, a timeline, a sliding bottom tab panel, a share panel and a progress view, and sizes them
 * from the screen. Most user actions arrive as callbacks from the presenter, tabs, timeline and
 * dialogs; the fragment turns them into calls on the container, the static GPUImageController and
 * the event bus. Before playing, sharing, saving or adjusting filters, it writes each sticker's
 * placement and hands the rest to SaveStickerTask on a background thread. The helper listeners and
 * tasks in this package reach its package-private fields directly, so those fields must stay set
 * until onDestroyView nulls the container.
 */
package zenlabex.vilo.im.ui.edit;

import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.cameramodule.message.MessageEvent;
import caldaren.vilo.im.editmodule.config.TextStickerParams;
import caldaren.vilo.im.editmodule.sticker.ScenarioBubbleSticker;
import caldaren.vilo.im.editmodule.sticker.ScenarioCommonSticker;
import caldaren.vilo.im.editmodule.sticker.ScenarioWordCardSticker;
import caldaren.vilo.im.editmodule.sticker.ScenarioSticker;
import caldaren.vilo.im.editmodule.sticker.StickerLayout;
import caldaren.vilo.im.editmodule.sticker.specialSticker.ScenarioSpecialLocationSticker;
import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.temp.AppSettings;
import caldaren.vilo.im.thirdpartymodule.location.LocationProvider;
import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.util.AutoHideTextHelper;
import caldaren.vilo.im.util.CommonUtil;
import caldaren.vilo.im.util.TimerUtil;

import java.io.File;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.dialog.GiveUpDialog;
import zenlabex.vilo.im.base.stat.agent.StatisticsAgent;
import zenlabex.vilo.im.logic.edit.EditLiveLogic;
import zenlabex.vilo.im.logic.edit.EditSharePresenter;
import zenlabex.vilo.im.logic.edit.EditViewCallback;
import zenlabex.vilo.im.logic.edit.StickerStatistics;
import zenlabex.vilo.im.logic.edit.ValueListener;
import zenlabex.vilo.im.logic.publish.GifPublisher;
import zenlabex.vilo.im.logic.thirdparty.googleads.AdBannerLoader;
import zenlabex.vilo.im.ui.edit.event.EditDataEvent;
import zenlabex.vilo.im.ui.edit.event.EditFloatEvent;
import zenlabex.vilo.im.ui.edit.event.EditIndexEvent;
import zenlabex.vilo.im.ui.edit.event.EditLayoutDataEvent;
import zenlabex.vilo.im.ui.edit.event.EditNamedFlagEvent;
import zenlabex.vilo.im.ui.edit.view.GpuImageContainer;
import zenlabex.vilo.im.ui.edit.view.customView.EditPublishProgressView;
import zenlabex.vilo.im.ui.edit.view.customView.liveRecyclerView.NPALiveView;
import zenlabex.vilo.im.ui.edit.view.layout.EditFilterTabView;
import zenlabex.vilo.im.ui.edit.view.layout.EditTabBarLayout.EDIT_BOTTOM_TYPE;
import zenlabex.vilo.im.ui.edit.view.layout.EditTimelineLayout;
import zenlabex.vilo.im.ui.edit.view.layout.FilterAdjustLayout;
import zenlabex.vilo.im.ui.localmusic.model.LocalMusicItem;
import zenlabex.vilo.im.ui.publish.message.ShareMessage;
import zenlabex.vilo.im.ui.publish.view.ShareMoreView;

import re.vilo.framework.event.EventBusUtil;
import re.vilo.framework.log.Logger;
import re.vilo.framework.ui.PaneStateListener;
import re.vilo.framework.utils.DensityUtils;
import re.vilo.framework.utils.FileUtil;
import re.vilo.framework.utils.thread.DelayExecutor;
import re.vilo.framework.utils.thread.pool.BackgroundExecutor;

/**
 * Acts as click listener, value listener, edit view callback and pane state listener at once.
 * Several of the callbacks it must implement have empty bodies here.
 */
public class EditScenarioLiveFragment extends EditBaseFragment
        implements View.OnClickListener, ValueListener, EditViewCallback, PaneStateListener {

    /**
     * Read from the "is_reedit" argument. A fragment built by newInstance carries an empty bundle,
     * so the flag reads false. When it is false, releaseEditor may delete the media folder.
     */
    private boolean isReedit;
    private StickerLayout stickerView;
    private ImageView stickerTipImage;
    private FilterAdjustLayout filterAdjustLayout;
    View toolBarLayout;
    private View backImageView;
    View nextButton;
    GpuImageContainer gpuImageContainer;
    TextView videoToast;
    EditTimelineLayout timelineLayout;
    EditPublishProgressView produceProgress;
    ImageView topLayoutBg;
    TextView filterNameText;
    RelativeLayout adContainer;
    View interceptView;

    NPALiveView npaView;

    private AutoHideTextHelper networkToast;
    GiveUpDialog tipDialog;
    GiveUpDialog discardDialog;
    private EditSharePresenter editController;
    double[] timeRange = null;
    private double lastPosition = 0;
    /**
     * Gets the message 4 that focusEdit schedules 500 after each filter change.
     */
    ScenarioMessageHandler handler = new ScenarioMessageHandler(this);
    /**
     * Null until initListeners runs. onPause detaches it from the container, and onResume hands it
     * back.
     */
    private NpaTouchCallback npaCallback = null;
    GifPublisher publishController;
    private double playbackPosition = 0;
    /**
     * The bottom tab in use; cleared when a tab is closed during playback.
     */
    private EDIT_BOTTOM_TYPE currentTab;

    // Lets the helper classes of this package trigger a sticker save.
    static void requestSaveAllStickers(EditScenarioLiveFragment fragment, boolean willPlay, boolean showPlayIcon,
            String from) {
        fragment.saveAllStickersFrom(willPlay, showPlayIcon, from);
    }

    /**
     * Resets the static EditLiveLogic mode before the fragment exists. The empty argument bundle
     * means initViews takes the first-edit path.
     */
    public static EditScenarioLiveFragment newInstance() {
        EditLiveLogic.resetMode();
        EditScenarioLiveFragment fragment = new EditScenarioLiveFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(ViewGroup container, Bundle savedInstanceState) {
        // Clears the shared edit logic and switches face detection to image mode before any view
        // is built.
        EditLiveLogic.getInstance().reset();
        FaceDetector.getInstance().setMode(FaceDetector.STMode.STIMage);

        // The presenter must exist before initViews, because initViews calls setViewHeight,
        // computeContentHeight and attach on it.
        editController = new EditSharePresenter(this);
        editController.registerBus();

        tipDialog = new GiveUpDialog(getContext());
        // The tip dialog is shown by onShow. Its answers go to ScenarioWarnDialogListener.
        tipDialog.setListener(new ScenarioWarnDialogListener(this));

        View root = View.inflate(getActivity(), R.layout.fragment_edit_scenario_live, null);

        initViews(root);
        initAdView(root);
        hideAllTabs();
        showFilterTab();
        return root;
    }

    @Override
    public void onClick(View v) {
        // Clicks inside the throttle window are dropped, so a fast double tap on back or next acts
        // only once.
        if (!CommonUtil.isClickAllowed1s()) {
            Logger.info("EditScenarioLiveFragment", "no response click to back or next");
            return;
        }
        switch (v.getId()) {
            case R.id.back_image:
                // Unlike the hardware back key, the back image skips onBackClick's checks for the
                // filter panel, share panel and progress view. It also does not pause the
                // container before showing the dialog.
                EventBusUtil.post(new EditIndexEvent(3));
                showDiscardDialog();
                break;
            case R.id.btn_video_edit_next:
                StatisticsAgent.onEvent(21403);
                // The next button does not call the presenter directly. It logs statistic 21403
                // and posts a Message with what 7 inside a ShareMessage on the event bus.
                Message msg = new Message();
                msg.what = 7;
                EventBusUtil.post(new ShareMessage(msg));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleBackKey(int keyCode) {
        // Returns true for KEYCODE_BACK whichever branch runs, so the caller stops handling it.
        // Any other key returns false.
        boolean handle = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isRecording()) {
                    EventBusUtil.post(new LocalMusicItem(9));
                } else {
                    onBackClick();
                }
                break;
            default:
                handle = false;
                break;
        }

        return handle;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (filterTabView != null) {
            filterTabView.onResume();
        }
        // While the progress view is visible, a film is being produced, and the container is
        // neither resumed nor given its callback back. The renderer is resumed only when the
        // container is not already playing.
        if (gpuImageContainer != null && produceProgress.getVisibility() != View.VISIBLE) {
            gpuImageContainer.setEditViewCallback(npaCallback);
            gpuImageContainer.onResume();
            if (!gpuImageContainer.isPlaying()) {
                GPUImageController.onResume();
            }
        }
        npaView.refreshCurrent();
    }

    final void pickupCurrentSticker() {
        Logger.debug("EditScenarioLiveFragment", "pickupCurPASticker ");
        // A negative current index is skipped, so nothing is seeked when the container reports no
        // current item.
        if (gpuImageContainer != null && gpuImageContainer.getCurrentPaIndex() >= 0) {
            gpuImageContainer.seekTo(gpuImageContainer.getCurrentPaIndex(), true);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (filterTabView != null) {
            filterTabView.onStop();
        }
        // This mirrors onResume. With the progress view visible, the word card, container and NPA
        // view are left as they are. Otherwise the callback is detached and playback paused and
        // disabled. onResume does not re-enable playing; setTopViewNormal does that.
        if (produceProgress.getVisibility() != View.VISIBLE) {
            resetWordCard();
            if (gpuImageContainer != null) {
                gpuImageContainer.setEditViewCallback(null);
                gpuImageContainer.pause(false);
                gpuImageContainer.setPlayable(false);
            }
            if (npaView != null) {
                npaView.reset();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (filterTabView != null) {
            filterTabView.onDestroy();
        }
    }

    /**
     * The container gives back the shared GL view (a next editor adds it to its own layout), is
     * released and its callbacks cleared, then the field is nulled, which the null checks in
     * onResume and setTopViewNormal rely on.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        gpuImageContainer.releasePlayer();
        gpuImageContainer.destroySurface();
        gpuImageContainer.setRefreshCallback(null);
        gpuImageContainer.setEditViewCallback(null);
        gpuImageContainer = null;
        // These steps run after the container is nulled and touch only the other views, the
        // publisher and the presenter.
        timelineLayout.reset();
        npaView.unregister();
        if (shareMoreView != null) {
            shareMoreView.release();
        }
        if (publishController != null) {
            publishController.unregister();
        }
        editController.detach(getActivity());
        if (networkToast != null) {
            networkToast.cancelHideTimer();
        }
        // The first item and StickerStatistics.stickerId are static, so they outlive this
        // fragment. They are reset here, and then message 103 is posted as a MessageEvent.
        editController.clearEditState();
        EditLiveLogic.getInstance().setFirstItem(null, false);
        StickerStatistics.stickerId = -1;
        EventBusUtil.post(new MessageEvent(Message.obtain(null, 103)));
    }

    /**
     * Order of steps: gpuImageContainer must be found before the share view and GifPublisher use
     * it, and bottomHeight must be computed before the timeline, share view and initBottomViews
     * read it.
     */
    private void initViews(View root) {
        // 判断是否是二次编辑
        Bundle bundle = getArguments();
        isReedit = bundle.getBoolean("is_reedit", false);
        // The network toast text view is wrapped in a helper created with a 3000 auto-hide value.
        // onTextChanged shows it, and onDestroyView cancels its timer.
        networkToast = new AutoHideTextHelper(getActivity(), (TextView) root.findViewById(R.id.tv_network_toast), 3000);
        interceptView = root.findViewById(R.id.intercept_view);
        produceProgress = (EditPublishProgressView) root.findViewById(R.id.produce_progress);
        produceProgress.setTextFormatId(R.string.Generating_film);
        produceProgress.init();

        tabContentLayout = (FrameLayout) root.findViewById(R.id.tab_content_layout);
        tabContentParams = (RelativeLayout.LayoutParams) tabContentLayout.getLayoutParams();
        // The tab panel starts collapsed at height 0. showNpaTab later sets it to MATCH_PARENT.
        tabContentParams.height = 0;

        stickerView = (StickerLayout) root.findViewById(R.id.re_sticker);
        stickerView.setEventListener(new ScenarioStickerEventListener(this));
        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) stickerView.getLayoutParams();
        // The sticker layer is a square whose side is the screen width, for example 1080 by 1080
        // on a 1080-wide screen.
        para.height = DensityUtils.getScreenWidth();
        para.width = DensityUtils.getScreenWidth();
        stickerView.setLayoutParams(para);

        toolBarLayout = root.findViewById(R.id.tool_bar_layout);
        videoToast = (TextView) root.findViewById(R.id.tv_video_toast);
        gpuImageContainer = (GpuImageContainer) root.findViewById(R.id.gpu_image_container);
        topLayoutBg = (ImageView) root.findViewById(R.id.top_layout_bg);

        int width = DensityUtils.getScreenWidth();
        filterNameText = (TextView) root.findViewById(R.id.tv_edit_filter_name);
        editController.setViewHeight(topLayoutBg, width);
        int height = DensityUtils.getScreenHeight();

        // bottomHeight is worked out by the presenter from the full screen height and width. The
        // timeline, share panel, filter tab and NPA view all size themselves from it.
        bottomHeight = editController.computeContentHeight(getActivity(), height, width);
        // The panel is split 19:31 for the preview and 12:31 for stickers. Integer division
        // truncates, so for bottomHeight 600 this gives 367 and 232, which sums to 599.
        previewHeight = bottomHeight * 19 / 31;
        toolbarHeight = bottomHeight * 12 / 31;

        timelineLayout = (EditTimelineLayout) root.findViewById(R.id.edit_timeline_layout);
        final RelativeLayout.LayoutParams previewParams = (RelativeLayout.LayoutParams) timelineLayout.getLayoutParams();
        previewParams.height = previewHeight;

        shareMoreView = (ShareMoreView) root.findViewById(R.id.publish_share_more_layout);
        shareMoreView.bind(gpuImageContainer, null);
        shareMoreView.setHeight(bottomHeight);
        // The list heights are scaled from a 667-high design. For a screenHeight of 1334 they come
        // to 710 and 500.
        shareMoreView.setListHeight(DensityUtils.screenHeight * 355 / 667, DensityUtils.screenHeight * 250 / 667);
        shareMoreView.setMessage(AppSettings.getInstance().getName());
        // The publisher and the share panel both hold the container, so it must be found before
        // this point.
        publishController = new GifPublisher(gpuImageContainer, AppSettings.getInstance().getName());

        gpuImageContainer.setHideIconInit(false);
        gpuImageContainer.init(getActivity());
        // The progress view height is 105/667 of the screen height plus 250 dp in pixels. On a
        // 1334-high screen that is 210 plus dip2px(250).
        produceProgress.setViewHeight(DensityUtils.screenHeight * 105 / 667 + DensityUtils.dip2px(getContext(), 250.0F));

        filterAdjustLayout = (FilterAdjustLayout) root.findViewById(R.id.filter_adjust_layout);
        initListeners();
        // Needs the container initialized just above, because it resizes the container and makes
        // it playable.
        setTopViewNormal();
        gpuImageContainer.setSuppressPickUp(false);
        stickerTipImage = (ImageView) root.findViewById(R.id.sticker_tip_image);

        editController.attach(getActivity());
        editController.markSwapFilterOnResume();
        // Needs bottomHeight and gpuImageContainer's renderer, both set above.
        initBottomViews();

        // 绑定listener
        backImageView = root.findViewById(R.id.back_image);
        backImageView.setOnClickListener(this);
        nextButton = root.findViewById(R.id.btn_video_edit_next);
        nextButton.setOnClickListener(this);

        // The discard dialog is created only here, so showDiscardDialog must not run before
        // initViews.
        discardDialog = new GiveUpDialog(getContext());
        discardDialog.setListener(new DiscardDialogListener(this));
        // Taps on the sticker layer go to PlayToggleClickListener.
        stickerView.setOnClickListener(new PlayToggleClickListener(this));
    }

    private void setTopViewNormal() {
        if (gpuImageContainer == null) {
            Logger.error("EditScenarioLiveFragment", "in setTopViewNormal method, mVideoContainer is null");
            return;
        }
        // The same primary ratio is passed for both dimensions. The container is then marked
        // uninitialized, and the toolbar is shown.
        gpuImageContainer.resize(StickerStatistics.getPrimaryRatio(), StickerStatistics.getPrimaryRatio());
        gpuImageContainer.setInitialized(false);
        if (!gpuImageContainer.isPlaying()) {
            gpuImageContainer.setPlayable(true);
        }
        setEnabled(true);
    }

    /**
     * from is used only in the log line. The work is done by saveStickersBeforePlay.
     */
    void saveAllStickersFrom(boolean willPlay, boolean showPlayIcon, String from) {
        Logger.debug("EditScenarioLiveFragment", "NPAViewTouchCallback:saveAllSticker:::FROM:" + from);
        saveStickersBeforePlay(willPlay, showPlayIcon);
    }

    private void saveStickersBeforePlay(boolean willPlay, boolean showPlayIcon) {
        Logger.debug("EditScenarioLiveFragment", "NPAViewTouchCallback:saveAllSticker:::willPlay:" + willPlay + ":showPlayIcon:" + showPlayIcon);
        // each sticker on the layer hands its place to its renderer, which draws it into the film
        for (int i = 0; i < stickerView.getChildCount(); i++) {
            // Children that are not ScenarioSticker, if any, are skipped.
            if (stickerView.getChildAt(i) instanceof ScenarioSticker) {
                ((ScenarioSticker) stickerView.getChildAt(i)).savePlacement();
            }
        }
        // The intercept view is raised above all other views while SaveStickerTask runs on a
        // background thread. hide() sets it back to GONE.
        interceptView.setVisibility(View.VISIBLE);
        interceptView.bringToFront();
        BackgroundExecutor.execute(new SaveStickerTask(this, willPlay, showPlayIcon), "save stickers before play");
    }

    final void resetLayout() {
        setTopViewNormal();
        hideBottomBar();
    }

    private void initListeners() {
        // The touch callback is kept in a field so onResume can hand it back. The refresh callback
        // is created once and passed to the container.
        npaCallback = new NpaTouchCallback(this);
        GpuImageCallback gpuCallback = new GpuImageCallback(this);
        topLayoutBg.setOnTouchListener(new ScreenTouchListener(this));
        gpuImageContainer.setEditViewCallback(npaCallback);
        gpuImageContainer.setRefreshCallback(gpuCallback);
        // The timeline serves as the container's clip list callback, and this fragment receives
        // its time changes.
        gpuImageContainer.setClipListCallback(timelineLayout);
        gpuImageContainer.setClipStateListener(new SeekCallback(this));
        timelineLayout.setTimeListener(this);
    }

    private void releaseEditor() {
        // Applies only to a first edit that has no final video file yet. In that case the whole
        // media folder for the current name is removed asynchronously.
        if (!isReedit && !FileUtil.exists(MediaFileSystem.getFinalVideoPath(AppSettings.getInstance()
                .getName()))) {
            MediaFileSystem.removeFolderByMediaNameAsync(AppSettings
                    .getInstance().getName());
        }

        // Pauses rendering and resets the film's frames, then flushes the renderer (which clears
        // the film, so it comes last) and leaves.
        gpuImageContainer.pause(false);
        gpuImageContainer.revalidatePlayerFrames();
        GPUImageController.flush();
        goBack();
    }

    private void onBackClick() {
        Logger.debug("EditScenarioLiveFragment", "backClick");
        // The whole handler is ignored inside the throttle window or while a film is being
        // produced.
        if (CommonUtil.isClickAllowed1s() && (produceProgress.getVisibility() != View.VISIBLE)) {
            // Back closes the topmost layer first, in this order: the filter strength panel, then
            // the share panel, then pause and the discard dialog. The -1.0 posted here is the same
            // value onValueChanged treats as "keep the current strength".
            if (filterAdjustLayout.getVisibility() == View.VISIBLE) {
                EventBusUtil.post(new EditFloatEvent(false, -1.0F));
            } else if (shareMoreView.getVisibility() == View.VISIBLE) {
                shareMoreView.onBackClicked();
            } else {
                gpuImageContainer.pause(true);
                showDiscardDialog();
            }
        }
    }

    @Override
    public void onStateChanged(boolean topReached, int topOffset) {
    }

    @Override
    public void hide() {
        interceptView.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        interceptView.setVisibility(View.VISIBLE);
    }

    @Override
    public void undo() {
        if (gpuImageContainer.isPlaying()) {
            gpuImageContainer.pause(true);
        }
    }

    @Override
    public void onToggleChanged(boolean isSuit, boolean showRandomSuitDialog) {
        Logger.debug("EditScenarioLiveFragment", "onFilterSuit:mHasSuit:" + isSuit + ":showRandomSuit:" + showRandomSuitDialog);
    }

    @Override
    public void setLoading(boolean changed) {
    }

    @Override
    public void redo() {
    }

    @Override
    public void onScaleChanged(float scaleValue) {

        // The second argument is true only while paused.
        GPUImageController.setScale(scaleValue, !gpuImageContainer.isPlaying());
        if (!gpuImageContainer.isPlaying()) {
        }
    }

    @Override
    public void onValueChanged(boolean show, float value) {
        if (show) { // 显示
            // Stickers are saved only when the container is paused. Their placement is written
            // before the panel covers the screen.
            if (!gpuImageContainer.isPlaying()) {
                saveAllStickersFrom(false, true, "onFilterShowLayout");
            }
            // The panel covers both the bottom area and the top area.
            filterAdjustLayout.setContentHeight(bottomHeight + topHeight);

            setEnabled(false);
            filterAdjustLayout.setVisibility(View.VISIBLE);
            filterAdjustLayout.setValue(value);
            filterAdjustLayout.bringToFront();
            onFilterAdjustShown();
        } else {
            filterAdjustLayout.setVisibility(View.GONE);
            onFilterAdjustHidden();
            // A value of -1.0 closes the panel without changing the filter strength.
            if (value != -1.0F) {
                filterTabView.setFilterStrength(value);
            }
            setEnabled(true);
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
    }

    @Override
    public void setVisible(boolean visible) {
    }

    private void onFilterAdjustShown() {
    }

    private void onFilterAdjustHidden() {
        setEditable(true);
    }

    /**
     * A song picked on the local music page (LocalMusicItem 2) plays with the film from its start.
     */
    @Override
    public void setText(String path) {
        setTopViewNormal();
        playLocalMusic(path, 0, gpuImageContainer.getVideoDuration());
    }

    @Override
    public void playLocalMusic(String musicName, double startTime, double endTime) {
        Logger.verbose("EditScenarioLiveFragment", "onPlayLocalMusic, path:" + musicName + ", " +
                "startTime:" + startTime + ", endTime:" + endTime);
        // Writes sticker placement first, then schedules DelayedPlayTask through TimerUtil with
        // zero delay rather than running it inline.
        saveStickersBeforePlay(false, false);

        TimerUtil.schedule(new DelayedPlayTask(this, musicName, startTime, endTime), 0L);
    }

    @Override
    public void stopLocalMusic(boolean pause) {
        Logger.verbose("EditScenarioLiveFragment", "onStopLocalMusic");
        if (gpuImageContainer.isPlaying()) {
            gpuImageContainer.pause(false);
        }
        // Pausing happens only if the container is playing. With pause set, ResetPlayerTask is
        // also scheduled.
        if (pause) {
            TimerUtil.schedule(new ResetPlayerTask(this), 0L);
        }
    }

    @Override
    public void save() {
        // Stickers are saved with willPlay true only when the container is paused. While it is
        // playing, save does nothing.
        if (!gpuImageContainer.isPlaying()) {
            //点击保存也要保存贴纸信息
            saveStickersBeforePlay(true, false);
        }
    }

    @Override
    public void onInitialized() {
        // Leaving the editor is reached through this callback.
        releaseEditor();
    }

    @Override
    public void refreshView() {
        onBackClick();
    }

    @Override
    public void onSave() {
        // Does nothing unless this fragment is the one the router shows.
        if (!FragmentRouter.getInstance().isShowing(this.getClass().getSimpleName(), FragmentRouter.getInstance().getNavigator())) {
            return;
        }
        // Playing is disabled, and the progress view shows the done state at 100. It is hidden
        // again through hideToastLater.
        gpuImageContainer.setPlayable(false);
        produceProgress.setVisibility(View.VISIBLE);
        produceProgress.bringToFront();
        produceProgress.setProgress(100);
        produceProgress.showDone(R.string.Saved_to_album);
        hideToastLater();
    }

    private void hideToastLater() {
        // Runs ShowTimelineRunnable after a 3000 delay. Every done and error path ends here.
        DelayExecutor.execute(new ShowTimelineRunnable(this), 3000L);
    }

    @Override
    public void onBack() {
        // Marks the start of production: the toolbar is hidden, playing is disabled, progress
        // starts at 0 and the share panel is closed.
        setEnabled(false);
        gpuImageContainer.setPlayable(false);
        produceProgress.setVisibility(View.VISIBLE);
        produceProgress.bringToFront();
        produceProgress.setProgress(0);
        setEditable(false);
        if (shareMoreView != null) {
            shareMoreView.setVisible(false);
        }
    }

    @Override
    public void onItemChanged(int percent, boolean finalVideoEdit) {
        Logger.info("EditScenarioLiveFragment", "edit onUpdateProgress");
        // The same progress view is reused. Its label is the film text when finalVideoEdit is true
        // and the upload text otherwise.
        if (finalVideoEdit) {
            produceProgress.setTextFormatId(R.string.Generating_film);
        } else {
            produceProgress.setTextFormatId(R.string.video_uploading);
        }
        produceProgress.bringToFront();
        produceProgress.setProgress(percent);

    }

    @Override
    public void onResumeEdit() {
        Logger.debug("EditScenarioLiveFragment", "make video --> onSaveAllStickers");
        saveStickersBeforePlay(false, false);
    }

    @Override
    public void releaseEdit() {
        // Restores the renderer flips to X off and Y on before reporting statistics.
        GPUImageController.setFlipX(false);
        GPUImageController.setFlipY(true);
        StickerStatistics.reportStickerStatistic();

        // Any exception while reading the film's segments or rushes, such as a null film, is
        // caught. Statistic 21211 is then not sent, and release goes on.
        try {
            Logger.error("EditScenarioLiveFragment", "may NPE in getFilm:" + GPUImageController.getFilm());
            if (GPUImageController.getFilm() != null) {
                Logger.error("EditScenarioLiveFragment", "may NPE in getSegments:" + GPUImageController.getFilm().getSegments());
                Logger.error("EditScenarioLiveFragment", "may NPE in getRushes:" + GPUImageController.getFilm().getRushes());
            }
            StatisticsAgent.onEvent(21211, "shotcount", "" + GPUImageController.getFilm().getSegments().size(),
                    "duration", "" + GPUImageController.getFilm().getRushes().getVideoLength());
        } catch (Exception ex) {
        }
    }

    @Override
    public void confirmEdit() {
        // Shows the film failure state, while onDestroyEdit shows the upload failure state. Both
        // set progress to 100 and both end in hideToastLater.
        produceProgress.setProgress(100);
        produceProgress.showError(R.string.Generating_video_failed);
        hideToastLater();
    }

    @Override
    public void onDestroyEdit() {
        produceProgress.setProgress(100);
        produceProgress.showError(R.string.video_upload_failed);
        hideToastLater();
    }


    @Override
    public void onClear() {
        // Sets progress to 100 and starts the hide delay without showing a done or error label.
        produceProgress.setProgress(100);
        hideToastLater();
    }

    /**
     * A sticker chosen in the sticker tab (index is its item id) goes on the sticker layer: a
     * location item (group type 10) as the location sticker showing the current city, any other
     * as an image sticker whose renderer joins the film.
     */
    @Override
    public void onTabSelected(int index, boolean show) {
        TieTieItem2 item = TieDataStore.getInstance().getItemPool().getItem(index);
        if (item.getGroupType() == 10) {
            ScenarioSpecialLocationSticker sticker = new ScenarioSpecialLocationSticker(getContext(), null);
            String city = LocationProvider.getInstance().getCity();
            // When the provider's city is not valid, the default location string is shown instead.
            sticker.setText(CommonUtil.isValid(city) ? city : getString(R.string.default_location));
            stickerView.addView(sticker);
        } else {
            ScenarioCommonSticker sticker = new ScenarioCommonSticker(getContext(), null);
            sticker.setItem(item);
            stickerView.addView(sticker);
            // Only the common sticker's component is passed to setFilterConfig here, not the
            // location sticker's.
            GPUImageController.setFilterConfig(sticker.getComponent());
        }
    }

    @Override
    public void onTextChanged(String text, boolean show) {
        // Does nothing unless this fragment is the one the router shows.
        if (!FragmentRouter.getInstance().isShowing(this.getClass().getSimpleName(), FragmentRouter.getInstance().getNavigator())) {
            return;
        }
        // show true routes the text to the network toast and hides the video toast. Otherwise the
        // video toast slides down 20 dp over 250 and HidePreviewRunnable runs after 3000.
        if (show) {
            if (videoToast.getVisibility() == View.VISIBLE) {
                videoToast.setVisibility(View.GONE);
            }
            if (networkToast != null) {
                networkToast.getTextView().bringToFront();
                networkToast.show(text);
            }
        } else {
            videoToast.bringToFront();
            videoToast.setVisibility(View.VISIBLE);
            videoToast.setText(text);
            ObjectAnimator.ofFloat(videoToast, "translationY", 0f, DensityUtils.dpToPx(20.0F)).setDuration(250L).start();
            videoToast.postDelayed(
                    new HidePreviewRunnable(this), 3000L);
        }
    }

    /**
     * The word card tab's choice (size is the card's item id, text its font path) goes on the
     * sticker layer as a bubble (group type 29) or word card, and its renderer joins the film.
     */
    @Override
    public void onEditResult(TextStickerParams params) {
        TieTieItem2 item = TieDataStore.getInstance().getItemPool().getItem(params.size);
        wordCardSticker = item.getGroupType() == 29 ? new ScenarioBubbleSticker(getContext(), null)
                : new ScenarioWordCardSticker(getContext(), null);
        // A path to an existing file is loaded from disk. Anything else is treated as a path
        // inside the app's assets.
        Typeface typeface = new File(params.text).isFile() ? Typeface.createFromFile(params.text)
                : Typeface.createFromAsset(getContext().getAssets(), params.text);
        wordCardSticker.setText(item, typeface, item.getItemName());
        stickerView.addView(wordCardSticker);
        GPUImageController.setFilterConfig(wordCardSticker.getComponent());
    }

    @Override
    public void onBottomTypeChanged(EDIT_BOTTOM_TYPE type) {
        // The tab panel is raised before any tab is shown, so the chosen tab appears above the
        // preview.
        tabContentLayout.bringToFront();
        switch (type) {
            case N_PA:
                // The NPA tab first saves stickers without playing, then hides the toolbar before
                // opening.
                onResumeEdit();
                setEnabled(false);
                onFilterAdjustShown();
                showNpaTab();
                break;
            case FILTER:
                showFilterTab();
                break;
            case WORD_CARD:
                initWordCard();
                break;
            case STICKER:
                initSticker();
                break;
            case MUSIC:
                initMusic();
                break;
            default:
                break;
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        // The toolbar's own visibility is the current state. Asking for the state it is already in
        // does nothing. For a toolbar 120 high, showing slides it from -120 to 0 over 250, and
        // hiding does the reverse.
        if (enable != (toolBarLayout.getVisibility() == View.VISIBLE)) {
            if (enable) {  //显示
                ObjectAnimator objectAnim = ObjectAnimator.ofFloat(toolBarLayout, "translationY",
                        -toolBarLayout.getHeight(), 0).setDuration(250);
                objectAnim.setInterpolator(new AccelerateInterpolator());
                objectAnim.addListener(new ScenarioShowTopBarListener(this));
                objectAnim.start();
            } else {  //隐藏
                // The video toast is hidden as the toolbar slides away.
                if (videoToast.getVisibility() == View.VISIBLE) {
                    videoToast.setVisibility(View.GONE);
                }
                ObjectAnimator objectAnim = ObjectAnimator.ofFloat(toolBarLayout, "translationY", 0,
                        -toolBarLayout.getHeight()).setDuration(250);
                objectAnim.setInterpolator(new AccelerateInterpolator());
                objectAnim.addListener(new ScenarioHideTopBarListener(this));
                objectAnim.start();
            }
        }
    }

    /**
     * GIF progress (ShareMessage 9, from GifPublisher), shown as the new-play video editor does.
     */
    @Override
    public void setSelection(int progress) {
        produceProgress.setTextFormatId(R.string.Creating_gif);
        produceProgress.bringToFront();
        produceProgress.setProgress(progress);
    }

    @Override
    public void setTextVisible(String name, boolean selected) {
    }

    /**
     * The music tab's song (EditNamedFlagEvent, delivered off the main thread) plays with the
     * video and becomes the film's music track.
     */
    @Override
    public void setName(String path) {
        gpuImageContainer.initMusic(path, true);
    }

    @Override
    public void clearText() {
    }

    @Override
    public void resetEdit() {
        if (!gpuImageContainer.isPlaying()) {
            saveStickersBeforePlay(true, false);
        }
    }

    @Override
    public void cancelEdit() {
        if (gpuImageContainer.isPlaying()) {
            // Toggles playback. A playing container is paused through the two-argument pause, and
            // a paused one starts playing.
            gpuImageContainer.pause(false, true);
        } else {
            gpuImageContainer.play();
        }
    }

    @Override
    public void focusEdit() {
        // The filter name label is shown only when the filter tab has a valid selected item.
        if (CommonUtil.isValid(filterTabView.getSelectedItem())) {
            filterNameText.setVisibility(View.VISIBLE);
            filterNameText.setText(filterTabView.getSelectedItem().getItemName());
        }
        // Removing any pending message 4 before posting a new one means that several calls within
        // 500 leave only one message.
        handler.removeMessages(4);
        handler.sendEmptyMessageDelayed(4, 500L);
    }

    @Override
    public void setEditable(boolean editable) {
    }

    @Override
    public void onShow() {
        // The dialog is shown before its buttons, separator, positive text and message are set.
        tipDialog.show();
        tipDialog.setButtonsVisible(false);
        tipDialog.setSeparatorVisible(true);
        tipDialog.setPositiveText(getString(R.string.Get_it));
        tipDialog.setMessage(R.string.Artistic_filter);
    }

    @Override
    public void onBottomTypeSelected(EDIT_BOTTOM_TYPE type) {
        // If playback is running, stickers are saved and the current tab is cleared. In every case
        // the toolbar comes back and the tab panel slides away.
        if (gpuImageContainer.isPlaying()) {
            saveStickersBeforePlay(false, false);
            currentTab = null;
        }
        setEnabled(true);
        hideBottomBar();
    }

    @Override
    public void onHide() {
        setTopViewNormal();
    }

    @Override
    public void handleMessage(Message message) {
        gpuImageContainer.handleMessage(message);
    }

    @Override
    public void applyEdit(EditLayoutDataEvent event) {
        timelineLayout.setFramesData(event.layoutMap, event.sizes, event.ratio);
    }

    public void hideBottomBar() {
        // The animator is kept in runningAnimator so onRefresh can cancel it. Any running share
        // panel slide is cancelled first, so the two never run together.
        runningAnimator = ObjectAnimator.ofFloat(tabContentLayout, "translationY", 0.0F, tabContentLayout.getHeight()).setDuration(250L);
        runningAnimator.setInterpolator(new AccelerateInterpolator());
        runningAnimator.addListener(new ScenarioAnimationListener(this));
        if (slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.cancel();
        }
        runningAnimator.start();
    }

    public boolean isRecording() {
        return false;
    }

    private void initBottomViews() {
        filterTabView = new EditFilterTabView(getContext());
        // Both views are stored in viewCache under fixed keys, which showNpaTab reads back.
        viewCache.put("VIEW_KEY_FILTER", filterTabView);
        npaView = new NPALiveView(getContext());
        npaView.register();
        // Height covers the panel plus the top area, so bottomHeight must already be computed.
        npaView.makeLayoutHeight(DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight(), bottomHeight + topHeight);
        npaView.initData(MediaFileSystem.listOriginThumbs(AppSettings.getInstance().getName()));
        // Drags in the NPA view go straight to the container's clip touch callback.
        npaView.setDragListener(gpuImageContainer.getClipTouchCallback());
        npaView.setListener(new RecyclerScrollListener(this));
        viewCache.put("VIEW_KEY_NPA", npaView);
        // The layout params are MATCH_PARENT wide and WRAP_CONTENT high, with rule 12,
        // ALIGN_PARENT_BOTTOM, pinning the tab to the bottom. The same params object is given to
        // both tabs.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        params.addRule(12);
        filterTabView.setViewHeight(bottomHeight);
        addTabView(filterTabView, params);
        addTabView(npaView, params);
    }

    private void initWordCard() {
        showWordCardTab();
    }

    private void initSticker() {
        showStickerTab();
    }

    @Override
    public void onRefresh() {
        // Opens the share panel only when it is GONE. A second call while it is showing does
        // nothing.
        if (shareMoreView != null && shareMoreView.getVisibility() == View.GONE) {
            shareMoreView.openShare();
            if (!gpuImageContainer.isPlaying()) {
                // Stickers are saved first if paused, so their placement is written before
                // sharing.
                saveAllStickersFrom(false, true, "onShowShareMoreView");
            }
            shareMoreView.setListener(new ScenarioSlideAnimation(this));
            // The panel slides up from its own height to 0 over 250. Any bottom panel slide still
            // running is cancelled before this starts.
            slideAnimator = ObjectAnimator.ofFloat(shareMoreView, "translationY", shareMoreView.getHeight(), 0.0F).setDuration(250L);
            slideAnimator.setInterpolator(new AccelerateInterpolator());
            slideAnimator.addListener(new ShareMoreAnimListener(this));
            if (runningAnimator != null && runningAnimator.isRunning()) {
                runningAnimator.cancel();
            }
            slideAnimator.start();
        }
    }

    @Override
    public void onPageChanged(int position) {
    }

    /**
     * The GIF result (ShareMessage 10): true when making it failed, false when it is ready, which
     * opens the GIF screen as the new-play video editor does.
     */
    @Override
    public void setSaveEnabled(boolean failed) {
        if (failed) {
            produceProgress.setProgress(100);
            produceProgress.showError(R.string.Generating_gif_failed);
            hideToastLater();
        } else {
            FragmentRouter.getInstance().showMakeGif();
            produceProgress.setVisibility(View.GONE);
            if (gpuImageContainer != null) {
                gpuImageContainer.pause(false);
            }
        }
    }

    private void showNpaTab() {
        tabContentParams = (RelativeLayout.LayoutParams) tabContentLayout.getLayoutParams();
        // A height of -1 is MATCH_PARENT, and rule 12 aligns the panel to the bottom.
        tabContentParams.height = -1;
        tabContentParams.addRule(12);
        tabContentLayout.requestLayout();
        // The cached view from initBottomViews is used when present. A view made here as a
        // fallback is not registered, not given thumbnails and not given listeners.
        if (viewCache.containsKey("VIEW_KEY_NPA")) {
            npaView = (NPALiveView) viewCache.get("VIEW_KEY_NPA");
        } else {
            npaView = new NPALiveView(getContext());
        }
        showOnlyTab(npaView);
    }

    private void initMusic() {
        showMusicTab();
    }

    public void onEventMainThread(EditDataEvent event) {
    }

    public void onEventMainThread(EditNamedFlagEvent event) {
    }

    public void setPlaybackPosition(double position) {
        // Stores the position only. No other code shown here reads it.
        playbackPosition = position;
    }

    public void showDiscardDialog() {
        // The dialog is shown before its button texts and message are set. The answers go to
        // DiscardDialogListener.
        discardDialog.show();
        discardDialog.setButtonTexts(R.string.Yes, R.string.No);
        discardDialog.setMessage(R.string.Discard_this_film);
    }

    @Override
    public void onPaneScrolled(int top) {
    }

    @Override
    public void onPaneStateReset() {
    }

    @Override
    public void onProgress(double progress) {
        // Each timeline progress value seeks the container to that timestamp. The second argument
        // is true.
        gpuImageContainer.seekToTimestamp(progress, true);
    }

    private void initAdView(View root) {
        adContainer = (RelativeLayout) root.findViewById(R.id.edit_video_adView);
        // Loads a banner into the ad container with the placement name "edit".
        // ShareMoreAnimListener hides the container when the share panel opens.
        new AdBannerLoader().loadBanner(this.getContext(), adContainer, "edit");
    }
}
