/*
 * Shows one festival director's page: name, photo, biography, filmography and the list of films
 * they directed, all read from the greenDAO session held by the application object. The activity
 * builds locale-specific Resources from the saved "Language" preference, keeps the two-letter code
 * in a static field, and hosts a nested fragment that reads both the code and those Resources. A
 * broadcast with a finish flag or a language-changed flag either closes the page or rebuilds both
 * the content and sliding-menu fragments in the new language. Back handling asks the fragment for
 * its full-screen photo popup so an open popup is closed before the activity finishes.
 */
package com.evneza.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ZoomButton;

import com.flurry.android.FlurryAgent;
import com.evneza.Adapters.DirectorMoviesAdapter;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.Constructors.MovieListObject;
import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.R;
import com.evneza.FF_pack.TABLE_Directors;
import com.evneza.FF_pack.TABLE_DirectorsDao;
import com.evneza.FF_pack.TABLE_Directors_On_Movies;
import com.evneza.FF_pack.TABLE_Directors_On_MoviesDao;
import com.evneza.FF_pack.TABLE_Movies;
import com.evneza.FF_pack.TABLE_MoviesDao;
import com.evneza.LazyImageLoader.FileCache;
import com.evneza.Utilities.DisplayImgOptions;
import com.evneza.Utilities.MyApp;
import com.evneza.Utilities.SlidingMenuList;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sollario.flowtext.FlowTextView;

import de.greenrobot.dao.query.Query;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class DirectorPresentationAcivity extends BaseActivity{
	
	/**
	 * The presentation fragment shown in content_frame; onBackPressed casts it to
	 * DirectorPresentationView, so it must stay that type.
	 */
	private Fragment mContent;
	/**
	 * Static so the nested static fragment can read it; SetResources must run before the
	 * fragment's onActivityCreated, which compares it with "el" and would fail on a null value.
	 */
	private static String LangSTR;
	/**
	 * Comes from the "Director_details_id" extra and is passed to every new fragment as "dirId".
	 */
	private Long DirectorId;
	private Bitmap DirBitmap;
	private BroadcastReceiver mReceiverDataChanged;
	/**
	 * Locale-specific Resources from SetResources; replaced on a language change and handed to
	 * fragments through getRes.
	 */
	private Resources resources;


	public DirectorPresentationAcivity() {
		super(R.string.app_name);
	}
	
	/**
	 * Back does nothing while no fragment is set; otherwise an open photo popup is dismissed
	 * first, and only a second press finishes the activity with the slide-right animation.
	 */
	@Override
	public void onBackPressed() {

		// si on est dans le fragment, on peut faire "terminer" l'activité
		if(!(mContent == null)){

			// The popup is null until the user has opened the director photo at least once.
			PopupWindow popw = ((DirectorPresentationView) mContent).getPopWindow();

			if(popw != null){

				if(popw.isShowing())
					popw.dismiss();
				else{
					finish();
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}
			}
			else{
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		}
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before SetResources, which reads the window manager and the application's
		// preferences.
		super.onCreate(savedInstanceState);

		resources = SetResources();

		Bundle extras = getIntent().getExtras(); 
		if(extras !=null)
			DirectorId = extras.getLong("Director_details_id");

		// Reuses a fragment stored under "mContent" in the saved state so a recreated activity
		// keeps its fragment rather than stacking a new one.
		if (savedInstanceState != null) {
			mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		}

		// A new fragment gets the director id as its "dirId" argument, which it reads back in
		// onCreateView.
		if (mContent == null) {
			mContent = new DirectorPresentationView() ;

			Bundle args = new Bundle();
			args.putLong("dirId", DirectorId);
			mContent.setArguments(args);
		}

		setContentView(R.layout.content_frame);
		// The page draws its own back button in the fragment layout, so the action bar is hidden.
		getSupportActionBar().hide();
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commit();

		// set the Behind View in "Slide Menu"
		setBehindContentView(R.layout.menu_frame);
		// The sliding menu list fills the behind view set just above.
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new SlidingMenuList()).commit();


		//Broadcast Receiver
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);

		// Listens for ACTION_MAIN broadcasts; "finishAct" closes this page, while "LangChanged"
		// rebuilds resources and both fragments.
		mReceiverDataChanged = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {

				boolean LangChanged = intent.getBooleanExtra("LangChanged", false);
				boolean FinishAct = intent.getBooleanExtra("finishAct", false);

				if(FinishAct)
					finish();

				if(LangChanged){

					// Resources are rebuilt before the new fragment is created, because its
					// onCreateView picks them up through getRes.
					resources = SetResources();
					
					mContent = new DirectorPresentationView() ;
					Bundle args = new Bundle();
					args.putLong("dirId", DirectorId);
					mContent.setArguments(args);

					// commitAllowingStateLoss lets the swap go through even when the broadcast
					// arrives after the activity has saved its state, where commit would throw.
					getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commitAllowingStateLoss();
					getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new SlidingMenuList()).commitAllowingStateLoss();
				}
			}
		};
		registerReceiver(mReceiverDataChanged, intentFilter);
		//Broadcast Receiver		
	}


	/**
	 * Read by the fragment in onCreateView; it returns whatever the latest SetResources call
	 * produced.
	 */
	public Resources getRes(){

		return resources;
	}
	
	/**
	 * Unregistering here pairs with the registration in onCreate so the receiver does not outlive
	 * the activity.
	 */
	@Override
	protected void onDestroy() {
		//unregister our receiver
		this.unregisterReceiver(this.mReceiverDataChanged);

		super.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Each onResume opens an analytics session, and onPause ends it.
		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_key));
	}
	
	@Override
	public void onPause() {
		super.onPause();
		FlurryAgent.onEndSession(this);
	}
	
	
	
	/**
	 * Reads the "Language" preference (default "en"), keeps its first two characters, so a stored
	 * "el_GR" becomes "el", and sets that as the locale on the current configuration object.
	 * Builds new Resources from the app assets, the current display metrics and that
	 * configuration. The stored value must have at least two characters.
	 */
	public Resources SetResources() {

		LangSTR = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("Language", "en").substring(0, 2);

		Configuration conf = getResources().getConfiguration();
		// LangSTR already holds two characters, so this second substring leaves it as it is.
		conf.locale = new Locale(LangSTR.substring(0, 2));
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return new Resources(getAssets(), metrics, conf);
	}
	
	

	/**
	 *This fragment contains all the views of the Director's presentation activity
	 */
	public static class DirectorPresentationView extends Fragment implements View.OnClickListener{
		
		/**
		 * Director id from the fragment arguments; 0 if no arguments were set.
		 */
		long dirId;
		List <TABLE_Directors> DirectorDetails;
		/**
		 * True when the text for the current language is non-null and neither "" nor a single
		 * space, so "  " with two spaces counts as present.
		 */
		boolean dirBioExist,dirFilmExist;
		private DaoSession Db_RetrDirector;
		/**
		 * The full-screen photo popup; stays null until the first photo or zoom tap, and each tap
		 * replaces it with a new window.
		 */
		private PopupWindow popupWindow = null;
		View vi;
		View headerView;
		ImageLoader imgLoader = ImageLoader.getInstance();
		Resources res;
		private PinnedHeaderListView DirMoviesList;
		ImageButton BackBtn;
		TextView DirName, DirFilmography;
		ImageView dirImage;
		ZoomButton DirImgZoomBtn;
		FlowTextView DirBio;
		File f;
		FileCache fileCache;	
		/**
		 * Films shown in the list, in the order the link-table query returns them; item clicks
		 * index into it directly.
		 */
		ArrayList<MovieListObject> movList = new ArrayList<MovieListObject>();
	
		@Override
		public View onCreateView(final LayoutInflater inflater, final ViewGroup container,Bundle savedInstance) {
			vi = inflater.inflate(R.layout.dir_movie_list_view,container, false);

			if(getArguments() != null)
				dirId = getArguments().getLong("dirId");

			res = ((DirectorPresentationAcivity) getActivity()).getRes();
			return vi;
		}


		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			// Fills the header, checks which texts exist, starts the photo download, then builds
			// the film list and its click handling, all from the DAO session.
			super.onActivityCreated(savedInstanceState);

			DirMoviesList =  (PinnedHeaderListView)vi.findViewById(R.id.dir_movie_list_view);
			DirMoviesList.setVerticalFadingEdgeEnabled(false);
			
			// The header is added to the list before setAdapter is called, so it scrolls together
			// with the films.
			headerView = getActivity().getLayoutInflater().inflate(R.layout.director_details_hd, null);

			BackBtn = (ImageButton)vi.findViewById(R.id.backBtn);
			// Mirrors the activity's back handling: an open popup is dismissed first; otherwise
			// the activity finishes if the fragment is still attached.
			BackBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
									
					if(!(popupWindow == null)){
						
						if(popupWindow.isShowing()){
							
							popupWindow.dismiss();
						}
						else{
							if(!(getActivity() == null)){
							
								getActivity().finish();
								getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
							}
						}
					}
					else{
						if(!(getActivity() == null)){
							
							getActivity().finish();
							getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
						}
					}
				}
			});

			//Dir REFERENCES
			DirName = (TextView)headerView.findViewById(R.id.director_name);
			dirImage = (ImageView)headerView.findViewById(R.id.dir_img);
			DirImgZoomBtn = (ZoomButton)headerView.findViewById(R.id.zoomBtDirector);
			// Stays hidden until the photo has loaded, so the zoom button is only offered when
			// there is an image to enlarge.
			DirImgZoomBtn.setVisibility(View.GONE);
			DirImgZoomBtn.setOnClickListener(this);
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			dirImage.setOnClickListener(this);
			DirBio = (FlowTextView)headerView.findViewById(R.id.biography_text);
			DirFilmography = (TextView)headerView.findViewById(R.id.flm_txt);

			DirMoviesList.addHeaderView(headerView);
			final MyApp getSession = (MyApp)(getActivity().getApplicationContext());
			Db_RetrDirector = getSession.getDaoSession();


			// SET DIRECTOR DETAILS 
			TABLE_DirectorsDao RetrDirector = Db_RetrDirector.getTABLE_DirectorsDao();
			// Only the first row is used in the code below, so the director id must match a row.
			DirectorDetails = RetrDirector.queryBuilder().where(TABLE_MoviesDao.Properties.Id.eq(dirId)).list();

			// "el" picks the Greek columns; every other language code falls back to the English
			// ones.
			if(LangSTR.equals("el")){ // GREEK
				DirName.setText(DirectorDetails.get(0).getDirector_Name_EL());
				if(DirectorDetails.get(0).getDirector_Biography_EL() != null && !DirectorDetails.get(0).getDirector_Biography_EL().equals("") && !DirectorDetails.get(0).getDirector_Biography_EL().equals(" "))
					dirBioExist = true;
				else
					dirBioExist = false;
			}
			else{ // ALL THE REST LANGUAGES
				DirName.setText(DirectorDetails.get(0).getDirector_Name_EN());
				if(DirectorDetails.get(0).getDirector_Biography_EN() != null && !DirectorDetails.get(0).getDirector_Biography_EN().equals("") && !DirectorDetails.get(0).getDirector_Biography_EN().equals(" "))
					dirBioExist = true;
				else
					dirBioExist = false;
			}

			if(LangSTR.equals("el")){ // GREEK
				if(DirectorDetails.get(0).getDirector_Filmography_EL() != null && !DirectorDetails.get(0).getDirector_Filmography_EL().equals("") && !DirectorDetails.get(0).getDirector_Filmography_EL().equals(" "))
					dirFilmExist = true;
				else
					dirFilmExist = false;
			}
			else{ // ALL THE REST LANGUAGES
				if(DirectorDetails.get(0).getDirector_Filmography_EN() != null && !DirectorDetails.get(0).getDirector_Filmography_EN().equals("") && !DirectorDetails.get(0).getDirector_Filmography_EN().equals(" "))
					dirFilmExist = true;
				else
					dirFilmExist = false;
			}
			
			// The photo URL is the fixed prefix plus the file name stored for the director.
			imgLoader.displayImage(Constants_ThessFest.PhotosPrefix+DirectorDetails.get(0).getDirector_Photo(), dirImage, DisplayImgOptions.getInstance().dirPresOptions(),new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					// A failed download hides both the photo and the zoom button, leaving the
					// header without an image.
					dirImage.setVisibility(View.GONE);

					// popup off
					DirImgZoomBtn.setVisibility(View.GONE);
					
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {

					// popup on
					DirImgZoomBtn.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
			
			// Four layouts follow from the two flags: both texts shown; biography only;
			// filmography moved into the biography block under the filmography title; or all text
			// and titles hidden.
			if(dirBioExist && dirFilmExist){
				
				String dirBio,dirFilmG;
				
				if(LangSTR.equals("el")){
					dirBio =  DirectorDetails.get(0).getDirector_Biography_EL();
					dirFilmG = DirectorDetails.get(0).getDirector_Filmography_EL();
				}
				else{
					dirBio =  DirectorDetails.get(0).getDirector_Biography_EN();
					dirFilmG = DirectorDetails.get(0).getDirector_Filmography_EN();
				}
				
				DirBio.setText(dirBio);
				// Commas become line breaks, so "Film A,Film B" shows one title per line, and a
				// trailing newline is added.
				if(dirFilmG.contains(",")){
					dirFilmG = dirFilmG.replace(",", "\n");
				}
				DirFilmography.setText(dirFilmG+"\n");
			}
			else if(dirBioExist && !dirFilmExist){
				
				String dirBio;
				
				if(LangSTR.equals("el")){
					dirBio = DirectorDetails.get(0).getDirector_Biography_EL();
				}
				else{
					dirBio = DirectorDetails.get(0).getDirector_Biography_EN();
				
				}
				
				DirBio.setText(dirBio);
				
			}
			else if(!dirBioExist && dirFilmExist){
				
				// The biography title is switched to the filmography title because the filmography
				// text is placed in the biography view below.
				TextView dirBioTitle = (TextView) vi.findViewById(R.id.bio_title);
				dirBioTitle.setText(res.getString(R.string.film_dir_title));
				
				String dirFilmG;
				
				if(LangSTR.equals("el"))
					dirFilmG = DirectorDetails.get(0).getDirector_Filmography_EL();
				
				else
					dirFilmG = DirectorDetails.get(0).getDirector_Filmography_EN();
				
				if(dirFilmG.contains(",")){
					dirFilmG = dirFilmG.replace(",", "\n");
				}
				
				DirBio.setText(dirFilmG);
				
				TextView filmgTitle = (TextView) vi.findViewById(R.id.filmography_tlt);
				filmgTitle.setVisibility(View.GONE);
				
				DirFilmography.setVisibility(View.GONE);
			}
			else if(!dirBioExist && !dirFilmExist){
				DirBio.setVisibility(View.GONE);
				TextView FilmTitle = (TextView) vi.findViewById(R.id.filmography_tlt);
				FilmTitle.setVisibility(View.GONE);
				TextView bIOTitle = (TextView) vi.findViewById(R.id.bio_title);
				bIOTitle.setVisibility(View.GONE);
				DirFilmography.setVisibility(View.GONE);
			}
			// END SET DIRECTOR DETAILS 


			// SET LIST OF MOVIES THE DIRECTOR IS PRODUCING

			// Table holding all the Directors releated to a Movie in a row
			TABLE_Directors_On_MoviesDao RetrDirectorMovies = Db_RetrDirector.getTABLE_Directors_On_MoviesDao();
			List<TABLE_Directors_On_Movies> DirOnMovies = RetrDirectorMovies.queryBuilder().where(TABLE_Directors_On_MoviesDao.Properties.Director_Id.eq(dirId)).list();

			// For each movie linked to this director, loads the movie row, then all its directors
			// ordered by Director_Rank, and joins their names with commas, with no trailing comma:
			// ranks 1 and 2 named A and B give "A,B".
			for(int i=0; i< DirOnMovies.size()  ; i++){

				// Table holding the movie detail information
				TABLE_MoviesDao DirectMovieDao = Db_RetrDirector.getTABLE_MoviesDao();
				List<TABLE_Movies> DirectMovie;

				if(LangSTR.equals("el"))
					DirectMovie = DirectMovieDao.queryBuilder().where(TABLE_MoviesDao.Properties.Id.eq(DirOnMovies.get(i).getMovie_Id())).orderAsc(TABLE_MoviesDao.Properties.Title_Mov_EL).list();
				else
					DirectMovie = DirectMovieDao.queryBuilder().where(TABLE_MoviesDao.Properties.Id.eq(DirOnMovies.get(i).getMovie_Id())).orderAsc(TABLE_MoviesDao.Properties.Title_Mov_EN).list();

				// Table holding all the Directors related to a Movie in a row
				TABLE_Directors_On_MoviesDao DirsDao = Db_RetrDirector.getTABLE_Directors_On_MoviesDao();
				// Each linked movie id must exist in the movies table, since the first returned
				// row is read unconditionally.
				List<TABLE_Directors_On_Movies> MoviesDirs = DirsDao.queryBuilder().where(TABLE_Directors_On_MoviesDao.Properties.Movie_Id.eq(DirectMovie.get(0).getId())).orderAsc(TABLE_Directors_On_MoviesDao.Properties.Director_Rank).list();


				String DirectorsNames = "";

				if(LangSTR.equals("el")){ // GREEK

					for(int j=0; j<MoviesDirs.size(); j++){

						TABLE_DirectorsDao DirDetDao = Db_RetrDirector.getTABLE_DirectorsDao();
						Query<TABLE_Directors> MovieDirector = DirDetDao.queryBuilder().where(TABLE_DirectorsDao.Properties.Id.eq(MoviesDirs.get(j).getDirector_Id())).build();

						// Only the last name gets no comma after it; a film with a single director
						// yields just that name.
						if(j == MoviesDirs.size()-1)
							DirectorsNames = DirectorsNames + MovieDirector.list().get(0).getDirector_Name_EL();
						else
							DirectorsNames = DirectorsNames + MovieDirector.list().get(0).getDirector_Name_EL() + ",";

					}

					// The film id, title and production year come from the movie row, while the
					// photo name is passed to the adapter for the list thumbnail.
					movList.add(new MovieListObject(DirectMovie.get(0).getId(), DirectMovie.get(0).getTitle_Mov_EL(), 
							DirectMovie.get(0).getMovie_Prod_Year(), DirectorsNames, DirectMovie.get(0).getMovie_Photo(), true,null));

				}
				else{ // ALL THE REST LANGUAGES

					for(int j=0; j<MoviesDirs.size(); j++){

						TABLE_DirectorsDao DirDetDao = Db_RetrDirector.getTABLE_DirectorsDao();
						Query<TABLE_Directors> MovieDirector = DirDetDao.queryBuilder().where(TABLE_DirectorsDao.Properties.Id.eq(MoviesDirs.get(j).getDirector_Id())).build();

						if(j == MoviesDirs.size()-1)
							DirectorsNames = DirectorsNames + MovieDirector.list().get(0).getDirector_Name_EN();
						else
							DirectorsNames = DirectorsNames + MovieDirector.list().get(0).getDirector_Name_EN() + ",";

					}

					movList.add(new MovieListObject(DirectMovie.get(0).getId(), DirectMovie.get(0).getTitle_Mov_EN(),
							DirectMovie.get(0).getMovie_Prod_Year(), DirectorsNames, DirectMovie.get(0).getMovie_Photo(), true,null));

				}

			}// END OF FOR 

			
			// The adapter gets the locale-specific Resources so its labels follow the chosen
			// language rather than the device locale.
			DirectorMoviesAdapter moviesAdapter = new DirectorMoviesAdapter(movList, getActivity().getApplicationContext(),res);
			DirMoviesList.setAdapter(moviesAdapter);


			// SET ON CLICK LISTENERS NEEDED ACCORDING TO LAST SEARCH LIST FROM WHERE USER CHOOSES NEW MOVIE LOAD
				
				DirMoviesList.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

					@Override
					public void onItemClick(final AdapterView<?> adapterView, final View view, final int section, final int position, final long id) {
						
						Intent myIntent = new Intent(getActivity().getApplicationContext(), MoviePresantation_Activity.class);
						// A position above 0 maps to movList[position-1], so position 3 opens the
						// third film. Position 0 opens the only film when the list has one item,
						// and otherwise opens the last film, so with three films it opens
						// movList[2].
						if(position>0)
							myIntent.putExtra("Movie_Id_Pres", movList.get(position-1).MovieId);
						else{
							if(movList.size()<2)
								myIntent.putExtra("Movie_Id_Pres", movList.get(position).MovieId);
							else
								myIntent.putExtra("Movie_Id_Pres", movList.get(movList.size()-1).MovieId);
						}

						// The new movie page slides in from the right, the reverse of the back
						// animation used here.
						getActivity().startActivity(myIntent);
						getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}

					@Override
					public void onSectionClick(AdapterView<?> adapterView,
							View view, int section, long id) {
						
					}


				});

		}
		
		@Override
		public void onClick(View v) {

			// The photo and the zoom button share this handler; any other view registered with it
			// does nothing.
			if(v.getId() == R.id.dir_img || v.getId() == R.id.zoomBtDirector){

				// Scroll To Top
				DirMoviesList.setSelection(0);

				LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View popupView = inflater.inflate(R.layout.popup_dir_img, null);

				// The popup fills the screen; tapping the enlarged image closes it, and the back
				// paths check this field.
				popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

				ImageView dirImgFs = (ImageView)popupView.findViewById(R.id.imageView_fs);

				dirImgFs.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
				// Reloads the same photo URL into the full-screen view, using the same display
				// options as the header image.
				imgLoader.displayImage(Constants_ThessFest.PhotosPrefix+DirectorDetails.get(0).getDirector_Photo(), dirImgFs, DisplayImgOptions.getInstance().dirPresOptions(),new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						
						// A failed load closes the popup rather than leaving an empty full-screen
						// window.
						popupWindow.dismiss();
						
						
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
					
					
				});

				// Anchored below the director's name; with MATCH_PARENT size it covers the content
				// under that view.
				popupWindow.showAsDropDown(DirName);

			}
		}
			





		/**
		 * Decodes in two passes: the first reads only the image bounds, and the second decodes the
		 * pixels. Because scale stays at 1, the second pass loads the image at full size. A
		 * missing file returns null without logging, while other I/O errors are printed before
		 * returning null.
		 */
		private Bitmap decodeFile(File f){

			try {
				//decode image size
				BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
				boundsOptions.inJustDecodeBounds = true;

				FileInputStream stream1 = new FileInputStream(f);
				BitmapFactory.decodeStream(stream1,null,boundsOptions);
				stream1.close();        

				int scale=1;

				//decode with inSampleSize
				BitmapFactory.Options sampleOptions = new BitmapFactory.Options();

				sampleOptions.inSampleSize=scale;
				FileInputStream stream2=new FileInputStream(f);
				Bitmap bitmap=BitmapFactory.decodeStream(stream2, null, sampleOptions);

				stream2.close();

				return bitmap;
			} catch (FileNotFoundException e) {}
			catch (IOException e) {
				e.printStackTrace();
			}
			return null;  
		}

		/**
		 * Converts density-independent pixels to screen pixels with the context's display metrics;
		 * on a screen with density 2.0, 10 dp gives 20 px.
		 */
		public float dipToPixels(Context context, float dipValue) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
		}
		
		/**
		 * Used by the activity's onBackPressed; it returns null until the photo popup has been
		 * opened.
		 */
		public PopupWindow getPopWindow(){
			
			return popupWindow;
		}

		
	}
	
}
