/*
 * Shows a sign-in screen that lets the user log in or register with an e-mail account on the
 * festival API, sign in through Facebook, or hand off to a Twitter activity, then either closes or
 * opens Cmt_Activity for a movie. The isLoginForm flag switches one set of fields and buttons
 * between login and sign-up mode, and onClick routes every tap to the matching flow. Account
 * results are written to the default SharedPreferences held in sprefs, which LocalAccountManager
 * reads to decide whether Facebook or Twitter is already linked. Extras from the starting intent
 * set MovieID and CmtComposeRedirect, and every success path checks them to choose between simply
 * finishing and redirecting to comment composition.
 */
package com.evneza.Activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.andreabaccega.widget.FormEditText;
import com.flurry.android.FlurryAgent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.FF_pack.R;
import com.evneza.Utilities.AsyncSendAccountToAPI;
import com.evneza.Utilities.EmailValidator;
import com.evneza.Utilities.FbSavePrefs;
import com.evneza.Utilities.InternetConnCheck;
import com.evneza.Utilities.LinkAccounts;
import com.evneza.Utilities.LocalAccountManager;
import com.evneza.Utilities.Validators;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Login extends SherlockActivity implements android.view.View.OnClickListener{
	private FormEditText emaiText;
	private FormEditText NameText;
	private FormEditText passWordText;
	private RelativeLayout newUserLay;
	private  Button LoginBtn;
	private TextView CnclBtn;
	private Context ctx;
	private Button fbLoginBtn;
	/**
	 * True while the screen is in login mode; false after the new-user row is tapped, which shows
	 * the name field and turns the submit button into sign-up.
	 */
	private  boolean isLoginForm;
	private  SharedPreferences sprefs;
	private TextView skipLogin_Left;
	/**
	 * Read from the Movie_Id_to_cmt extra. Bundle.getLong yields 0 when that key is absent, so
	 * this stays null only when the intent carried no extras at all, which is why redirects also
	 * require CmtComposeRedirect.
	 */
	private Long MovieID;
	private boolean CmtComposeRedirect = false;
	private boolean isfromSettings= false;
	private Button twLoginBtn;
	private SimpleFacebook mSimpleFacebook;
	/**
	 * Requested all at once by the Facebook configuration built in onCreate.
	 */
	private Permission[] permissions = new Permission[] {
		Permission.PUBLISH_ACTION
	};
	private AlertDialog alertDialog;
	/**
	 * Copied from the form only after validation passes, so the asynchronous response handlers
	 * report and store the values that were actually sent, even if the fields are edited
	 * meanwhile.
	 */
	private String tf_username;
	private String tf_password;
	private String tf_name;
	/**
	 * Created and registered in onCreate and unregistered in onDestroy; it closes this screen when
	 * another component broadcasts a finish request.
	 */
	BroadcastReceiver brReiciver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		// Start in login mode with the name field hidden; onClick swaps the layout between modes.
		isLoginForm = true;
		getSupportActionBar().hide();
		
		emaiText =(FormEditText) findViewById(R.id.et_email_splash);
		NameText =(FormEditText)findViewById(R.id.et_username_splash);
		passWordText =(FormEditText) findViewById(R.id.et_password_splash);
		newUserLay =(RelativeLayout)findViewById(R.id.new_user);
		// The validators are attached once here; testValidity in onClick evaluates them and marks
		// a failing field with the given message.
		passWordText.addValidator(new Validators(getResources().getString(R.string.not_valid_pass)));
		NameText.addValidator(new Validators(getResources().getString(R.string.not_valid_name)));
		
		
		newUserLay.setOnClickListener(this);
		newUserLay.setVisibility(View.VISIBLE);
		NameText.setVisibility(View.GONE);
		
		//FACEBOOK AUTHENTICATION SECTION
		SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
			.setAppId(getResources().getString(R.string.app_id))
			.setNamespace("tiffthessfest")
			.setPermissions(permissions)
			.setAskForAllPermissionsAtOnce(true)
			.build();
		// Set before getInstance is called so the instance picks up this app id, namespace and
		// permission list.
		SimpleFacebook.setConfiguration(configuration);
		// Create an instance of the SimpleFacebook class.
		mSimpleFacebook = SimpleFacebook.getInstance(this);
		mSimpleFacebook.eventAppLaunched();
		// Assigned before the Facebook label check below, which reads it.
		sprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		fbLoginBtn = (Button) findViewById(R.id.btFacebookLogin);
		fbLoginBtn.setTypeface(null, Typeface.NORMAL);
		fbLoginBtn.setGravity(Gravity.CENTER);
		fbLoginBtn.setTextColor(getResources().getColor(R.color.com_facebook_loginview_text_color));

		// The Facebook and Twitter buttons share the Facebook login dimensions; top and bottom
		// padding are each reduced by 2 pixels, so a 10 px resource becomes 8 px.
		fbLoginBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.com_facebook_loginview_text_size));
		fbLoginBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.com_facebook_inverse_icon, 0,0, 0);
		fbLoginBtn.setCompoundDrawablePadding(
				getResources().getDimensionPixelSize(R.dimen.com_facebook_loginview_compound_drawable_padding));
		fbLoginBtn.setPadding(
				getResources().getDimensionPixelSize(R.dimen.com_facebook_loginview_padding_left),
				getResources().getDimensionPixelSize(R.dimen.com_facebook_loginview_padding_top)-2,
				getResources().getDimensionPixelSize(R.dimen.com_facebook_loginview_padding_right),
				getResources().getDimensionPixelSize(R.dimen.com_facebook_loginview_padding_bottom)-2);

		// The label mirrors the stored Facebook state, and the click handler reads the same state
		// to choose login or logout, so text and action agree.
		if (LocalAccountManager.isFbAuthenticated(sprefs))
		{
			fbLoginBtn.setText("Log Out");
		}
		else
		{
			fbLoginBtn.setText("Log in with Facebook");
		}

		fbLoginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Decided at click time rather than at creation, since a login or logout in
				// between changes the stored state.
				if (!LocalAccountManager.isFbAuthenticated(sprefs))
				{
					mSimpleFacebook.login(onLoginListener);
				}
				else
				{
					mSimpleFacebook.logout(mOnLogoutListener);
				}

			}});
		fbLoginBtn.setBackgroundResource(R.drawable.gradient_facebook);
		//////////////////////////////////////////////
		LoginBtn = (Button)findViewById(R.id.btThessFestLogin);
		LoginBtn.setOnClickListener(this);
		CnclBtn = (TextView)findViewById(R.id.cancel_bt);
		CnclBtn.setOnClickListener(this);
		// In login mode the cancel view acts as the forgot-password link; onClick reads
		// isLoginForm to tell its two roles apart.
		CnclBtn.setText(getResources().getString(R.string.forg_passw));
		skipLogin_Left = (TextView)findViewById(R.id.skip_login_left);
		skipLogin_Left.setOnClickListener(this);
	
		twLoginBtn = (Button)findViewById(R.id.btTwitterLogin);
		twLoginBtn.setOnClickListener(this);
		twLoginBtn.setGravity(Gravity.CENTER);
		twLoginBtn.setTextColor(getResources().getColor(R.color.com_facebook_loginview_text_color));
		twLoginBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.com_facebook_loginview_text_size));
		twLoginBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.twitter_white65_60, 0,0, 0);
		twLoginBtn.setCompoundDrawablePadding(
				getResources().getDimensionPixelSize(R.dimen.com_facebook_loginview_compound_drawable_padding));
		twLoginBtn.setPadding(
				getResources().getDimensionPixelSize(R.dimen.com_facebook_loginview_padding_left),
				getResources().getDimensionPixelSize(R.dimen.com_facebook_loginview_padding_top)-2,
				getResources().getDimensionPixelSize(R.dimen.com_facebook_loginview_padding_right),
				getResources().getDimensionPixelSize(R.dimen.com_facebook_loginview_padding_bottom)-2);
		ctx = this;
		
		Bundle extras = getIntent().getExtras(); 
		if (extras !=null)
		{
			MovieID =extras.getLong("Movie_Id_to_cmt");
			CmtComposeRedirect =extras.getBoolean("Cmt_Compose_Redirect",false);
			isfromSettings = extras.getBoolean("is_from_settings", false);
		}
		// The receiver hears ACTION_MAIN broadcasts and finishes only when the finishLgn extra is
		// true; any other ACTION_MAIN broadcast is ignored.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);
		
		brReiciver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				boolean FinishLogin = intent.getBooleanExtra("finishLgn", false);
				if (FinishLogin)
				{
					finish();
				}
				
			}
		};

		// Every registration here must be matched by the unregister in onDestroy, or Android
		// reports a leaked receiver.
		registerReceiver(brReiciver, intentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onEndSession in onPause so each visible period counts as one analytics
		// session.
		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_key));
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Important: the mSimpleFacebook keep the callbacks in order to notify you.
		// You need to call this method so we can keep the callbacks
		mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override	
	public void onPause()
	{
		super.onPause();
		FlurryAgent.onEndSession(this);
	}
	@Override 
	public void onDestroy()
		{
		unregisterReceiver(brReiciver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Each id is tested in its own if; a view matches at most one of them, so only one branch
		// runs per tap.
		if (v.getId()==R.id.new_user)
		{
			// Switch to sign-up mode: show the name field and skip link, and turn the
			// forgot-password link into a cancel button.
			isLoginForm = false;
			newUserLay.setVisibility(View.GONE);
			NameText.setVisibility(View.VISIBLE);
			skipLogin_Left.setVisibility(View.VISIBLE);
			CnclBtn.setVisibility(View.VISIBLE);
			CnclBtn.setText(getResources().getString(R.string.cancel_btn));
			LoginBtn.setText("Sign up");

		}

		if (v.getId()== R.id.cancel_bt)
		{
			// The same view opens the forgot-password dialog in login mode and returns from
			// sign-up to login otherwise.
			if (isLoginForm)
			{

				CreateFPDialog();
			}
			else
			{

				isLoginForm = true;
				NameText.setVisibility(View.GONE);
				CnclBtn.setText(getResources().getString(R.string.forg_passw));
				newUserLay.setVisibility(View.VISIBLE);
				// Clearing the name keeps an old entry from reappearing when sign-up is opened
				// again.
				NameText.setText("");
				LoginBtn.setText("LogIn");
			}
		}
		if (v.getId()==R.id.skip_login_left)
		{
			finish();
			// Plays the slide-down exit animation used by every dismissal of this screen.
			overridePendingTransition(R.anim.stillanim, R.anim.dissapear_to_bottom);
		}

		if (v.getId() ==R.id.btTwitterLogin)
		{
			if (!InternetConnCheck.getInstance(ctx).isOnline(ctx))
			{
				Toast.makeText(ctx, getResources().getString(R.string.internet_conn_dem), Toast.LENGTH_LONG).show();
			}
			else
			{
				// From Honeycomb on, AsyncTask runs tasks one at a time by default, so the thread
				// pool executor is named to let this check run alongside other tasks; older
				// releases already use a pool.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new TwitterAuthUserAndLogin(ctx).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new TwitterAuthUserAndLogin(ctx).execute();
				}

			}

		}
		if (v.getId() == R.id.btThessFestLogin)
		{
			if (!InternetConnCheck.getInstance(ctx).isOnline(ctx))
			{
				Toast.makeText(ctx, getResources().getString(R.string.internet_conn_dem), Toast.LENGTH_LONG).show();
			}
			else
			{
				if (isLoginForm)
				{
					// The single & evaluates every testValidity call even after one fails, so each
					// invalid field shows its error at once; && would stop at the first failure.
					if (emaiText.testValidity()&passWordText.testValidity())
					{
						tf_username = emaiText.getText().toString();
						tf_password = passWordText.getText().toString();
						SetLoginThessFestSum();
					}
				}
				else
				{
					// Sign-up also needs the name; with all three fields empty, one tap marks all
					// three as invalid.
					if (emaiText.testValidity()&passWordText.testValidity()&NameText.testValidity())
					{
						tf_username = emaiText.getText().toString();
						tf_password = passWordText.getText().toString();
						tf_name = NameText.getText().toString();
						SetLoginThessFestSum();
					}
				}

			}
		}

	}
	/**
	 * Builds and shows the forgot-password dialog; its OK button stays disabled until the typed
	 * text passes EmailValidator, and OK sends the address to CheckEMailAddress.
	 */
	private void CreateFPDialog() 
	{
		
		
		 LayoutInflater li = LayoutInflater.from(ctx);
		 View promptsView = li.inflate(R.layout.email_dialog, null);
		 
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
		alertDialogBuilder.setView(promptsView);
		final EditText  userInput = (EditText) promptsView.findViewById(R.id.email_edittext);
		alertDialogBuilder
		.setCancelable(true)
		.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						CheckEMailAddress(userInput.getText().toString());
					}
				})
		.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// Hides the keyboard both through the dialog window's input mode and
						// through the input method manager, using the field's window token.
						alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
						InputMethodManager imm = (InputMethodManager)getSystemService(
							      Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(userInput.getWindowToken(), 0);
					
					}
				});

	// create alert dialog
	 alertDialog = alertDialogBuilder.create();
	final EmailValidator validator = new EmailValidator();

	// The focus, text and Cancel listeners read the alertDialog field when they fire, all after
	// show, so the dialog exists by then.
	userInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

        @Override 
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus) {
                // Keeps the keyboard open while the e-mail field has focus and closes it when
                // focus leaves.
                alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            else {
                alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }

        }
    });
	
	// the OK button is only enabled while the text is a valid e-mail address
	userInput.addTextChangedListener(new TextWatcher() {
	        public void afterTextChanged(Editable s) {
	        	
	            // Checked on every edit; typing one stray character after a valid address disables
	            // OK again on that keystroke.
	            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(validator.validate(s.toString()));
	        }
	        public void beforeTextChanged(CharSequence s, int start, int count, int after){}
	        public void onTextChanged(CharSequence s, int start, int before, int count){}
	    });
	// show it
	alertDialog.show();
	// Dialog buttons exist only after show, and the field starts empty, so OK starts disabled
	// until the watcher sees a valid address.
	alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
}
	/**
	 * Sends the address to the forgot-password endpoint by GET with apiKey, id and type 1. A
	 * response code of 1 shows a dialog naming the address, any other code shows a failure dialog,
	 * and a reply without a code shows a toast.
	 */
	private void CheckEMailAddress(final String email) 
	{
		RequestParams params = new RequestParams();
		params.put("apiKey", Constants_ThessFest.API_KEY);
		params.put("id", email);
		params.put("type", "1");
		client.get(Constants_ThessFest.IP + Constants_ThessFest.URL_Forgot_Pass, params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(JSONObject jsonObject) {
				System.out.println("success"+jsonObject);
				try {
					int Statuscode =jsonObject.getInt("code");
					if (Statuscode==1)
					{
						AlertDialog.Builder fgDialog =new AlertDialog.Builder(ctx);
						fgDialog.setMessage(getResources().getString(R.string.reset_pass_succed1)+" "+email+getResources().getString(R.string.reset_pass_succed2)).setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() {
				               public void onClick(DialogInterface dialog, int id) {
				            	   dialog.dismiss();
				              }});
						AlertDialog fgAlert=fgDialog.show();
						// The message view is looked up by the platform id after show, so its text
						// can be centered.
						TextView messageText = (TextView)fgAlert.findViewById(android.R.id.message);
						messageText.setGravity(Gravity.CENTER);
						    	
					}
					else
					{
						AlertDialog.Builder fgDialog =new AlertDialog.Builder(ctx);
						fgDialog.setMessage(getResources().getString(R.string.reset_pass_failed)).setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() {
				               public void onClick(DialogInterface dialog, int id) {
				            	   dialog.dismiss();
				              }});
						AlertDialog fgAlert=fgDialog.show();
						TextView messageText = (TextView)fgAlert.findViewById(android.R.id.message);
						messageText.setGravity(Gravity.CENTER);
						
					}
				} catch (JSONException e) {
					// Reached when the JSON has no integer code field.
					Toast.makeText(ctx, "Email not Found", Toast.LENGTH_LONG).show();
				}

				super.onSuccess(jsonObject);
			}

			@Override
			public void onFailure(Throwable throwable, String s) {
				// Request errors whose body arrives as plain text land here; the other failure
				// overloads keep the handler's default behavior.
				Toast.makeText(ctx, "Internet Connection Problem", Toast.LENGTH_LONG).show();
				super.onFailure(throwable, s);
			}
		});
		
	}




	/**
	 * Posts the credentials to the users endpoint. In login mode the server answers code 1 on
	 * success; in sign-up mode isNew is added, code 1 means registered and logged in, and code 2
	 * means registered but awaiting e-mail confirmation. Success stores the account in
	 * preferences, links it through LinkAccounts with 1, and opens Cmt_Activity only when a movie
	 * redirect was requested.
	 */
	void SetLoginThessFestSum()
	{
		if (isLoginForm)
		{
			RequestParams params = new RequestParams();
			params.put("apiKey", Constants_ThessFest.API_KEY);
			params.put("type", "1");
			params.put("id",tf_username);
			params.put("password", tf_password);
			// posted, so the password goes in the body and not in the address
			client.post(Constants_ThessFest.IP + Constants_ThessFest.URL_Users, params, new JsonHttpResponseHandler(){


				@Override
				public void onSuccess(JSONObject jsonObject) {
					try {
						int tf_code = jsonObject.getInt("code");
						// Any code other than 1, including 2, is treated as a failed login and
						// nothing is saved.
						if (tf_code!=1)
						{
							Toast.makeText(ctx, getResources().getString(R.string.loggin_error), Toast.LENGTH_LONG).show();
						}
						else 
						{
							Toast.makeText(ctx, "Logged in ThessFest with username: "+tf_username, Toast.LENGTH_LONG).show();
							// The display name comes from the server here, unlike sign-up, which
							// stores what the user typed. A code-1 reply without a name throws
							// into the catch after the success toast but before anything is saved.
							String tf_resp_name = jsonObject.getString("name");
							SavePreferences(Constants_ThessFest.ThessFestUserName,tf_username,0);
							SavePreferences(Constants_ThessFest.ThessFestPassword,tf_password,0);
							SavePreferences(Constants_ThessFest.ThessFestName,tf_resp_name,0); 
							// Type 2 stores true and ignores the value argument, so tf_name being
							// null in login mode has no effect.
							SavePreferences(Constants_ThessFest.ThessFestVerified,tf_name,2);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								LinkAccounts.AccountLinkage(1,sprefs);
							} else {
								LinkAccounts.AccountLinkage(1,sprefs);
							}
							// Without a pending comment redirect, the screen stays open after
							// login.
							if (MovieID !=null && CmtComposeRedirect)
							{
								Intent myIntent = new Intent(getApplicationContext(),Cmt_Activity.class);
								myIntent.putExtra("Cmt_for_Movie", MovieID);
								startActivity(myIntent);
								overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
								finish();

							}
							
						}
					} catch (JSONException e) {
						Toast.makeText(ctx, getResources().getString(R.string.loggin_error), Toast.LENGTH_LONG).show();
					}

					super.onSuccess(jsonObject);
				}



				@Override
				public void onFailure(Throwable throwable,
						JSONObject jsonObject) {
					Toast.makeText(ctx, getResources().getString(R.string.loggin_error), Toast.LENGTH_LONG).show();
					super.onFailure(throwable, jsonObject);
				}

				@Override
				public void onFailure(Throwable throwable,
						JSONArray jsonArray) {
					Toast.makeText(ctx, getResources().getString(R.string.loggin_error), Toast.LENGTH_LONG).show();
					super.onFailure(throwable, jsonArray);
				}

				@Override
				public void onFailure(Throwable throwable, String s) {
					Toast.makeText(ctx, getResources().getString(R.string.loggin_error), Toast.LENGTH_LONG).show();
					super.onFailure(throwable, s);
				}
			});
		}

		else
		{
			RequestParams rParams = new RequestParams();
			rParams.put("apiKey", Constants_ThessFest.API_KEY);
			rParams.put("type", "1");
			rParams.put("id", tf_username);
			rParams.put("password", tf_password);
			rParams.put("name", tf_name);
			// Marks the post as a registration; otherwise the parameters match the login request.
			rParams.put("isNew", "true");
			client.post(Constants_ThessFest.IP + Constants_ThessFest.URL_Users, rParams, new JsonHttpResponseHandler(){

				@Override
				public void onSuccess(JSONObject jsonObject) {
					try {
						int tf_code = jsonObject.getInt("code");
						if (tf_code==1)
						{
							Toast.makeText(ctx, "Logged in ThessFest with username: "+tf_username, Toast.LENGTH_LONG).show();
							SavePreferences(Constants_ThessFest.ThessFestUserName,tf_username,0);
							SavePreferences(Constants_ThessFest.ThessFestPassword,tf_password,0);
							SavePreferences(Constants_ThessFest.ThessFestName,tf_name,0); 
							SavePreferences(Constants_ThessFest.ThessFestVerified,tf_name,2);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								LinkAccounts.AccountLinkage(1,sprefs);
							} else {
								LinkAccounts.AccountLinkage(1,sprefs);
							}
							if (MovieID !=null && CmtComposeRedirect)
							{
								Intent myIntent = new Intent(getApplicationContext(),Cmt_Activity.class);
								myIntent.putExtra("Cmt_for_Movie", MovieID);
								startActivity(myIntent);
								overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
								finish();

							}
						}
						else if (tf_code==2)
						{
								// Code 2: the account exists but is not confirmed, so the same
								// credentials are saved with the verified flag false (type 1), and
								// the screen closes without linking.
								Toast.makeText(ctx,getResources().getString(R.string.confirm_email_toast)+tf_username, Toast.LENGTH_LONG).show();
								SavePreferences(Constants_ThessFest.ThessFestUserName,tf_username,0);
								SavePreferences(Constants_ThessFest.ThessFestPassword,tf_password,0);
								SavePreferences(Constants_ThessFest.ThessFestName,tf_name,0); 
							    SavePreferences(Constants_ThessFest.ThessFestVerified,tf_name,1);
							finish();
							overridePendingTransition(R.anim.stillanim, R.anim.dissapear_to_bottom);
						}
						else
						{
							// Codes other than 1 and 2 mean registration failed, and nothing is
							// saved.
							Toast.makeText(ctx, "Unable to Login/Register", Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						Toast.makeText(ctx, "Unable to Login/Register", Toast.LENGTH_LONG).show();
					}

					super.onSuccess(jsonObject);
				}

				@Override
				public void onFailure(Throwable throwable,
						JSONObject jsonObject) {
					Toast.makeText(ctx, "Unable to Login/Register", Toast.LENGTH_LONG).show();
					super.onFailure(throwable, jsonObject);
				}

				@Override
				public void onFailure(Throwable throwable,
						JSONArray jsonArray) {
					Toast.makeText(ctx, "Unable to Login/Register", Toast.LENGTH_LONG).show();
					super.onFailure(throwable, jsonArray);
				}

				@Override
				public void onFailure(Throwable throwable, String s) {
					Toast.makeText(ctx, "Unable to Login/Register", Toast.LENGTH_LONG).show();
					super.onFailure(throwable, s);
				}
			}); 
		}
	}

	// type 0 stores the value as a string, type 1 stores false, any other type stores true
	void SavePreferences(String key, String value, int type)
	{
		// Each call opens and commits its own editor; commit writes synchronously, so the four
		// calls in a success path each block until their key is stored.
		SharedPreferences.Editor editor =sprefs.edit();
		if (type ==0)
		{
			editor.putString(key, value);
		}
		else if (type == 1)
		{
			editor.putBoolean(key, false);
		}
		else
		{
			editor.putBoolean(key, true);
		}
		
		editor.commit();
	}
	/**
	 * Facebook login callbacks: onLogin changes the label at once and requests the profile, and
	 * the profile listener does the storing, linking and navigation.
	 */
	private OnLoginListener onLoginListener = new OnLoginListener() {

        @Override
        public void onFail(String reason) {
        	Toast.makeText(ctx, "Failed to Login to Facebook", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onException(Throwable throwable) {
        	Toast.makeText(ctx, "Failed to Login to Facebook", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onThinking() {
            System.out.println("In progress");
        }

        @Override
        public void onLogin() {
            // The label changes before the profile arrives; Facebook data is saved only in
            // onProfileListener.
            fbLoginBtn.setText("Log Out");
            //Connected from facebook
            mSimpleFacebook.getProfile(onProfileListener);

        }

        @Override
        public void onNotAcceptingPermissions(Permission.Type type) {
        }
    
    
        
    };
    /**
     * Declared after onLoginListener but, like every field initializer, set up before onCreate
     * runs, so the click handlers always find it.
     */
    AsyncHttpClient client = new AsyncHttpClient();
    final OnProfileListener onProfileListener = new OnProfileListener(){

		@Override
		public void onFail(String reason) {
			System.out.println("Fail");
		}
		@Override
		public void onException(Throwable throwable) {
			System.out.println("Exception");
		}
		@Override
		public void onThinking() {
			Log.i("Fb", "Thinking...");
		}

		@Override
		public void onComplete(Profile profile) {
			
			// Saves the profile, sends its id and name to the API on a background task, and
			// records the link through LinkAccounts with 3. The screen then always finishes,
			// opening Cmt_Activity first only when a movie redirect was requested.
			FbSavePrefs.SavePrefs(sprefs, profile.getUsername(), profile.getId(), profile.getName());
			
			
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new AsyncSendAccountToAPI(profile.getId(), profile.getName()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new AsyncSendAccountToAPI(profile.getId(), profile.getName()).execute();
		}
			// Built on every call but started only when the redirect condition below holds.
			Intent myInt = new Intent(ctx,Cmt_Activity.class);
			myInt.putExtra("Cmt_for_Movie", MovieID);
			LinkAccounts.AccountLinkage(3,sprefs);
			if (MovieID !=null && CmtComposeRedirect)
			{
				startActivity(myInt);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
			finish();
		}
	}; 
	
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
            fbLoginBtn.setText("Log in with Facebook ");
            // Removes the three stored Facebook keys in one edit and a single commit.
            SharedPreferences.Editor e = sprefs.edit();
            e.remove(Constants_ThessFest.FacebookUserName);
            e.remove(Constants_ThessFest.FacebookName);
            e.remove(Constants_ThessFest.FacebookId);
            e.commit();
        }

    }; 
@Override
protected void onStart() {
	super.onStart();
	
	// Re-evaluated on every start so the label matches the stored state after a Facebook login or
	// logout that finished while the screen was stopped.
	if (LocalAccountManager.isFbAuthenticated(sprefs))
	{
		fbLoginBtn.setText("Log Out");
	}
	else
	{
		fbLoginBtn.setText("Log in with Facebook");
	}
}
@Override
public void onBackPressed() 
{
	super.onBackPressed();
	// Same exit animation as the skip link, so leaving by Back looks identical.
	overridePendingTransition(R.anim.stillanim, R.anim.dissapear_to_bottom);	
}
/**
 * An inner, non-static task: it reads the activity's sprefs, MovieID and CmtComposeRedirect and
 * starts PrepareTwitterRequest through the outer activity, while its own ctx shadows the activity
 * field.
 */
public class TwitterAuthUserAndLogin extends AsyncTask<Void, Void, Boolean>
{
	Context ctx;
	public TwitterAuthUserAndLogin(Context ctx) {
		this.ctx = ctx;
	}
	@Override
	protected Boolean doInBackground(Void... params) 
	{
		// The stored-state check runs off the UI thread; onPostExecute then acts on the result on
		// the UI thread.
		return LocalAccountManager.isTwAuthenticated(sprefs);
	}
	@Override
	protected void onPostExecute(Boolean result) 
	{
		if (result)
		{
			Toast.makeText(ctx, "Already  Authenticated", Toast.LENGTH_LONG).show();
			
		}
		else
		{
			// Start the Twitter request activity
			Intent myIntentPost = new Intent(ctx,PrepareTwitterRequest.class);
			// The movie id is passed on only when a comment redirect was requested, under the keys
			// cmtRedirect and movieId_to_cmt.
			if (CmtComposeRedirect)
			{
				myIntentPost.putExtra("cmtRedirect", true);
				myIntentPost.putExtra("movieId_to_cmt", MovieID);
			}
			// This screen stays open behind the Twitter activity and can later be closed by the
			// finishLgn broadcast.
			startActivity(myIntentPost);
		}

		super.onPostExecute(result);
	}
	

}
}
