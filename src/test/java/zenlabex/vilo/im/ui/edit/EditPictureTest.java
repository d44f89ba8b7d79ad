/*
 * Drives MainActivity's photo editors end to end through FragmentRouter, with the EditLiveLogic
 * singleton holding the photo and item that each editor is given before it opens. Each test first
 * releases the shared GPUImageController, then builds a new activity and polls the main looper
 * until the wanted fragment is on top of the navigator. Filter items go to the renderer directly
 * through GPUImageController.setItem. Results are checked through the GL view's parent chain, view
 * visibility, pixels read back from the renderer or from saved files, and bus messages gathered by
 * Messages. Saves are detected by polling the DCIM "Zenlabex" folder for files.
 */
package zenlabex.vilo.im.ui.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.takevideomodule.takeNpa.MessageWrapper;
import caldaren.vilo.im.tietiedatamodule.TietieFileSystem;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieItemStatus;
import cartooncam.vilo.im.R;
import re.vilo.framework.event.EventBus;
import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.android.MainActivity;
import zenlabex.vilo.im.logic.edit.EditLiveLogic;
import zenlabex.vilo.im.ui.newplay.EditNewPlayPictureFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the camera screen a captured photo opens the filter editor, which previews it in its
 * GpuPictureContainer on the shared GL view; "next" slides the share sheet up. The editor opens
 * again after back; a photo taken with a non-editable effect item opens the new-play editor, whose
 * spinner goes once a tapped filter is ready, whose Beauty panel's sliders set the levels, and whose
 * Save writes the photo under the watermark.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        // Before the editor opens, the shared GL view must sit under the camera screen; the checks
        // after the editor opens confirm that it moved.
        assertTrue("camera screen does not hold the GL view", isInside(main.getGlTextureView(), camera));

        // What the camera screen hands the editor after a capture.
        Bitmap photo = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 120, 60));
        // The photo is set on the singleton before showEditPicture, since the editor takes it from
        // there.
        EditLiveLogic.getInstance().setBitmap(photo);
        FragmentRouter.getInstance().showEditPicture();

        Fragment top = null;
        // Polls up to 50 times at 100 ms, about 5 s, and requires a created view as well as the
        // type, because the lookups below go through getView().
        for (int i = 0; i < 50 && !(top instanceof EditPictureFragment && top.getView() != null); i++) {
            Thread.sleep(100);
            idle();
            top = FragmentRouter.getInstance().getNavigator().getTopFragment();
        }
        assertTrue("editor not shown: " + top, top instanceof EditPictureFragment && top.getView() != null);
        View preview = top.getView().findViewById(R.id.gpu_picture_container);
        assertTrue("GL view not in the editor's preview", isInside(main.getGlTextureView(), preview));
        // A view has only one parent, so moving the GL view into the preview also takes it out of
        // the camera screen.
        assertTrue("camera screen still holds the GL view", !isInside(main.getGlTextureView(), camera));

        View share = top.getView().findViewById(R.id.publish_share_more_layout);
        assertEquals(View.GONE, share.getVisibility());
        assertTrue(top.getView().findViewById(R.id.btn_picture_edit_next).performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("share sheet not shown", View.VISIBLE, share.getVisibility());
        // After a second of looper time the slide-up has finished, with translationY back at 0 to
        // within half a pixel.
        assertEquals(0f, share.getTranslationY(), 0.5f);
    }

    @Test
    public void photoEditorOpensAgainAfterBack() throws Exception {
        GPUImageController.destroy();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        idle();
        // The second round opens the editor again after back has removed the first one, and again
        // expects the GL view in the new preview.
        for (int round = 1; round <= 2; round++) {
            Bitmap photo = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
            EditLiveLogic.getInstance().setBitmap(photo);
            FragmentRouter.getInstance().showEditPicture();
            Fragment top = awaitTop(EditPictureFragment.class);
            assertTrue("editor not shown, round " + round, top instanceof EditPictureFragment);
            assertTrue("GL view not in the editor's preview, round " + round,
                    isInside(main.getGlTextureView(), top.getView().findViewById(R.id.gpu_picture_container)));
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue("back did not leave the editor",
                    !(FragmentRouter.getInstance().getNavigator().getTopFragment() instanceof EditPictureFragment));
        }
    }

    @Test
    public void newPlayPhotoOpensItsEditorWithFilterTab() throws Exception {
        GPUImageController.destroy();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        idle();
        // What the camera screen hands on after a capture with a non-editable effect item.
        TieTieItem2 item = new TieTieItem2();
        item.setItem_id(22005);
        item.setGroup_id(17092);
        item.setItem_status(new ArrayList<>(Arrays.asList(20)));
        // With status list [20] the item must not be editable; this assert guards that
        // precondition before the item is handed on.
        assertTrue(!item.isEditable());
        Bitmap photo = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        int colour = Color.rgb(90, 180, 90); // the same with red and blue swapped (host read-back)
        photo.eraseColor(colour);
        EditLiveLogic.getInstance().setBitmap(photo);
        EditLiveLogic.getInstance().setSelectedItem(item);
        FragmentRouter.getInstance().showNewPlayEditPicture();
        Fragment top = awaitTop(EditNewPlayPictureFragment.class);
        assertTrue("new-play editor not shown: " + top, top instanceof EditNewPlayPictureFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditBaseFragment editor = (EditBaseFragment) top;
        // filterTabView is read as a field because this test shares EditBaseFragment's package.
        assertTrue("filter tab not shown", editor.filterTabView != null && editor.filterTabView.isShown());

        // A filter tap shows the spinner and a touch guard; once the filter is built ("filter
        // ready") both go.
        View original = find(top.getView().findViewById(R.id.filter_recycle_view), "Original");
        // The label found by its text has no click listener of its own, so the loop climbs the
        // parents until it reaches the cell that does.
        while (!original.hasOnClickListeners()) {
            original = (View) original.getParent();
        }
        assertTrue(original.performClick());
        View spinner = top.getView().findViewById(R.id.gpu_picture_container).findViewById(R.id.progress_view);
        View guard = top.getView().findViewById(R.id.intercept_view);
        // Polls up to 100 times at 100 ms. The spinner counts as hidden once it is not VISIBLE,
        // but the touch guard must be fully GONE.
        for (int i = 0; i < 100 && (spinner.getVisibility() == View.VISIBLE || guard.getVisibility() != View.GONE); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue("spinner still shown", spinner.getVisibility() != View.VISIBLE);
        assertEquals("touch guard still up", View.GONE, guard.getVisibility());

        // Beauty shows its panel; the sliders set the levels the share statistics report.
        top.getView().findViewById(R.id.beauty_radio).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View beauty = top.getView().findViewById(R.id.beauty_adjust_layout);
        assertTrue("beauty panel not shown", beauty.isShown());
        ((SeekBar) beauty.findViewById(R.id.adjust_whlte_bar)).setProgress(80);
        ((SeekBar) beauty.findViewById(R.id.adjust_shape_bar)).setProgress(100);
        idle();
        // "1008" is the string encodeLevels returns once the whitening bar is at 80 and the shape
        // bar at 100.
        assertEquals("1008", EditLiveLogic.getInstance().encodeLevels());

        // Save (the share sheet is up on entry) writes the photo with the watermark laid over its corner.
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Zenlabex");
        // Position 0 of the share list is Save.
        RecyclerView share = (RecyclerView) top.getView().findViewById(R.id.share_list);
        Thread.sleep(1100); // the share list drops taps less than a second apart
        assertTrue(share.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content_layout).performClick());
        Bitmap saved = null;
        for (int i = 0; i < 100 && saved == null; i++) {
            Thread.sleep(100);
            idle();
            String[] files = album.list();
            // album.list() is null while the folder does not exist, and decodeFile returns null
            // for a file it cannot decode yet, so in both cases the loop keeps polling.
            saved = files == null || files.length == 0 ? null : BitmapFactory.decodeFile(new File(album, files[0]).getPath());
        }
        assertNotNull("nothing saved", saved);
        assertNear(colour, saved.getPixel(360, 360));
        // (10, 712) is 10 px from the left and 7 px from the bottom of the 720 x 720 photo. That
        // pixel must differ from the photo colour by more than near allows.
        assertTrue("no watermark", !near(colour, saved.getPixel(10, 712)));

        // BlackFilm (a lookup table, then its film grain laid over) and effect 702 around it show
        // the photo under the grain, a quarter-opaque white here.
        File dir = new File(TietieFileSystem.getItemDir(90001, 0));
        // mkdirs returns true only when it creates the folder, so the item folder must not exist
        // before this test.
        assertTrue(dir.mkdirs());
        for (String name : new String[] {"lut.png", "grain.png"}) {
            Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            picture.eraseColor(name.equals("lut.png") ? Color.MAGENTA : Color.argb(64, 255, 255, 255));
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Each row is {ext_type, item_filter_filter_type, item_filter_effect}: a plain item and
        // one with effect 702, both using item 90001 and its two images.
        for (int[] kind : new int[][] {{0, 2, 0}, {2, 2, 702}}) {
            TieTieItem2 filter = new TieTieItem2();
            filter.setItem_id(90001);
            filter.setExt_type(kind[0]);
            filter.setItem_filter_filter_type(kind[1]);
            filter.setItem_filter_effect(kind[2]);
            filter.setItem_images(new ArrayList<>(Arrays.asList("lut.png", "grain.png")));
            filter.setTietieItemStatus(new TietieItemStatus());
            GPUImageController.setItem(filter);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Thread.sleep(1000);
            // 131 and 199 equal 90 and 180 each moved 64/255 of the way toward 255 (90 + 165 ×
            // 0.251 ≈ 131.4, 180 + 75 × 0.251 ≈ 198.8), which is white at alpha 64 over the photo
            // colour; near allows 12 in total.
            assertNear(Color.rgb(131, 199, 131), GPUImageController.getBitmap(new GpuSize(720, 720)).getPixel(360, 360));
        }
    }

    /**
     * XtAstia (1), PicInPic (8), Scanning (9), Mirror (10) and ThreeLine (11) items, one after the
     * other in one photo editor: each is built ("filter ready") and Save writes a picture.
     */
    @Test
    public void groupedFilterTypesApplyAndSave() throws Exception {
        GPUImageController.destroy();
        Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        idle();
        // The listener is registered before the loop, so every message posted for each item is
        // collected.
        Messages listener = new Messages();
        List<Integer> messages = listener.seen;
        EventBus.register(listener);
        EditLiveLogic.getInstance().setBitmap(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888));
        FragmentRouter.getInstance().showEditPicture();
        View editor = awaitTop(EditPictureFragment.class).getView();
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Zenlabex");
        for (int type : new int[] {1, 8, 9, 10, 11}) {
            // A single lut.png file written below serves all four image names.
            TieTieItem2 item = new TieTieItem2(); // a downloaded item: its LUT images in its folder
            item.setItem_id(41000 + type);
            item.setItem_version(1);
            item.setItem_filter_filter_type(type);
            item.setItem_images(Arrays.asList("lut.png", "lut.png", "lut.png", "lut.png"));
            item.setTietieItemStatus(new TietieItemStatus());
            // The folder is keyed by item id and version, matching the id and version set on the
            // item above.
            File dir = new File(TietieFileSystem.getItemDir(41000 + type, 1));
            assertTrue(dir.mkdirs());
            try (FileOutputStream out = new FileOutputStream(new File(dir, "lut.png"))) {
                Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Cleared before each item, so the 104 awaited comes from this item and not from the
            // one before.
            messages.clear();
            GPUImageController.setItem(item); // what a filter tap hands the renderer
            GPUImageController.onResume();
            waitFor("filter ready, type " + type, () -> messages.contains(104));

            // Counted before Save so the wait below needs a new file. A missing folder counts as
            // zero.
            int before = album.list() == null ? 0 : album.list().length;
            assertTrue(editor.findViewById(R.id.btn_picture_edit_next).performClick());
            RecyclerView share = (RecyclerView) editor.findViewById(R.id.share_list);
            waitFor("share sheet", () -> share.findViewHolderForAdapterPosition(0) != null);
            Thread.sleep(1100); // the sheet takes one tap a second
            assertTrue(share.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content_layout).performClick());
            // The wait needs both a new file and the editor's progress view out of VISIBLE before
            // the sheet is closed.
            waitFor("saved picture, type " + type, () -> album.list() != null && album.list().length > before
                    && editor.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
            assertTrue(editor.findViewById(R.id.share_back_image).performClick());
            // The sheet must be gone before the next type, so the next tap on "next" opens it
            // again and its first holder is looked up afresh.
            waitFor("share sheet closed", () -> editor.findViewById(R.id.publish_share_more_layout).getVisibility() == View.GONE);
        }
        // Unregistering keeps this listener from collecting messages in later tests in the same
        // JVM.
        EventBus.unregister(listener);
    }

    /** The app's bus messages, as its screens get them. */
    public static class Messages {
        /**
         * A copy-on-write list, so contains and clear from the test can run alongside adds from
         * the handler without ConcurrentModificationException.
         */
        final List<Integer> seen = new CopyOnWriteArrayList<>();

        public void onEventMainThread(MessageWrapper message) {
            // Records the what of each MessageWrapper's Message as it arrives on the bus.
            seen.add(message.getMessage().what);
        }
    }

    private static void waitFor(String what, Callable<Boolean> done) throws Exception {
        // Hands the condition and a limit of 20000 to EditorDriver.waitUntil. The condition is
        // then checked again, so a timeout fails with the label instead of passing silently.
        EditorDriver.waitUntil(done, 20000);
        assertTrue("timed out waiting for " + what, done.call());
    }

    private static boolean near(int expected, int actual) {
        // The summed absolute red, green and blue differences must be at most 12, and alpha is
        // ignored. For example, (90,180,90) against (94,176,92) gives 4 + 4 + 2 = 10 and passes.
        return Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual)) <= 12;
    }

    private static void assertNear(int expected, int actual) {
        assertTrue(String.format("expected #%08x, got #%08x", expected, actual), near(expected, actual));
    }

    private static Fragment awaitTop(Class<?> type) throws InterruptedException {
        Fragment top = null;
        // Polls up to 50 times at 100 ms and returns the last top fragment even when the wait runs
        // out, so callers assert on the result.
        for (int i = 0; i < 50 && !(type.isInstance(top) && top.getView() != null); i++) {
            Thread.sleep(100);
            idle();
            top = FragmentRouter.getInstance().getNavigator().getTopFragment();
        }
        return top;
    }

    private static boolean isInside(View view, View ancestor) {
        // Starts from the view's parent, so a view is not inside itself, and a detached view gives
        // false.
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p == ancestor) return true;
        }
        return false;
    }

    private static View find(View view, String text) {
        // contentEquals compares the text as a CharSequence, so styled text matches too. The
        // search is depth-first, returns the first match in child order, and gives null when
        // nothing matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void idle() {
        // Runs main-looper tasks that are already due without moving the clock; where delayed work
        // must run, the tests use idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
