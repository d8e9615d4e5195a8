/*
 * Maps director entities to and from the TABLE__DIRECTORS table for greenDAO's generic AbstractDao
 * machinery. Properties fixes the order of the ten columns as ordinals 0 to 9. That order is
 * shared by createTable, by bindValues (as 1-based statement positions) and by the readers (as
 * offsets from the entity's first cursor column). The base class calls bindValues for inserts and
 * updates, and readEntity and readKey to turn query rows into objects. It calls
 * updateKeyAfterInsert to copy the generated row id back into the entity.
 */
package com.evneza.FF_pack;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table TABLE__DIRECTORS.
*/
public class TABLE_DirectorsDao extends AbstractDao<TABLE_Directors, Long> {

    /**
     * The table name as used in SQL; it must stay equal to the literal quoted in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "TABLE__DIRECTORS";

    /**
     * Properties of entity TABLE_Directors.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only Id is marked as the primary key, and it maps to _id. Each property's ordinal must
         * agree with the cursor offset and bind position used below for the same column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Director_Photo = new Property(1, String.class, "Director_Photo", false, "DIRECTOR__PHOTO");
        public final static Property Director_Name_EL = new Property(2, String.class, "Director_Name_EL", false, "DIRECTOR__NAME__EL");
        public final static Property Director_Name_EL_NRML = new Property(3, String.class, "Director_Name_EL_NRML", false, "DIRECTOR__NAME__EL__NRML");
        public final static Property Director_Filmography_EL = new Property(4, String.class, "Director_Filmography_EL", false, "DIRECTOR__FILMOGRAPHY__EL");
        public final static Property Director_Biography_EL = new Property(5, String.class, "Director_Biography_EL", false, "DIRECTOR__BIOGRAPHY__EL");
        public final static Property Director_Name_EN = new Property(6, String.class, "Director_Name_EN", false, "DIRECTOR__NAME__EN");
        public final static Property Director_Filmography_EN = new Property(7, String.class, "Director_Filmography_EN", false, "DIRECTOR__FILMOGRAPHY__EN");
        public final static Property Director_Biography_EN = new Property(8, String.class, "Director_Biography_EN", false, "DIRECTOR__BIOGRAPHY__EN");
        public final static Property DirectorImageID = new Property(9, Long.class, "DirectorImageID", false, "DIRECTOR_IMAGE_ID");
    };


    public TABLE_DirectorsDao(DaoConfig config) {
        super(config);
    }
    
    public TABLE_DirectorsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Example: ifNotExists true produces CREATE TABLE IF NOT EXISTS 'TABLE__DIRECTORS' (...),
        // which does nothing when the table already exists; with false, SQLite fails on an
        // existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TABLE__DIRECTORS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'DIRECTOR__PHOTO' TEXT," + // 1: Director_Photo
                "'DIRECTOR__NAME__EL' TEXT," + // 2: Director_Name_EL
                "'DIRECTOR__NAME__EL__NRML' TEXT," + // 3: Director_Name_EL_NRML
                "'DIRECTOR__FILMOGRAPHY__EL' TEXT," + // 4: Director_Filmography_EL
                "'DIRECTOR__BIOGRAPHY__EL' TEXT," + // 5: Director_Biography_EL
                "'DIRECTOR__NAME__EN' TEXT," + // 6: Director_Name_EN
                "'DIRECTOR__FILMOGRAPHY__EN' TEXT," + // 7: Director_Filmography_EN
                "'DIRECTOR__BIOGRAPHY__EN' TEXT," + // 8: Director_Biography_EN
                "'DIRECTOR_IMAGE_ID' INTEGER);"); // 9: DirectorImageID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Example: ifExists false gives DROP TABLE 'TABLE__DIRECTORS', which fails if the table is
        // absent; true adds IF EXISTS, so that case does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TABLE__DIRECTORS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TABLE_Directors entity) {
        // The statement can be reused across entities. Clearing first makes every parameter
        // skipped below for a null field bind as NULL, instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        // Bind positions are the property ordinal plus one, because SQLite statement parameters
        // are numbered from 1. For example, Id (ordinal 0) binds at 1, and DirectorImageID
        // (ordinal 9) binds at 10.
        Long id = entity.getId();
        // With a null id, _id stays NULL; as an INTEGER PRIMARY KEY it then receives a new rowid
        // from SQLite on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String Director_Photo = entity.getDirector_Photo();
        if (Director_Photo != null) {
            stmt.bindString(2, Director_Photo);
        }
 
        String Director_Name_EL = entity.getDirector_Name_EL();
        if (Director_Name_EL != null) {
            stmt.bindString(3, Director_Name_EL);
        }
 
        String Director_Name_EL_NRML = entity.getDirector_Name_EL_NRML();
        if (Director_Name_EL_NRML != null) {
            stmt.bindString(4, Director_Name_EL_NRML);
        }
 
        String Director_Filmography_EL = entity.getDirector_Filmography_EL();
        if (Director_Filmography_EL != null) {
            stmt.bindString(5, Director_Filmography_EL);
        }
 
        String Director_Biography_EL = entity.getDirector_Biography_EL();
        if (Director_Biography_EL != null) {
            stmt.bindString(6, Director_Biography_EL);
        }
 
        String Director_Name_EN = entity.getDirector_Name_EN();
        if (Director_Name_EN != null) {
            stmt.bindString(7, Director_Name_EN);
        }
 
        String Director_Filmography_EN = entity.getDirector_Filmography_EN();
        if (Director_Filmography_EN != null) {
            stmt.bindString(8, Director_Filmography_EN);
        }
 
        String Director_Biography_EN = entity.getDirector_Biography_EN();
        if (Director_Biography_EN != null) {
            stmt.bindString(9, Director_Biography_EN);
        }
 
        Long DirectorImageID = entity.getDirectorImageID();
        if (DirectorImageID != null) {
            stmt.bindLong(10, DirectorImageID);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so with offset 3 the key is
        // read from column 3. A NULL key yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TABLE_Directors readEntity(Cursor cursor, int offset) {
        // Builds a new object from columns offset to offset+9 in Properties order; each isNull
        // check keeps SQL NULL as Java null.
        TABLE_Directors entity = new TABLE_Directors( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Director_Photo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Director_Name_EL
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Director_Name_EL_NRML
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Director_Filmography_EL
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Director_Biography_EL
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Director_Name_EN
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Director_Filmography_EN
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Director_Biography_EN
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // DirectorImageID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TABLE_Directors entity, int offset) {
        // Overwrites every field of an existing object, including the id, using the same column
        // layout; this is the path refresh uses, so callers keep their own instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDirector_Photo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDirector_Name_EL(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDirector_Name_EL_NRML(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDirector_Filmography_EL(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDirector_Biography_EL(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDirector_Name_EN(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDirector_Filmography_EN(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDirector_Biography_EN(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDirectorImageID(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TABLE_Directors entity, long rowId) {
        // rowId is the value SQLite assigned to _id, so any later update or delete of this entity
        // targets the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TABLE_Directors entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run UPDATE statements for this table.
        return true;
    }
    
}
