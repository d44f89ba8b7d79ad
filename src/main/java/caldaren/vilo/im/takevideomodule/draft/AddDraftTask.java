/*
 * Inserts one draft row on a background thread and logs the outcome when done. The caller must set
 * draft before running the task. succeeded stays false when draft is null, the table cannot be
 * obtained, or insert returns -1.
 */
package caldaren.vilo.im.takevideomodule.draft;

import caldaren.vilo.im.takevideomodule.draft.model.DraftModel;
import caldaren.vilo.im.takevideomodule.draft.db.DraftTable;

import re.vilo.framework.database.DataBaseManager;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.task.AsyncTask2;

class AddDraftTask extends AsyncTask2 {
    private final String tag = DraftManager.TAG;

    DraftModel draft;
    boolean succeeded;

    @Override
    protected void doInBackground() {
        if (draft != null) {
            DraftTable table = DataBaseManager.getInstance().getTable(DraftTable.class);
            if (table != null && table.insert(draft) != -1) {
                succeeded = true;
            }
        }
    }

    @Override
    protected void onPostExecute() {
        if (succeeded) {
            Logger2.verbose(tag, draft.getMediaName() + " 添加成功");
        } else {
            Logger2.verbose(tag, draft.getMediaName() + " 添加失败");
        }
    }

}
