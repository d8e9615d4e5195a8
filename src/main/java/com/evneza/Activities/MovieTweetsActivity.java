/*
 * Shows a searchable feed of tweets about one festival movie, identified by the "tw_for_Movie"
 * extra, and lets the user compose, reply, retweet, favorite or follow. The activity hosts a
 * MovieTweetsView fragment that reads the movie's titles and URLs from the local database and
 * pages Twitter search results into a pull-to-refresh list through CreateTweetList. Both the
 * fragment's compose dialog and the activity's row buttons build a TweetActionObject and run it on
 * the static TweetActions task. TweetActions reads the static SendTweetLoc flag and plays the
 * static player on success, so onCreate must have created the player first.
 */
package com.evneza.Activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.markupartist.android.widget.PullToRefreshListView;
import com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener;
import com.evneza.Adapters.TweetAdapter;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.Constructors.TweetActionObject;
import com.evneza.Constructors.TweetObject;
import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.R;
import com.evneza.FF_pack.TABLE_Movies;
import com.evneza.FF_pack.TABLE_MoviesDao;
import com.evneza.Utilities.DisplayImgOptions;
import com.evneza.Utilities.MyApp;
import com.evneza.Utilities.SlidingMenuList;
import com.evneza.Utilities.TwitterUtils;
import com.tjerkw.slideexpandable.library.SlideExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import twitter4j.QueryResult;
import twitter4j.Status;

/**
 * The activity handles the per-row reply, retweet, favorite and follow buttons itself; the
 * fragment handles compose, back and list paging.
 */
public class MovieTweetsActivity extends BaseActivity implements OnClickListener {
	BroadcastReceiver mReceiverDataChanged;
	boolean showPrg = true;
	Context ctx;
	SharedPreferences sprefs;
	long MovieID;
	Fragment mContent;
	/**
	 * Static so that the static TweetActions task can read it. Each dialog resets it to false when
	 * it opens, and its location button toggles it.
	 */
	static boolean SendTweetLoc;
	public MovieTweetsActivity() {
		super(R.string.app_name);
	}
	public static MediaPlayer player;
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment restored under the "mContent" key keeps its original arguments, so the block
		// at 87 only builds a new one when nothing was restored.
		if (savedInstanceState != null) {
			mContent =
			getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		}
	    Bundle extras = getIntent().getExtras();
	    if (extras != null) {
	    	// When there are no extras, MovieID stays 0 and the fragment will query for id 0.
	    	MovieID = extras.getLong("tw_for_Movie");
	    }
		if (mContent == null) {
			mContent = new MovieTweetsView();
			Bundle args = new Bundle();
			args.putLong("movieid", MovieID);
			mContent.setArguments(args);
		}
		// The action bar is hidden because the fragment layout draws its own title and back
		// button.
		getSupportActionBar().hide();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Static so that the static TweetActions task can play it. Every onCreate releases the
		// earlier player and replaces it with a new one.
		if (player != null)
			player.release();
		player = MediaPlayer.create(this, R.raw.tweet_sent);
		// The content frame and the sliding menu frame are each filled by their own transaction,
		// and the content goes in first.
		setContentView(R.layout.content_frame);
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.content_frame, mContent).commit();

		// set the Behind View
		setBehindContentView(R.layout.menu_frame);
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.menu_frame, new SlidingMenuList()).commit();
		sprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		 ctx = this;
		 // The receiver only matches broadcasts with ACTION_MAIN, and the boolean extras decide
		 // what it does, each defaulting to false.
		 IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);
	     mReceiverDataChanged = new BroadcastReceiver() {
	            @Override
	            public void onReceive(Context context, Intent intent) {
	               boolean twLogOff =intent.getBooleanExtra("LogOffTw", false);
	               boolean FinishAct =intent.getBooleanExtra("finishAct", false);
	               boolean LangChanged = intent.getBooleanExtra("LangChanged", false);
	               // Both the finish flag and the Twitter log-off flag close this screen.
	               if(FinishAct){
	            	   finish();
	               }
	               if(twLogOff){
	            	  System.out.println("Twitter  log off Message Received received");
	            	  finish();
	               }
	               // A language change rebuilds both fragments so their text is read again with
	               // the new locale. It uses commitAllowingStateLoss because the broadcast can
	               // arrive after onSaveInstanceState.
	               if(LangChanged){
	            	   mContent = new MovieTweetsView();
	        			Bundle args = new Bundle();
	        			args.putLong("movieid", MovieID);
	        			mContent.setArguments(args);
						getSupportFragmentManager().beginTransaction().replace(
								R.id.content_frame, mContent).commitAllowingStateLoss();
						getSupportFragmentManager().beginTransaction().replace(
								R.id.menu_frame, new SlidingMenuList())
						.commitAllowingStateLoss();
	               }
	            }
	        };
	        // This registration is paired with the unregisterReceiver call in onDestroy.
	        ctx.registerReceiver(mReceiverDataChanged, intentFilter);
	}
	 
	    @Override
	    protected void onDestroy() {
	        unregisterReceiver(mReceiverDataChanged);
	        super.onDestroy();
	    }
	/**
	 * Holds the paging state for the tweet list, all touched on the UI thread except loadMore,
	 * which doInBackground also writes.
	 */
	public static class MovieTweetsView extends Fragment implements OnScrollListener, OnClickListener{
		Context ctx;
		PullToRefreshListView tweetsList;
		View footerView,vi;
		List<TABLE_Movies> Retr_Movie;
		/**
		 * This is the upper id bound for the next search. The query passes this value minus 1, so
		 * the tweet that ended the previous page is not fetched again. A reset to 2 makes the
		 * first query pass 1.
		 */
		long TweetNextQueryMaxId = 2;
		long MovieId;
		String movieUrl;
		/**
		 * This is the page number. A value of 1 makes onPostExecute create the adapter, and each
		 * scroll-triggered load raises it.
		 */
		int counter = 1;
		boolean IsListRefreshed=false;
		/**
		 * Volatile because the background search writes it and onScroll reads it on the UI thread.
		 */
		volatile boolean loadMore=true;
		String MovieTitle;
		TweetAdapter adapter;
		SharedPreferences sprefs;
		ArrayList<TweetObject> TweetList = new ArrayList<TweetObject>();
		ImageButton backBtn;
		ImageButton CmpButton;
		String GreekTitle,EngTitle;
		String LangSTR;
		Resources resources;
		@Override
    	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			vi = inflater.inflate(R.layout.movie_tweets, container, false);
			// Requires "movieid" in the arguments; getArguments() is null otherwise.
			MovieId = this.getArguments().getLong("movieid");
			return vi;
    	}
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			sprefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
			// Must run before the language test at 190, because it is what sets LangSTR.
			resources = setResources();
			 MyApp getSession = (MyApp) getActivity().getApplicationContext();
	  		   DaoSession Db_RetrMovie = getSession.getDaoSession();
	  		   // If the application has no DAO session yet, it is created and fetched again before
	  		   // the movie table is used.
	  		   if(Db_RetrMovie==null){
	  			   getSession.setDaoSession();
	  			   Db_RetrMovie = getSession.getDaoSession();
	  		   }
	  		   TABLE_MoviesDao RMovieDao = Db_RetrMovie.getTABLE_MoviesDao();
	  		   ctx = getActivity();
	  		   // The id query must return at least one row, or get(0) throws
	  		   // IndexOutOfBoundsException.
	  		   Retr_Movie =  RMovieDao.queryBuilder().where(TABLE_MoviesDao.Properties.Id.eq(MovieId)).list();
	  		   EngTitle = Retr_Movie.get(0).getTitle_Mov_EN();
	  		   GreekTitle = Retr_Movie.get(0).getTitle_Mov_EL();
	  		   TextView Movi_Title_txt = (TextView) vi.findViewById(R.id.mov_title);
				backBtn  = (ImageButton)vi.findViewById(R.id.backBtn);  
				backBtn.setOnClickListener(this);
	  		   // Greek ("el") selects the Greek title and link. Every other language, including
	  		   // the default "en", uses the English ones.
	  		   if(LangSTR.equals("el")){
	    			 MovieTitle = Retr_Movie.get(0).getTitle_Mov_EL();
	    			 Movi_Title_txt.setText(Retr_Movie.get(0).getTitle_Mov_EL());
	    			 movieUrl = Retr_Movie.get(0).getMovie_Url_EL();
	    		   }else{
	    			 MovieTitle = Retr_Movie.get(0).getTitle_Mov_EN();
	    			 Movi_Title_txt.setText(Retr_Movie.get(0).getTitle_Mov_EN());
	    			 movieUrl = Retr_Movie.get(0).getMovie_Url_EN();
	    		   }
			 tweetsList = (PullToRefreshListView) vi.findViewById(R.id.tweetslist);
			 CmpButton = (ImageButton) vi.findViewById(R.id.btNewFeed);
			 CmpButton.setOnClickListener(this);
			 tweetsList.setOnScrollListener(this);
			 tweetsList.setVerticalFadingEdgeEnabled(false);
			 tweetsList.setCacheColorHint(Color.TRANSPARENT);
			 // Set to 1 so the first load creates a new adapter.
			 counter = 1;
			 // A pull resets the page state to the first page and flags the result to replace the
			 // current rows instead of appending to them.
			 tweetsList.setOnRefreshListener(new OnRefreshListener() {
				 @Override
				    public void onRefresh() {
				        // Do work to refresh the list here.
					   IsListRefreshed=true;
					   TweetNextQueryMaxId = 2;
					   counter = 1;
					   RefreshTweets();
					   loadMore=true;
				 }
				 });
			 // The footer stays at the end of the list while more pages may exist. CreateTweetList
			 // removes it once a page comes back short or empty.
			 footerView = ((LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer_view, null,false);
			 tweetsList.addFooterView(footerView);
				
			 // This starts the first page load.
			 new CreateTweetList(ctx).execute();	
		}
		
		public void RefreshTweets(){
			new CreateTweetList(getActivity()).execute();
		}
		
		/**
		 * Fetches one page of search results off the UI thread, then turns each status into a
		 * TweetObject row on the UI thread.
		 */
		public class CreateTweetList extends AsyncTask<Void, Integer, List<twitter4j.Status>>{
			Context ctx;
			/**
			 * Set when the search returns nothing or fewer than 10 tweets, which marks the last
			 * page.
			 */
			boolean removefooter = false;
			public CreateTweetList(Context ctx) {
				this.ctx = ctx;
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected List<twitter4j.Status> doInBackground(Void... params) {
				List<twitter4j.Status> tweets = null;
				QueryResult mySearchTweets = null;
				PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
				
			// Both titles are searched whatever the display language.
			mySearchTweets = TwitterUtils.queryMovieSearch(EngTitle,GreekTitle,sprefs, TweetNextQueryMaxId-1, ctx);
			if(mySearchTweets!=null){
				System.out.println("PIRAME "+mySearchTweets.getTweets().size());
			}else{
				System.out.println("PIRAME Null");
			}
			// A null result or null tweet list returns null, which onPostExecute treats as an
			// error.
			if(mySearchTweets==null ||mySearchTweets.getTweets()==null){
				removefooter = true;
				return tweets;
			}else{
				// A page under 10 tweets ends paging. For example, 7 results set loadMore false,
				// so onScroll will not request another page.
				if (mySearchTweets.getTweets().size() < 10){
					removefooter = true;
					loadMore = false;
				}else{
					loadMore = true;
				}
			}
			tweets = mySearchTweets.getTweets();
			return tweets;
		}
			@Override
			protected void onPostExecute(List<twitter4j.Status>  result) {
				super.onPostExecute(result);
				// On a refresh, the old rows are cleared even if the new fetch then fails.
				if(IsListRefreshed){
					TweetList.clear();
				}
			    if(result!=null){
			    	
			    	for(int i=0;i<result.size();i++){
			    		// The id of the page's last status becomes the bound for the next page.
			    		if(i==result.size() - 1){
			    			TweetNextQueryMaxId = result.get(i).getId();
			    		}
			    		TweetObject TweetDetails;
			      	// For a retweet, the row shows the original author, text and time. The
			      	// retweeter's screen name goes in the extra field, with the flag set true. The
			      	// id is always the outer status's own id.
			      	if(!result.get(i).isRetweet())
			      	{
			         TweetDetails = new TweetObject(result.get(i).getId(), result.get(i).getUser().getScreenName(),
			        		 	result.get(i).getUser().getName(), result.get(i).getUser().getBiggerProfileImageURL(),
			        		 	result.get(i).getText(), result.get(i).getCreatedAt().toGMTString() , "",false);
			      	}else{
			        TweetDetails = new TweetObject(result.get(i).getId(), result.get(i).getRetweetedStatus().getUser().getScreenName(),
			        		result.get(i).getRetweetedStatus().getUser().getName(), result.get(i).getRetweetedStatus().getUser().getBiggerProfileImageURL(),
			        		result.get(i).getRetweetedStatus().getText(), result.get(i).getRetweetedStatus().getCreatedAt().toGMTString() , result.get(i).getUser().getScreenName(),true);
			      	}
			        TweetList.add(TweetDetails);
			    	}
			    	// The first page builds the TweetAdapter. A refresh reuses that adapter but
			    	// wraps it in a new SlideExpandableListAdapter, so tvText toggles the
			    	// expandable area again. Later pages only notify the adapter.
			    	if(counter==1 ||IsListRefreshed){
							if(counter==1){
								   adapter = new TweetAdapter(ctx, TweetList,DisplayImgOptions.getInstance().getTwListOptions());			
							}
				      		SlideExpandableListAdapter wrapperAdapter = new SlideExpandableListAdapter(adapter, R.id.tvText, R.id.expandable);
				    		tweetsList.setAdapter(wrapperAdapter);
					}else
					{
				   		 	adapter.notifyDataSetChanged();
					}
			    	// The footer is only removed on the success path, with results, and that page
			    	// ended paging.
			    	if(removefooter){
			    		tweetsList.removeFooterView(footerView);
						}
					}else
					{
			      		System.out.println("Tweet error");
			      		// a failed refresh has cleared the rows above
			      		if(IsListRefreshed && adapter!=null)
			      			adapter.notifyDataSetChanged();
					}
			    // The refresh flag is cleared and the pull header is closed whether or not the
			    // fetch succeeded.
			    if(IsListRefreshed){
			    	IsListRefreshed = false;
			    	tweetsList.onRefreshComplete();
			    }
		}
	}
		
		public  void onScrollStateChanged(AbsListView absListView, int scrollState) {}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		    // Loads the next page when the visible window ends one row before the list's end, and
		    // only while loadMore is set. For example, with 12 items total, the first visible at 3
		    // and 8 visible, 3+8 equals 11, so it fires. loadMore is cleared at once so that
		    // further scroll events do not start duplicate tasks.
		    if( ((firstVisibleItem + visibleItemCount )== totalItemCount -1) && loadMore){
		    	loadMore = false;
		    	counter ++;
		    	new CreateTweetList(getActivity()).execute();
		    }
		}
		
		@Override
		public void onClick(View view) {
			 // Opens a compose dialog pre-filled with the hashtag preference, the quoted movie
			 // title and the movie URL.
			 if(view.getId()==R.id.btNewFeed){
					Dialog dialogTw = new Dialog(ctx);
					dialogTw.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
					dialogTw.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialogTw.setContentView(R.layout.newtweet_layout);
					ImageButton LocationBtn = (ImageButton)dialogTw.findViewById(R.id.tweet_loc);
					// Each new dialog starts with location sharing off.
					SendTweetLoc = false;
					LocationBtn.setOnClickListener(new OnClickListener(){

				    	   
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
	   				Button btCancelTw =(Button)dialogTw.findViewById(R.id.btCancelTweet);
	   				Button btSendTw =(Button)dialogTw.findViewById(R.id.btSendTweet);
					final InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
					// SHOW_FORCED keeps the keyboard up until Cancel hides it explicitly.
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
					btCancelTw.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							imm.hideSoftInputFromWindow(btCancelTw.getWindowToken(),0); // hide the keyboard
				   			dialogTw.dismiss();
				   		}
		   			});
		    		EditText etTwMessage =(EditText)dialogTw.findViewById(R.id.etTwMessage);
		    		final String twBox  ="\"" +MovieTitle+"\"";
		    		etTwMessage.setText(sprefs.getString(Constants_ThessFest.TwitterHashTag,"#tdf17")+" "+twBox+" "+movieUrl);
		    		TextView tvTwCount =(TextView)dialogTw.findViewById(R.id.tvTwCount);
		    		// The counter charges a flat 22 characters in place of what
		    		// MessageContainsString finds in the title-and-URL part. For example, for a
		    		// 70-character message where that call returns 40: 140 - (70 - 40 + 22) = 88.
		    		int CharsLeft = 140 - (etTwMessage.length()-TwitterUtils.MessageContainsString(twBox+" "+movieUrl)+22);
		    		tvTwCount.setText(Integer.toString(CharsLeft));
		    		etTwMessage.addTextChangedListener(new TextWatcher() {
		                public void afterTextChanged(Editable s) {
	    				   TextView tvTwCount =(TextView)dialogTw.findViewById(R.id.tvTwCount);
	    				   // On each edit, a positive result swaps that many characters for 22,
	    				   // and otherwise the raw length counts.
	    				   int UrlLength = TwitterUtils.MessageContainsString(s.toString());
	    				   int CharsLeft;
		 				   if(UrlLength>0){
		 					    CharsLeft = 140 -((s.length() - UrlLength)+22);
		 				   }else{
		 					    CharsLeft = 140 - s.length();
		 				   }
		 				   // At zero or more characters left, the counter is shown in normal black
		 				   // and Send is enabled. Below zero, the counter turns bold red and Send
		 				   // is disabled.
		 				   if(CharsLeft>=0){
		 					tvTwCount.setText(Integer.toString(CharsLeft));
		    				tvTwCount.setTextColor(Color.BLACK);
		    				tvTwCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL)); 
				    		btSendTw.setEnabled(true);
				    		btSendTw.setTextColor(getResources().getColor(R.color.twsend_en));
				    	}
				    	else{
				    		tvTwCount.setText(Integer.toString(CharsLeft));
		    				tvTwCount.setTextColor(Color.RED);
		    				btSendTw.setEnabled(false);
		    				btSendTw.setTextColor(getResources().getColor(R.color.twsend_un));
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
								// Action code 1 means a plain new tweet, with the edited text.
								TweetActionObject nTweetAction = new TweetActionObject(1, sprefs, etTwMessage.getText().toString());
								new TweetActions(ctx).execute(nTweetAction);
							} catch (Exception e) {
								e.printStackTrace();
							}
							dialogTw.dismiss();
						}
					});
					dialogTw.show();
			 }
			else if(view.getId()==R.id.backBtn){
				getActivity().finish();  
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);  
			}
		}
		
		public Resources setResources(){
		  	// Uses the first two characters of the "Language" preference, defaulting to "en". A
		  	// stored value shorter than two characters makes substring throw.
		  	LangSTR = sprefs.getString("Language", "en").substring(0, 2);
		  	 Configuration Curr_conf = getResources().getConfiguration();
		    // This changes the locale on the fragment's current Configuration object before a new
		    // Resources is built from it.
		    Curr_conf.locale = new Locale(LangSTR.substring(0, 2));
		    DisplayMetrics metrics = new DisplayMetrics();
		    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		    return new Resources(getActivity().getAssets(), metrics,Curr_conf);
	   }
	}
	@Override
	public void onClick(View view) {
		// The clicked view's parent must be a TableRow tagged with its TweetObject, or the casts
		// fail.
		TableRow tr = (TableRow) view.getParent();
		TweetObject tcm = (TweetObject) tr.getTag();
		final long tw_id_toreply = tcm.TweetOrgId;
		final String ScreenName = tcm.userScreenName;
		SharedPreferences sprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		switch(view.getId()){
		case R.id.btTwReply:
			Twreply(tw_id_toreply,ScreenName,sprefs);
			break;
		case R.id.btTwRetweet:
			TweetActionObject rtObject = new TweetActionObject(3,sprefs,tw_id_toreply);
			new TweetActions(ctx).execute(rtObject);
			break;
		case R.id.btTwFavorites:
			TweetActionObject favTweet = new TweetActionObject(4,sprefs,tw_id_toreply);
			new TweetActions(ctx).execute(favTweet);
			break;
		case R.id.btTwFollow:
			TweetActionObject follTweet = new TweetActionObject(5,sprefs,ScreenName);
			new TweetActions(ctx).execute(follTweet);
			break;
		}
	}

	/**
	 * Runs one Twitter action by code: 1 is tweet, 2 is reply, 3 is retweet, 4 is favorite and 5
	 * is follow. It returns the code on success and 0 on failure.
	 */
	public static class TweetActions extends AsyncTask <TweetActionObject, Void,Integer>{
		
		Context ctx;
		public TweetActions(Context ctx) {
			this.ctx = ctx;
		}
		@Override
		protected Integer doInBackground(TweetActionObject... params) {
			// An unknown code, or an exception in the tweet branch, leaves this value at 0, which
			// reports failure.
			Integer actionSuccess =0;
			switch(params[0].Action){
			case 1:
				try{
					// For a tweet, any positive value from sendTweet counts as success and maps to
					// 1.
					actionSuccess = (TwitterUtils.sendTweet(params[0].Sprfs,params[0].ScrenName_Msg,ctx,SendTweetLoc)>0)?1:0;
					}catch (Exception e){
						e.printStackTrace();
					}
				break;
			case 2:
					// Only the tweet branch catches exceptions here, so an exception in any other
					// branch escapes doInBackground.
					actionSuccess = (TwitterUtils.replytoTweet(params[0].Sprfs,params[0].msg, params[0].tw_id_toreply,ctx,SendTweetLoc))?params[0].Action:0;
				break;
			case 3:
					actionSuccess = (TwitterUtils.retweet(params[0].Sprfs,params[0].tw_id_toreply,ctx))?params[0].Action:0;
				break;
			case 4:
				actionSuccess = (TwitterUtils.addtoFavorites(params[0].Sprfs,params[0].tw_id_toreply))?params[0].Action:0;
				break;
			case 5:
				actionSuccess = (TwitterUtils.FollowUser(params[0].Sprfs,params[0].ScrenName_Msg,ctx))?params[0].Action:0;
				break;
			}
			return actionSuccess;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Every success code from 1 to 5 plays the same sound on the activity's static player.
			if(result>0){
				switch(result){
				case 1:
					player.start();
					break;
				case 2:
					player.start();
					break;
				case 3:
					player.start();
					break;
				case 4:
					player.start();
					break;
				case 5:
					player.start();
					break;
				}
			}else{
				// Any result of 0 shows the same "Fail" toast, whatever the action was.
				Toast.makeText(ctx, "Fail", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	
	/*tweet response*/

	private boolean Twreply(final long tw_id_toreply,final String screenName,final SharedPreferences sprefs) {
		final Dialog dialogTw = new Dialog(this);
		dialogTw.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
		dialogTw.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogTw.setContentView(R.layout.newtweet_layout);
		ImageButton LocationBtn = (ImageButton)dialogTw.findViewById(R.id.tweet_loc);
		// The location choice is shared through the static flag, so opening this dialog resets it
		// for any send still pending.
		SendTweetLoc = false;
		LocationBtn.setOnClickListener(new OnClickListener(){

	    	   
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
		
		final Button btCancelTw =(Button)dialogTw.findViewById(R.id.btCancelTweet);
		final Button btSendTw =(Button)dialogTw.findViewById(R.id.btSendTweet);
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		btCancelTw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	   			dialogTw.dismiss();
	   		}
		});
		final EditText etTwMessage =(EditText)dialogTw.findViewById(R.id.etTwMessage);
		// The reply starts with "@", the screen name, and the hashtag preference.
		etTwMessage.setText("@"+screenName+" "+sprefs.getString(Constants_ThessFest.TwitterHashTag,"#tdf17")+" ");
		final TextView tvTwCount =(TextView)dialogTw.findViewById(R.id.tvTwCount);
		// The starting count is the plain length, with no URL adjustment.
		int CharsLeft = 140 - etTwMessage.length();
		tvTwCount.setText(Integer.toString(CharsLeft));
		
		etTwMessage.addTextChangedListener(new TextWatcher() {
	
		   public void afterTextChanged(Editable s) {
			   TextView tvTwCount =(TextView)dialogTw.findViewById(R.id.tvTwCount);
			   int UrlLen = TwitterUtils.MessageContainsString(s.toString());
			   int CharsLeft;
			   // Same counting rule as the compose dialog: a positive result from
			   // MessageContainsString is swapped for a flat 22.
			   if(UrlLen>0){
				    CharsLeft = 140 -((s.length() - UrlLen)+22);
			   }else{
				    CharsLeft = 140 - s.length();
			   }
			   if(CharsLeft>=0){
				tvTwCount.setText(Integer.toString(CharsLeft));
				tvTwCount.setTextColor(Color.BLACK);
				tvTwCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL)); 
				btSendTw.setEnabled(true);
				btSendTw.setTextColor(getResources().getColor(R.color.twsend_en));
		    	}
		    	else{
		    		tvTwCount.setText(Integer.toString(CharsLeft));
    				tvTwCount.setTextColor(Color.RED);
    				btSendTw.setEnabled(false);
    				btSendTw.setTextColor(getResources().getColor(R.color.twsend_un));
    				tvTwCount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));   
		    	}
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
					final String msg =etTwMessage.getText().toString();
					// Action code 2 carries the text and the id of the tweet being replied to.
					TweetActionObject twreplyObj = new TweetActionObject(2, sprefs,msg, tw_id_toreply);
					new TweetActions(ctx).execute(twreplyObj);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialogTw.dismiss();
			}
		});
		
		dialogTw.show();
		// Returns true in every case, even though the reply itself is sent later.
		return true;
	}
	
	public void onResume() {
        super.onResume();
        // The analytics session starts in onResume and ends in onPause.
        FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_key));
}
    public void onPause() {
        super.onPause();
        FlurryAgent.onEndSession(this);
} 
    @Override
	public void onBackPressed() {
    	super.onBackPressed();
    	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the content fragment under the key that onCreate reads back.
        getSupportFragmentManager().putFragment(outState, "mContent", mContent);
    }

}
