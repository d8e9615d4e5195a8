/*
 * Gson wrapper that reads the venues array into JsonVenue entries.
 */
package com.evneza.JsonParsers;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonVenues {

	@SerializedName("venues")
	public List<JsonVenue> VenuesList;
	
}
