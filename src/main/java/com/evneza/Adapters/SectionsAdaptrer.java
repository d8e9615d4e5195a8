/*
 * Shows section titles grouped under parent headers. RetrivedSects is one flat list, and
 * ParentSections gives each group's title and how many consecutive flat entries belong to it. An
 * item's index in the flat list is found by adding the counts of all earlier groups to its
 * position. Headers for groups with a count of zero are hidden.
 */
package com.evneza.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evneza.Constructors.HeaderObject;
import com.evneza.Constructors.SectionsObject;
import com.evneza.FF_pack.R;

import java.util.ArrayList;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class SectionsAdaptrer extends SectionedBaseAdapter {
	
	private static LayoutInflater inflater = null;
	ArrayList<SectionsObject> RetrivedSects;
	ArrayList<HeaderObject> ParentSections;
	Context ctx;
    String Lang;
	
	public SectionsAdaptrer(ArrayList<SectionsObject> RetrivedSects, ArrayList<HeaderObject> parentSections, Context ctx){
		
		this.RetrivedSects = RetrivedSects;
		this.ctx = ctx;
		ParentSections = parentSections;
		
		inflater = (LayoutInflater) this.ctx.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Prints each parent's title and count to standard output when the adapter is built.
		for (int i = 0; i < ParentSections.size(); i++){
			
			System.out.println("section" + ParentSections.get(i).headTitle + " count " + ParentSections.get(i).headCount);
		}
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
	
		return ParentSections.size();
	}

	@Override
	public int getCountForSection(int section) {
	
		// Row counts come only from headCount, so RetrivedSects must hold at least the sum of all
		// counts, in group order.
		return ParentSections.get(section).headCount;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
	
		View vi = convertView;
		ViewHolder holder;
		
		if(convertView == null)  {
			
			vi = inflater.inflate(R.layout.sect_list_row, null);
			
			holder = new ViewHolder();
			
			holder.sectName = (TextView) vi.findViewById(R.id.sectName);
						
			vi.setTag(holder);
			
		}else{
			
			holder = (ViewHolder) vi.getTag();
		}
		
		// Offset into the flat list by the item counts of the preceding sections
		int ListPosition  = position;
		// Example: counts 3, 0, 2 with section 2 and position 1 give 1 + 3 + 0 = 4 as the flat
		// index.
		for(int i = 0; i< section; i++){
			
			ListPosition += ParentSections.get(i).headCount;
		}
		
		holder.sectName.setText(RetrivedSects.get(ListPosition).SectionTitle);
				
		return vi;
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
		
		// Visibility is set in both branches because header views are recycled. A hidden header
		// would otherwise stay hidden for a non-empty group.
		if(ParentSections.get(section).headCount != 0){
			
			HeaderTitle.setText(ParentSections.get(section).headTitle);
			llheader.setVisibility(View.VISIBLE);
			HeaderTitle.setVisibility(View.VISIBLE);
			
		}else{
			
			llheader.setVisibility(View.GONE);
			HeaderTitle.setVisibility(View.GONE);
		}
		
		return layout;
	}
	
	static class ViewHolder{
		
		TextView sectName;
	
	}
}
