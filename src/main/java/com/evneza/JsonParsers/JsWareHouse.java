/*
 * Gson wrapper that reads the data array into a list of WhEvents.
 */
package com.evneza.JsonParsers;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsWareHouse {

	@SerializedName("data")
	public List<WhEvents> jsEvents;
	
}
