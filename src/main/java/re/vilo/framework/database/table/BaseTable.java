package re.vilo.framework.database.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import re.vilo.framework.database.SqlDataBase;
import re.vilo.framework.log.Logger2;

/**
 * One SQLite table of a {@link SqlDataBase}, with its rows read into and written from objects of
 * type T.
 * <p>
 * A table gives its CREATE statement, the row of an object and the object of a row. The app's tables
 * name these parts in several ways, and each name is an overridable step that falls through to the
 * next until one is overridden:
 * <ul>
 * <li>create SQL: getCreateSql, createTableSql, getCreateTableSql</li>
 * <li>object to row: toContentValues, getContentValues, entityToValues</li>
 * <li>row to object: cursorToEntity, fromCursor, parseCursor, readObject, entityFromCursor</li>
 * <li>insert of one object: insert, insertObject, insertEntity</li>
 * </ul>
 * Selections take their values as "?" parameters.
 */
public abstract class BaseTable<T>
{
    protected static final String TAG = "BaseTable";

    private final String tableName;
    private final SqlDataBase sqlDataBase;

    public BaseTable(String tableName, SqlDataBase sqlDataBase) {
        this.tableName = tableName;
        this.sqlDataBase = sqlDataBase;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * The writable database of the owning SqlDataBase, or null for a table without one.
     */
    public SQLiteDatabase getDatabase() {
        return sqlDataBase == null ? null : sqlDataBase.getWritableDatabase();
    }

    // ---- create SQL ----

    public String getCreateSql() {
        return createTableSql();
    }

    public String createTableSql() {
        return getCreateTableSql();
    }

    public String getCreateTableSql() {
        return null;
    }

    /**
     * True when the table exists in the database file.
     */
    public boolean isCreated() {
        SQLiteDatabase db = getDatabase();
        if (db == null || tableName == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?",
                    new String[]{tableName});
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (Exception e) {
            Logger2.logException(TAG, e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Called after the table's CREATE statement ran (or its database was copied from the assets).
     */
    public void onCreated(SqlDataBase db) {
        Logger2.debug(TAG, tableName + " created");
    }

    /**
     * Called on a database version change for a table that already exists; the table keeps its rows
     * unless a subclass changes them here.
     */
    public void onUpgrade(SqlDataBase db, int fromVersion, int toVersion) {
        Logger2.debug(TAG, tableName + " upgrade " + fromVersion + " -> " + toVersion);
    }

    // ---- object to row ----

    public ContentValues toContentValues(T entity) {
        return getContentValues(entity);
    }

    public ContentValues getContentValues(T entity) {
        return entityToValues(entity);
    }

    public ContentValues entityToValues(T entity) {
        throw new UnsupportedOperationException(getClass().getName() + " maps no object to a row");
    }

    // ---- row to object ----

    public T cursorToEntity(Cursor cursor) {
        return fromCursor(cursor);
    }

    public T fromCursor(Cursor cursor) {
        return parseCursor(cursor);
    }

    public T parseCursor(Cursor cursor) {
        return readObject(cursor);
    }

    public T readObject(Cursor cursor) {
        return entityFromCursor(cursor);
    }

    public T entityFromCursor(Cursor cursor) {
        throw new UnsupportedOperationException(getClass().getName() + " maps no row to an object");
    }

    /**
     * The value of a column of the cursor's current row. A missing column or a NULL value gives 0
     * (of the asked number type), false, or null for other types.
     */
    @SuppressWarnings("unchecked")
    public static <V> V getColumnValue(Cursor cursor, String column, Class<V> type) {
        int index = cursor.getColumnIndex(column);
        boolean empty = index < 0 || cursor.isNull(index);
        Object value;
        if (type == Integer.class) {
            value = empty ? 0 : cursor.getInt(index);
        } else if (type == Long.class) {
            value = empty ? 0L : cursor.getLong(index);
        } else if (type == Short.class) {
            value = empty ? (short) 0 : cursor.getShort(index);
        } else if (type == Float.class) {
            value = empty ? 0f : cursor.getFloat(index);
        } else if (type == Double.class) {
            value = empty ? 0d : cursor.getDouble(index);
        } else if (type == Boolean.class) {
            value = !empty && cursor.getInt(index) != 0;
        } else if (type == byte[].class) {
            value = empty ? null : cursor.getBlob(index);
        } else {
            value = empty ? null : cursor.getString(index);
        }
        return (V) value;
    }

    public static <V> V getValue(Cursor cursor, String column, Class<V> type) {
        return getColumnValue(cursor, column, type);
    }

    // ---- writing ----

    /**
     * @return the new row id, or -1 on failure
     */
    public long insert(T entity) {
        return insertObject(entity);
    }

    public long insertObject(T entity) {
        return insertEntity(entity);
    }

    public long insertEntity(T entity) {
        return insertRow(getDatabase(), entity);
    }

    private long insertRow(SQLiteDatabase db, T entity) {
        if (entity == null || db == null) {
            return -1;
        }
        try {
            return db.insert(tableName, null, toContentValues(entity));
        } catch (Exception e) {
            Logger2.logException(TAG, e);
            return -1;
        }
    }

    /**
     * Inserts all objects in one transaction, which is kept only if every insert succeeds.
     *
     * @return the number of objects, or -1 for a null or empty list or a failure
     */
    public long insertAll(List<T> entities) {
        SQLiteDatabase db = getDatabase();
        if (entities == null || entities.isEmpty() || db == null) {
            return -1;
        }
        db.beginTransaction();
        try {
            for (T entity : entities) {
                if (insertRow(db, entity) == -1) {
                    return -1;
                }
            }
            db.setTransactionSuccessful();
            return entities.size();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * @return the number of rows changed, or -1 on failure
     */
    public int update(T entity, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getDatabase();
        if (entity == null || db == null) {
            return -1;
        }
        try {
            return db.update(tableName, toContentValues(entity), whereClause, whereArgs);
        } catch (Exception e) {
            Logger2.logException(TAG, e);
            return -1;
        }
    }

    /**
     * A null where clause deletes every row.
     *
     * @return the number of rows deleted, or -1 on failure
     */
    public int delete(String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return -1;
        }
        try {
            return db.delete(tableName, whereClause, whereArgs);
        } catch (Exception e) {
            Logger2.logException(TAG, e);
            return -1;
        }
    }

    // ---- reading ----

    /**
     * Rows matching the selection (all rows for null), in the given order (none for null). Never
     * null: a failure gives an empty list.
     */
    public List<T> query(String selection, String[] selectionArgs, String orderBy) {
        return query(selection, selectionArgs, orderBy, null);
    }

    private List<T> query(String selection, String[] selectionArgs, String orderBy, String limit) {
        List<T> result = new ArrayList<T>();
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return result;
        }
        Cursor cursor = null;
        try {
            cursor = db.query(tableName, null, selection, selectionArgs, null, null, orderBy, limit);
            while (cursor.moveToNext()) {
                result.add(cursorToEntity(cursor));
            }
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public List<T> queryAll() {
        return query(null, null, null);
    }

    /**
     * The first matching row in the given order, or null when none matches.
     */
    public T queryFirst(String selection, String[] selectionArgs, String orderBy) {
        List<T> list = query(selection, selectionArgs, orderBy, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Number of rows matching the selection (all rows for null); 0 on failure.
     */
    public int count(String selection, String[] selectionArgs) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return 0;
        }
        try {
            return (int) DatabaseUtils.queryNumEntries(db, tableName, selection, selectionArgs);
        } catch (Exception e) {
            Logger2.logException(TAG, e);
            return 0;
        }
    }
}
