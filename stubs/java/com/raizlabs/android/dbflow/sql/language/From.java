// Stands in for DBFlow's From/Where (DBFlow is not served): builds "<statement> FROM `table` WHERE ..."
// with values bound as parameters, runs it on Android SQLite and loads rows through the table's adapter.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class From<TModel> {
    private final String statement;
    private final ModelAdapter<TModel> modelAdapter;
    private final OperatorGroup conditions = OperatorGroup.clause();

    From(String statement, Class<TModel> table) {
        this.statement = statement;
        modelAdapter = FlowManager.getModelAdapter(table);
    }

    /**
     * Unlike DBFlow, whose where() returns a separate Where object, the conditions here stay on
     * this From, each joined to the others with AND.
     */
    public From<TModel> where(SQLOperator... operators) {
        for (SQLOperator condition : operators) {
            and(condition);
        }
        return this;
    }

    public From<TModel> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public List<TModel> queryList() {
        return query("");
    }

    /** The first matching row, or null. */
    public TModel querySingle() {
        List<TModel> models = query(" LIMIT 1");
        return models.isEmpty() ? null : models.get(0);
    }

    public void execute() {
        List<Object> args = new ArrayList<>();
        modelAdapter.getWritableDatabase().execSQL(toSql(args), args.toArray());
    }

    public boolean hasData(DatabaseWrapper database) {
        List<Object> args = new ArrayList<>();
        FlowCursor cursor = database.rawQuery(toSql(args), args.toArray());
        try {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private List<TModel> query(String limit) {
        List<Object> args = new ArrayList<>();
        FlowCursor cursor = modelAdapter.getWritableDatabase().rawQuery(toSql(args) + limit, args.toArray());
        List<TModel> models = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                TModel model = modelAdapter.newInstance();
                modelAdapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    private String toSql(List<Object> args) {
        StringBuilder sql = new StringBuilder(statement).append(" FROM ").append(modelAdapter.getTableName());
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendConditions(sql, args);
        }
        return sql.toString();
    }
}
