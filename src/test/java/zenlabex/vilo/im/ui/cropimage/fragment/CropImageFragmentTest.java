package zenlabex.vilo.im.ui.cropimage.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import cartooncam.vilo.im.R;
import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.android.MainActivity;
import zenlabex.vilo.im.logic.edit.EditLiveLogic;
import zenlabex.vilo.im.ui.edit.EditPictureFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An imported picture is decoded, turned a quarter clockwise on the crop screen and
 * confirmed; the turned picture goes to the photo editor, which opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageFragmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rotatedPictureOpensEditor() throws Exception {
        File picture = new File(tmp.getRoot(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap wide = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
            wide.eraseColor(Color.RED);
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A MainActivity of an earlier test in this JVM is never destroyed; the shared GL controller
        // would keep that activity's GL view instead of taking the new one.
        GPUImageController.destroy();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        FragmentRouter.getInstance().showCropImage(picture.getPath());
        idle();
        assertTrue("the crop screen is not shown",
                FragmentRouter.getInstance().getNavigator().getTopFragment() instanceof CropImageFragment);

        assertTrue(main.findViewById(R.id.cw_btn).performClick());
        Thread.sleep(2100); // the OK button takes one tap per 2 s (wall clock)
        assertTrue(main.findViewById(R.id.ok_icon).performClick());
        for (int i = 0; i < 100 && !(FragmentRouter.getInstance().getNavigator().getTopFragment()
                instanceof EditPictureFragment); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue("the editor is not shown",
                FragmentRouter.getInstance().getNavigator().getTopFragment() instanceof EditPictureFragment);
        Bitmap edited = EditLiveLogic.getInstance().getBitmap();
        assertEquals("picture not turned to portrait", 512, edited.getWidth());
        assertEquals(1024, edited.getHeight());
        assertEquals("the picture was not decoded", Color.RED, edited.getPixel(256, 512));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
