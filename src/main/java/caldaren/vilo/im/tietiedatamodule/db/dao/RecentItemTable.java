/*
 * Maps TietieRecentItem objects to a SQLite table of item id, timestamp and URL; the URL lives in
 * text_reserve0, and the other reserve columns are neither read nor written here. Writes run one
 * compiled INSERT OR REPLACE statement per item inside a single transaction. Because item_id is
 * UNIQUE ON CONFLICT REPLACE, saving an item id again replaces its row. Reads return only rows
 * with a positive item id, newest timestamp first.
 */
package caldaren.vilo.im.tietiedatamodule.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import caldaren.vilo.im.tietiedatamodule.db.bean.TietieRecentItem;

import java.util.ArrayList;
import java.util.List;

import re.vilo.framework.database.SqlDataBase;
import re.vilo.framework.database.table.BaseTable;

public class RecentItemTable extends BaseTable<TietieRecentItem> {

    private static final String TB_NAME = "catch_recent_tietie_item_table";

    /**
     * Column order here fixes the bind indexes used in insertAll: 1 item_id, 2 timestamp, 3
     * text_reserve0.
     */
    private String insertSql = "INSERT OR REPLACE INTO catch_recent_tietie_item_table(item_id," +
            "timestamp,text_reserve0) values(?,?,?)";

    public RecentItemTable(SqlDataBase database) {
        super(TB_NAME, database);
    }

    @Override
    public String getCreateTableSql() {
        StringBuilder sbSql = new StringBuilder();
        // 创建表
        sbSql.append("CREATE ");
        sbSql.append("TABLE ");
        sbSql.append("IF ");
        sbSql.append("NOT ");
        sbSql.append("EXISTS ");
        sbSql.append(TB_NAME);
        sbSql.append(" (");

        sbSql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,"); //id
        // Re-saving item 5 with a newer timestamp drops its old row and inserts a new one with a
        // new _id, so each item appears once.
        sbSql.append("item_id INTEGER UNIQUE ON CONFLICT REPLACE,"); //贴贴 id
        sbSql.append("timestamp INTEGER,"); //贴贴 时间戳
        sbSql.append("text_reserve0 TEXT,");
        sbSql.append("num_reserve0 INT8,");
        sbSql.append("text_reserve1 TEXT,");
        sbSql.append("num_reserve1 INT8,");
        sbSql.append("text_reserve2 TEXT,");
        sbSql.append("num_reserve2 INT8,");
        sbSql.append("text_reserve3 TEXT,");
        sbSql.append("num_reserve3 INT8,");
        sbSql.append("text_reserve4 TEXT,");
        sbSql.append("num_reserve4 INT8,");
        sbSql.append("text_reserve5 TEXT,");
        sbSql.append("num_reserve5 INT8");
        sbSql.append("); ");

        String sql = sbSql.toString();
        return sql;
    }

    @Override
    public TietieRecentItem cursorToEntity(Cursor cursor) {
        TietieRecentItem item = new TietieRecentItem();
        item.setId(getColumnValue(cursor, "_id", Long.class));
        item.setItemId(getColumnValue(cursor, "item_id", Integer.class));
        item.setTimestamp(getColumnValue(cursor, "timestamp", Long.class));
        item.setItemUrl(getColumnValue(cursor, "text_reserve0", String.class));
        return item;
    }

    @Override
    public ContentValues toContentValues(TietieRecentItem item) {
        ContentValues values = new ContentValues();
        values.put("item_id", item.getItemId());
        values.put("timestamp", item.getTimestamp());
        values.put("text_reserve0", item.getItemUrl());
        return values;
    }

    @Override
    public long insert(TietieRecentItem recentItem) {
        // Null items and item ids of zero or below are rejected with -1 before any database work.
        if (recentItem == null || recentItem.getItemId() <= 0) {
            return -1;
        }
        List<TietieRecentItem> itemList = new ArrayList<>();
        itemList.add(recentItem);
        return insertAll(itemList);
    }

    @Override
    public long insertAll(final List<TietieRecentItem> entityList) {
        // Returns -1 for a null or empty list, 0 when an exception is caught, and otherwise the
        // list size, which does not count individual failed inserts.
        if (null != entityList && entityList.size() > 0) {
            SQLiteDatabase db = null;
            SQLiteStatement stat = null;
            int ret = -1;
            try {
                db = getDatabase();
                stat = db.compileStatement(insertSql);
                db.beginTransaction();
                for (TietieRecentItem item : entityList) {
                    stat.bindLong(1, item.getItemId());
                    stat.bindLong(2, item.getTimestamp());
                    // bindString rejects a null URL with IllegalArgumentException; the catch turns
                    // this into a return of 0, and the transaction ends without being marked
                    // successful.
                    stat.bindString(3, item.getItemUrl());
                    ret = (int) stat.executeInsert();
                }
                // Only the row id of the last insert is checked; if it is -1, the transaction
                // stays unmarked and endTransaction rolls back every row of the batch.
                if (ret >= 0) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            } finally {
                try {
                    if (null != db) {
                        // Runs on both paths, committing when setTransactionSuccessful was called
                        // and rolling back otherwise.
                        db.endTransaction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null != stat) {
                    stat.close();
                }
            }
            return entityList.size();
        }
        return -1;
    }

    public List<TietieRecentItem> getAllRecentItems() {
        List<TietieRecentItem> responseList = new ArrayList<>();
        String[] where = new String[1];
        where[0] = "0";
        // The "0" argument keeps only positive item ids, and sorting by timestamp DESC puts the
        // newest first.
        List<TietieRecentItem> result = query("item_id>?", where, "timestamp DESC");
        if (null != result && result.size() > 0) {
            responseList.addAll(result);
        }
        return responseList;
    }
}
