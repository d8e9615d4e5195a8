/*
 * Gson target for an update batch: a last-timestamp string, lists of changed screenings, movies
 * and sections, and a database link string. Each field is null when its key is missing.
 */
package com.evneza.JsonParsers;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Json_Updates {
	
	@SerializedName("lastTimestamp")
	public String LastUpdTimeStamp;
	
	@SerializedName("screenings")
	public List<MovieScreening> Upd_Screenings;
	
	@SerializedName("movies")
	public List<MovieDeatails> Upd_Movies;
	
	@SerializedName("sections")
	public List<SectionsDetails> Upd_Sections;
	
	@SerializedName("android_dbLink")
	public String DatabaseLink;
	
	
}
