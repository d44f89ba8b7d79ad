/*
 * Builds the home photo-capture screen as one RelativeLayout. It inflates its layout, connects the
 * camera container, the filter gallery, the touch-animation view and the top buttons, and handles
 * their callbacks. A filter picked in the gallery goes through showItem into swapFilter, which
 * hands it to GPUImageController. Download callbacks show overlays and fall back to a default
 * item. A capture runs from onTakePhoto through cannotTakePhoto, prepareNewPlay and takePicture,
 * and event 101 later saves the photo and opens an editor. The host must call onResume, onPause,
 * onStop and onDestroy, because onResume registers with EventCenter and resets the capture flags
 * that all of these methods share.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.cameramodule.cameraview.CameraContainer;
import caldaren.vilo.im.cameramodule.message.MessageEventAlt;
import caldaren.vilo.im.core.CoreComponent;
import caldaren.vilo.im.editmodule.config.StickerOption;
import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector.STMode;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayAnimationManager;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayAnimationManager2;
import caldaren.vilo.core.app.AppDirectory;
import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.takevideomodule.model.TakeVideoManager;
import caldaren.vilo.im.takevideomodule.takeNpa.MessageWrapper;
import caldaren.vilo.im.temp.AppSettings;
import caldaren.vilo.im.tietiedatamodule.cache.ItemIdCache;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.tietiedatamodule.download.DownloadManager;
import caldaren.vilo.im.tietiedatamodule.download.TieException;
import caldaren.vilo.im.tietiedatamodule.manager.EventFilterTietieUpdate;
import caldaren.vilo.im.tietiedatamodule.manager.TieFilterStoreManager;
import caldaren.vilo.im.util.CommonUtil;

import com.vallaria.common.camera.CameraProvider;

import java.io.File;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.logic.edit.EditLiveLogic;
import zenlabex.vilo.im.logic.edit.UpdateRemindController;
import zenlabex.vilo.im.ui.album.LiveController;
import zenlabex.vilo.im.ui.edit.event.EditFragmentLoadEvent;
import zenlabex.vilo.im.ui.takephotos.CameraStatPrefs;
import zenlabex.vilo.im.ui.takephotos.StickerReporter;
import zenlabex.vilo.im.ui.takephotos.animation.DialogHelper;
import zenlabex.vilo.im.ui.takephotos.animation.ViewAnimations;

import re.vilo.framework.animController.BaseAnimationController.AnimStatus;
import re.vilo.framework.animController.example.BounceAnimationController;
import re.vilo.framework.event.EventCenter;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.DensityUtils;
import re.vilo.framework.utils.executor.BackgroundExecutor;

/**
 * 首页-拍照
 */
public class HomeTakeZenlabexView extends RelativeLayout implements View.OnClickListener,
        TakePhotoAnimListener, ItemDownloadListener, SimpleCallback, TakePhotoStateListener {

    RelativeLayout containerParent;
    CameraContainer cameraContainer;
    ImageView flashOverlay;
    TextView filterNameText;
    RelativeLayout bottomActionLayout;
    RelativeLayout cameraTitleLayout;
    private ImageView flashButton;
    ImageView selfTimerButton;
    CoverFilterRecyclerView draftGallery;
    private ImageView settingButton;
    ImageView guideToHoldView;
    TextView storageWarningText;
    LinearLayout notWifiLayout;
    LinearLayout noLockLayout;
    HomeTouchAnimView touchAnimView;
    View noScrollView;
    TakePhotoCircle takePhotoCircle;
    private TieTieItem2 noLockItem;
    long lastCaptureTime;
    ImageView downloadingBg;
    TextView downloadingText;
    /**
     * Set only when a download fails with code 7. A tap on the not-Wi-Fi layout starts the
     * download of this item again.
     */
    private TieTieItem2 notWifiItem;
    /**
     * The filter item in effect. showItem sets it, and the download callbacks replace it with a
     * new default item. Capture, opening the editor, onRefresh and onResume all read it.
     */
    TieTieItem2 currentItem;
    private ImageView shopDot;
    private ImageView shopIcon;
    private RelativeLayout shopLayout;

    private String photoPath;
    private BounceAnimationController animController;
    private int screenWidth;
    private int screenHeight;

    private TakeVideoManager takeVideoModel = null;

    StickerReporter filterHelper;

    /**
     * Capture flags that onResume resets together. The flags are volatile so that a write on one
     * thread is visible on another. cannotTakePhoto reads canTakePhoto, and event 101 sets it back
     * to true.
     */
    private volatile boolean canTakePhoto = true;
    private volatile boolean pendingResume = false;
    volatile boolean needFilterSwap = false;
    private volatile boolean filterLoading = false;
    private volatile boolean hasCaptured = false;

    /**
     * True until the first event 107 arrives. That first camera-open event alone shows the
     * silent-mode hint and applies selfTimerMode.
     */
    boolean firstCameraOpen = true;

    /**
     * Package-visible and 1 by default; nothing in this class reassigns it. The flash, shutter and
     * slide-icon logic all branch on it, and onTakePhoto captures only while it is not 0.
     */
    int cameraFacing = 1;

    /**
     * Gets this view as both constructor arguments. initViews, swapFilter and the event-104
     * handler queue messages 3 and 4 on it, and event 104 also removes them.
     */
    HomeTakeZenlabexHandler mainHandler = new HomeTakeZenlabexHandler(this, this);

    /**
     * The layout must be inflated before initViews runs, because initViews finds children by id
     * and findViewById would return null otherwise.
     */
    public HomeTakeZenlabexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_home_take_zenlabex, this);
        initViews();
    }

    /**
     * Finds the children, makes this view the listener of the gallery, the touch view and the
     * buttons, sizes the layout and finally posts message 3. Each lookup must come first, since
     * later steps call methods on those views.
     */
    private void initViews() {
        takeVideoModel = TakeVideoManager.getInstance();
        filterHelper = new StickerReporter(getContext());

        screenHeight = DensityUtils.getScreenHeight();
        screenWidth = DensityUtils.getScreenWidth();

        containerParent = (RelativeLayout) findViewById(R.id.container_parent);
        cameraContainer = (CameraContainer) findViewById(R.id.container);

        flashOverlay = (ImageView) findViewById(R.id.iv_shan_bai);
        storageWarningText = (TextView) findViewById(R.id.tv_text_storage_warning);

        draftGallery = (CoverFilterRecyclerView) findViewById(R.id.draft_gallery);
        // The gallery reports playback, selection and download progress back to this view through
        // the implemented listener interfaces.
        draftGallery.setPlayerListener(this);
        draftGallery.setSelectListener(this);
        draftGallery.setDownloadListener(this);

        cameraTitleLayout = (RelativeLayout) findViewById(R.id.camera_title);
        selfTimerButton = (ImageView) findViewById(R.id.btn_switch_self_timer);
        flashButton = (ImageView) findViewById(R.id.flash);
        settingButton = (ImageView) findViewById(R.id.setting);
        flashButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);

        guideToHoldView = (ImageView) findViewById(R.id.tv_guide_to_hold);

        filterNameText = (TextView) findViewById(R.id.tv_filter_name);

        bottomActionLayout = (RelativeLayout) findViewById(R.id.rl_bottom_action);

        noScrollView = findViewById(R.id.view_no_scroll);

        takePhotoCircle = (TakePhotoCircle) findViewById(R.id.rb_take_photo_circle1);
        touchAnimView = (HomeTouchAnimView) findViewById(R.id.touch_anim_view);
        touchAnimView.setListener(this);


        shopLayout = (RelativeLayout) findViewById(R.id.shop_layout);
        shopIcon = (ImageView) findViewById(R.id.shop);
        shopDot = (ImageView) findViewById(R.id.dot_shop);
        shopIcon.setOnClickListener(this);

        downloadingBg = (ImageView) findViewById(R.id.bg_downloading);
        downloadingText = (TextView) findViewById(R.id.tv_downloading);

        notWifiLayout = (LinearLayout) findViewById(R.id.ll_not_wifi);
        notWifiLayout.setOnClickListener(this);

        noLockLayout = (LinearLayout) findViewById(R.id.ll_no_lock);
        noLockLayout.setOnClickListener(this);

        // adjustLayout reads the screen size fields set above and the layout params of four views
        // found above, so it cannot move earlier.
        adjustLayout();
        animController = new BounceAnimationController();
        animController.setView(guideToHoldView);
        animController.initAnimators();
        selfTimerButton.setOnClickListener(this);
        // Camera callbacks go to a separate listener object that holds this view.
        cameraContainer.setListener(new HomeTakeZenlabexCameraListener(this));


        // Restores the shop dot from the persisted flag that the EventFilterTietieUpdate handler
        // writes. It is false when the flag has never been stored.
        if (ItemIdCache.getBoolean("show_shop_new_icon", false)) {
            shopDot.setVisibility(VISIBLE);
        } else {
            shopDot.setVisibility(GONE);
        }
        initKeyListener();
        // swapFilter also queues message 3, with a 1000 ms delay, and event 104 removes any
        // pending one.
        mainHandler.sendEmptyMessage(3);

    }

    /**
     * A finished download is applied as if the user had picked it. fromCheck is true, so the
     * scroll flag and a click report are recorded, and reloadFilter is false.
     */
    @Override
    public void onItemDone(TieTieItem2 itemData) {
        showItem(itemData, true, false);
    }

    /**
     * 列表项下载失败
     *
     * @param itemData
     * @param e
     */
    @Override
    public void onItemError(TieTieItem2 itemData, TieException e) {
        // Only codes 7 and 4 change the UI; any other code leaves it as it was. Code 7 keeps the
        // item so a tap can retry it. Code 4 shows the downloading text together with a network
        // hint.
        if (e.getCode() == 7) {
            notWifiItem = itemData;
            downloadingBg.setVisibility(VISIBLE);
            downloadingText.setVisibility(GONE);
            notWifiLayout.setVisibility(VISIBLE);
        } else if (e.getCode() == 4) {
            downloadingBg.setVisibility(VISIBLE);
            downloadingText.setVisibility(VISIBLE);
            notWifiLayout.setVisibility(GONE);
            //更改storagewarning text 不足-》网络不佳
            storageWarningText.setText(R.string.Network_unavailable);
            ViewAnimations.showHint(storageWarningText);
        }
    }

    /**
     * 下载时显示提示框
     *
     * @param displayDownTip
     * @param itemData
     */
    @Override
    public void onItemStateChanged(boolean displayDownTip, TieTieItem2 itemData) {
        // While a download runs, this shows the downloading overlay, hides both error layouts and
        // ends the hold guide for good by saving its shown flag.
        downloadingBg.setVisibility(VISIBLE);
        downloadingText.setVisibility(VISIBLE);
        notWifiLayout.setVisibility(GONE);
        noLockLayout.setVisibility(GONE);
        if (guideToHoldView.getVisibility() == VISIBLE) {
            guideToHoldView.setVisibility(GONE);
            animController.applyStatus(AnimStatus.CANCEL);
            CameraStatPrefs.putBoolean("pa_guide_is_finish_show", true);
        }

        // The default filter is swapped in before currentItem changes. swapFilter checks the
        // argument's id against 4, so whether message 3 is queued depends on the default item's
        // id.
        swapFilter(HomeFilterModel.createDefaultItem());
        currentItem = HomeFilterModel.createDefaultItem();
        // Passes the literal 1, not cameraFacing as showItem does.
        touchAnimView.onSlideChanged(1);
    }

    /**
     * Pauses only the gallery and the camera. The EventCenter registration stays until onStop or
     * onDestroy.
     */
    public void onPause() {
        draftGallery.onPause();
        cameraContainer.onPause();
    }

    public void onResume() {
        // Sets face detection to video mode, registers for events and restarts the camera and the
        // capture model before the flags are reset.
        FaceDetector.getInstance().setMode(STMode.STVideo);
        EventCenter.register(this);
        cameraContainer.onResume();
        takeVideoModel.start();

        // Clearing all five flags here means no state left over from an earlier session can block
        // the next capture.
        canTakePhoto = true;
        pendingResume = false;
        filterLoading = false;
        needFilterSwap = false;
        hasCaptured = false;

        if (CommonUtil.isValid(currentItem)) {
            filterHelper.applyFilter(currentItem);
        }

        if (cameraTitleLayout.getVisibility() == GONE) {
            cameraTitleLayout.setVisibility(VISIBLE);
        }
        // The top buttons and the slide icon are restored only when no download overlay is
        // showing; otherwise they stay as they were.
        if (touchAnimView != null && downloadingBg.getVisibility() == GONE) {
            touchAnimView.onSlideChanged(cameraFacing);
            touchAnimView.setTakeButtonIcon(cameraFacing);
            showTopButtons();
        }

        if (noScrollView.getVisibility() == VISIBLE) {
            noScrollView.setVisibility(GONE);
        }

        if (CommonUtil.isValid(draftGallery)) {
            draftGallery.onResume();
            // Each preference flag is cleared once it has been read, and each resets the gallery.
            // If both are set, the gallery is reset twice.
            if (CameraStatPrefs.getBoolean("enter_edit_newplay")) {
                CameraStatPrefs.putBoolean("enter_edit_newplay", false);
                draftGallery.reset();
                Logger2.info("home filter", "back from newplay edit getdate");
            }
            if (CameraStatPrefs.getBoolean("resume_need_swap_filter")) {
                CameraStatPrefs.putBoolean("resume_need_swap_filter", false);
                draftGallery.reset();
                Logger2.info("home filter", "back from edit getdate");
            }
        }

        // The guide bounce restarts only if the guide is still visible; onItemStateChanged and
        // onStop cancel it.
        if (guideToHoldView.getVisibility() == VISIBLE) {
            animController.applyStatus(AnimStatus.START);
        }

        // Announces through EventCenter a message whose what is 99.
        EventCenter.post(new EditFragmentLoadEvent(Message.obtain(null, 99)));

        AppSettings.getInstance().setDebug(false);

    }

    /**
     * Holds a camera id. Event 107 copies getCameraId into it, and the self-timer button chooses
     * camera 1 when it is 0 and camera 0 otherwise.
     */
    int selfTimerMode = 0;

    /**
     * Acts only when cameraFacing is 0 and LiveController holds a pending flag for it, so with
     * cameraFacing at 1 it does nothing.
     */
    public void resetFlash() {
        if (cameraFacing == 0 && LiveController.getInstance().isPendingFlag(cameraFacing)) {
            CameraProvider.getInstance().applySettingAlt();
            flashButton.setImageResource(R.drawable.icon_flash_normal);
            LiveController.getInstance().clearPendingFlag(cameraFacing);
        }
    }

    /**
     * Rebuilds the capture state and icon from LiveController's pending flag for cameraFacing. It
     * uses the cameramodule CameraProvider, unlike resetFlash, which calls the com.vallaria one.
     */
    public void applyFlashState() {
        if (LiveController.getInstance().isPendingFlag(cameraFacing)) {
            flashButton.setImageResource(R.drawable.icon_flash_pressed);
            if (cameraFacing == 1) {
                // Facing 1 resumes capture and then releases the camera, facing 0 pauses capture,
                // and any other value changes only the icon. This matches the enable branch of the
                // flash click.
                caldaren.vilo.im.cameramodule.CameraProvider.getInstance().resumeCapture();
                caldaren.vilo.im.cameramodule.CameraProvider.getInstance().releaseCamera();
            } else if (cameraFacing == 0) {
                caldaren.vilo.im.cameramodule.CameraProvider.getInstance().pauseCapture();
            }
        } else {
            caldaren.vilo.im.cameramodule.CameraProvider.getInstance().resumeCapture();
            flashButton.setImageResource(R.drawable.icon_flash_normal);
        }
    }

    /**
     * Camera id 1 gets the disabled icon after resetFlash. Any other id gets the normal icon,
     * which applyFlashState may then change to the pressed one.
     */
    public void refreshFlashButton() {

        if (CameraProvider.getInstance().getCameraId() == 1) {
            resetFlash();
            flashButton.setImageResource(R.drawable.icon_flash_disabled);
        } else {
            flashButton.setImageResource(R.drawable.icon_flash_normal);
            applyFlashState();
        }
    }

    /**
     * Undoes the registration made in onResume, then stops the camera and the capture model and
     * clears any pending flash for facing 0.
     */
    public void onStop() {
        EventCenter.unregister(this);
        cameraContainer.onPause();
        takeVideoModel.stop();

        resetFlash();

        if (animController != null) {
            animController.applyStatus(AnimStatus.CANCEL);
        }

        // The refresh task runs 300 ms later on the background executor, not on the calling
        // thread.
        BackgroundExecutor.executeDelayed(new HomeTakeZenlabexRefreshTask(this), 300L);

        if (draftGallery != null) {
            draftGallery.onStop();
        }
    }

    /**
     * 相应的屏幕适配
     */
    public void adjustLayout() {

        // 修正拍照按钮大小位置
        RelativeLayout.LayoutParams tp = (RelativeLayout.LayoutParams) takePhotoCircle.getLayoutParams();
        // The shutter is 12/31 of the bottom area's height. For example, a 1080 x 1920 screen with
        // 44 dp equal to 132 px gives (1920 - 1080 - 132) * 12 / 31 = 8496 / 31, which is 274 px
        // after integer division.
        tp.width = (screenHeight - screenWidth - DensityUtils.dpToPx(44.0F)) * 12 / 31;
        tp.height = tp.width;
        takePhotoCircle.setLayoutParams(tp);

        // 修正guide见图按钮位置
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) guideToHoldView.getLayoutParams();
        // With a 1920 px screen height, 1920 * 29 / 114 = 55680 / 114, which truncates to a 488 px
        // bottom margin.
        lp.bottomMargin = screenHeight * 29 / 114;
        guideToHoldView.setLayoutParams(lp);

        // 修正contianer尺寸
        RelativeLayout.LayoutParams cp = (RelativeLayout.LayoutParams) containerParent.getLayoutParams();
        // The preview container is made square at the full screen width, so the space left for the
        // bottom bar depends on height minus width.
        cp.width = screenWidth;
        cp.height = screenWidth;
        containerParent.setLayoutParams(cp);

        //修复bottom尺寸
        RelativeLayout.LayoutParams bp = (RelativeLayout.LayoutParams) bottomActionLayout.getLayoutParams();
        bp.width = screenWidth;
        // This gives the same height the shutter formula is based on: 708 px in the 1080 x 1920
        // example. It assumes the screen height exceeds the width plus 44 dp; otherwise the result
        // is zero or negative.
        bp.height = screenHeight - screenWidth - DensityUtils.dpToPx(44.0F);
        bottomActionLayout.setLayoutParams(bp);
    }

    /**
     * Pauses the filter gallery's loaders; onResume resumes them.
     */
    public void releaseFilterGallery() {
        if (draftGallery != null) {
            draftGallery.onStop();
        }
    }

    /**
     * Unregisters again, so a destroy that is not preceded by onStop still detaches from
     * EventCenter.
     */
    public void onDestroy() {
        EventCenter.unregister(this);
        if (draftGallery != null) {
            draftGallery.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click shares a single throttle with onTakePhoto, and any click it rejects is
        // dropped without further action.
        if (!CommonUtil.isClickAllowed1s()) {
            Logger2.info("HomeTakeZenlabexView", "no response click to setting or flicker");
            return;
        }
        switch (v.getId()) {
            case R.id.shop:
                shopDot.setVisibility(GONE);
                filterHelper.reportPageView();
                FragmentRouter.getInstance().showFilterGroupShop();
                CameraStatPrefs.putBoolean("click_shop_from_home", true);
                break;
            case R.id.flash:
                /*
                是否待开启flash
                 */
                boolean enable = LiveController.getInstance().isPendingFlag(cameraFacing);
                // The flash toggles only when the camera id is not 1 and the preview has started;
                // otherwise the click changes nothing, the icon included. The enable branch must
                // stay in step with applyFlashState, which replays the same steps from the pending
                // flag.
                if (CameraProvider.getInstance().getCameraId() != 1 && CameraProvider.getInstance().isPreviewStarted()) {
                    /*
                    开启flash
                     */
                    if (!enable) {
                        // Facing 0 pauses capture, and any other facing resumes capture and then
                        // releases the camera. The pending flag is then set, so that
                        // applyFlashState and resetFlash see it later.
                        if (cameraFacing == 0) {
                            caldaren.vilo.im.cameramodule.CameraProvider.getInstance().pauseCapture();
                        } else {
                            caldaren.vilo.im.cameramodule.CameraProvider.getInstance().resumeCapture();
                            caldaren.vilo.im.cameramodule.CameraProvider.getInstance().releaseCamera();
                        }
                        flashButton.setImageResource(R.drawable.icon_flash_pressed);

                        LiveController.getInstance().setPendingFlag(cameraFacing);
                        /*
                        已经有闪光灯了，关闭flash
                         */
                    } else {
                        caldaren.vilo.im.cameramodule.CameraProvider.getInstance().resumeCapture();
                        flashButton.setImageResource(R.drawable.icon_flash_normal);
                        LiveController.getInstance().clearPendingFlag(cameraFacing);
                    }
                }
                break;
            case R.id.setting:
                FragmentRouter.getInstance().showSetting();
                break;
            case R.id.btn_switch_self_timer:
                // switchCamera ignores an id equal to the current camera. selfTimerMode itself
                // changes only when event 107 reports the opened camera.
                if (selfTimerMode == 0) {
                    switchCamera(1);
                } else {
                    switchCamera(0);
                }
                ViewAnimations.popIn(selfTimerButton);
                // For a non-editable item, switching the camera tells NewPlayAnimationManager to
                // stop processing.
                if (CommonUtil.isValid(currentItem) && !currentItem.isEditable()) {
                    NewPlayAnimationManager.getInstance().setStopProcessing(true);
                }
                break;
            case R.id.ll_not_wifi:
                //下载帖纸
                if (CommonUtil.isValid(notWifiItem)) {
                    // Starts the download at once with 0 as the second argument and records a
                    // sticker-use report. The download result comes back through onItemDone or
                    // onItemError.
                    DownloadManager.downloadImmediately(notWifiItem, 0);
                    filterHelper.reportStickerUse(notWifiItem);
                } else {
                    Logger2.info("HomeTakeZenlabexView", "filter item is not valid");
                }
                break;
        }
    }

    /**
     * Fades a black overlay from opaque to transparent over the given number of milliseconds.
     * Afterwards the overlay stays VISIBLE with alpha 0.
     */
    public void playFlashAnimation(long duration) {
        flashOverlay.setVisibility(View.VISIBLE);
        flashOverlay.setBackgroundColor(Color.BLACK);
        flashOverlay.setAlpha(1.0F);
        ObjectAnimator.ofFloat(flashOverlay, "alpha", new float[]{1.0F, 0.0F})
                .setDuration(duration)
                .start();
    }


    /**
     * Returns true, meaning blocked, unless all four checks pass in order: the flag, a shutter
     * alpha of exactly 1.0, a started preview and enough storage. Only the first check that fails
     * takes its action.
     */
    private boolean cannotTakePhoto() {
        boolean result = true;
        if (!canTakePhoto) {
            Logger2.info("HomeTakeZenlabexView", "can't takephilm, canPa= false");
        } else if (touchAnimView.getTakeButtonAlpha() != 1.0f) {
            Logger2.info("HomeTakeZenlabexView", "can't takephilm, mTakePicture.getAlpha()=" + touchAnimView.getTakeButtonAlpha());
        } else if (!CameraProvider.getInstance().isPreviewStarted()) {
            // Event 105 goes back to this view's MessageEventAlt handler, which resets the capture
            // model and shows the camera-permission dialog.
            EventCenter.post(new MessageEventAlt(Message.obtain(null, 105)));
            Logger2.error("HomeTakeZenlabexView", "not opened the camera");
        } else if (!AppDirectory.hasEnoughSpace()) {
            ViewAnimations.showHint(storageWarningText);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Makes noScrollView visible for the capture, and onResume hides it again. The result arrives
     * later as event 101.
     */
    private void takePicture() {
        noScrollView.setVisibility(VISIBLE);
        touchAnimView.playTakeButtonEffect();
        // Only non-editable items record a trigger time. The two currentTimeMillis calls are
        // separate and can differ by a millisecond.
        if (CommonUtil.isValid(currentItem) && !currentItem.isEditable()) {
            lastCaptureTime = System.currentTimeMillis();
            NewPlayAnimationManager2.getInstance().lastTriggerTime = System.currentTimeMillis();
        }
        CameraProvider.getInstance().takePicture();
    }

    private void showTopButtons() {
        resetFlash();
        touchAnimView.resetViews();
        selfTimerButton.setVisibility(VISIBLE);
        settingButton.setVisibility(VISIBLE);
        flashButton.setVisibility(VISIBLE);
    }

    /**
     * The save setting defaults to true when it is missing. The gallery copy uses the file path
     * built from arg1 of event 101.
     */
    private void savePhoto(int tag) {
        //拍照保存
        Boolean mIsSave = CoreComponent.getBoolean("is_save_default_to_local", true);
        Logger2.debug("HomeTakeZenlabexView", "mIsSave" + mIsSave);

        // For example, tag 12 gives the image cache path followed by a separator and 12.jpg.
        photoPath = AppDirectory.getImagesCachePath() + File.separator + tag + ".jpg";
        if (mIsSave) {
            MediaFileSystem.savePictureToGallery(photoPath, true);
        }
    }

    private void openEditor(Bitmap foto, int tag) {

        // Builds the path from arg2, whereas savePhoto uses arg1, so the editor and the gallery
        // copy name files by their own tags.
        String path = AppDirectory.getImagesCachePath() + File.separator + tag + ".jpg";

        EditLiveLogic.getInstance().setName(path);
        EditLiveLogic.enabled = false;

        EditLiveLogic.getInstance().setBitmap(foto);
        DialogHelper.showPictureBlurDialog(foto);
        // The bitmap and the blur dialog are set up before this check, so an invalid item or
        // gallery returns without routing to any editor.
        if (!CommonUtil.isValid(currentItem) || !CommonUtil.isValid(draftGallery)) {
            return;
        }

        // Editable items open the photo editor with the item preselected; all others open the
        // new-play editor.
        if (currentItem.isEditable()) {
            EditLiveLogic.getInstance().setFirstItem(currentItem, false);
            FragmentRouter.getInstance().showEditPicture();
        } else {
            EditLiveLogic.getInstance().setSelectedItem(currentItem);
            FragmentRouter.getInstance().showNewPlayEditPicture();
        }
    }

    /**
     * 切换滤镜
     *
     * @param itemData
     * @param fromCheck
     * @param reloadFilter
     */
    @Override
    public void showItem(TieTieItem2 itemData, boolean fromCheck, boolean reloadFilter) {
        // While the shutter shadow is visible, any selection is ignored, including one that
        // arrives through onItemDone.
        if (touchAnimView.getShadowVisibility() == View.VISIBLE) {
            Logger2.info("HomeTakeZenlabexView", "正在拍摄，不响应滑动选中滤镜");
            return;
        }
        // Items whose status fails isValid pass this check. Only an item with a valid status and a
        // download status other than 1 is ignored.
        if (CommonUtil.isValid(itemData) && CommonUtil.isValid(itemData.getTietieItemStatus()) && itemData.getTietieItemStatus().mDownStatus != 1) {
            return;
        }
        hideDownloadViews();
        // An item that fails isValid still hides the download views and refreshes the slide icon,
        // but it changes no filter.
        if (CommonUtil.isValid(itemData)) {
            currentItem = itemData;
            swapFilter(itemData);
            EditLiveLogic.getInstance().setSecondItem(itemData, reloadFilter);
            if (fromCheck) {
                CameraStatPrefs.putBoolean("is_scroll_filter_in_home", true);
                filterHelper.reportStickerClick(itemData);
            }
        }
        touchAnimView.onSlideChanged(cameraFacing);
    }

    @Override
    public void onGroupChanged(TietieGroup group) {
    }

    /**
     * 滤镜切换
     *
     * @param itemData
     */
    private void swapFilter(final TieTieItem2 itemData) {

        // Resumes GPUImageController on every swap before the new item is set.
        GPUImageController.onResume();
        // Queues message 3 for 1000 ms later unless the item id is 4. Event 104 removes it if the
        // filter is ready sooner.
        if (itemData.getItem_id() != 4) {
            mainHandler.sendEmptyMessageDelayed(3, 1000);
        }
        GPUImageController.setItem(itemData);
        // Editable items apply their own concentration, and all others apply a full scale of 1.
        if (itemData.isEditable()) {
            GPUImageController.setScale(itemData.getItem_filter_concentration(), false);
        } else {
            GPUImageController.setScale(1f, false);
        }
        Logger2.info("HomeTakeZenlabexView", "swapFilter:" + itemData.getItem_name() + "浓度：=" + itemData.getItem_filter_concentration());
    }

    /**
     * The group already shown was picked again: the current filter is applied once more.
     */
    @Override
    public void onRefresh() {
        if (CommonUtil.isValid(currentItem)) {
            swapFilter(currentItem);
        }
    }

    /**
     * Each overlay is hidden only if it is currently VISIBLE, so views that are INVISIBLE or GONE
     * are left alone.
     */
    private void hideDownloadViews() {
        if (downloadingBg.getVisibility() == VISIBLE) downloadingBg.setVisibility(GONE);
        if (downloadingText.getVisibility() == VISIBLE) downloadingText.setVisibility(GONE);
        if (notWifiLayout.getVisibility() == VISIBLE) notWifiLayout.setVisibility(GONE);
        if (noLockLayout.getVisibility() == VISIBLE) noLockLayout.setVisibility(GONE);

    }

    /**
     * 切换前后摄像头
     *
     * @param cameraId
     */
    private void switchCamera(int cameraId) {
        // Does nothing when the id matches the current camera. Otherwise the capture model picks
        // the camera, and event 107 then updates selfTimerMode and the flash icon.
        if (cameraId != CameraProvider.getInstance().getCameraId()) {
            takeVideoModel.selectCamera(cameraId);
        }
    }

    /**
     * 滚动状态变更回调
     *
     * @param scrollState scroll state
     */
    @Override
    public void setTabState(int scrollState) {
        // Forwards the gallery's scroll state so the touch view can show or hide the shutter while
        // the user scrolls.
        touchAnimView.updateTakeButtonVisibility(scrollState);
    }

    /**
     * @param current 选中滤镜
     */
    @Override
    public void onItemNeedsDownload(TieTieItem2 current) {
        // Shows the no-lock overlay for this item and falls back to the default filter, in the
        // same way onItemStateChanged does.
        noLockItem = current;
        downloadingBg.setVisibility(VISIBLE);
        noLockLayout.setVisibility(VISIBLE);
        downloadingText.setVisibility(GONE);
        notWifiLayout.setVisibility(GONE);
        swapFilter(HomeFilterModel.createDefaultItem());
        currentItem = HomeFilterModel.createDefaultItem();
    }


    /**
     * 点击拍照
     */
    @Override
    public void onTakePhoto() {
        // A capture runs only if cannotTakePhoto returns false, the shared one-second throttle
        // allows it and cameraFacing is not 0. Because the checks come first, their side effects
        // happen even when the throttle then drops the tap.
        if (!cannotTakePhoto()) {
            if (CommonUtil.isClickAllowed1s()) {
                if (cameraFacing != 0) {

                    prepareNewPlay();
                    takePicture();
                }
            } else {
                Logger2.info("HomeTakeZenlabexView", "no response click to take photo");
            }
        }
    }

    private void initKeyListener() {
        // A view receives key events only while it has focus, so the container is made focusable
        // in touch mode and asks for focus before the listener is set.
        containerParent.setFocusableInTouchMode(true);
        containerParent.requestFocus();
        containerParent.setOnKeyListener(new HomeTakeZenlabexKeyListener(this));
    }

    /**
     * Must run before takePicture. For non-editable items it loads the new-play config, and
     * GPUImageController players are always initialised.
     */
    private void prepareNewPlay() {
        if (CommonUtil.isValid(currentItem) && !currentItem.isEditable()) {
            NewPlayAnimationManager2.getInstance().loadConfig();
            // This class only ever clears needFilterSwap, through onResume and events 104 and 101,
            // so whether animating starts here depends on code that sets it elsewhere.
            if (needFilterSwap) {
                NewPlayAnimationManager2.getInstance().setCurrentlyAnimating(true);
            }
        }
        GPUImageController.initPlayers();
    }

    final void onCountDown(int currentCountDown) {
    }

    /**
     * Handles only the what values 107, 104 and 101 and ignores all others. It runs only while
     * this view is registered between onResume and onStop or onDestroy.
     */
    public void onEventMainThread(MessageWrapper msg) {
        Message message = msg.getMessage();
        switch (message.what) {
            //摄像头打开(第一次打开or切换摄像头)
            case 107:
                Logger2.info("HomeTakeZenlabexView", "LOGIC_EVENT_CAMERA_OPEND");
                // On the first open only, the hint appears when isSilentMode returns false, and
                // the camera is switched to selfTimerMode, which is 0 the first time.
                if (firstCameraOpen) {
                    firstCameraOpen = false;
                    if (!CommonUtil.isSilentMode()) {
                        storageWarningText.setText(R.string.Silent_mode);
                        ViewAnimations.showHint(storageWarningText);
                    }
                    switchCamera(selfTimerMode);
                }
                // After the first open, this keeps selfTimerMode equal to the camera that actually
                // opened, so the self-timer button toggles from the real id.
                selfTimerMode = CameraProvider.getInstance().getCameraId();
                refreshFlashButton();
                break;
            //滤镜已就绪
            case 104:
                // The filter is ready, so the loading flags clear and any pending message 3 from
                // swapFilter is cancelled.
                filterLoading = false;
                needFilterSwap = false;
                Logger2.info("HomeTakeZenlabexView", "FILTER_ALREADY");
                mainHandler.removeMessages(3);
                if (CommonUtil.isValid(currentItem)) {
                    NewPlayAnimationManager.getInstance().configure(currentItem.getItem_filter_effect());
                    filterHelper.playSticker(currentItem);
                    BackgroundExecutor.executeDelayed(new HomeTakeZenlabexFilterTask(this), 300L);
                    filterNameText.setVisibility(VISIBLE);
                    filterNameText.setText(currentItem.getItemName());
                }
                // Removing message 4 first leaves only one pending, so quick successive filter
                // changes post it just once, 500 ms after the last one.
                mainHandler.removeMessages(4);
                mainHandler.sendEmptyMessageDelayed(4, 500);
                break;
            //照片已可用，跳转编辑页
            case 101:
                // arg1 names the saved file and arg2 the editor file. A null obj skips the editor,
                // but the file is still saved and the capture model stopped.
                filterLoading = false;
                needFilterSwap = false;
                hasCaptured = true;
                canTakePhoto = true;

                //保存图片
                savePhoto(message.arg1);

                filterHelper.reportShoot(currentItem);
                TakeVideoManager.getInstance().stop();
                filterHelper.release();

                // The bitmap is opened in the editor only after the capture model is stopped and
                // filterHelper is released.
                if (message.obj != null) {
                    openEditor((Bitmap) message.obj, message.arg2);
                }

                break;
        }
    }

    /**
     * Handles 106, which posts the delay task 100 ms later through the overlay view, and 105,
     * which cannotTakePhoto posts when no preview has started.
     */
    public void onEventMainThread(MessageEventAlt msg) {
        switch (msg.getMessage().what) {
            case 106:
                Logger2.warning("HomeTakeZenlabexView", "LOGIC_EVENT_SWITCH_CAMERA");
                // postDelayed on a view runs the task on the main thread once the delay has
                // passed.
                flashOverlay.postDelayed(new HomeTakeZenlabexDelayTask(this), 100);
                break;
            case 105:
                Logger2.warning("HomeTakeZenlabexView", "CHECK_CAMERA_PERMISSION");
                takeVideoModel.init();
                takeVideoModel.reset();
                DialogHelper.showCameraPermissionDialog();
                AppSettings.getInstance().setEnabled(false);
                break;
        }

    }

    /**
     * 帖纸更新事件
     *
     * @param event
     */
    public void onEventMainThread(EventFilterTietieUpdate event) {
        // Acts only on state 37. The pending items are classified once for the log and again for
        // the switch, and any class other than 0, 1 or 2 changes nothing.
        if (event.state == 37 && shopDot != null) {
            Logger2.debug("HomeTakeZenlabexView", "mira getUpdatetype" + CommonUtil.classifyTieTieItems(TieFilterStoreManager.getInstance().getPendingItems()));
            // Class 0 shows and saves the dot when showUpdateIcon is set, class 1 records the
            // pending groups and hides the dot, and class 2 does both parts, the dot still
            // depending on showUpdateIcon.
            switch (CommonUtil.classifyTieTieItems(TieFilterStoreManager.getInstance().getPendingItems())) {
                case 0:
                    if (event.showUpdateIcon) {
                        ItemIdCache.putBoolean("show_shop_new_icon", true);
                        shopDot.setVisibility(VISIBLE);
                    }
                    break;
                case 1:
                    // 添加入更新列表，去除更新红点
                    UpdateRemindController.getInstance().addUpdatedGroups(TieFilterStoreManager.getInstance().getPendingGroups());
                    shopDot.setVisibility(GONE);
                    break;
                case 2:
                    if (event.showUpdateIcon) {
                        ItemIdCache.putBoolean("show_shop_new_icon", true);
                        shopDot.setVisibility(VISIBLE);
                    }
                    UpdateRemindController.getInstance().addUpdatedGroups(TieFilterStoreManager.getInstance().getPendingGroups());
                    break;
            }
        }

    }

    /**
     * Options that are not selected show their label through the shared hint text, and selected
     * options are ignored.
     */
    public void onEventMainThread(StickerOption option){
        if (!option.selected){
            storageWarningText.setText(option.label);
            ViewAnimations.showHint(storageWarningText);
        }
    }

}
