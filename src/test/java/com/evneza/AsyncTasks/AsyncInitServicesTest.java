/*
 * Checks the launcher's start-up services against the festival server. Cached comments are kept
 * while the server answers with an error and are sent once it works, an install id is made, and
 * the hashtag and booking phone are stored. SendCachedComments first runs alone against a refusing
 * server. The launcher is then built twice, to show the services run again while the id stays the
 * same.
 */
package com.evneza.AsyncTasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evneza.TestSupport;
import com.evneza.Activities.SectionsScreenings_Activity;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.Constructors.Comment;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** Start-up services of the launcher: the install id, the hashtag/phone/beacon flag and the cached comments (kept while the server refuses them). */
@RunWith(RobolectricTestRunner.class)
public class AsyncInitServicesTest {

	@Rule
	public final TestSupport.Festival festival = new TestSupport.Festival();

	@Test
	public void launcherMakesTheInstallIdOnceAndRunsTheStartServicesWhenOnline() throws Exception {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// The cached comment for movie 104 is stored as JSON under Cmt104, and 104 is listed under
		// CachedMovies; the later wait needs that list to become empty.
		prefs.edit().putString("Cmt104", new Gson().toJson(new Comment(104, "Haunting sea", 5f, "maria@example.org")))
				.putString(Constants_ThessFest.CachedMovies, "104").commit();
		// A server that answers with an error: the comment stays cached.
		festival.server.stop();
		// Binds to the festival server's port so the app's requests reach this server, which
		// answers every path with status 500.
		HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), festival.server.port()), 0);
		refusing.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				byte[] body = "{\"error\":\"unavailable\"}".getBytes("UTF-8");
				ex.sendResponseHeaders(500, body.length);
				ex.getResponseBody().write(body);
				ex.close();
			}
		});
		refusing.start();
		// get() blocks until the task ends, so the asserts after it see its final effect on the
		// preferences.
		new SendCachedComments(null, prefs).execute().get();
		refusing.stop(0);
		assertEquals("104", prefs.getString(Constants_ThessFest.CachedMovies, ""));
		assertTrue(prefs.contains("Cmt104"));

		// The fresh server goes back into the rule's field, replacing the one stopped above.
		festival.server = TestSupport.startFestival();
		Robolectric.buildActivity(SectionsScreenings_Activity.class).setup();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return prefs.contains(Constants_ThessFest.userId) && prefs.contains("booking_phone")
						&& prefs.getString(Constants_ThessFest.CachedMovies, "x").equals("");
			}
		});
		String id = prefs.getString(Constants_ThessFest.userId, "");
		assertTrue(id, id.matches("[0-9a-f]{40}"));
		assertEquals("#filmfest", prefs.getString(Constants_ThessFest.TwitterHashTag, ""));
		assertEquals("+30 2310 000000", prefs.getString("booking_phone", ""));
		// Reading the ratings back from the server shows that the cached comment was sent, not
		// just dropped.
		String ratings = TestSupport.call("GET", "ratings/104", null);
		assertTrue(ratings, ratings.contains("Haunting sea"));

		// Removing the phone and relaunching shows that the services run again; the unchanged id
		// shows it is not made a second time.
		prefs.edit().remove("booking_phone").commit();
		Robolectric.buildActivity(SectionsScreenings_Activity.class).setup();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return prefs.contains("booking_phone");
			}
		});
		assertEquals(id, prefs.getString(Constants_ThessFest.userId, ""));
	}
}
