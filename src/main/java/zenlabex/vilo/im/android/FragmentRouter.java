/*
 * Routes the app's screens into the main activity's fragment container. A single shared router
 * holds the current MainActivity through a soft reference, plus a MainFragmentNavigator built for
 * it in setActivity. setActivity must run before any show method has an effect, because each show
 * method returns silently while the navigator is null. Each show method first asks isShowing
 * whether a fragment with the same simple class name is already on top. Only then does it build
 * the fragment, give it the shared StorageNetworkMonitor and push it, with needStack set or
 * cleared. The two edit-picture routes defer the push to a task run by TaskExecutor.
 */
package zenlabex.vilo.im.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cartooncam.vilo.im.R;

import java.lang.ref.SoftReference;

import zenlabex.vilo.im.logic.importVideo.VideoAlbum;
import zenlabex.vilo.im.logic.importVideo.VideoItem;
import zenlabex.vilo.im.logic.localmusic.VideoMusicPlayer;
import zenlabex.vilo.im.logic.shop.FilterGroupShopPresenter.FilterGroupData;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import zenlabex.vilo.im.ui.cropimage.fragment.CropImageFragment;
import zenlabex.vilo.im.ui.cropvideo.fragment.CropVideoFragment;
import zenlabex.vilo.im.ui.edit.EditPictureFragment;
import zenlabex.vilo.im.ui.edit.EditScenarioLiveFragment;
import zenlabex.vilo.im.ui.gif.ZenlabexMakeGifFragment;
import zenlabex.vilo.im.ui.localmusic.fragment.LocalMusicListener;
import zenlabex.vilo.im.ui.localmusic.fragment.LocalMusicSelectFragment;
import zenlabex.vilo.im.ui.localvideo.LocalAlbumFragment;
import zenlabex.vilo.im.ui.localvideo.LocalVideoFragment;
import zenlabex.vilo.im.ui.location.LocationFragment;
import zenlabex.vilo.im.ui.location.LocationSelectListener;
import zenlabex.vilo.im.ui.newplay.EditNewPlayPictureFragment;
import zenlabex.vilo.im.ui.setting.SettingFragment;
import zenlabex.vilo.im.ui.setting.WaterMarkSettingFragment;
import zenlabex.vilo.im.ui.setting.webview.SettingWebFragment;
import zenlabex.vilo.im.ui.shop.FilterGroupShopFragment;
import zenlabex.vilo.im.ui.shop.FilterItemShopFragment;
import zenlabex.vilo.im.ui.startguide.fragment.AdWebViewFragment;
import zenlabex.vilo.im.ui.startguide.fragment.OpeningPageFragment;
import zenlabex.vilo.im.ui.takephotos.CameraStatPrefs;
import zenlabex.vilo.im.ui.takephotos.TakeZenlabexFragment;

import caldaren.vilo.im.tietiedatamodule.cache.ItemIdCache;

import re.vilo.framework.ui.AnimationConfig;
import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.ui.NavigationController;
import re.vilo.framework.ui.StorageNetworkMonitor;
import re.vilo.framework.utils.SystemInfoUtils;
import re.vilo.framework.utils.concurrent.task.TaskExecutor;

public final class FragmentRouter {
	/**
	 * Created by the first getInstance call and reused afterward.
	 */
	private static FragmentRouter instance = null;
	/**
	 * Replaced whenever setActivity receives a different activity; package-private, and the
	 * edit-picture tasks read it directly.
	 */
	MainFragmentNavigator navigator;
	/**
	 * One monitor, built from the application context in the constructor and handed to every
	 * fragment this router shows.
	 */
	private StorageNetworkMonitor fragmentContext;
	/**
	 * Static and soft, so the activity can be reclaimed when memory runs short, and getActivity
	 * then returns null.
	 */
	private static SoftReference<MainActivity> activityRef;

	private FragmentRouter() {
		fragmentContext = new StorageNetworkMonitor(BaseApplication.getAppContext());
	}

	/**
	 * No instance exists until the first call; every later call returns that same router.
	 */
	public static FragmentRouter getInstance() {
		if (instance == null) {
			instance = new FragmentRouter();
		}
		return instance;
	}

	/**
	 * Null before the first setActivity and after the soft reference has been cleared.
	 */
	public static MainActivity getActivity() {
		return activityRef != null ? activityRef.get() : null;
	}

	public void setActivity(MainActivity activity) {
		// A null activity, or the one already held, changes nothing, so repeated calls from the
		// same activity keep the existing navigator; a new activity gets a fresh navigator bound
		// to it.
		if (activity != null && getActivity() != activity) {
			activityRef = new SoftReference<>(activity);
			this.navigator = new MainFragmentNavigator(activity);
		}
	}

	public StorageNetworkMonitor getFragmentContext() {
		return fragmentContext;
	}

	public MainFragmentNavigator getNavigator() {
		return this.navigator;
	}

	/**
	 * Unregisters the monitor's receivers but leaves the same monitor object in the field.
	 */
	public void dispose() {
		if (fragmentContext != null) {
			fragmentContext.unregisterReceivers();
		}
	}

	/**
	 * 判断当前类名, 是否是传入的名字
	 */
	public boolean isShowing(String fragmentName, NavigationController controller) {
		// A name that SystemInfoUtils.isEmpty reports as empty yields false without touching the
		// controller.
		if (!SystemInfoUtils.isEmpty(fragmentName)) {
			try {
				// The top fragment is looked up twice, and the match uses the simple class name
				// ignoring case, so "settingfragment" matches SettingFragment; any exception is
				// printed and treated as not showing.
				if (getCurrentFragment(controller) != null) {
					return getCurrentFragment(controller).getClass()
							.getSimpleName()
							.equalsIgnoreCase(fragmentName);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return false;
	}

	public boolean isCurrentFragment(Fragment fragment, NavigationController controller) {
		// The null check stops a null argument from matching an empty controller, where
		// getCurrentFragment also returns null.
		return fragment != null && getCurrentFragment(controller) == fragment;
	}

	private Fragment getCurrentFragment(NavigationController controller) {
		Fragment fragment = null;
		try {
			// A null controller, or a getTopFragment call that throws, both come back as null,
			// which callers treat as nothing on top.
			if (controller != null) {
				fragment = controller.getTopFragment();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fragment;
	}

	/**
	 * 开场页
	 */
	public final void showOpeningPage() {
		if (navigator != null) {
			if (!isShowing(OpeningPageFragment.class.getSimpleName(),
					navigator)) {
				OpeningPageFragment openingPageFragment = OpeningPageFragment
						.newInstance();
				openingPageFragment.setFragmentContext(fragmentContext);
				openingPageFragment.setNavigationController(navigator);
				// needStack is false here, and the fragment is also given the navigator as its
				// navigation controller, which most other routes skip.
				navigator.showInMainContainer(openingPageFragment, false, false);
			}
		}
	}

	/**
	 * 相机界面
	 */
	public final void showTakeZenlabex() {
		if (navigator != null) {
			// Like the opening page, the camera is pushed with needStack false and receives the
			// navigator as its controller.
			if (!isShowing(TakeZenlabexFragment.class.getSimpleName(), navigator)) {
				TakeZenlabexFragment tp = TakeZenlabexFragment.newInstance();
				tp.setFragmentContext(fragmentContext);
				tp.setNavigationController(navigator);
				navigator.showInMainContainer(tp, false, false);
			}
		}
	}

	/**
	 * 设置界面
	 */
	public void showSetting() {
		if (getNavigator() != null) {
			if (!isShowing(SettingFragment.class.getSimpleName(),
					getNavigator())) {
				// The statistics event is sent only when the settings page is actually pushed, not
				// when it is already on top.
				YoYoAgent.sendEvent(21203);
				SettingFragment setting = SettingFragment.newInstance();
				setting.setFragmentContext(getFragmentContext());
				getNavigator().showInMainContainer(setting, true, false);
			}
		}
	}

	/**
	 * 滤镜商店
	 */
	public void showFilterGroupShop() {
		if (getNavigator() != null && !isShowing(FilterGroupShopFragment.class.getSimpleName(), getNavigator())) {
			FilterGroupShopFragment filterGroupShopFragment = FilterGroupShopFragment.newInstance();
			filterGroupShopFragment.setFragmentContext(getFragmentContext());
			getNavigator().showInMainContainer(filterGroupShopFragment, true, false);
			// The new-icon flag is cleared only after the shop is pushed; if the shop is already
			// on top, the stored value is left as it is.
			ItemIdCache.putBoolean("show_shop_new_icon", false);
		}
	}
	
	public void showFilterItemShop(FilterGroupData data) {
		if (getNavigator() != null && !isShowing(FilterItemShopFragment.class.getSimpleName(), getNavigator())) {
			// The caller's group data reaches the item page through newInstance.
			FilterItemShopFragment filterItemShopFragment = FilterItemShopFragment.newInstance(data);
			filterItemShopFragment.setFragmentContext(getFragmentContext());
			getNavigator().showInMainContainer(filterItemShopFragment, true, false);
		}
	}
	
	public void showEditScenarioLive() {
		// This runs before the guard, so the stored music start time is reset to 0 even when the
		// navigator is null or the page is already on top.
		VideoMusicPlayer.saveLastStartTime(0L);
		if (getNavigator() != null && !isShowing(EditScenarioLiveFragment.class.getSimpleName(), getNavigator())) {
			EditScenarioLiveFragment editScenarioLiveFragment = EditScenarioLiveFragment.newInstance();
			editScenarioLiveFragment.setFragmentContext(getFragmentContext());
			
			// Enter and pop-enter are 0, the page underneath stays still on exit, and
			// showright_come_back plays when this page is popped.
			AnimationConfig animConfig = new AnimationConfig();
			animConfig.enterAnim = 0;
			animConfig.exitAnim = R.anim.stay_no_change;
			animConfig.popEnterAnim = 0;
			animConfig.popExitAnim = R.anim.showright_come_back;
			navigator.showInMainContainer(editScenarioLiveFragment, true, animConfig, false);
			// Counts entries into the editor: the stored value defaults to 0, so the first visit
			// stores 1 and the next stores 2.
			CameraStatPrefs.putInt("come_in_camera_count",
					CameraStatPrefs.getInt("come_in_camera_count", 0) + 1);

		}
	}
	
	/**
	 * 打开编辑图片界面
	 */
	public void showEditPicture() {
		if (getNavigator() != null
				&& !isShowing(EditPictureFragment.class.getSimpleName(),
						getNavigator())) {

			// Nothing is shown here; ShowEditPictureTask builds and pushes the fragment in
			// onPostExecute, after its background step.
			TaskExecutor.execute(new ShowEditPictureTask(this),
					"showEditPictureFragment");

		}
	}
	
	/**
	 * 打开网页界面
	 */
	public void showSettingWeb(String url, int titleResId) {
		if (getNavigator() != null) {
			if (!isShowing(SettingWebFragment.class.getSimpleName(),
					getNavigator())) {

				SettingWebFragment webFragment = SettingWebFragment
						.newInstance();

				// The URL and the title string resource id travel as fragment arguments under
				// extra_url and extra_title.
				Bundle bundle = new Bundle();
				bundle.putString("extra_url", url);
				bundle.putInt("extra_title", titleResId);

				webFragment.setArguments(bundle);
				webFragment.setFragmentContext(getFragmentContext());
				getNavigator().showInMainContainer(webFragment, true, false);
			}
		}
	}
	
	/**
	 * 广告页
	 */
	public void showAdWebView(String url, int titleResId) {
		if (getNavigator() != null) {
			if (!isShowing(AdWebViewFragment.class.getSimpleName(),
					getNavigator())) {
				AdWebViewFragment webFragment = AdWebViewFragment.newInstance();
				Bundle bundle = new Bundle();
				bundle.putString("extra_url",
						url);
				bundle.putInt("extra_title",
						titleResId);

				webFragment.setArguments(bundle);
				webFragment.setFragmentContext(getFragmentContext());
				// Uses the same argument keys as showSettingWeb, but pushes with needStack false.
				getNavigator().showInMainContainer(webFragment, false,
						false);
			}
		}
	}
	
	/**
	 * 选择歌曲Fragment
	 * 
	 */
	public void showLocalMusicSelect(String currentPath, LocalMusicListener listener) {
		if (navigator != null && !isShowing(LocalMusicSelectFragment.class.getSimpleName(),
				navigator)) {
			LocalMusicSelectFragment selectMusicFragment = LocalMusicSelectFragment.newInstance();
			// The caller's listener and current path are handed over unchecked, so null values
			// pass straight to the fragment.
			selectMusicFragment.setListener(listener);
			selectMusicFragment.setSelectedPath(currentPath);
			selectMusicFragment.setFragmentContext(fragmentContext);
			navigator.showInMainContainer(selectMusicFragment, true, false);
		}
	}
	
	/**
	 * 本地视频
	 */
	public final void showLocalVideo() {
		if (navigator != null && !isShowing(LocalVideoFragment.class.getSimpleName(),
				navigator)) {
			LocalVideoFragment videoListFragment = LocalVideoFragment.newInstance();
			videoListFragment.setFragmentContext(fragmentContext);
			navigator.showInMainContainer(videoListFragment, true, false);
		}
	}
	
	public final void showLocalAlbum(VideoAlbum videoAlbum) {
		
		if (navigator != null && !isShowing(LocalAlbumFragment.class.getSimpleName(),
				navigator)) {
			// The album reaches the fragment through newInstance.
			LocalAlbumFragment videoAlbumFragment = LocalAlbumFragment.newInstance(videoAlbum);
			videoAlbumFragment.setFragmentContext(fragmentContext);
			navigator.showInMainContainer(videoAlbumFragment, true, false);
		}
		
	}
	
	/**
	 * 裁剪视频
	 */
	public final void showCropVideo(String cropVideoPath,final VideoItem media) {
		
		if (navigator != null && !isShowing(CropVideoFragment.class.getSimpleName(),
				navigator)) {
			
			final CropVideoFragment cropFragment = CropVideoFragment.newInstance(cropVideoPath, media);
			cropFragment.setFragmentContext(fragmentContext);
			
			// The page slides in from the right over a page that stays still, and slides back out
			// when popped; showCropImage uses the same set.
			AnimationConfig animConfig = new AnimationConfig();
			animConfig.enterAnim = R.anim.showright_come_in;
			animConfig.exitAnim = R.anim.stay_no_change;
			animConfig.popEnterAnim = R.anim.stay_no_change;
			animConfig.popExitAnim = R.anim.showright_come_back;
			getNavigator().showInMainContainer(cropFragment, true, animConfig, false);
		}
	}
	
	/**
	 * 图片裁剪
	 */
	public final void showCropImage(String imagePath) {
		
		if (navigator != null && !isShowing(CropImageFragment.class.getSimpleName(),
				navigator)) {
			CropImageFragment cropFragment = CropImageFragment
					.newInstance(imagePath);
			cropFragment.setFragmentContext(fragmentContext);
			AnimationConfig animConfig = new AnimationConfig();
			animConfig.enterAnim = R.anim.showright_come_in;
			animConfig.exitAnim = R.anim.stay_no_change;
			animConfig.popEnterAnim = R.anim.stay_no_change;
			animConfig.popExitAnim = R.anim.showright_come_back;
			getNavigator().showInMainContainer(cropFragment, true, animConfig, false);
		}
	}
	
	public void showWaterMarkSetting() {
		if (getNavigator() != null) {
			if (!isShowing(WaterMarkSettingFragment.class.getSimpleName(),
					getNavigator())) {
				WaterMarkSettingFragment waterMarkSettingFragment = WaterMarkSettingFragment
						.newInstance();
				waterMarkSettingFragment.setFragmentContext(getFragmentContext());
				getNavigator().showInMainContainer(waterMarkSettingFragment, true, false);
			}
		}
	}
	
	public void showNewPlayEditPicture() {
		if (navigator != null
				&& !isShowing(EditNewPlayPictureFragment.class.getSimpleName(),
						navigator)) {

			// Defers the push to ShowNewPlayEditPictureTask, whose background step is empty, so
			// the page appears once the executor runs the task.
			TaskExecutor.execute(new ShowNewPlayEditPictureTask(this),
					"showNewPlayEditPictureFragment");

		}
	}
	
	public void showMakeGif() {
		if (navigator != null
				&& !isShowing(ZenlabexMakeGifFragment.class.getSimpleName(),
						navigator)) {
			ZenlabexMakeGifFragment zenlabexGifFragment = ZenlabexMakeGifFragment
					.newInstance();
			// Unlike the crop pages, the pop-enter animation here is showright_come_in rather than
			// stay_no_change.
			AnimationConfig animConfig = new AnimationConfig();
			animConfig.enterAnim = R.anim.showright_come_in;
			animConfig.exitAnim = R.anim.stay_no_change;
			animConfig.popEnterAnim = R.anim.showright_come_in;
			animConfig.popExitAnim = R.anim.showright_come_back;
			zenlabexGifFragment.setFragmentContext(fragmentContext);
			zenlabexGifFragment.setNavigationController(navigator);
			navigator.showInMainContainer(zenlabexGifFragment, true, animConfig, false);
		}
	}

	/**
	 * 选择地理位置: the page lists the current city and the saved tips; the chosen name goes to the
	 * listener.
	 */
	public void showLocation(LocationSelectListener listener) {
		if (navigator != null && !isShowing(LocationFragment.class.getSimpleName(), navigator)) {
			// Built with the plain constructor, unlike the other routes, which use a newInstance
			// factory.
			LocationFragment locationFragment = new LocationFragment();
			locationFragment.setSelectListener(listener);
			locationFragment.setFragmentContext(fragmentContext);
			navigator.showInMainContainer(locationFragment, true, false);
		}
	}
}
