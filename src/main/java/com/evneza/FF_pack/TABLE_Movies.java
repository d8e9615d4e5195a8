/*
 * Holds one movie record: a Long id, sixty-two further text, number and id values, most of them
 * paired as _EL and _EN variants, and a lazily loaded list of screening rows. Once __setDaoSession
 * attaches a session, the instance can fetch its screenings through the screening DAO and can
 * delete, update or refresh itself through its own DAO. Before that, or after a null session is
 * attached, those calls throw DaoException. The screening list is fetched once and cached until
 * resetMovieScreenings clears it, and the cache fill and the reset lock the same monitor, the
 * instance itself.
 */
package com.evneza.FF_pack;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Every field is a boxed type or a String, so any value may be null, meaning unset; the setters
 * store whatever they are given, with no checks or conversion.
 */
public class TABLE_Movies {

    /**
     * Key passed to the screening query in getMovieScreenings, so it should be set before that
     * list is first read.
     */
    private Long id;
    private String Movie_Duration;
    private String Movie_Photo;
    private String Movie_Prod_Year;
    /**
     * First of the _EL group, which runs through General_EL; every member except Title_Mov_EL_NRL
     * has an _EN twin declared below, though the two groups are not declared in the same order.
     */
    private String Title_Mov_EL;
    /**
     * The only _EL field without an _EN counterpart, so code that reads the two groups side by
     * side must handle it on its own.
     */
    private String Title_Mov_EL_NRL;
    private String Description_EL;
    private String Script_EL;
    private String Photographer_EL;
    private String Montage_EL;
    private String Sound_EL;
    private String Movie_Url_EL;
    private String Sets_EL;
    private String Costumes_EL;
    private String Music_EL;
    private String Actors_EL;
    private String Producer_EL;
    private String Production_EL;
    private String Type_EL;
    private String ProductionCountry_EL;
    private String MakeUp_EL;
    private String Choreography_EL;
    private String CoProduction_EL;
    private String CoProducers_EL;
    private String ArtDirection_EL;
    private String ProductionDesign_EL;
    private String WorldSales_EL;
    private String Distribution_EL;
    private String General_EL;
    private String Title_Mov_EN;
    private String Description_EN;
    private String Script_EN;
    private String Photographer_EN;
    private String Montage_EN;
    private String Sound_EN;
    /**
     * Sets_EN is declared, and taken by the full constructor, before Movie_Url_EN, the reverse of
     * the _EL order; ProductionDesign_EN likewise sits before Choreography_EN instead of after
     * ArtDirection_EN.
     */
    private String Sets_EN;
    private String Movie_Url_EN;
    private String Costumes_EN;
    private String Music_EN;
    private String Actors_EN;
    private String Producer_EN;
    private String Production_EN;
    private String Type_EN;
    private String ProductionCountry_EN;
    private String MakeUp_EN;
    private String ProductionDesign_EN;
    private String Choreography_EN;
    private String CoProduction_EN;
    private String CoProducers_EN;
    private String ArtDirection_EN;
    private String WorldSales_EN;
    private String Distribution_EN;
    /**
     * MovieTrailer carries no suffix and is stored once; it sits between Distribution_EN and
     * General_EN both here and in the full constructor's parameter list.
     */
    private String MovieTrailer;
    private String General_EN;
    /**
     * Movie_Rank is an Integer, while Num_of_cmts and UserMovieRating are Strings, so any
     * arithmetic or comparison on those two needs parsing by the caller.
     */
    private Integer Movie_Rank;
    private String Num_of_cmts;
    /**
     * The rating is held in several forms: the two RatingSTR strings, the Float MovieRating and
     * the String UserMovieRating. Nothing in this class keeps them consistent, so a writer must
     * update each one it relies on.
     */
    private String RatingSTR_EN;
    private String RatingSTR_EL;
    private Float MovieRating;
    private Long MovieImageID;
    private String UserMovieComment;
    private String UserMovieRating;
    private Long ObjectFacebbokId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TABLE_MoviesDao myDao;

    /**
     * Cached screening list; null means it has not been loaded yet or was cleared by
     * resetMovieScreenings, and getMovieScreenings queries again whenever it finds null here.
     */
    private List<TABLE_Screenings> MovieScreenings;

    /**
     * Leaves every field null, including daoSession and myDao, so the instance starts detached:
     * getMovieScreenings, delete, update and refresh throw until __setDaoSession is called with a
     * session.
     */
    public TABLE_Movies() {
    }

    /**
     * Sets only the key; every other value stays null until its setter runs.
     */
    public TABLE_Movies(Long id) {
        this.id = id;
    }

    /**
     * Takes all 63 values in field declaration order, which differs from the _EL/_EN pairing order
     * (see Sets_EN and ProductionDesign_EN). Most parameters are String, so a misplaced argument
     * compiles and is stored silently. The screening list and session are left null.
     */
    public TABLE_Movies(Long id, String Movie_Duration, String Movie_Photo, String Movie_Prod_Year, String Title_Mov_EL, String Title_Mov_EL_NRL, String Description_EL, String Script_EL, String Photographer_EL, String Montage_EL, String Sound_EL, String Movie_Url_EL, String Sets_EL, String Costumes_EL, String Music_EL, String Actors_EL, String Producer_EL, String Production_EL, String Type_EL, String ProductionCountry_EL, String MakeUp_EL, String Choreography_EL, String CoProduction_EL, String CoProducers_EL, String ArtDirection_EL, String ProductionDesign_EL, String WorldSales_EL, String Distribution_EL, String General_EL, String Title_Mov_EN, String Description_EN, String Script_EN, String Photographer_EN, String Montage_EN, String Sound_EN, String Sets_EN, String Movie_Url_EN, String Costumes_EN, String Music_EN, String Actors_EN, String Producer_EN, String Production_EN, String Type_EN, String ProductionCountry_EN, String MakeUp_EN, String ProductionDesign_EN, String Choreography_EN, String CoProduction_EN, String CoProducers_EN, String ArtDirection_EN, String WorldSales_EN, String Distribution_EN, String MovieTrailer, String General_EN, Integer Movie_Rank, String Num_of_cmts, String RatingSTR_EN, String RatingSTR_EL, Float MovieRating, Long MovieImageID, String UserMovieComment, String UserMovieRating, Long ObjectFacebbokId) {
        this.id = id;
        this.Movie_Duration = Movie_Duration;
        this.Movie_Photo = Movie_Photo;
        this.Movie_Prod_Year = Movie_Prod_Year;
        this.Title_Mov_EL = Title_Mov_EL;
        this.Title_Mov_EL_NRL = Title_Mov_EL_NRL;
        this.Description_EL = Description_EL;
        this.Script_EL = Script_EL;
        this.Photographer_EL = Photographer_EL;
        this.Montage_EL = Montage_EL;
        this.Sound_EL = Sound_EL;
        this.Movie_Url_EL = Movie_Url_EL;
        this.Sets_EL = Sets_EL;
        this.Costumes_EL = Costumes_EL;
        this.Music_EL = Music_EL;
        this.Actors_EL = Actors_EL;
        this.Producer_EL = Producer_EL;
        this.Production_EL = Production_EL;
        this.Type_EL = Type_EL;
        this.ProductionCountry_EL = ProductionCountry_EL;
        this.MakeUp_EL = MakeUp_EL;
        this.Choreography_EL = Choreography_EL;
        this.CoProduction_EL = CoProduction_EL;
        this.CoProducers_EL = CoProducers_EL;
        this.ArtDirection_EL = ArtDirection_EL;
        this.ProductionDesign_EL = ProductionDesign_EL;
        this.WorldSales_EL = WorldSales_EL;
        this.Distribution_EL = Distribution_EL;
        this.General_EL = General_EL;
        this.Title_Mov_EN = Title_Mov_EN;
        this.Description_EN = Description_EN;
        this.Script_EN = Script_EN;
        this.Photographer_EN = Photographer_EN;
        this.Montage_EN = Montage_EN;
        this.Sound_EN = Sound_EN;
        this.Sets_EN = Sets_EN;
        this.Movie_Url_EN = Movie_Url_EN;
        this.Costumes_EN = Costumes_EN;
        this.Music_EN = Music_EN;
        this.Actors_EN = Actors_EN;
        this.Producer_EN = Producer_EN;
        this.Production_EN = Production_EN;
        this.Type_EN = Type_EN;
        this.ProductionCountry_EN = ProductionCountry_EN;
        this.MakeUp_EN = MakeUp_EN;
        this.ProductionDesign_EN = ProductionDesign_EN;
        this.Choreography_EN = Choreography_EN;
        this.CoProduction_EN = CoProduction_EN;
        this.CoProducers_EN = CoProducers_EN;
        this.ArtDirection_EN = ArtDirection_EN;
        this.WorldSales_EN = WorldSales_EN;
        this.Distribution_EN = Distribution_EN;
        this.MovieTrailer = MovieTrailer;
        this.General_EN = General_EN;
        this.Movie_Rank = Movie_Rank;
        this.Num_of_cmts = Num_of_cmts;
        this.RatingSTR_EN = RatingSTR_EN;
        this.RatingSTR_EL = RatingSTR_EL;
        this.MovieRating = MovieRating;
        this.MovieImageID = MovieImageID;
        this.UserMovieComment = UserMovieComment;
        this.UserMovieRating = UserMovieRating;
        this.ObjectFacebbokId = ObjectFacebbokId;
    }

    /**
     * Attaches or detaches the instance: the session is kept for loading screenings, and myDao is
     * fetched from it for delete, update and refresh. Passing null clears both, after which those
     * calls throw DaoException, though an already cached screening list stays readable.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTABLE_MoviesDao() : null;
    }

    public Long getId() {
        return id;
    }

    /**
     * Changing the id leaves any screening list already cached for the old id in place; call
     * resetMovieScreenings so the next read queries with the new key.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getMovie_Duration() {
        return Movie_Duration;
    }

    public void setMovie_Duration(String Movie_Duration) {
        this.Movie_Duration = Movie_Duration;
    }

    public String getMovie_Photo() {
        return Movie_Photo;
    }

    public void setMovie_Photo(String Movie_Photo) {
        this.Movie_Photo = Movie_Photo;
    }

    public String getMovie_Prod_Year() {
        return Movie_Prod_Year;
    }

    public void setMovie_Prod_Year(String Movie_Prod_Year) {
        this.Movie_Prod_Year = Movie_Prod_Year;
    }

    public String getTitle_Mov_EL() {
        return Title_Mov_EL;
    }

    public void setTitle_Mov_EL(String Title_Mov_EL) {
        this.Title_Mov_EL = Title_Mov_EL;
    }

    public String getTitle_Mov_EL_NRL() {
        return Title_Mov_EL_NRL;
    }

    public void setTitle_Mov_EL_NRL(String Title_Mov_EL_NRL) {
        this.Title_Mov_EL_NRL = Title_Mov_EL_NRL;
    }

    public String getDescription_EL() {
        return Description_EL;
    }

    public void setDescription_EL(String Description_EL) {
        this.Description_EL = Description_EL;
    }

    public String getScript_EL() {
        return Script_EL;
    }

    public void setScript_EL(String Script_EL) {
        this.Script_EL = Script_EL;
    }

    public String getPhotographer_EL() {
        return Photographer_EL;
    }

    public void setPhotographer_EL(String Photographer_EL) {
        this.Photographer_EL = Photographer_EL;
    }

    public String getMontage_EL() {
        return Montage_EL;
    }

    public void setMontage_EL(String Montage_EL) {
        this.Montage_EL = Montage_EL;
    }

    public String getSound_EL() {
        return Sound_EL;
    }

    public void setSound_EL(String Sound_EL) {
        this.Sound_EL = Sound_EL;
    }

    public String getMovie_Url_EL() {
        return Movie_Url_EL;
    }

    public void setMovie_Url_EL(String Movie_Url_EL) {
        this.Movie_Url_EL = Movie_Url_EL;
    }

    public String getSets_EL() {
        return Sets_EL;
    }

    public void setSets_EL(String Sets_EL) {
        this.Sets_EL = Sets_EL;
    }

    public String getCostumes_EL() {
        return Costumes_EL;
    }

    public void setCostumes_EL(String Costumes_EL) {
        this.Costumes_EL = Costumes_EL;
    }

    public String getMusic_EL() {
        return Music_EL;
    }

    public void setMusic_EL(String Music_EL) {
        this.Music_EL = Music_EL;
    }

    public String getActors_EL() {
        return Actors_EL;
    }

    public void setActors_EL(String Actors_EL) {
        this.Actors_EL = Actors_EL;
    }

    public String getProducer_EL() {
        return Producer_EL;
    }

    public void setProducer_EL(String Producer_EL) {
        this.Producer_EL = Producer_EL;
    }

    public String getProduction_EL() {
        return Production_EL;
    }

    public void setProduction_EL(String Production_EL) {
        this.Production_EL = Production_EL;
    }

    public String getType_EL() {
        return Type_EL;
    }

    public void setType_EL(String Type_EL) {
        this.Type_EL = Type_EL;
    }

    public String getProductionCountry_EL() {
        return ProductionCountry_EL;
    }

    public void setProductionCountry_EL(String ProductionCountry_EL) {
        this.ProductionCountry_EL = ProductionCountry_EL;
    }

    public String getMakeUp_EL() {
        return MakeUp_EL;
    }

    public void setMakeUp_EL(String MakeUp_EL) {
        this.MakeUp_EL = MakeUp_EL;
    }

    public String getChoreography_EL() {
        return Choreography_EL;
    }

    public void setChoreography_EL(String Choreography_EL) {
        this.Choreography_EL = Choreography_EL;
    }

    public String getCoProduction_EL() {
        return CoProduction_EL;
    }

    public void setCoProduction_EL(String CoProduction_EL) {
        this.CoProduction_EL = CoProduction_EL;
    }

    public String getCoProducers_EL() {
        return CoProducers_EL;
    }

    public void setCoProducers_EL(String CoProducers_EL) {
        this.CoProducers_EL = CoProducers_EL;
    }

    public String getArtDirection_EL() {
        return ArtDirection_EL;
    }

    public void setArtDirection_EL(String ArtDirection_EL) {
        this.ArtDirection_EL = ArtDirection_EL;
    }

    public String getProductionDesign_EL() {
        return ProductionDesign_EL;
    }

    public void setProductionDesign_EL(String ProductionDesign_EL) {
        this.ProductionDesign_EL = ProductionDesign_EL;
    }

    public String getWorldSales_EL() {
        return WorldSales_EL;
    }

    public void setWorldSales_EL(String WorldSales_EL) {
        this.WorldSales_EL = WorldSales_EL;
    }

    public String getDistribution_EL() {
        return Distribution_EL;
    }

    public void setDistribution_EL(String Distribution_EL) {
        this.Distribution_EL = Distribution_EL;
    }

    public String getGeneral_EL() {
        return General_EL;
    }

    public void setGeneral_EL(String General_EL) {
        this.General_EL = General_EL;
    }

    public String getTitle_Mov_EN() {
        return Title_Mov_EN;
    }

    public void setTitle_Mov_EN(String Title_Mov_EN) {
        this.Title_Mov_EN = Title_Mov_EN;
    }

    public String getDescription_EN() {
        return Description_EN;
    }

    public void setDescription_EN(String Description_EN) {
        this.Description_EN = Description_EN;
    }

    public String getScript_EN() {
        return Script_EN;
    }

    public void setScript_EN(String Script_EN) {
        this.Script_EN = Script_EN;
    }

    public String getPhotographer_EN() {
        return Photographer_EN;
    }

    public void setPhotographer_EN(String Photographer_EN) {
        this.Photographer_EN = Photographer_EN;
    }

    public String getMontage_EN() {
        return Montage_EN;
    }

    public void setMontage_EN(String Montage_EN) {
        this.Montage_EN = Montage_EN;
    }

    public String getSound_EN() {
        return Sound_EN;
    }

    public void setSound_EN(String Sound_EN) {
        this.Sound_EN = Sound_EN;
    }

    public String getSets_EN() {
        return Sets_EN;
    }

    public void setSets_EN(String Sets_EN) {
        this.Sets_EN = Sets_EN;
    }

    public String getMovie_Url_EN() {
        return Movie_Url_EN;
    }

    public void setMovie_Url_EN(String Movie_Url_EN) {
        this.Movie_Url_EN = Movie_Url_EN;
    }

    public String getCostumes_EN() {
        return Costumes_EN;
    }

    public void setCostumes_EN(String Costumes_EN) {
        this.Costumes_EN = Costumes_EN;
    }

    public String getMusic_EN() {
        return Music_EN;
    }

    public void setMusic_EN(String Music_EN) {
        this.Music_EN = Music_EN;
    }

    public String getActors_EN() {
        return Actors_EN;
    }

    public void setActors_EN(String Actors_EN) {
        this.Actors_EN = Actors_EN;
    }

    public String getProducer_EN() {
        return Producer_EN;
    }

    public void setProducer_EN(String Producer_EN) {
        this.Producer_EN = Producer_EN;
    }

    public String getProduction_EN() {
        return Production_EN;
    }

    public void setProduction_EN(String Production_EN) {
        this.Production_EN = Production_EN;
    }

    public String getType_EN() {
        return Type_EN;
    }

    public void setType_EN(String Type_EN) {
        this.Type_EN = Type_EN;
    }

    public String getProductionCountry_EN() {
        return ProductionCountry_EN;
    }

    public void setProductionCountry_EN(String ProductionCountry_EN) {
        this.ProductionCountry_EN = ProductionCountry_EN;
    }

    public String getMakeUp_EN() {
        return MakeUp_EN;
    }

    public void setMakeUp_EN(String MakeUp_EN) {
        this.MakeUp_EN = MakeUp_EN;
    }

    public String getProductionDesign_EN() {
        return ProductionDesign_EN;
    }

    public void setProductionDesign_EN(String ProductionDesign_EN) {
        this.ProductionDesign_EN = ProductionDesign_EN;
    }

    public String getChoreography_EN() {
        return Choreography_EN;
    }

    public void setChoreography_EN(String Choreography_EN) {
        this.Choreography_EN = Choreography_EN;
    }

    public String getCoProduction_EN() {
        return CoProduction_EN;
    }

    public void setCoProduction_EN(String CoProduction_EN) {
        this.CoProduction_EN = CoProduction_EN;
    }

    public String getCoProducers_EN() {
        return CoProducers_EN;
    }

    public void setCoProducers_EN(String CoProducers_EN) {
        this.CoProducers_EN = CoProducers_EN;
    }

    public String getArtDirection_EN() {
        return ArtDirection_EN;
    }

    public void setArtDirection_EN(String ArtDirection_EN) {
        this.ArtDirection_EN = ArtDirection_EN;
    }

    public String getWorldSales_EN() {
        return WorldSales_EN;
    }

    public void setWorldSales_EN(String WorldSales_EN) {
        this.WorldSales_EN = WorldSales_EN;
    }

    public String getDistribution_EN() {
        return Distribution_EN;
    }

    public void setDistribution_EN(String Distribution_EN) {
        this.Distribution_EN = Distribution_EN;
    }

    public String getMovieTrailer() {
        return MovieTrailer;
    }

    public void setMovieTrailer(String MovieTrailer) {
        this.MovieTrailer = MovieTrailer;
    }

    public String getGeneral_EN() {
        return General_EN;
    }

    public void setGeneral_EN(String General_EN) {
        this.General_EN = General_EN;
    }

    public Integer getMovie_Rank() {
        return Movie_Rank;
    }

    public void setMovie_Rank(Integer Movie_Rank) {
        this.Movie_Rank = Movie_Rank;
    }

    public String getNum_of_cmts() {
        return Num_of_cmts;
    }

    public void setNum_of_cmts(String Num_of_cmts) {
        this.Num_of_cmts = Num_of_cmts;
    }

    public String getRatingSTR_EN() {
        return RatingSTR_EN;
    }

    public void setRatingSTR_EN(String RatingSTR_EN) {
        this.RatingSTR_EN = RatingSTR_EN;
    }

    public String getRatingSTR_EL() {
        return RatingSTR_EL;
    }

    public void setRatingSTR_EL(String RatingSTR_EL) {
        this.RatingSTR_EL = RatingSTR_EL;
    }

    public Float getMovieRating() {
        return MovieRating;
    }

    public void setMovieRating(Float MovieRating) {
        this.MovieRating = MovieRating;
    }

    public Long getMovieImageID() {
        return MovieImageID;
    }

    public void setMovieImageID(Long MovieImageID) {
        this.MovieImageID = MovieImageID;
    }

    public String getUserMovieComment() {
        return UserMovieComment;
    }

    public void setUserMovieComment(String UserMovieComment) {
        this.UserMovieComment = UserMovieComment;
    }

    public String getUserMovieRating() {
        return UserMovieRating;
    }

    public void setUserMovieRating(String UserMovieRating) {
        this.UserMovieRating = UserMovieRating;
    }

    public Long getObjectFacebbokId() {
        return ObjectFacebbokId;
    }

    public void setObjectFacebbokId(Long ObjectFacebbokId) {
        this.ObjectFacebbokId = ObjectFacebbokId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<TABLE_Screenings> getMovieScreenings() {
        // Fast path: once loaded, the list is returned without locking or checking the session, so
        // a detached instance still returns a cached list.
        if (MovieScreenings == null) {
            // Checked only when a query is actually needed; the relation lookup relies on the
            // session, not on myDao.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The screening DAO is fetched from the session on each load instead of being kept on
            // the object.
            TABLE_ScreeningsDao targetDao = daoSession.getTABLE_ScreeningsDao();
            // The query runs outside the lock, so two threads reading a relation that is not yet
            // loaded may each run it.
            List<TABLE_Screenings> MovieScreeningsNew = targetDao._queryTABLE_Movies_MovieScreenings(id);
            synchronized (this) {
                // Second null check, under the same monitor that resetMovieScreenings uses: the
                // first result to arrive is kept and a later duplicate is dropped. Example:
                // threads A and B both query; A assigns its list, then B finds the field non-null
                // and discards its own.
                if(MovieScreenings == null) {
                    MovieScreenings = MovieScreeningsNew;
                }
            }
        }
        // Returns the field instead of MovieScreeningsNew, so a thread whose query lost the race
        // gets the list that was stored.
        return MovieScreenings;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMovieScreenings() {
        // Clears the cache only; it neither queries nor checks the session, so it works on a
        // detached instance, but the next getMovieScreenings then needs a session or throws.
        MovieScreenings = null;
    }

    /**
    * Convenient call for {@link AbstractDao#delete(Object)}.
    * Entity must attached to an entity context.
    */
    public void delete() {
        // myDao is null unless __setDaoSession was last given a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Hands this whole object to the DAO; this method does not clear the cached screening
        // list.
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
        // The same detached check as delete and refresh; any exception raised by the DAO itself is
        // not caught here and reaches the caller.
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
        // Reloads this object's values through the DAO but leaves the cached screening list
        // untouched; call resetMovieScreenings as well to get fresh screenings.
        myDao.refresh(this);
    }

}
