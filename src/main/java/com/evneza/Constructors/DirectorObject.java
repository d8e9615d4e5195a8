/*
 * Holds a director's id, name and photo URL, set in constructor order.
 */
package com.evneza.Constructors;

public class DirectorObject {
	public long DirId;
	public String DirName;
	public String DirPhotoUrl;
public DirectorObject(long DirId, String DirName,String DirPhotoUrl) {
this.DirId=DirId;
this.DirName=DirName;
this.DirPhotoUrl=DirPhotoUrl;
}
}
