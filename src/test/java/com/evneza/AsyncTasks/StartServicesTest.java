package com.evneza.AsyncTasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evneza.TestSupport;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.Constructors.Comment;
import com.google.gson.Gson;

import standin.festival.FestivalServer;

/** The services the launcher starts: hashtag/phone/beacon flag from the server, and the comments cached offline. */
@RunWith(RobolectricTestRunner.class)
public class StartServicesTest {

	private FestivalServer server;
	private Activity act;
	private SharedPreferences prefs;

	@Before
	public void start() {
		server = TestSupport.startFestival();
		act = Robolectric.buildActivity(Activity.class).setup().get();
		prefs = PreferenceManager.getDefaultSharedPreferences(act);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void hashtagPhoneAndBeaconFlagComeFromTheServer() throws Exception {
		new UpdateHashAndTel(act).execute();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return prefs.contains("booking_phone");
			}
		});
		assertEquals("#filmfest", prefs.getString(Constants_ThessFest.TwitterHashTag, ""));
		assertEquals("+30 2310 000000", prefs.getString("booking_phone", ""));
		assertTrue(prefs.getBoolean(Constants_ThessFest.isBcEnabled, false));
	}

	@Test
	public void cachedCommentIsPostedThenCleared() throws Exception {
		prefs.edit().putString("Cmt103", new Gson().toJson(new Comment(103, "Wonderful light", 4f, "maria@example.org")))
				.putString(Constants_ThessFest.CachedMovies, "103").commit();
		new SendCachedComments(act, prefs).execute();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return prefs.getString(Constants_ThessFest.CachedMovies, "x").equals("");
			}
		});
		assertTrue(!prefs.contains("Cmt103"));
		Scanner reply = new Scanner(new java.net.URL(Constants_ThessFest.IP + "ratings/103?apiKey=" + Constants_ThessFest.API_KEY).openStream(), "UTF-8");
		String ratings = reply.useDelimiter("\\A").next();
		reply.close();
		assertTrue(ratings, ratings.contains("Wonderful light") && ratings.contains("\"count\":1"));
	}
}
