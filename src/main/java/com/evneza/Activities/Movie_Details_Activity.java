/*
 * Shows the details of one movie, read from the local database, in a fragment with a sliding menu
 * behind it. The activity takes the movie id from the intent extras or the saved state and passes
 * it to the fragment as an argument. It builds a Resources object for the language stored in the
 * default shared preferences; that object and the two-letter language code sit in static fields
 * that the nested fragment reads. A receiver for MAIN action broadcasts can close the activity or
 * rebuild both fragments in a new language. The fragment queries the movie and its directors,
 * builds title/text rows, drops rows with empty text, and sends clicks to the director, web page
 * or trailer screens.
 */
package com.evneza.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeIntents;
import com.evneza.Adapters.MovieDetailsAdapter;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.Constructors.MovieDetailsObjects;
import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.R;
import com.evneza.FF_pack.TABLE_Directors;
import com.evneza.FF_pack.TABLE_DirectorsDao;
import com.evneza.FF_pack.TABLE_Directors_On_Movies;
import com.evneza.FF_pack.TABLE_Directors_On_MoviesDao;
import com.evneza.FF_pack.TABLE_Movies;
import com.evneza.FF_pack.TABLE_MoviesDao;
import com.evneza.Utilities.AppUtils;
import com.evneza.Utilities.MyApp;
import com.evneza.Utilities.SlidingMenuList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/*

* This class is used for the movie details fragment

 */
public class Movie_Details_Activity extends BaseActivity {
	
	/**
	 * Two-letter language code from the "Language" preference; "el" selects the Greek columns and
	 * any other value selects the English ones, both here and in the nested fragment.
	 */
	private static String LangSTR;
	/**
	 * Localized resources built by SetResources; the fragment takes every row title from here, not
	 * from its own getResources().
	 */
	private static Resources resources;
    /**
     * Details fragment that currently fills content_frame; it is stored in and restored from the
     * instance state bundle.
     */
    private Fragment mContent;
    private BroadcastReceiver mReceiverDataChanged;
    /**
     * Boxed id that is unboxed into the fragment arguments and the saved state, so either the
     * launch extras or the saved state must supply it.
     */
    private Long MovieID;
    
    
	public Movie_Details_Activity() {
		super(R.string.app_name);
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		 super.onCreate(savedInstanceState);
	     Bundle extras = getIntent().getExtras();
	        if (extras != null) {
	        	// Bundle.getLong returns 0 when the "Movie_details_id" key is absent, so an extras
	        	// bundle without the key yields id 0.
	        	MovieID = extras.getLong("Movie_details_id");
	        }
	        // On recreation the saved id and fragment override the extras, and the restored
	        // fragment is reused instead of being built again.
	        if(savedInstanceState != null){
				mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
				MovieID = savedInstanceState.getLong("MovieID");
	        }
	      //set content view
			if(mContent ==null){
				// Only built when nothing was restored; the id travels under "movieid", which the
				// fragment reads in onCreateView.
				mContent = new Movie_Details_ActivityView();
				 Bundle args = new Bundle();
		    	 args.putLong("movieid", MovieID);
		    	 mContent.setArguments(args);
			}
			// Runs before the fragment transaction is committed, so LangSTR and resources are set
			// when the fragment's onActivityCreated reads them.
			resources = SetResources();
			getSupportActionBar().hide();
			setContentView(R.layout.content_frame);
			// commit is asynchronous, so the fragment's views and rows are built after onCreate
			// returns.
			getSupportFragmentManager().
			beginTransaction().replace(R.id.content_frame, mContent).commit();
			
			// set the Behind View
			setBehindContentView(R.layout.menu_frame);
			// The SlidingMenuList fragment fills the menu_frame layout that was just set as the
			// view behind the content.
			getSupportFragmentManager().
			beginTransaction().replace(R.id.menu_frame, new SlidingMenuList()).commit();  
	    	
	    	 /**
		     *
		     *  Receiver triggered by the MAIN action broadcast. When "LangChanged" is set,
		     *  the resources and fragments are rebuilt in the new language.
		     * */
			IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);
	        // Rebuilds in place instead of restarting the activity, so the same MovieID is reused
	        // for the new fragment.
	        mReceiverDataChanged = new BroadcastReceiver() {

	        @Override
	        public void onReceive(Context context, Intent intent)
	        {

	        	
	        	// Both extras default to false, so a MAIN broadcast without them leaves the screen
	        	// unchanged.
	        	boolean LangChanged = intent.getBooleanExtra("LangChanged", false);
	        	boolean FinishAct = intent.getBooleanExtra("finishAct", false);

	        	/*
	        	 * If finishAct is true the current activity is closed.
	        	 * */
	        	if(FinishAct)
	        	{
	        		// finish() does not return early, so if LangChanged is also set the fragments
	        		// are still replaced below.
	        		finish();
	        	}
	        	if(LangChanged)
	        	{
	        		
	        		
	        		// Resources are rebuilt first, because the new fragment reads LangSTR and
	        		// resources when its activity-created step runs.
	        		resources = SetResources();
	        		mContent = new Movie_Details_ActivityView();
	        		 Bundle args = new Bundle();
	    	    	 args.putLong("movieid", MovieID);
	    	    	 mContent.setArguments(args);
	        		
	        		// commitAllowingStateLoss is used because the broadcast can arrive after
	        		// onSaveInstanceState, where a plain commit throws IllegalStateException.
	        		getSupportFragmentManager().
					beginTransaction().replace(R.id.content_frame, mContent).commitAllowingStateLoss();
	        		getSupportFragmentManager().
					beginTransaction().replace(R.id.menu_frame, new SlidingMenuList()).commitAllowingStateLoss();  
	        		
	  
	        		
	        		
	                }
	            }};
	        // Registered in onCreate and unregistered in onDestroy, so the receiver also reacts
	        // while the activity is paused or stopped.
	        registerReceiver(mReceiverDataChanged,intentFilter);

	}

	@Override
	protected void onDestroy() {
	    unregisterReceiver(mReceiverDataChanged);
		super.onDestroy();
	}
	 @Override
	 public void onResume() {
	   super.onResume();
		 // Each resume opens an analytics session that the matching onPause closes.
		 FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_key)); 
	 }

	 @Override
	 public void onPause() {
	   super.onPause();
	   FlurryAgent.onEndSession(this);
	 }

	 /**
	  * Builds the localized Resources and, as a side effect, updates the static LangSTR that the
	  * fragment branches on.
	  */
	 public Resources SetResources()
		{
			DisplayMetrics metrics;
			Configuration conf;



			// The preference defaults to "en" and is cut to its first two characters, so "en_US"
			// gives "en"; a stored value shorter than two characters makes substring throw.
			LangSTR = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("Language", "en").substring(0,2);

			conf = getResources().getConfiguration();
			conf.locale = new Locale(LangSTR.substring(0, 2));
			metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Combines the app assets, the current display metrics and the configuration that
			// carries the chosen locale, so getString on the result returns strings for that
			// language.
			return new Resources(getAssets(), metrics, conf);

		}
	 
	 @Override
		public void onBackPressed() {
		    super.onBackPressed();
		    // Uses the same left-to-right slide as the fragment's back button, so both ways of
		    // leaving look alike.
		    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	 
	 @Override 
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			 // putFragment stores a reference to mContent, which must already be added to the
			 // fragment manager at this point.
			 getSupportFragmentManager().putFragment(outState, "mContent", mContent);
			 outState.putLong("MovieID", MovieID);
		}
	
	/*
	 * Fragment that lists the details and directors of a movie.
	 * Clicking a director opens the director presentation, clicking the URL opens the official web page.
	 */
	public static class Movie_Details_ActivityView extends Fragment implements AdapterView.OnItemClickListener 
	{
		
	/**
	 * Lists the movie's details; its rows start with the directors in rank order, followed by the
	 * fixed detail rows.
	 */
	ImageButton BackBtn;
	View vi;
	/**
	 * Number of director rows at the head of the list; onItemClick uses it to tell director rows
	 * from detail rows.
	 */
	int DirectorsCount;
	/**
	 * All rows built for the movie, including those whose text is empty.
	 */
	ArrayList<MovieDetailsObjects> MovieDetailsList = new ArrayList<MovieDetailsObjects>();
	/**
	 * Rows actually shown; click positions index into this list.
	 */
	ArrayList<MovieDetailsObjects> PresantationMovieDetailsList = new ArrayList<MovieDetailsObjects>();
	/**
	 * Director ids in the same order as the director rows, so list position i maps to entry i.
	 */
	ArrayList<Long> Movie_DirectorsIds=new ArrayList<Long>();
	DaoSession Db_RetrMovieDet;
	ListView movieDetailedList;
	MovieDetailsAdapter  movieListAdapter;
    TextView MovTitle;
    Long FragmentMovieId;
	
	
	/*
	 * Initialise fragment custom xml via folder layout.
	 *  (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		vi = inflater.inflate(R.layout.movie_details, container, false);
		// Read here because onActivityCreated queries the database with this id; a missing
		// argument gives 0.
		FragmentMovieId = getArguments().getLong("movieid");
		return vi;

	}

	/*
	 * Set the titles according to the language we are at
	 * Based on value 'language'
	 * Perform also back button function
	 * 
	 *  
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		MovTitle = (TextView) vi.findViewById(R.id.textViewTitleMov);
		movieDetailedList = (ListView) vi.findViewById(R.id.dt_listView);
		movieDetailedList.setVerticalFadingEdgeEnabled(false);
		movieDetailedList.setOnItemClickListener(this);
		BackBtn = (ImageButton) vi.findViewById(R.id.backBtn);
		// Finishes the host activity with the reverse slide animation.
		BackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
				
		MyApp getSession = (MyApp) getActivity().getApplicationContext();
		
		// The DAO session is held by the application object and recreated there if it is missing.
		Db_RetrMovieDet = getSession.getDaoSession();
		//Re-create the session if it is missing
		if(Db_RetrMovieDet == null)
		{
			getSession.setDaoSession();
			Db_RetrMovieDet = getSession.getDaoSession();
		}
		
		TABLE_MoviesDao RetrMovieDet = Db_RetrMovieDet.getTABLE_MoviesDao();
		// Exactly one movie is expected for the id; the get(0) calls below need at least one row.
		List<TABLE_Movies> MovieDetails = RetrMovieDet.queryBuilder().where(TABLE_MoviesDao.Properties.Id.eq(FragmentMovieId)).list();
		
		if (LangSTR.equals("el"))
		{
		    MovTitle.setText(MovieDetails.get(0).getTitle_Mov_EL());
			
		}
		else
		{
			MovTitle.setText(MovieDetails.get(0).getTitle_Mov_EN());
		}
		
		TABLE_Directors_On_MoviesDao DirsDao =Db_RetrMovieDet.getTABLE_Directors_On_MoviesDao();
		// Join rows for this movie sorted by Director_Rank ascending, which sets both the row
		// order and the numbers in the labels.
		List<TABLE_Directors_On_Movies> MoviesDirs = DirsDao.queryBuilder().where(TABLE_Directors_On_MoviesDao.Properties.Movie_Id.eq(FragmentMovieId)).orderAsc(TABLE_Directors_On_MoviesDao.Properties.Director_Rank).list();
		DirectorsCount = MoviesDirs.size();
		List<TABLE_Directors> Director;
		int DirRank;
		
		// Each join row is resolved with its own director query, and each such query must return
		// at least one director.
		for(int i=0;i<MoviesDirs.size();i++)
		{
			TABLE_DirectorsDao DirectorDao =Db_RetrMovieDet.getTABLE_DirectorsDao();
			Director = DirectorDao.queryBuilder().where(TABLE_DirectorsDao.Properties.Id.eq(MoviesDirs.get(i).getDirector_Id())).list();
		
			if (LangSTR.equals("el"))
			{
				// Labels are numbered only when there are several directors: with two, the titles
				// are the dir_det_title string plus "1" and plus "2"; a single director gets the
				// bare title.
				if(MoviesDirs.size() > 1)
				{
					DirRank = i+1;
					Movie_DirectorsIds.add(Director.get(0).getId());
					MovieDetailsList.add(new MovieDetailsObjects(resources.getString(R.string.dir_det_title)+DirRank, Director.get(0).getDirector_Name_EL()));
				
				}
				else
				{
					Movie_DirectorsIds.add(Director.get(0).getId());
					MovieDetailsList.add(new MovieDetailsObjects(resources.getString(R.string.dir_det_title), Director.get(0).getDirector_Name_EL()));
				}
			}
			else
			{
				if(MoviesDirs.size() > 1)
				{
					DirRank = i + 1;
					Movie_DirectorsIds.add(Director.get(0).getId());
					MovieDetailsList.add(new MovieDetailsObjects(resources.getString(R.string.dir_det_title)+DirRank, Director.get(0).getDirector_Name_EN()));
				
				}
				else
				{
					Movie_DirectorsIds.add(Director.get(0).getId());
					MovieDetailsList.add(new MovieDetailsObjects(resources.getString(R.string.dir_det_title), Director.get(0).getDirector_Name_EN()));
				}
			}
			
		}
		
		// After the directors, the rows follow a fixed order starting with the URL row; only the
		// text column differs between the two branches.
		if (LangSTR.equals("el")) {
			// Init the objects and them with the greek text
			
			MovieDetailsList.add(new MovieDetailsObjects(resources
					.getString(R.string.url_mv), MovieDetails.get(0)
					.getMovie_Url_EL()));
			MovieDetailsList.add(new MovieDetailsObjects(resources
					.getString(R.string.mv_script), MovieDetails.get(0)
					.getScript_EL()));
			MovieDetailsList.add(new MovieDetailsObjects(resources
					.getString(R.string.photography_mv), MovieDetails.get(0)
					.getPhotographer_EL()));
			MovieDetailsList.add(new MovieDetailsObjects(resources
					.getString(R.string.montage_mv), MovieDetails.get(0)
					.getMontage_EL()));
			MovieDetailsList.add(new MovieDetailsObjects(resources
					.getString(R.string.sound_mv), MovieDetails.get(0)
					.getSound_EL()));
			MovieDetailsList.add(new MovieDetailsObjects(resources
					.getString(R.string.music_mv), MovieDetails.get(0)
					.getMusic_EL()));
			MovieDetailsList.add(new MovieDetailsObjects(resources
					.getString(R.string.actors_mv), MovieDetails.get(0)
					.getActors_EL()));
			MovieDetailsList.add(new MovieDetailsObjects(resources
					.getString(R.string.producer_mv), MovieDetails.get(0)
					.getProducer_EL()));
			MovieDetailsList.add(new MovieDetailsObjects(resources
					.getString(R.string.production_mv), MovieDetails.get(0)
					.getProduction_EL()));
			MovieDetailsList.add(new MovieDetailsObjects(resources
					.getString(R.string.wordsales_mv), MovieDetails.get(0)
					.getWorldSales_EL()));

			MovieDetailsList.add(new MovieDetailsObjects(resources
					.getString(R.string.pr_country), MovieDetails.get(0)
					.getProductionCountry_EL()));
			MovieDetailsList.add(new MovieDetailsObjects(resources
					.getString(R.string.type_mv), MovieDetails.get(0)
					.getType_EL()));
			// Duration is skipped when null, and otherwise shown with a trailing apostrophe, so 95
			// becomes "95'".
			if(MovieDetails.get(0).getMovie_Duration() != null)
			{
				MovieDetailsList.add(new MovieDetailsObjects(resources
					.getString(R.string.duration_mv), MovieDetails.get(0)
					.getMovie_Duration() + "'"));

			}
			MovieDetailsList.add(new MovieDetailsObjects(resources
					.getString(R.string.prod_year_mv), MovieDetails.get(0)
					.getMovie_Prod_Year()));
			MovieDetailsList.add(new MovieDetailsObjects(resources
					.getString(R.string.awards), MovieDetails.get(0)
					.getGeneral_EL()));


		} else {
			// Init the objects and them with the english text
			
			MovieDetailsList.add(new MovieDetailsObjects(resources
					.getString(R.string.url_mv), MovieDetails.get(0)
					.getMovie_Url_EN()));
			MovieDetailsList.add(new MovieDetailsObjects(resources
					.getString(R.string.mv_script), MovieDetails.get(0)
					.getScript_EN()));
			MovieDetailsList.add(new MovieDetailsObjects(resources
					.getString(R.string.photography_mv), MovieDetails.get(0)
					.getPhotographer_EN()));
			MovieDetailsList.add(new MovieDetailsObjects(resources
					.getString(R.string.montage_mv), MovieDetails.get(0)
					.getMontage_EN()));
			MovieDetailsList.add(new MovieDetailsObjects(resources
					.getString(R.string.sound_mv), MovieDetails.get(0)
					.getSound_EN()));
			MovieDetailsList.add(new MovieDetailsObjects(resources
					.getString(R.string.music_mv), MovieDetails.get(0)
					.getMusic_EN()));
			MovieDetailsList.add(new MovieDetailsObjects(resources
					.getString(R.string.actors_mv), MovieDetails.get(0)
					.getActors_EN()));
			MovieDetailsList.add(new MovieDetailsObjects(resources
					.getString(R.string.producer_mv), MovieDetails.get(0)
					.getProducer_EN()));
			MovieDetailsList.add(new MovieDetailsObjects(resources
					.getString(R.string.production_mv), MovieDetails.get(0)
					.getProduction_EN()));
			MovieDetailsList.add(new MovieDetailsObjects(resources
					.getString(R.string.wordsales_mv), MovieDetails.get(0)
					.getWorldSales_EN()));

			MovieDetailsList.add(new MovieDetailsObjects(resources
					.getString(R.string.pr_country), MovieDetails.get(0)
					.getProductionCountry_EN()));
			MovieDetailsList.add(new MovieDetailsObjects(resources
					.getString(R.string.type_mv), MovieDetails.get(0)
					.getType_EN()));
			if(MovieDetails.get(0).getMovie_Duration() != null)
			{
				MovieDetailsList.add(new MovieDetailsObjects(resources
					.getString(R.string.duration_mv), MovieDetails.get(0)
					.getMovie_Duration() + "'"));
			}
			
			MovieDetailsList.add(new MovieDetailsObjects(resources
					.getString(R.string.prod_year_mv), MovieDetails.get(0)
					.getMovie_Prod_Year()));
			MovieDetailsList.add(new MovieDetailsObjects(resources
					.getString(R.string.awards), MovieDetails.get(0)
					.getGeneral_EN()));

		}
		// Rows whose text isStringEmpty reports as empty are left out. The positions of director
		// rows match Movie_DirectorsIds only while none of them is dropped here.
		for (MovieDetailsObjects detailsObjects : MovieDetailsList) {
			if (!AppUtils.getInstance().isStringEmpty(detailsObjects.Dtl_Text))
				PresantationMovieDetailsList.add(detailsObjects);
		}


		//Initialise the adapter of this list

		movieListAdapter = new MovieDetailsAdapter(
				PresantationMovieDetailsList, getActivity().getApplicationContext());
		System.out.println("Adapter" + movieListAdapter);

		movieDetailedList.setAdapter(movieListAdapter);

	}
	
	
	/**
	 * Routes a click by the row's position and its title to one of three screens.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
    {
		
		//The directors come first in the list; a click on one sends its id to the director activity
		if((position +1) <= DirectorsCount)
		{
			
			Intent myIntent = new Intent(getActivity().getApplicationContext(), DirectorPresentationAcivity.class);
			myIntent.putExtra("Director_details_id", Movie_DirectorsIds.get(position));
			startActivity(myIntent);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		else if(PresantationMovieDetailsList.get(position).Dtl_Title.equals("URL"))
		{
				Intent myIntent = new Intent(getActivity().getApplicationContext(), MovieOfficialWeb.class);
				myIntent.putExtra("weburl", PresantationMovieDetailsList.get(position).Dtl_Text);
				startActivity(myIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			
		}
		else if(PresantationMovieDetailsList.get(position).Dtl_Title.equals(getResources().getString(R.string.trailer_title)))  {
			
					    // First we check whether YouTube is installed. YouTube is a prerequisite,
				    	if(YouTubeIntents.isYouTubeInstalled(getActivity()))
				    	{
				    		// When the YouTube API service is available, TrailerActivity receives
				    		// the full link under the YoutLink key.
				    		if(YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(
						            getActivity()) 
						            == YouTubeInitializationResult.SUCCESS) 
						        {
							    	  
						    	    // Here call the YouTubePlayer class
						    	    
							    	Intent nIntent = new Intent(getActivity(), TrailerActivity.class);
							    	nIntent.putExtra(Constants_ThessFest.YoutLink, PresantationMovieDetailsList.get(position).Dtl_Text);
							    	startActivity(nIntent);
						            
						        
						    } else if(YouTubeIntents.canResolvePlayVideoIntent(getActivity())) {
					    	  
					    	  // Use an intent to launch the YouTube player, for playing a video.
					    	  getActivity().startActivity(
					    			  YouTubeIntents.createPlayVideoIntent(getActivity(), PresantationMovieDetailsList.get(position).Dtl_Text.split("v=")[1]));
						    }
				    	} else
				    	{
				    		// Shown only when the YouTube app is not installed.
				    		Toast.makeText(getActivity(), "Incompatible device",Toast.LENGTH_LONG).show();
				    	}
				

				    
				
		}



	}
	

}

}
