/*
 * Opens the sliding menu of the top-movies screen and switches the network off. It then clicks
 * menu rows 3 to 5, each of which must show the no-connection toast and start nothing. Finally,
 * focusing the search box must start SearchActivity and finish the current screen.
 */
package com.evneza.Utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;
import android.widget.ListView;

import com.evneza.TestSupport;
import com.evneza.Activities.SearchActivity;
import com.evneza.Activities.TopMoviesActivity;
import com.evneza.FF_pack.R;

@RunWith(RobolectricTestRunner.class)
public class SlidingMenuListTest {

	@Rule
	public final TestSupport.Installed festival = new TestSupport.Installed();

	@Test
	public void offlineTheOnlineRowsShowTheConnectionToastAndTheSearchBoxOpensSearch() throws Exception {
		TopMoviesActivity act = Robolectric.buildActivity(TopMoviesActivity.class).setup().get();
		act.findViewById(R.id.menu_btn).performClick();
		ListView menu = (ListView) act.findViewById(R.id.slList);
		TestSupport.setOnline(false);
		for (int row = 3; row <= 5; row++) {
			// Reset before each click, so each row's toast is checked on its own rather than one
			// left by the row before.
			ShadowToast.reset();
			// The view argument is null, so the menu's item listener has to work from the position
			// alone.
			menu.performItemClick(null, row, 0);
			assertEquals(act.getString(R.string.internet_conn_dem), ShadowToast.getTextOfLatestToast());
		}
		assertNull(shadowOf(act).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idle();
		// Focus, not a click, is what the search box reacts to.
		assertTrue(act.findViewById(R.id.searchbx).requestFocus());
		assertEquals(SearchActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		// Idled again so anything posted after the start runs before isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(act.isFinishing());
	}
}
