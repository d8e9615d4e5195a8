/*
 * Shows a screen with a sliding side menu and a fragment that lists the top movies, either most
 * watched or top rated, fetched from a web service and matched against a local movie table. The
 * activity keeps the language code and a locale-specific Resources in static fields, set by
 * SetResources. The nested fragment is static and cannot reach the activity's instance fields, so
 * it reads those static fields. A broadcast receiver either finishes the activity or rebuilds both
 * fragments after a language change. The fragment stores the active tab in the shared preference
 * "watched_rated", so pull-to-refresh reloads the same list.
 */
package com.evneza.Activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.markupartist.android.widget.PullToRefreshListView;
import com.evneza.Adapters.MoviesAdapter;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.Constructors.MovieListObject;
import com.evneza.Constructors.TopMovie;
import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.R;
import com.evneza.FF_pack.TABLE_Movies;
import com.evneza.FF_pack.TABLE_MoviesDao;
import com.evneza.Utilities.MyApp;
import com.evneza.Utilities.SlidingMenuList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the menu button and the info button can be handled in one
 * onClick, which tells them apart by view id.
 */
public class TopMoviesActivity extends BaseActivity implements View.OnClickListener{

    Context ctx;
    SharedPreferences sprefs;
    BroadcastReceiver mReceiverDataChanged;
    /**
     * Fragment shown in content_frame; it is taken from saved state under "mContent" when the
     * activity is re-created, otherwise a new TopMoviesView is made.
     */
    Fragment mContent;
    /**
     * Two-letter language code such as "en" or "el", shared with the static fragment; it is
     * assigned only in SetResources.
     */
    static String LangSTR;
    /**
     * Resources bound to the chosen language; the fragment reads strings and colors from it in
     * onActivityCreated and in both list callbacks, so it must be set before those run.
     */
    static Resources resources;

    public TopMoviesActivity()
    {
        super(R.string.app_name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first launch savedInstanceState is null and mContent stays null, so the next check
        // creates a fresh list fragment.
        if (savedInstanceState != null)
            mContent = getSupportFragmentManager().getFragment(
                    savedInstanceState, "mContent");
        if (mContent == null)
            mContent = new TopMoviesView();
        ctx = this;
        getSupportActionBar().hide();
        setContentView(R.layout.content_frame);
        // The fragment transactions are queued, not run at once, so the fragment's views are built
        // only after onCreate has also assigned resources on the following lines.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, mContent).commit();
        // set the Behind View
        setBehindContentView(R.layout.menu_frame);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.menu_frame, new SlidingMenuList()).commit();

        // Built here once and rebuilt in the receiver when the language changes.
        resources=SetResources();

        sprefs = PreferenceManager.getDefaultSharedPreferences(ctx);

        // Broadcasts sent with ACTION_MAIN carry the extras read below; one broadcast can both
        // finish the activity and rebuild it.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);
        mReceiverDataChanged = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both extras default to false, so a broadcast with this action but without the
                // extras changes nothing.
                boolean LangChanged=intent.getBooleanExtra("LangChanged", false);
                boolean FinishAct=intent.getBooleanExtra("finishAct", false);
                if(FinishAct)
                    TopMoviesActivity.this.finish();
                if(LangChanged)
                {
                    // Resources are rebuilt before the new fragments are created, so their labels
                    // use the new language.
                    resources = SetResources();
                    mContent = new TopMoviesView();
                    // commitAllowingStateLoss is used because the broadcast can arrive after the
                    // activity has saved its state, when a plain commit() would throw
                    // IllegalStateException.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, mContent).commitAllowingStateLoss();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.menu_frame, new SlidingMenuList()).commitAllowingStateLoss();

                }
            }
        };
        // Registered for the activity's whole life, not just while it is visible; the matching
        // unregister is in onDestroy.
        this.registerReceiver(mReceiverDataChanged, intentFilter);
    }

    @Override
    public void onClick(View view) {
        // The menu button opens or closes the sliding menu; the info button shows a disclaimer
        // dialog.
        if( view.getId()==R.id.menu_btn)
            toggle();
        else if(view.getId()==R.id.ibutton)
        {
            AlertDialog.Builder dashDialog=new AlertDialog.Builder(this);

            // Title and message come from the language-bound resources, while the button label is
            // always the literal "OK".
            dashDialog.setMessage(resources.getString(R.string.dashmsg)).setTitle(resources.getString(R.string.discl)).
                    setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = dashDialog.show();
            // The message TextView exists only once the dialog is shown, so the centering has to
            // come after show().
            TextView messageText = (TextView)alert.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
        }

    }
    @Override
    public void onBackPressed()
    {
        // Back opens or closes the sliding menu instead of running the default back behaviour.
        toggle();
    }
    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; without it the receiver would leak after the
        // activity is destroyed.
        unregisterReceiver(mReceiverDataChanged);
        super.onDestroy();
    }
    @Override
    public void onPause(){

        // The Flurry session starts in onResume and ends in onPause.
        FlurryAgent.onEndSession(this);

        super.onPause();

    }
    @Override
    protected void onResume() {
        // The Flurry session opens here and closes in onPause, so each visible period counts as
        // one session.
        FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_key));
        super.onResume();
    }
    /**
     * Static so the fragment manager can re-create it without an outer activity instance; for that
     * reason it uses the static LangSTR and resources.
     */
    public static class TopMoviesView extends Fragment{


        /**
         * A single HTTP client serves both the watched and the rated requests.
         */
        public AsyncHttpClient client = new AsyncHttpClient();
        PullToRefreshListView moviesList;
        View vi;
        Context ctx;
        Button TopWatchedBtn, TopRatedBtn;

        SharedPreferences sprefs;
        /**
         * Raw server rows in server order; both loaders clear it on each successful response
         * before refilling.
         */
        ArrayList<TopMovie> MoviesDash = new ArrayList<TopMovie>();
        DaoSession TopMovieDB;
        /**
         * Rows behind the adapter; list position p maps to index p - 1 because the pull-to-refresh
         * header takes position 0.
         */
        ArrayList<MovieListObject> movList=new ArrayList<MovieListObject>();

        /**
         * Runs after onCreateView, so vi is already inflated when its child views are looked up
         * here.
         */
        public void onActivityCreated(Bundle savedInstanceState)
        {
            super.onActivityCreated(savedInstanceState);
            sprefs = PreferenceManager.getDefaultSharedPreferences(this.getActivity().getApplicationContext());
            moviesList= (PullToRefreshListView) vi.findViewById(R.id.top_movies_list);
            ctx=getActivity();
            moviesList.setVerticalFadingEdgeEnabled(false);
            moviesList.setCacheColorHint(Color.TRANSPARENT);


            // add the edit to use with the shared preference
            Editor edit = sprefs.edit();
            // Each new fragment starts on the watched tab, so the stored tab is reset to 1 to
            // match the first load below.
            edit.putInt("watched_rated" , 1);

            edit.commit(); // save all the changes

            moviesList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            	@Override
            	public void onRefresh() {
            		// The value is 1 for watched and 2 for rated; any value other than 1 reloads
            		// the rated list.
            		if (sprefs.getInt("watched_rated", 1) == 1)
            			CreateTopWatchedMoviesList(true);
            		else
            			CreateTopRatedMoviesList(true);
            	}
            });
            moviesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    //Open Movie Presentation Activity
                    Intent favIntent=new Intent(getActivity(), MoviePresantation_Activity.class);
                    //Send the id of the movie

                    //Subtract on position one since we have add the header

                    favIntent.putExtra("Movie_Id_Pres",movList.get(position -1).MovieId);
                    startActivity(favIntent);
                    // Slide animation for the opening movie screen, applied right after
                    // startActivity.
                    getActivity().overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left);

                }
            });
            TopWatchedBtn = (Button) vi.findViewById(R.id.watched_btn);
            TopRatedBtn = (Button) vi.findViewById(R.id.rated_btn);

            // Initial styling marks watched as selected, which agrees with the stored value 1 and
            // the load on the next lines.
            TopWatchedBtn.setBackgroundResource(R.drawable.gradient_tweets_select);
            TopRatedBtn.setBackgroundResource(R.drawable.gradient_comments_unsel);
            TopWatchedBtn.setTextColor(Color.WHITE);
            TopRatedBtn.setTextColor(resources.getColor(R.color.basic_color));
            // Passed false because this is not a pull-to-refresh, so no refresh indicator is reset
            // when the response arrives.
            CreateTopWatchedMoviesList(false);
            TopWatchedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopWatchedBtn.setBackgroundResource(R.drawable.gradient_tweets_select);
                    TopRatedBtn.setBackgroundResource(R.drawable.gradient_comments_unsel);
                    TopWatchedBtn.setTextColor(Color.WHITE);
                    TopRatedBtn.setTextColor(resources.getColor(R.color.basic_color));
                    // Clearing the adapter at once keeps the previous tab's rows from showing
                    // while the new request is pending.
                    moviesList.setAdapter(null);
                    CreateTopWatchedMoviesList(false);
                    Editor edit = sprefs.edit();
                    // Saved after the request is sent; only a later pull-to-refresh reads it.
                    edit.putInt("watched_rated" , 1);

                    edit.commit(); // save all the changes
                }
            });

            TopRatedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Swaps the selected and unselected drawables and text colors so the rated tab
                    // appears active.
                    TopWatchedBtn.setBackgroundResource(R.drawable.gradient_button_tweets_unselect);
                    TopRatedBtn.setBackgroundResource(R.drawable.gradient_comments_select);
                    TopRatedBtn.setTextColor(Color.WHITE);
                    TopWatchedBtn.setTextColor(resources.getColor(R.color.basic_color));
                    moviesList.setAdapter(null);
                    CreateTopRatedMoviesList(false);
                    Editor edit = sprefs.edit();
                    // Value 2 makes onRefresh reload the rated list.
                    edit.putInt("watched_rated" , 2);

                    edit.commit(); // save all the changes
                }
            });
        }
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            // Inflated without attaching to the container; the fragment manager attaches the
            // returned view, and vi is kept for onActivityCreated.
            vi= inflater.inflate(R.layout.top_movies_lay, container, false);

            return vi;
        }

        /**
         * Sends a GET to IP + TopWatchedMovies with the API key. On success it builds ranked rows
         * from server order and local movie data. isListRefreshed is true only for
         * pull-to-refresh, and then onRefreshComplete is called on both success and failure to
         * hide the indicator.
         */
        private void CreateTopWatchedMoviesList(final boolean isListRefreshed) {
            RequestParams params = new RequestParams();
            params.put("apiKey", Constants_ThessFest.API_KEY);

            client.get(Constants_ThessFest.IP
                            + Constants_ThessFest.TopWatchedMovies,
                    params, new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(JSONArray topMovies) {
                            // The response can arrive after the fragment has been detached; then
                            // getActivity() is null and nothing is touched.
                            if (getActivity() != null) {
                                MoviesDash.clear();
                                movList.clear();
                                moviesList.setAdapter(null);
                                int i;

                                // Each element must have MovieID, freq and hotness; an element
                                // missing one of them is skipped, and its stack trace is printed.
                                for (i = 0; i < topMovies.length(); i++) {
                                    try {
                                        MoviesDash.add(new TopMovie(topMovies
                                                .getJSONObject(i).getString(
                                                        "MovieID"), topMovies.getJSONObject(i).getString("freq") ,topMovies.getJSONObject(i).getDouble("hotness")));

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Get the Ids of the movies from the dash board screen
                                ArrayList<Long> MoviesIDs = new ArrayList<Long>();

                                // Ids that do not parse as numbers are left out of the database
                                // query.
                                for (TopMovie MovObj : MoviesDash) {
                                    try {
                                        MoviesIDs.add(Long.parseLong(MovObj.MovieID));
                                    } catch (NumberFormatException ex) {
                                    }
                                }

                                if (getActivity() != null) {
                                    //Open DB
                                    MyApp getSession = (MyApp) (getActivity().getApplicationContext());
                                    // The DAO session is held by the application object; if none
                                    // exists yet, one is created and fetched again.
                                    TopMovieDB = getSession.getDaoSession();
                                    if (TopMovieDB == null) // if DB does not have
                                    // values
                                    {
                                        getSession.setDaoSession();
                                        TopMovieDB = getSession.getDaoSession();
                                    }
                                    TABLE_MoviesDao MvDao = TopMovieDB.getTABLE_MoviesDao();

                                    // A single IN query fetches every matching movie, but in
                                    // database order rather than ranking order, so the loop below
                                    // looks up each server row by id.
                                    List<TABLE_Movies> DbMovies = MvDao
                                            .queryBuilder()
                                            .where(TABLE_MoviesDao.Properties.Id.in(MoviesIDs))
                                            .build().list();
                                    // Example: server ids [42, 7, 99] with only 42 and 7 stored
                                    // locally give rows "1.<title 42>" and "2.<title 7>"; 99 is
                                    // dropped. Numbers come from the server index, so if 7 were
                                    // missing the rows would read 1. and 3.
                                    for (i = 0; i < MoviesDash.size(); i++) {
                                        int TopPos = -1;
                                        for (int j = 0; j < DbMovies.size(); j++) {

                                            if (Long.parseLong(MoviesDash.get(i).MovieID) == DbMovies.get(j).getId()) {
                                                TopPos = j;
                                                break;
                                            }

                                        }

                                        if (TopPos != -1) {
                                            String Freq;
                                            // freq is parsed as an int. A value above 1 uses the
                                            // plural "users" string, so "5" gives
                                            // "<added_to_my_films> 5 <users>". A value of 0 or 1
                                            // uses the singular string.
                                            if (Integer.parseInt(MoviesDash.get(i).Frequency) > 1)
                                                Freq = resources.getString(R.string.added_to_my_films) + " " + MoviesDash.get(i).Frequency + " " + resources.getString(R.string.users);
                                            else
                                                Freq = resources.getString(R.string.added_to_my_films) + " " + MoviesDash.get(i).Frequency + " " + resources.getString(R.string.user);

                                            // Only "el" selects the Greek title; every other
                                            // language code uses the English title.
                                            if (LangSTR.equals("el"))
                                                movList.add(new MovieListObject(DbMovies.get(TopPos).getId(), (i + 1) +"." +DbMovies.get(TopPos).getTitle_Mov_EL(), DbMovies.get(TopPos).getMovie_Prod_Year(), Freq, DbMovies.get(TopPos).getMovie_Photo(), true, null));
                                            else
                                                movList.add(new MovieListObject(DbMovies.get(TopPos).getId(), (i + 1) +"." +DbMovies.get(TopPos).getTitle_Mov_EN(), DbMovies.get(TopPos).getMovie_Prod_Year(), Freq, DbMovies.get(TopPos).getMovie_Photo(), true, null));
                                        }
                                    }
                                    // This adapter gets the activity context stored in ctx.
                                    MoviesAdapter moviesAdapter = new MoviesAdapter(
                                            movList, ctx);
                                    moviesList.setAdapter(moviesAdapter);
                                    if (isListRefreshed)
                                        moviesList.onRefreshComplete();


                                    super.onSuccess(topMovies);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, JSONObject response) {
                            // A failed request only hides the refresh indicator; the list keeps
                            // whatever it showed, which is empty after a tab switch.
                            if (isListRefreshed)
                                moviesList.onRefreshComplete();
                            super.onFailure(error, response);
                        }
                    });
        }

        /**
         * Same flow as the watched list, but it calls TopRatedMovies and each row carries AvgRate
         * and NumOfRates. The DAO session is read from the application before the request goes out
         * and is used inside the success callback.
         */
        public void CreateTopRatedMoviesList(final boolean isListRefreshed)
        {
            RequestParams params = new RequestParams();
            params.put("apiKey", Constants_ThessFest.API_KEY);
            MyApp getSession = (MyApp) (getActivity().getApplicationContext());
            TopMovieDB = getSession.getDaoSession();

            client.get(Constants_ThessFest.IP + Constants_ThessFest.TopRatedMovies,
                    params, new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(JSONArray topMovies) {
                            if (getActivity() != null) {
                                MoviesDash.clear();
                                movList.clear();
                                moviesList.setAdapter(null);
                                int i;

                                for (i = 0; i < topMovies.length(); i++) {
                                    try {
                                        // Uses the three-string TopMovie constructor, filling
                                        // AvarageRate and NumOfRates instead of the frequency and
                                        // hotness values.
                                        MoviesDash.add(new TopMovie(topMovies
                                                .getJSONObject(i).getString("MovieID"), topMovies.getJSONObject(i).getString("AvgRate"), topMovies.getJSONObject(i).getString("NumOfRates")));

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Get the Ids of the movies from the dash board screen
                                ArrayList<Long> MoviesIDs = new ArrayList<Long>();

                                for (TopMovie MovObj : MoviesDash) {
                                    try {
                                        MoviesIDs.add(Long.parseLong(MovObj.MovieID));
                                    } catch (NumberFormatException ex) {

                                    }
                                }

                                // Uses the session taken before the request; unlike the watched
                                // loader, there is no fallback that creates one here.
                                TABLE_MoviesDao MvDao = TopMovieDB.getTABLE_MoviesDao();

                                List<TABLE_Movies> DbMovies = MvDao
                                        .queryBuilder()
                                        .where(TABLE_MoviesDao.Properties.Id.in(MoviesIDs)).build()
                                        .list();
                                for (i = 0; i < MoviesDash.size(); i++) {

                                    int TopPos = -1;
                                    for (int j = 0; j < DbMovies.size(); j++) {

                                        if (Long.parseLong(MoviesDash.get(i).MovieID) == DbMovies.get(j).getId()) {
                                            TopPos = j;

                                            break;
                                        }

                                    }

                                    if (TopPos != -1) {
                                        String Frequency;
                                        // The rating text is built from literals, English when the
                                        // code is "en" and Greek otherwise, rather than from the
                                        // resources.
                                        if (LangSTR.equals("en"))
                                        {
                                            if (Integer.parseInt(MoviesDash.get(i).NumOfRates) > 1) {
                                                float rate = (Float.parseFloat(MoviesDash.get(i).AvarageRate));
                                                // The average is rounded to one decimal: 3.76 × 10 =
                                                // 37.6, Math.round gives 38, and 38 / 10.0 gives
                                                // 3.8, so the text is "Rated with 3.8 stars from 12
                                                // Users".
                                                Frequency = "Rated with " + (Math.round(rate * 10.0F) /10.0) + " stars from " + MoviesDash.get(i).NumOfRates + " Users";
                                            }
                                            else {
                                                float rate = (Float.parseFloat(MoviesDash.get(i).AvarageRate));
                                                // Reached when NumOfRates is 0 or 1, which uses the
                                                // singular "User".
                                                Frequency = "Rated with " + (Math.round(rate * 10.0F) /10.0) + " stars from " + MoviesDash.get(i).NumOfRates + " User";
                                            }
                                        }
                                        else
                                        {
                                            if (Integer.parseInt(MoviesDash.get(i).NumOfRates) > 1) {
                                                float rate = (Float.parseFloat(MoviesDash.get(i).AvarageRate));
                                                Frequency = "Αξιολογήθηκε με " + (Math.round(rate * 10.0F) /10.0) + " αστέρια από " + MoviesDash.get(i).NumOfRates + " Χρήστες";
                                            }
                                            else {
                                                float rate = (Float.parseFloat(MoviesDash.get(i).AvarageRate));
                                                Frequency = "Αξιολογήθηκε με " + (Math.round(rate * 10.0F) /10.0) + " αστέρια από " + MoviesDash.get(i).NumOfRates + " Χρήστη";
                                            }
                                        }


                                        // Title language is chosen separately from the rating
                                        // text, again by checking for "el".
                                        if (LangSTR.equals("el"))
                                            movList.add(new MovieListObject(DbMovies.get(TopPos).getId(), (i + 1) + "." + DbMovies.get(TopPos).getTitle_Mov_EL(), DbMovies.get(TopPos).getMovie_Prod_Year(), Frequency, DbMovies.get(TopPos).getMovie_Photo(), true, null));
                                        else
                                            movList.add(new MovieListObject(DbMovies.get(TopPos).getId(), (i + 1) + "." + DbMovies.get(TopPos).getTitle_Mov_EN(), DbMovies.get(TopPos).getMovie_Prod_Year(), Frequency, DbMovies.get(TopPos).getMovie_Photo(), true, null));
                                    }
                                }
                                MoviesAdapter moviesAdapter = new MoviesAdapter(
                                        movList, getActivity().getApplicationContext());
                                moviesList.setAdapter(moviesAdapter);

                                if (isListRefreshed)
                                    moviesList.onRefreshComplete();

                                super.onSuccess(topMovies);

                            }
                        }

                        @Override
                        public void onFailure(Throwable error, JSONObject response) {
                            if (isListRefreshed)
                                moviesList.onRefreshComplete();
                            super.onFailure(error, response);
                        }
                    });

        }


    }
    /**
     * Reads "Language" from the default preferences, with "en" as the default, and keeps the first
     * two characters, so "el_GR" becomes "el"; a stored value shorter than two characters makes
     * substring throw StringIndexOutOfBoundsException. It stores that code in LangSTR and returns
     * a Resources built from the app's assets, the current display metrics and a configuration
     * with that locale. Strings looked up through it are then in that language, whatever the
     * system locale is.
     */
    public Resources SetResources()
    {
        LangSTR= PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("Language", "en");
        LangSTR=LangSTR.substring(0, 2);
        Configuration conf=getResources().getConfiguration();
        conf.locale=new Locale(LangSTR.substring(0, 2));
        // Metrics are read from the default display so the new Resources picks the same
        // density-specific resources as the activity's own.
        DisplayMetrics metrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new Resources(getAssets(),metrics,conf);
    }
}
