/*
 * Helpers the tests share for driving the app under Robolectric. JUnit rules start and stop the
 * festival and Twitter servers around each test, and Installed also copies the bundled database
 * into place. Static helpers set the preferences and connectivity the app reads, and call the
 * festival server over HTTP. Background work is awaited by polling: waitFor idles the main looper
 * and sleeps until a condition holds or 20 seconds pass. The list, photo, dialog and first-start
 * waits are all built on waitFor.
 */
package com.evneza;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evneza.Activities.SectionsScreenings_Activity;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.FF_pack.R;

import standin.festival.FestivalServer;
import standin.twitter.TwitterServer;

/** Shared by the tests: the festival stand-in at the app's address, and waiting for background work. */
public class TestSupport {

	public static FestivalServer startFestival() {
		// The port is taken from the app's own configured address, so the app's requests reach
		// this server without change.
		return FestivalServer.start(java.net.URI.create(Constants_ThessFest.IP).getPort());
	}

	/** Calls the festival stand-in (form: "key=value&..." or null); returns its answer. */
	public static String call(String method, String path, String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(Constants_ThessFest.IP + path).openConnection();
		c.setRequestMethod(method);
		if (form != null) {
			c.setDoOutput(true);
			OutputStream out = c.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		// A status of 400 or above makes getInputStream throw an IOException, so callers see a
		// refused call as an exception rather than as a body.
		InputStream in = c.getInputStream();
		// The \A delimiter matches only at the start of the input, so next() returns the whole
		// body as one token; an empty body makes next() throw NoSuchElementException.
		String s = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return s;
	}

	/** Puts the bundled DB where the app opens it, as the first start does. */
	public static void bundledDatabase() throws IOException {
		Context ctx = RuntimeEnvironment.getApplication();
		File db = ctx.getDatabasePath("ThessFest-db");
		// The databases folder may not exist yet in a fresh Robolectric app, so it is created
		// before the copy.
		db.getParentFile().mkdirs();
		// REPLACE_EXISTING lets the copy overwrite a database left by an earlier test in the same
		// app data.
		Files.copy(ctx.getAssets().open("ThessFest-db.png"), db.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Connects or disconnects the network that InternetConnCheck reads. */
	public static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is always reported as Wi-Fi and available; only the connected state follows
		// the argument.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(online ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, online ? State.CONNECTED : State.DISCONNECTED));
	}

	/** Signs filmfan in to Twitter (the stand-in's access token) with the festival's hashtag. */
	public static void twitterUser() {
		// commit() writes synchronously, so the app reads these values as soon as the next screen
		// starts.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("oauth_token", "at-filmfan").putString("oauth_token_secret", "ats-filmfan")
				.putString(Constants_ThessFest.TwitterScreenName, "@filmfan").putLong(Constants_ThessFest.TwitterId, 1001)
				.putString(Constants_ThessFest.TwitterHashTag, "#filmfest").commit();
	}

	/** Signs maria in to the festival, as a log-in stores it. */
	public static void festivalUser() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(Constants_ThessFest.ThessFestUserName, "maria@example.org").putString(Constants_ThessFest.ThessFestPassword, "secret")
				.putString(Constants_ThessFest.ThessFestName, "Maria").putBoolean(Constants_ThessFest.ThessFestVerified, true).commit();
	}

	/** Lets MediaPlayer.create load the app's raw sounds (Robolectric knows no media of its own). */
	public static void playableSounds() {
		// Every data source gets the same default MediaInfo, whatever sound is asked for.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo();
			}
		});
	}

	/** Waits for the app's tweet compose dialog (newtweet_layout) and returns it. */
	public static Dialog tweetDialog() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// Finding the send button tells the compose dialog apart from any other dialog
				// shown last.
				return d != null && d.isShowing() && d.findViewById(R.id.btSendTweet) != null;
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/** Runs the festival stand-in at the app's address around each test. */
	public static class Festival extends ExternalResource {
		/**
		 * Set in before and used in after; a test can read it to inspect the running server.
		 */
		public FestivalServer server;

		@Override
		protected void before() throws Exception {
			server = startFestival();
		}

		@Override
		protected void after() {
			server.stop();
		}
	}

	/** The festival stand-in, and the bundled DB where the app opens it (as after the first start). */
	public static class Installed extends Festival {
		@Override
		protected void before() throws Exception {
			super.before();
			bundledDatabase();
		}
	}

	/** Runs the Twitter stand-in on the port twitter4j.properties names, around each test. */
	public static class Twitter extends ExternalResource {
		public TwitterServer server;

		@Override
		protected void before() throws Exception {
			server = TwitterServer.start(8766);
		}

		@Override
		protected void after() {
			server.stop();
		}
	}

	/** Launches the launcher and waits for its first start to copy the bundled database. */
	public static SectionsScreenings_Activity firstStart() throws Exception {
		// setup() runs the activity through create, start, resume and visible. The copy of the
		// first start finishes after that and sets the preference flag awaited below.
		final SectionsScreenings_Activity act = Robolectric.buildActivity(SectionsScreenings_Activity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return PreferenceManager.getDefaultSharedPreferences(act).getBoolean(Constants_ThessFest.PrefsapkDatabase, false);
			}
		});
		return act;
	}

	/** Runs the main looper until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is measured on the wall clock because the awaited work runs on real
		// threads, which idling the Robolectric looper does not advance.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			// fail throws an AssertionError, which ends the loop and the test.
			if (System.currentTimeMillis() > end)
				fail("timed out");
			// Each round runs what other threads posted to the main looper, then sleeps 20 ms to
			// give them time before the condition is checked again.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A last idle runs the callbacks posted by the work that made the condition true, so the
		// caller sees the screen already updated.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the screen's list (looked up each time) has an adapter whose rows hold these. */
	public static void waitForRows(final Activity screen, final int listId, final String rows) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// If the id is not in the layout, list is null and getAdapter throws a
				// NullPointerException; the wait then ends with an error, not a timeout.
				ListView list = (ListView) screen.findViewById(listId);
				// The match runs on the joined text of all rows, so the expected value can span
				// rows: "A|\nB|" matches two consecutive rows whose only texts are A and B.
				return list.getAdapter() != null && rows(list).contains(rows);
			}
		});
	}

	/** Waits until the view shows a stand-in photo (120x160, portrait) in place of a square or landscape placeholder. */
	public static void waitForPhoto(final ImageView view) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Drawable d = view.getDrawable();
				// Any drawable that is not a bitmap keeps the wait going.
				return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getHeight() > ((BitmapDrawable) d).getBitmap().getWidth();
			}
		});
	}

	/** The texts of a view tree, each followed by "|". */
	public static String texts(android.view.View v) {
		// Buttons and EditTexts are TextViews, so their labels count too, and the walk does not
		// descend further from a TextView.
		if (v instanceof TextView)
			return ((TextView) v).getText() + "|";
		String s = "";
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				s += texts(((android.view.ViewGroup) v).getChildAt(i));
		return s;
	}

	/** The texts of each row of a list, a line each. */
	public static String rows(ListView list) {
		ListAdapter a = list.getAdapter();
		String s = "";
		for (int i = 0; i < a.getCount(); i++)
			s += texts(a.getView(i, null, list)) + "\n";
		return s;
	}
}
