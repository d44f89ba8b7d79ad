/*
 * Checks FilterItemShopPresenter against a FilterGroupData shared with the test. The button text
 * is read from the group's pay state on each call. A download error while offline is reported as
 * no network, and progress that arrives after it does not reach the view. The view is a stub whose
 * callbacks append to a list, which is compared at the end.
 */
package zenlabex.vilo.im.logic.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import cartooncam.vilo.im.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import re.vilo.framework.ui.BaseApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FilterItemShopPresenterTest {

    @Test
    public void buttonTextFollowsTheGroupsPayAndDownloadState() {
        Context context = RuntimeEnvironment.getApplication();
        FilterGroupShopPresenter.FilterGroupData group = new FilterGroupShopPresenter.FilterGroupData();
        group.payPrice = "US$0.99";
        // The presenter gets no view, because getButtonText reads only the group. The loop below
        // changes payStaus on this same group object after construction, so the text follows the
        // field's current value.
        FilterItemShopPresenter presenter = new FilterItemShopPresenter(context, null, group);

        // 10 not bought: the price; 11 free and 12 bought: get it; 13 all downloaded; 14 update.
        int[] states = {10, 11, 12, 13, 14, 15};
        String[] texts = {"US$0.99", context.getString(R.string.get_it_free),
                context.getString(R.string.Get_it_all), context.getString(R.string.Downloaded),
                context.getString(R.string.Update), ""};
        for (int i = 0; i < states.length; i++) {
            group.payStaus = states[i];
            assertEquals("state " + states[i], texts[i], presenter.getButtonText());
        }
    }

    @Test
    public void aDownloadThatFailsOfflineEndsAndDropsLateProgress() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> shown = new ArrayList<>();
        // Only no-network, progress and failure are recorded, as text, so one string comparison
        // shows both which callbacks ran and their order.
        FilterItemShopView view = new FilterItemShopView() {
            public void showGroupName(String groupName) {}
            public void showItems(List<ShopItem> items) {}
            public void showItem(ShopItem item) {}
            public void onSelectionChanged(int position) {}
            public void onNoNetwork() { shown.add("no network"); }
            public void showProgress(int progress) { shown.add(progress + "%"); }
            public void onDownloadDone() {}
            public void onDownloadFailed() { shown.add("failed"); }
        };
        FilterItemShopPresenter presenter = new FilterItemShopPresenter(context, view,
                new FilterGroupShopPresenter.FilterGroupData());
        // Set directly because the test shares the presenter's package; the error path is meant
        // for a download in progress.
        presenter.downloading = true; // a group download runs

        // With no active network info, connectivity checks see the device as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        presenter.onDownloadError();
        presenter.setProgress(40);
        // The list holds only "no network": the error was reported as no network rather than
        // through onDownloadFailed, and the 40 sent afterwards never reached showProgress.
        assertEquals("[no network]", shown.toString());
    }
}
