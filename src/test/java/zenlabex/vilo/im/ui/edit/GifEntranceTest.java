package zenlabex.vilo.im.ui.edit;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.temp.AppSettings;
import cartooncam.vilo.im.R;
import zenlabex.vilo.im.ui.gif.ZenlabexMakeGifFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zenlabex.vilo.im.ui.edit.EditorDriver.run;
import static zenlabex.vilo.im.ui.edit.EditorDriver.top;
import static zenlabex.vilo.im.ui.edit.EditorDriver.waitUntil;

/**
 * In the video editor, Next opens the share sheet, whose GIF button makes a GIF of a film
 * shorter than 10.5 s and opens the GIF screen (GifRefusalTest: a longer film is refused).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GifEntranceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void gifOfA4SecondFilmOpensTheGifScreen() throws Exception {
        Activity main = EditorDriver.openEditor(tmp.getRoot(), 60);
        File gifFile = new File(MediaFileSystem.getVideoGifPath(AppSettings.getInstance().getName()));
        assertFalse(gifFile.exists());
        assertTrue(openShareSheet(main).performClick());
        TextView progress = (TextView) main.findViewById(R.id.produce_progress).findViewById(R.id.text);
        waitUntil(() -> progress.isShown() && progress.getText().toString().startsWith("Creating GIF"), 5000);
        assertTrue("no GIF progress: " + progress.getText(), progress.isShown()
                && progress.getText().toString().startsWith("Creating GIF"));

        // the film plays once while GL captures its kept frames at 240x240 into the ARGB file
        waitUntil(() -> top() instanceof ZenlabexMakeGifFragment, 60000);
        assertTrue("the GIF screen did not open: " + top(), top() instanceof ZenlabexMakeGifFragment);
        byte[] frame = Files.readAllBytes(new File(MediaFileSystem.getArgbPath()).toPath());
        long argb = frame.length;
        assertTrue("captured " + argb + " bytes", argb > 0 && argb % (240 * 240 * 4) == 0);
        assertTrue("no GIF made", gifFile.length() > 0);
        // each frame shows the clip's picture: its dark left and light right halves
        int left = frame[(120 * 240 + 60) * 4] & 0xff, right = frame[(120 * 240 + 180) * 4] & 0xff;
        assertTrue("first frame's halves: " + left + ", " + right, right - left > 40);
        // the GIF, its thumbnail and the GIF screen's preview show those halves too
        assertDarkLeft("GIF", BitmapFactory.decodeFile(gifFile.getPath()));
        assertDarkLeft("thumbnail", BitmapFactory.decodeFile(
                MediaFileSystem.getVideoGifThumbPath(AppSettings.getInstance().getName())));
        ImageView preview = main.findViewById(R.id.iv_gif_anim);
        waitUntil(() -> preview.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth() == 240, 5000);
        assertDarkLeft("preview", ((BitmapDrawable) preview.getDrawable()).getBitmap());
    }

    private static void assertDarkLeft(String what, Bitmap picture) {
        int h = picture.getHeight() / 2, w = picture.getWidth();
        int left = luma(picture.getPixel(w / 4, h)), right = luma(picture.getPixel(w * 3 / 4, h));
        assertTrue(what + "'s halves: " + left + ", " + right, right - left > 40);
    }

    private static int luma(int color) {
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }

    /** Next on the editor opens the share sheet; returns its GIF button. */
    static View openShareSheet(Activity main) throws Exception {
        run(1100); // the editor takes one tap a second
        assertTrue(main.findViewById(R.id.btn_video_edit_next).performClick());
        run(1000);
        View sheet = main.findViewById(R.id.publish_share_more_layout);
        assertTrue("no share sheet", sheet.isShown());
        View gif = sheet.findViewById(R.id.iv_gif_entrance);
        assertTrue("no GIF button", gif.isShown());
        return gif;
    }
}
