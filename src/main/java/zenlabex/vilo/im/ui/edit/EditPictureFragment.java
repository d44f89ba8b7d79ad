/*
 * Photo edit screen. It takes the chosen bitmap from EditLiveLogic, hands it to GPUImageController
 * for filtering, and shows a blurred copy as a fallback background. onCreateView builds the
 * EditPagePresenter and dialogs, binds views and computes the panel heights, then opens the filter
 * tab. onViewCreated then feeds in the bitmap and selects the starting filter. Presenter callbacks
 * through EditExtendedCallback drive the progress overlay, the sliding toolbar, the filter
 * strength overlay and the dialogs, and bus events recompute the layout or show an unlock prompt.
 * onDestroyView tears down the GPU surface, the presenter state and the blurred bitmap in a fixed
 * order.
 */
package zenlabex.vilo.im.ui.edit;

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
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector.STMode;
import caldaren.vilo.core.list.holder.ListItemModel;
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
import zenlabex.vilo.im.logic.thirdparty.googleads.AdBannerLoader;
import zenlabex.vilo.im.ui.cropimage.fragment.CropImageFragment;
import zenlabex.vilo.im.ui.edit.event.EditDataEvent;
import zenlabex.vilo.im.ui.edit.event.EditFloatEvent;
import zenlabex.vilo.im.ui.edit.event.EditIndexEvent;
import zenlabex.vilo.im.ui.edit.event.EditFragmentLoadEvent;
import zenlabex.vilo.im.ui.edit.event.EditNamedFlagEvent;
import zenlabex.vilo.im.ui.edit.view.GpuPictureContainer;
import zenlabex.vilo.im.ui.edit.view.customView.EditPublishProgressView;
import zenlabex.vilo.im.ui.edit.view.layout.EditFilterTabView;
import zenlabex.vilo.im.ui.edit.view.layout.EditTabBarLayout.EDIT_BOTTOM_TYPE;
import zenlabex.vilo.im.ui.edit.view.layout.FilterAdjustLayout;
import zenlabex.vilo.im.ui.publish.message.ShareMessage;
import zenlabex.vilo.im.ui.publish.view.ShareMoreView;

import re.vilo.framework.config.FeatureConfig;
import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.PaneStateListener;
import re.vilo.framework.utils.DensityUtils;
import re.vilo.framework.utils.FastBlur;
import re.vilo.framework.utils.StringUtil;
import re.vilo.framework.utils.task.BackgroundExecutor;

/**
 * Acts as its own click listener, edit callback and pane-state listener, so views, presenter and
 * pane all call back into this one instance.
 */
public class EditPictureFragment extends EditBaseFragment implements View.OnClickListener, EditExtendedCallback, PaneStateListener
{
	private GpuPictureContainer	                  gpuContainer;
	private FilterAdjustLayout	                filterAdjustLayout;
	private View	                        interceptView;
	/**
	 * Overlay that shows saving or publishing progress. onSave, onDestroyEdit and onClear schedule
	 * its hiding 2500 ms later.
	 */
	EditPublishProgressView	   progressView;
	ImageView	                          noFaceTip;
	TextView	                        filterNameText;
	RelativeLayout	                       adContainer;
	TextView	                        picToast;
	View toolBarLayout;
	ImageView	                         topBg;
	private AutoHideTextHelper	               networkToast;
	/**
	 * Blurred copy of the input bitmap, made in onViewCreated. giveUpEdit uses it as the top
	 * background, and recyclePreviewBitmap frees it.
	 */
	private Bitmap	                             previewBitmap;
	private boolean	                            hasRandomSuit;
	/**
	 * Read from the "is_reedit" argument. newInstance passes an empty Bundle, so it is false for
	 * fragments built there.
	 */
	private boolean	                            isReedit;
	private GiveUpDialog	                     artisticDialog;
	GiveUpDialog	                             filterDialog;
	GiveUpDialog	                             featureDialog;

	private View	                          backView;
	
	View	                             nextButton;
	
	private EditPagePresenter	               editHelper;
	/**
	 * Receives message 4, which onRedo reschedules 500 ms ahead after each filter load.
	 */
	PictureMessageHandler	          handler2	= new PictureMessageHandler(this);
	/**
	 * Lets onRedo post the load event and request the first render only once.
	 */
	boolean firstLoad = true;
	/**
	 * Resets the EditLiveLogic mode before creating the fragment. It attaches an empty Bundle so
	 * that getArguments in bindViews is not null.
	 */
	public static EditPictureFragment newInstance()
	{
		EditLiveLogic.resetMode();
		final EditPictureFragment fragment = new EditPictureFragment();
		final Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(ViewGroup inflater, Bundle savedInstanceState)
	{
		Logger2.debug("EditPictureFragment", "onCreateView");
		EditLiveLogic.getInstance().reset();
		FaceDetector.getInstance().setMode(STMode.STIMage);
		// The presenter must exist before bindViews, which calls setViewHeight,
		// computeContentHeight and attach on it.
		editHelper = new EditPagePresenter(this);
		editHelper.registerBus();
		artisticDialog = new GiveUpDialog(getContext(), R.style.MyDialog);
		artisticDialog.setListener(new PictureDialogDismissListener(this));
		filterDialog = new GiveUpDialog(getContext());
		filterDialog.setListener(new PictureWarnDialogListener(this));
		featureDialog = new GiveUpDialog(getContext());
		featureDialog.setListener(new PictureConfirmListener(this));
		final View view = View.inflate(getActivity(), R.layout.fragment_edit_picture, null);
		bindViews(view);
		adContainer = (RelativeLayout)view.findViewById(R.id.edit_picture_adView);
		// adContainer is assigned just above, so updateAdContainer gets past its null check here.
		updateAdContainer();
		setupViews(view);
		// initFilterTab, called inside bindViews, has already mounted and cached the filter panel.
		// So showFilterTab takes the cached branch and only sizes the tab area and slides it in.
		hideAllTabs();
		showFilterTab();
		return view;
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.back_image:
				// Posts the same EditIndexEvent(2) that backClick falls back to.
				EventBus.post(new EditIndexEvent(2));
				break;
			case R.id.btn_picture_edit_next:
				// Sends statistics event 21403, then posts a ShareMessage whose what is 7.
				YoYoAgent.sendEvent(21403);
				Message msg = new Message();
				msg.what = 7;
				EventBus.post(new ShareMessage(msg));
				break;
		}
	}

	@Override
	public boolean handleBackKey(int keyCode)
	{
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			backClick();
			result = true;
		}
		return result;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		Logger2.debug("EditPictureFragment", "onViewCreated");
		final TieTieItem2 tieTieItem = EditLiveLogic.getInstance().getFirstItem();
		Logger2.debug("EditPictureFragment", "选择的实时滤镜：" + tieTieItem);
		StickerStatistics.reset();
		GPUImageController.resetFilter();
		// The bitmap must be non-null, because its width and height are read at once for the GPU
		// input size.
		Bitmap bitmap = EditLiveLogic.getInstance().getBitmap();
		
		// Blurred with radius 24 and factor 16.0F for use as a background.
		previewBitmap = FastBlur.fastBlur(bitmap, 24, 16.0F);
		
		GPUImageController.setInputBitmap(new GpuSize(bitmap.getWidth(), bitmap.getHeight()),bitmap);
		filterTabView.setSelectedItem(tieTieItem);
		
		// With no chosen item, filter 1 is selected directly. Otherwise applying the item is
		// posted to filterTabView's queue, so it runs after this callback returns.
		if(tieTieItem == null) filterTabView.selectFilter(1,true);
		else  filterTabView.post(new PictureAddItemRunnable(this,tieTieItem));
		
	}

	@Override
	public void onResume()
	{
		super.onResume();
		EventBus.register(this);
		Logger2.debug("EditPictureFragment", "onResume");
		// The null checks are needed because onDestroyView sets gpuContainer to null.
		if (gpuContainer != null) gpuContainer.onResume();
		if(filterTabView != null) filterTabView.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		Logger2.debug("EditPictureFragment", "onPause");
		if (gpuContainer != null) gpuContainer.onPause();
		if(filterTabView != null) filterTabView.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		EventBus.unregister(this);
		if (filterTabView != null) filterTabView.onDestroy();
	}

	@Override
	public void onDestroyView()
	{
		Logger2.debug("EditPictureFragment", "onDestroyView");
		super.onDestroyView();
		// The surface is destroyed before the field is cleared. After this point the guarded calls
		// in onResume and onPause skip it.
		gpuContainer.destroySurface();
		gpuContainer = null;
		if(shareMoreView != null)shareMoreView.release();
		if (networkToast != null) networkToast.cancelHideTimer();
		// The presenter is detached and its edit state cleared before GPUImageController is
		// released.
		editHelper.detach(getActivity());
		editHelper.clearEditState();
		GPUImageController.release();
		EditLiveLogic.getInstance().setFirstItem(null,false);
		StickerStatistics.stickerId = -1;
		// Posts a MessageEvent with what 103. The preview bitmap is recycled last, after
		// everything that might draw it is torn down.
		EventBus.post(new MessageEvent(Message.obtain(null, 103)));
		recyclePreviewBitmap();
	}
	
	/**
	 * 绑定元素
	 */
	private void bindViews(View view)
	{
		// Needs the Bundle that newInstance sets; without arguments this line throws.
		isReedit = getArguments().getBoolean("is_reedit", false);
		networkToast = new AutoHideTextHelper(getActivity(), (TextView)view.findViewById(R.id.tv_network_toast), 3000);
		interceptView = view.findViewById(R.id.intercept_view);
		progressView = (EditPublishProgressView)view.findViewById(R.id.progress);
		progressView.setTextFormatId(R.string.Generating_film);
		progressView.init();
		filterAdjustLayout = (FilterAdjustLayout)view.findViewById(R.id.filter_adjust_layout);
		tabContentLayout =  (FrameLayout)view.findViewById(R.id.tab_content_layout);
		tabContentParams = (RelativeLayout.LayoutParams) tabContentLayout.getLayoutParams();
		// Collapses the tab area until a show method gives it a height.
		tabContentParams.height = 0;
		noFaceTip = (ImageView)view.findViewById(R.id.no_face_tip);
		filterNameText = (TextView)view.findViewById(R.id.tv_edit_filter_name);
		toolBarLayout = view.findViewById(R.id.tool_bar_layout);
		picToast = (TextView)view.findViewById(R.id.tv_pic_toast);
		topBg = (ImageView)view.findViewById(R.id.top_layout_bg);
		gpuContainer = (GpuPictureContainer)view.findViewById(R.id.gpu_picture_container);
		int screenWidth = DensityUtils.getScreenWidth();
		editHelper.setViewHeight(topBg, screenWidth);
		int screenHeight = DensityUtils.getScreenHeight();
		// Derives the tab area height from screen size, and it must come before initFilterTab,
		// which uses bottomHeight.
		bottomHeight = editHelper.computeContentHeight(getActivity(), screenHeight, screenWidth);
		// the bottom area is shared 19:12 between preview and toolbar
		previewHeight = bottomHeight * 19 / 31;
		// Integer division can drop a pixel. For example, bottomHeight 500 gives 9500/31 = 306 and
		// 6000/31 = 193, a total of 499.
		toolbarHeight = bottomHeight * 12 / 31;
		shareMoreView = (ShareMoreView)view.findViewById(R.id.publish_share_more_layout);
		shareMoreView.bind(null, gpuContainer);
		// With PAY_AD on, the share panel gets the screen height minus the width minus the top
		// bar. For example, 1920 - 1080 - 144 = 696. Otherwise it matches the tab area.
		if(FeatureConfig.isEnabled("PAY_AD"))
			shareMoreView.setHeight((int)(screenHeight - screenWidth - getResources().getDimension(R.dimen.edit_top_height)));
		else shareMoreView.setHeight(bottomHeight);
		// List heights are 355/667 and 250/667 of the screen height. For example, a 1334 px screen
		// gives 710 and 500.
		shareMoreView.setListHeight(DensityUtils.screenHeight * 355 / 667, DensityUtils.screenHeight * 250 / 667);
		shareMoreView.setMessage(AppSettings.getInstance().getName());
		gpuContainer.initView(getActivity());
		// Without PAY_AD the overlay is 105/667 of the screen height plus 250 dp. With it, the
		// overlay is the screen height minus the width.
		if(!FeatureConfig.isEnabled("PAY_AD"))progressView.setViewHeight(DensityUtils.screenHeight * 105 / 667 + DensityUtils.dpToPx(getContext(), 250.0F));
		else progressView.setViewHeight(screenHeight - screenWidth);

		initStatus();
		// attach runs before markSwapFilterOnResume, and the filter tab is built only after
		// bottomHeight is set.
		editHelper.attach(getActivity());
		editHelper.markSwapFilterOnResume();
		initFilterTab();
		backView = view.findViewById(R.id.back_image);
		backView.setOnClickListener(this);
		nextButton = view.findViewById(R.id.btn_picture_edit_next);
		nextButton.setOnClickListener(this);
	}
	
	private void initStatus()
	{
		
	}
	
	@Override
	public void onTabSelected(int id,boolean isSlide)
	{
	}

	

	private void updateSaving(boolean isSaving, boolean first)
	{
	}
	
	private void giveUpEdit()
	{
		Logger2.debug("EditPictureFragment", "giveUpEdit");
		// drop the unsaved media file unless this is a re-edit
		if (!isReedit) if (!StringUtil.isEmpty(MediaFileSystem.getMediaDir(AppSettings.getInstance().getName()))) MediaFileSystem.removeFolderByMediaNameAsync(AppSettings.getInstance().getName());
		// Falls back to initPreview when the blurred bitmap is missing or already recycled.
		if (previewBitmap != null && !previewBitmap.isRecycled()) topBg.setImageBitmap(previewBitmap);
		else initPreview();
		GPUImageController.resetFilter();
		// Rendering is stopped and the container paused before its video view is removed.
		GPUImageController.stopRender();
		gpuContainer.onPause();
		gpuContainer.removeVideoView();
		// While a publish is running, pops the back stack to the CropImageFragment entry before
		// goBack.
		if (MediaPublisher.isPublishing)
		{
			FragmentRouter.getInstance().getNavigator().popBackTo(CropImageFragment.class.getSimpleName());
		}
		goBack();
	}

	private void initPreview()
	{
	}

	final void backClick()
	{
		Logger2.debug("EditPictureFragment", "backClick");
		// Back is ignored while the progress overlay is visible. Otherwise, in order, it closes
		// the strength overlay, lets the share panel handle back, or leaves the editor.
		if(progressView.getVisibility() != View.VISIBLE)
		{
			if(filterAdjustLayout.getVisibility() == View.VISIBLE)
			{
				// -1.0F is the value that onValueChanged treats as leaving the filter strength
				// unchanged.
				EventBus.post(new EditFloatEvent(false,-1.0F));
			}else if(shareMoreView.getVisibility() == View.VISIBLE){
				shareMoreView.onBackClicked();
			}else{
				EventBus.post(new EditIndexEvent(2));
			}
		}
	}

	@Override
	public void onInitialized()
	{
		// This callback leads to the give-up path: discarding the media and leaving the editor.
		giveUpEdit();
	}

	@Override
	public void onSave()
	{
		// Shows the overlay at 100 with a saved message, and delayHideProgress hides it 2500 ms
		// later.
		progressView.setVisibility(View.VISIBLE);
		progressView.bringToFront();
		progressView.setProgress(100);
		progressView.showDone(R.string.Saved_to_album);
		delayHideProgress();
	}

	private void delayHideProgress()
	{
		// Scheduled through BackgroundExecutor rather than a view's own queue.
		BackgroundExecutor.postDelayed(new HideProgressRunnable(this), 2500L);
	}

	@Override
	public void onBack()
	{
		// Hides the toolbar and shows the overlay at 0 before progress updates arrive.
		setEnabled(false);
		progressView.setVisibility(View.VISIBLE);
		progressView.bringToFront();
		progressView.setProgress(0);
	}

	@Override
	public void onItemChanged(int progress, boolean isPhoto)
	{
		if (isPhoto)
		{
			// The label is chosen by isPhoto before the progress value is applied.
			progressView.setTextFormatId(R.string.Generating_photo);
		}
		else
		{
			progressView.setTextFormatId(R.string.video_uploading);
		}
		progressView.setProgress(progress);
	}

	@Override
	public void onResumeEdit()
	{
		Logger2.debug("EditPictureFragment", "make picture --> onSaveAllStickers");
		updateSaving(true, true);
	}

	@Override
	public void onDestroyEdit()
	{
		// Failure path: fills the bar, shows an error, then hides the overlay on the same 2500 ms
		// delay.
		progressView.setProgress(100);
		progressView.showError(R.string.video_upload_failed);
		delayHideProgress();
	}

	@Override
	public void onClear()
	{
		progressView.setProgress(100);
		delayHideProgress();
	}
	@Override
	public void onTextChanged(String newName, boolean isName)
	{
		if (isName)
		{
			// A name toast replaces the bottom toast, which is hidden first so the two do not
			// overlap.
			if (picToast.getVisibility() == View.VISIBLE) picToast.setVisibility(View.GONE);
			if (networkToast != null)
			{
				networkToast.getTextView().bringToFront();
				networkToast.show(newName);
			}
		}
		else
		{
			picToast.setVisibility(View.VISIBLE);
			picToast.setText(newName);
			// Moves the toast from 0 to 20 dp down over 250 ms, and HideBottomViewRunnable is
			// posted to run 3000 ms later.
			ObjectAnimator animator = ObjectAnimator.ofFloat(picToast, "translationY", new float[] { 0, DensityUtils.dpToPx(20.0F) }).setDuration(250);
			animator.start();
			picToast.postDelayed(new HideBottomViewRunnable(this), 3000);
		}
	}

	@Override
	public void onScaleChanged(float scale)
	{
		GPUImageController.setScale(scale, true);
	}

	@Override
	public void onValueChanged(boolean show, float value)
	{
		if (show)
		{
			// The strength overlay covers the tab area plus the top bar, and the toolbar is hidden
			// while it is open.
			filterAdjustLayout.setContentHeight(bottomHeight + topHeight);
			setEnabled(false);
			filterAdjustLayout.setVisibility(View.VISIBLE);
			filterAdjustLayout.setValue(value);
			filterAdjustLayout.bringToFront();
		}
		else
		{
			filterAdjustLayout.setVisibility(View.GONE);
			// Float.compare matches exactly -1.0, so only that value skips updating the strength.
			if (Float.compare(value, -1) != 0)
			{
				filterTabView.setFilterStrength(value);
			}
			setEnabled(true);
		}
	}

	@Override
	public void onSizeChanged(int w, int h)
	{
	}

	@Override
	public void setVisible(boolean visible)
	{
	}
	
	@Override
	public void onEditResult(TextStickerParams params)
	{
		
	}

	@Override
	public void onBottomTypeChanged(EDIT_BOTTOM_TYPE typeid)
	{
		// Brought to the front first so the opened panel draws above its siblings. Types other
		// than the three listed do nothing.
		tabContentLayout.bringToFront();
		switch(typeid)
		{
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
	public void setEnabled(boolean enable)
	{
		// Uses the toolbar's visibility as its current state, so a request that matches it starts
		// no animation.
		boolean isShowing = (toolBarLayout.getVisibility() == View.VISIBLE);
		if (enable != isShowing)
		{
			if (enable)
			{
				// Slides the toolbar down from its own height above to 0 over 250 ms.
				ObjectAnimator animator = ObjectAnimator.ofFloat(toolBarLayout, "translationY", -toolBarLayout.getHeight(), 0).setDuration(250);
				animator.setInterpolator(new AccelerateInterpolator());
				animator.addListener(new ToolbarShowListener(this));
				animator.start();

			}
			else
			{
				// The bottom toast is dropped before the toolbar slides up out of view.
				if (picToast.getVisibility() == View.VISIBLE)
				{
					picToast.setVisibility(View.GONE);
				}
				ObjectAnimator animator = ObjectAnimator.ofFloat(toolBarLayout, "translationY", 0, -toolBarLayout.getHeight()).setDuration(250);
				animator.setInterpolator(new AccelerateInterpolator());
				animator.addListener(new PictureHideTopBarListener(this));
				animator.start();
			}
		}
	}

	@Override
	public void onCancel()
	{
		showFeatureDialog();
	}

	@Override
	public void onShow()
	{
		// The dialog is shown first and then configured: buttons hidden, separator shown, confirm
		// text and message set.
		filterDialog.show();
		filterDialog.setButtonsVisible(false);
		filterDialog.setSeparatorVisible(true);
		filterDialog.setPositiveText(getString(R.string.Get_it));
		filterDialog.setMessage(R.string.Artistic_filter);
	}

	@Override
	public void onBottomTypeSelected(EDIT_BOTTOM_TYPE typeid)
	{
		switch (typeid)
		{
			case WORD_CARD:
				// For the word card, the sticker's controls are hidden with 0 before the toolbar
				// comes back.
				if(wordCardSticker != null) wordCardSticker.hideControls(0);
				break;
			default:
				break;

		}
		
		setEnabled(true);
		onTabSwitched();
	}
	
	public void onTabSwitched()
	{
		
	}

	@Override
	public void onHide()
	{
		showToolBar();
	}

	private void showToolBar()
	{
		setEnabled(true);
	}

	@Override
	public void onPageChanged(int position)
	{
		
	}
	
	
	@Override
	public void onToggleChanged(boolean hasSuit, boolean showRandomSuit)
	{
		Logger2.debug("EditPictureFragment", "onFilterSuit:mHasSuit:" + hasSuit + ":showRandomSuit:" + showRandomSuit);
		hasRandomSuit = showRandomSuit;
		noFaceTip.setVisibility(View.GONE);
		updateSaving(true, false);
		// The toolbar flag is true only when both hasSuit and showRandomSuit are true.
		if (hasSuit && showRandomSuit)
		{
			setToolbarVisible(true);
		}
		else
		{
			setToolbarVisible(false);
		}
	}

	protected void setToolbarVisible(boolean isDrawFace)
	{
	}
	

	private void showFeatureDialog()
	{
		featureDialog.show();
		featureDialog.setSeparatorVisible(true);
		// Configures the feature dialog after show with Enable and Cancel buttons. Its choice
		// reaches PictureConfirmListener.
		featureDialog.setButtonTexts(R.string.Enable, R.string.Cancel);
		featureDialog.setMessage(R.string.Feature_is_not_available);
	}

	
	
	@Override
	public void setLoading(boolean hasFaceData)
	{
		if (hasFaceData)
		{
			// Checks the face count only when face data exists. A count of zero or less shows the
			// tip, and HideCoverRunnable runs 3000 ms later.
			int face_num = GPUImageController.getFaceCount();
			Logger2.debug("EditPictureFragment", "face_num:" + face_num);
			if (face_num <= 0)
			{
				noFaceTip.bringToFront();
				noFaceTip.setVisibility(View.VISIBLE);
				noFaceTip.postDelayed(new HideCoverRunnable(this), 3000);
			}
		}
	}

	@Override
	public void onRedo()
	{
		Logger2.debug("EditPictureFragment", "onFilterLoaded");
		// Ends the loading state that onUndo started, by hiding the spinner and interceptView.
		gpuContainer.setProgressVisible(false);
		interceptView.setVisibility(View.GONE);
		if (firstLoad)
		{
			firstLoad = false;
			// First call only: posts a load event with what 99 and requests a render.
			EventBus.post(new EditFragmentLoadEvent(Message.obtain(null, 99)));
			GPUImageController.requestRender();
		}
		if (CommonUtil.isValid(filterTabView.getSelectedItem()))
		{
			filterNameText.setVisibility(View.VISIBLE);
			filterNameText.setText(filterTabView.getSelectedItem().getItemName());
		}
		// Removing the pending message before resending means several calls within 500 ms produce
		// a single delivery of message 4.
		handler2.removeMessages(4);
		handler2.sendEmptyMessageDelayed(4, 500);
	}

	@Override
	public void onUndo()
	{
		Logger2.debug("EditPictureFragment", "onFilterPrepare");
		// Starts the loading state: shows the container's spinner and interceptView, which onRedo
		// hides again.
		gpuContainer.setProgressVisible(true);
		interceptView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onConfirm()
	{

	}

	@Override
	public void handleMessage(Message msg)
	{

	}

	private void setupViews(View rootView)
	{

	}
	private void initFilterTab()
	{
		filterTabView = new EditFilterTabView(getContext());
		// Cached under the same key that showFilterTab checks, so that method reuses this
		// instance.
		viewCache.put("VIEW_KEY_FILTER", filterTabView);
		// Wrap-content height pinned to the bottom, with the panel's own height set to
		// bottomHeight. addTabView leaves it invisible.
		RelativeLayout.LayoutParams filterParamsNoFace = new RelativeLayout.LayoutParams(-1, -2);
		filterParamsNoFace.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		filterTabView.setViewHeight(bottomHeight);
		addTabView(filterTabView, filterParamsNoFace);
	}
	@Override
	public void onRefresh()
	{
		// Runs only when the share panel is GONE. It then slides up from its own height over 250
		// ms, cancelling runningAnimator if it is still running.
		if(shareMoreView != null && shareMoreView.getVisibility() == View.GONE)
		{
			shareMoreView.onHide();
			shareMoreView.setListener(new PictureSlideAnimation(this));
			slideAnimator = ObjectAnimator.ofFloat(shareMoreView, "translationY", shareMoreView.getHeight(), 0).setDuration(250);
			slideAnimator.setInterpolator(new AccelerateInterpolator());
			slideAnimator.addListener(new ShowToolbarAnimatorListener(this));
			if (runningAnimator != null && runningAnimator.isRunning()) 
			{
				runningAnimator.cancel();
			}
			slideAnimator.start();
		}
	}
	@Override
	public void onPaneScrolled(int offset)
	{
		
	}

	@Override
	public void setSaveEnabled(boolean enable)
	{
		
	}
	
	public void onEventMainThread(EditDataEvent event)
	{
		// Only logs the event index.
		Logger2.warning("EventMusicLayoutChange", "the mMusicLayoutState is : "+event.index);
		int index = event.index;
	
		
	}




	public void onEventMainThread(EditNamedFlagEvent event)
	{
		
		if (event.enabled)
		{
		}
	}

	@Override
	public void onStateChanged(boolean enable, int state)
	{
		
	}
	
	private void recyclePreviewBitmap()
	{
		// Nulled after recycling, so a second call does nothing, and giveUpEdit's null check falls
		// back to initPreview.
		if(previewBitmap !=null && !previewBitmap.isRecycled())
		{
			previewBitmap.recycle();
			previewBitmap = null;
		}
	}


	@Override
	public void onPaneStateReset()
	{
		// Sends statistics event 21557.
		YoYoAgent.sendEvent(21557);
	}

    public void onEventMainThread(ListItemModel itemModel)
    {
        // Reacts only to a model whose view type is 1 and whose item count is 1. It repeats the
        // sizing from bindViews and also refreshes the share panel's ad layout.
        if (itemModel.getViewType() == 1 && itemModel.getItemCount() == 1)
        {
            int screenHeight = DensityUtils.getScreenHeight();
            int screenWidth = DensityUtils.getScreenWidth();
            bottomHeight = editHelper.computeContentHeight(getActivity(), screenHeight, screenWidth);
            previewHeight = bottomHeight * 19 / 31;
            toolbarHeight = bottomHeight * 12 / 31;
            if(FeatureConfig.isEnabled("PAY_AD"))
                shareMoreView.setHeight((int)(screenHeight - screenWidth - getResources().getDimension(R.dimen.edit_top_height)));
            else shareMoreView.setHeight(bottomHeight);
            shareMoreView.setListHeight(DensityUtils.screenHeight * 355 / 667, DensityUtils.screenHeight * 250 / 667);
            shareMoreView.refreshAdLayout();
            if(!FeatureConfig.isEnabled("PAY_AD"))progressView.setViewHeight(DensityUtils.screenHeight * 105 / 667 + DensityUtils.dpToPx(getContext(), 250.0F));
            else progressView.setViewHeight(screenHeight - screenWidth);
            filterTabView.setViewHeight(bottomHeight);
            // The tab area gets the new bottomHeight pinned to the bottom, and each resized view
            // requests a new layout.
            tabContentParams = (RelativeLayout.LayoutParams) tabContentLayout.getLayoutParams();
            tabContentParams.height = bottomHeight;
            tabContentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tabContentLayout.requestLayout();
            shareMoreView.requestLayout();
            progressView.requestLayout();
            filterTabView.requestLayout();
            updateAdContainer();
        }

    }
    
    /**
     * Without PAY_AD, a new AdBannerLoader loads an "edit" banner into the container on each call.
     * With PAY_AD, the container is hidden and emptied.
     */
    private void  updateAdContainer()
	{
		if (adContainer != null)
		{
			AdBannerLoader adBannerLoader = new AdBannerLoader();
			if (!FeatureConfig.isEnabled("PAY_AD"))
			{
				adContainer.setVisibility(View.VISIBLE);
				adBannerLoader.loadBanner(getContext(), adContainer,"edit");
			}
			else
			{
				adContainer.setVisibility(View.GONE);
				adContainer.removeAllViews();
			}
		}
	}
    public void onEventMainThread(IntEventMessage event){
        artisticDialog.show();
        // Inserts the event's value into the unlock text and hides the negative button, leaving
        // only the Yes button.
        artisticDialog.setMessage(String.format(getContext().getResources().getString(R.string.Continue_log_to_unlock), event.getValue()));
        artisticDialog.setPositiveText(getString(R.string.Yes));
        artisticDialog.setNegativeVisibility(View.GONE);
    }
}
