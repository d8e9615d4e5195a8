/*
 * Maps TABLE_Screenings to a SQLite table for greenDAO, using nine columns in a fixed order. That
 * order is shared by the Properties ordinals, the createTable SQL, the bind indexes in bindValues
 * and the cursor offsets in readEntity. AbstractDao calls bindValues to write a row, readKey and
 * readEntity to read one back, and attachEntity to give each entity the session it needs to
 * resolve relations. Two lazily built, cached queries list the screenings for a movie id or a room
 * id; TABLE_Rooms.getRoomToScreenings uses the room query. The deep methods join movies and rooms
 * into one SELECT and fill each screening's to-one caches from that same cursor row.
 */
package com.evneza.FF_pack;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "TABLE__SCREENINGS".
*/
public class TABLE_ScreeningsDao extends AbstractDao<TABLE_Screenings, Long> {

    /**
     * The double underscore matches the name used in createTable, dropTable and the deep SELECT.
     */
    public static final String TABLENAME = "TABLE__SCREENINGS";

    /**
     * Properties of entity TABLE_Screenings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives an ordinal, a Java type, the property name, a primary-key flag and a
         * column name. The ordinal is the cursor column index, and the bind index is ordinal plus
         * one; for example, Movie_id has ordinal 8 and is bound at index 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Slot = new Property(1, String.class, "Slot", false, "SLOT");
        public final static Property Screening_Date = new Property(2, String.class, "Screening_Date", false, "SCREENING__DATE");
        public final static Property Screening_Hour = new Property(3, Integer.class, "Screening_Hour", false, "SCREENING__HOUR");
        public final static Property Screening_Timestamp = new Property(4, Long.class, "Screening_Timestamp", false, "SCREENING__TIMESTAMP");
        public final static Property IsFavorited = new Property(5, Boolean.class, "isFavorited", false, "IS_FAVORITED");
        public final static Property ScrenningRanking = new Property(6, Integer.class, "ScrenningRanking", false, "SCRENNING_RANKING");
        public final static Property Room_id = new Property(7, Long.class, "Room_id", false, "ROOM_ID");
        /**
         * The primitive long.class matches the NOT NULL MOVIE_ID column and the entity's primitive
         * field.
         */
        public final static Property Movie_id = new Property(8, long.class, "Movie_id", false, "MOVIE_ID");
    };

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * so attached entities get no session and cannot resolve their relations.
     */
    private DaoSession daoSession;

    /**
     * Built on first use and then reused; both fields are created under the DAO's own lock.
     */
    private Query<TABLE_Screenings> tABLE_Movies_MovieScreeningsQuery;
    private Query<TABLE_Screenings> tABLE_Rooms_RoomToScreeningsQuery;

    public TABLE_ScreeningsDao(DaoConfig config) {
        super(config);
    }
    
    public TABLE_ScreeningsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Property ordinals, because reads use fixed cursor
        // indexes.
        db.execSQL("CREATE TABLE " + constraint + "'TABLE__SCREENINGS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SLOT' TEXT," + // 1: Slot
                "'SCREENING__DATE' TEXT," + // 2: Screening_Date
                "'SCREENING__HOUR' INTEGER," + // 3: Screening_Hour
                "'SCREENING__TIMESTAMP' INTEGER," + // 4: Screening_Timestamp
                "'IS_FAVORITED' INTEGER," + // 5: isFavorited
                "'SCRENNING_RANKING' INTEGER," + // 6: ScrenningRanking
                "'ROOM_ID' INTEGER," + // 7: Room_id
                "'MOVIE_ID' INTEGER NOT NULL );"); // 8: Movie_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TABLE__SCREENINGS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TABLE_Screenings entity) {
        // The statement is reused from row to row, so old values are cleared first. Any value
        // skipped below for being null then stays unbound and is written as NULL, and a null id
        // lets SQLite assign the row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String Slot = entity.getSlot();
        if (Slot != null) {
            stmt.bindString(2, Slot);
        }
 
        String Screening_Date = entity.getScreening_Date();
        if (Screening_Date != null) {
            stmt.bindString(3, Screening_Date);
        }
 
        Integer Screening_Hour = entity.getScreening_Hour();
        if (Screening_Hour != null) {
            stmt.bindLong(4, Screening_Hour);
        }
 
        Long Screening_Timestamp = entity.getScreening_Timestamp();
        if (Screening_Timestamp != null) {
            stmt.bindLong(5, Screening_Timestamp);
        }
 
        Boolean isFavorited = entity.getIsFavorited();
        if (isFavorited != null) {
            // Stored as 1 for true and 0 for false; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(6, isFavorited ? 1L: 0L);
        }
 
        Integer ScrenningRanking = entity.getScrenningRanking();
        if (ScrenningRanking != null) {
            stmt.bindLong(7, ScrenningRanking);
        }
 
        Long Room_id = entity.getRoom_id();
        if (Room_id != null) {
            stmt.bindLong(8, Room_id);
        }
        // Always bound, with no null check, because the field is a primitive and the column is NOT
        // NULL.
        stmt.bindLong(9, entity.getMovie_id());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(TABLE_Screenings entity) {
        super.attachEntity(entity);
        // Gives the entity the session it needs for lazy relation loading and its delete, update
        // and refresh calls.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset allows the row to start partway through a cursor row; here the key is read as
        // the first column at that offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TABLE_Screenings readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order 0 to 8. Each nullable column becomes null when it
        // holds SQL NULL, and a nonzero IS_FAVORITED becomes true.
        TABLE_Screenings entity = new TABLE_Screenings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Slot
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Screening_Date
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // Screening_Hour
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // Screening_Timestamp
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isFavorited
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // ScrenningRanking
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // Room_id
            cursor.getLong(offset + 8) // Movie_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TABLE_Screenings entity, int offset) {
        // Overwrites the fields of an existing entity in place instead of creating a new object;
        // AbstractDao uses this form, for example when refreshing.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSlot(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setScreening_Date(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScreening_Hour(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setScreening_Timestamp(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setIsFavorited(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setScrenningRanking(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setRoom_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setMovie_id(cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TABLE_Screenings entity, long rowId) {
        // The SQLite row id becomes the entity's id, so an entity inserted with a null id gets its
        // key here.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TABLE_Screenings entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "MovieScreenings" to-many relationship of TABLE_Movies. */
    public List<TABLE_Screenings> _queryTABLE_Movies_MovieScreenings(long Movie_id) {
        synchronized (this) {
            if (tABLE_Movies_MovieScreeningsQuery == null) {
                // Built only once; the value given to eq is a placeholder, and setParameter below
                // supplies the real movie id.
                QueryBuilder<TABLE_Screenings> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Movie_id.eq(null));
                tABLE_Movies_MovieScreeningsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the shared query, so setting its
        // parameter does not disturb a query running on another thread.
        Query<TABLE_Screenings> query = tABLE_Movies_MovieScreeningsQuery.forCurrentThread();
        query.setParameter(0, Movie_id);
        return query.list();
    }

    /** Internal query to resolve the "RoomToScreenings" to-many relationship of TABLE_Rooms. */
    public List<TABLE_Screenings> _queryTABLE_Rooms_RoomToScreenings(Long Room_id) {
        synchronized (this) {
            if (tABLE_Rooms_RoomToScreeningsQuery == null) {
                QueryBuilder<TABLE_Screenings> queryBuilder = queryBuilder();
                // Same lazy pattern as the movie query; parameter 0 is replaced by the room id on
                // each call.
                queryBuilder.where(Properties.Room_id.eq(null));
                tABLE_Rooms_RoomToScreeningsQuery = queryBuilder.build();
            }
        }
        Query<TABLE_Screenings> query = tABLE_Rooms_RoomToScreeningsQuery.forCurrentThread();
        query.setParameter(0, Room_id);
        return query.list();
    }

    /**
     * Cached deep SELECT text, built once by getSelectDeep.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Selects screening columns under alias T, then movie columns under T0, then room
            // columns under T1, in that order; loadCurrentDeep reads them back by the same order.
            // The LEFT JOINs keep screenings that have no matching movie or room, and the trailing
            // space lets a WHERE clause be appended directly.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getTABLE_MoviesDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getTABLE_RoomsDao().getAllColumns());
            builder.append(" FROM TABLE__SCREENINGS T");
            builder.append(" LEFT JOIN TABLE__MOVIES T0 ON T.'MOVIE_ID'=T0.'_id'");
            builder.append(" LEFT JOIN TABLE__ROOMS T1 ON T.'ROOM_ID'=T1.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected TABLE_Screenings loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the screening from the first columns of the row; the lock flag says whether
        // loadCurrent should lock the identity scope itself.
        TABLE_Screenings entity = loadCurrent(cursor, 0, lock);
        // Movie columns start right after the nine screening columns, at offset 9; room columns
        // start at 9 plus the number of movie columns.
        int offset = getAllColumns().length;

        TABLE_Movies tABLE_Movies = loadCurrentOther(daoSession.getTABLE_MoviesDao(), cursor, offset);
        // The movie is set only when one was read, because setTABLE_Movies throws on null.
        if (tABLE_Movies != null) {
            entity.setTABLE_Movies(tABLE_Movies);
        }
        offset += daoSession.getTABLE_MoviesDao().getAllColumns().length;

        TABLE_Rooms tABLE_Rooms = loadCurrentOther(daoSession.getTABLE_RoomsDao(), cursor, offset);
        // Set even when no room entity comes out of the joined columns; in that case Room_id is
        // cleared to null and the null is cached as resolved.
        entity.setTABLE_Rooms(tABLE_Rooms);

        return entity;    
    }
    
    public TABLE_Screenings loadDeep(Long key) {
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends a condition comparing the primary-key column under alias T with a ? placeholder,
        // which is filled from keyArray below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null; more than one row throws, reporting the count in the message.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new TABLE_Screenings objects. */
    public List<TABLE_Screenings> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // Sized from the cursor count, so the list does not need to grow while rows are added.
        List<TABLE_Screenings> list = new ArrayList<TABLE_Screenings>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop, which is why loadCurrentDeep
            // is called with lock set to false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // The unlock sits in finally, so an exception while reading a row still releases
                // the scope.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor even if reading fails; callers must not use the cursor afterwards.
     */
    protected List<TABLE_Screenings> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<TABLE_Screenings> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the deep SELECT, so it must begin with WHERE and
        // refer to columns through the aliases T, T0 and T1; for example, queryDeep("WHERE
        // T.'ROOM_ID'=?", "3").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
