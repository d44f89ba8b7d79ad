/*
 * Copies a database file from the app assets into the app's databases directory as a background
 * task, then clears the SqlDataBase checkingAssets flag that blocks table access while the copy
 * runs. doInBackground makes the directory and copies the file, and it sets copied only when
 * copyAssetToFile reports success. onFinished reads that flag. On success it stores true under the
 * database name in the given SharedPreferences, which SqlDataBase checks before it starts another
 * copy, and calls onCreated on each registered table.
 */
package re.vilo.framework.database;

import android.content.SharedPreferences;

import java.io.File;
import java.util.Iterator;

import re.vilo.framework.database.table.BaseTable;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.FileUtils;
import re.vilo.framework.utils.async.job.AsyncTask2;

class AssetCopyJob extends AsyncTask2
{

    final SqlDataBase database;
    final SharedPreferences preferences;
    /**
     * Set by doInBackground and read by onFinished. volatile makes the write visible to whichever
     * thread runs onFinished.
     */
    volatile boolean copied;

    AssetCopyJob(SqlDataBase sqlDataBase, SharedPreferences sharedPreferences) {
        database = sqlDataBase;
        preferences = sharedPreferences;
    }

    @Override
    protected void doInBackground() {
        String DIR = "";
        String dst = "";
        try {
            DIR = database.getDatabaseDir();
            dst = database.getDatabaseFilePath(database.getDatabaseName());
            // A false result is only logged. The copy below is still attempted, and
            // copyAssetToFile returns false if it cannot open the destination.
            if (!FileUtils.makeDirs(new File(DIR))) {
                Logger2.error(TAG, (new StringBuilder()).append("Create \"").append(DIR).append("\" fail!").toString());
            }
            if (!database.copyAssetToFile(database.getDatabaseName(), dst)) {
                Logger2.error(TAG, String.format("Copy %s to %s fail!", new Object[]{database.getDatabaseName(), dst}));
            } else {
                copied = true;
                return;
            }
        } catch (Exception exception) {
            // Cleared here on an exception. A plain copy failure returns false without throwing,
            // which leaves the flag for onFinished to clear.
            database.checkingAssets = false;
            Logger2.logException(TAG, exception);
        }
    }

    @Override
    protected void onFinished() {
        // Unblocks table access and, once the copy succeeded, records the name as copied for later
        // checks and reports every table created, as createTable does after running its create SQL.
        database.checkingAssets = false;
        if (!copied) {
            return;
        }
        // commit writes synchronously, so the copied flag is stored before any table hears it was
        // created.
        preferences.edit().putBoolean(database.getDatabaseName(), true).commit();
        if (database.tables.size() > 0) {
            for (Iterator iterator = database.tables.values().iterator(); iterator.hasNext(); ) {
                BaseTable<?> baseTable = (BaseTable<?>) iterator.next();
                baseTable.onCreated(database);
            }

        }
    }
}
