/*
 * Shows a director's films as a single pinned-header section, each row with title, optional year,
 * director names and a poster. With only one section, the position passed to getItemView is used
 * directly as the index into sectMovies. Posters go through the project's lazy ImageLoader, and
 * the header title comes from the Resources passed to the constructor.
 */
package com.evneza.Adapters;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evneza.Constants.Constants_ThessFest;
import com.evneza.Constructors.MovieListObject;
import com.evneza.FF_pack.R;
import com.evneza.LazyImageLoader.ImageLoader;

import java.util.ArrayList;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class DirectorMoviesAdapter extends SectionedBaseAdapter {

	private ArrayList<MovieListObject> sectMovies;
	private static LayoutInflater inflater = null;
	private Context ctx;
	private ImageLoader  imageLoader;
	String Lang;
	private Resources res;
	/**
	 * res supplies the header string, while ctx provides the inflater and the image loader. The
	 * static inflater is replaced by each construction.
	 */
	public DirectorMoviesAdapter(ArrayList<MovieListObject> sectMovies, Context ctx, Resources res) {

		this.sectMovies = sectMovies;
		this.ctx =ctx;
		inflater = (LayoutInflater) this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(this.ctx, false);
		this.res = res;
		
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
		return 1;
	}

	@Override
	public int getCountForSection(int section) {
		return sectMovies.size();
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		ViewHolder holder;
		if (vi == null) {

			vi = inflater.inflate(R.layout.movies_list_row, null);

			holder = new ViewHolder();
			holder.MovieImage = (ImageView) vi.findViewById(R.id.imgIcon);
			holder.MovieTitle = (TextView) vi.findViewById(R.id.txtTitle);
			holder.MovieDirector = (TextView) vi.findViewById(R.id.dirName);
			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();

		holder.MovieDirector.setText(sectMovies.get(position).DirectorsNames);

		// The year appears in parentheses only when it is non-null, non-empty and not the text
		// "null"; year 2012 yields Title (2012), and otherwise the bare title is shown.
		if(sectMovies.get(position).Movie_Pr_Year != null && !sectMovies.get(position).Movie_Pr_Year.equals("") && !sectMovies.get(position).Movie_Pr_Year.equals("null")){
			holder.MovieTitle.setText(sectMovies.get(position).MovieTitle + " (" +sectMovies.get(position).Movie_Pr_Year + ")");
		}else{
			holder.MovieTitle.setText(sectMovies.get(position).MovieTitle);
		}
		// The poster URL is PhotosPrefix joined directly to the movie's photo path, with no
		// separator added.
		imageLoader.DisplayImage(Constants_ThessFest.PhotosPrefix + sectMovies.get(position).MoviePhoto, holder.MovieImage);

		return vi;
	}

	/**
	 * Multiplies dipValue by the display density through TypedValue; 8 dp at density 1.5 gives 12
	 * px.
	 */
	public static float dipToPixels(Context context, float dipValue) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

		LinearLayout layout = null;
		// The header view is reused when offered; only its title text is set, so nothing else on
		// it changes from one section to the next.
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(R.layout.header_item, null);
		} else {
			layout = (LinearLayout) convertView;
		}

		TextView  HeaderTitle = (TextView) layout.findViewById(R.id.textItem);        
		HeaderTitle.setText(res.getString(R.string.films_infest));

		return layout;
	}

	static class ViewHolder {
		ImageView MovieImage;
		TextView MovieTitle;
		TextView MovieDirector;

	}
}
