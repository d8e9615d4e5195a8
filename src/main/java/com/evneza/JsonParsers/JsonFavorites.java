/*
 * Gson wrapper that reads the myfilms array as a list of Long ids.
 */
package com.evneza.JsonParsers;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonFavorites {

	@SerializedName("myfilms")
	public List<Long> Favorites;
	
}
