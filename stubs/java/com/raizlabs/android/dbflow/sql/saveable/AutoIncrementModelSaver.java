// Stands in for DBFlow's AutoIncrementModelSaver (DBFlow is not served): inserts a row and writes
// the id SQLite gives it back into the model.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

public class AutoIncrementModelSaver<TModel> extends ModelSaver<TModel> {
    /** A model without an id (0) gets a new one; one with an id keeps it. */
    @Override
    public void insert(TModel model) {
        boolean hasId = modelAdapter.getAutoIncrementingId(model).longValue() > 0;
        DatabaseStatement statement = modelAdapter.getWritableDatabase().compileStatement(
                hasId ? modelAdapter.getCompiledStatementQuery() : modelAdapter.getInsertStatementQuery());
        if (hasId) {
            modelAdapter.bindToStatement(statement, model);
        } else {
            modelAdapter.bindToInsertStatement(statement, model, 0);
        }
        modelAdapter.updateAutoIncrement(model, statement.executeInsert());
    }
}
