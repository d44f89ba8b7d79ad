/*
 * Caches tie items in catch_update_tie_item_table, keeping one row per item_id, with version,
 * type, content, group and url columns. fromCursor and toContentValues convert between a
 * TieTieItem2 and a row. insert and insertEntity hand single items to insertAll, which binds each
 * item of a list to one compiled INSERT OR REPLACE statement inside a single transaction. The
 * unique item_id with REPLACE on conflict makes a second write for the same item_id replace the
 * earlier row.
 */
package caldaren.vilo.im.tietiedatamodule.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import re.vilo.framework.database.SqlDataBase;
import re.vilo.framework.database.table.BaseTable;

import java.util.ArrayList;
import java.util.List;

public class UpdateTieItemDao extends BaseTable{


    public UpdateTieItemDao(SqlDataBase db) {
        super("catch_update_tie_item_table", db);
    }

    @Override
    public String getCreateTableSql() {
        // A clash on item_id deletes the existing row before inserting, so _id changes on every
        // replacement.
        return "CREATE TABLE IF NOT EXISTS catch_update_tie_item_table (_id INTEGER PRIMARY KEY AUTOINCREMENT,item_id INTEGER UNIQUE ON CONFLICT REPLACE,version INTEGER,item_type INTEGER,item_content TEXT,group_id INTEGER,item_url TEXT,text_reserve0 TEXT,num_reserve0 INT8,text_reserve1 TEXT,num_reserve1 INT8,text_reserve2 TEXT,num_reserve2 INT8,text_reserve3 TEXT,num_reserve3 INT8,text_reserve4 TEXT,num_reserve4 INT8,text_reserve5 TEXT,num_reserve5 INT8); ";
    }

    /**
     * Fills an item from the cursor's current row, which the caller must already have positioned;
     * version is read as Long and item_type as Integer.
     */
    public TieTieItem2 fromCursor(Cursor cursor) {
        TieTieItem2 item=new TieTieItem2();
        item.setId(getColumnValue(cursor, "_id", Long.class));
        item.setItem_id(getColumnValue(cursor, "item_id", Integer.class));
        item.setItem_version(getColumnValue(cursor, "version", Long.class));
        Integer type=getColumnValue(cursor, "item_type", Integer.class);
        item.setItemType(type);
        item.setItemConten(getColumnValue(cursor, "item_content", String.class));
        item.setGroupID(getColumnValue(cursor, "group_id", Integer.class));
        item.setItem_url(getColumnValue(cursor,"item_url",String.class));
        return item;
    }

    /**
     * Six data columns are mapped and _id is left for SQLite to assign.
     */
    public ContentValues toContentValues(TieTieItem2 oo) {
        ContentValues values = new ContentValues();
        values.put("item_id", oo.getItem_id());
        values.put("version", oo.getItem_version());
        values.put("item_type", oo.getItemType());
        values.put("item_content", oo.getItemContenForDB());
        values.put("group_id", oo.getGroupID());
        values.put("item_url",oo.getItem_url());
        return values;
    }

    /**
     * Returns -1 for null items or item ids of zero or less without a database call; otherwise
     * insertAll stores the item as a one-element list.
     */
    public long insert(TieTieItem2 item){
        if(item==null||item.getItem_id()<=0){
            return -1;
        }
        List<TieTieItem2> list = new ArrayList<>();
        list.add(item);
        return insertAll(list);
    }

    @Override
    public long insertEntity(Object oo) {
        // The cast is unchecked, so any object other than a TieTieItem2 throws ClassCastException.
        return insert((TieTieItem2)oo);
    }

    @Override
    public ContentValues entityToValues(Object oo) {
        return toContentValues((TieTieItem2)oo);
    }

    @Override
    public Object entityFromCursor(Cursor cursor) {
        return fromCursor(cursor);
    }

    /**
     * The placeholder order fixes bind indexes 1 to 6 in insertAll: id, version, type, content,
     * group, url.
     */
    private String insertSql = "INSERT OR REPLACE INTO catch_update_tie_item_table(item_id,version,item_type,item_content,group_id,item_url) values(?,?,?,?,?,?)";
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
            // All rows are written in one transaction, so they commit or roll back together.
            dbBase.beginTransaction();
            for (Object item : list) {
                TieTieItem2 filterItem=(TieTieItem2)item;
                stateRepl.bindLong(1, filterItem.getItem_id());
                stateRepl.bindLong(2, filterItem.getItem_version());
                stateRepl.bindLong(3, filterItem.getItemType());
                // bindString rejects null, so a null content here or a null url two lines down
                // throws and the batch is left uncommitted.
                stateRepl.bindString(4, filterItem.getItemContenForDB());
                stateRepl.bindLong(5, filterItem.getGroupID());
                stateRepl.bindString(6, filterItem.getItem_url());
                result=(int) stateRepl.executeInsert();
            }
            // result is the row id of the final insert; -1 leaves the transaction unmarked, so
            // endTransaction rolls it back.
            if(result>=0){
                dbBase.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }finally {
            // Closing the statement releases it without ending the transaction, which is still
            // ended in the guarded block below on every path, including after the catch returns.
            if (stateRepl != null) {
                stateRepl.close();
            }
            try {
                if (dbBase != null) {
                    dbBase.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list.size();
    }


    /**
     * 获取所有的tie tie item
     */
    public List<TieTieItem2> loadAll() {
        List<TieTieItem2> list=new ArrayList<>();
        // The "0" is compared numerically because item_id has INTEGER affinity; the copy gives a
        // non-null list even when query returns null.
        List<TieTieItem2> infos=query("item_id>?",new String[]{"0"},null);
        if(infos!=null&&infos.size()>0){
            list.addAll(infos);
        }
        return list;
    }
}
