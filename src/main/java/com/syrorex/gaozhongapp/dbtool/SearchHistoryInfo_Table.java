/*
 * Maps SearchHistoryInfo objects to the `SearchHistoryInfo` SQLite table for DBFlow, with an
 * auto-increment `id` and one text column `searchContent`. The adapter provides the table and
 * statement SQL, binds model fields to the matching placeholders, and reads rows back into models.
 * Inserts omit `id`; the AutoIncrementModelSaver then stores the generated key through
 * updateAutoIncrement. Updates, deletes and existence checks key on `id`, so binding positions
 * must match each query string's column order.
 */
package com.syrorex.gaozhongapp.dbtool;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Description: This is generated class and responsible for creating SQL tables,
 * reading and writing from it, and managing versions of it.
 * Do not modify parameters or logic of this class, as it will break whole database version control.
 */
public final class SearchHistoryInfo_Table extends ModelAdapter<SearchHistoryInfo> {

  /**
   * Holds all column names as {@link com.raizlabs.android.dbflow.sql.language.property.Property}, which help with
   * SQLite construction.
   */
  public static final Property<Integer> id = new Property<Integer>(SearchHistoryInfo.class, "id");

  public static final Property<String> searchContent = new Property<String>(SearchHistoryInfo.class, "searchContent");

  /**
   * Creates an array of the {@link Property} above -- useful for selecting columns
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, searchContent};

  public SearchHistoryInfo_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SearchHistoryInfo> getModelClass() {
    return SearchHistoryInfo.class;
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SearchHistoryInfo` WHERE `id`=?";
  }

  @Override
  public final Property getProperty(String name) {
    // Bare names are backtick-quoted before matching, so "id" and "`id`" both resolve. Unknown
    // names throw IllegalArgumentException instead of returning null.
    final String currentName = QueryBuilder.quoteIfNeeded(name);
    switch (currentName) {
      case "`id`": {
          return id;
        }
      case "`searchContent`": {
          return searchContent;
        }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(SearchHistoryInfo model, Number id) {
    // Called with the key SQLite generated on insert; intValue narrows it to the int field.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(SearchHistoryInfo model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getTableName() {
    return "`SearchHistoryInfo`";
  }

  @Override
  public final ModelSaver<SearchHistoryInfo> createSingleModelSaver() {
    return new AutoIncrementModelSaver<SearchHistoryInfo>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SearchHistoryInfo model) {
    // Only `searchContent` is put, so a ContentValues insert leaves `id` to AUTOINCREMENT.
    values.put("`searchContent`", model.searchContent);
  }

  @Override
  public final void bindToContentValues(ContentValues values, SearchHistoryInfo model) {
    // The id goes in first, then bindToInsertValues adds the content column, giving the full
    // two-column set.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SearchHistoryInfo model, int start) {
    // With start 0 (insert query, one placeholder) the content binds at 1. With start 1 from
    // bindToStatement it binds at 2, after the id. A null searchContent is bound as SQL NULL.
    statement.bindStringOrNull(1 + start, model.searchContent);
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `SearchHistoryInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `searchContent` TEXT)";
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, SearchHistoryInfo model) {
    // Binds the id at position 1 and shifts the content column to 2, for a statement naming both
    // columns.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, SearchHistoryInfo model) {
    // Three placeholders: the id at 1 for SET `id`, content at 2, and the id again at 3 for the
    // WHERE clause.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.searchContent);
    statement.bindLong(3, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, SearchHistoryInfo model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, SearchHistoryInfo model) {
    // Reads columns by name; a missing or null column gives the cursor's default value, not an
    // exception.
    model.id = cursor.getIntOrDefault("id");
    model.searchContent = cursor.getStringOrDefault("searchContent");
  }

  @Override
  public final boolean exists(SearchHistoryInfo model, DatabaseWrapper wrapper) {
    // A non-positive id is reported absent with no query; otherwise a COUNT on the primary-key
    // clause decides.
    return model.id > 0 && SQLite.selectCountOf()
    .from(SearchHistoryInfo.class)
    .where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SearchHistoryInfo model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    // Lists only `searchContent`, consistent with bindToInsertStatement at start 0.
    return "INSERT INTO `SearchHistoryInfo`(`searchContent`) VALUES (?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The key is both set and matched, so bindToUpdateStatement binds it twice.
    return "UPDATE `SearchHistoryInfo` SET `id`=?,`searchContent`=? WHERE `id`=?";
  }

  @Override
  public final SearchHistoryInfo newInstance() {
    return new SearchHistoryInfo();
  }
}
