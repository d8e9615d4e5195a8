package com.evneza.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.preference.PreferenceManager;
import android.widget.ListView;

import com.evneza.TestSupport;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.FF_pack.R;
import com.evneza.FF_pack.TABLE_Screenings;
import com.evneza.Utilities.MyApp;

import standin.festival.FestivalServer;

@RunWith(RobolectricTestRunner.class)
public class SectionsScreeningsActivityTest {

	private FestivalServer server;

	@Before
	public void startServer() {
		server = TestSupport.startFestival();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private SectionsScreenings_Activity firstStart() throws Exception {
		final SectionsScreenings_Activity act = Robolectric.buildActivity(SectionsScreenings_Activity.class).setup().get();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return PreferenceManager.getDefaultSharedPreferences(act).getBoolean(Constants_ThessFest.PrefsapkDatabase, false);
			}
		});
		return act;
	}

	@Test
	public void firstStartCopiesTheBundledDatabaseAndShowsSectionsThenDates() throws Exception {
		SectionsScreenings_Activity act = firstStart();
		ListView list = (ListView) act.findViewById(R.id.scr_sec_listView);
		assertEquals("Main Programme|\nInternational Competition|\nGreek Films|\nOpen Horizons|\n"
				+ "Special Screenings|\nTributes|\n", TestSupport.rows(list));
		act.findViewById(R.id.src_btn).performClick();
		assertTrue(TestSupport.rows(list).contains("Friday 5 November 2027|\n#2  Saturday 6 November 2027|\n#3  Sunday 7 November 2027"));
	}

	@Test
	public void slidingMenuOpensAndItsRowsStartTheirScreens() throws Exception {
		SectionsScreenings_Activity act = firstStart();
		MyApp app = (MyApp) act.getApplication();
		TABLE_Screenings scr = app.getDaoSession().getTABLE_ScreeningsDao().load(1L);
		scr.setIsFavorited(true);
		scr.update();
		act.findViewById(R.id.menu_btn).performClick();
		assertTrue(act.isMenuShowing());
		ListView menu = (ListView) act.findViewById(R.id.slList);
		assertTrue(TestSupport.rows(menu).contains("1 " + act.getString(R.string.screening)));
		menu.performItemClick(null, 2, 0);
		assertEquals(MyFilmsActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		menu.performItemClick(null, 7, 0);
		assertEquals(About_Activity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}
}
