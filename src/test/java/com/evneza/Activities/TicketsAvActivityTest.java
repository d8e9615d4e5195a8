/*
 * Robolectric tests of the ticket availability screen, run under TestSupport.Installed. The list
 * starts with a tap-to-refresh row and then date headers, each followed by its screenings, whose
 * seat text follows the rule in the first test's comment. Clicking the refresh row fetches seats
 * again from festival.server. Clicking a screening's rel view opens its movie. When the server is
 * stopped, a refresh shows Loading, falls back to Tap to refresh and raises a connection toast.
 */
package com.evneza.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evneza.TestSupport;
import com.evneza.FF_pack.R;

@RunWith(RobolectricTestRunner.class)
public class TicketsAvActivityTest {

	@Rule
	public final TestSupport.Installed festival = new TestSupport.Installed();

	/** Seats: none or "sold out" -> sold out, more than 20 -> available, else the number. */
	@Test
	public void screeningsByDateWithTheirSeatsRefreshAndOpenTheirMovie() throws Exception {
		TicketsAvActivity act = Robolectric.buildActivity(TicketsAvActivity.class).setup().get();
		final ListView list = (ListView) act.findViewById(R.id.avail_scr);
		TestSupport.waitForRows(act, R.id.avail_scr, "Sunday 7 November 2027|");
		String rows = TestSupport.rows(list);
		assertTrue(rows.startsWith("Tap to refresh|\nFriday 5 November 2027|\n"
				+ "18:00|101|The Salt Road (2026)|Olympion Hall - Olympion|Sold out|\n"));
		assertTrue(rows.contains("20:00|103|Anna's Summers (2026)|Warehouse D Hall - Warehouse D|10 seats left|\n"
				+ "21:30|102|Northern Lights Hotel (2026)|Olympion Hall - Olympion|Tickets available|\n"
				+ "Saturday 6 November 2027|\n"));
		assertTrue(rows.contains("22:00|302|The Lighthouse Keeper (2025)|Olympion Hall - Olympion|20 seats left|"));

		// These three changes on the server must show up after the refresh as: one row at one seat
		// left, The Lighthouse Keeper available (over 20 seats), and Echoes of the Port sold out.
		festival.server.sell(3, 9);
		festival.server.sell(10, -1);
		festival.server.sell(11, 48);
		// Position 0 is the refresh row; clicking a freshly built view for it starts the reload.
		list.getAdapter().getView(0, null, list).performClick(); // the pull-to-refresh row
		TestSupport.waitForRows(act, R.id.avail_scr, "1 seat left|");
		rows = TestSupport.rows(list);
		assertFalse(rows.contains("10 seats left"));
		assertTrue(rows.contains("The Lighthouse Keeper (2025)|Olympion Hall - Olympion|Tickets available|"));
		assertTrue(rows.contains("16:00|303|Echoes of the Port (2026)|Warehouse D Hall - Warehouse D|Sold out|"));

		// Positions count the refresh row and the date headers. Position 0 is refresh, 1 is the
		// first header, and 2 to 5 are that date's screenings, so 5 is the 20:00 screening of
		// movie 103.
		list.getAdapter().getView(5, null, list).findViewById(R.id.rel).performClick();
		Intent movie = shadowOf(act).getNextStartedActivity();
		assertEquals(MoviePresantation_Activity.class.getName(), movie.getComponent().getClassName());
		assertEquals(103L, movie.getLongExtra("Movie_Id_Pres", 0));
	}

	@Test
	public void aRefreshThatFailsStopsAndSaysSo() throws Exception {
		TicketsAvActivity act = Robolectric.buildActivity(TicketsAvActivity.class).setup().get();
		final ListView list = (ListView) act.findViewById(R.id.avail_scr);
		TestSupport.waitForRows(act, R.id.avail_scr, "Sunday 7 November 2027|");
		// With the server stopped, the refresh request cannot succeed.
		festival.server.stop();
		final TextView refresh = (TextView) list.getAdapter().getView(0, null, list);
		refresh.performClick();
		// The header text changes to Loading as soon as the click happens, before the request
		// ends.
		assertEquals("Loading...", refresh.getText().toString());
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return refresh.getText().toString().equals("Tap to refresh");
			}
		});
		// The failure toast uses the internet_conn_dem string resource.
		assertEquals(act.getString(R.string.internet_conn_dem), ShadowToast.getTextOfLatestToast());
	}
}
