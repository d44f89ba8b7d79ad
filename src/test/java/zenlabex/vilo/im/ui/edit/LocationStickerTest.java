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
 * J17, issue 23: the location sticker and the location page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LocationStickerTest extends VideoEditorDriver {

    /**
     * J17, issue 23: a location sticker from the sticker tab shows the current city; a tap on it
     * opens the location page, which lists the city and the saved tips, takes typed text, and puts
     * the tapped row on the sticker.
     */
    @Test
    public void locationStickerOpensLocationPage() throws Exception {
        EditScenarioLiveFragment editor = openEditor();
        PreferenceStore.putString("last_city", "Porto"); // the location service's last city
        TopicTip tip = new TopicTip();
        tip.setTip("Ribeira");
        tip.setTipType(3);
        DataBaseManager.getInstance().getTable(TopicTipDao.class).insert(tip);
        TieTieItem2 pin = catalogueItem(10, 9201, "pin.png");
        showTab(EditTabBarLayout.EDIT_BOTTOM_TYPE.STICKER);
        assertTrue(stickerCell(pin).performClick());
        idle(300);
        StickerLayout layer = (StickerLayout) editor.getView().findViewById(R.id.re_sticker);
        TextView label = (TextView) layer.getChildAt(layer.getChildCount() - 1).findViewById(R.id.sticker_label);
        assertEquals("Porto", label.getText().toString());

        assertTrue(label.performClick());
        waitFor(() -> top() instanceof LocationFragment);
        idle(500);
        ListView rows = (ListView) main.findViewById(R.id.poi_list);
        String never = main.getString(R.string.never_show_location);
        assertEquals(Arrays.asList(never, "Porto", "Ribeira"), rows(rows));
        EditText search = (EditText) main.findViewById(R.id.search_view);
        search.setText("ribeira");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList(never, "Porto", "ribeira"), rows(rows));
        search.setText("Cais da Ribeira");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList(never, "Porto", "Cais da Ribeira", "Ribeira"), rows(rows));

        rows.performItemClick(null, 2, 2);
        waitFor(() -> top() == editor);
        assertEquals("Cais da Ribeira", label.getText().toString());
    }
}
