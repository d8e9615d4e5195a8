/*
 * Works through the offline queue in the background. It reads the comma-separated id list, turns
 * each stored JSON comment back into a Comment with Gson, and posts it with the same rating
 * request used online. It then writes back only the ids still waiting. All edits go into one
 * editor committed after the loop, so the removals and the new list are saved together.
 */
package com.evneza.AsyncTasks;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.evneza.Constants.Constants_ThessFest;
import com.evneza.Constructors.Comment;
import com.evneza.Utilities.RestClient;
import com.google.gson.Gson;

/**
 * Posts the ratings and comments Cmt_Activity kept while offline (ids listed under CachedMovies,
 * each comment under "Cmt" + id) and removes each one that the server stored. Those not sent
 * stay listed for the next start.
 */
public class SendCachedComments extends AsyncTask<Void, Void, Void> {

	private SharedPreferences sprefs;

	public SendCachedComments(Activity act, SharedPreferences sprefs) {
		this.sprefs = sprefs;
	}

	@Override
	protected Void doInBackground(Void... params) {
		String cached = sprefs.getString(Constants_ThessFest.CachedMovies, "");
		if (cached.equals(""))
			return null;
		Gson gson = new Gson();
		String left = "";
		SharedPreferences.Editor edt = sprefs.edit();
		// With "5,7", where 5 is accepted and 7's reply holds "error", the list becomes "7" and
		// only "Cmt5" is removed.
		for (String id : cached.split(",")) {
			String json = sprefs.getString("Cmt" + id, null);
			// An id with no stored comment is skipped and also drops out of the list, because it
			// never reaches left.
			if (json == null)
				continue;
			Comment cmt = gson.fromJson(json, Comment.class);
			// The same request Cmt_Activity makes when online.
			RestClient client = new RestClient(Constants_ThessFest.IP + Constants_ThessFest.URL_Ratings + id);
			client.AddParam("apiKey", Constants_ThessFest.API_KEY);
			client.AddParam("rate", Float.toString(cmt.CmtRating));
			if (cmt.CommentText != null && !cmt.CommentText.equals("") && !cmt.CommentText.equals(" "))
				client.AddParam("comment", cmt.CommentText);
			client.AddParam("userid", cmt.CmtNickName);
			// If Execute throws, getResponse stays null and the id is kept for the next try.
			try {
				client.Execute(RestClient.RequestMethod.POST);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// As in Cmt_Activity, a reply holding "error" is a failure.
			if (client.getResponse() != null && !client.getResponse().contains("error"))
				edt.remove("Cmt" + id);
			else
				left = left.equals("") ? id : left + "," + id;
		}
		edt.putString(Constants_ThessFest.CachedMovies, left);
		edt.commit();
		return null;
	}
}
