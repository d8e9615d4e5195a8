/*
 * Shows the user's favorited screenings as a sectioned list, with each header's headCount saying
 * how many consecutive entries of the flat scrList belong to its section. getItemView turns a
 * section-relative position into a flat index, binds the row, and colours it by whether
 * neighbouring screenings share a slot. In delete mode a toggle reveals a per-row remove button.
 * Pressing it removes the entry from scrList and favScrHeads and installs a rebuilt adapter on
 * MyFilmsActivity.FscrList. RemoveScrFromFavs then clears the favorite flag in the database,
 * replaces the sliding menu and sends the screening list to the server.
 */
package com.evneza.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evneza.Activities.MoviePresantation_Activity;
import com.evneza.Activities.MyFilmsActivity;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.Constructors.HeaderObject;
import com.evneza.Constructors.ScreeningObject;
import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.R;
import com.evneza.FF_pack.TABLE_DirectorsDao;
import com.evneza.FF_pack.TABLE_Directors_On_MoviesDao;
import com.evneza.FF_pack.TABLE_Screenings;
import com.evneza.FF_pack.TABLE_ScreeningsDao;
import com.evneza.LazyImageLoader.ImageLoader;
import com.evneza.Utilities.AsyncSendScrListToServer;
import com.evneza.Utilities.MyApp;
import com.evneza.Utilities.SlidingMenuList;

import java.util.ArrayList;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class MyFavScrAdapter extends SectionedBaseAdapter {
	Context ctx;
	/**
	 * Static, so every adapter instance shares it; each constructor reassigns it from the
	 * application context.
	 */
	private static LayoutInflater inflater = null;
	Animation rmvBtnInAnim;
	/**
	 * Only handed unchanged to the adapter that is rebuilt after a removal.
	 */
	List<TABLE_Screenings> Scr_List;
	public ArrayList<ScreeningObject> scrList;
	/**
	 * Shared field, overwritten on every getItemView call; click listeners read holder.hpos
	 * instead because this value belongs to whichever row was bound last.
	 */
	int ListPosition;
	boolean isDeletedEnabled;
	TABLE_DirectorsDao DirDetDao;
	TABLE_Directors_On_MoviesDao DirsDao;
	ArrayList<HeaderObject> favScrHeads;
	int ListFirstVisPos;
	FragmentManager SlMenuFragment;
	boolean isFirstPosLoc = false;
	ImageLoader  imageLoader; 
	String Lang;

	public MyFavScrAdapter(ArrayList<ScreeningObject> favScr,
			ArrayList<HeaderObject> favScrHeads, boolean isDeletedEnabled, Context ctx,
			List<TABLE_Screenings> Scr_List, int listVisPos, FragmentManager slMenuFragment, String lang) {
		this.ctx = ctx;
		this.scrList = favScr;
		this.Scr_List = Scr_List;
		inflater = (LayoutInflater) ctx.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One Animation object serves all rows, so each hide click replaces its listener, and the
		// last row to start it gets the end callback.
		rmvBtnInAnim = AnimationUtils.loadAnimation(ctx, R.anim.rmbtn_disap);
		this.favScrHeads = favScrHeads;
		this.isDeletedEnabled = isDeletedEnabled;
		ListFirstVisPos = listVisPos;
		SlMenuFragment = slMenuFragment;
		imageLoader = new ImageLoader(ctx, false);
		Lang = lang;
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

		return favScrHeads.size();
	}

	@Override
	public int getCountForSection(int section) {
		// The sum of all headCounts must equal scrList.size(), or the flat index computed in
		// getItemView goes out of range.
		return favScrHeads.get(section).headCount;
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {

		final ViewHolder holder;
		View vi = convertView;
		if (!isFirstPosLoc) {
			isFirstPosLoc = true;
		}

		if (vi == null) {
			// The holder caches the child lookups so a recycled row skips findViewById.
			vi = inflater.inflate(R.layout.fav_scr_list_row, null);

			holder = new ViewHolder();
			holder.MovieImage = (ImageView) vi.findViewById(R.id.imgIcon);
			holder.MovieTitle = (TextView) vi.findViewById(R.id.txtTitle);
			holder.Lin1 = (LinearLayout) vi.findViewById(R.id.rel);
			holder.MovieDirector = (TextView) vi.findViewById(R.id.dirName);
			holder.Scr_Hour = (TextView) vi.findViewById(R.id.scr_time);
			holder.Scr_Venue_Room = (TextView) vi
					.findViewById(R.id.Venue_Room);
			holder.Scr_Slot = (TextView) vi.findViewById(R.id.scr_slot);
			holder.RmvBtn = (ImageButton) vi.findViewById(R.id.rmvBtn);
			holder.rmvbtn = (Button) vi.findViewById(R.id.Rmv_btn);
			holder.LayoutArrow = (ImageView) vi.findViewById(R.id.arrow);
			holder.Rel1 = (RelativeLayout) vi.findViewById(R.id.scrDetRel);
			holder.Rel2 = (RelativeLayout) vi.findViewById(R.id.ReltLay);
			vi.setTag(holder);
		} 
		else {
			holder = (MyFavScrAdapter.ViewHolder) vi.getTag();
		}

		// Convert the section-relative position into an index of the flat screening list
		ListPosition = position;
		// Adds the sizes of all earlier sections; with headCounts [3, 2], section 1 position 1
		// gives index 1 + 3 = 4.
		for (int i = 0; i < section; i++) {
			ListPosition = ListPosition + favScrHeads.get(i).headCount;
		}

		// A slot of a single space means no slot, so the row gets the plain selector.
		if (scrList.get(ListPosition).Scr_Slot.equals(" ")) {

			holder.Rel1.setBackgroundResource(R.drawable.cell_selector);
			holder.Rel2.setBackgroundResource(R.drawable.cell_selector);
		} else if (ListPosition == 0
				&& ListPosition <= scrList.size() - 1
				&& scrList.size() > 1
				&& scrList.get(ListPosition).Scr_Slot
						.equals(scrList.get(ListPosition + 1).Scr_Slot)) {
			holder.Rel1.setBackgroundResource(R.drawable.same_slot_sl);
			holder.Rel2.setBackgroundResource(R.drawable.same_slot_sl);
		} else if (ListPosition > 0
				&& ListPosition <= scrList.size() - 1
				&& scrList.size() > 1
				&& (ListPosition != scrList.size() - 1)
				&& (scrList.get(ListPosition).Scr_Slot
						.equals(scrList.get(ListPosition - 1).Scr_Slot) || scrList
						.get(ListPosition).Scr_Slot
						.equals(scrList.get(ListPosition + 1).Scr_Slot))) {
			holder.Rel1.setBackgroundResource(R.drawable.same_slot_sl);
			holder.Rel2.setBackgroundResource(R.drawable.same_slot_sl);
		} else if (ListPosition == scrList.size() - 1
				&& ListPosition <= scrList.size() - 1
				&& scrList.size() > 1
				&& scrList.get(ListPosition).Scr_Slot
						.equals(scrList.get(ListPosition - 1).Scr_Slot)) {

			holder.Rel1.setBackgroundResource(R.drawable.same_slot_sl);
			holder.Rel2.setBackgroundResource(R.drawable.same_slot_sl);
		} else {
			
			holder.Rel1.setBackgroundResource(R.drawable.cell_selector);
			holder.Rel2.setBackgroundResource(R.drawable.cell_selector);
		}

		// Listeners read hpos and hsec from the holder when clicked, so a recycled view acts on
		// the row it currently shows.
		final MyFavScrAdapter.ViewHolder boundHolder = holder;
		holder.Lin1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Navigation is blocked in delete mode; the cast needs ctx to be an Activity for
				// the transition override.
				if (!isDeletedEnabled) {
					
					Activity act = (Activity) ctx;
					Intent favIntent = new Intent(ctx,
							MoviePresantation_Activity.class);
					favIntent.putExtra("Movie_Id_Pres",
								scrList.get(boundHolder.hpos).Movie_id);
					favIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					ctx.startActivity(favIntent);

					act.overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			}
		});

		// Stored for the listeners; hsec is the section whose headCount a removal decrements.
		holder.hpos = ListPosition;
		holder.hsec = section;

		holder.rmvbtn.setTag(ListPosition);
		// Hidden on every bind so a recycled view does not carry over a remove button revealed on
		// another row, nor the director it hid and the toggle icon it turned.
		holder.rmvbtn.setVisibility(View.GONE);
		holder.MovieDirector.setVisibility(View.VISIBLE);
		holder.RmvBtn.setImageDrawable(ctx.getApplicationContext().getResources().getDrawable(R.drawable.one_way_60));

		// Delete mode swaps the navigation arrow for the toggle.
		if (isDeletedEnabled) {
			holder.RmvBtn.setVisibility(View.VISIBLE);
			holder.LayoutArrow.setVisibility(View.GONE);
		} else {
			holder.RmvBtn.setVisibility(View.GONE);
			holder.LayoutArrow.setVisibility(View.VISIBLE);
		}

		holder.RmvBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// If the remove button is showing, it plays the disappear animation and hides it
				// only in onAnimationEnd. Otherwise it hides the director, shows the button with
				// the appear animation and turns the icon.
				if (boundHolder.rmvbtn.isShown()) {
					rmvBtnInAnim
							.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(
										Animation animation) {
								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									boundHolder.rmvbtn.setVisibility(View.GONE);
									boundHolder.MovieDirector
											.setVisibility(View.VISIBLE);
									boundHolder.RmvBtn
											.setImageDrawable(ctx.getApplicationContext().getResources().getDrawable(
													R.drawable.one_way_60));

								}
							});
					boundHolder.rmvbtn.startAnimation(rmvBtnInAnim);
				} else {
					boundHolder.MovieDirector.setVisibility(View.GONE);
					boundHolder.rmvbtn.setVisibility(View.VISIBLE);
					boundHolder.rmvbtn.startAnimation(AnimationUtils
							.loadAnimation(ctx.getApplicationContext(),
									R.anim.rmbtn_appear));
					boundHolder.RmvBtn
							.setImageDrawable(ctx.getApplicationContext().getResources().getDrawable(
									R.drawable.one_way_down_60));
				}
			}

		});
		holder.rmvbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// On HONEYCOMB and later the task runs on the thread pool executor instead of the
				// default serial one.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new RemoveScrFromFavs(ctx, scrList.get(boundHolder.hpos).Scr_id).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new RemoveScrFromFavs(ctx, scrList.get(boundHolder.hpos).Scr_id).execute();
				}

				// Scr_id was already read above; after this removal hpos points to a different
				// entry. The header then loses one from its count, or is dropped when it held one
				// entry, which keeps the headCount sum equal to scrList.size().
				scrList.remove(boundHolder.hpos);
				if (favScrHeads.get(boundHolder.hsec).headCount > 1) {
					favScrHeads
							.set(boundHolder.hsec,
									new HeaderObject(
											favScrHeads.get(boundHolder.hsec).headTitle,
											favScrHeads
													.get(boundHolder.hsec).headCount - 1));
				} else {
					favScrHeads.remove(boundHolder.hsec);
				}
				
				
				// Read before setAdapter, which resets the scroll, so setSelection can restore it
				// afterwards.
				int firstVisPos = MyFilmsActivity.FscrList
						.getFirstVisiblePosition();
				System.out.println("pp  " + firstVisPos);

				// A new adapter is built from the shrunken lists, then the scroll position saved
				// in firstVisPos is restored.
				MyFavScrAdapter simpleAdapter = new MyFavScrAdapter(scrList,favScrHeads,
						isDeletedEnabled, ctx, Scr_List,
						MyFilmsActivity.FscrList.getFirstVisiblePosition(), SlMenuFragment,Lang);

				MyFilmsActivity.FscrList.setAdapter(simpleAdapter);
				MyFilmsActivity.FscrList.setSelection(firstVisPos);

			}
		});

		holder.MovieDirector.setText(scrList.get(ListPosition).MovieDirectors);

		// The year is appended as "Title (year)" only when it is non-null and is neither a single
		// space nor the text "null".
		if (scrList.get(ListPosition).Movie_Prod_Year != null && !scrList.get(ListPosition).Movie_Prod_Year.equals(" ") && !scrList.get(ListPosition).Movie_Prod_Year.equals("null")) {
			holder.MovieTitle.setText(scrList.get(ListPosition).MovieTitle + " ("
					+ scrList.get(ListPosition).Movie_Prod_Year + ")");
		} else {

			holder.MovieTitle.setText(scrList.get(ListPosition).MovieTitle);
		}

		// Any slot text containing "free" is shown as just "free".
		if (!scrList.get(ListPosition).Scr_Slot.contains("free")) {
			holder.Scr_Slot.setText(scrList.get(ListPosition).Scr_Slot);
		} else {
			holder.Scr_Slot.setText("free");
		}
		holder.MovieDirector.setText(scrList.get(ListPosition).MovieDirectors);
		// Shown as "Room - Venue".
		holder.Scr_Venue_Room
				.setText(scrList.get(ListPosition).RoomName
						+ " - "
						+ scrList.get(ListPosition).VenueName);

		holder.Scr_Hour
				.setText(scrList.get(ListPosition).Scr_TimeStr);
		// The image address is PhotosPrefix followed by the screening's photo name.
		imageLoader.DisplayImage(Constants_ThessFest.PhotosPrefix + scrList.get(ListPosition).Movie_photo,
				holder.MovieImage);
		return vi;
	}

	/**
	 * Converts density-independent pixels to pixels with the display metrics; at density 2.0, 10
	 * dp gives 20 px.
	 */
	public static float dipToPixels(Context context, float dipValue) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
				metrics);
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {

		LinearLayout layout = null;
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(R.layout.header_item,
					null);
		} else {
			layout = (LinearLayout) convertView;
		}

		TextView HeaderTitle = (TextView) layout.findViewById(R.id.textItem);

		LinearLayout llheader = (LinearLayout) layout
				.findViewById(R.id.llheader);

		// A section whose count is 0 has its header hidden rather than removed.
		if (favScrHeads.get(section).headCount != 0) {

			HeaderTitle.setText(favScrHeads.get(section).headTitle);
			llheader.setVisibility(View.VISIBLE);
			HeaderTitle.setVisibility(View.VISIBLE);
		} else {
			llheader.setVisibility(View.GONE);
			HeaderTitle.setVisibility(View.GONE);
		}

		return (layout);
	}

	
	/**
	 * Runs the database update off the UI thread; onPostExecute runs on the UI thread only after
	 * doInBackground returns.
	 */
	public class RemoveScrFromFavs extends AsyncTask<Void, Void, Void> {

		/**
		 * Primary key of the screening whose favorite flag is cleared.
		 */
		Long ScrId;

		/**
		 * Shadows the adapter's ctx; the application context taken from it must be a MyApp.
		 */
		Context ctx;

		public RemoveScrFromFavs(Context c, Long ScId) {
			this.ScrId = ScId;
			this.ctx = c;
		}

		@Override
		protected Void doInBackground(Void... params) {
			MyApp getSession = (MyApp) ctx
					.getApplicationContext();

			DaoSession RmvScrFromFavs = getSession.getDaoSession();
			TABLE_ScreeningsDao UpdScr = RmvScrFromFavs
					.getTABLE_ScreeningsDao();

			// Queries by primary key; the first match is updated, and an empty result makes get(0)
			// throw.
			List<TABLE_Screenings> RemScr = UpdScr
					.queryBuilder()
					.where(TABLE_ScreeningsDao.Properties.Id.eq(ScrId)).list();
			
						
			RemScr.get(0).setIsFavorited(false);

			UpdScr.update(RemScr.get(0));
			return null;
		}

		@Override
		protected void onPostExecute(Void x) {
			// Replaces whatever is in menu_frame with a new SlidingMenuList instance once the flag
			// change is saved.
			SlMenuFragment.beginTransaction()
			.replace(R.id.menu_frame, new SlidingMenuList()).commit();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Started only after the database update has completed.
				new AsyncSendScrListToServer(ctx).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new AsyncSendScrListToServer(ctx).execute();
			}

			super.onPostExecute(x);
		}
	}


	/**
	 * Caches a row's child views plus the flat index and section from its most recent bind.
	 */
	static class ViewHolder {

		TextView MovieTitle, MovieDirector, Scr_Hour, Scr_Venue_Room, Scr_Slot;
		ImageButton RmvBtn;
		ImageView MovieImage, LayoutArrow;
		LinearLayout Lin1;
		Button rmvbtn;
		RelativeLayout Rel1, Rel2;
		int hpos;
		int hsec;
	}

}
