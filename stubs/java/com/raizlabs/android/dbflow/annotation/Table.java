// Stands in for DBFlow's @Table (DBFlow is not served): names the database a model's table lives in.
package com.raizlabs.android.dbflow.annotation;

public @interface Table {
    Class<?> database();
}
