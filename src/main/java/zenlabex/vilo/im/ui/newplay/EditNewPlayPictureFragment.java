/*
 * Loads a captured photo into the GPU image pipeline and runs its edit screen: a blurred backdrop,
 * filter and beauty adjustment panels, a publish progress overlay, toasts, tip dialogs and a share
 * sheet. newInstance enters edit mode. onCreateView resets the shared EditLiveLogic state, creates
 * the presenter and sizes every view. onViewCreated picks the source bitmap and hands it to
 * GPUImageController, and onDestroyView releases all of it. Between those steps the presenter
 * drives the screen through the EditExtendedCallback methods, and other screens are reached
 * through EventBus posts. The tab layout, heights and animators used here are fields inherited
 * from EditBaseFragment.
 */
package zenlabex.vilo.im.ui.newplay;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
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
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayAnimationManager;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayAnimationManager2;
import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.temp.AppSettings;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.util.AutoHideTextHelper;
import caldaren.vilo.im.util.CommonUtil;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.dialog.GiveUpDialog;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import zenlabex.vilo.im.logic.edit.EditExtendedCallback;
import zenlabex.vilo.im.logic.edit.EditLiveLogic;
import zenlabex.vilo.im.logic.edit.EditPagePresenter;
import zenlabex.vilo.im.logic.edit.StickerStatistics;
import zenlabex.vilo.im.logic.publish.MediaPublisher;
import zenlabex.vilo.im.ui.cropimage.fragment.CropImageFragment;
import zenlabex.vilo.im.ui.edit.EditBaseFragment;
import zenlabex.vilo.im.ui.edit.event.EditDataEvent;
import zenlabex.vilo.im.ui.edit.event.EditFloatEvent;
import zenlabex.vilo.im.ui.edit.event.EditIndexEvent;
import zenlabex.vilo.im.ui.edit.event.EditNamedFlagEvent;
import zenlabex.vilo.im.ui.edit.view.GpuPictureContainer;
import zenlabex.vilo.im.ui.edit.view.customView.EditPublishProgressView;
import zenlabex.vilo.im.ui.edit.view.layout.BeautyAdjustLayout;
import zenlabex.vilo.im.ui.edit.view.layout.EditFilterTabView;
import zenlabex.vilo.im.ui.edit.view.layout.EditTabBarLayout.EDIT_BOTTOM_TYPE;
import zenlabex.vilo.im.ui.edit.view.layout.FilterAdjustLayout;
import zenlabex.vilo.im.ui.publish.message.ShareMessage;
import zenlabex.vilo.im.ui.publish.view.ShareMoreView;
import zenlabex.vilo.im.ui.takephotos.CameraStatPrefs;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.PaneStateListener;
import re.vilo.framework.utils.BitmapUtil;
import re.vilo.framework.utils.DensityUtils;
import re.vilo.framework.utils.FastBlur;
import re.vilo.framework.utils.FileUtils;
import re.vilo.framework.utils.task.BackgroundExecutor;

public class EditNewPlayPictureFragment extends EditBaseFragment implements EditExtendedCallback, View.OnClickListener, PaneStateListener {

    private static final String TAG = "EditNewPlayPictureFragment";

    /**
     * Built in initViews to hide its text after 3000 ms; only the forced path of onTextChanged
     * shows it.
     */
    private AutoHideTextHelper networkToast;
    private GpuPictureContainer pictureContainer;
    private EditPagePresenter presenter;
    private FilterAdjustLayout filterAdjustLayout;
    private BeautyAdjustLayout beautyAdjustLayout;

    private ImageView topLayoutBg;
    /**
     * Blurred copy of the input bitmap made in onViewCreated; giveUpEdit shows it as the top
     * backdrop, and recycleBitmap frees it in onDestroyView.
     */
    private Bitmap originalBitmap;
    /**
     * Read from the "is_reedit" argument; newInstance supplies an empty Bundle, so this stays
     * false unless the arguments are replaced before onCreateView.
     */
    private boolean isReedit;
    /**
     * Made visible by onUndo while a filter loads and hidden again by onRedo and at the end of
     * onViewCreated.
     */
    private View interceptView;
    EditPublishProgressView publishProgressView;

    GiveUpDialog photoTipDialog;
    GiveUpDialog featureTipDialog;
    /**
     * Holds the isRandom flag from the last onToggleChanged call.
     */
    private boolean showRandomSuit;
    ImageView noFaceTip;
    TextView picToast;


    /**
     * Puts EditLiveLogic into edit mode before the fragment exists, so the logic is already in
     * that mode when onCreateView calls reset on it.
     */
    public static EditNewPlayPictureFragment newInstance() {
        EditLiveLogic.enterEditMode();
        EditNewPlayPictureFragment fragment = new EditNewPlayPictureFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(ViewGroup container, Bundle savedInstanceState) {

        Logger2.debug(TAG, "onCreateView");

        // The shared edit state is reset and the face detector is put into still-image mode before
        // any view reads them.
        EditLiveLogic.getInstance().reset();
        FaceDetector.getInstance().setMode(FaceDetector.STMode.STIMage);
        // The presenter must exist before initViews, which calls its setViewHeight,
        // computeContentHeight and attach methods.
        presenter = new EditPagePresenter(this);
        presenter.registerBus();
        // photoTipDialog is shown by onShow and featureTipDialog by onCancel; each gets its own
        // listener bound to this fragment.
        photoTipDialog = new GiveUpDialog(getContext());
        photoTipDialog.setListener(new PictureGpuWarnListener(this));
        featureTipDialog = new GiveUpDialog(getContext());
        featureTipDialog.setListener(new PictureConfirmListener(this));
        View rootView = View.inflate(getActivity(), R.layout.fragment_newplay_edit_picture, null);
        initViews(rootView);
        initListeners(rootView);
        // Runs after initViews, because addFilterTab there creates the filter tab that
        // showFilterTab brings up.
        hideAllTabs();
        showFilterTab();
        return rootView;
    }


    protected void setBarsVisible(boolean visible) {

    }

    @Override
    public void onTabSelected(int position, boolean force) {

    }

    @Override
    public void onBottomTypeChanged(EDIT_BOTTOM_TYPE bottomType) {
        // Tab content is raised above the other layers first, so the chosen tab is drawn on top;
        // types other than the three listed change nothing else.
        tabContentLayout.bringToFront();
        switch (bottomType) {
            case FILTER:
                showFilterTab();
                break;
            case WORD_CARD:
                showWordCardTab();
                break;
            case STICKER:
                showStickerTab();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBottomTypeSelected(EDIT_BOTTOM_TYPE bottomType) {
        // For WORD_CARD, hides the controls of any word-card sticker; for every type the screen is
        // re-enabled and the filter tab slides away.
        switch (bottomType) {
            case WORD_CARD:
                if (wordCardSticker != null) {
                    wordCardSticker.hideControls(0);
                }
                break;
            default:
                break;
        }
        setEnabled(true);
        hideFilterTab();
    }


    @Override
    public void onClick(View view) {

        // back_icon and input_layout share the throttled resetWordCard path; every other id is
        // handled by the switch, and unknown ids do nothing.
        if (view.getId() != R.id.back_icon && view.getId() != R.id.input_layout) {
            switch (view.getId()) {
                case R.id.back_image:
                    // Posts the same index event that backClick posts when no adjust panel is
                    // open.
                    EventBus.post(new EditIndexEvent(2));
                    break;
                case R.id.btn_picture_edit_next:
                    // Records stat event 21403, then posts the same ShareMessage with what = 7
                    // that onViewCreated posts.
                    YoYoAgent.sendEvent(21403);
                    Message msg = new Message();
                    msg.what = 7;
                    EventBus.post(new ShareMessage(msg));
                    break;
                default:
                    break;

            }
        } else if (!CommonUtil.isClickAllowed300ms()) {
            // When CommonUtil.isClickAllowed300ms returns false the click is only logged, so a
            // second tap on back_icon within the window does not reset the word card again.
            Logger2.warning(TAG, "no response to short");
        } else {
            resetWordCard();
        }

    }

    @Override
    public boolean handleBackKey(int keyCode) {
        // Only KEYCODE_BACK is consumed and routed to backClick; every other key returns false for
        // the caller to handle.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backClick();
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.debug(TAG, "onViewCreated");
        Message msg = new Message();
        msg.what = 7;
        EventBus.post(new ShareMessage(msg));
        Logger2.debug(TAG, "选择的玩法滤镜：" + EditLiveLogic.getInstance().getThirdItem());
        StickerStatistics.addWatermarkSticker();
        GPUImageController.flush();
        EditLiveLogic.getInstance().getBitmap();
        Bitmap bitmap = null;
        Logger2.verbose("Robin_test", " OrginalPicFile: " + EditLiveLogic.getInstance().getName());

        // When the frame count equals GPUImageController.mode the in-memory bitmap from
        // EditLiveLogic is used; otherwise the file at the path from getName is decoded.
        if (GPUImageController.getFrameCount() == GPUImageController.mode) {
            bitmap = EditLiveLogic.getInstance().getBitmap();
        } else {
            bitmap = BitmapUtil.decodeFile(EditLiveLogic.getInstance().getName());
        }

        // Only a valid bitmap produces the blurred backdrop and the GPU input, sized from its own
        // dimensions, so a 1080x1440 bitmap gives GpuSize(1080, 1440); with no valid bitmap the
        // progress and intercept layers are still hidden below.
        if (CommonUtil.isValid(bitmap)) {
            originalBitmap = FastBlur.fastBlur(bitmap, 24, 16.0F);
            GPUImageController.setBitmapInput(new GpuSize(bitmap.getWidth(), bitmap.getHeight()), bitmap);
        }
        pictureContainer.setProgressVisible(false);
        interceptView.setVisibility(View.GONE);
        GPUImageController.onResume();
        // PictureDelayedMessageTask runs 500 ms later on the background executor, after the GPU
        // controller has resumed.
        BackgroundExecutor.postDelayed(new PictureDelayedMessageTask(this), 500);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.debug(TAG, "onResume");
        // pictureContainer is set to null in onDestroyView, so resume and pause calls after that
        // are skipped.
        if (pictureContainer != null) {
            pictureContainer.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.debug(TAG, "onPause");
        if (pictureContainer != null) {
            pictureContainer.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        Logger2.debug(TAG, "onDestroyView");
        super.onDestroyView();
        // The GL surface is destroyed before the reference is dropped; giveUpEdit and the
        // lifecycle methods check for null afterwards.
        pictureContainer.destroySurface();
        pictureContainer = null;
        if (shareMoreView != null) {
            shareMoreView.release();
        }
        if (networkToast != null) {
            networkToast.cancelHideTimer();
        }
        // Teardown order: the presenter detaches and clears its state, the shared edit logic is
        // destroyed, the sticker id goes back to -1, message 103 is posted, and the blurred bitmap
        // is freed last.
        presenter.detach(getActivity());
        presenter.clearEditState();
        EditLiveLogic.getInstance().destroy();
        StickerStatistics.stickerId = -1;
        EventBus.post(new MessageEvent(Message.obtain(null, 103)));
        recycleBitmap();
    }


    private void initViews(View rootView) {
        isReedit = getArguments().getBoolean("is_reedit", false);
        networkToast = new AutoHideTextHelper(getActivity(), (TextView) rootView.findViewById(R.id.tv_network_toast), 3000);
        interceptView = rootView.findViewById(R.id.intercept_view);
        publishProgressView = (EditPublishProgressView) rootView.findViewById(R.id.progress);
        publishProgressView.setTextFormatId(R.string.Generating_film);
        publishProgressView.init();
        filterAdjustLayout = (FilterAdjustLayout) rootView.findViewById(R.id.filter_adjust_layout);
        beautyAdjustLayout = (BeautyAdjustLayout) rootView.findViewById(R.id.beauty_adjust_layout);
        beautyAdjustLayout.setTranslationY(1);
        tabContentLayout = (FrameLayout) rootView.findViewById(R.id.tab_content_layout);
        tabContentParams = ((RelativeLayout.LayoutParams) tabContentLayout.getLayoutParams());
        // The tab content area starts with zero height.
        tabContentParams.height = 0;
        noFaceTip = (ImageView) rootView.findViewById(R.id.no_face_tip);
        picToast = (TextView) rootView.findViewById(R.id.tv_pic_toast);
        topLayoutBg = (ImageView) rootView.findViewById(R.id.top_layout_bg);
        pictureContainer = (GpuPictureContainer) rootView.findViewById(R.id.gpu_picture_container);
        NewPlayAnimationManager2.getInstance().setDataSize(0L);
        NewPlayAnimationManager2.getInstance().setMp4Duration(40L);
        int widthPixels = DensityUtils.getScreenWidth();
        presenter.setViewHeight(topLayoutBg, widthPixels);
        int heightPixels = DensityUtils.getScreenHeight();
        // bottomHeight comes from the presenter and is split 19:31 for the preview and 12:31 for
        // the toolbar using integer division. For 620 this gives 380 and 240; for 600 it gives 367
        // and 232, so one pixel can be lost.
        bottomHeight = presenter.computeContentHeight(getActivity(), heightPixels, widthPixels);
        previewHeight = bottomHeight * 19 / 31;
        toolbarHeight = bottomHeight * 12 / 31;
        shareMoreView = (ShareMoreView) rootView.findViewById(R.id.publish_share_more_layout);
        shareMoreView.bind(null, pictureContainer);
        // The share sheet spans the content height plus the inherited topHeight.
        shareMoreView.setHeight(bottomHeight + topHeight);
        shareMoreView.setMessage(AppSettings.getInstance().getName());
        pictureContainer.initView(getActivity());
        // The progress overlay covers the content area plus the edit_top_height dimension,
        // truncated to int.
        publishProgressView.setViewHeight((int) (bottomHeight + getResources().getDimension(R.dimen.edit_top_height)));
        onLayoutReady();
        // attach runs after every view is found and sized, and addFilterTab runs last because it
        // reads previewHeight.
        presenter.attach(getActivity());
        CameraStatPrefs.saveFlag("enter_edit_newplay", true);
        addFilterTab();
    }

    private void initListeners(View rootView) {

    }

    private void onLayoutReady() {

    }

    private void onToggleBars(boolean show, boolean animate) {

    }


    /**
     * Called only from onInitialized. Deletes the media folder for the current name only for a
     * first edit that has no final video file. It then resets both animation managers, flushes and
     * releases the GPU controller before restarting its players, pauses the container and removes
     * its video view, and navigates back.
     */
    final void giveUpEdit() {

        Logger2.debug(TAG, "giveUpEdit");
        if (!isReedit && !FileUtils.exists(MediaFileSystem.getFinalVideoPath(AppSettings.getInstance().getName()))) {
            MediaFileSystem.removeFolderByMediaNameAsync(AppSettings.getInstance().getName());
        }

        // A live blurred bitmap becomes the backdrop; if it is null or already recycled,
        // clearBitmap is called instead.
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            topLayoutBg.setImageBitmap(originalBitmap);
        } else {
            clearBitmap();
        }

        NewPlayAnimationManager.getInstance().reset();
        NewPlayAnimationManager2.getInstance().reset();
        GPUImageController.flush();
        GPUImageController.releaseAll();
        GPUImageController.startPlayers();
        if (pictureContainer != null) {
            pictureContainer.onPause();
            pictureContainer.removeVideoView();
        }

        if (MediaPublisher.isPublishing) {
            // While MediaPublisher reports a publish in progress, the crop fragment is removed
            // from the navigator before goBack.
            FragmentRouter.getInstance().getNavigator().removeFragment(CropImageFragment.class.getSimpleName());
        }
        goBack();
    }


    private void clearBitmap() {

    }

    final void backClick() {

        Logger2.debug(TAG, "backClick");
        // Back does nothing while the progress overlay is visible. With the filter adjust panel
        // open it posts -1.0F, the value onValueChanged skips when applying filter strength;
        // otherwise it leaves through EditIndexEvent(2).
        if (publishProgressView.getVisibility() != View.VISIBLE) {

            if (filterAdjustLayout.getVisibility() == View.VISIBLE) {
                EventBus.post(new EditFloatEvent(false, -1.0F));
            } else {
                EventBus.post(new EditIndexEvent(2));
            }
        }
    }

    @Override
    public void onStateChanged(boolean hasFilter, int itemType) {

    }

    @Override
    public void setSaveEnabled(boolean enabled) {

    }

    @Override
    public void setVisible(boolean visible) {
        // Showing disables the screen and slides the beauty panel up from one screen width below
        // over 250 ms before resetting it; hiding runs the reverse slide and re-enables the
        // screen.
        if (visible) {
            setEnabled(false);
            beautyAdjustLayout.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(beautyAdjustLayout, "translationY", DensityUtils.getScreenWidth(), 0f).setDuration(250).start();
            beautyAdjustLayout.bringToFront();
            beautyAdjustLayout.reset();
        } else {
            ObjectAnimator.ofFloat(beautyAdjustLayout, "translationY", 0f, DensityUtils.getScreenWidth()).setDuration(250).start();
            setEnabled(true);
        }
    }

    @Override
    public void onInitialized() {
        giveUpEdit();
    }

    /**
     * The first argument only selects which level is set, and the second is passed through
     * unchanged as that level; any other selector is ignored.
     */
    @Override
    public void onSizeChanged(int scale, int duration) {
        // BeautyAdjustLayout posts 2 for its white (skin) bar and 3 for its shape (beauty) bar.
        if (scale == 2) {
            EditLiveLogic.getInstance().setSkinLevel(duration);
        } else if (scale == 3) {
            EditLiveLogic.getInstance().setBeautyLevel(duration);
        }
    }

    @Override
    public void onValueChanged(boolean showGPUFilter, float currentProgress) {
        // Opening sizes the panel to the content plus top height and seeds it with the progress.
        // Closing hides it and copies the progress to the filter tab unless it is -1.0F, so
        // closing through backClick keeps the current strength.
        if (showGPUFilter) {
            filterAdjustLayout.setContentHeight(bottomHeight + topHeight);
            setEnabled(false);
            filterAdjustLayout.setVisibility(View.VISIBLE);
            filterAdjustLayout.setValue(currentProgress);
            filterAdjustLayout.bringToFront();
        } else {
            filterAdjustLayout.setVisibility(View.GONE);
            if (currentProgress != -1.0F) {
                filterTabView.setFilterStrength(currentProgress);
            }

            setEnabled(true);
        }
    }


    /**
     * Save, failure (onDestroyEdit) and completion (onClear) all end at 100, and scheduleHideToast hides the progress
     * after 2500 ms.
     */
    @Override
    public void onSave() {
        // The overlay is made visible and raised here because a save can finish without onBack
        // having shown it.
        publishProgressView.setVisibility(View.VISIBLE);
        publishProgressView.bringToFront();
        publishProgressView.setProgress(100);
        publishProgressView.showDone(R.string.Saved_to_album);
        scheduleHideToast();
    }

    /**
     * The hide runs 2500 ms later on the background executor through PictureHideProgressTask.
     */
    private void scheduleHideToast() {
        BackgroundExecutor.postDelayed(new PictureHideProgressTask(this), 2500);
    }


    @Override
    public void onBack() {

        // Starts a publish: input is disabled and the overlay appears at 0, ready for
        // onItemChanged updates.
        setEnabled(false);
        publishProgressView.setVisibility(View.VISIBLE);
        publishProgressView.bringToFront();
        publishProgressView.setProgress(0);
    }

    @Override
    public void onItemChanged(int progress, boolean isPhoto) {
        // The label is chosen again on every update, so one run can switch between the photo and
        // video strings.
        if (isPhoto) {
            publishProgressView.setTextFormatId(R.string.Generating_photo);
        } else {
            publishProgressView.setTextFormatId(R.string.video_uploading);
        }
        publishProgressView.setProgress(progress);
    }

    @Override
    public void onResumeEdit() {
        Logger2.debug(TAG, "make picture --> onSaveAllStickers");
        // Only logs and calls onToggleBars, which has an empty body here.
        onToggleBars(true, true);
    }

    @Override
    public void onDestroyEdit() {

        // A failure still fills the bar to 100 before showing the error text and scheduling the
        // hide.
        publishProgressView.setProgress(100);
        publishProgressView.showError(R.string.video_upload_failed);
        scheduleHideToast();
    }

    @Override
    public void onClear() {
        publishProgressView.setProgress(100);
        scheduleHideToast();
    }

    @Override
    public void onTextChanged(String text, boolean force) {
        // A forced message hides the picture toast and goes to the auto-hiding network toast.
        // Otherwise the picture toast slides down 20 dp over 250 ms and PictureHideViewTask runs
        // on the view 3000 ms later.
        if (force) {
            if (picToast.getVisibility() == View.VISIBLE) {
                picToast.setVisibility(View.GONE);
            }
            if (networkToast != null) {
                networkToast.getTextView().bringToFront();
                networkToast.show(text);
            }
        } else {
            picToast.setVisibility(View.VISIBLE);
            picToast.setText(text);

            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(picToast, "translationY", 0f, DensityUtils.dpToPx(20.0F))
                    .setDuration(250);
            objectAnimator.start();
            picToast.postDelayed(new PictureHideViewTask(this), 3000);
        }
    }


    private void showFeatureUnavailable() {
        // The dialog is shown first and then given its separator, button texts and message.
        featureTipDialog.show();
        featureTipDialog.setSeparatorVisible(true);
        featureTipDialog.setButtonTexts(R.string.Enable, R.string.Cancel);
        featureTipDialog.setMessage(R.string.Feature_is_not_available);
    }

    @Override
    public void onPageChanged(int pageIndex) {

    }

    @Override
    public void onScaleChanged(float scale) {
        // Forwards the scale to the GPU controller with the second argument fixed to true.
        GPUImageController.setScale(scale, true);
    }

    @Override
    public void onEditResult(TextStickerParams bundle) {

    }

    @Override
    public void setEnabled(boolean enable) {

    }

    @Override
    public void onCancel() {
        showFeatureUnavailable();
    }

    @Override
    public void onUndo() {
        // Paired with onRedo: shows the container progress and the intercept layer while a filter
        // loads.
        Logger2.debug(TAG, "onFilterPrepare");
        pictureContainer.setProgressVisible(true);
        interceptView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onToggleChanged(boolean hasSuit, boolean isRandom) {
        Logger2.debug(TAG, "onFilterSuit:mHasSuit:" + hasSuit + ":showRandomSuit:" + isRandom);
        // The bars are requested visible only when both hasSuit and isRandom are true; the no-face
        // tip is hidden in every case.
        showRandomSuit = isRandom;
        noFaceTip.setVisibility(View.GONE);
        onToggleBars(true, false);

        if (hasSuit && isRandom) {
            setBarsVisible(true);
        } else {
            setBarsVisible(false);
        }
    }

    @Override
    public void setLoading(boolean loading) {

        if (loading) {
            // A status of 0 or less is treated as no face: the tip is raised and shown, then
            // hidden by PictureHideLayoutTask after 3000 ms. A status of 1 shows nothing, and
            // loading == false does nothing.
            int result = GPUImageController.getStatus();
            Logger2.debug(TAG, "face_num:" + result);
            if (result <= 0) {
                noFaceTip.bringToFront();
                noFaceTip.setVisibility(View.VISIBLE);
                noFaceTip.postDelayed(new PictureHideLayoutTask(this), 3000);
            }
        }
    }

    @Override
    public void onPaneScrolled(int index) {

    }

    @Override
    public void onRedo() {
        Logger2.debug(TAG, "onFilterLoaded");
        pictureContainer.setProgressVisible(false);
        interceptView.setVisibility(View.GONE);
    }

    private void recycleBitmap() {
        // Guards against null and double recycling, then drops the reference, so a second call
        // does nothing.
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
    }

    public void onEventMainThread(EditDataEvent editDataEvent) {
        // Only the event's index is logged; the copy in the local variable is not used.
        Logger2.info("EventMusicLayoutChange", "the mMusicLayoutState is : " + editDataEvent.index);
        int index = editDataEvent.index;
    }

    public void onEventMainThread(EditNamedFlagEvent flagEvent) {
        if (flagEvent.enabled) {

        }
    }

    @Override
    public void onRefresh() {
        // Acts only while the share sheet is GONE. It resets the sheet, attaches the publish
        // callback, disables input, and slides the sheet up from its own height over 250 ms with
        // acceleration.
        if (shareMoreView != null && shareMoreView.getVisibility() == View.GONE) {
            shareMoreView.onHide();
            shareMoreView.setListener(new PicturePublishCallback(this));
            setEnabled(false);
            slideAnimator = ObjectAnimator.ofFloat(shareMoreView, "translationY", shareMoreView.getHeight(),
                    0).setDuration(250);
            slideAnimator.setInterpolator(new AccelerateInterpolator());
            slideAnimator.addListener(new ShowShareAnimListener(this));
            // Cancels any running tab-hide animation so it cannot overlap the share-sheet slide.
            if (runningAnimator != null && runningAnimator.isRunning()) {
                runningAnimator.cancel();
            }
            slideAnimator.start();
        }
    }

    @Override
    public void onPaneStateReset() {
        // Records stat event 21557 whenever the pane state is reset.
        YoYoAgent.sendEvent(21557);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onShow() {
        // Shown first, then configured with its buttons hidden, a separator, the Get_it text and
        // the Artistic_filter message.
        photoTipDialog.show();
        photoTipDialog.setButtonsVisible(false);
        photoTipDialog.setSeparatorVisible(true);
        photoTipDialog.setPositiveText(getString(R.string.Get_it));
        photoTipDialog.setMessage(R.string.Artistic_filter);
    }

    @Override
    public void onHide() {
        restoreBars();
    }

    private void restoreBars() {
        // Calls the setEnabled override, which has an empty body here.
        setEnabled(true);
    }


    /**
     * The filter tab is cached under "VIEW_KEY_FILTER", aligned to the parent bottom and given
     * previewHeight, so it must be added after initViews computes that height.
     */
    private void addFilterTab() {
        filterTabView = new EditFilterTabView(getContext());
        viewCache.put("VIEW_KEY_FILTER", filterTabView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout
                .LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        filterTabView.setViewHeight(previewHeight);
        addTabView(filterTabView, params);
    }


    public void hideFilterTab() {
        // Slides the tab content down by its own current height over 250 ms, accelerating;
        // HideTabAnimListener handles the end of the animation.
        runningAnimator = ObjectAnimator.ofFloat(tabContentLayout, "translationY", 0f, tabContentLayout.getHeight())
                .setDuration(250);
        runningAnimator.setInterpolator(new AccelerateInterpolator());
        runningAnimator.addListener(new HideTabAnimListener(this));
        // Cancels the share-sheet slide, the other half of the check in onRefresh.
        if (slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.cancel();
        }
        runningAnimator.start();
    }


}
