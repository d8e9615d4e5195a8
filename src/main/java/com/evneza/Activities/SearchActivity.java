/*
 * Runs a search screen that looks up movies, directors, screenings and venues in the app's local
 * database as the user types. The activity hosts a search fragment above a sliding menu and
 * rebuilds both when a broadcast reports a language change. The fragment keeps the chosen category
 * in shared preferences and styles four category buttons to match. Each text change or category
 * tap starts a background task for that category. The task's results are shown only if the box
 * text and category still match. A list of row ids kept beside the adapter turns a tapped row into
 * the detail screen for that row.
 */
package com.evneza.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.evneza.Adapters.DirectorAdapter;
import com.evneza.Adapters.MoviesSearchAdapter;
import com.evneza.Adapters.ScreeningsAdapter;
import com.evneza.Adapters.VenuesAdapter;
import com.evneza.Constructors.DirectorObject;
import com.evneza.Constructors.MovieListObject;
import com.evneza.Constructors.ScreeningObject;
import com.evneza.Constructors.VenueObj;
import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.R;
import com.evneza.FF_pack.TABLE_Directors;
import com.evneza.FF_pack.TABLE_DirectorsDao;
import com.evneza.FF_pack.TABLE_Directors_On_Movies;
import com.evneza.FF_pack.TABLE_Directors_On_MoviesDao;
import com.evneza.FF_pack.TABLE_Movies;
import com.evneza.FF_pack.TABLE_MoviesDao;
import com.evneza.FF_pack.TABLE_Screenings;
import com.evneza.FF_pack.TABLE_ScreeningsDao;
import com.evneza.FF_pack.TABLE_Venues;
import com.evneza.FF_pack.TABLE_VenuesDao;
import com.evneza.Utilities.Date_Utils;
import com.evneza.Utilities.MyApp;
import com.evneza.Utilities.SlidingMenuList;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Activity shell that places the search fragment in the content frame and the menu list in the
 * behind frame, and listens for finish and language broadcasts.
 */
public class SearchActivity extends BaseActivity implements  OnClickListener{
	private BroadcastReceiver mReceiverDataChanged;
	private Context ctx;
	private Fragment mContent;
	private Resources resources;
	private String LangSTR;
	private SharedPreferences sprefs;
	
	/**
	 * Passes the app name string resource id to BaseActivity.
	 */
	public SearchActivity(){
		super(R.string.app_name);
	}
		@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment saved under "mContent" by onSaveInstanceState is restored here, so a
		// recreated activity reuses it; a new search fragment is made only when none was saved.
		if (savedInstanceState != null)
		      mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		  if (mContent == null){
		      mContent = new SearchActivityView();
		  }
		// Hide Action Bar
		 getSupportActionBar().hide();
		// Set up the Above View
		 setContentView(R.layout.content_frame);
		 // The content frame and the menu frame are filled by separate transactions, so each frame
		 // can be replaced on its own later.
		 getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commit();
	     // set the Behind View
	     setBehindContentView(R.layout.menu_frame);
	     getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new SlidingMenuList()).commit();
		sprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		ctx = this;
		// Receiver for Language Change and Finish requests
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);
		   // One receiver handles both the finish request from the menu and the language change,
		   // so a single intent may carry either or both flags.
		   mReceiverDataChanged = new BroadcastReceiver()
		   {
		       @Override
		       public void onReceive(Context context, Intent intent)
		       { 
		    	   // Both flags default to false, so an ACTION_MAIN broadcast without these extras
		    	   // changes nothing.
		    	   boolean LangChanged = intent.getBooleanExtra("LangChanged", false);
		    	   boolean FinishAct = intent.getBooleanExtra("finishAct", false);
		   		   
		    	   // If Case for the Finish Button from the Slide Menu
		    	   if(FinishAct){
		    		   // finish() does not return early, so when both flags are set the fragments
		    		   // below are still replaced on the finishing activity.
		    		   finish();
		    	   }
		           // If Case for the Language Change from Language Preference Menu
		           if(LangChanged){
		        	   mContent = new SearchActivityView();
					   // commitAllowingStateLoss is used because the broadcast can arrive after
					   // onSaveInstanceState, when a plain commit would throw.
					   getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commitAllowingStateLoss();
					   // The menu is rebuilt too, so its labels follow the new language as well as
					   // the search view.
					   getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new SlidingMenuList()).commitAllowingStateLoss();
		           }
		       }

		   };
		// Registered in onCreate and paired with the unregister in onDestroy, so the receiver
		// lives exactly as long as the activity.
		registerReceiver(mReceiverDataChanged, intentFilter);

	}
	@Override
		protected void onDestroy() {
			unregisterReceiver(mReceiverDataChanged);
			super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		// Only the fake_button id is handled; clicks from any other view are ignored.
		if(v.getId()==R.id.fake_button){
			toggle();
		}
	}
	@Override
	public void onResume()
	{
	    super.onResume();
	    // The analytics session opens in onResume and is closed in onPause.
	    FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_key));
	}
	    @Override
	    public void onPause()
	    {
	        super.onPause();
	        FlurryAgent.onEndSession(this);
	    }
	    
	    @Override
		public void onBackPressed() {
	    	// Back opens or closes the sliding menu instead of leaving the activity.
	    	toggle();
		}
	    @Override 
		  public void onSaveInstanceState(Bundle outState) { 
		    // The fragment is stored under the same "mContent" key that onCreate reads back.
		    super.onSaveInstanceState(outState); 
		    //Save the fragment's state here  
		    getSupportFragmentManager().putFragment(outState, "mContent", mContent); 
		  }


	/**
	 * Search fragment whose buttons pick one of four categories, stored as SearchSelection: 0
	 * movies, 1 directors, 2 screenings, 3 venues. The text box starts a matching background task,
	 * and each task fills the list and ListResIDs on the UI thread.
	 */
	public static class SearchActivityView extends Fragment implements OnClickListener, OnItemClickListener{
		// Buttons of the Category Choice
		Button MovieSerchBtn, ScrSearchBtn, DirSearchBtn, CancBtn, fakeBtn, VenueSearchBtn;
		// Search box Edittext
		EditText SearchBox;
		// Search Results List View
	    // ListResIDs MovieID, DirectorId or VenueId to get Details
		public List<TABLE_Screenings> ScrList;
		List<TABLE_Directors> DirList;
		private ListView SearchResList;
		/**
		 * Holds one id per result row in adapter order, so onItemClick can map a list position to
		 * a database id. It is refilled only when a search returns rows.
		 */
		ArrayList<Long> ListResIDs = new ArrayList<Long>();
		String LangSTR;
		View vi;
		List<TABLE_Venues> VenList;
		// Session
		private DaoSession SearchSession;
		// Category selected
		private int SearchSelection;
		/**
		 * Only RetrMovies and DirsDao among these DAO fields are set in onActivityCreated; the
		 * director, screening and venue tasks fetch their own DAO from the session.
		 */
		TABLE_MoviesDao RetrMovies;
		TABLE_Directors_On_MoviesDao DirsDao;
		TABLE_VenuesDao VenueDao;
		TABLE_ScreeningsDao ScreeningsDao;
		TABLE_DirectorsDao DirectDao;
		Context ctx;
		Resources resources;
		private SharedPreferences sprefs;
		MoviesSearchAdapter moviesAdapter;
		DirectorAdapter directorAdapter;
		VenuesAdapter venuesAdapter;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			  // The inflated view is kept in vi because onActivityCreated looks up every widget
			  // through it.
			  vi = inflater.inflate(R.layout.search_layout, container, false);
			  return vi;
	}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// Hint strings are read from this language-specific Resources, while colors still come
			// from the fragment's own getResources().
			resources = setResources();
			ctx = getActivity();
			// Session
			MyApp getSession = (MyApp) getActivity().getApplicationContext();
	   		// Session
	   		SearchSession = getSession.getDaoSession();
	   		// If the application has no DAO session yet, one is created and fetched again, so
	   		// SearchSession is set before any task uses it.
	   		if(SearchSession==null){
	   			getSession.setDaoSession();
	   			SearchSession = getSession.getDaoSession();
	   		}
			sprefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			MovieSerchBtn = (Button) vi.findViewById(R.id.btMovies);
			ScrSearchBtn = (Button) vi.findViewById(R.id.btScreenings);
			DirSearchBtn = (Button) vi.findViewById(R.id.btDirectors);
			fakeBtn = (Button) vi.findViewById(R.id.fake_button);
			VenueSearchBtn = (Button) vi.findViewById(R.id.btVenues);
			SearchResList = (ListView) vi.findViewById(R.id.lvResults);
			SearchBox = (EditText) vi.findViewById(R.id.etSearch);
			CancBtn = (Button) vi.findViewById(R.id.cancel_btn);
			CancBtn.setOnClickListener(this);
			SearchResList.setVerticalFadingEdgeEnabled(false);
			SearchResList.setOnItemClickListener(this);

			// Set up the Search Screen Buttons Appearance based on the category selection
			SearchSelection = sprefs.getInt("Search_Selection", 0);
			// Restores the saved category: 0 movies, 1 directors, 2 screenings, and any other
			// value styles the venues button as selected. The chosen button gets the selected
			// shape and white text, the others the unselected shape and basic_color text.
			if(SearchSelection==0){
			MovieSerchBtn.setBackgroundResource(R.drawable.shape_cat_sel_left);
			ScrSearchBtn.setBackgroundResource(R.drawable.shape_cat_unsel_scr);
			DirSearchBtn.setBackgroundResource(R.drawable.shape_cat_unsel_dirs); 
			VenueSearchBtn.setBackgroundResource(R.drawable.shape_cat_unsel_right);
			MovieSerchBtn.setTextColor(getResources().getColor(android.R.color.white));
			ScrSearchBtn.setTextColor(getResources().getColor(R.color.basic_color));
			DirSearchBtn.setTextColor(getResources().getColor(R.color.basic_color));
			VenueSearchBtn.setTextColor(getResources().getColor(R.color.basic_color));
			SearchBox.setHint(resources.getString(R.string.movie_src_hint));
			}
			else if(SearchSelection==1){
			MovieSerchBtn.setBackgroundResource(R.drawable.shape_cat_unsel_left);
			ScrSearchBtn.setBackgroundResource(R.drawable.shape_cat_unsel_scr);
			DirSearchBtn.setBackgroundResource(R.drawable.shape_cat_sel_dirs);
			VenueSearchBtn.setBackgroundResource(R.drawable.shape_cat_unsel_right);
			SearchBox.setHint(resources.getString(R.string.dir_src_hint));
			DirSearchBtn.setTextColor(getResources().getColor(android.R.color.white));
			ScrSearchBtn.setTextColor(getResources().getColor(R.color.basic_color));
			MovieSerchBtn.setTextColor(getResources().getColor(R.color.basic_color));
			VenueSearchBtn.setTextColor(getResources().getColor(R.color.basic_color));
			}
			else if(SearchSelection==2){
			MovieSerchBtn.setBackgroundResource(R.drawable.shape_cat_unsel_left);
			ScrSearchBtn.setBackgroundResource(R.drawable.shape_cat_sel_scrs);
			DirSearchBtn.setBackgroundResource(R.drawable.shape_cat_unsel_dirs);
			VenueSearchBtn.setBackgroundResource(R.drawable.shape_cat_unsel_right);
			SearchBox.setHint(resources.getString(R.string.screening_src_hint));
			DirSearchBtn.setTextColor(getResources().getColor(R.color.basic_color));
			ScrSearchBtn.setTextColor(getResources().getColor(android.R.color.white));
			MovieSerchBtn.setTextColor(getResources().getColor(R.color.basic_color));
			VenueSearchBtn.setTextColor(getResources().getColor(R.color.basic_color));
			}
			else{
			MovieSerchBtn.setBackgroundResource(R.drawable.shape_cat_unsel_left);
			ScrSearchBtn.setBackgroundResource(R.drawable.shape_cat_unsel_scr);
			DirSearchBtn.setBackgroundResource(R.drawable.shape_cat_unsel_dirs);
			VenueSearchBtn.setBackgroundResource(R.drawable.shape_cat_sel_right);
			SearchBox.setHint(resources.getString(R.string.venues_src_hint));
			DirSearchBtn.setTextColor(getResources().getColor(R.color.basic_color));
			ScrSearchBtn.setTextColor(getResources().getColor(R.color.basic_color));
			MovieSerchBtn.setTextColor(getResources().getColor(R.color.basic_color));
			VenueSearchBtn.setTextColor(getResources().getColor(android.R.color.white));
			}
			// Allow only numeric input if Screening Type Search  
			if(SearchSelection==2){
				// Screening searches match the numeric slot field, so the keyboard is switched to
				// numbers; the other categories take text.
				SearchBox.setInputType(InputType.TYPE_CLASS_NUMBER);
			}
			else{
			SearchBox.setInputType(InputType.TYPE_CLASS_TEXT);
			}
			// Only afterTextChanged does work. Each edit clears the list at once and starts a task
			// for the current category with the whole box text, so stale rows vanish while the new
			// query runs.
			SearchBox.addTextChangedListener(new TextWatcher() {

			    public void afterTextChanged(Editable s) {
			    	if(SearchSelection==0){
				    	if(s.length()>0){
				    		SearchResList.setAdapter(null);
				    		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){	
				    			// Movie searches typed in the box run on the serial executor, one
				    			// after another, while the other categories and button taps use
				    			// the thread pool.
				    			new ExeMovieSearch(s.toString()).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
				    		}
				    		else{
				    			new ExeMovieSearch(s.toString()).execute();
				    		}
				    	}
				    	else{
				    		SearchResList.setAdapter(null);
				    	}
			    	}
			    	else if(SearchSelection==2){
			    		// Screening slots are searched only for 1 to 3 digits. For example, "12"
			    		// starts a search, while a fourth digit such as "1234" just clears the
			    		// list.
			    		if(s.length()>0 && s.length()<4){
			    			SearchResList.setAdapter(null);
				    		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
				    			new ExeScrSearch(s.toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				    		}
				    		else{
				    			new ExeScrSearch(s.toString()).execute();
				    		}
				    	}
				    	else{
				    		SearchResList.setAdapter(null);
				    	}
			    	}
			    	else if(SearchSelection==1){
			    		if(s.length()>0){
				    		SearchResList.setAdapter(null);
				    		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
				    			new ExeDirSearch(s.toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				    		}
				    		else{
				    			new ExeDirSearch(s.toString()).execute();
				    		}
				    	}
				    	else{
				    		SearchResList.setAdapter(null);
				    	}
			    	}else if(SearchSelection==3){
			    		if(s.length()>0){
				    		SearchResList.setAdapter(null);
				    		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){	
				    			new ExeVenueSearch(s.toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				    		}
				    		else{
				    			new ExeVenueSearch(s.toString()).execute();
				    		}
				    	}
				    	else{
				    		SearchResList.setAdapter(null);
				    	}
			    	}
			    	else{
				    	// Nothing - Keep Results Empty
				    	SearchResList.setAdapter(null);
			    	}
			    }

			    public void beforeTextChanged(CharSequence s, int start, 
			        int count, int after) {
			    }

			    public void onTextChanged(CharSequence s, int start, 
			        int before, int count) {
			    }
			});

			MovieSerchBtn.setOnClickListener(this);
			ScrSearchBtn.setOnClickListener(this);
			DirSearchBtn.setOnClickListener(this);
			VenueSearchBtn.setOnClickListener(this);

			// Object to Retrieve Movies from Db
			RetrMovies = SearchSession.getTABLE_MoviesDao();
			// Object to Retrieve Directors Linked to Movies from Db 
			DirsDao = SearchSession.getTABLE_Directors_On_MoviesDao();
		}
		/**
		 * Builds a Resources object whose locale comes from the "Language" preference (default
		 * "en"). It also sets LangSTR, which every search task reads to pick English or Greek
		 * columns.
		 */
		public Resources setResources(){
			// Get Selected Language from User's Preferences
			SharedPreferences spreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			// Only the first two characters are kept, so a stored value such as "en_US" becomes
			// "en"; the later substring(0, 2) on this two-letter value does not change it.
			LangSTR =spreferences.getString("Language", "en").substring(0, 2);
			// Set the Basic UI Language based on user's selection
			Configuration conf = getResources().getConfiguration();
			conf.locale = new Locale(LangSTR.substring(0, 2));
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// The new Resources uses the app's assets and the current display metrics with the
			// updated configuration. Strings read through it follow the chosen language rather
			// than the device locale.
			return new Resources(getActivity().getAssets(), metrics, conf);
		}

		/**
		 * Each category button restyles all four buttons, sets the hint and input type, and reruns
		 * the search with the text already in the box. Whatever branch runs, the current
		 * SearchSelection is saved at the end, including after a cancel.
		 */
		@Override
		public void onClick(View v) {
			Editor editor;
			editor = sprefs.edit();
			switch(v.getId()){
			case R.id.cancel_btn:
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(SearchBox.getWindowToken(), 0);
				// After the keyboard is hidden, a programmatic click is sent to the hidden fake
				// button, so that button's click handling runs.
				fakeBtn.performClick();
				break;
			case R.id.btMovies:
				SearchSelection=0;
				SearchBox.setInputType(InputType.TYPE_CLASS_TEXT);
				MovieSerchBtn.setBackgroundResource(R.drawable.shape_cat_sel_left);
				ScrSearchBtn.setBackgroundResource(R.drawable.shape_cat_unsel_scr);
				DirSearchBtn.setBackgroundResource(R.drawable.shape_cat_unsel_dirs);
				VenueSearchBtn.setBackgroundResource(R.drawable.shape_cat_unsel_right);
				SearchBox.setHint(resources.getString(R.string.movie_src_hint));
				MovieSerchBtn.setTextColor(getResources().getColor(android.R.color.white));
				ScrSearchBtn.setTextColor(getResources().getColor(R.color.basic_color));
				DirSearchBtn.setTextColor(getResources().getColor(R.color.basic_color));
				VenueSearchBtn.setTextColor(getResources().getColor(R.color.basic_color));
				SearchBox.setHint(resources.getString(R.string.movie_src_hint));
			    // Switching category with text in the box searches the new category at once, so
			    // the user does not have to retype.
			    if(SearchBox.getText().toString().length()>0){
		    		SearchResList.setAdapter(null);
			    	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
		    			new ExeMovieSearch(SearchBox.getText().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			    	}
			    	else{
			    		new ExeMovieSearch(SearchBox.getText().toString()).execute();
			    	}
			    }
			    else{
			    	SearchResList.setAdapter(null);
			    }
				break;
			case R.id.btDirectors:
				SearchSelection=1;
				SearchBox.setInputType(InputType.TYPE_CLASS_TEXT);
				MovieSerchBtn.setBackgroundResource(R.drawable.shape_cat_unsel_left);
				ScrSearchBtn.setBackgroundResource(R.drawable.shape_cat_unsel_scr);
				DirSearchBtn.setBackgroundResource(R.drawable.shape_cat_sel_dirs);
				VenueSearchBtn.setBackgroundResource(R.drawable.shape_cat_unsel_right);
				SearchBox.setHint(resources.getString(R.string.dir_src_hint));
				DirSearchBtn.setTextColor(getResources().getColor(android.R.color.white));
				ScrSearchBtn.setTextColor(getResources().getColor(R.color.basic_color));
				MovieSerchBtn.setTextColor(getResources().getColor(R.color.basic_color));
				VenueSearchBtn.setTextColor(getResources().getColor(R.color.basic_color));
				if(SearchBox.getText().toString().length()>0){
		    		SearchResList.setAdapter(null);
			    	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
		    			new ExeDirSearch(SearchBox.getText().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			    	}
			    	else{
			    		new ExeDirSearch(SearchBox.getText().toString()).execute();
			    	}
			    }
			    else{
			    	SearchResList.setAdapter(null);
			    }
				break;
			case R.id.btScreenings:
				SearchSelection=2;
				SearchBox.setInputType(InputType.TYPE_CLASS_NUMBER);
				MovieSerchBtn.setBackgroundResource(R.drawable.shape_cat_unsel_left);
				ScrSearchBtn.setBackgroundResource(R.drawable.shape_cat_sel_scrs);
				DirSearchBtn.setBackgroundResource(R.drawable.shape_cat_unsel_dirs);
				VenueSearchBtn.setBackgroundResource(R.drawable.shape_cat_unsel_right);
				SearchBox.setHint(resources.getString(R.string.screening_src_hint));
				DirSearchBtn.setTextColor(getResources().getColor(R.color.basic_color));
				ScrSearchBtn.setTextColor(getResources().getColor(android.R.color.white));
				MovieSerchBtn.setTextColor(getResources().getColor(R.color.basic_color));
				VenueSearchBtn.setTextColor(getResources().getColor(R.color.basic_color));
				if(SearchBox.getText().toString().length()>0){
		    		SearchResList.setAdapter(null);
			    	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
		    			new ExeScrSearch(SearchBox.getText().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			    	}
			    	else{
			    		new ExeScrSearch(SearchBox.getText().toString()).execute();
			    	}
			    }
			    else{
			    	SearchResList.setAdapter(null);
			    }
				break;
			case R.id.btVenues:
				SearchSelection=3;
				SearchBox.setInputType(InputType.TYPE_CLASS_TEXT);
				MovieSerchBtn.setBackgroundResource(R.drawable.shape_cat_unsel_left);
				ScrSearchBtn.setBackgroundResource(R.drawable.shape_cat_unsel_scr);
				DirSearchBtn.setBackgroundResource(R.drawable.shape_cat_unsel_dirs);
				VenueSearchBtn.setBackgroundResource(R.drawable.shape_cat_sel_right);
				SearchBox.setHint(resources.getString(R.string.venues_src_hint));
				DirSearchBtn.setTextColor(getResources().getColor(R.color.basic_color));
				ScrSearchBtn.setTextColor(getResources().getColor(R.color.basic_color));
				MovieSerchBtn.setTextColor(getResources().getColor(R.color.basic_color));
				VenueSearchBtn.setTextColor(getResources().getColor(android.R.color.white));
				if(SearchBox.getText().toString().length()>0){
					SearchResList.setAdapter(null);
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){	
						new ExeVenueSearch(SearchBox.getText().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					else{
						new ExeVenueSearch(SearchBox.getText().toString()).execute();
					}
				}
				else{
					SearchResList.setAdapter(null);
				}
				break;
		}
		// Save user's Category Selection for future Search
		editor.putInt("Search_Selection", SearchSelection);
		// commit() writes synchronously, so the saved category is on disk before the next screen
		// can read it in onActivityCreated.
		editor.commit();
	}
		/**
		 * The category decides the target screen, and ListResIDs.get(position) gives the id. This
		 * relies on ListResIDs having been filled in the same order as the adapter that is now
		 * showing.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent myIntent;
		if(SearchSelection==0){
			myIntent = new Intent(ctx, MoviePresantation_Activity.class);
			myIntent.putExtra("Movie_Id_Pres", ListResIDs.get(position));
		}
		else if(SearchSelection==1){
			myIntent = new Intent(ctx, DirectorPresentationAcivity.class);
			myIntent.putExtra("Director_details_id", ListResIDs.get(position));
		}
		else if(SearchSelection==2){
			// Screening rows store the movie id in ListResIDs, so tapping a screening opens its
			// movie, not the screening itself.
			myIntent = new Intent(ctx, MoviePresantation_Activity.class);
			myIntent.putExtra("Movie_Id_Pres", ListResIDs.get(position));
		}
		else{
			// Every category other than 0, 1 and 2 opens the venue map with the venue id.
			myIntent = new Intent(ctx, VenuesMapActivity.class);
			myIntent.putExtra("Venue_to_map_id", ListResIDs.get(position));
		}
		startActivity(myIntent);
		// Slide In and Out Animation
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		// Async Task - SearchResults
		public class ExeMovieSearch extends AsyncTask<Void, Void, ArrayList<MovieListObject>> {
			/**
			 * Each task object gets a fresh list, so results from different searches never mix.
			 */
			ArrayList<MovieListObject> ResultMovies = new ArrayList<MovieListObject>();
			// Query String
			String AsynMoviesQuery;
			public ExeMovieSearch(String asynMoviesQuery) {
				this.AsynMoviesQuery = asynMoviesQuery;
			}
			@Override
			protected void onPreExecute() {
				// The list was just created and is already empty here, so clearing it changes
				// nothing.
				if(ResultMovies!=null){
					ResultMovies.clear();
				}
				super.onPreExecute();
			}
			@Override
			protected ArrayList<MovieListObject> doInBackground(Void... params) {
				// Query Objects
				List<TABLE_Movies> ResMovies;
				// Build Query
				ResMovies =  RetrMovies.queryBuilder()
						.whereOr(TABLE_MoviesDao.Properties.Title_Mov_EN.like("%"+AsynMoviesQuery+"%"), 
								TABLE_MoviesDao.Properties.Title_Mov_EL_NRL.like("%"+AsynMoviesQuery+"%"),
								TABLE_MoviesDao.Properties.Title_Mov_EL.like("%"+AsynMoviesQuery+"%"))
						.list();
				// For each matching movie, its director links are read in Director_Rank order.
				// Each director row is then fetched by id, so names come out ranked.
				for (TABLE_Movies ResMovy : ResMovies) {
					// Directors Joined to Row
					List<TABLE_Directors_On_Movies> MoviesDirs = DirsDao.queryBuilder()
							.where(TABLE_Directors_On_MoviesDao.Properties.Movie_Id.eq(ResMovy.getId()))
							.orderAsc(TABLE_Directors_On_MoviesDao.Properties.Director_Rank)
							.list();
					// Names are joined with a bare comma and no trailing separator. For example,
					// two directors A and B give "A,B", and a movie with no linked directors gets
					// "".
					String DirectorsNames = "";
					// Exactly "en" selects English titles and director names; any other language
					// value falls through to the Greek columns.
					if(LangSTR.equals("en")){
						// Directors Query
						for (int j = 0; j < MoviesDirs.size(); j++) {
							TABLE_DirectorsDao DirDetDao = SearchSession.getTABLE_DirectorsDao();
	                       	Query<TABLE_Directors> MovieDirector = DirDetDao.queryBuilder().where(TABLE_DirectorsDao.Properties.Id.eq(MoviesDirs.get(j).getDirector_Id())).build();
	                       	// On the last director the name is added without a comma and the loop
	                       	// ends; earlier directors get a trailing comma.
	                       	if(j==MoviesDirs.size()-1){
	                       		DirectorsNames+=MovieDirector.list().get(0).getDirector_Name_EN();
	                       		break;
	                        }
	        				DirectorsNames+=MovieDirector.list().get(0).getDirector_Name_EN()+",";
	        			}
	        			// Add Result to Results ArrayList
						ResultMovies.add(new MovieListObject(ResMovy.getId(), ResMovy.getTitle_Mov_EN(), ResMovy.getMovie_Prod_Year(), DirectorsNames, ResMovy.getMovie_Photo(), true, null));
					}
					else{
				for (int j = 0; j < MoviesDirs.size(); j++) {
					TABLE_DirectorsDao DirDetDao = SearchSession.getTABLE_DirectorsDao();
                   	Query<TABLE_Directors> MovieDirector = DirDetDao.queryBuilder().where(TABLE_DirectorsDao.Properties.Id.eq(MoviesDirs.get(j).getDirector_Id())).build();
                   	if(j==MoviesDirs.size()-1){
                   		DirectorsNames+=MovieDirector.list().get(0).getDirector_Name_EL();
                   		break;
                    }

    				DirectorsNames+=MovieDirector.list().get(0).getDirector_Name_EL()+",";
    			}
			// Non-English results use the Greek title, with the same year, photo and flags as the
			// English branch.
			ResultMovies.add(new MovieListObject(ResMovy.getId(), ResMovy.getTitle_Mov_EL(), ResMovy.getMovie_Prod_Year(),  DirectorsNames, ResMovy.getMovie_Photo(), true, null));
			}
					}
				// Return Results
				return ResultMovies;
			}
			@Override
			protected void onPostExecute(ArrayList<MovieListObject> ResultMovies) {
				super.onPostExecute(ResultMovies);
				// Results are dropped unless the box still holds this task's query and the
				// category is still movies. A late task for "a" finishing after the user typed
				// "ab" therefore cannot overwrite the newer results.
				if((AsynMoviesQuery.equals(SearchBox.getText().toString())) && SearchSelection==0){
					if(ResultMovies!=null && ResultMovies.size()>0){
						moviesAdapter = new MoviesSearchAdapter(ResultMovies, ctx);
						SearchResList.setAdapter(moviesAdapter);
						// ListResIDs is rebuilt in the same order as the adapter, one movie id per
						// row, so item positions map straight to ids.
						ListResIDs.clear();
						for (MovieListObject ResultMovy : ResultMovies) {
							ListResIDs.add(ResultMovy.MovieId);
						}
					}
					else{
						SearchResList.setAdapter(null);
					}
				}
			}
		}
		/**
		 * Matches the query as a substring of the English, Greek and normalised Greek name
		 * columns, and lists directors in the display language.
		 */
		public class ExeDirSearch extends AsyncTask<Void, Void, ArrayList<DirectorObject>> {
			ArrayList<DirectorObject> AsyncSearchDirsList = new ArrayList<DirectorObject>();
			String AsyncDirectorQuery;
			public ExeDirSearch(String AsyncQueryDir) {
				this.AsyncDirectorQuery = AsyncQueryDir;
			}
			@Override
			protected ArrayList<DirectorObject> doInBackground(Void... params) {
				// The DAO and the rows are this task's own, as searches run side by side on the
				// thread pool.
				TABLE_DirectorsDao DirectDao = SearchSession.getTABLE_DirectorsDao();
				List<TABLE_Directors> DirList;
				// The match is the same in both branches; only the sort column changes, so the
				// list is alphabetical in the language that is shown.
				if(LangSTR.equals("en")){
					DirList = DirectDao.queryBuilder()
						.whereOr(TABLE_DirectorsDao.Properties.Director_Name_EN.like("%"+AsyncDirectorQuery+"%"), 
								TABLE_DirectorsDao.Properties.Director_Name_EL.like("%"+AsyncDirectorQuery+"%"),
								TABLE_DirectorsDao.Properties.Director_Name_EL_NRML.like("%"+AsyncDirectorQuery+"%"))
								.orderAsc(TABLE_DirectorsDao.Properties.Director_Name_EN)
								.list();
				}
				else{
					DirList = DirectDao.queryBuilder()
							.whereOr(TABLE_DirectorsDao.Properties.Director_Name_EN.like("%"+AsyncDirectorQuery+"%"), 
									TABLE_DirectorsDao.Properties.Director_Name_EL.like("%"+AsyncDirectorQuery+"%"),
									TABLE_DirectorsDao.Properties.Director_Name_EL_NRML.like("%"+AsyncDirectorQuery+"%"))
									.orderAsc(TABLE_DirectorsDao.Properties.Director_Name_EL)
									.list();
				}
					for (TABLE_Directors aDirList : DirList) {
						// The display name follows the same "en"-or-Greek rule used for sorting.
						if(LangSTR.equals("en")){
							AsyncSearchDirsList.add(new DirectorObject(aDirList.getId(),aDirList.getDirector_Name_EN(), aDirList.getDirector_Photo()));
						}
						else{
						AsyncSearchDirsList.add(new DirectorObject(aDirList.getId(),aDirList.getDirector_Name_EL(), aDirList.getDirector_Photo()));
						}
					}
				return AsyncSearchDirsList;
			}	
			@Override
			protected void onPostExecute(ArrayList<DirectorObject> directorObjects) {
				super.onPostExecute(directorObjects);
				// The same stale-result guard as the movie task, here for category 1.
				if((AsyncDirectorQuery.equals(SearchBox.getText().toString())) && SearchSelection==1){
					if(directorObjects!=null && directorObjects.size()>0){
						directorAdapter = new DirectorAdapter(directorObjects, ctx);
						SearchResList.setAdapter(directorAdapter);
						ListResIDs.clear();
						for (DirectorObject directorObject : directorObjects) {
							ListResIDs.add(directorObject.DirId);
						}
					}
					else{
						SearchResList.setAdapter(null);
					}
				}
			}
		}
		/**
		 * Finds screenings whose slot starts with the typed digits and shows each one with its
		 * movie, room and venue in the chosen language.
		 */
		public class ExeScrSearch extends AsyncTask<Void, Void, ArrayList<ScreeningObject>> {
			ArrayList<ScreeningObject> AsyncResultScr = new ArrayList<ScreeningObject>();
			String AsyncScrQuery;
			public ExeScrSearch(String AsyncScrQuery) {
				this.AsyncScrQuery = AsyncScrQuery;
			}
			@Override
			protected ArrayList<ScreeningObject> doInBackground(Void... params) {
				TABLE_ScreeningsDao ScreeningsDao = SearchSession.getTABLE_ScreeningsDao();
				// The slot match is a prefix, not a substring: "12" matches slots beginning with
				// 12. Results are sorted by date, then by hour.
				List<TABLE_Screenings> ScrList =  ScreeningsDao.queryBuilder()
						.where(TABLE_ScreeningsDao.Properties.Slot.like(AsyncScrQuery+"%"))
						.orderAsc(TABLE_ScreeningsDao.Properties.Screening_Date,TABLE_ScreeningsDao.Properties.Screening_Hour)
						.list();
				for (TABLE_Screenings screening : ScrList) {
					// Here only "el" selects Greek titles, room names and venue names; any other
					// language, not just "en", gets English. The hour is formatted through
					// Date_Utils.getScrTime.
					if(LangSTR.equals("el")){
						AsyncResultScr.add(new ScreeningObject(screening.getId(), screening.getMovie_id(), screening.getTABLE_Movies().getTitle_Mov_EL(), screening.getSlot(), "", screening.getTABLE_Movies().getMovie_Prod_Year(), screening.getTABLE_Movies().getMovie_Photo(), screening.getTABLE_Rooms().getId(), screening.getTABLE_Rooms().getRoom_Name_EL(), screening.getTABLE_Rooms().getTABLE_Venues().getId(), screening.getTABLE_Rooms().getTABLE_Venues().getVenueName_EL(), Date_Utils.getScrTime(screening.getScreening_Hour().intValue()), null, false));
					}
					else {
						AsyncResultScr.add(new ScreeningObject(screening.getId(), screening.getMovie_id(), screening.getTABLE_Movies().getTitle_Mov_EN(), screening.getSlot(), "", screening.getTABLE_Movies().getMovie_Prod_Year(), screening.getTABLE_Movies().getMovie_Photo(), screening.getTABLE_Rooms().getId(), screening.getTABLE_Rooms().getRoom_Name_EN(), screening.getTABLE_Rooms().getTABLE_Venues().getId(), screening.getTABLE_Rooms().getTABLE_Venues().getVenueName_EN(), Date_Utils.getScrTime(screening.getScreening_Hour().intValue()), null, false));	
					}
				}
				return AsyncResultScr;
			}
			@Override
			protected void onPostExecute(ArrayList<ScreeningObject> screeningObjects) {
				super.onPostExecute(screeningObjects);
				if((AsyncScrQuery.equals(SearchBox.getText().toString())) && SearchSelection==2){
					// AsyncResultScr is the same list that doInBackground returned as
					// screeningObjects, so checking either one gives the same result.
					if(AsyncResultScr!=null && AsyncResultScr.size()>0){
						ScreeningsAdapter scrAdapter = new ScreeningsAdapter(screeningObjects, ctx, LangSTR);
						SearchResList.setAdapter(scrAdapter);
						ListResIDs.clear();
						for (ScreeningObject aAsyncResultScr : AsyncResultScr) {
							// Each row stores its movie id rather than the screening id, which is
							// what onItemClick passes on for category 2.
							ListResIDs.add(aAsyncResultScr.Movie_id);
						}
					}
					else{
						SearchResList.setAdapter(null);
					}
				}
			}
		}
		/**
		 * Matches the query as a substring of the normalised Greek, English and Greek venue names
		 * and keeps the database order, since no sort is applied.
		 */
		public class ExeVenueSearch extends AsyncTask<Void, Void, ArrayList<VenueObj>> {
			ArrayList<VenueObj> VnObjectsList = new ArrayList<VenueObj>();
			String AsyncQueryVenue;
			public ExeVenueSearch(String query) {
				this.AsyncQueryVenue = query;
			}
			@Override
			protected ArrayList<VenueObj> doInBackground(Void... params) {
				TABLE_VenuesDao VenueDao = SearchSession.getTABLE_VenuesDao();
				List<TABLE_Venues> VenList = VenueDao.queryBuilder()
					.whereOr(TABLE_VenuesDao.Properties.VenueName_EL_NRML.like("%"+AsyncQueryVenue+"%"), 
							TABLE_VenuesDao.Properties.VenueName_EN.like("%"+AsyncQueryVenue+"%"),
							TABLE_VenuesDao.Properties.VenueName_EL.like("%"+AsyncQueryVenue+"%"))
					.list();
				
					for (TABLE_Venues aVenList : VenList) {
						// As with screenings, only "el" gives Greek venue names and every other
						// language gets English.
						if(LangSTR.equals("el")){
							VnObjectsList.add(new VenueObj(aVenList.getId(), aVenList.getVenueName_EL()));
						}
						else{
							VnObjectsList.add(new VenueObj(aVenList.getId(), aVenList.getVenueName_EN()));
						}
					}
				return VnObjectsList;
			}
			@Override
			protected void onPostExecute(ArrayList<VenueObj> venueObjs) {
				super.onPostExecute(venueObjs);
				// Results are shown only if the query and category 3 are still current; otherwise
				// the task's rows are discarded.
				if((AsyncQueryVenue.equals(SearchBox.getText().toString())) && SearchSelection==3){
				if(VnObjectsList!=null && VnObjectsList.size()>0){
					venuesAdapter = new VenuesAdapter(VnObjectsList, ctx);
					SearchResList.setAdapter(venuesAdapter);
					ListResIDs.clear();
					for (VenueObj aVnObjectsList : VnObjectsList) {
						// The venue ids stored here are what onItemClick sends to the venue map
						// for the tapped row.
						ListResIDs.add(aVnObjectsList.venueId);
					}
				}
				else{
					SearchResList.setAdapter(null);
				}
				}
			}
		}
	} 
}
