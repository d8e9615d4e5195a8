package com.evneza.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.flurry.android.FlurryAgent;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.FF_pack.R;
import com.evneza.Utilities.InternetConnCheck;
import com.evneza.Utilities.LocalAccountManager;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.listeners.OnLogoutListener;

import java.util.Locale;

/**
 * The Class Settings_Activity lists the Authentications of the User and
 *         enables the Log out
 * @see LocalAccountManager
 * @see SherlockPreferenceActivity
 */
public class Settings_Activity extends SherlockPreferenceActivity {

	/** The Logged in Settings */
	private PreferenceCategory Cat_Accounts;

	/** Options that the User can set */
	private Preference XML_LangPref, XML_LogOutTwitter, XML_LogOutThessFest,
			XML_LogOutFacebook, XML_Notifications,
			XML_Analytics, XML_Beacons;

	/** Category Of preferences */
	private PreferenceCategory CategLangPref;

	private SharedPreferences sprefs;

	/** This holds the background View Title */
	private TextView SettingTitleTXT;

	/** Back Button */
	private ImageButton BackBtn;

	/** Current Resources Set */
	private Resources resources;

	/** Whether any account is logged in, and whether a ThessFest Account Confirmation is pending */
	private boolean isAuthorized, isThessFestPending = false;

	/** The Locale set */
	private String LangSTR;
	
	/** Facebook Requested Permissions */
	private Permission[] permissions = new Permission[] { Permission.PUBLISH_ACTION };

	private Context ctx;

	private SimpleFacebook mSimpleFacebook;

	@Override
	public void onResume() {
		super.onResume();
		FlurryAgent.onStartSession(this, getResources().getString(
				R.string.flurry_key));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ctx = this;
		// Writes the defaults from myprefs into the shared preferences before they are read. With
		// false, this happens only the first time, so values the user already chose are kept.
		PreferenceManager.setDefaultValues(this, R.xml.myprefs, false);
		sprefs = PreferenceManager.getDefaultSharedPreferences(ctx);

		// Must come after sprefs is set, because SetResources reads the stored language. It must
		// also come before the Facebook setup, which reads app_id from these resources.
		resources = SetResources();

		// Create a Facebook Configuration Object
		SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
				.setAppId(resources.getString(R.string.app_id))
				.setNamespace("tiffthessfest").setPermissions(permissions)
				.setAskForAllPermissionsAtOnce(true).build();

		// The configuration has to be set before getInstance, so the instance is built with this
		// app id and these permissions.
		SimpleFacebook.setConfiguration(configuration);

		//Get the Simple Facebook instance
		mSimpleFacebook = SimpleFacebook.getInstance(this);

		getSupportActionBar().hide(); // hide the title bar
		this.setContentView(R.layout.activity_settings);

		BackBtn = (ImageButton) findViewById(R.id.backBtn);

		// Load XML Preferences
		this.addPreferencesFromResource(R.xml.myprefs);

		XML_LangPref = this.findPreference("Language");
		XML_Notifications = this.findPreference("NotificationsOn");
		// This key comes from a string resource. findPreference returns null when myprefs has no
		// such entry, which is why setXMLPreferences checks XML_Beacons for null.
		XML_Beacons = this.findPreference(getResources().getString(R.string.bcenabled));
		System.out.println("Notifications " + sprefs.getBoolean("NotificationsOn", false));
		
		XML_LogOutTwitter = this.findPreference("log_off_twitter");
		XML_LogOutThessFest = this.findPreference("log_off_thess_fest");
		XML_LogOutFacebook = this.findPreference("log_off_fb");
		XML_Analytics = this.findPreference("AnalyticsSW");
		CategLangPref = (PreferenceCategory) this
				.findPreference("CategLang");
		Cat_Accounts = (PreferenceCategory) this
				.findPreference("Accounts");

		SettingTitleTXT = (TextView) findViewById(R.id.act_title);

		// Back button
		BackBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// overridePendingTransition has to follow finish() for the slide animation to
				// apply to this exit.
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);

			}
		});

		// Set the Change Listener for the Language Preference
		XML_LangPref.setOnPreferenceChangeListener(XML_LangPref_change);

		// Set Log Out Click Listeners ( Facebook Twitter ThessFest)
		XML_LogOutFacebook
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference preference) {

						// Logout finishes asynchronously. The Facebook keys are cleared and the
						// list is refreshed only in mOnLogoutListener.onLogout.
						mSimpleFacebook.logout(mOnLogoutListener);

						return true;

					}
				});
		XML_LogOutTwitter
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference preference) {
						
						SharedPreferences.Editor e = sprefs.edit();
						e.remove("oauth_token");
						e.remove("oauth_token_secret");
						e.remove(Constants_ThessFest.TwitterScreenName);
						e.remove(Constants_ThessFest.TwitterId);
						// commit writes synchronously, so the removed keys are stored before the
						// broadcast and the refresh below.
						e.commit();

						// Other screens listening for this action can react to the LogOffTw extra.
						Settings_Activity.this.sendBroadcast(new Intent(
								Intent.ACTION_MAIN).putExtra(
								"LogOffTw", true));

						setXMLPreferences();

						return true;
					}
				});

		XML_LogOutThessFest
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference preference) {
						SharedPreferences.Editor e = sprefs.edit();
						e.remove(Constants_ThessFest.ThessFestPassword);
						e.remove(Constants_ThessFest.ThessFestUserName);
						e.remove(Constants_ThessFest.ThessFestName);
						e.remove(Constants_ThessFest.ThessFestVerified);
						e.commit();
						setXMLPreferences();
						return true;
					}
				});

	}

	/**
	 * Sets the preference texts and places Logic to check Logged Users
	 * @see AuthThessFest
	 */
	@SuppressLint("NewApi")
	public void setXMLPreferences() {

		SettingTitleTXT.setText(resources.getString(R.string.settings_title));
		CategLangPref.setTitle(resources
				.getString(R.string.preferences_title));
		Cat_Accounts.setTitle(resources
				.getString(R.string.settings_auth));
		CategLangPref.setTitle(resources
				.getString(R.string.preferences_title));

		// Reset on every refresh. The Twitter and Facebook checks below, and AuthThessFest, set it
		// again.
		isAuthorized = false;

		XML_Analytics.setTitle(resources.getString(R.string.Analytics));
		XML_Analytics.setSummary(resources.getString(R.string.HelpUs));

		XML_LangPref.setSummary(resources.getString(R.string.language_sel));
		XML_LangPref.setTitle(resources.getString(R.string.language_st));

		XML_Notifications.setTitle(resources.getString(R.string.notifications));
		XML_Notifications.setSummary(resources.getString(R.string.notify_favs));
		
		if(XML_Beacons!=null){
			XML_Beacons.setTitle(resources.getString(R.string.bc_notifications));
			XML_Beacons.setSummary(resources.getString(R.string.bc_notifications_sum));
		}

		// Check if there is Internet Access
		InternetConnCheck connCheck = InternetConnCheck.getInstance(getApplicationContext());
		// When offline, every account entry is removed and the category title is blanked, so no
		// log-out option is shown.
		if (!connCheck.isOnline(getApplicationContext())) {
			Cat_Accounts.removeAll();
			Cat_Accounts.removePreference(Cat_Accounts);
			Cat_Accounts.setTitle("");
		} else {
			// entries removed by an earlier start (offline or logged out) come back first
			Cat_Accounts.addPreference(XML_LogOutTwitter);
			Cat_Accounts.addPreference(XML_LogOutFacebook);
			Cat_Accounts.addPreference(XML_LogOutThessFest);

			// Checking Twitter Authentication
			if (!sprefs.getString(Constants_ThessFest.TwitterScreenName, "xx").equals(
					"xx")) {

				// Adds "@" only when it is missing, so "abc" and "@abc" both show as "@abc".
				if (!sprefs.getString(Constants_ThessFest.TwitterScreenName,
						"Unknown User").startsWith("@")) {
					XML_LogOutTwitter.setTitle(resources
							.getString(R.string.logged_in_as)
							+ "@"
							+ sprefs.getString(Constants_ThessFest.TwitterScreenName,
									"Unknown User"));
				} else {
					XML_LogOutTwitter.setTitle(resources
							.getString(R.string.logged_in_as)
							+ sprefs.getString(Constants_ThessFest.TwitterScreenName,
									"Unknown User"));
				}
				XML_LogOutTwitter.setSummary(resources
						.getString(R.string.twitter_off));
				XML_LogOutTwitter.setEnabled(true);
				isAuthorized = true;
			} else {
				Cat_Accounts.removePreference(XML_LogOutTwitter);
			}

			//Checking Facebook Authentication
			if (mSimpleFacebook.isLogin()) {

				XML_LogOutFacebook.setSummary(resources
						.getString(R.string.fb_unebled));
				// The title is replaced only when both the user name and the name are stored.
				// Otherwise the title from myprefs stays.
				if (!sprefs.getString(Constants_ThessFest.FacebookUserName, "")
						.equals("")
						&& !sprefs.getString(Constants_ThessFest.FacebookName, "").equals(
								"")) {
					XML_LogOutFacebook.setTitle(resources
							.getString(R.string.logged_in_as)
							+ sprefs.getString(Constants_ThessFest.FacebookName, ""));
				}
				isAuthorized = true;
			} else {
				Cat_Accounts.removePreference(XML_LogOutFacebook);
			}

			// ThessFest Authentication Check
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// From HONEYCOMB on, execute() queues tasks on one serial thread. The thread pool
				// keeps this check from waiting behind other AsyncTasks.
				new AuthThessFest().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new AuthThessFest().execute();

			}

			XML_LangPref.setSummary(resources.getString(R.string.language_sel));
			XML_LangPref.setTitle(resources.getString(R.string.language_st));

		}

	}

	/**
	 * Placed Logic to check Logged Users
	 * 
	 * a) Checks if Local User is Authenticated with ThessFest 
	 * b) Checks if ThessFest User asked for confirmation 
	 * c) If (a)==No and (b)==No no user is logged in with ThessFest
	 * 
	 * @see LocalAccountManager
	 */
	private class AuthThessFest extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			// Result codes: 1 means authenticated, 2 means the account is stored but not yet
			// verified, and -1 means no ThessFest account.
			if (LocalAccountManager.isThessFestAuthenticated(sprefs)) {
				return 1;
			} else if (!sprefs.getString(Constants_ThessFest.ThessFestUserName, "")
					.equals("")
					&& !sprefs.getString(Constants_ThessFest.ThessFestName, "")
							.equals("")
					&& !sprefs.getString(Constants_ThessFest.ThessFestPassword, "")
							.equals("")
					&& !sprefs.getBoolean(Constants_ThessFest.ThessFestVerified, false)) {
				return 2;
			}

			return -1;

		}

		@Override
		protected void onPostExecute(Integer result) {

			// Runs on the UI thread, so the preferences can be changed here. The pending branch
			// re-reads the stored values instead of testing for result 2. It only needs a user
			// name and an unverified flag.
			if (result == 1) {
				XML_LogOutThessFest.setTitle(resources
						.getString(R.string.logged_in_as)
						+ sprefs.getString(Constants_ThessFest.ThessFestUserName,
								"Unknown User"));
				XML_LogOutThessFest.setSummary(resources
						.getString(R.string.thessfest_unebled));
				XML_LogOutThessFest.setEnabled(true);
				isAuthorized = true;
			} else if (sprefs.getString(Constants_ThessFest.ThessFestUserName, "") != null
					&& !sprefs.getString(Constants_ThessFest.ThessFestUserName, "")
							.equals("")
					&& !sprefs.getBoolean(Constants_ThessFest.ThessFestVerified, false)) { // Check
																					// if
																					// ThessFest
																					// Account
																					// is
																					// not
																					// yet
																					// Verified
				XML_LogOutThessFest.setTitle(resources
						.getString(R.string.thessfest_account));
				XML_LogOutThessFest
						.setSummary(resources
								.getString(R.string.confirm_email)
								+ sprefs.getString(Constants_ThessFest.ThessFestUserName,
										""));
				isThessFestPending = true;
				isAuthorized = true;
			} else { // If there is no authentication, remove ThessFest Log off
						// preference and hide Category
				Cat_Accounts.removePreference(XML_LogOutThessFest);

				System.out.println("is  Authorized??" + isAuthorized);
				// isAuthorized already holds the Twitter and Facebook results, because those
				// checks ran on the UI thread before this task started. The title is blanked only
				// when no account of any kind is present.
				if (!isAuthorized) {
					Cat_Accounts.setTitle("");
				}
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * Change listener on Change of the Language
	 */
	private Preference.OnPreferenceChangeListener XML_LangPref_change = new Preference.OnPreferenceChangeListener() {

		public boolean onPreferenceChange(Preference preference, Object NewValue) {

			LangSTR = NewValue.toString();

			// Only the first two characters are stored, and a value shorter than two characters
			// would throw here. LangSTR keeps the full value.
			SavePreferences("Language", NewValue.toString().substring(0, 2));

			// The resources are rebuilt before setXMLPreferences so the titles are redrawn in the
			// new language.
			resources = SetResources();

			setXMLPreferences();

			// Notifies other screens through the MAIN action with the LangChanged extra.
			Settings_Activity.this
					.sendBroadcast(new Intent(Intent.ACTION_MAIN)
							.putExtra("LangChanged", true));

			return true;
		}
	};

	/**
	 * Builds Resources for the chosen Locale at runtime
	 */
	@SuppressWarnings("deprecation")
	public Resources SetResources() {

		// Check what the Devices language is
		String PhoneLangSTR = Locale.getDefault().getLanguage();

		// we support in the App only "En" or "El" so if other is returned,
		// english is set
		if (!PhoneLangSTR.equals("el")) {
			// Any device language other than "el" falls back to "en".
			PhoneLangSTR = "en";
		}

		// Did the user Set a preference 
		LangSTR = sprefs.getString("Language", PhoneLangSTR);

		// Change locale
		Configuration conf = getResources().getConfiguration();
		// Uses the first two characters of the stored value, so the stored value must be at least
		// two characters long.
		conf.locale = new Locale(LangSTR.substring(0, 2));
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// These Resources are used only for strings this class sets itself. The activity's own
		// configuration, which getResources() returns, is not replaced.
		resources = new Resources(getAssets(), metrics, conf);

		return resources;
	}

	/**
	 * Saves Shared Preferences for Given Key
	 *
	 * @param key the key
	 * @param value the value
	 */
	void SavePreferences(String key, String value) {

		SharedPreferences mshPrefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = mshPrefs.edit();
		editor.putString(key, value);

		editor.commit();
	}

	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {

		// On Facebook completion Handle in Facebook
		try {
			// A NullPointerException from the Facebook handler is ignored, so super is always
			// reached.
			mSimpleFacebook.onActivityResult(this, requestCode, resultCode,
					data);
		} catch (NullPointerException e) {

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * listener that Implements the needed Functions upon completed Log out
	 */
	private OnLogoutListener mOnLogoutListener = new OnLogoutListener() {

		@Override
		public void onFail(String reason) {

		}

		@Override
		public void onException(Throwable throwable) {

		}

		@Override
		public void onThinking() {

		}

		@Override
		public void onLogout() {
			SharedPreferences.Editor e = sprefs.edit();
			e.remove(Constants_ThessFest.FacebookUserName);
			e.remove(Constants_ThessFest.FacebookName);
			e.remove(Constants_ThessFest.FacebookId);
			e.commit();

			setXMLPreferences();

		}
	};
	
	/**
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		// Runs on every start, so the account entries reflect logins and logouts made while this
		// screen was hidden.
		setXMLPreferences();
	}


	@Override
	public void onPause() {
		super.onPause();
		FlurryAgent.onEndSession(this);
	}

	
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}


}
