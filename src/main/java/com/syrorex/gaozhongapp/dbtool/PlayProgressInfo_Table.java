/*
 * Maps PlayProgressInfo to the SQLite table PlayProgressInfo for DBFlow. It supplies the schema
 * and the insert, update and delete SQL, binds model fields to statement placeholders or
 * ContentValues by position, and reads them back from a cursor. The primary key audioLocalId is an
 * AUTOINCREMENT column, so the plain insert leaves it out, and updates and deletes select rows by
 * it. The Property constants serve query building, such as the audioUrl lookups in
 * PlayProgressInfoDbUtil, as well as the name lookup in getProperty.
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

public final class PlayProgressInfo_Table extends ModelAdapter<PlayProgressInfo> {

  /**
   * Primary Key
   */
  public static final Property<Integer> audioLocalId = new Property<Integer>(PlayProgressInfo.class, "audioLocalId");

  public static final Property<String> audioUrl = new Property<String>(PlayProgressInfo.class, "audioUrl");

  public static final Property<Integer> progressCount = new Property<Integer>(PlayProgressInfo.class, "progressCount");

  public static final Property<Integer> durationCount = new Property<Integer>(PlayProgressInfo.class, "durationCount");

  public static final Property<Integer> playComplete = new Property<Integer>(PlayProgressInfo.class, "playComplete");

  /**
   * The order matches the column order of the creation query and of the five-column insert.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{audioLocalId,audioUrl,progressCount,durationCount,playComplete};

  public PlayProgressInfo_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PlayProgressInfo> getModelClass() {
    return PlayProgressInfo.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // The name gets backticks when needed, so audioUrl and `audioUrl` hit the same case; any other
    // name throws.
    String $name = QueryBuilder.quoteIfNeeded(columnName);
    switch ($name) {
      case "`audioLocalId`": {
        return audioLocalId;
      }
      case "`audioUrl`": {
        return audioUrl;
      }
      case "`progressCount`": {
        return progressCount;
      }
      case "`durationCount`": {
        return durationCount;
      }
      case "`playComplete`": {
        return playComplete;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(PlayProgressInfo model, Number id) {
    // Stores an id passed in as any Number in the int key, through intValue.
    model.audioLocalId = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(PlayProgressInfo model) {
    return model.audioLocalId;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "audioLocalId";
  }

  @Override
  public final ModelSaver<PlayProgressInfo> createSingleModelSaver() {
    // The saver uses the auto-increment hooks above to read and set audioLocalId around an insert.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final String getTableName() {
    return "`PlayProgressInfo`";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `PlayProgressInfo`(`audioLocalId` INTEGER PRIMARY KEY AUTOINCREMENT, `audioUrl` TEXT, `progressCount` INTEGER, `durationCount` INTEGER, `playComplete` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // audioLocalId is left out so SQLite assigns it; the four placeholders take audioUrl,
    // progressCount, durationCount and playComplete in that order.
    return "INSERT INTO `PlayProgressInfo`(`audioUrl`,`progressCount`,`durationCount`,`playComplete`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The same insert with audioLocalId included, for a row whose id is already set; it has five
    // placeholders.
    return "INSERT INTO `PlayProgressInfo`(`audioLocalId`,`audioUrl`,`progressCount`,`durationCount`,`playComplete`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Six placeholders: the id sits in SET and again in WHERE, so bindToUpdateStatement binds it
    // at 1 and at 6.
    return "UPDATE `PlayProgressInfo` SET `audioLocalId`=?,`audioUrl`=?,`progressCount`=?,`durationCount`=?,`playComplete`=? WHERE `audioLocalId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PlayProgressInfo` WHERE `audioLocalId`=?";
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, PlayProgressInfo model) {
    statement.bindLong(1, model.audioLocalId);
    // Passing start 1 moves the other fields to placeholders 2 through 5, after the id, which fits
    // the five-column compiled insert.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PlayProgressInfo model, int start) {
    // The indices run from start plus one to start plus four, so start 0 fits the four-placeholder
    // insert query; a null URL is bound as SQL NULL.
    statement.bindStringOrNull(start + 1, model.audioUrl);
    statement.bindLong(start + 2, model.progressCount);
    statement.bindLong(start + 3, model.durationCount);
    statement.bindLong(start + 4, model.playComplete);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PlayProgressInfo model) {
    statement.bindLong(1, model.audioLocalId);
    statement.bindStringOrNull(2, model.audioUrl);
    statement.bindLong(3, model.progressCount);
    statement.bindLong(4, model.durationCount);
    statement.bindLong(5, model.playComplete);
    // Both key bindings read model.audioLocalId, so the update rewrites the row without changing
    // its key.
    statement.bindLong(6, model.audioLocalId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, PlayProgressInfo model) {
    statement.bindLong(1, model.audioLocalId);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, PlayProgressInfo model) {
    contentValues.put("`audioLocalId`", model.audioLocalId);
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, PlayProgressInfo model) {
    values.put("`audioUrl`", model.audioUrl);
    values.put("`progressCount`", model.progressCount);
    values.put("`durationCount`", model.durationCount);
    values.put("`playComplete`", model.playComplete);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PlayProgressInfo model) {
    // Columns are read by name, so the order of the reads does not matter; a null column falls
    // back to the getter's default.
    model.audioLocalId = cursor.getIntOrDefault("audioLocalId");
    model.audioUrl = cursor.getStringOrDefault("audioUrl");
    model.progressCount = cursor.getIntOrDefault("progressCount");
    model.durationCount = cursor.getIntOrDefault("durationCount");
    model.playComplete = cursor.getIntOrDefault("playComplete");
  }

  @Override
  public final boolean exists(PlayProgressInfo model, DatabaseWrapper wrapper) {
    // An id of 0 or less, as on a new PlayProgressInfo, returns false without any query; otherwise
    // a count query checks that key.
    return model.audioLocalId > 0 && SQLite.selectCountOf()
    .from(PlayProgressInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PlayProgressInfo model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The clause matches on audioLocalId alone.
    clause.and(audioLocalId.eq(model.audioLocalId));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final PlayProgressInfo newInstance() {
    return new PlayProgressInfo();
  }
}
