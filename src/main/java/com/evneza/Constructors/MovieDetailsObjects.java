/*
 * Pairs a detail title with its text; the constructor takes title first.
 */
package com.evneza.Constructors;

public class MovieDetailsObjects {
	public String Dtl_Text,Dtl_Title;
public MovieDetailsObjects(String Dtl_title,String Dtl_Text){
this.Dtl_Text=Dtl_Text;
this.Dtl_Title=Dtl_title;
}
}
