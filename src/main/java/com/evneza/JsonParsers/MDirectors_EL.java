/*
 * Gson target for one director entry under the el movie details. Unlike MDirectors_EN it also
 * reads a section list of MovieSection ids, and missing DirectorID or rank keys leave 0.
 */
package com.evneza.JsonParsers;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MDirectors_EL {
	
	@SerializedName("DirectorID")
	public int DirectorsId;
	
	@SerializedName("Photo")
	public String Dir_Photo_Url;
	
	@SerializedName("Name")
	public String Dir_Name_EL;
	
	@SerializedName("Biography")
	public String Dir_Biography_EL;
	
	@SerializedName("Filmography")
	public String Dir_Filmography_EL;
	
	@SerializedName("rank")
	public int Dir_Rank;
	
	@SerializedName("section")
	public List<MovieSection> Sect_Moivie;
	

}
