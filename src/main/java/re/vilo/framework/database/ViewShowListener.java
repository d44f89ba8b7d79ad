package re.vilo.framework.database;

import android.content.Context;

/**
 * The framework's default database, "SSDefaultDataBase.db" (see
 * {@link DataBaseManager#getDefaultDB()}), registered first by {@link DataBaseManager#initDB}.
 * The app's modules keep their tables in their own databases, so this one registers none.
 */
public class ViewShowListener extends SqlDataBase
{
    public static final String DB_NAME = "SSDefaultDataBase.db";
    private static final int DB_VERSION = 1;

    public ViewShowListener(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    protected void initTables() {
        // No framework table lives in the default database.
    }
}
