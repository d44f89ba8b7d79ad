/*
 * Maps StatisticData objects to rows of the "statistic" table and back. getContentValues and
 * parseCursor are the base table's hooks and forward to toContentValues and fromCursor. The schema
 * also holds reserve columns that neither direction reads or writes.
 */
package caldaren.vilo.im.statistic;

import android.content.ContentValues;
import android.database.Cursor;

import re.vilo.framework.database.SqlDataBase;
import re.vilo.framework.database.table.BaseTable;

public class StatisticTable extends BaseTable {
    public static String ivColumn = "iv";
    public static String timeColumn = "time";
    public static String textReserve1Column = "text_reserve1";
    public static String cmdColumn = "cmd";
    public static String remainUrlColumn = "remain_url";

    @Override
    public ContentValues getContentValues(Object data) {
        return toContentValues((StatisticData) data);
    }

    @Override
    public Object parseCursor(Cursor cursor) {
        return fromCursor(cursor);
    }

    public StatisticTable(SqlDataBase sqlDataBase) {
        super("statistic", sqlDataBase);
    }

    public StatisticData fromCursor(Cursor cursor) {
        StatisticData data = new StatisticData();
        // The id comes from the auto-increment _id column, which toContentValues never writes.
        data.setId(getColumnValue(cursor, "_id", Long.class));
        data.setIv(getColumnValue(cursor, ivColumn, Integer.class));
        // Time is read as an Integer, so any fractional part of the stored value is not restored.
        data.setTime(getColumnValue(cursor, timeColumn, Integer.class));
        // This runs after setTime, so the stored text replaces the text setTime formatted; a null
        // here makes getText format the time again on first read.
        data.setText(getColumnValue(cursor, textReserve1Column, String.class));
        data.setCmd(getColumnValue(cursor, cmdColumn, Integer.class));
        data.setRemainUrl(getColumnValue(cursor, remainUrlColumn, String.class));
        return data;
    }


    @Override
    public String getCreateSql() {
        StringBuilder sb = new StringBuilder();
        // Every numeric column is INT8, and the text_reserve2 and num_reserve columns are only
        // created, never filled here.
        sb.append("CREATE TABLE IF NOT EXISTS statistic")
                .append(" (")
                .append("_id INTEGER PRIMARY KEY AUTOINCREMENT")
                .append("," + ivColumn + " INT8")
                .append("," + timeColumn + " INT8")
                .append("," + cmdColumn + " INT8")
                .append("," + remainUrlColumn + " TEXT")
                .append("," + textReserve1Column + " TEXT")
                .append(",text_reserve2 TEXT")
                .append(",num_reserve1 INT8")
                .append(",num_reserve2 INT8)");
        return sb.toString();
    }

    public ContentValues toContentValues(StatisticData data) {
        ContentValues values = new ContentValues();
        // _id is left out so inserts get a new auto-incremented id.
        values.put(ivColumn, data.getIv());
        values.put(timeColumn, data.getTime());
        values.put(textReserve1Column, data.getText());
        values.put(cmdColumn, data.getCmd());
        values.put(remainUrlColumn, data.getRemainUrl());
        return values;
    }

    public void deleteItem(StatisticData data) {
        // The id is concatenated into a string so it can bind to the placeholder.
        delete("_id=?", new String[]{"" + data.getId()});
    }

    public StatisticData queryLatest(){
        // queryFirst gets only an ordering, so the result is the row with the smallest time.
        StatisticData data = (StatisticData) queryFirst(
                null, null,  timeColumn + " asc ");

        if (data == null) {
            // An empty entity is returned instead of null when the table has no rows.
            data  = new StatisticData();
        }

        return data;
    }
}
