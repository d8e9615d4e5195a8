/*
 * Shows screenings grouped under date headers in a pinned-header list, with availability badges
 * and a tap that opens the movie's presentation screen. data is one flat list of screenings. For
 * each section, scrDates gives a title and how many consecutive entries of data belong to it, so
 * the headCount values must add up to data.size(). getItemView turns the section-relative position
 * into an index in data, highlights rows that share a slot with a neighbor, and binds text and
 * image through a recycled ViewHolder.
 */
package com.evneza.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evneza.Activities.MoviePresantation_Activity;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.Constructors.HeaderObject;
import com.evneza.Constructors.ScreeningObject;
import com.evneza.FF_pack.R;
import com.evneza.LazyImageLoader.ImageLoader;

import java.util.ArrayList;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class AvailabilityAdapter extends SectionedBaseAdapter {
	private ArrayList<ScreeningObject> data;
	private ArrayList<HeaderObject> scrDates;
	private static LayoutInflater inflater = null;
	private Context ctx;
	private ImageLoader imageLoader;

	/**
	 * ctx is later cast to Activity in the row click handler, so callers must pass an Activity.
	 */
	public AvailabilityAdapter(Context applicationContext, ArrayList<ScreeningObject> scrObjects, ArrayList<HeaderObject> scrDates) {

		this.ctx = applicationContext;
		this.scrDates = scrDates;
		this.data = scrObjects;
		inflater = (LayoutInflater) ctx.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(ctx, false);
	}

	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return scrDates.size();
	}

	@Override
	public int getCountForSection(int section) {
		// A section with headCount 0 still exists but has no rows, and its header is hidden in
		// getSectionHeaderView.
		return scrDates.get(section).headCount;
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		ViewHolder holder;
		if (vi == null) {

			vi = inflater.inflate(R.layout.scr_av_list_row, null);

			holder = new ViewHolder();
			holder.MovieImage = (ImageView) vi.findViewById(R.id.imgIcon);
			holder.MovieTitle = (TextView) vi.findViewById(R.id.txtTitle);
			holder.AvailabilityTXT = (TextView) vi.findViewById(R.id.availability);
			holder.ScrTime = (TextView) vi.findViewById(R.id.scr_time);
			holder.VenueRoomName = (TextView) vi.findViewById(R.id.Venue_Room);
			holder.ScrSlot = (TextView) vi.findViewById(R.id.scr_slot);
			holder.Rel1 = (RelativeLayout) vi.findViewById(R.id.scrDetRel);
			holder.Rel2 = (RelativeLayout) vi.findViewById(R.id.ReltLay);
			holder.Lin1 = (LinearLayout) vi.findViewById(R.id.rel);

			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		// Absolute index in data: position within section plus the rows of all previous sections
		int ListPosition = position;
		// For example, with headCount values 3, 0, 2, section 2 position 1 gives 1 + 3 + 0 = 4.
		for (int i = 0; i < section; i++) {
			ListPosition += scrDates.get(i).headCount;
		}
		// Stored in the holder so the click listener reads the index bound to the view at click
		// time.
		holder.pos = ListPosition;
		
		
		// The first row is highlighted when the next row has the same slot; size > 1 keeps
		// data.get(1) in range.
		if(ListPosition == 0 && data.size() > 1 && ListPosition <= data.size()-1 && data.get(ListPosition).Scr_Slot.equals(data.get(ListPosition+1).Scr_Slot)){
			holder.Rel1.setBackgroundResource(R.drawable.same_slot_sl);
			holder.Rel2.setBackgroundResource(R.drawable.same_slot_sl);
		}else if(ListPosition > 0 && data.size() > 1 && ListPosition <= data.size()-1 && (ListPosition != data.size()-1) && (data.get(ListPosition).Scr_Slot.equals(data.get(ListPosition-1).Scr_Slot) || data.get(ListPosition).Scr_Slot.equals(data.get(ListPosition+1).Scr_Slot))){
			holder.Rel1.setBackgroundResource(R.drawable.same_slot_sl);
			holder.Rel2.setBackgroundResource(R.drawable.same_slot_sl);
		}else if(ListPosition == data.size()-1 && ListPosition <= data.size()-1 && data.size() > 1 && data.get(ListPosition).Scr_Slot.equals(data.get(ListPosition-1).Scr_Slot)){
			holder.Rel1.setBackgroundResource(R.drawable.same_slot_sl);
			holder.Rel2.setBackgroundResource(R.drawable.same_slot_sl);
		}else{
			// Recycled views keep their previous background, so the default selector must be set
			// explicitly for rows with no matching neighbor.
			holder.Rel1.setBackgroundResource(R.drawable.cell_selector);
			holder.Rel2.setBackgroundResource(R.drawable.cell_selector);
		}

		// The production year is appended in parentheses unless it is null, empty or the literal
		// text "null"; a title with year 2014 becomes Title (2014).
		if(data.get(ListPosition).Movie_Prod_Year != null && ListPosition <= data.size()-1 && !data.get(ListPosition).Movie_Prod_Year.equals("") && !data.get(ListPosition).Movie_Prod_Year.equals("null")){
			holder.MovieTitle.setText(data.get(ListPosition).MovieTitle + " (" +data.get(ListPosition).Movie_Prod_Year + ")");
		}else{
			holder.MovieTitle.setText(data.get(ListPosition).MovieTitle);
		}
		// A "sold out" status wins over the seat count. More than 20 remaining seats shows the
		// plain available label, and anything else shows the count.
		if(data.get(ListPosition).Availability.status.equals("sold out")){

			holder.AvailabilityTXT.setText(ctx.getResources().getString(R.string.sold_out));
			holder.AvailabilityTXT.setTextColor(Color.parseColor("#ffffff"));
			holder.AvailabilityTXT.setBackgroundResource(R.drawable.sold_out_bg);

		}else if(data.get(ListPosition).Availability.SeatsRem > 20){

			holder.AvailabilityTXT.setText(ctx.getResources().getString(R.string.available_yet));
			holder.AvailabilityTXT.setTextColor(ctx.getResources().getColor(R.color.avail_text_color));
			holder.AvailabilityTXT.setBackgroundResource(R.drawable.available_backg);


		}else{
			holder.AvailabilityTXT.setTextColor(ctx.getResources().getColor(R.color.avail_text_color));
			holder.AvailabilityTXT.setBackgroundResource(R.drawable.limited_bg);
			// One seat uses the singular string. Any other count, including 0 or 15, shows as the
			// number followed by the plural string, such as "15 " plus seats.
			if(data.get(ListPosition).Availability.SeatsRem==1)
				holder.AvailabilityTXT.setText("1 " + ctx.getResources().getString(R.string.seat));
			else
				holder.AvailabilityTXT.setText(data.get(ListPosition).Availability.SeatsRem + " " +  ctx.getResources().getString(R.string.seats));
		}

		final ViewHolder clickHolder =holder;
		// A new listener is attached on each bind, replacing the one set for the view's previous
		// row.
		holder.Lin1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Activity activity = (Activity)ctx;

				Intent favIntent = new Intent (ctx, MoviePresantation_Activity.class);
				favIntent.putExtra("Movie_Id_Pres", data.get(clickHolder.pos).Movie_id);
				// FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context, and the
				// slide transition is applied right after startActivity.
				favIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(favIntent);
				activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		
		// Any slot text containing "free" is shown as exactly "free".
		if(!data.get(ListPosition).Scr_Slot.contains("free"))
			holder.ScrSlot.setText(data.get(ListPosition).Scr_Slot);
		else
			holder.ScrSlot.setText("free");
		
		holder.VenueRoomName.setText(data.get(ListPosition).RoomName + " - " + data.get(ListPosition).VenueName);
		holder.ScrTime.setText(data.get(ListPosition).Scr_TimeStr);		
		imageLoader.DisplayImage(Constants_ThessFest.PhotosPrefix + data.get(ListPosition).Movie_photo, holder.MovieImage);

		return vi;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

		LinearLayout layout = null;
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(R.layout.header_item, null);
		} else {
			layout = (LinearLayout) convertView;
		}

		TextView HeaderTitle = (TextView) layout.findViewById(R.id.textItem);
		LinearLayout llheader = (LinearLayout) layout.findViewById(R.id.llheader);
		// Headers are recycled too, so visibility is set in both branches; a section with no rows
		// has its header collapsed with GONE.
		if(scrDates.get(section).headCount != 0){
			HeaderTitle.setText(scrDates.get(section).headTitle);
			llheader.setVisibility(View.VISIBLE);
			HeaderTitle.setVisibility(View.VISIBLE);
		}else{
			llheader.setVisibility(View.GONE);
			HeaderTitle.setVisibility(View.GONE);
		}
		return layout;
	}

	static class ViewHolder {

		RelativeLayout Rel1;
		RelativeLayout Rel2;

		TextView MovieTitle;
		TextView AvailabilityTXT;
		TextView ScrTime;
		TextView VenueRoomName;
		TextView ScrSlot;
		ImageView MovieImage;
		LinearLayout Lin1;
		/**
		 * Absolute index into data for the row currently bound to this view.
		 */
		int pos;

	}
}
