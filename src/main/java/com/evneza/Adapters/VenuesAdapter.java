/*
 * Shows the name of each venue in a list, one row per venue, reusing row views through a holder
 * that caches the name view. The static inflater is set by the constructor, so an adapter must
 * exist before rows are built.
 */
package com.evneza.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evneza.Constructors.VenueObj;
import com.evneza.FF_pack.R;

import java.util.ArrayList;

public class VenuesAdapter extends BaseAdapter {

	ArrayList<VenueObj> VenuesList;
	Context ctx; 

	public VenuesAdapter(ArrayList<VenueObj> venues,Context ctx) {

		this.VenuesList=venues;
		this.ctx=ctx;
		// The inflater is static, so each new adapter overwrites the one used by all instances.
		inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return VenuesList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers can't get the venue through this method.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	static class ViewHolder {

		TextView vName;
	}

	private static LayoutInflater inflater=null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi=convertView;
		ViewHolder holder;

		// A null convertView means a new row must be inflated and tagged with its holder;
		// otherwise the holder is read back from the tag.
		if(convertView==null)
		{				

			vi = inflater.inflate(R.layout.venues_list_row, null);
			holder=new ViewHolder();
			holder.vName=(TextView)vi.findViewById(R.id.venue_name);
			
			vi.setTag(holder);
		}
		else
		{
			holder=(ViewHolder)vi.getTag();
			
		}
		
		holder.vName.setText(VenuesList.get(position).VenueName);
		
		return vi;
	}
}
