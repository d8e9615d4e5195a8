/*
 * Covers Twitter sign-in started from the screens that ask for it, and where each one returns
 * afterwards. logInButton() presses the app's login prompt and returns the PrepareTwitterRequest
 * intent it started. signIn() runs that screen, plays the browser's part against the local OAuth
 * server, and returns the screen started once the account is stored. Preferences then hold the
 * access token and secret, the screen name and the user id, and the festival server learns the
 * account. Extras on the start intent, such as feedRed, send_tweet_after_login and the movie ids,
 * decide where the flow goes on to.
 */
package com.evneza.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.evneza.TestSupport;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.FF_pack.R;
import com.evneza.Utilities.LocalAccountManager;

/** Twitter sign-in from the screens that ask for it, through the stand-in's OAuth steps. */
@RunWith(RobolectricTestRunner.class)
public class PrepareTwitterRequestTest {

	@Rule
	public final TestSupport.Installed festival = new TestSupport.Installed();
	@Rule
	public final TestSupport.Twitter twitter = new TestSupport.Twitter();

	/** The next screen started from anywhere in the app. */
	static Intent nextStarted() {
		// Reads the application's shadow, so an intent started by any activity or by the
		// application context is returned here, oldest first.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Runs PrepareTwitterRequest as the system does: the authorize page it opens is fetched as the browser would
	 * (signed in, not following the redirect) and its callback comes back as a new intent. Returns the screen started
	 * after sign-in.
	 */
	static Intent signIn(Intent start) throws Exception {
		ActivityController<PrepareTwitterRequest> c = Robolectric.buildActivity(PrepareTwitterRequest.class, start).setup();
		final Intent[] view = new Intent[1];
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The assignment inside the condition keeps the intent that ended the wait.
				return (view[0] = nextStarted()) != null;
			}
		});
		assertEquals(Intent.ACTION_VIEW, view[0].getAction());
		assertTrue(view[0].getDataString().startsWith("http://127.0.0.1:8766/oauth/authorize?oauth_token="));
		// The authorize URL answers with a redirect; reading its Location header without following
		// it yields the callback URI the screen expects.
		HttpURLConnection browser = (HttpURLConnection) new URL(view[0].getDataString()).openConnection();
		browser.setInstanceFollowRedirects(false);
		// Delivered through newIntent, as the system does when the callback reaches the running
		// screen.
		c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(browser.getHeaderField("Location"))));
		final PrepareTwitterRequest act = c.get();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return act.isFinishing();
			}
		});
		return nextStarted();
	}

	/** Waits for the app's "log in to Twitter" prompt and presses its Log In. */
	static Intent logInButton() throws Exception {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// Only a dialog titled tw_login_req counts, so an older alert from the same test
				// is not pressed by mistake.
				return d != null && RuntimeEnvironment.getApplication().getString(R.string.tw_login_req).equals(shadowOf(d).getTitle());
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The button's click reaches its listener through the main looper, which must be idled
		// before the started intent exists.
		shadowOf(Looper.getMainLooper()).idle();
		return nextStarted();
	}

	@Test
	public void feedRowSignsInStoresTheAccountAndOpensTheFeed() throws Exception {
		SectionsScreenings_Activity act = Robolectric.buildActivity(SectionsScreenings_Activity.class).setup().get();
		// Drains whatever the first screen started at setup, so the next intent read is the one
		// from the prompt.
		while (nextStarted() != null)
			;
		((ListView) act.findViewById(R.id.slList)).performItemClick(null, 5, 0);
		Intent start = logInButton();
		assertTrue(start.getBooleanExtra("feedRed", false));

		assertEquals(TwitterFeed.class.getName(), signIn(start).getComponent().getClassName());
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(act);
		assertEquals("at-filmfan", prefs.getString("oauth_token", ""));
		assertEquals("ats-filmfan", prefs.getString("oauth_token_secret", ""));
		assertEquals("@filmfan", prefs.getString(Constants_ThessFest.TwitterScreenName, ""));
		assertEquals(1001L, prefs.getLong(Constants_ThessFest.TwitterId, 0));
		assertTrue(LocalAccountManager.isTwAuthenticated(prefs));
		// The account reaches the festival server after sign-in returns, so the test waits for it.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return festival.server.accounts().containsKey("@filmfan");
			}
		});
	}

	@Test
	public void storedValidSignInGoesOnToTheScreeningsAndCloses() throws Exception {
		TestSupport.twitterUser();
		// With a stored account and no extras, the screen skips the browser step.
		PrepareTwitterRequest act = Robolectric.buildActivity(PrepareTwitterRequest.class).setup().get();
		final Intent[] next = new Intent[1];
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return (next[0] = nextStarted()) != null;
			}
		});
		assertEquals(SectionsScreenings_Activity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(act.isFinishing());
	}

	@Test
	public void movieTweetsRowAndLoginScreenReturnWhereTheirExtrasAsk() throws Exception {
		MoviePresantation_Activity movie = Robolectric.buildActivity(MoviePresantation_Activity.class,
				new Intent().putExtra("Movie_Id_Pres", 101L)).setup().get();
		movie.findViewById(R.id.TwetRel).performClick();
		Intent next = signIn(logInButton());
		assertEquals(MovieTweetsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(101L, next.getLongExtra("tw_for_Movie", 0));

		// Clearing preferences drops the account just stored, so the login screen must sign in
		// again.
		PreferenceManager.getDefaultSharedPreferences(movie).edit().clear().commit();
		Activity_Login login = Robolectric.buildActivity(Activity_Login.class, new Intent()
				.putExtra("Movie_Id_to_cmt", 102L).putExtra("Cmt_Compose_Redirect", true)).setup().get();
		login.findViewById(R.id.btTwitterLogin).performClick();
		final Intent[] start = new Intent[1];
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return (start[0] = nextStarted()) != null;
			}
		});
		next = signIn(start[0]);
		assertEquals(Cmt_Activity.class.getName(), next.getComponent().getClassName());
		assertEquals(102L, next.getLongExtra("Cmt_for_Movie", 0));
	}

	@Test
	public void commentScreenSignsInThenTweetsTheRating() throws Exception {
		TestSupport.playableSounds();
		TestSupport.festivalUser();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(Constants_ThessFest.TwitterHashTag, "#filmfest").commit();
		ActivityController<Cmt_Activity> c = Robolectric.buildActivity(Cmt_Activity.class,
				new Intent().putExtra("Cmt_for_Movie", 103L)).setup();
		Cmt_Activity cmt = c.get();
		((RatingBar) cmt.findViewById(R.id.cmt_ratingBar)).setRating(4);
		((EditText) cmt.findViewById(R.id.cmt_edt)).setText("Worth the wait");
		((CheckBox) cmt.findViewById(R.id.tweetCheckB)).setChecked(true);
		cmt.findViewById(R.id.btSend).performClick();
		Intent start = logInButton();
		assertTrue(start.getBooleanExtra("send_tweet_after_login", false));
		// The comment screen is stopped while the browser step runs, as it would be behind it;
		// sign-in then starts nothing, so the test expects null.
		c.pause().stop();
		assertEquals(null, signIn(start));

		// Only after restart and resume does the tweet dialog appear, prefilled with the hashtag,
		// four of five stars, the text, the title and the link.
		c.restart().resume();
		TestSupport.tweetDialog().findViewById(R.id.btSendTweet).performClick();
		assertEquals("#filmfest ★★★★☆ Worth the wait \"Anna's Summers\" http://www.example.org/films/103",
				twitter.server.posted().get(0).text);
	}

	@Test
	public void aRevokedTokenClosesTheOpenFeedAndSignsInAgain() throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// A token pair the server has revoked, so the open feed cannot use it.
		prefs.edit().putString("oauth_token", "at-revoked").putString("oauth_token_secret", "ats-revoked").commit();
		TwitterFeed feed = Robolectric.buildActivity(TwitterFeed.class).setup().get();
		assertEquals(TwitterFeed.class.getName(), signIn(new Intent().putExtra("feedRed", true)).getComponent().getClassName());
		// The feed that was open is finished and a new one started, with the fresh token replacing
		// the revoked one.
		assertTrue(feed.isFinishing());
		assertEquals("at-filmfan", prefs.getString("oauth_token", ""));
	}
}
