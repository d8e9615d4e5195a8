/*
 * Downloads festival data from a remote API, saves it into the app's local database through a
 * shared DaoSession, then copies the database file to external storage. Each request goes through
 * the static AsyncHttpClient, and the worker thread spins on a volatile flag until that request's
 * callback sets it. The steps run in a fixed order: sections, venues with their rooms, the list of
 * movie ids, then one request per movie for details, directors, sections and screenings. Jsect and
 * sFLAG are used first for the sections response and again for the movie list. A failed request
 * ends the task early, and the export then never runs.
 */
package com.evneza.AsyncTasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.TABLE_Directors;
import com.evneza.FF_pack.TABLE_Directors_On_Movies;
import com.evneza.FF_pack.TABLE_Movies;
import com.evneza.FF_pack.TABLE_Rooms;
import com.evneza.FF_pack.TABLE_Screenings;
import com.evneza.FF_pack.TABLE_Sections;
import com.evneza.FF_pack.TABLE_Sections_On_Movies;
import com.evneza.FF_pack.TABLE_Venues;
import com.evneza.JsonParsers.JsonMovie;
import com.evneza.JsonParsers.JsonMovies;
import com.evneza.JsonParsers.JsonSections;
import com.evneza.JsonParsers.JsonVenues;
import com.evneza.Utilities.Date_Utils;
import com.evneza.Utilities.MyApp;
import com.evneza.Utilities.SQLiteUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import org.json.JSONObject;

/**
 * The type parameters are all Void, so callers get no result back. All of the work happens in
 * doInBackground and the private export step.
 */
public class RetriveRemoteData extends AsyncTask<Void, Void, Void> {
	/**
	 * Set to true by both the success and failure callbacks of the sections request and of the
	 * movie-list request, and polled by the background thread. Being volatile lets the thread see
	 * the write made in the callback.
	 */
	volatile Boolean sFLAG = false;

	/**
	 * Static, so every instance of this task shares one HTTP client.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * Holds the sections response first and later the movie-list response. It stays null when a
	 * request fails, which is how the code after each wait detects failure.
	 */
	JSONObject Jsect;

	/**
	 * Polled once per movie request. It is set back to false before each request so that a flag
	 * left over from the previous movie does not end the wait.
	 */
	volatile boolean Mflag = false;
	JSONObject JMovie;
	volatile boolean vFLAG = false;
	JSONObject Jvenues;
	DaoSession dbSession;
	Context ctx;

	/**
	 * Takes the DaoSession from the application object, so the context's application must be a
	 * MyApp or the cast throws. If no session exists yet, it asks MyApp to create one and reads it
	 * again.
	 */
	public RetriveRemoteData(Context ctx) {
		this.ctx = ctx;
		MyApp getSession = (MyApp) ctx.getApplicationContext();
		dbSession = getSession.getDaoSession();
		if (dbSession == null) {
			MyApp setSession = (MyApp) ctx.getApplicationContext();
			setSession.setDaoSession();
			Log.e("Db_Session", "Session Created");
			dbSession = getSession.getDaoSession();
		}

	}

	@Override
	protected Void doInBackground(Void... params) {
		String RetSectionsUrl = Constants_ThessFest.IP + "sections?"
				+ "apiKey=" + Constants_ThessFest.API_KEY;
		// Both success and failure set sFLAG, so the spin loop below always ends once a callback
		// fires. Only success assigns Jsect.
		client.get(RetSectionsUrl, null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject SearchResult) {
				Jsect = SearchResult;
				System.out.println("Success");
				sFLAG = true;

			}

			@Override
			public void onFailure(Throwable e, String response) {
				System.out.println("Fail" + RetSectionsUrl);
				System.out.println("Fail");
				sFLAG = true;
			}

			@Override
			public void onFailure(Throwable e, JSONObject response) {
				// Passes a JSON error body to the String overload, so both failure paths set the
				// flag the same way.
				onFailure(e, response.toString());
			}
		});

		// BLOCKS executing till response is recieved.
		while (!sFLAG) {
		}
		// reset global flag.
		sFLAG = false;
		// A failed request ends the task, as a failed movie request does.
		if (Jsect == null) {
			return null;
		}

		// init GSON object
		Gson gson = new Gson();

		// json obj 2 JsonSection Object
		JsonSections Jsections = gson.fromJson(Jsect.toString(),
				JsonSections.class);

		// Sections SAVE
		int i;
		// insertOrReplace keys each row by sectionId, so running the task again overwrites
		// existing sections instead of adding duplicates. An id or parentid that Long.valueOf or
		// Integer.valueOf cannot parse throws out of doInBackground.
		for (i = 0; i < Jsections.JsSections.size(); i++) {
			dbSession.getTABLE_SectionsDao().insertOrReplace(
					new TABLE_Sections(
							Long.valueOf(Jsections.JsSections.get(i).sectionId),
							Integer.valueOf(Jsections.JsSections.get(i)
									.parentid), Jsections.JsSections
									.get(i).title_EL,
							Jsections.JsSections.get(i).title_EN));
		}

		// Venues BEGIN RETRIEVAL

		String RetVenuesUrl = Constants_ThessFest.IP + "venues?" + "apiKey="
				+ Constants_ThessFest.API_KEY;
		// Works the same way as the sections request, but with its own flag vFLAG and its own
		// result field Jvenues.
		client.get(RetVenuesUrl, null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject SearchResult) {
				Jvenues = SearchResult;
				System.out.println("Successsss");
				vFLAG = true;

			}

			@Override
			public void onFailure(Throwable e, String response) {
				System.out.println("Fail" + RetVenuesUrl);
				System.out.println("Fail");

				vFLAG = true;
			}

			@Override
			public void onFailure(Throwable e, JSONObject response) {
				onFailure(e, response.toString());
			}
		});

		// BLOCKS executing till response is recieved.
		while (!vFLAG) {
		}
		// reset global flag.
		vFLAG = false;
		// Jvenues is assigned only on success, so null here means the venues request failed.
		if (Jvenues == null) {
			return null;
		}

		// init GSON object
		Gson v_gson = new Gson();

		JsonVenues JVenues = v_gson.fromJson(Jvenues.toString(),
				JsonVenues.class);

		// Each venue is stored under its VenueID. The EL name is also passed through
		// SQLiteUtils.NormalizeGreek and saved into its own column.
		for (i = 0; i < JVenues.VenuesList.size(); i++) {
			TABLE_Venues StoreVenue_Obj = new TABLE_Venues();
			StoreVenue_Obj.setId(Long.valueOf(JVenues.VenuesList.get(i).VenueID));
			StoreVenue_Obj
					.setVenueName_EL(JVenues.VenuesList.get(i).VenueName_EL);
			StoreVenue_Obj.setVenueName_EL_NRML(SQLiteUtils
					.NormalizeGreek(JVenues.VenuesList.get(i).VenueName_EL));
			StoreVenue_Obj
					.setVenueName_EN(JVenues.VenuesList.get(i).VenueName_EN);
			StoreVenue_Obj.setVenue_Latitude(JVenues.VenuesList.get(i).VenueLat);
			StoreVenue_Obj
					.setVenue_Longitude(JVenues.VenuesList.get(i).VenueLong);
			StoreVenue_Obj.setBeaconId(JVenues.VenuesList.get(i).VenueBcId);
			StoreVenue_Obj.setCity(JVenues.VenuesList.get(i).VenueCity);
			dbSession.getTABLE_VenuesDao().insertOrReplace(StoreVenue_Obj);

			// A venue may have no RoomDetails at all. Each room it does have is stored under its
			// RoomID and carries the parent VenueID as its venue link.
			if (JVenues.VenuesList.get(i).RoomDetails != null) {
				for (int j = 0; j < JVenues.VenuesList.get(i).RoomDetails
						.size(); j++) {
					TABLE_Rooms StoreRooms_Obj = new TABLE_Rooms();
					StoreRooms_Obj.setId(Long.valueOf(JVenues.VenuesList.get(i).RoomDetails
							.get(j).RoomID));
					StoreRooms_Obj
							.setRoom_Name_EL(JVenues.VenuesList.get(i).RoomDetails
									.get(j).RoomName_EL);
					StoreRooms_Obj
							.setRoom_Name_EN(JVenues.VenuesList.get(i).RoomDetails
									.get(j).RoomName_EN);
					StoreRooms_Obj
							.setVenueID(Long.valueOf(JVenues.VenuesList.get(i).VenueID));
					dbSession.getTABLE_RoomsDao().insertOrReplace(
							StoreRooms_Obj);
				}
			}
		}

		// Venues RETRIEVAL FINISHED

		// Fetch movie id's for retrieval

		String MoviesUrl = Constants_ThessFest.IP + "movies?" + "apiKey="
				+ Constants_ThessFest.API_KEY;

		// Reuses Jsect and sFLAG, which were reset after the sections wait; Jsect is cleared so a
		// failed request does not leave the sections response in it.
		Jsect = null;
		// The movie list reuses Jsect and sFLAG. It supplies only ids; each movie's details come
		// from a separate request in the loop below.
		client.get(MoviesUrl, null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject SearchResult) {

				Jsect = SearchResult;

				sFLAG = true;
			}

			@Override
			public void onFailure(Throwable e, String response) {
				System.out.print("fail" + MoviesUrl);
				System.out.println("Fail");

				sFLAG = true;
			}

			@Override
			public void onFailure(Throwable e, JSONObject response) {
				onFailure(e, response.toString());
			}
		});

		while (!sFLAG) {
		}
		if (Jsect == null) {
			return null;
		}
		// init GSON object
		Gson Mgson = new Gson();

		// json obj 2 JsonMovies Object
		JsonMovies Jmovies = Mgson.fromJson(Jsect.toString(), JsonMovies.class);

		// Phase 2 Retrieve each movie by each id

		for (i = 0; i < Jmovies.Movies_Ids.size(); i++) {

			// The id goes into the path of the URL. For example, id 42 produces IP +
			// "movies/42?apiKey=" + API_KEY.
			String MovieUrl = Constants_ThessFest.IP + "movies/"
					+ Jmovies.Movies_Ids.get(i).JMovie_Id + "?" + "apiKey="
					+ Constants_ThessFest.API_KEY;
			Mflag = false;
			client.get(MovieUrl, null, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(JSONObject JsonMovie) {
					JMovie = JsonMovie;
					Mflag = true;

				}

				@Override
				public void onFailure(Throwable e, String response) {
					// Clearing JMovie on failure, before the flag, is what the null check after
					// the wait relies on.
					JMovie = null;
					Mflag = true;
				}

				@Override
				public void onFailure(Throwable e, JSONObject response) {
					onFailure(e, response.toString());
				}
			});

			while (!Mflag) {
			}

			// A single failed movie request ends the whole task. Later movies are not fetched, and
			// the database is not exported.
			if (JMovie == null) {
				return null;
			}

			// Gson object
			System.out.println("Json tainias " + JMovie);
			Gson Movie_Gson = new Gson();

			// Deserialize Json to JSON-Java Object
			JsonMovie Jmovie = Movie_Gson.fromJson(JMovie.toString(),
					JsonMovie.class);

			// Rows are keyed by Movie_ID, so insertOrReplace overwrites a movie that was stored on
			// an earlier run.
			TABLE_Movies StoreMovies_Obj = new TABLE_Movies();
			StoreMovies_Obj
					.setId(Long.valueOf(Jmovie.Movie_Deatails.Movie_ID));
			StoreMovies_Obj
					.setMovie_Duration(Jmovie.Movie_Deatails.Movie_Duration);
			StoreMovies_Obj.setMovie_Photo(Jmovie.Movie_Deatails.PhotoUrl);
			StoreMovies_Obj
					.setMovie_Prod_Year(Jmovie.Movie_Deatails.ProductionYear);
			
			// Long.parseLong throws NumberFormatException for a null or non-numeric id, for
			// example "abc". In that case the movie is stored with no Facebook id instead of being
			// skipped.
			try {
				StoreMovies_Obj.setObjectFacebbokId(Long.parseLong(Jmovie.Movie_Deatails.MovieFbId));				
			} catch (NumberFormatException e) {
			StoreMovies_Obj.setObjectFacebbokId(null);
			}
			
			// Any exception while reading the EL title, such as a missing MovieDet_EL block, skips
			// this movie through continue. That happens before the insert, so none of its
			// directors, sections or screenings are stored either.
			try {
				StoreMovies_Obj
				.setTitle_Mov_EL(Jmovie.Movie_Deatails.MovieDet_EL.MovieTitle_EL);
		StoreMovies_Obj.setTitle_Mov_EL_NRL(SQLiteUtils
				.NormalizeGreek(Jmovie.Movie_Deatails.MovieDet_EL.MovieTitle_EL));			} catch (Exception e) {
				System.out.println("id tainias provlima" + Jmovie.Movie_Deatails.Movie_ID);
			continue;
			}

			StoreMovies_Obj
					.setDescription_EL(Jmovie.Movie_Deatails.MovieDet_EL.MovieDescription_EL);
			StoreMovies_Obj
					.setPhotographer_EL(Jmovie.Movie_Deatails.MovieDet_EL.MoviePhotographer_EL);
			StoreMovies_Obj
					.setScript_EL(Jmovie.Movie_Deatails.MovieDet_EL.MovieScript_EL);
			StoreMovies_Obj
					.setMovieTrailer(Jmovie.Movie_Deatails.MovieTrailer);
			StoreMovies_Obj
					.setMontage_EL(Jmovie.Movie_Deatails.MovieDet_EL.MovieMontage_EL);
			StoreMovies_Obj
					.setSound_EL(Jmovie.Movie_Deatails.MovieDet_EL.MovieSound_EL);
			StoreMovies_Obj
					.setMusic_EL(Jmovie.Movie_Deatails.MovieDet_EL.MovieMusic_EL);
			StoreMovies_Obj
					.setCoProducers_EL(Jmovie.Movie_Deatails.MovieDet_EL.MovieCoProducer_EL);
			StoreMovies_Obj
					.setProducer_EL(Jmovie.Movie_Deatails.MovieDet_EL.MovieProducer_EL);
			StoreMovies_Obj
					.setMusic_EL(Jmovie.Movie_Deatails.MovieDet_EL.MovieMusic_EL);
			StoreMovies_Obj
					.setWorldSales_EL(Jmovie.Movie_Deatails.MovieDet_EL.MovieWorldSales_EL);
			StoreMovies_Obj
					.setActors_EL(Jmovie.Movie_Deatails.MovieDet_EL.MovieActors_EL);
			StoreMovies_Obj
					.setMusic_EL(Jmovie.Movie_Deatails.MovieDet_EL.MovieMusic_EL);
			StoreMovies_Obj
					.setCoProduction_EL(Jmovie.Movie_Deatails.MovieDet_EL.MovieCoProduction_EL);
			StoreMovies_Obj
					.setProduction_EL(Jmovie.Movie_Deatails.MovieDet_EL.MovieProduction_EL);
			StoreMovies_Obj
					.setSets_EL(Jmovie.Movie_Deatails.MovieDet_EL.MovieSets_EL);
			StoreMovies_Obj
					.setProductionCountry_EL(Jmovie.Movie_Deatails.MovieDet_EL.MovieProductionCountry_EL);
			StoreMovies_Obj
					.setCostumes_EL(Jmovie.Movie_Deatails.MovieDet_EL.MovieCostumes_EL);
			StoreMovies_Obj
					.setType_EL(Jmovie.Movie_Deatails.MovieDet_EL.MovieType_EL);
			StoreMovies_Obj
					.setArtDirection_EL(Jmovie.Movie_Deatails.MovieDet_EL.MovieArtDirection_EL);
			StoreMovies_Obj
					.setDistribution_EL(Jmovie.Movie_Deatails.MovieDet_EL.MovieDistribution_EL);
			StoreMovies_Obj
					.setGeneral_EL(Jmovie.Movie_Deatails.MovieDet_EL.MovieGeneral_EL);
			StoreMovies_Obj
					.setMakeUp_EL(Jmovie.Movie_Deatails.MovieDet_EL.MovieMakeUp_EL);
			StoreMovies_Obj
					.setChoreography_EL(Jmovie.Movie_Deatails.MovieDet_EL.MovieChoreography_EL);
			StoreMovies_Obj
					.setProductionDesign_EL(Jmovie.Movie_Deatails.MovieDet_EL.MovieProductionDesign_EL);
			
			
			// The EN block below reads MovieDet_EN without a guard, unlike the EL title above.
			StoreMovies_Obj
			.setMovie_Url_EL(Jmovie.Movie_Deatails.MovieDet_EL.MovieTiff_Url_EL);
			
					

			// EN Version
			StoreMovies_Obj
					.setTitle_Mov_EN(Jmovie.Movie_Deatails.MovieDet_EN.MovieTitle_EN);
			StoreMovies_Obj
					.setDescription_EN(Jmovie.Movie_Deatails.MovieDet_EN.MovieDescription_EN);
			StoreMovies_Obj
					.setPhotographer_EN(Jmovie.Movie_Deatails.MovieDet_EN.MoviePhotographer_EN);
			StoreMovies_Obj
					.setScript_EN(Jmovie.Movie_Deatails.MovieDet_EN.MovieScript_EN);
			StoreMovies_Obj
					.setMontage_EN(Jmovie.Movie_Deatails.MovieDet_EN.MovieMontage_EN);
			StoreMovies_Obj
					.setSound_EN(Jmovie.Movie_Deatails.MovieDet_EN.MovieSound_EN);
			StoreMovies_Obj
					.setMusic_EN(Jmovie.Movie_Deatails.MovieDet_EN.MovieMusic_EN);
			StoreMovies_Obj
					.setCoProducers_EN(Jmovie.Movie_Deatails.MovieDet_EN.MovieCoProducer_EN);
			StoreMovies_Obj
					.setProducer_EN(Jmovie.Movie_Deatails.MovieDet_EN.MovieProducer_EN);
			StoreMovies_Obj
					.setMusic_EN(Jmovie.Movie_Deatails.MovieDet_EN.MovieMusic_EN);
			StoreMovies_Obj
					.setWorldSales_EN(Jmovie.Movie_Deatails.MovieDet_EN.MovieWorldSales_EN);
			StoreMovies_Obj
					.setActors_EN(Jmovie.Movie_Deatails.MovieDet_EN.MovieActors_EN);
			StoreMovies_Obj
					.setMusic_EN(Jmovie.Movie_Deatails.MovieDet_EN.MovieMusic_EN);
			StoreMovies_Obj
					.setCoProduction_EN(Jmovie.Movie_Deatails.MovieDet_EN.MovieCoProduction_EN);
			StoreMovies_Obj
					.setProduction_EN(Jmovie.Movie_Deatails.MovieDet_EN.MovieProduction_EN);
			StoreMovies_Obj
					.setSets_EN(Jmovie.Movie_Deatails.MovieDet_EN.MovieSets_EN);
			StoreMovies_Obj
					.setProductionCountry_EN(Jmovie.Movie_Deatails.MovieDet_EN.MovieProductionCountry_EN);
			StoreMovies_Obj
					.setCostumes_EN(Jmovie.Movie_Deatails.MovieDet_EN.MovieCostumes_EN);
			StoreMovies_Obj
					.setType_EN(Jmovie.Movie_Deatails.MovieDet_EN.MovieType_EN);
			StoreMovies_Obj
					.setArtDirection_EN(Jmovie.Movie_Deatails.MovieDet_EN.MovieArtDirection_EN);
			StoreMovies_Obj
					.setDistribution_EN(Jmovie.Movie_Deatails.MovieDet_EN.MovieDistribution_EN);
			StoreMovies_Obj
					.setGeneral_EN(Jmovie.Movie_Deatails.MovieDet_EN.MovieGeneral_EN);
			StoreMovies_Obj
					.setMakeUp_EN(Jmovie.Movie_Deatails.MovieDet_EN.MovieMakeUp_EN);
			StoreMovies_Obj
			.setMovie_Url_EN(Jmovie.Movie_Deatails.MovieDet_EN.MovieTiff_Url_EN);
					
			StoreMovies_Obj
					.setChoreography_EN(Jmovie.Movie_Deatails.MovieDet_EN.MovieChoreography_EN);
			StoreMovies_Obj
					.setProductionDesign_EN(Jmovie.Movie_Deatails.MovieDet_EN.MovieProductionDesign_EN);
			
			StoreMovies_Obj
			.setMovie_Url_EL(Jmovie.Movie_Deatails.MovieDet_EL.MovieTiff_Url_EL);
			
			// Movie rank
			StoreMovies_Obj
			.setMovie_Rank(Jmovie.Movie_Deatails.Mrank);

			// Inserion to DB of ONE MOVIE  INFO
			
			dbSession.getTABLE_MoviesDao().insertOrReplace(StoreMovies_Obj);
			// Runs after the movie row has been inserted, so the director, section and screening
			// links written below refer to a movie that is already stored.
			System.out.println("Movie: " + Jmovie.Movie_Deatails.Movie_ID
					+ " Stored Scfully");
			System.out.println("Go 4 Directors!");

			// DIRECTORS RETRIEVAL
			for (int j = 0; j < Jmovie.Movie_Deatails.MovieDet_EL.Directors_EL
					.size(); j++) {
				
				// PUT DIRECTOR IN DB
				TABLE_Directors StoreDirector_Obj = new TABLE_Directors();
				// The director at index j in Directors_EL is paired with entry j in Directors_EN.
				// The EN list must therefore be at least as long as the EL list, and both must be
				// in the same order.
				StoreDirector_Obj
						.setId(Long.valueOf(Jmovie.Movie_Deatails.MovieDet_EL.Directors_EL
								.get(j).DirectorsId));
				StoreDirector_Obj
						.setDirector_Name_EL(Jmovie.Movie_Deatails.MovieDet_EL.Directors_EL
								.get(j).Dir_Name_EL);
				StoreDirector_Obj.setDirector_Name_EL_NRML(SQLiteUtils
						.NormalizeGreek(Jmovie.Movie_Deatails.MovieDet_EL.Directors_EL
								.get(j).Dir_Name_EL));
				StoreDirector_Obj
						.setDirector_Biography_EL(Jmovie.Movie_Deatails.MovieDet_EL.Directors_EL
								.get(j).Dir_Biography_EL);
				StoreDirector_Obj
						.setDirector_Filmography_EL(Jmovie.Movie_Deatails.MovieDet_EL.Directors_EL
								.get(j).Dir_Filmography_EL);
				StoreDirector_Obj
						.setDirector_Photo(Jmovie.Movie_Deatails.MovieDet_EL.Directors_EL
								.get(j).Dir_Photo_Url);

				// EN VERSION

				StoreDirector_Obj
						.setDirector_Name_EN(Jmovie.Movie_Deatails.MovieDet_EN.Directors_EN
								.get(j).Dir_Name_EN);
				StoreDirector_Obj
						.setDirector_Biography_EN(Jmovie.Movie_Deatails.MovieDet_EN.Directors_EN
								.get(j).Dir_Biography_EN);
				StoreDirector_Obj
						.setDirector_Filmography_EN(Jmovie.Movie_Deatails.MovieDet_EN.Directors_EN
								.get(j).Dir_Filmography_EN);

				// Saves
				dbSession.getTABLE_DirectorsDao()
						.insertOrReplace(StoreDirector_Obj);

				// Director ON Movie Save
				TABLE_Directors_On_Movies MovieDirector_Obj = new TABLE_Directors_On_Movies(
						null, Integer.valueOf(Jmovie.Movie_Deatails.MovieDet_EL.Directors_EL
								.get(j).DirectorsId), Integer
								.valueOf(Jmovie.Movie_Deatails.Movie_ID),
								Integer.valueOf(Jmovie.Movie_Deatails.MovieDet_EL.Directors_EL
										.get(j).Dir_Rank));
				// Each link row connects a DirectorsId to this Movie_ID and holds the director's
				// Dir_Rank, parsed with Integer.valueOf.
				dbSession.getTABLE_Directors_On_MoviesDao().insertOrReplace(
						MovieDirector_Obj);
			}
				
			// Sections of the movie save
			for (int l = 0; l < Jmovie.Movie_Deatails.MovieDet_EL.Sections_EL
					.size(); l++) {
				// The id is left null, and the row links this movie to each Mov_SectionId in its
				// EL section list.
				TABLE_Sections_On_Movies StoreSectionsMovies_Obj = new TABLE_Sections_On_Movies();
				StoreSectionsMovies_Obj.setId(null);
				StoreSectionsMovies_Obj
						.setMovie_Id(Jmovie.Movie_Deatails.Movie_ID);
				StoreSectionsMovies_Obj
						.setSection_Id(Jmovie.Movie_Deatails.MovieDet_EL.Sections_EL
								.get(l).Mov_SectionId);
				// Uses the session's generic insertOrReplace, which picks the DAO from the
				// entity's class.
				dbSession.insertOrReplace(StoreSectionsMovies_Obj);
			}

			// ** Screenings SAVE
			
	
				for (int j = 0; j < Jmovie.Movie_Deatails.Movie_Screening.size(); j++) {
					// Screenings are keyed by ScreeningID and linked to this movie by Movie_ID and
					// to a room by Scr_RoomId.
					TABLE_Screenings StoreScreenings_Obj = new TABLE_Screenings();
					StoreScreenings_Obj.setId(Long.valueOf(Jmovie.Movie_Deatails.Movie_Screening.get(j).ScreeningID));
					// A missing slot is stored as a single space rather than null.
					if(Jmovie.Movie_Deatails.Movie_Screening
							.get(j).Scr_Slot != null)
					StoreScreenings_Obj
					.setSlot(Jmovie.Movie_Deatails.Movie_Screening
							.get(j).Scr_Slot);
					else
						StoreScreenings_Obj
						.setSlot(" ");
					StoreScreenings_Obj
							.setScreening_Hour(Jmovie.Movie_Deatails.Movie_Screening
									.get(j).Scr_Hour);
					StoreScreenings_Obj
							.setScreening_Date(Jmovie.Movie_Deatails.Movie_Screening
									.get(j).Scr_Date);
					// If the date and hour cannot be turned into a timestamp, only the stack trace
					// is printed. The screening is still saved, without a timestamp.
					try {
						StoreScreenings_Obj.setScreening_Timestamp(Date_Utils
								.getScrTimeStamp(
										Jmovie.Movie_Deatails.Movie_Screening
												.get(j).Scr_Date,
										Jmovie.Movie_Deatails.Movie_Screening
												.get(j).Scr_Hour));
					} catch (Exception e) {
						e.printStackTrace();
					}
					StoreScreenings_Obj.setMovie_id(Jmovie.Movie_Deatails.Movie_ID);
					StoreScreenings_Obj
							.setRoom_id(Long.valueOf(Jmovie.Movie_Deatails.Movie_Screening
									.get(j).Scr_RoomId));
					dbSession.insertOrReplace(StoreScreenings_Obj);
				}

		}// Movie by Movie END LOOP

		// Reached only when every request has succeeded. Movies skipped through continue do not
		// stop the export.
		ExportDatabase();
		return null;

	}

	/**
	 * Copies the database file byte for byte to a file named ThessFest-db at the root of external
	 * storage. FileOutputStream overwrites any earlier copy.
	 */
	private void ExportDatabase() {
		File sd = Environment.getExternalStorageDirectory();
		String backupDBPath = "ThessFest-db";
		// The app's database file, /data/data/com.evneza.FF_pack/databases/ThessFest-db on a device.
		File currentDB = ctx.getDatabasePath("ThessFest-db");
		File backupDB = new File(sd, backupDBPath);

		// try-with-resources closes both channels, even when the copy fails.
		try (FileChannel source = new FileInputStream(currentDB).getChannel();
				FileChannel destination = new FileOutputStream(backupDB)
						.getChannel()) {
			// Copies source.size() bytes starting at position 0 of the destination, so the copy is
			// complete when the channel transfers everything in one call.
			destination.transferFrom(source, 0, source.size());
			System.out.println("Database exported");
		} catch (IOException e) {
			System.out.println("failed  to export database");
			e.printStackTrace();
		}
	}
}
