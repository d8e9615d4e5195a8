/*
 * Gson fills one section record into these public fields, reading the JSON keys named in each
 * annotation.
 */
package com.evneza.JsonParsers;

import com.google.gson.annotations.SerializedName;

public class SectionsDetails {

	@SerializedName("SectionID")
	public int SectionId;

	@SerializedName("Title_EN")
	public String SectionTitleEN;

	@SerializedName("Title_EL")
	public String SectionTitleEl;

	@SerializedName("ParentID")
	public int ParentID;

}
