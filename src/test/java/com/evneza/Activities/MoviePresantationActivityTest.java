/*
 * Exercises the movie screen: its text, live rating and screenings, the screens each row and menu
 * item starts, and adding screenings to My films. Screens are built with the movie id extra, and
 * started intents are read back one by one from the Robolectric activity shadow, so each click is
 * checked before the next. Favourites are confirmed through uploaded(), which polls the user's
 * My-films list, and reminders are read from the shadow AlarmManager. loggedIn() and uploaded()
 * are package-visible so other tests can reuse them.
 */
package com.evneza.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evneza.TestSupport;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.FF_pack.R;

@RunWith(RobolectricTestRunner.class)
public class MoviePresantationActivityTest {

	@Rule
	public final TestSupport.Installed festival = new TestSupport.Installed();

	private static MoviePresantation_Activity movie(long id) {
		return Robolectric.buildActivity(MoviePresantation_Activity.class, new Intent().putExtra("Movie_Id_Pres", id)).setup().get();
	}

	/** The row of the i-th screening in the movie's list (rows and separators alternate). */
	private static View screening(MoviePresantation_Activity act, int i) {
		return ((LinearLayout) act.findViewById(R.id.llScrs)).getChildAt(2 * i);
	}

	/**
	 * Consumes the next started intent and returns its simple class name followed by the given
	 * extra, e.g. "MovieCmts_Activity 102"; it throws if nothing was started.
	 */
	private static String next(MoviePresantation_Activity act, String extra) {
		Intent i = shadowOf(act).getNextStartedActivity();
		String screen = i.getComponent().getClassName();
		return screen.substring(screen.lastIndexOf('.') + 1) + " " + i.getExtras().get(extra);
	}

	@Test
	public void showsTextFreshRatingAndScreeningsAndItsRowsStartTheirScreens() throws Exception {
		TestSupport.call("POST", "ratings/102", "userid=maria@example.org&rate=4&comment=Warm");
		final MoviePresantation_Activity act = movie(102);
		// The rating line is filled after setup, so all texts are read only once it starts with
		// Rated.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) act.findViewById(R.id.ratings_txt)).getText().toString().startsWith("Rated");
			}
		});
		String descr = "The last guests of a hotel in the far north refuse to leave when it closes for the winter.";
		// Both the short and the long synopsis views are in the tree, so texts() lists the
		// synopsis twice, once with each tap label.
		assertEquals("Northern Lights Hotel (2026)|Synopsis|" + descr + "|Tap for more|Synopsis|" + descr + "|Tap for less|"
				+ "Rated 4.0  from 1 User|Details|Trailer|Comments|1|Tweets|Screenings|"
				+ "Fri 5 21:30  (102)|Olympion|Sat 6 23:00  (202)|Olympion|", TestSupport.texts(act.findViewById(R.id.mv_pres_scr)));
		act.findViewById(R.id.textViewTapForMore).performClick();
		assertEquals(View.VISIBLE, act.findViewById(R.id.textViewLongDesc).getVisibility());

		act.findViewById(R.id.relMovDetails).performClick();
		assertEquals("Movie_Details_Activity 102", next(act, "Movie_details_id"));
		// Screening 1 is the second row; its map icon starts the venue map for venue 1.
		screening(act, 1).findViewById(R.id.imvMap).performClick();
		assertEquals("VenuesMapActivity 1", next(act, "Venue_to_map_id"));
		act.findViewById(R.id.CmtRel).performClick();
		assertEquals("MovieCmts_Activity 102", next(act, "Movie_cmts"));
		act.findViewById(R.id.TwetRel).performClick(); // not logged in to Twitter: asked to
		// The dialog button's click reaches its listener through the main looper, so idling runs
		// it before the started intent is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("PrepareTwitterRequest 102", next(act, "movieId_to_cmt"));

		// With the YouTube package present, the trailer screen hands the video to that app, as the
		// play intent's package shows.
		shadowOf(act.getPackageManager()).installPackage(youTube());
		act.findViewById(R.id.relMov).performClick();
		Intent trailer = shadowOf(act).getNextStartedActivity();
		assertEquals("trailer102", trailer.getStringExtra(Constants_ThessFest.YoutLink));
		TrailerActivity player = Robolectric.buildActivity(TrailerActivity.class, trailer).setup().get();
		Intent play = shadowOf(player).getNextStartedActivity();
		assertEquals("https://www.youtube.com/watch?v=trailer102 com.google.android.youtube", play.getDataString() + " " + play.getPackage());

		shadowOf(act).clickMenuItem(R.id.menu_mail);
		// The started intent wraps the mail intent under EXTRA_INTENT, as a chooser does, so
		// subject and body are read from the inner one.
		Intent mail = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("TDF17 \"Northern Lights Hotel (2026)\"", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Screenings\n\nFri 5 21:30 (102) - Olympion\n\n"
				+ "Sat 6 23:00 (202) - Olympion\n\nDirector\n\nTom Lindqvist\n\nDescription\n\n" + descr));
	}

	private static PackageInfo youTube() {
		PackageInfo p = new PackageInfo();
		p.packageName = "com.google.android.youtube";
		return p;
	}

	/** Reminders fall 2 minutes after the screening ends (its hour plus the movie's duration), on the next day past midnight. */
	@Test
	public void favouriteIsStarredCountedUploadedAndRemindedAfterItEnds() throws Exception {
		loggedIn();
		MoviePresantation_Activity act = movie(102); // 104 minutes; on Nov 5 at 21:30 and Nov 6 at 23:00
		screening(act, 0).findViewById(R.id.imvAddMyFilms).performClick();
		// Waits until the user's list on the server holds screening 2.
		uploaded("[2]");
		screening(act, 1).findViewById(R.id.imvAddMyFilms).performClick();
		uploaded("[2,8]");
		assertEquals(act.getString(R.string.scr_added_to_favs_succ), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, screening(act, 1).findViewById(R.id.favimg).getVisibility());
		assertTrue(TestSupport.rows((ListView) act.findViewById(R.id.slList)).contains("My films|2 Screenings|"));
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String alarms = "";
		// Each scheduled alarm is printed as trigger time, target service and screening id; times
		// are in SimpleDateFormat's default time zone.
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) act.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			Intent service = shadowOf(a.operation).getSavedIntent();
			alarms += f.format(new Date(a.getTriggerAtMs())) + " " + service.getComponent().getClassName().replace("com.evneza.Services.", "")
					+ " " + service.getLongExtra("Screening_notify_id", 0) + "\n";
		}
		// Movie 102 lasts 104 minutes: 21:30 plus 104 is 23:14, plus 2 gives 23:16; 23:00 plus 104
		// is 00:44 on the next day, plus 2 gives 00:46.
		assertEquals("2027-11-05 23:16 NotificationService 2\n"
				+ "2027-11-07 00:46 NotificationService 8\n", alarms);

		// Tapping the first screening again removes it: the server list drops to [8], the star
		// hides and My films counts one.
		screening(act, 0).findViewById(R.id.imvAddMyFilms).performClick();
		uploaded("[8]");
		assertEquals(act.getString(R.string.scr_moved_from_favs_succ), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, screening(act, 0).findViewById(R.id.favimg).getVisibility());
		assertTrue(TestSupport.rows((ListView) act.findViewById(R.id.slList)).contains("My films|1 Screening|"));
	}

	/** The user has started the app once and logged in to the festival. */
	static void loggedIn() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean(Constants_ThessFest.PrefsapkDatabase, true).commit();
		TestSupport.festivalUser();
	}

	/** Waits until the stand-in holds this My-films list for the user. */
	static void uploaded(final String list) throws Exception {
		// Polls TestSupport.call with a GET for the user's myfilms and matches the JSON text, so
		// list must be written exactly as the response prints it, like [2,8].
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return TestSupport.call("GET", "myfilms?userid=maria@example.org", null).contains("\"myfilms\":" + list);
			}
		});
	}
}
