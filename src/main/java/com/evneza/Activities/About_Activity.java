/*
 * Runs the "about" menu screen. Its buttons lead to a detail page, a store listing, email drafts
 * and a tweet composer. Clicks arrive at onClick by view id. The tweet path runs in a fixed order:
 * AuthAndSendTweet checks the login off the main thread, then either opens a compose dialog or
 * asks the user to log in. The compose dialog starts SendTweet, which reads the shared
 * SendTweetLoc flag and plays a sound on success. A language-change receiver and the same
 * SetResourc logic as the detail screen keep texts localized. onDestroy unregisters the receiver,
 * cancels a pending login check and releases the sound player.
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
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.flurry.android.FlurryAgent;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.Constructors.TweetActionObject;
import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.R;
import com.evneza.Utilities.InternetConnCheck;
import com.evneza.Utilities.LocalAccountManager;
import com.evneza.Utilities.MyApp;
import com.evneza.Utilities.SlidingMenuList;
import com.evneza.Utilities.TwitterUtils;

import java.util.Locale;

public class About_Activity extends BaseActivity implements View.OnClickListener {

	private Fragment mContent;
	private BroadcastReceiver mReceiverDataChanged;
	private String LangSTR;
	/**
	 * Instance field used for the localized strings in email intents and dialogs; the content
	 * fragment does not read it.
	 */
	private Resources resources;
	private SharedPreferences sprefs;
	private MediaPlayer player;
	/**
	 * Kept only so onDestroy can cancel the most recent login check.
	 */
	private AuthAndSendTweet authTask;
	/**
	 * Shared between the compose dialog, which sets it, and SendTweet, which reads it on a
	 * background thread when the tweet is sent.
	 */
	private boolean SendTweetLoc;
	private Context ctx;

	public About_Activity() {
		super(R.string.app_name);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = SetResourc();// set the sent language resources
		// Restores the fragment saved under "mContent" and, if the application has no DaoSession,
		// asks it to set one.
		if (savedInstanceState != null) {
			mContent = this.getSupportFragmentManager().getFragment(
					savedInstanceState, "mContent");
			MyApp getSession = ((MyApp) this.getApplicationContext());
			DaoSession Db_RetrMovieDet = getSession.getDaoSession();
			if (Db_RetrMovieDet == null)
				getSession.setDaoSession();
		}

		// The mContent is checked to see if it is null or not
		if (mContent == null) // initialize
			mContent = new About_ActivityView();
		getSupportActionBar().hide();
		// set the Content fragment
		setContentView(R.layout.content_frame);
		// set the Above View
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mContent).commit();
		// set the Behind View
		setBehindContentView(R.layout.menu_frame);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new SlidingMenuList()).commit();

		// Created once here and started by SendTweet when a tweet succeeds; released in onDestroy.
		player = MediaPlayer.create(this, R.raw.tweet_sent);
		ctx = this;
		sprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);
		// Handles ACTION_MAIN broadcasts: "finishAct" closes the screen and "LangChanged" rebuilds
		// the resources and both fragments. Each extra defaults to false.
		mReceiverDataChanged = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				boolean LangChanged = intent.getBooleanExtra("LangChanged",
						false);
				boolean FinishAct = intent.getBooleanExtra("finishAct", false);
				if (FinishAct == true)
					finish();
				// commitAllowingStateLoss lets the replacement go through even if the broadcast
				// arrives after the state was saved.
				if (LangChanged) {
					resources = SetResourc();// Set the resources of the new
												// Language
					mContent = new About_ActivityView();// Re-Create fragment
														// with the new language
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.content_frame, mContent)
							.commitAllowingStateLoss(); // display fragment
					getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.menu_frame, new SlidingMenuList())
							.commitAllowingStateLoss();

				}

			}
		};
		this.registerReceiver(mReceiverDataChanged, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		this.unregisterReceiver(mReceiverDataChanged);
		// A check still running must not show its dialog on this closed screen.
		if (authTask != null)
			authTask.cancel(false);
		// Nulling the player is what tells a SendTweet that finishes late to skip the sound.
		if (player != null)
			player.release();
		player = null;
		super.onDestroy();
	}

	/**
	 * Only inflates the layout; no click listeners are set here, so the buttons reach the
	 * activity's onClick by other means.
	 */
	public static class About_ActivityView extends SherlockFragment {
		View vi;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			vi = inflater.inflate(R.layout.about_layout, container, false);

			return vi;

		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

		}

	}

	/**
	 * Dispatches on the clicked view's id; ids not listed fall through with no action.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		System.out.println(v.getId());
		switch (id) {
		case R.id.menu_btn:
			// Do sliding menu
			toggle();
			break;
		// Opens the detail screen sliding in from the right, mirroring the left slide used when it
		// closes.
		case R.id.thess_fest_inform: {
			Intent myIntent = new Intent(getApplicationContext(),
					AboutDetailsActivity.class);
			startActivity(myIntent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
			break;
		case R.id.rate: {

			// The store address comes from the "play_store_link" preference, with a built-in store
			// address as the fallback.
			sprefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			// app url from shared prefs
			String url = sprefs
					.getString("play_store_link",
							"https://play.google.com/store/apps/details?id=com.evneza.FF_pack");
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivityForResult(i, 0);
		}
			break;
		case R.id.tweet_abt:
			// The login check needs the network, so offline users get a toast and no task is
			// started.
			if (InternetConnCheck.getInstance(getApplicationContext())
					.isOnline(getApplicationContext())) {
				SharedPreferences sendprefs = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				authTask = new AuthAndSendTweet();
				authTask.execute(sendprefs);

			} else {

				Toast.makeText(
						About_Activity.this,
						getResources().getString(
								R.string.internet_conn_dem),
						Toast.LENGTH_LONG).show();

			}
			break;
		case R.id.notify_fr:

			// The recipient array holds one empty string, so the email app opens with no set
			// recipient.
			Intent emailIntentFriend = new Intent(Intent.ACTION_SEND);
			String aEmailList[] = { "" }; 
			emailIntentFriend.putExtra(Intent.EXTRA_EMAIL, aEmailList);
			emailIntentFriend.putExtra(Intent.EXTRA_SUBJECT,
					resources.getString(R.string.try_out_thessfest_app));
			sprefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			emailIntentFriend.setType("plain/text");
			// The body is HTML: an anchor pointing at the store link with the label "ThessFest:",
			// followed by the localized greeting. Html.fromHtml turns it into styled text before
			// it is put in the intent.
			String body = "<a href="
					+ sprefs.getString("play_store_link",
							"https://play.google.com/store/apps/details?id=com.evneza.FF_pack")
					+ ">ThessFest:</a>" +  resources.getString(R.string.Hi);
			System.out.println(body);
			emailIntentFriend.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
			// A chooser lets the user pick the email app; request code 0 is shared by every launch
			// here, and onActivityResult only logs.
			this.startActivityForResult(
					Intent.createChooser(emailIntentFriend,
							resources.getString(R.string.SendMailProgram)), 0);

			break;
		// A proposal draft goes to the address in Constants_ThessFest with a localized subject and
		// an empty body.
		case R.id.send_prop:
			Intent emailIntentProp = new Intent(Intent.ACTION_SEND);
			String aEmailListProp[] = { Constants_ThessFest.propsalEmailAddr };

			emailIntentProp.putExtra(Intent.EXTRA_EMAIL, aEmailListProp);
			emailIntentProp.putExtra(Intent.EXTRA_SUBJECT,
					resources.getString(R.string.MyProposal));

			emailIntentProp.setType("plain/text");
			emailIntentProp.putExtra(Intent.EXTRA_TEXT, "");

			this.startActivityForResult(
					Intent.createChooser(emailIntentProp,
							resources.getString(R.string.SendMailProgram)), 0);
			break;
		// Uses the same address as the proposal case; only the subject differs.
		case R.id.send_quest:
			Intent emailIntentQuest = new Intent(Intent.ACTION_SEND);
			String aEmailListQuest[] = { Constants_ThessFest.propsalEmailAddr };
			emailIntentQuest.putExtra(Intent.EXTRA_EMAIL, aEmailListQuest);
			emailIntentQuest.putExtra(Intent.EXTRA_SUBJECT,
					resources.getString(R.string.MyQuestion));

			emailIntentQuest.setType("plain/text");
			emailIntentQuest.putExtra(Intent.EXTRA_TEXT, "");

			this.startActivityForResult(
					Intent.createChooser(emailIntentQuest,
							resources.getString(R.string.SendMailProgram)), 0);
			break;

		}

	}

	Resources SetResourc() {

		LangSTR = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getString("Language", "en");
		Configuration conf = getResources().getConfiguration();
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

	/**
	 * Results from the store and email launches are not inspected.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("Result");
		
	}

	/**
	 * Back opens or closes the sliding menu instead of leaving the activity.
	 */
	@Override
	public void onBackPressed() {
		toggle();
	}

	
    /**
     * Checks off the main thread whether the saved preferences hold a Twitter login. On the main
     * thread it then shows either the compose dialog or a login prompt. The isAuth field is never
     * read.
     */
    private class AuthAndSendTweet extends AsyncTask<SharedPreferences, Void, Boolean> {
    	boolean isAuth;
    	
    	@Override
    	protected Boolean doInBackground(SharedPreferences... User) {
    		return LocalAccountManager.isTwAuthenticated(User[0]);
    	}
    	
    	@Override
        protected void onPostExecute(Boolean result) {
    		super.onPostExecute(result);
    		System.out.println("Result" + result);
   
    		// Reached only if the task was not cancelled, since a cancelled AsyncTask calls
    		// onCancelled instead of onPostExecute.
    		if(result) {
    	    	// Create new tweet dialog
    	    	
    		   	// custom dialog
    		   	final Dialog dialogTw = new Dialog(About_Activity.this);
    		   	// A transparent ColorDrawable lets only the layout's own background show.
    		   	dialogTw.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    		   	// requestWindowFeature must run before setContentView, or the dialog throws.
    		   	dialogTw.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		   		dialogTw.setContentView(R.layout.newtweet_layout);
    		   	
    		   		Button btCancelTw	 = (Button) dialogTw.findViewById(R.id.btCancelTweet);
    		   	 ImageButton LocationBtn = (ImageButton) dialogTw.findViewById(R.id.tweet_loc);
    		   	 // Each new dialog starts with location off, so a choice from an earlier dialog
    		   	 // does not carry over.
    		   	 SendTweetLoc = false;
    		   	 // The button's selected state and SendTweetLoc are flipped together, so the icon
    		   	 // always shows the value that will be sent.
    		   	 LocationBtn.setOnClickListener(new View.OnClickListener() {
    		   		 
    					@Override
    					public void onClick(View button) {
    						if (button.isSelected()) {
    							button.setSelected(false);
    							SendTweetLoc = false;	

    						} else {
    							button.setSelected(true);
    							SendTweetLoc = true;

    						}
    						
    					}

    				});
    		   	 Button btSendTw = (Button) dialogTw.findViewById(R.id.btSendTweet);
    		   	// Forces the soft keyboard open so the user can edit the message at once.
    		   	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	    	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
    	    	
    		   	btCancelTw.setOnClickListener(new View.OnClickListener() {
    		        @Override
    		        public void onClick(View v) {
    		            dialogTw.dismiss();      
    		        }
    		    });
    		   	final EditText etTwMessage = (EditText) dialogTw.findViewById(R.id.etTwMessage);
    		   	
    		   	// The draft is the hashtag preference (or its default), a space, the store link, a
    		   	// space, and the localized promotion text.
    		   	String twBox=sprefs.getString(Constants_ThessFest.TwitterHashTag, "#tiff54") + " " + sprefs.getString("play_store_link",
						"https://play.google.com/store/apps/details?id=com.evneza.FF_pack") + " " +  resources.getString(R.string.tweet_prom_app);
    		   	etTwMessage.setText(twBox);
    		   	final TextView tvTwCount = (TextView) dialogTw.findViewById(R.id.tvTwCount);
    		   	// set 140 - length of etMessage 
    		   	int CharsLeft = 140 - etTwMessage.length();
    		   	// Shows how many of 140 characters remain; a 100-character draft shows 40. Longer
    		   	// text shows a negative number, and the shown code enforces no limit.
    		   	tvTwCount.setText(Integer.toString(CharsLeft));
    		   	
    		   	etTwMessage.addTextChangedListener(new TextWatcher() {
    				public void afterTextChanged(Editable s) {
    			        // when text changes, modify number of characters left
    					final TextView tvTwCount = (TextView) dialogTw.findViewById(R.id.tvTwCount);
    					// Recomputed after every edit from the whole text length, not from the
    					// size of the change.
    					int CharsLeft = 140 - s.length();
    					tvTwCount.setText(Integer.toString(CharsLeft));
     				}
    				
    				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    				public void onTextChanged(CharSequence s, int start, final int before, int count) {}
    		   	 }); 
    		   	
    		   	btSendTw.setOnClickListener(new View.OnClickListener() {
    		        @Override
    		        public void onClick(View v) {
    		        	// Send Tweet..
    		        		try {
    		        			// The typed text is wrapped with the preferences and passed to
    		        			// SendTweet; the leading 1 is passed through as given.
    		        			TweetActionObject nTweetAction = new TweetActionObject(1, sprefs, etTwMessage.getText().toString());
    		        			new SendTweet().execute(nTweetAction);
    		        		} catch (Exception e) {
    		        			e.printStackTrace();
    		        		}
    		        	
    		        	// The dialog closes even if starting the send threw; the outcome is
    		        	// reported later by SendTweet.
    		        	dialogTw.dismiss();      
    		        }
    		    });
    		   	// show dialog
    		   	dialogTw.show();
    	    		
    		} else {
    			// Tell user to log in
    			AlertDialog.Builder loginDialog = new AlertDialog.Builder(ctx);
    			// Not logged in: the prompt's "Log In" button opens PrepareTwitterRequest, and the
    			// cancel button only closes the prompt.
    			loginDialog.setMessage(resources.getString(R.string.tw_login_req_body))
    				.setTitle(resources.getString(R.string.tw_login_req))
    				.setPositiveButton("Log In", new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int id) {
    							dialog.dismiss();
    				     		
    							Intent myIntentAuthPost = new Intent(ctx, PrepareTwitterRequest.class);
    							startActivity(myIntentAuthPost);    					}
    					})
    					.setNegativeButton(resources.getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int which) {

    			             dialog.dismiss();
    					}
    			});
    			AlertDialog alert = loginDialog.show();

    			// The message view exists only once the dialog is shown, so centering must come
    			// after show.
    			TextView messageText = (TextView) alert.findViewById(android.R.id.message);
    			messageText.setGravity(Gravity.CENTER);
    		}       
    	}
    }
 
    /**
     * Posts the tweet off the main thread and reports the result on it: a sound on success, a
     * toast on failure.
     */
    private class SendTweet extends AsyncTask<TweetActionObject, Void, Boolean> {
    	@Override
		protected Boolean doInBackground(TweetActionObject... params) {
    		try {
    			// SendTweetLoc is read at this moment, not when the button was pressed.
    			TwitterUtils.sendTweet(params[0].Sprfs, params[0].ScrenName_Msg, ctx, SendTweetLoc);
    			return true;
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    		// Any exception from sendTweet is printed and turns into false, so the failure toast
    		// is shown.
    		return false;
    	}
    	

        @Override
        protected void onPostExecute(Boolean result) {
        	super.onPostExecute(result);
        	
    		if(result) {
    			// give user feedback that tweet was sent, unless the screen is gone
    			if (player != null)
    				player.start();
    			
    		} else {
    			// give user feedback that tweet was not sent
    			Toast.makeText(getApplicationContext(), "Failed. Please Check that you have Logged In and Try Again!", Toast.LENGTH_LONG).show();
    		}    		
    	}
    }
}
