/*
 * Binds search results, a list of movie entries, into the same row layout the main movie list
 * uses. Each row shows the directors' names, a title with the production year in parentheses when
 * one is present, and a poster fetched by the image loader from the photos prefix plus the entry's
 * photo path. Row views are recycled through a holder stored in each view's tag. One ImageLoader
 * per adapter serves every row.
 */
package com.evneza.Adapters;

import android.content.Context;
import android.os.AsyncTask;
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

public class MoviesSearchAdapter extends BaseAdapter {
	ArrayList<MovieListObject> sectMovies;
	ImageLoader imageLoader;
	Context ctx;
	/**
	 * Static and shared by every instance, and each constructor replaces it with its own context's
	 * inflater.
	 */
	private static LayoutInflater inflater=null;

	public MoviesSearchAdapter(ArrayList<MovieListObject> myMovies, Context ctx) {
		        this.sectMovies=myMovies;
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

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		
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
		
		holder.MovieDirector.setText(sectMovies.get(position).DirectorsNames);
		// A year that is null, empty or the literal text "null" is dropped. Year "1999" turns
		// title "Y" into "Y (1999)".
		if (sectMovies.get(position).Movie_Pr_Year == null || sectMovies.get(position).Movie_Pr_Year.equals("")||sectMovies.get(position).Movie_Pr_Year.equals("null"))
			holder.MovieTitle.setText(sectMovies.get(position).MovieTitle);
		else
			holder.MovieTitle.setText(sectMovies.get(position).MovieTitle+" ("+sectMovies.get(position).Movie_Pr_Year+")");

		
		// The poster is requested on every bind, with the full address formed by appending the
		// entry's photo path to the photos prefix.
		this.imageLoader.DisplayImage(Constants_ThessFest.PhotosPrefix +sectMovies.get(position).MoviePhoto, holder.MovieImage);

		return vi;
	}
	
	static class ViewHolder {
		   TextView MovieTitle;
		   TextView MovieDirector;
           ImageView MovieImage;
		   
		}
	
	 private class AsyncCrearCache extends AsyncTask<Void, Void, Void> {
     	ImageLoader imLoader;
     	public AsyncCrearCache(ImageLoader imLoader) {
     		this.imLoader=imLoader;
     	}
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
	}
    /**
     * Public and static, so it can be called without an adapter. It converts dp to pixels using
     * the display density, so 10 dp at density 3.0 gives 30.0.
     */
    public static float dipToPixels(Context context,float dipValue){
    	
		DisplayMetrics metrics=context.getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}

	
	
	
}
