// Stands in for DBFlow's QueryBuilder (DBFlow is not served): back-quotes SQL identifiers.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {
    public static String quoteIfNeeded(String name) {
        return name.startsWith("`") && name.endsWith("`") ? name : "`" + name + "`";
    }
}
