/*
 * Gson target for one screening. ScreeningID, MovieID and SHour are ints, while VenueID, RoomID,
 * the date and the slot are read as strings.
 */
package com.evneza.JsonParsers;

import com.google.gson.annotations.SerializedName;

public class MovieScreening {

	
@SerializedName("ScreeningID")
public int ScreeningID;


@SerializedName("MovieID")
public int MovieID;


@SerializedName("VenueID")
public String Scr_VenueId;


@SerializedName("RoomID")
public String Scr_RoomId;


@SerializedName("SDate")
public String Scr_Date;


@SerializedName("SHour")
public int Scr_Hour;


@SerializedName("Slot")
public String Scr_Slot;

}
