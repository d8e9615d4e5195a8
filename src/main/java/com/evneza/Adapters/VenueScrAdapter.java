/*
 * Shows screenings in a sectioned list with pinned headers, one section per header entry.
 * Screening rows are stored in one flat list, and each header's count tells how many consecutive
 * rows belong to it. Building a row maps the section and position to a flat index, then colours
 * the row according to whether its neighbours in the flat list share its slot. The constructor
 * fetches the data-access objects from the application's session and sets the static inflater, so
 * it must run before any view is built.
 */
package com.evneza.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evneza.Constants.Constants_ThessFest;
import com.evneza.Constructors.HeaderObject;
import com.evneza.Constructors.ScreeningObject;
import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.R;
import com.evneza.FF_pack.TABLE_DirectorsDao;
import com.evneza.FF_pack.TABLE_Directors_On_MoviesDao;
import com.evneza.FF_pack.TABLE_MoviesDao;
import com.evneza.FF_pack.TABLE_RoomsDao;
import com.evneza.FF_pack.TABLE_Screenings;
import com.evneza.FF_pack.TABLE_VenuesDao;
import com.evneza.LazyImageLoader.ImageLoader;
import com.evneza.Utilities.MyApp;

import java.util.ArrayList;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class VenueScrAdapter extends SectionedBaseAdapter {

	int mImageThumbSize;
	Context ctx;
	/**
	 * Flat rows in section order; getItemView indexes this list by adding up earlier header
	 * counts, so each section's rows must sit together in header order.
	 */
	ArrayList<ScreeningObject> data;
	ArrayList<HeaderObject> headerData;
	DaoSession DbRetriveScrDetails;
	TABLE_MoviesDao RScrMovie;
	TABLE_Directors_On_MoviesDao DirsDao;
	TABLE_DirectorsDao DirDetDao;
	TABLE_RoomsDao RetrScr;
	TABLE_VenuesDao RetrVenue;
	List<TABLE_Screenings> Scr_List;
	public ImageLoader imageLoader;

	public VenueScrAdapter(Context ctx,ArrayList<ScreeningObject> data,ArrayList<HeaderObject> headerData,
			List<TABLE_Screenings> Scr_list){

		this.ctx=ctx;
		this.data=data;
		this.headerData=headerData;

		inflater = (LayoutInflater)this.ctx.getSystemService(

				Context. LAYOUT_INFLATER_SERVICE );

		// The application context is cast to MyApp to reach the shared database session, which
		// fails with a ClassCastException if the application class is different.
		MyApp getSession=(MyApp)this.ctx.getApplicationContext();
		DbRetriveScrDetails=getSession.getDaoSession();

		RScrMovie=DbRetriveScrDetails.getTABLE_MoviesDao();
		DirsDao=DbRetriveScrDetails.getTABLE_Directors_On_MoviesDao();
		DirDetDao=DbRetriveScrDetails.getTABLE_DirectorsDao();
		RetrScr=DbRetriveScrDetails.getTABLE_RoomsDao();
		RetrVenue=DbRetriveScrDetails.getTABLE_VenuesDao();
		
		Scr_List=Scr_list;
		imageLoader=new ImageLoader(ctx,false);
	}

	@Override
	public Object getItem(int section, int position) {
		// getItem returns null and getItemId returns 0 for every row.
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return headerData.size();
	}

	@Override
	public int getCountForSection(int section) {
		// Prints the count to standard output on every call.
		System.out.println(headerData.get(section).headCount);
		return headerData.get(section).headCount;


	}

	static class ViewHolder{
		ImageView MovieImage;
		TextView MovieTitle;
		TextView MovieDirector;
		TextView Scr_Venue_Room;
		TextView Scr_Hour;
		TextView Scr_Slot;
		RelativeLayout Rel1,Rel2;
	}
	/**
	 * Shared by all instances and overwritten by each constructor.
	 */
	private static LayoutInflater inflater=null;

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {

		View vi=convertView;
		final ViewHolder holder;
		if(convertView==null)
		{
			vi = inflater.inflate(R.layout.screenings_list_row, null);
			holder=new ViewHolder();
			holder.MovieImage=(ImageView)vi.findViewById(R.id.imgIcon);
			holder.MovieTitle=(TextView)vi.findViewById(R.id.txtTitle);
			holder.MovieDirector=(TextView)vi.findViewById(R.id.dirName);
			holder.Scr_Hour=(TextView)vi.findViewById(R.id.scr_time);
			holder.Scr_Venue_Room=(TextView)vi.findViewById(R.id.Venue_Room);
			holder.Scr_Slot=(TextView)vi.findViewById(R.id.scr_slot);
			holder.Rel1=(RelativeLayout)vi.findViewById(R.id.scrDetRel);
			holder.Rel2=(RelativeLayout)vi.findViewById(R.id.ReltLay);
			vi.setTag(holder);
		}

		else
			holder=(ViewHolder)vi.getTag();

   // Converts the section-relative position to a flat index. For example, with header counts 3 and
   // 2, section 1 position 1 gives 3 + 1 = 4.
   int ListPosition=position;

   for(int i=0;i<section;i++)

	   ListPosition+=headerData.get(i).headCount;	   


		/////////////blank slot: plain cell background ///////////////////////
			if(data.get(ListPosition).Scr_Slot.equals(" "))
			{
				holder.Rel1.setBackgroundResource(R.drawable.cell_selector);
				holder.Rel2.setBackgroundResource(R.drawable.cell_selector);

			}

				else
				{
					//////////rows sharing a slot with a neighbour get the same-slot background//////////////
					if((ListPosition)==0 && data.size()>1 && (ListPosition)<=(data.size()-1) && data.get(ListPosition).Scr_Slot.equals(data.get(ListPosition+1).Scr_Slot))
					{
						holder.Rel1.setBackgroundResource(R.drawable.same_slot_sl);
						holder.Rel2.setBackgroundResource(R.drawable.same_slot_sl);
					}

					else if((ListPosition)>0 && data.size()>1 && (ListPosition)<=(data.size()-1))
					{
						// A middle row is highlighted when it matches either neighbour. For
						// example, with slots A, A, B, C, row 1 matches row 0, but row 2 matches
						// neither and gets the plain background.
						if((ListPosition)!=(data.size()-1) && (data.get(ListPosition).Scr_Slot.equals(data.get(ListPosition-1).Scr_Slot) || data.get(ListPosition).Scr_Slot.equals(data.get(ListPosition+1).Scr_Slot)))
						{	
							holder.Rel1.setBackgroundResource(R.drawable.same_slot_sl);
							holder.Rel2.setBackgroundResource(R.drawable.same_slot_sl);
						}
						else if((ListPosition)==(data.size()-1) && (ListPosition)<=(data.size()-1) && data.size()>1 && data.get(ListPosition).Scr_Slot.equals(data.get(ListPosition-1).Scr_Slot))
						{
							holder.Rel1.setBackgroundResource(R.drawable.same_slot_sl);
							holder.Rel2.setBackgroundResource(R.drawable.same_slot_sl);
						}

						else {
							holder.Rel1.setBackgroundResource(R.drawable.cell_selector);
							holder.Rel2.setBackgroundResource(R.drawable.cell_selector);
						}
					}

					else {
						holder.Rel1.setBackgroundResource(R.drawable.cell_selector);
						holder.Rel2.setBackgroundResource(R.drawable.cell_selector);
					}
				}   			
      

				// The year is appended in parentheses only when it is non-null, non-empty and not
				// the literal text "null".
				if(data.get(ListPosition).Movie_Prod_Year!=null && (ListPosition)<=(data.size()-1) && !(data.get(ListPosition).Movie_Prod_Year.equals("")) && !(data.get(ListPosition).Movie_Prod_Year.equals("null")))
			holder.MovieTitle.setText(data.get(ListPosition).MovieTitle+" ("+data.get(ListPosition).Movie_Prod_Year+")");
			else
				holder.MovieTitle.setText(data.get(ListPosition).MovieTitle);
		
		
		// Any slot text containing "free" is shown as just "free".
		if(!data.get(ListPosition).Scr_Slot.contains("free"))
		holder.Scr_Slot.setText(data.get(ListPosition).Scr_Slot);
		else
		holder.Scr_Slot.setText("free");
			
		holder.MovieDirector.setText(data.get(ListPosition).MovieDirectors);
		///////FORMAT ROOM & VENUE///////////
			holder.Scr_Venue_Room.setText(data.get(ListPosition).RoomName+" - "+
				data.get(ListPosition).VenueName);
		
		holder.Scr_Hour.setText(data.get(ListPosition).Scr_TimeStr);
		holder.MovieDirector.setText(data.get(ListPosition).MovieDirectors);
				
		
		// Movie_photo is appended directly to the festival server's photos prefix, so it is treated
		// as a path under it.
		imageLoader.DisplayImage(Constants_ThessFest.PhotosPrefix +data.get(ListPosition).Movie_photo, holder.MovieImage);

		return vi;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		LinearLayout layout = null;
		// Header views are recycled the same way as rows; a new one is inflated with the parent's
		// context rather than the static inflater.
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(R.layout.header_item, null);
		} else {
			layout = (LinearLayout) convertView;
		}
		TextView HeaderTitle=(TextView)layout.findViewById(R.id.textItem);
		LinearLayout llheader=(LinearLayout)layout.findViewById(R.id.llheader);
		// Sections with no rows hide their header, so empty sections show no title.
		if(headerData.get(section).headCount!=0)
		{
			HeaderTitle.setText(headerData.get(section).headTitle);
			llheader.setVisibility(View.VISIBLE);
			HeaderTitle.setVisibility(View.VISIBLE);
		}
		else
		{
			llheader.setVisibility(View.GONE);
			HeaderTitle.setVisibility(View.GONE);
		}

		return layout;
	}

}
