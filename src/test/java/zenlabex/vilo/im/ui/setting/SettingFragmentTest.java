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

import java.util.List;

import caldaren.vilo.im.core.CoreComponent;
import caldaren.vilo.im.statistic.StatisticData;
import caldaren.vilo.im.statistic.StatisticTable;
import cartooncam.vilo.im.R;
import re.vilo.framework.database.DataBaseManager;
import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.android.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera screen's settings button opens the settings page, whose switch stores the save-to-album pref
 * and records a statistics event.
 */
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

        // The tap's statistics event (21705) is stored as a row, where the flush reads it.
        StatisticTable table = DataBaseManager.getInstance().getTable(StatisticTable.class);
        String[] cmd = {"21705"};
        for (int i = 0; i < 100 && table.count(StatisticTable.cmdColumn + "=?", cmd) == 0; i++) {
            Thread.sleep(20);
        }
        List<?> rows = table.query(StatisticTable.cmdColumn + "=?", cmd, null);
        assertEquals("statistics event not stored", 1, rows.size());
        assertTrue(((StatisticData) rows.get(0)).getRemainUrl(), ((StatisticData) rows.get(0)).getRemainUrl().contains("off"));
    }
}
