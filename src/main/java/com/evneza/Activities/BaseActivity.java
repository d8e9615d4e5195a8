/*
 * Base for the sliding-menu screens: a subclass passes its title resource through the constructor,
 * and onCreate applies it only after the superclass has built the sliding layout.
 */
package com.evneza.Activities;

import android.content.Context;
import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Base of the screens with the sliding menu. Each subclass sets its own content and behind views
 * (content_frame, menu_frame) and toggles the menu; this class only sets the title.
 */
public class BaseActivity extends SlidingFragmentActivity {

	private final int mTitleRes;
	protected Context ctx;

	public BaseActivity(int titleRes) {
		mTitleRes = titleRes;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mTitleRes);
	}
}
