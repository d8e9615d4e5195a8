/*
 * Robolectric tests of the top movies screen, run under TestSupport.Installed. My films lists and
 * ratings are posted to the festival server through TestSupport.call before the activity opens.
 * The watched tab ranks movies by how many users added them. The rated tab ranks movies by their
 * average rating and the number of raters. A click on a row opens that movie by id.
 */
package com.evneza.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.ListView;

import com.evneza.TestSupport;
import com.evneza.FF_pack.R;
import com.evneza.Utilities.MyApp;

@RunWith(RobolectricTestRunner.class)
public class TopMoviesActivityTest {

	@Rule
	public final TestSupport.Installed festival = new TestSupport.Installed();

	/** Anna's Summers (103), on three lists, is not in the local database: the rows follow what is listed. */
	@Test
	public void topWatchedFromPostedListsTopRatedFromPostedRatingsRowsOpenTheirMovie() throws Exception {
		// Three users post lists and two movies receive ratings. Movie 105 gets 5.0 and 4.0, which
		// average to 4.5 from 2 users; movie 102 gets 3.0 from 1 user.
		TestSupport.call("POST", "myfilms", "userid=u1&screenings=1,3,5");
		TestSupport.call("POST", "myfilms", "userid=u2&screenings=3,7");
		TestSupport.call("POST", "myfilms", "userid=u3&screenings=9");
		TestSupport.call("POST", "ratings/105", "userid=u1&rate=5.0");
		TestSupport.call("POST", "ratings/105", "userid=u2&rate=4.0");
		TestSupport.call("POST", "ratings/102", "userid=u1&rate=3.0");
		((MyApp) RuntimeEnvironment.getApplication()).getDaoSession().getTABLE_MoviesDao().deleteByKey(103L);

		TopMoviesActivity act = Robolectric.buildActivity(TopMoviesActivity.class).setup().get();
		ListView list = (ListView) act.findViewById(R.id.top_movies_list);
		String watched = "Tap to refresh|\n2.The Salt Road (2026)|Added to My films by 2 users|\n"
				+ "3.Echoes of the Port (2026)|Added to My films by 1 user|\n";
		TestSupport.waitForRows(act, R.id.top_movies_list, watched);
		assertEquals(watched, TestSupport.rows(list));
		// Position 1 is the first movie row under the refresh row.
		list.performItemClick(null, 1, 0);
		assertEquals(101L, shadowOf(act).getNextStartedActivity().getLongExtra("Movie_Id_Pres", 0));

		act.findViewById(R.id.rated_btn).performClick();
		String rated = "Tap to refresh|\n1.Paper Birds (2026)|Rated with 4.5 stars from 2 Users|\n"
				+ "2.Northern Lights Hotel (2026)|Rated with 3.0 stars from 1 User|\n";
		TestSupport.waitForRows(act, R.id.top_movies_list, rated);
		assertEquals(rated, TestSupport.rows(list));
		// Position 2 is the second rated row, Northern Lights Hotel, which is movie 102.
		list.performItemClick(null, 2, 0);
		Intent movie = shadowOf(act).getNextStartedActivity();
		assertEquals(MoviePresantation_Activity.class.getName(), movie.getComponent().getClassName());
		assertEquals(102L, movie.getLongExtra("Movie_Id_Pres", 0));
	}
}
