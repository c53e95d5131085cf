// Stands in for DBFlow's SQLOperator (DBFlow is not served): one WHERE condition, written with
// its values as bind parameters.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
    void appendTo(StringBuilder sql, List<Object> args);
}
