/*
 * Sliding menu fragment: a ListView whose header holds a search box and whose rows, filled in
 * onStart with localized labels, open the app's main screens. onCreateView inflates the layout.
 * onActivityCreated then builds the localized Resources and wires the header and the click
 * listener. onStart fills the adapter, so it depends on r, MenuList and slmenuList being set by
 * the earlier lifecycle steps. Most navigation paths send an ACTION_MAIN broadcast carrying
 * finishAct before starting the target activity with a slide animation, and the feed row checks
 * the login state through AuthUser off the UI thread.
 */
package com.evneza.Utilities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneza.Activities.About_Activity;
import com.evneza.Activities.MyFilmsActivity;
import com.evneza.Activities.PrepareTwitterRequest;
import com.evneza.Activities.SearchActivity;
import com.evneza.Activities.SectionsScreenings_Activity;
import com.evneza.Activities.Settings_Activity;
import com.evneza.Activities.TicketsAvActivity;
import com.evneza.Activities.TopMoviesActivity;
import com.evneza.Activities.TwitterFeed;
import com.evneza.Adapters.SlidingMenuAdapter;
import com.evneza.FF_pack.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class SlidingMenuList extends Fragment implements AdapterView.OnItemClickListener{

	/**
	 * Its position 0 is the header view, so the menu rows start at position 1.
	 */
	private ListView slmenuList;
	private SlidingMenuAdapter slAdapter; 
	/**
	 * Backing list for the adapter; created in onActivityCreated and refilled on every onStart.
	 */
	private ArrayList<String> MenuList;
	/**
	 * Resources bound to the chosen language by SetResourc; every menu and dialog string is read
	 * through it rather than through getResources().
	 */
	private Resources r;
	/**
	 * Root view kept from onCreateView so that onActivityCreated can find the list inside it.
	 */
	private View vi;
	/**
	 * Set on the first focus gain and never cleared in this class, so one fragment instance starts
	 * SearchActivity at most once from the search box.
	 */
	private boolean searchActStartd = false;

	public SlidingMenuList(){
	}

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment's container attaches the returned view
		// itself.
		vi = inflater.inflate(R.layout.slmenulist, container, false); 
		return vi;
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run before onStart, which reads every label through r.
		r = SetResourc();
		slmenuList = (ListView) vi.findViewById(R.id.slList);
		slmenuList.setOnItemClickListener(this);
		
		View headerView = getActivity().getLayoutInflater().inflate(R.layout.sl_menu_header, null);
		
		MenuList = new ArrayList<String>();
		
		// The header is added here, before onStart sets the adapter; it takes position 0, which is
		// why onItemClick starts its cases at 1.
		slmenuList.addHeaderView(headerView);
		
		EditText searchBx =  (EditText) headerView.findViewById(R.id.searchbx);
		
		// Gaining focus triggers the navigation; nothing typed into the box is read by this code.
		searchBx.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					if(!searchActStartd){
						searchActStartd = true; //block activity start if focus keeps changing
						Intent myIntent = new Intent(getActivity(), SearchActivity.class);
						
						// As with the menu rows, the finishAct broadcast is sent before the new
						// activity starts.
						getActivity().sendBroadcast(new Intent(Intent.ACTION_MAIN).putExtra("finishAct", true));
						
						startActivity(myIntent);
						getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.menu_slide_out_left);
					}
				}
			}});
		
		

	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Positions follow the MenuItems order, shifted by one for the header: 1 festival
		// sections, 2 my films, 3 screenings availability, 4 top movies, 5 feed, 6 settings, 7
		// about. For example, tapping the third label (scr_avail) gives position 3. Position 0,
		// the header, matches no branch, so tapping it does nothing.
		if (position == 1){
			Intent myIntent = new Intent(getActivity(), SectionsScreenings_Activity.class);
			myIntent.putExtra("check_upd", false);
			myIntent.putExtra("slMenu", true);

			getActivity().sendBroadcast(new Intent(Intent.ACTION_MAIN).putExtra("finishAct", true));

			startActivity(myIntent);

			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.menu_slide_out_left);
		}


		if (position == 2){

			Intent myIntent = new Intent(getActivity(), MyFilmsActivity.class);

			getActivity().sendBroadcast(new Intent(Intent.ACTION_MAIN).putExtra("finishAct", true));

			startActivity(myIntent);

			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.menu_slide_out_left);
		}


		if (position == 3){

			// Rows 3, 4 and 5 need the network. When offline they show a long toast and return
			// before any broadcast is sent, so the current screen stays as it is.
			if (!InternetConnCheck.getInstance(getActivity()).isOnline(getActivity())){
				Toast.makeText(getActivity(), r.getString(R.string.internet_conn_dem), Toast.LENGTH_LONG).show();
				return;
			}     

			Intent myIntent = new Intent(getActivity(), TicketsAvActivity.class);

			getActivity().sendBroadcast(new Intent(Intent.ACTION_MAIN).putExtra("finishAct", true));

			startActivity(myIntent);

			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.menu_slide_out_left);
		}//--->end if position = 3


		if (position == 4){

			if (!InternetConnCheck.getInstance(getActivity()).isOnline(getActivity())){
				Toast.makeText(getActivity(), r.getString(R.string.internet_conn_dem), Toast.LENGTH_LONG).show();
				return;
			}     

			Intent myIntent = new Intent(getActivity(), TopMoviesActivity.class);

			getActivity().sendBroadcast(new Intent(Intent.ACTION_MAIN).putExtra("finishAct", true));

			startActivity(myIntent);

			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.menu_slide_out_left);
		}//--->end if position = 4



		if (position == 5){

			if (!InternetConnCheck.getInstance(getActivity()).isOnline(getActivity())){
				Toast.makeText(getActivity(), r.getString(R.string.internet_conn_dem), Toast.LENGTH_LONG).show();
				return;
			}     

			SharedPreferences twPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

			// The task only starts here; the choice between the feed and the login prompt is made
			// later in onPostExecute.
			new AuthUser().execute(twPrefs);

		}//--->end if position = 5

		if (position == 6){

			// Settings is the only row in this method that starts its activity without the
			// finishAct broadcast.
			Intent myIntent = new Intent(  getActivity().getApplicationContext(), Settings_Activity.class);
			startActivity(myIntent);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.menu_slide_out_left);


		}//--->end if position = 6 (settings)

		if (position == 7){

			Intent myIntent = new Intent(  getActivity().getApplicationContext(), About_Activity.class);

			getActivity().sendBroadcast(new Intent(Intent.ACTION_MAIN).putExtra("finishAct", true));

			startActivity(myIntent);

			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.menu_slide_out_left);


		}//--->end if position = 7 (about)




	}//---->end of onItemClick()


	/**
	 * Checks the Twitter login state off the UI thread, then navigates from onPostExecute on the
	 * UI thread. It is an inner, non-static class, so it can reach getActivity() and r.
	 */
	public class AuthUser extends AsyncTask<SharedPreferences, Integer, Boolean >{


		@Override
		protected Boolean doInBackground(SharedPreferences... params) {
			// Only params[0] is read; onItemClick passes exactly one SharedPreferences.
			return LocalAccountManager.isTwAuthenticated(params[0]);
		}//--->end of doin
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result)
			{
				Intent myIntentPost = new Intent(getActivity().getApplicationContext(), TwitterFeed.class);

				getActivity().sendBroadcast(new Intent(Intent.ACTION_MAIN).putExtra("finishAct", true));

				startActivity(myIntentPost);

				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.menu_slide_out_left);
			}
			else
			{
				//if not logged in , go to oauth activity
				AlertDialog.Builder phonedlg = new AlertDialog.Builder(getActivity());
				// The title and body come from r, so they follow the chosen language, while the
				// "Log In" label is a literal and is the same in every language.
				phonedlg.setMessage(r.getString(R.string.tw_login_req_body))
				.setTitle(r.getString(R.string.tw_login_req))
				.setPositiveButton("Log In", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					Intent myIntentAuthPost = new Intent(getActivity().getApplicationContext(), PrepareTwitterRequest.class);
					// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
					// PrepareTwitterRequest in the task; feedRed travels with the intent.
					myIntentAuthPost.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					myIntentAuthPost.putExtra("feedRed", true);
					startActivity(myIntentAuthPost);
				}
				})
				.setNegativeButton(r.getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {dialog.dismiss();}});
				final AlertDialog phonedlgCreated = phonedlg.show();

				// The message view can be found only after show(), so the centering must come
				// after that call.
				TextView messageText = (TextView) phonedlgCreated.findViewById(android.R.id.message);
				messageText.setGravity(Gravity.CENTER);


			}// else


		}//--->end of post execute


	}//----> AuthUser

	/**
	 * The device language is kept only if it is "de", otherwise "en" is used; a stored "Language"
	 * preference overrides this, cut to its first two characters. For example, a "fr" device with
	 * no preference gives "en", and a preference of "de_DE" gives "de". substring(0, 2) needs a
	 * stored value of at least two characters.
	 */
	public Resources SetResourc(){
		String PhoneLangSTR = Locale.getDefault().getLanguage();
		if (!PhoneLangSTR.equals("de")) PhoneLangSTR = "en" ;
		SharedPreferences langPref  = PreferenceManager.getDefaultSharedPreferences( getActivity().getApplicationContext());   
		String LangSTR = langPref.getString("Language",PhoneLangSTR).substring(0, 2);
		// Sets the locale on the application's Configuration, then builds a new Resources from the
		// activity's assets, the current display metrics and that configuration, so string lookups
		// through the result use the chosen language.
		Configuration conf= getActivity().getApplicationContext().getResources().getConfiguration();
		conf.locale = new Locale(LangSTR);
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return new Resources(getActivity().getAssets(),metrics,conf);   
	}


	@Override
	public void onStart() {
		super.onStart();
		String[] MenuItems = {r.getString(R.string.thesfest) , r.getString(R.string.myfilms),r.getString(R.string.scr_avail) , 
				r.getString(R.string.top_mv), r.getString(R.string.feed),
				r.getString(R.string.settings) ,r.getString(R.string.about)};
		// onStart can run many times; clearing first stops the seven labels from being appended
		// again on each restart.
		MenuList.clear();
		MenuList.addAll(Arrays.asList(MenuItems));
		// A new adapter is built on every start and receives r as well as the list.
		slAdapter = new SlidingMenuAdapter(MenuList, getActivity(), r);

		slmenuList.setAdapter(slAdapter);
	}




}//---->end of class
