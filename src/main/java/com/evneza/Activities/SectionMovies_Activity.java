/*
 * Shows the movies of one section. The activity takes a section id from its launching intent or
 * saved state and passes it to an inner fragment as the "sectID" argument. That fragment goes in
 * the content frame, with a sliding menu behind it. A broadcast receiver either finishes the
 * activity or, on a language change, rebuilds the locale resources and replaces both fragments.
 * The fragment reads the section title, the linked movies sorted by localized title, and each
 * movie's ranked directors from the DAO session, and fills a list whose clicks open the movie
 * presentation screen. The fragment reads the static LangSTR set by SetResources to choose Greek
 * or English fields, so SetResources has to run first.
 */
package com.evneza.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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

import com.flurry.android.FlurryAgent;
import com.evneza.Adapters.MoviesAdapter;
import com.evneza.Constructors.MovieListObject;
import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.R;
import com.evneza.FF_pack.TABLE_Directors;
import com.evneza.FF_pack.TABLE_DirectorsDao;
import com.evneza.FF_pack.TABLE_Directors_On_Movies;
import com.evneza.FF_pack.TABLE_Directors_On_MoviesDao;
import com.evneza.FF_pack.TABLE_Movies;
import com.evneza.FF_pack.TABLE_MoviesDao;
import com.evneza.FF_pack.TABLE_Sections;
import com.evneza.FF_pack.TABLE_SectionsDao;
import com.evneza.FF_pack.TABLE_Sections_On_Movies;
import com.evneza.FF_pack.TABLE_Sections_On_MoviesDao;
import com.evneza.Utilities.MyApp;
import com.evneza.Utilities.SlidingMenuList;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SectionMovies_Activity extends BaseActivity {

	/**
	 * Section id whose movies are shown; it stays 0 when neither the intent nor the saved state
	 * supplies one.
	 */
	long value;
	/**
	 * Two-letter language code set by SetResources; it is static so the nested fragment can read
	 * it, and "el" selects the Greek columns while any other value selects English.
	 */
	static String LangSTR;
	/**
	 * Resources built for the chosen locale by SetResources, separate from the activity's own
	 * getResources().
	 */
	Resources resources;
	SharedPreferences sprefs;
	private Fragment mContent;
	BroadcastReceiver mReceiverDataChanged;
	
	public SectionMovies_Activity() {
        super(R.string.app_name);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    Bundle extras = getIntent().getExtras();
	    if (extras != null) {
	      value = extras.getLong("SectionId");
	      //The key argument here must match that used in the other activity
	    }
	    
	     // Saved state overrides the intent's id, using the "sect_id" key written in
	     // onSaveInstanceState.
	     if (savedInstanceState != null) {
	            //Restore the fragment's instance
	            mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
	            
	            value = savedInstanceState.getLong("sect_id");
	     }
	        
	        // On first creation no fragment exists yet, so one is built with the id as its
	        // argument; a restored fragment already carries its own arguments.
	        if (mContent == null){
	            mContent = new SectionMovies_Activity_View();
	            
	            Bundle args = new Bundle();
	            
	            args.putLong("sectID", value);
	            
	            mContent.setArguments(args);
	        }
	    
	  //set the new resources
		resources=SetResources();
		
		sprefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Remove the Actionbar
        getSupportActionBar().hide();
        
        // The layout must be set before the transaction so that content_frame exists when the
        // fragment is attached.
        setContentView(R.layout.content_frame);
		
		getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.content_frame, mContent)
        .commit();
		
		// set the Behind View
        setBehindContentView(R.layout.menu_frame);
        getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.menu_frame, new SlidingMenuList())
        .commit();
        
        
        // Listens for ACTION_MAIN broadcasts carrying the boolean extras "finishAct" and
        // "LangChanged"; both default to false when absent.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);
        mReceiverDataChanged = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            	
                boolean LangChanged = intent.getBooleanExtra("LangChanged", false);
                
                boolean FinishAct = intent.getBooleanExtra("finishAct", false);
                
                // Finishing does not return, so if both flags are true the fragments are still
                // replaced.
                if(FinishAct){
                	finish();
                }
                
                if(LangChanged){
                	//set the new resources
                	resources=SetResources();
                	
                	mContent = new SectionMovies_Activity_View();
                	
                	Bundle args = new Bundle();
                	
                	args.putLong("sectID", value);
                	
                	mContent.setArguments(args);
                	
                	// commitAllowingStateLoss is used because the broadcast may arrive after
                	// onSaveInstanceState, when a plain commit would throw IllegalStateException.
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
        
        // Registered in onCreate and unregistered in onDestroy, so broadcasts are handled even
        // while the activity is paused.
        registerReceiver(mReceiverDataChanged, intentFilter);
	}
	
	@Override
	public void onBackPressed() {
	super.onBackPressed();
	// Slides back in the reverse direction of the forward transition used when a movie is opened.
	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	protected void onDestroy() {
		// Unregister the receiver
        unregisterReceiver(mReceiverDataChanged);
		super.onDestroy();
	}
	
	/**
	 * Reads the "Language" preference (default "en") and keeps its first two characters, so
	 * "el_GR" becomes "el"; a stored value shorter than two characters makes substring throw. It
	 * then sets that locale on the activity's Configuration object and builds new Resources from
	 * the assets and current display metrics.
	 */
	public Resources SetResources() {
		// load preferences
		SharedPreferences sprefs_onCreate = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// get the current Application Language
		LangSTR = sprefs_onCreate.getString("Language", "en").substring(0, 2);

		// change the Locale
		Configuration conf = getResources().getConfiguration();
		conf.locale = new Locale(LangSTR.substring(0, 2));
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// These Resources carry the chosen locale. They are kept in resources and are separate
		// from getResources().
		return new Resources(getAssets(), metrics, conf);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Starts an analytics session on each resume, paired with onEndSession in onPause.
		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_key));
		
	    }
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);

	    //Save the fragment's instance
	    getSupportFragmentManager().putFragment(outState, "mContent", mContent);
	    outState.putLong("sect_id", value);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		FlurryAgent.onEndSession(this);
	}
	
	/**
	 * Builds the section's movie list from the database when its activity is created and opens a
	 * movie's presentation screen on click.
	 */
	public static class SectionMovies_Activity_View extends Fragment implements AdapterView.OnItemClickListener {

		View vi;
		long SectionId;
		public ListView MoviesList;
		/**
		 * Backs the adapter and is indexed by onItemClick; it is only appended to, never cleared.
		 */
		ArrayList<MovieListObject> movList = new ArrayList<MovieListObject>();
		MoviesAdapter moviesAdapter;
		ImageButton BackBtn;
		
		
		/**
	     * This is the fragment-orientated method to onCreate
	     */
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        
	        // The inflated view is kept because onActivityCreated looks up its children later.
	        vi = inflater.inflate(R.layout.section_movies, container, false);
	        return vi;
	    }
	    
	    /**
	     * This is the fragment-orientated method to onActivityCreated
	     */
	    @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	    	    	
	    	super.onActivityCreated(savedInstanceState);
	    	
	        TextView SectTitle = (TextView) vi.findViewById(R.id.sec_title);
	        
	        // Argument set by the activity; a missing key yields 0.
	        SectionId = getArguments().getLong("sectID");
	        
	        MoviesList = (ListView) vi.findViewById(R.id.moviesList);
			MoviesList.setOnItemClickListener(this);
			MoviesList.setVerticalFadingEdgeEnabled(false);
			
			BackBtn = (ImageButton) vi.findViewById(R.id.backBtn);
			BackBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The back button does the same as the system back key, including the reverse
					// slide.
					getActivity().finish();
					
					getActivity().overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
					
				}
			});

			DaoSession Db_RetrMoviesSections;
			
			MyApp getSession = (MyApp) getActivity().getApplicationContext();

			Db_RetrMoviesSections = getSession.getDaoSession();

			// The application creates the DAO session lazily, so it is set up here if it does not
			// exist yet.
			if (Db_RetrMoviesSections == null) {
				getSession.setDaoSession();
				
				 Db_RetrMoviesSections = getSession.getDaoSession();
			}
			
		    TABLE_SectionsDao SectionsDao = Db_RetrMoviesSections.getTABLE_SectionsDao();
		    
		    // get(0) below throws if no section row has this id.
		    Query<TABLE_Sections> myq = SectionsDao.queryBuilder().where(TABLE_SectionsDao.Properties.Id.eq(SectionId)).build();
		        
		    if(LangSTR.equals("el")){
		    	SectTitle.setText(myq.list().get(0).getTitle_Sec_EL());
		    }else{
		    	SectTitle.setText(myq.list().get(0).getTitle_Sec_EN());
		    }
		    
		    
		     
		    TABLE_Sections_On_MoviesDao Sections_On_MoviesDao = Db_RetrMoviesSections.getTABLE_Sections_On_MoviesDao();
		        
		    Query<TABLE_Sections_On_Movies> MoviesSectIds = Sections_On_MoviesDao.queryBuilder().where(TABLE_Sections_On_MoviesDao.Properties.Section_Id.eq(SectionId)).build();
		    
		    ArrayList<Integer> movIds = new ArrayList<Integer>();
		    
		    // Collects the movie ids linked to the section through the join table.
		    for(int i=0;i<MoviesSectIds.list().size();i++){
		    	movIds.add(MoviesSectIds.list().get(i).getMovie_Id());
		    }
		    
		    TABLE_MoviesDao Sect_Movies = Db_RetrMoviesSections.getTABLE_MoviesDao();
		    
		    List<TABLE_Movies> sectMovies;
		    
		    if(LangSTR.equals("el")){
		    	// Fetches only the linked movies, sorted by the title column of the current
		    	// language so the list reads alphabetically.
		    	sectMovies = Sect_Movies.queryBuilder().where(TABLE_MoviesDao.Properties.Id.in(movIds)).orderAsc(TABLE_MoviesDao.Properties.Title_Mov_EL).list();
		    }else{
		    	sectMovies = Sect_Movies.queryBuilder().where(TABLE_MoviesDao.Properties.Id.in(movIds)).orderAsc(TABLE_MoviesDao.Properties.Title_Mov_EN).list();
		    }
		    
		    TABLE_Directors_On_MoviesDao DirsDao = Db_RetrMoviesSections.getTABLE_Directors_On_MoviesDao();
		    
		    
		    for (TABLE_Movies sectMovie : sectMovies) {
		    	
		    	// Director links are ordered by rank, so the names are joined in rank order.
		    	List<TABLE_Directors_On_Movies> MoviesDirs = DirsDao.queryBuilder().where(TABLE_Directors_On_MoviesDao.Properties.Movie_Id.eq(sectMovie.getId())).orderAsc(TABLE_Directors_On_MoviesDao.Properties.Director_Rank).list();
		    	
		    	String DirectorsNames="";
		    	
		    	//search for every Director of every Movie
		    	out:
		    	for (int j=0;j<MoviesDirs.size();j++) {
					
		    		TABLE_DirectorsDao DirDetDao = Db_RetrMoviesSections.getTABLE_DirectorsDao();
			    	
			    	Query<TABLE_Directors> MovieDirector = DirDetDao.queryBuilder().where(TABLE_DirectorsDao.Properties.Id.eq(MoviesDirs.get(j).getDirector_Id())).build();
			    	
			    	// A link whose director row is missing adds nothing.
			    	if(MovieDirector.list().size() == 0){
			    		continue;
			    	}
			    	
			    	// A comma follows every name except the one from the last-ranked link. For
			    	// example, ranks A, B and C give "A,B,C".
			    	if(j!=MoviesDirs.size()-1){
			    		
			    		if(LangSTR.equals("el")){
			    			DirectorsNames += MovieDirector.list().get(0).getDirector_Name_EL()+",";
			    		}else{
			    			DirectorsNames += MovieDirector.list().get(0).getDirector_Name_EN()+",";
			    		}
			    		
			    	}else{
			    		
			    		if(LangSTR.equals("el")){
			    			DirectorsNames += MovieDirector.list().get(0).getDirector_Name_EL();
			    		}else{
			    			DirectorsNames += MovieDirector.list().get(0).getDirector_Name_EN();
			    		}
			    		
			    		break out;
			    	}
					
				}
		    	// When the last-ranked link has no director row, the name before it keeps its comma.
		    	if(DirectorsNames.endsWith(","))
		    		DirectorsNames = DirectorsNames.substring(0, DirectorsNames.length()-1);
		    	
		    	if(LangSTR.equals("el")){
		    		// Each entry holds the movie id, localized title, production year, joined
		    		// director names and photo.
		    		movList.add(new MovieListObject(sectMovie.getId(),sectMovie.getTitle_Mov_EL(),sectMovie.getMovie_Prod_Year(),DirectorsNames,sectMovie.getMovie_Photo(),true,null));
		    	}else{
		    		movList.add(new MovieListObject(sectMovie.getId(),sectMovie.getTitle_Mov_EN(),sectMovie.getMovie_Prod_Year(),DirectorsNames,sectMovie.getMovie_Photo(),true,null));
		    	}
			}
		    
		    //adapter list of Movies
		    moviesAdapter = new MoviesAdapter(movList,getActivity().getApplicationContext());
		    
		    MoviesList.setAdapter(moviesAdapter);
	    }

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			Intent myIntent = new Intent(getActivity().getApplicationContext(),MoviePresantation_Activity.class);
			// The position indexes movList directly, because the adapter was built from movList in
			// the same order.
			myIntent.putExtra("Movie_Id_Pres", movList.get(position).MovieId);
			startActivity(myIntent);
			// Slides forward, the mirror of the back animation.
			getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		}
	}
}
