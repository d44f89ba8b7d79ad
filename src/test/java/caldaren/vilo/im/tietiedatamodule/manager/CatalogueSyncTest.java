package caldaren.vilo.im.tietiedatamodule.manager;

import static org.junit.Assert.assertTrue;

import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.db.TieTieTaskManager;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import catalogue.CatalogueServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The catalogue sync against the server stand-in, in the app as it starts (ZenlabexApp): the
 * filter store check that follows the first load finds the server's filter group (and keeps the app's
 * preset one, which the server lists too), and the version
 * check the editor requests writes the other server groups to the database; the merge puts them in
 * the store the editor tabs read.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueSyncTest {

    @BeforeClass
    public static void startServer() throws Exception {
        CatalogueServer.start();
    }

    @Test
    public void serverGroupsMergeIntoDatabaseAndStore() throws Exception {
        TietieTaskManager manager = TietieTaskManager.getInstance();
        manager.requestCheckVersion();
        for (int i = 0; i < 300 && !groupIds(TieTieTaskManager.getGroups()).contains(30005); i++) {
            Thread.sleep(100);
        }
        List<Integer> stored = groupIds(TieTieTaskManager.getGroups());
        for (int id : new int[]{30002, 30003, 30004, 30005}) {
            assertTrue("group " + id + " not in the database: " + stored, stored.contains(id));
        }
        assertTrue("the filter group is not pending in the shop: " + groupIds(TieFilterStoreManager.getInstance().getPendingGroups()),
                groupIds(TieFilterStoreManager.getInstance().getPendingGroups()).contains(30001));
        assertTrue("the sync deleted the app's preset filter group", groupIds(TieTieTaskManager.getGroups()).contains(17092));

        // The check marks its update pending just after the database writes; the merge waits for it.
        TieDataStore store = TieDataStore.getInstance();
        for (int i = 0; i < 100 && !groupIds(store.getGroupsByType(5)).contains(30005); i++) {
            manager.mergeUpdates();
            Thread.sleep(50);
        }
        assertTrue(groupIds(store.getGroupsByType(1)).contains(30002));
        assertTrue(groupIds(store.getGroupsByType(5)).contains(30005));
        assertTrue(store.getItemIdsForType(29).contains(40003));
        assertTrue(store.getItemIdsForType(12).contains(40004));
    }

    private static List<Integer> groupIds(List<TietieGroup> groups) {
        List<Integer> ids = new ArrayList<>();
        for (TietieGroup group : groups) {
            ids.add(group.getGroup_id());
        }
        return ids;
    }
}
