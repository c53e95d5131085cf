// Stands in for DBFlow's Property (DBFlow is not served): a table column that makes = and !=
// conditions on a value.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {
    private final String column;

    public Property(Class<?> table, String columnName) {
        column = QueryBuilder.quoteIfNeeded(columnName);
    }

    public Operator is(T value) {
        return new Operator(column, "=", value);
    }

    public Operator eq(T value) {
        return is(value);
    }

    public Operator isNot(T value) {
        return new Operator(column, "!=", value);
    }

    public Operator notEq(T value) {
        return isNot(value);
    }
}
