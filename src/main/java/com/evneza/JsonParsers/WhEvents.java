/*
 * Gson fills one event record into these public fields: the _en and _el titles and descriptions,
 * and the start and end times kept as raw strings.
 */
package com.evneza.JsonParsers;

import com.google.gson.annotations.SerializedName;

public class WhEvents {
	
	    @SerializedName("title_en")
		public String titleEn;
		
		@SerializedName("title_el")
		public String titleEl;
		
		@SerializedName("description_en")
		public String descrEn;
		
		@SerializedName("description_el")
		public String descrEl;
		
		@SerializedName("start")
		public String startTime;
		
		@SerializedName("end")
		public String endTime;

}
