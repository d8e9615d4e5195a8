/*
 * Gson target for rating data: rate, count and total are declared as strings rather than numbers,
 * and a list of CommentDetails comes with them.
 */
package com.evneza.JsonParsers;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonRatingAndComments {
	
	@SerializedName("rate")
	public String MovieRating;
	
	@SerializedName("count")
	public String MovieCountRatings;
	
	@SerializedName("total")
	public String TotalCmts;
	
	@SerializedName("comments")
	public List<CommentDetails> comment;

}
