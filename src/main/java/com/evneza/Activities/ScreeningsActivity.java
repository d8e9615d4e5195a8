/*
 * Shows the screenings of one date in a sliding-menu activity. The activity takes the date from
 * the "Scr_Date" extra or from saved state and places a ScreeningsActivityView fragment in the
 * content frame and a SlidingMenuList in the menu frame. A broadcast receiver rebuilds both with
 * locale-specific Resources when the language changes, or closes the activity. The fragment shows
 * the date as a title and loads that date's screenings on a background AsyncScrList task. It sorts
 * them with CustomRankComparator, turns them into Greek or English ScreeningObject rows and opens
 * the movie presentation when a row is tapped. The static LangSTR, set in SetResources, is shared
 * by the activity and the fragment.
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
import android.os.Build;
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
import com.evneza.Adapters.ScreeningsAdapter;
import com.evneza.Constructors.ScreeningObject;
import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.R;
import com.evneza.FF_pack.TABLE_Screenings;
import com.evneza.FF_pack.TABLE_ScreeningsDao;
import com.evneza.Utilities.CustomRankComparator;
import com.evneza.Utilities.Date_Utils;
import com.evneza.Utilities.MyApp;
import com.evneza.Utilities.SlidingMenuList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

public class ScreeningsActivity extends BaseActivity {
	private Fragment mContent;
	/**
	 * Two-letter language code from the "Language" preference, defaulting to "en"; getScrDate and
	 * AsyncScrList read it, so SetResources must run before the fragment's onActivityCreated.
	 */
	private static String LangSTR;
	private Resources resources;
	private String scrDate;
	private BroadcastReceiver mReceiverDataChanged; 
	
	public ScreeningsActivity() {
		super(R.string.app_name);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			scrDate = extras.getString("Scr_Date");
		}
		
		// Saved state takes precedence over the extras, and a retained fragment is reused instead
		// of a new one being built.
		if (savedInstanceState != null)
			{
			mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
			scrDate = savedInstanceState.getString("scr_dt");
			}
			
		if (mContent == null)
			{
			mContent = new ScreeningsActivityView();
			Bundle args = new Bundle();
			// The fragment reads its date only from these arguments; if neither the extra nor
			// saved state supplied one, it is null and getScrDate fails on it.
			args.putString("scr_date", scrDate);
			mContent.setArguments(args);
			}	
		resources = SetResources();	
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean isUpgrade = prefs.getBoolean("UpgradingDatabase", false);
		// finish() does not return from onCreate, so the layout, fragments and receiver below are
		// still set up; onDestroy later unregisters the receiver.
		if(isUpgrade)
		{
			finish();
		}
		getSupportActionBar().hide();
		// set the Above View
		setContentView(R.layout.content_frame);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mContent).commit();

		// set the Behind View
		setBehindContentView(R.layout.menu_frame);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new SlidingMenuList()).commit();
		
		// The receiver reacts only to the "finishAct" and "LangChanged" extras, both false when
		// absent.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);
		mReceiverDataChanged = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				boolean LangChanged;
				boolean FinishAct;
				LangChanged = intent.getBooleanExtra("LangChanged", false);
				FinishAct = intent.getBooleanExtra("finishAct", false);
				// finish() does not stop this method, so a broadcast with both extras still
				// rebuilds the fragments.
				if(FinishAct) finish();
				if (LangChanged) 
					{
						resources = SetResources();
						mContent = new ScreeningsActivityView();
						Bundle args = new Bundle();
						args.putString("scr_date", scrDate);
						mContent.setArguments(args);
						getSupportFragmentManager().beginTransaction()
						.replace(R.id.content_frame, mContent).commitAllowingStateLoss();
						getSupportFragmentManager().beginTransaction()
								.replace(R.id.menu_frame, new SlidingMenuList()).commitAllowingStateLoss();
					}
				}

		};

		registerReceiver(mReceiverDataChanged, intentFilter);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate; skipping it would leak the receiver and the
		// activity it references.
		unregisterReceiver(mReceiverDataChanged);
		super.onDestroy();
	}
	
	Resources SetResources() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// Keeps the first two characters, so "en_US" becomes "en"; a stored value shorter than two
		// characters would throw StringIndexOutOfBoundsException.
		LangSTR = prefs.getString("Language", "en").substring(0, 2);
		Configuration conf = getResources().getConfiguration();
		conf.locale = new Locale(LangSTR.substring(0, 2));

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The new Resources combines the app's assets, the current display metrics and the chosen
		// locale.
		return new Resources(getAssets(), metrics, conf);
	}

	public static class ScreeningsActivityView extends Fragment implements
			View.OnClickListener , AdapterView.OnItemClickListener {
		View vi;
		ListView scrList;
		public List<TABLE_Screenings> ScrList;
		ScreeningsAdapter ScrAdapter;
		ArrayList<ScreeningObject> ScrObjects = new ArrayList<ScreeningObject>();
		String ScrDate;
		ImageButton BackBtn;
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			vi = inflater.inflate(R.layout.screenings, container, false);
			// Arguments are always set by the activity, but the date inside may be null.
			ScrDate = getArguments().getString("scr_date");
			return vi;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			TextView Scr_Date_Titl = (TextView) vi.findViewById(R.id.date_scr);
			BackBtn = (ImageButton) vi.findViewById(R.id.backBtn);
			BackBtn.setOnClickListener(this);
			scrList = (ListView) vi.findViewById(R.id.scrList);
			scrList.setVerticalFadingEdgeEnabled(false);
			scrList.setSmoothScrollbarEnabled(true);
			scrList.setOnItemClickListener(this);
			Scr_Date_Titl.setText(getScrDate(ScrDate));
			
			//execute a Query in order to get Screenings from DB
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
	        {
	        // The application context is passed so the task does not hold the fragment's activity,
	        // and AsyncScrList casts it to MyApp.
	        new AsyncScrList(getActivity().getApplicationContext(), ScrDate).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	        }
	        else new AsyncScrList(getActivity().getApplicationContext(), ScrDate).execute();
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.backBtn) 
			{
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}

		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			Intent myIntent = new Intent(getActivity().getApplicationContext(), MoviePresantation_Activity.class);
			// The position indexes ScrList directly, which works because ScrObjects is built from
			// ScrList in the same order and backs the adapter.
			myIntent.putExtra("Movie_Id_Pres", ScrList.get(position).getMovie_id());
			startActivity(myIntent);	
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			
		}
		
		public class AsyncScrList extends AsyncTask<Void, Void, ArrayList<ScreeningObject>>
		{
			private Context ctx;	
			private String ScrDate;
			public AsyncScrList(Context ctx, String scrDate) 
			{
				this.ctx = ctx;
				this.ScrDate = scrDate;
			}
			@Override
			protected ArrayList<ScreeningObject> doInBackground(Void... params) 
			{
				// The application context passed in, as the fragment may have detached by now.
				MyApp getSession = ((MyApp)ctx);
				DaoSession Db_RetrScreenings = getSession.getDaoSession();
				// Creates the DAO session on demand when the app has not built one yet.
				if(Db_RetrScreenings == null)
					{
					getSession.setDaoSession();
					Db_RetrScreenings = getSession.getDaoSession();
					}
				TABLE_ScreeningsDao ScreeningsDao = Db_RetrScreenings.getTABLE_ScreeningsDao();	
				// Only rows whose date equals ScrDate are kept, ordered by date, hour and slot.
				ScrList = ScreeningsDao.queryBuilder()
						.where(TABLE_ScreeningsDao.Properties.Screening_Date.eq(ScrDate)).orderAsc(TABLE_ScreeningsDao.Properties.Screening_Date,TABLE_ScreeningsDao.Properties.Screening_Hour,TABLE_ScreeningsDao.Properties.Slot).build().list();
				// Collections.sort is stable, so screenings the comparator ranks equal keep their
				// hour and slot order from the query.
				Collections.sort(ScrList, new CustomRankComparator());
				for(TABLE_Screenings screening : ScrList)
				{
					System.out.println("Timestamp"+screening.getScreening_Timestamp());

					// "el" selects the Greek title, room and venue names; any other code uses the
					// English ones. The empty string, null and false arguments are the same for
					// every row.
					if(LangSTR.equals("el"))
					{
						ScrObjects.add(new ScreeningObject(screening.getId(), screening.getMovie_id(), screening.getTABLE_Movies().getTitle_Mov_EL(), screening.getSlot(), "", screening.getTABLE_Movies().getMovie_Prod_Year(),screening.getTABLE_Movies().getMovie_Photo(), 
								screening.getTABLE_Rooms().getId(), screening.getTABLE_Rooms().getRoom_Name_EL(), screening.getTABLE_Rooms().getTABLE_Venues().getId(),screening.getTABLE_Rooms().getTABLE_Venues().getVenueName_EL(),Date_Utils.getScrTime(screening.getScreening_Hour()), null, false));
					}
					else
					{
						ScrObjects.add(new ScreeningObject(screening.getId(), screening.getMovie_id(), screening.getTABLE_Movies().getTitle_Mov_EN(), screening.getSlot(), "", screening.getTABLE_Movies().getMovie_Prod_Year(), screening.getTABLE_Movies().getMovie_Photo(), screening.getTABLE_Rooms().getId(), screening.getTABLE_Rooms().getRoom_Name_EN(),
								screening.getTABLE_Rooms().getTABLE_Venues().getId(),screening.getTABLE_Rooms().getTABLE_Venues().getVenueName_EN(),Date_Utils.getScrTime(screening.getScreening_Hour()), null, false));
					}
				}
				
				return ScrObjects;
			}
			@Override
			protected void onPostExecute(ArrayList<ScreeningObject> result) {
					super.onPostExecute(result);	
					// getActivity() is null once the fragment has detached, and then no adapter is
					// set.
					if(getActivity() != null)
					{
						ScrAdapter = new ScreeningsAdapter(ScrObjects, getActivity().getApplicationContext(), LangSTR);
						scrList.setAdapter(ScrAdapter); 
					}		
			}
			
		}
		public String getScrDate(String scrDate) {
			// Replacing the space with "T" turns a "date time" string into the ISO form that
			// Joda's DateTime constructor parses.
			String s = scrDate.replace(" ", "T");
			DateTime scr_date = new DateTime(s);
			DateTime.Property pDoW = scr_date.dayOfWeek();
			// Day and month names are taken in English and, for "el", translated through
			// Date_Utils; the result reads "<day> <dayOfMonth> <month> <year>".
			String strDay = pDoW.getAsText(Locale.ENGLISH);
			String strMonth = scr_date.monthOfYear().getAsText(Locale.ENGLISH);
			int dayOfMonth = scr_date.getDayOfMonth();
			int year = scr_date.getYear();
			if (LangSTR.equals("el")) {
				return Date_Utils.TranslateDayAndMonth(strDay) + " " + dayOfMonth + " "
						+ Date_Utils.TranslateDayAndMonth(strMonth) + " " + year;
			} else
				return strDay + " " + dayOfMonth + " " + strMonth + " "
						+ year;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		//Start Flurry Integration (ended in onPause)
		FlurryAgent.onStartSession(this, this.getResources().getString(R.string.flurry_key));
	}
	
	@Override
	public void onPause() {
		super.onPause();
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Saves the fragment reference and the date so onCreate can restore both instead of
	    // rebuilding from the intent.
	    getSupportFragmentManager().putFragment(outState, "mContent", mContent);
	    outState.putString("scr_dt", scrDate);
	}
}
