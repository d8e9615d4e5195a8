/*
 * Gathers the data for one screening: the movie's id, title, year and photo URL, room and venue
 * ids and names, the slot, an hour string and image bytes. The two constructors share most
 * parameters and differ only in the fifth, an AvailableScr or a directors string. Each constructor
 * sets only its own one of Availability and MovieDirectors, so the other stays null, and neither
 * sets ScrVenue_Room or isImageRetrived.
 */
package com.evneza.Constructors;

public class ScreeningObject {
	public String MovieTitle;
	public Long Movie_id;
	public Long Scr_id;
	public String Movie_photo;
	public String MovieDirectors;
	public String Movie_Prod_Year;
	public String Scr_TimeStr;
	public long RoomId;
	public String RoomName;
	public long VenueId;
	public String VenueName;
    public String Scr_Slot;
	public String ScrVenue_Room;
	public byte[] scrImage;
    private boolean isRetrived;
    public boolean isImageRetrived;
    public AvailableScr Availability;

   /**
    * Takes the AvailableScr object itself, so later changes to it show through Availability;
    * ScrHour is stored in Scr_TimeStr.
    */
   public ScreeningObject(Long Scrid,Long MovieId,String MovieTitle,String ScrSlot, AvailableScr AvailableScr,String movie_Prod_Year, String MoviePhotoUrl, long scrRoomid, String scrRoomName, long scrVenueId, String scrVenueName, String ScrHour,byte[] MovieImage, boolean isRetrieved){
       this.Scr_id=Scrid;
       this.Movie_id=MovieId;
       this.MovieTitle=MovieTitle;
       this.Scr_Slot=ScrSlot;
       this.Availability=AvailableScr;
       this.Movie_Prod_Year=movie_Prod_Year;
       this.Movie_photo=MoviePhotoUrl;
       this.RoomId=scrRoomid;
       this.RoomName=scrRoomName;
       this.VenueId=scrVenueId;
       this.VenueName=scrVenueName;
       this.Scr_TimeStr=ScrHour;
       this.scrImage=MovieImage;
       this.isRetrived=isRetrieved;
   }
	/**
	 * Makes the same assignments except that movieDirectors goes to MovieDirectors, so callers
	 * pick the overload by whether they have seat data or director names.
	 */
	public ScreeningObject(Long Scrid,Long MovieId,String MovieTitle,String ScrSlot,String movieDirectors,String movie_Prod_Year, String MoviePhotoUrl, long scrRoomid, String scrRoomName, long scrVenueId, String scrVenueName, String ScrHour,byte[] MovieImage, boolean isRetrieved){
        this.Scr_id=Scrid;
        this.Movie_id=MovieId;
        this.MovieTitle=MovieTitle;
        this.Scr_Slot=ScrSlot;
        this.MovieDirectors=movieDirectors;
        this.Movie_Prod_Year=movie_Prod_Year;
        this.Movie_photo=MoviePhotoUrl;
        this.RoomId=scrRoomid;
        this.RoomName=scrRoomName;
        this.VenueId=scrVenueId;
        this.VenueName=scrVenueName;
        this.Scr_TimeStr=ScrHour;
        this.scrImage=MovieImage;
        this.isRetrived=isRetrieved;
    }
}
