/*
 * Holds one venue row as an entity that the venue DAO reads and writes, using nullable wrapper
 * fields so NULL columns stay null. Once the DAO attaches it through __setDaoSession, it keeps the
 * session and its own DAO. getVenueRooms then loads the venue's rooms lazily through the rooms
 * DAO, keyed by id, and delete, update and refresh forward to the venue DAO. Calling any of these
 * before attachment throws DaoException.
 */
package com.evneza.FF_pack;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class TABLE_Venues {

    /**
     * Primary key. It is null until the row is inserted, and then the DAO writes the new row id
     * back here.
     */
    private Long id;
    
    private String VenueName_EL;
    
    /**
     * Stored and read as its own column; nothing in this class derives it from VenueName_EL.
     */
    private String VenueName_EL_NRML;
    
    private String VenueName_EN;
    
    private Double Venue_Longitude;
    
    private Double Venue_Latitude;
    
    private String City;
    
    private String BeaconId;
    
    /**
     * Cached room list. Null means it has not been loaded yet or was reset, and getVenueRooms
     * takes that as the cue to query again.
     */
    private List<TABLE_Rooms> VenueRooms;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TABLE_VenuesDao myDao;

    public TABLE_Venues() {
    }

    public TABLE_Venues(Long id) {
        this.id = id;
    }

     
    /**
     * Full constructor that the DAO's readEntity uses, with arguments in column order. The rooms
     * list is left null so it loads on first access.
     */
    public TABLE_Venues(Long id, String VenueName_EL, String VenueName_EL_NRML,
            String VenueName_EN, Double Venue_Longitude, Double Venue_Latitude,
            String City, String BeaconId) {
        this.id = id;
        this.VenueName_EL = VenueName_EL;
        this.VenueName_EL_NRML = VenueName_EL_NRML;
        this.VenueName_EN = VenueName_EN;
        this.Venue_Longitude = Venue_Longitude;
        this.Venue_Latitude = Venue_Latitude;
        this.City = City;
        this.BeaconId = BeaconId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session also clears myDao, so a detached entity fails at once in delete,
        // update and refresh.
        myDao = daoSession != null ? daoSession.getTABLE_VenuesDao() : null;
    }

    public Long getId() {
        return id;
    }

     
    public void setId(Long id) {
        this.id = id;
    }

    public String getVenueName_EL() {
        return VenueName_EL;
    }

    public void setVenueName_EL(String venueName_EL) {
        VenueName_EL = venueName_EL;
    }

    public String getVenueName_EL_NRML() {
        return VenueName_EL_NRML;
    }

    public void setVenueName_EL_NRML(String venueName_EL_NRML) {
        VenueName_EL_NRML = venueName_EL_NRML;
    }

    public String getVenueName_EN() {
        return VenueName_EN;
    }

    public void setVenueName_EN(String venueName_EN) {
        VenueName_EN = venueName_EN;
    }

    public Double getVenue_Longitude() {
        return Venue_Longitude;
    }

    public void setVenue_Longitude(Double venue_Longitude) {
        Venue_Longitude = venue_Longitude;
    }

    public Double getVenue_Latitude() {
        return Venue_Latitude;
    }

    public void setVenue_Latitude(Double venue_Latitude) {
        Venue_Latitude = venue_Latitude;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getBeaconId() {
        return BeaconId;
    }

    public void setBeaconId(String beaconId) {
        BeaconId = beaconId;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<TABLE_Rooms> getVenueRooms() {
        if (VenueRooms == null) {
            // Copies the field into a local once, so a concurrent __setDaoSession cannot swap it
            // between the null check and its use.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TABLE_RoomsDao targetDao = daoSession.getTABLE_RoomsDao();
            // The query runs outside the lock, so two threads may both query. The synchronized
            // check below stores only the first list, both callers then return that stored list,
            // and the later result is discarded.
            List<TABLE_Rooms> VenueRoomsNew = targetDao
                    ._queryTABLE_Venues_VenueRooms(id);
            synchronized (this) {
                if (VenueRooms == null) {
                    VenueRooms = VenueRoomsNew;
                }
            }
        }
        return VenueRooms;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetVenueRooms() {
        // Synchronized with the store in getVenueRooms, so a reset cannot interleave with a
        // pending assignment.
        VenueRooms = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
}
