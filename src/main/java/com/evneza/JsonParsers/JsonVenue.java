/*
 * Gson target for one venue and its rooms. The primitive id and coordinates default to 0 when
 * their keys are missing, unlike the nullable Double columns of TABLE_Venues.
 */
package com.evneza.JsonParsers;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonVenue {

	@SerializedName("VenueID")
	public int VenueID;
	
	@SerializedName("VenueName_EL")
	public String VenueName_EL;
	
	@SerializedName("VenueName_EN")
	public String VenueName_EN;
	
	@SerializedName("City")
	public String VenueCity;
	
	@SerializedName("beaconID")
	public String VenueBcId;
	
	@SerializedName("Longitude")
	public double VenueLong;
	
	@SerializedName("Latitude")
	public double VenueLat;
	
	@SerializedName("rooms")
	public List<Room> RoomDetails;
}
