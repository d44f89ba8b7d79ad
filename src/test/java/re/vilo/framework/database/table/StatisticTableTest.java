/*
 * Registers a SqlDataBase subclass holding StatisticTable with DataBaseManager, gets the table
 * back from the manager, and drives it through insert, count, queryLatest, update, query and
 * deleteItem in one test. Rows are StatisticData objects built by report, so each row's cmd and
 * remainUrl stay tied and can be matched after an update. The steps depend on queryLatest
 * returning the row with time 10.25 ahead of the row with time 20.5.
 */
package re.vilo.framework.database.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import caldaren.vilo.im.statistic.StatisticData;
import caldaren.vilo.im.statistic.StatisticTable;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import re.vilo.framework.database.DataBaseManager;
import re.vilo.framework.database.SqlDataBase;
import re.vilo.framework.ui.BaseApplication;

/**
 * The statistics table the app keeps its pending reports in, on a real SQLite file: written,
 * read, changed and removed through the table base.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class StatisticTableTest {

    /** A database holding the statistics table, as the app's database helper registers it. */
    static class StatisticsDatabase extends SqlDataBase {
        StatisticsDatabase(Context context) {
            super(context, "StatisticTableTest.db", null, 1);
        }

        @Override
        protected void initTables() {
            // Registers the table under its class, which is the key getTable uses below.
            registerTable(StatisticTable.class, new StatisticTable(this));
        }
    }

    /**
     * remainUrl is derived from cmd as "ev=" + cmd, so a row read back can be checked against its
     * cmd; iv is fixed at 3.
     */
    private static StatisticData report(int cmd, double time) {
        StatisticData data = new StatisticData();
        data.setIv(3);
        data.setCmd(cmd);
        data.setTime(time);
        data.setRemainUrl("ev=" + cmd);
        return data;
    }

    @Test
    public void reportsAreInsertedQueriedUpdatedAndDeleted() {
        StatisticsDatabase helper = new StatisticsDatabase(RuntimeEnvironment.getApplication());
        // The helper has to be registered before getTable, which finds the table through the
        // manager.
        DataBaseManager.getInstance().registerDB(helper);
        StatisticTable table = DataBaseManager.getInstance().getTable(StatisticTable.class);

        // A row id of -1 would mark a failed insert.
        assertNotEquals(-1L, table.insert(report(21412, 20.5)));
        assertNotEquals(-1L, table.insert(report(21002, 10.25)));
        // A null selection and null arguments count every row, here the two just inserted.
        assertEquals(2, table.count(null, null));

        // The oldest report goes out first.
        StatisticData oldest = table.queryLatest();
        assertEquals(21002, oldest.getCmd());
        assertEquals("ev=21002", oldest.getRemainUrl());

        StatisticData changed = report(21003, 10.25);
        // Rewrites the row whose cmd is 21002 with cmd 21003 and remainUrl ev=21003, keeping time
        // 10.25; exactly one row must match.
        assertEquals(1, table.update(changed, StatisticTable.cmdColumn + "=?", new String[]{"21002"}));
        List<?> rows = table.query(StatisticTable.cmdColumn + "=?", new String[]{"21003"}, null);
        assertEquals(1, rows.size());
        assertEquals("ev=21003", ((StatisticData) rows.get(0)).getRemainUrl());

        // Removes the row with time 10.25 (now cmd 21003), so the only row left, and so the next
        // queryLatest result, is 21412.
        table.deleteItem(table.queryLatest());
        assertEquals(1, table.count(null, null));
        assertEquals(21412, table.queryLatest().getCmd());
    }
}
