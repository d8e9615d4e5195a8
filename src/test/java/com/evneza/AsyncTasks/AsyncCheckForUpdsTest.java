/*
 * Drives the launcher's start-up update check against the festival server held by the rule, then
 * checks what reaches the local database. Each test first sets changed rows or a published
 * database on the server. It then builds SectionsScreenings_Activity, which runs the check in the
 * background, and polls with TestSupport.waitFor until a row or a started activity shows the work
 * is done. Reads go through movie101, which clears the session cache so they see what the
 * background work wrote.
 */
package com.evneza.AsyncTasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.evneza.TestSupport;
import com.evneza.Activities.SectionsScreenings_Activity;
import com.evneza.Activities.UpdatesCopyDatabase;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.TABLE_Movies;
import com.evneza.FF_pack.TABLE_Screenings;
import com.evneza.FF_pack.TABLE_ScreeningsDao;
import com.evneza.Utilities.MyApp;
import com.evneza.Utilities.SQLiteUtils;

/** The update check at start: changed rows from "updates", or a whole new database from android_dbLink. */
@RunWith(RobolectricTestRunner.class)
public class AsyncCheckForUpdsTest {

	@Rule
	public final TestSupport.Installed festival = new TestSupport.Installed();
	/**
	 * Set at the start of each test, so db() and movie101 must not be called before it.
	 */
	private MyApp app;

	/** Marks screening 1 a favourite. */
	private static void favourite(DaoSession session) {
		// Screening 1 must already exist; this favourite flag is what the later asserts expect to
		// survive an update.
		TABLE_Screenings fav = session.getTABLE_ScreeningsDao().load(1L);
		fav.setIsFavorited(true);
		fav.update();
	}

	private DaoSession db() {
		return app.getDaoSession();
	}

	private TABLE_Movies movie101() {
		// Clears the DaoSession's identity cache, so the load reads the row as the background work
		// left it rather than an entity cached earlier in this process.
		db().clear();
		return db().getTABLE_MoviesDao().load(101L);
	}

	@Test
	public void aLaterStartInANewProcessAppliesTheChangedMovieAndNewScreeningAndTheFavouriteStays() throws Exception {
		// The DB was copied by an earlier process; this one has no session open yet.
		app = (MyApp) RuntimeEnvironment.getApplication();
		// Marks the bundled database as already copied, the state an earlier process would have
		// left.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(Constants_ThessFest.PrefsapkDatabase, true).commit();
		// The favourite is written through the session that SQLiteUtils.InitDataBase returns,
		// before the launcher starts.
		favourite(SQLiteUtils.InitDataBase(app));
		festival.server.changeMovie(101, "en", "Title", "The Salt Road (restored)");
		festival.server.changeMovie(101, null, "objectId", "");
		final int added = festival.server.addScreening(101, 2, "2027-11-07 00:00:00", 1320, "110");
		Robolectric.buildActivity(SectionsScreenings_Activity.class).setup();
		// The new screening appearing is the sign that the pass has finished; the asserts then
		// check the changed movie and that screening 1 kept its favourite.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return db().getTABLE_ScreeningsDao().load((long) added) != null;
			}
		});
		assertEquals("The Salt Road (restored)", movie101().getTitle_Mov_EN());
		assertNull(movie101().getObjectFacebbokId());
		assertEquals(1320, (int) db().getTABLE_ScreeningsDao().load((long) added).getScreening_Hour());
		assertTrue(db().getTABLE_ScreeningsDao().load(1L).getIsFavorited());
	}

	@Test
	public void aMovieThatFailsToApplyComesAgainWithTheRowsAfterItOnTheNextCheck() throws Exception {
		app = (MyApp) RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(Constants_ThessFest.PrefsapkDatabase, true).commit();
		festival.server.changeMovie(101, "en", "Title", "The Salt Road (restored)");
		festival.server.changeMovie(102, "el", "Title", null); // not yet translated: applying it throws
		final int added = festival.server.addScreening(101, 2, "2027-11-07 00:00:00", 1320, "110");
		Thread.sleep(1000); // the stand-in's times have whole seconds: the check's timestamp lies after these changes
		Robolectric.buildActivity(SectionsScreenings_Activity.class).setup();
		// Waits only for movie 101, the change before the failing row; no assert is made here on
		// the screening added after it.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "The Salt Road (restored)".equals(movie101().getTitle_Mov_EN());
			}
		});
		// The screening was added before the first check's timestamp. The second start can only
		// load it if the changes from the failed row onward are asked for again, so this wait
		// proves the retry.
		festival.server.changeMovie(102, "el", "Title", "Ξενοδοχείο Βόρειο Σέλας");
		Robolectric.buildActivity(SectionsScreenings_Activity.class).setup();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return db().getTABLE_ScreeningsDao().load((long) added) != null;
			}
		});
	}

	@Test
	public void newDatabaseIsDownloadedAndTheFavouritesRestored() throws Exception {
		// Starts from a first launch, so the database is the copied bundle and the app's session
		// is open.
		app = (MyApp) TestSupport.firstStart().getApplication();
		favourite(db());
		// The local title is overwritten so that reading "The Salt Road" later proves the
		// downloaded database replaced this one.
		TABLE_Movies stale = movie101();
		stale.setTitle_Mov_EN("Stale title");
		stale.update();
		// From here the server offers a whole database, so the check hands over to
		// UpdatesCopyDatabase instead of applying rows.
		festival.server.publishDatabase();
		Robolectric.buildActivity(SectionsScreenings_Activity.class).setup();
		final Intent[] next = new Intent[1];
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(app).getNextStartedActivity();
				return next[0] != null && next[0].getComponent().getClassName().equals(UpdatesCopyDatabase.class.getName());
			}
		});
		final UpdatesCopyDatabase upd = Robolectric.buildActivity(UpdatesCopyDatabase.class, next[0]).setup().get();
		// Accepts the download in the dialog that UpdatesCopyDatabase shows on start.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(upd).getNextStartedActivity();
				return next[0] != null;
			}
		});
		assertTrue(next[0].getBooleanExtra("dbUpdSucc", false));
		// Relaunching with the result intent brings the favourites back into the new database; a
		// count of 1 means screening 1 regained its flag and no other screening was flagged.
		Robolectric.buildActivity(SectionsScreenings_Activity.class, next[0]).setup();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return db().getTABLE_ScreeningsDao().queryBuilder().where(TABLE_ScreeningsDao.Properties.IsFavorited.eq(true)).count() == 1;
			}
		});
		assertEquals("The Salt Road", movie101().getTitle_Mov_EN());
		assertTrue(db().getTABLE_ScreeningsDao().load(1L).getIsFavorited());
	}

	@Test
	public void aNewDatabaseThatCannotBeWrittenEndsAsAFailedUpdate() throws Exception {
		app = (MyApp) RuntimeEnvironment.getApplication();
		db(); // the session is open on the installed DB
		// A directory with the database's name makes writing the downloaded file fail.
		File file = app.getDatabasePath("ThessFest-db");
		assertTrue(file.delete() && file.mkdir());
		// Starts the copy activity directly, with a dburl extra on the server's address, without
		// the launcher's check.
		final UpdatesCopyDatabase upd = Robolectric.buildActivity(UpdatesCopyDatabase.class,
				new Intent().putExtra("dburl", Constants_ThessFest.IP + "db")).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		final Intent[] next = new Intent[1];
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(upd).getNextStartedActivity();
				return next[0] != null;
			}
		});
		assertFalse(next[0].getBooleanExtra("dbUpdSucc", true));
		// The default of true makes a missing key fail too, so the flag must be written back as
		// false after the failure.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("UpgradingDatabase", true));
	}
}
