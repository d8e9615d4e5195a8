/*
 * Robolectric tests of the sections and screenings start screen. They cover three things: the
 * first start lists the sections, the date button switches to date rows, and the sliding menu's
 * rows start other screens. Each test runs under the TestSupport.Festival rule. holdTasks and
 * runHeld work as a pair: the first keeps AsyncTask work from running, and the second runs it
 * later. This lets a test destroy the activity before its background copy finishes, then check
 * that the copy still records itself in the default preferences.
 */
package com.evneza.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.evneza.TestSupport;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.FF_pack.R;
import com.evneza.FF_pack.TABLE_Screenings;
import com.evneza.Utilities.MyApp;

@RunWith(RobolectricTestRunner.class)
public class SectionsScreeningsActivityTest {

	@Rule
	public final TestSupport.Festival festival = new TestSupport.Festival();

	@Test
	public void firstStartCopiesTheBundledDatabaseAndShowsSectionsThenDates() throws Exception {
		SectionsScreenings_Activity act = TestSupport.firstStart();
		ListView list = (ListView) act.findViewById(R.id.scr_sec_listView);
		// Each row's view texts end with a bar and each row ends with a newline, so this string
		// pins both the order and the exact count of section rows.
		assertEquals("Main Programme|\nInternational Competition|\nGreek Films|\nOpen Horizons|\n"
				+ "Special Screenings|\nTributes|\n", TestSupport.rows(list));
		act.findViewById(R.id.src_btn).performClick();
		// Only a fragment is matched, and the second and third date rows carry a "#n" prefix in
		// the rendered text.
		assertTrue(TestSupport.rows(list).contains("Friday 5 November 2027|\n#2  Saturday 6 November 2027|\n#3  Sunday 7 November 2027"));
	}

	@Test
	public void slidingMenuOpensAndItsRowsStartTheirScreens() throws Exception {
		SectionsScreenings_Activity act = TestSupport.firstStart();
		MyApp app = (MyApp) act.getApplication();
		// Marking screening 1 as favourite before the menu opens is what makes the menu show a
		// count row of one screening.
		TABLE_Screenings scr = app.getDaoSession().getTABLE_ScreeningsDao().load(1L);
		scr.setIsFavorited(true);
		scr.update();
		act.findViewById(R.id.menu_btn).performClick();
		assertTrue(act.isMenuShowing());
		ListView menu = (ListView) act.findViewById(R.id.slList);
		assertTrue(TestSupport.rows(menu).contains("1 " + act.getString(R.string.screening)));
		// getNextStartedActivity takes the intent off Robolectric's queue, so the next assertion
		// sees only the start caused by the click on position 7.
		menu.performItemClick(null, 2, 0);
		assertEquals(MyFilmsActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		menu.performItemClick(null, 7, 0);
		assertEquals(About_Activity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	/** Holds the background tasks started from now on, until the test runs them (runHeld). */
	static List<Runnable> holdTasks() {
		final List<Runnable> held = new ArrayList<Runnable>();
		// From here on, every AsyncTask that is started is added to the list instead of being
		// executed.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable task) {
				held.add(task);
			}
		});
		return held;
	}

	/** Runs the held tasks, then what they posted to the main thread. */
	static void runHeld(List<Runnable> held) {
		// The loop runs over a copy because a running task may start another task, which the
		// executor appends to held; iterating the list itself would then throw
		// ConcurrentModificationException. Tasks added during this pass are not run.
		for (Runnable task : new ArrayList<Runnable>(held))
			task.run();
		// Idling the main looper delivers what the tasks posted back, such as their onPostExecute
		// steps.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstStartClosedBeforeTheCopyEndsKeepsTheCopy() throws Exception {
		List<Runnable> held = holdTasks();
		// The activity goes all the way to destroy while the database copy is still held and has
		// not run.
		Robolectric.buildActivity(SectionsScreenings_Activity.class).setup().pause().stop().destroy();
		runHeld(held);
		// The flag defaults to false, so this passes only if the copy that ran after destroy
		// stored true.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean(Constants_ThessFest.PrefsapkDatabase, false));
	}
}
