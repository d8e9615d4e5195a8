package com.evneza.FF_pack;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "TABLE__ROOMS".
 */
public class TABLE_Rooms {

    private Long id;
    private String Room_Name_EL;
    private String Room_Name_EN;
    private long VenueID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TABLE_RoomsDao myDao;

    private TABLE_Venues tABLE_Venues;
    /**
     * Records the VenueID the cached tABLE_Venues was loaded for. A mismatch with the current
     * VenueID forces a reload on the next get.
     */
    private Long tABLE_Venues__resolvedKey;

    /**
     * A null value means "not loaded yet". resetRoomToScreenings sets it back to null to force a
     * fresh query.
     */
    private List<TABLE_Screenings> RoomToScreenings;

    public TABLE_Rooms() {
    }

    public TABLE_Rooms(Long id) {
        this.id = id;
    }

    public TABLE_Rooms(Long id, String Room_Name_EL, String Room_Name_EN, long VenueID) {
        this.id = id;
        this.Room_Name_EL = Room_Name_EL;
        this.Room_Name_EN = Room_Name_EN;
        this.VenueID = VenueID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, so delete, update and refresh throw until the entity
        // is attached again.
        myDao = daoSession != null ? daoSession.getTABLE_RoomsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRoom_Name_EL() {
        return Room_Name_EL;
    }

    public void setRoom_Name_EL(String Room_Name_EL) {
        this.Room_Name_EL = Room_Name_EL;
    }

    public String getRoom_Name_EN() {
        return Room_Name_EN;
    }

    public void setRoom_Name_EN(String Room_Name_EN) {
        this.Room_Name_EN = Room_Name_EN;
    }

    public long getVenueID() {
        return VenueID;
    }

    public void setVenueID(long VenueID) {
        this.VenueID = VenueID;
    }

    /** To-one relationship, resolved on first access. */
    public TABLE_Venues getTABLE_Venues() {
        long __key = this.VenueID;
        // Only queries when VenueID changed since the last resolve. A null result from load is
        // cached against that key too, so it is not queried again until VenueID changes.
        if (tABLE_Venues__resolvedKey == null || !tABLE_Venues__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TABLE_VenuesDao targetDao = daoSession.getTABLE_VenuesDao();
            TABLE_Venues tABLE_VenuesNew = targetDao.load(__key);
            // The load runs outside the lock. Only the entity/key pair is assigned under it, so
            // readers never see one without the other.
            synchronized (this) {
                tABLE_Venues = tABLE_VenuesNew;
            	tABLE_Venues__resolvedKey = __key;
            }
        }
        return tABLE_Venues;
    }

    public void setTABLE_Venues(TABLE_Venues tABLE_Venues) {
        // VenueID is a primitive long and cannot express "no venue", so null is rejected.
        if (tABLE_Venues == null) {
            throw new DaoException("To-one property 'VenueID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.tABLE_Venues = tABLE_Venues;
            // Unboxes getId(), so a venue without an id yet throws NullPointerException here.
            VenueID = tABLE_Venues.getId();
            tABLE_Venues__resolvedKey = VenueID;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<TABLE_Screenings> getRoomToScreenings() {
        if (RoomToScreenings == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TABLE_ScreeningsDao targetDao = daoSession.getTABLE_ScreeningsDao();
            List<TABLE_Screenings> RoomToScreeningsNew = targetDao._queryTABLE_Rooms_RoomToScreenings(id);
            synchronized (this) {
                // Checks again under the lock: if another thread stored a list first, that list is
                // kept and this thread's result is discarded.
                if(RoomToScreenings == null) {
                    RoomToScreenings = RoomToScreeningsNew;
                }
            }
        }
        return RoomToScreenings;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetRoomToScreenings() {
        // Synchronized to pair with the guarded assignment in getRoomToScreenings.
        RoomToScreenings = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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
