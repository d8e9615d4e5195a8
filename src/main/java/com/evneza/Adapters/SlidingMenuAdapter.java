/*
 * Builds a fixed seven-row side menu. Each row takes its label from data by position and its icon
 * from a switch on the position. Row 1 also shows how many screenings are marked as favourites.
 * That count is read from the greenDAO session only when a preference flag is set, the session
 * exists and its database is open. Otherwise the counter is hidden.
 */
package com.evneza.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteException;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.evneza.Constants.Constants_ThessFest;
import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.R;
import com.evneza.FF_pack.TABLE_Screenings;
import com.evneza.FF_pack.TABLE_ScreeningsDao;
import com.evneza.Utilities.MyApp;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenuAdapter extends BaseAdapter{
	
	private static LayoutInflater inflater = null;
	
	SharedPreferences sprefs;

	Context ctx;
	ArrayList<String> data;
	Resources resources;
	
	public SlidingMenuAdapter(ArrayList<String> data, Context ctx, Resources resources){
		
		this.data = data;
		this.ctx = ctx;
		sprefs = PreferenceManager.getDefaultSharedPreferences(this.ctx);
		inflater = (LayoutInflater) this.ctx.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.resources = resources;
	}
	@Override
	public int getCount() {
		
		// The row count is fixed at 7, so data must hold at least seven labels or the label lookup
		// fails.
		return 7;
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call and convertView is not reused, so no visibility
		// state carries over between rows.
		View vi = inflater.inflate(R.layout.slmenu_row, null);
		TableRow ScrTable = (TableRow) vi.findViewById(R.id.fav_table);
		TextView menuName = (TextView) vi.findViewById(R.id.textView);
		TextView numOfScr= (TextView) vi.findViewById(R.id.scr_num);
		ImageView MenuImg = (ImageView) vi.findViewById(R.id.imgIcon);
		
		
		// Positions 0 to 6 each get their own icon; any other position keeps the layout's default
		// image.
		switch (position) {
		case 0:
			MenuImg.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_moview));
			break;
		case 1:
			MenuImg.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_personw));
			break;
		case 2:
			MenuImg.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_ticketav));
			break;
		case 3:
			MenuImg.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_badge));
			break;
		case 4:
			MenuImg.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_feedx));
			break;
		case 5:
			MenuImg.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_settings2x));
			break;
		case 6:
			MenuImg.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_info2x));
			break;

		default:
			break;
		}
		  
		
		// Only row 1 has a counter; every other row hides the counter table.
		if(position != 1){ //myScreenings pos 1
			
			ScrTable.setVisibility(View.GONE);
		
		}else{
			
			 // The favourite count is attempted only when the PrefsapkDatabase preference is true;
			 // the default is false.
			 if(sprefs.getBoolean(Constants_ThessFest.PrefsapkDatabase, false)){
	
				//DB connection
				try {
					
					MyApp getSession = ((MyApp)ctx.getApplicationContext());
					DaoSession Db_NumScr = getSession.getDaoSession();
						
							// A null session or a closed database hides the counter instead of
							// querying.
							if(Db_NumScr != null && Db_NumScr.getDatabase().isOpen()){
							
								TABLE_ScreeningsDao ScrCount = Db_NumScr.getTABLE_ScreeningsDao();
								// The count is the size of the full list of rows where IsFavorited
								// is true.
								List<TABLE_Screenings> NumOfUserScr = ScrCount.queryBuilder().where(TABLE_ScreeningsDao.Properties.IsFavorited.eq(true)).build().list();
								
								// Exactly one favourite uses the singular string, for example "1 "
								// plus R.string.screening. More than one uses the plural, for
								// example "3 " plus R.string.screenings. Zero hides the counter.
								if(NumOfUserScr.size() == 1){
									
									numOfScr.setText(NumOfUserScr.size() + " " + resources.getString(R.string.screening));
									
								}else if(NumOfUserScr.size() > 1){
									
									numOfScr.setText(NumOfUserScr.size() + " " + resources.getString(R.string.screenings));
									
								}else{
									
										ScrTable.setVisibility(View.GONE);
									    numOfScr.setVisibility(View.GONE);
									
								}
										
					}else{
						
						ScrTable.setVisibility(View.GONE);
						numOfScr.setVisibility(View.GONE);
						ScrTable.setVisibility(View.GONE);
					}
			
				} catch (SQLiteException e) {
					
					// An SQLiteException raised while querying hides the counter and the row still
					// renders.
					ScrTable.setVisibility(View.GONE);
					numOfScr.setVisibility(View.GONE);
					ScrTable.setVisibility(View.GONE);
			}
		}else{  
				ScrTable.setVisibility(View.GONE);
				numOfScr.setVisibility(View.GONE);
				ScrTable.setVisibility(View.GONE);
		}
	  }
			
		// The label is set for every row, whatever happened with the counter above.
		menuName.setText(data.get(position));
		
		
		return vi;
	}
}
