/*
 * Gson wrapper whose movie key holds one MovieDeatails object.
 */
package com.evneza.JsonParsers;

import com.google.gson.annotations.SerializedName;

public class JsonMovie {

	@SerializedName("movie")
        public MovieDeatails Movie_Deatails;
	
}
