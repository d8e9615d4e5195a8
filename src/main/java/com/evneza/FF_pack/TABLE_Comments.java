/*
 * Holds one comment row (text, nickname, rating, timestamp and the key of the movie it belongs to)
 * and, once a session is attached, can act on its own row. __setDaoSession supplies the session
 * and this table's DAO, and delete, update and refresh go through that DAO. getTABLE_Movies uses
 * the session to load the linked movie on demand and caches it against the key it was loaded for.
 */
package com.evneza.FF_pack;

import de.greenrobot.dao.DaoException;

public class TABLE_Comments {

    private Long id;
    private String Comment_Text;
    private String Comment_NickName;
    private Double Rating;
    private java.util.Date Comment_Timestamp;
    /**
     * A primitive, so the link to a movie can never be null; the no-argument and id-only
     * constructors leave it at 0.
     */
    private long cMovie_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TABLE_CommentsDao myDao;

    /**
     * The cached movie and the cMovie_id value it was loaded for; when the two differ, the cache
     * is stale.
     */
    private TABLE_Movies tABLE_Movies;
    private Long tABLE_Movies__resolvedKey;


    public TABLE_Comments() {
    }

    public TABLE_Comments(Long id) {
        this.id = id;
    }

    public TABLE_Comments(Long id, String Comment_Text, String Comment_NickName, Double Rating, java.util.Date Comment_Timestamp, long cMovie_id) {
        this.id = id;
        this.Comment_Text = Comment_Text;
        this.Comment_NickName = Comment_NickName;
        this.Rating = Rating;
        this.Comment_Timestamp = Comment_Timestamp;
        this.cMovie_id = cMovie_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity: myDao becomes null, so delete, update and refresh
        // throw DaoException from then on.
        myDao = daoSession != null ? daoSession.getTABLE_CommentsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getComment_Text() {
        return Comment_Text;
    }

    public void setComment_Text(String Comment_Text) {
        this.Comment_Text = Comment_Text;
    }

    public String getComment_NickName() {
        return Comment_NickName;
    }

    public void setComment_NickName(String Comment_NickName) {
        this.Comment_NickName = Comment_NickName;
    }

    public Double getRating() {
        return Rating;
    }

    public void setRating(Double Rating) {
        this.Rating = Rating;
    }

    public java.util.Date getComment_Timestamp() {
        return Comment_Timestamp;
    }

    public void setComment_Timestamp(java.util.Date Comment_Timestamp) {
        this.Comment_Timestamp = Comment_Timestamp;
    }

    public long getCMovie_id() {
        return cMovie_id;
    }

    public void setCMovie_id(long cMovie_id) {
        this.cMovie_id = cMovie_id;
    }

    /** To-one relationship, resolved on first access. */
    public TABLE_Movies getTABLE_Movies() {
        // Example: the movie is resolved for key 5, then setCMovie_id(7) is called. The keys now
        // differ, so this call loads movie 7; if there is no row 7, load yields null and that null
        // is cached.
        long __key = this.cMovie_id;
        if (tABLE_Movies__resolvedKey == null || !tABLE_Movies__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TABLE_MoviesDao targetDao = daoSession.getTABLE_MoviesDao();
            // The database load runs outside the lock; only the writes of the movie and its key
            // happen together inside it.
            TABLE_Movies tABLE_MoviesNew = targetDao.load(__key);
            synchronized (this) {
                tABLE_Movies = tABLE_MoviesNew;
            	tABLE_Movies__resolvedKey = __key;
            }
        }
        return tABLE_Movies;
    }

    public void setTABLE_Movies(TABLE_Movies tABLE_Movies) {
        // Null is rejected because cMovie_id is a primitive long and cannot record the absence of
        // a movie.
        if (tABLE_Movies == null) {
            throw new DaoException("To-one property 'cMovie_id' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.tABLE_Movies = tABLE_Movies;
            // Marking the new key as resolved lets the next getTABLE_Movies call return this
            // object without a database load.
            cMovie_id = tABLE_Movies.getId();
            tABLE_Movies__resolvedKey = cMovie_id;
        }
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

}
