/*
 * Gson target for one director entry under the en movie details, with the same keys as
 * MDirectors_EL except section. The explicit no-argument constructor gives Gson a constructor to
 * call.
 */
package com.evneza.JsonParsers;

import com.google.gson.annotations.SerializedName;

public class MDirectors_EN {
	
	public MDirectors_EN() {
		super();
	}

	@SerializedName("DirectorID")
	public int DirectorsId;
	
	@SerializedName("Photo")
	public String Dir_Photo_Url;
	
	@SerializedName("Name")
	public String Dir_Name_EN;
	
	@SerializedName("Biography")
	public String Dir_Biography_EN;
	
	@SerializedName("Filmography")
	public String Dir_Filmography_EN;
	
	@SerializedName("rank")
	public int Dir_Rank;
	
	

}
