/*
 * Drives BeaconsService as the launcher starts it and feeds region entries and exits straight into
 * its BeaconManager's monitoring listener. It then checks the hits the festival server received,
 * the preferences and the notifications posted. Before each test, the database copy and start
 * services must finish, and the launcher is cycled back to the foreground so that it starts the
 * service. In these tests a notification's id equals the minor of its beacon's region, and each
 * item in beaconHits holds the beacon name and the user id.
 */
package com.evneza.Beacons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.Region;
import com.evneza.TestSupport;
import com.evneza.Activities.SectionsScreenings_Activity;
import com.evneza.Activities.Venue_ScreeningsActivity;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.FF_pack.R;

/** Beacons: the launcher starts the service; region entries post hits and notify; exits cancel. */
@RunWith(RobolectricTestRunner.class)
public class BeaconsServiceTest {

	@Rule
	public final TestSupport.Festival festival = new TestSupport.Festival();
	private Application app;
	private SharedPreferences prefs;
	private NotificationManager notifications;
	private BeaconsService service;

	@Before
	public void startFromTheLauncher() throws Exception {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Reports Bluetooth LE as present and the adapter as on before the launcher starts.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// first start copies the DB; the service starts when the user comes back to the launcher
		ActivityController<SectionsScreenings_Activity> launcher = Robolectric.buildActivity(SectionsScreenings_Activity.class).setup();
		// Waits for the copied-database flag and the booking phone, the signs that the first
		// start's work is done, before leaving the launcher.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return prefs.getBoolean(Constants_ThessFest.PrefsapkDatabase, false) && prefs.contains("booking_phone");
			}
		});
		// A full background-and-return cycle, after which the next started service must be
		// BeaconsService.
		launcher.pause().stop().restart().start().resume();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(BeaconsService.class.getName(), started.getComponent().getClassName());
		// Builds the service from the launcher's own intent and runs onCreate and onStartCommand
		// with flags 0 and start id 1.
		service = Robolectric.buildService(BeaconsService.class, started).create().startCommand(0, 1).get();
	}

	/** The beacon of a BcConstants id (UUID + 5-digit major + 5-digit minor) comes into range. */
	private void enter(String bcId) {
		int n = bcId.length();
		// The last ten characters are the major and minor, five digits each. An id ending in
		// 0000120002 gives major 1 and minor 20002, and everything before them is the UUID.
		Beacon b = new Beacon(bcId.substring(0, n - 10), Integer.parseInt(bcId.substring(n - 10, n - 5)), Integer.parseInt(bcId.substring(n - 5)));
		// The region is looked up by minor; for a minor that no monitored region has, null is
		// passed.
		service.bcManager.getMonitoringListener().onEnteredRegion(region(b.getMinor()), Collections.singletonList(b));
	}

	private Region region(int minor) {
		for (Region r : service.bcManager.getMonitoredRegions())
			if (r.getMinor() == minor)
				return r;
		return null;
	}

	private Notification notification(int id) {
		return shadowOf(notifications).getNotification(id);
	}

	private void waitForHits(final int count) throws Exception {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return festival.server.beaconHits().size() >= count;
			}
		});
	}

	@Test
	public void venueEntryPostsTheHitAndNotifiesTheNextScreeningThereUntilTheExit() throws Exception {
		enter(BcConstants.beaconOlympion);
		// The hit is posted off the main thread, so the test waits for it, while the notification
		// is checked with no wait.
		waitForHits(1);
		assertEquals("olympion", festival.server.beaconHits().get(0)[0]);
		assertEquals(prefs.getString(Constants_ThessFest.userId, ""), festival.server.beaconHits().get(0)[1]);
		Notification n = notification(20002);
		assertEquals(app.getString(R.string.next_screen_not) + " \"The Salt Road\" at 18:00", shadowOf(n).getContentText());
		// The notification's content intent is opened to show it leads to the Olympion venue
		// screen.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		Venue_ScreeningsActivity venue = Robolectric.buildActivity(Venue_ScreeningsActivity.class, open).setup().get();
		assertEquals("Olympion", ((TextView) venue.findViewById(R.id.venue_name)).getText().toString());

		// Exiting the region cancels the notification with the same id.
		service.bcManager.getMonitoringListener().onExitedRegion(region(20002));
		assertNull(notification(20002));
	}

	@Test
	public void warehouseEventAndAirportMessage() throws Exception {
		enter(BcConstants.beaconWareHouseC);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return notification(20003) != null;
			}
		});
		Notification n = notification(20003);
		assertEquals("WareHouse C:Exhibition: Festival Posters", shadowOf(n).getContentText());
		// Opening the launcher with the notification's intent shows the event's title and
		// description in a dialog.
		Robolectric.buildActivity(SectionsScreenings_Activity.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Exhibition: Festival Posters", dialog.getTitle().toString());
		assertEquals("Posters from past editions of the festival, in Warehouse C.", dialog.getMessage().toString());

		enter(BcConstants.beaconAirPort);
		// Checked with no wait, so the airport notification must be posted during the entry call
		// itself.
		n = notification(20001);
		assertEquals(app.getString(R.string.airport_msg), shadowOf(n).getContentText());
		assertTrue(shadowOf(n.contentIntent).getSavedIntent().getBooleanExtra("isfrAirBc", false));
	}

	@Test
	public void offlineHitIsCached() throws Exception {
		// With no active network, hits must go into the preferences instead of to the server.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		enter(BcConstants.beaconOlympion);
		enter(BcConstants.beaconWareHouseD);
		String cached = prefs.getString(Constants_ThessFest.cashedPosts, "");
		// The cached JSON keeps both hits in entry order, each with the beacon name and a
		// timestamp.
		assertTrue(cached, cached.matches("\\[\\{\"BcId\":\"olympion\",\"timestamp\":\"20\\d\\d-[^\"]+\"\\},\\{\"BcId\":\"warehouse_d\",.*\\]"));
		assertTrue(festival.server.beaconHits().isEmpty());
		// Being offline does not stop the notification.
		assertTrue(notification(20002) != null);
	}

	@Test
	public void aBeaconIsHeardAgainOnlyAfterTwoHours() throws Exception {
		// One minute short of two hours since Olympion was last heard, so this entry is ignored.
		prefs.edit().putLong("OlympionBcTimestamp", System.currentTimeMillis() - 7200000 + 60000).commit();
		enter(BcConstants.beaconOlympion);
		assertNull(notification(20002));
		// One minute past two hours, so the entry is handled: it notifies and posts a single hit.
		prefs.edit().putLong("OlympionBcTimestamp", System.currentTimeMillis() - 7200000 - 60000).commit();
		enter(BcConstants.beaconOlympion);
		assertTrue(notification(20002) != null);
		waitForHits(1);
		assertEquals(1, festival.server.beaconHits().size());
	}

	@Test
	public void theTicketBoxIsPostedWithoutNotificationAndAnUnknownBeaconIsIgnored() throws Exception {
		// Replacing Olympion's minor 20002 with 20009 gives a beacon with no monitored region,
		// which must post nothing.
		enter(BcConstants.beaconOlympion.replace("20002", "20009"));
		enter(BcConstants.beaconTicketBox);
		waitForHits(1);
		assertEquals("ticket_box", festival.server.beaconHits().get(0)[0]);
		assertEquals(1, festival.server.beaconHits().size());
		// The ticket box posts a hit but shows no notification, and the unknown beacon adds
		// neither.
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void bluetoothBackOnMonitorsWithOneManagerAndTheStoppedServiceMonitorsNothing() throws Exception {
		BeaconManager first = service.bcManager;
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
		// Idling the main looper delivers the broadcast before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		// The old manager's regions are all dropped and a new manager monitors six, so only one
		// manager is active once Bluetooth is back on.
		assertTrue(first.getMonitoredRegions().isEmpty());
		assertEquals(6, service.bcManager.getMonitoredRegions().size());
		service.onDestroy();
		// onDestroy leaves the current manager monitoring nothing.
		assertTrue(service.bcManager.getMonitoredRegions().isEmpty());
	}
}
