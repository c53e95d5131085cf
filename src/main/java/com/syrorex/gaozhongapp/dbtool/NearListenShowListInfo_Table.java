/*
 * Maps NearListenShowListInfo onto the twenty-column NearListenShowListInfo table for DBFlow. The
 * static properties serve query building, and the SQL strings define table creation and the
 * insert, update and delete statements. The bind methods copy model fields into those statements'
 * placeholders in one fixed column order: id, type, typeName, isFree, then the text columns
 * through addTime. loadFromCursor reverses that path, filling a model from a result row, with
 * isFree stored as 0 or 1 in an INTEGER column. id is the autoincrement key, so the adapter
 * supplies an AutoIncrementModelSaver and routes generated keys back into the model.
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

public final class NearListenShowListInfo_Table extends ModelAdapter<NearListenShowListInfo> {

    /**
     * Column references for building queries; their order follows the table, with type before
     * typeName, even though the model declares typeName first.
     */
    public static final Property<Integer> id = new Property<>(NearListenShowListInfo.class, "id");

    public static final Property<Integer> type = new Property<>(NearListenShowListInfo.class, "type");

    public static final Property<String> typeName = new Property<>(NearListenShowListInfo.class, "typeName");

    /**
     * Typed as Boolean for queries while the table stores it as INTEGER; the bind methods turn
     * true and false into 1 and 0.
     */
    public static final Property<Boolean> isFree = new Property<>(NearListenShowListInfo.class, "isFree");

    public static final Property<String> audioID = new Property<>(NearListenShowListInfo.class, "audioID");

    public static final Property<String> title = new Property<>(NearListenShowListInfo.class, "title");

    public static final Property<String> picture = new Property<>(NearListenShowListInfo.class, "picture");

    public static final Property<String> duration = new Property<>(NearListenShowListInfo.class, "duration");

    public static final Property<String> audioSize = new Property<>(NearListenShowListInfo.class, "audioSize");

    public static final Property<String> audioUrl = new Property<>(NearListenShowListInfo.class, "audioUrl");

    public static final Property<String> clicks = new Property<>(NearListenShowListInfo.class, "clicks");

    public static final Property<String> addDate = new Property<>(NearListenShowListInfo.class, "addDate");

    public static final Property<String> auchor = new Property<>(NearListenShowListInfo.class, "auchor");

    public static final Property<String> auchorID = new Property<>(NearListenShowListInfo.class, "auchorID");

    public static final Property<String> auchor_picture = new Property<>(NearListenShowListInfo.class, "auchor_picture");

    public static final Property<String> radioID = new Property<>(NearListenShowListInfo.class, "radioID");

    public static final Property<String> radioName = new Property<>(NearListenShowListInfo.class, "radioName");

    public static final Property<String> radio_picture = new Property<>(NearListenShowListInfo.class, "radio_picture");

    public static final Property<String> orderNo = new Property<>(NearListenShowListInfo.class, "orderNo");

    public static final Property<String> addTime = new Property<>(NearListenShowListInfo.class, "addTime");

    /**
     * All twenty columns in table order, returned as this same array by getAllColumnProperties; it
     * must stay aligned with getCreationQuery.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, type, typeName, isFree, audioID, title, picture, duration, audioSize, audioUrl, clicks, addDate, auchor, auchorID, auchor_picture, radioID, radioName, radio_picture, orderNo, addTime};


    public NearListenShowListInfo_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<NearListenShowListInfo> getModelClass() {
        return NearListenShowListInfo.class;
    }

    @Override
    public final Property getProperty(String str) {
        // quoteIfNeeded adds backticks to a bare name, so "title" and "`title`" both match;
        // matching is exact and case-sensitive, so a spelling such as "audioId" for "audioID"
        // falls through to the exception.
        switch (QueryBuilder.quoteIfNeeded(str)) {
            case "`id`":
                return id;
            case "`type`":
                return type;
            case "`typeName`":
                return typeName;
            case "`isFree`":
                return isFree;
            case "`audioID`":
                return audioID;
            case "`title`":
                return title;
            case "`picture`":
                return picture;
            case "`duration`":
                return duration;
            case "`audioSize`":
                return audioSize;
            case "`audioUrl`":
                return audioUrl;
            case "`clicks`":
                return clicks;
            case "`addDate`":
                return addDate;
            case "`auchor`":
                return auchor;
            case "`auchorID`":
                return auchorID;
            case "`auchor_picture`":
                return auchor_picture;
            case "`radioID`":
                return radioID;
            case "`radioName`":
                return radioName;
            case "`radio_picture`":
                return radio_picture;
            case "`orderNo`":
                return orderNo;
            case "`addTime`":
                return addTime;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }


    @Override
    public final NearListenShowListInfo newInstance() {
        return new NearListenShowListInfo();
    }

    @Override
    public final void updateAutoIncrement(NearListenShowListInfo nearListenShowListInfo, Number number) {
        // Writes back the key SQLite generated for a new row, narrowed to int to fit the field.
        nearListenShowListInfo.id = number.intValue();
    }

    @Override
    public final Number getAutoIncrementingId(NearListenShowListInfo nearListenShowListInfo) {
        // Boxes the int id; the same value is bound into update, delete and the primary-key
        // clause.
        return nearListenShowListInfo.id;
    }

    @Override
    public final ModelSaver<NearListenShowListInfo> createSingleModelSaver() {
        // The auto-increment saver uses the compiled statement when the model already has an id
        // and the insert statement otherwise, then stores the new key through updateAutoIncrement.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, NearListenShowListInfo nearListenShowListInfo) {
        // id is left out so SQLite assigns it; ints are boxed for ContentValues, and null strings
        // become SQL NULL.
        contentValues.put("`type`", Integer.valueOf(nearListenShowListInfo.type));
        contentValues.put("`typeName`", nearListenShowListInfo.typeName);
        // Converts the flag to 1 or 0 because the column is INTEGER; loadFromCursor reads it back
        // as a boolean.
        contentValues.put("`isFree`", Integer.valueOf(nearListenShowListInfo.isFree ? 1 : 0));
        contentValues.put("`audioID`", nearListenShowListInfo.audioID);
        contentValues.put("`title`", nearListenShowListInfo.title);
        contentValues.put("`picture`", nearListenShowListInfo.picture);
        contentValues.put("`duration`", nearListenShowListInfo.duration);
        contentValues.put("`audioSize`", nearListenShowListInfo.audioSize);
        contentValues.put("`audioUrl`", nearListenShowListInfo.audioUrl);
        contentValues.put("`clicks`", nearListenShowListInfo.clicks);
        contentValues.put("`addDate`", nearListenShowListInfo.addDate);
        contentValues.put("`auchor`", nearListenShowListInfo.auchor);
        contentValues.put("`auchorID`", nearListenShowListInfo.auchorID);
        contentValues.put("`auchor_picture`", nearListenShowListInfo.auchor_picture);
        contentValues.put("`radioID`", nearListenShowListInfo.radioID);
        contentValues.put("`radioName`", nearListenShowListInfo.radioName);
        contentValues.put("`radio_picture`", nearListenShowListInfo.radio_picture);
        contentValues.put("`orderNo`", nearListenShowListInfo.orderNo);
        contentValues.put("`addTime`", nearListenShowListInfo.addTime);
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, NearListenShowListInfo nearListenShowListInfo) {
        // Puts id first for writes that must set the key, then adds the nineteen other columns.
        contentValues.put("`id`", Integer.valueOf(nearListenShowListInfo.id));
        bindToInsertValues(contentValues, nearListenShowListInfo);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, NearListenShowListInfo nearListenShowListInfo, int i) {
        // Offset i shifts every index: with i = 0, type goes to 1 and addTime to 19, the nineteen
        // placeholders of getInsertStatementQuery; bindToStatement calls this with i = 1, moving
        // them to 2 through 20 behind id.
        databaseStatement.bindLong(i + 1, nearListenShowListInfo.type);
        databaseStatement.bindStringOrNull(i + 2, nearListenShowListInfo.typeName);
        // Same 1/0 encoding as bindToInsertValues, bound as a long.
        databaseStatement.bindLong(i + 3, nearListenShowListInfo.isFree ? 1L : 0L);
        databaseStatement.bindStringOrNull(i + 4, nearListenShowListInfo.audioID);
        databaseStatement.bindStringOrNull(i + 5, nearListenShowListInfo.title);
        databaseStatement.bindStringOrNull(i + 6, nearListenShowListInfo.picture);
        databaseStatement.bindStringOrNull(i + 7, nearListenShowListInfo.duration);
        databaseStatement.bindStringOrNull(i + 8, nearListenShowListInfo.audioSize);
        databaseStatement.bindStringOrNull(i + 9, nearListenShowListInfo.audioUrl);
        databaseStatement.bindStringOrNull(i + 10, nearListenShowListInfo.clicks);
        databaseStatement.bindStringOrNull(i + 11, nearListenShowListInfo.addDate);
        databaseStatement.bindStringOrNull(i + 12, nearListenShowListInfo.auchor);
        databaseStatement.bindStringOrNull(i + 13, nearListenShowListInfo.auchorID);
        databaseStatement.bindStringOrNull(i + 14, nearListenShowListInfo.auchor_picture);
        databaseStatement.bindStringOrNull(i + 15, nearListenShowListInfo.radioID);
        databaseStatement.bindStringOrNull(i + 16, nearListenShowListInfo.radioName);
        databaseStatement.bindStringOrNull(i + 17, nearListenShowListInfo.radio_picture);
        databaseStatement.bindStringOrNull(i + 18, nearListenShowListInfo.orderNo);
        databaseStatement.bindStringOrNull(i + 19, nearListenShowListInfo.addTime);
    }

    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, NearListenShowListInfo nearListenShowListInfo) {
        // Fills all twenty placeholders of getCompiledStatementQuery: id at 1, and the rest
        // through the offset-1 call.
        databaseStatement.bindLong(1, nearListenShowListInfo.id);
        bindToInsertStatement(databaseStatement, nearListenShowListInfo, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, NearListenShowListInfo nearListenShowListInfo) {
        // Indexes 1 to 20 follow the SET list and 21 is the WHERE key; binding the same id to both
        // keeps the row's key unchanged.
        databaseStatement.bindLong(1, nearListenShowListInfo.id);
        databaseStatement.bindLong(2, nearListenShowListInfo.type);
        databaseStatement.bindStringOrNull(3, nearListenShowListInfo.typeName);
        databaseStatement.bindLong(4, nearListenShowListInfo.isFree ? 1L : 0L);
        databaseStatement.bindStringOrNull(5, nearListenShowListInfo.audioID);
        databaseStatement.bindStringOrNull(6, nearListenShowListInfo.title);
        databaseStatement.bindStringOrNull(7, nearListenShowListInfo.picture);
        databaseStatement.bindStringOrNull(8, nearListenShowListInfo.duration);
        databaseStatement.bindStringOrNull(9, nearListenShowListInfo.audioSize);
        databaseStatement.bindStringOrNull(10, nearListenShowListInfo.audioUrl);
        databaseStatement.bindStringOrNull(11, nearListenShowListInfo.clicks);
        databaseStatement.bindStringOrNull(12, nearListenShowListInfo.addDate);
        databaseStatement.bindStringOrNull(13, nearListenShowListInfo.auchor);
        databaseStatement.bindStringOrNull(14, nearListenShowListInfo.auchorID);
        databaseStatement.bindStringOrNull(15, nearListenShowListInfo.auchor_picture);
        databaseStatement.bindStringOrNull(16, nearListenShowListInfo.radioID);
        databaseStatement.bindStringOrNull(17, nearListenShowListInfo.radioName);
        databaseStatement.bindStringOrNull(18, nearListenShowListInfo.radio_picture);
        databaseStatement.bindStringOrNull(19, nearListenShowListInfo.orderNo);
        databaseStatement.bindStringOrNull(20, nearListenShowListInfo.addTime);
        // Key for the WHERE clause, bound last to match the trailing placeholder.
        databaseStatement.bindLong(21, nearListenShowListInfo.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, NearListenShowListInfo nearListenShowListInfo) {
        // Sole placeholder of getDeleteStatementQuery, the primary key.
        databaseStatement.bindLong(1, nearListenShowListInfo.id);
    }

    @Override
    public final void loadFromCursor(FlowCursor flowCursor, NearListenShowListInfo nearListenShowListInfo) {
        // The OrDefault getters look columns up by name and give 0 or null when a column is absent
        // or NULL, so partial selects load without error.
        nearListenShowListInfo.id = flowCursor.getIntOrDefault("id");
        nearListenShowListInfo.type = flowCursor.getIntOrDefault("type");
        nearListenShowListInfo.typeName = flowCursor.getStringOrDefault("typeName");
        // isFree is read by index with explicit checks: -1 means the cursor lacks the column, and
        // both that case and a NULL value yield false; otherwise a stored 1 reads back as true.
        int columnIndex = flowCursor.getColumnIndex("isFree");
        if (columnIndex == -1 || flowCursor.isNull(columnIndex)) {
            nearListenShowListInfo.isFree = false;
        } else {
            nearListenShowListInfo.isFree = flowCursor.getBoolean(columnIndex);
        }
        nearListenShowListInfo.audioID = flowCursor.getStringOrDefault("audioID");
        nearListenShowListInfo.title = flowCursor.getStringOrDefault("title");
        nearListenShowListInfo.picture = flowCursor.getStringOrDefault("picture");
        nearListenShowListInfo.duration = flowCursor.getStringOrDefault("duration");
        nearListenShowListInfo.audioSize = flowCursor.getStringOrDefault("audioSize");
        nearListenShowListInfo.audioUrl = flowCursor.getStringOrDefault("audioUrl");
        nearListenShowListInfo.clicks = flowCursor.getStringOrDefault("clicks");
        nearListenShowListInfo.addDate = flowCursor.getStringOrDefault("addDate");
        nearListenShowListInfo.auchor = flowCursor.getStringOrDefault("auchor");
        nearListenShowListInfo.auchorID = flowCursor.getStringOrDefault("auchorID");
        nearListenShowListInfo.auchor_picture = flowCursor.getStringOrDefault("auchor_picture");
        nearListenShowListInfo.radioID = flowCursor.getStringOrDefault("radioID");
        nearListenShowListInfo.radioName = flowCursor.getStringOrDefault("radioName");
        nearListenShowListInfo.radio_picture = flowCursor.getStringOrDefault("radio_picture");
        nearListenShowListInfo.orderNo = flowCursor.getStringOrDefault("orderNo");
        nearListenShowListInfo.addTime = flowCursor.getStringOrDefault("addTime");
    }

    @Override
    public final boolean exists(NearListenShowListInfo nearListenShowListInfo, DatabaseWrapper databaseWrapper) {
        // Short-circuits for an id of 0 or below, treated as unsaved, and only then runs a count
        // query on the key.
        return nearListenShowListInfo.id > 0 && SQLite.selectCountOf().from(NearListenShowListInfo.class).where(getPrimaryConditionClause(nearListenShowListInfo)).hasData(databaseWrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(NearListenShowListInfo nearListenShowListInfo) {
        // Single-column key condition; exists builds its count query from it.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(Integer.valueOf(nearListenShowListInfo.id)));
        return clause;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // Must name the same column that getAutoIncrementingId and updateAutoIncrement read and
        // write.
        return "id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Includes id, with twenty placeholders that bindToStatement fills in this column order.
        return "INSERT INTO `NearListenShowListInfo`(`id`,`type`,`typeName`,`isFree`,`audioID`,`title`,`picture`,`duration`,`audioSize`,`audioUrl`,`clicks`,`addDate`,`auchor`,`auchorID`,`auchor_picture`,`radioID`,`radioName`,`radio_picture`,`orderNo`,`addTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this run on an existing database; isFree is declared INTEGER because
        // SQLite has no boolean type, and AUTOINCREMENT stops the ids of deleted rows from being
        // reused.
        return "CREATE TABLE IF NOT EXISTS `NearListenShowListInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` INTEGER, `typeName` TEXT, `isFree` INTEGER, `audioID` TEXT, `title` TEXT, `picture` TEXT, `duration` TEXT, `audioSize` TEXT, `audioUrl` TEXT, `clicks` TEXT, `addDate` TEXT, `auchor` TEXT, `auchorID` TEXT, `auchor_picture` TEXT, `radioID` TEXT, `radioName` TEXT, `radio_picture` TEXT, `orderNo` TEXT, `addTime` TEXT)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `NearListenShowListInfo` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves id out so SQLite generates it; the nineteen placeholders are bound by
        // bindToInsertStatement at offset 0.
        return "INSERT INTO `NearListenShowListInfo`(`type`,`typeName`,`isFree`,`audioID`,`title`,`picture`,`duration`,`audioSize`,`audioUrl`,`clicks`,`addDate`,`auchor`,`auchorID`,`auchor_picture`,`radioID`,`radioName`,`radio_picture`,`orderNo`,`addTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getTableName() {
        // Backtick-quoted like the names in the SQL strings.
        return "`NearListenShowListInfo`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Twenty SET placeholders plus the WHERE id, twenty-one in all, matching
        // bindToUpdateStatement.
        return "UPDATE `NearListenShowListInfo` SET `id`=?,`type`=?,`typeName`=?,`isFree`=?,`audioID`=?,`title`=?,`picture`=?,`duration`=?,`audioSize`=?,`audioUrl`=?,`clicks`=?,`addDate`=?,`auchor`=?,`auchorID`=?,`auchor_picture`=?,`radioID`=?,`radioName`=?,`radio_picture`=?,`orderNo`=?,`addTime`=? WHERE `id`=?";
    }
}
