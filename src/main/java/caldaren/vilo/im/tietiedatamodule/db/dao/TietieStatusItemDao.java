/*
 * Persists item status records in the catch_tietie_status_item_table SQLite table, keeping one row
 * per item_id, and reads them back. toContentValues and fromCursor map a TietieItemStatus to and
 * from the item_id, group_id and item_content columns. insert and insertEntity send single records
 * through insertAll, which writes a whole list in one transaction with a reused compiled
 * statement. The unique item_id column together with INSERT OR REPLACE means writing an existing
 * item_id overwrites that row instead of adding a second one.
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

public class TietieStatusItemDao  extends BaseTable{
    protected final String logTag = "CatchTieTieStatusItemTable";

    public TietieStatusItemDao(SqlDataBase db) {
        super("catch_tietie_status_item_table", db);
    }

    @Override
    public String getCreateTableSql() {
        // Because item_id is UNIQUE ON CONFLICT REPLACE, a clashing insert deletes the old row and
        // inserts a fresh one, so the AUTOINCREMENT _id is reassigned rather than kept.
        return "CREATE TABLE IF NOT EXISTS catch_tietie_status_item_table (_id INTEGER PRIMARY KEY AUTOINCREMENT,item_id INTEGER UNIQUE ON CONFLICT REPLACE,group_id INTEGER,item_content TEXT,text_reserve0 TEXT,num_reserve0 INT8,text_reserve1 TEXT,num_reserve1 INT8,text_reserve2 TEXT,num_reserve2 INT8,text_reserve3 TEXT,num_reserve3 INT8,text_reserve4 TEXT,num_reserve4 INT8,text_reserve5 TEXT,num_reserve5 INT8); ";
    }


    /**
     * Builds a status from the cursor's current row, so the caller must position the cursor first;
     * item_content goes through setItemContenForDB, the counterpart of the getter that
     * toContentValues and insertAll read.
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
     * _id is left out so that SQLite assigns it; only the three data columns are mapped.
     */
    public ContentValues toContentValues(TietieItemStatus oo) {
        ContentValues values = new ContentValues();
        values.put("item_id", oo.getItemId());
        values.put("group_id", oo.getGroupID());
        values.put("item_content", oo.getItemContenForDB());
        return values;
    }

    /**
     * Null items and non-positive item ids return -1 before the database is touched, so rows saved
     * this way always match loadAll's item_id>0 filter; anything else is wrapped in a one-element
     * list for insertAll.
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
        // ClassCastException here.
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
     * The column order here fixes bind indexes 1 to 3 in insertAll; the statement is compiled once
     * per call and rebound for each element.
     */
    private String insertSql = "INSERT OR REPLACE INTO catch_tietie_status_item_table(item_id,group_id,item_content) values(?,?,?)";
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
            // One transaction around the loop lets the whole batch commit or roll back together
            // instead of committing row by row.
            dbBase.beginTransaction();
            for (Object itemStatus : list) {
                TietieItemStatus status=(TietieItemStatus)itemStatus;
                stateRepl.bindLong(1, status.getItemId());
                stateRepl.bindLong(2, status.getGroupID());
                // bindString rejects null, so an item with null content throws here, lands in the
                // catch and leaves every row bound so far uncommitted.
                stateRepl.bindString(3, status.getItemContenForDB());
                result=(int) stateRepl.executeInsert();
            }
            // result holds the row id from the final executeInsert; when that is -1 the
            // transaction is not marked successful and endTransaction rolls the batch back.
            if(result>=0){
                dbBase.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Logger2.error(logTag, Logger2.formatStackTrace(e));
            return 0;
        }finally {
            try {
                if (stateRepl != null) {
                    stateRepl.close();
                }
                // endTransaction runs on every path, even after the catch's return, and commits
                // only if setTransactionSuccessful was reached.
                if (dbBase != null) {
                    dbBase.endTransaction();
                }
            } catch (Exception e) {
                Logger2.error(logTag, Logger2.formatStackTrace(e));
            }
        }
        return list.size();
    }


    /**
     * 获取所有的tie tie item状态
     */
    public List<TietieItemStatus> loadAll() {
        List<TietieItemStatus> list=new ArrayList<>();
        // The "0" bound as text is compared numerically because item_id has INTEGER affinity;
        // copying into a fresh list gives callers a non-null list even when query returns null.
        List<TietieItemStatus> infos=query("item_id>?",new String[]{"0"},null);
        if(infos!=null&&infos.size()>0){
            list.addAll(infos);
        }
        return list;
    }
    public List<TietieItemStatus> loadByGroup(int group_id){
       // The query result is returned as it is, without loadAll's null guard or copy.
       return query("group_id=?", new String[]{group_id+""},null);
    }

}
