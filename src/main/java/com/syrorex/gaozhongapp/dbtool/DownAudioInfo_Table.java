/*
 * Maps DownAudioInfo objects to the SQLite table DownAudioInfo for DBFlow. It exposes each column
 * as a typed Property for queries, supplies the SQL texts, binds model fields into statements and
 * ContentValues, and reads rows back from cursors. Each positional binder must follow the column
 * order of its SQL text exactly, and booleans are stored as 1 or 0 integers. audioLocalId is an
 * autoincrement key: plain inserts leave it out, the saver writes the generated id back, and
 * updates, deletes and existence checks select the row by it.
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
 * DBFlow drives the overridden methods, while DownAudioInfoDbUtil uses the static audioUrl
 * Property to build its where clauses.
 */
public final class DownAudioInfo_Table extends ModelAdapter<DownAudioInfo> {
  /**
   * Primary Key
   */
  public static final Property<Integer> audioLocalId = new Property<Integer>(DownAudioInfo.class, "audioLocalId");

  /**
   * Stored in an INTEGER column; every binder writes it as 1 or 0.
   */
  public static final Property<Boolean> isFree = new Property<Boolean>(DownAudioInfo.class, "isFree");

  public static final Property<String> audioId = new Property<String>(DownAudioInfo.class, "audioId");

  public static final Property<String> title = new Property<String>(DownAudioInfo.class, "title");

  public static final Property<String> picture = new Property<String>(DownAudioInfo.class, "picture");

  public static final Property<String> duration = new Property<String>(DownAudioInfo.class, "duration");

  public static final Property<String> audioSize = new Property<String>(DownAudioInfo.class, "audioSize");

  /**
   * The column DownAudioInfoDbUtil matches on; the table gives it no unique constraint, so several
   * rows can share one URL.
   */
  public static final Property<String> audioUrl = new Property<String>(DownAudioInfo.class, "audioUrl");

  public static final Property<String> clicks = new Property<String>(DownAudioInfo.class, "clicks");

  public static final Property<String> addDate = new Property<String>(DownAudioInfo.class, "addDate");

  public static final Property<String> auchor = new Property<String>(DownAudioInfo.class, "auchor");

  public static final Property<String> auchorId = new Property<String>(DownAudioInfo.class, "auchorId");

  public static final Property<String> auchorPicture = new Property<String>(DownAudioInfo.class, "auchorPicture");

  public static final Property<String> radioId = new Property<String>(DownAudioInfo.class, "radioId");

  public static final Property<String> radioName = new Property<String>(DownAudioInfo.class, "radioName");

  public static final Property<String> radioPicture = new Property<String>(DownAudioInfo.class, "radioPicture");

  public static final Property<String> orderNo = new Property<String>(DownAudioInfo.class, "orderNo");

  public static final Property<Boolean> downloadComplete = new Property<Boolean>(DownAudioInfo.class, "downloadComplete");

  public static final Property<String> audioLocalUrl = new Property<String>(DownAudioInfo.class, "audioLocalUrl");

  /**
   * Kept in table column order with the key first, the same order as the compiled insert and
   * update statements.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{audioLocalId,isFree,audioId,title,picture,duration,audioSize,audioUrl,clicks,addDate,auchor,auchorId,auchorPicture,radioId,radioName,radioPicture,orderNo,downloadComplete,audioLocalUrl};

  public DownAudioInfo_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<DownAudioInfo> getModelClass() {
    return DownAudioInfo.class;
  }

  @Override
  public final DownAudioInfo newInstance() {
    return new DownAudioInfo();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded adds backticks to a bare name, so both title and `title` reach the same case;
    // any other name falls through to the exception.
    final String cname = QueryBuilder.quoteIfNeeded(name);
    switch (cname) {
      case "`audioLocalId`": {
        return audioLocalId;
      }
      case "`isFree`": {
        return isFree;
      }
      case "`audioId`": {
        return audioId;
      }
      case "`title`": {
        return title;
      }
      case "`picture`": {
        return picture;
      }
      case "`duration`": {
        return duration;
      }
      case "`audioSize`": {
        return audioSize;
      }
      case "`audioUrl`": {
        return audioUrl;
      }
      case "`clicks`": {
        return clicks;
      }
      case "`addDate`": {
        return addDate;
      }
      case "`auchor`": {
        return auchor;
      }
      case "`auchorId`": {
        return auchorId;
      }
      case "`auchorPicture`": {
        return auchorPicture;
      }
      case "`radioId`": {
        return radioId;
      }
      case "`radioName`": {
        return radioName;
      }
      case "`radioPicture`": {
        return radioPicture;
      }
      case "`orderNo`": {
        return orderNo;
      }
      case "`downloadComplete`": {
        return downloadComplete;
      }
      case "`audioLocalUrl`": {
        return audioLocalUrl;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(DownAudioInfo model, Number id) {
    // Called after an insert with the id SQLite generated, narrowed to int to fit the field.
    model.audioLocalId = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(DownAudioInfo model) {
    // Gives 0 for a model that was never inserted, which exists() treats as not stored.
    return model.audioLocalId;
  }

  @Override
  public final ModelSaver<DownAudioInfo> createSingleModelSaver() {
    // This saver runs the insert without the key column and then hands the new id to
    // updateAutoIncrement.
    return new AutoIncrementModelSaver<DownAudioInfo>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, DownAudioInfo model) {
    // audioLocalId is left out so SQLite assigns it; bindToContentValues adds it when the whole
    // row is written.
    values.put("`isFree`", model.isFree ? 1 : 0);
    values.put("`audioId`", model.audioId);
    values.put("`title`", model.title);
    values.put("`picture`", model.picture);
    values.put("`duration`", model.duration);
    values.put("`audioSize`", model.audioSize);
    values.put("`audioUrl`", model.audioUrl);
    values.put("`clicks`", model.clicks);
    values.put("`addDate`", model.addDate);
    values.put("`auchor`", model.auchor);
    values.put("`auchorId`", model.auchorId);
    values.put("`auchorPicture`", model.auchorPicture);
    values.put("`radioId`", model.radioId);
    values.put("`radioName`", model.radioName);
    values.put("`radioPicture`", model.radioPicture);
    values.put("`orderNo`", model.orderNo);
    values.put("`downloadComplete`", model.downloadComplete ? 1 : 0);
    values.put("`audioLocalUrl`", model.audioLocalUrl);
  }

  @Override
  public final void bindToContentValues(ContentValues values, DownAudioInfo model) {
    // Puts the key first, then every other column through bindToInsertValues.
    values.put("`audioLocalId`", model.audioLocalId);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DownAudioInfo model, int start) {
    // Positions are shifted by start: 0 for getInsertStatementQuery, 1 when bindToStatement has
    // already put the key at position 1. Example: with start 1, isFree goes to 2 and audioLocalUrl
    // to 19, filling all 19 placeholders of getCompiledStatementQuery; with start 0 they land at 1
    // and 18.
    statement.bindLong(1 + start, model.isFree ? 1L : 0L);
    // A null field is bound as SQL NULL.
    statement.bindStringOrNull(2 + start, model.audioId);
    statement.bindStringOrNull(3 + start, model.title);
    statement.bindStringOrNull(4 + start, model.picture);
    statement.bindStringOrNull(5 + start, model.duration);
    statement.bindStringOrNull(6 + start, model.audioSize);
    statement.bindStringOrNull(7 + start, model.audioUrl);
    statement.bindStringOrNull(8 + start, model.clicks);
    statement.bindStringOrNull(9 + start, model.addDate);
    statement.bindStringOrNull(10 + start, model.auchor);
    statement.bindStringOrNull(11 + start, model.auchorId);
    statement.bindStringOrNull(12 + start, model.auchorPicture);
    statement.bindStringOrNull(13 + start, model.radioId);
    statement.bindStringOrNull(14 + start, model.radioName);
    statement.bindStringOrNull(15 + start, model.radioPicture);
    statement.bindStringOrNull(16 + start, model.orderNo);
    statement.bindLong(17 + start, model.downloadComplete ? 1L : 0L);
    statement.bindStringOrNull(18 + start, model.audioLocalUrl);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, DownAudioInfo model) {
    // Key at position 1; the call below fills positions 2 through 19.
    statement.bindLong(1, model.audioLocalId);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DownAudioInfo model) {
    // Positions 1 to 19 form the SET list of getUpdateStatementQuery, which rewrites the key with
    // its own value.
    statement.bindLong(1, model.audioLocalId);
    statement.bindLong(2, model.isFree ? 1L : 0L);
    statement.bindStringOrNull(3, model.audioId);
    statement.bindStringOrNull(4, model.title);
    statement.bindStringOrNull(5, model.picture);
    statement.bindStringOrNull(6, model.duration);
    statement.bindStringOrNull(7, model.audioSize);
    statement.bindStringOrNull(8, model.audioUrl);
    statement.bindStringOrNull(9, model.clicks);
    statement.bindStringOrNull(10, model.addDate);
    statement.bindStringOrNull(11, model.auchor);
    statement.bindStringOrNull(12, model.auchorId);
    statement.bindStringOrNull(13, model.auchorPicture);
    statement.bindStringOrNull(14, model.radioId);
    statement.bindStringOrNull(15, model.radioName);
    statement.bindStringOrNull(16, model.radioPicture);
    statement.bindStringOrNull(17, model.orderNo);
    statement.bindLong(18, model.downloadComplete ? 1L : 0L);
    statement.bindStringOrNull(19, model.audioLocalUrl);
    // Position 20 is the WHERE placeholder, so the row is matched by the model's current
    // audioLocalId.
    statement.bindLong(20, model.audioLocalId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DownAudioInfo model) {
    // Fills the single placeholder of getDeleteStatementQuery.
    statement.bindLong(1, model.audioLocalId);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, DownAudioInfo model) {
    // Columns are read by name, not position, so a cursor that selects only some columns still
    // loads; the OrDefault getters give 0 or null for a missing or NULL column.
    model.audioLocalId = cursor.getIntOrDefault("audioLocalId");
    int index_isFree = cursor.getColumnIndex("isFree");
    // An index of -1 means the column was not selected; that case and a NULL value both leave the
    // flag false.
    if (index_isFree != -1 && !cursor.isNull(index_isFree)) {
      model.isFree = cursor.getBoolean(index_isFree);
    } else {
      model.isFree = false;
    }
    model.audioId = cursor.getStringOrDefault("audioId");
    model.title = cursor.getStringOrDefault("title");
    model.picture = cursor.getStringOrDefault("picture");
    model.duration = cursor.getStringOrDefault("duration");
    model.audioSize = cursor.getStringOrDefault("audioSize");
    model.audioUrl = cursor.getStringOrDefault("audioUrl");
    model.clicks = cursor.getStringOrDefault("clicks");
    model.addDate = cursor.getStringOrDefault("addDate");
    model.auchor = cursor.getStringOrDefault("auchor");
    model.auchorId = cursor.getStringOrDefault("auchorId");
    model.auchorPicture = cursor.getStringOrDefault("auchorPicture");
    model.radioId = cursor.getStringOrDefault("radioId");
    model.radioName = cursor.getStringOrDefault("radioName");
    model.radioPicture = cursor.getStringOrDefault("radioPicture");
    model.orderNo = cursor.getStringOrDefault("orderNo");
    // Same rule as isFree: a missing or NULL value reads as not complete.
    int index_downloadComplete = cursor.getColumnIndex("downloadComplete");
    if (index_downloadComplete != -1 && !cursor.isNull(index_downloadComplete)) {
      model.downloadComplete = cursor.getBoolean(index_downloadComplete);
    } else {
      model.downloadComplete = false;
    }
    model.audioLocalUrl = cursor.getStringOrDefault("audioLocalUrl");
  }

  @Override
  public final boolean exists(DownAudioInfo model, DatabaseWrapper wrapper) {
    // A key of 0 or less marks a model never inserted, so the count query is skipped and false is
    // returned; otherwise a row with that key must be present.
    return model.audioLocalId > 0
    && SQLite.selectCountOf()
    .from(DownAudioInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DownAudioInfo model) {
    // Only the primary key identifies a row; no other column takes part in matching.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(audioLocalId.eq(model.audioLocalId));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // Because of IF NOT EXISTS an existing table is left unchanged, so columns added here do not
    // reach a database that already has the table.
    return "CREATE TABLE IF NOT EXISTS `DownAudioInfo`(`audioLocalId` INTEGER PRIMARY KEY AUTOINCREMENT, `isFree` INTEGER, `audioId` TEXT, `title` TEXT, `picture` TEXT, `duration` TEXT, `audioSize` TEXT, `audioUrl` TEXT, `clicks` TEXT, `addDate` TEXT, `auchor` TEXT, `auchorId` TEXT, `auchorPicture` TEXT, `radioId` TEXT, `radioName` TEXT, `radioPicture` TEXT, `orderNo` TEXT, `downloadComplete` INTEGER, `audioLocalUrl` TEXT)";
  }

  @Override
  public final String getTableName() {
    return "`DownAudioInfo`";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DownAudioInfo` WHERE `audioLocalId`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Names all 19 columns including the key, and pairs with bindToStatement.
    return "INSERT INTO `DownAudioInfo`(`audioLocalId`,`isFree`,`audioId`,`title`,`picture`,`duration`,`audioSize`,`audioUrl`,`clicks`,`addDate`,`auchor`,`auchorId`,`auchorPicture`,`radioId`,`radioName`,`radioPicture`,`orderNo`,`downloadComplete`,`audioLocalUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Pairs with bindToUpdateStatement: 19 SET values plus the key in the WHERE clause, 20
    // placeholders in all.
    return "UPDATE `DownAudioInfo` SET `audioLocalId`=?,`isFree`=?,`audioId`=?,`title`=?,`picture`=?,`duration`=?,`audioSize`=?,`audioUrl`=?,`clicks`=?,`addDate`=?,`auchor`=?,`auchorId`=?,`auchorPicture`=?,`radioId`=?,`radioName`=?,`radioPicture`=?,`orderNo`=?,`downloadComplete`=?,`audioLocalUrl`=? WHERE `audioLocalId`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves out the key so AUTOINCREMENT assigns it, and pairs with bindToInsertStatement at
    // start 0 and its 18 placeholders.
    return "INSERT INTO `DownAudioInfo`(`isFree`,`audioId`,`title`,`picture`,`duration`,`audioSize`,`audioUrl`,`clicks`,`addDate`,`auchor`,`auchorId`,`auchorPicture`,`radioId`,`radioName`,`radioPicture`,`orderNo`,`downloadComplete`,`audioLocalUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Unquoted, unlike the backticked names in the SQL texts.
    return "audioLocalId";
  }
}
