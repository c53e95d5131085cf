/*
 * Maps SignInInfo objects to the `SignInInfo` SQLite table for DBFlow. The table has an
 * auto-increment `signInInfoId` key, two text columns (`checkInDate`, `sign`) and four integer
 * columns (`checkContinuous`, `nowYear`, `nowMonth`, `nowDay`). The adapter supplies the create,
 * insert, update and delete SQL, binds the seven fields in one fixed order, and reads cursor rows
 * back into models. Inserts skip the key; the AutoIncrementModelSaver then stores the generated
 * value through updateAutoIncrement. Updates, deletes and existence checks all match on
 * `signInInfoId`.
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
public final class SignInInfo_Table extends ModelAdapter<SignInInfo> {

  /**
   * Holds all column names as {@link com.raizlabs.android.dbflow.sql.language.property.Property}, which help with
   * SQLite construction.
   */
  public static final Property<Integer> signInInfoId = new Property<Integer>(SignInInfo.class, "signInInfoId");

  public static final Property<Integer> checkContinuous = new Property<Integer>(SignInInfo.class, "checkContinuous");

  public static final Property<String> checkInDate = new Property<String>(SignInInfo.class, "checkInDate");

  public static final Property<String> sign = new Property<String>(SignInInfo.class, "sign");

  public static final Property<Integer> nowYear = new Property<Integer>(SignInInfo.class, "nowYear");

  public static final Property<Integer> nowMonth = new Property<Integer>(SignInInfo.class, "nowMonth");

  public static final Property<Integer> nowDay = new Property<Integer>(SignInInfo.class, "nowDay");

  /**
   * Creates an array of the {@link Property} above -- useful for selecting columns
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{signInInfoId, checkContinuous, checkInDate, sign, nowYear, nowMonth, nowDay};

  public SignInInfo_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SignInInfo> getModelClass() {
    return SignInInfo.class;
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SignInInfo` WHERE `signInInfoId`=?";
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded adds backticks to a bare name, so both quoted and unquoted spellings hit the
    // cases below. Names outside these seven columns reach the default branch and throw.
    final String currentName = QueryBuilder.quoteIfNeeded(name);
    switch (currentName) {
      case "`signInInfoId`": {
          return signInInfoId;
        }
      case "`checkContinuous`": {
          return checkContinuous;
        }
      case "`checkInDate`": {
          return checkInDate;
        }
      case "`sign`": {
          return sign;
        }
      case "`nowYear`": {
          return nowYear;
        }
      case "`nowMonth`": {
          return nowMonth;
        }
      case "`nowDay`": {
          return nowDay;
        }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(SignInInfo model, Number id) {
    // Receives the row id SQLite assigned on insert and narrows it with intValue to fit the int
    // field.
    model.signInInfoId = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(SignInInfo model) {
    return model.signInInfoId;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "signInInfoId";
  }

  @Override
  public final String getTableName() {
    return "`SignInInfo`";
  }

  @Override
  public final ModelSaver<SignInInfo> createSingleModelSaver() {
    return new AutoIncrementModelSaver<SignInInfo>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SignInInfo model) {
    // The key is deliberately absent, so an insert from these values lets AUTOINCREMENT pick it.
    // int fields are boxed into Integer values.
    values.put("`checkContinuous`", model.checkContinuous);
    values.put("`checkInDate`", model.checkInDate);
    values.put("`sign`", model.sign);
    values.put("`nowYear`", model.nowYear);
    values.put("`nowMonth`", model.nowMonth);
    values.put("`nowDay`", model.nowDay);
  }

  @Override
  public final void bindToContentValues(ContentValues values, SignInInfo model) {
    // Adds the key ahead of the six non-key columns put by bindToInsertValues.
    values.put("`signInInfoId`", model.signInInfoId);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SignInInfo model, int start) {
    // The int fields bind with bindLong, and the strings with bindStringOrNull, which binds NULL
    // for null. Offsets: start 0 from the six-placeholder insert gives positions 1 to 6; start 1
    // from bindToStatement gives 2 to 7, after the key.
    statement.bindLong(1 + start, model.checkContinuous);
    statement.bindStringOrNull(2 + start, model.checkInDate);
    statement.bindStringOrNull(3 + start, model.sign);
    statement.bindLong(4 + start, model.nowYear);
    statement.bindLong(5 + start, model.nowMonth);
    statement.bindLong(6 + start, model.nowDay);
  }

  @Override
  public final String getCreationQuery() {
    // Integer fields map to INTEGER and String fields to TEXT; IF NOT EXISTS leaves an existing
    // table untouched.
    return "CREATE TABLE IF NOT EXISTS `SignInInfo`(`signInInfoId` INTEGER PRIMARY KEY AUTOINCREMENT, `checkContinuous` INTEGER, `checkInDate` TEXT, `sign` TEXT, `nowYear` INTEGER, `nowMonth` INTEGER, `nowDay` INTEGER)";
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, SignInInfo model) {
    // Key at position 1, then the six other columns shifted to 2 through 7 by passing start 1.
    statement.bindLong(1, model.signInInfoId);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, SignInInfo model) {
    // Eight placeholders for seven columns: the key fills position 1 in SET and position 8 in
    // WHERE. Positions 2 to 7 follow the column order of getUpdateStatementQuery, so reordering
    // one side alone would write values into the wrong columns.
    statement.bindLong(1, model.signInInfoId);
    statement.bindLong(2, model.checkContinuous);
    statement.bindStringOrNull(3, model.checkInDate);
    statement.bindStringOrNull(4, model.sign);
    statement.bindLong(5, model.nowYear);
    statement.bindLong(6, model.nowMonth);
    statement.bindLong(7, model.nowDay);
    statement.bindLong(8, model.signInInfoId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, SignInInfo model) {
    // The single placeholder of getDeleteStatementQuery is the key.
    statement.bindLong(1, model.signInInfoId);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, SignInInfo model) {
    // Each column is looked up by name, so column order in the cursor does not matter. A missing
    // or null column gives the default (0 for the int reads) instead of failing.
    model.signInInfoId = cursor.getIntOrDefault("signInInfoId");
    model.checkContinuous = cursor.getIntOrDefault("checkContinuous");
    model.checkInDate = cursor.getStringOrDefault("checkInDate");
    model.sign = cursor.getStringOrDefault("sign");
    model.nowYear = cursor.getIntOrDefault("nowYear");
    model.nowMonth = cursor.getIntOrDefault("nowMonth");
    model.nowDay = cursor.getIntOrDefault("nowDay");
  }

  @Override
  public final boolean exists(SignInInfo model, DatabaseWrapper wrapper) {
    // If signInInfoId is 0 or negative, this returns false without a query; otherwise a COUNT
    // restricted by getPrimaryConditionClause decides.
    return model.signInInfoId > 0 && SQLite.selectCountOf()
    .from(SignInInfo.class)
    .where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SignInInfo model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Matches on the key alone, so two rows with equal content but different ids count as
    // different rows.
    clause.and(signInInfoId.eq(model.signInInfoId));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    // Six columns and six placeholders in the same order bindToInsertStatement uses at start 0.
    return "INSERT INTO `SignInInfo`(`checkContinuous`,`checkInDate`,`sign`,`nowYear`,`nowMonth`,`nowDay`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SignInInfo` SET `signInInfoId`=?,`checkContinuous`=?,`checkInDate`=?,`sign`=?,`nowYear`=?,`nowMonth`=?,`nowDay`=? WHERE `signInInfoId`=?";
  }

  @Override
  public final SignInInfo newInstance() {
    return new SignInInfo();
  }
}
