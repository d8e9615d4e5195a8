/*
 * Asks the festival server for changes since the last stored update timestamp and applies them to
 * the local greenDAO database. doInBackground reads the timestamp from default shared preferences,
 * sends a GET request carrying it and the API key, and hands a JSON reply to UpdateDatabase.
 * UpdateDatabase either opens a screen that copies a whole new database, when the reply has a
 * database link and the constructor allowed it, or upserts movies, directors, sections and
 * screenings while keeping the user's ratings and favorites. On that second path it then stores
 * the reply's timestamp for the next check.
 */
package com.evneza.AsyncTasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evneza.Activities.UpdatesCopyDatabase;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.TABLE_Directors;
import com.evneza.FF_pack.TABLE_Directors_On_Movies;
import com.evneza.FF_pack.TABLE_Directors_On_MoviesDao;
import com.evneza.FF_pack.TABLE_Movies;
import com.evneza.FF_pack.TABLE_MoviesDao;
import com.evneza.FF_pack.TABLE_Screenings;
import com.evneza.FF_pack.TABLE_ScreeningsDao;
import com.evneza.FF_pack.TABLE_Sections;
import com.evneza.FF_pack.TABLE_Sections_On_Movies;
import com.evneza.FF_pack.TABLE_Sections_On_MoviesDao;
import com.evneza.JsonParsers.JsUpdates;
import com.evneza.Utilities.AppUtils;
import com.evneza.Utilities.Date_Utils;
import com.evneza.Utilities.MyApp;
import com.evneza.Utilities.SQLiteUtils;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.Query;

import java.text.ParseException;
import java.util.List;

import org.json.JSONObject;

/**
 * Runs as an AsyncTask, but the HTTP call is itself asynchronous: doInBackground only queues the
 * request, and all database work happens later in the response handler.
 */
public class AsyncCheckForUpds extends AsyncTask <Void, Void, Boolean> {

    /**
     * Last stored update timestamp, read at the start of doInBackground and sent to the server.
     */
    private String TimeStamp;

    /**
     * The context must be the MyApp application object, because it is cast to MyApp to reach the
     * shared DaoSession; a context of any other class throws ClassCastException here.
     * downLoadDatabase decides whether a database link in the reply may trigger a full download.
     */
    public AsyncCheckForUpds(Context ctx, Activity activity,boolean downLoadDatabase){
        this.activity = activity;
        this.ctx = ctx;
        downlaodDatabase= downLoadDatabase;
        MyApp getSession = (MyApp)this.ctx;
        // Every DAO used in UpdateDatabase comes from this one session.
        AsyncCheckUpdates = getSession.getDaoSession();
    }

    /**
     * Field initializers run before the constructor body, so the client exists by the time
     * doInBackground uses it.
     */
    private AsyncHttpClient client = new AsyncHttpClient();
    private DaoSession AsyncCheckUpdates;
    /**
     * When false, a database link in the reply is ignored and the row-by-row updates run instead.
     */
    private boolean downlaodDatabase;
    private Context ctx;
    private Activity activity;

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // aBoolean is what doInBackground returned, which is true once the request is queued, so
        // this message means the check was sent, not that changes were applied.
        if(aBoolean){
            System.out.println("Succeffully Checked for Upds!");
        }

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // On first run the key is absent and Constants_ThessFest.InitialTimeStamp is used, so the
        // server is asked for everything since that value.
        TimeStamp = getTimeStamp();

        // Spaces are encoded by hand because the timestamp is concatenated straight into the URL;
        // for example 2015-11-05 18:30:00 becomes 2015-11-05%2018:30:00.
        String TimeSmp = TimeStamp.replaceAll(" ", "%20");
        RequestParams requestParams = new RequestParams();
        requestParams.put("timestamp",TimeSmp);
        requestParams.put("apiKey",Constants_ThessFest.API_KEY);
        // Sixty seconds, given in milliseconds.
        client.setTimeout(60000);
        System.out.println("Updates url: " + Constants_ThessFest.IP + "updates?timestamp=" + TimeSmp);
        // The query string is written into the URL and the params argument is null, so the
        // timestamp and key reach the server only through this string.
        client.get(Constants_ThessFest.IP + "updates?timestamp=" + TimeSmp + "&apiKey=" + Constants_ThessFest.API_KEY, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A reply parsed as a JSON object goes to UpdateDatabase; a null object makes it
                // return false without touching the database.
                UpdateDatabase(jsonObject);
                super.onSuccess(jsonObject);
            }

            @Override
            public void onFailure(Throwable throwable, JSONObject jsonObject) {
                // Nothing is written on failure and the stored timestamp stays as it was, so the
                // next run requests the same range again.
                super.onFailure(throwable, jsonObject);
            }
        });
        // Returned before any response arrives, so it does not report the request's outcome.
        return true;
    }

    /**
     * Reads the same key that UpdateDatabase writes at its end, in the default preference file;
     * both sides must keep the key name in step.
     */
    private String getTimeStamp(){
        SharedPreferences myprefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return myprefs.getString("upd_timestamp", Constants_ThessFest.InitialTimeStamp);
    }

    /**
     * Maps the reply with Gson onto JsUpdates and applies it. Returns false only for a null reply
     * and true otherwise, including when it just launches the database download.
     */
    boolean UpdateDatabase(JSONObject responseUPD){
        if(responseUPD == null)
            return false;

        Gson UpGson = new Gson();
        JsUpdates J_upds =  UpGson.fromJson(responseUPD.toString(),JsUpdates.class);

        // A non-empty DatabaseLink with downloading allowed replaces the whole update: no rows are
        // written here and the timestamp is not advanced, leaving UpdatesCopyDatabase to fetch the
        // new data from the given URL.
        if(!AppUtils.getInstance().isStringEmpty(J_upds.Jupds.DatabaseLink) && downlaodDatabase){
            System.out.println("New database found");
            Intent dbIntent =  new Intent(ctx, UpdatesCopyDatabase.class);
            dbIntent.putExtra("dburl", J_upds.Jupds.DatabaseLink);
            // The flag is needed because ctx is the application context, and Android requires a
            // new task when an activity is started from a non-Activity context.
            dbIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(dbIntent);

        }else{
            if(J_upds.Jupds.Upd_Movies != null && J_upds.Jupds.Upd_Movies.size() > 0){
                for(int i = 0; i < J_upds.Jupds.Upd_Movies.size(); i++) {

                    // The stored row is read before insertOrReplace overwrites it, because the new
                    // entity is built from scratch and would otherwise lose the locally kept
                    // rating and comment values.
                    List<TABLE_Movies> OldMv = AsyncCheckUpdates.getTABLE_MoviesDao().queryBuilder().
                            where(TABLE_MoviesDao.Properties.Id.eq(J_upds.Jupds.Upd_Movies.get(i).Movie_ID)).build().forCurrentThread().list();
                    TABLE_Movies UpdateMovie = new TABLE_Movies();
                    // The server's movie ID becomes the primary key, so insertOrReplace updates
                    // the existing row instead of adding a second one.
                    UpdateMovie.setId((long) J_upds.Jupds.Upd_Movies.get(i).Movie_ID);
                    UpdateMovie.setMovie_Duration(J_upds.Jupds.Upd_Movies.get(i).Movie_Duration);
                    UpdateMovie.setMovie_Photo(J_upds.Jupds.Upd_Movies.get(i).PhotoUrl);
                    // A null or non-numeric MovieFbId is stored as null instead of aborting the
                    // remaining updates.
                    try {
                        UpdateMovie.setObjectFacebbokId(Long.parseLong(J_upds.Jupds.Upd_Movies.get(i).MovieFbId));
                    } catch (NumberFormatException e) {
                        UpdateMovie.setObjectFacebbokId(null);
                    }
                    UpdateMovie.setMovie_Prod_Year(J_upds.Jupds.Upd_Movies.get(i).ProductionYear);
                    UpdateMovie.setMovieTrailer(J_upds.Jupds.Upd_Movies.get(i).MovieTrailer);
                    //Greek Details
                    UpdateMovie.setTitle_Mov_EL(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.MovieTitle_EL);
                    // A copy of the Greek title passed through SQLiteUtils.NormalizeGreek is
                    // stored next to the original.
                    UpdateMovie.setTitle_Mov_EL_NRL(SQLiteUtils.NormalizeGreek(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.MovieTitle_EL));
                    UpdateMovie.setDescription_EL(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.MovieDescription_EL);
                    UpdateMovie.setPhotographer_EL(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.MoviePhotographer_EL);
                    UpdateMovie.setScript_EL(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.MovieScript_EL);
                    UpdateMovie.setMontage_EL(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.MovieMontage_EL);
                    UpdateMovie.setSound_EL(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.MovieSound_EL);
                    UpdateMovie.setMusic_EL(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.MovieMusic_EL);
                    UpdateMovie.setCoProducers_EL(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.MovieCoProducer_EL);
                    UpdateMovie.setProducer_EL(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.MovieProducer_EL);
                    UpdateMovie.setMusic_EL(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.MovieMusic_EL);
                    UpdateMovie.setWorldSales_EL(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.MovieWorldSales_EL);
                    UpdateMovie.setActors_EL(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.MovieActors_EL);
                    UpdateMovie.setMusic_EL(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.MovieMusic_EL);
                    UpdateMovie.setCoProduction_EL(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.MovieCoProduction_EL);
                    UpdateMovie.setProduction_EL(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.MovieProduction_EL);
                    UpdateMovie.setSets_EL(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.MovieSets_EL);
                    UpdateMovie.setProductionCountry_EL(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.MovieProductionCountry_EL);
                    UpdateMovie.setCostumes_EL(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.MovieCostumes_EL);
                    UpdateMovie.setType_EL(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.MovieType_EL);
                    UpdateMovie.setArtDirection_EL(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.MovieArtDirection_EL);
                    UpdateMovie.setDistribution_EL(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.MovieDistribution_EL);
                    UpdateMovie.setGeneral_EL(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.MovieGeneral_EL);
                    UpdateMovie.setMakeUp_EL(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.MovieMakeUp_EL);
                    UpdateMovie.setChoreography_EL(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.MovieChoreography_EL);
                    UpdateMovie.setProductionDesign_EL(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.MovieProductionDesign_EL);
                    UpdateMovie.setMovie_Url_EL(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.MovieTiff_Url_EL);
                    //English Details
                    UpdateMovie.setTitle_Mov_EN(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.MovieTitle_EN);
                    UpdateMovie.setDescription_EN(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.MovieDescription_EN);
                    UpdateMovie.setPhotographer_EN(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.MoviePhotographer_EN);
                    UpdateMovie.setScript_EN(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.MovieScript_EN);
                    UpdateMovie.setMontage_EN(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.MovieMontage_EN);
                    UpdateMovie.setSound_EN(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.MovieSound_EN);
                    UpdateMovie.setMusic_EN(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.MovieMusic_EN);
                    UpdateMovie.setCoProducers_EN(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.MovieCoProducer_EN);
                    UpdateMovie.setProducer_EN(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.MovieProducer_EN);
                    UpdateMovie.setMusic_EN(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.MovieMusic_EN);
                    UpdateMovie.setWorldSales_EN(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.MovieWorldSales_EN);
                    UpdateMovie.setActors_EN(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.MovieActors_EN);
                    UpdateMovie.setMusic_EN(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.MovieMusic_EN);
                    UpdateMovie.setCoProduction_EN(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.MovieCoProduction_EN);
                    UpdateMovie.setProduction_EN(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.MovieProduction_EN);
                    UpdateMovie.setSets_EN(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.MovieSets_EN);
                    UpdateMovie.setProductionCountry_EN(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.MovieProductionCountry_EN);
                    UpdateMovie.setCostumes_EN(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.MovieCostumes_EN);
                    UpdateMovie.setType_EN(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.MovieType_EN);
                    UpdateMovie.setArtDirection_EN(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.MovieArtDirection_EN);
                    UpdateMovie.setDistribution_EN(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.MovieDistribution_EN);
                    UpdateMovie.setGeneral_EN(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.MovieGeneral_EN);
                    UpdateMovie.setMakeUp_EN(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.MovieMakeUp_EN);
                    UpdateMovie.setChoreography_EN(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.MovieChoreography_EN);
                    UpdateMovie.setProductionDesign_EN(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.MovieProductionDesign_EN);
                    UpdateMovie.setMovie_Url_EN(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.MovieTiff_Url_EN);


                    UpdateMovie.setMovie_Rank(J_upds.Jupds.Upd_Movies.get(i).Mrank);

                    ///Check for Oldmv////
                    if(OldMv != null && OldMv.size() > 0){
                        // Server rating fields are carried over only when all three are non-null
                        // on the old row, so a partly filled old rating is not kept.
                        if(OldMv.get(0).getRatingSTR_EL() != null && OldMv.get(0).getRatingSTR_EN() != null && OldMv.get(0).getMovieRating() != null){
                            UpdateMovie.setMovieRating(OldMv.get(0).getMovieRating());
                            UpdateMovie.setRatingSTR_EN(OldMv.get(0).getRatingSTR_EN());
                            UpdateMovie.setRatingSTR_EL(OldMv.get(0).getRatingSTR_EL());
                        }
                    }

                    if(OldMv != null && OldMv.size() > 0){
                        // The user's own rating is kept whenever present; the comment is kept only
                        // together with a rating and only when it is non-empty.
                        if(OldMv.get(0).getUserMovieRating() != null){
                            UpdateMovie.setUserMovieRating(OldMv.get(0).getUserMovieRating());
                            if(OldMv.get(0).getUserMovieComment()!= null && !OldMv.get(0).getUserMovieComment().equals("")){
                                UpdateMovie.setUserMovieComment(OldMv.get(0).getUserMovieComment());
                            }
                        }
                    }


                    // insertOrReplace writes the whole entity, so any column not set above is
                    // replaced as well, which is why the old values were copied first.
                    AsyncCheckUpdates.getTABLE_MoviesDao().insertOrReplace(UpdateMovie);

                    System.out.println("Tainia" + J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.MovieTitle_EL);
                    // The Greek and English director lists are read with the same index, so they
                    // must be in the same order and the English list must be at least as long as
                    // the Greek one.
                    for(int dirCount = 0; dirCount < J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.Directors_EL.size(); dirCount ++){
                        TABLE_Directors Store_Dir_Updates = new TABLE_Directors();
                        // Directors are keyed by server ID, so a director shared by several movies
                        // is one row, refreshed by each movie that lists it.
                        Store_Dir_Updates.setId((long) J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.Directors_EL.get(dirCount).DirectorsId);
                        Store_Dir_Updates.setDirector_Name_EL(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.Directors_EL.get(dirCount).Dir_Name_EL);
                        Store_Dir_Updates.setDirector_Name_EL_NRML(SQLiteUtils.NormalizeGreek(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.Directors_EL.get(dirCount).Dir_Name_EL));
                        Store_Dir_Updates.setDirector_Biography_EL(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.Directors_EL.get(dirCount).Dir_Biography_EL);
                        Store_Dir_Updates.setDirector_Filmography_EL(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.Directors_EL.get(dirCount).Dir_Filmography_EL);
                        Store_Dir_Updates.setDirector_Name_EN(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.Directors_EN.get(dirCount).Dir_Name_EN);
                        Store_Dir_Updates.setDirector_Biography_EN(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.Directors_EN.get(dirCount).Dir_Biography_EN);
                        Store_Dir_Updates.setDirector_Filmography_EN(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.Directors_EN.get(dirCount).Dir_Filmography_EN);
                        Store_Dir_Updates.setDirector_Photo(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.Directors_EN.get(dirCount).Dir_Photo_Url);
                        //Inesrt or Update Directors
                        AsyncCheckUpdates.getTABLE_DirectorsDao().insertOrReplace(Store_Dir_Updates);
                        //Create JointTable Entries...
                        Query<TABLE_Directors_On_Movies> myq = AsyncCheckUpdates.getTABLE_Directors_On_MoviesDao().queryBuilder().where(TABLE_Directors_On_MoviesDao.Properties.Movie_Id.eq((long) J_upds.Jupds.Upd_Movies.get(i).Movie_ID)).build();
                        myq.forCurrentThread();
                        // Old director links for the movie are deleted only while handling the
                        // first director, so links inserted in later iterations survive. If the
                        // movie has no Greek directors the loop never runs and its old links stay.
                        if(myq.list().size() > 0 && dirCount == 0){
                            AsyncCheckUpdates.getTABLE_Directors_On_MoviesDao().queryBuilder().where(TABLE_Directors_On_MoviesDao.Properties.Movie_Id.eq((long) J_upds.Jupds.Upd_Movies.get(i).Movie_ID)).buildDelete().executeDeleteWithoutDetachingEntities();
                        }else{
                            System.out.println("No records found");
                        }

                        // Built with a null id and added with plain insert, since after the
                        // deletion above each link is a new row; Dir_Rank keeps the director's
                        // order within the movie.
                        TABLE_Directors_On_Movies UpdMoviesDirs = new TABLE_Directors_On_Movies(null, J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.Directors_EL.get(dirCount).DirectorsId,
                                J_upds.Jupds.Upd_Movies.get(i).Movie_ID, J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.Directors_EL.get(dirCount).Dir_Rank);
                        AsyncCheckUpdates.getTABLE_Directors_On_MoviesDao().insert(UpdMoviesDirs);
                    }


                    //Sections Update..
                    List<TABLE_Sections_On_Movies> myq2 = AsyncCheckUpdates.getTABLE_Sections_On_MoviesDao().queryBuilder().where(TABLE_Sections_On_MoviesDao.Properties.Movie_Id.eq((long) J_upds.Jupds.Upd_Movies.get(i).Movie_ID)).build().forCurrentThread().list();
                    // All section links of the movie are dropped first and rebuilt from the reply,
                    // so a section removed from the movie on the server is removed here too.
                    if(myq2 != null && myq2.size() > 0){
                        DeleteQuery<TABLE_Sections_On_Movies> Del_Sec_Qry = AsyncCheckUpdates.getTABLE_Sections_On_MoviesDao().queryBuilder().where(TABLE_Sections_On_MoviesDao.Properties.Movie_Id.eq((long) J_upds.Jupds.Upd_Movies.get(i).Movie_ID)).buildDelete();
                        Del_Sec_Qry.forCurrentThread();
                        Del_Sec_Qry.executeDeleteWithoutDetachingEntities();
                    }else{
                        System.out.println("No Sections found for");
                    }

                    // As with directors, the Greek and English section lists share one index, and
                    // the section ID and parent ID are taken from the Greek entry.
                    for(int Csect = 0; Csect < J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.Sections_EL.size(); Csect ++){
                        TABLE_Sections Upd_Sections = new TABLE_Sections();
                        Upd_Sections.setId((long) J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.Sections_EL.get(Csect).Mov_SectionId);
                        Upd_Sections.setTitle_Sec_EL(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.Sections_EL.get(Csect).Mov_Section_Title_EL);
                        Upd_Sections.setTitle_Sec_EN(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EN.Sections_EN.get(Csect).Mov_Section_Title_EN);
                        Upd_Sections.setParentId(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.Sections_EL.get(Csect).Mov_SectionParentId);
                        // The section itself is upserted by its ID before the link to the movie is
                        // written.
                        AsyncCheckUpdates.getTABLE_SectionsDao().insertOrReplace(Upd_Sections);

                        TABLE_Sections_On_Movies Store_Mov_Sect = new TABLE_Sections_On_Movies();
                        // The link id is left null; the movie's old links were removed before the
                        // loop, so each iteration adds a fresh link row.
                        Store_Mov_Sect.setId(null);
                        Store_Mov_Sect.setMovie_Id(J_upds.Jupds.Upd_Movies.get(i).Movie_ID);
                        Store_Mov_Sect.setSection_Id(J_upds.Jupds.Upd_Movies.get(i).MovieDet_EL.Sections_EL.get(Csect).Mov_SectionId);
                        AsyncCheckUpdates.getTABLE_Sections_On_MoviesDao().insertOrReplace(Store_Mov_Sect);
                    }


                }



            }



            // Standalone section changes run after the movie loop, so their titles and parent
            // overwrite whatever the movie entries wrote for the same section ID.
            if(J_upds.Jupds.Upd_Sections != null && J_upds.Jupds.Upd_Sections.size() > 0) {
                for (int i = 0; i < J_upds.Jupds.Upd_Sections.size(); i++) {
                        TABLE_Sections StoreNewSect = new TABLE_Sections(Long.valueOf(J_upds.Jupds.Upd_Sections.get(i).SectionId), Integer.valueOf(J_upds.Jupds.Upd_Sections.get(i).ParentID), J_upds.Jupds.Upd_Sections.get(i).SectionTitleEl, J_upds.Jupds.Upd_Sections.get(i).SectionTitleEN);
                        AsyncCheckUpdates.getTABLE_SectionsDao().insertOrReplace(StoreNewSect);

                }
            }


            if(J_upds.Jupds.Upd_Screenings != null && J_upds.Jupds.Upd_Screenings.size() > 0){
                 for(int Cscr = 0; Cscr < J_upds.Jupds.Upd_Screenings.size(); Cscr++){

                     // Read before the upsert so the user's favorite flag can be copied onto the
                     // new entity.
                     List <TABLE_Screenings> OldScr = AsyncCheckUpdates.getTABLE_ScreeningsDao().queryBuilder().
                                                         where(TABLE_ScreeningsDao.Properties.Id.eq(J_upds.Jupds.Upd_Screenings.get(Cscr).ScreeningID)).build().forCurrentThread().list();
                     TABLE_Screenings UpdateScr = new TABLE_Screenings();
                     UpdateScr.setId((long) J_upds.Jupds.Upd_Screenings.get(Cscr).ScreeningID);
                     UpdateScr.setRoom_id(Long.valueOf(J_upds.Jupds.Upd_Screenings.get(Cscr).Scr_RoomId));
                     UpdateScr.setScreening_Hour(J_upds.Jupds.Upd_Screenings.get(Cscr).Scr_Hour);
                     UpdateScr.setMovie_id(Long.valueOf(J_upds.Jupds.Upd_Screenings.get(Cscr).MovieID));
                     UpdateScr.setScreening_Date(J_upds.Jupds.Upd_Screenings.get(Cscr).Scr_Date);

                     try {
                     // Date and hour are combined into one screening timestamp; if they cannot be
                     // parsed, the stack trace is printed and the screening is still saved without
                     // that timestamp being set.
                     UpdateScr.setScreening_Timestamp(Date_Utils.getScrTimeStamp(J_upds.Jupds.Upd_Screenings.get(Cscr).Scr_Date, J_upds.Jupds.Upd_Screenings.get(Cscr).Scr_Hour));
                     } catch (ParseException e) {

                     e.printStackTrace();
                     }

                     // A missing slot is stored as a single space rather than null.
                     if(J_upds.Jupds.Upd_Screenings.get(Cscr).Scr_Slot != null){
                            UpdateScr.setSlot(J_upds.Jupds.Upd_Screenings.get(Cscr).Scr_Slot);
                     }else{
                            UpdateScr.setSlot(" ");
                     }

                     //Keep the favorite flag of the stored screening
                     if(OldScr != null && OldScr.size() > 0) {
                        if (OldScr.get(0).getIsFavorited() != null)
                                UpdateScr.setIsFavorited(OldScr.get(0).getIsFavorited());
                     }


                     // Keyed by ScreeningID, so a changed screening replaces its old row with the
                     // favorite flag carried over.
                     AsyncCheckUpdates.getTABLE_ScreeningsDao().insertOrReplace(UpdateScr);


                 }
            }

            // Reached only on the row-update path; when a database download is launched instead,
            // the stored timestamp stays unchanged.
            SharedPreferences myprefs = PreferenceManager.getDefaultSharedPreferences(ctx);
            SharedPreferences.Editor editor = myprefs.edit();
            // The new timestamp is committed only after every row is written. If applying the rows
            // above throws, the next check asks again for the same changes. commit() writes
            // synchronously.
            editor.putString("upd_timestamp",J_upds.Jupds.LastUpdTimeStamp);
            editor.commit();
        }

        return true;
    }


}
