/*
 * Runs the generator's main in a separate JVM, started in a new temporary directory with the
 * current classpath. It then reads the files that run wrote back from disk and checks the schema
 * version, how many files were generated, and that the screenings entity has a relation accessor
 * to rooms.
 */
package com.evneza.DbGenarator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** DbGenerator's main writes the app's greenDAO classes under src/main/java/ of where it runs. */
public class DbGeneratorTest {

	@Test
	public void mainGeneratesTheSchemaClasses() throws Exception {
		File dir = Files.createTempDirectory("dbgen").toFile();
		new File(dir, "src/main/java").mkdirs();
		// A child process is needed because directory(dir) sets the working directory that the
		// relative output path resolves against, and a running JVM cannot change its own.
		// inheritIO puts the generator's output in the test log.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				DbGenerator.class.getName()).directory(dir).inheritIO().start();
		// An uncaught exception in main ends the child JVM with a non-zero exit code, so a
		// generator failure shows up here.
		assertEquals(0, p.waitFor());
		File pack = new File(dir, "src/main/java/com/evneza/FF_pack");
		String master = new String(Files.readAllBytes(new File(pack, "DaoMaster.java").toPath()), "UTF-8");
		assertTrue(master.contains("SCHEMA_VERSION = 1"));
		assertEquals(22, pack.list().length);
		assertTrue(new String(Files.readAllBytes(new File(pack, "TABLE_Screenings.java").toPath()), "UTF-8")
				.contains("public TABLE_Rooms getTABLE_Rooms()"));
	}
}
