package zenlabex.vilo.im.ui.shop;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import caldaren.vilo.im.tietiedatamodule.manager.EventFilterTietieUpdate;
import cartooncam.vilo.im.R;
import re.vilo.framework.event.EventBus;
import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.android.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera screen's shop button opens the shop, which lists the filter groups; leaving it
 * tells the camera (33) and editor (34) filter lists to pick up downloads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FilterGroupShopFragmentTest {

    public static class Listener {
        final List<Integer> states = new ArrayList<>();

        public void onEvent(EventFilterTietieUpdate event) {
            if (event.state == 33 || event.state == 34) {
                states.add(event.state);
            }
        }
    }

    @Test
    public void shopButtonOpensTheListOfGroups() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Thread.sleep(1100);  // the camera screen takes one tap a second (CommonUtil.isClickAllowed1s)
        assertTrue(main.findViewById(R.id.shop).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("shop not on top",
                FragmentRouter.getInstance().getNavigator().getTopFragment() instanceof FilterGroupShopFragment);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.filter_list);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The remove-ads and remove-watermark rows and the footer; the bundled catalogue's only
        // group holds just the plain "Original" item, which the shop never offers.
        assertEquals(3, list.getAdapter().getItemCount());

        Listener listener = new Listener();
        EventBus.register(listener);
        main.findViewById(R.id.back_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.unregister(listener);
        assertEquals(Arrays.asList(33, 34), listener.states);
        assertFalse(FragmentRouter.getInstance().getNavigator().getTopFragment() instanceof FilterGroupShopFragment);
    }
}
