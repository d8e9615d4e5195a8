/*
 * Lists directors with name and photo, recycling row views through a ViewHolder. Photos load
 * through the Universal Image Loader singleton, using the list options from DisplayImgOptions.
 * Each photo's address is PhotosPrefix plus the director's photo path.
 */
package com.evneza.Adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evneza.Constants.Constants_ThessFest;
import com.evneza.Constructors.DirectorObject;
import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.R;
import com.evneza.FF_pack.TABLE_ImagesDao;
import com.evneza.Utilities.DisplayImgOptions;
import com.evneza.Utilities.MyApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DirectorAdapter extends BaseAdapter {

	private ArrayList<DirectorObject> DirectorsObjects;
	private static LayoutInflater inflater = null;
	private Context ctx;
	private DaoSession DbRetriveDirImg;
	private TABLE_ImagesDao RDirIcon;
	private ImageLoader  imageLoader;

	
	/**
	 * The application context must be MyApp, since the constructor casts it to fetch the DAO
	 * session and that session's images table DAO.
	 */
	public DirectorAdapter(ArrayList<DirectorObject> DirectorsObjects, Context ctx) {

		this.ctx = ctx;
		this.DirectorsObjects= DirectorsObjects;
		inflater = (LayoutInflater) this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		MyApp getSession = (MyApp) this.ctx.getApplicationContext();
		DbRetriveDirImg = getSession.getDaoSession();
		RDirIcon = DbRetriveDirImg.getTABLE_ImagesDao();
		imageLoader =ImageLoader.getInstance();

	}

	@Override
	public int getCount() {
		return DirectorsObjects.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		ViewHolder holder;
		// A new row is inflated only when the list offers no view to recycle; otherwise the holder
		// stored in the tag supplies the child views without calling findViewById.
		if (vi == null) {

			vi = inflater.inflate(R.layout.director_list_layout, null);
			holder = new ViewHolder();
			holder.DirectName = (TextView) vi.findViewById(R.id.dir_Name);
			holder.DirectImage = (ImageView) vi.findViewById(R.id.director_icon);
			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();

		holder.DirectName.setText(DirectorsObjects.get(position).DirName);
		
		// Called on every bind, including recycled rows, so the ImageView is always requested for
		// this position's photo.
		imageLoader.displayImage(Constants_ThessFest.PhotosPrefix + DirectorsObjects.get(position).DirPhotoUrl, holder.DirectImage,DisplayImgOptions.getInstance().getDirListOpt());

		return vi;
	}

	/**
	 * Converts density-independent pixels to pixels with the screen's display metrics; 10 dp on a
	 * display with density 2.0 gives 20 px.
	 */
	public static float dipToPixels(Context context, float dipValue) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}


	static class ViewHolder {
		ImageView DirectImage;
		TextView DirectName;

	}

}
