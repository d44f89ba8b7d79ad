/*
 * Keeps a SQLite table of directory paths, each with a last-modified value, and converts rows to
 * and from NoMediaDirBean objects. Single inserts go through insertBean, which wraps the bean in a
 * one-element list and passes it to insertAll. insertAll writes every row with one compiled INSERT
 * OR REPLACE statement inside a single transaction. Deletes split the path list into bounded
 * batches of IN-clause arguments, and getAll reads every row through the inherited query.
 */
package caldaren.vilo.im.mediascanmodule.db.nomedia;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import caldaren.vilo.im.mediascanmodule.db.bean.NoMediaDirBean;
import caldaren.vilo.im.util.CommonUtil;

import re.vilo.framework.database.SqlDataBase;
import re.vilo.framework.database.table.BaseTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NoMediaDirDao extends BaseTable {
    /**
     * The replace behaviour matches the UNIQUE ON CONFLICT REPLACE constraint on path, so
     * re-inserting a path overwrites its last_modify. Because SQLite replaces by deleting and
     * re-inserting, the row also gets a new _id.
     */
    private String insertSql = "INSERT OR REPLACE INTO catch_no_media_dir_table(path,last_modify) values(?,?)";

    @Override
    public long insertObject(Object data) {
        return insertBean((NoMediaDirBean) data);
    }

    @Override
    public ContentValues toContentValues(Object data) {
        return beanToValues((NoMediaDirBean) data);
    }

    @Override
    public Object readObject(Cursor cursor) {
        return readBean(cursor);
    }

    public NoMediaDirDao(SqlDataBase sqlDataBase) {
        super("catch_no_media_dir_table", sqlDataBase);
    }

    @Override
    public String createTableSql() {
        // The table holds at most one row per path; the text_reserve and num_reserve columns are
        // never read or written by this class.
        return "CREATE TABLE IF NOT EXISTS catch_no_media_dir_table (_id INTEGER PRIMARY KEY AUTOINCREMENT,path TEXT UNIQUE ON CONFLICT REPLACE,last_modify INT8,text_reserve0 TEXT,num_reserve0 INT8,text_reserve1 TEXT,num_reserve1 INT8,text_reserve2 TEXT,num_reserve2 INT8,text_reserve3 TEXT,num_reserve3 INT8,text_reserve4 TEXT,num_reserve4 INT8,text_reserve5 TEXT,num_reserve5 INT8); ";
    }

    //读取一个Bean
    public NoMediaDirBean readBean(Cursor cursor) {
        NoMediaDirBean data = new NoMediaDirBean();
        // Only _id, path and last_modify are copied into the bean.
        data.setId(getValue(cursor, "_id", Long.class));

        data.setPath(getValue(cursor, "path", String.class));
        data.setLastModify(getValue(cursor, "last_modify", Long.class));
        return data;
    }

    //ContentValues
    public ContentValues beanToValues(NoMediaDirBean data) {
        ContentValues values = new ContentValues();
        // _id is left out so the database assigns it on insert.
        values.put("path", data.getPath());
        values.put("last_modify", data.getLastModify());
        return values;
    }

    public long insertBean(NoMediaDirBean data) {
        long insertCount = -1;
        // A null bean, or a path that CommonUtil.isValid rejects, returns -1 without touching the
        // database.
        if (data != null && CommonUtil.isValid((Object) data.getPath())) {
            List<NoMediaDirBean> list = new LinkedList<NoMediaDirBean>();
            list.add(data);
            // The result is whatever insertAll reports: 1 on success, or 0 if the write threw.
            insertCount = insertAll(list);
        }
        return insertCount;
    }

    @Override
    public long insertAll(List fileUploads) {
        // Returns -1 for a null or empty list, 0 if any step throws, and otherwise the list size
        // rather than a count of rows actually written.
        if (fileUploads != null && fileUploads.size() > 0) {
            SQLiteDatabase database = null;
            SQLiteStatement stmt = null;
            try {
                database = getDatabase();
                stmt = database.compileStatement(insertSql);
                int id = -1;
                database.beginTransaction();
                // Every element must be a NoMediaDirBean, and the one compiled statement is
                // rebound for each row. A null path makes bindString throw, which reaches the
                // catch and returns 0.
                for (Object happen : fileUploads) {
                    NoMediaDirBean dbBean = (NoMediaDirBean) happen;
                    stmt.bindString(1, dbBean.getPath());
                    stmt.bindLong(2, dbBean.getLastModify());
                    id = (int) stmt.executeInsert();
                }
                // Only the last row's executeInsert result decides the commit: a non-negative row
                // id marks the transaction successful, otherwise endTransaction rolls back every
                // row in the batch.
                if (id >= 0) {
                    database.setTransactionSuccessful();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The finally block still runs after this return, closing the statement and ending
                // the transaction; because setTransactionSuccessful was not reached, the batch is
                // rolled back.
                return 0;
            } finally {
                if (stmt != null) {
                    stmt.close();
                }
                if (database != null) {
                    try {
                        // Guarded separately because endTransaction throws if the failure happened
                        // before beginTransaction, and that second error must not escape the
                        // method.
                        database.endTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return fileUploads.size();
        }

        return -1;
    }

    /**
     * Returns -1 when CommonUtil.isValid rejects the list, otherwise the input size however many
     * rows matched.
     */
    public int deleteByPaths(List<String> paths) {
        if (!CommonUtil.isValid((Object) paths)) {
            return -1;
        }

        List<String> newPaths = new ArrayList<String>();
        for (int i = 0; i < paths.size(); i++) {
            // Concatenating with "" turns a null element into the string "null" instead of binding
            // null.
            newPaths.add("" + paths.get(i));
            // delete in batches so the number of bound arguments stays small
            if (newPaths.size() > 50 || i == paths.size() - 1) {
                if (CommonUtil.isValid((Object) newPaths)) {
                    // One ? is built per element, so 3 paths give path in (?,?,?). A batch is
                    // flushed once it passes 50 entries, so 120 paths are deleted as batches of
                    // 51, 51 and 18.
                    delete("path"
                                    + " in ("
                                    + TextUtils.join(",", Collections.nCopies(newPaths
                                    .size(), "?")) + ")",
                            newPaths.toArray(new String[0]));
                    newPaths.clear();
                }
            }
        }
        return paths.size();

    }


    public List<NoMediaDirBean> getAll() {
        List<NoMediaDirBean> list = new LinkedList<NoMediaDirBean>();
        // _id >= 0 matches every AUTOINCREMENT row, so this selects the whole table.
        String selection = "_id>=?";
        String[] selectionArgs = new String[]{"0"};
        List<NoMediaDirBean> result = query(selection, selectionArgs, null);
        // Results are copied into a fresh list, so callers get an empty list, never null, when
        // nothing matches.
        if (result != null && result.size() > 0) {
            list.addAll(result);
        }
        return list;
    }

}
