// Stands in for DBFlow's Delete (DBFlow is not served): empties a model's table.
package com.raizlabs.android.dbflow.sql.language;

public class Delete {
    public static void table(Class<?> table) {
        SQLite.delete(table).execute();
    }
}
