/*
 * Holds a section's numeric id and its title, set by the constructor.
 */
package com.evneza.Constructors;

public class SectionsObject {
	public  long SectionId;
	public  String SectionTitle;
public SectionsObject( long sectionId, String sectionTitle) {
this.SectionId=sectionId;
this.SectionTitle=sectionTitle;
}
}
