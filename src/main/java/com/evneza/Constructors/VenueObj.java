/*
 * Pairs a venue id with its name; the constructor takes the id first.
 */
package com.evneza.Constructors;

public class VenueObj {
	public String VenueName;
	public long venueId;
public VenueObj(long VenueId, String VenName) {
this.VenueName=VenName;
this.venueId=VenueId;
}
}
