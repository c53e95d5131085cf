/*
 * Maps TopicsBrowsedInfo objects to rows of the seven-column TopicsBrowsedInfo SQLite table for
 * DBFlow. The static Property fields name each column for typed queries, and getProperty resolves
 * a column name back to one of them. Writes take three paths: the insert statement binds six
 * columns and lets SQLite assign id, the compiled statement binds id first and then reuses the
 * insert binding shifted by one, and the update statement binds all seven columns plus id again
 * for its WHERE clause. Rows are read back field by field in loadFromCursor, and id alone is the
 * primary key used by exists, delete and update.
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

public final class TopicsBrowsedInfo_Table extends ModelAdapter<TopicsBrowsedInfo> {
  /**
   * The auto-increment primary key; the other Property fields mirror the remaining six columns in
   * table order.
   */
  public static final Property<Integer> id = new Property<Integer>(TopicsBrowsedInfo.class, "id");

  public static final Property<Integer> topicID = new Property<Integer>(TopicsBrowsedInfo.class, "topicID");

  public static final Property<String> topicName = new Property<String>(TopicsBrowsedInfo.class, "topicName");

  public static final Property<String> topicImg = new Property<String>(TopicsBrowsedInfo.class, "topicImg");

  public static final Property<String> topicColor = new Property<String>(TopicsBrowsedInfo.class, "topicColor");

  public static final Property<Integer> fans = new Property<Integer>(TopicsBrowsedInfo.class, "fans");

  public static final Property<String> createTime = new Property<String>(TopicsBrowsedInfo.class, "createTime");

  /**
   * Same order as the columns in the compiled insert statement and the creation query.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,topicID,topicName,topicImg,topicColor,fans,createTime};

  public TopicsBrowsedInfo_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TopicsBrowsedInfo> getModelClass() {
    return TopicsBrowsedInfo.class;
  }

  @Override
  public final TopicsBrowsedInfo newInstance() {
    return new TopicsBrowsedInfo();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks to a bare name, so both "fans" and "`fans`" reach the "`fans`"
    // case.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`":
        return id;
      case "`topicID`":
        return topicID;
      case "`topicName`":
        return topicName;
      case "`topicImg`":
        return topicImg;
      case "`topicColor`":
        return topicColor;
      case "`fans`":
        return fans;
      case "`createTime`":
        return createTime;
      default:
        // An unknown column name throws instead of returning null, so a lookup against the wrong
        // table fails at once.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(TopicsBrowsedInfo model, Number id) {
    // The saver passes the row id SQLite assigned after an insert; it is narrowed to int to fit
    // the model field.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(TopicsBrowsedInfo model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Unquoted, unlike getTableName, which returns the backticked form.
    return "id";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Includes id, so it is paired with bindToStatement, which puts id at index 1.
    return "INSERT INTO `TopicsBrowsedInfo`(`id`,`topicID`,`topicName`,`topicImg`,`topicColor`,`fans`,`createTime`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `TopicsBrowsedInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `topicID` INTEGER, `topicName` TEXT, `topicImg` TEXT, `topicColor` TEXT, `fans` INTEGER, `createTime` TEXT)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TopicsBrowsedInfo` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves out id so SQLite's AUTOINCREMENT chooses it; bound by bindToInsertStatement with
    // start 0.
    return "INSERT INTO `TopicsBrowsedInfo`(`topicID`,`topicName`,`topicImg`,`topicColor`,`fans`,`createTime`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`TopicsBrowsedInfo`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Eight placeholders: seven SET values, then id again at position 8 to select the row.
    return "UPDATE `TopicsBrowsedInfo` SET `id`=?,`topicID`=?,`topicName`=?,`topicImg`=?,`topicColor`=?,`fans`=?,`createTime`=? WHERE `id`=?";
  }

  @Override
  public final ModelSaver<TopicsBrowsedInfo> createSingleModelSaver() {
    // The auto-increment saver relies on updateAutoIncrement to store the id SQLite assigns on
    // insert.
    return new AutoIncrementModelSaver<TopicsBrowsedInfo>();
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, TopicsBrowsedInfo model) {
    // Keys are backtick-quoted to match the quoted column names used in the queries.
    contentValues.put("`topicID`", model.topicID);
    contentValues.put("`topicName`", model.topicName);
    contentValues.put("`topicImg`", model.topicImg);
    contentValues.put("`topicColor`", model.topicColor);
    contentValues.put("`fans`", model.fans);
    contentValues.put("`createTime`", model.createTime);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, TopicsBrowsedInfo model) {
    // Adds only id and delegates the rest, so the full and insert bindings cannot drift apart.
    contentValues.put("`id`", model.id);
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TopicsBrowsedInfo model, int start) {
    // start shifts every index: with start 0 topicID binds at 1 for the insert query, with start 1
    // it binds at 2 behind id in the compiled query.
    statement.bindLong(1 + start, model.topicID);
    statement.bindStringOrNull(2 + start, model.topicName);
    statement.bindStringOrNull(3 + start, model.topicImg);
    statement.bindStringOrNull(4 + start, model.topicColor);
    statement.bindLong(5 + start, model.fans);
    statement.bindStringOrNull(6 + start, model.createTime);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, TopicsBrowsedInfo model) {
    statement.bindLong(1 , model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TopicsBrowsedInfo model) {
    // id is bound twice: at 1 it rewrites the key with its current value, at 8 it fills the WHERE
    // clause.
    statement.bindLong(1 , model.id);
    statement.bindLong(2 , model.topicID);
    statement.bindStringOrNull(3 , model.topicName);
    statement.bindStringOrNull(4 , model.topicImg);
    statement.bindStringOrNull(5 , model.topicColor);
    statement.bindLong(6 , model.fans);
    statement.bindStringOrNull(7 , model.createTime);
    statement.bindLong(8, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TopicsBrowsedInfo model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TopicsBrowsedInfo model) {
    // The OrDefault getters fall back to 0 or null when a column is absent from the cursor or
    // holds NULL.
    model.id = cursor.getIntOrDefault("id");
    model.topicID = cursor.getIntOrDefault("topicID");
    model.topicName = cursor.getStringOrDefault("topicName");
    model.topicImg = cursor.getStringOrDefault("topicImg");
    model.topicColor = cursor.getStringOrDefault("topicColor");
    model.fans = cursor.getIntOrDefault("fans");
    model.createTime = cursor.getStringOrDefault("createTime");
  }

  @Override
  public final boolean exists(TopicsBrowsedInfo model, DatabaseWrapper wrapper) {
    // An id of 0 or less short-circuits to false without a query, so an unsaved model is never
    // looked up.
    return model.id > 0 && SQLite.selectCountOf()
    .from(TopicsBrowsedInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);}

  @Override
  public final OperatorGroup getPrimaryConditionClause(TopicsBrowsedInfo model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only id forms the key; the other columns play no part in matching a row.
    clause.and(id.eq(model.id));
    return clause;
  }
}
