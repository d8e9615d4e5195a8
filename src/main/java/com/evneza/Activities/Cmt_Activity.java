/*
 * Shows a form where the signed-in user rates and comments on one movie, and sends the result to
 * the festival server, Twitter and Facebook. The activity hosts a CreateCmtView fragment and keeps
 * the shared state that the fragment reaches by casting getActivity(): the localized Resources,
 * the user id and the SimpleFacebook instance. On start, a background task picks the signed-in
 * account and closes the screen if there is none. On send, the fragment either caches the comment
 * when offline or posts it, then chains an optional tweet dialog and an optional Facebook post.
 * Each branch of that chain ends by finishing the activity.
 */
package com.evneza.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.Constructors.Comment;
import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.R;
import com.evneza.FF_pack.TABLE_Movies;
import com.evneza.FF_pack.TABLE_MoviesDao;
import com.evneza.Utilities.InternetConnCheck;
import com.evneza.Utilities.LocalAccountManager;
import com.evneza.Utilities.MyApp;
import com.evneza.Utilities.SlidingMenuList;
import com.evneza.Utilities.TwitterUtils;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.listeners.OnLoginListener;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Two AsyncTask inner classes run on this activity. The nested fragment calls back through getRes,
 * getSignedInUserId and getSimpleFb, so it must only be attached to a Cmt_Activity.
 */
public class Cmt_Activity extends BaseActivity{
	


	/**
	 * Comes from the "Cmt_for_Movie" extra. The launching intent must carry extras, because the
	 * value is unboxed when it is passed to the fragment's arguments.
	 */
	private Long MovieId;
	private  SharedPreferences sprefs;
	private  Context ctx;
	private  TABLE_Movies cmtMovie;
	/**
	 * Set to true when the user chooses to log in to Twitter from the tweet prompt. onStart then
	 * sends the tweet again instead of checking accounts.
	 */
	private  boolean sendTweet = false;
	private  String twToSend = "";
	/**
	 * Plays the sound for a sent tweet. It is created in onCreate and released in onDestroy.
	 */
	private  MediaPlayer player;
	/**
	 * Two-letter code taken from the "Language" preference. The value "el" selects the Greek title
	 * and URL of the movie when the tweet is built.
	 */
	private String LangSTR;
	/**
	 * Filled by isAuthenticated. It holds the ThessFest user name, the Twitter screen name or the
	 * Facebook id, depending on which account was found.
	 */
	private  String Userid;
	/**
	 * Resources whose locale follows the app's language preference instead of the device locale.
	 * The fragment reads its toast and dialog strings from here.
	 */
	private Resources Res;
	/**
	 * Set in onDestroy so that a tweet task finishing late does not show dialogs on a dead window.
	 */
	private boolean destroyed;

	SimpleFacebook mSimpleFacebook; 
	/**
	 * Always a CreateCmtView at run time. It is cast back to that type wherever the activity needs
	 * the rating, the comment or the movie.
	 */
	private Fragment mContent;

	public Cmt_Activity() {
		super(R.string.app_name);
	}

    /**
     * Res is built at the start of onCreate. The fragment's onActivityCreated runs after the
     * fragment transaction commits, so the value is already set when the fragment reads it.
     */
    Resources getRes(){
        return Res;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle b = getIntent().getExtras();
        // Built before the fragment is added, so the fragment can read it as soon as it is
        // attached.
        Res = SetResources();

		if (b != null) {
			MovieId = b.getLong("Cmt_for_Movie");
		}
        // After a configuration change, the saved fragment is reused with its original arguments.
        // A new fragment is created only when nothing was restored.
        if (savedInstanceState != null) {
            mContent = this.getSupportFragmentManager().getFragment(
                    savedInstanceState, "mContent");
        }

        if (mContent == null){
            mContent = new CreateCmtView();
            Bundle args = new Bundle();
            // The fragment reads this back under "cmtMov" in onCreateView.
            args.putLong("cmtMov",MovieId);
            mContent.setArguments(args);

        }
		// Lets the hardware volume keys adjust the music stream while this screen is showing.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		player = MediaPlayer.create(this, R.raw.tweet_sent);
		sprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        setContentView(R.layout.content_frame);
        // The fragment is put into the content frame both on a fresh start and after a restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, mContent)
                .commit();

        // The menu behind the main content holds a SlidingMenuList.
        setBehindContentView(R.layout.menu_frame);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.menu_frame, new SlidingMenuList())
                .commit();
        getSupportActionBar().hide();

        // The background tasks use ctx for their dialogs and for TwitterUtils. It is set here,
        // before onStart can start them.
        ctx = this;

	}
	
	/**
	 * Builds a row of five stars: one filled star per whole unit, a "½" when there is any
	 * fractional part, then hollow stars up to five. For example, 3.5 gives three filled stars, a
	 * half and one hollow star. 3.2 gives the same result, and 0 gives five hollow stars.
	 */
	private static String CreateStarString(float NStars) {
		String stars = "";

		int c = 0;
		int NStarsINT = (int) NStars;
		for (int i = 0; i < NStarsINT; i++) {
			stars+= '★' ;
			c++;
		}
		if (NStars - NStarsINT != 0) {
			stars += "½";
			c++;
		}
		for (int i = c; i < 5; i++) {
			stars+= '☆' ;
		}
		return stars;
	}

    /**
     * Returns "" while isAuthenticated is still running. A comment sent in that window carries an
     * empty user id.
     */
    public String getSignedInUserId(){
        return Userid;
    }

	/**
	 * Runs each time the screen becomes visible, including when the user comes back from the
	 * Twitter login screen.
	 */
	@Override
	public void onStart() {
		super.onStart();
        if (!sendTweet){

            // From Honeycomb on, execute() runs tasks one after another. The thread pool executor
            // lets this check run without waiting behind other AsyncTasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new isAuthenticated().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new isAuthenticated().execute();
            }

        }
		else{

            // After a Twitter login, the account check is skipped. The tweet is rebuilt from the
            // rating and comment currently in the fragment.
            new AuthuserAndTweetCmt(CreateStarString(((CreateCmtView)mContent).getRating()),((CreateCmtView)mContent).getCmt()).execute();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the Flurry session that onResume started.
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the fragment reference so that onCreate can restore the same instance.
		getSupportFragmentManager().putFragment(outState, "mContent", mContent);
	}

	@Override
	protected void onDestroy() {
		// The flag is set before the player is released, so a tweet task that finishes afterwards
		// returns early.
		destroyed = true;
		if (player != null)
			player.release();
		super.onDestroy();
	}

	/**
	 * Finds the signed-in account off the main thread. The three flags record which branch
	 * matched, so that onPostExecute can set the displayed name on the UI thread.
	 */
	public class isAuthenticated extends AsyncTask<Void, Void, Boolean> {
		SharedPreferences AuthPrefs;

		boolean isfbAuth = false;
		boolean isTfAuth = false;
		boolean twAuth = false;


		@Override
		protected Boolean doInBackground(Void... params) {
			// Userid is reset on the worker thread before any account is checked. getSignedInUserId
			// returns "" until this task finishes.
			Userid="";
			boolean res = false;

			AuthPrefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			// Checks accounts in a fixed order: ThessFest, then Twitter, then Facebook. The first
			// match wins. The Facebook branch leaves Userid empty until onPostExecute reads the
			// Facebook id.
			if (LocalAccountManager.isThessFestAuthenticated(AuthPrefs)) {
				Userid = AuthPrefs.getString(
						Constants_ThessFest.ThessFestUserName, "");
				isTfAuth = true;
				res = true;
			} else if (LocalAccountManager.isTwAuthenticated(AuthPrefs)) {
				Userid = AuthPrefs.getString("tw_screenName","");
				twAuth = true;
				res = true;
			} else if (LocalAccountManager.isFbAuthenticated(AuthPrefs)) {
				isfbAuth = true;
				res = true;
			}
			return res;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// With no signed-in account, the screen closes at once with the slide-down animation.
			if (!result) {
				finish();
				overridePendingTransition(R.anim.stillanim,
						R.anim.dissapear_to_bottom);
			}else{
				// setUserName needs the fragment's views from onActivityCreated. For Facebook, the
				// displayed name and the stored id come from two different preferences. For
				// ThessFest, both are the ThessFest user name.
				if (isfbAuth) {
					((CreateCmtView)mContent).setUserName(sprefs.getString(Constants_ThessFest.FacebookName, ""));
					Userid = sprefs.getString(Constants_ThessFest.FacebookId, "");
				}
				else if (twAuth) {
					((CreateCmtView)mContent).setUserName(Userid);
				} else {
					((CreateCmtView)mContent).setUserName(Userid);
					Userid = sprefs.getString(Constants_ThessFest.ThessFestUserName, "");
				}
			}




		}
	}

	/**
	 * Takes the first two characters of the "Language" preference, so "en_US" becomes "en". A
	 * stored value shorter than two characters makes substring throw.
	 */
	Resources SetResources(){
		LangSTR = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("Language","en").substring(0, 2);
		Configuration conf = getResources().getConfiguration();
		conf.locale = new Locale(LangSTR.substring(0,2));
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Uses the same assets and display metrics with the chosen locale, so strings read through
        // this object follow the app setting.
        return new Resources(getAssets(), metrics, conf);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	    // Plays the same slide-down exit animation as the other ways of closing this screen.
	    overridePendingTransition(R.anim.stillanim, R.anim.dissapear_to_bottom);
	}	
	
	@Override 
	public void onResume() { 
	  super.onResume();
	  // Pairs with onEndSession in onPause.
	  FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_key));
	  // Binds SimpleFacebook to this activity. onActivityResult and FbAuthAndReview use the
	  // instance set here.
	  mSimpleFacebook = SimpleFacebook.getInstance(this);
	  mSimpleFacebook.eventAppLaunched();

        // Sends a broadcast with finishLgn set to true whenever any of the three accounts is
        // signed in.
        if (LocalAccountManager.isThessFestAuthenticated(sprefs)||LocalAccountManager.isTwAuthenticated(sprefs)||LocalAccountManager.isFbAuthenticated(sprefs) ){
            sendBroadcast(new Intent(Intent.ACTION_MAIN).putExtra("finishLgn",true));
        }

	}

	
	@Override 
	public void onActivityResult(int requestCode, int resultCode, Intent data) { 
	
	  // Forwards the result to SimpleFacebook so that its login flow can complete and call the
	  // fragment's listener.
	  mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data); 
	  super.onActivityResult(requestCode, resultCode, data); 
	}


	SimpleFacebook getSimpleFb(){
		return mSimpleFacebook;
	}


	/**
	 * Checks Twitter sign-in in the background. On the UI thread it then shows either a login
	 * prompt or a compose dialog. RatString holds the star string and Cmt the comment text.
	 */
	public class AuthuserAndTweetCmt extends AsyncTask<Void, Void, Boolean>{

		boolean SendTweetLoc;

		String RatString;
		String Cmt;

		public AuthuserAndTweetCmt(String RatString,String Cmt){
			this.RatString = RatString;
			this.Cmt = Cmt;
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			return TwitterUtils.isAuthenticated(sprefs,ctx);

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// a screen closed meanwhile has no window for the dialogs below
			if (destroyed)
				return;

			// Not signed in. Log In sets sendTweet and opens PrepareTwitterRequest; when the user
			// returns, onStart runs this task again. Cancel moves on to the Facebook step.
			if(!result){
				AlertDialog.Builder twDialog = new AlertDialog.Builder(ctx);
				twDialog.setTitle(getResources().getString(R.string.tw_login_req))
						.setMessage(getResources().getString(R.string.tw_login_req_body))
						.setCancelable(true)
						.setPositiveButton("Log In",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								dialog.dismiss();
								twToSend = RatString + " " + Cmt;
								sendTweet = true;
								Intent twInt = new Intent(getApplicationContext(),PrepareTwitterRequest.class);
								twInt.putExtra("send_tweet_after_login",true);
								startActivity(twInt);
							}
						})
						.setNegativeButton(getResources().getString(R.string.cancel_btn),new DialogInterface.OnClickListener() {
							public void onClick(
									final DialogInterface dialog,
									final int which) {
								dialog.dismiss();
                                ((CreateCmtView) mContent).FbAuthAndReview();

							}
						}).show();
			}
			else{

				// The movie is the database row that the fragment loaded for MovieId.
				cmtMovie = ((CreateCmtView)mContent).getMovie();

				String MovieTitle,mUrl;
				if (LangSTR.equals("el")) {
					MovieTitle = cmtMovie.getTitle_Mov_EL();
					mUrl = cmtMovie.getMovie_Url_EL();
				} else {
					MovieTitle = cmtMovie.getTitle_Mov_EN();
					mUrl = cmtMovie.getMovie_Url_EN();
				}

				// The dialog cannot be cancelled, so it ends only through Cancel or Send. Both of
				// those continue with FbAuthAndReview.
				final Dialog dialogTw = new Dialog(Cmt_Activity.this);
				dialogTw.setCancelable(false);
				dialogTw.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialogTw.setContentView(R.layout.newtweet_layout);
				final Button btCancelTw = (Button) dialogTw.findViewById(R.id.btCancelTweet);
				final Button btSendTw = (Button) dialogTw.findViewById(R.id.btSendTweet);
				ImageButton LocationBtn = (ImageButton) dialogTw.findViewById(R.id.tweet_loc);
				// Each new compose dialog starts with location turned off.
				SendTweetLoc = false;
				LocationBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View button) { 
						// Toggles whether the tweet is sent with location
						if (button.isSelected()) { 
							button.setSelected(false); 
							SendTweetLoc = false;
						} else { 

							button.setSelected(true); 
							SendTweetLoc = true;
						} }
				});

				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


				// Skipping the tweet still moves on to the Facebook step.
				btCancelTw.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						dialogTw.dismiss();
                        ((CreateCmtView) mContent).FbAuthAndReview();
					}
				});

				final EditText etTwMessage = (EditText) dialogTw.findViewById(R.id.etTwMessage);

				// The prefilled text is the hashtag preference (with a default), the star string,
				// the comment, the quoted title and the movie URL, separated by spaces.
				etTwMessage.setText(sprefs.getString(
						Constants_ThessFest.TwitterHashTag, "#tdf17")
						+ " "
						+ RatString
						+ " "
						+ Cmt
						+ " \"" + MovieTitle + "\" " + mUrl);

				final TextView tvTwCount = (TextView) dialogTw
						.findViewById(R.id.tvTwCount);
				// A URL in the message counts as 22 characters
				int CharsLeft = (140 - ((etTwMessage.length() - TwitterUtils.MessageContainsString(etTwMessage.getText().toString())) + 22));
				tvTwCount.setText(Integer.toString(CharsLeft));

				etTwMessage.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before,
											  int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
												  int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Recounts after each edit. The 22-character URL rule applies only when
						// MessageContainsString finds one. A 150-character message without a URL
						// gives -10, which turns the count red and bold and disables Send.
						final TextView tvTwCount = (TextView) dialogTw
								.findViewById(R.id.tvTwCount);
						int CharsLeft;
						int UrlLength = TwitterUtils.MessageContainsString(s.toString());
						if (UrlLength > 0)
							CharsLeft = (140 - (s.length() - UrlLength + 22));
						else
							CharsLeft = 140 - s.length();
						if (CharsLeft >= 0) {
							tvTwCount.setText(Integer.toString(CharsLeft));
							tvTwCount.setTextColor(Color.BLACK);
							tvTwCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
							btSendTw.setEnabled(true);
							btSendTw.setTextColor(getResources().getColor(
									R.color.twsend_en));
						} else {
							tvTwCount.setText(Integer.toString(CharsLeft));
							tvTwCount.setTextColor(Color.RED);
							btSendTw.setEnabled(false);
							btSendTw.setTextColor(getResources().getColor(
									R.color.twsend_un));
							tvTwCount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
						}
						tvTwCount.setText(Integer.toString(CharsLeft));

					}
				});

				// sendTweet's result above zero is treated as success and plays the sound. On
				// failure or an exception, the dialog still closes and the Facebook step still
				// runs.
				btSendTw.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						try {
							String msg = etTwMessage.getText().toString();

							if (TwitterUtils.sendTweet(sprefs, msg, ctx, SendTweetLoc) > 0
									) {
								player.start();

							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						dialogTw.dismiss();
                        ((CreateCmtView) mContent).FbAuthAndReview();
					}
				});
				dialogTw.show();

			}
		}
	}




   /**
    * The rating and comment form. It loads the movie's row from the local database, fills in any
    * earlier rating and comment, and handles Send and Cancel.
    */
   public static class CreateCmtView extends Fragment implements View.OnClickListener{

        private RatingBar Rating_Bar;

        private TextView RatingTxt ;

        private TextView UserId_TXT ;

        private EditText CmtTxt ;
        Button CancelBtn;
        Button SendButton;

        CheckBox tweetRating ;
        private CheckBox facebookRating ;

        SharedPreferences sharedPreferences;

        TABLE_MoviesDao RMovieDao;

        /**
         * The query result for MovieId. Every use takes element 0, so a row with that id must
         * exist; an empty list throws IndexOutOfBoundsException.
         */
        private List<TABLE_Movies> Retr_Movie;

        SharedPreferences.Editor prefsEditor;
        /**
         * Read from the "cmtMov" argument. getLong gives 0 when the key is absent.
         */
        long  MovieId;


        Resources res;

        View vi;
		@Override
		public View onCreateView(LayoutInflater inflater,
								 ViewGroup container, Bundle savedInstanceState) {

			vi = inflater.inflate(R.layout.cmt_activity,container,false);

            if (getArguments() != null) {
                MovieId = getArguments().getLong("cmtMov");
            }

            return vi;

		}

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // The host activity built these localized resources in its onCreate.
            res = ((Cmt_Activity) getActivity()).getRes();

            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

            RatingTxt = (TextView) vi.findViewById(R.id.rate_cmt_txt);
            Rating_Bar = (RatingBar) vi.findViewById(R.id.cmt_ratingBar);

            CancelBtn = (Button) vi.findViewById(R.id.btCancel);
            CancelBtn.setOnClickListener(this);
            SendButton = (Button) vi.findViewById(R.id.btSend);
            SendButton.setOnClickListener(this);
            // Send stays disabled until the rating is above zero.
            SendButton.setTextColor(Color.GRAY);
            SendButton.setEnabled(false);

            tweetRating = (CheckBox) vi.findViewById(R.id.tweetCheckB);
            facebookRating = (CheckBox) vi.findViewById(R.id.fbCheckB);
            // Both share checkboxes are restored from preferences before their listeners are
            // attached, so restoring them does not write the preferences again.
            if (sharedPreferences.getBoolean(
                    "isRatingFb", false
            )
                    ) {
                facebookRating.setChecked(true);
            }
            UserId_TXT = (TextView) vi.findViewById(R.id.cmt_user_id);
            CmtTxt = (EditText) vi.findViewById(R.id.cmt_edt);

            // Creates the DaoSession on first use when the application has not built one yet.
            MyApp getSession = (MyApp) getActivity().getApplicationContext();
            DaoSession Db_RetrMovie = getSession.getDaoSession();
            if (Db_RetrMovie == null) {
                getSession.setDaoSession();
                Db_RetrMovie = getSession.getDaoSession();
            }

            RMovieDao = Db_RetrMovie.getTABLE_MoviesDao();
            Retr_Movie = RMovieDao.queryBuilder()
                    .where(TABLE_MoviesDao.Properties.Id.eq(MovieId)).list();
            // The earlier rating and comment are stored as strings on the movie row. The rating is
            // parsed back into a float for the bar.
            if (Retr_Movie.get(0).getUserMovieComment() != null) {
                CmtTxt.setText(Retr_Movie.get(0).getUserMovieComment());
            }
            if (Retr_Movie.get(0).getUserMovieRating() != null) {
                Rating_Bar.setRating(Float.parseFloat(Retr_Movie
                        .get(0).getUserMovieRating()));
                RatingTxt.setText(Float.toString(Rating_Bar.getRating()));
            }

            if (sharedPreferences.getBoolean(
                    "isRatingTweeted", false)) {
                tweetRating.setChecked(true);
            }
            else{
                tweetRating.setChecked(false);
            }
            // A restored rating above zero enables Send without any user input.
            if (Rating_Bar.getRating() > 0) {
                SendButton.setTextColor(getResources().getColor(R.color.basic_color));
                SendButton.setEnabled(true);
            }

            // Each toggle is saved at once with commit, so the choice carries over to the next
            // screen opening.
            facebookRating.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked) {

                        SharedPreferences.Editor e = sharedPreferences.edit();
                        e.putBoolean("isRatingFb", true);
                        e.commit();

                    } else {

                        SharedPreferences.Editor e = sharedPreferences.edit();
                        e.putBoolean("isRatingFb", false);
                        e.commit();
                    }
                }
            });

            tweetRating.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {

                        SharedPreferences.Editor e = sharedPreferences.edit();
                        e.putBoolean("isRatingTweeted", true);
                        e.commit();


                    } else {
                        SharedPreferences.Editor e = sharedPreferences.edit();
                        e.putBoolean("isRatingTweeted", false);
                        e.commit();


                    }


                }
            });

            // Keeps the Send button and the rating text in step with the bar. A rating of zero
            // disables Send again.
            Rating_Bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                    if (rating > 0) {
                        SendButton.setTextColor(getResources().getColor(R.color.basic_color));
                        SendButton.setEnabled(true);
                    } else {
                        SendButton.setTextColor(Color.GRAY);
                        SendButton.setEnabled(false);
                    }
                    RatingTxt.setText(String.valueOf(rating));
                    System.out.println(CreateStarString(rating));

                }
            });

        }

		/**
		 * The checks run in this order. Offline with a rating caches the comment. A zero rating,
		 * online or offline, shows a toast. Online with a rating posts the comment and starts the
		 * share chain.
		 */
		@Override
		public void onClick(View v) {

		if (v.getId() == R.id.btCancel) {
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.stillanim,
							R.anim.dissapear_to_bottom);
				}

			else if (v.getId() == R.id.btSend) {

			if (!InternetConnCheck.getInstance(
					getActivity().getApplicationContext()).isOnline(getActivity().getApplicationContext())
					&& Rating_Bar.getRating() > 0) {

				// Uses the activity's current user id, which is "" if the account check has not
				// finished yet.
				Comment cachedComment = new Comment(MovieId, CmtTxt
						.getText().toString(), Rating_Bar.getRating(),((Cmt_Activity) getActivity()).getSignedInUserId());

				saveComment(cachedComment);

			}
			else if (Rating_Bar.getRating() == 0) {
				Toast.makeText(getActivity(),
						res.getString(R.string.must_rate), Toast.LENGTH_LONG)
						.show();
			}

			else if (Rating_Bar.getRating() > 0&&InternetConnCheck
					.getInstance(getActivity().getApplicationContext())
					.isOnline(getActivity().getApplicationContext())) {

				// The last argument is true when either share box is checked. The post then does
				// not finish the activity, because the share chain finishes it later.
				SendCommentToThessFest(((Cmt_Activity) getActivity()).getSignedInUserId(),
						Float.toString(Rating_Bar.getRating()),

						CmtTxt.getText().toString(),

						tweetRating.isChecked()||facebookRating.isChecked());

				// A tweet comes first, and the tweet dialog calls FbAuthAndReview when it closes.
				// Without a tweet, the Facebook step runs directly.
				if (tweetRating.isChecked()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ((Cmt_Activity) getActivity()).new AuthuserAndTweetCmt(CreateStarString(Rating_Bar.getRating()), CmtTxt.getText().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        ((Cmt_Activity) getActivity()).new AuthuserAndTweetCmt(CreateStarString(Rating_Bar.getRating()), CmtTxt.getText().toString()).execute();
                    }
				}
				else{
                    if (facebookRating.isChecked() && !tweetRating.isChecked()) {
                        FbAuthAndReview();
                    }

                }
                // The local row gets the rating and comment right after the post starts, whatever
                // the server answers.
                Retr_Movie.get(0).setUserMovieComment(
                        CmtTxt.getText().toString());
                Retr_Movie.get(0).setUserMovieRating(
                        Float.toString(Rating_Bar.getRating()));
                RMovieDao.insertOrReplace(Retr_Movie.get(0));
			}
		}
	
		}

        /**
         * Stores the comment as JSON under "Cmt" plus the movie id, which replaces any earlier
         * cached comment for the same movie. It then records the id in the cached list, updates
         * the local row and closes the screen.
         */
        private void saveComment(Comment cachedComment) {

            Gson gson = new Gson();
            prefsEditor = sharedPreferences.edit();
            String json = gson.toJson(cachedComment);
            prefsEditor.putString("Cmt" + MovieId, json).apply();
            String CachedMovies = sharedPreferences.getString(
                    Constants_ThessFest.CachedMovies, "");

            // CachedMovies is a comma-separated id list, for example "12,40" becomes "12,40,7".
            // The id is appended only when the list does not already hold it.
            if (CachedMovies.equals("")
                    || !Arrays.asList(CachedMovies.split(",")).contains(String
                    .valueOf(MovieId))) {

                // The first id is written without a leading comma.
                if (CachedMovies.equals(""))
                    CachedMovies += MovieId;
                else
                    CachedMovies = CachedMovies + "," + MovieId;
            }

            SharedPreferences.Editor e = sharedPreferences.edit();
            e.putString(Constants_ThessFest.CachedMovies,
                    CachedMovies);
            e.apply();

            Toast.makeText(getActivity().getApplicationContext(),
                    res.getString(R.string.comment_cached),
                    Toast.LENGTH_LONG).show();

            Retr_Movie.get(0).setUserMovieComment(
                    CmtTxt.getText().toString());
            Retr_Movie.get(0).setUserMovieRating(
                    Float.toString(Rating_Bar.getRating()));
            RMovieDao.insertOrReplace(Retr_Movie.get(0));

            if(getActivity()!=null)
            getActivity().finish();



        }

        /**
         * Posts the rating and comment as form fields to the ratings URL with the movie id
         * appended. The reply is handled asynchronously and shown as a toast if the fragment is
         * still attached.
         */
        private void SendCommentToThessFest(String Userid, String Rating,String Comment, final boolean finishafter) {

            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("apiKey", Constants_ThessFest.API_KEY);
            params.put("rate", Rating);

            // A comment that is null, empty or a single space is left out of the request.
            if (Comment != null && !Comment.equals("")&&!Comment.equals(" "))
                params.put("comment", Comment);
            params.put("userid", Userid);
            // When nothing will be shared, the screen closes at once, before the server answers.
            if (!finishafter)
                if(getActivity() != null)
                getActivity().finish();
            client.post(Constants_ThessFest.IP + Constants_ThessFest.URL_Ratings
                            + String.valueOf(MovieId), params,
                    new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            System.out.println("Apokrish apo Link");


                            if(getActivity() != null){

                                // Any occurrence of "error" in the reply text counts as a failed
                                // post. A reply without it shows no toast.
                                if (jsonObject.toString().contains("error")) {
                                    Toast.makeText(
                                            getActivity().getApplicationContext(),
                                            res.getString(R.string.comment_posted_unsucc),
                                            Toast.LENGTH_LONG).show();
                                }
                                System.out.println("Errorrr" + jsonObject);
                                super.onSuccess(jsonObject);
                                if (!finishafter) {
                                    getActivity().finish();
                                }
                            }


                        }

                        @Override
                        public void onFailure(Throwable e,
                                              JSONObject errorRes) {

                            if (getActivity() != null) {

                                // A response that could not be parsed as JSON (no error object and
                                // an exception text naming JSONException) is reported as a
                                // successful post. Any other failure is reported as unsuccessful.
                                if (errorRes == null
                                        && e.toString().contains("JSONException")) {
                                    Toast.makeText(
                                            getActivity().getApplicationContext(),
                                            res.getString(R.string.comment_posted_succ),
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(
                                            getActivity().getApplicationContext(),
                                            res.getString(R.string.comment_posted_unsucc),
                                            Toast.LENGTH_LONG).show();
                                }

                                super.onFailure(e, errorRes);

                            }

                        }
                    });

        }

        /**
         * Handles the result of the Facebook login started from FbAuthAndReview. A successful
         * login opens the same posting screen as an already signed-in user would get.
         */
        private OnLoginListener onLoginListener = new OnLoginListener() {

		    @Override
		    public void onFail(String reason) {

				if(getActivity()!=null)
					Toast.makeText(getActivity(),"Failed to Login to Facebook",Toast.LENGTH_LONG).show();
		    }

		    @Override
		    public void onException(Throwable throwable) {

				if(getActivity()!=null)
					Toast.makeText(getActivity(),"Failed to Login to Facebook",Toast.LENGTH_LONG).show();

		    }

		    @Override
		    public void onThinking() {
		        System.out.println("In progress");
		    }

		    @Override
		    public void onLogin() {

		        if(getActivity()!=null){
					// Passes the movie id, a rating flag, the comment text and the rating value.
					// The activity then finishes with the slide-down animation.
					Intent postIntent = new Intent(getActivity(), PostFacebookActivity.class);
					postIntent.putExtra("Movie_Id_to_post", MovieId);
					postIntent.putExtra("rating", true);
					postIntent.putExtra("default_text", CmtTxt.getText().toString());
					postIntent.putExtra("rate", Rating_Bar.getRating());
					startActivity(postIntent);
					getActivity().overridePendingTransition(R.anim.appear_from_bottom,R.anim.stillanim);
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.stillanim,R.anim.dissapear_to_bottom);
				}
		    }



		    @Override
		    public void onNotAcceptingPermissions(Permission.Type type) {

		    }
		};

        /**
         * Last step of the send chain. If the Facebook box is unchecked, it finishes the activity.
         * If the user is logged in, it opens PostFacebookActivity. Otherwise it asks the user to
         * log in, and Cancel finishes the activity.
         */
        void FbAuthAndReview(){
            if(getActivity()!=null){
				if (facebookRating.isChecked()) {

						if (((Cmt_Activity) getActivity()).getSimpleFb().isLogin()) {

							if(getActivity()!=null){


								Intent fbIntent = new Intent(getActivity(),PostFacebookActivity.class);
								fbIntent.putExtra("Movie_Id_to_post", MovieId);
								fbIntent.putExtra("rating", true);
								fbIntent.putExtra("default_text", CmtTxt.getText().toString());
								fbIntent.putExtra("rate",Rating_Bar.getRating());
								startActivity(fbIntent);
								getActivity().overridePendingTransition(R.anim.appear_from_bottom,R.anim.stillanim);
								getActivity().finish();
								getActivity().overridePendingTransition(R.anim.stillanim,R.anim.dissapear_to_bottom);
							}

						}else{

							final AlertDialog.Builder fbDialog = new AlertDialog.Builder(getActivity());
							fbDialog.setTitle(res.getString(R.string.fb_login_dlg_title))
									.setMessage(res.getString(R.string.fb_login_dlg_body))
									.setCancelable(true)
									.setPositiveButton("Log In",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
											dialog.dismiss();
                                            ((Cmt_Activity) getActivity()).getSimpleFb().login(onLoginListener);



										}
									})
									.setNegativeButton(res.getString(R.string.cancel_btn),new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int which) {
											dialog.dismiss();
											getActivity().finish();
										}
									}).show();
						}


				}
				else{
					getActivity().finish();
				}
			}
        }

        public float getRating(){
            return Rating_Bar.getRating();
        }

        public String getCmt(){
            // Returns null when the field has no text object. Otherwise it returns the current
            // text, which may be empty.
            return CmtTxt.getText() != null ? CmtTxt.getText().toString() : null ;
        }

        public void setUserName(String userId){
            UserId_TXT.setText(userId);
        }

        /**
         * Requires the row loaded in onActivityCreated. The tweet task calls this to get the title
         * and URL.
         */
        public TABLE_Movies getMovie(){
            return Retr_Movie.get(0);
        }

    }
}
