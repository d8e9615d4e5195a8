/*
 * Binds each screening in the list to a row showing its poster, title with production year,
 * directors, slot, time, and room plus venue. Directors are loaded on demand from the greenDAO
 * session that the MyApp application context provides. Once loaded, they are written back into the
 * same list, so later binds of that row skip the queries. A row's background is highlighted when
 * its slot text matches that of an adjacent row. Posters are fetched through an ImageLoader built
 * once per adapter.
 */
package com.evneza.Adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evneza.Constants.Constants_ThessFest;
import com.evneza.Constructors.ScreeningObject;
import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.R;
import com.evneza.FF_pack.TABLE_Directors;
import com.evneza.FF_pack.TABLE_DirectorsDao;
import com.evneza.FF_pack.TABLE_Directors_On_Movies;
import com.evneza.FF_pack.TABLE_Directors_On_MoviesDao;
import com.evneza.FF_pack.TABLE_MoviesDao;
import com.evneza.FF_pack.TABLE_RoomsDao;
import com.evneza.FF_pack.TABLE_VenuesDao;
import com.evneza.LazyImageLoader.ImageLoader;
import com.evneza.Utilities.MyApp;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.List;

public class ScreeningsAdapter extends BaseAdapter{
	
	private Context ctx;
	private ArrayList<ScreeningObject> scrList;
	/**
	 * Static and shared by every instance; each constructor call replaces it with an inflater from
	 * its own context.
	 */
	private static LayoutInflater inflater = null;
	
	//Db
	private DaoSession DbRetriveScrDetails;
	private TABLE_MoviesDao RScrMovie;
	private TABLE_Directors_On_MoviesDao DirsDao;
	private TABLE_DirectorsDao DirDetDao;
	private TABLE_RoomsDao RetrScr;
	private TABLE_VenuesDao RetrVenue;
	
	private ImageLoader imageLoader;
	
	private String Lang;
	
	
	/**
	 * The application context must be a MyApp, or the cast fails. LangSTR is later compared with
	 * "el" to choose Greek names; any other value selects English.
	 */
	public ScreeningsAdapter(ArrayList<ScreeningObject> scrList, Context ctx, String LangSTR){
		
		this.ctx = ctx;
		this.scrList = scrList;
		
		inflater = (LayoutInflater) this.ctx.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//DB
		MyApp getSession = ((MyApp)this.ctx.getApplicationContext()); 
		DbRetriveScrDetails = getSession.getDaoSession();
		
		RScrMovie = DbRetriveScrDetails.getTABLE_MoviesDao();
		DirsDao = DbRetriveScrDetails.getTABLE_Directors_On_MoviesDao();
		DirDetDao = DbRetriveScrDetails.getTABLE_DirectorsDao();
		RetrScr = DbRetriveScrDetails.getTABLE_RoomsDao();
		RetrVenue = DbRetriveScrDetails.getTABLE_VenuesDao();
		
		imageLoader =  new ImageLoader(this.ctx, false);
		
		Lang = LangSTR; 
		
	}

	@Override
	public int getCount() {
		return scrList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
	
		
		// Holder pattern: views are looked up once when a row is inflated and kept in the tag, so
		// recycled rows reuse the same lookups.
		if(convertView == null)  {
			
			vi = inflater.inflate(R.layout.screenings_list_row, null);
			holder = new ViewHolder();
			
			holder.MovieImage = (ImageView) vi.findViewById(R.id.imgIcon);
			holder.MovieTitle = (TextView) vi.findViewById(R.id.txtTitle);
			holder.MovieDirector	= (TextView) vi.findViewById(R.id.dirName);
			holder.Scr_Hour = (TextView) vi.findViewById(R.id.scr_time);
			holder.Scr_Venue_Room = (TextView) vi.findViewById(R.id.Venue_Room);
			
			holder.Scr_Slot = (TextView) vi.findViewById(R.id.scr_slot);
			holder.Rel1 = (RelativeLayout) vi.findViewById(R.id.scrDetRel);
			holder.Rel2 = (RelativeLayout) vi.findViewById(R.id.ReltLay);
			
			vi.setTag(holder);
			
		}else{
			
			holder = (ViewHolder) vi.getTag();
			
		}
		
		// Highlight screenings that share their slot with a neighbouring row
		if(position == 0 && scrList.size() > 1 && position <= scrList.size()-1 && !scrList.get(position).Scr_Slot.equals(" ") &&  scrList.get(position).Scr_Slot.equals(scrList.get(position+1).Scr_Slot)){
			
			// The first row is highlighted only when its slot equals the next row's slot. A slot
			// of a single space counts as no slot. Example: slots "A","A","B" highlight rows 0 and
			// 1 but not row 2.
			holder.Rel1.setBackgroundResource(R.drawable.same_slot_sl);
			holder.Rel2.setBackgroundResource(R.drawable.same_slot_sl);
			
		}else if(position > 0 && scrList.size() > 1 && position <= scrList.size()-1 && position != scrList.size()-1 && !scrList.get(position).Scr_Slot.equals(" ") &&
				(scrList.get(position).Scr_Slot.equals(scrList.get(position-1).Scr_Slot) || scrList.get(position).Scr_Slot.equals(scrList.get(position+1).Scr_Slot))){
			
			// Middle rows are compared with both neighbours, so a row matching either the previous
			// or the next slot is highlighted.
			holder.Rel1.setBackgroundResource(R.drawable.same_slot_sl);
			holder.Rel2.setBackgroundResource(R.drawable.same_slot_sl);
			
		}else if(position == scrList.size()-1 && position <= scrList.size()-1 && !scrList.get(position).Scr_Slot.equals(" ") && scrList.size() > 1 && 
				scrList.get(position).Scr_Slot.equals(scrList.get(position-1).Scr_Slot)){
			
			// The last row can only be compared with the previous one. Because && short-circuits,
			// the size>1 check runs before position-1 is read.
			holder.Rel1.setBackgroundResource(R.drawable.same_slot_sl);
			holder.Rel2.setBackgroundResource(R.drawable.same_slot_sl);
			
		}else{
	
			// The default selector must be set explicitly, because a recycled row may still carry
			// a highlight from its earlier position.
			holder.Rel1.setBackgroundResource(R.drawable.cell_selector);
			holder.Rel2.setBackgroundResource(R.drawable.cell_selector);
		}
		
		
		// An empty director string means the names have not been loaded yet. The names are built
		// from the database here and cached in the list below.
		if(scrList.get(position).MovieDirectors.equals("")){
			
			// Join rows for this movie, sorted by Director_Rank ascending, which fixes the order
			// of the names.
			List<TABLE_Directors_On_Movies> MoviesDirs = DirsDao.queryBuilder().where(TABLE_Directors_On_MoviesDao.Properties.Movie_Id.eq(scrList.get(position).Movie_id))
					.orderAsc(TABLE_Directors_On_MoviesDao.Properties.Director_Rank).list();
					String DirectorsNames = ""; 
					for (int i=0; i < MoviesDirs.size(); i++) {
						
						// Each join row triggers a separate query by director id, and only the
						// first result is used.
						Query<TABLE_Directors> MovieDirector = DirDetDao.queryBuilder().where(TABLE_DirectorsDao.Properties.Id.eq(MoviesDirs.get(i).getDirector_Id())).build();
						
						// Every name except the last is followed by a bare comma. Example: two
						// directors give "NameA,NameB".
						if(i != MoviesDirs.size() -1){
							
							if(Lang.equals("el")){ //Greek 

								DirectorsNames +=  MovieDirector.list().get(0).getDirector_Name_EL() + "," ;
								
							}else{ //English
								
								DirectorsNames +=   MovieDirector.list().get(0).getDirector_Name_EN() + "," ;
							}
							
						}else{
							
							if(Lang.equals("el")){ //Greek 

								DirectorsNames +=	MovieDirector.listLazy().get(0).getDirector_Name_EL(); 
								
							}else{ //English
								
								DirectorsNames +=	MovieDirector.listLazy().get(0).getDirector_Name_EN();
								
			
							}
							
							break;
						}
					}
			
					holder.MovieDirector.setText(DirectorsNames);
					// The element is replaced with a copy that carries the computed names, so the
					// check above sees a non-empty string next time.
					scrList.set(position, new ScreeningObject(scrList.get(position).Scr_id, scrList.get(position).Movie_id,
						scrList.get(position).MovieTitle, scrList.get(position).Scr_Slot, DirectorsNames, 
						scrList.get(position).Movie_Prod_Year,scrList.get(position).Movie_photo, scrList.get(position).RoomId, 
						scrList.get(position).RoomName, scrList.get(position).VenueId, scrList.get(position).VenueName, scrList.get(position).Scr_TimeStr, scrList.get(position).scrImage, false));
					
		}
		
		// The year is shown only when it is non-null, non-empty and not the literal text "null".
		// Example: "Title" and "2010" give "Title (2010)".
		if(scrList.get(position).Movie_Prod_Year != null && !scrList.get(position).Movie_Prod_Year.equals("") && !scrList.get(position).Movie_Prod_Year.equals("null")  ){
			
			holder.MovieTitle.setText(scrList.get(position).MovieTitle + " (" + scrList.get(position).Movie_Prod_Year + ")");
			
		}else{
			
			holder.MovieTitle.setText(scrList.get(position).MovieTitle);
		}	
		
		 // Any slot text containing "free" is shown simply as "free".
		 if(!scrList.get(position).Scr_Slot.contains("free")){
			 
			 holder.Scr_Slot.setText(scrList.get(position).Scr_Slot);
			 
		 }else{
			 
			 holder.Scr_Slot.setText("free");
		 }
		
		// Reads from the list, which now holds the names just written back when they were loaded
		// above.
		holder.MovieDirector.setText(scrList.get(position).MovieDirectors);
		
		holder.Scr_Venue_Room.setText(scrList.get(position).RoomName + " - " + scrList.get(position).VenueName);
		holder.Scr_Hour.setText(scrList.get(position).Scr_TimeStr);
		
		// Movie_photo is appended directly to the festival server's photos prefix, so it must already
		// be a path under it.
		imageLoader.DisplayImage(Constants_ThessFest.PhotosPrefix + scrList.get(position).Movie_photo, holder.MovieImage);
		
		return vi;
		
	}
	
	/**
	 * Converts density-independent pixels to pixels using the display metrics. Example: 10 dp at
	 * density 2.0 gives 20 px.
	 */
	public static float dipToPixels(Context context, float dipValue) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}
	
	static class ViewHolder{
		
		ImageView MovieImage;
		TextView MovieTitle, MovieDirector , Scr_Hour,  Scr_Venue_Room, Scr_Slot;
		RelativeLayout Rel1, Rel2;
	
	}
}
