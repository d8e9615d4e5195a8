/*
 * Shows a localized "about" screen as a fragment in the main content frame, with a sliding menu
 * behind it. onCreate builds a Resources object for the language stored in preferences and keeps
 * it in a static field. The nested AboutDetailsView then reads its header and row strings from
 * that field when it fills a PinnedHeaderListView, so the field must be set before the fragment's
 * onActivityCreated runs. A receiver registered in onCreate and removed in onDestroy can close the
 * screen or rebuild both fragments after a language change.
 */
package com.evneza.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockFragment;
import com.flurry.android.FlurryAgent;
import com.evneza.Adapters.AboutDetailsAdapter;
import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.R;
import com.evneza.Utilities.MyApp;
import com.evneza.Utilities.SlidingMenuList;

import java.util.ArrayList;
import java.util.Locale;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class AboutDetailsActivity extends BaseActivity {
	private Fragment mContent;
	private BroadcastReceiver mReceiverDataChanged;
	/**
	 * Static so that the static nested AboutDetailsView can read it without a reference to this
	 * activity; SetResourc assigns it in onCreate and again when the receiver handles a language
	 * change.
	 */
	private static Resources resources;
	private String LangSTR;

	public AboutDetailsActivity() {
		super(R.string.app_name);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = SetResourc();// set the sent language resources
		// On re-creation the fragment stored by onSaveInstanceState under the key "mContent" is
		// fetched back, so the same fragment instance is reused instead of a new one.
		if (savedInstanceState != null) {
			mContent = this.getSupportFragmentManager().getFragment(
					savedInstanceState, "mContent");
			// If the application object holds no DaoSession, setDaoSession is called before any
			// screen uses it.
			MyApp getSession = ((MyApp) this.getApplicationContext());
			DaoSession Db_RetrMovieDet = getSession.getDaoSession();
			if (Db_RetrMovieDet == null)
				getSession.setDaoSession();
		}
		if (mContent == null)
			mContent = new AboutDetailsView();
		getSupportActionBar().hide();
		setContentView(R.layout.content_frame);
		// set the Above View
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mContent).commit();

		// set the Behind View
		setBehindContentView(R.layout.menu_frame);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new SlidingMenuList()).commit();

		// The receiver listens for ACTION_MAIN broadcasts and reads two boolean extras, each
		// defaulting to false when absent.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);
		mReceiverDataChanged = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				boolean LangChanged = intent.getBooleanExtra("LangChanged",
						false);
				boolean FinishAct = intent.getBooleanExtra("finishAct", false);
				// The two flags are checked independently, so a broadcast with both set calls
				// finish and still replaces the fragments.
				if (FinishAct == true)
					finish();
				// Resources are rebuilt before the new fragment is created because the fragment
				// reads the static field when it builds its list. commitAllowingStateLoss is used
				// because a broadcast can arrive after the state was saved, where a plain commit
				// would throw.
				if (LangChanged) {
					System.out.println("Language Changed");
					resources = SetResourc();// Set the resources of the new
												// Language
					mContent = new AboutDetailsView();// Re-Create fragment with
													// the new language
					// display fragment
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.content_frame, mContent)
							.commitAllowingStateLoss();
					getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.menu_frame, new SlidingMenuList())
							.commitAllowingStateLoss();
				}

			}
		};
		this.registerReceiver(mReceiverDataChanged, intentFilter);
		ctx = this;
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate; leaving it out would leak the receiver
		// past this activity's life.
		this.unregisterReceiver(mReceiverDataChanged);
		super.onDestroy();
	}

	/**
	 * Reads the "Language" preference, defaulting to "en", and keeps only its first two characters
	 * as the locale language; for example "el_GR" gives Locale("el"). The result is a new
	 * Resources over the same assets and current display metrics with that locale.
	 */
	Resources SetResourc() {

		LangSTR = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getString("Language", "en");
		Configuration conf = getResources().getConfiguration();
		// A stored value shorter than two characters makes substring throw
		// StringIndexOutOfBoundsException.
		conf.locale = new Locale(LangSTR.substring(0, 2));
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return new Resources(getAssets(), metrics, conf);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Start the Flurry event tracker
		FlurryAgent.onStartSession(this, getResources().getString(
				R.string.flurry_key));
	}

	@Override
	public void onPause() {
		super.onPause();
		// End the Flurry event tracker
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the current fragment under the key that onCreate reads back.
		getSupportFragmentManager().putFragment(outState, "mContent", mContent);
	}

	/**
	 * Lists about-page texts under section headers. Tapping certain rows opens a web page in the
	 * browser.
	 */
	public static class AboutDetailsView extends SherlockFragment {
		View vi;
		PinnedHeaderListView abtList;
		ImageButton BackBtn;

		Intent browserIntent;
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> heads = new ArrayList<String>();

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			vi = inflater.inflate(R.layout.about_details_activity, container,
					false);

			return vi;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			abtList = (PinnedHeaderListView) vi.findViewById(R.id.abt_inf_list);
			abtList.setVerticalFadingEdgeEnabled(false);
			abtList.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int section, int position, long id) {
					System.out.println("pos" + position);
					System.out.println("sec" + section);
					// Rows are matched by section and position within that section: row 0 of
					// section 1, and rows 0 and 1 of section 2, each start an ACTION_VIEW intent.
					// Any other row is ignored.
					if (section == 1 && position == 0) {
						browserIntent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://www.festival.example/"));
						startActivity(browserIntent);
					} else if (section == 2 && position == 0) {
						browserIntent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://www.project.example/"));
						startActivity(browserIntent);
					} else if (section == 2 && position == 1) {
						browserIntent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://lab.example/"));
						startActivity(browserIntent);
					}
				}

				@Override
				public void onSectionClick(AdapterView<?> adapterView, View view,
						int section, long id) {

				}
			});
			BackBtn = (ImageButton) vi.findViewById(R.id.backBtn);
			// Leaves the screen with the same slide animations that onBackPressed uses in the
			// activity.
			BackBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().finish();
					getActivity().overridePendingTransition(
							R.anim.slide_in_left, R.anim.slide_out_right);
				}
			});
			// Rows and headers come from the activity's static resources, so they appear in the
			// chosen language; the third row is a fixed English string. Both lists are appended to
			// on each call.
			data.add(resources.getString(R.string.thessfest_inf));
			data.add(resources.getString(R.string.thess_fest_site));
			data.add("Partner Research Project");
			data.add(resources.getString(R.string.our_team));

			heads.add(resources.getString(R.string.whatsis));
			heads.add(resources.getString(R.string.off_url));
			heads.add(resources.getString(R.string.developed_by));

			AboutDetailsAdapter adapter = new AboutDetailsAdapter(
					getActivity().getApplicationContext(), data, heads);

			abtList.setAdapter(adapter);
		}

	}
}
