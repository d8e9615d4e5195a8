/*
 * Maps TABLE_Venues entities to the TABLE__VENUES SQLite table, with eight columns whose positions
 * are fixed by the Properties indexes. bindValues writes entity fields into insert and update
 * statements by 1-based parameter. The readEntity overloads and readKey read fields from a cursor
 * by zero-based offset, and updateKeyAfterInsert copies the new row id back. attachEntity hands
 * the session to each entity so its room lookup and active operations work. The column order in
 * createTable, bindValues and readEntity must stay the same.
 */
package com.evneza.FF_pack;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class TABLE_VenuesDao extends AbstractDao<TABLE_Venues, Long> {

    /**
     * Table name that createTable and dropTable quote in their SQL.
     */
    public static final String TABLENAME = "TABLE__VENUES";

    /**
     * Properties of entity TABLE_Venues.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds the column index, Java type, field name, primary-key flag and column
         * name. The index is what readEntity adds to offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VenueName_EL = new Property(1, String.class, "VenueName_EL", false, "VENUE_NAME__EL");
        public final static Property VenueName_EL_NRML = new Property(2, String.class, "VenueName_EL_NRML", false, "VENUE_NAME__EL__NRML");
        public final static Property VenueName_EN = new Property(3, String.class, "VenueName_EN", false, "VENUE_NAME__EN");
        public final static Property Venue_Longitude = new Property(4, Double.class, "Venue_Longitude", false, "VENUE__LONGITUDE");
        public final static Property Venue_Latitude = new Property(5, Double.class, "Venue_Latitude", false, "VENUE__LATITUDE");
        public final static Property City = new Property(6, String.class, "City", false, "CITY");
        public final static Property BeaconId = new Property(7, String.class, "BeaconId", false, "BEACON_ID");
    }

    /**
     * Null when the one-argument constructor was used. In that case entities attached here get a
     * null session and throw on their active operations.
     */
    private DaoSession daoSession;


    public TABLE_VenuesDao(DaoConfig config) {
        super(config);
    }
    
    public TABLE_VenuesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run on
        // a database that already has the table without error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TABLE__VENUES' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'VENUE_NAME__EL' TEXT," + // 1: VenueName_EL
                "'VENUE_NAME__EL__NRML' TEXT," + // 2: VenueName_EL_NRML
                "'VENUE_NAME__EN' TEXT," + // 3: VenueName_EN
                "'VENUE__LONGITUDE' REAL," + // 4: Venue_Longitude
                "'VENUE__LATITUDE' REAL," + // 5: Venue_Latitude
                "'CITY' TEXT," + // 6: City
                "'BEACON_ID' TEXT);"); // 7: BeaconId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TABLE__VENUES'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TABLE_Venues entity) {
        // The statement is reused, and a null field skips its bind. Without clearing, a value left
        // from the previous entity would be written instead; after clearing, skipped parameters
        // bind as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // The parameter index is the Properties index plus one, because SQLite parameters
            // start at 1. For example, BeaconId at index 7 binds to parameter 8.
            stmt.bindLong(1, id);
        }
 
        String VenueName_EL = entity.getVenueName_EL();
        if (VenueName_EL != null) {
            stmt.bindString(2, VenueName_EL);
        }
 
        String VenueName_EL_NRML = entity.getVenueName_EL_NRML();
        if (VenueName_EL_NRML != null) {
            stmt.bindString(3, VenueName_EL_NRML);
        }
 
        String VenueName_EN = entity.getVenueName_EN();
        if (VenueName_EN != null) {
            stmt.bindString(4, VenueName_EN);
        }
 
        Double Venue_Longitude = entity.getVenue_Longitude();
        if (Venue_Longitude != null) {
            stmt.bindDouble(5, Venue_Longitude);
        }
 
        Double Venue_Latitude = entity.getVenue_Latitude();
        if (Venue_Latitude != null) {
            stmt.bindDouble(6, Venue_Latitude);
        }
 
        String City = entity.getCity();
        if (City != null) {
            stmt.bindString(7, City);
        }
 
        String BeaconId = entity.getBeaconId();
        if (BeaconId != null) {
            stmt.bindString(8, BeaconId);
        }
    }

    @Override
    protected void attachEntity(TABLE_Venues entity) {
        // Runs the superclass step first, then gives the entity the session that getVenueRooms and
        // the active operations need.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice that starts at offset. A NULL key comes
        // back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TABLE_Venues readEntity(Cursor cursor, int offset) {
        // Each column is null-checked first because getLong and getDouble return 0 for NULL, which
        // would turn a missing coordinate into 0.0.
        TABLE_Venues entity = new TABLE_Venues( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // VenueName_EL
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // VenueName_EL_NRML
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // VenueName_EN
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // Venue_Longitude
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // Venue_Latitude
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // City
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // BeaconId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TABLE_Venues entity, int offset) {
        // Overwrites every field in place and sets a field to null wherever its column is NULL, so
        // a refresh leaves no stale values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVenueName_EL(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVenueName_EL_NRML(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVenueName_EN(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVenue_Longitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setVenue_Latitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setCity(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBeaconId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TABLE_Venues entity, long rowId) {
        // Stores the rowid SQLite assigned. For example, inserting a venue with a null id that
        // lands as row 42 leaves getId() returning 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TABLE_Venues entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows update and refresh on these entities.
        return true;
    }
    
}
