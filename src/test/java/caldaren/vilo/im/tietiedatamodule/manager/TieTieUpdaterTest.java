/*
 * Checks TieTieUpdater.mergeGroups on a server list and a local list of groups. The call changes
 * both lists in place: groups equal in id and version drop out of both. What remains on the server
 * side is to be fetched, and what remains locally is flagged by whether the server still lists it.
 */
package caldaren.vilo.im.tietiedatamodule.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TieTieUpdaterTest {

    /**
     * Only id and version are set, so these two fields are all that tells the groups apart here.
     */
    private static TietieGroup group(int id, int version) {
        TietieGroup group = new TietieGroup();
        group.setGroup_id(id);
        group.setGroup_version(version);
        return group;
    }

    @Test
    public void mergeKeepsNewAndUpdatedServerGroupsAndMarksRemovedLocalOnes() {
        // Group 1 has a newer version on the server, 2 is the same on both sides, 3 is only on the
        // server and 4 is only local.
        TietieGroup updated = group(1, 2), unchanged = group(2, 1), added = group(3, 1);
        TietieGroup oldUpdated = group(1, 1), oldUnchanged = group(2, 1), removed = group(4, 1);
        ArrayList<TietieGroup> server = new ArrayList<>(Arrays.asList(updated, unchanged, added));
        ArrayList<TietieGroup> local = new ArrayList<>(Arrays.asList(oldUpdated, oldUnchanged, removed));

        new TieTieUpdater().mergeGroups(server, local);

        // The server list keeps what must be fetched: the updated and the new group.
        assertEquals(Arrays.asList(updated, added), server);
        // The local list keeps what differs; only the group the server dropped is to be deleted.
        assertEquals(Arrays.asList(oldUpdated, removed), local);
        // isExistServer separates a local group the server still has at a new version from one the
        // server no longer lists.
        assertTrue(oldUpdated.isExistServer);
        assertFalse(removed.isExistServer);
    }
}
