/*
 * Shows one image in a zoomable PhotoView so the user can pick a crop mode, rotate in 90-degree
 * steps and confirm, and sends the result to an ImageCropper presenter. The presenter is made in
 * onCreate and reports back through onBitmapLoaded, onBitmapRestored, resetCropType and
 * onCropFinish. The attacher is created in initViews during onCreateView, and onPause and
 * onDestroyView use it, so those calls need the view to exist. The display matrix is handed to the
 * presenter on pause, and the presenter brings the image back on resume. cropType and rotation
 * carry the user's choices until the OK tap.
 */
package zenlabex.vilo.im.ui.cropimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.temp.AppSettings;
import caldaren.vilo.im.util.CommonUtil;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.logic.edit.EditLiveLogic;
import zenlabex.vilo.im.logic.image.ImageCropCallback;
import zenlabex.vilo.im.logic.image.ImageCropper;
import zenlabex.vilo.im.ui.cropimage.view.CropImageTypePagerView;
import zenlabex.vilo.im.ui.cropimage.view.OnCropTypeListener;
import zenlabex.vilo.im.ui.startguide.base.StartGuidePage;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.NavigationFragment;
import re.vilo.framework.utils.DensityUtils;
import re.vilo.framework.utils.thread.BackgroundExecutor;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class CropImageFragment extends NavigationFragment implements View.OnClickListener, ImageCropCallback,
		OnCropTypeListener {
	private static final String TAG = CropImageFragment.class.getSimpleName();
	private static final String PARAM_IMAGE_PATH = "extra_image_path";
	private static final String MOVE_GUIDE_SHOWN_KEY = "has_show_image_crop_move_guide";
	private static final long MOVE_HIDE_DELAY = 3000;
	ImageCropper presenter;
	private String imagePath;
	// 0 crops the visible bitmap, 1 passes no bitmap to the cropper
	private int cropType = 0;
	private int rotation = 0;
	private PhotoView photoView;
	private ImageView whiteForeground;
	private ImageView moveGuide;
	private CropImageTypePagerView typePagerView;
	PhotoViewAttacher attacher;

	public static CropImageFragment newInstance(String path) {
		CropImageFragment fragment = new CropImageFragment();
		Bundle args = new Bundle();
		args.putString(PARAM_IMAGE_PATH, path);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no argument the path is an empty string; a path saved by onSaveInstanceState takes
		// its place.
		imagePath = getArguments().getString(PARAM_IMAGE_PATH, "");
		if (savedInstanceState != null && savedInstanceState.containsKey(PARAM_IMAGE_PATH)) {
			imagePath = savedInstanceState.getString(PARAM_IMAGE_PATH);
		}
		// The presenter must exist before onCreateView, because that method calls loadImage on it.
		presenter = new ImageCropper(this);
		presenter.setImagePath(imagePath);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(PARAM_IMAGE_PATH, imagePath);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fragment_crop_image, null);
		initViews(view);
		presenter.loadImage();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		presenter.restoreContent();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The attacher's matrix is copied into a fresh Matrix, so the saved pan, zoom and rotation
		// do not depend on the object the attacher returns.
		Matrix imageMatrix = new Matrix();
		imageMatrix.set(attacher.getDisplayMatrix());
		presenter.setDisplayMatrix(imageMatrix);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		presenter.release();
		attacher.cleanup();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean handleBackKey(int keyCode) {
		// Returning false leaves the back key unhandled by this fragment.
		return false;
	}

	private void initViews(View view) {
		// The media area's height is set to the screen width.
		view.findViewById(R.id.media_layout).getLayoutParams().height = DensityUtils.getScreenWidth();
		photoView = (PhotoView) view.findViewById(R.id.image_content);
		attacher = new PhotoViewAttacher(photoView);
		whiteForeground = (ImageView) view.findViewById(R.id.image_white_foreground);
		moveGuide = (ImageView) view.findViewById(R.id.move_guide);
		typePagerView = (CropImageTypePagerView) view.findViewById(R.id.mode_layout);
		typePagerView.setOnCropTypeListener(this);
		view.findViewById(R.id.whole_layout).setOnClickListener(this);
		view.findViewById(R.id.back_icon).setOnClickListener(this);
		view.findViewById(R.id.ok_icon).setOnClickListener(this);
		view.findViewById(R.id.ccw_btn).setOnClickListener(this);
		view.findViewById(R.id.cw_btn).setOnClickListener(this);
		view.findViewById(R.id.bottom_layout).setOnClickListener(this);
		whiteForeground.setOnClickListener(this);

		ViewTreeObserver vto = photoView.getViewTreeObserver();
		if (vto != null) {
			vto.addOnGlobalLayoutListener(new ImageLayoutListener(this));
		}
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, int angle) {
		photoView.setImageBitmap(bitmap);
		// The loaded image starts in type 0 mode, but the pager itself is not moved here.
		attacher.setRotationTo(angle);
		onCropTypeSelected(0);
	}

	@Override
	public void onBitmapRestored(Bitmap bitmap, int angle, Matrix imageMatrix) {
		photoView.setImageBitmap(bitmap);
		attacher.setRotationTo(angle);
		BackgroundExecutor.post(new RestoreMatrixTask(this, imageMatrix));
	}

	@Override
	public void resetCropType() {
		// The pager and the attacher are reset together so the shown label matches the crop mode.
		typePagerView.setCurrentType(0);
		onCropTypeSelected(0);
	}

	@Override
	public void onCropTypeSelected(int type) {
		Logger2.e(TAG, "onCropTypeSelected position:" + type);
		if (type == 0) {
			attacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
			attacher.setZoomable(false);
			attacher.update();
			cropType = 1;
			rotation = 0;
		}
		else {
			attacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
			attacher.setZoomable(true);
			attacher.update();
			cropType = 0;
			rotation = 0;
			showMoveGuide();
		}
	}

	private void showMoveGuide() {
		// The guide appears only the first time, tracked under MOVE_GUIDE_SHOWN_KEY. The hide task
		// is still scheduled on every call.
		if (!StartGuidePage.isShown(MOVE_GUIDE_SHOWN_KEY)) {
			StartGuidePage.setShown(MOVE_GUIDE_SHOWN_KEY, true);
			whiteForeground.setVisibility(View.VISIBLE);
			moveGuide.setVisibility(View.VISIBLE);
		}
		BackgroundExecutor.postDelayed(new HideMoveGuideTask(this), MOVE_HIDE_DELAY);
	}

	final void hideMoveGuide() {
		// The visibility check makes a second hide, from a tap and then the timer, do nothing.
		if (moveGuide.getVisibility() == View.VISIBLE) {
			moveGuide.setVisibility(View.GONE);
			whiteForeground.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCropFinish() {
		EditLiveLogic.getInstance().setFilterSwapPending(true);
        AppSettings.getInstance().setDebug(true);
		
		EditLiveLogic.getInstance().destroy();

		FragmentRouter.getInstance().showEditPicture();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// A click listener makes this layout clickable, so taps on it are taken up without any
			// action.
			case R.id.whole_layout: {
				break;
			}
			case R.id.back_icon: {
				// CommonUtil.isClickAllowed2s gates the tap so quick repeats are dropped.
				if(CommonUtil.isClickAllowed2s())
					goBack();
				break;
			}
			case R.id.ok_icon: {
				if(CommonUtil.isClickAllowed2s()){

	                if(cropType == 0)
	                {
	                    // Turning the drawing cache off and then on drops any old cache before the
	                    // visible area is read.
	                    photoView.setDrawingCacheEnabled(false);
	                    photoView.setDrawingCacheEnabled(true);
	                    Bitmap bmScreenShot = attacher.getVisibleRectangleBitmap();
	                    presenter.cropImage(bmScreenShot, cropType, rotation);
	                }
	                else
	                {
	                    presenter.cropImage(null, cropType, rotation);
	                }
				}
				break;
			}
			case R.id.image_white_foreground: {
				hideMoveGuide();
				break;
			}
			case R.id.ccw_btn: {
				attacher.setRotationBy(-90.0F);
				// The rotation is kept in degrees alongside the attacher's rotation and is never
				// wrapped: two clockwise taps give 180, and one tap each way gives 0.
				rotation -= 90;
				break;
			}
			case R.id.cw_btn: {
				attacher.setRotationBy(90.0F);
				rotation += 90;
				break;
			}
		}
	}
}
