/*
 * Gson target for one section, with titles under Title_EN and Title_EL plus int ids that default
 * to 0.
 */
package com.evneza.JsonParsers;

import com.google.gson.annotations.SerializedName;

public class Section {

	@SerializedName("Title_EN")
	public String title_EN;
	
	@SerializedName("SectionID")
	public int sectionId;
	
	@SerializedName("ParentID")
	public int parentid;
	
	@SerializedName("Title_EL")
	public String title_EL;
	
}
