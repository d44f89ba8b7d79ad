package zenlabex.vilo.im.ui.edit;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.temp.AppSettings;
import cartooncam.vilo.im.R;
import re.vilo.framework.event.EventBus;
import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.ui.edit.event.GpuimageContainerEvent;
import zenlabex.vilo.im.ui.edit.view.GpuImageContainer;
import zenlabex.vilo.im.ui.edit.view.layout.EditFilterTabView;
import zenlabex.vilo.im.ui.edit.view.layout.EditMusicTabView;
import zenlabex.vilo.im.ui.localmusic.fragment.LocalMusicSelectFragment;
import zenlabex.vilo.im.ui.localvideo.LocalVideoFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenlabex.vilo.im.ui.edit.EditorDriver.run;
import static zenlabex.vilo.im.ui.edit.EditorDriver.top;
import static zenlabex.vilo.im.ui.edit.EditorDriver.waitUntil;

/**
 * From the start and the album, a 4 s video cut on the crop screen merges into the video
 * editor, which opens and plays; its bottom tab bar shows and switches the tab panels; dragging the
 * timeline seeks the film and its sound to the dragged time; the music tab's "my music" row opens the local music page, whose pick
 * goes back to the editor and plays with the film. The discard goes back to the album,
 * and a second clip opens a second editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoEditorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Records the player's time updates (GpuImageContainer message 101, time in ms in arg2). */
    public static class PlayerTimes {
        volatile int last = -1;

        public void onEvent(GpuimageContainerEvent event) {
            if (event.getMessage().what == 101) {
                last = event.getMessage().arg2;
            }
        }
    }

    @Test
    public void editorOpensPlaysSwitchesTabsAndSeeksToTheDraggedTime() throws Exception {
        // A song on the phone's storage, for the local music page.
        File song = new File(Environment.getExternalStorageDirectory(), "Music/song.mp3");
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 100, 100);
        song.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xFB, (byte) 0x50, (byte) 0xC4});
            out.write(new byte[600000]); // 75 s at 64 kbit/s
        }
        List<MediaPlayer> players = new CopyOnWriteArrayList<>(); // the film's sound plays on one
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Activity main = EditorDriver.start();
        FragmentRouter.getInstance().showLocalVideo(); // the album, which the editor goes back to
        run(1000);
        EditorDriver.cropIntoEditor(main, tmp.getRoot(), 60);
        EditScenarioLiveFragment editor = (EditScenarioLiveFragment) top();
        GpuImageContainer preview = (GpuImageContainer) main.findViewById(R.id.gpu_image_container);
        assertTrue("no preview", preview.isShown());
        assertEquals(4.0, preview.getVideoDuration(), 0.2);
        PlayerTimes times = new PlayerTimes();
        EventBus.register(times);

        // A tap on the preview plays the film: the player reaches its second second, whose
        // timeline thumbnail it then writes.
        File secondThumb = new File(MediaFileSystem.getVideoThumbPath(AppSettings.getInstance().getName(), "0_1"));
        assertTrue(!secondThumb.exists());
        RecyclerView strip = (RecyclerView) main.findViewById(R.id.thumb_npa_layout);
        View header = strip.getChildAt(0);
        float origin = header.getX();  // the timeline at 0 s
        assertTrue(main.findViewById(R.id.re_sticker).performClick());
        waitUntil(secondThumb::isFile, 5000);
        assertTrue("the film does not play", preview.isPlaying() && secondThumb.isFile());

        // The tab bar shows at the bottom and switches the panels.
        FrameLayout panels = (FrameLayout) main.findViewById(R.id.tab_content_layout);
        for (int id : new int[]{R.id.filter_radio, R.id.word_card_radio, R.id.sticker_radio, R.id.music_radio}) {
            assertTrue("tab not shown", main.findViewById(id).isShown());
        }
        main.findViewById(R.id.music_radio).performClick();
        run(500);
        assertEquals(EditMusicTabView.class, shownPanel(panels).getClass());
        main.findViewById(R.id.filter_radio).performClick();
        run(500);
        assertEquals(EditFilterTabView.class, shownPanel(panels).getClass());

        // Paused, dragging the timeline by 1.5 thumbnails (one a second) seeks to the time under it.
        assertTrue(main.findViewById(R.id.re_sticker).performClick());
        waitUntil(() -> !preview.isPlaying(), 5000);
        int thumb = main.getResources().getDimensionPixelSize(R.dimen.edit_video_thumb_width);
        float start = header.getX();
        int distance = origin - start > thumb * 3 / 2f ? -thumb * 3 / 2 : thumb * 3 / 2;
        drag(strip, distance);
        run(1500);
        assertTrue("the timeline did not move", Math.abs(start - header.getX()) > thumb);
        double expectedMs = (origin - header.getX()) / thumb * 1000;
        assertEquals("seek after the drag", expectedMs, times.last, 1000.0 / EditorDriver.FPS + 20);
        // A drag forward seeks the film's own sound, paused with it, to the same time.
        drag(strip, thumb * 3 / 2);
        run(1500);
        expectedMs = (origin - header.getX()) / thumb * 1000;
        assertTrue("the timeline did not move forward", expectedMs > 500);
        assertEquals("seek after the second drag", expectedMs, times.last, 1000.0 / EditorDriver.FPS + 20);
        MediaPlayer sound = null;
        for (MediaPlayer player : players) {
            if (shadowOf(player).getState() == ShadowMediaPlayer.State.PAUSED) {
                assertTrue("two paused sound players", sound == null);
                sound = player;
            }
        }
        assertTrue("the film's sound is not paused with it", sound != null);
        assertEquals("sound after the drag", expectedMs, sound.getCurrentPosition(), 1000.0 / EditorDriver.FPS + 20);

        // "My music" in the music tab opens the local music page; the pick goes back to the editor.
        File music = new File(MediaFileSystem.getChangeMusicPath(AppSettings.getInstance().getName()));
        assertEquals("the film has music before any pick", 0, music.length());
        main.findViewById(R.id.music_radio).performClick();
        run(500);
        assertTrue(main.findViewById(R.id.rl_musiclist_header).performClick());
        run(300);
        assertTrue("my music did not open the local music page", top() instanceof LocalMusicSelectFragment);
        assertTrue(main.findViewById(R.id.refresh_icon).performClick());
        ListView songs = (ListView) main.findViewById(R.id.music_list);
        waitUntil(() -> songs.getAdapter() != null && songs.getAdapter().getCount() == 1, 10000);
        assertEquals(song.getPath(), songs.getAdapter().getItem(0));
        assertTrue(songs.performItemClick(songs.getChildAt(0), 0, 0));
        run(1000);
        assertTrue("the pick did not go back to the editor: " + top(), top() == editor);
        waitUntil(() -> music.length() > 0, 5000);
        assertTrue("the picked song is not the film's music", music.length() > 0);
        EventBus.unregister(times);

        // Back asks "Discard this film?": yes leaves the editor, and a second clip opens a second one.
        run(1100);
        assertTrue(editor.getView().findViewById(R.id.back_image).performClick());
        run(1100);
        assertTrue(editor.discardDialog.findViewById(R.id.tv_position).performClick());
        run(1000);
        assertTrue("the discard did not go back to the album: " + top(), top() instanceof LocalVideoFragment);
        EditorDriver.cropIntoEditor(main, tmp.getRoot(), 45);
        assertTrue(top() != editor);
    }

    private static View shownPanel(FrameLayout panels) {
        View shown = null;
        for (int i = 0; i < panels.getChildCount(); i++) {
            if (panels.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertTrue("two panels shown", shown == null);
                shown = panels.getChildAt(i);
            }
        }
        return shown;
    }

    /** A finger drag across the strip, right to left for a positive distance, in 10 px steps. */
    private static void drag(View view, int distance) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f + distance / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int moved = 10; moved <= Math.abs(distance); moved += 10) {
            run(16);
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x - Integer.signum(distance) * moved, y, 0));
        }
        run(200);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x - distance, y, 0));
    }
}
