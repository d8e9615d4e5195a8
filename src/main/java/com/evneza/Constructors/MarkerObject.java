/*
 * Links a marker id to a venue; the constructor takes the boxed venue id before the name.
 */
package com.evneza.Constructors;

public class MarkerObject {
	public String MarkerId;
	public String Venue_Name;
	public Long VenueId;
public MarkerObject(String MarkerId, Long VenueID,String VenueName){
this.MarkerId=MarkerId;
this.Venue_Name=VenueName;
this.VenueId=VenueID;
}

}
