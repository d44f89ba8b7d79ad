/*
 * Opens this module's database through SqlDataBase and registers eleven table objects in
 * initTables, each keyed by its own class and built with this helper. On upgrade, the base step
 * runs first, then ten tables are dropped by name and createAllTables rebuilds the schema, so rows
 * in those tables do not survive an upgrade.
 */
package zenlabex.vilo.im.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import caldaren.vilo.im.mediascanmodule.db.nomedia.NoMediaDirDao;
import caldaren.vilo.im.statistic.StatisticTable;
import caldaren.vilo.im.takevideomodule.draft.db.DraftTable;
import caldaren.vilo.im.thirdpartymodule.tipdb.dao.TopicTipDao;
import caldaren.vilo.im.tietiedatamodule.db.dao.RecentItemTable;
import caldaren.vilo.im.tietiedatamodule.db.dao.TieTieItemTable;
import caldaren.vilo.im.tietiedatamodule.db.dao.TietieGroupTable;
import caldaren.vilo.im.tietiedatamodule.db.dao.TietieStatusItemDao;
import caldaren.vilo.im.tietiedatamodule.db.dao.UpdateGroupItemDao;
import caldaren.vilo.im.tietiedatamodule.db.dao.UpdateTieItemDao;
import caldaren.vilo.im.tietiedatamodule.db.dao.UpdateTieStatusDao;

import re.vilo.framework.database.SqlDataBase;

/**
 * Registers this module's tables in a single SQLite file, ZenlabexDefaultDataBase.db, at schema
 * version 1.
 */
public class ZenlabexDatabaseHelper extends SqlDataBase{

    protected final String dbName = "ZenlabexDataBase";

    public ZenlabexDatabaseHelper(Context context) {
        super(context, "ZenlabexDefaultDataBase.db", null, 1);
    }

    @Override
    public void createAllTables(SQLiteDatabase db) {
        // Adds nothing to the base behaviour; upgradeTables calls it to rebuild the schema after
        // its drops.
        super.createAllTables(db);
    }

    @Override
    protected void initTables() {
        // Each registration pairs a class key with a new instance holding this helper; a table
        // added here must also be named in upgradeTables if it should be rebuilt on upgrade.
        registerTable(DraftTable.class, new DraftTable(this));
        registerTable(RecentItemTable.class, new RecentItemTable(this));
        registerTable(TieTieItemTable.class, new TieTieItemTable(this));
        registerTable(TietieGroupTable.class, new TietieGroupTable(this));
        registerTable(TietieStatusItemDao.class, new TietieStatusItemDao(this));
        registerTable(NoMediaDirDao.class, new NoMediaDirDao(this));
        registerTable(StatisticTable.class, new StatisticTable(this));
        registerTable(UpdateTieItemDao.class, new UpdateTieItemDao(this));
        registerTable(UpdateGroupItemDao.class, new UpdateGroupItemDao(this));
        registerTable(UpdateTieStatusDao.class, new UpdateTieStatusDao(this));
        registerTable(TopicTipDao.class, new TopicTipDao(this));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int version_old, int currentVersion) {
        super.onUpgrade(db, version_old, currentVersion);
        // The base upgrade runs before the drop-and-recreate pass, so the recreation sees whatever
        // the base step left.
        upgradeTables(db, version_old, currentVersion);
    }

    /**
     * Both version numbers are ignored: every upgrade from any older version drops the same ten
     * tables, so going from 1 to 2 or from 1 to 5 discards the same rows.
     */
    private void upgradeTables(SQLiteDatabase db, int version_old, int currentVersion) {
        dropTable(db, "draft");
        dropTable(db, "catch_tietie_item_table");
        dropTable(db, "catch_group_item_table");
        dropTable(db, "catch_recent_tietie_item_table");
        dropTable(db, "catch_tietie_status_item_table");
        dropTable(db, "catch_no_media_dir_table");
        dropTable(db, "statistic");
        dropTable(db, "catch_update_tie_item_table");
        dropTable(db, "catch_update_group_item_table");
        dropTable(db, "catch_update_tietie_status_table");
        // Without this call the dropped tables would stay missing after the upgrade.
        createAllTables(db);
    }
}
