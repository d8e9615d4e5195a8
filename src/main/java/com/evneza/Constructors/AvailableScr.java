/*
 * Bundles an id, a status string and a remaining-seat count as public fields.
 */
package com.evneza.Constructors;

public class AvailableScr {
	public long ScrID;
	public String status;
	public int SeatsRem;
public AvailableScr(long ScrID, String Status, int seats_remaining) {
    this.ScrID=ScrID;
    this.status=Status;
    this.SeatsRem=seats_remaining;
}

}
