/*
 * Shows the comments for one movie on a screen with a sliding menu. The activity reads the movie
 * id from its launch intent and hands it to a MovieCmtsView fragment, with a SlidingMenuList in
 * the menu behind it. The fragment looks up the movie in the local database to pick its title and
 * link by language, then fetches ratings and comments over HTTP each time it starts and binds them
 * to a list through CmtAdapter. The static LangSTR is set by SetResources and read by the fragment
 * and the adapter, so SetResources must run before the fragment's onActivityCreated. An
 * ACTION_MAIN broadcast can close the screen or rebuild both fragments, and the compose button
 * checks accounts in the background before opening either the compose screen or the login screen.
 */
package com.evneza.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evneza.Adapters.CmtAdapter;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.Constructors.TweetObject;
import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.R;
import com.evneza.FF_pack.TABLE_Movies;
import com.evneza.FF_pack.TABLE_MoviesDao;
import com.evneza.JsonParsers.JsonRatingAndComments;
import com.evneza.Utilities.LocalAccountManager;
import com.evneza.Utilities.MyApp;
import com.evneza.Utilities.SlidingMenuList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class MovieCmts_Activity extends BaseActivity{


    /**
     * Filled from the "Movie_cmts" extra and passed on to every fragment built here and to the
     * restart intent in onStart.
     */
    private Long MovieID;
    /**
     * Two-letter language code taken from the "Language" preference; it is static so the nested
     * fragment and the adapter can read it without a reference to the activity.
     */
    private static String LangSTR;
    private SharedPreferences sprefs;

    private Context ctx;
    /**
     * Resources built with the chosen locale, rebuilt on create and again whenever a language
     * change arrives.
     */
    private static Resources resources;


    private Fragment mContent;

    /**
     * When true at onStart, the activity clears it and restarts itself for the same movie; being
     * static, it outlives any single instance.
     */
    private static boolean goForLoging = false;
    private static boolean SendTweetLoc = false;

    private BroadcastReceiver mReceiverDataChanged;

    public MovieCmts_Activity() {
        super(R.string.app_name);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        if(extras != null)
            MovieID = extras.getLong("Movie_cmts");

        // A fragment saved under "mContent" by onSaveInstanceState is reused, so a recreated
        // activity keeps it; only when none comes back is a new one built with the id under
        // "movieid", the key onCreateView reads.
        if (savedInstanceState != null)
            mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
        if (mContent == null)
        {
            mContent = new MovieCmtsView();

            Bundle args = new Bundle();
            args.putLong("movieid", MovieID);

            this.mContent.setArguments(args);

        }

        sprefs = PreferenceManager.getDefaultSharedPreferences(this);
        ctx = this;
        // Runs before the fragment transaction below, which is committed asynchronously, so
        // LangSTR is set before the fragment reads it.
        resources = SetResources();

        // The layout must be in place before the transaction replaces into R.id.content_frame.
        setContentView(R.layout.content_frame);

        getSupportActionBar().hide();

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, mContent)
                .commit();

        setBehindContentView(R.layout.menu_frame);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.menu_frame, new SlidingMenuList())
                .commit();


        // Any ACTION_MAIN broadcast reaches this receiver; its "finishAct" and "LangChanged"
        // extras decide between closing the screen and rebuilding it.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);
        mReceiverDataChanged = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {



                boolean LangChanged = intent.getBooleanExtra("LangChanged",false);
                boolean FinishAct = intent.getBooleanExtra("finishAct",false);

                if(FinishAct){
                    finish();
                }
                if(LangChanged){

                    // Resources are rebuilt first so that LangSTR already holds the new code when
                    // the new fragment reads it.
                    resources = SetResources();


                    mContent = new MovieCmtsView();

                    Bundle args = new Bundle();
                    args.putLong("movieid", MovieID);

                    mContent.setArguments(args);

                    // commitAllowingStateLoss is used because the broadcast can arrive after the
                    // state was saved, where a plain commit throws IllegalStateException.
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.content_frame, mContent)
                            .commitAllowingStateLoss();


                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.menu_frame, new SlidingMenuList())
                            .commitAllowingStateLoss();
                }


            }
        };
        registerReceiver(mReceiverDataChanged, intentFilter);

    }



    @Override
    protected void onDestroy() {


        // Paired with the registerReceiver call in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(mReceiverDataChanged);
        super.onDestroy();
    }

    /**
     * Converts density-independent pixels to pixels with the screen density; for example, 5 dip
     * becomes 10 px at density 2.0.
     */
    private static float dipToPixels(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }



    /**
     * Keeps the first two characters of the stored language, so "el_GR" gives "el" and a missing
     * value gives "en"; the stored value must have at least two characters or substring throws.
     * The returned Resources use the current display metrics and that locale.
     */
    public Resources SetResources(){
        LangSTR = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("Language", "en").substring(0, 2);

        Configuration conf = getResources().getConfiguration();
        conf.locale = new Locale(LangSTR.substring(0, 2));

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return new Resources(getAssets(), metrics, conf);

    }

    @Override
    public void onStart() {
        super.onStart();

        // The restart finishes this instance and then starts a new one carrying the same MovieID.
        if(goForLoging){
            goForLoging =false;


            Intent myIntent = new Intent(getApplicationContext(),MovieCmts_Activity.class);
            myIntent.putExtra("Movie_cmts", MovieID);

            finish();
            startActivity(myIntent);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The session opens in onResume and closes in onPause, so each visible period counts as
        // one session.
        FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_key));
    }

    @Override
    public void onPause() {
        super.onPause();

        FlurryAgent.onEndSession(this);

    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide direction matches the one used by the fragment's back button.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);


    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // The content fragment is stored under "mContent", the key onCreate restores from.
        getSupportFragmentManager().putFragment(outState, "mContent", mContent);
        outState.putLong("MovieID", MovieID);
    }











    /**
     * Fragment that shows the title and the comment list for the id passed under "movieid", and
     * handles clicks on its back and compose buttons.
     */
    public static class MovieCmtsView extends Fragment implements View.OnClickListener{

        View vi;
        long MovieID;
        List<TABLE_Movies> Retr_Movie;

        Context ctx;
        String MovieTitle, movieUrl;
        SharedPreferences sprefs;
        ListView cmtList;
        ProgressBar Loading;
        ImageButton BackBtn,NewTweet_Cmt;

        ArrayList<TweetObject> TweetList = new ArrayList<TweetObject>();


        @Override
        public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
            vi = inflater.inflate(R.layout.cmts_layout, container, false);

            // The activity always sets this argument before the fragment is added.
            MovieID = getArguments().getLong("movieid");

            return vi;

        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // The DaoSession lives on the application object and is created through setDaoSession
            // the first time it is missing.
            MyApp getSession= (MyApp) getActivity().getApplicationContext();
            DaoSession Db_RetrMovie = getSession.getDaoSession();
            if(Db_RetrMovie == null){
                getSession.setDaoSession();
                Db_RetrMovie = getSession.getDaoSession();
            }

            TABLE_MoviesDao RMovieDao  = Db_RetrMovie.getTABLE_MoviesDao();
            ctx = getActivity();

            // The query by id returns a list, and only its first element is used, so the movie
            // must already be in the local table.
            Retr_Movie = RMovieDao.queryBuilder().where(TABLE_MoviesDao.Properties.Id.eq(MovieID)).list();

            TextView Movi_Title_txt = (TextView) vi.findViewById(R.id.mov_title);

            // "el" selects the Greek fields, and any other code falls back to the English ones.
            if(LangSTR.equals("el")){
                movieUrl = Retr_Movie.get(0).getMovie_Url_EL();

            }
            else{
                movieUrl = Retr_Movie.get(0).getMovie_Url_EN();

            }


            sprefs = PreferenceManager.getDefaultSharedPreferences(ctx);

            NewTweet_Cmt = (ImageButton) vi.findViewById(R.id.btTweet_Cmt);
            BackBtn =(ImageButton) vi.findViewById(R.id.backBtn);


            BackBtn.setOnClickListener(this);
            NewTweet_Cmt.setOnClickListener(this);


            cmtList = (ListView) vi.findViewById(R.id.cmtList);
            cmtList.setVerticalFadingEdgeEnabled(false);

            if(LangSTR.equals("el"))
                MovieTitle = Retr_Movie.get(0).getTitle_Mov_EL();
            else
                MovieTitle = Retr_Movie.get(0).getTitle_Mov_EN();

            Movi_Title_txt.setText(MovieTitle);




        }

        @Override
        public void onClick(View v) {

            // The account check runs on a background task with the default preferences, and that
            // task decides where to go next.
            if(v.getId() == R.id.btTweet_Cmt){

                new AuthAndSendCmt(ctx).execute(sprefs);


            }
            else if(v.getId() == R.id.backBtn){

                // Finishes the host activity with the same animation as the system back key.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);


            }

        }




        /**
         * Requests IP + URL_Ratings + the movie id with the apiKey parameter. Gson maps the JSON
         * reply to JsonRatingAndComments, and the list gets an adapter only when the comment list
         * is present and non-empty.
         */
        public void GetMovieCmts(final Long RMovieId, final Context ctx){

            AsyncHttpClient client = new AsyncHttpClient();


            RequestParams params = new RequestParams();

            params.put("apiKey", Constants_ThessFest.API_KEY);

            // The old adapter is cleared first, so stale comments do not stay visible while the
            // request runs or after it returns no comments.
            cmtList.setAdapter(null);

            client.get(Constants_ThessFest.IP + Constants_ThessFest.URL_Ratings + RMovieId.toString(), params, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(JSONObject jsonObject){
                    System.out.println("Success Sxolio"+jsonObject);

                    Gson RatGson = new Gson();

                    JsonRatingAndComments JRatings = RatGson.fromJson(jsonObject.toString(), JsonRatingAndComments.class );



                    if(JRatings!= null && JRatings.comment != null && JRatings.comment.size() > 0){


                        System.out.println(JRatings.comment);

                        CmtAdapter cmtAdapter = new CmtAdapter(ctx, JRatings.comment,MovieCmts_Activity.LangSTR);
                        cmtList.setAdapter(cmtAdapter);
                    }
                }

                @Override
                public void onFailure(Throwable throwable, JSONObject jsonObject) {
                    // On failure the list stays empty, because the adapter was already cleared.
                    super.onFailure(throwable, jsonObject);

                }
            });

        }



        @Override
        public void onStart(){
            super.onStart();

            // The icon and a 5-dip padding on every side are set again, then comments are
            // reloaded, so returning from the compose screen shows a fresh list.
            NewTweet_Cmt.setImageResource(R.drawable.ic_chatbig);
            NewTweet_Cmt.setPadding((int) dipToPixels(ctx,5),(int) dipToPixels(ctx,5),(int) dipToPixels(ctx,5),(int) dipToPixels(ctx,5));


            GetMovieCmts(MovieID, ctx);

        }



        /**
         * Decides off the main thread whether any account is signed in, then opens the compose or
         * login screen on the main thread.
         */
        public class AuthAndSendCmt extends AsyncTask<SharedPreferences,Void,Boolean> {

            Context ctx;
            boolean isAuth = false;

            public AuthAndSendCmt(Context ctx) {
                this.ctx = ctx;
            }

            @Override
            protected Boolean doInBackground(SharedPreferences... params) {

                isAuth = LocalAccountManager.isTwAuthenticated(params[0]);

                // True as soon as Twitter is authenticated; otherwise ThessFest or Facebook is
                // checked against the fragment's sprefs rather than the argument.
                return isAuth?true:(LocalAccountManager.isThessFestAuthenticated(sprefs) || LocalAccountManager.isFbAuthenticated(sprefs));


            }

            @Override
            protected void onPostExecute(Boolean result) {

                // the screen may have been left while the check ran
                if(getActivity() == null)
                    return;
                // The compose screen gets the movie id under "Cmt_for_Movie". The login screen
                // gets it under "Movie_Id_to_cmt", together with the "Cmt_Compose_Redirect" flag.
                if(result == true){

                    Intent cmtInt = new Intent(ctx,Cmt_Activity.class);
                    cmtInt.putExtra("Cmt_for_Movie", MovieID);
                    startActivity(cmtInt);
                    getActivity().overridePendingTransition(R.anim.appear_from_bottom, R.anim.stillanim);

                }
                else{
                    Intent myIntent = new Intent(ctx,Activity_Login.class);
                    myIntent.putExtra("Movie_Id_to_cmt", MovieID);
                    myIntent.putExtra("Cmt_Compose_Redirect",true);
                    ctx.startActivity(myIntent);

                    getActivity().overridePendingTransition(R.anim.appear_from_bottom, R.anim.stillanim);

                }

                super.onPostExecute(result);
            }
        }


    }

}
