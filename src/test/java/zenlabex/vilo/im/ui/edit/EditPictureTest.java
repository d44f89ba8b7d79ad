package zenlabex.vilo.im.ui.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewParent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import cartooncam.vilo.im.R;
import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.android.MainActivity;
import zenlabex.vilo.im.logic.edit.EditLiveLogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J09: from the camera screen a captured photo opens the filter editor, which previews it in its
 * GpuPictureContainer on the shared GL view; "next" slides the share sheet up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditPictureTest {

    @Test
    public void capturedPhotoOpensEditorAndNextShowsShareSheet() throws Exception {
        // A MainActivity of an earlier test in this JVM is never destroyed; its onDestroy would
        // have released the shared GL controller that the new activity's GL view attaches to.
        GPUImageController.destroy();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        View camera = main.findViewById(R.id.rl_home_take_picture);
        assertTrue("camera screen does not hold the GL view", isInside(main.getGlTextureView(), camera));

        // What the camera screen hands the editor after a capture.
        Bitmap photo = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 120, 60));
        EditLiveLogic.getInstance().setBitmap(photo);
        FragmentRouter.getInstance().showEditPicture();

        Fragment top = null;
        for (int i = 0; i < 50 && !(top instanceof EditPictureFragment && top.getView() != null); i++) {
            Thread.sleep(100);
            idle();
            top = FragmentRouter.getInstance().getNavigator().getTopFragment();
        }
        assertTrue("editor not shown: " + top, top instanceof EditPictureFragment && top.getView() != null);
        View preview = top.getView().findViewById(R.id.gpu_picture_container);
        assertTrue("GL view not in the editor's preview", isInside(main.getGlTextureView(), preview));
        assertTrue("camera screen still holds the GL view", !isInside(main.getGlTextureView(), camera));

        View share = top.getView().findViewById(R.id.publish_share_more_layout);
        assertEquals(View.GONE, share.getVisibility());
        assertTrue(top.getView().findViewById(R.id.btn_picture_edit_next).performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("share sheet not shown", View.VISIBLE, share.getVisibility());
        assertEquals(0f, share.getTranslationY(), 0.5f);
    }

    private static boolean isInside(View view, View ancestor) {
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p == ancestor) return true;
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
