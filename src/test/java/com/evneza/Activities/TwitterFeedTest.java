/*
 * Robolectric tests of the Twitter feed screen against the test Twitter server. openFeed runs
 * before each test: it signs in a Twitter user, opens the feed and waits for the first page's
 * adapter. row renders one list position as text. The tests cover paging through a loading footer,
 * composing a tweet with a location, refreshing, a failed search, leaving the screen while a page
 * loads, and the reply, retweet, favourite and follow buttons.
 */
package com.evneza.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evneza.TestSupport;
import com.evneza.FF_pack.R;
import com.markupartist.android.widget.PullToRefreshListView;

import standin.twitter.TwitterServer;

/** The festival's feed: the hashtag's tweets from the Twitter stand-in and what a signed-in user does with them. */
@RunWith(RobolectricTestRunner.class)
public class TwitterFeedTest {

	@Rule
	public final TestSupport.Twitter twitter = new TestSupport.Twitter();

	/**
	 * The concrete PullToRefreshListView type is kept so tests can call onRefresh directly instead
	 * of simulating a pull.
	 */
	private PullToRefreshListView list;

	@Before
	public void openFeed() throws Exception {
		TestSupport.playableSounds();
		TestSupport.twitterUser();
		TwitterFeed feed = Robolectric.buildActivity(TwitterFeed.class).setup().get();
		list = (PullToRefreshListView) feed.findViewById(R.id.tweetslist);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter exists only after the first page has been loaded.
				return list.getAdapter() != null;
			}
		});
	}

	private String row(int position) {
		return TestSupport.texts(list.getAdapter().getView(position, null, list));
	}

	@Test
	public void hashtagTweetsPageAtTheEndAndANewTweetWithLocationShowsOnRefresh() throws Exception {
		assertEquals(14, list.getCount()); // refresh row, the 12 #filmfest tweets that are not retweets, the loading footer
		assertTrue(row(1).contains("|Festival News @festivalnews|") && row(1).contains("|Awards night tonight, follow along #filmfest|"));
		assertTrue(row(12).contains("|The programme is out! #filmfest|"));
		TestSupport.waitForPhoto((ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.imgIcon)); // the author's picture
		// Scrolling continues until the last tweet row, just above the footer, is visible. This
		// triggers the next page load; with no further tweets, the footer is removed.
		while (list.getLastVisiblePosition() < list.getCount() - 2)
			list.scrollListBy(20);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getFooterViewsCount() == 0;
			}
		});
		// 13 is the earlier 14 minus the footer.
		assertEquals(13, list.getCount());

		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(40.63);
		here.setLongitude(22.94);
		// The network provider is enabled with a known last location, so the dialog's location
		// button has coordinates to attach.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		list.getRootView().findViewById(R.id.btNewFeed).performClick();
		Dialog dialog = TestSupport.tweetDialog();
		EditText text = (EditText) dialog.findViewById(R.id.etTwMessage);
		TextView counter = (TextView) dialog.findViewById(R.id.tvTwCount);
		assertEquals("#filmfest", text.getText().toString());
		// The counter shows the characters left out of 140: the prefilled hashtag uses 9, which
		// leaves 131.
		assertEquals("131", counter.getText().toString());
		text.append(" Opening night, full house");
		// The appended text is 26 characters long, so 131 minus 26 gives 105.
		assertEquals("105", counter.getText().toString());
		dialog.findViewById(R.id.tweet_loc).performClick();
		dialog.findViewById(R.id.btSendTweet).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return twitter.server.posted().size() == 1;
			}
		});
		TwitterServer.Tweet posted = twitter.server.posted().get(0);
		assertEquals("#filmfest Opening night, full house", posted.text);
		// Coordinates are sent as longitude, then latitude, the GeoJSON order, so 22.94 comes
		// before 40.63.
		assertEquals("[22.94, 40.63]", Arrays.toString((double[]) posted.coordinates.get("coordinates")));

		// The refresh fetches again, and the new tweet appears as the first tweet row, just under
		// the refresh row.
		list.onRefresh();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(1).contains("|Film Fan @filmfan|");
			}
		});
		assertEquals(14, list.getCount());
	}

	@Test
	public void aRefreshWhoseSearchFailsEmptiesTheListItShows() throws Exception {
		// The stored access token is replaced, so the refresh's search fails.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("oauth_token", "at-nobody").commit();
		list.onRefresh();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(0).equals("Tap to refresh|");
			}
		});
		// The scroll must not throw, even though the list is now empty.
		list.scrollListBy(400); // crashed on the rows the cleared list no longer has
		// After the failed search only the refresh row and the loading footer remain.
		assertEquals(2, list.getCount()); // the refresh row and the loading footer
	}

	@Test
	public void leavingTheFeedWhileItsPageLoads() throws Exception {
		final List<Runnable> background = new ArrayList<Runnable>();
		// Every AsyncTask started while the screen opens is held, so the first page load has not
		// run when the activity is destroyed.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable r) {
				background.add(r);
			}
		});
		Robolectric.buildActivity(TwitterFeed.class).setup().pause().stop().destroy();
		// Passing null restores normal execution for tasks started later.
		ShadowPausedAsyncTask.overrideExecutor(null);
		background.get(0).run(); // the page load, after the screen is gone
		// The test has no assertions; it passes if neither the late page load nor the results it
		// posted throw.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void rowButtonsReplyRetweetFavouriteAndFollow() throws Exception {
		// getChildAt indexes the child views on screen, and child 0 is the refresh row.
		View first = list.getChildAt(1), second = list.getChildAt(2); // under the refresh row: 2015 by festivalnews, 2014 by cinecritic
		// Tapping the tweet text expands the row, which reveals its action buttons.
		first.findViewById(R.id.tvText).performClick();
		assertEquals(View.VISIBLE, first.findViewById(R.id.expandable).getVisibility());
		first.findViewById(R.id.btTwReply).performClick();
		Dialog dialog = TestSupport.tweetDialog();
		EditText text = (EditText) dialog.findViewById(R.id.etTwMessage);
		// A reply is prefilled with the author's handle, the hashtag and a trailing space.
		assertEquals("@festivalnews #filmfest ", text.getText().toString());
		text.append("See you there");
		dialog.findViewById(R.id.btSendTweet).performClick();
		second.findViewById(R.id.btTwRetweet).performClick();
		first.findViewById(R.id.btTwFavorites).performClick();
		second.findViewById(R.id.btTwFollow).performClick();
		// The four actions finish in the background, in any order, so the test waits until each
		// has reached the server once.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return twitter.server.posted().size() == 1 && twitter.server.retweets().size() == 1 && twitter.server.favourites().size() == 1
						&& twitter.server.follows().size() == 1;
			}
		});
		assertEquals("@festivalnews #filmfest See you there", twitter.server.posted().get(0).text);
		// The reply carries the id of the tweet it answers, here the first row's tweet 2015.
		assertEquals(Long.valueOf(2015), twitter.server.posted().get(0).in_reply_to_status_id);
		assertEquals(2014, twitter.server.retweets().get(0).retweeted_status.id);
		assertEquals(Arrays.asList(2015L), twitter.server.favourites());
		assertEquals(Arrays.asList("cinecritic"), twitter.server.follows());
	}
}
