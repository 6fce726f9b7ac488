/*
 * Maps MessagePO objects to rows of the MESSAGE_PO table for greenDAO, with a Long key held in the
 * autoincrement _id column. Properties gives each field an ordinal that is also its column
 * position. bindValues writes a field at ordinal plus one, because statement parameters count from
 * 1, and readEntity reads it at offset plus ordinal. DaoMaster calls createTable and dropTable,
 * and the AbstractDao base calls the rest for inserts, updates and loads.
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
 * DAO for table "MESSAGE_PO".
 */
public class MessagePODao extends AbstractDao<MessagePO, Long> {

    /**
     * Same name as quoted in createTable and dropTable; renaming one means renaming the others.
     */
    public static final String TABLENAME = "MESSAGE_PO";

    /**
     * Properties of entity MessagePO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the pk flag true marks id as the key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, long.class, "msgId", false, "MSG_ID");
        public final static Property ConvId = new Property(2, long.class, "convId", false, "CONV_ID");
        public final static Property FromId = new Property(3, long.class, "fromId", false, "FROM_ID");
        public final static Property MsgType = new Property(4, int.class, "msgType", false, "MSG_TYPE");
        public final static Property Direction = new Property(5, int.class, "direction", false, "DIRECTION");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property TalkType = new Property(7, int.class, "talkType", false, "TALK_TYPE");
        public final static Property FromNickName = new Property(8, String.class, "fromNickName", false, "FROM_NICK_NAME");
        public final static Property Timestamp = new Property(9, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Content = new Property(10, String.class, "content", false, "CONTENT");
        public final static Property Seq = new Property(11, int.class, "seq", false, "SEQ");
        public final static Property Cookie = new Property(12, long.class, "cookie", false, "COOKIE");
        public final static Property LocalId = new Property(13, int.class, "localId", false, "LOCAL_ID");
        public final static Property Privacy = new Property(14, Integer.class, "privacy", false, "PRIVACY");
        public final static Property Level = new Property(15, Integer.class, "level", false, "LEVEL");
        /**
         * Example: lat has ordinal 16, so bindValues binds it at parameter 17 and readEntity reads
         * cursor column offset + 16.
         */
        public final static Property Lat = new Property(16, Float.class, "lat", false, "LAT");
        public final static Property Lng = new Property(17, Float.class, "lng", false, "LNG");
        public final static Property ExtensionData = new Property(18, String.class, "extensionData", false, "EXTENSION_DATA");
    }

    public MessagePODao(DaoConfig config) {
        super(config);
    }

    public MessagePODao(DaoConfig config, DaoSession daoSession) {
        // Used by DaoSession, which passes its own cloned config.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the constraint is empty, and SQLite rejects the statement if the
        // table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order has to match the Properties ordinals, because binding by index and reading
        // by position both assume it; NOT NULL marks the fields held in primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_PO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MSG_ID\" INTEGER NOT NULL ," + // 1: msgId
                "\"CONV_ID\" INTEGER NOT NULL ," + // 2: convId
                "\"FROM_ID\" INTEGER NOT NULL ," + // 3: fromId
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 4: msgType
                "\"DIRECTION\" INTEGER NOT NULL ," + // 5: direction
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"TALK_TYPE\" INTEGER NOT NULL ," + // 7: talkType
                "\"FROM_NICK_NAME\" TEXT ," + // 8: fromNickName
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 9: timestamp
                "\"CONTENT\" TEXT ," + // 10: content
                "\"SEQ\" INTEGER NOT NULL ," + // 11: seq
                "\"COOKIE\" INTEGER NOT NULL ," + // 12: cookie
                "\"LOCAL_ID\" INTEGER NOT NULL ," + // 13: localId
                "\"PRIVACY\" INTEGER ," + // 14: privacy
                "\"LEVEL\" INTEGER ," + // 15: level
                "\"LAT\" REAL ," + // 16: lat
                "\"LNG\" REAL ," + // 17: lng
                "\"EXTENSION_DATA\" TEXT);"); // 18: extensionData
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Wraps the platform database in greenDAO's StandardDatabase and delegates to the overload
        // above.
        createTable(new StandardDatabase(db), ifNotExists);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is missing is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_PO\"";
        db.execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(new StandardDatabase(db), ifExists);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessagePO entity) {
        // The base DAO reuses statements, so old bindings are cleared first; any parameter left
        // unbound after this is NULL in SQLite, which is how null fields are stored.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id NULL, so on insert SQLite picks the next row id itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are always bound, so a field never set is stored as 0 rather than NULL.
        stmt.bindLong(2, entity.getMsgId());
        stmt.bindLong(3, entity.getConvId());
        stmt.bindLong(4, entity.getFromId());
        // The int widens to long for bindLong and is read back through getInt.
        stmt.bindLong(5, entity.getMsgType());
        stmt.bindLong(6, entity.getDirection());
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getTalkType());

        String fromNickName = entity.getFromNickName();
        // A null nickname leaves parameter 9 unbound, hence NULL in its nullable TEXT column.
        if (fromNickName != null) {
            stmt.bindString(9, fromNickName);
        }
        stmt.bindLong(10, entity.getTimestamp());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
        stmt.bindLong(12, entity.getSeq());
        stmt.bindLong(13, entity.getCookie());
        stmt.bindLong(14, entity.getLocalId());

        Integer privacy = entity.getPrivacy();
        // privacy is boxed, so null stays NULL instead of 0 and reads back as null through the
        // isNull check.
        if (privacy != null) {
            stmt.bindLong(15, privacy);
        }

        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(16, level);
        }

        Float lat = entity.getLat();
        if (lat != null) {
            // The Float widens to double for the REAL column.
            stmt.bindDouble(17, lat);
        }

        Float lng = entity.getLng();
        if (lng != null) {
            stmt.bindDouble(18, lng);
        }

        // Parameter 19 is the last one, for the column at ordinal 18, EXTENSION_DATA.
        String extensionData = entity.getExtensionData();
        if (extensionData != null) {
            stmt.bindString(19, extensionData);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessagePO entity) {
        // Same bindings as the DatabaseStatement version above, but for the platform
        // SQLiteStatement; a change to one must also be made in the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMsgId());
        stmt.bindLong(3, entity.getConvId());
        stmt.bindLong(4, entity.getFromId());
        stmt.bindLong(5, entity.getMsgType());
        stmt.bindLong(6, entity.getDirection());
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getTalkType());

        String fromNickName = entity.getFromNickName();
        if (fromNickName != null) {
            stmt.bindString(9, fromNickName);
        }
        stmt.bindLong(10, entity.getTimestamp());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
        stmt.bindLong(12, entity.getSeq());
        stmt.bindLong(13, entity.getCookie());
        stmt.bindLong(14, entity.getLocalId());

        Integer privacy = entity.getPrivacy();
        if (privacy != null) {
            stmt.bindLong(15, privacy);
        }

        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(16, level);
        }

        Float lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(17, lat);
        }

        Float lng = entity.getLng();
        if (lng != null) {
            stmt.bindDouble(18, lng);
        }

        String extensionData = entity.getExtensionData();
        if (extensionData != null) {
            stmt.bindString(19, extensionData);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the entity's first column, and a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessagePO readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin; with offset 0, msgId is
        // column 1 and extensionData is column 18.
        MessagePO entity = new MessagePO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // msgId
            cursor.getLong(offset + 2), // convId
            cursor.getLong(offset + 3), // fromId
            cursor.getInt(offset + 4), // msgType
            cursor.getInt(offset + 5), // direction
            cursor.getInt(offset + 6), // status
            cursor.getInt(offset + 7), // talkType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fromNickName
            cursor.getLong(offset + 9), // timestamp
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // content
            cursor.getInt(offset + 11), // seq
            cursor.getLong(offset + 12), // cookie
            cursor.getInt(offset + 13), // localId
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // privacy
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // level
            cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16), // lat
            cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17), // lng
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // extensionData
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessagePO entity, int offset) {
        // Fills an existing instance in place, at the same positions the constructing readEntity
        // uses; each nullable column becomes null rather than keeping the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.getLong(offset + 1));
        entity.setConvId(cursor.getLong(offset + 2));
        entity.setFromId(cursor.getLong(offset + 3));
        // Primitive columns are read without an isNull check, relying on their NOT NULL
        // constraint.
        entity.setMsgType(cursor.getInt(offset + 4));
        entity.setDirection(cursor.getInt(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setTalkType(cursor.getInt(offset + 7));
        entity.setFromNickName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTimestamp(cursor.getLong(offset + 9));
        entity.setContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSeq(cursor.getInt(offset + 11));
        entity.setCookie(cursor.getLong(offset + 12));
        entity.setLocalId(cursor.getInt(offset + 13));
        entity.setPrivacy(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setLevel(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setLat(cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16));
        entity.setLng(cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17));
        entity.setExtensionData(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
    }

    @Override
    protected final Long updateKeyAfterInsert(MessagePO entity, long rowId) {
        // Writes the row id SQLite assigned back onto the entity, so a later update or delete can
        // find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessagePO entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessagePO entity) {
        // True when id is set, as it is after an insert or a load; a new entity with a null id has
        // no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
