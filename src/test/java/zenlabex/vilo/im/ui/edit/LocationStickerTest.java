package zenlabex.vilo.im.ui.edit;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import caldaren.vilo.im.editmodule.sticker.specialSticker.ScenarioSpecialLocationSticker;
import caldaren.vilo.im.editmodule.sticker.StickerLayout;
import caldaren.vilo.im.thirdpartymodule.config.PreferenceStore;
import caldaren.vilo.im.thirdpartymodule.tipdb.dao.TopicTipDao;
import caldaren.vilo.im.thirdpartymodule.tipdb.model.TopicTip;
import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import catalogue.CatalogueServer;
import cartooncam.vilo.im.R;
import re.vilo.framework.database.DataBaseManager;
import zenlabex.vilo.im.ui.edit.view.layout.EditTabBarLayout;
import zenlabex.vilo.im.ui.location.LocationFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zenlabex.vilo.im.ui.edit.EditorDriver.top;

/**
 * The location sticker and the location page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LocationStickerTest extends VideoEditorDriver {

    @BeforeClass
    public static void startServer() throws Exception {
        CatalogueServer.start();
    }

    /**
     * The catalogue stand-in's location item (group 30006, type 10), synced from
     * the start and downloaded from the first editor's sticker tab, shows the current
     * city; a tap on it opens the location page, which lists the city and the saved tips, takes
     * typed text, and puts the tapped row on the sticker.
     */
    @Test
    public void locationStickerOpensLocationPage() throws Exception {
        EditScenarioLiveFragment editor = openEditor();
        PreferenceStore.putString("last_city", "Porto"); // the location service's last city
        TopicTip tip = new TopicTip();
        tip.setTip("Ribeira");
        tip.setTipType(3);
        DataBaseManager.getInstance().getTable(TopicTipDao.class).insert(tip);
        // The start's version check synced the catalogue; the merge into the editor put it in the store.
        assertTrue(TieDataStore.getInstance().getItemIdsForType(10).contains(40007));
        TieTieItem2 pin = TieDataStore.getInstance().getItemPool().getItem(40007);
        showTab(EditTabBarLayout.EDIT_BOTTOM_TYPE.STICKER);
        View cell = stickerCell(pin);
        assertTrue(cell.performClick()); // downloads it
        waitFor(pin::isDownloadOK);
        assertTrue(cell.performClick());
        idle(300);
        StickerLayout layer = (StickerLayout) editor.getView().findViewById(R.id.re_sticker);
        View sticker = layer.getChildAt(layer.getChildCount() - 1);
        assertTrue(sticker instanceof ScenarioSpecialLocationSticker);
        TextView label = (TextView) sticker.findViewById(R.id.sticker_label);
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
