/*
 * Maps the NearListenListInfo model onto a SQLite table for DBFlow. Static Property objects name
 * the nine columns for query building, and the SQL strings define the create, insert, update and
 * delete statements. The bind methods fill those statements' placeholders from the model's public
 * fields in one fixed column order, and loadFromCursor runs the other way, copying a result row
 * back into a model. The id column is an autoincrement key, so the adapter supplies an
 * AutoIncrementModelSaver and exposes id through the auto-increment getter and setter. When a
 * column is added, removed or reordered, every bind method and SQL string must change together.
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

public final class NearListenListInfo_Table extends ModelAdapter<NearListenListInfo> {

    /**
     * Typed column references used in DBFlow where clauses, such as id.eq(...) in
     * getPrimaryConditionClause; each name matches a column in getCreationQuery.
     */
    public static final Property<Integer> id = new Property<>(NearListenListInfo.class, "id");
    public static final Property<Integer> type = new Property<>(NearListenListInfo.class, "type");
    public static final Property<String> name = new Property<>(NearListenListInfo.class, "name");
    public static final Property<String> albumId = new Property<>(NearListenListInfo.class, "albumId");
    public static final Property<String> anchorId = new Property<>(NearListenListInfo.class, "anchorId");
    public static final Property<String> picture = new Property<>(NearListenListInfo.class, "picture");
    public static final Property<Integer> maxShowCount = new Property<>(NearListenListInfo.class, "maxShowCount");
    public static final Property<String> addTime = new Property<>(NearListenListInfo.class, "addTime");
    public static final Property<String> upDateTime = new Property<>(NearListenListInfo.class, "upDateTime");

    /**
     * Lists every column in table order, id first; getAllColumnProperties returns this shared
     * array itself, not a copy.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, type, name, albumId, anchorId, picture,
            maxShowCount, addTime, upDateTime};

    public NearListenListInfo_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<NearListenListInfo> getModelClass() {
        return NearListenListInfo.class;
    }

    @Override
    public final Property getProperty(String str) {
        // quoteIfNeeded wraps a bare name in backticks, so both "name" and "`name`" reach the same
        // case; any name not in this table, including another table's column, ends in the
        // IllegalArgumentException.
        switch (QueryBuilder.quoteIfNeeded(str)) {
            case "`id`":
                return id;
            case "`type`":
                return type;
            case "`name`":
                return name;
            case "`albumId`":
                return albumId;
            case "`anchorId`":
                return anchorId;
            case "`picture`":
                return picture;
            case "`maxShowCount`":
                return maxShowCount;
            case "`addTime`":
                return addTime;
            case "`upDateTime`":
                return upDateTime;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final NearListenListInfo newInstance() {
        return new NearListenListInfo();
    }

    @Override
    public final void updateAutoIncrement(NearListenListInfo nearListenListInfo, Number number) {
        // Stores the key SQLite generated after an insert, narrowing the Number to int because the
        // model keeps id as an int.
        nearListenListInfo.id = number.intValue();
    }

    @Override
    public final Number getAutoIncrementingId(NearListenListInfo nearListenListInfo) {
        // Returns the int id boxed as an Integer; it is the same value bound as the key in update
        // and delete.
        return nearListenListInfo.id;
    }

    @Override
    public final ModelSaver<NearListenListInfo> createSingleModelSaver() {
        // The auto-increment saver chooses between the compiled statement, which writes id, and
        // the insert statement, which leaves id for SQLite to assign, then writes the new key back
        // through updateAutoIncrement.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, NearListenListInfo nearListenListInfo) {
        // Leaves out id so SQLite assigns it; the int fields are boxed because ContentValues takes
        // objects, and null strings are stored as SQL NULL.
        contentValues.put("`type`", Integer.valueOf(nearListenListInfo.type));
        contentValues.put("`name`", nearListenListInfo.name);
        contentValues.put("`albumId`", nearListenListInfo.albumId);
        contentValues.put("`anchorId`", nearListenListInfo.anchorId);
        contentValues.put("`picture`", nearListenListInfo.picture);
        contentValues.put("`maxShowCount`", Integer.valueOf(nearListenListInfo.maxShowCount));
        contentValues.put("`addTime`", nearListenListInfo.addTime);
        contentValues.put("`upDateTime`", nearListenListInfo.upDateTime);
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, NearListenListInfo nearListenListInfo) {
        // Adds id ahead of the other columns for writes that must set the key explicitly, then
        // reuses bindToInsertValues for the rest.
        contentValues.put("`id`", Integer.valueOf(nearListenListInfo.id));
        bindToInsertValues(contentValues, nearListenListInfo);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, NearListenListInfo nearListenListInfo, int i) {
        // Indexes are offset by i so one method serves both statements: with i = 0, type lands at
        // 1 and upDateTime at 8, matching the eight placeholders of getInsertStatementQuery;
        // bindToStatement passes i = 1 after putting id at 1. bindStringOrNull binds NULL for a
        // null field.
        databaseStatement.bindLong(i + 1, nearListenListInfo.type);
        databaseStatement.bindStringOrNull(i + 2, nearListenListInfo.name);
        databaseStatement.bindStringOrNull(i + 3, nearListenListInfo.albumId);
        databaseStatement.bindStringOrNull(i + 4, nearListenListInfo.anchorId);
        databaseStatement.bindStringOrNull(i + 5, nearListenListInfo.picture);
        databaseStatement.bindLong(i + 6, nearListenListInfo.maxShowCount);
        databaseStatement.bindStringOrNull(i + 7, nearListenListInfo.addTime);
        databaseStatement.bindStringOrNull(i + 8, nearListenListInfo.upDateTime);
    }

    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, NearListenListInfo nearListenListInfo) {
        // Fills the nine placeholders of getCompiledStatementQuery: id at 1, then the remaining
        // columns at 2 through 9 via bindToInsertStatement with offset 1.
        databaseStatement.bindLong(1, nearListenListInfo.id);
        bindToInsertStatement(databaseStatement, nearListenListInfo, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, NearListenListInfo nearListenListInfo) {
        // Positions 1 to 9 follow the SET list of getUpdateStatementQuery and position 10 is the
        // WHERE key; both carry the same id, so the row keeps its key and only the other columns
        // change.
        databaseStatement.bindLong(1, nearListenListInfo.id);
        databaseStatement.bindLong(2, nearListenListInfo.type);
        databaseStatement.bindStringOrNull(3, nearListenListInfo.name);
        databaseStatement.bindStringOrNull(4, nearListenListInfo.albumId);
        databaseStatement.bindStringOrNull(5, nearListenListInfo.anchorId);
        databaseStatement.bindStringOrNull(6, nearListenListInfo.picture);
        databaseStatement.bindLong(7, nearListenListInfo.maxShowCount);
        databaseStatement.bindStringOrNull(8, nearListenListInfo.addTime);
        databaseStatement.bindStringOrNull(9, nearListenListInfo.upDateTime);
        databaseStatement.bindLong(10, nearListenListInfo.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, NearListenListInfo nearListenListInfo) {
        // Binds the single placeholder of getDeleteStatementQuery, the primary key.
        databaseStatement.bindLong(1, nearListenListInfo.id);
    }

    @Override
    public final void loadFromCursor(FlowCursor flowCursor, NearListenListInfo nearListenListInfo) {
        // Each getter looks the column up by name, so a cursor from a partial select still loads:
        // a missing or NULL integer column gives 0 and a missing or NULL text column gives null.
        nearListenListInfo.id = flowCursor.getIntOrDefault("id");
        nearListenListInfo.type = flowCursor.getIntOrDefault("type");
        nearListenListInfo.name = flowCursor.getStringOrDefault("name");
        nearListenListInfo.albumId = flowCursor.getStringOrDefault("albumId");
        nearListenListInfo.anchorId = flowCursor.getStringOrDefault("anchorId");
        nearListenListInfo.picture = flowCursor.getStringOrDefault("picture");
        nearListenListInfo.maxShowCount = flowCursor.getIntOrDefault("maxShowCount");
        nearListenListInfo.addTime = flowCursor.getStringOrDefault("addTime");
        nearListenListInfo.upDateTime = flowCursor.getStringOrDefault("upDateTime");
    }

    @Override
    public final boolean exists(NearListenListInfo nearListenListInfo, DatabaseWrapper databaseWrapper) {
        // A model with id 0 or below is treated as unsaved without touching the database;
        // otherwise a count query on the primary key decides.
        return nearListenListInfo.id > 0 && SQLite.selectCountOf().from(NearListenListInfo.class).where(getPrimaryConditionClause(nearListenListInfo)).hasData(databaseWrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(NearListenListInfo nearListenListInfo) {
        // Matches on id alone, the table's only key column.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(Integer.valueOf(nearListenListInfo.id)));
        return clause;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Includes id, for inserting a model that already carries a key; the column order must
        // match bindToStatement.
        return "INSERT INTO `NearListenListInfo`(`id`,`type`,`name`,`albumId`,`anchorId`,`picture`,`maxShowCount`,`addTime`,`upDateTime`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes creation repeatable on an existing database; AUTOINCREMENT keeps
        // SQLite from reusing the ids of deleted rows.
        return "CREATE TABLE IF NOT EXISTS `NearListenListInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` INTEGER, `name` TEXT, `albumId` TEXT, `anchorId` TEXT, `picture` TEXT, `maxShowCount` INTEGER, `addTime` TEXT, `upDateTime` TEXT)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `NearListenListInfo` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Omits id so SQLite generates it; the eight placeholders are bound by
        // bindToInsertStatement at offset 0.
        return "INSERT INTO `NearListenListInfo`(`type`,`name`,`albumId`,`anchorId`,`picture`,`maxShowCount`,`addTime`,`upDateTime`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getTableName() {
        // Returned with backticks, the same quoting the SQL strings use.
        return "`NearListenListInfo`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Ten placeholders, nine SET values plus the WHERE id, bound in that order by
        // bindToUpdateStatement.
        return "UPDATE `NearListenListInfo` SET `id`=?,`type`=?,`name`=?,`albumId`=?,`anchorId`=?,`picture`=?,`maxShowCount`=?,`addTime`=?,`upDateTime`=? WHERE `id`=?";
    }
}
