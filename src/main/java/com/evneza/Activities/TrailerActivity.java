/*
 * Hands playback to the YouTube app and finishes at once, so this screen never stays on the back
 * stack behind the player.
 */
package com.evneza.Activities;

import android.app.Activity;
import android.os.Bundle;

import com.evneza.Constants.Constants_ThessFest;
import com.google.android.youtube.player.YouTubeIntents;

/**
 * Plays a movie's trailer in the YouTube app and closes. The extra holds either the video id or
 * the whole watch link; of a link, the part after "v=" is the id.
 */
public class TrailerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String videoId = getIntent().getStringExtra(Constants_ThessFest.YoutLink);
		// The extra must be present, or contains throws; "watch?v=abc123" yields "abc123", and a
		// bare "abc123" passes unchanged.
		if (videoId.contains("v="))
			videoId = videoId.split("v=")[1];
		startActivity(YouTubeIntents.createPlayVideoIntent(this, videoId));
		finish();
	}
}
