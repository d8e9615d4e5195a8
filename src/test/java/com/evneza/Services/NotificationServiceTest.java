/*
 * Tests a reminder from start to finish under Robolectric. Adding a screening to My Films on a
 * movie screen schedules an alarm, and the alarm's saved intent is handed to NotificationService,
 * which must post exactly one notification asking whether the movie was liked. That notification's
 * content intent then reopens the movie screen with a rating dialog, and the dialog's negative
 * button must close the screen. The Installed rule supplies the server and the bundled database
 * that all of this reads.
 */
package com.evneza.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evneza.TestSupport;
import com.evneza.Activities.MoviePresantation_Activity;
import com.evneza.FF_pack.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

	@Rule
	public final TestSupport.Installed festival = new TestSupport.Installed();

	@Test
	public void reminderOfAFavouriteOpensItsMovieAskingToRate() throws Exception {
		// Id 102 must match the bundled database's movie whose title the assertions below expect.
		MoviePresantation_Activity movie = Robolectric.buildActivity(MoviePresantation_Activity.class,
				new Intent().putExtra("Movie_Id_Pres", 102L)).setup().get();
		((LinearLayout) movie.findViewById(R.id.llScrs)).getChildAt(2).findViewById(R.id.imvAddMyFilms).performClick();
		// The alarm's PendingIntent is unwrapped to the Intent it would deliver, so the service
		// can be driven at once without waiting for the alarm time.
		Intent alarm = shadowOf(shadowOf((AlarmManager) movie.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm().operation).getSavedIntent();

		NotificationService service = Robolectric.buildIntentService(NotificationService.class, alarm).create().get();
		// create() only runs onCreate, so the intent is handled by calling onHandleIntent
		// directly.
		service.onHandleIntent(alarm);
		NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Did you like \"Northern Lights Hotel\"?", shadowOf(n).getContentText());

		// Launching from the notification's own content intent checks that the intent carries what
		// the movie screen needs to reload the same movie and ask for a rating.
		MoviePresantation_Activity asked = Robolectric.buildActivity(MoviePresantation_Activity.class,
				shadowOf(n.contentIntent).getSavedIntent()).setup().get();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(asked.getString(R.string.would_rate), shadowOf(rate).getMessage().toString());
		assertEquals("Northern Lights Hotel (2026)", ((TextView) asked.findViewById(R.id.textViewTitleMov)).getText().toString());
		rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling runs whatever the button click posted to the main looper before the finish is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(asked.isFinishing());
	}
}
