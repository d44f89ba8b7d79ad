/*
 * Base SQLiteOpenHelper that keeps a map of table objects by class and can seed its file from a
 * same-named file in the app assets. The constructor calls initTables, where subclasses register
 * tables, and then starts the asset copy check. While an AssetCopyJob runs, checkingAssets makes
 * table lookup, table creation, execSQL and dropTable do nothing. onCreate creates every
 * registered table, while onUpgrade creates missing ones, upgrades the rest and copies the asset
 * file again when one exists. getWritableDatabase reuses the last database handed to onCreate or
 * onUpgrade while it is open.
 */
package re.vilo.framework.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import re.vilo.framework.database.table.BaseTable;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.utils.FileUtils;
import re.vilo.framework.utils.async.job.TaskExecutor;

public abstract class SqlDataBase extends SQLiteOpenHelper
{

    /**
     * Filled with the package name by getDatabaseDir to give the app's private databases
     * directory.
     */
    private static String DB_PATH_FORMAT = "/data/data/%s/databases";
    /**
     * One table object per class. AssetCopyJob.onFinished also walks it to notify every table
     * after a copy.
     */
    Hashtable<Class<? extends BaseTable<?>>, BaseTable<?>> tables;
    // True while the database is being copied from the assets directory
    boolean checkingAssets;
    /**
     * Set in onCreate and onUpgrade. getWritableDatabase returns it while it is open.
     */
    private SQLiteDatabase database;
    private Context context;

    public SqlDataBase(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, null, version);
        database = null;
        tables = new Hashtable<Class<? extends BaseTable<?>>, BaseTable<?>>();
        checkingAssets = false;
        this.context = context;
        // initTables runs inside the super constructor chain, before subclass field initializers
        // run. It comes before the asset check so the copy job finds registered tables to notify.
        initTables();
        copyDatabaseFromAssetsIfNeeded(context);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void registerTable(Class<? extends BaseTable> clazz, BaseTable<?> table) {
        if (clazz == null || table == null) {
            Logger2.error("SqlDataBase", "registTable() --- table == null || baseTable == null");
            return;
        }
        // An existing entry for the class wins, and a second registration is ignored. The lookup
        // returns null during an asset copy, so a registration made then replaces any entry.
        BaseTable<?> t = getRegisteredTable((Class<BaseTable<?>>) (Class) clazz);
        if (t == null) {
            tables.put((Class<BaseTable<?>>) (Class) clazz, table);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseTable<?>> T getRegisteredTable(Class<T> clazz) {
        // Registered tables also give null here while an asset copy is in progress, so callers
        // must handle null.
        if (checkingAssets) {
            Logger2.error("SqlDataBase", "getTable() --- mCheckDatabaseAtAsserting is true");
            return null;
        } else {
            return (T) tables.get(clazz);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        database = db;
        createAllTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int fromVersion, int toVersion) {
        Logger2.debug("SqlDataBase", "+++SqlDataBase,fromVersion:" + fromVersion + ",toVersion:" + toVersion);
        database = db;
        // Tables that are not yet created get their create SQL. Created ones run their own
        // onUpgrade with both version numbers.
        if (tables.size() > 0) {
            for (BaseTable<?> baseTable : tables.values()) {
                if (!baseTable.isCreated()) {
                    createTable(baseTable, db);
                } else {
                    baseTable.onUpgrade(this, fromVersion, toVersion);
                }
            }

        }
        // If the file ships in assets, the existing file is deleted. The preference flag alone
        // then cannot skip the copy check because the file is gone, so a fresh AssetCopyJob starts
        // and the asset contents replace the upgraded file.
        if (existsInAssets(getDatabaseName())) {
            if (FileUtils.exists(new File(getDatabaseFilePath(getDatabaseName()))))
            {
                FileUtils.deleteFile(getDatabaseFilePath(getDatabaseName()));
                copyDatabaseFromAssetsIfNeeded(context);
            }
        }
    }

    protected void createAllTables(SQLiteDatabase db) {
        // Skipped during an asset copy. The copy job calls onCreated on each table itself once the
        // file is in place.
        if (checkingAssets) {
            Logger2.error("SqlDataBase", "createAllTable() --- mCheckDatabaseAtAsserting is true");
            return;
        }
        if (tables.size() > 0) {
            for (BaseTable<?> baseTable : tables.values())
                createTable(baseTable, db);
        }
    }

    private void createTable(BaseTable<?> table, SQLiteDatabase db) {
        if (table == null || db == null) {
            Logger2.debug("SqlDataBase", "createTable() --- baseTable == null || db == null");
            return;
        }
        // Already-created tables are skipped, so onUpgrade and createAllTables can pass every
        // table through here.
        if (table.isCreated()) {
            Logger2.debug("SqlDataBase", table.getTableName() + " has created!");
            return;
        }

        List<String> sql = new ArrayList<String>();
        String createTableSql = table.getCreateSql();
        // A table with empty create SQL is neither executed nor told onCreated.
        if (!TextUtils.isEmpty(createTableSql)) {
            sql.add(createTableSql);
            execSQL(sql, db);
            table.onCreated(this);
        }
    }

    public void execSQL(List<String> sql, SQLiteDatabase db) {
        if (checkingAssets) {
            Logger2.debug("SqlDataBase", "execSQL() --- mCheckDatabaseAtAsserting is true");
            return;
        }
        // A null or empty list does nothing, and empty strings inside the list are skipped. SQL
        // errors from db.execSQL reach the caller.
        if (sql == null || sql.size() <= 0) {
            return;
        }
        for (int i = 0; i < sql.size(); i++) {
            String sqlItem = sql.get(i);
            if (!TextUtils.isEmpty(sqlItem)) {
                db.execSQL(sqlItem);
            }

        }
    }

    public void dropTable(SQLiteDatabase db, String tableName) {
        if (checkingAssets) {
            Logger2.debug("SqlDataBase", "dropTable() --- mCheckDatabaseAtAsserting is true");
            return;
        }
        try {
            String sql = (new StringBuilder()).append("DROP TABLE IF EXISTS ").append(tableName).toString();
            db.execSQL(sql);
        } catch (SQLException e) {
            Logger2.error("SqlDataBase", (new StringBuilder()).append("can not  drop table ").append(tableName)
                    .toString());
            e.printStackTrace();
        }
    }

    private void copyDatabaseFromAssetsIfNeeded(Context context) {
        if (checkingAssets) {
            Logger2.debug("SqlDataBase", "checkDatabaseAtAssert() --- mCheckDatabaseAtAsserting is true");
            return;
        }
        // Set before the asset lookup so a second call returns early at the check above. Every
        // early exit below clears it, while the copy path leaves it set for AssetCopyJob to clear.
        checkingAssets = true;
        if (!existsInAssets(getDatabaseName())) {
            checkingAssets = false;
            return;
        }
        Logger2.info("SqlDataBase", String.format("Create database %s from asserts dir", new Object[]{getDatabaseName()}));
        // The preferences file is named after this class's toString. Each database name maps to a
        // copied flag that AssetCopyJob writes.
        SharedPreferences sharedPreferences = context.getSharedPreferences(SqlDataBase.class.toString(), 0);
        // The copy is skipped only when both the flag and the file exist. For example, a file
        // deleted by onUpgrade leaves the flag true but exists false, so a copy job starts.
        if (sharedPreferences.getBoolean(getDatabaseName(), false)
                && FileUtils.exists(new File(getDatabaseFilePath(getDatabaseName())))) {
            checkingAssets = false;
            return;
        } else {
            TaskExecutor.execute(new AssetCopyJob(this, sharedPreferences), "checkDatabaseAtAssertJob");
            return;
        }
    }

    private boolean existsInAssets(String dbName) {
        boolean flag = false;
        if (!TextUtils.isEmpty(dbName)) {
            try {
                // Only the top level of assets is listed, and names compare ignoring case. An
                // IOException is logged and counts as not found.
                String[] list = BaseApplication.getInstance().getAssets().list("");
                int i = list.length;
                for (int j = 0; j < i; j++) {
                    String name = list[j];
                    if (name.equalsIgnoreCase(dbName)) {
                        flag = true;
                        break;
                    }
                }

            } catch (IOException ioexception) {
                Logger2.error("SqlDataBase", ioexception.getMessage());
            }
        }
        return flag;
    }

    final String getDatabaseDir() {
        return String.format(DB_PATH_FORMAT, new Object[]{BaseApplication.getInstance().getApplicationInfo().packageName});
    }

    final String getDatabaseFilePath(String assetName) {
        // For package com.example and name app.db this gives
        // /data/data/com.example/databases/app.db.
        return (new StringBuilder()).append(getDatabaseDir()).append("/").append(assetName).toString();
    }

    boolean copyAssetToFile(String assetName, String dstPath) {
        boolean succ = false;
        InputStream inputstream = null;
        Logger2.info("SqlDataBase", (new StringBuilder()).append("Copy ").append(assetName).append(" to ").append(
                dstPath).toString());
        OutputStream outputstream = null;
        try {
            inputstream = BaseApplication.getInstance().getAssets().open(assetName);
            outputstream = new FileOutputStream(dstPath);
            // Copies in 4096-byte chunks. Any exception gives false after the catch closes
            // whichever streams were opened.
            byte dst[] = new byte[4096];
            int count = -1;
            // read returns -1 at end of stream, and with a non-empty buffer it returns 0 only
            // there too, so stopping on anything not above zero ends the copy.
            while ((count = inputstream.read(dst)) > 0) {
                outputstream.write(dst, 0, count);
            }
            inputstream.close();
            outputstream.close();
            succ = true;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (inputstream != null)
                    inputstream.close();
                if (outputstream != null)
                    outputstream.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return succ;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Falls back to SQLiteOpenHelper, which may call onCreate or onUpgrade and so set
        // database.
        return database == null || !database.isOpen() ? super.getWritableDatabase() : database;
    }

    /**
     * Called from the constructor. Subclasses register their tables here through registerTable.
     */
    protected abstract void initTables();
    
}
