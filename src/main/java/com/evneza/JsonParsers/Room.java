/*
 * Gson target for one room of a venue, with its id and two names.
 */
package com.evneza.JsonParsers;

import com.google.gson.annotations.SerializedName;

public class Room {

	@SerializedName("RoomID")
	public int RoomID;
	
	
	@SerializedName("RoomName_EL")
	public String RoomName_EL;
	
	
	@SerializedName("RoomName_EN")
	public String RoomName_EN;
	
}
