/*
 * Holds an event's English and Greek titles and descriptions, plus start and end times as longs.
 */
package com.evneza.Constructors;

public class WareHouseCEvent {
	public String titleEn,titleEL;
	public String descrEn,descrEl;
	public long startTime;
	public long endTime;
    public WareHouseCEvent(String titleEn, String titleEL, String descrEn, String descrEl, long startTime, long endTime ) {
	   this.titleEn=titleEn;
	   this.titleEL=titleEL;
	   this.descrEn=descrEn;
	   this.descrEl=descrEl;
	   this.startTime=startTime;
	   this.endTime=endTime;

    }
}
