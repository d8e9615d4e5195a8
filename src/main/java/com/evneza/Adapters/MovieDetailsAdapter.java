/*
 * Binds a list of movie detail entries, each a title and a text, into list rows, and recycles row
 * views through a holder kept in each row's tag. For each row, getView sets the title and measures
 * it to learn its line count, then places the detail text with a top margin chosen by that count.
 * One-line titles that contain "URL", or that equal the trailer title string, show a fixed word
 * instead of their text. Those titles, along with director titles, are styled as clickable rows
 * with a colour selector, a cell selector background and a visible arrow. All other rows get the
 * plain text colour, a gradient background and a hidden arrow.
 */
package com.evneza.Adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evneza.Constructors.MovieDetailsObjects;
import com.evneza.FF_pack.R;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class MovieDetailsAdapter extends BaseAdapter {
	/**
	 * Shared by every instance of this adapter, and each constructor replaces it with the inflater
	 * of its own context.
	 */
	private static LayoutInflater inflater=null;
	 private Context ctx ;
	 private ArrayList<MovieDetailsObjects> MovieDetailsList = new ArrayList<MovieDetailsObjects>();
	
	/**
	 * The caller's list is kept by reference, so getCount and getView read its current contents.
	 * ctx must not be null because its inflater service is fetched here.
	 */
	public MovieDetailsAdapter(ArrayList<MovieDetailsObjects> movieDetailsList, Context ctx) {
		MovieDetailsList = movieDetailsList;
		this.ctx = ctx;
		inflater = (LayoutInflater)this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}



	public int getCount() {
		return MovieDetailsList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int i) {
		return 0;
	}

	/**
	 * A recycled row keeps the margins, colours, background and arrow state of the row it last
	 * showed. For that reason every path below sets each of them again.
	 */
	public View getView(final int index, View convertView, ViewGroup parent) {
		View vi=convertView;
		ViewHolder holder;
		if(convertView==null){
			vi = inflater.inflate(R.layout.movie_details_list_row, null);
			holder = new ViewHolder();
			holder.mDetailsTitle=(TextView) vi.findViewById(R.id.det_title);
			holder.mDetailsText=(TextView) vi.findViewById(R.id.det_text);
			holder.mArrow= (ImageView) vi.findViewById(R.id.imageView1);
			holder.llLayout=(LinearLayout) vi.findViewById(R.id.mv_det_lay );
			holder.mvDetLay= (RelativeLayout) vi.findViewById(R.id.mov_dt_relative);
			vi.setTag(holder);
		}
		else {
			holder=(ViewHolder) vi.getTag();
		}



		holder.mDetailsTitle.setText(MovieDetailsList.get(index).Dtl_Title);
		// measured at its layout width, so that the line count is known before the row is laid out
		holder.mDetailsTitle.measure(View.MeasureSpec.makeMeasureSpec(holder.mDetailsTitle.getLayoutParams().width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);

		// a two-line title pushes the detail text further down
		if (holder.mDetailsTitle.getLineCount() == 2) {
			// Margins are given in dp and converted to pixels. A two-line title gets a 19 dp top
			// margin, while one line gets 10 dp. For example, at density 2.0 the 118 dp left
			// margin becomes 236 px.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins((int) (dipToPixels(ctx, 118)), (int) (dipToPixels(ctx, 19)),
					(int) (dipToPixels(ctx, 15)),0);

			holder.mDetailsText.setLayoutParams(params);
			
			// Two-line titles always show their raw text, even URL or trailer titles, because the
			// Link/Video substitution happens only in the one-line branch.
			holder.mDetailsText.setText(MovieDetailsList.get(index).Dtl_Text);
			
			
		} else {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins((int) (dipToPixels(ctx, 118)), (int) (dipToPixels(ctx, 10)),
					(int) (dipToPixels(ctx, 15)),0);
			holder.mDetailsText.setLayoutParams(params);

			// These titles also pass the clickable test below, so the plain colour set here is
			// then replaced by the selector colours.
			if(MovieDetailsList.get(index).Dtl_Title.contains("URL") || MovieDetailsList.get(index).Dtl_Title.equals(ctx.getResources().getString(R.string.trailer_title))) {
				if(MovieDetailsList.get(index).Dtl_Title.contains("URL")){
					holder.mDetailsText.setText("Link");
					holder.mDetailsTitle.setTextColor(ctx.getResources().getColor(R.color.text_color));
					holder.mDetailsText.setTextColor(ctx.getResources().getColor(R.color.text_color));
				}
				else {
					holder.mDetailsText.setText("Video");
					holder.mDetailsTitle.setTextColor(ctx.getResources().getColor(R.color.text_color));
					holder.mDetailsText.setTextColor(ctx.getResources().getColor(R.color.text_color));
				}
			}
			else {
				holder.mDetailsText.setText(MovieDetailsList.get(index).Dtl_Text);
			}
			
			
		}


		// clickable rows (director, link, trailer) get the selector look and an arrow
		if(MovieDetailsList.get(index).Dtl_Title.contains("Director") || MovieDetailsList.get(index).Dtl_Title.contains("Σκηνοθέτης") || MovieDetailsList.get(index).Dtl_Title.contains("URL") || MovieDetailsList.get(index).Dtl_Title.equals(ctx.getResources().getString(R.string.trailer_title))){
			holder.mDetailsTitle.setVisibility(View.VISIBLE);
			holder.mArrow.setVisibility(View.VISIBLE);
			// The text_selector XML is parsed into a ColorStateList, so the colours of both texts
			// follow the states that resource defines. If parsing throws, both texts fall back to
			// red.
			XmlResourceParser xrp = ctx.getResources().getXml(R.drawable.text_selector);
			ColorStateList csl;
			try {
				csl = ColorStateList.createFromXml(ctx.getResources(), xrp);
				holder.mDetailsTitle.setTextColor(csl);
				holder.mDetailsText.setTextColor(csl);
			} catch (XmlPullParserException e) {
				holder.mDetailsTitle.setTextColor(Color.RED);
				holder.mDetailsText.setTextColor(Color.RED);
				e.printStackTrace();
			} catch (IOException e) {
				holder.mDetailsTitle.setTextColor(Color.RED);
				holder.mDetailsText.setTextColor(Color.RED);
				e.printStackTrace();
			}
			// The catch blocks do not rethrow, so this close runs on both the success and the
			// failure paths.
			xrp.close();


			holder.mvDetLay.setBackgroundResource(R.drawable.cell_selector);
		}

		else {
			holder.mDetailsTitle.setVisibility(View.VISIBLE);

			holder.mDetailsTitle.setTextColor(ctx.getResources().getColor(R.color.text_color));
			holder.mDetailsText.setTextColor(ctx.getResources().getColor(R.color.text_color));
			holder.mvDetLay.setBackgroundResource(R.drawable.gradient_list_cell);
			holder.mArrow.setVisibility(View.GONE);
		}
		
		return vi;
	}
	
	
	/**
	 * Scales a dp value by the display density. For example, 15 dp at density 1.5 gives 22.5,
	 * which callers truncate to 22 with their int cast.
	 */
	private static float dipToPixels(Context context,float dipValue){
		DisplayMetrics metrics=context.getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}



	static class ViewHolder {
		TextView mDetailsTitle;
		TextView mDetailsText;
		LinearLayout llLayout;
		RelativeLayout mvDetLay;
		ImageView mArrow;
	}
}
