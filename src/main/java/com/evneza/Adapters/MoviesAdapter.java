/*
 * Binds a list of movie entries into rows showing a poster, a title and the directors' names, and
 * recycles row views through a holder kept in the view tag. For entries flagged as retrieved, the
 * title carries the production year in parentheses when one is present. Their poster comes either
 * from stored image bytes, decoded and scaled to 120 by 80 dp, or from the image loader using the
 * photo path. Entries not flagged always go through the image loader. One ImageLoader is created
 * per adapter and serves all of its rows.
 */
package com.evneza.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evneza.Constants.Constants_ThessFest;
import com.evneza.Constructors.MovieListObject;
import com.evneza.FF_pack.R;
import com.evneza.LazyImageLoader.ImageLoader;

import java.util.ArrayList;

public class MoviesAdapter extends BaseAdapter {
	 /**
	  * Static, so it is shared across instances, and each new adapter overwrites it with its own
	  * context's inflater.
	  */
	 private static LayoutInflater inflater=null;
	 private Context ctx ;
	 private ArrayList<MovieListObject> sectMovies;
	 private ImageLoader imageLoader;  
	/**
	 * Keeps the caller's list by reference, and builds one ImageLoader that every row of this
	 * adapter uses.
	 */
	public MoviesAdapter(ArrayList<MovieListObject> sectionMovies, Context ctx) {
	        this.sectMovies=sectionMovies;
	        this.ctx = ctx;
	        inflater = (LayoutInflater)this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        imageLoader= new ImageLoader(this.ctx, false);
	    }

	
	@Override
	public int getCount() {
		
		return sectMovies.size();
	}

	
	@Override
	public Object getItem(int i) {
		
		return null;
	}

	
	@Override
	public long getItemId(int i) {
		
		return 0;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		
		View vi = view;
		ViewHolder holder;
		if(view == null){
			vi = inflater.inflate(R.layout.movies_list_row, null);
			holder = new ViewHolder();
			holder.MovieImage= (ImageView) vi.findViewById(R.id.imgIcon);
		    holder.MovieTitle= (TextView) vi.findViewById(R.id.txtTitle);
		    holder.MovieDirector= (TextView) vi.findViewById(R.id.dirName);
			vi.setTag(holder);
		}
		else{
			holder=(ViewHolder) vi.getTag();
		} 
		// Three cases: retrieved with bytes decodes those bytes; retrieved without bytes loads
		// from the photo path; not retrieved shows the plain title and the director and loads the
		// image from the photo path.
		if (sectMovies.get(position).isRetrived && sectMovies.get(position).MovieImg != null) {
			System.out.println("Image is stored to Object");
			holder.MovieDirector.setText(sectMovies.get(position).DirectorsNames);
			// The year is left out when it is null, empty or the literal text "null". Otherwise
			// title "X" with year "2010" shows as "X (2010)".
			if (sectMovies.get(position).Movie_Pr_Year == null || sectMovies.get(position).Movie_Pr_Year.equals("")||sectMovies.get(position).Movie_Pr_Year.equals("null"))
				holder.MovieTitle.setText(sectMovies.get(position).MovieTitle);
			else
				holder.MovieTitle.setText(sectMovies.get(position).MovieTitle+" ("+sectMovies.get(position).Movie_Pr_Year+")");
			// The stored bytes are decoded again on every bind. The bitmap is then scaled without
			// filtering to 120x80 dp, which is 240x160 px at density 2.0. createScaledBitmap is
			// static but is called through the instance, which is what the warning suppression on
			// getView covers.
			Bitmap btmp = BitmapFactory.decodeByteArray(sectMovies.get(position).MovieImg, 0, sectMovies.get(position).MovieImg.length);
			holder.MovieImage.setImageBitmap(btmp.createScaledBitmap(btmp, Math.round(this.dipToPixels(ctx, 120)),Math.round(this.dipToPixels(ctx, 80)), false));
		} else if (sectMovies.get(position).isRetrived && sectMovies.get(position).MovieImg == null) {
			holder.MovieDirector.setText(sectMovies.get(position).DirectorsNames);
			if (sectMovies.get(position).Movie_Pr_Year == null || sectMovies.get(position).Movie_Pr_Year.equals("")||sectMovies.get(position).Movie_Pr_Year.equals("null"))
				holder.MovieTitle.setText(sectMovies.get(position).MovieTitle);
			else
				holder.MovieTitle.setText(sectMovies.get(position).MovieTitle+" ("+sectMovies.get(position).Movie_Pr_Year+")");

			// MoviePhoto is a path appended to the festival server's photos prefix.
			this.imageLoader.DisplayImage(Constants_ThessFest.PhotosPrefix +sectMovies.get(position).MoviePhoto, holder.MovieImage);
		} else {
			holder.MovieDirector.setText(sectMovies.get(position).DirectorsNames);
			// Unlike the retrieved branches, the title here never gets the year appended.
			holder.MovieTitle.setText(sectMovies.get(position).MovieTitle);

			this.imageLoader.DisplayImage(Constants_ThessFest.PhotosPrefix +sectMovies.get(position).MoviePhoto, holder.MovieImage);
		}
		
		return vi;
		
	}
	
	/**
	 * Callers round the result with Math.round. For example, 80 dp at density 1.5 gives 120.0,
	 * which rounds to 120 px.
	 */
	private static float dipToPixels(Context context,float dipValue){
		DisplayMetrics metrics=context.getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}
	
	
	/**
	 * Caches the three child views, so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
	   TextView MovieTitle;
	   TextView MovieDirector;
	   ImageView MovieImage;
	   
	}


}
