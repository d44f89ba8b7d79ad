/*
 * Process-wide registry of SqlDataBase instances keyed by database name, with lookups of
 * registered tables by class. registerDB closes and removes any database of the same name before
 * storing the new one, and closeDB and closeAll close databases as they leave the map. Table
 * lookups go through SqlDataBase.getRegisteredTable, so they return null while that database is
 * copying its asset file.
 */
package re.vilo.framework.database;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import re.vilo.framework.database.table.BaseTable;
import re.vilo.framework.log.Logger2;

public class DataBaseManager
{
    /**
     * Created lazily on the first getInstance call.
     */
    private static DataBaseManager instance = null;
    private static String TAG = "DataBaseManager";
    /**
     * Keyed by getDatabaseName(). HashMap iteration order, used by findTableInAnyDB and closeAll,
     * is unspecified.
     */
    private Map<String, SqlDataBase> databases = new HashMap<String, SqlDataBase>();

    private DataBaseManager() {
    }

    public static DataBaseManager getInstance() {
        if (instance == null) {
            instance = new DataBaseManager();
        }
        return instance;
    }

    public void initDB(Context c) {
        // The SqlDataBase constructor already runs initTables and the asset copy check before this
        // registration.
        registerDB(new ViewShowListener(c));
        Logger2.debug(TAG, "initDB() over");
    }

    public void registerDB(SqlDataBase db) {
        if (db != null) {
            // Closing by name first means a database registered under an existing name closes the
            // old helper, even when it is the same instance, before storing the new one.
            unregisterDB(db);
            databases.put(db.getDatabaseName(), db);
            Logger2.debug(TAG, "registerDB() getDatabaseName() is " + db.getDatabaseName());
        }
    }

    public void unregisterDB(SqlDataBase db) {
        if (db != null) {
            closeDB(db.getDatabaseName());
        }
    }

    public void closeDB(String dbName) {
        SqlDataBase db = getDB(dbName);
        // Unknown, null or empty names do nothing: nothing is closed and the map is unchanged.
        if (db != null) {
            db.close();
            databases.remove(dbName);
        }
    }

    public void closeAll() {
        for (Map.Entry<String, SqlDataBase> sqldb : databases.entrySet()) {
            // Each close is guarded, so one failure does not stop the rest. The map is cleared
            // afterwards either way.
            try {
                if (sqldb.getValue() != null)
                    sqldb.getValue().close();
            } catch (Exception ex) {
            }
        }
        databases.clear();
    }

    public SqlDataBase getDB(String dbName) {
        // Null or empty names give null without a map lookup.
        if (TextUtils.isEmpty(dbName)) {
            return null;
        }
        return databases.get(dbName);
    }

    /**
     * Returns the first hit in map iteration order. If no database holds the class, table keeps
     * the null from the last miss, so the method returns null. With no databases registered it
     * also returns null.
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseTable<?>> T findTableInAnyDB(Class<T> clazz) {
        SqlDataBase db = null;
        BaseTable<?> table = null;
        Iterator<Map.Entry<String, SqlDataBase>> dbList = databases.entrySet().iterator();
        while (dbList.hasNext()) {
            Map.Entry<String, SqlDataBase> item = dbList.next();
            db = item.getValue();
            table = getTable(db, clazz);
            if (table != null) {
                return (T) table;
            }
        }
        return (T) table;
    }

    /**
     * The table of this class from whichever registered database holds it, or null.
     */
    public <T extends BaseTable<?>> T getTable(Class<T> clazz) {
        return findTableInAnyDB(clazz);
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseTable<?>> T getTable(SqlDataBase db, Class<T> clazz) {
        // Unlike getTableByDBName, this takes the database object directly, so it also works for
        // databases that were never registered.
        return db == null ? null : db.getRegisteredTable(clazz);
    }

    public <T extends BaseTable<?>> T getTableByDBName(String dbName, Class<T> table) {
        SqlDataBase db = getDB(dbName);
        return db == null ? null : db.getRegisteredTable(table);
    }

    public SqlDataBase getDefaultDB() {
        // Null unless a database with this fixed name has been registered.
        return getDB("SSDefaultDataBase.db");
    }

}
