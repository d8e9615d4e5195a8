/*
 * Opens the app's ThessFest-db SQLite database through the DaoMaster helper and hands out DAO
 * sessions. It can also force the helper's upgrade routine to run, and it folds Greek text to
 * plain lowercase letters for comparison.
 */
package com.evneza.Utilities;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evneza.FF_pack.DaoMaster;
import com.evneza.FF_pack.DaoSession;

public class SQLiteUtils {

	/**
	 * Every call builds a new helper and opens the database for writing, which creates it if
	 * needed, then returns a fresh session on it. The helper is not closed here, so the session
	 * keeps its connection open.
	 */
	public static DaoSession  InitDataBase(Context ctx)
	{
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ctx, "ThessFest-db", null);
		SQLiteDatabase db = helper.getWritableDatabase();
		DaoMaster daoMaster = new DaoMaster(db);
		return daoMaster.newSession();
	}
	
	public static void UpgradeDataBase(Context ctx)
	{
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ctx, "ThessFest-db", null);
		// Runs the helper's onUpgrade directly, passing the current version and one more as the
		// old and new versions, then closes the helper.
		helper.onUpgrade(helper.getWritableDatabase(), helper.getWritableDatabase().getVersion(), helper.getWritableDatabase().getVersion()+1);
		helper.close();
	}

	 // Turns Greek capitals and accented vowels into plain lowercase letters
	 public static String NormalizeGreek( String c )
	 {	
	  // Each replaceAll pass changes one listed character across the whole string, and none of
	  // them is a regex metacharacter. Example: ΆΘΗΝΑ becomes αθηνα. Characters not listed stay as
	  // they are, such as final sigma, letters with a dialytika and Latin text. A null argument
	  // throws NullPointerException.
	  return c.replaceAll("\u03ac","\u03b1").replaceAll("\u0386","\u03b1").replaceAll("\u0391","\u03b1").replaceAll("\u0392","\u03b2")
	          .replaceAll("\u0393","\u03b3").replaceAll("\u0394","\u03b4").replaceAll("\u0388","\u03b5")
	          .replaceAll("\u03ad","\u03b5").replaceAll("\u0395","\u03b5").replaceAll("\u0396","\u03b6")
	          .replaceAll("\u0397","\u03b7").replaceAll("\u03ae","\u03b7").replaceAll("\u0389","\u03b7")
	          .replaceAll("\u038a","\u03b9").replaceAll("\u03af","\u03b9").replaceAll("\u0398","\u03b8")
	          .replaceAll("\u0399","\u03b9").replaceAll("\u039a","\u03ba").replaceAll("\u039b","\u03bb")
	          .replaceAll("\u039c","\u03bc").replaceAll("\u039d","\u03bd").replaceAll("\u039e","\u03be")
	          .replaceAll("\u039f","\u03bf").replaceAll("\u038c","\u03bf").replaceAll("\u03cc","\u03bf")
	          .replaceAll("\u03a0","\u03c0").replaceAll("\u03a1","\u03c1").replaceAll("\u03a3","\u03c3")
	          .replaceAll("\u03a4","\u03c4").replaceAll("\u03a6","\u03c6").replaceAll("\u03a5","\u03c5")
	          .replaceAll("\u038e","\u03c5").replaceAll("\u03cd","\u03c5").replaceAll("\u03a7","\u03c7")
	          .replaceAll("\u03a8","\u03c8").replaceAll("\u03a9","\u03c9").replaceAll("\u03ce","\u03c9")
	          .replaceAll("\u038f","\u03c9");

	 }

}
