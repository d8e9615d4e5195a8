/*
 * A lazily created shared helper for blank-string checks, an API-level test, one-call
 * SharedPreferences writes and SHA-1 hex digests. SHA1 hashes the text's ISO-8859-1 bytes and
 * hands the digest to convertToHex, which writes two lowercase hex characters per byte.
 */
package com.evneza.Utilities;

import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppUtils {

	
	public static AppUtils mInstance = null;
	
	public static AppUtils getInstance(){

		if(mInstance == null)
			mInstance = new AppUtils();

		return mInstance;
	}

	public boolean isStringEmpty(String string) {
		// A single space and the literal text null count as empty, but other whitespace, such as
		// two spaces, does not.
		return string == null || string.equals("") || string.equals(" ") || string.equals("null");
	}

	public boolean isNewDevice() {
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
			return true;
		else
			return false;


	}
	
	public void SaveIntPrefs(SharedPreferences sprefs, String key, int value){
		final SharedPreferences.Editor edt =  sprefs.edit();
		edt.putInt(key, value);
		// commit writes synchronously, so the caller blocks until the value is stored.
		edt.commit();
	}

	public void SaveStringPrefs(SharedPreferences sprefs, String key, String value){
		final SharedPreferences.Editor edt =  sprefs.edit();
		edt.putString(key, value);
		edt.commit();
	}

	public void SaveBooleanPrefs(SharedPreferences sprefs, String key, boolean value){
		final SharedPreferences.Editor edt =  sprefs.edit();
		edt.putBoolean(key, value);
		edt.commit();
	}
	
	public static String SHA1(String text)
			throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest md;
		md = MessageDigest.getInstance("SHA-1");
		byte[] sha1hash;
		// ISO-8859-1 encodes one byte per char, which is why text.length() equals the number of
		// bytes to hash.
		md.update(text.getBytes("iso-8859-1"), 0, text.length());
		sha1hash = md.digest();
		return convertToHex(sha1hash);
	}

	private static String convertToHex(byte[] data) {
		StringBuilder buf = new StringBuilder();
		for (byte b : data) {
			// Example: for byte 0xAF, the high nibble 10 gives 'a', then the loop's second pass
			// takes the low nibble 15 and gives 'f', appending "af"; the 0x0F mask discards the
			// sign bits that come from widening the byte to int.
			int halfbyte = (b >>> 4) & 0x0F;
			int two_halfs = 0;
			do {
				if ((0 <= halfbyte) && (halfbyte <= 9))
					buf.append((char) ('0' + halfbyte));
				else
					buf.append((char) ('a' + (halfbyte - 10)));
				halfbyte = b & 0x0F;
			} while (two_halfs++ < 1);
		}
		return buf.toString();
	}
	
}
