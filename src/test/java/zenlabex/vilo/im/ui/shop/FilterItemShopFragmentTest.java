package zenlabex.vilo.im.ui.shop;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import caldaren.vilo.core.list.holder.ListItemModel;
import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;

import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieItemStatus;
import cartooncam.vilo.im.R;
import re.vilo.framework.event.EventBus;
import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.android.MainActivity;
import zenlabex.vilo.im.logic.shop.FilterGroupShopPresenter.FilterGroupData;
import zenlabex.vilo.im.ui.takephotos.CameraStatPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A shop group's detail page shows the group and its buy button. The Play billing stand-in
 * offers no purchase, so buying a paid group never completes: the button keeps the price and no
 * download starts. Offline, a free group with a bundled filter still to copy and one filter to
 * fetch is not shown as downloaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FilterItemShopFragmentTest {

    public static class Listener {
        final List<Integer> viewTypes = new ArrayList<>();

        public void onEvent(ListItemModel event) {
            viewTypes.add(event.getViewType());
        }
    }

    @Test
    public void paidGroupPageOffersTheGroupButThePurchaseNeverCompletes() throws Exception {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), new Binder());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(20);

        // A paid group the user has not bought (state 10), with one filter not yet downloaded.
        FilterGroupData group = filterGroup();
        group.mItems = Collections.singletonList(missingFilter(group.groupID));
        group.payStaus = 10;
        group.payPrice = "US$0.99";
        FragmentRouter.getInstance().showFilterItemShop(group);
        idle(20);
        assertTrue(FragmentRouter.getInstance().getNavigator().getTopFragment() instanceof FilterItemShopFragment);
        assertEquals(group.groupName, ((TextView) main.findViewById(R.id.title_text)).getText().toString());
        TextView button = (TextView) main.findViewById(R.id.progress_tip);
        assertEquals("US$0.99", button.getText().toString());

        Listener listener = new Listener();
        EventBus.register(listener);
        main.findViewById(R.id.bottom_layout).performClick();
        idle(20);
        EventBus.unregister(listener);
        assertEquals("billing answers: operation failed", Collections.singletonList(2), listener.viewTypes);
        assertEquals("US$0.99", button.getText().toString());
        assertFalse("a download started", main.findViewById(R.id.background_download).isShown());
    }

    @Test
    public void offlineGroupWithBundledAndMissingFiltersIsNotShownDownloaded() throws Exception {
        // the other test's MainActivity is never destroyed; its onDestroy would release the GL view
        GPUImageController.destroy();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(20);
        // a new install, whose bundled filter's files are still to be copied from the app, as
        // the group loader leaves an auto-downloaded filter
        CameraStatPrefs.setInt("mark_tietie_user_new_or_update", 1);
        FilterGroupData group = filterGroup();
        List<TieTieItem2> items = new ArrayList<>();
        for (int id : TieDataStore.getInstance().getGroupItemIds(group.mTieGroup)) {
            items.add(TieDataStore.getInstance().getItemPool().getItem(id));
        }
        items.get(0).getTietieItemStatus().isSaveAsset = 2;
        items.add(missingFilter(group.groupID));
        group.mItems = items;
        group.payStaus = 11;
        FragmentRouter.getInstance().showFilterItemShop(group);
        idle(20);
        TextView button = (TextView) main.findViewById(R.id.progress_tip);
        assertEquals("Get it free", button.getText().toString());

        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.findViewById(R.id.bottom_layout).performClick();
        idle(20);
        assertEquals("Get it free", button.getText().toString());
        assertTrue("no network tip", main.findViewById(R.id.error_tip).isShown());
    }

    /** The first filter group that the app holds. */
    private static FilterGroupData filterGroup() {
        FilterGroupData group = new FilterGroupData();
        group.mTieGroup = TieDataStore.getInstance().getGroupsByType(4).get(0);
        group.groupID = group.mTieGroup.getGroup_id();
        group.groupName = group.mTieGroup.getGroupName();
        return group;
    }

    /** A filter of the group that is not yet downloaded. */
    private static TieTieItem2 missingFilter(int groupId) {
        TieTieItem2 filter = new TieTieItem2();
        filter.setItem_id(22006);
        filter.setGroup_id(groupId);
        filter.setItem_name("Sketch");
        filter.setItem_status(new ArrayList<Integer>());
        filter.setTietieItemStatus(new TietieItemStatus(groupId, 22006));
        return filter;
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
