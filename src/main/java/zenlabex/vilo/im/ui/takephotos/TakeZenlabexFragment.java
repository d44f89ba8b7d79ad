/*
 * Home camera screen that hosts HomeTakeZenlabexView and ties its lifecycle to the fragment's own.
 * newInstance asks TietieTaskManager to download new groups before the fragment is created.
 * onCreateView inflates the layout, counts how many times the camera was entered and builds the
 * check-in dialog. onResume registers for EventBus events and, only while the fragment is the
 * shown page, resumes the view and keeps the screen on; onPause undoes both. The back key exits
 * the app only when pressed twice within two seconds.
 */
package zenlabex.vilo.im.ui.takephotos;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.tietiedatamodule.manager.EventFilterTietieRefresh;
import caldaren.vilo.im.tietiedatamodule.manager.TietieTaskManager;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.android.ZenlabexApp;
import zenlabex.vilo.im.ui.album.LiveController;
import zenlabex.vilo.im.logic.edit.EditLiveLogic;
import zenlabex.vilo.im.ui.takephotos.dialog.CheckInDialog;
import zenlabex.vilo.im.ui.takephotos.view.HomeTakeZenlabexView;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.event.EventBus;
import re.vilo.framework.ui.NavigationFragment;
import re.vilo.framework.utils.DensityUtils;
import re.vilo.framework.utils.ToastUtil;

//**主页Fragment代码*//
public class TakeZenlabexFragment extends NavigationFragment {

    HomeTakeZenlabexView homeView;
    /**
     * Appending this instance's toString keeps log lines from different fragment instances apart.
     */
    private final String tag = getClass().getSimpleName() + this;

    public static TakeZenlabexFragment newInstance() {
        TietieTaskManager.getInstance().requestNewGroupDownload();
        return new TakeZenlabexFragment();
    }
    /**
     * Created in initViews; onEventMainThread refreshes it, so a refresh event that arrives before
     * onCreateView would find it null.
     */
    private CheckInDialog dialog;

    @Override
    public View onCreateView(ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_take_zenlabex, null);
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        // The filter gallery is released on every start, before onResume decides whether to resume
        // the view.
        super.onStart();
        if (homeView != null) {
            homeView.releaseFilterGallery();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.register(this);
        Logger2.verbose(tag, "onResume View--");
        // The view is resumed only when FragmentRouter reports this fragment as the visible one in
        // its navigator. Hidden instances stay idle.
        if (FragmentRouter.getInstance().isShowing(this.getClass().getSimpleName(), FragmentRouter.getInstance().getNavigator())) {
            LiveController.getInstance().setLoading(false);
            if (homeView != null) {
                homeView.onResume();
            }
            DensityUtils.setKeepScreenOn(FragmentRouter.getActivity(), true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (homeView != null) {
            homeView.onPause();
        }
        DensityUtils.setKeepScreenOn(FragmentRouter.getActivity(), false);
    }

    private void initViews(final View view) {
        // Puts face detection in video mode before the camera view starts.
        FaceDetector.getInstance().setMode(FaceDetector.STMode.STVideo);
        homeView = (HomeTakeZenlabexView) view.findViewById(R.id.rl_home_take_picture);
        // Persistent counter of camera entries. It goes up by one each time the view is created,
        // for example from 0 to 1 on the first launch.
        int cameraCount= CameraStatPrefs.getInt("come_in_camera_count",0);
        cameraCount++;
        CameraStatPrefs.putInt("come_in_camera_count",cameraCount);
        dialog=new CheckInDialog(getContext(),R.style.MyDialog);
    }

    /**
     * Time of the last back press that showed the exit toast, or 0 if none. A press at 10000 ms
     * shows the toast; a second press at 11500 ms is within 2000 ms and exits; a second press at
     * 12500 ms shows the toast again and resets the time.
     */
    long lastBackPressTime = 0;
    @Override
    public boolean handleBackKey(int keyCode) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (lastBackPressTime > 0 && (System.currentTimeMillis() - lastBackPressTime) <= 2000) {
                EditLiveLogic.getInstance().prepare();
                ZenlabexApp.getInstance().sendLogAndExit();
            } else {
                ToastUtil.showShortToast(getActivity(), R.string.app_exit_string);
                lastBackPressTime = System.currentTimeMillis();
            }
            // The back key is always consumed, so it never reaches the navigator. Other keys
            // return false.
            return true;
        }
        return handled;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown happens here, not in onPause, so LiveController state and the view survive a
        // pause and resume.
        EventBus.unregister(this);
        LiveController.getInstance().clearAll();
        LiveController.getInstance().resetFlags();
        if (homeView != null) {
            homeView.onStop();
            homeView = null;
        }
    }

    /**
     * Invoked by EventBus on the main thread by method-name convention when tietie data is
     * refreshed.
     */
    public void onEventMainThread(EventFilterTietieRefresh event){
        dialog.refreshCheckIn();
    }

}
