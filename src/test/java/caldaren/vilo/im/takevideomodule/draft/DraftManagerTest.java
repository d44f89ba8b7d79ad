/*
 * Checks that a draft saved through DraftManager under a data dir is listed with that value as its
 * media name. The test then removes it through a model carrying the same value as its name, which
 * must leave the list empty.
 */
package caldaren.vilo.im.takevideomodule.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import caldaren.vilo.im.takevideomodule.draft.model.DraftModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import re.vilo.framework.database.DataBaseManager;
import re.vilo.framework.ui.BaseApplication;
import zenlabex.vilo.im.database.ZenlabexDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DraftManagerTest {

    @Test
    public void draftIsSavedListedAndDeletedByItsMediaName() {
        // Registers the app's database helper with DataBaseManager before the draft manager is
        // used.
        DataBaseManager.getInstance().registerDB(new ZenlabexDatabaseHelper(RuntimeEnvironment.getApplication()));
        DraftManager drafts = DraftManager.getInstance();

        // The recorder saves a clip under its data dir; the album deletes it by its name.
        DraftModel saved = new DraftModel();
        saved.setDataDir("20261217_clip");
        assertTrue(drafts.saveDraft(saved));

        List<DraftModel> all = drafts.getAllDrafts();
        assertEquals(1, all.size());
        // The listed draft reports the data dir it was saved with as its media name.
        assertEquals("20261217_clip", all.get(0).getMediaName());

        DraftModel removed = new DraftModel();
        // The removal is found by name, so a fresh model with only its name set is enough.
        removed.setName("20261217_clip");
        assertTrue(drafts.removeDraft(removed));
        assertEquals(0, drafts.getAllDrafts().size());
    }
}
