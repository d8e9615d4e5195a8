/*
 * Gson target for one movie. Shared fields such as id, photo, trailer and rank sit at the top
 * level. Language-specific text is nested under the en and el keys as MovieDeatailsEN and
 * MovieDeatailsEL, and screenings come as a list.
 */
package com.evneza.JsonParsers;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MovieDeatails {
	
	  /**
	   * Read from the objectId key as a string, separate from the integer MovieID.
	   */
	  @SerializedName("objectId")
	  public String MovieFbId;
	  
	  @SerializedName("MovieID")
	  public int Movie_ID;
	  
	  @SerializedName("Photo")
	  public String PhotoUrl;
	  
	  @SerializedName("Trailer")
	  public String MovieTrailer;
	  
	  @SerializedName("Duration")
	  public String Movie_Duration;
	   
	  @SerializedName("ProductionYear")
	  public String ProductionYear;
	  
	  @SerializedName("rank")
	  public int Mrank;
	 
	  @SerializedName("en")
	  public MovieDeatailsEN MovieDet_EN;
	  
	  @SerializedName("el")
	  public MovieDeatailsEL MovieDet_EL;
	  
	  @SerializedName("screenings")
	  public List<MovieScreening> Movie_Screening;

}
