/*
 * Gson target for one section entry under the en details, with the same keys as MSection_EL. A
 * missing SectionID or ParentID reads as 0.
 */
package com.evneza.JsonParsers;

import com.google.gson.annotations.SerializedName;

public class MSection_EN {

	public MSection_EN() {
		super();
	}

	@SerializedName("SectionID")
	public int Mov_SectionId;
	
	@SerializedName("Title")
	public String Mov_Section_Title_EN;
	
	@SerializedName("ParentID")
	public int Mov_SectionParentId;
	
	  
}
