/*
 * Fills a pinned-header sectioned list with fixed text: three sections titled from heads, each row
 * showing one string from data. The list widget sizes itself with getSectionCount and
 * getCountForSection, then calls getItemView and getSectionHeaderView for each visible row and
 * header. The fixed counts decide which data index each row reads.
 */
package com.evneza.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evneza.FF_pack.R;

import java.util.ArrayList;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class AboutDetailsAdapter extends SectionedBaseAdapter {
	private ArrayList<String> heads;
	private ArrayList<String> data;
	private static LayoutInflater inflater = null;
	private Context ctx;

	/**
	 * The inflater is a static field, so each construction replaces the one shared by all
	 * instances. data needs at least four entries and heads at least three, to match the fixed
	 * section layout below.
	 */
	public AboutDetailsAdapter(Context ctx, ArrayList<String> data, ArrayList<String> heads) {
		this.heads = heads;
		this.data = data;
		this.ctx = ctx;
		inflater = (LayoutInflater) this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	public int getItemViewTypeCount() {
		return 2;
	}

	@Override
	public int getSectionCount() {
		return 3;
	}

	@Override
	public int getCountForSection(int section) {
		// Sections 0 and 1 hold one row each and section 2 holds two, four rows in all.
		if (section == 2)
			return 2;
		else
			return 1;
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		System.out.println("pos" + position);
		System.out.println("sec" + section);
		// A new row view is inflated on every call, and convertView is not reused here.
		View vi = null;
		if (position == 0 && section == 0) {
			vi = inflater.inflate(R.layout.thess_fest_inf_row1, null);
			TextView thessFestDt = (TextView) vi.findViewById(R.id.textViewdt);
			thessFestDt.setText(data.get(0));
		} else if (section == 1) {
			vi = inflater.inflate(R.layout.thessfest_inf_row2, null);
			TextView LinkTxt = (TextView) vi.findViewById(R.id.textViewlink);
			LinkTxt.setText(data.get(1));
		}else if (section == 2) {
			vi = inflater.inflate(R.layout.thessfest_inf_row2, null);
			TextView LinkTxt = (TextView) vi.findViewById(R.id.textViewlink);
			// Section 2 rows are offset by two, past the rows of the first two sections: position
			// 0 reads data.get(2) and position 1 reads data.get(3).
			LinkTxt.setText(data.get(position + 2));
		}  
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
		HeaderTitle.setText(heads.get(section));
		llheader.setVisibility(View.VISIBLE);
		return layout;
	}

}
