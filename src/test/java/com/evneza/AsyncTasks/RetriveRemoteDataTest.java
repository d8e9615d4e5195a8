/*
 * Checks that CreateDatabase's background fetch fills every table from the festival server and
 * exports the database file to external storage. It also checks that a failed request at any of
 * the first three stages ends RetriveRemoteData without exporting. The exported file's length is
 * the completion signal, since the fetch runs off the main thread.
 */
package com.evneza.AsyncTasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.AsyncTask;
import android.os.Environment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import com.evneza.TestSupport;
import com.evneza.Activities.CreateDatabase;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.FF_pack.DaoSession;
import com.evneza.Utilities.MyApp;

/**
 * CreateDatabase fills the database from the festival server and exports it.
 * With -Dremake.db=FILE the exported database is also copied to FILE (how the bundled DB is made).
 */
@RunWith(RobolectricTestRunner.class)
public class RetriveRemoteDataTest {

	@Rule
	public final TestSupport.Festival festival = new TestSupport.Festival();

	@Test
	public void createDatabaseFillsEveryTableFromTheServer() throws Exception {
		CreateDatabase act = Robolectric.buildActivity(CreateDatabase.class).setup().get();
		final File exported = new File(Environment.getExternalStorageDirectory(), "ThessFest-db");
		// Polls until the export has written bytes; only then are the row counts read.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return exported.length() > 0;
			}
		});
		DaoSession s = ((MyApp) act.getApplication()).getDaoSession();
		assertEquals(6, s.getTABLE_SectionsDao().count());
		assertEquals(6, s.getTABLE_MoviesDao().count());
		assertEquals(3, s.getTABLE_VenuesDao().count());
		assertEquals(4, s.getTABLE_RoomsDao().count());
		assertEquals(12, s.getTABLE_ScreeningsDao().count());
		assertEquals(5, s.getTABLE_DirectorsDao().count());
		// The counts for the two join tables are lower bounds only.
		assertTrue(s.getTABLE_Directors_On_MoviesDao().count() >= 7);
		assertTrue(s.getTABLE_Sections_On_MoviesDao().count() >= 6);
		assertEquals("The Salt Road", s.getTABLE_MoviesDao().load(101L).getTitle_Mov_EN());
		// Copies only when the property is given; REPLACE_EXISTING lets a rerun overwrite the
		// previous copy.
		String target = System.getProperty("remake.db");
		if (target != null)
			Files.copy(exported.toPath(), Paths.get(target), StandardCopyOption.REPLACE_EXISTING);
	}

	@Test
	public void aFailedSectionsVenuesOrMovieListRequestEndsTheTaskWithoutExporting() throws Exception {
		// In the stand-in's place: the paths answered so far, and a server error with a JSON body for the rest.
		festival.server.stop();
		final Map<String, String> answers = new HashMap<String, String>();
		// Listens on the port of Constants_ThessFest.IP so the app's requests land here; any path
		// missing from answers gets status 500 with a JSON error body.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(Constants_ThessFest.IP).getPort()), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String body = answers.get(ex.getRequestURI().getPath());
				byte[] b = (body != null ? body : "{\"error\":\"server error\"}").getBytes("UTF-8");
				ex.sendResponseHeaders(body != null ? 200 : 500, b.length);
				ex.getResponseBody().write(b);
				ex.close();
			}
		});
		server.start();
		try {
			// Each round runs a fresh task, then answers one more path. Round one fails at
			// /sections, and round two fails at /venues once sections are answered. Round three
			// fails at the movie list once venues are answered, and its empty entry adds nothing.
			String[][] answered = { { "/sections", "{\"sections\":[]}" }, { "/venues", "{\"venues\":[]}" }, {} };
			for (String[] next : answered) {
				// A new task per round, because an AsyncTask can be executed only once.
				final RetriveRemoteData task = new RetriveRemoteData(RuntimeEnvironment.getApplication());
				task.execute();
				TestSupport.waitFor(new Callable<Boolean>() {
					public Boolean call() {
						return task.getStatus() == AsyncTask.Status.FINISHED;
					}
				});
				assertFalse(task.isCancelled()); // what a throw in doInBackground sets (on a device the app crashes)
				if (next.length > 0)
					answers.put(next[0], next[1]);
			}
		} finally {
			server.stop(0);
		}
		// None of the three rounds got far enough to export the database.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "ThessFest-db").exists());
	}
}
