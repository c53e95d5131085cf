// Stands in for DBFlow's DatabaseStatement (DBFlow is not served): an Android SQLiteStatement
// that the adapters bind and that runs once, then closes.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

public class DatabaseStatement {
    private final SQLiteStatement statement;

    public DatabaseStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindStringOrNull(int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /** Returns the new row id. */
    public long executeInsert() {
        try {
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    public void executeUpdateDelete() {
        try {
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }
}
