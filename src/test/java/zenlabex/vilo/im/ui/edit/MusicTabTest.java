package zenlabex.vilo.im.ui.edit;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.temp.AppSettings;
import cartooncam.vilo.im.R;
import zenlabex.vilo.im.ui.edit.view.layout.EditTabBarLayout;

import static org.junit.Assert.assertTrue;

/**
 * A song chosen in the music tab of the video editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MusicTabTest extends VideoEditorDriver {

    /**
     * A song chosen in the music tab is decoded to the film's music track, which plays with
     * the video and which the movie maker mixes in with the clip's sound.
     */
    @Test
    public void musicTabSongBecomesTheMusicTrack() throws Exception {
        EditScenarioLiveFragment editor = openEditor();
        catalogueItem(5, 9401, "song.mp3");
        catalogueItem(5, 9402, "song.mp3");
        showTab(EditTabBarLayout.EDIT_BOTTOM_TYPE.MUSIC);
        ListView list = (ListView) main.findViewById(R.id.lv_music);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1000);
        // The list opens with its first row marked as the one in use; the user picks the second.
        assertTrue(list.getChildAt(1).findViewById(R.id.rl_online_music_total_info).performClick());
        File track = new File(MediaFileSystem.getChangeMusicPath(AppSettings.getInstance().getName()));
        // The song is decoded (looped to the film's length) off the main thread, then the film
        // plays with it from the start.
        waitFor(() -> editor.gpuImageContainer.isPlaying());
        assertTrue("no music track in " + track, track.length() > 2 * 44100 * 4);

        // The film saved from the share sheet carries the clip's sound and the song, mixed.
        idle(1100);
        assertTrue(main.findViewById(R.id.btn_video_edit_next).performClick());
        saveFromShareSheet();
        double[] levels = EditorDriver.toneLevels(MediaFileSystem.getFinalVideoPath(AppSettings.getInstance().getName()), EditorDriver.TONE, 440);
        assertTrue("the film lacks the clip's sound or the song: " + Arrays.toString(levels), levels[0] > 1000 && levels[1] > 1000);
    }
}
