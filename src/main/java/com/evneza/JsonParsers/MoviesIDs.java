/*
 * Gson target that reads one MovieID as an int, which is 0 if the key is missing.
 */
package com.evneza.JsonParsers;

import com.google.gson.annotations.SerializedName;

public class MoviesIDs {

	@SerializedName("MovieID")
	public int JMovie_Id;
	
}
