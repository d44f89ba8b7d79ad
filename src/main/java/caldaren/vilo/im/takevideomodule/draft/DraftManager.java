/*
 * A singleton over the draft table that DataBaseManager returns on each call. It saves drafts
 * keyed by media name, updating an existing row with that name and inserting otherwise. It also
 * deletes by media name, lists all drafts, and derives the cover image path of the last listed
 * draft. Each method treats a missing table as failure: false for saves and deletes, null for the
 * list.
 */
package caldaren.vilo.im.takevideomodule.draft;

import caldaren.vilo.im.takevideomodule.draft.model.DraftModel;
import caldaren.vilo.im.takevideomodule.draft.db.DraftTable;
import caldaren.vilo.im.takevideomodule.takeNpa.NPAVideoDataModel;

import java.util.List;

import re.vilo.framework.database.DataBaseManager;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.SystemInfoUtils;

public class DraftManager {

    static final String TAG = DraftManager.class.getSimpleName();

    /**
     * Returns the instance held by DraftManagerHolder, so every caller shares one manager.
     */
    public static final DraftManager getInstance() {
        return DraftManagerHolder.INSTANCE;
    }

    DraftManager() {
    }

    /**
     * Returns true only after a successful insert. When a row with the same media name already
     * exists, the row is updated and false is returned even though the update ran.
     */
    public boolean saveDraft(DraftModel draftModel) {
        boolean ret = false;
        DraftTable draftTable = DataBaseManager.getInstance().getTable(DraftTable.class);
        if (draftTable != null) {
            List<DraftModel> models = draftTable.queryByMediaName(draftModel.getMediaName());
            if (models != null && models.size() > 0) {
                Logger2.warning(TAG, "updateByMediaName : getMediaName" + draftModel.getMediaName());
                draftTable.updateDraft(draftModel);
                return ret;
            }
        }
        // insert returning -1 means failure. A null table also gives false, without any query
        // being run.
        ret = (draftTable != null && draftTable.insert(draftModel) != -1);
        return ret;
    }

    public boolean removeDraft(DraftModel model) {
        boolean ret = false;
        if (model != null) {
            DraftTable dbTable = DataBaseManager.getInstance().getTable(DraftTable.class);
            // Returns false for a null model or a missing table. Otherwise it returns whatever
            // deleteByMediaName reports.
            ret = dbTable != null && dbTable.deleteByMediaName(model.getMediaName());
        }
        return ret;
    }

    /**
     * Takes the last element in queryAll order and asks NPAVideoDataModel for that media name's
     * cover picture. The result is "" when the table is missing, there are no drafts, or the
     * derived path is empty according to SystemInfoUtils.isEmpty.
     */
    public static String getLastCoverPath() {
        List<DraftModel> list = DraftManager.getInstance().getAllDrafts();
        String path = "";
        if (list != null && list.size() >= 1) {
            path = NPAVideoDataModel.getCoverPicPath(list.get(list.size() - 1).getMediaName());
            if (SystemInfoUtils.isEmpty(path)) {
                path = "";
            }
        }
        return path;
    }

    public List<DraftModel> getAllDrafts() {
        List<DraftModel> ret;
        DraftTable dbTable = DataBaseManager.getInstance().getTable(DraftTable.class);
        if (dbTable != null) {
            // Callers must handle null, which is returned only when the table is missing.
            ret = dbTable.queryAll();
        } else {
            ret = null;
            Logger2.error(TAG, "queryAllMediaNameFromDB, get Table error");
        }
        return ret;
    }
}
