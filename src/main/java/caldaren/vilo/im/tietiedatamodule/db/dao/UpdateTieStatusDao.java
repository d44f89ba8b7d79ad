/*
 * Keeps tie item status records in catch_update_tietie_status_table, keyed uniquely by item_id,
 * and reads them back. fromCursor and toContentValues map a TietieItemStatus to the item_id,
 * group_id and item_content columns. insert and insertEntity pass single records to insertAll,
 * which binds each list element to one compiled INSERT OR REPLACE statement within a single
 * transaction. Writing an item_id that is already stored replaces the old row, and loadAll returns
 * every row whose item_id is above zero.
 */
package caldaren.vilo.im.tietiedatamodule.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import caldaren.vilo.im.tietiedatamodule.db.bean.TietieItemStatus;

import re.vilo.framework.database.SqlDataBase;
import re.vilo.framework.database.table.BaseTable;
import re.vilo.framework.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class UpdateTieStatusDao extends BaseTable {
    protected final String logTag = "CatchUpdateTieTieStatusTable";

    public UpdateTieStatusDao(SqlDataBase db) {
        super("catch_update_tietie_status_table", db);
    }


    @Override
    public String getCreateTableSql() {
        // Because item_id is UNIQUE ON CONFLICT REPLACE, a conflicting insert removes the old row
        // and inserts anew, so _id does not survive a replacement.
        return "CREATE TABLE IF NOT EXISTS catch_update_tietie_status_table (_id INTEGER PRIMARY KEY AUTOINCREMENT,item_id INTEGER UNIQUE ON CONFLICT REPLACE,group_id INTEGER,item_content TEXT,text_reserve0 TEXT,num_reserve0 INT8,text_reserve1 TEXT,num_reserve1 INT8,text_reserve2 TEXT,num_reserve2 INT8,text_reserve3 TEXT,num_reserve3 INT8,text_reserve4 TEXT,num_reserve4 INT8,text_reserve5 TEXT,num_reserve5 INT8); ";
    }

    /**
     * Reads the cursor's current row, so the caller positions the cursor; content passes through
     * setItemContenForDB, mirroring the getItemContenForDB value written by insertAll.
     */
    public TietieItemStatus fromCursor(Cursor cursor) {
        TietieItemStatus itemStatus=new TietieItemStatus();
        itemStatus.setId(getColumnValue(cursor, "_id", Long.class));
        itemStatus.setItemId(getColumnValue(cursor, "item_id", Integer.class));
        itemStatus.setGroupID(getColumnValue(cursor, "group_id", Integer.class));
        itemStatus.setItemContenForDB(getColumnValue(cursor, "item_content", String.class));
        return itemStatus;
    }

    /**
     * Only the three data columns are mapped; _id is assigned by SQLite.
     */
    public ContentValues toContentValues(TietieItemStatus oo) {
        ContentValues values = new ContentValues();
        values.put("item_id", oo.getItemId());
        values.put("group_id", oo.getGroupID());
        values.put("item_content", oo.getItemContenForDB());
        return values;
    }

    /**
     * Returns -1 for a null status or an item id of zero or less before any database work;
     * otherwise insertAll stores the status as a one-element list.
     */
    public long insert(TietieItemStatus item){
        if(item==null||item.getItemId()<=0){
            return -1;
        }
        List<TietieItemStatus> list = new ArrayList<>();
        list.add(item);
        return insertAll(list);
    }

    @Override
    public long insertEntity(Object oo) {
        // The cast is unchecked, so any object other than a TietieItemStatus throws
        // ClassCastException.
        return insert((TietieItemStatus)oo);
    }

    @Override
    public ContentValues entityToValues(Object oo) {
        return toContentValues((TietieItemStatus)oo);
    }

    @Override
    public Object entityFromCursor(Cursor cursor) {
        return fromCursor(cursor);
    }

    /**
     * The column order fixes bind indexes 1 to 3 in insertAll: item id, group id, content.
     */
    private String insertSql = "INSERT OR REPLACE INTO catch_update_tietie_status_table(item_id,group_id,item_content) values(?,?,?)";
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
            // One transaction covers the whole loop, so the rows commit or roll back together.
            dbBase.beginTransaction();
            for (Object itemStatus : list) {
                TietieItemStatus status=(TietieItemStatus)itemStatus;
                stateRepl.bindLong(1, status.getItemId());
                stateRepl.bindLong(2, status.getGroupID());
                // bindString rejects null, so a status with null content throws, is logged through
                // the catch, and leaves the batch uncommitted.
                stateRepl.bindString(3, status.getItemContenForDB());
                result=(int) stateRepl.executeInsert();
            }
            // result is the row id of the last executeInsert; when it is -1 the transaction is not
            // marked and endTransaction rolls it back.
            if(result>=0){
                dbBase.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Logger2.error(logTag, Logger2.formatStackTrace(e));
            return 0;
        }finally {
            try {
                // The finally block runs even after the catch's return, so the transaction is
                // always ended and commits only when marked successful.
                if (dbBase != null) {
                    dbBase.endTransaction();
                }
            } catch (Exception e) {
                Logger2.error(logTag, Logger2.formatStackTrace(e));
            }
            if (stateRepl != null) {
                stateRepl.close();
            }
        }
        return list.size();
    }


    /**
     * 获取所有的tie tie item状态
     */
    public List<TietieItemStatus> loadAll() {
        List<TietieItemStatus> list=new ArrayList<>();
        // The "0" is compared numerically because of item_id's INTEGER affinity; copying gives
        // callers a non-null list even when query returns null.
        List<TietieItemStatus> infos=query("item_id>?",new String[]{"0"},null);
        if(infos!=null&&infos.size()>0){
            list.addAll(infos);
        }
        return list;
    }
}
