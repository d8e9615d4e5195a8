/*
 * Shows a Twitter search feed with a sliding side menu, loads it page by page in the background,
 * and lets the user post, reply, retweet, favorite or follow from it. The activity puts the feed
 * fragment and a menu fragment into two frames, listens for a broadcast that closes it, and turns
 * clicks on row buttons into TweetActions tasks. The fragment fetches tweets through TwitterUtils
 * in CreateTweetList and turns them into TweetObject rows. It uses TweetNextQueryMaxId, counter,
 * IsListRefreshed and loadMore to decide whether a load appends, restarts or stops paging. Both
 * compose dialogs share the static SendTweetLoc flag, which TweetActions reads when it sends, and
 * the static player, which it plays on success.
 */
package com.evneza.Activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import com.evneza.Utilities.DisplayImgOptions;
import com.evneza.Utilities.MyApp;
import com.evneza.Utilities.SlidingMenuList;
import com.evneza.Utilities.TwitterUtils;
import com.tjerkw.slideexpandable.library.SlideExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

import twitter4j.QueryResult;
import twitter4j.Status;

/**
 * Acts as the click listener for the menu button and for the row action buttons, which onClick
 * tells apart by view id.
 */
public class TwitterFeed extends BaseActivity implements OnClickListener  {

	Fragment mContent;
	SharedPreferences sprefs;
	boolean showPrg = true;	
	Context ctx;
	BroadcastReceiver mReceiverDataChanged ;
	/**
	 * Set by the location button of whichever compose dialog is open, and read by TweetActions
	 * when it sends a tweet or reply.
	 */
	static boolean SendTweetLoc;
	/**
	 * Static, so the static TweetActions task can play it after an action succeeds. Each creation
	 * of the screen releases the earlier player before making its own.
	 */
	public static MediaPlayer player; 


	public TwitterFeed() {
		super(R.string.app_name);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs only on a restore. The fragment manager hands back the feed fragment saved under
		// "mContent" in onSaveInstanceState, and the application's DaoSession is set again if it
		// is null.
		if (savedInstanceState != null){
			mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
			MyApp getSession=(MyApp)getApplicationContext();	
			DaoSession Db_RetrMovieDet=getSession.getDaoSession();
			if(Db_RetrMovieDet==null)
				getSession.setDaoSession();
		}

		// On a first start, or when nothing was saved, a fresh feed fragment is made.
		if (mContent == null)
			mContent = new TwttterFeedView();

		getSupportActionBar().hide();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		if (player != null)
			player.release();
		player = MediaPlayer.create(this, R.raw.tweet_sent); 

		// set the Above View
		setContentView(R.layout.content_frame);
		// Both frames are filled with replace, so each frame holds one fragment after every
		// onCreate.
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.content_frame, mContent)
		.commit();

		// set the Behind View
		setBehindContentView(R.layout.menu_frame);
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.menu_frame, new SlidingMenuList())
		.commit();


		sprefs= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());	
	
	


		ctx=this;

		//******************************************************
		//	Activity communication function
		//***************************************************
		IntentFilter intentMessageFilter = new IntentFilter(Intent.ACTION_MAIN);

		// Listens for ACTION_MAIN broadcasts. Either extra closes the screen, and a missing extra
		// reads as false, so a broadcast without them leaves it open.
		mReceiverDataChanged = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {


				boolean twLogOff = intent.getBooleanExtra("LogOffTw", false);
				boolean FinishAct = intent.getBooleanExtra("finishAct", false);

				if(FinishAct)
					finish();

				if (twLogOff) {
					System.out.println("Twitter  log off Message Received received");
					finish();



				}
			}

		};


		// Registered on every create and unregistered in onDestroy; the two calls must stay
		// paired.
		ctx.registerReceiver(mReceiverDataChanged, intentMessageFilter);  
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiverDataChanged);
		super.onDestroy();  

	}

	@Override
	public void onClick(View view) {

		if(view.getId() == R.id.menu_btn)
			toggle();
		else{

			// Any view other than the menu button is taken to be a row button whose parent
			// TableRow carries that row's TweetObject as its tag.
			TableRow tr = (TableRow) view.getParent();			
			TweetObject tcm = (TweetObject)tr.getTag();
			long tw_id_toreply = tcm.TweetOrgId;
			String ScreenName=tcm.userScreenName;
			//get shared prefs
			SharedPreferences sprefs=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());	

			switch (view.getId()) {
			case R.id.btTwReply:

				Twreply(tw_id_toreply, ScreenName, sprefs);
				break;

			case R.id.btTwRetweet:
				// Codes 3, 4 and 5 select retweet, favorite and follow in TweetActions. Retweet
				// and favorite pass the tweet id; follow passes the screen name.
				TweetActionObject rtObject= new TweetActionObject(3,sprefs,tw_id_toreply);
				new TweetActions(ctx).execute(rtObject);
				break;

			case R.id.btTwFavorites:
				TweetActionObject favTweet= new TweetActionObject(4,sprefs,tw_id_toreply);
				new TweetActions(ctx).execute(favTweet);

				break;

			case R.id.btTwFollow:
				TweetActionObject follTweet= new TweetActionObject(5,sprefs,ScreenName);
				new TweetActions(ctx).execute(follTweet);
				break;

			default:
				break;
			}
		}
	}



	/**
	 * Opens the reply dialog for one tweet; the reply is sent only when the user presses send,
	 * through TweetActions with code 2. It returns true in every case, and onClick ignores the
	 * value.
	 */
	private boolean Twreply(final long tw_id_toreply, final String screenName, final SharedPreferences sprefs) {


		final Dialog dialogTw = new Dialog(TwitterFeed.this);
		dialogTw.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogTw.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogTw.setContentView(R.layout.newtweet_layout);

		ImageButton LocationBtn = (ImageButton) dialogTw.findViewById(R.id.tweet_loc);
		// Cleared each time a dialog opens, so location is off until the button is pressed. The
		// button's selected state and the flag are flipped together.
		SendTweetLoc = false;
		LocationBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View button) {

				if (button.isSelected()) {
					button.setSelected(false);
					SendTweetLoc = false;
				} 
				else {
					button.setSelected(true);
					SendTweetLoc = true;
				}

			}
		});


		Button btCancelTw=(Button) dialogTw.findViewById(R.id.btCancelTweet);	
		final Button btSendTw=(Button) dialogTw.findViewById(R.id.btSendTweet);	

		InputMethodManager imm=(InputMethodManager) TwitterFeed.this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		btCancelTw.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogTw.dismiss();
			}
		});
	




		final EditText etTwMessage=(EditText)  dialogTw.findViewById(R.id.etTwMessage);
		// The reply starts as "@name", a space, the stored hashtag (or the default when none is
		// stored) and a trailing space.
		etTwMessage.setText("@" + screenName+" "+sprefs.getString(Constants_ThessFest.TwitterHashTag, "#tdf17") +" ");

		final TextView tvTwCount=(TextView) dialogTw.findViewById(R.id.tvTwCount);	

		// The first count uses the plain length with no link rule. E.g. "@abc #tdf17 " is 12
		// characters, leaving 128.
		int CharsLeft = 140-etTwMessage.length();
		tvTwCount.setText(Integer.toString(CharsLeft));

		etTwMessage.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

				TextView tvTwCount=(TextView) dialogTw.findViewById(R.id.tvTwCount);	
				//check if string contains url apply twitter shorten url
				int UrlLen = TwitterUtils.MessageContainsString(s.toString());
				int CharsLeft = 0;

				// When TwitterUtils reports a link of UrlLen characters, the link counts as 22
				// instead of its own length. E.g. 100 characters holding a 40-character link leave
				// 140-(100-40+22)=58.
				if(UrlLen>0){
					CharsLeft = 140-(s.length()-UrlLen+22);	
				}
				else{
					CharsLeft = 140-s.length();	
				}

				// Zero or more left keeps send enabled with a plain black count. A negative count
				// turns bold red and disables send, so an over-long message cannot be sent from
				// this dialog.
				if(CharsLeft>=0){
					tvTwCount.setText(Integer.toString(CharsLeft));
					tvTwCount.setTextColor(Color.BLACK);							
					tvTwCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					btSendTw.setEnabled(true);
					btSendTw.setTextColor(getResources().getColor(R.color.twsend_en));

				}


				else {
					tvTwCount.setText(Integer.toString(CharsLeft));
					tvTwCount.setTextColor(Color.RED);
					btSendTw.setEnabled(false);
					btSendTw.setTextColor(getResources().getColor(R.color.twsend_un));

					tvTwCount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

				}

			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});




		btSendTw.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					final String msg = etTwMessage.getText().toString();
					// Code 2 carries the message and the id of the tweet being answered. The
					// dialog closes as soon as the task starts, and TweetActions later reports the
					// outcome with a sound or a toast.
					TweetActionObject twreplyObj= new TweetActionObject(2, sprefs, msg, tw_id_toreply);
					new TweetActions(ctx).execute(twreplyObj);

				} catch (Exception e) {
					e.printStackTrace();
				}

				dialogTw.dismiss();	
			}
		});


		dialogTw.show();

		return true;	
	}


	/**
	 * Each resume opens an analytics session that onPause closes, so the two calls stay paired.
	 */
	@Override
	public void onResume() {
		super.onResume();
		FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_key));
	}

	@Override
	public void onPause() {
		super.onPause();
		FlurryAgent.onEndSession(this);
	}


	/**
	 * Back opens or closes the sliding menu instead of leaving; the screen closes through
	 * finish(), e.g. from the broadcast receiver.
	 */
	@Override
	public void onBackPressed() {
		toggle();
	}

	/**
	 * Saves the feed fragment under the key that onCreate reads back.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		getSupportFragmentManager().putFragment(outState, "mContent", mContent);
	}

	/**
	 * Holds the pull-to-refresh list and its paging state. counter is 1 for the first page and
	 * grows with each scroll load, and IsListRefreshed marks a pull-to-refresh whose load has not
	 * yet finished.
	 */
	public static class TwttterFeedView extends Fragment implements OnScrollListener, OnClickListener {	

		View footerView ;
		SharedPreferences staticSprefs;
		ArrayList<TweetObject> TweetList;
		PullToRefreshListView tweetsList;
		TweetAdapter adapter;
		View vi;
		ImageButton MenuBtn,CmpButton;
		/**
		 * Starts at 2, so the first query gets 1. After each page it holds the id of the last
		 * tweet received, and the next query gets one less than that.
		 */
		long TweetNextQueryMaxId=2;
		int counter=1;
		boolean IsListRefreshed = false;
		/**
		 * Written by CreateTweetList on a background thread and read by onScroll on the UI thread,
		 * hence volatile. False blocks new scroll loads.
		 */
		volatile boolean loadMore = true;

		public TwttterFeedView() {
			TweetList= new ArrayList<TweetObject>();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	

			vi = inflater.inflate(R.layout.tweets_list,container, false);		
			return vi;	
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

			tweetsList = (PullToRefreshListView)vi.findViewById(R.id.tweetslist);		
			//get create tweet button and set on click method

			CmpButton =	(ImageButton) vi.findViewById(R.id.btNewFeed);	
			CmpButton.setOnClickListener(this);

			staticSprefs=PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());	

			tweetsList.setOnScrollListener(this);
			tweetsList.setVerticalFadingEdgeEnabled(false);
			tweetsList.setCacheColorHint(Color.TRANSPARENT);

			// Each creation of the fragment's view starts again at the first page.
			counter = 1;

			tweetsList.setOnRefreshListener(new OnRefreshListener() {
				@Override
				public void onRefresh() {          	
					// Resets paging so the next load replaces the list. The flag makes
					// onPostExecute clear the rows and set the adapter again, and 2 makes the
					// query start from 1 as on the first load.
					IsListRefreshed=true;
					TweetNextQueryMaxId=2;
					counter=1;
					RefreshTweets();
					loadMore = true;
				}
			});

			// The footer stays below the rows while more pages may exist, and is removed once a
			// page comes back short or a load returns nothing.
			footerView =  ((LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.footer_view, null, false);
			tweetsList.addFooterView(footerView); 

			new CreateTweetList(getActivity()).execute();
		}

		
		public void RefreshTweets() {
			new CreateTweetList(getActivity()).execute();			
		}

		@Override
		public void onScrollStateChanged(AbsListView absListView, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,	int visibleItemCount, int totalItemCount) {

			// Fires when the visible rows end one before the total count, e.g. first 5 plus 6
			// visible is 11 with 12 items. loadMore is cleared at once so further scroll events
			// start no second load before this one finishes.
			if( (firstVisibleItem + visibleItemCount == totalItemCount - 1) && loadMore ){
				loadMore = false;
				counter++;
				new CreateTweetList(getActivity()).execute();
			}

		}

		/**
		 * Fetches one page with TwitterUtils.querySearch off the UI thread and turns it into rows
		 * on the UI thread. Its result decides both the footer and whether scrolling may load
		 * again.
		 */
		public class CreateTweetList extends AsyncTask<Void, Integer, List<twitter4j.Status>>{
			Context ctx;
			boolean removefooter = false;

			public CreateTweetList(Context ctx) {
				this.ctx=ctx;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected List<twitter4j.Status> doInBackground(Void... params) {

				SharedPreferences Twprefs =PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());

				QueryResult mySearchTweets = TwitterUtils.querySearch(Twprefs, TweetNextQueryMaxId-1,ctx);
				if(mySearchTweets!=null)
					System.out.println("PIRAME "+mySearchTweets.getTweets().size() );
				else
					System.out.println("PIRAME Null");

				List<twitter4j.Status> tweets;

				if(mySearchTweets!=null && mySearchTweets.getTweets() !=null){
					//Check if we have at the end of the search to remove footer
					if(mySearchTweets.getTweets().size() < 10){
						// A page of fewer than 10 tweets is taken as the end of the search: the
						// footer goes and scroll loading stops. E.g. 7 tweets end paging, while 10
						// or more keep it on.
						removefooter = true;
						loadMore = false;
					}
					else
						loadMore = true;
					tweets = mySearchTweets.getTweets();    
				}
				else{
					// A null result also drops the footer; loadMore keeps whatever value it had.
					removefooter = true;
					tweets = null;
				}

				return tweets;
			}

			@Override
			protected void onPostExecute(List<twitter4j.Status> result) {
				super.onPostExecute(result);

				// The list is cleared here on the UI thread, not when the refresh starts, so the
				// rows already shown stay until the load ends; a failed refresh leaves it empty.
				if(IsListRefreshed)
					TweetList.clear();

				if(result!=null){


					for (int i=0;i<result.size();i++) {

						TweetObject TweetDetails;
						// The last tweet's id becomes the anchor for the next page.
						if(i==result.size()-1) {
							TweetNextQueryMaxId=result.get(i).getId();
						}

						// A retweet row shows the original tweet's author, text and time, plus the
						// retweeter's screen name and true. Other tweets get an empty name and
						// false. The row id is always the id of the returned status.
						if(!result.get(i).isRetweet()){
							TweetDetails = new TweetObject(result.get(i).getId(), 
									result.get(i).getUser().getScreenName(),
									result.get(i).getUser().getName(), 
									result.get(i).getUser().getBiggerProfileImageURL(), 
									result.get(i).getText(),
									result.get(i).getCreatedAt().toGMTString(),
									"",false ); 
						}
						else{
							TweetDetails = new TweetObject(result.get(i).getId(), 
									result.get(i).getRetweetedStatus().getUser().getScreenName(),
									result.get(i).getRetweetedStatus().getUser().getName(), 
									result.get(i).getRetweetedStatus().getUser().getBiggerProfileImageURL(), 
									result.get(i).getRetweetedStatus().getText(),
									result.get(i).getRetweetedStatus().getCreatedAt().toGMTString(),
									result.get(i).getUser().getScreenName(),true 
									);
						}	

						TweetList.add(TweetDetails);

					}

					// A later page from scrolling only appends, so the existing adapter is told of
					// the new rows. The first page or a refresh sets the list's adapter again,
					// wrapped so each row can expand from its text view; a new TweetAdapter is
					// made only when counter is 1.
					if(counter!=1 && !IsListRefreshed){	
						adapter.notifyDataSetChanged();

					} else {
						if(counter ==1){
							adapter = new TweetAdapter(ctx,TweetList,DisplayImgOptions.getInstance().getTwListOptions());
						}
						tweetsList.setAdapter(new SlideExpandableListAdapter(adapter, R.id.tvText,R.id.expandable));

					}

					if(removefooter){
						tweetsList.removeFooterView(footerView);
					}

				}else{
					System.out.println("Tweet error");
					// a failed refresh has cleared the rows above
					if(IsListRefreshed && adapter!=null)
						adapter.notifyDataSetChanged();
				}	

				// Ends the pull-to-refresh animation after either success or failure, and clears
				// the flag so later scroll pages append again.
				if(IsListRefreshed) {
					IsListRefreshed = false;
					tweetsList.onRefreshComplete();
				}
			}
		}

		/**
		 * Opens the new-tweet dialog. Unlike the reply dialog, it starts with only the stored
		 * hashtag, hides the keyboard on cancel, and sends with code 1.
		 */
		@Override
		public void onClick(View view) {

			if (view.getId() == R.id.btNewFeed) {

				final Dialog dialogTw = new Dialog(getActivity());
				dialogTw.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialogTw.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogTw.setContentView(R.layout.newtweet_layout);
				ImageButton LocationBtn = (ImageButton) dialogTw.findViewById(R.id.tweet_loc);
				SendTweetLoc = false;
				LocationBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View button) {

						if (button.isSelected()) {
							button.setSelected(false);
							SendTweetLoc = false;
						} 
						else {
							button.setSelected(true);
							SendTweetLoc = true;
						}

					}
				});


				final Button btCancelTw=(Button) dialogTw.findViewById(R.id.btCancelTweet);	
				final Button btSendTw=(Button) dialogTw.findViewById(R.id.btSendTweet);	

				final InputMethodManager imm=(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				btCancelTw.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						imm.hideSoftInputFromWindow(btCancelTw.getWindowToken(), 0);
						dialogTw.dismiss();
					}
				});

				final EditText etTwMessage=(EditText)  dialogTw.findViewById(R.id.etTwMessage);
				etTwMessage.setText(staticSprefs.getString(Constants_ThessFest.TwitterHashTag, "#tdf17"));

				final TextView tvTwCount=(TextView) dialogTw.findViewById(R.id.tvTwCount);	

				int CharsLeft = 140-etTwMessage.length();
				tvTwCount.setText(Integer.toString(CharsLeft));

				etTwMessage.addTextChangedListener(new TextWatcher() {

					public void afterTextChanged(Editable s) {

						TextView tvTwCount=(TextView) dialogTw.findViewById(R.id.tvTwCount);	
						//check if string contains url apply twitter shorten url
						int UrlLen = TwitterUtils.MessageContainsString(s.toString());
						int CharsLeft = 0;

						if(UrlLen>0){
							// Same link rule as in the reply dialog: a reported link counts as 22
							// characters, whatever its length.
							CharsLeft = 140-(s.length()-UrlLen+22);	
						}
						else{
							CharsLeft = 140-s.length();	
						}
						tvTwCount.setText(Integer.toString(CharsLeft));

						if(CharsLeft>=0){
							tvTwCount.setText(Integer.toString(CharsLeft));
							tvTwCount.setTextColor(Color.BLACK);							
							tvTwCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
							btSendTw.setEnabled(true);
							btSendTw.setTextColor(getResources().getColor(R.color.twsend_en));

						}


						else {
							tvTwCount.setText(Integer.toString(CharsLeft));
							tvTwCount.setTextColor(Color.RED);
							btSendTw.setEnabled(false);
							btSendTw.setTextColor(getResources().getColor(R.color.twsend_un));

							tvTwCount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

						}

					}
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
					public void onTextChanged(CharSequence s, int start, int before, int count) {}
				});

				btSendTw.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						try {
							// Code 1 carries the message as its string. The dialog closes straight
							// away while the task runs.
							TweetActionObject nTweetAction= new TweetActionObject(1, staticSprefs, etTwMessage.getText().toString());
							new TweetActions(getActivity()).execute(nTweetAction);
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialogTw.dismiss();	
					}
				});
				dialogTw.show();
			}	
		}


	}

	/**
	 * Runs one Twitter action off the UI thread and reports the outcome on the UI thread. The
	 * result is the action code on success and 0 on failure; only the first parameter is read.
	 */
	public static class TweetActions extends AsyncTask<TweetActionObject, Void, Integer> {	

		Context ctx;
		public TweetActions(Context ctx) {
			this.ctx=ctx;
		}

		@Override
		protected Integer doInBackground(TweetActionObject... params) {

			Integer actionSuccess;
			// Code 1 posts a tweet, 2 replies, 3 retweets, 4 favorites and 5 follows; any other
			// code counts as failure.
			switch (params[0].Action) {
			case 1:
				try {
					// A new tweet counts as sent only when a positive id comes back. An exception
					// in this branch is caught and counts as failure.
					long TweetID = TwitterUtils.sendTweet(params[0].Sprfs, params[0].ScrenName_Msg, ctx,SendTweetLoc);
					if(TweetID > 0)
						actionSuccess = 1;
					else
						actionSuccess = 0;
				} catch (Exception e) {
					actionSuccess = 0;
					e.printStackTrace();
				}
				break;

			case 2:
				// Replies and new tweets attach location only if SendTweetLoc is true when this
				// line runs.
				if(TwitterUtils.replytoTweet(params[0].Sprfs, params[0].msg, params[0].tw_id_toreply, ctx,SendTweetLoc))
					actionSuccess = params[0].Action;   
				else
					actionSuccess = 0;
				break;

			case 3:
				if(TwitterUtils.retweet(params[0].Sprfs, params[0].tw_id_toreply, ctx))
					actionSuccess = params[0].Action;
				else
					actionSuccess = 0;
				break;

			case 4:		
				if(TwitterUtils.addtoFavorites(params[0].Sprfs, params[0].tw_id_toreply))
					actionSuccess = params[0].Action;
				else
					actionSuccess = 0;
				break;

			case 5:	
				if(TwitterUtils.FollowUser(params[0].Sprfs, params[0].ScrenName_Msg, ctx))
					actionSuccess = params[0].Action;
				else
					actionSuccess = 0;
				break;
			default:
				actionSuccess = 0;
				break;
			}
			return actionSuccess;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Every successful code plays the same sound through the activity's static player; 0
			// shows a "Fail" toast instead.
			if(result>0){
				switch (result) {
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

				default:
					break;
				} 

			}else {
				Toast.makeText(ctx, "Fail", Toast.LENGTH_LONG).show();

			}              
		}
	}
}
