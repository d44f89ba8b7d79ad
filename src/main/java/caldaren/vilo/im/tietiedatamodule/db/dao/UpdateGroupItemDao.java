/*
 * Stores group records in catch_update_group_item_table, keeping one row per group_id, and loads
 * them all back. toContentValues and fromCursor map a TietieGroup to the group_id, group_version
 * and group_conten columns. insert and insertEntity route single groups into insertAll, which
 * writes a list inside one transaction through a reused compiled INSERT OR REPLACE statement.
 * Because group_id is unique with REPLACE on conflict, saving a group whose id already exists
 * replaces the stored row and gives it a new _id.
 */
package caldaren.vilo.im.tietiedatamodule.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;

import re.vilo.framework.database.SqlDataBase;
import re.vilo.framework.database.table.BaseTable;

import java.util.ArrayList;
import java.util.List;

public class UpdateGroupItemDao extends BaseTable{

    public UpdateGroupItemDao(SqlDataBase db) {
        super("catch_update_group_item_table", db);
    }

    @Override
    public String getCreateTableSql() {
        // group_version is declared TEXT, so versions are stored as strings and converted when
        // read; the content column is spelled group_conten, and the SQL in this class must use
        // that exact name.
        return "CREATE TABLE IF NOT EXISTS catch_update_group_item_table (_id INTEGER PRIMARY KEY AUTOINCREMENT,group_id INTEGER UNIQUE ON CONFLICT REPLACE,group_version TEXT,group_conten TEXT,text_reserve0 TEXT,num_reserve0 INT8,text_reserve1 TEXT,num_reserve1 INT8,text_reserve2 TEXT,num_reserve2 INT8,text_reserve3 TEXT,num_reserve3 INT8,text_reserve4 TEXT,num_reserve4 INT8,text_reserve5 TEXT,num_reserve5 INT8); ";
    }


    /**
     * Reads group_version with Integer.class from the TEXT column that insertAll fills, leaving
     * the conversion to getColumnValue.
     */
    public TietieGroup fromCursor(Cursor cursor) {
        TietieGroup itemStatus=new TietieGroup();
        itemStatus.setId(getColumnValue(cursor, "_id", Long.class));
        itemStatus.setGroup_version(getColumnValue(cursor, "group_version", Integer.class));
        itemStatus.setGroup_id(getColumnValue(cursor, "group_id", Integer.class));
        itemStatus.setItemGroupContent(getColumnValue(cursor, "group_conten", String.class));
        return itemStatus;
    }

    public ContentValues toContentValues(TietieGroup oo) {
        ContentValues values = new ContentValues();
        values.put("group_version", oo.getGroup_version());
        values.put("group_id", oo.getGroup_id());
        values.put("group_conten", oo.getItemGroupContentForDB());
        return values;
    }

    /**
     * Null groups and non-positive group ids return -1 without a database call; any other group
     * goes to insertAll as a one-element list.
     */
    public long insert(TietieGroup item){
        if(item==null||item.getGroup_id()<=0){
            return -1;
        }
        List<TietieGroup> groups = new ArrayList<>();
        groups.add(item);
        return insertAll(groups);
    }
    @Override
    public long insertEntity(Object oo) {
        // The cast is unchecked, so any object other than a TietieGroup throws ClassCastException.
        return insert((TietieGroup)oo);
    }

    @Override
    public ContentValues entityToValues(Object oo) {
        return toContentValues((TietieGroup)oo);
    }

    @Override
    public Object entityFromCursor(Cursor cursor) {
        return fromCursor(cursor);
    }

    /**
     * The column order sets the bind indexes used in insertAll: 1 is group_id, 2 is the version
     * text and 3 is the content.
     */
    private String insertSql = "INSERT OR REPLACE INTO catch_update_group_item_table(group_id,group_version,group_conten) values(?,?,?)";
    @Override
    public long insertAll(List list) {
        long ret = -1;
        if(list==null||list.size()<=0){
            return ret;
        }

        int result=-1;
        SQLiteDatabase dbBase = null;
        SQLiteStatement stateRepl = null;
        try {
            dbBase = getDatabase();
            stateRepl = dbBase.compileStatement(insertSql);
            // A single transaction spans every row, so the batch is committed or rolled back as a
            // whole.
            dbBase.beginTransaction();
            for (Object item : list) {
                TietieGroup group=(TietieGroup)item;
                stateRepl.bindLong(1, group.getGroup_id());
                // String.valueOf turns the version into text to match the TEXT column, so version
                // 3 is stored as "3".
                stateRepl.bindString(2, String.valueOf(group.getGroup_version()));
                // bindString rejects null, so a group with null content throws, which ends in the
                // catch and leaves the batch uncommitted.
                stateRepl.bindString(3, group.getItemGroupContentForDB());
                result=(int) stateRepl.executeInsert();
            }
            // result is the row id of the last executeInsert; when it is -1 the transaction stays
            // unmarked and endTransaction rolls it back.
            if(result>=0){
                dbBase.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }finally {
            try {
                // This finally block runs even after the catch's return, so the transaction is
                // always ended, and it commits only when setTransactionSuccessful ran.
                if (dbBase != null) {
                    dbBase.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (stateRepl != null) {
                stateRepl.close();
            }
        }
        return list.size();
    }


    /**
     * 获取所有的分组
     */
    public List<TietieGroup> loadAll() {
        List<TietieGroup> list=new ArrayList<>();
        // queryAll applies no filter, so every stored group is returned; the copy makes the result
        // a non-null list even when queryAll yields null.
        List<TietieGroup> groups=queryAll();
        if(groups!=null&&groups.size()>0){
            list.addAll(groups);
        }
        return list;
    }
}
