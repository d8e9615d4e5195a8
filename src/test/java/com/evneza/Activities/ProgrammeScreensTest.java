/*
 * Walks the programme screens as a user taps through them. Paths run from the first-start sections
 * screen to a section's movies or a day's screenings, and from a movie's credits to its director
 * and official site. A venue, opened directly or by a beacon id, leads to its screenings. open()
 * takes the intent the previous screen started, checks its class and builds that screen from it,
 * so each step runs the real hand-over of extras. Lists are compared as TestSupport.rows text, one
 * line per row with fields joined by '|', and clicks use list positions, which count headers.
 */
package com.evneza.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evneza.TestSupport;
import com.evneza.Beacons.BcConstants;
import com.evneza.FF_pack.R;
import com.evneza.FF_pack.TABLE_Movies;
import com.evneza.FF_pack.TABLE_MoviesDao;
import com.evneza.Utilities.MyApp;

/** Browsing the programme: a section's movies, a day's screenings, a movie's credits and director, a venue's screenings. */
@RunWith(RobolectricTestRunner.class)
public class ProgrammeScreensTest {

	@Rule
	public final TestSupport.Installed festival = new TestSupport.Installed();

	/** Builds the screen that the given one started last, after checking which it is. */
	static <T extends Activity> T open(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/**
	 * Consumes the next started intent, requires it to open a movie screen and returns its movie
	 * id, or 0 if the extra is missing.
	 */
	static long movieOpened(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(MoviePresantation_Activity.class.getName(), next.getComponent().getClassName());
		return next.getLongExtra("Movie_Id_Pres", 0);
	}

	@Test
	public void sectionListsItsMoviesInTheChosenLanguageAndOpensOne() throws Exception {
		SectionsScreenings_Activity start = TestSupport.firstStart();
		((ListView) start.findViewById(R.id.scr_sec_listView)).performItemClick(null, 3, 0); // Open Horizons
		// The language is changed after the click but before the section screen is built, so it
		// takes effect when that screen reads it during setup.
		PreferenceManager.getDefaultSharedPreferences(start).edit().putString("Language", "el").commit();
		SectionMovies_Activity act = open(start, SectionMovies_Activity.class);
		assertEquals("Ανοιχτοί Ορίζοντες", ((TextView) act.findViewById(R.id.sec_title)).getText().toString());
		ListView list = (ListView) act.findViewById(R.id.moviesList);
		// Ordered by the Greek title (in English "Paper Birds" would come first).
		assertEquals("Ο φαροφύλακας (2025)|Νίκος Παπαδάκης|\nΧάρτινα πουλιά (2026)|Σοφία Ρέγιες|\n", TestSupport.rows(list));
		// Position 1 is the second title in Greek order, movie 105.
		list.performItemClick(null, 1, 0);
		MoviePresantation_Activity movie = open(act, MoviePresantation_Activity.class);
		assertEquals(105L, movie.getIntent().getLongExtra("Movie_Id_Pres", 0));
		// The movie screen loads its image in the background; the test waits for it to arrive.
		TestSupport.waitForPhoto((ImageView) movie.findViewById(R.id.imvMovieImage));
	}

	@Test
	public void dayListsItsScreeningsByTimeThenSlotRankAndOpensTheirMovie() throws Exception {
		SectionsScreenings_Activity start = TestSupport.firstStart();
		// src_btn switches the same list from sections to days, so position 1 below picks a day.
		start.findViewById(R.id.src_btn).performClick();
		((ListView) start.findViewById(R.id.scr_sec_listView)).performItemClick(null, 1, 0);
		ScreeningsActivity act = open(start, ScreeningsActivity.class);
		final ListView list = (ListView) act.findViewById(R.id.scrList);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		assertEquals("Friday 5 November 2027", ((TextView) act.findViewById(R.id.date_scr)).getText().toString());
		// The two 19:00 screenings share a time and are ordered by their rank in the slot, Paper
		// Birds first.
		assertEquals("18:00|101|The Salt Road (2026)|Anna Marek|Olympion Hall - Olympion|\n"
				+ "19:00|104|Paper Birds (2026)|Sofia Reyes|Warehouse 1 Hall - Warehouse 1|\n"
				+ "19:00|104|Echoes of the Port (2026)|Sofia Reyes,Yannis Karras|Warehouse 1 Hall - Warehouse 1|\n"
				+ "20:00|103|Anna's Summers (2026)|Nikos Papadakis|Warehouse D Hall - Warehouse D|\n"
				+ "21:30|102|Northern Lights Hotel (2026)|Tom Lindqvist|Olympion Hall - Olympion|\n", TestSupport.rows(list));
		// Position 2 is the second 19:00 row, so its movie 106 opens.
		list.performItemClick(null, 2, 0);
		assertEquals(106L, movieOpened(act));
	}

	@Test
	public void dayClosedBeforeItsQueryRunsDoesNotFail() throws Exception {
		// holdTasks and runHeld from SectionsScreeningsActivityTest keep the day's query back
		// until the screen is destroyed; the test passes if running it then throws nothing.
		java.util.List<Runnable> held = SectionsScreeningsActivityTest.holdTasks();
		Robolectric.buildActivity(ScreeningsActivity.class, new Intent().putExtra("Scr_Date", "2027-11-05 00:00:00"))
				.setup().pause().stop().destroy();
		SectionsScreeningsActivityTest.runHeld(held);
	}

	@Test
	public void creditsOpenTheDirectorWithPhotoAndMoviesAndTheOfficialSite() throws Exception {
		Movie_Details_Activity act = Robolectric.buildActivity(Movie_Details_Activity.class,
				new Intent().putExtra("Movie_details_id", 106L)).setup().get();
		ListView list = (ListView) act.findViewById(R.id.dt_listView);
		// Movie 106 has two directors, each on its own row, before the URL row at position 2.
		assertTrue(TestSupport.rows(list).startsWith("Director1|Sofia Reyes|\nDirector2|Yannis Karras|\nURL|Link|\n"
				+ "Screenplay|Sofia Reyes, Yannis Karras|\n"));
		list.performItemClick(null, 0, 0);
		final DirectorPresentationAcivity dir = open(act, DirectorPresentationAcivity.class);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dir.findViewById(R.id.zoomBtDirector).getVisibility() == View.VISIBLE; // the photo came
			}
		});
		ListView movies = (ListView) dir.findViewById(R.id.dir_movie_list_view);
		// The director's list is a summary row, a header, then one row per movie, so position 3 is
		// the second movie, 106.
		assertEquals("Sofia Reyes|Paper Birds (2026)\n Echoes of the Port (2026)\n|\nFilms at the festival|\n"
				+ "Paper Birds (2026)|Sofia Reyes|\nEchoes of the Port (2026)|Sofia Reyes,Yannis Karras|\n", TestSupport.rows(movies));
		dir.findViewById(R.id.zoomBtDirector).performClick();
		DirectorPresentationAcivity.DirectorPresentationView view = (DirectorPresentationAcivity.DirectorPresentationView)
				dir.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// The zoom button opens a popup window held by the fragment in content_frame.
		assertTrue(view.getPopWindow().isShowing());
		movies.performItemClick(null, 3, 0);
		assertEquals(106L, movieOpened(dir));

		list.performItemClick(null, 2, 0);
		MovieOfficialWeb web = open(act, MovieOfficialWeb.class);
		// The official-site screen's content view is a WebView, whose last loaded URL is the
		// movie's site.
		assertEquals("http://www.example.org/films/106", shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
	}

	@Test
	public void venueListsItsScreeningsByDateAlsoFromABeacon() throws Exception {
		String olympion = "Friday 5 November 2027|\n18:00|101|The Salt Road (2026)|Anna Marek|Olympion Hall - Olympion|\n"
				+ "21:30|102|Northern Lights Hotel (2026)|Tom Lindqvist|Olympion Hall - Olympion|\n"
				+ "Saturday 6 November 2027|\n11:00|free|The Lighthouse Keeper (2025)|Nikos Papadakis|Studio - Olympion|\n"
				+ "23:00|202|Northern Lights Hotel (2026)|Tom Lindqvist|Studio - Olympion|\n"
				+ "Sunday 7 November 2027|\n18:00|301|Anna's Summers (2026)|Nikos Papadakis|Olympion Hall - Olympion|\n"
				+ "20:00|304|Paper Birds (2026)|Sofia Reyes|Studio - Olympion|\n"
				+ "22:00|302|The Lighthouse Keeper (2025)|Nikos Papadakis|Olympion Hall - Olympion|\n";
		Venue_ScreeningsActivity act = Robolectric.buildActivity(Venue_ScreeningsActivity.class,
				new Intent().putExtra("Venue_id", 1L)).setup().get();
		assertEquals("Olympion", ((TextView) act.findViewById(R.id.venue_name)).getText().toString());
		ListView list = (ListView) act.findViewById(R.id.venue_scr_list);
		assertEquals(olympion, TestSupport.rows(list));
		// Position 4 counts the day headers: Friday header, two Friday rows, Saturday header, then
		// the 11:00 row, movie 104.
		list.performItemClick(null, 4, 0);
		assertEquals(104L, movieOpened(act));

		// As the beacon notification opens it: by the venue's beacon id, with the menu button.
		act = Robolectric.buildActivity(Venue_ScreeningsActivity.class, new Intent().putExtra("isFromBc", true)
				.putExtra("beaconId", BcConstants.OlympionBc.getBeaconItiId())).setup().get();
		assertEquals(olympion, TestSupport.rows((ListView) act.findViewById(R.id.venue_scr_list)));
		// Opened from a beacon, the screen shows the menu button instead of the back button.
		assertEquals(View.VISIBLE, act.findViewById(R.id.menu_btn).getVisibility());
		assertEquals(View.GONE, act.findViewById(R.id.backBtn).getVisibility());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured with real fonts
	public void aCreditWhoseTitleWrapsGetsTheTwoLineMarginOnItsFirstBind() throws Exception {
		TABLE_MoviesDao dao = ((MyApp) RuntimeEnvironment.getApplication()).getDaoSession().getTABLE_MoviesDao();
		// Giving movie 106 a Greek world-sales text adds the Διεθνείς πωλήσεις row, whose title is
		// long enough to wrap.
		TABLE_Movies echoes = dao.load(106L);
		echoes.setWorldSales_EL("Estudio Turia");
		dao.update(echoes);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("Language", "el").commit();
		Movie_Details_Activity act = Robolectric.buildActivity(Movie_Details_Activity.class,
				new Intent().putExtra("Movie_details_id", 106L)).setup().get();
		ListView list = (ListView) act.findViewById(R.id.dt_listView);
		String margins = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Margins are read from each row before any layout, so they must already be set when
			// the adapter binds the row.
			View row = list.getAdapter().getView(i, null, list); // a freshly inflated row, not yet laid out
			TextView title = (TextView) row.findViewById(R.id.det_title);
			// Only the screenplay and world-sales rows are compared, in list order.
			if (title.getText().toString().matches("Σενάριο|Διεθνείς πωλήσεις"))
				margins += title.getText() + " " + ((RelativeLayout.LayoutParams) row.findViewById(R.id.det_text).getLayoutParams()).topMargin + "|";
		}
		float dp = act.getResources().getDisplayMetrics().density;
		// Margins are compared in pixels: 10 dp for the one-line title and 19 dp for the wrapping
		// one, each multiplied by the screen density and truncated by the int cast.
		assertEquals("Σενάριο " + (int) (10 * dp) + "|Διεθνείς πωλήσεις " + (int) (19 * dp) + "|", margins);
	}
}
