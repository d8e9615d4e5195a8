package com.evneza.AsyncTasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.os.Environment;

import com.evneza.TestSupport;
import com.evneza.Activities.CreateDatabase;
import com.evneza.FF_pack.DaoSession;
import com.evneza.Utilities.MyApp;

/**
 * The developer job: CreateDatabase fills the database from the festival server and exports it.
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
		assertTrue(s.getTABLE_Directors_On_MoviesDao().count() >= 7);
		assertTrue(s.getTABLE_Sections_On_MoviesDao().count() >= 6);
		assertEquals("The Salt Road", s.getTABLE_MoviesDao().load(101L).getTitle_Mov_EN());
		String target = System.getProperty("remake.db");
		if (target != null)
			Files.copy(exported.toPath(), Paths.get(target), StandardCopyOption.REPLACE_EXISTING);
	}
}
