/*
 * Drives the app through its own screens from the guide to MainActivity, then checks the results
 * by polling the singletons the screens share: CameraProvider for the camera, FragmentRouter's
 * navigator for the top screen, and EditLiveLogic for the taken photo. A Messages subscriber on
 * the app's EventBus records message codes, so the test can see which messages arrived and in what
 * order. Every wait goes through waitFor, which advances the main looper's clock and also lets
 * real time pass, because the camera and renderer work finishes on other threads.
 */
package zenlabex.vilo.im;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vallaria.common.camera.CameraProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.time.Duration;
import java.util.concurrent.Callable;

import caldaren.vilo.im.takevideomodule.takeNpa.MessageWrapper;
import cartooncam.vilo.im.R;
import re.vilo.framework.event.EventBus;
import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.android.MainActivity;
import zenlabex.vilo.im.android.StartGuideActivity;
import zenlabex.vilo.im.logic.edit.EditLiveLogic;
import zenlabex.vilo.im.ui.edit.EditPictureFragment;
import zenlabex.vilo.im.ui.takephotos.dialog.PictureBlurDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the start (guide, then MainActivity), on the camera and renderer stand-ins: the
 * camera screen's preview runs, flash and the front/back switch act on the camera, the shutter's
 * photo (message 101) is the square crop of the camera's 640x480 frame and opens the photo editor,
 * which builds its filter on the renderer ("filter ready", 104), clears the spinner and the
 * blurred photo over it; Save
 * writes the edited picture, read back from the renderer, to the album, and back leads to the
 * camera screen with its preview running again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakePhotoToSaveTest {

    /** The app's bus messages, as its screens get them. */
    public static class Messages {
        /**
         * Codes are appended in arrival order, so indexOf gives each code's first arrival; the
         * filter-ready check compares two such positions.
         */
        final List<Integer> seen = new ArrayList<>();

        /**
         * Records only the Message's what code from each MessageWrapper the bus delivers while
         * this object is registered.
         */
        public void onEventMainThread(MessageWrapper message) {
            seen.add(message.getMessage().what);
        }
    }

    @Test
    public void shutterPhotoIsEditedAndSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        StartGuideActivity guide = Robolectric.buildActivity(StartGuideActivity.class, launch).setup().get();
        idle();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last);
        idle();
        assertTrue(pager.findViewWithTag(last).findViewById(R.id.start_now).performClick());
        // MainActivity is built from the intent the guide's start button fired, so it gets the
        // same intent a real launch would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(guide).getNextStartedActivity()).setup().get();
        Messages messages = new Messages();
        // Registered before any tap, so the shutter's 101 and the editor's 104 cannot arrive
        // unseen.
        EventBus.register(messages);

        CameraProvider camera = CameraProvider.getInstance();
        waitFor("camera preview", camera::isPreviewStarted);
        // The camera screen opens on camera 0; after the switch below it must be on 1.
        assertEquals(0, camera.getCameraId());

        Thread.sleep(1100); // the camera screen drops taps less than a second apart
        assertTrue(main.findViewById(R.id.flash).performClick());
        // The flash is checked on the Camera object's own parameters, which openCamera reads from
        // the provider's private field, not on the button's state.
        waitFor("flash on", () -> "on".equals(openCamera().getParameters().getFlashMode()));

        Thread.sleep(1100);
        assertTrue(main.findViewById(R.id.btn_switch_self_timer).performClick());
        // The switch is complete only once the id is 1, the preview has restarted, and a Camera
        // object is open again.
        waitFor("front camera", () -> camera.getCameraId() == 1 && camera.isPreviewStarted() && openCamera() != null);

        Thread.sleep(1100);
        // Clearing the list here means every code in it comes from this shot onward.
        messages.seen.clear();
        assertTrue(main.findViewById(R.id.iv_take).performClick());
        // The editor counts as open only once the router's top fragment is an EditPictureFragment
        // whose view has been created.
        waitFor("photo editor", () -> {
            Fragment top = FragmentRouter.getInstance().getNavigator().getTopFragment();
            return top instanceof EditPictureFragment && top.getView() != null;
        });
        assertTrue("no photo message", messages.seen.contains(101));
        Bitmap photo = EditLiveLogic.getInstance().getBitmap();
        // The 640x480 frame's shorter side is 480, so its square crop is 480x480.
        assertEquals("photo width", 480, photo.getWidth());
        assertEquals("photo height", 480, photo.getHeight());
        int colour = photo.getPixel(240, 240);
        assertNear(Color.rgb(90, 180, 90), colour); // the front camera's frame

        // The editor builds the chosen item's filter on the renderer ("filter ready") and clears
        // its spinner.
        View editor = FragmentRouter.getInstance().getNavigator().getTopFragment().getView();
        View spinner = editor.findViewById(R.id.gpu_picture_container).findViewById(R.id.progress_view);
        TextView shownName = (TextView) editor.findViewById(R.id.tv_edit_filter_name);
        // indexOf returns -1 for a missing code, so this holds only once a 104 has arrived after
        // the 101. The spinner may be INVISIBLE or GONE, but the intercept view must be GONE.
        waitFor("filter ready", () -> messages.seen.indexOf(104) > messages.seen.indexOf(101)
                && spinner.getVisibility() != View.VISIBLE && editor.findViewById(R.id.intercept_view).getVisibility() == View.GONE
                && "Original".contentEquals(shownName.getText()));
        // The blurred photo that covered the wait is gone from over the editor.
        Dialog blur = ShadowDialog.getLatestDialog();
        // getLatestDialog returns the last dialog shown, so the blurred photo must be the most
        // recent dialog; the test then waits for it to stop showing.
        assertTrue("no blurred photo shown", blur instanceof PictureBlurDialog);
        waitFor("blurred photo gone", () -> !blur.isShowing());

        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Zenlabex");
        // The camera screen saves its own copy first. Waiting for exactly one file means the
        // before snapshot holds it, and the editor's save can be told apart.
        waitFor("the camera screen's own copy", () -> album.list() != null && album.list().length == 1);
        List<String> before = Arrays.asList(album.list());
        assertTrue(editor.findViewById(R.id.btn_picture_edit_next).performClick());
        RecyclerView share = (RecyclerView) editor.findViewById(R.id.share_list);
        // Waits until the first share row has a laid-out view holder, so its content_layout can be
        // tapped.
        waitFor("share sheet", () -> share.findViewHolderForAdapterPosition(0) != null);
        Thread.sleep(1100);
        assertTrue(share.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content_layout).performClick());
        File[] saved = new File[1];
        // Takes a non-empty file that was not in the snapshot and accepts it only once it decodes,
        // so a partly written file just keeps the poll going.
        waitFor("saved picture", () -> {
            for (File file : album.listFiles()) {
                if (!before.contains(file.getName()) && file.length() > 0) {
                    saved[0] = file;
                }
            }
            return saved[0] != null && BitmapFactory.decodeFile(saved[0].getPath()) != null;
        });
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(480, picture.getWidth());
        assertEquals(480, picture.getHeight());
        // Both the centre and a point near the bottom-left corner must match the photo's centre
        // colour, so the even frame colour carries across the whole saved crop.
        assertNear(colour, picture.getPixel(240, 240));
        assertNear(colour, picture.getPixel(20, 460));

        // Back on the camera screen, the preview runs again on the shared renderer.
        View progress = editor.findViewById(R.id.progress);
        // Back is pressed only after the saved note's progress view is no longer VISIBLE.
        waitFor("saved note gone", () -> progress.getVisibility() != View.VISIBLE);
        assertTrue(editor.findViewById(R.id.back_image).performClick());
        waitFor("camera screen", () -> !(FragmentRouter.getInstance().getNavigator().getTopFragment()
                instanceof EditPictureFragment) && camera.isPreviewStarted());
        EventBus.unregister(messages);
    }

    private static void assertNear(int expected, int actual) {
        int diff = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        // The colour distance is the sum of the red, green and blue differences, with alpha
        // ignored. For example, #5AB45A against rgb(93,176,91) gives 3+4+1=8, which passes.
        assertTrue(String.format("expected #%08x, got #%08x", expected, actual), diff <= 12);
    }

    private static Camera openCamera() {
        // Returns null while the provider holds no open camera, which is why the front-camera wait
        // also checks for non-null.
        return ReflectionHelpers.getField(CameraProvider.getInstance(), "camera");
    }

    /**
     * Polls for up to 20 s of wall time. Each round moves the main looper's clock 20 ms, running
     * any tasks that fall due, then checks the condition, then sleeps 20 ms so other threads can
     * progress. An exception from the condition ends the wait at once.
     */
    private static void waitFor(String what, Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the main loop's time passes too
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private static void idle() {
        // Runs only the main-looper tasks already due, without moving its clock, unlike waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
