/*
 * Binds a list of tweet records to rows of a list, reusing row views through a holder that caches
 * each row's child views. Each bound row shows the author's names, the text with clickable web
 * links, a retweet banner when the tweet is flagged as retweeted, a short age string built with
 * Joda-Time, and a profile image loaded asynchronously by the shared image loader. The inflater is
 * static and assigned in the constructor, so an adapter must be constructed before any row is
 * built.
 */
package com.evneza.Adapters;

import android.content.Context;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evneza.Constructors.TweetObject;
import com.evneza.FF_pack.R;
import com.evneza.Utilities.Date_Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class TweetAdapter extends BaseAdapter
{

	private Context ctx;
	/**
	 * Held by reference, so getCount and getView read the caller's current list contents.
	 */
	ArrayList<TweetObject> Tweets;
	ImageLoader twitterImageLoader;
	DisplayImageOptions options;

	public TweetAdapter(Context ctx, ArrayList<TweetObject> Tweets, DisplayImageOptions opt)
	{
		this.ctx = ctx;
		this.Tweets = Tweets;	
		options = opt;
		// The inflater is static and shared by every instance, so each new adapter overwrites the
		// value the others use.
		inflater = (LayoutInflater)this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		twitterImageLoader=ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return Tweets.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the tweet at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static LayoutInflater inflater=null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi=convertView;
		final ViewHolder holder;
		// A null convertView means a new row: inflate it and cache its child views in a holder
		// stored as the row's tag; otherwise the cached holder is reused.
		if(convertView==null)
		{
			vi = inflater.inflate(R.layout.tweets_list_row, null);
			holder=new ViewHolder();
			holder.twetDetails= (TableRow) vi.findViewById(R.id.expandable_toggle_button);
			holder.Hicon=(ImageView)vi.findViewById(R.id.imgIcon);
			holder.Hname=(TextView)vi.findViewById(R.id.tvName);
			holder.Hdate=(TextView)vi.findViewById(R.id.tvDate);
			holder.Htext=(TextView)vi.findViewById(R.id.tvText);
			holder.RtRel=(RelativeLayout)vi.findViewById(R.id.retweetLay);
			holder.RtIcon=(ImageView)vi.findViewById(R.id.retw_icon);
			holder.RtText=(TextView)vi.findViewById(R.id.tvTextRT);
			vi.setTag(holder);
		}
		else {
			holder=(ViewHolder)vi.getTag();
		}
		// Looked up on every call rather than cached in the holder, and kept in a field, so after
		// binding it refers to the row bound most recently.
		trTwActions=(TableRow)vi.findViewById(R.id.trTwActions);

		// The action row's tag carries a new record with this tweet's fields, an empty retweeter
		// name and the retweet flag false, so code reading that tag sees this tweet.
		trTwActions.setTag(new TweetObject(Tweets.get(position).TweetOrgId,
				Tweets.get(position).userScreenName,
				Tweets.get(position).userFullName,
				Tweets.get(position).profileImageUrl,
				Tweets.get(position).tweetText,
				Tweets.get(position).tweetTimeCreated,
				"", false));
		
		// Clicks on the details row are forwarded to the text view, so both react the same way.
		holder.twetDetails.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				holder.Htext.performClick();
				
			}
		});




		// Visibility is set in both branches because a recycled row keeps whatever state it was
		// last bound with.
		if(!Tweets.get(position).isRetweeted)
		{
			holder.RtRel.setVisibility(View.GONE);
			holder.RtIcon.setVisibility(View.GONE);
			holder.RtText.setVisibility(View.GONE);
		}

		else
		{
			holder.RtRel.setVisibility(View.VISIBLE);
			holder.RtIcon.setVisibility(View.VISIBLE);
			holder.RtText.setVisibility(View.VISIBLE);
			holder.RtText.setText("Retweeted by @"+Tweets.get(position).Retweter);
		}

		holder.Hname.setText(Tweets.get(position).userFullName+" @"+Tweets.get(position).userScreenName);
		holder.Htext.setText(Tweets.get(position).tweetText);
		// Runs after setText so the URLs found in the new text become clickable spans.
		Linkify.addLinks(holder.Htext, Linkify.WEB_URLS);

		DateTime dt = new DateTime();

		String TweetCreatedTime=Tweets.get(position).tweetTimeCreated;
		DateTime TweetTime=Date_Utils.TweetString2Date(TweetCreatedTime);

		// Prints only non-zero fields, each with its unit suffix, joined by "-".
		PeriodFormatter formatter = new PeriodFormatterBuilder()
		.printZeroNever()
		.appendYears()
		.appendSuffix("y", "y")
		.appendSeparator("-")
		.appendMonths()
		.appendSuffix("M", "M")
		.appendSeparator("-")
		.appendWeeks()
		.appendSuffix("w", "w")
		.appendSeparator("-")
		.appendDays()
		.appendSuffix("d", "d")
		.appendSeparator("-")
		.appendHours()
		.appendSuffix("h", "h")
		.appendSeparator("-")
		.appendMinutes()
		.appendSuffix("m", "m")
		.appendSeparator("-")
		.appendSeconds()
		.appendSuffix("s", "s")
		.toFormatter();

		// The period runs from now back to the tweet time, so its fields are negative and each
		// prints with a leading minus. For example, 2 hours 5 minutes ago prints "-2h--5m", which
		// splits into "", "2h", "", "5m", and index 1 holds the largest unit.
		String[] timePassed=formatter.print(new Period(dt, TweetTime)).split("-");

		if(timePassed.length>1)
		{
			holder.Hdate.setText(timePassed[1]);
			holder.Hdate.setVisibility(View.VISIBLE);
		}	
		else if(timePassed.length>0)
		{
			holder.Hdate.setText(timePassed[0]);
			holder.Hdate.setVisibility(View.VISIBLE);
		}
		else
			holder.Hdate.setVisibility(View.GONE);
		
		// A placeholder is set first so a recycled row doesn't keep showing the previous author's
		// image while the new one loads.
		holder.Hicon.setImageDrawable(ctx.getResources().getDrawable(R.drawable.twitter));
		holder.Hposition=position;
		twitterImageLoader.displayImage(Tweets.get(position).profileImageUrl, holder.Hicon,options );
		return vi;
	}
	TableRow trTwActions;
	/**
	 * Cached child views for one row, kept in the row's tag.
	 */
	static class ViewHolder{
		TextView Hname;
		TextView Hdate;
		ImageView Hicon;
		TextView Htext;
		TableRow twetDetails;

		RelativeLayout RtRel;
		ImageView RtIcon;
		TextView RtText;

		int Hposition;
		String ImageUrl;
	}
	int i=0;
}
