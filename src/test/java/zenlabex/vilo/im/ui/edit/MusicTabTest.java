package zenlabex.vilo.im.ui.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import caldaren.vilo.im.editmodule.sticker.ScenarioCommonSticker;
import caldaren.vilo.im.editmodule.sticker.ScenarioWordCardSticker;
import caldaren.vilo.im.editmodule.sticker.StickerLayout;
import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.extern.StickerData;
import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.takevideomodule.takeNpa.Mp4Muxer;
import caldaren.vilo.im.temp.AppSettings;
import caldaren.vilo.im.thirdpartymodule.config.PreferenceStore;
import caldaren.vilo.im.thirdpartymodule.tipdb.dao.TopicTipDao;
import caldaren.vilo.im.thirdpartymodule.tipdb.model.TopicTip;
import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieItemStatus;
import caldaren.vilo.im.tietiedatamodule.TietieFileSystem;
import re.vilo.framework.database.DataBaseManager;
import re.vilo.framework.event.EventBus;
import zenlabex.vilo.im.ui.location.LocationFragment;
import zenlabex.vilo.im.ui.edit.event.EditBottomTypeEvent;
import zenlabex.vilo.im.ui.edit.view.layout.EditTabBarLayout;
import cartooncam.vilo.im.R;
import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.android.MainActivity;
import zenlabex.vilo.im.android.StartGuideActivity;
import zenlabex.vilo.im.base.album.AlbumHelper;
import zenlabex.vilo.im.logic.importVideo.VideoItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * J18: a song chosen in the music tab of the video editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MusicTabTest extends VideoEditorDriver {

    /**
     * J18: a song chosen in the music tab is decoded to the film's music track, which plays with
     * the video and which the movie maker mixes in.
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
    }
}
