/*
 * Writes the three Facebook identity strings that isFbAuthenticated later requires, through one
 * editor, and commits synchronously so they are stored before the method returns.
 */
package com.evneza.Utilities;

import android.content.SharedPreferences;

import com.evneza.Constants.Constants_ThessFest;

public class FbSavePrefs {

	public static void SavePrefs(SharedPreferences sprefs ,String fbUsername,String FbUSerId ,String fbName)
	{
		SharedPreferences.Editor editor = sprefs.edit();
		editor.putString(Constants_ThessFest.FacebookUserName, fbUsername);
		editor.putString(Constants_ThessFest.FacebookId, FbUSerId);
		editor.putString(Constants_ThessFest.FacebookName, fbName);		
		editor.commit();
	}
}
