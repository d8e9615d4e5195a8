/*
 * Shows one film's details screen and the actions around it. onCreate resolves a movie id from a
 * link URI or intent extras, localizes the static resources, and hosts a MoviePresantationView
 * fragment that reads the movie, its screenings and venues from the DAO session. The fragment lays
 * out the image, an expandable description, the rating and one flippable row per screening; it
 * refreshes the rating from the server in onStart and writes it back to the database. Screening
 * rows toggle favourites, schedule an alarm for after the screening ends and sync the list. The
 * activity menu offers tweet, Facebook post, comment and mail; the mail and tweet text come from
 * em* fields that AsyncGetMailContents fills in the background after onCreate starts it.
 */
package com.evneza.Activities;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.flurry.android.FlurryAgent;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeIntents;
import com.google.gson.Gson;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.Constructors.TweetActionObject;
import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.R;
import com.evneza.FF_pack.TABLE_Directors;
import com.evneza.FF_pack.TABLE_DirectorsDao;
import com.evneza.FF_pack.TABLE_Directors_On_Movies;
import com.evneza.FF_pack.TABLE_Directors_On_MoviesDao;
import com.evneza.FF_pack.TABLE_Movies;
import com.evneza.FF_pack.TABLE_MoviesDao;
import com.evneza.FF_pack.TABLE_Screenings;
import com.evneza.FF_pack.TABLE_ScreeningsDao;
import com.evneza.FF_pack.TABLE_Venues;
import com.evneza.FF_pack.TABLE_VenuesDao;
import com.evneza.JsonParsers.JsonRatingAndComments;
import com.evneza.LazyImageLoader.FileCache;
import com.evneza.LazyImageLoader.Utils;
import com.evneza.Services.NotificationService;
import com.evneza.Utilities.AppUtils;
import com.evneza.Utilities.AsyncSendScrListToServer;
import com.evneza.Utilities.Date_Utils;
import com.evneza.Utilities.EllipsizedTextView;
import com.evneza.Utilities.InternetConnCheck;
import com.evneza.Utilities.LocalAccountManager;
import com.evneza.Utilities.MyApp;
import com.evneza.Utilities.MyHttpConn;
import com.evneza.Utilities.RestClient;
import com.evneza.Utilities.SlidingMenuList;
import com.evneza.Utilities.ThessFestUtils;
import com.evneza.Utilities.TwitterUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.listeners.OnLoginListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * Hosts the presentation fragment in content_frame and a SlidingMenuList behind it, and owns the
 * menu actions (tweet, Facebook, comment, mail) along with their shared state. A broadcast with
 * the ACTION_MAIN action can close it or rebuild it in another language.
 */
public class MoviePresantation_Activity extends BaseActivity {

	/**
	 * Two-letter language code that SetResources takes from the "Language" preference (default
	 * "en"). It is static so the static nested fragment can read it. Every comparison with "el"
	 * picks the _EL columns and strings, and any other value picks the _EN ones.
	 */
	private static String LangSTR;
	/**
	 * Static, so the activity (in onCreate and on a language change) and the fragment's click
	 * handler share it. When true, the long description is showing in the animated image layout,
	 * and the next tap on the image or short text collapses it.
	 */
	private static boolean isDescrExpanded = false;
	/**
	 * Localized Resources built by SetResources. The fragment and the tasks read all translated
	 * strings from here, so onCreate must assign it before the fragment's onActivityCreated runs.
	 */
	private static Resources resources;
	/**
	 * Stays null until the link URI or the extras set it. It becomes the fragment's "movieid"
	 * argument and the extra passed to every screen this activity opens.
	 */
	private Long MovieID;
	private String MovieTitle;
	/**
	 * Set by the location toggle in the tweet dialog and read by SendTweet when it sends.
	 * AuthAndSendTweet resets it to false each time the dialog opens.
	 */
	private boolean SendTweetLoc = false;
	private BroadcastReceiver mReceiverDataChanged;
	private Context ctx;
	private Fragment mContent;
	private SharedPreferences sprefs;
	private TextView FilmTitle;
	private SimpleFacebook mSimpleFacebook;
	/**
	 * Only publish permission is requested; onCreate passes this array into the SimpleFacebook
	 * configuration.
	 */
	private Permission[] permissions = new Permission[] {
            Permission.PUBLISH_ACTION
    };
	/**
	 * Short sound created in onCreate, played by SendTweet after a successful send, and released
	 * in onDestroy.
	 */
	private MediaPlayer player;
	/**
	 * The em* fields are written by AsyncGetMailContents on a background thread and read by
	 * ComposeMail and the tweet dialog on the main thread. If either runs before the task ends,
	 * they see empty lists, zero counts and null strings. emTotalssCR and emDirectorCount bound
	 * the loops over the two lists.
	 */
	ArrayList<String> emScreenings_STR =new ArrayList<String>();
	ArrayList<String> emDirectorsSTR=new ArrayList<String>();
	String emMovieDescr;
	String emMovieImgUrl;
	int emTotalssCR;
	String eMailMovieTitle;
	int emDirectorCount;
	String emMovieProductionYear,emMovieUrl;
	/**
	 * Passed to mSimpleFacebook.login by AuthUserForFbReview. A successful login opens the post
	 * screen for this movie, and an exception or failure shows a toast. A refused permission is
	 * ignored.
	 */
	private OnLoginListener onLoginListener = new OnLoginListener() {
        @Override
        public void onLogin() {
        	Intent postIntent = new Intent(getApplicationContext(),PostFacebookActivity.class);
			postIntent.putExtra("Movie_Id_to_post", MovieID);
        	startActivity(postIntent);
        	overridePendingTransition(R.anim.appear_from_bottom, R.anim.stillanim);
        }

        @Override
        public void onNotAcceptingPermissions(Permission.Type type) {
        }

        @Override
        public void onThinking() {
        }

        @Override
        public void onException(Throwable throwable) {
        	Toast.makeText(getApplicationContext(), "Fail Failed to Login to Facebook", Toast.LENGTH_LONG).show();
        	System.out.println("exc " + throwable);
        }

        @Override
        public void onFail(String reason) {
        	Toast.makeText(getApplicationContext(), "Fail Failed to Login to Facebook", Toast.LENGTH_LONG).show();
        	System.out.println("exc " + reason);
        }
    };

	public MoviePresantation_Activity() {
		super(R.string.app_name);
	}

	/**
	 * Fragment that builds the whole movie page from the "movieid" argument. It relies on the
	 * outer class's static LangSTR and resources being set before onActivityCreated.
	 */
	public static class MoviePresantationView extends SherlockFragment implements OnClickListener {

		Long MovieID;
		TextView MovTitle_txt, Tap_for_more, LongDescr, Tap_for_less, RatingTxt, LongDescrTitle_txt;
		String movieUrl, movieImgUrl;
		RatingBar rateBar;
		TextView numOfMovieCmts;
		RelativeLayout rating_Table,cmtsTweetsReLayout;
		/**
		 * Padding of ShortDescr, recorded once an image is shown, so that LongToShortDescAnim can
		 * restore it after the expanded state changes it.
		 */
		private int InitialPaddingLeft, InitalPaddingRight, InitialPaggingBottom;
		RelativeLayout twRelativeLayout;
		/**
		 * Number of screening rows built. The flipper click handler walks tags "vf0" to "vf(n-1)"
		 * with it.
		 */
		private int totalssCR;
		/**
		 * mHeight is the laid-out height of LongDescr, measured just before it is hidden.
		 * sortTitleHeight is the short title's height. Both are pixel offsets for the description
		 * animations.
		 */
		float mHeight, sortTitleHeight;
		RelativeLayout DetailsRelLay;
		LinearLayout ll;
		private int DirectorCount;
		Context ctx;
		/**
		 * Built lazily on the first click, because their offsets need the measured height of
		 * movImage, which is zero before layout.
		 */
		private TranslateAnimation Tap4MoreAnim, DescrTitleAnim, Tap4LessAnim,
				DescrTitleReverse, LongToShortDescAnim, ShortLongCustomAnimDescr;
		private RelativeLayout.LayoutParams ShortMparams;
		/**
		 * True when a placeholder image is shown and AsyncReceiveMovieImage is downloading the
		 * real one. It keeps the cached-photo branch below from running.
		 */
		boolean RetrvImgFromWeb = false;
		LayoutInflater Frinflater;
		RelativeLayout ImgDescLay;
		View vi;
		/**
		 * The scaled bitmap shown in movImage (placeholder or real photo). When it is null there
		 * is no image layout, and the click handler switches view visibility instead of running
		 * animations. onDestroyView recycles it.
		 */
		private Bitmap bm;
		/**
		 * Static list of formatted screening lines. Each layout pass appends one line per
		 * screening, and the list persists across fragment instances.
		 */
		static ArrayList<String> Screenings_STR =new ArrayList<String>();
		DaoSession Db_RetrMovie;
		private List<TABLE_Movies> Retr_Movie;
		private String movieDescr, MailMovieTitle, MovieProductionYear;
		SharedPreferences sprefs;
		DisplayMetrics metrics;
		private String MovieTitle;
		private TextView ShortDescrTitle;
		private EllipsizedTextView ShortDescr;
		private ImageView movImage;
		FileCache fileCache;
		Animation fadeInAnim,fadeOutAnim;

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// The bitmap is recycled only after the view hierarchy that displayed it is torn down.
			if (bm != null)
				bm.recycle();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			Frinflater = inflater;
			vi = inflater.inflate(R.layout.movie_presantation, container, false);
			// Set by the activity in onCreate or on a language change. Every query below depends
			// on this id.
			MovieID = getArguments().getLong("movieid");
			return vi;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// One fade-out and one fade-in instance are shared by all favourite icons on the page.
			// fillAfter keeps the icon at the end state of each fade.
			fadeInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
			fadeOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout);
			fadeOutAnim.setFillAfter(true);
			fadeInAnim.setFillAfter(true);
			
			
			// The DAO session lives in the application object. If it is missing it is created and
			// then fetched again.
			MyApp getSession = (MyApp) getActivity().getApplicationContext();
			Db_RetrMovie = getSession.getDaoSession();
			if (Db_RetrMovie == null) {
				getSession.setDaoSession();
				Db_RetrMovie = getSession.getDaoSession();
			}

			ctx = getActivity().getApplicationContext();
			TABLE_MoviesDao RMovieDao = Db_RetrMovie.getTABLE_MoviesDao();
			// Every later read uses get(0), so a movie row with this id must exist.
			Retr_Movie = RMovieDao.queryBuilder().where(TABLE_MoviesDao.Properties.Id.eq(MovieID)).build().forCurrentThread().list();
			sprefs = PreferenceManager.getDefaultSharedPreferences(ctx);
			ScrollView MvPresScr = (ScrollView) vi.findViewById(R.id.mv_pres_scr);
			MvPresScr.setVerticalFadingEdgeEnabled(false);

			movieImgUrl = Constants_ThessFest.PhotosPrefix + Retr_Movie.get(0).getMovie_Photo();
			movImage = (ImageView) vi.findViewById(R.id.imvMovieImage);
			ShortDescr = (EllipsizedTextView) vi.findViewById(R.id.textViewDescShort);
			ShortDescrTitle = (TextView) vi.findViewById(R.id.shDescTitle);
			// Runs after the first layout, when the short title's height is known. It pushes
			// ShortDescr below the title with a top margin of that height and stores the params in
			// ShortMparams, which LongToShortDescAnim reapplies. The listener removes itself
			// because changing layout params starts another layout pass.
			ViewTreeObserver vto = ShortDescrTitle.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					ViewTreeObserver obs = ShortDescrTitle.getViewTreeObserver();
					sortTitleHeight = ShortDescrTitle.getHeight();
					ShortMparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					ShortMparams.setMargins(0, ShortDescrTitle.getHeight(), 0, 0);
					ShortDescr.setLayoutParams(ShortMparams);
					// Remove this Listener else OnGlobalLayoutListener will be
					// called repeatedly since onGlobalLayout() changes the
					// layout
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
						obs.removeOnGlobalLayoutListener(this);
					else
						obs.removeGlobalOnLayoutListener(this);
				}
			});
			Tap_for_less = (TextView) vi.findViewById(R.id.textViewTapForLess);
			LongDescrTitle_txt = (TextView) vi.findViewById(R.id.lgDescTitle);
			ImgDescLay = (RelativeLayout) vi.findViewById(R.id.img_desc);
			// retrieve movie image from the local file cache if it exists
			// else send Async Task to download the movies image
			fileCache = new FileCache(ctx);
			// The cache key is the full photo URL. decodeFile returns null when no cached file
			// exists.
			File f = fileCache.getFile(Constants_ThessFest.PhotosPrefix + Retr_Movie.get(0).getMovie_Photo());
			Bitmap photo = decodeFile(f);
			// A download starts only when nothing is cached, the movie has a non-empty photo name
			// and the device is online. Otherwise the cached-photo or no-image branches below
			// handle the layout.
			if (photo == null
					&& Retr_Movie.get(0).getMovie_Photo() != null
					&& !Retr_Movie.get(0).getMovie_Photo().equals("")
					&& InternetConnCheck.getInstance(ctx).isOnline(ctx)) {
				RetrvImgFromWeb = true;
				// Tap_for_less stays in the layout but gets a transparent text color.
				Tap_for_less.setTextColor(android.graphics.Color.TRANSPARENT);
				// Image is from Web, so prepare img Descr ui
				metrics = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay()
						.getMetrics(metrics);
				// The placeholder drawable is scaled to the screen width with its aspect ratio
				// kept. For example, a 240×160 placeholder on a 480-pixel-wide screen gives a
				// factor of 2.0 and a 480×320 bitmap. The short description then takes half that
				// width.
				Bitmap fkImge = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.img_movs_w);
				int targ_w = metrics.widthPixels;
				int src_w = fkImge.getWidth();
				int src_h = fkImge.getHeight();
				float scale_factor = (float) targ_w / (float) src_w;
				bm = Bitmap.createScaledBitmap(fkImge, targ_w, (int) (src_h * scale_factor), false);
				movImage.setImageBitmap(bm);
				ShortDescr.setWidth(bm.getWidth() / 2);
				ShortDescr.setMaxLines(8);
				// From Honeycomb on, execute() runs tasks one at a time, so the thread pool is
				// used to let the download run beside the other tasks.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					new AsyncReceiveMovieImage(Constants_ThessFest.PhotosPrefix + Retr_Movie.get(0).getMovie_Photo()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					new AsyncReceiveMovieImage(Constants_ThessFest.PhotosPrefix + Retr_Movie.get(0).getMovie_Photo()).execute();
			}

			numOfMovieCmts = (TextView) vi.findViewById(R.id.num_of_comTwts);
			rateBar = (RatingBar) vi.findViewById(R.id.ratingBarResult);
			rateBar.setOnClickListener(this);
			rating_Table = (RelativeLayout) vi.findViewById(R.id.trRating);
			rating_Table.setOnClickListener(this);
			RatingTxt = (TextView) vi.findViewById(R.id.ratings_txt);
			twRelativeLayout = (RelativeLayout) vi.findViewById(R.id.TwetRel);
			twRelativeLayout.setOnClickListener(this);
			cmtsTweetsReLayout = (RelativeLayout) vi.findViewById(R.id.CmtRel);
			cmtsTweetsReLayout.setOnClickListener(this);
			Tap_for_more = (TextView) vi.findViewById(R.id.textViewTapForMore);
			// set Movie Rating - if exists -
			if (Retr_Movie.get(0).getRatingSTR_EN() == null
					|| Retr_Movie.get(0).getMovieRating() == 0) {
				rateBar.setRating(0);
				RatingTxt.setText(resources.getString(R.string.noratings));
			} else {
				if (LangSTR.equals("el"))
					RatingTxt.setText(Retr_Movie.get(0).getRatingSTR_EL());
				else
					RatingTxt.setText(Retr_Movie.get(0).getRatingSTR_EN());
				rateBar.setRating(Retr_Movie.get(0).getMovieRating());
			}

			// if image exists locally and was retrieved successfully
			// set it and dynamically adjust Descr Tvs to custom
			if (photo != null && !RetrvImgFromWeb) {
				Tap_for_less.setTextColor(android.graphics.Color.TRANSPARENT);
				metrics = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
				int targ_w = metrics.widthPixels;
				int src_w = photo.getWidth();
				int src_h = photo.getHeight();
				float scale_factor = (float) targ_w / (float) src_w;
				int InitHeight = (int) (src_h * scale_factor);
				try {
					bm = Bitmap.createScaledBitmap(photo, targ_w, InitHeight, true);
				} catch (java.lang.OutOfMemoryError e) {
					photo = DecodeScaledBm(f);
					bm = Bitmap.createScaledBitmap(photo, targ_w, (int) (src_h * scale_factor), false);
				}
				movImage.setImageBitmap(bm);
				movImage.setOnClickListener(this);
				// The original padding is recorded here, before any animation changes it.
				InitalPaddingRight = ShortDescr.getPaddingRight();
				InitialPaddingLeft = ShortDescr.getPaddingLeft();
				InitialPaggingBottom = ShortDescr.getPaddingBottom();
				ShortDescr.setWidth(bm.getWidth() / 2);
				Tap_for_more.setWidth(bm.getWidth() / 2);
				ShortDescr.setMaxLines(8);
				ShortDescr.setOnClickListener(this);
			} else if (photo == null && !RetrvImgFromWeb) {
				movImage.setVisibility(View.GONE);
				ShortDescr.setMaxLines(3);
				ShortDescr.setOnClickListener(this);
			}

			MovTitle_txt = (TextView) vi.findViewById(R.id.textViewTitleMov);
			DetailsRelLay = (RelativeLayout) vi.findViewById(R.id.relMovDetails);
			DetailsRelLay.setOnClickListener(this);
			RelativeLayout trailerRel = (RelativeLayout) vi.findViewById(R.id.relMov);
			// The trailer row and its divider are removed together when the movie has no trailer
			// link.
			if (AppUtils.getInstance().isStringEmpty(Retr_Movie.get(0).getMovieTrailer())) {
				trailerRel.setVisibility(View.GONE);
				View mView = vi.findViewById(R.id.view155);
				mView.setVisibility(View.GONE);
			} else {
				trailerRel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// With the YouTube app and its API service available, TrailerActivity gets
						// the id after the first "v=", e.g. "…watch?v=abc123" gives "abc123", so
						// the stored link must contain "v=". Otherwise a play intent with the full
						// link is used if one resolves. Without the app, a toast is shown.
						if (YouTubeIntents.isYouTubeInstalled(getActivity())) {

							if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(
									getActivity()).equals(YouTubeInitializationResult.SUCCESS)) {
								final Intent nIntent = new Intent(getActivity(), TrailerActivity.class);
								System.out.println("trialerrr " + Retr_Movie.get(0).getMovieTrailer());
								String YoutVideoLink = Retr_Movie.get(0).getMovieTrailer().split("v=")[1];
								nIntent.putExtra(Constants_ThessFest.YoutLink, YoutVideoLink);
								startActivity(nIntent);
								getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
							} else if (YouTubeIntents.canResolvePlayVideoIntent(getActivity())) {
								getActivity().startActivity(
												YouTubeIntents.createPlayVideoIntent(
																getActivity(),
																Retr_Movie.get(0).getMovieTrailer()));
							}
						} else {
							Toast.makeText(getActivity(), "Incompatible device", Toast.LENGTH_LONG).show();
						}
					}
				});
			}

			// LongDescr must stay visible through the first layout so that its height can be
			// measured; the listener below hides it right after.
			LongDescr = (TextView) vi.findViewById(R.id.textViewLongDesc);
			LongDescr.setOnClickListener(this);
			Tap_for_less.setVisibility(View.GONE);
			Tap_for_more.setOnClickListener(this);
			Tap_for_less.setOnClickListener(this);
			LongDescr.setText(Retr_Movie.get(0).getDescription_EL());
			LongDescrTitle_txt.setVisibility(View.GONE);
			// Records the laid-out height in mHeight, then hides the view. The language-specific
			// text is set again below before layout runs, so the height measured is that of the
			// text actually shown.
			LongDescr.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					mHeight = LongDescr.getHeight();
					System.out.println("Ipsos Long Descr " + mHeight);
					LongDescr.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					LongDescr.setVisibility(View.GONE);
				}
			});

			// With an image, the whole description is given and is cut by maxLines with an end
			// ellipsis. Without one, it is truncated by hand to 99 characters plus "...", so a
			// 150-character text shows 102 characters. An empty description hides the whole image
			// and description block.
			ShortDescr.setEllipsize(TextUtils.TruncateAt.END);
			if (LangSTR.equals("el")) {
				MailMovieTitle = Retr_Movie.get(0).getTitle_Mov_EL();
				if (bm != null) {
					ShortDescr.setText(Retr_Movie.get(0).getDescription_EL());
				} else if (bm == null
						&& Retr_Movie.get(0).getDescription_EL() != null
						&& !Retr_Movie.get(0).getDescription_EL().equals("")) {
					if (Retr_Movie.get(0).getDescription_EL().length() > 99) {
						String LimitedDescr = Retr_Movie.get(0).getDescription_EL().substring(0, 99) + "...";
						ShortDescr.setText(LimitedDescr);
					} else
						ShortDescr.setText(Retr_Movie.get(0).getDescription_EL());
				} else {
					ShortDescr.setVisibility(View.GONE);
					ShortDescrTitle.setVisibility(View.GONE);
					movImage.setVisibility(View.GONE);
					ImgDescLay.setVisibility(View.GONE);
				}
				movieUrl = Retr_Movie.get(0).getMovie_Url_EL();
				movieDescr = Retr_Movie.get(0).getDescription_EL();
				LongDescr.setText(Retr_Movie.get(0).getDescription_EL());
			} else {
				MailMovieTitle = Retr_Movie.get(0).getTitle_Mov_EN();
				if (bm != null) {
					ShortDescr.setText(Retr_Movie.get(0).getDescription_EN());
				} else if (bm == null
						&& Retr_Movie.get(0).getDescription_EN() != null
						&& !Retr_Movie.get(0).getDescription_EN().equals("")) {
					if (Retr_Movie.get(0).getDescription_EN().length() > 99) {
						String LimitedDescr = Retr_Movie.get(0).getDescription_EN().substring(0, 99) + "...";
						ShortDescr.setText(LimitedDescr);
					} else
						ShortDescr.setText(Retr_Movie.get(0).getDescription_EN());
				} else {
					ShortDescr.setVisibility(View.GONE);
					ShortDescrTitle.setVisibility(View.GONE);
					movImage.setVisibility(View.GONE);
					ImgDescLay.setVisibility(View.GONE);
				}
				movieUrl = Retr_Movie.get(0).getMovie_Url_EN();
				movieDescr = Retr_Movie.get(0).getDescription_EN();
				LongDescr.setText(Retr_Movie.get(0).getDescription_EN());
			}

			// The title shows the production year in parentheses unless the year is null, empty or
			// the literal string "null".
			MovieProductionYear = Retr_Movie.get(0).getMovie_Prod_Year();
			if (MovieProductionYear == null
					|| MovieProductionYear.equals("")
					|| MovieProductionYear.equals("null")) {
				MovieTitle = MailMovieTitle;
			} else {

				MovieTitle = MailMovieTitle + " (" + Retr_Movie.get(0).getMovie_Prod_Year() + ")";
			}
			MovTitle_txt.setText(MovieTitle);

			MovieProductionYear = Retr_Movie.get(0).getMovie_Prod_Year();
			String MovFacebookId;
			if (Retr_Movie.get(0).getObjectFacebbokId() != null)
				MovFacebookId = Retr_Movie.get(0).getObjectFacebbokId()
						.toString();

			TABLE_ScreeningsDao RMovieScrDao = Db_RetrMovie.getTABLE_ScreeningsDao();

			// Screenings are ordered by date and then by hour, so rows and Screenings_STR are
			// listed in time order.
			List<TABLE_Screenings> MovieScr = RMovieScrDao.queryBuilder().where(
							TABLE_ScreeningsDao.Properties.Movie_id.eq(Retr_Movie.get(0).getId())).orderAsc(
							TABLE_ScreeningsDao.Properties.Screening_Date, TABLE_ScreeningsDao.Properties.Screening_Hour).build().list();

			totalssCR = MovieScr.size();

			// if no screenings exist hide Screenings Head label
			if (totalssCR < 1) {
				RelativeLayout ScrGoneHead = (RelativeLayout) vi.findViewById(R.id.screeningsHead);
				ScrGoneHead.setVisibility(View.GONE);
			}
			// The container is looked up in the activity's view tree, so this needs the fragment's
			// view to be attached already, which holds in onActivityCreated.
			ll = (LinearLayout) getActivity().findViewById(R.id.llScrs);
			// Each screening becomes a ViewFlipper row tagged "vf"+index. The index is what the
			// flip handler uses to find the row again. A divider view is added after each row.
			for (int i = 0; i < MovieScr.size(); i++) {
				ViewFlipper vf = (ViewFlipper) getActivity().getLayoutInflater().inflate(R.layout.custom_scrflipper,null);
				View upline = new View(getActivity().getApplicationContext());
				upline.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, 1));

				View dnline = new View(getActivity().getApplicationContext());
				vf.setBackgroundResource(R.drawable.cell_list_backg);
				vf.setOnClickListener(this);
				vf.setTag("vf" + Integer.toString(i));
				TableRow tr = (TableRow) vf.findViewById(R.id.tr_scrinfo);
				TextView venueText = (TextView) tr.findViewById(R.id.tvMyVenue);
				TextView timeText = (TextView) tr.findViewById(R.id.tvMyTime);
				ImageView FavImg = (ImageView) tr.findViewById(R.id.favimg);
				// A null favourite flag counts as not favourited, here and in the click handler.
				if (MovieScr.get(i).getIsFavorited() != null
						&& MovieScr.get(i).getIsFavorited() == true)
					FavImg.setVisibility(View.VISIBLE);
				else
					FavImg.setVisibility(View.GONE);

				TABLE_VenuesDao RScrVenue = Db_RetrMovie.getTABLE_VenuesDao();

				// The venue is reached through the screening's room. get(0) needs that venue row
				// to exist.
				List<TABLE_Venues> VenueScr = RScrVenue.queryBuilder().where(
								TABLE_VenuesDao.Properties.Id.eq(MovieScr.get(i).getTABLE_Rooms().getVenueID())).build().forCurrentThread().list();
				if (LangSTR.equals("el")) {
					venueText.setText(VenueScr.get(0).getVenueName_EL());
					Screenings_STR.add(Date_Utils.getScrDate(MovieScr.get(i).getScreening_Date(),LangSTR) 
							+ " "+ Date_Utils.getMovieHour(MovieScr.get(i).getScreening_Hour().intValue())+ "  (" 
							+ ThessFestUtils.CanonicalSlot(MovieScr.get(i).getSlot()) + ")"+ " - "+ VenueScr.get(0).getVenueName_EL());
				} else {
					venueText.setText(VenueScr.get(0).getVenueName_EN());
					Screenings_STR.add(Date_Utils.getScrDate(MovieScr.get(i).getScreening_Date(),LangSTR) 
							+ " "+ Date_Utils.getMovieHour(MovieScr.get(i).getScreening_Hour().intValue())+ "  (" 
							+ ThessFestUtils.CanonicalSlot(MovieScr.get(i).getSlot()) + ")"+ " - "+ VenueScr.get(0).getVenueName_EN());
				}
				// Any slot containing "free" shows "(free)" in place of the slot code.
				if (!MovieScr.get(i).getSlot()
						.contains("free")) {
					timeText.setText(Date_Utils.getScrDate(MovieScr.get(i)
							.getScreening_Date(), LangSTR)
							+ " "
							+ Date_Utils.getMovieHour(MovieScr.get(i)
									.getScreening_Hour().intValue()) + "  ("+MovieScr.get(i).getSlot()+")");
				} else {
					timeText.setText(Date_Utils.getScrDate(MovieScr.get(i)
							.getScreening_Date(), LangSTR)
							+ " "
							+ Date_Utils.getMovieHour(MovieScr.get(i)
									.getScreening_Hour().intValue())+ " (free)");
				}
				TableRow tr1 = (TableRow) vf.findViewById(R.id.tr_scrinfo_textured);
				ImageView ivMyFilms = (ImageView) tr1.findViewById(R.id.imvAddMyFilms);
				// add to my films minus if screening is already favorited
				if (MovieScr.get(i).getIsFavorited() != null && MovieScr.get(i).getIsFavorited()==true) {
					ivMyFilms.setImageDrawable(ctx.getResources().getDrawable(R.drawable.movie_add_minus));
				}
				// The tag carries the screening id rather than the object, so the click handler
				// reads the current row from the database each time.
				ivMyFilms.setTag(Long.toString(MovieScr.get(i).getId()));
				// Toggles the screening's favourite flag in the database. It rebuilds the sliding
				// menu so its list matches, swaps the icon with a fade, and shows or hides the
				// star. Removal syncs the list at once; adding also schedules an end-of-screening
				// alarm and syncs only when online.
				ivMyFilms.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						String TagScreeningID = v.getTag().toString();

						TABLE_ScreeningsDao UpdScr = Db_RetrMovie.getTABLE_ScreeningsDao();

						List<TABLE_Screenings> ScrToFavs = UpdScr
								.queryBuilder()
								.where(TABLE_ScreeningsDao.Properties.Id
										.eq(Long.parseLong(TagScreeningID)))
								.build()
								.forCurrentThread().list();
						if (ScrToFavs.get(0).getIsFavorited() != null && ScrToFavs.get(0).getIsFavorited()==true) 
						{
							ScrToFavs.get(0).setIsFavorited(false);
							UpdScr.update(ScrToFavs.get(0));
							Toast.makeText(getActivity().getApplicationContext(),resources.getString(R.string.scr_moved_from_favs_succ),Toast.LENGTH_LONG).show();
							getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new SlidingMenuList()).commit();
							
							ivMyFilms.startAnimation(fadeOutAnim);
							// fadeOutAnim is shared, so the listener attached on the last click is
							// the one that runs when it ends. It fades the icon back in with the
							// "add" image.
							fadeOutAnim.setAnimationListener(new AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									ivMyFilms.startAnimation(fadeInAnim);
									ivMyFilms.setImageDrawable(getActivity().getApplicationContext().getResources().getDrawable(R.drawable.movie_add));
								
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}
							});

							FavImg.setVisibility(View.GONE);
							// Removing a favourite syncs the list without checking connectivity.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								new AsyncSendScrListToServer(getActivity().getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							else
								new AsyncSendScrListToServer(getActivity().getApplicationContext()).execute();
						}

						else {
							ScrToFavs.get(0).setIsFavorited(true);
							UpdScr.update(ScrToFavs.get(0));
							Toast.makeText(getActivity().getApplicationContext(),resources.getString(R.string.scr_added_to_favs_succ),Toast.LENGTH_LONG).show();
							getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new SlidingMenuList()).commit();
						
							ivMyFilms.startAnimation(fadeOutAnim);
							// After the fade-out, the icon comes back as the "remove" image.
							fadeOutAnim.setAnimationListener(new AnimationListener() {
										@Override
										public void onAnimationStart(
												Animation animation) {
										}
										@Override
										public void onAnimationEnd(
												Animation animation) {
											ivMyFilms.startAnimation(fadeInAnim);
											ivMyFilms.setImageDrawable
												(getActivity().getApplicationContext()
												.getResources().getDrawable(
													R.drawable.movie_add_minus));
										}
										@Override
										public void onAnimationRepeat(
												Animation animation) {
										}
									});

							FavImg.setVisibility(View.VISIBLE);
							// The PendingIntent uses the screening id, cast to int, as its request
							// code, so each favourited screening keeps its own one-shot alarm.
							Calendar cal = Calendar.getInstance();
							Intent intent = new Intent(getActivity().getApplicationContext(), NotificationService.class);
							// notify the user shortly after the screening ends
							intent.putExtra("Screening_notify_id",ScrToFavs.get(0).getId());
							intent.putExtra("lang", LangSTR);
							PendingIntent pintent = PendingIntent.getService(ctx, 
									(int) (long) ScrToFavs.get(0).getId(), intent, PendingIntent.FLAG_ONE_SHOT);
							AlarmManager alarm = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
							try {
								// Year, month, day, hour and minute come from the screening.
								// Seconds and milliseconds keep their current values. Calendar is lenient by default, so day 31 + 1 rolls over
								// into the next month.
								cal.set(
										Integer.parseInt(ScrToFavs.get(0).getScreening_Date().substring(0, 4)),
										Date_Utils
												.getNomMonth(ScrToFavs.get(0).getScreening_Date()),
										getNotificationDay(ScrToFavs.get(0).getScreening_Date(), 
                                                    (int)(long)ScrToFavs.get(0).getScreening_Hour(), Integer.parseInt(Retr_Movie.get(0).getMovie_Duration())),
										getNotifyHourAndMinute(0,(int)(long)ScrToFavs.get(0).getScreening_Hour(),Integer.parseInt(Retr_Movie.get(0).getMovie_Duration())),
										getNotifyHourAndMinute(1,(int)(long)ScrToFavs.get(0).getScreening_Hour(),Integer.parseInt(Retr_Movie.get(0).getMovie_Duration())));
							} catch (java.lang.NumberFormatException e) {
								System.out.println("Provlima me durations");
							}
							// Alarms are scheduled only for times still in the future. RTC_WAKEUP
							// wakes the device.
							DateTime dt = new DateTime(cal.getTime());
							// set notify only for the future
							if (dt.isAfterNow()) {
								alarm.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pintent);
							} else {
								System.out.println("Exei perasei" + dt);
							}

							// if user is online send to server his new data
							if (InternetConnCheck.getInstance(getActivity()).isOnline(getActivity())) {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
									new AsyncSendScrListToServer(getActivity())
											.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								else
									new AsyncSendScrListToServer(getActivity())
											.execute();
							}
						}
					}});

				// The tag holds "VenueID=<id>", which the map branch of onClick splits on "=".
				ImageView ivMap = (ImageView) tr1.findViewById(R.id.imvMap);
				ivMap.setOnClickListener(this);
				ivMap.setTag("VenueID="
						+ Long.toString(VenueScr.get(0).getId()));
				ll.addView(vf);
				// The divider height comes from a dimension resource, so it scales with screen
				// density.
				dnline.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,(int) getResources().getDimension(R.dimen.border_dimen)));
				dnline.setBackgroundColor(getResources().getColor(R.color.border));
				ll.addView(dnline);
			}

		}

		/**
		 * Decodes the file at a power-of-two reduction. It halves the bounds while both halves
		 * stay above 60 pixels. For example, 1000×800 halves to 500×400, 250×200 and 125×100, then
		 * stops because 50 is not above 60, so inSampleSize is 8. A missing file returns null.
		 */
		private Bitmap DecodeScaledBm(File f) {
			try {
				// Decode image size
				BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
				boundsOptions.inPurgeable = true;
				boundsOptions.inInputShareable = true;
				// Reads only the image dimensions; no pixel memory is allocated on this pass.
				boundsOptions.inJustDecodeBounds = true;
				FileInputStream stream1 = new FileInputStream(f);
				BitmapFactory.decodeStream(stream1, null, boundsOptions);
				stream1.close();

				// Find the correct scale value. It should be the power of 2.
				int width = boundsOptions.outWidth, height = boundsOptions.outHeight;
				int scale = 1;
				while (true) {
					if (width / 2 > 60 && height / 2 > 60) // very
																	// close to
																	// desired
																	// values
					{
						width /= 2;
						height /= 2;
						scale *= 2;
					} else {
						break;
					}
				}

				// Decode with inSampleSize
				BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
				sampleOptions.inSampleSize = scale;
				FileInputStream stream2 = new FileInputStream(f);
				Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, sampleOptions);
				stream2.close();

				return bitmap;
			} catch (FileNotFoundException e) {

			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * screeningTime is in minutes after midnight. The alert falls 2 minutes after start plus
		 * duration. Part 0 returns the hour, wrapped once past 24, and any other part returns the
		 * minute. Example: 1350 + 100 + 2 = 1452 gives hour 24, which becomes 0, and minute 12.
		 */
		private int getNotifyHourAndMinute(int part, int screeningTime,
				int Duration) {
			int TotalMinutes = screeningTime + Duration + 2;
			int Hour = TotalMinutes / 60;
			int minutes = TotalMinutes % 60;
			if (part == 0) {
				if (Hour < 24)
					System.out.println("Ora " + Hour);
				else {
					System.out.println("Ora " + (Hour - 24));
					Hour = Hour - 24;
				}
			} else
				Hour = minutes;
			return Hour;
		}

		/**
		 * Returns the day of month on which the alert falls. It moves to the next day when start +
		 * duration + 2 reaches 1440 minutes. For example, 1350 + 100 + 2 = 1452 > 1440, so day 14
		 * becomes 15.
		 */
		private int getNotificationDay(String scrDay, int screeningTime,
				int Duration) {
			System.out.println(scrDay);
			// Replacing the space with "T" turns a "date time" string into the ISO form that
			// DateTime parses.
			String s = scrDay.replaceAll(" ", "T");
			DateTime scr_date = new DateTime(s);
			int dayOfMonth = scr_date.getDayOfMonth();
			if (screeningTime + Duration + 2 >= 1440) {
				System.out.println("Hmera " + (dayOfMonth + 1));
				dayOfMonth = dayOfMonth + 1;
			} else
				System.out.println("Hmera " + dayOfMonth);
			return dayOfMonth;
		}

		/**
		 * Online, the rating is fetched again from the server. Offline, the values stored by an
		 * earlier fetch are shown.
		 */
		@Override
		public void onStart() {
			super.onStart();
			// if online set ratings to newer
			// else set them from stored data
			if (InternetConnCheck.getInstance(getActivity().getApplicationContext()).isOnline(getActivity().getApplicationContext())) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					new GetMovieRating(getActivity().getApplicationContext(),MovieID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					new GetMovieRating(getActivity().getApplicationContext(),MovieID).execute();
			} else {
				if (Retr_Movie.get(0).getRatingSTR_EN() == null
						|| Retr_Movie.get(0).getMovieRating() == 0) {
					rateBar.setRating(0);
					RatingTxt.setText(resources.getString(R.string.noratings));
				} else {
					if (LangSTR.equals("el"))
						RatingTxt.setText(Retr_Movie.get(0).getRatingSTR_EL());
					else
						RatingTxt.setText(Retr_Movie.get(0).getRatingSTR_EN());
					rateBar.setRating(Retr_Movie.get(0).getMovieRating());
				}
			}
		}

		/**
		 * First builds, once, the animations that need measured heights, and only when an image
		 * bitmap exists. Then it dispatches on the clicked view's id. Description toggling
		 * animates only when bm is set; otherwise it swaps the visibility of the short and long
		 * views.
		 */
		@Override
		public void onClick(View v) {

			if (DescrTitleReverse == null && bm != null) {
				// Slides the short title from the image's height back up to its place and restores
				// its white-on-panel style.
				DescrTitleReverse = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, movImage.getHeight(), Animation.ABSOLUTE, 0f);
				DescrTitleReverse.setDuration(650);
				DescrTitleReverse.setFillAfter(true);
				DescrTitleReverse.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						ShortDescrTitle.setTextColor(android.graphics.Color.WHITE);
						ShortDescrTitle.setBackgroundResource(R.drawable.short_desc_layout);
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

				});
			}
			if (LongToShortDescAnim == null && bm != null) {
				// Slides the short text up from below the image and title. At start it restores
				// the half-width, 8-line, padded, white short-text layout and hides the long text.
				LongToShortDescAnim = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, movImage.getHeight() + sortTitleHeight, Animation.ABSOLUTE, 0f);
				LongToShortDescAnim.setDuration(650);
				LongToShortDescAnim.setFillAfter(true);
				LongToShortDescAnim.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						ShortDescr.setBackgroundResource(R.drawable.short_desc_layout);
						ShortDescr.setLayoutParams(ShortMparams);
						ShortDescr.setWidth(bm.getWidth() / 2);
						ShortDescr.setMaxLines(8);
						ShortDescr.setPadding(InitialPaddingLeft, 0, InitalPaddingRight, InitialPaggingBottom);
						LongDescr.setVisibility(View.GONE);
						ShortDescr.setTextColor(android.graphics.Color.WHITE);
					}

					@Override
					public void onAnimationEnd(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});

			}
			if (Tap4LessAnim == null && bm != null) {
				// Brings the "tap for more" label back from below the expanded text. The start
				// offset is 1 + twice the title height + the long text height; e.g. a title of 60
				// and a text of 400 give 521 pixels.
				Tap4LessAnim = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 1 + 2 * sortTitleHeight + mHeight, Animation.ABSOLUTE, 0f);
				Tap4LessAnim.setDuration(650);
				Tap4LessAnim.setFillAfter(true);

				Tap4LessAnim.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						Tap_for_more.setBackgroundResource(R.drawable.short_desc_layout);
						Tap_for_more.setTextColor(android.graphics.Color.WHITE);
						Tap_for_more.setText(resources.getString(R.string.tap_for_more));
					}

					@Override
					public void onAnimationEnd(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});

			}
			if (Tap4MoreAnim == null && bm != null) {
				// Moves the label down by the image height and relabels it "tap for less".
				Tap4MoreAnim = new TranslateAnimation(
						Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, 0, 
						Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, movImage.getHeight());
				Tap4MoreAnim.setDuration(650);
				Tap4MoreAnim.setFillAfter(true);

				Tap4MoreAnim.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						Tap_for_more.setBackgroundColor(android.graphics.Color.TRANSPARENT);
						Tap_for_more.setTextColor(getResources().getColor(R.color.basic_color));
						Tap_for_more.setText(resources.getString(R.string.tap_for_less));

					}

					@Override
					public void onAnimationEnd(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});

			}
			if (ShortLongCustomAnimDescr == null && bm != null) {
				// Moves the short text down by the image height plus title height minus its top
				// margin. That margin was set to the title height, so the offset equals the image
				// height; e.g. 720 + 60 − 60 = 720. At start it widens the text to the image
				// width, allows 200 lines and switches it to black on transparent.
				ShortLongCustomAnimDescr = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, movImage.getHeight() + sortTitleHeight - ShortMparams.topMargin);
				ShortLongCustomAnimDescr.setDuration(650);
				ShortLongCustomAnimDescr.setFillAfter(true);
				ShortLongCustomAnimDescr.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						ShortDescrTitle.setTextColor(getResources().getColor(R.color.basic_color));
						ShortDescrTitle.setBackgroundColor(android.graphics.Color.TRANSPARENT);
						ShortDescr.setWidth(movImage.getWidth());
						LongDescr.setTextColor(android.graphics.Color.TRANSPARENT);
						ShortDescr.setMaxLines(200);
						ShortDescr.setPadding(InitialPaddingLeft, 0, LongDescr.getPaddingRight(), InitialPaggingBottom);
						LongDescrTitle_txt.setTextColor(android.graphics.Color.TRANSPARENT);
						LongDescrTitle_txt.setVisibility(View.VISIBLE);
						ShortDescr.setTextColor(android.graphics.Color.BLACK);
						Tap_for_less.setVisibility(View.VISIBLE);
						ShortDescr.setBackgroundResource(android.R.color.transparent);
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						LongDescrTitle_txt.setVisibility(View.VISIBLE);
						LongDescrTitle_txt.setTextColor(android.graphics.Color.TRANSPARENT);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});

			}
			// Moves the short title down by the image height. It has no listener, so its style
			// changes only in the reverse animation.
			if (DescrTitleAnim == null && bm != null) {
				DescrTitleAnim = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, movImage.getHeight());
				DescrTitleAnim.setDuration(650);
				DescrTitleAnim.setFillAfter(true);
			}

			if (DescrTitleReverse == null && bm != null) {
				DescrTitleReverse = new TranslateAnimation(
						Animation.ABSOLUTE, 0f,
						Animation.ABSOLUTE, 0f,
						Animation.ABSOLUTE, movImage.getHeight(),
						Animation.ABSOLUTE, 0f);
				DescrTitleReverse.setDuration(650);
				DescrTitleReverse.setFillAfter(true);
				DescrTitleReverse.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						ShortDescrTitle.setTextColor(android.graphics.Color.WHITE);
						ShortDescrTitle.setBackgroundResource(R.drawable.short_desc_layout);
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
			}

			// Collapses the description. With an image the three views animate back; without one,
			// the short views are shown and the long ones are hidden.
			if (v.getId() == R.id.textViewTapForLess
					|| v.getId() == R.id.textViewLongDesc) {
				isDescrExpanded = false;
				if (bm != null) {
					Tap_for_more.setVisibility(View.VISIBLE);
					ShortDescrTitle.startAnimation(DescrTitleReverse);
					ShortDescr.startAnimation(LongToShortDescAnim);
					Tap_for_more.startAnimation(Tap4LessAnim);
					Tap_for_less.setVisibility(View.GONE);
					LongDescrTitle_txt.setVisibility(View.GONE);
				} else {
					Tap_for_more.setVisibility(View.VISIBLE);
					ShortDescrTitle.setVisibility(View.VISIBLE);
					ShortDescr.setVisibility(View.VISIBLE);
					LongDescrTitle_txt.setVisibility(View.GONE);
					LongDescr.setVisibility(View.GONE);
					Tap_for_less.setVisibility(View.GONE);

				}
			} else if (v.getId() == R.id.textViewTapForMore
					|| v.getId() == R.id.textViewDescShort) {
				if (bm != null) {
					if (!isDescrExpanded) {
						LongDescr.setVisibility(View.VISIBLE);
						ShortDescr.startAnimation(ShortLongCustomAnimDescr);
						ShortDescrTitle.startAnimation(DescrTitleAnim);
						Tap_for_more.startAnimation(Tap4MoreAnim);
						isDescrExpanded = true;
					} else {
						System.out.println("Mazeuoume");
						ShortDescrTitle.startAnimation(DescrTitleReverse);
						ShortDescr.startAnimation(LongToShortDescAnim);
						Tap_for_more.startAnimation(Tap4LessAnim);
						isDescrExpanded = false;
						Tap_for_less.setVisibility(View.GONE);
						LongDescrTitle_txt.setVisibility(View.GONE);
					}
				} else {
					ShortDescr.setVisibility(View.GONE);
					ShortDescrTitle.setVisibility(View.GONE);
					Tap_for_more.setVisibility(View.GONE);
					LongDescrTitle_txt.setVisibility(View.VISIBLE);
					LongDescr.setVisibility(View.VISIBLE);
					Tap_for_less.setVisibility(View.VISIBLE);
				}
			}

			else if (v.getId() == R.id.imvMovieImage) {

				if (isDescrExpanded) {
					System.out.println("Mazeuoume");
					ShortDescrTitle.startAnimation(DescrTitleReverse);
					ShortDescr.startAnimation(LongToShortDescAnim);
					Tap_for_more.startAnimation(Tap4LessAnim);
					isDescrExpanded = false;
					Tap_for_less.setVisibility(View.GONE);
					LongDescrTitle_txt.setVisibility(View.GONE);
				} else {
					System.out.println("Expand");
					isDescrExpanded = true;
					LongDescr.setVisibility(View.VISIBLE);
					ShortDescr.startAnimation(ShortLongCustomAnimDescr);
					ShortDescrTitle.startAnimation(DescrTitleAnim);
					Tap_for_more.startAnimation(Tap4MoreAnim);
				}
			}

			else if (v.getId() == R.id.viewFlipperScr) {
				ll = (LinearLayout) getActivity().findViewById(R.id.llScrs);
				for (int i = 0; i < totalssCR; i++) {
					if (!v.getTag().equals("vf" + Integer.toString(i))) {
						ViewFlipper tempTableVF = (ViewFlipper) ll.findViewWithTag("vf"+ Integer.toString(i));
						tempTableVF.setOutAnimation(AnimationUtils.loadAnimation(ctx, R.anim.flip_horizontal_out));
						tempTableVF.setDisplayedChild(0);
						tempTableVF.setInAnimation(null);
					} else if (v.getTag().equals("vf" + Integer.toString(i))) {
						ViewFlipper tempTableVFanim = (ViewFlipper) ll.findViewWithTag("vf"+ Integer.toString(i));
						tempTableVFanim.setInAnimation(AnimationUtils.loadAnimation
								(ctx, R.anim.flip_horizontal_in));
						tempTableVFanim.setOutAnimation(AnimationUtils.loadAnimation(
										ctx, R.anim.flip_horizontal_out));
					}
				}
				ViewFlipper tempTableVF = (ViewFlipper) ll.findViewWithTag(v.getTag().toString());
				tempTableVF.showNext();
				tempTableVF.setOutAnimation(null);
				tempTableVF.setInAnimation(null);
			}

			else if (v.getId() == R.id.imvMap) {
				String TagHere = v.getTag().toString();
				String[] VenueArrId = TagHere.split("=");
				Long Venueid = Long.parseLong(VenueArrId[1]);

				Intent mapIntent = new Intent(getActivity()
						.getApplicationContext(), VenuesMapActivity.class);
				mapIntent.putExtra("Venue_to_map_id", Venueid);
				startActivity(mapIntent);
				getActivity().overridePendingTransition(
						R.anim.slide_in_right, R.anim.slide_out_left);
			} else if (v.getId() == R.id.imvPhone) {
				String SlotSTR = v.getTag().toString();
				String[] scrSlot = SlotSTR.split("=");

				AlertDialog.Builder phonedlg = new AlertDialog.Builder(getActivity());
				String dialogBodySTR = scrSlot[1];
				if (dialogBodySTR.contains("free"))
					dialogBodySTR = "free";
				phonedlg.setMessage(Html
						.fromHtml("Remember Screening Code:\n<b>"
								+ dialogBodySTR + "<b>"))
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.dismiss();
										Intent DialIntent = new Intent(
												Intent.ACTION_DIAL);
										DialIntent
												.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										DialIntent.setData(Uri.parse("tel:"
												+ sprefs.getString(
														"booking_phone", "")));
										ctx.startActivity(DialIntent);

									}
								})
						.setNegativeButton(resources.getString(R.string.cancel_btn),
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				AlertDialog dialog = phonedlg.show();
				TextView messageView = (TextView) dialog
						.findViewById(android.R.id.message);
				messageView.setGravity(Gravity.CENTER);
			}

			else if (v.getId() == R.id.relMovDetails) {
				Intent myIntent = new Intent(getActivity()
						.getApplicationContext(), Movie_Details_Activity.class);
				myIntent.putExtra("Movie_details_id", MovieID);
				startActivity(myIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);

			}

			else if (v.getId() == R.id.CmtRel) {
				Intent myCmtsTweetsIntent = new Intent(getActivity()
						.getApplicationContext(), MovieCmts_Activity.class);
				myCmtsTweetsIntent.putExtra("Movie_cmts", MovieID);
				startActivity(myCmtsTweetsIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			} else if (v.getId() == R.id.TwetRel) {
				if (LocalAccountManager.isTwAuthenticated(sprefs)) {
					Intent twIntent = new Intent(getActivity(),
							MovieTweetsActivity.class);
					twIntent.putExtra("tw_for_Movie", MovieID);
					startActivity(twIntent);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					AlertDialog.Builder phonedlg = new AlertDialog.Builder(
							getActivity());
					phonedlg.setMessage(
							resources.getString(R.string.tw_login_req_body))
							.setTitle(resources.getString(R.string.tw_login_req))
							.setPositiveButton("Log In",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.dismiss();
											Intent myIntentAuthPost = new Intent(
													getActivity()
															.getApplicationContext(),
													PrepareTwitterRequest.class);
											myIntentAuthPost
													.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											myIntentAuthPost.putExtra(
													"movieTweets", true);
											myIntentAuthPost.putExtra(
													"movieId_to_cmt", MovieID);
											startActivity(myIntentAuthPost);
										}
									})
							.setNegativeButton(resources.getString(R.string.cancel_btn),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
					AlertDialog dialog = phonedlg.show();
					TextView messageView = (TextView) dialog
							.findViewById(android.R.id.message);
					messageView.setGravity(Gravity.CENTER);
				}
			} else if (v.getId() == R.id.ratingBarResult
					|| v.getId() == R.id.trRating) {
				// if authenticated redirect to Cmt_Activity, else to login
				if (LocalAccountManager.isFbAuthenticated(sprefs)
						|| LocalAccountManager.isThessFestAuthenticated(sprefs)
						|| LocalAccountManager.isTwAuthenticated(sprefs)) {
					Intent myIntent = new Intent(ctx, Cmt_Activity.class);
					myIntent.putExtra("Cmt_for_Movie", MovieID);
					startActivity(myIntent);
					getActivity().overridePendingTransition(
							R.anim.appear_from_bottom, R.anim.stillanim);
				} else {
					Intent myIntent = new Intent(ctx, Activity_Login.class);
					myIntent.putExtra("Movie_Id_to_cmt", MovieID);
					myIntent.putExtra("Cmt_Compose_Redirect", true);
					startActivity(myIntent);
					getActivity().overridePendingTransition(
							R.anim.appear_from_bottom, R.anim.stillanim);
				}
			}
		}

		/**
		 * Decodes at full size first. The bounds read beforehand are used only when that decode
		 * runs out of memory. The fallback halves the bounds while both halves stay above 70
		 * pixels; e.g. 1000×800 gives a sample size of 8, since 62 is not above 70. A missing file
		 * returns null.
		 */
		private Bitmap decodeFile(File f) {
			try {
				// decode image size
				BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
				boundsOptions.inPurgeable = true;
				boundsOptions.inInputShareable = true;
				boundsOptions.inJustDecodeBounds = true;
				FileInputStream stream1 = new FileInputStream(f);
				BitmapFactory.decodeStream(stream1, null, boundsOptions);
				stream1.close();

				int scale = 1;

				try {
					// decode with inSampleSize
					BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
					sampleOptions.inSampleSize = scale;
					FileInputStream stream2 = new FileInputStream(f);
					Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, sampleOptions);
					stream2.close();
					return bitmap;
				} catch (java.lang.OutOfMemoryError e) {
					// out of memory catched - decode again scaled down
					// close to 70 pixels
					System.out.println("Out Of memory catched" + e);
					// find the correct scale value. it should be the power of 2
					int width = boundsOptions.outWidth, height = boundsOptions.outHeight;
					int reducedScale = 1;
					while (true) {
						if (width / 2 > 70 && height / 2 > 70) // very
																		// close
																		// to
																		// desired
																		// values
						{
							width /= 2;
							height /= 2;
							reducedScale *= 2;
						} else {
							break;
						}
					}
					// decode with inSampleSize
					BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
					sampleOptions.inSampleSize = reducedScale;
					FileInputStream stream3 = new FileInputStream(f);
					Bitmap bitmap = BitmapFactory.decodeStream(stream3, null, sampleOptions);
					stream3.close();
					return bitmap;
				}
			} catch (FileNotFoundException e) {

			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Fetches the movie's current rating and comment count from the server, shows them and
		 * stores them on the movie row.
		 */
		public class GetMovieRating extends
				AsyncTask<Void, Void, JsonRatingAndComments> {
			Context ctx;
			Long MovieId;

			public GetMovieRating(Context ctx, Long MovieId) {
				this.ctx = ctx;
				this.MovieId = MovieId;
			}

			@Override
			protected JsonRatingAndComments doInBackground(Void... params) {
				JsonRatingAndComments jsonRatCmt = null;
				// The request is a GET to the ratings endpoint plus the movie id, carrying the API
				// key parameter.
				String responseRating = MyHttpConn
						.REST_Caller(
								Constants_ThessFest.IP
										+ Constants_ThessFest.URL_Ratings
										+ Long.toString(MovieId),
								new String[] { "apiKey",
										Constants_ThessFest.API_KEY },
								RestClient.RequestMethod.GET);

				Gson RatGson = new Gson();
				// Any parse failure leaves the result null, which onPostExecute shows as "no
				// ratings".
				try {
					jsonRatCmt = RatGson.fromJson(responseRating,
							JsonRatingAndComments.class);
				} catch (IllegalStateException e) {
				} catch (RuntimeException ex) {
				}
				return jsonRatCmt;
			}

			protected void onPostExecute(JsonRatingAndComments jsonRat_Comments) {
				super.onPostExecute(jsonRat_Comments);

				if (jsonRat_Comments == null) {
					rateBar.setRating(0);
					RatingTxt.setText(resources.getString(R.string.noratings));
				} else {
					// A comment count that is not numeric shows "no ratings" and returns before
					// the count or rating are touched.
					try {
						Integer.parseInt(jsonRat_Comments.TotalCmts);
					} catch (NumberFormatException nfe) {
						rateBar.setRating(0);
						RatingTxt.setText(resources.getString(R.string.noratings));
						return;
					}

					if (jsonRat_Comments != null
							&& Integer.parseInt(jsonRat_Comments.TotalCmts) > 0) {
						numOfMovieCmts.setText(jsonRat_Comments.TotalCmts);
					} else if (jsonRat_Comments != null
							&& Integer.parseInt(jsonRat_Comments.TotalCmts) == 0) {
						numOfMovieCmts.setText("0");
					} else
						numOfMovieCmts.setText("0");

					if (jsonRat_Comments == null
							|| jsonRat_Comments.MovieRating == null
							|| jsonRat_Comments.MovieRating.equals("null")) {
						rateBar.setRating(0);
						RatingTxt.setText(resources.getString(R.string.noratings));
					}
					else {
						// The label rounds to one decimal: 3.46 becomes 34.6, rounds to 35, and
						// shows as 3.5. A count above 1 selects the plural wording, and anything
						// else the singular.
						float MovieRate = Float
								.parseFloat(jsonRat_Comments.MovieRating);
						rateBar.setRating(MovieRate);
						String movieRatingStrEN = null, movieRatingSTREL = null;

						if (Integer.parseInt(jsonRat_Comments.MovieCountRatings) > 1) {
							movieRatingStrEN = "Rated "
									+ Math.round(MovieRate * 10) / 10.0
									+ "  from "
									+ jsonRat_Comments.MovieCountRatings
									+ " Users";
							movieRatingSTREL = "Αξιολόγηση  "
									+ Math.round(MovieRate * 10) / 10.0
									+ "  απο "
									+ jsonRat_Comments.MovieCountRatings
									+ " Χρήστες";
						} else {
							movieRatingStrEN = "Rated "
									+ Math.round(MovieRate * 10) / 10.0
									+ "  from "
									+ jsonRat_Comments.MovieCountRatings
									+ " User";
							movieRatingSTREL = " Αξιολόγηση  "
									+ Math.round(MovieRate * 10) / 10.0
									+ "  απο "
									+ jsonRat_Comments.MovieCountRatings
									+ "  Χρήστη\u00b7";
						}

						if (LangSTR.equals("el"))
							RatingTxt.setText(movieRatingSTREL);
						else
							RatingTxt.setText(movieRatingStrEN);

						// The new rating and both language strings are written back with
						// insertOrReplace, so the offline branch of onStart shows them later.
						TABLE_MoviesDao RMovie = Db_RetrMovie.getTABLE_MoviesDao();

						List<TABLE_Movies> RatedMovie = RMovie.queryBuilder() .where(TABLE_MoviesDao.Properties.Id.eq(MovieID)).build()
								.forCurrentThread().list();
						RatedMovie.get(0).setMovieRating(MovieRate);
						RatedMovie.get(0).setRatingSTR_EL(movieRatingSTREL);
						RatedMovie.get(0).setRatingSTR_EN(movieRatingStrEN);
						RMovie.insertOrReplace(RatedMovie.get(0));
					}
				}
			}
		}

		/**
		 * Downloads the movie photo into the file cache, then decodes it with decodeFile.
		 */
		public class AsyncReceiveMovieImage extends
				AsyncTask<Void, Void, Bitmap> {
			Bitmap bitmap = null;
			String ImgUrl;
			File f;

			public AsyncReceiveMovieImage(String ImgUrl) {
				this.ImgUrl = ImgUrl;
				f = fileCache.getFile(this.ImgUrl);
			}

			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					URL imageUrl = new URL(ImgUrl);
					HttpURLConnection conn = (HttpURLConnection) imageUrl
							.openConnection();
					// Connect and read each time out after 60 seconds.
					conn.setConnectTimeout(60000);
					conn.setReadTimeout(60000);
					conn.setInstanceFollowRedirects(true);
					InputStream is = conn.getInputStream();
					try {
						OutputStream os = new FileOutputStream(f);
						try {
							Utils.CopyStream(is, os);
						} finally {
							os.close();
						}
					} finally {
						is.close();
						conn.disconnect();
					}

					bitmap = decodeFile(f);
					return bitmap;

				} catch (Throwable ex) {
					ex.printStackTrace();
					if (ex instanceof OutOfMemoryError) {
						return null;
					} else if (ex instanceof FileNotFoundException) {
						return ImageLoader.getInstance().loadImageSync(ImgUrl);
					}
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				super.onPostExecute(bitmap);
				// A downloaded bitmap replaces bm at screen width. If the download failed, bm is
				// still the placeholder set in onActivityCreated, so the width and listener setup
				// below still has a bitmap.
				if (bitmap != null) {
					metrics = new DisplayMetrics();
					// The fragment can be detached by the time the download ends; then nothing is
					// updated.
					if (getActivity() == null)
						return;
					getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
					int targ_w = metrics.widthPixels;
					int src_w = bitmap.getWidth();
					int src_h = bitmap.getHeight();
					float scale_factor = (float) targ_w / (float) src_w;
					int InitHeight = (int) (src_h * scale_factor);
					bm = Bitmap.createScaledBitmap(bitmap, targ_w, InitHeight,true);
				}
				movImage.setImageBitmap(bm);
				movImage.setOnClickListener(MoviePresantationView.this);
				ShortDescr.setWidth(bm.getWidth() / 2);
				Tap_for_more.setWidth(bm.getWidth() / 2);
				InitalPaddingRight = ShortDescr.getPaddingRight();
				InitialPaddingLeft = ShortDescr.getPaddingLeft();
				InitialPaggingBottom = ShortDescr.getPaddingBottom();
				ShortDescr.setMaxLines(8);
				ShortDescr.setOnClickListener(MoviePresantationView.this);
			}
		}

	}

	/**
	 * Decides from stored credentials and the Facebook session whether the user may comment, then
	 * opens the comment screen or the login screen with compose-redirect extras.
	 */
	public class AuthUserForComment extends AsyncTask<Void, Void, Boolean> {
		Context ctx;

		public AuthUserForComment(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean isLogged = false;

			if (LocalAccountManager.isTwAuthenticated(sprefs))
				isLogged = true;
			else if (LocalAccountManager.isThessFestAuthenticated(sprefs)
					|| mSimpleFacebook.isLogin())
				isLogged = true;
			return isLogged;
		}

		@Override
		protected void onPostExecute(Boolean isLogged) {

			if (isLogged) {
				Intent myIntent = new Intent(ctx, Cmt_Activity.class);
				myIntent.putExtra("Cmt_for_Movie", MovieID);
				startActivity(myIntent);
				overridePendingTransition(R.anim.appear_from_bottom,
						R.anim.stillanim);
			} else {
				Intent myIntent = new Intent(ctx, Activity_Login.class);
				myIntent.putExtra("Movie_Id_to_cmt", MovieID);
				myIntent.putExtra("Cmt_Compose_Redirect", true);
				startActivity(myIntent);
				overridePendingTransition(R.anim.appear_from_bottom,
						R.anim.stillanim);
			}
			super.onPostExecute(isLogged);
		}
	}

	// E-MAIL PRESENTATION - SEND MOVIE DETAILS (FROM DB) THROUGH A MAIL CLIENT
	public void ComposeMail() {
		final Intent emailArtisttoFriend = new Intent(android.content.Intent.ACTION_SEND);
		String[] aEmailList = { "" };
		emailArtisttoFriend.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
		emailArtisttoFriend.setType("text/html");
		String MailBody = "";
		if (emMovieUrl==null || emMovieUrl.equals("")){
			MailBody+="<p><b>\""+eMailMovieTitle+" ("+emMovieProductionYear+")"+"\"</b></p>";
		}
		else{
			System.out.println("Movieurl"+emMovieUrl);
			MailBody+="<p><b><a href="+emMovieUrl+">"+"\""+eMailMovieTitle+"\" "+"("+emMovieProductionYear+")"+"</a>"+"</b></p>";
		}
		
		MailBody+="<p>Sent From ThessFest <a href= https://play.google.com/store/apps/details?id=com.evneza.FF_pack>Play Store,";
		MailBody+=" <a href= https://itunes.apple.com/us/app/thessfest/id504913309?mt=8>App Store</p>";
		
		if (emMovieImgUrl!=null && !emMovieImgUrl.equals(""))
			MailBody+="<p>"+"<a href="+emMovieImgUrl+">"+"Screenshot"+"</a>"+"</b></p>";
		if (emTotalssCR>0){
			MailBody+="<p><b>"+resources.getString(R.string.screenings)+"</b></p>";
			for (int i=0;i<emTotalssCR;i++)
				MailBody+="<p>"+emScreenings_STR.get(i)+"</p>";
		}
		MailBody+="</br>";
		if (emDirectorCount>1)
			MailBody+="<p><b>"+resources.getString(R.string.directors_mail)+"</b></p>";
		else
			MailBody+="<p><b>"+resources.getString(R.string.director_mail)+"</b></p>";
		
		for (int i=0;i<emDirectorCount;i++)
			MailBody+="<p>"+emDirectorsSTR.get(i)+"</p>";
		MailBody+="<p><b>"+"Description"+"</b></p>";
		MailBody+="<p>"+emMovieDescr+"</p>";

		emailArtisttoFriend.putExtra(Intent.EXTRA_SUBJECT,
				"TDF17 \"" + eMailMovieTitle+" ("+emMovieProductionYear+")"+ "\"");
		emailArtisttoFriend.putExtra(android.content.Intent.EXTRA_TEXT,
				Html.fromHtml(MailBody));
		// Request code 0 comes back through onActivityResult, which also passes it to
		// SimpleFacebook.
		startActivityForResult(Intent.createChooser(emailArtisttoFriend,
				"Select email Client"), 0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflate = getSupportMenuInflater();
		inflate.inflate(R.menu.com_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		// Returns true for every item, including ones not handled here.
		switch (item.getItemId()) {
		case R.id.menu_tweet:
			// Tweeting needs a connection. AuthAndSendTweet then checks the Twitter login before
			// showing the compose dialog.
			if (InternetConnCheck.getInstance(getApplicationContext()).isOnline(getApplicationContext())) {
                    SharedPreferences sendprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    AuthAndSendTweet SendTw = new AuthAndSendTweet(ctx);
                    SendTw.execute(sendprefs);
			} else
				Toast.makeText(this, "No Internet Comnnection",
						Toast.LENGTH_LONG).show();

			break;

		case R.id.menu_fb_rv:
			if (InternetConnCheck.getInstance(ctx).isOnline(ctx)) {
				// user has already Logged In via SimpleFacebook
				if (mSimpleFacebook.isLogin()) {
					Intent postIntent = new Intent(ctx,PostFacebookActivity.class);
					postIntent.putExtra("Movie_Id_to_post", MovieID);
					postIntent.putExtra("rating", false);
					startActivity(postIntent);
					overridePendingTransition(R.anim.appear_from_bottom,R.anim.stillanim);
				} else {

					AlertDialog.Builder fbDialog = new AlertDialog.Builder(ctx);
					fbDialog.setTitle(resources.getString(R.string.fb_login_dlg_title))
							.setMessage(resources.getString(R.string.fb_login_dlg_body))
							.setCancelable(true)
							.setPositiveButton("Log In",new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											dialog.dismiss();
											// send async Task to login the
											// user via simple facebook lib
											new AuthUserForFbReview().execute();
										}
									})
							.setNegativeButton(resources.getString(R.string.cancel_btn),new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) { dialog.dismiss();
										}
									});
					fbDialog.show();
				}
			} else
				Toast.makeText(this, "No Internet Comnnection", Toast.LENGTH_LONG).show();
			break;
		case R.id.menu_cmt:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				new AuthUserForComment(ctx).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				new AuthUserForComment(ctx).execute();
			break;

		case R.id.menu_mail:
			ComposeMail();
			break;

		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}

	/**
	 * Returns 1 when a Facebook session exists and -1 otherwise. On -1, login starts with
	 * onLoginListener, which opens the post screen once login succeeds.
	 */
	private class AuthUserForFbReview extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {

			if (mSimpleFacebook.isLogin()) {
				return 1;
			} else { // user not logged in
				System.out.println("User is not Logged In");
				return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == -1) {
				mSimpleFacebook.login(onLoginListener);
			} else if (result == 1) {
				Intent postIntent = new Intent(ctx,PostFacebookActivity.class);
				postIntent.putExtra("Movie_Id_to_post", MovieID);
				startActivity(postIntent);
				overridePendingTransition(R.anim.appear_from_bottom,R.anim.stillanim);
			} else if (result == -2) {
				System.out.println("Error Occured");
			}
		}
	}

	/**
	 * Trims the message to the 140-character limit and sends it. The result of
	 * MessageContainsString is taken as the length of a URL in the text, with 0 meaning none.
	 * Without a URL, text longer than 140 keeps its first 139 characters. With one, the URL counts
	 * as 22 characters: a 200-character text with a 40-character URL counts 182, so it is cut to
	 * 158 characters.
	 */
	private class SendTweet extends AsyncTask<TweetActionObject, Void, Boolean> {
		@Override
		protected Boolean doInBackground(TweetActionObject... params) {
			System.out.println("Thread send tweet" + Thread.currentThread().getId());
			Boolean IsTweetSend;
			try {
				String TwMsg = params[0].ScrenName_Msg;
				int UrlLen = TwitterUtils.MessageContainsString(TwMsg);
				if (UrlLen == 0) {
					if (params[0].ScrenName_Msg.length() > 140)
						TwMsg = params[0].ScrenName_Msg.substring(0, 140 - 1);
					else
						TwMsg = params[0].ScrenName_Msg;
				} else {
					if ((TwMsg.length() - UrlLen + 22) > 140)
						TwMsg = TwMsg.substring(0, 140 - 22 + UrlLen);
				}
				// SendTweetLoc at this moment decides whether location is attached.
				TwitterUtils.sendTweet(params[0].Sprfs, TwMsg, ctx, SendTweetLoc);
				IsTweetSend = true;

			} catch (Exception e) {
				e.printStackTrace();
				IsTweetSend = false;
			}
			return IsTweetSend;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// On success the sound plays only if the player has not been released.
			if (result) {
				if (player != null)
					player.start();
			} else {
				Toast.makeText(
						getApplicationContext(),
						"Failed. Please Check that you have Logged In and Try Again!",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Checks the Twitter login off the main thread. It then shows a compose dialog prefilled with
	 * the hashtag preference, the quoted title and the movie URL, or a login prompt.
	 */
	public class AuthAndSendTweet extends
			AsyncTask<SharedPreferences, Void, Boolean> {
		Context ctx;
		boolean isAuth = false;

		public AuthAndSendTweet(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		protected Boolean doInBackground(SharedPreferences... params) {
			isAuth = LocalAccountManager.isTwAuthenticated(params[0]);
			return isAuth;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				InputMethodManager imm;
				final Dialog dialogTw = new Dialog(ctx);
				dialogTw.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialogTw.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogTw.setContentView(R.layout.newtweet_layout);
				final Button btCancelTw = (Button) dialogTw
						.findViewById(R.id.btCancelTweet);
				ImageButton LocationBtn = (ImageButton) dialogTw.findViewById(R.id.tweet_loc);
				SendTweetLoc = false;
				LocationBtn.setOnClickListener(new OnClickListener() {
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

				final Button btSendTw = (Button) dialogTw.findViewById(R.id.btSendTweet);
				imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Forces the soft keyboard open for the message box.
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				btCancelTw.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						dialogTw.dismiss();
					}
				});
				final EditText etTwMessage = (EditText) dialogTw
						.findViewById(R.id.etTwMessage);
				String twBox="\""+eMailMovieTitle+"\"";
				etTwMessage.setText(sprefs.getString(Constants_ThessFest.TwitterHashTag, "#tdf17") +" "
				+twBox+" "+emMovieUrl);

				final TextView tvTwCount = (TextView) dialogTw
						.findViewById(R.id.tvTwCount);
				int CharsLeft, UrlLength;
				// The URL length is measured on the title and URL part only. For an 80-character
				// message with a 40-character URL, 140 − (80 − 40 + 22) = 78 characters remain.
				UrlLength = TwitterUtils.MessageContainsString(twBox+" "+emMovieUrl);
				if (UrlLength > 0)
					CharsLeft = 140
							- (etTwMessage.length() - UrlLength + 22);
				else
					CharsLeft = 140 - etTwMessage.length();
				tvTwCount.setText(Integer.toString(CharsLeft));
				// Recounts on every edit with the same 22-character URL rule. A negative count
				// turns the counter bold red and disables Send until the text fits again.
				etTwMessage.addTextChangedListener(new TextWatcher() {
					public void afterTextChanged(Editable s) {
						TextView tvTwCount = (TextView) dialogTw
								.findViewById(R.id.tvTwCount);
						int UrlLength = TwitterUtils.MessageContainsString(s.toString());
						int CharsLeft;
						if (UrlLength > 0)
							CharsLeft = 140 - (s.length() - UrlLength + 22);
						else
							CharsLeft = 140 - (s.length());
						if (CharsLeft >= 0) {
							tvTwCount.setText(Integer.toString(CharsLeft));
							tvTwCount
									.setTextColor(android.graphics.Color.BLACK);
							tvTwCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
							btSendTw.setEnabled(true);
							btSendTw.setTextColor(getResources().getColor(
									R.color.twsend_en));
						} else {
							tvTwCount.setText(Integer.toString(CharsLeft));
							tvTwCount.setTextColor(android.graphics.Color.RED);
							btSendTw.setEnabled(false);
							btSendTw.setTextColor(getResources().getColor(
									R.color.twsend_un));
							tvTwCount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
						}
						tvTwCount.setText(Integer.toString(CharsLeft));
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
				});
				btSendTw.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// The text is sent as typed; SendTweet trims it again.
							TweetActionObject nTweetAction = new TweetActionObject(
									1, sprefs, etTwMessage.getText().toString());

							SendTweet SendTweetTask = new SendTweet();
							SendTweetTask.execute(nTweetAction);
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialogTw.dismiss();
					}
				});
				dialogTw.show();

			} else {
				AlertDialog.Builder phonedlg = new AlertDialog.Builder(ctx);
				phonedlg.setMessage(
						resources.getString(R.string.tw_login_req_body))
						.setTitle(resources.getString(R.string.tw_login_req))
						.setPositiveButton("Log In",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.dismiss();
										Intent myIntentAuthPost = new Intent(
												ctx,
												PrepareTwitterRequest.class);
										myIntentAuthPost
												.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(myIntentAuthPost);
									}
								})
						.setNegativeButton(resources.getString(R.string.cancel_btn),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
				AlertDialog dialog = phonedlg.show();
				TextView messageView = (TextView) dialog
						.findViewById(android.R.id.message);
				messageView.setGravity(Gravity.CENTER);
			}
		}

	} //ASYNCTASK AuthAndSend Tweet

	
	/**
	 * Collects the mail and tweet content on a background thread into the outer em* fields.
	 * Columns are chosen by the static LangSTR.
	 */
	private class AsyncGetMailContents extends AsyncTask<Void, Void, Boolean> {
		DaoSession DbMailSession;
		String langSTR;
		Long movieID;
		
		public AsyncGetMailContents(Long movieID, String langSTR) {
			this.langSTR = langSTR;
			this.movieID = movieID;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			MyApp getSession = (MyApp) getApplicationContext();
			DbMailSession = getSession.getDaoSession();
			if (DbMailSession == null) {
				getSession.setDaoSession();
				DbMailSession = getSession.getDaoSession();
			}

			TABLE_ScreeningsDao RMovieScr = DbMailSession.getTABLE_ScreeningsDao();
			// getScreenings
			List<TABLE_Screenings> MovieScr = RMovieScr.queryBuilder()
					.where(TABLE_ScreeningsDao.Properties.Movie_id.eq(movieID))
					.orderAsc(TABLE_ScreeningsDao.Properties.Screening_Date, TABLE_ScreeningsDao.Properties.Screening_Hour)
							.build().forCurrentThread().list();
			// The screening lines match those the fragment builds: date, hour, normalized slot and
			// venue name, in date and hour order.
			for (int i=0;i<MovieScr.size();i++){
				TABLE_VenuesDao RScrVenue = DbMailSession.getTABLE_VenuesDao();
				List<TABLE_Venues> VenueScr = RScrVenue.queryBuilder()
						.where(TABLE_VenuesDao.Properties.Id
								.eq(MovieScr.get(i).getTABLE_Rooms().getVenueID()))
						.build().forCurrentThread().list();
				if (LangSTR.equals("el"))
					emScreenings_STR.add(Date_Utils.getScrDate(MovieScr.get(i).getScreening_Date(),"el") 
							+ " "+ Date_Utils.getMovieHour(MovieScr.get(i).getScreening_Hour().intValue())+ "  (" 
							+ ThessFestUtils.CanonicalSlot(MovieScr.get(i).getSlot()) + ")"+ " - "+ VenueScr.get(0).getVenueName_EL());
				else
					emScreenings_STR.add(Date_Utils.getScrDate(MovieScr.get(i).getScreening_Date(),"en") 
							+ " "+ Date_Utils.getMovieHour(MovieScr.get(i).getScreening_Hour().intValue())+ "  (" 
							+ ThessFestUtils.CanonicalSlot(MovieScr.get(i).getSlot()) + ")"+ " - "+ VenueScr.get(0).getVenueName_EN());
			}
			// Counted once the list is filled, so the mail never reads past its end.
			emTotalssCR=MovieScr.size();
			
			TABLE_MoviesDao RMovieDao = DbMailSession.getTABLE_MoviesDao();
			List<TABLE_Movies> emMovie = RMovieDao.queryBuilder()
					.where(TABLE_MoviesDao.Properties.Id.eq(movieID))
					.build().forCurrentThread().list();
			// If the movie row is missing, the task stops here. The screening lines are already
			// filled, but the title, URL, description and directors stay unset.
			if (emMovie.size() == 0)
				return false;// no retrieved movie details from database
			else {
				emMovieProductionYear=emMovie.get(0).getMovie_Prod_Year();
				emMovieImgUrl=Constants_ThessFest.PhotosPrefix+emMovie.get(0).getMovie_Photo();
				
				if (LangSTR.equals("el")){
						emMovieUrl=emMovie.get(0).getMovie_Url_EL();
						eMailMovieTitle = emMovie.get(0).getTitle_Mov_EL();
						emMovieDescr = emMovie.get(0).getDescription_EL();
					}
				else {
						emMovieUrl=emMovie.get(0).getMovie_Url_EN();
						eMailMovieTitle = emMovie.get(0).getTitle_Mov_EN();
						emMovieDescr = emMovie.get(0).getDescription_EN();
					}

				TABLE_Directors_On_MoviesDao DirsDao = DbMailSession
						.getTABLE_Directors_On_MoviesDao();

				// Directors are listed by rank. Each link row needs a matching director row for
				// get(0).
				List<TABLE_Directors_On_Movies> MoviesDirs = DirsDao
						.queryBuilder()
						.where(TABLE_Directors_On_MoviesDao.Properties.Movie_Id.eq(movieID))
						.orderAsc(TABLE_Directors_On_MoviesDao.Properties.Director_Rank)
								.build().forCurrentThread().list();
				emDirectorCount=MoviesDirs.size();
				for (TABLE_Directors_On_Movies MoviesDir : MoviesDirs) {
					TABLE_DirectorsDao DirDetDao = DbMailSession.getTABLE_DirectorsDao();
					List<TABLE_Directors> MovieDirector = DirDetDao.queryBuilder()
						.where(TABLE_DirectorsDao.Properties.Id.eq(MoviesDir.getDirector_Id()))
								.build().forCurrentThread().list();
					if (LangSTR.equals("el"))
						emDirectorsSTR.add(MovieDirector.get(0).getDirector_Name_EL());
					else
						emDirectorsSTR.add(MovieDirector.get(0).getDirector_Name_EN());
				}
			}
			return true;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate.
		unregisterReceiver(mReceiverDataChanged);
		// The tweet sound's player goes with the screen; a tweet that ends later plays no sound.
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	/**
	 * Takes the first two characters of the "Language" preference, e.g. "el_GR" gives "el", so the
	 * stored value needs at least two characters. It sets that locale on the current configuration
	 * and returns new Resources built from it and the current display metrics.
	 */
	public Resources SetResources() {

		LangSTR = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getString("Language", "en").substring(
				0, 2);
		Configuration conf = getResources().getConfiguration();
		conf.locale = new Locale(LangSTR.substring(0, 2));
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return new Resources(getAssets(), metrics, conf);

	}

	@Override
	public void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Every result goes to SimpleFacebook first, so a login it started can finish.
		mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		// An analytics session starts here and ends in onPause.
		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_key));

		// mSimpleFacebook is first assigned here, so the menu handlers that use it depend on
		// onResume having run.
		mSimpleFacebook = SimpleFacebook.getInstance(this);
		mSimpleFacebook.eventAppLaunched();
	}

	@Override
	public void onPause() {
		super.onPause();

		FlurryAgent.onEndSession(this);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri data = getIntent().getData();
		
		// Resources are localized first because the dialog below and everything after read their
		// strings from it.
		resources = SetResources();
		 if (data!=null){	
             String uriString = data.toString();
             // Takes exactly the 4 characters after "MovieID=", e.g. "…MovieID=1234&x" gives 1234.
             // Shorter values, or ones that are not all digits, are ignored and the extras are used instead.
             String[] movieIdValue= uriString.split("MovieID=");
             	if (movieIdValue.length>1 && movieIdValue[1].length()>=4){
             		try {
             			MovieID = Long.parseLong(movieIdValue[1].substring(0, 4));
             		} catch (NumberFormatException e) {
             			// MovieID stays unset, so the extras give the id
             		}
             		System.out.println("Movie Id apo facebook"+ MovieID);
             	}
         }
		
		Bundle extras = getIntent().getExtras();
		// Extras are used only when the link gave no id. "Movie_Id_Pres" is tried first. If it is
		// missing or 0, "movie_id_notify" is used and the user is asked whether to rate the film;
		// No closes the screen and Yes just dismisses the dialog.
		if (extras != null &&(MovieID==null || MovieID.longValue()==0L)){
			MovieID = extras.getLong("Movie_Id_Pres");
			if (MovieID==0){
				MovieID = extras.getLong("movie_id_notify");
				AlertDialog.Builder notDialog = new AlertDialog.Builder(this);
				notDialog
						.setMessage(resources.getString(R.string.would_rate))
						.setCancelable(true)
						.setPositiveButton(resources.getString(R.string.yes), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.dismiss();
									}
								})
						.setNegativeButton(resources.getString(R.string.no),new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										finish();
									}
								});
				final AlertDialog dialogNot = notDialog.show();
				TextView messageView = (TextView) dialogNot
						.findViewById(android.R.id.message);
				messageView.setGravity(Gravity.CENTER);
			}
		}
		// A recreated activity takes back the fragment saved under "mContent" in
		// onSaveInstanceState instead of building a new one.
		if (savedInstanceState != null) {
			mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		}
		if (mContent == null) {
			mContent = new MoviePresantationView();
			Bundle args = new Bundle();
			args.putLong("movieid", MovieID);
			mContent.setArguments(args);
		}
		// The flag is static and outlives earlier instances, so each new screen starts collapsed.
		isDescrExpanded = false;

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		player = MediaPlayer.create(this, R.raw.tweet_sent);

		SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
                .setAppId(resources.getString(R.string.app_id))
                .setNamespace("your_fb_app_namespace")
                .setPermissions(permissions)
                .setAskForAllPermissionsAtOnce(true)
                .build();

        SimpleFacebook.setConfiguration(configuration);
		
		sprefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// ctx is the activity itself, not the application context; the dialogs built from ctx in
		// the menu handlers and in AuthAndSendTweet use it.
		ctx = this;
		setContentView(R.layout.content_frame);

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mContent).commit();
		// set the Behind View
		setBehindContentView(R.layout.menu_frame);

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new SlidingMenuList()).commit();

		// Customize the ActionBar
		ActionBar ab = getSupportActionBar();
		ab.setBackgroundDrawable(ctx.getResources().getDrawable(
				R.drawable.gradient));

		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.setCustomView(R.layout.actionbar_layout);
		ImageButton BackBtn = (ImageButton) findViewById(R.id.backBtn);
		BackBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		});
		FilmTitle = (TextView) findViewById(R.id.act_title);
		FilmTitle.setText(resources.getString(R.string.filmstr));
		ab.setDisplayHomeAsUpEnabled(true);

		// The receiver closes the screen when "finishAct" is true. When "LangChanged" is true, it
		// relocalizes and replaces the fragment and menu. commitAllowingStateLoss is used because
		// a broadcast can arrive after state is saved, when commit would throw.
		IntentFilter myFilteredResponse = new IntentFilter(Intent.ACTION_MAIN);
		mReceiverDataChanged = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				
				boolean LangChanged = intent.getBooleanExtra("LangChanged", false);
				boolean FinishAct = intent.getBooleanExtra("finishAct", false);
				
				if (FinishAct)
					finish();
				// on language change rebuild the view
				if (LangChanged){
					isDescrExpanded = false;
					resources = SetResources();
					FilmTitle.setText(resources.getString(R.string.filmstr));
					mContent = new MoviePresantationView();
					Bundle args = new Bundle();
					args.putLong("movieid", MovieID);
					mContent.setArguments(args);
					getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commitAllowingStateLoss();
					getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new SlidingMenuList()).commitAllowingStateLoss();
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.content_frame, mContent).commitAllowingStateLoss();
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.menu_frame, new SlidingMenuList()).commitAllowingStateLoss();
				} 
				
			}
		};
		registerReceiver(mReceiverDataChanged, myFilteredResponse);

		// Prepare for Mail Compose Execute AsynkTask to retrieve data
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			new AsyncGetMailContents(MovieID,
					LangSTR).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			new AsyncGetMailContents(MovieID, LangSTR).execute();
		
		// set the boolean value of Splash screen shown at the startup of the
				// application,
				// since now the screen has been started,
				if (!sprefs.getBoolean(Constants_ThessFest.isBlSplashScreenShown, false)) {
					Editor e = sprefs.edit();
					e.putBoolean(Constants_ThessFest.isBlSplashScreenShown, true);
					e.apply();
				}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the current fragment under the key that onCreate looks up when the activity is
		// recreated.
		getSupportFragmentManager().putFragment(outState, "mContent", mContent);
	}

}
