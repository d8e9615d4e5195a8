/*
 * Gson target for the el block of a movie. Each credit and text field is a plain string taken from
 * the key in its annotation, and directors and sections come as lists of MDirectors_EL and
 * MSection_EL. A key missing from the JSON leaves its field null. It also reads GreeceDis, which
 * MovieDeatailsEN lacks.
 */
package com.evneza.JsonParsers;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MovieDeatailsEL {
	
	@SerializedName("Title")
	public String MovieTitle_EL;
	
	@SerializedName("Type")
	public String MovieType_EL;
	
	@SerializedName("General")
	public String MovieGeneral_EL;
	
	@SerializedName("Script")
	public String MovieScript_EL;
	
	
	@SerializedName("Description")
	public String MovieDescription_EL;
	
	@SerializedName("Actors")
	public String MovieActors_EL;
	
	@SerializedName("Sound")
	public String MovieSound_EL;
	
	@SerializedName("Producer")
	public String MovieProducer_EL;
	
	@SerializedName("ProductionCountry")
	public String MovieProductionCountry_EL;
	
	@SerializedName("CoProduction")
	public String MovieCoProduction_EL;
	
	@SerializedName("Production")
	public String MovieProduction_EL;
	
	@SerializedName("WorldSales")
	public String MovieWorldSales_EL;
	
	@SerializedName("Distribution")
	public String MovieDistribution_EL;
	
	@SerializedName("GreeceDis")
	public String MovieGreeceDis_EL;
	
	@SerializedName("Sets")
	public String MovieSets_EL;
	
	@SerializedName("Photographer")
	public String MoviePhotographer_EL;
	
	@SerializedName("ProductionDesign")
	public String MovieProductionDesign_EL;
	
	@SerializedName("Costumes")
	public String MovieCostumes_EL;
	
	@SerializedName("MakeUp")
	public String MovieMakeUp_EL;
	
	@SerializedName("Montage")
	public String MovieMontage_EL;
	
	@SerializedName("ArtDirection")
	public String MovieArtDirection_EL;
	
	@SerializedName("Music")
	public String MovieMusic_EL;
	
	@SerializedName("CoProducer")
	public String MovieCoProducer_EL;

	@SerializedName("Choreography")
	public String MovieChoreography_EL;
	
	@SerializedName("tiff_url")
	public String MovieTiff_Url_EL;
	
	/**
	 * The timestamp is kept as a string; nothing here parses it, so its format is whatever the
	 * JSON sends.
	 */
	@SerializedName("timestamp")
	public String MovieTimestamp_EL;
	
	/**
	 * Gson fills these lists only when the JSON holds arrays of objects under directors and
	 * section.
	 */
	@SerializedName("directors")
	public List<MDirectors_EL>  Directors_EL;
	
	@SerializedName("section")
	public List<MSection_EL>  Sections_EL;
}
