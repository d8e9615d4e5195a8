/*
 * Builds and holds one data-access object per entity table for a single database connection, and
 * lets the base session find each one by its entity class. The constructor takes shared per-DAO
 * configurations and copies each one. It gives each copy an identity scope of the requested type,
 * builds the DAO on that copy and registers the DAO under its entity class. Each DAO also receives
 * this session, so entities it loads can reach the other DAOs to resolve relations. clear()
 * empties the caches of this session only; the DAOs and the database stay in use.
 */
package com.evneza.FF_pack;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configurations. Each copy carries the identity scope that
     * caches entities loaded through this session, and clear() reaches those caches through these
     * fields.
     */
    private final DaoConfig tABLE_MoviesDaoConfig;
    private final DaoConfig tABLE_ScreeningsDaoConfig;
    private final DaoConfig tABLE_VenuesDaoConfig;
    private final DaoConfig tABLE_RoomsDaoConfig;
    private final DaoConfig tABLE_CommentsDaoConfig;
    private final DaoConfig tABLE_DirectorsDaoConfig;
    private final DaoConfig tABLE_Directors_On_MoviesDaoConfig;
    private final DaoConfig tABLE_SectionsDaoConfig;
    private final DaoConfig tABLE_Sections_On_MoviesDaoConfig;
    private final DaoConfig tABLE_ImagesDaoConfig;

    /**
     * One DAO per table, created once in the constructor and handed out by the getters below, so
     * every caller of this session shares the same instance and its cache.
     */
    private final TABLE_MoviesDao tABLE_MoviesDao;
    private final TABLE_ScreeningsDao tABLE_ScreeningsDao;
    private final TABLE_VenuesDao tABLE_VenuesDao;
    private final TABLE_RoomsDao tABLE_RoomsDao;
    private final TABLE_CommentsDao tABLE_CommentsDao;
    private final TABLE_DirectorsDao tABLE_DirectorsDao;
    private final TABLE_Directors_On_MoviesDao tABLE_Directors_On_MoviesDao;
    private final TABLE_SectionsDao tABLE_SectionsDao;
    private final TABLE_Sections_On_MoviesDao tABLE_Sections_On_MoviesDao;
    private final TABLE_ImagesDao tABLE_ImagesDao;

    /**
     * daoConfigMap must hold an entry for each of the ten DAO classes used below. A missing entry
     * makes get return null, and the clone call then throws NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up here on this session's own copy, so another
        // session built from the same map starts with a separate cache.
        tABLE_MoviesDaoConfig = daoConfigMap.get(TABLE_MoviesDao.class).clone();
        tABLE_MoviesDaoConfig.initIdentityScope(type);

        tABLE_ScreeningsDaoConfig = daoConfigMap.get(TABLE_ScreeningsDao.class).clone();
        tABLE_ScreeningsDaoConfig.initIdentityScope(type);

        tABLE_VenuesDaoConfig = daoConfigMap.get(TABLE_VenuesDao.class).clone();
        tABLE_VenuesDaoConfig.initIdentityScope(type);

        tABLE_RoomsDaoConfig = daoConfigMap.get(TABLE_RoomsDao.class).clone();
        tABLE_RoomsDaoConfig.initIdentityScope(type);

        tABLE_CommentsDaoConfig = daoConfigMap.get(TABLE_CommentsDao.class).clone();
        tABLE_CommentsDaoConfig.initIdentityScope(type);

        tABLE_DirectorsDaoConfig = daoConfigMap.get(TABLE_DirectorsDao.class).clone();
        tABLE_DirectorsDaoConfig.initIdentityScope(type);

        tABLE_Directors_On_MoviesDaoConfig = daoConfigMap.get(TABLE_Directors_On_MoviesDao.class).clone();
        tABLE_Directors_On_MoviesDaoConfig.initIdentityScope(type);

        tABLE_SectionsDaoConfig = daoConfigMap.get(TABLE_SectionsDao.class).clone();
        tABLE_SectionsDaoConfig.initIdentityScope(type);

        tABLE_Sections_On_MoviesDaoConfig = daoConfigMap.get(TABLE_Sections_On_MoviesDao.class).clone();
        tABLE_Sections_On_MoviesDaoConfig.initIdentityScope(type);

        tABLE_ImagesDaoConfig = daoConfigMap.get(TABLE_ImagesDao.class).clone();
        tABLE_ImagesDaoConfig.initIdentityScope(type);

        // Each DAO receives its scoped config and this session. Building the DAOs only after every
        // config has been scoped means each one sees an initialised identity scope.
        tABLE_MoviesDao = new TABLE_MoviesDao(tABLE_MoviesDaoConfig, this);
        tABLE_ScreeningsDao = new TABLE_ScreeningsDao(tABLE_ScreeningsDaoConfig, this);
        tABLE_VenuesDao = new TABLE_VenuesDao(tABLE_VenuesDaoConfig, this);
        tABLE_RoomsDao = new TABLE_RoomsDao(tABLE_RoomsDaoConfig, this);
        tABLE_CommentsDao = new TABLE_CommentsDao(tABLE_CommentsDaoConfig, this);
        tABLE_DirectorsDao = new TABLE_DirectorsDao(tABLE_DirectorsDaoConfig, this);
        tABLE_Directors_On_MoviesDao = new TABLE_Directors_On_MoviesDao(tABLE_Directors_On_MoviesDaoConfig, this);
        tABLE_SectionsDao = new TABLE_SectionsDao(tABLE_SectionsDaoConfig, this);
        tABLE_Sections_On_MoviesDao = new TABLE_Sections_On_MoviesDao(tABLE_Sections_On_MoviesDaoConfig, this);
        tABLE_ImagesDao = new TABLE_ImagesDao(tABLE_ImagesDaoConfig, this);

        // Registration maps each entity class to its DAO, which the base session's generic entity
        // methods use to pick the right DAO for an object they are given.
        registerDao(TABLE_Movies.class, tABLE_MoviesDao);
        registerDao(TABLE_Screenings.class, tABLE_ScreeningsDao);
        registerDao(TABLE_Venues.class, tABLE_VenuesDao);
        registerDao(TABLE_Rooms.class, tABLE_RoomsDao);
        registerDao(TABLE_Comments.class, tABLE_CommentsDao);
        registerDao(TABLE_Directors.class, tABLE_DirectorsDao);
        registerDao(TABLE_Directors_On_Movies.class, tABLE_Directors_On_MoviesDao);
        registerDao(TABLE_Sections.class, tABLE_SectionsDao);
        registerDao(TABLE_Sections_On_Movies.class, tABLE_Sections_On_MoviesDao);
        registerDao(TABLE_Images.class, tABLE_ImagesDao);
    }
    
    /**
     * Once the cached entities are dropped, the next load of any row reads it from the database
     * into a new object instead of returning an instance held from earlier.
     */
    public void clear() {
        tABLE_MoviesDaoConfig.getIdentityScope().clear();
        tABLE_ScreeningsDaoConfig.getIdentityScope().clear();
        tABLE_VenuesDaoConfig.getIdentityScope().clear();
        tABLE_RoomsDaoConfig.getIdentityScope().clear();
        tABLE_CommentsDaoConfig.getIdentityScope().clear();
        tABLE_DirectorsDaoConfig.getIdentityScope().clear();
        tABLE_Directors_On_MoviesDaoConfig.getIdentityScope().clear();
        tABLE_SectionsDaoConfig.getIdentityScope().clear();
        tABLE_Sections_On_MoviesDaoConfig.getIdentityScope().clear();
        tABLE_ImagesDaoConfig.getIdentityScope().clear();
    }

    /**
     * The getters only hand out the instances built in the constructor; none of them creates or
     * replaces a DAO.
     */
    public TABLE_MoviesDao getTABLE_MoviesDao() {
        return tABLE_MoviesDao;
    }

    public TABLE_ScreeningsDao getTABLE_ScreeningsDao() {
        return tABLE_ScreeningsDao;
    }

    public TABLE_VenuesDao getTABLE_VenuesDao() {
        return tABLE_VenuesDao;
    }

    public TABLE_RoomsDao getTABLE_RoomsDao() {
        return tABLE_RoomsDao;
    }

    public TABLE_CommentsDao getTABLE_CommentsDao() {
        return tABLE_CommentsDao;
    }

    public TABLE_DirectorsDao getTABLE_DirectorsDao() {
        return tABLE_DirectorsDao;
    }

    public TABLE_Directors_On_MoviesDao getTABLE_Directors_On_MoviesDao() {
        return tABLE_Directors_On_MoviesDao;
    }

    public TABLE_SectionsDao getTABLE_SectionsDao() {
        return tABLE_SectionsDao;
    }

    public TABLE_Sections_On_MoviesDao getTABLE_Sections_On_MoviesDao() {
        return tABLE_Sections_On_MoviesDao;
    }

    public TABLE_ImagesDao getTABLE_ImagesDao() {
        return tABLE_ImagesDao;
    }

}
