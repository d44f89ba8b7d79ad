/*
 * Maps TietieGroup objects to a SQLite table keyed by a unique group_id, holding a version and a
 * content string; the reserve columns are neither read nor written here. insertAll writes a batch
 * through one compiled INSERT OR REPLACE statement in a transaction, and insert is a checked
 * single-group wrapper over it. Re-saving a group id replaces its row. getAllGroups returns every
 * row.
 */
package caldaren.vilo.im.tietiedatamodule.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;

import java.util.ArrayList;
import java.util.List;

import re.vilo.framework.database.SqlDataBase;
import re.vilo.framework.database.table.BaseTable;

public class TietieGroupTable extends BaseTable<TietieGroup> {

    private static final String TB_NAME = "catch_group_item_table";

    /**
     * Bind order in insertAll is 1 group_id, 2 group_version, 3 group_conten, and the column is
     * spelled group_conten both in the schema and here.
     */
    private String insertSql = "INSERT OR REPLACE INTO catch_group_item_table(group_id,"
            + "group_version,group_conten) values(?,?,?)";

    public TietieGroupTable(SqlDataBase database) {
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
        sbSql.append("group_id INTEGER UNIQUE ON CONFLICT REPLACE,"); //贴贴 组id
        // Declared TEXT, while insertAll binds the version as a string and cursorToEntity reads it
        // with Integer.class.
        sbSql.append("group_version TEXT,"); //贴贴 组更新版本号
        sbSql.append("group_conten TEXT,");//贴贴 内容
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
    public TietieGroup cursorToEntity(Cursor cursor) {
        TietieGroup backgroundImg = new TietieGroup();
        backgroundImg.setId(getColumnValue(cursor, "_id", Long.class));
        backgroundImg.setGroup_version(getColumnValue(cursor, "group_version", Integer.class));
        backgroundImg.setGroup_id(getColumnValue(cursor, "group_id", Integer.class));
        backgroundImg.setItemGroupContent(getColumnValue(cursor, "group_conten", String.class));
        return backgroundImg;
    }

    @Override
    public ContentValues toContentValues(TietieGroup itemGroup) {
        ContentValues values = new ContentValues();
        values.put("group_version", itemGroup.getGroup_version());
        values.put("group_id", itemGroup.getGroup_id());
        // The version is put as getGroup_version returns it, whereas insertAll converts it to a
        // string; the content comes from getItemGroupContentForDB in both paths.
        values.put("group_conten", itemGroup.getItemGroupContentForDB());
        return values;
    }

    @Override
    public long insert(TietieGroup imgGroup) {
        // Null groups and group ids of zero or below return -1 without touching the database.
        if (imgGroup == null || imgGroup.getGroup_id() <= 0) {
            return -1;
        }
        List<TietieGroup> imgGroupList = new ArrayList<TietieGroup>();
        imgGroupList.add(imgGroup);
        return insertAll(imgGroupList);
    }

    @Override
    public long insertAll(final List<TietieGroup> entityList) {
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
                for (TietieGroup item : entityList) {
                    stat.bindLong(1, item.getGroup_id());
                    // String.valueOf turns version 4 into "4" to fit the TEXT column.
                    stat.bindString(2, String.valueOf(item.getGroup_version()));
                    // A null content string makes bindString throw, so the batch ends in the catch
                    // with a return of 0 and is rolled back.
                    stat.bindString(3, item.getItemGroupContentForDB());
                    ret = (int) stat.executeInsert();
                }
                // Only the row id of the last insert is checked before the batch is marked for
                // commit.
                if (ret >= 0) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            } finally {
                try {
                    if (null != db) {
                        // Commits if the transaction was marked successful and rolls back
                        // otherwise; this also runs on the exception path.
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

    public List<TietieGroup> getAllGroups() {
        List<TietieGroup> responseList = new ArrayList<>();
        // Unlike the item and recent tables, no positive-id filter is applied here; a null or
        // empty result still yields a new empty list.
        List<TietieGroup> result = queryAll();
        if (null != result && result.size() > 0) {
            responseList.addAll(result);
        }
        return responseList;
    }
}
