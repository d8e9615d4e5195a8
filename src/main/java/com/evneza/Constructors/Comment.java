/*
 * Carries one comment's text, a float rating, a nickname and a movie id, which the constructor
 * takes first.
 */
package com.evneza.Constructors;

public class Comment {
public String CommentText;
public float CmtRating;
public String CmtNickName;
public long CmtMovieId;
    public Comment(long CmtMovieId, String CommentText, float CmtRating, String CmtNickName ) {
	   this.CommentText=CommentText;
	   this.CmtRating=CmtRating;
	   this.CmtNickName=CmtNickName;
	   this.CmtMovieId=CmtMovieId;
    }
}
