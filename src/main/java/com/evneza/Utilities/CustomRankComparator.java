/*
 * Sorts screenings by timestamp when their slots differ, and by their movie's rank when the slots
 * are equal.
 */
package com.evneza.Utilities;

import com.evneza.FF_pack.TABLE_Screenings;

import java.util.Comparator;

public class CustomRankComparator implements Comparator<TABLE_Screenings>{




	@Override
	public int compare(TABLE_Screenings o1, TABLE_Screenings o2) {
		
		
		
		if(!o1.getSlot().equals(o2.getSlot())){
			return o1.getScreening_Timestamp().compareTo(o2.getScreening_Timestamp());
		}else{
			
			return o1.getTABLE_Movies().getMovie_Rank().compareTo(o2.getTABLE_Movies().getMovie_Rank());
			
		}
	}


}
