/*
 * Maps TopicTip rows to and from the topic_tips table: it converts cursors into entities, builds
 * insert values, and queries tips by type. The table is created only if it does not exist, and a
 * tip value that is not null may appear in only one row.
 */
package caldaren.vilo.im.thirdpartymodule.tipdb.dao;

import android.content.ContentValues;
import android.database.Cursor;

import caldaren.vilo.im.thirdpartymodule.tipdb.model.TopicTip;

import java.util.List;

import re.vilo.framework.database.SqlDataBase;
import re.vilo.framework.db.table.BaseTable;

public class TopicTipDao extends BaseTable {

    protected TopicTipDao() {
        // Passes a null table name and database, so this instance has no table to work on.
        super(null, null);
    }

    public TopicTipDao(SqlDataBase sqlDataBase) {
        super("topic_tips", sqlDataBase);
    }

    @Override
    public Object fromCursor(Cursor cursor) {
        return cursorToTip(cursor);
    }

    public TopicTip cursorToTip(Cursor cursor) {
        TopicTip entity = new TopicTip();
        entity.setTip(getValue(cursor, "tip", String.class));
        entity.setTipType(getValue(cursor, "tip_type", Integer.class));
        return entity;
    }

    @Override
    public String getCreateSql() {
        return "CREATE TABLE IF NOT EXISTS topic_tips (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "tip TEXT UNIQUE," +
                "tip_type INTEGER NOT NULL); ";
    }

    @Override
    public ContentValues toContentValues(Object t) {
        return toContentValues((TopicTip)t);
    }

    public ContentValues toContentValues(TopicTip entity) {
        ContentValues values = new ContentValues();
        values.put("tip", entity.getTip());
        values.put("tip_type", entity.getTipType());
        return values;
    }

    public List<TopicTip> queryByType(int type){
        // The type is bound as a string argument, and the third argument to query is null.
        return query("tip_type  = ? ", new String[]{type + ""},null);
    }
}
