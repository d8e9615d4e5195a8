/*
 * Shows the user's favorited screenings as a date-grouped list with pinned headers, inside a
 * sliding-menu activity whose behind view holds SlidingMenuList. The activity reads the language
 * from the "Language" preference, builds a localized Resources object and shares it and the
 * two-letter code through static fields that the nested fragment reads. Each time the fragment
 * starts, it queries favorited screenings through the application's DaoSession. It builds one
 * header per run of same-date rows and one ScreeningObject per screening, then hands both lists to
 * MyFavScrAdapter. A broadcast with "finishAct" closes the activity, and one with "LangChanged"
 * rebuilds the resources and both fragments.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.evneza.Adapters.MyFavScrAdapter;
import com.evneza.Constructors.HeaderObject;
import com.evneza.Constructors.ScreeningObject;
import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.R;
import com.evneza.FF_pack.TABLE_Directors;
import com.evneza.FF_pack.TABLE_DirectorsDao;
import com.evneza.FF_pack.TABLE_Directors_On_Movies;
import com.evneza.FF_pack.TABLE_Directors_On_MoviesDao;
import com.evneza.FF_pack.TABLE_Screenings;
import com.evneza.FF_pack.TABLE_ScreeningsDao;
import com.evneza.Utilities.CustomRankComparator;
import com.evneza.Utilities.Date_Utils;
import com.evneza.Utilities.MyApp;
import com.evneza.Utilities.SlidingMenuList;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class MyFilmsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Resources built by SetResources for the chosen locale; static so the static nested fragment
	 * can read localized strings such as the edit button labels.
	 */
	static Resources	resources;
	/**
	 * Two-letter language code from the preferences; the fragment compares it with "en" and "el"
	 * to pick date text, names and the empty-state image.
	 */
	static String				LangSTR;
	/**
	 * Assigned by the fragment in onActivityCreated and used by it to attach or clear the adapter.
	 */
	public static PinnedHeaderListView	FscrList;
	Fragment	mContent;
	BroadcastReceiver mReceiverDataChanged;
	Context context;

	
	public MyFilmsActivity() {
		super(R.string.app_name);

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On re-creation the fragment saved under "mContent" is taken back, and the application's
		// DaoSession is created again if it is null before the fragment queries it.
		if (savedInstanceState != null) {
 			mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
 			MyApp getSession = (MyApp) getApplicationContext();
			DaoSession Db_RetrMovieDet = getSession.getDaoSession();
			if (Db_RetrMovieDet == null) {
				getSession.setDaoSession();
			}
 		}
		if (mContent == null) {
		
			mContent = new MyFilmsView();
		}
		// Must run before the fragment is committed, because the fragment's onStart reads LangSTR
		// and its click handler reads resources.
		resources = SetResources();
		// set the Above View
		setContentView(R.layout.content_frame);
		getSupportActionBar().hide();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mContent).commit();
		context = this;
 		// set the Behind View
		setBehindContentView(R.layout.menu_frame);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new SlidingMenuList()).commit();

		// The receiver is tied to ACTION_MAIN broadcasts; the extras decide what it does.
		IntentFilter intentFilter = new IntentFilter(
				android.content.Intent.ACTION_MAIN);
		mReceiverDataChanged = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				boolean LangChanged = intent.getBooleanExtra("LangChanged",
						false);
				boolean FinishAct = intent.getBooleanExtra("finishAct", false);
				if (FinishAct){
					finish();
				}
				// Both fragments are replaced so every view is rebuilt with the new locale;
				// commitAllowingStateLoss lets the commit go through even if the broadcast arrives
				// after the state was saved.
				if (LangChanged) {
					resources = SetResources();

					// set the Above View
					mContent = new MyFilmsView();
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.content_frame, mContent).commitAllowingStateLoss();

					// set the Behind View
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.menu_frame, new SlidingMenuList()).commitAllowingStateLoss();
				}
			}
		};
		registerReceiver(mReceiverDataChanged, intentFilter);
	}

	
	@Override
	protected void onDestroy() {
		 
		// Pairs with registerReceiver in onCreate so the receiver does not outlive the activity.
		unregisterReceiver(mReceiverDataChanged);
		super.onDestroy();
	}

	
	
	/**
	 * Fragment that holds the favorites list; it is rebuilt from the database on every onStart.
	 */
	public static class MyFilmsView extends Fragment implements View.OnClickListener{
		ImageButton MenuBtn;
		View vi; 
		Context ctx;
		

		Button btEdit;
		String scrDate;
		/**
		 * Headers built by CreateScrList: each holds a formatted date and how many consecutive
		 * rows fall under it.
		 */
		ArrayList<HeaderObject> ScrDates = new ArrayList<HeaderObject>();
		ArrayList<ScreeningObject> ScrObjects = new ArrayList<ScreeningObject>();
		public List<TABLE_Screenings> ScrList;
		MyFavScrAdapter FavAdapter;
		/**
		 * True while the list is shown in edit mode; toggled by btEdit.
		 */
		boolean goForDelete = false;
		ImageView addFavsInstr;
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			vi = inflater.inflate(R.layout.fav_screenings, container, false);

	 		return vi;
		}

		@Override
	     public void onActivityCreated(Bundle savedInstanceState) {
	         super.onActivityCreated(savedInstanceState);
			FscrList = (PinnedHeaderListView) vi.findViewById(R.id.favs_scr_list);
			btEdit = (Button) vi.findViewById(R.id.btEdit);
			btEdit.setOnClickListener(this);
 			addFavsInstr = (ImageView) vi
					.findViewById(R.id.myfimls_instr);
			// Kept hidden until CreateScrList decides whether the list is empty.
			addFavsInstr.setVisibility(View.GONE);
			MenuBtn = (ImageButton) vi.findViewById(R.id.menu_btn);
			ctx = getActivity();
			FscrList.setVerticalFadingEdgeEnabled(false);
	    }
		
 		
		@Override
		public void onStart() {
 			// Reloading on every start makes the list pick up favorites added or removed on other
 			// screens.
 			CreateScrList();
			super.onStart();
		}
		
		
		
		public String getScrDate(String scrDate) {
			// Date formating aaahhh....
			String s = scrDate.replace(" ", "T");
			DateTime scr_date = new DateTime(s);

			DateTime.Property pDoW = scr_date.dayOfWeek();
			String strDay = pDoW.getAsText(Locale.ENGLISH);
			String strMonth = scr_date.monthOfYear().getAsText(Locale.ENGLISH);
			int dayOfMonth = scr_date.getDayOfMonth();
			int year = scr_date.getYear();
			

			System.out.println("Lang Str " + LangSTR);

			// English output has the form "DayName dayNumber MonthName year"; any other language
			// passes the English day and month names through Date_Utils.TranslateDayAndMonth and
			// keeps the same order.
			if (LangSTR.equals("en")) {
				String date = strDay + " " + dayOfMonth + " " + strMonth
						+ " " + year;

				return date;
			} else {

			 	String date = Date_Utils.TranslateDayAndMonth(strDay)
						+ " "
						+ dayOfMonth
						+ " "
						+ Date_Utils.TranslateDayAndMonth(strMonth)
						+ " "
						+ year;
				
				return date;
			}
 		}


		
		
		@Override
		public void onClick(View view) {
			// Each press flips edit mode and attaches a new adapter, passing true as the third
			// argument while editing and false otherwise; the button label switches between edt_ok
			// and btn_edt from the localized resources.
			if (view.getId() == R.id.btEdit){
				if (!goForDelete) {
					goForDelete = true;
					FavAdapter = new MyFavScrAdapter(ScrObjects, ScrDates, true, ctx, ScrList,0, getActivity().getSupportFragmentManager(), LangSTR);
					FscrList.setAdapter(FavAdapter);
					btEdit.setText(resources.getString(R.string.edt_ok));

				} else {
					goForDelete = false;
					btEdit.setText(resources.getString(R.string.btn_edt));
					FavAdapter = new MyFavScrAdapter(ScrObjects, ScrDates, false, ctx, ScrList,0, getActivity().getSupportFragmentManager(), LangSTR);
					FscrList.setAdapter(FavAdapter);

				}
				

			}
	
		}


		
		/**
		 * Clears both lists first, so repeated calls from onStart don't pile up duplicate headers
		 * or rows.
		 */
		public void CreateScrList() {
 			ScrDates.clear();
			ScrObjects.clear();
 			MyApp getSession = (MyApp) getActivity().getApplicationContext();
			DaoSession Db_RetrScreenings = getSession.getDaoSession();
			if (Db_RetrScreenings == null) {
				getSession.setDaoSession();
				Db_RetrScreenings = getSession.getDaoSession();
			}
			TABLE_ScreeningsDao ScreeningsDao = Db_RetrScreenings.getTABLE_ScreeningsDao();
				// Only rows flagged as favorited, ordered by date, then hour, then slot.
				ScrList = ScreeningsDao.queryBuilder().where(TABLE_ScreeningsDao.Properties.IsFavorited.eq(true)).orderAsc(
										TABLE_ScreeningsDao.Properties.Screening_Date, TABLE_ScreeningsDao.Properties.Screening_Hour,
										TABLE_ScreeningsDao.Properties.Slot).list();
				
			// The query order is re-sorted by CustomRankComparator; the header grouping below
			// depends on this final order.
			Collections.sort(ScrList , new CustomRankComparator());

				// With no favorites, the edit button is hidden and the empty-state image for the
				// current language is shown instead of a list.
				if (ScrList.size() == 0) {
					FscrList.setAdapter(null);
					// The detached adapter is dropped, so the next non-empty list attaches a new one.
					FavAdapter = null;
					// set relative empty UI
					if (LangSTR.equals("el"))
						addFavsInstr.setImageDrawable(getResources().getDrawable(R.drawable.empty_my_films_gr));
					else
						addFavsInstr.setImageDrawable(getResources().getDrawable(R.drawable.empty_my_films_en));
					addFavsInstr.setVisibility(View.VISIBLE);
					btEdit.setVisibility(View.GONE);

				}
				
				else {
					addFavsInstr.setVisibility(View.GONE);
					btEdit.setVisibility(View.VISIBLE);
					   // Counts the rows in the current run of equal dates; a run closes when the
					   // date changes.
					   int dateCounter = 1;
					       
					// A single row gets its header here, because the loop below does not run and
					// the closing header after it needs more than one row.
					if (ScrList.size() == 1) {
						ScrDates
								.add(new HeaderObject(getScrDate(ScrList
										.get(0).getScreening_Date()),
										dateCounter));
					}
					// Example with dates A, A, B: at i=1 the counter becomes 2; at i=2 the date
					// changes, so header (A, 2) is added and the counter resets to 1. After the
					// loop, header (B, 1) closes the last run. A date that comes back after a
					// different one gets a second header.
					for (int i = 1; i < ScrList.size(); i++) {
						if (ScrList.get(i).getScreening_Date()
								.equals(ScrList.get(i - 1).getScreening_Date())) {
							dateCounter += 1;
						} else {
							ScrDates.add(new HeaderObject(
									getScrDate(ScrList.get(i - 1)
											.getScreening_Date()), dateCounter));
							dateCounter = 1;
						}
					}
					if (ScrList.size() > 1) {
						ScrDates.add(new HeaderObject(getScrDate(ScrList.get(
								ScrList.size() - 1).getScreening_Date()), dateCounter));
					}
					
					
					TABLE_Directors_On_MoviesDao DirsDao = Db_RetrScreenings.getTABLE_Directors_On_MoviesDao();
					for (TABLE_Screenings screening : ScrList){
						
						// Links for this movie in director-rank order, so names are joined in rank
						// order.
						List<TABLE_Directors_On_Movies> MoviesDirs = DirsDao.queryBuilder()
								.where(TABLE_Directors_On_MoviesDao.Properties.Movie_Id.eq(screening.getMovie_id()))
								.orderAsc(TABLE_Directors_On_MoviesDao.Properties.Director_Rank)
								.list();
						
						String DirectorsNames= "";
						for(int j=0;j< MoviesDirs.size();j++){
							 TABLE_DirectorsDao DirDetDao = Db_RetrScreenings.getTABLE_DirectorsDao();
							    Query<TABLE_Directors> MovieDirector = DirDetDao.queryBuilder().where(TABLE_DirectorsDao.Properties.Id.eq(MoviesDirs.get(j).getDirector_Id())).build();
 							// Every name but the last is followed by ", ", giving for example
 							// "Name1, Name2"; a movie with no links keeps an empty string.
 							if (j != MoviesDirs.size()-1){
								if (LangSTR.equals("el"))
									DirectorsNames += MovieDirector.list().get(0).getDirector_Name_EL()+", ";
								else
									DirectorsNames += MovieDirector.list().get(0).getDirector_Name_EN()+", ";

							}
							else {
								if (LangSTR.equals("el"))
									DirectorsNames += MovieDirector.list().get(0).getDirector_Name_EL();
								else
									DirectorsNames += MovieDirector.list().get(0).getDirector_Name_EN();
								break;
							}
	
						}
						
						
						
						// This unbraced if chooses between the two add calls: Greek title, room
						// and venue names for "el", English names otherwise.
						if (LangSTR.equals("el"))
							
							
						ScrObjects.add(new ScreeningObject(screening.getId(), 
								screening.getMovie_id(),
								screening.getTABLE_Movies().getTitle_Mov_EL(),
								screening.getSlot(),
								DirectorsNames, 
								screening.getTABLE_Movies().getMovie_Prod_Year(),
								screening.getTABLE_Movies().getMovie_Photo(),
								screening.getTABLE_Rooms().getId(),
								screening.getTABLE_Rooms().getRoom_Name_EL(),
								screening.getTABLE_Rooms().getTABLE_Venues().getId(),
								screening.getTABLE_Rooms().getTABLE_Venues().getVenueName_EL(), 
								Date_Utils.getScrTime(screening.getScreening_Hour()),
								null,
								false
 								));
						else
							ScrObjects.add(new ScreeningObject(screening.getId(), 
									screening.getMovie_id(),
									screening.getTABLE_Movies().getTitle_Mov_EN(),
									screening.getSlot(),
									DirectorsNames, 
									screening.getTABLE_Movies().getMovie_Prod_Year(),
									screening.getTABLE_Movies().getMovie_Photo(),
									screening.getTABLE_Rooms().getId(),
									screening.getTABLE_Rooms().getRoom_Name_EN(),
									screening.getTABLE_Rooms().getTABLE_Venues().getId(),
									screening.getTABLE_Rooms().getTABLE_Venues().getVenueName_EN(), 
									Date_Utils.getScrTime(screening.getScreening_Hour()),
									null,
									false
	 								));
  					}
					
					// The first non-empty build creates and attaches an adapter; later builds
					// reuse the attached one and only notify it of the change.
					if ((ScrObjects != null) && (ScrObjects.size() > 0)&& (FavAdapter == null)) {
  						FavAdapter = new MyFavScrAdapter(ScrObjects, ScrDates, false, getActivity(), ScrList,0, getActivity().getSupportFragmentManager(), LangSTR);
						FscrList.setAdapter(FavAdapter);
					}else if ((ScrObjects != null) && (ScrObjects.size() > 0)&& (FavAdapter != null)) {
 						FavAdapter.notifyDataSetChanged();
					}else {
 						FscrList.setAdapter(null);
 						// set relative empty UI
						if (LangSTR.equals("el"))
							addFavsInstr.setImageDrawable(getResources().getDrawable(R.drawable.empty_my_films_gr));
						else
							addFavsInstr.setImageDrawable(getResources().getDrawable(R.drawable.empty_my_films_en));
						addFavsInstr.setVisibility(View.VISIBLE);
						btEdit.setVisibility(View.GONE);

					}
					
					
 				}

			}
	}
	
	@Override
	public void onClick(View view) {
		// The menu button opens or closes the sliding menu.
		if (view.getId() == R.id.menu_btn) {
			toggle();
		}
	}

	// 4the back button
	@Override
	public void onBackPressed() {
		// override sliding menu to go back
		toggle();
	}

	// Set the language resourses
	public Resources SetResources() {
		// Defaults to "en" when unset; only the first two characters are kept, so the stored value
		// must have at least two.
		LangSTR = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext())
				.getString("Language", "en").substring(0, 2);

		Configuration conf = getResources().getConfiguration();
		conf.locale = new Locale(LangSTR.substring(0, 2));
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// A new Resources over the same assets and display metrics with the chosen locale, so
		// strings read through it come out in that language.
		return new Resources(getAssets(), metrics, conf);

	}
	
	@Override
    public void onResume()
    {
        // Flurry sessions start here and end in onPause, one per time the activity is in the
        // foreground; the key comes from a string resource.
        super.onResume();
       // Starting a new session and passing the key
        FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_key));
    }
 
 
    @Override
    public void onPause()
    {
        super.onPause();
        FlurryAgent.onEndSession(this);
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Saved under the same "mContent" key that onCreate reads back on re-creation.
	    getSupportFragmentManager().putFragment(outState, "mContent", mContent);
	}

}
