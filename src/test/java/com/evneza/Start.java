/*
 * A manual entry point that runs as a Robolectric test with native graphics. It brings up the
 * festival server and the launcher, then walks the decor view tree depth-first and prints every
 * shown, non-empty text. Finally it renders the same tree into a bitmap and saves it as a PNG.
 */
package com.evneza;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evneza.Activities.SectionsScreenings_Activity;

import standin.festival.FestivalServer;

/**
 * The app's start in its host (README): starts the festival stand-in, launches the launcher through its
 * first start, prints the visible screen's texts and writes target/start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		FestivalServer server = TestSupport.startFestival();
		SectionsScreenings_Activity act = TestSupport.firstStart();
		View root = act.getWindow().getDecorView();
		System.out.println("--- visible screen ---");
		print(root);
		// The bitmap takes the decor view's laid-out size, so it relies on setup having measured
		// the window; a zero width or height makes createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// NATIVE graphics mode is what lets draw produce real pixels here.
		root.draw(new Canvas(shot));
		FileOutputStream out = new FileOutputStream("target/start.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("--- screenshot: target/start.png ---");
		server.stop();
	}

	private static void print(View v) {
		// isShown is false when the view or any ancestor is not visible, so a hidden subtree is
		// skipped whole.
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
