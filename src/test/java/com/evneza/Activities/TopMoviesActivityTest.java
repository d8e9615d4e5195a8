package com.evneza.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.ListView;

import com.evneza.TestSupport;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.FF_pack.R;
import com.evneza.Utilities.MyApp;
import com.evneza.Utilities.MyHttpConn;
import com.evneza.Utilities.RestClient;

@RunWith(RobolectricTestRunner.class)
public class TopMoviesActivityTest {

	@Rule
	public final TestSupport.Festival festival = new TestSupport.Festival();

	@Before
	public void setUp() throws Exception {
		TestSupport.bundledDatabase();
	}

	private static void post(String path, String... params) {
		String[] all = new String[params.length + 2];
		all[0] = "apiKey";
		all[1] = Constants_ThessFest.API_KEY;
		System.arraycopy(params, 0, all, 2, params.length);
		MyHttpConn.REST_Caller(Constants_ThessFest.IP + path, all, RestClient.RequestMethod.POST);
	}

	/** Anna's Summers (103), on three lists, is not in the local database: the rows follow what is listed. */
	@Test
	public void topWatchedFromPostedListsTopRatedFromPostedRatingsRowsOpenTheirMovie() throws Exception {
		post("myfilms", "userid", "u1", "screenings", "1,3,5");
		post("myfilms", "userid", "u2", "screenings", "3,7");
		post("myfilms", "userid", "u3", "screenings", "9");
		post("ratings/105", "userid", "u1", "rate", "5.0");
		post("ratings/105", "userid", "u2", "rate", "4.0");
		post("ratings/102", "userid", "u1", "rate", "3.0");
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		app.setDaoSession();
		app.getDaoSession().getTABLE_MoviesDao().deleteByKey(103L);

		TopMoviesActivity act = Robolectric.buildActivity(TopMoviesActivity.class).setup().get();
		ListView list = (ListView) act.findViewById(R.id.top_movies_list);
		waitForRows(list, "Tap to refresh|\n2.The Salt Road (2026)|Added to My films by 2 users|\n"
				+ "3.Echoes of the Port (2026)|Added to My films by 1 user|\n");
		list.performItemClick(null, 1, 0);
		assertEquals(101L, shadowOf(act).getNextStartedActivity().getLongExtra("Movie_Id_Pres", 0));

		act.findViewById(R.id.rated_btn).performClick();
		waitForRows(list, "Tap to refresh|\n1.Paper Birds (2026)|Rated with 4.5 stars from 2 Users|\n"
				+ "2.Northern Lights Hotel (2026)|Rated with 3.0 stars from 1 User|\n");
		list.performItemClick(null, 2, 0);
		Intent movie = shadowOf(act).getNextStartedActivity();
		assertEquals(MoviePresantation_Activity.class.getName(), movie.getComponent().getClassName());
		assertEquals(102L, movie.getLongExtra("Movie_Id_Pres", 0));
	}

	private static void waitForRows(final ListView list, final String rows) throws Exception {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && TestSupport.rows(list).equals(rows);
			}
		});
	}
}
