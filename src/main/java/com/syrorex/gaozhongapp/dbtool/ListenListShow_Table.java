/*
 * Maps ListenListShow objects to and from the `ListenListShow` SQLite table for DBFlow. The static
 * Property fields name each column for typed queries. The bind methods copy model fields into
 * prepared statements or ContentValues in the fixed column order of the SQL strings further down,
 * and loadFromCursor copies a result row back into a model. Row identity is the auto-incremented
 * `id`: inserts leave it out and get it back through updateAutoIncrement, while updates, deletes
 * and existence checks match on it. Adding or reordering a column means changing the Property
 * list, every binder, the SQL strings and getProperty together, because placeholder positions are
 * hard-coded numbers.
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

public final class ListenListShow_Table extends ModelAdapter<ListenListShow> {
  public static final Property<Integer> id = new Property<>(ListenListShow.class, "id");

  public static final Property<Integer> type = new Property<>(ListenListShow.class, "type");

  public static final Property<String> typeName = new Property<>(ListenListShow.class, "typeName");

  public static final Property<Boolean> isFree = new Property<>(ListenListShow.class, "isFree");

  public static final Property<String> audioID = new Property<>(ListenListShow.class, "audioID");

  public static final Property<String> title = new Property<>(ListenListShow.class, "title");

  public static final Property<String> picture = new Property<>(ListenListShow.class, "picture");

  public static final Property<String> duration = new Property<>(ListenListShow.class, "duration");

  public static final Property<String> audioSize = new Property<>(ListenListShow.class, "audioSize");

  public static final Property<String> audioUrl = new Property<>(ListenListShow.class, "audioUrl");

  public static final Property<String> clicks = new Property<>(ListenListShow.class, "clicks");

  public static final Property<String> addDate = new Property<>(ListenListShow.class, "addDate");

  public static final Property<String> auchor = new Property<>(ListenListShow.class, "auchor");

  public static final Property<String> auchorID = new Property<>(ListenListShow.class, "auchorID");

  public static final Property<String> auchor_picture = new Property<>(ListenListShow.class, "auchor_picture");

  public static final Property<String> radioID = new Property<>(ListenListShow.class, "radioID");

  public static final Property<String> radioName = new Property<>(ListenListShow.class, "radioName");

  public static final Property<String> radio_picture = new Property<>(ListenListShow.class, "radio_picture");

  public static final Property<String> orderNo = new Property<>(ListenListShow.class, "orderNo");

  public static final Property<String> addTime = new Property<>(ListenListShow.class, "addTime");

  /**
   * Same order as the columns in getCreationQuery, with `id` first, so code that walks all columns
   * lines up with the table layout.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,type,typeName,isFree,audioID,title,picture,duration,audioSize,audioUrl,clicks,addDate,auchor,auchorID,auchor_picture,radioID,radioName,radio_picture,orderNo,addTime};

  public ListenListShow_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ListenListShow> getModelClass() {
    return ListenListShow.class;
  }

  @Override
  public final ListenListShow newInstance() {
    return new ListenListShow();
  }

  @Override
  public final ModelSaver<ListenListShow> createSingleModelSaver() {
    // The auto-increment saver inserts with getInsertStatementQuery, which has no `id` column, and
    // then writes the row id that SQLite assigns into the model through updateAutoIncrement.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final String getTableName() {
    // Backtick-quoted so the name drops straight into the SQL built elsewhere, matching the
    // quoting in the query strings below.
    return "`ListenListShow`";
  }

  @Override
  public final Number getAutoIncrementingId(ListenListShow model) {
    // An id of 0 means the model has not been saved yet; exists relies on this.
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ListenListShow model,
      int start) {
    // Placeholder positions are offset by start: with start 0 they are 1 to 19 and fill
    // getInsertStatementQuery, and with start 1 (from bindToStatement) they are 2 to 20, after the
    // id.
    statement.bindLong(start + 1, model.type);
    statement.bindStringOrNull(start + 2, model.typeName);
    // SQLite has no boolean type, so isFree is stored as INTEGER 1 or 0; loadFromCursor reads it
    // back with the same encoding.
    statement.bindLong(start + 3, model.isFree ? 1L : 0L);
    statement.bindStringOrNull(start + 4, model.audioID);
    statement.bindStringOrNull(start + 5, model.title);
    statement.bindStringOrNull(start + 6, model.picture);
    statement.bindStringOrNull(start + 7, model.duration);
    statement.bindStringOrNull(start + 8, model.audioSize);
    statement.bindStringOrNull(start + 9, model.audioUrl);
    statement.bindStringOrNull(start + 10, model.clicks);
    statement.bindStringOrNull(start + 11, model.addDate);
    statement.bindStringOrNull(start + 12, model.auchor);
    statement.bindStringOrNull(start + 13, model.auchorID);
    statement.bindStringOrNull(start + 14, model.auchor_picture);
    statement.bindStringOrNull(start + 15, model.radioID);
    statement.bindStringOrNull(start + 16, model.radioName);
    statement.bindStringOrNull(start + 17, model.radio_picture);
    statement.bindStringOrNull(start + 18, model.orderNo);
    statement.bindStringOrNull(start + 19, model.addTime);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ListenListShow model) {
    // `id` is left out so the database assigns it; bindToContentValues adds it when the full row
    // is needed.
    values.put("`type`", model.type);
    values.put("`typeName`", model.typeName);
    values.put("`isFree`", model.isFree ? 1 : 0);
    values.put("`audioID`", model.audioID);
    values.put("`title`", model.title);
    values.put("`picture`", model.picture);
    values.put("`duration`", model.duration);
    values.put("`audioSize`", model.audioSize);
    values.put("`audioUrl`", model.audioUrl);
    values.put("`clicks`", model.clicks);
    values.put("`addDate`", model.addDate);
    values.put("`auchor`", model.auchor);
    values.put("`auchorID`", model.auchorID);
    values.put("`auchor_picture`", model.auchor_picture);
    values.put("`radioID`", model.radioID);
    values.put("`radioName`", model.radioName);
    values.put("`radio_picture`", model.radio_picture);
    values.put("`orderNo`", model.orderNo);
    values.put("`addTime`", model.addTime);
  }

  @Override
  public final void bindToContentValues(ContentValues values, ListenListShow model) {
    // Puts the id first and then reuses the insert values, so the two maps differ only in the `id`
    // entry.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, ListenListShow model) {
    // Binds id at position 1 and shifts every other column up by one, giving the 20 placeholders
    // of getCompiledStatementQuery.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ListenListShow model) {
    // Positions 1 to 20 fill the SET list of getUpdateStatementQuery in column order; the id is
    // bound again at position 21 for the WHERE clause.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.type);
    statement.bindStringOrNull(3, model.typeName);
    statement.bindLong(4, model.isFree ? 1L : 0L);
    statement.bindStringOrNull(5, model.audioID);
    statement.bindStringOrNull(6, model.title);
    statement.bindStringOrNull(7, model.picture);
    statement.bindStringOrNull(8, model.duration);
    statement.bindStringOrNull(9, model.audioSize);
    statement.bindStringOrNull(10, model.audioUrl);
    statement.bindStringOrNull(11, model.clicks);
    statement.bindStringOrNull(12, model.addDate);
    statement.bindStringOrNull(13, model.auchor);
    statement.bindStringOrNull(14, model.auchorID);
    statement.bindStringOrNull(15, model.auchor_picture);
    statement.bindStringOrNull(16, model.radioID);
    statement.bindStringOrNull(17, model.radioName);
    statement.bindStringOrNull(18, model.radio_picture);
    statement.bindStringOrNull(19, model.orderNo);
    statement.bindStringOrNull(20, model.addTime);
    // The WHERE `id`=? parameter; with id 0 the update matches no row.
    statement.bindLong(21, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ListenListShow model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void updateAutoIncrement(ListenListShow model, Number id) {
    // The row id arrives as a Number and is narrowed with intValue, because the model keeps id as
    // an int.
    model.id = id.intValue();
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ListenListShow model) {
    // The OrDefault getters fall back to 0 for ints and null for strings when the column is
    // missing from the cursor or holds NULL, so partial projections load without throwing.
    model.id = cursor.getIntOrDefault("id");
    model.type = cursor.getIntOrDefault("type");
    model.typeName = cursor.getStringOrDefault("typeName");
    // A column index of -1 means the query did not select isFree.
    int index_isFree = cursor.getColumnIndex("isFree");
    if (index_isFree != -1 && !cursor.isNull(index_isFree)) {
      model.isFree = cursor.getBoolean(index_isFree);
    } else  {
      // A missing column or a NULL value both load as false, matching the 0 written for false.
      model.isFree = false;
    }
    model.audioID = cursor.getStringOrDefault("audioID");
    model.title = cursor.getStringOrDefault("title");
    model.picture = cursor.getStringOrDefault("picture");
    model.duration = cursor.getStringOrDefault("duration");
    model.audioSize = cursor.getStringOrDefault("audioSize");
    model.audioUrl = cursor.getStringOrDefault("audioUrl");
    model.clicks = cursor.getStringOrDefault("clicks");
    model.addDate = cursor.getStringOrDefault("addDate");
    model.auchor = cursor.getStringOrDefault("auchor");
    model.auchorID = cursor.getStringOrDefault("auchorID");
    model.auchor_picture = cursor.getStringOrDefault("auchor_picture");
    model.radioID = cursor.getStringOrDefault("radioID");
    model.radioName = cursor.getStringOrDefault("radioName");
    model.radio_picture = cursor.getStringOrDefault("radio_picture");
    model.orderNo = cursor.getStringOrDefault("orderNo");
    model.addTime = cursor.getStringOrDefault("addTime");
  }

  @Override
  public final boolean exists(ListenListShow model, DatabaseWrapper wrapper) {
    // The id > 0 test short-circuits, so a model that was never saved (id 0) reports false without
    // running a COUNT query.
    return model.id > 0 && SQLite.selectCountOf()
    .from(ListenListShow.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ListenListShow model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The primary key is the single `id` column, so this gives WHERE `id` = model.id.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    // 19 placeholders for every column except `id`, bound by bindToInsertStatement with start 0.
    return "INSERT INTO `ListenListShow`(`type`,`typeName`,`isFree`,`audioID`,`title`,`picture`,`duration`,`audioSize`,`audioUrl`,`clicks`,`addDate`,`auchor`,`auchorID`,`auchor_picture`,`radioID`,`radioName`,`radio_picture`,`orderNo`,`addTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The full 20-column form including `id`, bound by bindToStatement, for writing a row whose id
    // is already known.
    return "INSERT INTO `ListenListShow`(`id`,`type`,`typeName`,`isFree`,`audioID`,`title`,`picture`,`duration`,`audioSize`,`audioUrl`,`clicks`,`addDate`,`auchor`,`auchorID`,`auchor_picture`,`radioID`,`radioName`,`radio_picture`,`orderNo`,`addTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes creation repeatable on an existing database; AUTOINCREMENT gives each
    // new row an id above any id used before.
    return "CREATE TABLE IF NOT EXISTS `ListenListShow`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` INTEGER, `typeName` TEXT, `isFree` INTEGER, `audioID` TEXT, `title` TEXT, `picture` TEXT, `duration` TEXT, `audioSize` TEXT, `audioUrl` TEXT, `clicks` TEXT, `addDate` TEXT, `auchor` TEXT, `auchorID` TEXT, `auchor_picture` TEXT, `radioID` TEXT, `radioName` TEXT, `radio_picture` TEXT, `orderNo` TEXT, `addTime` TEXT)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Also sets `id` from the model, so 21 placeholders are needed, and the last one selects the
    // row.
    return "UPDATE `ListenListShow` SET `id`=?,`type`=?,`typeName`=?,`isFree`=?,`audioID`=?,`title`=?,`picture`=?,`duration`=?,`audioSize`=?,`audioUrl`=?,`clicks`=?,`addDate`=?,`auchor`=?,`auchorID`=?,`auchor_picture`=?,`radioID`=?,`radioName`=?,`radio_picture`=?,`orderNo`=?,`addTime`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ListenListShow` WHERE `id`=?";
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets callers pass either type or `type`; both reach the same case label.
    final String columnName = QueryBuilder.quoteIfNeeded(name);
    switch(columnName) {
      case "`id`":{
        return id;
      }
      case "`type`":{
        return type;
      }
      case "`typeName`":{
        return typeName;
      }
      case "`isFree`":{
        return isFree;
      }
      case "`audioID`":{
        return audioID;
      }
      case "`title`":{
        return title;
      }
      case "`picture`":{
        return picture;
      }
      case "`duration`":{
        return duration;
      }
      case "`audioSize`":{
        return audioSize;
      }
      case "`audioUrl`":{
        return audioUrl;
      }
      case "`clicks`":{
        return clicks;
      }
      case "`addDate`":{
        return addDate;
      }
      case "`auchor`":{
        return auchor;
      }
      case "`auchorID`":{
        return auchorID;
      }
      case "`auchor_picture`":{
        return auchor_picture;
      }
      case "`radioID`":{
        return radioID;
      }
      case "`radioName`":{
        return radioName;
      }
      case "`radio_picture`":{
        return radio_picture;
      }
      case "`orderNo`":{
        return orderNo;
      }
      case "`addTime`":{
        return addTime;
      }
      default:
        // Any name that is not a column of this table ends up here, including names of other
        // tables' columns.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
