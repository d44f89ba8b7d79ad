/*
 * Maps TieTieItem2 objects to a SQLite table keyed by a unique item_id that stores version, type,
 * text content, group id and URL; the reserve columns are neither read nor written here. insertAll
 * writes a whole batch through one compiled INSERT OR REPLACE statement inside a transaction, and
 * insert is a checked single-item wrapper over it. Because item_id is UNIQUE ON CONFLICT REPLACE,
 * saving an item id again replaces the previous row, so each item keeps only its last saved
 * version. Queries select by item_id, by group_id, or all positive item ids.
 */
package caldaren.vilo.im.tietiedatamodule.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import java.util.ArrayList;
import java.util.List;

import re.vilo.framework.database.SqlDataBase;
import re.vilo.framework.database.table.BaseTable;

public class TieTieItemTable extends BaseTable<TieTieItem2> {

    private static final String TB_NAME = "catch_tietie_item_table";

    /**
     * Bind indexes in insertAll follow this column order: item_id, version, item_type,
     * item_content, group_id, item_url.
     */
    private String insertSql = "INSERT OR REPLACE INTO catch_tietie_item_table(item_id," +
            "version,item_type,item_content,group_id,item_url) values(?,?,?,?,?,?)";

    public TieTieItemTable(SqlDataBase database) {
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
        // Saving item 12 at version 3 after version 2 replaces the version 2 row rather than
        // adding a second one.
        sbSql.append("item_id INTEGER UNIQUE ON CONFLICT REPLACE,"); //贴贴 id
        sbSql.append("version INTEGER,"); //贴贴 更新版本号
        sbSql.append("item_type INTEGER,"); //贴贴 类型
        sbSql.append("item_content TEXT,"); //贴贴 文本内容
        sbSql.append("group_id INTEGER,");  //贴贴 所属的组id
        sbSql.append("item_url TEXT,");  //贴贴 url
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
    public TieTieItem2 cursorToEntity(Cursor cursor) {
        TieTieItem2 item = new TieTieItem2();
        item.setId(getColumnValue(cursor, "_id", Long.class));
        item.setItem_id(getColumnValue(cursor, "item_id", Integer.class));
        item.setItem_version(getColumnValue(cursor, "version", Long.class));
        item.setItemType(getColumnValue(cursor, "item_type", Integer.class));
        // Content is read back with setItemConten but written from getItemContenForDB, so those
        // two methods together define the stored form.
        item.setItemConten(getColumnValue(cursor, "item_content", String.class));
        item.setGroupID(getColumnValue(cursor, "group_id", Integer.class));
        item.setItem_url(getColumnValue(cursor, "item_url", String.class));
        return item;
    }

    @Override
    public ContentValues toContentValues(TieTieItem2 item) {
        ContentValues values = new ContentValues();
        values.put("item_id", item.getItem_id());
        values.put("version", item.getItem_version());
        values.put("item_type", item.getItemType());
        values.put("item_content", item.getItemContenForDB());
        values.put("group_id", item.getGroupID());
        values.put("item_url", item.getItem_url());
        return values;
    }

    @Override
    public long insert(TieTieItem2 item) {
        // Rejects null items and item ids of zero or below with -1; insertAll itself does not
        // check ids.
        if (item == null || item.getItem_id() <= 0) {
            return -1;
        }
        List<TieTieItem2> itemList = new ArrayList<>();
        itemList.add(item);
        return insertAll(itemList);
    }

    @Override
    public long insertAll(final List<TieTieItem2> entityList) {
        // Returns -1 for a null or empty list, 0 when an exception is caught, and otherwise the
        // list size.
        if (null != entityList && entityList.size() > 0) {
            SQLiteDatabase db = null;
            int ret = -1;
            SQLiteStatement stat = null;
            try {
                db = getDatabase();
                stat = db.compileStatement(insertSql);
                db.beginTransaction();
                for (TieTieItem2 item : entityList) {
                    stat.bindLong(1, item.getItem_id());
                    stat.bindLong(2, item.getItem_version());
                    stat.bindLong(3, item.getItemType());
                    // bindString throws on a null value, so a null content or URL sends the batch
                    // into the catch, which returns 0 and leaves endTransaction to roll back.
                    stat.bindString(4, item.getItemContenForDB());
                    stat.bindLong(5, item.getGroupID());
                    stat.bindString(6, item.getItem_url());
                    ret = (int) stat.executeInsert();
                }
                // Only the row id of the last insert decides whether endTransaction commits the
                // whole batch.
                if (ret >= 0) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            } finally {
                try {
                    if (null != db) {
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

    public List<TieTieItem2> getItemVersions(int itemId) {
        // Ordered by version; with item_id unique, the list holds at most one row.
        return query("item_id=?", new String[]{itemId + ""}, "version");
    }

    public List<TieTieItem2> getAllItems() {
        List<TieTieItem2> responseList = new ArrayList<>();
        String[] where = new String[1];
        where[0] = "0";
        // item_id>0 excludes non-positive ids and no ordering is requested; the result is copied
        // into a new list, so callers never get null.
        List<TieTieItem2> result = query("item_id>?", where, null);
        if (null != result && result.size() > 0) {
            responseList.addAll(result);
        }
        return responseList;
    }

    public List<TieTieItem2> getItemsByGroupId(int id) {
        String[] where = new String[1];
        where[0] = id + "";
        // Unlike getAllItems, returns the query result as it comes, without the empty-list
        // fallback.
        return query("group_id=?", where, null);
    }
}
