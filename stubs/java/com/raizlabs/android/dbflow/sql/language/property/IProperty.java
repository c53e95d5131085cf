// Stands in for DBFlow's IProperty (DBFlow is not served): the type of the adapters' column arrays.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
}
