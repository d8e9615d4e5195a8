/*
 * Lists screening date strings as numbered rows in a single section of a pinned-header list, and
 * keeps that section's header hidden. Each date string is parsed with Joda-Time. It is then
 * formatted with English day and month names, or with those names passed through Date_Utils when
 * the language is not "en".
 */
package com.evneza.Adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evneza.FF_pack.R;
import com.evneza.Utilities.Date_Utils;

import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class ScreeningsDatesAdapter extends SectionedBaseAdapter{
	
	private Context ctx;
	private ArrayList<String> scrDates;
	private Resources Res;
	private String Lang;
	
	public ScreeningsDatesAdapter(ArrayList<String> scrDates, Context ctx, String LangStr, Resources res){
		
		this.scrDates = scrDates;
		this.ctx = ctx;
		Res = res;
		Lang = LangStr;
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
		// There is only one section, so the row position indexes scrDates directly.
		return 1;
	}

	@Override
	public int getCountForSection(int section) {
	
		return scrDates.size();
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
	
		RelativeLayout layout;

		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The inflated root is cast to RelativeLayout, so sect_list_row must have that root
			// type.
			layout = (RelativeLayout) inflator.inflate(R.layout.sect_list_row, null);
		} else {
			layout = (RelativeLayout) convertView;
		}
		TextView ScrDate = ((TextView) layout.findViewById(R.id.sectName));
		
		// Numbering is 1-based: position 0 is shown as "#1" followed by two spaces and the
		// formatted date.
		ScrDate.setText("#" + (position + 1) + "  " + getScrDate(scrDates.get(position)));
		
		return layout;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		LinearLayout layout = null;
		
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(R.layout.header_item, null);
		} else {
			layout = (LinearLayout) convertView;
		}
		
		TextView HeaderTitle = (TextView) layout.findViewById(R.id.textItem);
		
		LinearLayout llheader = ((LinearLayout) layout.findViewById(R.id.llheader));
		
		// The header is always hidden, so the list appears as a plain numbered list.
		llheader.setVisibility(View.GONE);
		HeaderTitle.setVisibility(View.GONE);
		
		return layout;
	}
	
	/**
	 * Replacing the space with "T" turns a "date time" string into the ISO form that the DateTime
	 * constructor parses. The language test checks for "en"; any other value goes through the
	 * translation path.
	 */
	public String getScrDate(String scrDate){	
		
		String date1 =  scrDate.replace(" ", "T");
		DateTime scr_date = new DateTime(date1);
	    DateTime.Property pDoW = scr_date.dayOfWeek();
	    String strDay =  pDoW.getAsText(Locale.ENGLISH);
	    String strMonth = scr_date.monthOfYear().getAsText(Locale.ENGLISH);
	    int dayOfMonth = scr_date.getDayOfMonth();
	    int year = scr_date.getYear();
	
	    if(Lang.equals("en")){ //English
	    
	    	return strDay + " " + dayOfMonth + " " + strMonth + " "+ year;
	    	
	    }else{ //Greek
	    
	    	return Date_Utils.TranslateDayAndMonth(strDay) + " " + dayOfMonth + " " + 
					Date_Utils.TranslateDayAndMonth(strMonth) +  " " + year;
	    }
	
	}
	
}
