/*
 * Each test starts from the login screen, whose Facebook button stores the profile name in
 * preferences and starts the next screen named by the extras. post() builds PostFacebookActivity
 * from an intent another screen started, checks the sentence it shows, sends, and returns the
 * request executed last. That lets the graph path and parameters be compared. A missing or unknown
 * movie id must close the screen instead of posting.
 */
package com.evneza.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evneza.TestSupport;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.FF_pack.R;
import com.facebook.Request;

/** Facebook through the local sign-in: log in, share a movie, post a rating with its text. */
@RunWith(RobolectricTestRunner.class)
public class PostFacebookActivityTest {

	@Rule
	public final TestSupport.Installed festival = new TestSupport.Installed();
	private SharedPreferences prefs;

	@Before
	public void start() throws Exception {
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Logs in from the login screen; returns the screen it goes on to. */
	private Intent logIn() {
		// The extras ask the login to go on to the comment screen for movie 101, which
		// logInStoresTheProfileAndGoesOnToTheComment checks.
		Activity_Login login = Robolectric.buildActivity(Activity_Login.class,
				new Intent().putExtra("Movie_Id_to_cmt", 101L).putExtra("Cmt_Compose_Redirect", true)).setup().get();
		login.findViewById(R.id.btFacebookLogin).performClick();
		return shadowOf(login).getNextStartedActivity();
	}

	/** Posts on the screen the intent opens; returns the request sent. */
	private Request post(Intent intent, String action) {
		PostFacebookActivity post = Robolectric.buildActivity(PostFacebookActivity.class, intent).setup().get();
		assertEquals(action, ((TextView) post.findViewById(R.id.username_fb)).getText().toString());
		post.findViewById(R.id.btPost).performClick();
		// Idles the main looper so work posted by the send runs before isFinishing() and the toast
		// are checked.
		ShadowLooper.idleMainLooper();
		assertTrue(post.isFinishing());
		return Request.lastExecuted();
	}

	@Test
	public void logInStoresTheProfileAndGoesOnToTheComment() throws Exception {
		Intent next = logIn();
		assertEquals("Local Tester", prefs.getString(Constants_ThessFest.FacebookName, ""));
		assertEquals(Cmt_Activity.class.getName(), next.getComponent().getClassName());
		assertEquals(101L, next.getLongExtra("Cmt_for_Movie", 0));
	}

	@Test
	public void aMovieMissingHereOrNoMovieClosesTheScreen() throws Exception {
		// Logs in first so the post screen has a profile to use.
		logIn();
		PostFacebookActivity post = Robolectric.buildActivity(PostFacebookActivity.class, new Intent().putExtra("Movie_Id_to_post", 999L)).setup().get();
		// Movie 999 is not in the festival data, so the screen finishes with a toast; with no
		// extras at all it finishes too.
		assertTrue(post.isFinishing());
		assertEquals("Try another movie", ShadowToast.getTextOfLatestToast());
		assertTrue(Robolectric.buildActivity(PostFacebookActivity.class).setup().get().isFinishing());
	}

	@Test
	public void movieIsSharedFromTheMovieScreen() throws Exception {
		logIn();
		MoviePresantation_Activity movie = Robolectric.buildActivity(MoviePresantation_Activity.class,
				new Intent().putExtra("Movie_Id_Pres", 101L)).setup().get();
		// The share menu item starts PostFacebookActivity; that intent is passed to post()
		// unchanged.
		shadowOf(movie).clickMenuItem(R.id.menu_fb_rv);
		Intent share = shadowOf(movie).getNextStartedActivity();
		Request r = post(share, "Local Tester shared The Salt Road / Ο δρόμος του αλατιού via ThessFest.");
		assertEquals("me/tiffthessfest:share", r.getGraphPath());
		assertEquals("100000000000101", r.getParameters().getString("other"));
		assertEquals("Your post about The Salt Road was published", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ratingIsPostedWithItsTextFromTheCommentScreen() throws Exception {
		logIn();
		final Cmt_Activity cmt = Robolectric.buildActivity(Cmt_Activity.class, new Intent().putExtra("Cmt_for_Movie", 102L)).setup().get();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) cmt.findViewById(R.id.cmt_user_id)).getText().length() > 0;
			}
		});
		((RatingBar) cmt.findViewById(R.id.cmt_ratingBar)).setRating(4);
		((EditText) cmt.findViewById(R.id.cmt_edt)).setText("Warm and funny");
		// Checking the Facebook box makes the send also start the review post screen, whose intent
		// is read next.
		cmt.findViewById(R.id.fbCheckB).performClick();
		cmt.findViewById(R.id.btSend).performClick();
		Intent review = shadowOf(cmt).getNextStartedActivity();
		// The sentence carries both the English and the Greek title, joined by a slash.
		Request r = post(review, "Local Tester reviewed Northern Lights Hotel / Ξενοδοχείο Βόρειο Σέλας on ThessFest.");
		Bundle p = r.getParameters();
		assertEquals("me/video.rates", r.getGraphPath());
		assertEquals("Warm and funny", p.getString("message"));
		// The rating goes as text: 4 stars becomes 4.0, with its normalized value beside it.
		assertEquals("4.0", p.getString("rating:value"));
		assertEquals("0.75", p.getString("rating:normalized_value"));
		assertEquals("Your review of Northern Lights Hotel was published", ShadowToast.getTextOfLatestToast());
	}
}
