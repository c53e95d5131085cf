/*
 * Maps ListenListAlbum objects to and from the `ListenListAlbum` SQLite table for DBFlow. The
 * static Property fields name each column for building queries, and the overrides supply the SQL
 * text and bind model fields to its placeholders. The SQL strings and the binder methods are
 * paired by position. The insert query's nine placeholders take bindToInsertStatement at offset 0,
 * the full insert's ten take id first and then the same nine from offset 1, and the update's
 * eleven end with id again for its WHERE. Rows read back go through loadFromCursor, and existence,
 * update and delete all match a row by id.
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
 * Table class for the {@link ListenListAlbum} table
 */
public final class ListenListAlbum_Table extends ModelAdapter<ListenListAlbum> {
    /**
     * Primary Key
     */
    public static final Property<Integer> id = new Property<>(ListenListAlbum.class, "id");

    public static final Property<Integer> mainType = new Property<>(ListenListAlbum.class, "mainType");

    public static final Property<Integer> type = new Property<>(ListenListAlbum.class, "type");

    public static final Property<String> name = new Property<>(ListenListAlbum.class, "name");

    public static final Property<String> albumId = new Property<>(ListenListAlbum.class, "albumId");

    public static final Property<String> anchorId = new Property<>(ListenListAlbum.class, "anchorId");

    public static final Property<String> picture = new Property<>(ListenListAlbum.class, "picture");

    public static final Property<Integer> maxShowCount = new Property<>(ListenListAlbum.class, "maxShowCount");

    public static final Property<String> addTime = new Property<>(ListenListAlbum.class, "addTime");

    public static final Property<String> upDateTime = new Property<>(ListenListAlbum.class, "upDateTime");

    /**
     * Columns are listed in the same order as in the CREATE TABLE and the full INSERT, with id
     * first.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, mainType, type, name, albumId, anchorId, picture, maxShowCount, addTime, upDateTime};

    public ListenListAlbum_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<ListenListAlbum> getModelClass() {
        return ListenListAlbum.class;
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps an unquoted name in backticks, so both id and `id` reach the same
        // case; any name outside these ten columns throws.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`": {
                return id;
            }
            case "`mainType`": {
                return mainType;
            }
            case "`type`": {
                return type;
            }
            case "`name`": {
                return name;
            }
            case "`albumId`": {
                return albumId;
            }
            case "`anchorId`": {
                return anchorId;
            }
            case "`picture`": {
                return picture;
            }
            case "`maxShowCount`": {
                return maxShowCount;
            }
            case "`addTime`": {
                return addTime;
            }
            case "`upDateTime`": {
                return upDateTime;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final void updateAutoIncrement(ListenListAlbum model, Number id) {
        // Receives the row id the database assigned after an insert; intValue narrows it to the
        // model's int field.
        model.id = id.intValue();
    }

    @Override
    public final Number getAutoIncrementingId(ListenListAlbum model) {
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
    public final String getTableName() {
        return "`ListenListAlbum`";
    }

    /**
     * Fills every column except id, so an insert through these values lets AUTOINCREMENT choose
     * the id; bindToContentValues puts id on top when a full row is needed.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, ListenListAlbum model) {
        values.put("`mainType`", model.mainType);
        values.put("`type`", model.type);
        values.put("`name`", model.name);
        values.put("`albumId`", model.albumId);
        values.put("`anchorId`", model.anchorId);
        values.put("`picture`", model.picture);
        values.put("`maxShowCount`", model.maxShowCount);
        values.put("`addTime`", model.addTime);
        values.put("`upDateTime`", model.upDateTime);
    }

    @Override
    public final void bindToContentValues(ContentValues values, ListenListAlbum model) {
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }

    /**
     * Placeholders count from 1, so start shifts this block: 0 fits getInsertStatementQuery, and 1
     * fits getCompiledStatementQuery, where id takes slot 1. Null strings are bound as SQL NULL,
     * while the int columns always bind a number.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ListenListAlbum model, int start) {
        statement.bindLong(1 + start, model.mainType);
        statement.bindLong(2 + start, model.type);
        statement.bindStringOrNull(3 + start, model.name);
        statement.bindStringOrNull(4 + start, model.albumId);
        statement.bindStringOrNull(5 + start, model.anchorId);
        statement.bindStringOrNull(6 + start, model.picture);
        statement.bindLong(7 + start, model.maxShowCount);
        statement.bindStringOrNull(8 + start, model.addTime);
        statement.bindStringOrNull(9 + start, model.upDateTime);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, ListenListAlbum model) {
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Slots 1 to 10 follow the SET list in getUpdateStatementQuery and slot 11 is its WHERE id, so
     * both the written id and the match key come from model.id.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, ListenListAlbum model) {
        statement.bindLong(1, model.id);
        statement.bindLong(2, model.mainType);
        statement.bindLong(3, model.type);
        statement.bindStringOrNull(4, model.name);
        statement.bindStringOrNull(5, model.albumId);
        statement.bindStringOrNull(6, model.anchorId);
        statement.bindStringOrNull(7, model.picture);
        statement.bindLong(8, model.maxShowCount);
        statement.bindStringOrNull(9, model.addTime);
        statement.bindStringOrNull(10, model.upDateTime);
        statement.bindLong(11, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, ListenListAlbum model) {
        statement.bindLong(1, model.id);
    }

    /**
     * Reads each column by name rather than position; the OrDefault getters fall back to a default
     * when a column is missing or null, so a query returning only some columns still fills the
     * model.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, ListenListAlbum model) {
        model.id = cursor.getIntOrDefault("id");
        model.mainType = cursor.getIntOrDefault("mainType");
        model.type = cursor.getIntOrDefault("type");
        model.name = cursor.getStringOrDefault("name");
        model.albumId = cursor.getStringOrDefault("albumId");
        model.anchorId = cursor.getStringOrDefault("anchorId");
        model.picture = cursor.getStringOrDefault("picture");
        model.maxShowCount = cursor.getIntOrDefault("maxShowCount");
        model.addTime = cursor.getStringOrDefault("addTime");
        model.upDateTime = cursor.getStringOrDefault("upDateTime");
    }

    /**
     * An id of 0 or less marks a model never saved, so the count query is skipped and false is
     * returned; otherwise a row with this id must be present.
     */
    @Override
    public final boolean exists(ListenListAlbum model, DatabaseWrapper wrapper) {
        return model.id > 0
        && SQLite.selectCountOf()
        .from(ListenListAlbum.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * Only the id column identifies a row, so this clause holds a single equality on it.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(ListenListAlbum model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    /**
     * Only id carries a key constraint; every other column is nullable and may repeat, so
     * duplicate group names are kept out only where creatAlbum checks for them.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `ListenListAlbum`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `mainType` INTEGER, `type` INTEGER, `name` TEXT, `albumId` TEXT, `anchorId` TEXT, `picture` TEXT, `maxShowCount` INTEGER, `addTime` TEXT, `upDateTime` TEXT)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `ListenListAlbum`(`id`,`mainType`,`type`,`name`,`albumId`,`anchorId`,`picture`,`maxShowCount`,`addTime`,`upDateTime`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `ListenListAlbum`(`mainType`,`type`,`name`,`albumId`,`anchorId`,`picture`,`maxShowCount`,`addTime`,`upDateTime`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `ListenListAlbum` SET `id`=?,`mainType`=?,`type`=?,`name`=?,`albumId`=?,`anchorId`=?,`picture`=?,`maxShowCount`=?,`addTime`=?,`upDateTime`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ListenListAlbum` WHERE `id`=?";
    }

    @Override
    public final ListenListAlbum newInstance() {
        return new ListenListAlbum();
    }

    /**
     * An auto-increment saver matches the AUTOINCREMENT id column; the id hooks above give it the
     * column name and a way to read and set the model's id.
     */
    @Override
    public final ModelSaver<ListenListAlbum> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }
}
