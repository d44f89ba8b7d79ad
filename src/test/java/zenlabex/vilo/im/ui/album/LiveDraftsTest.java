package zenlabex.vilo.im.ui.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import caldaren.vilo.im.takevideomodule.draft.DraftManager;
import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.takevideomodule.takeNpa.NPAVideoDataModel;
import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import cartooncam.vilo.im.R;
import zenlabex.vilo.im.android.MainActivity;

/**
 * A live clip the recorder saved as a draft is listed on the drafts screen after the
 * add-local tile; selecting it and confirming delete removes it from the grid, the draft table and
 * the disk.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveDraftsTest {

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void draftIsListedThenDeleted() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TieTieItem2 editable = null;
        for (TieTieItem2 item : TieDataStore.getInstance().getFilters()) {
            if (editable == null && item.isEditable()) {
                editable = item;
            }
        }
        assertNotNull("no editable filter in the store", editable);

        // What FinishRecordTask does when a recording stops.
        NPAVideoDataModel clip = new NPAVideoDataModel(true);
        clip.itemId = editable.getItem_id();
        final String name = clip.getMediaName();
        File folder = new File(MediaFileSystem.getMediaDir(name));
        assertTrue(folder.isDirectory() || folder.mkdirs());
        clip.saveRecordInfoToDisk();
        clip.saveToDatabase();

        // Nothing opens the drafts screen (no router method), so it is mounted in the main container
        // with an enter animation, as the router mounts screens.
        main.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.showright_come_in, R.anim.stay_no_change)
                .add(R.id.ui_main_container, new ZenlabexLiveFragment()).commit();
        waitFor(() -> main.findViewById(R.id.content_listView) != null
                && ((RecyclerView) main.findViewById(R.id.content_listView)).getAdapter().getItemCount() == 2);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.content_listView);
        assertEquals("add-local tile and the draft", 2, list.getAdapter().getItemCount());
        assertEquals(name, LiveController.getInstance().getDisplayList().get(1).getDisplayName());

        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1000);
        Thread.sleep(350);
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.video_live_cover_image).performClick());
        assertEquals(1, LiveController.getInstance().getLiveCount());
        Thread.sleep(350); // the screen drops taps less than 300 ms apart
        assertTrue(main.findViewById(R.id.btn_live_delete).performClick());
        Dialog confirm = ShadowDialog.getLatestDialog();
        Thread.sleep(1100); // and the dialog those less than a second apart
        assertTrue(confirm.findViewById(R.id.tv_position).performClick());

        waitFor(() -> !folder.exists() && ((RecyclerView) main.findViewById(R.id.content_listView)).getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(folder.exists());
        assertEquals(0, DraftManager.getInstance().getAllDrafts().size());
    }
}
