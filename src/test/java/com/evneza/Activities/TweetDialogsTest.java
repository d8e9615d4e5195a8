/*
 * The tweet compose dialogs, one opened from the movie screen's menu and one from the About
 * screen's button, must send their prefilled text unchanged. sendAsPrefilled reads the dialog's
 * text, sends it, then waits for the server's post list to grow. It compares the newest post with
 * that text.
 */
package com.evneza.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.evneza.TestSupport;
import com.evneza.FF_pack.R;

/** The tweet dialogs of the movie screen's menu and of the About screen (its promo tweet). */
@RunWith(RobolectricTestRunner.class)
public class TweetDialogsTest {

	@Rule
	public final TestSupport.Twitter twitter = new TestSupport.Twitter();

	/** Sends the compose dialog as it was prefilled and returns the text that reached Twitter. */
	private String sendAsPrefilled() throws Exception {
		// Recording the post count first lets the new post be found by index, even though the
		// first send in the test has already left one post.
		final int before = twitter.server.posted().size();
		Dialog dialog = TestSupport.tweetDialog();
		String text = ((TextView) dialog.findViewById(R.id.etTwMessage)).getText().toString();
		dialog.findViewById(R.id.btSendTweet).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return twitter.server.posted().size() > before;
			}
		});
		assertEquals(text, twitter.server.posted().get(before).text);
		return text;
	}

	@Test
	public void movieMenuAndAboutPromoTweetsReachTwitter() throws Exception {
		// The movie screen needs the bundled database, sounds it can play, and a signed-in Twitter
		// user before it opens.
		TestSupport.bundledDatabase();
		TestSupport.playableSounds();
		TestSupport.twitterUser();
		final MoviePresantation_Activity movie = Robolectric.buildActivity(MoviePresantation_Activity.class,
				new Intent().putExtra("Movie_Id_Pres", 105L)).setup().get();
		// eMailMovieTitle is set once the movie's data has loaded, and the tweet menu item is used
		// only after that.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return movie.eMailMovieTitle != null;
			}
		});
		shadowOf(movie).clickMenuItem(R.id.menu_tweet);
		// For movie 105 the prefill is the hashtag, then the quoted title, then the film's page
		// address, which ends in its id.
		assertEquals("#filmfest \"Paper Birds\" http://www.example.org/films/105", sendAsPrefilled());

		About_Activity about = Robolectric.buildActivity(About_Activity.class).setup().get();
		about.findViewById(R.id.tweet_abt).performClick();
		assertEquals("#filmfest https://play.google.com/store/apps/details?id=com.evneza.FF_pack The festival programme in your pocket",
				sendAsPrefilled());
	}
}
