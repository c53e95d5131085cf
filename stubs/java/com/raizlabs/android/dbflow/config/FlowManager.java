// Stands in for DBFlow's FlowManager (DBFlow is not served): finds each model's adapter as <Model>_Table
// by reflection, on the app's one database, the @Database class AppDatabase of the models' package.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

public class FlowManager {
    private static Context context;
    private static DatabaseDefinition database;
    private static final Map<Class<?>, ModelAdapter<?>> modelAdapters = new HashMap<>();

    /** Starts over with no database open; tables are opened and created on first use. */
    public static synchronized void init(Context context) {
        FlowManager.context = context;
        database = null;
        modelAdapters.clear();
    }

    @SuppressWarnings("unchecked")
    public static synchronized <TModel> ModelAdapter<TModel> getModelAdapter(Class<TModel> table) {
        ModelAdapter<TModel> adapter = (ModelAdapter<TModel>) modelAdapters.get(table);
        if (adapter == null) {
            String name = table.getName();
            try {
                if (database == null) {
                    String databaseClass = name.substring(0, name.lastIndexOf('.')) + ".AppDatabase";
                    database = new DatabaseDefinition(context, Class.forName(databaseClass));
                }
                adapter = (ModelAdapter<TModel>) Class.forName(name + "_Table")
                        .getConstructor(DatabaseDefinition.class).newInstance(database);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No database or adapter for " + name, e);
            }
            adapter.getWritableDatabase().execSQL(adapter.getCreationQuery());
            modelAdapters.put(table, adapter);
        }
        return adapter;
    }
}
