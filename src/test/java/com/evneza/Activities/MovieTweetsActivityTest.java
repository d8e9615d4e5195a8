/*
 * Checks the movie tweets screen with a bundled database and a signed-in Twitter user. It must
 * list the movie's tweets newest first under a refresh row, and prefill a new tweet with hashtag,
 * quoted title and link. Posting sends that tweet to the server held by the rule. The second test
 * destroys the screen while its first page load is held, and only then runs that load.
 */
package com.evneza.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evneza.TestSupport;
import com.evneza.FF_pack.R;

@RunWith(RobolectricTestRunner.class)
public class MovieTweetsActivityTest {

	@Rule
	public final TestSupport.Twitter twitter = new TestSupport.Twitter();

	@Test
	public void tweetsAboutEitherTitleAndATweetPrefilledWithHashtagTitleAndUrl() throws Exception {
		TestSupport.bundledDatabase();
		TestSupport.playableSounds();
		TestSupport.twitterUser();
		MovieTweetsActivity act = Robolectric.buildActivity(MovieTweetsActivity.class, new Intent().putExtra("tw_for_Movie", 101L)).setup().get();
		final ListView list = (ListView) act.findViewById(R.id.tweetslist);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The wait needs both an adapter and no footer views before the rows are read.
				return list.getAdapter() != null && list.getFooterViewsCount() == 0;
			}
		});
		assertEquals("The Salt Road", ((TextView) act.findViewById(R.id.mov_title)).getText().toString());
		String rows = TestSupport.rows(list);
		assertEquals(4, list.getCount()); // the refresh row and three tweets, newest first
		// Newest first: the Greek-title tweet comes before the two English ones, so tweets about
		// either title are listed.
		assertTrue(rows.indexOf("|Ο δρόμος του αλατιού: η καλύτερη") < rows.indexOf("|The Salt Road: patient, warm")
				&& rows.indexOf("|The Salt Road: patient, warm") < rows.indexOf("|Queueing for The Salt Road #filmfest|"));

		act.findViewById(R.id.btNewFeed).performClick();
		Dialog dialog = TestSupport.tweetDialog();
		assertEquals("#filmfest \"The Salt Road\" http://www.example.org/films/101",
				((TextView) dialog.findViewById(R.id.etTwMessage)).getText().toString());
		// 92 is 140 minus 48: 26 characters for the hashtag, the quoted title and two spaces, and
		// 22 for the link.
		assertEquals("92", ((TextView) dialog.findViewById(R.id.tvTwCount)).getText().toString()); // the link counts 22
		dialog.findViewById(R.id.btSendTweet).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return twitter.server.posted().size() == 1;
			}
		});
		assertEquals("#filmfest \"The Salt Road\" http://www.example.org/films/101", twitter.server.posted().get(0).text);
	}

	@Test
	public void leavingTheScreenWhileItsPageLoads() throws Exception {
		TestSupport.bundledDatabase();
		TestSupport.twitterUser();
		final List<Runnable> background = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable r) {
				background.add(r);
			}
		});
		Robolectric.buildActivity(MovieTweetsActivity.class, new Intent().putExtra("tw_for_Movie", 101L)).setup().pause().stop().destroy();
		ShadowPausedAsyncTask.overrideExecutor(null);
		background.get(0).run(); // the page load, after the screen is gone
		// No assertion follows; the test passes if delivering the load's result to the destroyed
		// screen throws nothing.
		ShadowLooper.idleMainLooper();
	}
}
