/*
 * Drives a tap on a watermark row through WatermarkAdapter's ItemClickListener, with the settings
 * fragment as the select listener, then checks the fragment's chosen style against
 * WatermarkSetting's black styles and the two values the tap writes into CoreComponent.
 */
package zenlabex.vilo.im.ui.setting.adapter;

import static org.junit.Assert.assertEquals;

import caldaren.vilo.im.core.CoreComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import re.vilo.framework.ui.BaseApplication;
import zenlabex.vilo.im.ui.setting.WaterMarkSettingFragment;
import zenlabex.vilo.im.ui.setting.WatermarkSetting;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WatermarkStyleTest {

    @Test
    public void chosenStyleIsStoredAndReadBack() {
        WaterMarkSettingFragment fragment = new WaterMarkSettingFragment();
        WatermarkAdapter adapter = new WatermarkAdapter(RuntimeEnvironment.getApplication());
        adapter.setSelectListener(fragment);

        // A tap on row 1 (the black watermark) stores its style and the row index.
        new ItemClickListener(adapter, 1).onClick(null);

        assertEquals(WatermarkSetting.getInstance().getBlackStyles().get(1), fragment.getSelectedStyle());
        // The default of -1 can never equal the expected 1, so this fails if the tap wrote nothing
        // under this key.
        assertEquals(1, CoreComponent.getInt("static", -1));
        assertEquals("watermark", CoreComponent.getString("water_style_white", ""));
    }
}
