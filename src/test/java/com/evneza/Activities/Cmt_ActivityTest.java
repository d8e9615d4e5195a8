package com.evneza.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evneza.TestSupport;
import com.evneza.AsyncTasks.SendCachedComments;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.FF_pack.R;
import com.evneza.Utilities.MyHttpConn;
import com.evneza.Utilities.RestClient;

@RunWith(RobolectricTestRunner.class)
public class Cmt_ActivityTest {

	@Rule
	public final TestSupport.Festival festival = new TestSupport.Festival();
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		TestSupport.bundledDatabase();
		TestSupport.festivalUser();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Opens the rate screen for a movie, waits for the account, rates and writes, and sends. */
	private Cmt_Activity rate(long movieId, float stars, String comment) throws Exception {
		final Cmt_Activity act = Robolectric.buildActivity(Cmt_Activity.class, new Intent().putExtra("Cmt_for_Movie", movieId))
				.setup().get();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) act.findViewById(R.id.cmt_user_id)).getText().length() > 0;
			}
		});
		((RatingBar) act.findViewById(R.id.cmt_ratingBar)).setRating(stars);
		((EditText) act.findViewById(R.id.cmt_edt)).setText(comment);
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
		assertTrue(TestSupport.rows(list).startsWith("Maria|Quiet and strong.|"));

		final MoviePresantation_Activity movie = Robolectric.buildActivity(MoviePresantation_Activity.class,
				new Intent().putExtra("Movie_Id_Pres", 104L)).setup().get();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) movie.findViewById(R.id.ratings_txt)).getText().toString().equals("Rated 4.0  from 1 User");
			}
		});
	}

	@Test
	public void offlineTheCommentsAreCachedAndSentLater() throws Exception {
		TestSupport.setOnline(false);
		Cmt_Activity act = rate(104L, 2f, "First thoughts");
		assertEquals(act.getString(R.string.comment_cached), ShadowToast.getTextOfLatestToast());
		assertTrue(act.isFinishing());
		rate(104L, 3f, "Second thoughts");
		rate(105L, 5f, "");
		assertEquals("104,105", prefs.getString(Constants_ThessFest.CachedMovies, ""));

		TestSupport.setOnline(true);
		new SendCachedComments(act, prefs).execute();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return prefs.getString(Constants_ThessFest.CachedMovies, "x").equals("");
			}
		});
		assertNull(prefs.getString("Cmt104", null));
		assertTrue(ratings(104).contains("\"userid\":\"maria@example.org\",\"Comment\":\"Second thoughts\""));
		assertTrue(ratings(104).contains("\"Rate\":3.0"));
		assertTrue(ratings(105).contains("\"rate\":5.0,\"count\":1,\"total\":0"));
	}

	private static String ratings(long movieId) {
		return MyHttpConn.REST_Caller(Constants_ThessFest.IP + Constants_ThessFest.URL_Ratings + movieId,
				new String[] { "apiKey", Constants_ThessFest.API_KEY }, RestClient.RequestMethod.GET);
	}
}
