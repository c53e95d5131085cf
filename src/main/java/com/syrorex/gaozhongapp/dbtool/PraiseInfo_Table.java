/*
 * Maps PraiseInfo objects to the `PraiseInfo` SQLite table for DBFlow. It supplies the create,
 * insert, update and delete SQL, binds model fields to statement parameters, and fills models back
 * from cursor rows. Inserts leave out `praiseId` so SQLite assigns it, and the saver from
 * createSingleModelSaver then writes that id back into the model through updateAutoIncrement.
 * Updates, deletes and the existence check all key on `praiseId`, so each bind method's parameter
 * positions must stay in step with the column order in its query string.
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
public final class PraiseInfo_Table extends ModelAdapter<PraiseInfo> {

  /**
   * Holds all column names as {@link com.raizlabs.android.dbflow.sql.language.property.Property}, which help with
   * SQLite construction.
   */
  public static final Property<Integer> praiseId = new Property<Integer>(PraiseInfo.class, "praiseId");

  public static final Property<String> praiseType = new Property<String>(PraiseInfo.class, "praiseType");

  public static final Property<String> contentId = new Property<String>(PraiseInfo.class, "contentId");

  /**
   * Creates an array of the {@link Property} above -- useful for selecting columns
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{praiseId, praiseType,contentId};

  public PraiseInfo_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PraiseInfo> getModelClass() {
    return PraiseInfo.class;
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PraiseInfo` WHERE `praiseId`=?";
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks, so "praiseType" and "`praiseType`" reach the
    // same case. Any other name, including a column of another table, falls to the default and
    // throws.
    final String currentName = QueryBuilder.quoteIfNeeded(name);
    switch (currentName) {
      case "`praiseId`": {
          return praiseId;
        }
      case "`praiseType`": {
          return praiseType;
        }
      case "`contentId`": {
        return contentId;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(PraiseInfo model, Number id) {
    // Receives the row id SQLite assigned during an insert; intValue narrows a wider Number to the
    // int field.
    model.praiseId = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(PraiseInfo model) {
    return model.praiseId;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "praiseId";
  }

  @Override
  public final String getTableName() {
    // The name is returned already backtick-quoted, matching how the hand-written query strings
    // below refer to the table.
    return "`PraiseInfo`";
  }

  @Override
  public final ModelSaver<PraiseInfo> createSingleModelSaver() {
    return new AutoIncrementModelSaver<PraiseInfo>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, PraiseInfo model) {
    // `praiseId` is left out here, so an insert built from these values lets AUTOINCREMENT choose
    // the key.
    values.put("`praiseType`", model.praiseType);
    values.put("`contentId`", model.contentId);
  }

  @Override
  public final void bindToContentValues(ContentValues values, PraiseInfo model) {
    values.put("`praiseId`", model.praiseId);
    // Puts the id first, then reuses bindToInsertValues for the two text columns, so the
    // three-column and two-column forms cannot drift apart.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PraiseInfo model, int start) {
    // Positions are offset by start. With 0 from the two-placeholder insert query they are 1 and
    // 2; with 1 from bindToStatement they are 2 and 3, after the id. bindStringOrNull binds SQL
    // NULL for a null field.
    statement.bindStringOrNull(1 + start, model.praiseType);
    statement.bindStringOrNull(2 + start, model.contentId);
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `PraiseInfo`(`praiseId` INTEGER PRIMARY KEY AUTOINCREMENT, `praiseType` TEXT, `contentId` TEXT)";
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, PraiseInfo model) {
    // The id takes position 1, and the text columns are shifted by one to positions 2 and 3, for a
    // statement that lists all three columns.
    statement.bindLong(1, model.praiseId);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PraiseInfo model) {
    // The update query has four placeholders. The id appears in SET at position 1 and again in
    // WHERE at position 4, so model.praiseId is bound twice.
    statement.bindLong(1, model.praiseId);
    statement.bindStringOrNull(2, model.praiseType);
    statement.bindStringOrNull(3, model.contentId);
    statement.bindLong(4, model.praiseId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, PraiseInfo model) {
    statement.bindLong(1, model.praiseId);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PraiseInfo model) {
    // Column lookups are by name, and each getOrDefault read yields a default value when the
    // column is absent from the cursor or null.
    model.praiseId = cursor.getIntOrDefault("praiseId");
    model.praiseType = cursor.getStringOrDefault("praiseType");
    model.contentId = cursor.getStringOrDefault("contentId");
  }

  @Override
  public final boolean exists(PraiseInfo model, DatabaseWrapper wrapper) {
    // An id of 0 or below returns false without touching the database; otherwise a COUNT query on
    // the primary-key clause decides.
    return model.praiseId > 0 && SQLite.selectCountOf()
    .from(PraiseInfo.class)
    .where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PraiseInfo model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The clause is a single equality on the primary key, reused by exists.
    clause.and(praiseId.eq(model.praiseId));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    // Omits `praiseId`, matching bindToInsertStatement called with start 0.
    return "INSERT INTO `PraiseInfo`(`praiseType`,`contentId`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PraiseInfo` SET `praiseId`=?,`praiseType`=?,`contentId`=? WHERE `praiseId`=?";
  }

  @Override
  public final PraiseInfo newInstance() {
    return new PraiseInfo();
  }
}
