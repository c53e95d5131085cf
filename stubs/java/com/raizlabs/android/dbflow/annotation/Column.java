// Stands in for DBFlow's @Column (DBFlow is not served): marks a model field stored as a column;
// the *_Table adapter carries the actual column handling.
package com.raizlabs.android.dbflow.annotation;

public @interface Column {
}
