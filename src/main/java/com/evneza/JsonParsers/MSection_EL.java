/*
 * Gson target for one section entry under the el details; a missing ParentID reads as 0.
 */
package com.evneza.JsonParsers;

import com.google.gson.annotations.SerializedName;

public class MSection_EL {
	
	@SerializedName("SectionID")
	public int Mov_SectionId;
	
	@SerializedName("Title")
	public String Mov_Section_Title_EL;

	@SerializedName("ParentID")
	public int Mov_SectionParentId;
}
