package zenlabex.vilo.im.ui.edit;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;

import caldaren.vilo.im.editmodule.sticker.ScenarioCommonSticker;
import caldaren.vilo.im.editmodule.sticker.StickerLayout;
import caldaren.vilo.im.gpuimagemodule.extern.CropRect;
import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.temp.AppSettings;
import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.manager.TietieTaskManager;
import cartooncam.vilo.im.R;
import catalogue.CatalogueServer;
import zenlabex.vilo.im.ui.edit.view.layout.EditTabBarLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A sticker chosen in the sticker tab of the video editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StickerTabTest extends VideoEditorDriver {

    @BeforeClass
    public static void startServer() throws Exception {
        CatalogueServer.start();
    }

    /** The catalogue's sticker chosen in the sticker tab is on the preview, moves and scales by touch, and is drawn into the film where it lies. */
    @Test
    public void stickerTabAddsSticker() throws Exception {
        EditScenarioLiveFragment editor = openEditor();
        TietieTaskManager.getInstance().requestCheckVersion(); // the sync, merged as CatalogueSyncTest does
        waitFor(() -> {
            TietieTaskManager.getInstance().mergeUpdates();
            return TieDataStore.getInstance().getItemIdsForType(1).contains(40002);
        });
        TieTieItem2 star = TieDataStore.getInstance().getItemPool().getItem(40002); // the stand-in's sticker
        showTab(EditTabBarLayout.EDIT_BOTTOM_TYPE.STICKER);
        View cell = stickerCell(star);
        assertTrue(cell.performClick()); // downloads it
        waitFor(star::isDownloadOK);
        assertTrue(cell.performClick());
        idle(300);

        StickerLayout layer = (StickerLayout) editor.getView().findViewById(R.id.re_sticker);
        ScenarioCommonSticker sticker = (ScenarioCommonSticker) layer.getChildAt(layer.getChildCount() - 1);
        assertEquals(star, sticker.getItem());
        assertNotNull(((BitmapDrawable) sticker.contentView.getDrawable()).getBitmap());
        assertTrue("the sticker is not in the film's renderer", rendered(star));

        drag(sticker.contentView, 180, 360); // a quarter into the 720 px layer
        drag(sticker.getChildAt(1), 60, 60); // the scale handle at its corner
        assertEquals(360, sticker.contentView.getWidth());
        idle(1100);
        assertTrue(main.findViewById(R.id.btn_video_edit_next).performClick());
        idle(500);
        CropRect box = placement(star);
        assertNotNull("the sticker is not placed over the film", box);
        assertEquals(-0.5f, box.x, 0.01f);
        assertEquals(0f, box.y, 0.01f);
        assertEquals(sticker.contentView.getWidth() / 360f, box.width, 0.01f);

        // The film saved from the share sheet has each of the clip's frames once, as
        // long as its sound, with the sticker on it
        saveFromShareSheet();
        try (FFmpegFrameGrabber film = new FFmpegFrameGrabber(MediaFileSystem.getFinalVideoPath(AppSettings.getInstance().getName()))) {
            film.start();
            int frames = 0, first = -1, last = 0;
            for (Frame frame; (frame = film.grabImage()) != null; frames++) {
                ByteBuffer pixels = (ByteBuffer) frame.image[0]; // B, G, R
                last = pixels.get(frame.imageHeight / 4 * frame.imageStride + frame.imageWidth / 4 * 3) & 0xff;
                first = first < 0 ? last : first;
                int centre = frame.imageHeight * 3 / 4 * frame.imageStride + frame.imageWidth / 2 * 3;
                assertTrue("no sticker on frame " + frames, (pixels.get(centre + 2) & 0xff) - (pixels.get(centre) & 0xff) > 100);
            }
            assertTrue("the film has " + frames + " frames", frames > FRAMES - 5 && frames <= FRAMES);
            // the clip's dark half brightens a step a frame, so a film of each frame once ends brighter
            assertTrue("the film goes from " + first + " to " + last, last - first > 30);
        }
    }
}
