/*
 * Gson wrapper that reads the movies array into MoviesIDs entries.
 */
package com.evneza.JsonParsers;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonMovies {

	@SerializedName("movies")
	public List<MoviesIDs> Movies_Ids;
}
