/*
 * Hosts the main screen. onCreate builds a shared GL texture view, starts preloading, hands itself
 * to the singleton FragmentRouter and binds the billing service through GooglePayManager, and
 * onDestroy disposes or unbinds each of these. Once the window is attached, the router shows
 * either an opening page or the photo-taking page. Key and back presses go to the router's
 * navigator first. While resumed, the activity is registered on the EventBus, and a filter-update
 * event with the matching state starts a product query on the billing helper.
 */
package zenlabex.vilo.im.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.gpuimagemodule.factory.YoYoGLTextureView;
import caldaren.vilo.im.thirdpartymodule.config.ShareChannelHelper;
import caldaren.vilo.im.thirdpartymodule.googlepay.GooglePayManager;
import caldaren.vilo.im.thirdpartymodule.retry.RetryRequest;
import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.manager.EventFilterTietieUpdate;

import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;

import zenlabex.vilo.im.permission.PermissionCheck;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import zenlabex.vilo.im.logic.edit.EditLiveLogic;
import zenlabex.vilo.im.logic.startguide.SplashPageInfo;
import zenlabex.vilo.im.logic.thirdparty.appsflyer.AppsFlyerHelper;
import zenlabex.vilo.im.ui.startguide.preload.PreLoadTaskController;
import zenlabex.vilo.im.ui.takephotos.TakeZenlabexFragment;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.BaseFragmentActivity;
import re.vilo.framework.ui.NavigationFragment;
import re.vilo.framework.utils.ScreenUtils;

public class MainActivity extends BaseFragmentActivity {

    private FragmentRouter fragmentRouter = null;

    YoYoGLTextureView glTextureView;

    GooglePayManager googlePayHelper;

    private boolean skuListLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Releases any live-editing state left from a previous run before the screen is built;
        // onPause calls prepare on the same singleton.
        EditLiveLogic.getInstance().release();
        //全局屏幕常亮
        ScreenUtils.keepScreenOn(this, true);

        // The router is fetched before super.onCreate, but setActivity is called only after the
        // content view and texture view exist.
        fragmentRouter = FragmentRouter.getInstance();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        glTextureView = new YoYoGLTextureView(this);

        PreLoadTaskController.startPreload(getBaseContext(), null);

        fragmentRouter.setActivity(this);
        PreLoadTaskController.markInstallType();

        AppsFlyerHelper.init(this);

        googlePayHelper = new GooglePayManager(this);
        googlePayHelper.bindBillingService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is paired with unregister in onPause, so onEventMainThread receives events only
        // while the activity is resumed.
        EventBus.register(this);
        AppEventsLogger.activateApp(this);
        //全局屏幕常亮
        ScreenUtils.keepScreenOn(this, true);

        PermissionCheck.startAudioPermissionJob();

        ZenlabexApp.getInstance().setupRuntime(true);
        YoYoAgent.onResume(this);

        ShareChannelHelper.consumeSharingChannel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.unregister(this);
        EditLiveLogic.getInstance().prepare();
        AppEventsLogger.deactivateApp(this);
        YoYoAgent.onPause(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first fragment is chosen once the window is attached, not in onCreate.
        showInitialPage();
    }

    private void showInitialPage() {
        // If splash info is present, the opening page is shown first; otherwise the app goes
        // straight to the photo-taking page.
        SplashPageInfo pageInfo = SplashPageInfo.getSplashPageInfo();
        if (pageInfo != null) {
            fragmentRouter.showOpeningPage();
        } else {
            fragmentRouter.showTakeZenlabex();
        }
    }

    public YoYoGLTextureView getGlTextureView() {
        return glTextureView;
    }

    public GooglePayManager getGooglePayHelper() {
        return googlePayHelper;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // An exception thrown while dispatching a touch is printed, and the event is reported as
        // consumed (true) instead of propagating.
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private void clearState() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        clearState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The router is set to null after dispose, and the null checks in onKeyDown and
        // handleBackPress rely on that.
        if (fragmentRouter != null) {
            fragmentRouter.dispose();
            fragmentRouter = null;
        }
        if (glTextureView != null) {
            glTextureView.destroyController();
        }

        if (googlePayHelper!= null) {
            googlePayHelper.unbindBillingService();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The navigator gets each key first; the default handling runs only when its onKey returns
        // false.
        if (fragmentRouter != null && fragmentRouter.getNavigator() != null) {
            if (fragmentRouter.getNavigator().onKey(keyCode)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void handleBackPress() {
        Fragment topFragment = null;
        if (fragmentRouter != null && fragmentRouter.getNavigator() != null) {
            topFragment = fragmentRouter.getNavigator().getTopFragment();
        }
        // If there is no top fragment, or the photo-taking root is on top, back moves the whole
        // task to the background instead of finishing. A NavigationFragment on top goes back one
        // step, and any other fragment type is ignored.
        if (topFragment == null || topFragment instanceof TakeZenlabexFragment) {
            ZenlabexApp.getInstance().moveActivityToBack(this);
        } else if (topFragment instanceof NavigationFragment) {
            ((NavigationFragment) topFragment).goBack();
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    public void onEventMainThread(EventFilterTietieUpdate eventFilterTietieUpdate) {

        // Only update state 35 starts a product query; every other state is ignored.
        if (eventFilterTietieUpdate.state == 35) {
            Logger2.debugFromCaller("jdoe onEventMainThread(EventFilterTietieUpdate eventFilterTietieUpdate)~~~~~~");
            loadSkus();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A positive request code is forwarded as a RetryRequest on the EventBus, and every result
        // is also passed to the billing helper.
        if ( requestCode > 0 ) {
            EventBus.post(new RetryRequest(requestCode));
        }
        if (googlePayHelper != null) {
            googlePayHelper.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * 加载商品列表信息
     */
    private void loadSkus() {
        // skuListLoaded is set only when the store returned at least one group id. The two fixed
        // ids are then inserted at the front one after the other, so store ids [a, b] become
        // [9992, 9991, a, b] for the query.
        if (googlePayHelper != null) {
            ArrayList<String> skuIds = TieDataStore.getInstance().getGroupIdStrings();
            if (skuIds.size() != 0) {
                skuListLoaded = true;
            }
            skuIds.add(0, "9991");
            skuIds.add(0, "9992");
            Logger2.debugFromCaller("jdoe  skuIds---" + skuIds.toString());
            googlePayHelper.queryAvailableItems(skuIds);
        }
    }
}
