/*
 * Maps PostDraftInfo to the SQLite table PostDraftInfo for DBFlow. It supplies the schema and the
 * insert, update and delete SQL, binds fields to placeholders or ContentValues, and loads them
 * back from a cursor. postDraftId is an AUTOINCREMENT primary key that the database assigns. Every
 * other column is TEXT and bound through bindStringOrNull, so a null field becomes SQL NULL. The
 * binding methods must follow the column order of the query strings, because placeholders are
 * filled by position.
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

public final class PostDraftInfo_Table extends ModelAdapter<PostDraftInfo> {

  /**
   * Primary Key
   */
  public static final Property<Integer> postDraftId = new Property<Integer>(PostDraftInfo.class, "postDraftId");

  public static final Property<String> topicId = new Property<String>(PostDraftInfo.class, "topicId");

  public static final Property<String> topicName = new Property<String>(PostDraftInfo.class, "topicName");

  public static final Property<String> postTitle = new Property<String>(PostDraftInfo.class, "postTitle");

  public static final Property<String> postContent = new Property<String>(PostDraftInfo.class, "postContent");

  public static final Property<String> createDate = new Property<String>(PostDraftInfo.class, "createDate");

  /**
   * The order matches the columns of the creation query and of the compiled insert.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{postDraftId,topicId,topicName,postTitle,postContent,createDate};

  public PostDraftInfo_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PostDraftInfo> getModelClass() {
    return PostDraftInfo.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Backticks are added when needed, so bare and quoted names match alike; an unknown name
    // throws IllegalArgumentException.
    String $name = QueryBuilder.quoteIfNeeded(columnName);
    switch ($name) {
      case "`postDraftId`": {
        return postDraftId;
      }
      case "`topicId`": {
        return topicId;
      }
      case "`topicName`": {
        return topicName;
      }
      case "`postTitle`": {
        return postTitle;
      }
      case "`postContent`": {
        return postContent;
      }
      case "`createDate`": {
        return createDate;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(PostDraftInfo model, Number id) {
    // Narrows the given Number to the int key through intValue.
    model.postDraftId = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(PostDraftInfo model) {
    return model.postDraftId;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Names the key column that the auto-increment hooks read and write.
    return "postDraftId";
  }

  @Override
  public final ModelSaver<PostDraftInfo> createSingleModelSaver() {
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final String getTableName() {
    return "`PostDraftInfo`";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `PostDraftInfo`(`postDraftId` INTEGER PRIMARY KEY AUTOINCREMENT, `topicId` TEXT, `topicName` TEXT, `postTitle` TEXT, `postContent` TEXT, `createDate` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // postDraftId is left out so SQLite assigns the next id; the five placeholders take topicId,
    // topicName, postTitle, postContent and createDate in that order.
    return "INSERT INTO `PostDraftInfo`(`topicId`,`topicName`,`postTitle`,`postContent`,`createDate`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Six placeholders with the key first, for a draft whose postDraftId is already set.
    return "INSERT INTO `PostDraftInfo`(`postDraftId`,`topicId`,`topicName`,`postTitle`,`postContent`,`createDate`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Seven placeholders: postDraftId is set at 1 and matched in WHERE at 7, and the five text
    // columns take 2 to 6.
    return "UPDATE `PostDraftInfo` SET `postDraftId`=?,`topicId`=?,`topicName`=?,`postTitle`=?,`postContent`=?,`createDate`=? WHERE `postDraftId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PostDraftInfo` WHERE `postDraftId`=?";
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, PostDraftInfo model) {
    statement.bindLong(1, model.postDraftId);
    // With start 1 the text fields take placeholders 2 to 6, right after the key at 1, which fits
    // the six-column compiled insert.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PostDraftInfo model, int start) {
    // Placeholders run from start plus one to start plus five, so start 0 fits the
    // five-placeholder insert query.
    statement.bindStringOrNull(start + 1, model.topicId);
    statement.bindStringOrNull(start + 2, model.topicName);
    statement.bindStringOrNull(start + 3, model.postTitle);
    statement.bindStringOrNull(start + 4, model.postContent);
    statement.bindStringOrNull(start + 5, model.createDate);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PostDraftInfo model) {
    statement.bindLong(1, model.postDraftId);
    statement.bindStringOrNull(2, model.topicId);
    statement.bindStringOrNull(3, model.topicName);
    statement.bindStringOrNull(4, model.postTitle);
    statement.bindStringOrNull(5, model.postContent);
    statement.bindStringOrNull(6, model.createDate);
    // Both key bindings read model.postDraftId, so the row keeps its key and only the text columns
    // are rewritten.
    statement.bindLong(7, model.postDraftId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, PostDraftInfo model) {
    statement.bindLong(1, model.postDraftId);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, PostDraftInfo model) {
    // Puts the key ahead of the text columns, as bindToStatement does for statements.
    contentValues.put("`postDraftId`", model.postDraftId);
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, PostDraftInfo model) {
    values.put("`topicId`", model.topicId);
    values.put("`topicName`", model.topicName);
    values.put("`postTitle`", model.postTitle);
    values.put("`postContent`", model.postContent);
    values.put("`createDate`", model.createDate);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PostDraftInfo model) {
    // Reads each column by name; a null column falls back to the getter's default.
    model.postDraftId = cursor.getIntOrDefault("postDraftId");
    model.topicId = cursor.getStringOrDefault("topicId");
    model.topicName = cursor.getStringOrDefault("topicName");
    model.postTitle = cursor.getStringOrDefault("postTitle");
    model.postContent = cursor.getStringOrDefault("postContent");
    model.createDate = cursor.getStringOrDefault("createDate");
  }

  @Override
  public final boolean exists(PostDraftInfo model, DatabaseWrapper wrapper) {
    // A new draft with postDraftId 0 is reported absent without touching the database; a positive
    // id runs a count query on that key.
    return model.postDraftId > 0 && SQLite.selectCountOf()
    .from(PostDraftInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PostDraftInfo model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Rows match on postDraftId alone, so two drafts with identical text stay separate rows.
    clause.and(postDraftId.eq(model.postDraftId));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final PostDraftInfo newInstance() {
    return new PostDraftInfo();
  }
}
