package com.evneza;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evneza.Constants.Constants_ThessFest;

import standin.festival.FestivalServer;

/** Shared by the tests: the festival stand-in at the app's address, and waiting for background work. */
public class TestSupport {

	public static FestivalServer startFestival() {
		return FestivalServer.start(java.net.URI.create(Constants_ThessFest.IP).getPort());
	}

	/** Runs the main looper until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of a view tree, each followed by "|". */
	public static String texts(android.view.View v) {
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
