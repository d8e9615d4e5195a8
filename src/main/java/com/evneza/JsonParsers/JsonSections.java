/*
 * Gson wrapper that reads the sections array into Section entries.
 */
package com.evneza.JsonParsers;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonSections {

	@SerializedName("sections")
	public List<Section> JsSections;
	
}
