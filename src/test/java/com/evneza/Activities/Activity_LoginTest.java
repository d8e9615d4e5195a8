/*
 * Robolectric tests run the log-in screen against the festival test server from the Installed
 * rule, whose recorded accounts and links the last test reads. The helpers type into the fields
 * and then wait for the toast or dialog that ends each background request, since the screen's
 * network calls finish asynchronously.
 */
package com.evneza.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.evneza.TestSupport;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.FF_pack.R;
import com.evneza.Utilities.LocalAccountManager;
import com.sromku.simple.fb.SimpleFacebook;

@RunWith(RobolectricTestRunner.class)
public class Activity_LoginTest {

	@Rule
	public final TestSupport.Installed festival = new TestSupport.Installed();
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		// The default preferences are shared with the screen, so tests read and reset the stored
		// account through them.
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** The log-in screen as a movie's rate button opens it without an account. */
	private static Activity_Login open() {
		// The movie id and redirect flag make a successful log-in continue to Cmt_Activity for
		// movie 101.
		return Robolectric.buildActivity(Activity_Login.class,
				new Intent().putExtra("Movie_Id_to_cmt", 101L).putExtra("Cmt_Compose_Redirect", true)).setup().get();
	}

	private static void fill(Activity_Login act, int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	private static void logIn(Activity_Login act, String email, String password) throws Exception {
		fill(act, R.id.et_email_splash, email);
		fill(act, R.id.et_password_splash, password);
		// Cleared first so the wait ends on this log-in's toast, not one left from an earlier
		// attempt.
		ShadowToast.reset();
		act.findViewById(R.id.btThessFestLogin).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
	}

	@Test
	public void signUpAndLogInWithAWrongAndARightPasswordThenRate() throws Exception {
		Activity_Login act = open();
		// Sign-up fills the name field as well as the address and password.
		act.findViewById(R.id.new_user).performClick();
		fill(act, R.id.et_username_splash, "Nikos");
		logIn(act, "nikos@example.org", "filmfan");
		// An address new to the server gets a confirmation mail and is stored unverified, and the
		// screen closes instead of going on to rating.
		assertEquals("A confirmation e-mail was sent to nikos@example.org", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.getBoolean(Constants_ThessFest.ThessFestVerified, true));
		assertTrue(act.isFinishing());

		act = open();
		act.findViewById(R.id.new_user).performClick();
		fill(act, R.id.et_username_splash, "Maria");
		// Signing up with an address the server already accepts with this password logs in and
		// continues to rating.
		logIn(act, "maria@example.org", "secret");
		assertEquals("Logged in ThessFest with username: maria@example.org", ShadowToast.getTextOfLatestToast());
		assertEquals(Cmt_Activity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		// Clears the stored account so the next round starts logged out.
		prefs.edit().clear().commit();

		act = open();
		logIn(act, "maria@example.org", "wrong");
		// A wrong password leaves the screen open, so the right one is tried on the same screen.
		assertEquals(act.getString(R.string.loggin_error), ShadowToast.getTextOfLatestToast());
		logIn(act, "maria@example.org", "secret");
		assertEquals("Maria", prefs.getString(Constants_ThessFest.ThessFestName, ""));
		assertTrue(prefs.getBoolean(Constants_ThessFest.ThessFestVerified, false));
		Intent rate = shadowOf(act).getNextStartedActivity();
		assertEquals(Cmt_Activity.class.getName(), rate.getComponent().getClassName());
		// The movie id travels on under a different extra name.
		assertEquals(101L, rate.getLongExtra("Cmt_for_Movie", 0));
	}

	@Test
	public void logInSendsThePasswordInTheBodyNotInTheAddress() throws Exception {
		Activity_Login act = open();
		final List<String> requests = new ArrayList<String>();
		((DefaultHttpClient) act.client.getHttpClient()).addRequestInterceptor(new HttpRequestInterceptor() {
			public void process(HttpRequest request, HttpContext context) {
				requests.add(request.getRequestLine().getMethod() + " " + request.getRequestLine().getUri());
			}
		});
		logIn(act, "maria@example.org", "secret");
		assertEquals("Logged in ThessFest with username: maria@example.org", ShadowToast.getTextOfLatestToast());
		// A single POST to the users path with no query string shows the password travelled only
		// in the body.
		assertEquals("[POST /users]", requests.toString());
		// an account not yet verified is checked again by the same posted log-in
		prefs.edit().putBoolean(Constants_ThessFest.ThessFestVerified, false).commit();
		assertTrue(LocalAccountManager.isThessFestAuthenticated(prefs));
	}

	@Test
	public void facebookLogInNotForACommentOnlyClosesTheScreen() throws Exception {
		// Opened from settings, the Facebook log-in has no comment to continue to.
		Activity_Login act = Robolectric.buildActivity(Activity_Login.class, new Intent().putExtra("is_from_settings", true)).setup().get();
		act.findViewById(R.id.btFacebookLogin).performClick();
		// The Facebook name is stored even though nothing further starts.
		assertEquals(SimpleFacebook.PROFILE_NAME, prefs.getString(Constants_ThessFest.FacebookName, ""));
		assertNull(shadowOf(act).getNextStartedActivity());
		assertTrue(act.isFinishing());
	}

	@Test
	public void forgotPasswordForAKnownAndAnUnknownAddressThenSkip() throws Exception {
		Activity_Login act = open();
		// The success text is the address framed by two string resources, with a space before the
		// address.
		assertEquals(act.getString(R.string.reset_pass_succed1) + " maria@example.org" + act.getString(R.string.reset_pass_succed2),
				forgot(act, "maria@example.org"));
		assertEquals(act.getString(R.string.reset_pass_failed), forgot(act, "nobody@example.org"));
		act.findViewById(R.id.skip_login_left).performClick();
		assertTrue(act.isFinishing());
	}

	/** Asks for a new password; returns the answer's message. */
	private static String forgot(Activity_Login act, String email) throws Exception {
		// cancel_bt opens the password-reset dialog on this screen.
		act.findViewById(R.id.cancel_bt).performClick();
		final AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ask.findViewById(R.id.email_edittext)).setText(email.replace("@", ""));
		// The send button stays disabled while the text has no "@".
		assertFalse(ask.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
		((EditText) ask.findViewById(R.id.email_edittext)).setText(email);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The answer arrives as a new alert dialog, so the wait ends once the latest
				// dialog is no longer the question.
				return ShadowAlertDialog.getLatestAlertDialog() != ask;
			}
		});
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void accountsAndTheirLinksReachTheServer() throws Exception {
		// Sets up a Twitter user, whose handle appears in the expected links below.
		TestSupport.twitterUser();
		final Activity_Login act = open();
		logIn(act, "maria@example.org", "secret");
		act.findViewById(R.id.btFacebookLogin).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Accounts are linked in the background, so the wait holds until the Facebook
				// account and all three links have reached the server.
				return festival.server.accounts().containsKey(SimpleFacebook.PROFILE_ID) && festival.server.links().size() == 3;
			}
		});
		assertEquals(SimpleFacebook.PROFILE_NAME, festival.server.accounts().get(SimpleFacebook.PROFILE_ID));
		Set<String> links = new HashSet<String>();
		// Links are compared as a set of printed arrays, so the order the server received them in
		// does not matter; each pair of the three accounts appears once.
		for (String[] link : festival.server.links())
			links.add(Arrays.toString(link));
		assertEquals(new HashSet<String>(Arrays.asList("[1, maria@example.org, 2, @filmfan]", "[2, @filmfan, 3, " + SimpleFacebook.PROFILE_ID
				+ "]", "[1, maria@example.org, 3, " + SimpleFacebook.PROFILE_ID + "]")), links);
		assertEquals(Cmt_Activity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}
}
