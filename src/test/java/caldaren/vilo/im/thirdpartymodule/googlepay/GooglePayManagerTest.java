package caldaren.vilo.im.thirdpartymodule.googlepay;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import caldaren.vilo.im.core.CoreComponent;
import re.vilo.framework.prefs.FeatureConfig;
import zenlabex.vilo.im.android.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J35: MainActivity binds the Play billing service and reads what the user owns. The billing
 * stand-in answers that nothing is owned, so ads and the watermark stay on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GooglePayManagerTest {

    @Test
    public void billingSessionFindsNothingOwned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), new Binder());
        FeatureConfig.update("PAY_AD", true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GooglePayManager pay = main.getGooglePayHelper();
        for (int i = 0; i < 100 && !pay.ownedSkusLoaded; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertTrue("owned SKUs never loaded", pay.ownedSkusLoaded);
        assertTrue(pay.ownedSkuIds.isEmpty());
        assertFalse("ads removed without a purchase", FeatureConfig.getBoolean("PAY_AD", true));
        assertEquals("watermark_black", CoreComponent.getString("water_style_black", ""));
    }
}
