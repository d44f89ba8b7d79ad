/*
 * Checks that the share sheet's GIF button refuses a long film: the editor opens on an 11 s clip,
 * the GIF tap must show a new dialog with the refusal text, and afterwards the editor stays on top
 * and no GIF file is written.
 */
package zenlabex.vilo.im.ui.edit;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.temp.AppSettings;
import cartooncam.vilo.im.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zenlabex.vilo.im.ui.edit.EditorDriver.run;
import static zenlabex.vilo.im.ui.edit.EditorDriver.top;
import static zenlabex.vilo.im.ui.edit.GifEntranceTest.openShareSheet;

/** The share sheet's GIF button refuses a film of 10.5 s or more with a message. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GifRefusalTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void gifOfAn11SecondFilmIsRefused() throws Exception {
        // 165 frames at 15 fps make an 11 s clip, past the 10.5 s limit.
        Activity main = EditorDriver.openEditor(tmp.getRoot(), 165);
        // Taken before the tap so an older dialog cannot pass for the refusal.
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(openShareSheet(main).performClick());
        // Runs the looper and app threads for a second so the dialog can appear.
        run(1000);
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertTrue("no refusal shown", refusal != before && refusal.isShowing());
        assertEquals(main.getString(R.string.Gif_time_less),
                ((TextView) refusal.findViewById(R.id.tv_error_message)).getText().toString());
        // Gives a started GIF job time to leave the editor or write its file.
        run(2000);
        assertTrue(top() instanceof EditScenarioLiveFragment);
        assertFalse(new File(MediaFileSystem.getVideoGifPath(AppSettings.getInstance().getName())).exists());
    }
}
