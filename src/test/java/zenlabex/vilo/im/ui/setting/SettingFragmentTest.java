package zenlabex.vilo.im.ui.setting;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import caldaren.vilo.im.core.CoreComponent;
import cartooncam.vilo.im.R;
import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.android.MainActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J37: the camera screen's settings button opens the settings page, whose switch stores the save-to-album pref. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingFragmentTest {

    /** The preference store outlives the test in this JVM; later tests expect the default. */
    @After
    public void restoreDefault() {
        CoreComponent.putBoolean("is_save_default_to_local", true);
    }

    @Test
    public void settingButtonOpensSettingsAndTheSwitchStoresSaveToLocal() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Thread.sleep(1100);  // the camera screen takes one tap a second (CommonUtil.isClickAllowed1s)
        assertTrue(main.findViewById(R.id.setting).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("settings page not on top",
                FragmentRouter.getInstance().getNavigator().getTopFragment() instanceof SettingFragment);
        View saveSwitch = main.findViewById(R.id.save_picture_default);
        assertTrue("save switch not shown", saveSwitch != null && saveSwitch.isShown());

        // Saving to the album is on by default; one tap turns it off and stores it.
        assertTrue(CoreComponent.getBoolean("is_save_default_to_local", true));
        saveSwitch.performClick();
        assertFalse(CoreComponent.getBoolean("is_save_default_to_local", true));
    }
}
