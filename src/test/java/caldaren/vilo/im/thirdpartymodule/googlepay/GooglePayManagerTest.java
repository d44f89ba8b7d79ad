package caldaren.vilo.im.thirdpartymodule.googlepay;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import caldaren.vilo.core.list.holder.ListItemModel;
import caldaren.vilo.im.core.CoreComponent;
import caldaren.vilo.im.tietiedatamodule.manager.TietieTaskManager;
import cartooncam.vilo.im.R;
import re.vilo.framework.event.EventBus;
import re.vilo.framework.prefs.FeatureConfig;
import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.android.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity binds the Play billing service, reads what the user owns and the products'
 * prices. The Play Store answers that nothing is owned: ads and the watermark stay on, and the
 * watermark page offers "No watermark" at its price instead of letting it be chosen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GooglePayManagerTest {

    @Test
    public void billingAnswersUnpaidWithPrices() throws Exception {
        FeatureConfig.update("PAY_AD", true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GooglePayManager pay = main.getGooglePayHelper();
        for (int i = 0; i < 200 && !TietieTaskManager.loadFinished; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The catalogue's "loaded" event (35) asks for the prices, once or twice (sticky, and live
        // when the load ends after MainActivity registers): both queries share one list that each
        // clears first, so the prices are read once no billing query has run for a while.
        for (int i = 0, quiet = 0; i < 400 && (quiet < 10 || !pay.isReady()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = billingQueryRunning() ? 0 : quiet + 1;
            Thread.sleep(50);
        }
        assertTrue("billing never answered", pay.isReady());
        assertTrue(pay.ownedSkuIds.isEmpty());
        assertFalse("ads removed without a purchase", FeatureConfig.getBoolean("PAY_AD", true));
        assertEquals("watermark_black", CoreComponent.getString("water_style_black", ""));
        assertEquals(10, pay.checkProductStatus("9992"));
        assertEquals("$0.99", pay.getPrice("9992"));

        FragmentRouter.getInstance().showWaterMarkSetting();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView styles = (RecyclerView) main.findViewById(R.id.rv_watermark_style);
        View head = styles.getChildAt(0);
        assertEquals("($0.99)", ((TextView) head.findViewById(R.id.tv_watermark_price)).getText().toString());
        assertTrue(head.findViewById(R.id.is_add_watermark).performClick());
        assertEquals("no watermark chosen for free", "watermark_black", CoreComponent.getString("water_style_black", ""));

        // A tap on the row asks the Play Store to buy it, which starts no purchase here.
        Listener listener = new Listener();
        EventBus.register(listener);
        long now = SystemClock.uptimeMillis();
        float x = head.getWidth() / 2f;
        float y = head.getHeight() / 2f;
        styles.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        styles.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.unregister(listener);
        assertEquals(main.getString(R.string.operation_failed), listener.failure);
        assertEquals(10, pay.checkProductStatus("9992"));
    }

    private static boolean billingQueryRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            if (name.equals("getAvailableItemList") || name.equals("customAllPurchasedProducts")) {
                return true;
            }
        }
        return false;
    }

    public static class Listener {
        String failure;

        public void onEvent(ListItemModel event) {
            if (event.getViewType() == 2) {
                failure = event.subtitle;
            }
        }
    }
}
