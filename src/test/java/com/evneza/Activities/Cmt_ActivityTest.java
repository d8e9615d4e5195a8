/*
 * Drives the rate-and-comment screen from start to finish. The screen opens with a movie id and
 * waits until the signed-in account fills cmt_user_id, then takes a star rating and text and sends
 * them. Online, the posted rating must then appear in the movie's comment list and in the rating
 * line of the movie screen. Offline, it must be kept in the default shared preferences under a
 * per-movie key, with the movie id added to a comma-separated list. The last test holds AsyncTask
 * work in a list so the screen can be destroyed before its background step runs.
 */
package com.evneza.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evneza.TestSupport;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.FF_pack.R;

@RunWith(RobolectricTestRunner.class)
public class Cmt_ActivityTest {

	@Rule
	public final TestSupport.Installed festival = new TestSupport.Installed();
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		TestSupport.festivalUser();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Opens the rate screen for a movie, waits for the account, rates and writes, and sends. */
	private Cmt_Activity rate(long movieId, float stars, String comment) throws Exception {
		final Cmt_Activity act = Robolectric.buildActivity(Cmt_Activity.class, new Intent().putExtra("Cmt_for_Movie", movieId))
				.setup().get();
		// The account name arrives after setup, so sending before cmt_user_id has text would race
		// the screen's own loading.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) act.findViewById(R.id.cmt_user_id)).getText().length() > 0;
			}
		});
		((RatingBar) act.findViewById(R.id.cmt_ratingBar)).setRating(stars);
		((EditText) act.findViewById(R.id.cmt_edt)).setText(comment);
		// Sending finishes the screen in both the online and offline paths, which the callers
		// check with isFinishing().
		act.findViewById(R.id.btSend).performClick();
		return act;
	}

	@Test
	public void postsTheRatingAndCommentThenTheMovieAndItsCommentsShowThem() throws Exception {
		Cmt_Activity act = rate(104L, 4f, "Quiet and strong.");
		assertEquals("maria@example.org", ((TextView) act.findViewById(R.id.cmt_user_id)).getText().toString());
		assertTrue(act.isFinishing());

		final MovieCmts_Activity cmts = Robolectric.buildActivity(MovieCmts_Activity.class,
				new Intent().putExtra("Movie_cmts", 104L)).setup().get();
		final ListView list = (ListView) cmts.findViewById(R.id.cmtList);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		// Only the leading name and comment text are compared; whatever the row shows after them
		// is left open by startsWith.
		assertTrue(TestSupport.rows(list).startsWith("Maria|Quiet and strong.|"));

		final MoviePresantation_Activity movie = Robolectric.buildActivity(MoviePresantation_Activity.class,
				new Intent().putExtra("Movie_Id_Pres", 104L)).setup().get();
		// The movie screen fills its rating line after setup, so the test polls until one rating
		// of 4 stars reads back as 4.0 with a count of 1.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) movie.findViewById(R.id.ratings_txt)).getText().toString().equals("Rated 4.0  from 1 User");
			}
		});
	}

	@Test
	public void offlineTheCommentsAreCachedTheLatestForEachMovie() throws Exception {
		TestSupport.setOnline(false);
		Cmt_Activity act = rate(104L, 2f, "First thoughts");
		// Offline, the send shows the comment_cached toast instead of posting.
		assertEquals(act.getString(R.string.comment_cached), ShadowToast.getTextOfLatestToast());
		assertTrue(act.isFinishing());
		rate(104L, 3f, "Second thoughts");
		rate(105L, 5f, "");
		// Two ratings for 104 and one for 105 leave 104 in the list once, so a repeated id is not
		// appended; the newer text replaces the older one under the Cmt104 key.
		assertEquals("104,105", prefs.getString(Constants_ThessFest.CachedMovies, ""));
		assertTrue(prefs.getString("Cmt104", "").contains("Second thoughts"));
	}

	@Test
	public void offlineAMovieWhoseIdIsInsideACachedIdIsCachedToo() throws Exception {
		TestSupport.setOnline(false);
		// The list starts with 1040, which contains 104 as text; 104 must still be appended, so
		// ids are matched whole rather than as substrings.
		prefs.edit().putString(Constants_ThessFest.CachedMovies, "1040").commit();
		rate(104L, 4f, "");
		assertEquals("1040,104", prefs.getString(Constants_ThessFest.CachedMovies, ""));
	}

	@Test
	public void leavingWhileTheTweetCheckRunsShowsNoDialog() throws Exception {
		ActivityController<Cmt_Activity> c = Robolectric.buildActivity(Cmt_Activity.class, new Intent().putExtra("Cmt_for_Movie", 104L)).setup();
		final Cmt_Activity act = c.get();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) act.findViewById(R.id.cmt_user_id)).getText().length() > 0;
			}
		});
		// AsyncTasks started from here on are only collected, not run, so the tweet check can be
		// held until the screen is gone.
		final List<Runnable> background = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable r) {
				background.add(r);
			}
		});
		((RatingBar) act.findViewById(R.id.cmt_ratingBar)).setRating(3);
		((CheckBox) act.findViewById(R.id.tweetCheckB)).setChecked(true);
		act.findViewById(R.id.btSend).performClick();
		c.pause().stop().destroy();
		// Restores the default executor before the held task is run by hand.
		ShadowPausedAsyncTask.overrideExecutor(null);
		// The first collected task is taken as the tweet check started by the send.
		background.get(0).run();
		// Idling the main looper delivers the task's result to the destroyed screen; no dialog may
		// appear from it.
		ShadowLooper.idleMainLooper();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
