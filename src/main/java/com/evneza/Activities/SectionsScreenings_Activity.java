/*
 * Shows a screen with a sliding menu whose main fragment lists either festival sections grouped
 * under headers or distinct screening dates, both read through the application's DAO session.
 * onCreate places the SectionsScrView fragment and a SlidingMenuList. It registers a receiver that
 * can finish the activity or rebuild both fragments after a language change. On a fresh launch it
 * starts background tasks for update checks, favorites and services. The static resources and
 * LangSTR fields, filled by SetResourc, are shared with the nested fragment. While the preference
 * flag PrefsapkDatabase is false, the fragment copies a bundled asset over the database file
 * before it builds any list, then sets the flag.
 */
package com.evneza.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.evneza.Adapters.ScreeningsDatesAdapter;
import com.evneza.Adapters.SectionsAdaptrer;
import com.evneza.AsyncTasks.AsyncCheckForUpds;
import com.evneza.AsyncTasks.AsyncInitServices;
import com.evneza.AsyncTasks.AsyncSaveUserFavs;
import com.evneza.AsyncTasks.SendCachedComments;
import com.evneza.AsyncTasks.UpdateHashAndTel;
import com.evneza.Beacons.BeaconsService;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.Constructors.HeaderObject;
import com.evneza.Constructors.SectionsObject;
import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.R;
import com.evneza.FF_pack.TABLE_Screenings;
import com.evneza.FF_pack.TABLE_ScreeningsDao;
import com.evneza.FF_pack.TABLE_Sections;
import com.evneza.FF_pack.TABLE_SectionsDao;
import com.evneza.FF_pack.TABLE_Sections_On_Movies;
import com.evneza.FF_pack.TABLE_Sections_On_MoviesDao;
import com.evneza.Utilities.AppUtils;
import com.evneza.Utilities.InternetConnCheck;
import com.evneza.Utilities.MyApp;
import com.evneza.Utilities.SQLiteUtils;
import com.evneza.Utilities.SlidingMenuList;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

/**
 * Implements View.OnClickListener so a click on menu_btn toggles the sliding menu, as the back key
 * does.
 */
public class SectionsScreenings_Activity extends BaseActivity implements View.OnClickListener{

	/**
	 * Holds the launching intent's extras; the three flags below are read from it in onCreate and
	 * stay false when there are no extras.
	 */
	Bundle extras;
	BroadcastReceiver mReceiverDataChanged;
	boolean UpgradedDb=false;
	boolean dbFileUpdated;
	boolean databaseUpdSucc; 
	SharedPreferences myprefs;
	Context ctx;
	/**
	 * Two-letter language code ("el" or "en" when SetResourc picked it) chosen by SetResourc;
	 * static so the nested fragment can pick title columns and pass it to the dates adapter.
	 */
	static String LangSTR;
	private Fragment mContent;
	/**
	 * Localized Resources built by SetResourc; static for the same reason as LangSTR and rebuilt
	 * when a language-change broadcast arrives.
	 */
	static Resources resources;
	boolean slMenu=false;
	/**
	 * Read only by the fragment's check for whether the bundled database must be copied; the check
	 * also uses the PrefsapkDatabase preference.
	 */
	static boolean updDB=false;
	/**
	 * Passes the app_name string resource id to BaseActivity's constructor.
	 */
	public SectionsScreenings_Activity(){
		super(R.string.app_name);
	}
	
    
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extras=getIntent().getExtras();
		if(extras!=null){
			dbFileUpdated=extras.getBoolean("updDatabase");
			databaseUpdSucc=extras.getBoolean("dbUpdSucc");
			slMenu=extras.getBoolean("slMenu");
		}
		// Reuses the fragment stored by onSaveInstanceState under "mContent", so a recreated
		// activity does not build a second fresh list fragment.
		if(savedInstanceState!=null){
			mContent = getSupportFragmentManager().getFragment(savedInstanceState,"mContent");
		}
		if (mContent== null){
			mContent = new SectionsScrView();
		}
		myprefs=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		ctx=this;
		// Built before the fragment transaction, whose commit runs later, so the fragment's list
		// code finds resources and LangSTR already set.
		resources=SetResourc();
		
		setContentView(R.layout.content_frame);
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.content_frame, mContent)
		.commit();

		setBehindContentView(R.layout.menu_frame);
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.menu_frame, new SlidingMenuList())
		.commit();
		
		if(getSupportActionBar()!=null){
			getSupportActionBar().hide(); 
		}
		
		
		// Registered before the early return below, so onDestroy always has a registered receiver
		// to unregister.
		RegisterBroadCast();
		
		// Startup work runs only on a fresh launch that did not come from the sliding menu;
		// recreations and menu navigations skip all of it.
		if(savedInstanceState==null && !slMenu){
			if(dbFileUpdated){
				// A failed update shows a toast and returns, which skips the update check, the
				// version store, the services and the extra dialogs below.
				if(!databaseUpdSucc){
					Toast.makeText(getApplicationContext(), "Database update failed.Try again later", Toast.LENGTH_LONG).show();
					return;
				}
				else{
					Toast.makeText(getApplicationContext(), "Database updated successfully.App restarted to update your data", Toast.LENGTH_LONG).show();
					// After a successful update the favorites are handed to AsyncSaveUserFavs.
					saveFavs();
	   			}
			}			
			// Checks for updates only once the bundled database is installed and the device is
			// online; the last argument is true unless this launch follows a database update.
			if(myprefs.getBoolean(Constants_ThessFest.PrefsapkDatabase, false) && 
					InternetConnCheck.getInstance(getApplicationContext()).isOnline(getApplicationContext())){
				// When isNewDevice is true the task runs on the shared thread pool so it can run
				// beside other tasks; otherwise plain execute() is used. The same choice is
				// repeated for every task in this file.
				if(AppUtils.getInstance().isNewDevice()){
					new AsyncCheckForUpds(getApplicationContext(),SectionsScreenings_Activity.this,!dbFileUpdated).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else{
					new AsyncCheckForUpds(getApplicationContext(),SectionsScreenings_Activity.this,!dbFileUpdated).execute();
				}
			}
			
			storeApkVersion();
			InitServices();
			
			if(getIntent()!=null && getIntent().getExtras()!=null){
				// The dialog's title and message come from the extras "wcTitle" and "wcDescr"; the
				// message view exists only after show(), so centering is done afterwards.
				if(getIntent().getExtras().getBoolean("isWareHouseCfrbc")){
					AlertDialog.Builder dashDialog=new AlertDialog.Builder(SectionsScreenings_Activity.this);
					dashDialog.setMessage(getIntent().getExtras().getString("wcDescr"))
					.setTitle(getIntent().getExtras().getString("wcTitle"))
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dlg, int id) {
							dlg.dismiss();
						}
					});
					AlertDialog dialog=dashDialog.show();
					TextView messageView = (TextView)dialog.findViewById(android.R.id.message);
					messageView.setGravity(Gravity.CENTER);
				}
				else if(getIntent().getExtras().getBoolean("isfrAirBc")){
					AlertDialog.Builder dashDialog=new AlertDialog.Builder(SectionsScreenings_Activity.this);
					dashDialog.setMessage(resources.getString(R.string.airport_msg))
					.setTitle(getIntent().getExtras().getString("TDF17"))
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dlg, int id) {
							dlg.dismiss();
						}
					});
					AlertDialog dialog=dashDialog.show();
					TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
					messageView.setGravity(Gravity.CENTER);
	
				}
				
			}
			
			
			// Runs on every fresh launch that did not take the early return above.
			if(AppUtils.getInstance().isNewDevice()){
				new AsyncInitServices(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);        	 
			}
			else{
				new AsyncInitServices(getApplicationContext()).execute();
			}     
		}
		else{
			System.out.println("No updates");
		}
		
		
		
	}
	
	/**
	 * Starts AsyncSaveUserFavs with the application context, using the same executor choice as
	 * onCreate.
	 */
	private void saveFavs(){
		if(AppUtils.getInstance().isNewDevice()){
   			new AsyncSaveUserFavs(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);        	 
   		}
   		else{
   			new AsyncSaveUserFavs(getApplicationContext()).execute();
   		}		
	}
	
	
	
	/**
	 * Keeps the "version_name" preference equal to the installed versionName; version stays null
	 * when the package lookup fails.
	 */
	public void storeApkVersion(){
		String version=null;
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		
		// The default "xx" marks a missing value, so a first run always stores the version; later
		// runs store it only when it changed, e.g. stored "1.2" with installed "1.3" writes "1.3",
		// while equal values write nothing.
		if(myprefs.getString("version_name", "xx").equals("xx")){
			AppUtils.getInstance().SaveStringPrefs(myprefs, "version_name", version);
		}
		else{
			if(!myprefs.getString("version_name", "xx").equals("xx") && !myprefs.getString("version_name", "xx").equals(version)){
				AppUtils.getInstance().SaveStringPrefs(myprefs, "version_name", version);	
			}
		}
		
	}
	
	/**
	 * Does nothing when offline; otherwise starts UpdateHashAndTel and SendCachedComments, the
	 * latter also given the shared preferences.
	 */
	public void InitServices(){
		if(InternetConnCheck.getInstance(SectionsScreenings_Activity.this).isOnline(SectionsScreenings_Activity.this)){
				if(AppUtils.getInstance().isNewDevice()){
					new UpdateHashAndTel(SectionsScreenings_Activity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					new SendCachedComments(SectionsScreenings_Activity.this,myprefs).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				}
				else{
					new UpdateHashAndTel(SectionsScreenings_Activity.this).execute();
					new SendCachedComments(SectionsScreenings_Activity.this,myprefs).execute();

				}
				
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the registration done in onCreate through RegisterBroadCast.
		unregisterReceiver(mReceiverDataChanged);
		super.onDestroy();
	}	
	
	@Override
	public void onBackPressed() {
	    // The back key opens or closes the sliding menu instead of leaving the activity.
	    toggle();
	}
	
	/**
	 * Listens for ACTION_MAIN broadcasts carrying the boolean extras "finishAct" and
	 * "LangChanged"; both may be set, and then the activity finishes and still rebuilds its
	 * fragments.
	 */
	public void RegisterBroadCast(){
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN); 
		mReceiverDataChanged = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				
				boolean LangChanged=intent.getBooleanExtra("LangChanged",false);
				boolean FinishAct=intent.getBooleanExtra("finishAct",false);
				
				if(FinishAct){
					finish();
				}
				
				// Rebuilds resources first, then replaces both fragments; the new SectionsScrView
				// starts with empty cached lists, so its titles are read again in the new
				// language.
				if(LangChanged){
					resources=SetResourc();
					mContent = new SectionsScrView();
					// commitAllowingStateLoss is used because a broadcast can arrive after the
					// state was saved, when a plain commit would throw an IllegalStateException.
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
	public void onClick(View v) {
		if (v.getId() == R.id.menu_btn){
			toggle();
		}
		
	}
	
	
	/**
	 * Builds a Resources object for the chosen language and stores it in the static field as well
	 * as returning it.
	 */
	public  Resources SetResourc(){     //Bazoume tin gliwssa pou xreiazomaste...
		// Only Greek is kept from the device locale; any other language, e.g. "de", becomes "en".
		String PhoneLangSTR=Locale.getDefault().getLanguage();  //phoneLang   
		if(PhoneLangSTR.equals("el")){
			PhoneLangSTR="el";
		}
		else{
			//Bazoume default ta agglika.
			PhoneLangSTR="en";
		}
		SharedPreferences mshPrefs=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The stored value must have at least two characters; a value such as "en_US" yields "en",
		// and the default "XX" means no choice was saved yet.
		LangSTR = mshPrefs.getString("Language", "XX").substring(0,2);   //Pairnoume prwta apo ta sharedPreffs.
		// On first use the device-derived code is saved, so later calls read it back and ignore
		// the device locale.
		if(LangSTR.equals("XX")){
			SharedPreferences.Editor editor=mshPrefs.edit();
			editor.putString("Language",PhoneLangSTR);
			editor.commit();
			LangSTR=PhoneLangSTR;
		}
		//-------PHASE 2-Allazoume tin default gliwssa tis syskeyis---------
		Configuration conf = getResources().getConfiguration();
		// The locale is set on the activity's current Configuration object, which is then combined
		// with the assets and display metrics into a new Resources.
		conf.locale = new Locale(LangSTR);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		resources = new Resources(getAssets(),metrics,conf);
		return resources;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Starts BeaconsService on each start once the database is installed, the isBcEnabled
		// preference (default true) allows it, the platform is at least API 18 and the device
		// reports Bluetooth LE.
		if(myprefs.getBoolean(Constants_ThessFest.PrefsapkDatabase, false)){
			if(myprefs.getBoolean(Constants_ThessFest.isBcEnabled, true)){
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
					Intent i=new Intent(SectionsScreenings_Activity.this, BeaconsService.class);
					startService(i);
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The analytics session starts in onResume and ends in onPause.
		FlurryAgent.onStartSession(this,getResources().getString(R.string.flurry_key));
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    FlurryAgent.onEndSession(this);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the current list fragment under the key that onCreate reads back.
		getSupportFragmentManager().putFragment(outState, "mContent", mContent);
	}
	
    /**
     * Fragment that switches one PinnedHeaderListView between the sections list and the
     * screening-dates list and copies the bundled database when it is not installed yet.
     */
    public static class SectionsScrView extends Fragment implements View.OnClickListener{
	
    	Button ScrButton,SectionsButton;
    	ImageButton MenuBtn;
    	PinnedHeaderListView ScrSectList;
    	/**
    	 * True while the sections list is shown; the item click listener uses it to decide how a
    	 * tapped position is read.
    	 */
    	public boolean isSections;
    	DaoSession Db_Session;
    	/**
    	 * Flat list of the sections shown, in display order; parentSections holds one header per
    	 * group with its child count, and the two must stay aligned for click lookup.
    	 */
    	ArrayList<SectionsObject> Retrived_Sections=new ArrayList<SectionsObject>();
    	ArrayList<HeaderObject> parentSections=new ArrayList<HeaderObject>();
    	/**
    	 * Distinct screening dates; like the section lists, it is filled once and reused on later
    	 * switches.
    	 */
    	ArrayList<String> ScreeningDates=new ArrayList<String>();
    	SharedPreferences myprefs;
    	View vi;
    	@Override
    	public View onCreateView(LayoutInflater inflater, ViewGroup container,
    			Bundle savedInstanceState) {
    		
    		// Keeps the root view so onActivityCreated can find the buttons and the list inside
    		// it.
    		vi = inflater.inflate(R.layout.sect_scrs, container, false);
    		return vi;
    	}
    	
    	@Override
    	public void onActivityCreated(Bundle savedInstanceState) {
    		super.onActivityCreated(savedInstanceState);
 			   //---Db session setup---
   			MyApp getSession = ((MyApp) getActivity().getApplicationContext());      //Pairnoume to db session mas
   			Db_Session=getSession.getDaoSession();
   			// Creates the application's session when none exists yet, then reads it again.
   			if(Db_Session==null){
   				getSession.setDaoSession();
   				Db_Session=getSession.getDaoSession();
   			}
   			//---------
    		myprefs=PreferenceManager.getDefaultSharedPreferences(getActivity());
    		
    		SectionsButton=(Button)vi.findViewById(R.id.sec_btn);
    		ScrButton=(Button)vi.findViewById(R.id.src_btn);
    		MenuBtn=(ImageButton)vi.findViewById(R.id.menu_btn);

    		ScrSectList=(PinnedHeaderListView)vi.findViewById(R.id.scr_sec_listView);
    		
    		
    		
    		ScrSectList.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
				
				@Override
				public void onSectionClick(AdapterView<?> adapterView, View view,
						int section, long id) {
					
				}
				
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int section, int position, long id) {
					
					
					
			    	// The listener gives a position inside its section, so the flat index adds the
			    	// child counts of all earlier headers: with counts 3 and 2, section 1 position
			    	// 1 gives 3+1=4.
			    	if(isSections){
			    		int ListPos=position;
			    		for (int i=0;i<section;i++){
			    			ListPos+=parentSections.get(i).headCount;
			    		}
			    		
						Intent myIntent= new Intent(getActivity().getApplicationContext(), SectionMovies_Activity.class);
						myIntent.putExtra("SectionId", Retrived_Sections.get(ListPos).SectionId);
						startActivity(myIntent);
						getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);			    		
			    	}
			    	else{
			    		
						// The position indexes ScreeningDates directly, and the chosen date string
						// is passed on as "Scr_Date".
						Intent myIntent= new Intent(getActivity().getApplicationContext(), ScreeningsActivity.class);
						myIntent.putExtra("Scr_Date", ScreeningDates.get(position));
						startActivity(myIntent);
						getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); 
			    	}
					
				}
			});
    		ScrSectList.setVerticalFadingEdgeEnabled(false);
    		
    		
    		SectionsButton.setOnClickListener(this);
    		ScrButton.setOnClickListener(this);
    		
    		//If the database is not in place yet, copy the bundled one.
    		if(!myprefs.getBoolean(Constants_ThessFest.PrefsapkDatabase, false) && !updDB){
    			// The copy runs in the background, and its onPostExecute builds the sections list,
    			// so nothing is built here.
    			new AsyncCopyDatabase(getActivity()).execute();
    			//The database is replaced, so purge the previously linked twitter account as we don't have any information for it.
    			SharedPreferences.Editor e=myprefs.edit();
    			e.remove("oauth_token");
    			e.remove("oauth_token_secret");
    			e.remove(Constants_ThessFest.TwitterScreenName);
    			e.remove(Constants_ThessFest.TwitterId);
    			e.commit();
    			
    			
    			
    		}
    		else if(!myprefs.getBoolean(Constants_ThessFest.PrefsapkDatabase, false) || !updDB){
				//Show screenings or sections based on the last option the user had chosen.
    			if(myprefs.getInt("Sect_Scr", 0)==0){
    				SectionsButton.setBackgroundResource(R.drawable.gradient_tweets_select);
    				ScrButton.setBackgroundResource(R.drawable.gradient_comments_unsel);
    				ScrButton.setTextColor(getResources().getColor(R.color.basic_color));
    				SectionsButton.setTextColor(getResources().getColor(android.R.color.white));
    				CreateSectionsList();
    			}
    			else{
    				SectionsButton.setBackgroundResource(R.drawable.gradient_button_tweets_unselect);
    				ScrButton.setBackgroundResource(R.drawable.gradient_comments_select);
   				    SectionsButton.setTextColor(getResources().getColor(R.color.basic_color));
   				    ScrButton.setTextColor(getResources().getColor(android.R.color.white));
   				    CreateScrList();
    			}	
    		}
    		
    	}
    	
		@Override
		public void onClick(View v) {
			
			// Each button restyles both buttons, saves the choice in "Sect_Scr" and rebuilds its
			// list from the cached data when it is present.
			if(v.getId() == R.id.src_btn){
 	    		isSections=false;
	    		SectionsButton.setBackgroundResource(R.drawable.gradient_button_tweets_unselect);
	    		ScrButton.setBackgroundResource(R.drawable.gradient_comments_select);
	    		SectionsButton.setTextColor(getResources().getColor(R.color.basic_color));
	    		ScrButton.setTextColor(getResources().getColor(android.R.color.white));
	    		

	    		
	    		SharedPreferences.Editor editor=myprefs.edit();
	    		editor.putInt("Sect_Scr", 1);    //Epeidi pataei to screenings tote 1
	    		editor.commit();
	    		
	    		
	    		
	    		isSections=false;
	    		CreateScrList();
			}
	    	else if(v.getId() == R.id.sec_btn){
 	    		isSections=true;
	    		SectionsButton.setBackgroundResource(R.drawable.gradient_tweets_select);
	    		ScrButton.setBackgroundResource(R.drawable.gradient_comments_unsel);
	    		ScrButton.setTextColor(getResources().getColor(R.color.basic_color));
	    		SectionsButton.setTextColor(getResources().getColor(android.R.color.white));
	    		
	    		
	    		SharedPreferences.Editor editor=myprefs.edit();
	    		editor.putInt("Sect_Scr", 0);    //Epeidi pataei to sections tote 0
	    		editor.commit();
	    				    		
	    		CreateSectionsList();
	    							    		
	    	}
	    	else if(v.getId() == R.id.backBtn){
	    		getActivity().finish();
	    	}

		}
		
		
		private void CreateScrList(){
 	    	isSections=false; 	
 	    	
 	    	// Clears the old adapter before the list is read or rebuilt.
 	    	ScrSectList.setAdapter(null);
 	    	// Queries only when the cache is empty; the query groups by Screening_Date so each
 	    	// date appears once, sorted ascending, e.g. rows dated A, A, B give [A, B].
 	    	if(ScreeningDates.size()<=0){
		    	TABLE_ScreeningsDao ScrDao=Db_Session.getTABLE_ScreeningsDao();
		    	 
		    	String[] textColumn = {TABLE_ScreeningsDao.Properties.Id.columnName,TABLE_ScreeningsDao.Properties.Screening_Date.columnName}; 
		    	
		    	Cursor cursor = Db_Session.getDatabase().query(ScrDao.getTablename(), textColumn, null, 
		    			null, TABLE_ScreeningsDao.Properties.Screening_Date.columnName, null, TABLE_ScreeningsDao.Properties.Screening_Date.columnName+" ASC ",null);
		    	
		    	cursor.moveToFirst();
		    	while (cursor.isAfterLast() == false) {
		    		
		    		// Column 1 is the date, because the projection lists Id first and the date
		    		// second.
		    		ScreeningDates.add(cursor.getString(1));
		    		
		            cursor.moveToNext();
		        }
		    	
		    	cursor.close();	
 	    	}
	    	
 	    	// The adapter gets the static language code and localized resources set by the
 	    	// activity.
 	    	ScreeningsDatesAdapter ScrAdapter=new ScreeningsDatesAdapter(ScreeningDates, getActivity().getApplicationContext(),LangSTR,resources);
 	    	ScrSectList.setAdapter(ScrAdapter);
		}
		
		private void CreateSectionsList(){
 	    	isSections=true; 	
 	    	ScrSectList.setAdapter(null);
 	    	// Builds the lists only once per fragment instance; a language change makes a new
 	    	// fragment, so the titles are read again.
 	    	if(Retrived_Sections.size()<=0){
		    	TABLE_SectionsDao SectionsDao=Db_Session.getTABLE_SectionsDao();
		    	TABLE_Sections_On_MoviesDao sqOnM=Db_Session.getTABLE_Sections_On_MoviesDao();
		    	
		    	List<TABLE_Sections> topSections = SectionsDao.queryBuilder().list();		    	
		    	int ValidChildrens=0;
		    	// Walks backwards so removing a row does not shift rows still to be visited; only
		    	// rows with a null or zero parent, or whose parent is themselves, remain as top
		    	// sections.
		    	for(int i=topSections.size()-1;i>=0;i--){
		    		if( topSections.get(i).getParentId()!=null && topSections.get(i).getParentId()!=0 &&
		    			!String.valueOf(topSections.get(i).getId()).equals(String.valueOf(topSections.get(i).getParentId()))){
		    			topSections.remove(topSections.get(i));
		    		}
		    	}
		    	int i;
		    	if(LangSTR.equals("el")){
		    		for(TABLE_Sections topSection : topSections){
		    			ValidChildrens=0;
		    			// The OR condition returns the top section itself along with its children,
		    			// so a top section with its own movies is listed under its own header.
		    			List<TABLE_Sections> childSections = SectionsDao.queryBuilder().whereOr(TABLE_SectionsDao.Properties.ParentId.eq(topSection.getId()),
			    										TABLE_SectionsDao.Properties.Id.eq(topSection.getId())).list();
		    			for(i=0; i<childSections.size(); i++){
		    				// A section is listed only if at least one movie links to it; e.g. top
		    				// 5 with children 6 and 7, where 5 and 7 have movies, adds two entries
		    				// and a header with count 2.
		    				if(sectionHasMovies(childSections.get(i).getId(), sqOnM)){
		    					ValidChildrens++;
		    					Retrived_Sections.add(new SectionsObject(childSections.get(i).getId().longValue(),childSections.get(i).getTitle_Sec_EL()));		    					
		    				}
		    			}
		    			// A header is added only when it has listed children, which keeps each
		    			// headCount equal to the entries added for it, as the click lookup needs.
		    			if(childSections.size()>0 && ValidChildrens>0){
		    				parentSections.add(new HeaderObject(topSection.getTitle_Sec_EL(),ValidChildrens));
		    			}	
		    		}    		
		    	}
		    	else{
		    		for(TABLE_Sections topSection : topSections){
		    			ValidChildrens=0;
		    			List<TABLE_Sections> childSections = SectionsDao.queryBuilder().whereOr(TABLE_SectionsDao.Properties.ParentId.eq(topSection.getId()),
		    													TABLE_SectionsDao.Properties.Id.eq(topSection.getId())).list();
		    			for(i=0; i<childSections.size(); i++){
		    				if(sectionHasMovies(childSections.get(i).getId(), sqOnM)){
		    					ValidChildrens++;
		    					Retrived_Sections.add(new SectionsObject(childSections.get(i).getId().longValue(),childSections.get(i).getTitle_Sec_EN()));
		    				}
		    			}
		    			if(childSections.size()>0 && ValidChildrens>0){
		    				parentSections.add(new HeaderObject(topSection.getTitle_Sec_EN(),ValidChildrens));
		    			}	
		    		}    		
		    	}
		    	// An empty sections table triggers another copy of the bundled database; its
		    	// onPostExecute calls this method again and the query runs again because the lists
		    	// are still empty.
		    	if(topSections.size()==0){
		    		System.out.println("Sos edwwww");
		    		new AsyncCopyDatabase(getActivity()).execute();
		    	}
 	    	} 			
 	    	SectionsAdaptrer SectAdapter=new SectionsAdaptrer(Retrived_Sections, parentSections, getActivity().getApplicationContext());
 	    	ScrSectList.setAdapter(SectAdapter);
		}
		
		/**
		 * Returns true when at least one link row for the section id exists; all matching rows are
		 * loaded to test that.
		 */
		private boolean sectionHasMovies(Long id, TABLE_Sections_On_MoviesDao sqOnM){
			List<TABLE_Sections_On_Movies> sectOnMovies=sqOnM.queryBuilder().where(TABLE_Sections_On_MoviesDao.Properties.Section_Id.eq(id))
					.build().list();
			if(sectOnMovies==null || sectOnMovies.size()<=0){
				return false;
			}
			else{
				return true;
			}
		}
		
		
		/**
		 * Saves the favorited screening ids, closes the database, runs SQLiteUtils.UpgradeDataBase
		 * and copies the bundled asset over the database file, then reopens the session and
		 * rebuilds the sections list.
		 */
		public class AsyncUpdateDatabase extends AsyncTask<Void, Void, Boolean> {
			SharedPreferences sprefs;
			Context context;
			public AsyncUpdateDatabase(Context ctx) {
				this.context=ctx;
			}
			
			@Override
			protected Boolean doInBackground(Void... params) {
				
				TABLE_ScreeningsDao ScreeningsDao=Db_Session.getTABLE_ScreeningsDao();
				List<TABLE_Screenings> Favorites=ScreeningsDao.queryBuilder().where(TABLE_ScreeningsDao.Properties.IsFavorited.eq(true))
						.build().forCurrentThread().list();
				String FavsStr="";
				// Joins the ids with commas and no trailing comma, e.g. ids 4, 9 and 12 give
				// "4,9,12".
				for(int i=0;i<Favorites.size();i++){
					if(i==Favorites.size()-1){
						FavsStr+=Favorites.get(i).getId();
						break;
					}
					FavsStr+=Favorites.get(i).getId()+",";
				}
				
				System.out.println("Agapimena"+FavsStr);
				
				// With no favorites the "favorites" preference keeps whatever value it had before.
				if(!FavsStr.equals("")){
					SharedPreferences favPrefs=PreferenceManager.getDefaultSharedPreferences(context);
	    			SharedPreferences.Editor editor = favPrefs.edit();
	    			editor.putString("favorites", FavsStr);
	    			editor.commit();
				}
				Db_Session.getDatabase().close();
				
				SQLiteUtils.UpgradeDataBase(context);
				
				InputStream is = null;
				// When the asset cannot be opened, is stays null, the read below throws inside the
				// try, and the task returns false.
				try {
					is = context.getAssets().open("ThessFest-db.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
				System.out.println(is);
			    // Both copy tasks overwrite the same file in the app's databases directory,
			    // writing 1024 bytes at a time; the file is closed on an error too.
			    try (OutputStream output = new FileOutputStream(context.getDatabasePath("ThessFest-db"))) {
			       byte[] data = new byte[1024];
			       long total = 0;
			       int count;
			       while ((count = is.read(data)) != -1) {
			          total += count;
			          output.write(data, 0, count);
			       }
			       
			       output.flush();
			       output.close();
			       is.close();
			    }
			    catch (Exception e) {
			       System.out.println("Exception: " + e.toString());
			       Log.e("DATA", "Error Catched");
			       return false;
			    }
			    Log.e("DATA", "Data stored Successfully");

			    
			    return true;
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				System.out.println("apotelesma"+result);
				sprefs=PreferenceManager.getDefaultSharedPreferences(context);
				if (result) {
					SharedPreferences.Editor editor=sprefs.edit();
					editor.putBoolean(Constants_ThessFest.PrefsapkDatabase, true);
					editor.commit();
					
					// The application-wide session is replaced before the attach check, so it
					// points at the new file even when the fragment is gone.
					MyApp setSession = ((MyApp) context.getApplicationContext());      //Pairnoume to db session mas
					setSession.setDaoSession();
					Db_Session=setSession.getDaoSession();
					// The fragment may have been detached while the task ran; then its lists and
					// the update check are skipped.
					if(getActivity()==null){
						return;
					}
					CreateSectionsList();
					
					SectionsButton.setBackgroundResource(R.drawable.gradient_tweets_select);
					ScrButton.setBackgroundResource(R.drawable.gradient_comments_unsel);
					ScrButton.setTextColor(getResources().getColor(R.color.basic_color));
					SectionsButton.setTextColor(getResources().getColor(android.R.color.white));
					
					
					if(InternetConnCheck.getInstance(getActivity()).isOnline(getActivity())){
						if(AppUtils.getInstance().isNewDevice()){
							new AsyncCheckForUpds(getActivity().getApplicationContext(),getActivity(),true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
						else{
							new AsyncCheckForUpds(getActivity().getApplicationContext(),getActivity(),true).execute();
						}
						
						
					}
					
					
				}
				super.onPostExecute(result);
			}
			
		}
		
		
		
		/**
		 * Copies the bundled asset over the database file behind a progress dialog that cannot be
		 * cancelled, then installs a new session and builds the sections list.
		 */
		public class AsyncCopyDatabase extends AsyncTask<Void, Void, Boolean> {
			Dialog myDialog;
			Context ctx;
			public SharedPreferences sprefs;
			public AsyncCopyDatabase(Context ctx) {
				this.ctx=ctx;
				sprefs=PreferenceManager.getDefaultSharedPreferences(ctx);
			}
			
			@Override
			protected void onPreExecute() {
				// Both list buttons are disabled so no list is built while the file is being
				// replaced; they are enabled again only on the success path of onPostExecute.
				SectionsButton.setEnabled(false);
				ScrButton.setEnabled(false);
				//**************DIALOGUE ***********************************************
	    		
				ContextThemeWrapper ctw = new ContextThemeWrapper( getActivity(), R.style.MyTheme );
				AlertDialog.Builder builder = new AlertDialog.Builder(ctw); 
				builder.setCancelable(false); 
		        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    
		        View dialoglayout=inflater.inflate(R.layout.progress_dialog_layout, null);
		        builder.setView(dialoglayout);
		        
		        
				myDialog=builder.create();
				
				myDialog.setCancelable(false);
				myDialog.show();

				
				//*******************************************************
				super.onPreExecute();
			}
			
			@Override
			protected Boolean doInBackground(Void... params) {
				// The session's database is closed before its file is overwritten below, and
				// onPostExecute opens a fresh session on the new file.
				Db_Session.getDatabase().close();
				InputStream is = null;
				try {
					is = ctx.getAssets().open("ThessFest-db.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
				System.out.println(is);
			    try (OutputStream output = new FileOutputStream(ctx.getDatabasePath("ThessFest-db"))) {
			       byte[] data = new byte[1024];
			       long total = 0;
			       int count;
			       while ((count = is.read(data)) != -1) {
			          total += count;
			          output.write(data, 0, count);
			       }
			       
			       output.flush();
			       output.close();
			       is.close();
			    }
			    catch (Exception e) {
			       System.out.println("Exception: " + e.toString());
			       e.printStackTrace();
			       Log.e("DATA", "Error Catched");
			       return false;
			    }
			    Log.e("DATA", "Data stored Successfully");

			    
			    return true;
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				// A new session is opened whatever the result, because doInBackground closed the
				// previous database.
				MyApp setSession = ((MyApp) ctx.getApplicationContext());
				setSession.setDaoSession();
				Db_Session=setSession.getDaoSession();
				if (result) {
					SharedPreferences.Editor editor=sprefs.edit();
					// Marks the database as installed and resets "upd_timestamp" to the
					// InitialTimeStamp constant.
					editor.putBoolean(Constants_ThessFest.PrefsapkDatabase, true);
					editor.putString("upd_timestamp", Constants_ThessFest.InitialTimeStamp);
					editor.commit();
					// The fragment may have been detached while the copy ran (e.g. rotation). In
					// that case getActivity() is null, its activity and the dialog's window are
					// gone, and the lists and the update check are skipped.
					if(getActivity()==null){
						return;
					}
					CreateSectionsList();
					
					SectionsButton.setEnabled(true);
					ScrButton.setEnabled(true);
					
					
					SectionsButton.setBackgroundResource(R.drawable.gradient_tweets_select);
					ScrButton.setBackgroundResource(R.drawable.gradient_comments_unsel);
					ScrButton.setTextColor(getResources().getColor(R.color.basic_color));
					SectionsButton.setTextColor(getResources().getColor(android.R.color.white));
					
					
					// After a successful copy the update check runs with true as its last
					// argument, but only when the device is online.
					if(InternetConnCheck.getInstance(getActivity()).isOnline(getActivity())){
							if(AppUtils.getInstance().isNewDevice()){
								new AsyncCheckForUpds(getActivity().getApplicationContext(),getActivity(),true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
							else{
								new AsyncCheckForUpds(getActivity().getApplicationContext(),getActivity(),true).execute();
							}
						
						
					}
					
					
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
						System.out.println("Pame na egrapsoume to service!");
					}
				}
				super.onPostExecute(result);
				// The dialog is dismissed only while the fragment is attached; after a failure it
				// is still dismissed, but the buttons stay disabled.
				if(getActivity()!=null)
					myDialog.dismiss();
			}
			
		}		
    
    }
    


}
