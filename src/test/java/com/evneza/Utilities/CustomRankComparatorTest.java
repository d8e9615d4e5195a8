/*
 * Sorts four screenings with CustomRankComparator and pins the result. Screenings that share a
 * slot are ordered by ascending movie rank, and the others by start timestamp. So the rank-9 and
 * rank-10 screenings at 1000 land between the one at 500 and the one at 2000.
 */
package com.evneza.Utilities;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.evneza.FF_pack.TABLE_Movies;
import com.evneza.FF_pack.TABLE_Screenings;

/** The rule the screening lists rest on. */
public class CustomRankComparatorTest {

	private static TABLE_Screenings screening(String slot, long timestamp, int rank) {
		TABLE_Movies m = new TABLE_Movies();
		m.setId((long) rank);
		m.setMovie_Rank(rank);
		TABLE_Screenings s = new TABLE_Screenings();
		s.setSlot(slot);
		s.setScreening_Timestamp(timestamp);
		s.setTABLE_Movies(m);
		return s;
	}

	@Test
	public void screeningsOfOneSlotGoByMovieRankTheOthersByStartTime() {
		// late has the best rank, 1, yet comes last, which shows that rank only counts within a
		// single slot.
		TABLE_Screenings late = screening("301", 2000, 1), rank10 = screening("104", 1000, 10), rank9 = screening("104", 1000, 9),
				early = screening("101", 500, 12);
		List<TABLE_Screenings> l = new ArrayList<TABLE_Screenings>(Arrays.asList(late, rank10, rank9, early));
		Collections.sort(l, new CustomRankComparator());
		assertEquals(Arrays.asList(early, rank9, rank10, late), l);
	}
}
