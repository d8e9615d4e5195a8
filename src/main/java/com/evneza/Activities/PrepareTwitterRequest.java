/*
 * Runs a Twitter OAuth login and then sends the user to the screen the login was started for. On
 * first creation it reads redirect flags from the intent extras and, on a background AuthUser
 * task, checks whether the default shared preferences already hold a valid login. If they do, it
 * opens SectionsScreenings_Activity; otherwise it starts a request-token task with the consumer
 * and provider held by the Twitter_Auth singleton. The browser callback comes back through
 * onNewIntent, where RetrieveAccessTokenTask exchanges the verifier for an access token and stores
 * it. Its onPostExecute saves the screen name and id, then picks the next screen from the flags,
 * which onSaveInstanceState keeps across recreation.
 */
package com.evneza.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.evneza.Constants.Constants_ThessFest;
import com.evneza.Utilities.AsyncSendAccountToAPI;
import com.evneza.Utilities.LinkAccounts;
import com.evneza.Utilities.TwitterUtils;
import com.evneza.Utilities.Twitter_Auth;
import com.evneza.Utilities.Twitter_OAuthRequestTokenTask;

import oauth.signpost.OAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;
import twitter4j.conf.ConfigurationContext;

public class PrepareTwitterRequest extends Activity
{
  final String TAG = getClass().getName();
  private CommonsHttpOAuthConsumer consumer;
  private OAuthProvider provider;
  /**
   * Written on the background thread in RetrieveAccessTokenTask.doInBackground and read in its
   * onPostExecute; it stays false when token retrieval throws, which leads to the "Not logged in"
   * path.
   */
  boolean isAuthorized;
  Context ctx;
  /**
   * The redirect flags are checked after login in the order goToFeed, SendTweetAftLogin,
   * CmtRedirect, movieTweets, and the first true one decides the next screen.
   */
  boolean goToFeed = false;
  boolean SendTweetAftLogin = false;
  boolean CmtRedirect = false;
  boolean movieTweets ;
  /**
   * Boxed so it can be null when no extras arrived; onSaveInstanceState skips it while null.
   */
  Long MovieID;
  String TweetToSend = "";
  
	public PrepareTwitterRequest() {
		super();
	}


	
	@Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    System.out.println("On Create");
	    // The authentication check starts only on first creation; on recreation the flags are
	    // restored and the flow continues only when the callback intent arrives.
	    if(savedInstanceState == null)
	  		{
	    	System.out.println("On Create first time");
	    	Bundle extras = getIntent().getExtras();
	  		if(extras != null)
	  			{
	  		  // Bundle getters return false for a missing boolean and 0 for a missing long, while
	  		  // getString returns null, so a missing "tweet_to_send" replaces the "" default with
	  		  // null.
	  		  goToFeed = extras.getBoolean("feedRed");
	  		  SendTweetAftLogin = extras.getBoolean("send_tweet_after_login");
	  		  TweetToSend = extras.getString("tweet_to_send");
	  		  CmtRedirect = extras.getBoolean("cmtRedirect");
	  		  MovieID = extras.getLong("movieId_to_cmt");
	  		  movieTweets = extras.getBoolean("movieTweets");
	  		  
	  	    }
	  		// AuthUser.doInBackground reads ctx, so it is assigned before the task is started
	  		// below.
	  		ctx = this;  
	  
	    
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    // From Honeycomb on, plain execute() runs AsyncTasks one at a time, so the thread-pool
	    // executor lets this check run alongside other tasks.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	    { 
	    	new AuthUser().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, prefs);
	    }    	
	    else {
		    	new AuthUser().execute(prefs);
	    	}
	  	}
	  	else
	  		{
	  		goToFeed = savedInstanceState.getBoolean("feedRed");
	  		SendTweetAftLogin = savedInstanceState.getBoolean("send_tweet_after_login");
	  		TweetToSend = savedInstanceState.getString("tweet_to_send");
	  		CmtRedirect = savedInstanceState.getBoolean("cmtRedirect");
	  		MovieID = savedInstanceState.getLong("movieId_to_cmt");
	  		movieTweets = savedInstanceState.getBoolean("movieTweets");
	  		}
	  }


	  @Override
	  public void onNewIntent(Intent intent)
	  {
	    super.onNewIntent(intent);
	    System.out.println("On new Intent");
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);	   
	    Uri uri = intent.getData();
	    // Only an intent whose data URI uses the app's OAuth callback scheme continues the login;
	    // any other intent just prints a failure.
	    if (uri != null && uri.getScheme().equals("xxxa-oauthflow-twitter"))
	    {
	      // the callback URI carries OAuth credentials, so it is not logged
	      Log.i(TAG, "Callback received");
	      Log.i(TAG, "Retrieving Access Token");
	      
	      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		    { 
	    	  new RetrieveAccessTokenTask(this,prefs).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,uri);
	      }    	
	      else {
	    	  
	    	  new RetrieveAccessTokenTask(this,prefs).execute(uri);
	      }
	    }
	    else 
	    	{
	    	System.out.println("Login failed");
	    	}
	  }

	  public class AuthUser extends AsyncTask<SharedPreferences, Integer, Boolean>
	  {
		@Override
		protected Boolean doInBackground(SharedPreferences... params) 
			{
			// params[0] is the default preferences instance passed from onCreate.
			return TwitterUtils.isAuthenticated(params[0],ctx);
			}    
		  
		@Override
		protected void onPostExecute(Boolean result) 
			{
			super.onPostExecute(result);
			if(result)
				{
				Intent myIntent = new Intent(getApplicationContext(), SectionsScreenings_Activity.class);			            
		        startActivity(myIntent);	
		        finish();
				}
			else
			{
			try {
			      PrepareTwitterRequest.this.consumer = new CommonsHttpOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
			      PrepareTwitterRequest.this.provider = new CommonsHttpOAuthProvider(ConfigurationContext.getInstance().getOAuthRequestTokenURL(), ConfigurationContext.getInstance().getOAuthAccessTokenURL(), ConfigurationContext.getInstance().getOAuthAuthorizationURL());
			    } 
			catch (Exception e) 
			    {
					Log.e(TAG, "Error creating consumer / provider",e);
			    }
				
				// Both OAuth steps use the Twitter_Auth singleton, so the consumer that gets the
				// request token here is the same one RetrieveAccessTokenTask later completes.
				new Twitter_OAuthRequestTokenTask(PrepareTwitterRequest.this,
	            Twitter_Auth.getInstance().getConsumer(),
	            Twitter_Auth.getInstance().getProvider()).execute();
			}
			}
		}
	  
	  public class RetrieveAccessTokenTask extends AsyncTask<Uri,Void,Void>
	  {
	    private Context context;
	    private OAuthProvider provider;
	    private CommonsHttpOAuthConsumer consumer;
	    private SharedPreferences prefs;
	    String ScreenNameTwitter ="";

	    public RetrieveAccessTokenTask(Context context, SharedPreferences prefs) {
	      this.context = context;
	      // The task always uses the application's default shared preferences, the same store
	      // AuthUser checked.
	      this.prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    }

	    /**
	     * Retrieve the oauth_verifier, and store the oauth and oauth_token_secret
	     * for future API calls.
	     */
	    @Override
	    protected Void doInBackground(Uri...params) {
	      final Uri uri = params[0];
	      // The callback URI carries the verifier as the "oauth_verifier" query parameter;
	      // getQueryParameter returns null if it is missing.
	      final String oauth_verifier = uri.getQueryParameter("oauth_verifier");

	      try {
	        Twitter_Auth.getInstance().getProvider().retrieveAccessToken(Twitter_Auth.getInstance().getConsumer(), oauth_verifier);

	        final SharedPreferences.Editor edit = prefs.edit();
	        edit.putString("oauth_token", Twitter_Auth.getInstance().getConsumer().getToken());
	        edit.putString("oauth_token_secret", Twitter_Auth.getInstance().getConsumer().getTokenSecret());
	        // commit() writes synchronously, which is acceptable on this background thread; the
	        // token and secret are then read back and set on the shared consumer.
	        edit.commit();
	        String token = prefs.getString("oauth_token", "");
	        String secret = prefs.getString("oauth_token_secret", "");

	        Twitter_Auth.getInstance().getConsumer().setTokenWithSecret(token, secret);
	        // Reached only if the token exchange above did not throw, so isAuthorized reflects a
	        // successful exchange.
	        isAuthorized = TwitterUtils.isAuthenticated(prefs,getApplicationContext());
	        Log.i(TAG, "OAuth - Access Token Retrieved");
	      } 
	      catch (Exception e) {
	        Log.e(TAG, "OAuth - Access Token Retrieval Error", e);
	      }

	      return null;
	    }

	    /**
	     * Store the logged in account and continue to the screen the login
	     * was requested for.
	     */
	    @Override
	    protected void onPostExecute(Void result) {
	    	if(isAuthorized)
						{
		    	 	// Screen name and id are read from static TwitterUtils fields.
		    	 	ScreenNameTwitter = TwitterUtils.tw_ScreenName;
					Toast.makeText(getApplicationContext(), "Logged In As:"+ScreenNameTwitter, Toast.LENGTH_LONG).show();
					SharedPreferences twPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					// The stored name always starts with a single added "@" when it lacks one:
					// "abc" becomes "@abc", while "@abc" is kept as it is.
					if(!ScreenNameTwitter.startsWith("@"))
					{
						ScreenNameTwitter = "@".concat(ScreenNameTwitter);
					}
					SharedPreferences.Editor e = twPrefs.edit();
					e.putString(Constants_ThessFest.TwitterScreenName, ScreenNameTwitter);
					e.putLong(Constants_ThessFest.TwitterId , TwitterUtils.tw_id);
					e.commit();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					{
						new AsyncSendAccountToAPI(ScreenNameTwitter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					else new AsyncSendAccountToAPI(ScreenNameTwitter).execute();
					LinkAccounts.AccountLinkage(2,twPrefs);
					// Each branch finishes this activity, so the login screen never remains on the
					// back stack.
					if(goToFeed)
					{
						Intent myIntent = new Intent(PrepareTwitterRequest.this, TwitterFeed.class);			            
						startActivity(myIntent);
						finish();
					}
					else if(SendTweetAftLogin)
					{
						finish();
					}
					else if(CmtRedirect)
					{
						Intent cmtIntent = new Intent(getApplicationContext(), Cmt_Activity.class);
						// The movie id goes under "Cmt_for_Movie" for comments and under
						// "tw_for_Movie" for movie tweets.
						cmtIntent.putExtra("Cmt_for_Movie", MovieID);
						startActivity(cmtIntent);
						finish();
					}
					else if(movieTweets)
					{
						Intent twIntent = new Intent(getApplicationContext(), MovieTweetsActivity.class);
						twIntent.putExtra("tw_for_Movie", MovieID);
						startActivity(twIntent);
						finish();
					}
					else
					{
						finish();
					}
						}
	    	else 
	    	{
	    		Toast.makeText(getApplicationContext(), "Not logged in Twitter", Toast.LENGTH_LONG).show();
	    		// A failed login still leaves this activity and falls back to
	    		// SectionsScreenings_Activity.
	    		Intent myIntent = new Intent(PrepareTwitterRequest.this, SectionsScreenings_Activity.class);			            
				startActivity(myIntent);
				finish();
	    	}
	    	
	      
	      super.onPostExecute(result);
	    }
	  }
	  
	  
	  @Override
		protected void onSaveInstanceState(Bundle icicle)
		{
			super.onSaveInstanceState(icicle);
			// The keys match the intent extras, so onCreate restores from either source with the
			// same names.
			icicle.putBoolean("feedRed", goToFeed);
			System.out.println(1);
			icicle.putString("tweet_to_send", TweetToSend);
			System.out.println(2);
			icicle.putBoolean("send_tweet_after_login", SendTweetAftLogin);
			System.out.println(3);
			icicle.putBoolean("cmtRedirect", CmtRedirect);
			System.out.println(4);
			icicle.putBoolean("movieTweets", movieTweets);
			System.out.println("AAA "+MovieID);
			// Bundle.putLong needs a primitive, so a null MovieID is not saved; onCreate then
			// reads 0 from getLong.
			if(MovieID != null)
			{
				icicle.putLong("movieId_to_cmt", MovieID);
			}
			System.out.println(6);
		}

	  @Override
	  protected void onPause() {
	    super.onPause();
	    
	  }
	  @Override
	  protected void onStart() {
	    super.onStart();
	    
	  }


}
