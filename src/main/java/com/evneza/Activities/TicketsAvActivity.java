/*
 * Lists the screenings that still have tickets by asking a server which screening IDs are
 * available and joining them with screening rows stored in the local DAO. The activity puts a
 * TicketsAvView fragment and a sliding menu into their frames. It rebuilds both when a broadcast
 * reports a language change, and finishes when a broadcast asks it to. The fragment sorts the
 * matched rows by date and hour, groups them into date headers with counts, and gives screenings
 * and headers to an AvailabilityAdapter. The static LangSTR, set by SetResources, chooses between
 * "el" and English texts in the fragment.
 */
package com.evneza.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.markupartist.android.widget.PullToRefreshListView;
import com.evneza.Adapters.AvailabilityAdapter;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.Constructors.AvailableScr;
import com.evneza.Constructors.HeaderObject;
import com.evneza.Constructors.ScreeningObject;
import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.R;
import com.evneza.FF_pack.TABLE_Screenings;
import com.evneza.FF_pack.TABLE_ScreeningsDao;
import com.evneza.Utilities.Date_Utils;
import com.evneza.Utilities.MyApp;
import com.evneza.Utilities.SlidingMenuList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketsAvActivity extends BaseActivity implements View.OnClickListener
{
	Fragment mContent;
	BroadcastReceiver mReceiverDataChanged;
	SharedPreferences sprefs;
	static String LangSTR;
	Resources resources;

	public TicketsAvActivity()
	{
		super(R.string.app_name);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		// On re-creation, the fragment saved under the key "mContent" is reused; otherwise a new
		// TicketsAvView is made.
		if (savedInstanceState != null)
			mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		if (mContent == null)
			mContent = new TicketsAvView();
		getSupportActionBar().hide();
		setContentView(R.layout.content_frame);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commit();
		setBehindContentView(R.layout.menu_frame);
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new SlidingMenuList()).commit();

		// This sets LangSTR before the fragment's request can return, because the fragment's
		// response handler and getScrDate read it.
		resources = SetResources();
		//####################### SharedPreferences Initialization ################################
		sprefs = PreferenceManager.getDefaultSharedPreferences(TicketsAvActivity.this);
		//######################## Broadcast Receiver for language change and finish requests #########################
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);
		// The receiver listens for ACTION_MAIN broadcasts and reads two boolean extras,
		// "finishAct" and "LangChanged", which both default to false.
		mReceiverDataChanged = new BroadcastReceiver()
		{

			@Override
			public void onReceive(Context context, Intent intent)
			{
				boolean LangChanged = intent.getBooleanExtra("LangChanged", false);
				boolean FinishAct = intent.getBooleanExtra("finishAct", false);
				if (FinishAct)
					finish();
				if (LangChanged)
				{
					resources = SetResources();
					// A fresh fragment and menu reload their texts under the new locale.
					// commitAllowingStateLoss lets the swap happen even if the broadcast arrives
					// after the activity state was saved.
					mContent = new TicketsAvView();
					getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent)
							.commitAllowingStateLoss();
					getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new SlidingMenuList())
							.commitAllowingStateLoss();
				}

			}

		};
		// Registration here is paired with unregisterReceiver in onDestroy, so the receiver lives
		// exactly as long as the activity.
		registerReceiver(mReceiverDataChanged, intentFilter);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.menu_btn:
			toggle();
			break;
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back opens or closes the sliding menu instead of leaving the activity.
		toggle();
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(mReceiverDataChanged);
		super.onDestroy();
	}

	public Resources SetResources()
	{
		// Only the first two characters are kept, so "en_US" becomes "en". A stored value shorter
		// than two characters makes substring throw.
		LangSTR = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(
				"Language", "en").substring(0, 2);
		// The configuration returned by getResources is changed in place, and then a separate
		// Resources object is built from it with the current display metrics.
		Configuration conf = getResources().getConfiguration();
		conf.locale = new Locale(LangSTR.substring(0, 2));
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The fragment's failure toast reads its message from this Resources object, so the
		// message follows the chosen language.
		return new Resources(getAssets(), metrics, conf);

	}

	@Override
	public void onPause()
	{
		// The Flurry session ends in onPause and starts again in onResume, so each visible period
		// of the activity is one session.
		FlurryAgent.onEndSession(this);
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_key));
		super.onResume();
	}

	//######################################## TicketsAv Fragment ################################################

	public static class TicketsAvView extends Fragment
	{
		View vi;
		/**
		 * This list holds one header per distinct screening date, each paired with the number of
		 * screenings on that date.
		 */
		ArrayList<HeaderObject> ScrDates = new ArrayList<HeaderObject>();
		ArrayList<ScreeningObject> ScrObjects = new ArrayList<ScreeningObject>();
		Context ctx;
		TextView actionTitle;
		DaoSession Db_RetrScreenings;
		/**
		 * These IDs feed the IN clause of the local query; they are copied from AvScrs after
		 * parsing.
		 */
		ArrayList<Long> AvScrIDs = new ArrayList<Long>();
		PullToRefreshListView pinnedList;
		boolean isListRefreshed = false;
		ArrayList<AvailableScr> AvScrs = new ArrayList<AvailableScr>();

		//######################## Creating Async Client to request Screenings from Server #############################
		public AsyncHttpClient client = new AsyncHttpClient();

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			vi = inflater.inflate(R.layout.screenings_avail, container, false);

			return vi;
		}

		/**
		 * The first load passes false, so the lists are not cleared. Only a pull-to-refresh passes
		 * true.
		 */
		public void onActivityCreated(Bundle savedInstanceState)
		{
			super.onActivityCreated(savedInstanceState);

			actionTitle = (TextView) vi.findViewById(R.id.act_title);
			//############### Pinned Listview Initialization ####################

			pinnedList = (PullToRefreshListView) vi.findViewById(R.id.avail_scr);
			pinnedList.setVerticalFadingEdgeEnabled(false);
			pinnedList.setCacheColorHint(Color.TRANSPARENT);
			pinnedList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener()
			{

				@Override
				public void onRefresh()
				{
					GetAvailavleScreening(true);
				}
			});

			//################## Db Initialization ###############
			MyApp getSession = ((MyApp) getActivity().getApplicationContext());
			Db_RetrScreenings = getSession.getDaoSession();
			// If the application has no DaoSession yet, one is created and then fetched again.
			if (Db_RetrScreenings == null)
			{
				getSession.setDaoSession();
				Db_RetrScreenings = getSession.getDaoSession();
			}
			ctx = getActivity();

			GetAvailavleScreening(false);
		}

		/**
		 * A space between date and time is replaced with "T" so that Joda parses the value as an
		 * ISO date-time. The result is "weekday day month year" with English names, or with the
		 * names passed through Date_Utils.TranslateDayAndMonth when LangSTR is not "en".
		 */
		public String getScrDate(String ScrDateH)
		{
			ScrDateH = ScrDateH.replace(" ", "T");
			DateTime ScrDateTime = new DateTime(ScrDateH);
			String strDay = ScrDateTime.dayOfWeek().getAsText(Locale.ENGLISH);
			String strMonth = ScrDateTime.monthOfYear().getAsText(Locale.ENGLISH);
			int dayOfMonth = ScrDateTime.getDayOfMonth();
			int year = ScrDateTime.getYear();
			System.out.println("Lang Str " + LangSTR);
			String DateStr = "";
			if (LangSTR.equals("en"))
				DateStr = strDay + " " + dayOfMonth + " " + strMonth + " " + year;
			else
				DateStr = Date_Utils.TranslateDayAndMonth(strDay) + " " + dayOfMonth + " "
						+ Date_Utils.TranslateDayAndMonth(strMonth) + " " + year;
			return DateStr;
		}

		public void GetAvailavleScreening(final boolean isListRefr)
		{
			//############## Sending Get Request to Server to download the available Screenings #########
			RequestParams params = new RequestParams();
			params.put("apiKey", Constants_ThessFest.API_KEY);

			client.get(Constants_ThessFest.IP + Constants_ThessFest.URL_SCR_AVAIL, params,
					new JsonHttpResponseHandler()
					{

						@Override
						public void onSuccess(JSONArray response)
						{
							// On refresh, the adapter is detached and all four lists are emptied
							// before refilling; otherwise the new results would be appended to the
							// old ones.
							if (isListRefr)
							{
								pinnedList.setAdapter(null);
								ScrDates.clear();
								ScrObjects.clear();
								AvScrs.clear();
								AvScrIDs.clear();
							}

							for (int i = 0; i < response.length(); i++)
							{
								try
								{

									// An entry missing "screening_id", "status" or "seats" is
									// skipped with a stack trace, and the remaining entries are
									// still added.
									AvScrs.add(new AvailableScr(response.getJSONObject(i).getLong(
											"screening_id"), response.getJSONObject(i)
											.getString("status"), response.getJSONObject(i)
											.getInt("seats")));
								} catch (JSONException e)
								{
									e.printStackTrace();
								}

							}
							for (AvailableScr AvScr : AvScrs)
							{
								AvScrIDs.add(AvScr.ScrID);
							}

							TABLE_ScreeningsDao ScreeningsDao = Db_RetrScreenings.getTABLE_ScreeningsDao();
							// Ordering by date and then hour keeps rows of the same date next to
							// each other, which the header-counting loop below depends on.
							List<TABLE_Screenings> AvScreenings = ScreeningsDao
									.queryBuilder()
									.where(TABLE_ScreeningsDao.Properties.Id.in(AvScrIDs))
									.orderAsc(TABLE_ScreeningsDao.Properties.Screening_Date,
											TABLE_ScreeningsDao.Properties.Screening_Hour).list();

							// The loop counts runs of equal dates. For dates A, A, B: at i=1 the
							// count becomes 2; at i=2 header (A, 2) is added and the count resets
							// to 1; after the loop header (B, 1) is added. A single row is handled
							// on its own, and an empty result adds no headers.
							int dateCounter = 1;

							if (AvScreenings.size() == 1)
								ScrDates.add(new HeaderObject(getScrDate(AvScreenings.get(0).getScreening_Date()),
										dateCounter));
							for (int i = 1; i < AvScreenings.size(); i++)
							{
								if (AvScreenings.get(i).getScreening_Date()
										.equals(AvScreenings.get(i - 1).getScreening_Date()))
									dateCounter++;
								else
								{
									ScrDates.add(new HeaderObject(getScrDate(AvScreenings.get(i - 1).getScreening_Date()),
											dateCounter));
									dateCounter = 1;
								}
							}
							if (AvScreenings.size() > 1)
								ScrDates.add(new HeaderObject(getScrDate(AvScreenings.get(AvScreenings.size() - 1)
										.getScreening_Date()), dateCounter));

							//################# Putting all the Data to an arraylist ################

							for (int i = 0; i < AvScreenings.size(); i++)
							{
								// A linear search finds the server entry whose ScrID matches this
								// row. If none matches, the position stays -1 and the row is left
								// out.
								int AvPosition = -1;
								for (int k = 0; k < AvScrs.size(); k++)
									if (AvScreenings.get(i).getId() == AvScrs.get(k).ScrID)
									{
										AvPosition = k;
										break;
									}

								if (AvPosition != -1)
								{

									// "el" selects the _EL title, room name and venue name. Any
									// other language uses the _EN fields. The time is formatted by
									// Date_Utils.getScrTime.
									if (LangSTR.equals("el"))
									{
										ScrObjects.add(new ScreeningObject(AvScreenings.get(i).getId(), AvScreenings
												.get(i).getMovie_id(), AvScreenings.get(i).getTABLE_Movies()
												.getTitle_Mov_EL(), AvScreenings.get(i).getSlot(), AvScrs
												.get(AvPosition), AvScreenings.get(i).getTABLE_Movies()
												.getMovie_Prod_Year(), AvScreenings.get(i).getTABLE_Movies()
												.getMovie_Photo(), AvScreenings.get(i).getTABLE_Rooms().getId(),
												AvScreenings.get(i).getTABLE_Rooms().getRoom_Name_EL(), AvScreenings
														.get(i).getTABLE_Rooms().getTABLE_Venues().getId(),
												AvScreenings.get(i).getTABLE_Rooms().getTABLE_Venues()
														.getVenueName_EL(), Date_Utils.getScrTime(AvScreenings.get(i)
														.getScreening_Hour()), null, false));
									} else
									{
										ScrObjects.add(new ScreeningObject(AvScreenings.get(i).getId(), AvScreenings
												.get(i).getMovie_id(), AvScreenings.get(i).getTABLE_Movies()
												.getTitle_Mov_EN(), AvScreenings.get(i).getSlot(), AvScrs
												.get(AvPosition), AvScreenings.get(i).getTABLE_Movies()
												.getMovie_Prod_Year(), AvScreenings.get(i).getTABLE_Movies()
												.getMovie_Photo(), AvScreenings.get(i).getTABLE_Rooms().getId(),
												AvScreenings.get(i).getTABLE_Rooms().getRoom_Name_EN(), AvScreenings
														.get(i).getTABLE_Rooms().getTABLE_Venues().getId(),
												AvScreenings.get(i).getTABLE_Rooms().getTABLE_Venues()
														.getVenueName_EN(), Date_Utils.getScrTime(AvScreenings.get(i)
														.getScreening_Hour()), null, false));
									}
								}
							}
							// The refresh indicator is stopped before the new adapter is set.
							if (isListRefr)
								pinnedList.onRefreshComplete();

							// The adapter receives the screening list and the date headers that
							// were built from the same sorted rows.
							AvailabilityAdapter adapter = new AvailabilityAdapter(ctx, ScrObjects, ScrDates);

							//################ Setting Pinned To the List View ##########################

							pinnedList.setAdapter(adapter);

							super.onSuccess(response);
						}

						@Override
						public void onFailure(Throwable e, JSONObject errorResponse)
						{
							// The JSON-error variant passes the work to the String overload, so
							// stopping the refresh and showing the toast happen in one place.
							onFailure(e, (String) null);
							super.onFailure(e, errorResponse);
						}

						// A failed request, with an error answer or none (e.g. no connection),
						// stops a pull-to-refresh and tells the user.
						@Override
						public void onFailure(Throwable e, String content)
						{
							if (isListRefr)
								pinnedList.onRefreshComplete();
							// ctx is cast to TicketsAvActivity to read its locale-specific
							// resources, so this fragment relies on being hosted by that activity.
							Toast.makeText(ctx, ((TicketsAvActivity) ctx).resources.getString(R.string.internet_conn_dem),
									Toast.LENGTH_LONG).show();
							super.onFailure(e, content);
						}

					});
		}
	}
}
