/*
 * Describes one movie list entry: id, title, production year, directors, photo URL, image bytes
 * and a retrieval flag. The image array reference is stored as passed.
 */
package com.evneza.Constructors;

public class MovieListObject {
	public String MovieTitle;
	public Long MovieId;
	public String MoviePhoto;
	public String Movie_Pr_Year;
	public String DirectorsNames;
	public byte[] MovieImg;
	public boolean isRetrived;
public MovieListObject(Long Movid,String title_mov,String movie_prod_year, String directorsNames,String movie_photo, boolean isRet,byte[] MImage){
DirectorsNames=directorsNames;
MovieId=Movid;
MovieTitle=title_mov;	
Movie_Pr_Year=movie_prod_year;	
MoviePhoto=movie_photo;
MovieImg=MImage;
isRetrived=isRet;
}
}
