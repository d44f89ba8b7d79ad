package zenlabex.vilo.im.ui.edit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import caldaren.vilo.im.gpuimagemodule.extern.CropRect;
import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.extern.StickerData;
import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.TietieFileSystem;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieItemStatus;
import cartooncam.vilo.im.R;
import re.vilo.framework.event.EventBus;
import zenlabex.vilo.im.ui.edit.event.EditBottomTypeEvent;
import zenlabex.vilo.im.ui.edit.view.layout.EditTabBarLayout;
import zenlabex.vilo.im.ui.publish.message.ShareMessage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenlabex.vilo.im.ui.edit.EditorDriver.top;

/**
 * Drives the app from the start (guide, MainActivity) to the video editor through EditorDriver.
 * Test classes of the editor's tabs extend it; each runs in its own JVM (one fresh install a class).
 */
public abstract class VideoEditorDriver {
    static final int FRAMES = 45;

    static Activity main;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The start, then album video, crop and merge into the editor (EditorDriver). */
    EditScenarioLiveFragment openEditor() throws Exception {
        main = EditorDriver.openEditor(tmp.getRoot(), FRAMES);
        return (EditScenarioLiveFragment) top();
    }

    static List<String> rows(ListView list) throws Exception {
        idle(100);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add((String) list.getAdapter().getItem(i));
        }
        return names;
    }

    /**
     * Mounts the tab as the editor's tab bar does (EditTabBarLayout posts the chosen tab), and lays
     * the page out at the phone's size.
     */
    static void showTab(EditTabBarLayout.EDIT_BOTTOM_TYPE type) throws Exception {
        EditBottomTypeEvent event = new EditBottomTypeEvent();
        event.type = type;
        EventBus.post(event);
        idle(1000);
    }

    /**
     * The cell of the item on the sticker tab: a sticker group's items on the group's page,
     * special (real-time) stickers on page -4; the pager is swiped on until that page is up.
     */
    static View stickerCell(TieTieItem2 item) throws Exception {
        int group = item.getGroupType() == 1 ? item.getGroup_id() : -4;
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        waitFor(() -> {
            if (findPage(pager, group) == null && pager.getAdapter().getCount() > 0) { // swipes on to it
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount(), false);
            }
            return findPage(pager, group) != null;
        });
        RecyclerView list = (RecyclerView) findPage(pager, group).findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Integer.valueOf(item.getItem_id()).equals(list.getChildAt(i).getTag())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no cell for " + item.getItem_id() + " children " + list.getChildCount() + " items " + list.getAdapter().getItemCount() + " pages " + pager.getChildCount());
    }

    static View findPage(ViewPager pager, int group) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Integer.valueOf(group).equals(pager.getChildAt(i).getTag(R.id.sticker_tab_group_id))) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * A downloaded catalogue item as the catalogue's load puts it in the store: its group, its
     * status and its files in the item folder.
     */
    static TieTieItem2 catalogueItem(int groupType, int id, String file) throws Exception {
        TietieGroup newStickers = new TietieGroup(); // the catalogue's "new" sticker group
        newStickers.setGroup_id(17013);
        newStickers.setGroup_type(1);
        TieDataStore.getInstance().putGroup(newStickers);
        TietieGroup group = new TietieGroup();
        group.setGroup_id(id / 10);
        group.setGroup_type(groupType);
        group.setGroup_name("group " + id / 10);
        TieDataStore.getInstance().putGroup(group);
        TieTieItem2 item = new TieTieItem2();
        item.setItem_id(id);
        item.setGroup_id(group.getGroup_id());
        item.setItem_name("item " + id);
        item.setItem_url("items/" + id + ".zip");
        item.setItem_delay_times(Arrays.asList(1f));
        item.setItem_sequence(Arrays.asList(0));
        TietieItemStatus status = new TietieItemStatus(group.getGroup_id(), id);
        status.mDownStatus = 1;
        item.setTietieItemStatus(status);
        File dir = new File(TietieFileSystem.getItemDir(id, 0));
        dir.mkdirs();
        if (file.endsWith(".ttf")) {
            item.setItem_font(Arrays.asList(file));
            try (InputStream in = main.getAssets().open("fonts/Helvetica-Neue-CE-55-Roman.ttf")) {
                Files.copy(in, new File(dir, file).toPath());
            }
        } else if (file.endsWith(".mp3")) {
            item.setItem_sound(Arrays.asList(file));
            // the catalogue stand-in's song (40005)
            Files.copy(new File("stubs/server/files/data.media.example/standin/items/40005/tone.mp3").toPath(),
                    new File(dir, file).toPath());
        } else {
            item.setItem_images(Arrays.asList(file));
            Bitmap star = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            star.eraseColor(Color.YELLOW);
            try (FileOutputStream out = new FileOutputStream(new File(dir, file))) {
                star.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        TieDataStore.getInstance().putItemToGroup(item);
        TieDataStore.getInstance().getItemPool().addItemIfAbsent(item);
        return item;
    }

    /** Whether the film's renderer holds a sprite of the item (what the saved movie draws). */
    static boolean rendered(TieTieItem2 item) {
        for (StickerData data : GPUImageController.getFilterList()) {
            if (data.spriteId != null && data.spriteId.ttieId == item.getItem_id()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The item's placement in the film's renderer once the editor saved its stickers (next shows
     * the share sheet): null unless it spans the whole film; its box in the renderer's -1..1 frame.
     */
    static CropRect placement(TieTieItem2 item) {
        double length = GPUImageController.getFilm().getRushesInfo().getVideoLength();
        for (StickerData data : GPUImageController.getFilterList()) {
            if (data.spriteId != null && data.spriteId.ttieId == item.getItem_id() && data.positionInfo.size() >= 2
                    && data.positionInfo.firstElement().timestamp == 0 && data.positionInfo.lastElement().timestamp == length) {
                return data.positionInfo.firstElement().boxBounds;
            }
        }
        return null;
    }

    /** A finger put on the view's middle, moved by (dx, dy) and lifted, through the window. */
    static void drag(View view, float dx, float dy) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        touch(x, y, x + dx, y + dy);
    }

    /** A finger put on the window at (x, y), moved to (toX, toY) and lifted; put and lifted in one place, a tap. */
    static void touch(float x, float y, float toX, float toY) throws Exception {
        View window = main.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        if (toX != x || toY != y) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, toX, toY, 0));
        idle(100);
    }

    /** The publisher's "saved" (ShareMessage 1). */
    public static class Saved {
        volatile boolean done;

        public void onEvent(ShareMessage message) {
            done |= message.msg.what == 1;
        }
    }

    /** Save on the open share sheet; returns once the publisher reports the film saved. */
    static void saveFromShareSheet() throws Exception {
        Saved saved = new Saved();
        EventBus.register(saved);
        idle(1100); // the share sheet takes one tap a second
        assertTrue(VideoShareTest.channel((RecyclerView) main.findViewById(R.id.share_list), main.getString(R.string.Save)).performClick());
        waitFor(() -> saved.done);
        EventBus.unregister(saved);
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !done.call() && System.currentTimeMillis() < end; ) {
            idle(50);
        }
        assertTrue("timed out", done.call());
    }

    static void idle(long ms) throws InterruptedException {
        for (long i = 0; i < ms; i += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }
}
