/*
 * Checks a movie's comment list and its rate button for a user with no account. A rating posted
 * beforehand for movie 101 must appear in the list. Pressing the button must start the login
 * screen, carrying the movie id and a flag to come back to composing.
 */
package com.evneza.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evneza.TestSupport;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.FF_pack.R;

@RunWith(RobolectricTestRunner.class)
public class MovieCmts_ActivityTest {

	@Rule
	public final TestSupport.Installed festival = new TestSupport.Installed();

	@Test
	public void listsTheMoviesCommentsAndTheRateButtonWithoutAccountLeadsToLogIn() throws Exception {
		// Posted before the screen is built, so the list's first load already includes it.
		TestSupport.call("POST", Constants_ThessFest.URL_Ratings + "101", "userid=maria@example.org&rate=4.5&comment=A long, quiet road.");
		final MovieCmts_Activity act = Robolectric.buildActivity(MovieCmts_Activity.class,
				new Intent().putExtra("Movie_cmts", 101L)).setup().get();
		assertEquals("The Salt Road", ((TextView) act.findViewById(R.id.mov_title)).getText().toString());
		final ListView list = (ListView) act.findViewById(R.id.cmtList);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		assertTrue(TestSupport.rows(list).startsWith("Maria|A long, quiet road.|"));

		act.findViewById(R.id.btTweet_Cmt).performClick();
		// peekNextStartedActivity leaves the intent queued, so the wait does not consume what
		// getNextStartedActivity takes next.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(act).peekNextStartedActivity() != null;
			}
		});
		Intent login = shadowOf(act).getNextStartedActivity();
		assertEquals(Activity_Login.class.getName(), login.getComponent().getClassName());
		assertEquals(101L, login.getLongExtra("Movie_Id_to_cmt", 0));
		assertTrue(login.getBooleanExtra("Cmt_Compose_Redirect", false));
	}
}
