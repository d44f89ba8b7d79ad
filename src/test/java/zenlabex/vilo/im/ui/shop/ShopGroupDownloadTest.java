/*
 * Runs MainActivity against CatalogueServer, started once for the class, and follows a server
 * filter group from the catalogue sync to the photo editor. The test waits until
 * TieFilterStoreManager lists group 30001 as pending and billing is ready. It then opens the shop,
 * finds the group's row by its text, opens the detail page, taps the download button, and waits
 * for both the button text and item 40001's lut.png. Next it backs out to the camera, takes a
 * photo, and in the editor taps the Warm filter while Messages records the what codes of
 * MessageWrapper messages on EventBus. find and clickable locate views by visible text, and idle
 * advances the main looper clock in 50 ms steps alongside real sleeps.
 */
package zenlabex.vilo.im.ui.shop;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallaria.common.camera.CameraProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import caldaren.vilo.im.takevideomodule.takeNpa.MessageWrapper;
import caldaren.vilo.im.tietiedatamodule.TietieFileSystem;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.tietiedatamodule.manager.TieFilterStoreManager;
import cartooncam.vilo.im.R;
import catalogue.CatalogueServer;
import zenlabex.vilo.im.android.FragmentRouter;
import re.vilo.framework.event.EventBus;
import zenlabex.vilo.im.android.MainActivity;
import zenlabex.vilo.im.ui.edit.EditPictureFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Against the server stand-in: the filter group the catalogue sync found is offered free in the
 * shop; "Get it free" downloads its filters and the page then shows the group as downloaded; the
 * photo editor then offers its filter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopGroupDownloadTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started before any activity exists, so the app's first catalogue sync can reach it.
        CatalogueServer.start();
    }

    @Test
    public void freeServerGroupDownloadsAndShowsDownloaded() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pending group and billing readiness arrive independently, so each has its own loop
        // of up to 200 steps of about 50 ms.
        for (int i = 0; i < 200 && !(pending(30001)); i++) {
            idle(1);
        }
        for (int i = 0; i < 200 && !main.getGooglePayHelper().isReady(); i++) {
            idle(1);
        }
        assertTrue("the sync found no server filter group", pending(30001));
        assertTrue("billing not ready", main.getGooglePayHelper().isReady());

        Thread.sleep(1100);  // the camera screen takes one tap a second
        assertTrue(main.findViewById(R.id.shop).performClick());
        idle(1);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.filter_list);
        View group = null;
        // The row may not be bound in the first rounds, so the search repeats after each idle
        // until a clickable ancestor of the group's title appears.
        for (int i = 0; i < 100 && group == null; i++) {
            idle(1);
            group = clickable(find(list, "Stand-in filters"));
        }
        assertNotNull("the shop does not list the server group", group);
        assertTrue(group.performClick());
        idle(5);
        assertTrue(FragmentRouter.getInstance().getNavigator().getTopFragment() instanceof FilterItemShopFragment);
        TextView button = (TextView) main.findViewById(R.id.progress_tip);
        assertEquals("Get it free", button.getText().toString());

        assertTrue(main.findViewById(R.id.bottom_layout).performClick());
        // the button reads Downloaded from the group's last progress step; the files land when the
        // group's download is over
        File lut = new File(TietieFileSystem.getItemDir(40001, 1), "lut.png");
        // Up to 300 steps, about 15 seconds; the loop ends early only when both the text and the
        // file are in place.
        for (int i = 0; i < 300 && !("Downloaded".contentEquals(button.getText()) && lut.isFile()); i++) {
            idle(1);
        }
        assertEquals("Downloaded", button.getText().toString());
        assertTrue(lut.isFile());

        // The photo editor offers the group's filter; a tap builds it on the renderer
        // ("filter ready", 104), clears the spinner and shows its name.
        main.onBackPressed();
        // The first back leaves the detail page and the second leaves the shop; the loop below
        // waits for the camera preview to restart before the shutter is tapped.
        idle(5);
        main.onBackPressed();
        for (int i = 0; i < 100 && !CameraProvider.getInstance().isPreviewStarted(); i++) {
            idle(1);
        }
        Messages listener = new Messages();
        List<Integer> messages = listener.seen;
        EventBus.register(listener);
        // A second pause past the camera screen's one-second tap limit, before the shutter tap.
        Thread.sleep(1100);
        assertTrue(main.findViewById(R.id.iv_take).performClick());
        Fragment editor = null;
        // The top fragment is polled until it is the editor and its view exists, because the
        // filter list is read from that view.
        for (int i = 0; i < 200 && !(editor instanceof EditPictureFragment && editor.getView() != null); i++) {
            idle(1);
            editor = FragmentRouter.getInstance().getNavigator().getTopFragment();
        }
        assertTrue("no photo editor: " + editor, editor instanceof EditPictureFragment);
        RecyclerView filters = (RecyclerView) editor.getView().findViewById(R.id.filter_recycle_view);
        View warm = null;
        for (int i = 0; i < 100 && warm == null; i++) {
            idle(1);
            warm = clickable(find(filters, "Warm"));
        }
        assertNotNull("the editor does not offer the downloaded filter", warm);
        // Messages from the editor's opening filter are drained first, then cleared after 25 more
        // steps, so a 104 seen later comes from the Warm tap.
        for (int i = 0; i < 200 && !messages.contains(104); i++) { // the opening filter is built first
            idle(1);
        }
        messages.clear();
        idle(25);
        assertTrue(warm.performClick());
        View spinner = editor.getView().findViewById(R.id.gpu_picture_container).findViewById(R.id.progress_view);
        TextView name = (TextView) editor.getView().findViewById(R.id.tv_edit_filter_name);
        for (int i = 0; i < 200 && !(messages.contains(104) && spinner.getVisibility() != View.VISIBLE
                && "Warm".contentEquals(name.getText())); i++) {
            idle(1);
        }
        EventBus.unregister(listener);
        assertTrue("no filter ready", messages.contains(104));
        assertTrue("spinner still shown", spinner.getVisibility() != View.VISIBLE);
        assertEquals("Warm", name.getText().toString());
    }

    /** The app's bus messages, as its screens get them. */
    public static class Messages {
        /**
         * Copy-on-write, because the test reads and clears this list while bus deliveries may add
         * to it.
         */
        final List<Integer> seen = new CopyOnWriteArrayList<>();

        public void onEventMainThread(MessageWrapper message) {
            seen.add(message.getMessage().what);
        }
    }

    /**
     * Scans the manager's pending groups for the id; an empty list gives false.
     */
    private static boolean pending(int groupId) {
        for (TietieGroup group : TieFilterStoreManager.getInstance().getPendingGroups()) {
            if (group.getGroup_id() == groupId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search returning the first TextView whose text equals the string; contentEquals
     * compares against any CharSequence, including styled text.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Climbs the parent chain from the matched text to the first view with a click listener, so a
     * tap reaches the view that handles it; returns null if no view up to the root has one.
     */
    private static View clickable(View view) {
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /**
     * Each step sleeps 50 ms of wall time for worker threads and advances the main looper clock by
     * 50 ms, so tasks posted with short delays also run.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }
}
