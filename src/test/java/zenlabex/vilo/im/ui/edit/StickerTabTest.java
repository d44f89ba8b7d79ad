package zenlabex.vilo.im.ui.edit;

import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import caldaren.vilo.im.editmodule.sticker.ScenarioCommonSticker;
import caldaren.vilo.im.editmodule.sticker.StickerLayout;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import cartooncam.vilo.im.R;
import zenlabex.vilo.im.ui.edit.view.layout.EditTabBarLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * J14: a sticker chosen in the sticker tab of the video editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StickerTabTest extends VideoEditorDriver {

    /** J14: a sticker chosen in the sticker tab is on the preview and joins the film's renderer. */
    @Test
    public void stickerTabAddsSticker() throws Exception {
        EditScenarioLiveFragment editor = openEditor();
        TieTieItem2 star = catalogueItem(1, 9101, "star.png");
        showTab(EditTabBarLayout.EDIT_BOTTOM_TYPE.STICKER);
        assertTrue(stickerCell(star).performClick());
        idle(300);

        StickerLayout layer = (StickerLayout) editor.getView().findViewById(R.id.re_sticker);
        ScenarioCommonSticker sticker = (ScenarioCommonSticker) layer.getChildAt(layer.getChildCount() - 1);
        assertEquals(star, sticker.getItem());
        assertNotNull(((BitmapDrawable) sticker.contentView.getDrawable()).getBitmap());
        assertTrue("the sticker is not in the film's renderer", rendered(star));
    }
}
