package com.evneza.Utilities;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.TABLE_Movies;
import com.evneza.FF_pack.TABLE_Rooms;
import com.evneza.FF_pack.TABLE_Screenings;
import com.evneza.FF_pack.TABLE_Venues;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	@Test
	public void movieWithScreeningsRoomAndVenueThroughTheAppSession() {
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		app.setDaoSession();
		DaoSession s = app.getDaoSession();
		TABLE_Venues venue = new TABLE_Venues(7L);
		venue.setVenueName_EN("Olympion");
		s.getTABLE_VenuesDao().insert(venue);
		s.getTABLE_RoomsDao().insert(new TABLE_Rooms(3L, "Αίθουσα", "Hall", 7L));
		TABLE_Movies movie = new TABLE_Movies(11L);
		movie.setTitle_Mov_EN("Dogtooth");
		s.getTABLE_MoviesDao().insert(movie);
		s.getTABLE_ScreeningsDao().insert(new TABLE_Screenings(null, "21:00", "2014-11-02 00:00:00", 1260, 0L, false, 1, 3L, 11L));
		s.getTABLE_ScreeningsDao().insert(new TABLE_Screenings(null, "18:00", "2014-11-03 00:00:00", 1080, 0L, false, 1, 3L, 11L));

		app.setDaoSession();
		List<TABLE_Screenings> scr = app.getDaoSession().getTABLE_MoviesDao().load(11L).getMovieScreenings();
		assertEquals(2, scr.size());
		assertEquals("Hall", scr.get(0).getTABLE_Rooms().getRoom_Name_EN());
		assertEquals("Olympion", scr.get(0).getTABLE_Rooms().getTABLE_Venues().getVenueName_EN());
		assertEquals("Dogtooth", scr.get(1).getTABLE_Movies().getTitle_Mov_EN());
	}

	@Test
	public void normalizeGreekDropsAccentsAndCapitals() {
		assertEquals("κυνοδοντας", SQLiteUtils.NormalizeGreek("Κυνόδοντας"));
		assertEquals("ωραια μερα abc", SQLiteUtils.NormalizeGreek("ΩΡΑΊΑ ΜΈΡΑ abc"));
		assertEquals("τα καλοκαιρια της αννας ωρα", SQLiteUtils.NormalizeGreek("Τα καλοκαίρια της Άννας Ώρα"));
	}

	@Test
	public void screeningTimesAndDates() {
		assertEquals("21:00", Date_Utils.getScrTime(1260));
		assertEquals("09:05", Date_Utils.getScrTime(545));
		assertEquals("00:30", Date_Utils.getScrTime(1470));
		assertEquals("10:00", Date_Utils.getMovieHour(600));
		assertEquals("10:30", Date_Utils.getMovieHour(630));
		assertEquals("Sat 2", Date_Utils.getScrDate("2013-11-02 21:00:00", "en"));
		assertEquals("Σάβ 2", Date_Utils.getScrDate("2013-11-02 21:00:00", "el"));
		assertEquals(10, Date_Utils.getNomMonth("2013-11-02 21:00:00"));
		assertEquals("Νοεμβρίου", Date_Utils.TranslateDayAndMonth("November"));
	}

	@Test
	public void screeningTimestampClampsMidnightToTheSameDay() throws Exception {
		long start = Date_Utils.getTimeStamp("2013-11-02 00:00:00");
		assertEquals(start + 21 * 3600, (long) Date_Utils.getScrTimeStamp("2013-11-02 00:00:00", 1260));
		assertEquals(start + 23 * 3600 + 59 * 60, (long) Date_Utils.getScrTimeStamp("2013-11-02 00:00:00", 1440));
		assertEquals("2013-1-05 09:03:07", Date_Utils.getHumanRedableTime(new org.joda.time.DateTime(2013, 1, 5, 9, 3, 7).getMillis()));
	}
}
