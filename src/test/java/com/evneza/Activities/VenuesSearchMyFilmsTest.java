/*
 * Robolectric tests of the venue map, the programme search and My films, run under
 * TestSupport.Installed. The map shows a marker with an info window for each venue, and an info
 * window click opens that venue's screenings. The map's options dialog sets the map type and the
 * travel mode, and these settings carry over to a newly opened map. Routing needs a location fix
 * and toggles a polyline. Search has movie, director, screening and venue tabs and matches Greek
 * text without accents. My films groups favourites by date, removes them in edit mode and uploads
 * the remaining ids. It re-reads favourites each time it comes back, and resets rows that get
 * recycled.
 */
package com.evneza.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evneza.TestSupport;
import com.evneza.FF_pack.R;
import com.evneza.FF_pack.TABLE_Screenings;
import com.evneza.FF_pack.TABLE_ScreeningsDao;
import com.evneza.Utilities.MyApp;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/** Finding venues on the map, searching the programme, keeping My films. */
@RunWith(RobolectricTestRunner.class)
public class VenuesSearchMyFilmsTest {

	@Rule
	public final TestSupport.Installed festival = new TestSupport.Installed();

	@Test
	public void mapShowsTheVenuesOpensOnesScreeningsAndRoutesToIt() throws Exception {
		// The map opens for venue 2. The route drawn later ends at the Warehouse D marker's
		// position.
		VenuesMapActivity act = Robolectric.buildActivity(VenuesMapActivity.class, new Intent().putExtra("Venue_to_map_id", 2L)).setup().get();
		final GoogleMap map = ((MapFragment) act.getFragmentManager().findFragmentById(R.id.map)).getMap();
		String markers = "";
		for (Marker m : map.getMarkers())
			markers += m.getPosition() + " " + TestSupport.texts(map.getInfoWindowAdapter().getInfoContents(m)) + "\n";
		assertEquals("lat/lng: (40.6349,22.9346) Warehouse D|\nlat/lng: (40.6326,22.9413) Olympion|\n"
				+ "lat/lng: (40.6356,22.9333) Warehouse 1|\n", markers);
		// Markers keep the order shown above, so index 1 is Olympion, whose info window opens the
		// screenings of venue 1.
		Marker olympion = map.getMarkers().get(1);
		map.getOnMarkerClickListener().onMarkerClick(olympion);
		assertTrue(olympion.isInfoWindowShown());
		map.getOnInfoWindowClickListener().onInfoWindowClick(olympion);
		Intent venue = shadowOf(act).getNextStartedActivity();
		assertEquals(Venue_ScreeningsActivity.class.getName() + " 1", venue.getComponent().getClassName() + " " + venue.getLongExtra("Venue_id", 0));

		act.findViewById(R.id.action_menu).performClick();
		Dialog options = ShadowDialog.getLatestDialog();
		((RadioButton) options.findViewById(R.id.radio1)).setChecked(true);
		((RadioButton) options.findViewById(R.id.radio3)).setChecked(true); // by car
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());

		Button routing = (Button) act.findViewById(R.id.btRouting);
		routing.performClick();
		// With no location fix yet, routing only shows this toast.
		assertEquals("No Available Location.Please Wait and try again Later", ShadowToast.getTextOfLatestToast());
		Location here = new Location("gps");
		here.setLatitude(40.6401);
		here.setLongitude(22.9444);
		here.setAccuracy(10);
		// Feeding the my-location listener directly gives the activity the fix it needs to route.
		map.getOnMyLocationChangeListener().onMyLocationChange(here);
		routing.performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return map.getPolylines().size() == 1;
			}
		});
		// By car the stand-in's route goes along the latitude first, then along the longitude.
		List<LatLng> route = map.getPolylines().get(0).getPoints();
		// Point 0 is the fix, point 5 is the corner at the venue's latitude and the start's
		// longitude, and point 10 is the venue.
		assertEquals("lat/lng: (40.6401,22.9444) lat/lng: (40.6349,22.9444) lat/lng: (40.6349,22.9346)",
				route.get(0) + " " + route.get(5) + " " + route.get(10));
		assertEquals(act.getString(R.string.routing_on), routing.getText().toString());

		// A second map for the same venue starts with routing on and a satellite map, so both
		// settings outlive the first activity. Clicking the first activity's button again then
		// clears its route.
		VenuesMapActivity again = Robolectric.buildActivity(VenuesMapActivity.class, new Intent().putExtra("Venue_to_map_id", 2L)).setup().get();
		assertEquals(act.getString(R.string.routing_on), ((Button) again.findViewById(R.id.btRouting)).getText().toString());
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, ((MapFragment) again.getFragmentManager().findFragmentById(R.id.map)).getMap().getMapType());
		routing.performClick();
		assertEquals(0, map.getPolylines().size());
	}

	@Test
	public void searchFindsMoviesAlsoUnaccentedDirectorsScreeningsBySlotAndVenues() throws Exception {
		SearchActivity act = Robolectric.buildActivity(SearchActivity.class).setup().get();
		EditText box = (EditText) act.findViewById(R.id.etSearch);
		ListView results = (ListView) act.findViewById(R.id.lvResults);
		assertEquals("Anna's Summers (2026)|Nikos Papadakis|\n", search(box, results, "αννας")); // "Τα καλοκαίρια της Άννας"
		results.performItemClick(null, 0, 0);
		// ProgrammeScreensTest.movieOpened reads the movie id that the click's started intent
		// carries.
		assertEquals(103L, ProgrammeScreensTest.movieOpened(act));

		act.findViewById(R.id.btDirectors).performClick();
		assertEquals("Nikos Papadakis|\n", search(box, results, "παπαδακης"));
		results.performItemClick(null, 0, 0);
		assertEquals(203L, shadowOf(act).getNextStartedActivity().getLongExtra("Director_details_id", 0));

		act.findViewById(R.id.btScreenings).performClick();
		// On the screenings tab, "10" matches the screenings whose second column runs from 101 to
		// 104, and they are listed by time.
		assertEquals("18:00|101|The Salt Road (2026)|Anna Marek|Olympion Hall - Olympion|\n"
				+ "19:00|104|Paper Birds (2026)|Sofia Reyes|Warehouse 1 Hall - Warehouse 1|\n"
				+ "19:00|104|Echoes of the Port (2026)|Sofia Reyes,Yannis Karras|Warehouse 1 Hall - Warehouse 1|\n"
				+ "20:00|103|Anna's Summers (2026)|Nikos Papadakis|Warehouse D Hall - Warehouse D|\n"
				+ "21:30|102|Northern Lights Hotel (2026)|Tom Lindqvist|Olympion Hall - Olympion|\n", search(box, results, "10"));
		// Position 2 is the second 19:00 row, Echoes of the Port, which is movie 106.
		results.performItemClick(null, 2, 0);
		assertEquals(106L, ProgrammeScreensTest.movieOpened(act));

		act.findViewById(R.id.btVenues).performClick();
		// The unaccented word matches both warehouse venues, and position 1 opens the map for
		// venue 3.
		assertEquals("Warehouse D|\nWarehouse 1|\n", search(box, results, "αποθηκη"));
		results.performItemClick(null, 1, 0);
		Intent map = shadowOf(act).getNextStartedActivity();
		assertEquals(VenuesMapActivity.class.getName() + " 3", map.getComponent().getClassName() + " " + map.getLongExtra("Venue_to_map_id", 0));

		// Cancel opens the sliding menu, and the chosen tab, 3 for venues, stays stored in
		// Search_Selection.
		act.findViewById(R.id.cancel_btn).performClick();
		assertTrue(act.isMenuShowing());
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(act).getInt("Search_Selection", 0)); // still venues
	}

	/**
	 * This sets the query, waits until the results adapter exists, and returns the rendered rows.
	 */
	private static String search(EditText box, final ListView results, String text) throws Exception {
		box.setText(text);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return results.getAdapter() != null;
			}
		});
		return TestSupport.rows(results);
	}

	@Test
	public void myFilmsListsFavouritesByDateAndEditRemovesOne() throws Exception {
		// A signed-in user is needed so that removing a favourite uploads the remaining list,
		// which is checked later with uploaded.
		MoviePresantationActivityTest.loggedIn();
		TABLE_ScreeningsDao dao = ((MyApp) RuntimeEnvironment.getApplication()).getDaoSession().getTABLE_ScreeningsDao();
		// The favourites are marked out of order; the list still shows them grouped by date and
		// sorted by time.
		for (long id : new long[] { 9, 5, 1, 4 }) {
			TABLE_Screenings s = dao.load(id);
			s.setIsFavorited(true);
			dao.update(s);
		}
		MyFilmsActivity act = Robolectric.buildActivity(MyFilmsActivity.class).setup().get();
		ListView list = (ListView) act.findViewById(R.id.favs_scr_list);
		// The menu's My films row counts the favourite screenings.
		assertTrue(TestSupport.rows((ListView) act.findViewById(R.id.slList)).contains("My films|4 Screenings|"));
		// Edit mode adds a Remove control to every row, which is why each row's text includes
		// "Remove".
		act.findViewById(R.id.btEdit).performClick();
		String friday = "Friday 5 November 2027|\n18:00|101|Remove|The Salt Road (2026)|Anna Marek|Olympion Hall - Olympion|\n",
				paperBirds = "19:00|104|Remove|Paper Birds (2026)|Sofia Reyes|Warehouse 1 Hall - Warehouse 1|\n",
				rest = "19:00|104|Remove|Echoes of the Port (2026)|Sofia Reyes, Yannis Karras|Warehouse 1 Hall - Warehouse 1|\n"
						+ "Sunday 7 November 2027|\n18:00|301|Remove|Anna's Summers (2026)|Nikos Papadakis|Olympion Hall - Olympion|\n";
		assertEquals(friday + paperBirds + rest, TestSupport.rows(list));
		// Position 2 is Paper Birds: position 0 is the date header and 1 is The Salt Road. rmvBtn
		// reveals the Remove button, and Rmv_btn confirms the removal.
		View row = list.getAdapter().getView(2, null, list);
		row.findViewById(R.id.rmvBtn).performClick();
		row.findViewById(R.id.Rmv_btn).performClick();
		// The remaining favourite ids are uploaded in ascending order.
		MoviePresantationActivityTest.uploaded("[1,5,9]");
		assertTrue(TestSupport.rows((ListView) act.findViewById(R.id.slList)).contains("My films|3 Screenings|"));
		assertEquals(friday + rest, TestSupport.rows(list));
	}

	@Test
	public void myFilmsShowsAFavouriteAddedAfterTheListWentEmpty() throws Exception {
		TABLE_ScreeningsDao dao = ((MyApp) RuntimeEnvironment.getApplication()).getDaoSession().getTABLE_ScreeningsDao();
		TABLE_Screenings s = dao.load(9L);
		s.setIsFavorited(true);
		dao.update(s);
		ActivityController<MyFilmsActivity> controller = Robolectric.buildActivity(MyFilmsActivity.class).setup();
		MyFilmsActivity act = controller.get();
		ListView list = (ListView) act.findViewById(R.id.favs_scr_list);
		s.setIsFavorited(false); // removed in the movie's screen, then back
		dao.update(s);
		// Going through restart makes the activity read the favourites again. With none left, it
		// shows the instructions and hides Edit.
		controller.pause().stop().restart().start().resume();
		assertEquals(View.VISIBLE, act.findViewById(R.id.myfimls_instr).getVisibility());
		assertEquals(View.GONE, act.findViewById(R.id.btEdit).getVisibility());
		s.setIsFavorited(true); // added again
		dao.update(s);
		// After the favourite is added back, another pass through restart brings its row back and
		// swaps the instructions for Edit again.
		controller.pause().stop().restart().start().resume();
		assertEquals("Sunday 7 November 2027|\n18:00|301|Remove|Anna's Summers (2026)|Nikos Papadakis|Olympion Hall - Olympion|\n", TestSupport.rows(list));
		assertEquals(View.GONE, act.findViewById(R.id.myfimls_instr).getVisibility());
		assertEquals(View.VISIBLE, act.findViewById(R.id.btEdit).getVisibility());
	}

	@Test
	public void aRowWhoseRemoveButtonWasRevealedShowsTheNextRowWhole() throws Exception {
		MoviePresantationActivityTest.loggedIn();
		TABLE_ScreeningsDao dao = ((MyApp) RuntimeEnvironment.getApplication()).getDaoSession().getTABLE_ScreeningsDao();
		for (long id : new long[] { 1, 5 }) {
			TABLE_Screenings s = dao.load(id);
			s.setIsFavorited(true);
			dao.update(s);
		}
		MyFilmsActivity act = Robolectric.buildActivity(MyFilmsActivity.class).setup().get();
		act.findViewById(R.id.btEdit).performClick();
		ListView list = (ListView) act.findViewById(R.id.favs_scr_list);
		// Position 1 is the first Friday screening; position 0 is the date header.
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.rmvBtn).performClick(); // reveals Remove in place of the director
		assertEquals(View.GONE, row.findViewById(R.id.dirName).getVisibility());
		// The list scrolls and recycles the row for the next screening.
		assertEquals(row, list.getAdapter().getView(2, row, list));
		// The reused row must show the new screening reset: the director visible, Remove hidden,
		// and the reveal icon back to one_way_60.
		assertEquals("Echoes of the Port (2026)|Sofia Reyes, Yannis Karras " + View.VISIBLE + " " + View.GONE + " " + R.drawable.one_way_60,
				((TextView) row.findViewById(R.id.txtTitle)).getText() + "|" + ((TextView) row.findViewById(R.id.dirName)).getText()
				+ " " + row.findViewById(R.id.dirName).getVisibility() + " " + row.findViewById(R.id.Rmv_btn).getVisibility()
				+ " " + shadowOf(((ImageButton) row.findViewById(R.id.rmvBtn)).getDrawable()).getCreatedFromResId());
	}
}
