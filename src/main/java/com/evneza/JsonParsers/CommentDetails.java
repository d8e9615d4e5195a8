/*
 * Gson target for one comment. Each field is filled from the JSON key named in its annotation, and
 * a key missing from the JSON leaves its field null.
 */
package com.evneza.JsonParsers;

import com.google.gson.annotations.SerializedName;

public class CommentDetails {

	
	@SerializedName("id")
	public Long comment_id;
	
	@SerializedName("userid")
	public String Cmt_UserName;
	
	@SerializedName("Comment")
	public String Cmt_Text;
	
	@SerializedName("Timestamp")
	public String Cmt_TimeStamp;
	
	@SerializedName("Rate")
	public String Cmt_UserRate;
	
	@SerializedName("name")
	public String Cmt_Name;
	
	
}
