/*
 * Gson target for the en block of a movie, matching MovieDeatailsEL key for key except that it has
 * no GreeceDis field. Each string field takes the value of the key in its annotation. Directors
 * and sections come as lists of MDirectors_EN and MSection_EN, and missing keys leave fields null.
 */
package com.evneza.JsonParsers;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MovieDeatailsEN {

	
	@SerializedName("Title")
	public String MovieTitle_EN;
	
	@SerializedName("Type")
	public String MovieType_EN;
	
	@SerializedName("General")
	public String MovieGeneral_EN;
	
	@SerializedName("Script")
	public String MovieScript_EN;
	
	
	@SerializedName("Description")
	public String MovieDescription_EN;
	
	@SerializedName("Actors")
	public String MovieActors_EN;
	
	@SerializedName("Sound")
	public String MovieSound_EN;
	
	@SerializedName("Producer")
	public String MovieProducer_EN;
	
	@SerializedName("ProductionCountry")
	public String MovieProductionCountry_EN;
	
	@SerializedName("CoProduction")
	public String MovieCoProduction_EN;
	
	@SerializedName("Production")
	public String MovieProduction_EN;
	
	@SerializedName("WorldSales")
	public String MovieWorldSales_EN;
	
	@SerializedName("Distribution")
	public String MovieDistribution_EN;
	
	@SerializedName("Sets")
	public String MovieSets_EN;
	
	@SerializedName("Photographer")
	public String MoviePhotographer_EN;
	
	@SerializedName("ProductionDesign")
	public String MovieProductionDesign_EN;
	
	@SerializedName("Costumes")
	public String MovieCostumes_EN;
	
	@SerializedName("MakeUp")
	public String MovieMakeUp_EN;
	
	@SerializedName("Montage")
	public String MovieMontage_EN;
	
	@SerializedName("ArtDirection")
	public String MovieArtDirection_EN;
	
	@SerializedName("Music")
	public String MovieMusic_EN;
	
	@SerializedName("CoProducer")
	public String MovieCoProducer_EN;

	@SerializedName("Choreography")
	public String MovieChoreography_EN;
	
	@SerializedName("tiff_url")
	public String MovieTiff_Url_EN;
	
	/**
	 * Kept as a string and not parsed here, so any format the JSON sends passes through.
	 */
	@SerializedName("timestamp")
	public String MovieTimestamp_EN;
	
	/**
	 * Filled only when the JSON holds an array of director objects under directors.
	 */
	@SerializedName("directors")
	public List<MDirectors_EN>  Directors_EN;

	@SerializedName("section")
	public List<MSection_EN>  Sections_EN;
	
	
}
