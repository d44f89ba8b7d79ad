/*
 * Maps DraftModel objects to rows of the draft table and back. toContentValues and fromCursor are
 * BaseTable hooks that delegate to draftToValues and cursorToDraft. The remaining methods build
 * where clauses keyed on media name for the inherited delete, update and query calls. Because the
 * media name column is UNIQUE, at most one row exists per name, which matches DraftManager
 * updating an existing name instead of inserting it again.
 */
package caldaren.vilo.im.takevideomodule.draft.db;

import android.content.ContentValues;
import android.database.Cursor;

import caldaren.vilo.im.takevideomodule.draft.model.DraftModel;

import java.util.List;

import re.vilo.framework.database.SqlDataBase;
import re.vilo.framework.database.table.BaseTable;
import re.vilo.framework.utils.SystemInfoUtils;

public class DraftTable extends BaseTable {
    private static final String COL_MEDIA_NAME = "draft_medianame";
    private static final String COL_RESERVE = "draft_reserve";

    @Override
    public ContentValues toContentValues(Object o) {
        // The cast assumes callers only pass DraftModel instances; any other type throws
        // ClassCastException.
        return draftToValues((DraftModel) o);
    }

    @Override
    public Object fromCursor(Cursor cursor) {
        return cursorToDraft(cursor);
    }

    public DraftTable(SqlDataBase sqlDataBase) {
        super("draft", sqlDataBase);
    }

    public DraftModel cursorToDraft(Cursor cursor) {
        DraftModel model = new DraftModel();
        // _id is read back here but never written by draftToValues, so its value comes from the
        // AUTOINCREMENT primary key.
        model.setId(getColumnValue(cursor, "_id", Long.class));
        model.setMediaName(getColumnValue(cursor, COL_MEDIA_NAME, String.class));
        model.setReserve(getColumnValue(cursor, COL_RESERVE, String.class));
        return model;
    }

    @Override
    public String getCreateSql() {
        // UNIQUE on the media name makes SQLite reject a second row with a name already stored. IF
        // NOT EXISTS lets this statement run again on an existing database.
        return "CREATE TABLE IF NOT EXISTS draft (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_MEDIA_NAME + " TEXT UNIQUE," + COL_RESERVE + " TEXT)";
    }

    public ContentValues draftToValues(DraftModel draftModel) {
        ContentValues values = new ContentValues();
        values.put(COL_MEDIA_NAME, draftModel.getMediaName());
        values.put(COL_RESERVE, draftModel.getReserve());
        return values;
    }

    public boolean deleteByMediaName(String medianame) {
        // An empty name short-circuits to false without touching the database. Any delete result
        // other than -1 counts as success.
        return !SystemInfoUtils.isEmpty(medianame) && delete(COL_MEDIA_NAME + "=?", new String[]{medianame}) != -1;
    }

    public void updateDraft(DraftModel draftModel) {
        // A null model is silently ignored. Otherwise the row is matched on the model's own media
        // name.
        if (draftModel != null) {
            update(draftModel, COL_MEDIA_NAME + "=?", new String[]{draftModel.getMediaName()});
        }
    }

    public List<DraftModel> queryByMediaName(String name) {
        // Returns the rows whose media name equals name exactly. The null third argument is passed
        // straight through to the inherited query.
        return query(COL_MEDIA_NAME + "=?", new String[]{name}, null);
    }

}
