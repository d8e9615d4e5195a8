/*
 * Lets a Facebook-logged-in user share or rate a festival film on Facebook, looking the film up by
 * an id passed in the launching intent. onCreate reads the intent extras, loads the film row
 * through the application's DAO session and fills the preview from cached preferences or a fresh
 * profile fetch. onClick then posts an Open Graph action. SetResources must run before the title
 * is chosen, because it fills LangSTR. Fields set in onCreate (Rate, MovRatitng, movieFbObjectId,
 * MovieTitle, res, ctx) are read later by the listeners.
 */
package com.evneza.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.flurry.android.FlurryAgent;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.R;
import com.evneza.FF_pack.TABLE_Movies;
import com.evneza.FF_pack.TABLE_MoviesDao;
import com.evneza.LazyImageLoader.FileCache;
import com.evneza.Utilities.AsyncSendAccountToAPI;
import com.evneza.Utilities.DisplayImgOptions;
import com.evneza.Utilities.FbSavePrefs;
import com.evneza.Utilities.LinkAccounts;
import com.evneza.Utilities.MyApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnProfileListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class PostFacebookActivity extends SherlockActivity implements View.OnClickListener{

	private SimpleFacebook mSimpleFacebook;
	/**
	 * Only publish permission is requested; the configuration built in onCreate asks for it all at
	 * once.
	 */
	private Permission[] permissions = new Permission[] { Permission.PUBLISH_ACTION };
	private ImageView FbUserProfileImgView ;
	private ImageView MovieImageView;
	private EditText FbCommentTXT;
	private TextView ActionTXT;
	private TextView MovieTitleTXT;
	private SharedPreferences sprefs;
	private Button CncelBtn;
	private Button PostBtn;
	private Resources res;
	private Context ctx;
	private boolean Rate;
	/**
	 * Filled from the film row in onCreate and sent as the "other" parameter of the post.
	 */
	private long movieFbObjectId;
	private Long MovieID = 0L;
	private float MovRatitng;
	private String MovieTitle;
	private String PredifinedText;
	/**
	 * Two-letter language code written as a side effect of SetResources; "el" selects the Greek
	 * title.
	 */
	private String LangSTR;
	private FileCache fileCache;
	ImageLoader imgLoader;
	
	private DaoSession Fb_MoviePost;
	
	

	/**
	 * Used only when the session is logged in but no Facebook user name or id is stored yet; it
	 * fills the preferences that later screens read.
	 */
	final OnProfileListener onProfileListener = new OnProfileListener() {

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
				// Stores the profile first, so the text watcher, which reads FacebookName from
				// preferences, shows the right name afterwards.
				FbSavePrefs.SavePrefs(sprefs, profile.getUsername(),
						profile.getId(), profile.getName());
				if(!Rate)
				{
					ActionTXT.setText(profile.getName() + " shared a film via ThessFest.");
				}
				else
				{
					ActionTXT.setText(profile.getName() + " reviewed a film via ThessFest.");
				}
				// The profile id alone builds the small avatar URL, so no extra profile request is
				// needed for the picture.
				String ImgUrl = "http://graph.facebook.com/" + profile.getId()
						+ "/picture?style=small";

				// sending user Information to API
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// From Honeycomb on, AsyncTask.execute runs tasks one after another, so the
					// thread pool executor lets the upload run alongside other tasks.
					imgLoader.displayImage(ImgUrl, FbUserProfileImgView, DisplayImgOptions.getInstance().getFbOptions());
					new AsyncSendAccountToAPI(profile.getId(), profile.getName())
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new AsyncSendAccountToAPI(profile.getId(), profile.getName())
					.execute();
					imgLoader.displayImage(ImgUrl, FbUserProfileImgView,DisplayImgOptions.getInstance().getFbOptions());
				} 
				
				System.out.println("Img url " + ImgUrl);

				LinkAccounts.AccountLinkage(3, sprefs);// linking Account
			}
		};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		
		imgLoader = ImageLoader.getInstance();
		
		setContentView(R.layout.facebook_post);
		// implementing Text EditXT
		FbCommentTXT = (EditText) findViewById(R.id.cmt_edt);
		FbUserProfileImgView = (ImageView) findViewById(R.id.user_prf_img);
		MovieImageView = (ImageView) findViewById(R.id.movie_scr);
		ActionTXT = (TextView) findViewById(R.id.username_fb);
		MovieTitleTXT = (TextView) findViewById(R.id.movie_title_to_post);

		// Default shared preferences hold the stored Facebook name, user name and id used below.
		sprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Must come before the title choice further down, which reads LangSTR set here.
		res = SetResources();
		CncelBtn = (Button) findViewById(R.id.btCancel);
		PostBtn = (Button) findViewById(R.id.btPost);
		PostBtn.setOnClickListener(this);
		CncelBtn.setOnClickListener(this);
		ctx = this;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A fresh instance starts with MovieID 0 (no movie), so the extras are read on every creation.
			if (MovieID == null || MovieID == 0) {
				MovieID = extras.getLong("Movie_Id_to_post");
				Rate = extras.getBoolean("rating");
				MovRatitng = extras.getFloat("rate");
				PredifinedText = extras.getString("default_text");
			}
		}
		if (PredifinedText != null && !PredifinedText.equals("")) {
			FbCommentTXT.setText(PredifinedText);
		}
		
		// The cast assumes the application object is MyApp, which owns the shared DAO session.
		MyApp getSession = (MyApp) getApplicationContext();
		Fb_MoviePost = getSession.getDaoSession();
		TABLE_MoviesDao MoviePostDao = Fb_MoviePost.getTABLE_MoviesDao(); //movies
		// Every get(0) below needs a row for MovieID; without one the screen closes before them.
		final List<TABLE_Movies>  FbMovie = MoviePostDao.queryBuilder().where(TABLE_MoviesDao.Properties.Id.eq(MovieID)).list();
		
		FbCommentTXT.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,int count) {}

			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

			// Only ratings change wording as the user types: empty text reads "rated", any text
			// reads "reviwed". Share mode keeps its text.
			public void afterTextChanged(Editable s) {
				if ((s.length() == 0) && (Rate == true)) {
					ActionTXT.setText(sprefs.getString(Constants_ThessFest.FacebookName,"") + " rated "
							+ FbMovie.get(0).getTitle_Mov_EN() + " / "
							+ FbMovie.get(0).getTitle_Mov_EL() + " on ThessFest.");
				} else if ((s.length() > 0) && (Rate == true)) {
					ActionTXT.setText(sprefs.getString(Constants_ThessFest.FacebookName,"") + " reviwed "
							+ FbMovie.get(0).getTitle_Mov_EN() + " / "
							+ FbMovie.get(0).getTitle_Mov_EL() + " on ThessFest.");
				}
			}
		});
		
		// Cleared so no stale text shows if the login checks below finish the screen instead of
		// setting it.
		ActionTXT.setText("");

		// The namespace given here must match the prefix of the share action path used in onClick.
		SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
				.setAppId(getResources().getString(R.string.app_id))
				.setNamespace("tiffthessfest").setPermissions(permissions)
				.setAskForAllPermissionsAtOnce(true).build();

		SimpleFacebook.setConfiguration(configuration);
		// get instance once all are set
		mSimpleFacebook = SimpleFacebook.getInstance(this);

		// logging event of application
		mSimpleFacebook.eventAppLaunched();
		
		if (FbMovie.isEmpty())
		{
			Toast.makeText(getApplicationContext(), "Try another movie", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// Any stored language other than "el" falls back to the English title; this title is only
		// used in the success toasts.
		if(LangSTR.equals("el"))
		{
			MovieTitle = FbMovie.get(0).getTitle_Mov_EL();
		}
		else
		{
		MovieTitle = FbMovie.get(0).getTitle_Mov_EN();
		}

		// Three cases: logged in with both user name and id stored uses the cached values; logged
		// in with both empty fetches the profile; anything else, including only one of them
		// stored, closes the screen.
		if ((mSimpleFacebook.isLogin()
						&& !sprefs.getString(Constants_ThessFest.FacebookUserName,"").equals(""))
				&& (!sprefs.getString(Constants_ThessFest.FacebookId,"").equals(""))) {
			if (Rate == false)
			{
				ActionTXT.setText(sprefs.getString(Constants_ThessFest.FacebookName,"") + " shared "
						+ FbMovie.get(0).getTitle_Mov_EN() + " / "
						+ FbMovie.get(0).getTitle_Mov_EL() + " via ThessFest.");
			} else if ((Rate == true)
					& FbCommentTXT.getText().toString().equals("")) {
				ActionTXT.setText(sprefs.getString(Constants_ThessFest.FacebookName,"") + " rated "
						+ FbMovie.get(0).getTitle_Mov_EN() + " / "
						+ FbMovie.get(0).getTitle_Mov_EL() + " on ThessFest.");
			} else {
				ActionTXT.setText(sprefs.getString(Constants_ThessFest.FacebookName,"") + " reviewed "
						+ FbMovie.get(0).getTitle_Mov_EN() + " / "
						+ FbMovie.get(0).getTitle_Mov_EL() + " on ThessFest.");
			}
			String ImgUrl = "http://graph.facebook.com/" + sprefs.getString(Constants_ThessFest.FacebookId,"")
					+ "/picture?style=small";
			imgLoader.displayImage(ImgUrl, FbUserProfileImgView, DisplayImgOptions.getInstance().getFbOptions());
			System.out.println("Img " + ImgUrl);
		}

		else if ((mSimpleFacebook.isLogin())
				&& (sprefs.getString(Constants_ThessFest.FacebookUserName,"").equals(""))
				&& (sprefs.getString(Constants_ThessFest.FacebookId,"").equals(""))) {
			// The header text and avatar stay empty until onComplete fills them in.
			mSimpleFacebook.getProfile(onProfileListener);
		}
		else
		{
			finish();
			overridePendingTransition(R.anim.stillanim, R.anim.dissapear_to_bottom);
		}

		fileCache = new FileCache(this);
		
		// loading movie data from table
		if((FbMovie.get(0) !=null) && (FbMovie.get(0).getObjectFacebbokId() != null) )
		{
			// The row must carry a Facebook object id, otherwise the post would have no target and
			// the screen closes instead.
			movieFbObjectId = FbMovie.get(0).getObjectFacebbokId();
			// The poster is read only from the local file cache, under the photos prefix plus the
			// stored photo name; nothing is downloaded here.
			File f=fileCache.getFile(Constants_ThessFest.PhotosPrefix + (FbMovie.get(0).getMovie_Photo()));
			Bitmap b = decodeFile(f);
				
				// On a null bitmap the image view keeps its layout background.
				if(b != null)
				{
					MovieImageView.setImageBitmap(b);
					MovieImageView.setBackgroundColor(Color.TRANSPARENT);
				}
				
				MovieTitleTXT.setText(FbMovie.get(0).getTitle_Mov_EN() + " / " + FbMovie.get(0).getTitle_Mov_EL());
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Try another movie", Toast.LENGTH_LONG).show();
			this.finish();
		}
	}
	
	// decodes the cached image file at its original size
	private Bitmap decodeFile(File f){
	    try {
	        //decode image size
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        // With this flag only the image bounds are read into o, and no pixels are allocated.
	        o.inJustDecodeBounds = true;
	        FileInputStream stream1=new FileInputStream(f);
	        BitmapFactory.decodeStream(stream1,null,o);
	        stream1.close();
	        
	        int scale=1;
	        
	        //decode with inSampleSize
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        // With inSampleSize 1 every pixel is kept; a value of 2 would halve each side.
	        o2.inSampleSize=scale;
	        FileInputStream stream2=new FileInputStream(f);
	        Bitmap bitmap=BitmapFactory.decodeStream(stream2, null, o2);
	        stream2.close();
	        return bitmap;
	    } catch (FileNotFoundException e) {
	    } catch (IOException e) {
	    	e.printStackTrace();
	    }
	    // Reached when the file is missing, which is ignored without a trace, or when reading
	    // fails; BitmapFactory can also return null for undecodable data.
	    return null;
	}


	@Override
	public void onClick(View v) {
		// Cancel closes with the same slide-down animation used by every exit path.
		if ((v.getId() == R.id.btCancel)) {
			finish();
			overridePendingTransition(R.anim.stillanim,R.anim.dissapear_to_bottom);
		} 
		
		else if (v.getId() == R.id.btPost)  {
			if (mSimpleFacebook.isLogin()) {
				String actionSTR = "";
				Bundle fbparams = new Bundle();
				// The film's Facebook object id goes in as a decimal string.
				fbparams.putString("other", String.valueOf(movieFbObjectId));
			
				// An empty comment sends no message key rather than an empty one.
				if((FbCommentTXT.getText() != null) && (!FbCommentTXT.getText().toString().equals("")))
				{
				fbparams.putString("message", FbCommentTXT.getText().toString());
				}
				
				fbparams.putString("fb:explicitly_shared", "true");
				if (Rate == true)
				{
					actionSTR = "me/video.rates";
					fbparams.putString("rating:value",String.valueOf(MovRatitng));
					fbparams.putString("rating:scale", "5");
					// Maps the 1–5 rating onto 0–1: rating 4 gives (4 - 1) / 4 = 0.75, rating 1
					// gives 0, rating 5 gives 1.0.
					fbparams.putString("rating:normalized_value",String.valueOf((MovRatitng - 1) / 4));
				}
				else {
					actionSTR = "me/tiffthessfest:share";
				}
				System.out.println("Object id" + movieFbObjectId);
				
				// Uses the SDK's active session rather than SimpleFacebook's, so both must refer
				// to the same login.
				Request request = new Request(Session.getActiveSession(),actionSTR, fbparams, HttpMethod.POST, new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						// Toasts use ctx and the localized res from SetResources, so the message
						// follows the app's language setting.
						if (response.getError() == null) {
							if (Rate == false) {	
							Toast.makeText(ctx,res.getString(R.string.movie_fb)+ " " + MovieTitle + " " + res.getString(R.string.succ_post),Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(ctx,res.getString(R.string.revmovie_fb)+ " " + MovieTitle + " " + res.getString(R.string.succ_post),Toast.LENGTH_LONG).show();							
							}
							PostFacebookActivity.this.finish();
							overridePendingTransition(R.anim.stillanim,R.anim.dissapear_to_bottom);
						} 
						else {
							System.out.println("fberror " + response);
							Toast.makeText(ctx, "A Problem came off, trying to post this Movie to Facebook. Check Your Connection and Authorization and Try Again", Toast.LENGTH_LONG).show();
						}
					}
				});
				// The request runs in the background. The screen closes right after it is queued,
				// without waiting for the callback.
				request.executeAsync();
				finish();
				overridePendingTransition(R.anim.stillanim,R.anim.dissapear_to_bottom);
			}
		}	
	}
	
	public Resources SetResources() {
		String locale = "";
		// Reads the "Language" preference, defaulting to "en", and keeps its first two characters.
		LangSTR = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext())
				.getString("Language", "en").substring(0,2);
		locale = LangSTR.substring(0,2);
		Configuration conf = getResources().getConfiguration();
		// Only the locale changes; the metrics come from the current display.
		conf.locale = new Locale(locale.substring(0,2));
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// A new Resources object is returned instead of updating the activity's own resources, so
		// only strings read through res use this language.
		return new Resources(getAssets(), metrics, conf);
	}
	
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		overridePendingTransition(R.anim.stillanim,R.anim.dissapear_to_bottom);
	}
	
	@Override
	protected void onStart() {
		// Covers a session that ended while the screen was hidden: it closes instead of showing a
		// stale preview.
		if (!mSimpleFacebook.isLogin()) {
		this.finish();	
		}
		
		overridePendingTransition(R.anim.stillanim, R.anim.dissapear_to_bottom);
		super.onStart();		
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Each session started here is ended in onPause, so the two calls stay paired.
		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_key));
	}

	@Override
	public void onPause() {
		FlurryAgent.onEndSession(this);
		super.onPause();
	}
}
