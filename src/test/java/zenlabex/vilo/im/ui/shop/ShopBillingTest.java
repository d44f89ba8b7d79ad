/*
 * Runs the app from its launch intent through StartGuideActivity into MainActivity with an
 * in-process billing binder, then checks GooglePayManager's product state and the shop's
 * remove-ads row. PricedBilling is registered for the Play billing bind intent before any activity
 * starts, and its buyRequests list records every purchase attempt. The test waits on
 * TietieTaskManager.loadFinished while the guide is still showing, taps the last page's start
 * button, and builds MainActivity from the intent the guide started. Once pay.isReady() holds, it
 * opens the shop, lays the list out by hand to find the row tagged with group 9991, and taps it
 * with touch events while Listener collects view types of ListItemModel events on EventBus.
 */
package zenlabex.vilo.im.ui.shop;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import caldaren.vilo.core.list.holder.ListItemModel;
import caldaren.vilo.im.thirdpartymodule.googlepay.GooglePayManager;
import caldaren.vilo.im.tietiedatamodule.manager.TietieTaskManager;
import cartooncam.vilo.im.R;
import re.vilo.framework.event.EventBus;
import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.android.MainActivity;
import zenlabex.vilo.im.android.StartGuideActivity;
import zenlabex.vilo.im.logic.shop.FilterGroupShopPresenter.FilterGroupData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the start (the guide loads the catalogue and announces it before MainActivity
 * exists), once the billing service answers, the products are queried: the shop shows the remove-ads
 * price as not bought, and tapping it asks the service to buy, which it refuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShopBillingTest {

    /** A billing service that offers every product asked for at one price, owns nothing and sells nothing. */
    static class PricedBilling extends IInAppBillingService.Stub {
        /**
         * Each SKU passed to getBuyIntent, in call order; the test expects exactly one, 9991.
         */
        final List<String> buyRequests = new ArrayList<>();

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            buyRequests.add(sku);
            Bundle result = new Bundle();
            // A non-zero response code and no buy intent in the bundle refuse the purchase, so the
            // app has no purchase screen to launch.
            result.putInt("RESPONSE_CODE", 3);
            return result;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
            ArrayList<String> details = new ArrayList<>();
            // Echoes every requested SKU back as a JSON entry with productId and the same price,
            // so each product the app asks about is priced US$0.99.
            for (String sku : skus.getStringArrayList("ITEM_ID_LIST")) {
                details.add("{\"productId\":\"" + sku + "\",\"price\":\"US$0.99\"}");
            }
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", 0);
            result.putStringArrayList("DETAILS_LIST", details);
            return result;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
            Bundle result = new Bundle();
            // Code 0 with three empty lists reports that nothing is owned, so product 9991 stays
            // at the not-bought status 10.
            result.putInt("RESPONSE_CODE", 0);
            result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
            result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
            result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
            return result;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String token) {
            return 8;
        }
    }

    public static class Listener {
        final List<Integer> viewTypes = new ArrayList<>();

        public void onEvent(ListItemModel event) {
            viewTypes.add(event.getViewType());
        }
    }

    @Test
    public void productsLoadedAfterTheGuideArePricedAndBuyingIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PricedBilling billing = new PricedBilling();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Robolectric hands this binder to any bindService call with an equal intent, so it must
        // be registered before the guide or MainActivity binds.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), billing);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity guide = Robolectric.buildActivity(StartGuideActivity.class, launch).setup().get();
        // The user reads the guide while the catalogue loads; it is announced before MainActivity.
        for (int i = 0; i < 200 && !TietieTaskManager.loadFinished; i++) {
            // Up to 200 rounds of 50 ms, about ten seconds, before the assertion below reports
            // that the catalogue did not load.
            idle(50);
        }
        assertTrue("catalogue not loaded", TietieTaskManager.loadFinished);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        // The start button is looked up in the page view tagged with the last index, so the pager
        // must move to that page and the looper must run before the lookup.
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last);
        idle(0);
        assertTrue(pager.findViewWithTag(last).findViewById(R.id.start_now).performClick());
        // getNextStartedActivity yields the intent the start button launched, so MainActivity is
        // built exactly as the guide requested it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();

        GooglePayManager pay = main.getGooglePayHelper();
        // The assertion below treats isReady as the sign that products were queried; this loop
        // allows about five seconds.
        for (int i = 0; i < 100 && !pay.isReady(); i++) {
            idle(50);
        }
        assertTrue("products never queried", pay.isReady());
        assertEquals(10, pay.checkProductStatus("9991"));
        assertEquals("US$0.99", pay.getPrice("9991"));

        Thread.sleep(1100);  // the camera screen takes one tap a second
        assertTrue(main.findViewById(R.id.shop).performClick());
        idle(0);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.filter_list);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 3; i++) {
            idle(50);
        }
        // A fixed 720 by 1200 pixel measure and layout makes the list bind child views, whose tags
        // and bounds are read below.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        View removeAds = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's tag is its FilterGroupData; the row for group 9991 is the remove-ads
            // entry that gets tapped.
            Object group = list.getChildAt(i).getTag();
            if (group instanceof FilterGroupData && ((FilterGroupData) group).groupID == 9991) {
                removeAds = list.getChildAt(i);
            }
        }
        assertNotNull("no remove-ads row", removeAds);
        TextView price = (TextView) removeAds.findViewById(R.id.price);
        assertEquals(View.VISIBLE, price.getVisibility());
        assertEquals("US$0.99", price.getText().toString());

        Listener listener = new Listener();
        EventBus.register(listener);
        // The row's centre in the list's own coordinates; a down event, then an up 50 ms later at
        // the same point, form a tap that the list dispatches as it would a finger's.
        float x = removeAds.getLeft() + removeAds.getWidth() / 2f, y = removeAds.getTop() + removeAds.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
        EventBus.unregister(listener);

        // A single request for 9991 shows the tap reached getBuyIntent; the view type 2 event is
        // the app's report of the refusal, and status 10 afterwards shows nothing was recorded as
        // bought.
        assertEquals("no purchase started", 1, billing.buyRequests.size());
        assertEquals("9991", billing.buyRequests.get(0));
        assertTrue("the refusal was not reported", listener.viewTypes.contains(2));
        assertNull("a purchase screen opened", shadowOf(main).getNextStartedActivity());
        assertEquals(10, pay.checkProductStatus("9991"));
        assertTrue(FragmentRouter.getInstance().getNavigator().getTopFragment() instanceof FilterGroupShopFragment);
    }

    /**
     * Sleeps so background threads can post their results, then runs every task queued on the main
     * looper; idle(0) only drains the looper.
     */
    private static void idle(long sleepMillis) throws InterruptedException {
        if (sleepMillis > 0) {
            Thread.sleep(sleepMillis);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
