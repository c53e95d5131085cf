// Stands in for DBFlow's ModelSaver (DBFlow is not served): saves, updates and deletes one model
// row by primary key with its adapter's statements and bind methods.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

public abstract class ModelSaver<TModel> {
    protected ModelAdapter<TModel> modelAdapter;

    public void setModelAdapter(ModelAdapter<TModel> modelAdapter) {
        this.modelAdapter = modelAdapter;
    }

    /** Updates the row when it exists, else inserts it. */
    public void save(TModel model) {
        if (modelAdapter.exists(model, modelAdapter.getWritableDatabase())) {
            update(model);
        } else {
            insert(model);
        }
    }

    public abstract void insert(TModel model);

    public void update(TModel model) {
        DatabaseStatement statement = modelAdapter.getWritableDatabase().compileStatement(modelAdapter.getUpdateStatementQuery());
        modelAdapter.bindToUpdateStatement(statement, model);
        statement.executeUpdateDelete();
    }

    /** Deletes the row and sets the model's id back to 0. */
    public void delete(TModel model) {
        DatabaseStatement statement = modelAdapter.getWritableDatabase().compileStatement(modelAdapter.getDeleteStatementQuery());
        modelAdapter.bindToDeleteStatement(statement, model);
        statement.executeUpdateDelete();
        modelAdapter.updateAutoIncrement(model, 0);
    }
}
