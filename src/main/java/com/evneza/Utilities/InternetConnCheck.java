/*
 * Creates its instance lazily on the first getInstance. The instance keeps no state; each isOnline
 * call asks ConnectivityManager through the context it is given, and no active network reads as
 * offline.
 */
package com.evneza.Utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network, through one shared instance.
 */
public class InternetConnCheck {

	private static InternetConnCheck instance = null;

	public static InternetConnCheck getInstance(Context ctx) {
		if (instance == null)
			instance = new InternetConnCheck();
		return instance;
	}

	public boolean isOnline(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
