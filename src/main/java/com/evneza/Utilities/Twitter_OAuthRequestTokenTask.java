/*
 * Runs the first OAuth step with signpost off the main thread, which also stores the request token
 * in the consumer. The same consumer and provider must therefore be kept to exchange the verifier
 * later. onPostExecute opens the returned authorize URL on the main thread.
 */
package com.evneza.Utilities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;

/**
 * Gets a request token and opens Twitter's authorize page in the browser. The browser comes back
 * with the verifier on the "xxxa-oauthflow-twitter://callback" address, which
 * PrepareTwitterRequest receives in onNewIntent.
 */
public class Twitter_OAuthRequestTokenTask extends AsyncTask<Void, Void, String> {

	public static final String CALLBACK = "xxxa-oauthflow-twitter://callback";

	private Context context;
	private OAuthConsumer consumer;
	private OAuthProvider provider;

	public Twitter_OAuthRequestTokenTask(Context context, OAuthConsumer consumer, OAuthProvider provider) {
		this.context = context;
		this.consumer = consumer;
		this.provider = provider;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			return provider.retrieveRequestToken(consumer, CALLBACK);
		} catch (Exception e) {
			Log.e("Twitter_OAuth", "Error retrieving the request token", e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String authUrl) {
		// A failed token request was already logged in doInBackground, so nothing opens.
		if (authUrl == null)
			return;
		// NO_HISTORY keeps the browser page off the back stack once it hands control back through
		// the callback.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(authUrl)).setFlags(
				Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_FROM_BACKGROUND);
		context.startActivity(intent);
	}
}
