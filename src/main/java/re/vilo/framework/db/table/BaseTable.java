package re.vilo.framework.db.table;

import re.vilo.framework.database.SqlDataBase;

/**
 * The framework's table base, {@link re.vilo.framework.database.table.BaseTable}, under the name
 * the tip tables use.
 */
public abstract class BaseTable<T> extends re.vilo.framework.database.table.BaseTable<T>
{
    public BaseTable(String tableName, SqlDataBase sqlDataBase) {
        super(tableName, sqlDataBase);
    }
}
