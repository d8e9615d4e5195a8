/*
 * Gson target that reads a SectionID as a nullable Long.
 */
package com.evneza.JsonParsers;

import com.google.gson.annotations.SerializedName;

public class MovieSection {

	@SerializedName("SectionID")
	public Long MovieSectionId;
}
