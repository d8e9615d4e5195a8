/*
 * Pins the Date_Utils conversions. It covers minutes after midnight to an HH:mm time, and a
 * date-time string to a short day label in English or Greek and to a month number. It also covers
 * an English month name to Greek, and a day plus minutes to a timestamp in seconds.
 */
package com.evneza.Utilities;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	@Test
	public void screeningTimesAndDates() {
		assertEquals("21:00", Date_Utils.getScrTime(1260));
		assertEquals("09:05", Date_Utils.getScrTime(545));
		// 1470 minutes is 24 h 30, and the time wraps round to 00:30 rather than showing 24:30.
		assertEquals("00:30", Date_Utils.getScrTime(1470));
		assertEquals("10:00", Date_Utils.getMovieHour(600));
		assertEquals("10:30", Date_Utils.getMovieHour(630));
		assertEquals("Sat 2", Date_Utils.getScrDate("2013-11-02 21:00:00", "en"));
		assertEquals("Σάβ 2", Date_Utils.getScrDate("2013-11-02 21:00:00", "el"));
		// The month written in the string is 11, and the expected number is one less.
		assertEquals(10, Date_Utils.getNomMonth("2013-11-02 21:00:00"));
		assertEquals("Νοεμβρίου", Date_Utils.TranslateDayAndMonth("November"));
	}

	@Test
	public void screeningTimestampClampsMidnightToTheSameDay() throws Exception {
		long start = Date_Utils.getTimeStamp("2013-11-02 00:00:00");
		// 1260 minutes adds 21 hours, counted in seconds, to the day's start.
		assertEquals(start + 21 * 3600, (long) Date_Utils.getScrTimeStamp("2013-11-02 00:00:00", 1260));
		// 1440 minutes, a full day, is held at 23:59 of the same day instead of rolling over to
		// the next midnight.
		assertEquals(start + 23 * 3600 + 59 * 60, (long) Date_Utils.getScrTimeStamp("2013-11-02 00:00:00", 1440));
		assertEquals("2013-1-05 09:03:07", Date_Utils.getHumanRedableTime(new org.joda.time.DateTime(2013, 1, 5, 9, 3, 7).getMillis()));
	}
}
