/*
 * Robolectric tests drive the About screen through clicks and read back the intents it starts, the
 * dialogs it shows and the state of its sound player. Each test starts from TestSupport's bundled
 * database and a freshly set-up About_Activity.
 */
package com.evneza.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ListView;

import com.evneza.TestSupport;
import com.evneza.FF_pack.R;

/** About: the details and their links, rate the app, tell a friend, proposal and question mails. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	private About_Activity about;

	@Before
	public void start() throws Exception {
		TestSupport.bundledDatabase();
		about = Robolectric.buildActivity(About_Activity.class).setup().get();
	}

	/** Clicks a view of the screen; returns the intent it started. */
	private static Intent click(Activity act, int id) {
		act.findViewById(id).performClick();
		// Returns null when the click started nothing; the intent is consumed, so the next call
		// sees only newer ones.
		return shadowOf(act).getNextStartedActivity();
	}

	@Test
	public void detailsShowTheTextsAndTheirLinksOpenTheBrowser() {
		Intent details = click(about, R.id.thess_fest_inform);
		AboutDetailsActivity act = Robolectric.buildActivity(AboutDetailsActivity.class, details).setup().get();
		ListView list = (ListView) act.findViewById(R.id.abt_inf_list);
		assertTrue(TestSupport.rows(list).contains(act.getString(R.string.our_team)));
		String urls = "";
		// Rows 3, 5 and 6 of the details list carry links; each click must start a VIEW intent,
		// and the trailing space after each address is part of the expected string.
		for (int row : new int[] { 3, 5, 6 }) {
			list.performItemClick(null, row, 0);
			Intent browser = shadowOf(act).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			urls += browser.getDataString() + " ";
		}
		assertEquals("http://www.festival.example/ http://www.project.example/ http://lab.example/ ", urls);
	}

	@Test
	public void leavingWhileTheTweetCheckRunsShowsNoDialogAndReleasesTheSound() {
		TestSupport.playableSounds();
		final List<Runnable> background = new ArrayList<Runnable>();
		// Background work is captured instead of run, so the tweet check can finish only after the
		// activity is destroyed.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable r) {
				background.add(r);
			}
		});
		ActivityController<About_Activity> c = Robolectric.buildActivity(About_Activity.class).setup();
		c.get().findViewById(R.id.tweet_abt).performClick();
		// Read by reflection before destroy, because the assertion needs the player object the
		// screen used.
		MediaPlayer player = ReflectionHelpers.getField(c.get(), "player");
		c.pause().stop().destroy();
		// Restores the default executor before the captured task runs, so later tests run theirs
		// normally.
		ShadowPausedAsyncTask.overrideExecutor(null);
		background.get(0).run();
		// Runs the task's result callback on the main looper; any dialog shown now would belong to
		// a destroyed activity.
		ShadowLooper.idleMainLooper();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void rateTellAFriendAndMails() {
		Intent rate = click(about, R.id.rate);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.evneza.FF_pack", rate.getDataString());

		// Tell-a-friend and both mails go through a chooser, so the real send intent is the
		// chooser's EXTRA_INTENT.
		Intent friend = click(about, R.id.notify_fr).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, friend.getAction());
		assertEquals("Try out the festival app", friend.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(friend.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("ThessFest: Hi! I use this app"));

		Intent proposal = click(about, R.id.send_prop).getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "info@example.org" }, proposal.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("My proposal", proposal.getStringExtra(Intent.EXTRA_SUBJECT));
		Intent question = click(about, R.id.send_quest).getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "info@example.org" }, question.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("My question", question.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
