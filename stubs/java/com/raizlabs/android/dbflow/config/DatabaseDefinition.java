// Stands in for DBFlow's DatabaseDefinition (DBFlow is not served): opens the Android SQLite file
// <name>.db named by a class's @Database; tables are created by FlowManager as their adapters load.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class DatabaseDefinition {
    private final DatabaseWrapper database;

    DatabaseDefinition(Context context, Class<?> databaseClass) {
        Database definition = databaseClass.getAnnotation(Database.class);
        database = new DatabaseWrapper(new SQLiteOpenHelper(context, definition.name() + ".db", null, definition.version()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase());
    }

    public DatabaseWrapper getWritableDatabase() {
        return database;
    }
}
