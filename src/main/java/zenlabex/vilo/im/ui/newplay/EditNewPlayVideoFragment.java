/*
 * Runs the video edit screen, with a GPU preview container, a timeline, filter and NPA tab panels,
 * a share sheet and a progress overlay, and answers callbacks from EditSharePresenter, the
 * timeline and the pane. onCreateView enters edit mode, switches face detection to image mode and
 * creates and registers the presenter before initViews, because initViews already calls the
 * presenter for sizes and attach. The progress overlay's visibility is the shared gate: while it
 * is visible, onResume and onPause leave the player alone and handleBack ignores the back key.
 * Publish, save and GIF callbacks drive the overlay's progress and text, then hide it 3000 ms
 * later through hideProgressDelayed. onDestroyView releases the surface, callbacks, presenter and
 * global edit selection.
 */
package zenlabex.vilo.im.ui.newplay;

import android.animation.ObjectAnimator;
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
import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector.STMode;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayAnimationManager;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayAnimationManager2;
import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.temp.AppSettings;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.util.AutoHideTextHelper;
import caldaren.vilo.im.util.CommonUtil;
import caldaren.vilo.im.util.TimerUtil;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.dialog.GiveUpDialog;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import zenlabex.vilo.im.logic.edit.EditLiveLogic;
import zenlabex.vilo.im.logic.edit.EditSharePresenter;
import zenlabex.vilo.im.logic.edit.EditViewCallback;
import zenlabex.vilo.im.logic.edit.StickerStatistics;
import zenlabex.vilo.im.logic.edit.ValueListener;
import zenlabex.vilo.im.logic.publish.GifPublisher;
import zenlabex.vilo.im.ui.edit.EditBaseFragment;
import zenlabex.vilo.im.ui.edit.event.EditDataEvent;
import zenlabex.vilo.im.ui.edit.event.EditFloatEvent;
import zenlabex.vilo.im.ui.edit.event.EditIndexEvent;
import zenlabex.vilo.im.ui.edit.event.EditLayoutDataEvent;
import zenlabex.vilo.im.ui.edit.event.EditNamedFlagEvent;
import zenlabex.vilo.im.ui.edit.event.EditStickerEvent;
import zenlabex.vilo.im.ui.edit.view.GpuImageContainer;
import zenlabex.vilo.im.ui.edit.view.customView.EditPublishProgressView;
import zenlabex.vilo.im.ui.edit.view.customView.liveRecyclerView.NPALiveView;
import zenlabex.vilo.im.ui.edit.view.layout.BeautyAdjustLayout;
import zenlabex.vilo.im.ui.edit.view.layout.EditFilterTabView;
import zenlabex.vilo.im.ui.edit.view.layout.EditTabBarLayout.EDIT_BOTTOM_TYPE;
import zenlabex.vilo.im.ui.edit.view.layout.EditTimelineLayout;
import zenlabex.vilo.im.ui.edit.view.layout.FilterAdjustLayout;
import zenlabex.vilo.im.ui.localmusic.model.LocalMusicItem;
import zenlabex.vilo.im.ui.publish.message.ShareMessage;
import zenlabex.vilo.im.ui.publish.view.ShareMoreView;
import zenlabex.vilo.im.ui.takephotos.CameraStatPrefs;

import re.vilo.framework.event.EventPoster;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.PaneStateListener;
import re.vilo.framework.utils.DensityUtils;
import re.vilo.framework.utils.StringUtil;
import re.vilo.framework.utils.thread.BackgroundExecutor;

public class EditNewPlayVideoFragment
        extends EditBaseFragment
        implements View.OnClickListener, ValueListener,
        EditViewCallback, PaneStateListener {
    boolean enabled = true;
    double[] segmentBounds = null;
    double lastPosition = 0;
    private boolean reedit;
    /**
     * Kept as a field because onPause clears the container's edit callback and onResume sets this
     * same instance again.
     */
    private VideoStickerTouchCallback touchCallback = null;
    private View interceptView;
    private EditSharePresenter editController;
    private FilterAdjustLayout filterAdjustLayout;
    private BeautyAdjustLayout beautyAdjustLayout;
    private ImageView noFaceTip;
    private AutoHideTextHelper networkToast;
    GiveUpDialog discardDialog;
    private double playbackPosition = 0;
    GifPublisher publishTask;
    TextView videoToast;

    // ui
    EditPublishProgressView progressView;
    NPALiveView npaLiveView;
    ShareMoreView shareMoreView3;
    EditTimelineLayout timelineLayout;
    GpuImageContainer gpuImageContainer;
    ImageView topLayoutBg;

    /**
     * GPU WARN
     */
    GiveUpDialog artisticFilterDialog;

    @Override
    public View onCreateView(ViewGroup root, Bundle savedInstanceState) {
        // Static edit-mode entry comes first, so edit logic is in edit mode before any view or
        // presenter exists.
        EditLiveLogic.enterEditMode();
        FaceDetector.getInstance().setMode(STMode.STIMage);
        // The presenter must exist before initViews, which calls setViewHeight,
        // computeContentHeight and attach on it.
        editController = new EditSharePresenter(this);
        editController.registerBus();

        // Built once here and only shown later by onShow, with VideoGpuWarnListener handling its
        // buttons.
        artisticFilterDialog = new GiveUpDialog(getContext());
        artisticFilterDialog.setListener(new VideoGpuWarnListener(this));

        View mRoot = View.inflate(getActivity(), R.layout.fragment_newplay_edit_video, null);

        initViews(mRoot);

        // The screen starts with every tab hidden except the filter tab.
        hideAllTabs();
        showFilterTab();

        return mRoot;
    }

    @Override
    public void onClick(View v) {
        // The back icon and the input layout use a shorter 300 ms debounce and only reset the word
        // card. Every other click falls through to the 1 s debounce below.
        if (v.getId() == R.id.back_icon
                || v.getId() == R.id.input_layout) {
            if (!CommonUtil.isClickAllowed300ms()) {
                Logger2.info("EditNewPlayVideoFragment", "no response to short");
                return;
            }
            resetWordCard();
            return;
        }

        if (!CommonUtil.isClickAllowed1s()) {
            Logger2.info("EditNewPlayVideoFragment", "no response click to back or next");
            return;
        }

        switch (v.getId()) {
            case R.id.back_image:
                // The index event is posted before the dialog appears, whatever the user then
                // chooses.
                EventPoster.post(new EditIndexEvent(3));
                showDiscardDialog();
                break;

            case R.id.btn_video_edit_next:
                    YoYoAgent.sendEvent(21403);
                    // A fresh Message with what = 7 is wrapped in a ShareMessage and sent over the
                    // event bus, not handled here.
                    Message message = new Message();
                    message.what = 7;
                    EventPoster.post(new ShareMessage(message));
                break;

            default:
                break;
        }
    }

    /**
     * 物理按钮返回操作
     *
     * @param keyCode 物理按钮 code
     * @return true：物理按钮点击操作被消耗
     */
    @Override
    public boolean handleBackKey(int keyCode) {
        // Any back key is consumed. Because this class's isSlideMode returns false, the key goes
        // to handleBack, not to the LocalMusicItem event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isSlideMode()) {
                EventPoster.post(new LocalMusicItem(9));
            } else {
                handleBack();
            }
            return true;
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The player is resumed only when no progress overlay is showing, so a save or publish in
        // progress keeps the preview stopped. progressView is not null-checked, so initViews must
        // have run.
        if (gpuImageContainer != null && progressView.getVisibility() != View.VISIBLE) {
            gpuImageContainer.setEditViewCallback(touchCallback);
            gpuImageContainer.onResume();
            // The GPU preview is resumed only if the container is not already playing.
            if (!gpuImageContainer.isPlaying()) {
                GPUImageController.resumePreview();
            }
        }

        // Runs even when the overlay blocked the player resume above.
        npaLiveView.refreshCurrent();
    }

    /**
     * Seeks back to the current NPA item, and does nothing when the index is negative or the
     * container is already released.
     */
    final void pickupCurrentSticker() {
        Logger2.debug("EditNewPlayVideoFragment", "pickupCurPASticker ");
        if (gpuImageContainer != null) {
            if (gpuImageContainer.getCurrentPaIndex() >= 0) {
                gpuImageContainer.seekTo(gpuImageContainer.getCurrentPaIndex(), true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Mirrors onResume: with the progress overlay up, playback and NPA state are left as they
        // are.
        if (progressView.getVisibility() != View.VISIBLE) {
            resetWordCard();

            if (gpuImageContainer != null) {
                // The callback is cleared here and set again in onResume. setPlayable(false) keeps
                // the container from starting playback while paused.
                gpuImageContainer.setEditViewCallback(null);
                gpuImageContainer.pause(false);
                gpuImageContainer.setPlayable(false);
            }

            if (npaLiveView != null) {
                npaLiveView.reset();
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The surface is destroyed before the callbacks are cleared. Nulling the field makes the
        // null-guarded paths (onResume, pickupCurrentSticker, releaseResources, setSaveEnabled,
        // resetTopView) skip the container afterwards.
        gpuImageContainer.destroySurface();
        gpuImageContainer.setRefreshCallback(null);
        gpuImageContainer.setEditViewCallback(null);
        gpuImageContainer = null;
        timelineLayout.reset();
        npaLiveView.unregister();
        if (publishTask != null) {
            publishTask.unregister();
        }
        if (shareMoreView3 != null){
            shareMoreView3.release();
        }
        editController.detach(getActivity());
        if (networkToast != null) {
            networkToast.cancelHideTimer();
        }
        editController.clearEditState();
        // Clears the global selection and sets the sticker id to -1, so the next edit session
        // starts with nothing selected.
        EditLiveLogic.getInstance().setSelectedItem((TieTieItem2) null);
        StickerStatistics.stickerId = -1;
        // Posts a MessageEvent with what = 103 so listeners know this screen has gone.
        EventPoster.post(new MessageEvent(Message.obtain(null, 103)));
    }

    private void initViews(View view) {
        // Requires non-null arguments. reedit later stops releaseResources from deleting the media
        // folder.
        reedit = getArguments().getBoolean("is_reedit", false);
        // 提示
        networkToast = new AutoHideTextHelper(getActivity(),
                (TextView) view.findViewById(R.id.tv_network_toast), 3000);
        // Shown and hidden through the show() and hide() callbacks.
        interceptView = view.findViewById(R.id.intercept_view);

        // 进度条
        progressView = (EditPublishProgressView) view.findViewById(R.id.produce_progress);
        progressView.setTextFormatId(R.string.Generating_film);
        progressView.init();
        //filter,npa
        tabContentLayout = (FrameLayout) view.findViewById(R.id.tab_content_layout);
        // The tab content starts collapsed at height 0. showNpaContent later expands it to
        // MATCH_PARENT.
        tabContentParams = (RelativeLayout.LayoutParams) tabContentLayout.getLayoutParams();
        tabContentParams.height = 0;

        // 无人脸提示
        noFaceTip = (ImageView) view.findViewById(R.id.no_face_tip);
        // 提示
        videoToast = (TextView) view.findViewById(R.id.tv_video_toast);

        gpuImageContainer = (GpuImageContainer) view.findViewById(R.id.gpu_image_container);
        topLayoutBg = (ImageView) view.findViewById(R.id.top_layout_bg);


        // 初始化布局
        int screenHeight = DensityUtils.getScreenHeight();
        // The top background is sized from the full screen height.
        editController.setViewHeight(topLayoutBg, screenHeight);
        int screenWidth = DensityUtils.getScreenWidth();
        // bottomHeight is split 19:31 for the timeline and 12:31 for the toolbar, with integer
        // division after multiplying. For 620: 380 and 240. For 600: 367 and 232, so one pixel is
        // lost.
        bottomHeight = editController.computeContentHeight(getActivity(), screenWidth, screenHeight);
        previewHeight = bottomHeight * 19 / 31;
        toolbarHeight = bottomHeight * 12 / 31;
        // timeline
        timelineLayout = (EditTimelineLayout) view.findViewById(R.id.edit_timeline_layout);
        ViewGroup.LayoutParams layoutParams = timelineLayout.getLayoutParams();
        ((RelativeLayout.LayoutParams) layoutParams).height = previewHeight;

        // 分享
        shareMoreView3 = (ShareMoreView) view.findViewById(R.id.publish_share_more_layout);
        // The share sheet covers the bottom area plus the inherited topHeight, and works on the
        // same container as the preview.
        shareMoreView3.bind(gpuImageContainer, null);
        shareMoreView3.setHeight(bottomHeight + topHeight);
        shareMoreView3.setMessage(AppSettings.getInstance().getName());

        // The publisher renders from the same container, under the current media name from
        // AppSettings.
        publishTask = new GifPublisher(gpuImageContainer, AppSettings.getInstance().getName());
        // The hide-icon flag is set before init so init sees it.
        gpuImageContainer.setHideIconInit(true);

        gpuImageContainer.init(getActivity());

        // progress
        progressView.setViewHeight((int) ((bottomHeight + getResources().getDimension(R.dimen.edit_top_height))));

        // 初始化滤镜布局
        filterAdjustLayout = (FilterAdjustLayout) view.findViewById(R.id.filter_adjust_layout);
        beautyAdjustLayout = (BeautyAdjustLayout) view.findViewById(R.id.beauty_adjust_layout);
        // The beauty panel is moved off its resting position. setVisible animates it from screen
        // width down to 0 when shown.
        beautyAdjustLayout.setTranslationY(1f);

        // listen
        bindListeners();

        // Runs after bindListeners, so the resize happens with the callbacks already attached.
        resetTopView();

        gpuImageContainer.setSuppressPickUp(false);
        // Paired with detach in onDestroyView.
        editController.attach(getActivity());
        //已进入编辑界面。
        CameraStatPrefs.putBoolean("enter_edit_newplay", true);
        // Needs bottomHeight, toolbarHeight and topHeight, which are all set above.
        initFilterAndNpa();

        discardDialog = new GiveUpDialog(getContext());
        // VideoConfirmListener handles this dialog's answer.
        discardDialog.setListener(new VideoConfirmListener(this));
    }

    /**
     * Resizes the preview with the same primary ratio for the top and bottom margins, then marks
     * it uninitialized. If the container is already gone, it only logs.
     */
    private void resetTopView() {
        if (gpuImageContainer == null) {
            Logger2.error("EditNewPlayVideoFragment", "in setTopViewNormal method, mVideoContainer is null");
            return;
        }
        float topMargin = StickerStatistics.getPrimaryRatio();
        float bottomMargin = StickerStatistics.getPrimaryRatio();
        gpuImageContainer.resize(topMargin, bottomMargin);
        gpuImageContainer.setInitialized(false);
        setEnabled(true);
        Logger2.info("EditNewPlayVideoFragment", "onShowTopBar setTopViewNormal");
    }

    /**
     * The from tag only goes to the log. The arguments are passed on to noopSave.
     */
    void saveStickers(boolean saveStatus, boolean restartPlay, String from) {
        Logger2.debug("EditNewPlayVideoFragment", "NPAViewTouchCallback:saveAllSticker:::FROM:" + from);
        noopSave(saveStatus, restartPlay);
    }

    private void noopSave(boolean saveStatus, boolean restartPlay) {
    }

    final void resetLayout() {
        resetTopView();
        hideTabContent();
    }

    private void bindListeners() {
        // The touch callback, prepared listener, clip state listener and time listener all wrap
        // this fragment, so they call back into it.
        touchCallback = new VideoStickerTouchCallback(this);
        VideoGpuPreparedListener preparedListener = new VideoGpuPreparedListener(this);
        topLayoutBg.setOnTouchListener(new VideoTouchListener(this));
        gpuImageContainer.setEditViewCallback(touchCallback);
        gpuImageContainer.setRefreshCallback(preparedListener);
        gpuImageContainer.setClipStateListener(new VideoProgressCallback(this));
        timelineLayout.setTimeListener(this);
    }

    /**
     * Deletes the media folder, asynchronously, only for a new edit (not reedit) whose media dir
     * is non-empty. It then resets both animation managers, releases GPU animations and filters,
     * stops the player and navigates back.
     */
    final void releaseResources() {
        if (!reedit && !StringUtil.isEmpty(MediaFileSystem.getMediaDir(AppSettings.getInstance().getName()))) {
            MediaFileSystem.removeFolderByMediaNameAsync(AppSettings.getInstance().getName());
        }
        NewPlayAnimationManager.getInstance().reset();
        NewPlayAnimationManager2.getInstance().reset();
        GPUImageController.releaseAnimations();
        GPUImageController.releaseFilters();
        if (gpuImageContainer != null) {
            gpuImageContainer.pause(false);
            gpuImageContainer.revalidatePlayerFrames();
        }
        goBack();
    }

    private void handleBack() {
        Logger2.debug("EditNewPlayVideoFragment", "backClick");
        // Shares the 1 s debounce with onClick, so a back key right after a click is ignored.
        if (!CommonUtil.isClickAllowed1s()) {
            return;
        }
        // No back navigation while the progress overlay is up.
        if (progressView.getVisibility() == View.VISIBLE) {
            return;
        }
        // If the filter strength panel is open, back closes it through an EditFloatEvent and the
        // screen stays. In onValueChanged, a filterAlpha of -1 skips setFilterStrength.
        if (filterAdjustLayout.getVisibility() == View.VISIBLE) {
            EventPoster.post(new EditFloatEvent(false, -1.0F));
        } else {
            // Playback is paused before the discard dialog asks the user.
            gpuImageContainer.pause(true);
            showDiscardDialog();
        }
    }

    @Override
    public void onStateChanged(boolean changeColor, int startY) {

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
        // Pauses only a playing container, so the call is harmless when already stopped.
        if (gpuImageContainer.isPlaying()) {
            gpuImageContainer.pause(true);
        }
    }

    @Override
    public void onToggleChanged(boolean isShow, boolean newPlayOnline) {
    }

    @Override
    public void setLoading(boolean isShow) {

    }

    @Override
    public void redo() {

    }

    @Override
    public void onScaleChanged(float deltaX) {
        // The second argument is true when the container is paused.
        GPUImageController.slideFilter(deltaX, !gpuImageContainer.isPlaying());
        if (!gpuImageContainer.isPlaying()) {
        }
    }

    @Override
    public void onValueChanged(boolean isShow, float filterAlpha) {
        // Showing the filter panel sizes it to bottomHeight + topHeight, loads the current
        // strength and raises it above the other views.
        if (isShow) {
            if (!gpuImageContainer.isPlaying()) {
                saveStickers(false, true, "onFilterShowLayout");
            }
            int height = bottomHeight + topHeight;
            filterAdjustLayout.setContentHeight(height);
            setEnabled(false);
            Logger2.info("EditNewPlayVideoFragment", "onShowTopBar onFilterShowLayout false");
            filterAdjustLayout.setVisibility(View.VISIBLE);
            filterAdjustLayout.setValue(filterAlpha);
            filterAdjustLayout.bringToFront();
            onPanelShown();
        } else {
            filterAdjustLayout.setVisibility(View.GONE);
            onPanelHidden();
            // -1 means "close without a new value", so the filter tab keeps its current strength.
            if (filterAlpha != -1) {
                filterTabView.setFilterStrength(filterAlpha);
            }
            setEnabled(true);
            Logger2.info("EditNewPlayVideoFragment", "onShowTopBar onFilterShowLayout true");
        }
    }

    @Override
    public void onSizeChanged(int beautyLevel, int adjustLevel) {
    }

    /**
     * Shows or hides the beauty panel by sliding it over 250 ms between screen width and 0 on the
     * Y axis. Hiding only animates it away and leaves it VISIBLE.
     */
    @Override
    public void setVisible(boolean isShow) {
        if (isShow) {
            if (!gpuImageContainer.isPlaying()) {
                saveStickers(false, true, "onFilterShowLayout");
            }
            setEnabled(false);
            Logger2.info("EditNewPlayVideoFragment", "onShowTopBar onShowBeautyLayout false");
            beautyAdjustLayout.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(beautyAdjustLayout, "translationY", DensityUtils.getScreenWidth(), 0f).setDuration(250).start();
            beautyAdjustLayout.bringToFront();
            beautyAdjustLayout.reset();
            onPanelShown();
        } else {
            ObjectAnimator.ofFloat(beautyAdjustLayout, "translationY", 0f, DensityUtils.getScreenWidth()).setDuration(250).start();
            onPanelHidden();
            setEnabled(true);
            Logger2.info("EditNewPlayVideoFragment", "onShowTopBar onShowBeautyLayout true");
        }
    }

    private void onPanelShown() {
    }

    private void onPanelHidden() {
        // Closing a panel always calls setEditable(true).
        setEditable(true);
    }

    @Override
    public void setName(String audioFilePath) {
    }

    /**
     * The log labels the third argument endTime, but it is the seconds value. Playback itself is
     * handed to VideoDelayedPlayTask on the timer with zero delay, not run inline.
     */
    @Override
    public void playLocalMusic(String audioFilePath, double startTime, double seconds) {
        Logger2.verbose("EditNewPlayVideoFragment", "onPlayLocalMusic, " + "path:" + audioFilePath + ", startTime:" +
                startTime + ", endTime:" + seconds);
        noopSave(false, false);
        TimerUtil.schedule(new VideoDelayedPlayTask(this, audioFilePath, startTime, seconds), 0L);
    }

    /**
     * Playback always stops first. Only when saveStickers is true does VideoNullFileTask get
     * scheduled on the timer.
     */
    @Override
    public void stopLocalMusic(boolean saveStickers) {
        Logger2.verbose("EditNewPlayVideoFragment", "onStopLocalMusic");
        if (gpuImageContainer.isPlaying()) {
            gpuImageContainer.pause(false);
        }
        if (saveStickers) {
            TimerUtil.schedule(new VideoNullFileTask(this), 0L);
        }
    }

    @Override
    public void save() {
        if (!gpuImageContainer.isPlaying()) {
            noopSave(true, false);
        }
    }

    @Override
    public void onInitialized() {
        // The presenter's initialized signal triggers the full release and back navigation.
        releaseResources();
    }

    @Override
    public void refreshView() {
        // Goes through handleBack, so the debounce and overlay check apply.
        handleBack();
    }

    /**
     * The saved state is shown only while this fragment is the one on screen in the router. The
     * overlay goes to 100 with the saved text and hides after 3 s.
     */
    @Override
    public void onSave() {
        FragmentRouter router = FragmentRouter.getInstance();
        if (router.isShowing(getClass().getSimpleName(), router.getNavigator())) {
            gpuImageContainer.setPlayable(false);
            progressView.setVisibility(View.VISIBLE);
            progressView.bringToFront();
            progressView.setProgress(100);
            progressView.showDone(R.string.Saved_to_album);
            hideProgressDelayed();
        }
    }

    private void hideProgressDelayed() {
        // VideoHideProgressTask runs 3000 ms later on the background executor.
        BackgroundExecutor.executeDelayed(new VideoHideProgressTask(this), 3000L);
    }

    /**
     * Start of a publish: the preview stops, editing is disabled, the overlay shows at 0 and the
     * share sheet hides.
     */
    @Override
    public void onBack() {
        setEnabled(false);
        Logger2.info("EditNewPlayVideoFragment", "onShowTopBar onShowProgressView");
        gpuImageContainer.setPlayable(false);
        progressView.setVisibility(View.VISIBLE);
        progressView.bringToFront();
        progressView.setProgress(0);
        setEditable(false);
        if (shareMoreView3 != null) {
            shareMoreView3.setVisible(false);
        }

    }

    /**
     * type is used directly as the progress value. saveStatus picks the generating text over the
     * uploading text.
     */
    @Override
    public void onItemChanged(int type, boolean saveStatus) {
        if (saveStatus) {
            progressView.setTextFormatId(R.string.Generating_film);
        } else {
            progressView.setTextFormatId(R.string.video_uploading);
        }

        progressView.bringToFront();
        progressView.setProgress(type);
    }

    @Override
    public void onResumeEdit() {
        Logger2.debug("EditNewPlayVideoFragment", "make video --> onSaveAllStickers");
        noopSave(false, false);
    }

    /**
     * Stops the GPU preview and resets sticker statistics, then sends an event with the film's
     * segment count and video length. The catch absorbs any exception from reading the film, for
     * example when getFilm returns null, and the event is then not sent.
     */
    @Override
    public void releaseEdit() {
        GPUImageController.setPreviewEnabled(false);
        GPUImageController.setPaused(true);
        StickerStatistics.reset();

        try {
            Logger2.error("EditNewPlayVideoFragment", "may NPE in getFilm:" + GPUImageController.getFilm());
            if (GPUImageController.getFilm() != null) {
                Logger2.error("EditNewPlayVideoFragment", "may NPE in getSegments:" + GPUImageController.getFilm().getSegments());
                Logger2.error("EditNewPlayVideoFragment", "may NPE in getRushes:" + GPUImageController.getFilm().getRushes());
            } 
            YoYoAgent.sendEventWithPairs(21211, "shotcount", "" + GPUImageController.getFilm().getSegments().size(),
                    "duration", "" + GPUImageController.getFilm().getRushes().getVideoLength());
        } catch (Exception e) {
            
        }
    }

    /**
     * Shows the video-generation error at 100 % and hides it after the usual delay.
     */
    @Override
    public void confirmEdit() {
        progressView.setProgress(100);
        progressView.showError(R.string.Generating_video_failed);
        hideProgressDelayed();
    }

    /**
     * Same flow as confirmEdit, but with the upload-failed text.
     */
    @Override
    public void onDestroyEdit() {
        progressView.setProgress(100);
        progressView.showError(R.string.video_upload_failed);
        hideProgressDelayed();
    }

    /**
     * Completes the bar at 100 % with no message and hides it after the usual delay.
     */
    @Override
    public void onClear() {
        progressView.setProgress(100);
        hideProgressDelayed();
    }

    /**
     * GIF creation progress. Its own null check lets it run even before initViews.
     */
    @Override
    public void setSelection(int currentProgress) {
        if (progressView != null) {
            progressView.setTextFormatId(R.string.Creating_gif);
            progressView.bringToFront();
            progressView.setProgress(currentProgress);
        }
    }

    @Override
    public void onPageChanged(int progress) {
    }

    /**
     * true shows the GIF error at 100 % and hides it later. false opens the make-GIF screen,
     * removes the overlay at once and pauses the preview.
     */
    @Override
    public void setSaveEnabled(boolean isSuc) {
        if (progressView != null) {
            if (isSuc) {
                progressView.setProgress(100);
                progressView.showError(R.string.Generating_gif_failed);
                hideProgressDelayed();
            } else {
                FragmentRouter.getInstance().showMakeGif();
                progressView.setVisibility(View.GONE);
                if (gpuImageContainer != null) {
                    gpuImageContainer.pause(false);
                }
            }
        }
    }

    @Override
    public void onTabSelected(int segmentIndex, boolean newSegment) {

    }

    @Override
    public void onTextChanged(String prompt, boolean network) {
        // Prompts appear only while this fragment is on screen. Network prompts use the
        // auto-hiding helper and take precedence over a visible video toast.
        if (FragmentRouter.getInstance().isShowing(getClass().getSimpleName(), FragmentRouter.getInstance().getNavigator())) {
            if (network) {
                if (videoToast.getVisibility() == View.VISIBLE) {
                    videoToast.setVisibility(View.GONE);
                }
                if (networkToast != null) {
                    networkToast.getTextView().bringToFront();
                    networkToast.show(prompt);
                }
            } else {
                videoToast.bringToFront();
                videoToast.setVisibility(View.VISIBLE);
                videoToast.setText(prompt);
                // The video toast slides 20 dp down over 250 ms, and VideoHideViewTask hides it
                // after 3000 ms.
                ObjectAnimator.ofFloat(videoToast, "translationY", 0f, DensityUtils.dp2px(20.0F)).setDuration(250).start();
                videoToast.postDelayed(new VideoHideViewTask(this), 3000);
            }
        }
    }

    @Override
    public void onEditResult(TextStickerParams params) {
    }

    @Override
    public void onBottomTypeChanged(EDIT_BOTTOM_TYPE bottomType) {
        // The tab container is raised before any panel is chosen, so the selected tab draws above
        // the preview.
        tabContentLayout.bringToFront();
        switch (bottomType) {
            case N_PA:
                onResumeEdit();
                setEnabled(false);
                Logger2.info("EditNewPlayVideoFragment", "onShowTopBar onTabBar");
                onPanelShown();
                showNpaContent();
                break;
            case FILTER:
                showFilterTab();
                break;
            case WORD_CARD:
                openWordCard();
                break;
            case STICKER:
                showSticker();
                break;
            case MUSIC:
                showMusic();
                break;
            default:
                break;
        }
    }

    @Override
    public void setEnabled(boolean show) {
    }

    @Override
    public void onPaneScrolled(int type) {
        // Sticker pick-up is suppressed for any nonzero pane scroll type and allowed again at 0.
        gpuImageContainer.setSuppressPickUp(type != 0);
    }

    @Override
    public void setTextVisible(String path, boolean isGif) {
    }

    @Override
    public void setText(String word) {
        // The preview is resized back before the word sticker is edited.
        resetTopView();
        editWordSticker(word);
    }

    @Override
    public void focusEdit() {
        Logger2.info("GpuImageContainer", "the playing state is : " + gpuImageContainer.isPlaying());

        noopSave(true, false);
    }

    @Override
    public void resetEdit() {
        if (!gpuImageContainer.isPlaying()) {
            noopSave(true, false);
        }
    }

    /**
     * Toggles playback: a playing container is paused, a stopped one plays.
     */
    @Override
    public void cancelEdit() {
        if (gpuImageContainer.isPlaying()) {
            gpuImageContainer.pause(false, true);
        } else {
            gpuImageContainer.play();
        }
    }

    @Override
    public void clearText() {
    }

    @Override
    public void setEditable(boolean saveAllStickers) {
    }

    @Override
    public void onShow() {
        // The dialog is shown first and then configured with only the "Get it" positive text and
        // the artistic-filter message.
        artisticFilterDialog.show();
        artisticFilterDialog.setButtonsVisible(false);
        artisticFilterDialog.setSeparatorVisible(true);
        artisticFilterDialog.setPositiveText(getString(R.string.Get_it));
        artisticFilterDialog.setMessage(R.string.Artistic_filter);
    }

    @Override
    public void onBottomTypeSelected(EDIT_BOTTOM_TYPE bottomType) {
        // While playing, wordCardSticker is cleared, so the WORD_CARD branch below then skips
        // hideControls.
        if (gpuImageContainer.isPlaying()) {
            noopSave(false, false);
            wordCardSticker = null;
        }
        switch (bottomType) {
            case WORD_CARD:
                if (wordCardSticker != null) {
                    wordCardSticker.hideControls(0);
                }
                break;
            case MUSIC:
                noopSave(true, false);
                break;
            default:
                break;
        }
        setEnabled(true);
        Logger2.info("EditNewPlayVideoFragment", "onShowTopBar onHideBottom");
        // Every selection ends with the tab content sliding away.
        hideTabContent();
    }

    @Override
    public void onHide() {
        resetTopView();
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages go straight to the container.
        gpuImageContainer.handleMessage(msg);
    }

    @Override
    public void applyEdit(EditLayoutDataEvent event) {
        // The timeline is rebuilt from the event's layout map, sizes and ratio.
        timelineLayout.setFramesData(event.layoutMap, event.sizes, event.ratio);
    }

    public void hideTabContent() {
        // Slides the tab content down by its own height over 250 ms. VideoAnimatorListener handles
        // the end of the animation.
        runningAnimator = ObjectAnimator
                .ofFloat(tabContentLayout, "translationY", 0f, tabContentLayout.getHeight())
                .setDuration(250);
        runningAnimator.setInterpolator(new AccelerateInterpolator());
        runningAnimator.addListener(new VideoAnimatorListener(this));
        // Any running share-sheet slide is cancelled first, so the two animations never run at the
        // same time. onRefresh does the reverse.
        if (slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.cancel();
        }
        runningAnimator.start();
    }

    public boolean isSlideMode() {
        return false;
    }

    /**
     * The filter and NPA views are created once and cached under fixed keys, which showNpaContent
     * reads back. The filter view gets bottomHeight - toolbarHeight, for example 620 - 240 = 380.
     */
    private void initFilterAndNpa() {
        filterTabView = new EditFilterTabView(getContext());
        viewCache.put("VIEW_KEY_FILTER", filterTabView);
        npaLiveView = new NPALiveView(getContext());
        // The NPA view registers here and unregisters in onDestroyView.
        npaLiveView.register();
        npaLiveView.makeLayoutHeight(DensityUtils.getScreenHeight(), DensityUtils.getScreenWidth(), bottomHeight +
                topHeight);
        viewCache.put("VIEW_KEY_NPA", npaLiveView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        filterTabView.setViewHeight(bottomHeight - toolbarHeight);
        addTabView(filterTabView, layoutParams);
        // The same bottom-aligned params object is passed for both tab views.
        addTabView(npaLiveView, layoutParams);
    }

    private void openWordCard() {
        showWordCardTab();
        // Word card and sticker tabs both post EditStickerEvent(1) after showing their tab.
        EventPoster.post(new EditStickerEvent(1));
    }

    private void showSticker() {
        showStickerTab();
        EventPoster.post(new EditStickerEvent(1));
    }

    @Override
    public void onRefresh() {
        // Opens the share sheet only if it is currently GONE. It slides up from its own height to
        // 0 over 250 ms, and ShareMoreAnimEndListener finishes the transition.
        if (shareMoreView3 != null && shareMoreView3.getVisibility() == View.GONE) {
            shareMoreView3.onHide();
            if (!gpuImageContainer.isPlaying()) {
                saveStickers(false, true, "onShowShareMoreView");
            }
            shareMoreView3.setListener(new VideoPublishCallback(this));
            setEnabled(false) ;
            Logger2.info("EditNewPlayVideoFragment", "onShowTopBar onShowShareMoreView");
            slideAnimator = ObjectAnimator
                    .ofFloat(shareMoreView3, "translationY", shareMoreView3.getHeight(), 0f)
                    .setDuration(250);
            slideAnimator.setInterpolator(new AccelerateInterpolator());
            slideAnimator.addListener(new ShareMoreAnimEndListener(this));
            // A running tab-content animation is cancelled so it cannot fight the share sheet
            // slide.
            if (runningAnimator != null && runningAnimator.isRunning()) {
                runningAnimator.cancel();
            }
            slideAnimator.start();
        }
    }

    private void editWordSticker(String wordContent) {
    }

    private void showNpaContent() {
        // The tab container is expanded to full height at the bottom before the NPA view is put in
        // it.
        tabContentParams = (RelativeLayout.LayoutParams) tabContentLayout.getLayoutParams();
        tabContentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        tabContentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tabContentLayout.requestLayout();
        // Uses the NPA view cached by initFilterAndNpa when present, and otherwise builds a new
        // one.
        if (viewCache.containsKey("VIEW_KEY_NPA")) {
            npaLiveView = (NPALiveView) viewCache.get("VIEW_KEY_NPA");
        } else {
            npaLiveView = new NPALiveView(getContext());
        }
        showOnlyTab(npaLiveView);
    }

    private void showMusic() {
        showMusicTab();
    }

    public void onEventMainThread(EditDataEvent m) {
    }

    public void onEventMainThread(EditNamedFlagEvent m) {
    }

    public void setPlaybackPosition(double position) {
        // Only stores the value.
        playbackPosition = position;
    }

    public void showDiscardDialog() {
        // show is called before the button texts and message are set.
        discardDialog.show();
        discardDialog.setButtonTexts(R.string.Yes, R.string.No);
        discardDialog.setMessage(R.string.Discard_this_film);
    }

    @Override
    public void onPaneStateReset() {
        YoYoAgent.sendEvent(21557);
    }

    @Override
    public void onProgress(double position) {
        // Timeline position changes seek the preview directly.
        gpuImageContainer.seekToTimestamp(position, true);
    }
}
