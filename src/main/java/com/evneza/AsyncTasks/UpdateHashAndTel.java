/*
 * Fetches one JSON object with GET, maps it with Gson onto JsonHashAndTels and commits its values
 * in a single edit. A null or malformed reply ends the task before any edit starts.
 */
package com.evneza.AsyncTasks;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.evneza.Constants.Constants_ThessFest;
import com.evneza.JsonParsers.JsonHashAndTels;
import com.evneza.Utilities.MyHttpConn;
import com.evneza.Utilities.RestClient;
import com.google.gson.Gson;

/**
 * Reads the festival's Twitter hashtag, booking phone and beacon flag from the server into the
 * preferences. Without a usable reply the stored values stay as they are.
 */
public class UpdateHashAndTel extends AsyncTask<Void, Void, Void> {

	private SharedPreferences sprefs;

	public UpdateHashAndTel(Activity act) {
		sprefs = PreferenceManager.getDefaultSharedPreferences(act.getApplicationContext());
	}

	@Override
	protected Void doInBackground(Void... params) {
		String response = MyHttpConn.REST_Caller(Constants_ThessFest.IP + "hashandtel",
				new String[] { "apiKey", Constants_ThessFest.API_KEY }, RestClient.RequestMethod.GET);
		JsonHashAndTels hashAndTels;
		// Gson returns null for a null string and throws a RuntimeException subclass on malformed
		// JSON; both paths leave the preferences untouched.
		try {
			hashAndTels = new Gson().fromJson(response, JsonHashAndTels.class);
		} catch (RuntimeException e) {
			return null;
		}
		if (hashAndTels == null)
			return null;
		SharedPreferences.Editor edt = sprefs.edit();
		if (hashAndTels.TwHashTag != null)
			edt.putString(Constants_ThessFest.TwitterHashTag, hashAndTels.TwHashTag);
		if (hashAndTels.BookingPhone != null)
			edt.putString("booking_phone", hashAndTels.BookingPhone);
		// Written even when the reply lacks the field; Gson then leaves it false, so the beacon
		// flag is switched off.
		edt.putBoolean(Constants_ThessFest.isBcEnabled, hashAndTels.useBcon);
		edt.commit();
		return null;
	}
}
