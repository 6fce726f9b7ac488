/*
 * Maps UserProfilePO objects to USER_PROFILE_PO rows for greenDAO, keyed by the uid field stored
 * in _id. Unlike the message DAO, the key is a primitive the caller supplies, so it is bound on
 * every write and is never absent. Binding uses ordinal plus one and reading uses offset plus
 * ordinal, both fixed by Properties and the CREATE TABLE column order.
 */
package com.lanvalix.model.po;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_PROFILE_PO".
 */
public class UserProfilePODao extends AbstractDao<UserProfilePO, Long> {

    public static final String TABLENAME = "USER_PROFILE_PO";

    /**
     * Properties of entity UserProfilePO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * With the pk flag true on a primitive long, _id is the key and always has a value, 0 if
         * it was never set.
         */
        public final static Property Uid = new Property(0, long.class, "uid", true, "_id");
        public final static Property Gendar = new Property(1, int.class, "gendar", false, "GENDAR");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property DisplayName = new Property(3, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property CreateTime = new Property(5, long.class, "createTime", false, "CREATE_TIME");
        public final static Property Birthday = new Property(6, long.class, "birthday", false, "BIRTHDAY");
        public final static Property Level = new Property(7, int.class, "level", false, "LEVEL");
        public final static Property Extend = new Property(8, String.class, "extend", false, "EXTEND");
        public final static Property UserId = new Property(9, long.class, "userId", false, "USER_ID");
    }

    public UserProfilePODao(DaoConfig config) {
        super(config);
    }

    public UserProfilePODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY without AUTOINCREMENT makes _id the SQLite row id, so the stored uid
        // is the row id; NOT NULL matches the primitive field.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_PROFILE_PO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: uid
                "\"GENDAR\" INTEGER NOT NULL ," + // 1: gendar
                "\"AVATAR\" TEXT ," + // 2: avatar
                "\"DISPLAY_NAME\" TEXT ," + // 3: displayName
                "\"DESCRIPTION\" TEXT ," + // 4: description
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 5: createTime
                "\"BIRTHDAY\" INTEGER NOT NULL ," + // 6: birthday
                "\"LEVEL\" INTEGER NOT NULL ," + // 7: level
                "\"EXTEND\" TEXT ," + // 8: extend
                "\"USER_ID\" INTEGER NOT NULL);"); // 9: userId
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Wraps the platform database for the Database-based overload.
        createTable(new StandardDatabase(db), ifNotExists);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Same drop pattern as the message table: IF EXISTS is added only when ifExists is true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_PROFILE_PO\"";
        db.execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(new StandardDatabase(db), ifExists);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserProfilePO entity) {
        // Clears bindings left from a previous use of the statement; unbound parameters, here only
        // the null strings, become NULL.
        stmt.clearBindings();
        // uid is always bound, so an insert writes the caller's key; a plain insert of an existing
        // uid breaks the primary key, while greenDAO's insertOrReplace overwrites that row.
        stmt.bindLong(1, entity.getUid());
        stmt.bindLong(2, entity.getGendar());

        String avatar = entity.getAvatar();
        // A null string is skipped, leaving its nullable TEXT column NULL.
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(4, displayName);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getBirthday());
        // level is an int widened to long here and read back with getInt.
        stmt.bindLong(8, entity.getLevel());

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(9, extend);
        }
        // Parameter 10 is the last column, USER_ID.
        stmt.bindLong(10, entity.getUserId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserProfilePO entity) {
        // Same bindings as the DatabaseStatement version, but for the platform SQLiteStatement;
        // keep the two in step.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUid());
        stmt.bindLong(2, entity.getGendar());

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(4, displayName);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getBirthday());
        stmt.bindLong(8, entity.getLevel());

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(9, extend);
        }
        stmt.bindLong(10, entity.getUserId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check, since _id is NOT NULL and the key is a primitive.
        return cursor.getLong(offset + 0);
    }

    @Override
    public UserProfilePO readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 9; with offset 0, displayName is column 3 and
        // userId is column 9.
        UserProfilePO entity = new UserProfilePO( //
            cursor.getLong(offset + 0), // uid
            cursor.getInt(offset + 1), // gendar
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // displayName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.getLong(offset + 5), // createTime
            cursor.getLong(offset + 6), // birthday
            cursor.getInt(offset + 7), // level
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // extend
            cursor.getLong(offset + 9) // userId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserProfilePO entity, int offset) {
        // Overwrites every field of the given instance, uid included, from the same column
        // positions.
        entity.setUid(cursor.getLong(offset + 0));
        entity.setGendar(cursor.getInt(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDisplayName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setBirthday(cursor.getLong(offset + 6));
        entity.setLevel(cursor.getInt(offset + 7));
        entity.setExtend(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserId(cursor.getLong(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserProfilePO entity, long rowId) {
        // rowId equals the bound uid because _id is the row id, so this leaves uid as it was.
        entity.setUid(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserProfilePO entity) {
        if (entity != null) {
            // Autoboxes uid, so any non-null entity yields a non-null key, 0 if uid was never set.
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserProfilePO entity) {
        // A primitive key has no unset state to test, so this check is unsupported and always
        // throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
