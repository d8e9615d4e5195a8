/*
 * Builds a WebView in code as the whole screen and loads the address from the launching intent.
 * Back finishes the screen with slide animations that run opposite to the forward ones.
 */
package com.evneza.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evneza.FF_pack.R;

/**
 * Shows a movie's official site (extra "weburl") inside the app.
 */
public class MovieOfficialWeb extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// Links open in this view, not in the browser.
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("weburl"));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Comes after super.onBackPressed, which finishes the activity, so the animation applies
		// to this closing.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
