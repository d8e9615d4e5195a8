/*
 * Gson target that reads only the MovieID key, as an int.
 */
package com.evneza.JsonParsers;

import com.google.gson.annotations.SerializedName;

public class MovieObject {
	
	@SerializedName("MovieID")
	public int mov_id;
	
}
