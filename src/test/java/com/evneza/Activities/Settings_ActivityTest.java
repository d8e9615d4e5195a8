/*
 * Robolectric tests of the settings screen, run under TestSupport.Installed. Switching the
 * language relabels the settings screen and also a tickets screen that is already open. The
 * toggles store false under their preference keys. The three log-off rows clear the stored account
 * data and then vanish. tap finds a row by its preference key rather than its position, and
 * pickLanguage builds on tap to drive the language dialog.
 */
package com.evneza.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evneza.TestSupport;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.FF_pack.R;
import com.sromku.simple.fb.SimpleFacebook;

@RunWith(RobolectricTestRunner.class)
public class Settings_ActivityTest {

	@Rule
	public final TestSupport.Installed festival = new TestSupport.Installed();
	/**
	 * This is the app's default SharedPreferences store. It is read again before each test, and
	 * the activity writes to the same store.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Taps the settings row of the preference with this key. */
	private static void tap(Settings_Activity act, String key) {
		// Work posted while the screen was set up is run first, so the adapter read below reflects
		// it.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = act.getListView();
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++)
			if (a.getItem(i) == act.findPreference(key)) {
				// The real row view, position and id are passed, so the list's item-click handling
				// gets what a finger tap would give it.
				list.performItemClick(a.getView(i, null, list), i, a.getItemId(i));
				return;
			}
		// Reached when no row holds that preference, for example after a log-off row has been
		// removed; the failure names the key.
		throw new AssertionError("no row " + key);
	}

	/** Picks a language in the Language dialog. */
	private static void pickLanguage(Settings_Activity act, int which) {
		tap(act, "Language");
		AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
		// which serves as both position and id; as the test shows, 1 stores "el" and 0 switches
		// back to English.
		languages.getListView().performItemClick(null, which, which);
		languages.dismiss(); // a tap closes it through a post to its window, which the host does not run
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void switchingToGreekAndBackChangesTheOpenScreensTexts() throws Exception {
		// The tickets screen is opened and filled before the change, so the test can see an
		// already open screen relabel itself.
		TicketsAvActivity tickets = Robolectric.buildActivity(TicketsAvActivity.class).setup().get();
		TestSupport.waitForRows(tickets, R.id.avail_scr, "Friday 5 November 2027|");
		Settings_Activity act = Robolectric.buildActivity(Settings_Activity.class).setup().get();

		pickLanguage(act, 1);
		assertEquals("el", prefs.getString("Language", ""));
		assertEquals("Ρυθμίσεις", ((TextView) act.findViewById(R.id.act_title)).getText().toString());
		// waitForRows is needed because the tickets list is rebuilt asynchronously after the
		// language switch.
		TestSupport.waitForRows(tickets, R.id.avail_scr, "Παρασκευή 5 Νοεμβρίου 2027|\n18:00|101|Ο δρόμος του αλατιού (2026)|Αίθουσα Ολύμπιον - Ολύμπιον|Εξαντλήθηκαν|");
		assertTrue(TestSupport.rows((ListView) tickets.findViewById(R.id.slList)).contains("Διαθεσιμότητα εισιτηρίων|"));

		pickLanguage(act, 0);
		assertEquals("Settings", ((TextView) act.findViewById(R.id.act_title)).getText().toString());
		TestSupport.waitForRows(tickets, R.id.avail_scr, "Friday 5 November 2027|\n18:00|101|The Salt Road (2026)|Olympion Hall - Olympion|Sold out|");
		assertTrue(TestSupport.rows((ListView) tickets.findViewById(R.id.slList)).contains("Ticket availability|"));
	}

	@Test
	public void togglesAreStoredUnderTheServicesKeysAndLogOffsRemoveTheAccounts() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// This seeds a Festival account, a Twitter account and a Facebook profile. The Facebook
		// logged-in flag lives in SimpleFacebook's own private preferences file, not in the
		// default store.
		TestSupport.festivalUser();
		TestSupport.twitterUser();
		prefs.edit().putString(Constants_ThessFest.FacebookId, SimpleFacebook.PROFILE_ID)
				.putString(Constants_ThessFest.FacebookName, SimpleFacebook.PROFILE_NAME)
				.putString(Constants_ThessFest.FacebookUserName, SimpleFacebook.PROFILE_USERNAME).commit();
		app.getSharedPreferences(SimpleFacebook.PREFS, Context.MODE_PRIVATE).edit().putBoolean(SimpleFacebook.KEY_LOGGED_IN, true).commit();
		final Settings_Activity act = Robolectric.buildActivity(Settings_Activity.class).setup().get();
		// The festival log-off row's title is filled in later, so the test waits until it ends
		// with the seeded account before tapping anything.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return act.findPreference("log_off_thess_fest").getTitle().toString().endsWith("maria@example.org");
			}
		});

		// The toggle rows are tapped by key. The beacons row's key comes from a string resource,
		// while the value checked below is stored under BeaconsOn.
		tap(act, "NotificationsOn");
		tap(act, app.getString(R.string.bcenabled));
		// Reading with a default of true means these assertions pass only if false was actually
		// written.
		assertFalse(prefs.getBoolean("NotificationsOn", true));
		assertFalse(prefs.getBoolean("BeaconsOn", true));

		tap(act, "log_off_twitter");
		tap(act, "log_off_fb");
		tap(act, "log_off_thess_fest");
		// A null default means each of these keys must have been removed or never written after
		// the three log-offs.
		for (String key : new String[] { Constants_ThessFest.TwitterScreenName, "oauth_token", Constants_ThessFest.FacebookId,
				Constants_ThessFest.FacebookName, Constants_ThessFest.ThessFestUserName, Constants_ThessFest.ThessFestPassword })
			assertNull(key, prefs.getString(key, null));
		// The Twitter id must be absent altogether; a stored value of any kind fails this check.
		assertFalse(prefs.contains(Constants_ThessFest.TwitterId));
		// The festival log-off row leaves the screen asynchronously, so the test waits for it. The
		// Twitter and Facebook rows are then checked once.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return act.findPreference("log_off_thess_fest") == null;
			}
		});
		assertNull(act.findPreference("log_off_twitter"));
		assertNull(act.findPreference("log_off_fb"));
	}
}
