/*
 * Lists comments, each row showing author, text, a formatted date and a star rating, with views
 * recycled through a ViewHolder. getView builds each row and calls getCmtDateTime, which turns a
 * stored timestamp into a day-and-month line, either in English or, for any other language code,
 * passed through Date_Utils.
 */
package com.evneza.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evneza.FF_pack.R;
import com.evneza.JsonParsers.CommentDetails;
import com.evneza.Utilities.Date_Utils;

import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

public class CmtAdapter extends BaseAdapter {

	private static LayoutInflater inflater = null;
	private List<CommentDetails> comment;
	private Context ctx;
	private String LangCd;
	public CmtAdapter(Context ctx,List<CommentDetails> comment, String LangSTR) {
		this.ctx = ctx;
		this.comment = comment;
		inflater = (LayoutInflater) this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LangCd = LangSTR;
	}

	@Override
	public int getCount() {
		return comment.size();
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

		if (vi == null) {

			vi = inflater.inflate(R.layout.cmt_list_row, null);
			holder = new ViewHolder();
			holder.cmtUser = (TextView) vi.findViewById(R.id.tvUserNameComm);
			holder.cmtText = (TextView) vi.findViewById(R.id.tvCommentComm);
			holder.cmtDate = (TextView) vi.findViewById(R.id.tvDateComm);
			holder.cmtRate = (RatingBar) vi.findViewById(R.id.ratingBarComm);

			vi.setTag(holder);

		}else{
			holder = (ViewHolder) vi.getTag();}

		holder.cmtText.setText(comment.get(position).Cmt_Text);
		holder.cmtDate.setText(getCmtDateTime(comment.get(position).Cmt_TimeStamp));
		
		// The display name is used when present; a null or empty one falls back to the user name.
		if(comment.get(position).Cmt_Name != null && !comment.get(position).Cmt_Name.equals(""))
			holder.cmtUser.setText(comment.get(position).Cmt_Name);
		else
			holder.cmtUser.setText(comment.get(position).Cmt_UserName);		
		// The rating is stored as text. Float.parseFloat throws NumberFormatException if it is not
		// numeric, and NullPointerException if it is null.
		holder.cmtRate.setRating(Float.parseFloat(comment.get(position).Cmt_UserRate));

		return vi;
	}
	
	public String getCmtDateTime(String dateSTR) {

		String [] TimeStr = dateSTR.split(" ");
		DateTime cmtDate;
		
		// Expects a date and a time separated by one space. Swapping the space for T gives an ISO
		// form that Joda DateTime can parse, so "2015-11-06 20:30:00" becomes
		// "2015-11-06T20:30:00".
		String isoDate = dateSTR.replace(" ", "T");
		cmtDate = new DateTime(isoDate);
	
		DateTime.Property pDoW = cmtDate.dayOfWeek();
		String strDay=pDoW.getAsText(Locale.ENGLISH);

		String strMonth=cmtDate.monthOfYear().getAsText(Locale.ENGLISH);
		int dayOfMonth = cmtDate.getDayOfMonth();

		// For "en" that example yields "Friday 6 November   20:30", where the time is the first
		// five characters after the space. Other codes pass the English day and month names
		// through Date_Utils.TranslateDayAndMonth.
		return LangCd.equals("en") ? strDay + " " + dayOfMonth + " " + strMonth + "   " + TimeStr[1].substring(0, 5) :
			Date_Utils.TranslateDayAndMonth(strDay) + " " + dayOfMonth + " " + Date_Utils.TranslateDayAndMonth(strMonth) + "   " + TimeStr[1].substring(0, 5);
	}


	static class ViewHolder {
		TextView cmtUser;
		TextView cmtText;
		TextView cmtDate;
		RatingBar cmtRate;	
	}
}
