/*
 * Holds one screening row: its slot, date, hour, timestamp, favourite flag and ranking, plus a
 * room key that may be null and a movie key that may not. Once the screenings DAO attaches the
 * entity through __setDaoSession, the movie and room getters load their targets on demand and
 * cache them together with the key they were loaded for. Changing Movie_id or Room_id therefore
 * makes the next getter call load again. The delete, update and refresh methods pass the entity to
 * the screenings DAO and throw if it has not been attached.
 */
package com.evneza.FF_pack;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "TABLE__SCREENINGS".
 */
public class TABLE_Screenings {

    /**
     * Null until the row is inserted; the DAO's updateKeyAfterInsert then stores the SQLite row id
     * here.
     */
    private Long id;
    private String Slot;
    private String Screening_Date;
    private Integer Screening_Hour;
    private Long Screening_Timestamp;
    /**
     * Nullable, so it can hold true, false or no value, matching an IS_FAVORITED column that
     * stores 1, 0 or NULL.
     */
    private Boolean isFavorited;
    private Integer ScrenningRanking;
    /**
     * A boxed Long, so a screening may have no room; Movie_id below is a primitive long because
     * its column is NOT NULL.
     */
    private Long Room_id;
    private long Movie_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TABLE_ScreeningsDao myDao;

    /**
     * Cached movie, plus the Movie_id it was loaded for; a null resolved key means nothing has
     * been loaded yet.
     */
    private TABLE_Movies tABLE_Movies;
    private Long tABLE_Movies__resolvedKey;

    /**
     * Cached room and the Room_id it was loaded for, used the same way as the movie pair above.
     */
    private TABLE_Rooms tABLE_Rooms;
    private Long tABLE_Rooms__resolvedKey;

    public TABLE_Screenings() {
    }

    public TABLE_Screenings(Long id) {
        this.id = id;
    }

    /**
     * The DAO's readEntity calls this with the cursor columns in table order, so the parameter
     * order must stay in line with column indexes 0 to 8.
     */
    public TABLE_Screenings(Long id, String Slot, String Screening_Date, Integer Screening_Hour, Long Screening_Timestamp, Boolean isFavorited, Integer ScrenningRanking, Long Room_id, long Movie_id) {
        this.id = id;
        this.Slot = Slot;
        this.Screening_Date = Screening_Date;
        this.Screening_Hour = Screening_Hour;
        this.Screening_Timestamp = Screening_Timestamp;
        this.isFavorited = isFavorited;
        this.ScrenningRanking = ScrenningRanking;
        this.Room_id = Room_id;
        this.Movie_id = Movie_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session detaches the entity: myDao becomes null, so delete, update and refresh
        // throw and the relation getters cannot load.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTABLE_ScreeningsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSlot() {
        return Slot;
    }

    public void setSlot(String Slot) {
        this.Slot = Slot;
    }

    public String getScreening_Date() {
        return Screening_Date;
    }

    public void setScreening_Date(String Screening_Date) {
        this.Screening_Date = Screening_Date;
    }

    public Integer getScreening_Hour() {
        return Screening_Hour;
    }

    public void setScreening_Hour(Integer Screening_Hour) {
        this.Screening_Hour = Screening_Hour;
    }

    public Long getScreening_Timestamp() {
        return Screening_Timestamp;
    }

    public void setScreening_Timestamp(Long Screening_Timestamp) {
        this.Screening_Timestamp = Screening_Timestamp;
    }

    public Boolean getIsFavorited() {
        return isFavorited;
    }

    public void setIsFavorited(Boolean isFavorited) {
        this.isFavorited = isFavorited;
    }

    public Integer getScrenningRanking() {
        return ScrenningRanking;
    }

    public void setScrenningRanking(Integer ScrenningRanking) {
        this.ScrenningRanking = ScrenningRanking;
    }

    public Long getRoom_id() {
        return Room_id;
    }

    public void setRoom_id(Long Room_id) {
        this.Room_id = Room_id;
    }

    public long getMovie_id() {
        return Movie_id;
    }

    public void setMovie_id(long Movie_id) {
        this.Movie_id = Movie_id;
    }

    /** To-one relationship, resolved on first access. */
    public TABLE_Movies getTABLE_Movies() {
        // The cache is reused only while the resolved key equals the current Movie_id. For
        // example, with resolved key 5 and Movie_id set to 7, the next call loads movie 7. If no
        // movie has that id, null is cached and is kept until the key changes.
        long __key = this.Movie_id;
        if (tABLE_Movies__resolvedKey == null || !tABLE_Movies__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TABLE_MoviesDao targetDao = daoSession.getTABLE_MoviesDao();
            TABLE_Movies tABLE_MoviesNew = targetDao.load(__key);
            // The load happens outside the lock; only the paired write of the object and its key
            // is synchronized, so other threads never see one without the other.
            synchronized (this) {
                tABLE_Movies = tABLE_MoviesNew;
            	tABLE_Movies__resolvedKey = __key;
            }
        }
        return tABLE_Movies;
    }

    public void setTABLE_Movies(TABLE_Movies tABLE_Movies) {
        // Null is rejected because Movie_id is a primitive backing a NOT NULL column. A movie
        // whose id is still null makes the unboxing below throw NullPointerException.
        if (tABLE_Movies == null) {
            throw new DaoException("To-one property 'Movie_id' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.tABLE_Movies = tABLE_Movies;
            Movie_id = tABLE_Movies.getId();
            tABLE_Movies__resolvedKey = Movie_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public TABLE_Rooms getTABLE_Rooms() {
        // A null Room_id never counts as resolved, because the resolved key also stays null. Each
        // call made while Room_id is null therefore asks the DAO again.
        Long __key = this.Room_id;
        if (tABLE_Rooms__resolvedKey == null || !tABLE_Rooms__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TABLE_RoomsDao targetDao = daoSession.getTABLE_RoomsDao();
            TABLE_Rooms tABLE_RoomsNew = targetDao.load(__key);
            synchronized (this) {
                tABLE_Rooms = tABLE_RoomsNew;
            	tABLE_Rooms__resolvedKey = __key;
            }
        }
        return tABLE_Rooms;
    }

    public void setTABLE_Rooms(TABLE_Rooms tABLE_Rooms) {
        // Null is accepted here: it clears both the cached room and Room_id, unlike the movie
        // setter.
        synchronized (this) {
            this.tABLE_Rooms = tABLE_Rooms;
            Room_id = tABLE_Rooms == null ? null : tABLE_Rooms.getId();
            tABLE_Rooms__resolvedKey = Room_id;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Requires an attached entity; loaded or inserted entities are attached through the DAO's
        // attachEntity.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

}
