// Stands in for DBFlow's @PrimaryKey (DBFlow is not served): marks a model's key field; the
// *_Table adapter carries the actual key handling.
package com.raizlabs.android.dbflow.annotation;

public @interface PrimaryKey {
    boolean autoincrement() default false;
}
