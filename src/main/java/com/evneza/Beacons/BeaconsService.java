/*
 * Runs as a background Android service that watches six fixed beacon regions and, when the device
 * enters one, reports the hit to a web endpoint and may post a local notification. onCreate checks
 * the preferences and registers a Bluetooth state receiver. With Bluetooth on, it then calls
 * DiscoveringBeacons, which builds a BeaconManager, starts monitoring once the manager is ready
 * and installs an entry/exit listener. On entry the listener matches each beacon against
 * BcConstants and throttles each venue to one hit per two hours through a per-venue timestamp in
 * shared preferences, then calls PostBc and that venue's notification method. Notifications are
 * posted under the beacon's minor number, so leaving the region cancels them by the region's
 * minor, and onStartCommand must already have set the language and localized resources that the
 * notification texts read.
 */
package com.evneza.Beacons;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.Region;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evneza.Activities.SectionsScreenings_Activity;
import com.evneza.Activities.Venue_ScreeningsActivity;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.Constructors.BcPost;
import com.evneza.Constructors.WareHouseCEvent;
import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.R;
import com.evneza.FF_pack.TABLE_Screenings;
import com.evneza.FF_pack.TABLE_ScreeningsDao;
import com.evneza.JsonParsers.WhEvents;
import com.evneza.Utilities.Date_Utils;
import com.evneza.Utilities.InternetConnCheck;
import com.evneza.Utilities.MyApp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.json.JSONObject;

public class BeaconsService extends Service {
    private static final String TAG = "BeaconsService";
    /**
     * Every region uses the same proximity UUID and takes its major and minor from the tail of the
     * matching BcConstants id: the last ten characters are split into two five-character halves.
     * For an id ending in "1234567890" the major is 12345 and the minor 67890. The listener
     * rebuilds ids as UUID + major + minor, so the constants must keep this layout, and a tail
     * that isn't numeric makes Integer.valueOf throw while the class is being initialized.
     */
    private static final Region AirPortRegion = new Region("airPortRegion",
            "B9407F30-F5F8-466E-AFF9-25556B57FE6D", Integer.valueOf(BcConstants.beaconAirPort.substring(BcConstants.beaconAirPort.length() - 10).substring(0, 5)), Integer.valueOf(BcConstants.beaconAirPort.substring(BcConstants.beaconAirPort.length() - 5)));
    /**
     * The remaining regions are derived the same way from their own constants; their minors later
     * serve onExitedRegion as notification ids to cancel.
     */
    private static final Region WareHouseCRegion = new Region("wareHouseCregion",
            "B9407F30-F5F8-466E-AFF9-25556B57FE6D", Integer.valueOf(BcConstants.beaconWareHouseC.substring(BcConstants.beaconWareHouseC.length() - 10).substring(0, 5)), Integer.valueOf(BcConstants.beaconWareHouseC.substring(BcConstants.beaconWareHouseC.length() - 5)));
    private static final Region WareHouseDRegion = new Region("wareHouseDregion",
            "B9407F30-F5F8-466E-AFF9-25556B57FE6D", Integer.valueOf(BcConstants.beaconWareHouseD.substring(BcConstants.beaconWareHouseD.length() - 10).substring(0, 5)), Integer.valueOf(BcConstants.beaconWareHouseD.substring(BcConstants.beaconWareHouseD.length() - 5)));
    private static final Region WareHouse1Region = new Region("wareHouse1region",
            "B9407F30-F5F8-466E-AFF9-25556B57FE6D", Integer.valueOf(BcConstants.BeaconwareHouse1.substring(BcConstants.BeaconwareHouse1.length() - 10).substring(0, 5)), Integer.valueOf(BcConstants.BeaconwareHouse1.substring(BcConstants.BeaconwareHouse1.length() - 5)));
    private static final Region OlympionRegion = new Region("OlympionRegion",
            "B9407F30-F5F8-466E-AFF9-25556B57FE6D", Integer.valueOf(BcConstants.beaconOlympion.substring(BcConstants.beaconOlympion.length() - 10).substring(0, 5)), Integer.valueOf(BcConstants.beaconOlympion.substring(BcConstants.beaconOlympion.length() - 5)));
    private static final Region TckBoxRegion = new Region("TicketBoxRegion",
            "B9407F30-F5F8-466E-AFF9-25556B57FE6D", Integer.valueOf(BcConstants.beaconTicketBox.substring(BcConstants.beaconTicketBox.length() - 10).substring(0, 5)), Integer.valueOf(BcConstants.beaconTicketBox.substring(BcConstants.beaconTicketBox.length() - 5)));
    /**
     * Both are assigned only in setResources, called from onStartCommand. Every notification text
     * reads them, and LangStr equal to exactly "el" selects the Greek titles.
     */
    Resources resources; String LangStr;
    /**
     * Default shared preferences, set in onCreate and reloaded by the venue methods if still null.
     * They hold the per-venue timestamps, the queued offline posts and the cached WareHouse C
     * event.
     */
    SharedPreferences sprefs;
    /**
     * Replaced on each DiscoveringBeacons call, which disconnects the previous one, and
     * disconnected in onDestroy.
     */
    BeaconManager bcManager;
    /**
     * One asynchronous client shared by PostBc and the WareHouse C event fetch; results arrive
     * later in the response handlers.
     */
    AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Serializes and parses the offline post queue kept in preferences by PostBc.
     */
    Gson gson = new Gson();
    @Override
    public void onDestroy() {
        // the receiver is only registered when beacons were enabled in onCreate
        if (mReceiver != null) {
            // Removing the receiver here stops Bluetooth state changes from calling
            // DiscoveringBeacons once the service is destroyed.
            unregisterReceiver(mReceiver);
        }
        // and monitoring only once Bluetooth was on
        if (bcManager != null) {
            // Releases the connection made in DiscoveringBeacons, ending monitoring of the six
            // regions.
            bcManager.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Re-reading the language on each start lets a changed "Language" preference take effect
        // the next time the service is started.
        resources =setResources();
        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // then runs again, possibly with a null intent, which this method never reads.
        return START_STICKY;
    }
    //resets locale of the resources
    private Resources setResources(){
        // Reads the "Language" preference, defaulting to "en". LangStr keeps the full stored
        // value, while the locale uses only its first two characters, so a value shorter than two
        // characters makes substring throw.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        LangStr = prefs.getString("Language", "en");
        // The configuration's locale is replaced and a new Resources object is built over the
        // app's assets. Only string lookups go through it here, so the empty DisplayMetrics
        // doesn't matter for them.
        Configuration conf = getResources().getConfiguration();
        conf.locale = new Locale(LangStr.substring(0, 2));
        DisplayMetrics metrics = new DisplayMetrics();
        return new Resources(getAssets(), metrics, conf);
    }
    /**
     * Bluetooth state receiver; it stays null unless onCreate took the enabled branch.
     */
    public BroadcastReceiver mReceiver;

    @Override
    public void onCreate() {
        sprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Stops when the PrefsapkDatabase flag isn't true (default false) or when beacons are
        // switched off (default on). stopSelf only requests the stop, and onDestroy then finds
        // mReceiver and bcManager still null.
        if (!sprefs.getBoolean(Constants_ThessFest.PrefsapkDatabase, false) || !sprefs.getBoolean(Constants_ThessFest.isBcEnabled, true)){
            stopSelf();
        }else {
            // The receiver is registered before the adapter check, so switching Bluetooth on later
            // still starts discovery through STATE_ON.
            RegisterBlBroadCast();
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // A null adapter means the device has no Bluetooth; then nothing is monitored,
            // although the receiver stays registered.
            if (null != mBluetoothAdapter) {
                if (mBluetoothAdapter.isEnabled()) {
                    DiscoveringBeacons();
                }
            }
            super.onCreate();
        }
    }

    private void DiscoveringBeacons() {
        // The switch is checked again because the receiver can call this method long after
        // onCreate, when the user may have turned beacons off.
        if (!sprefs.getBoolean(Constants_ThessFest.isBcEnabled, true)) {
            stopSelf();
        } else {
            // Every call builds a new BeaconManager, so the one of an earlier call is disconnected
            // first. Monitoring can only start once the connect callback reports the service
            // ready, so the regions are added there.
            if (bcManager != null) {
                bcManager.disconnect();
            }
            bcManager = new BeaconManager(this);
            bcManager.connect(new BeaconManager.ServiceReadyCallback() {
                @Override
                public void onServiceReady() {
                    try {
                        // If any startMonitoring call throws RemoteException, the regions after it
                        // in this list are not monitored until the next DiscoveringBeacons call.
                        bcManager.startMonitoring(AirPortRegion);
                        bcManager.startMonitoring(OlympionRegion);
                        bcManager.startMonitoring(WareHouseDRegion);
                        bcManager.startMonitoring(WareHouseCRegion);
                        bcManager.startMonitoring(TckBoxRegion);
                        bcManager.startMonitoring(WareHouse1Region);
                        Log.i(TAG, "Connected");
                    } catch (RemoteException e) {
                        Log.e(TAG, "Cannot start ranging", e);
                    }
                }
            });
            // Background scanning runs for 5000 ms, then waits 10000 ms before the next scan.
            bcManager.setBackgroundScanPeriod(5000,10000);
            bcManager.setMonitoringListener(new BeaconManager.MonitoringListener() {
                @Override
                public void onEnteredRegion(Region region, List<Beacon> list) {

                    // Preferences are fetched on every entry event so that timestamps just written
                    // by the venue methods are seen.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    // One entry event can report several beacons. Each is handled on its own, and
                    // the else-if chain runs at most one branch per beacon.
                    for (int i = 0; i < list.size(); i++) {
                        // The id is UUID, major and minor joined with no separators, matching the
                        // BcConstants format case-insensitively; for example the UUID followed by
                        // "12345" and "67890".
                        String bcId = list.get(i).getProximityUUID() + list.get(i).getMajor() + list.get(i).getMinor();
                        if (bcId.equalsIgnoreCase(BcConstants.beaconAirPort)) {
                            // isTime passes when the stored time is more than two hours old, and
                            // the default of 0 makes the first sighting pass. The venue method
                            // then stores the current time, so another sighting within two hours
                            // skips both the post and the notification.
                            if (isTime(prefs.getLong("airportBcTimestamp", 0))) {
                                // PostBc gets the venue's itinerary id, while the notification
                                // method gets the beacon minor, which becomes the notification id.
                                PostBc(BcConstants.airPortBeaconItiId);
                                AirPortService(String.valueOf(list.get(i).getMinor()));
                            }
                        } else
                        if (bcId.equalsIgnoreCase(BcConstants.beaconOlympion)) {

                            if (isTime(prefs.getLong("OlympionBcTimestamp", 0))) {
                                PostBc(BcConstants.OlympionItiBcId);
                                OlympionBeacon(String.valueOf(list.get(i).getMinor()));
                            }
                        } else
                        if (bcId.equalsIgnoreCase(BcConstants.beaconWareHouseC)) {

                            if (isTime(prefs.getLong("wareHouseCBcTimestamp", 0))) {
                                PostBc(BcConstants.wareHouseCItiBcId);
                                BeaconwareHouseC(String.valueOf(list.get(i).getMinor()));
                            }
                        } else if (bcId.equalsIgnoreCase(BcConstants.beaconWareHouseD)) {

                            if (isTime(prefs.getLong("wareHouseDBcTimestamp", 0))) {
                                PostBc(BcConstants.wareHouseDItiBcId);
                                WareHouseDBeacon(String.valueOf(list.get(i).getMinor()));
                            }
                        } else if (bcId.equalsIgnoreCase(BcConstants.BeaconwareHouse1)) {
                            if (isTime(prefs.getLong("wareHouse1BcTimestamp", 0))) {
                                PostBc(BcConstants.wareHouse1ItiBcId);
                                WareHouse1Beacon(String.valueOf(list.get(i).getMinor()));
                            }
                        } else if (bcId.equalsIgnoreCase(BcConstants.beaconTicketBox)) {

                            if (isTime(prefs.getLong("ticketBoxBcTimestamp", 0))) {
                                // The ticket box has no notification method, so its timestamp is
                                // committed here, before the post, to throttle later sightings.
                                SharedPreferences.Editor ew = prefs.edit();
                                ew.putLong("ticketBoxBcTimestamp", System.currentTimeMillis());
                                ew.commit();
                                PostBc(BcConstants.tcktBoxBc.getBeaconItiId());
                            }
                        }
                    }

                }

                @Override
                public void onExitedRegion(Region region) {
                    try {
                        String ns = Context.NOTIFICATION_SERVICE;
                        NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(ns);
                        // The region's minor comes from the same constant as the sighted beacon's
                        // minor, so cancelling by it removes the notification posted on entry. Any
                        // exception, such as a region without a minor, is ignored.
                        String notCancelled = String.valueOf(region.getMinor());
                        nMgr.cancel(Integer.valueOf(notCancelled));
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    private boolean isTime(long lastTimestamp) {
        // 7200000 ms is two hours, and the comparison is strict. Example: last at 1000 and now at
        // 7201000 gives a difference of exactly 7200000, which is not greater, so this returns
        // false.
        return System.currentTimeMillis()-lastTimestamp > 7200000L;
    }
    //Posts the beacon hit when online, otherwise caches it in the preferences
    private void PostBc(String bcId) {
        // The connectivity check decides between sending the hit now and queueing it in
        // preferences.
        if (InternetConnCheck.getInstance(getApplicationContext()).isOnline(getApplicationContext())) {
            RequestParams params = new RequestParams();
            params.put("beaconID", bcId);
            // A missing user id is sent as an empty string.
            params.put("userID", sprefs.getString(Constants_ThessFest.userId, ""));
            params.put("api_key", Constants_ThessFest.API_KEY);
            // The reply is passed only to the default handler. A failed request is neither retried
            // nor queued, so the hit is lost.
            client.post(Constants_ThessFest.BcServicePost, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    super.onSuccess(jsonObject);
                }
            });
        }else {
            // Each queued entry pairs the itinerary id with the current time formatted by
            // Date_Utils.getHumanRedableTime.
            List<BcPost> allPosts = new ArrayList<>();
            BcPost bcPost = new BcPost(bcId, Date_Utils.getHumanRedableTime(System.currentTimeMillis()));
        // "x" is the marker for an empty queue. The first offline hit writes a one-element JSON
        // list; the next one parses that list, appends to it and writes back two elements.
        if (sprefs.getString(Constants_ThessFest.cashedPosts, "x").equals("x")){
            allPosts.add(bcPost);
            SharedPreferences.Editor e = sprefs.edit();
            e.putString(Constants_ThessFest.cashedPosts, gson.toJson(allPosts));
            e.apply();
        }else {
            Type type = new TypeToken<List<BcPost>>() {
            }.getType();
             // The whole list is deserialized, extended and rewritten with apply, so the queue
             // only grows here; nothing in this class sends or clears it.
             allPosts = gson.fromJson(sprefs.getString(Constants_ThessFest.cashedPosts, "x"),type);
            allPosts.add(bcPost);
            SharedPreferences.Editor e = sprefs.edit();
            e.putString(Constants_ThessFest.cashedPosts, gson.toJson(allPosts));
            e.apply();
        }
        }
    }
    /**
     * Finds the next upcoming screening at the WareHouse D venue and notifies with its title and
     * time. It acts only when the preference keyed by the bcenabled string resource is on (default
     * on) and the stored timestamp is zero or negative or at least two hours old. The new
     * timestamp is committed before the query, so even if no notification follows, this venue
     * stays quiet for two hours.
     */
    private void WareHouseDBeacon(String minor) {

        final String notId = minor;
        // The listener normally runs after onCreate set sprefs; this guard covers calls made
        // before that.
        if (sprefs == null) {
            sprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        }
        if (!sprefs.getBoolean(getResources().getString(R.string.bcenabled), true)) {
             /*is disabled*/
        } else if(sprefs.getLong("wareHouseDBcTimestamp", 0)<=0 || System.currentTimeMillis()  - sprefs.getLong("wareHouseDBcTimestamp", 0) >= 7200000){
          //at least 2 hours since the last Bc
            SharedPreferences.Editor e = sprefs.edit();
            e.putLong("wareHouseDBcTimestamp", System.currentTimeMillis());
            e.commit();
            // The application object holds the database session and creates it on demand if none
            // exists yet.
            MyApp getSession = (MyApp) getApplicationContext();
            DaoSession session = getSession.getDaoSession();
            if (session == null) {
                getSession.setDaoSession();
                session = getSession.getDaoSession();
            }
            TABLE_ScreeningsDao sdao = session.getTABLE_ScreeningsDao();
            List<TABLE_Screenings> upscreenings;

                    // Screening_Timestamp is in seconds, so it is compared with now/1000. Example:
                    // 12345678 ms gives 12345, which keeps screenings at or after 12345 s.
                    // Ascending order makes the first match the soonest screening.
                    upscreenings = sdao.queryBuilder().where(TABLE_ScreeningsDao.Properties.Screening_Timestamp.ge(System.currentTimeMillis() / 1000)).orderAsc(TABLE_ScreeningsDao.Properties.Screening_Timestamp).build().forCurrentThread().list();

            if (upscreenings == null || upscreenings.size() == 0) {
                /*no upcoming screenings*/
            } else {
                TABLE_Screenings followingScr = null;
                // Walks screenings in time order, skipping venues without a beacon id, and stops
                // at the first whose venue beacon id equals WareHouse D's itinerary id. Each
                // screening is expected to have a room and venue, since both are dereferenced.
                for (TABLE_Screenings scr : upscreenings) {
                    if (scr.getTABLE_Rooms().getTABLE_Venues().getBeaconId() == null) {
                    } else {
                        if (scr.getTABLE_Rooms().getTABLE_Venues().getBeaconId().equals(BcConstants.wareHouseDBc.getBeaconItiId())) {
                            followingScr = scr;
                            break;
                        }
                    }
                }
                if (followingScr == null) {
                    /*no screenings beacon in iti*/
                } else {
                    if (upscreenings.size() == 0) {
                        /*no screenings beacon in iti*/
                    } else {
                        // Opens Venue_ScreeningsActivity flagged as coming from a beacon, with the
                        // venue's itinerary id so the activity can list that venue's screenings.
                        Intent notificationIntent = new Intent(this, Venue_ScreeningsActivity.class);
                        notificationIntent.putExtra("isFromBc", true);
                        notificationIntent.putExtra("beaconId", BcConstants.wareHouseDBc.getBeaconItiId());
                        // FLAG_ONE_SHOT lets the pending intent be sent only once.
                        PendingIntent contentIntent = PendingIntent.getActivity(this, 78526567,
                            notificationIntent, PendingIntent.FLAG_ONE_SHOT);
                        NotificationCompat.Builder mBuilder;
                        // When LangStr is exactly "el", the Greek title and the Greek word for
                        // "at" are used; otherwise the English title and " at ". The time is
                        // formatted from the screening hour by Date_Utils.getScrTime.
                        if (LangStr.equals("el")) {
                            mBuilder = new NotificationCompat.Builder(this)
                                    .setSmallIcon(R.drawable.doc_logo)
                                    .setContentTitle("ThessFest")
                                    .setContentIntent(contentIntent)
                                    .setVibrate(new long[]{0L, 500L, 200L, 500L})
                                    .setContentText(resources.getString(R.string.next_screen_not)+" \""+followingScr.getTABLE_Movies().getTitle_Mov_EL()+"\" στις "+Date_Utils.getScrTime(followingScr.getScreening_Hour()));
                        } else {
                            mBuilder = new NotificationCompat.Builder(this)
                                    .setSmallIcon(R.drawable.doc_logo)
                                    .setContentTitle("ThessFest")
                                    .setVibrate(new long[]{0L, 500L, 200L, 500L})
                                    .setContentIntent(contentIntent)
                                    .setContentText(resources.getString(R.string.next_screen_not)+" \""+followingScr.getTABLE_Movies().getTitle_Mov_EN()+"\" at "+Date_Utils.getScrTime(followingScr.getScreening_Hour()));
                        }
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        mBuilder.build().setLatestEventInfo(getApplicationContext(), "It's about time",
                                "You should open the app now", contentIntent);
                        mBuilder.setAutoCancel(true);
                        mBuilder.build().flags |= Notification.FLAG_AUTO_CANCEL;
                        // The notification id is the beacon minor parsed back to an int, the same
                        // value onExitedRegion cancels.
                        notificationManager.notify(Integer.parseInt(notId), mBuilder.build());
                    }
                }
            }

        }/*this beacon was founded withon last 2 hours*/

    }
    /**
     * Same flow as WareHouseDBeacon, keyed on "wareHouse1BcTimestamp", matching venues whose
     * beacon id equals the WareHouse 1 itinerary id.
     */
    private void WareHouse1Beacon(String minor) {

        final String notId = minor;
        if (sprefs == null) {
            sprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        }
        if (!sprefs.getBoolean(getResources().getString(R.string.bcenabled), true)) {
             /*is disabled*/
        } else if(sprefs.getLong("wareHouse1BcTimestamp", 0)<=0 || System.currentTimeMillis()  - sprefs.getLong("wareHouse1BcTimestamp", 0) >= 7200000){
          //at least 2 hours since the last Bc
            SharedPreferences.Editor e = sprefs.edit();
            e.putLong("wareHouse1BcTimestamp", System.currentTimeMillis());
            e.commit();
            MyApp getSession = (MyApp) getApplicationContext();
            DaoSession session = getSession.getDaoSession();
            if (session == null) {
                getSession.setDaoSession();
                session = getSession.getDaoSession();
            }
            TABLE_ScreeningsDao sdao = session.getTABLE_ScreeningsDao();
            List<TABLE_Screenings> upscreenings;

               // Screening times are seconds, so now is divided by 1000; ascending order makes the
               // first venue match the soonest screening.
               upscreenings = sdao.queryBuilder().where(TABLE_ScreeningsDao.Properties.Screening_Timestamp.ge(System.currentTimeMillis()/1000)).orderAsc(TABLE_ScreeningsDao.Properties.Screening_Timestamp).build().forCurrentThread().list();

            if (upscreenings == null || upscreenings.size() == 0) {
                /*no upcoming screenings*/
            } else {
                TABLE_Screenings followingScr = null;
                // Stops at the first upcoming screening whose venue carries the WareHouse 1
                // itinerary id; venues without an id are skipped.
                for (TABLE_Screenings scr : upscreenings) {
                    if (scr.getTABLE_Rooms().getTABLE_Venues().getBeaconId() == null) {
                    } else {
                        if (scr.getTABLE_Rooms().getTABLE_Venues().getBeaconId().equals(BcConstants.wareHouse1Bc.getBeaconItiId())) {
                            followingScr = scr;
                            break;
                        }
                    }
                }
                if (followingScr == null) {
                    /*no screenings beacon in iti*/
                } else {
                    if (upscreenings.size() == 0) {
                        /*no screenings beacon in iti*/
                    } else {
                        Intent notificationIntent = new Intent(this, Venue_ScreeningsActivity.class);
                        notificationIntent.putExtra("isFromBc", true);
                        notificationIntent.putExtra("beaconId", BcConstants.wareHouse1Bc.getBeaconItiId());
                        PendingIntent contentIntent = PendingIntent.getActivity(this, 78526,
                            notificationIntent, PendingIntent.FLAG_ONE_SHOT);
                        NotificationCompat.Builder mBuilder;
                        if (LangStr.equals("el")) {
                            mBuilder = new NotificationCompat.Builder(this)
                                    .setSmallIcon(R.drawable.doc_logo)
                                    .setContentTitle("ThessFest")
                                    .setContentIntent(contentIntent)
                                    .setVibrate(new long[]{0L, 500L, 200L, 500L})
                                    .setContentText(resources.getString(R.string.next_screen_not)+" \""+followingScr.getTABLE_Movies().getTitle_Mov_EL()+"\" στις "+Date_Utils.getScrTime(followingScr.getScreening_Hour()));
                        } else {
                            mBuilder = new NotificationCompat.Builder(this)
                                    .setSmallIcon(R.drawable.doc_logo)
                                    .setContentTitle("ThessFest")
                                    .setContentIntent(contentIntent)
                                    .setVibrate(new long[]{0L, 500L, 200L, 500L})
                                    .setContentText(resources.getString(R.string.next_screen_not)+" \""+followingScr.getTABLE_Movies().getTitle_Mov_EN()+"\" at "+Date_Utils.getScrTime(followingScr.getScreening_Hour()));
                        }
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        mBuilder.build().setLatestEventInfo(getApplicationContext(), "It's about time",
                                "You should open the app now", contentIntent);
                        mBuilder.setAutoCancel(true);
                        mBuilder.build().flags |= Notification.FLAG_AUTO_CANCEL;
                        // Posted under the beacon minor so that leaving the WareHouse 1 region
                        // cancels it.
                        notificationManager.notify(Integer.parseInt(notId), mBuilder.build());
                    }
                }
            }

        }/*this beacon was founded withon last 2 hours*/

    }

    /**
     * Same flow as WareHouseDBeacon, keyed on "OlympionBcTimestamp", matching the Olympion
     * itinerary id and printing progress to standard output.
     */
    public void OlympionBeacon(String minor) {

        final String notId = minor;
        if (sprefs == null) {
            sprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        }
        if (!sprefs.getBoolean(getResources().getString(R.string.bcenabled), true)) {
             /*is disabled*/
        } else if(sprefs.getLong("OlympionBcTimestamp", 0)<=0 || System.currentTimeMillis()  - sprefs.getLong("OlympionBcTimestamp", 0) >= 7200000){
          //at least 2 hours since the last Bc
            SharedPreferences.Editor e = sprefs.edit();
            e.putLong("OlympionBcTimestamp", System.currentTimeMillis());
            e.commit();
            MyApp getSession = (MyApp) getApplicationContext();
            DaoSession session = getSession.getDaoSession();
            if (session == null) {
                getSession.setDaoSession();
                session = getSession.getDaoSession();
            }
            TABLE_ScreeningsDao sdao = session.getTABLE_ScreeningsDao();

            List<TABLE_Screenings> upscreenings;
            String Ctimestamp = String.valueOf(System.currentTimeMillis());
            // Dropping the last three digits of the millisecond string equals dividing by 1000 for
            // these positive values. Example: "12345678" becomes "12345".
            long longTimeStamp = Long.parseLong(Ctimestamp.substring(0, Ctimestamp.length() - 3));
            upscreenings = sdao.queryBuilder().where(TABLE_ScreeningsDao.Properties.Screening_Timestamp.ge(longTimeStamp)).orderAsc(TABLE_ScreeningsDao.Properties.Screening_Timestamp).build().forCurrentThread().list();

            if (upscreenings == null || upscreenings.size() == 0) {
                System.out.println("Olympion bc found ret 3");
            } else {
                System.out.println("Olympion bc found 3");
                TABLE_Screenings followingScr = null;
                // The printouts compare each venue's beacon id with the Olympion physical id,
                // while the match itself uses the itinerary id.
                for (TABLE_Screenings scr : upscreenings) {
                    System.out.println("venue bc"+scr.getTABLE_Rooms().getTABLE_Venues().getBeaconId());
                    System.out.println("beacon bc"+ BcConstants.OlympionBc.getBeaconId());
                    if (scr.getTABLE_Rooms().getTABLE_Venues().getBeaconId() == null) {
                    } else {
                        if (scr.getTABLE_Rooms().getTABLE_Venues().getBeaconId().equals(BcConstants.OlympionBc.getBeaconItiId())) {
                            followingScr = scr;
                            break;
                        }
                    }
                }
                if (followingScr == null) {
                    System.out.println("Olympion bc found ret");
                    /*no screenings beacon in iti*/
                } else {
                    System.out.println("Olympion bc found4");
                        // Opens Venue_ScreeningsActivity with the Olympion itinerary id so the
                        // activity can show that venue.
                        Intent notificationIntent = new Intent(this, Venue_ScreeningsActivity.class);
                        notificationIntent.putExtra("isFromBc", true);
                        notificationIntent.putExtra("beaconId", BcConstants.OlympionBc.getBeaconItiId());
                        PendingIntent contentIntent = PendingIntent.getActivity(this, 7852631,
                            notificationIntent, PendingIntent.FLAG_ONE_SHOT);
                        NotificationCompat.Builder mBuilder;
                        if (LangStr.equals("el")) {
                            mBuilder = new NotificationCompat.Builder(this)
                                    .setSmallIcon(R.drawable.doc_logo)
                                    .setContentTitle("ThessFest")
                                    .setVibrate(new long[]{0L, 500L, 200L, 500L})
                                    .setContentIntent(contentIntent)
                                    .setContentText(resources.getString(R.string.next_screen_not)+" \""+followingScr.getTABLE_Movies().getTitle_Mov_EL()+"\" στις "+Date_Utils.getScrTime(followingScr.getScreening_Hour()));
                        } else {
                            mBuilder = new NotificationCompat.Builder(this)
                                    .setSmallIcon(R.drawable.doc_logo)
                                    .setContentTitle("ThessFest")
                                    .setVibrate(new long[]{0L, 500L, 200L, 500L})
                                    .setContentIntent(contentIntent)
                                    .setContentText(resources.getString(R.string.next_screen_not)+" \""+followingScr.getTABLE_Movies().getTitle_Mov_EN()+"\" at "+ Date_Utils.getScrTime(followingScr.getScreening_Hour()));
                        }
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        mBuilder.build().setLatestEventInfo(getApplicationContext(), "It's about time",
                                "You should open the app now", contentIntent);
                        mBuilder.setAutoCancel(true);
                        mBuilder.build().flags |= Notification.FLAG_AUTO_CANCEL;
                        // The id is the beacon minor, matching what onExitedRegion cancels for the
                        // Olympion region.
                        notificationManager.notify(Integer.parseInt(notId), mBuilder.build());

                }
            }

        }/*this beacon was founded withon last 2 hours*/

    }

    /**
     * Announces the event currently running at WareHouse C rather than a screening, after the same
     * enabled and two-hour checks with "wareHouseCBcTimestamp". Online, it fetches the event and
     * caches it if it is running; offline, it falls back to the single cached event.
     */
    public void BeaconwareHouseC(String minor) {

        final String notId = minor;
        if (sprefs == null) {
            sprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        }
        if (!sprefs.getBoolean(getResources().getString(R.string.bcenabled), true)) {
             /*is disabled*/
        } else if(sprefs.getLong("wareHouseCBcTimestamp", 0)<=0 || System.currentTimeMillis()  - sprefs.getLong("wareHouseCBcTimestamp", 0) >= 7200000){
          //at least 2 hours since the last Bc
            SharedPreferences.Editor e = sprefs.edit();
            e.putLong("wareHouseCBcTimestamp", System.currentTimeMillis());
            e.commit();
            Gson gson = new Gson();
            if (InternetConnCheck.getInstance(getApplicationContext()).isOnline(getApplicationContext())) {
                // The handler runs after this method has returned, so the timestamp is already
                // committed even if the request fails or returns nothing usable.
                client.get(Constants_ThessFest.WareHouseCEventsQr, null, new JsonHttpResponseHandler(){
                    @Override
                    public void onSuccess(JSONObject response) {
                        WhEvents wareHouseeV = gson.fromJson(response.toString(), WhEvents.class);
                        if (wareHouseeV == null) {
                        } else {
                            // Opens SectionsScreenings_Activity flagged for WareHouse C, with the
                            // title and description in the chosen language as extras.
                            Intent notificationIntent = new Intent(getApplicationContext(), SectionsScreenings_Activity.class);
                            notificationIntent.putExtra("isWareHouseCfrbc", true);
                            String title;
                            if (LangStr.equals("el")) {
                                notificationIntent.putExtra("wcTitle", wareHouseeV.titleEl);
                                notificationIntent.putExtra("wcDescr", wareHouseeV.descrEl);
                                title = wareHouseeV.titleEl;
                            } else {
                                notificationIntent.putExtra("wcTitle", wareHouseeV.titleEn);
                                notificationIntent.putExtra("wcDescr", wareHouseeV.descrEn);
                                title = wareHouseeV.titleEn;
                            }
                            // Start and end are converted to seconds and compared with now in
                            // seconds. Example: start 100, end 200 and now 150 posts the
                            // notification; now 250 does nothing and leaves the cache unchanged.
                            if (System.currentTimeMillis() / 1000 > Date_Utils.getTimeStamp(wareHouseeV.endTime) || System.currentTimeMillis() / 1000 < Date_Utils.getTimeStamp(wareHouseeV.startTime)) {
                                //event is not running now
                            } else {
                                // Only a running event is cached, overwriting any earlier one
                                // under "whcEvent"; the offline branch reads it back.
                                WareHouseCEvent wareHouseCEvent = new WareHouseCEvent(wareHouseeV.titleEn, wareHouseeV.titleEl,
                                        wareHouseeV.descrEn, wareHouseeV.descrEl, Date_Utils.getTimeStamp(wareHouseeV.startTime), Date_Utils.getTimeStamp(wareHouseeV.endTime));
                                SharedPreferences.Editor e = sprefs.edit();
                                e.putString("whcEvent", gson.toJson(wareHouseCEvent));
                                e.commit();
                                PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 78526,
                                        notificationIntent, PendingIntent.FLAG_ONE_SHOT);
                                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
                                        .setSmallIcon(R.drawable.doc_logo)
                                        .setContentTitle("ThessFest")
                                        .setVibrate(new long[]{0L, 500L, 200L, 500L})
                                        .setContentIntent(contentIntent)
                                        .setContentText("WareHouse C:" + title);
                                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                mBuilder.build().setLatestEventInfo(getApplicationContext(), "It's about time",
                                        "You should open the app now", contentIntent);
                                mBuilder.setAutoCancel(true);
                                mBuilder.build().flags |= Notification.FLAG_AUTO_CANCEL;
                                // The notification uses the beacon minor as its id, so leaving the
                                // region cancels it.
                                notificationManager.notify(Integer.parseInt(notId), mBuilder.build());
                                super.onSuccess(response);
                            }
                        }
                    }
                });

            }else {
                //use cache for valid events--- only one event cached
                if (!sprefs.getString("whcEvent", "x").equals("x")){
                    WareHouseCEvent eventC = gson.fromJson(sprefs.getString("whcEvent", "x"),WareHouseCEvent.class);
                    // Cached times are stored in seconds and multiplied by 1000 for DateTime
                    // milliseconds; the long literal keeps the product in long range.
                    DateTime startTime = new DateTime(eventC.startTime * 1000L);
                    DateTime endTime = new DateTime(eventC.endTime * 1000L);
                    // The event must have started and not yet ended; both bounds are exclusive.
                    if (startTime.isBeforeNow() && endTime.isAfterNow()) {
                        Intent notificationIntent = new Intent(getApplicationContext(), SectionsScreenings_Activity.class);
                        notificationIntent.putExtra("isWareHouseCfrbc", true);
                        String title;
                        if (LangStr.equals("el")) {
                            notificationIntent.putExtra("wcTitle", eventC.titleEL);
                            notificationIntent.putExtra("wcDescr", eventC.descrEl);
                            title = eventC.titleEL;
                        } else {
                            notificationIntent.putExtra("wcTitle", eventC.titleEn);
                            notificationIntent.putExtra("wcDescr", eventC.descrEn);
                            title = eventC.titleEn;
                        }
                        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 78526,
                                notificationIntent, PendingIntent.FLAG_ONE_SHOT);
                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
                                .setSmallIcon(R.drawable.doc_logo)
                                .setVibrate(new long[]{0L, 500L, 200L, 500L})
                                .setContentTitle("ThessFest")
                                .setContentIntent(contentIntent)
                                .setContentText("WareHouse C:" + title);
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        mBuilder.build().setLatestEventInfo(getApplicationContext(), "It's about time",
                                "You should open the app now", contentIntent);
                        mBuilder.setAutoCancel(true);
                        mBuilder.build().flags |= Notification.FLAG_AUTO_CANCEL;
                        notificationManager.notify(Integer.parseInt(notId), mBuilder.build());
                    } else {
                        System.out.println("vriakame  to beacon alla ektos oriwn");
                    }
                }
            }
        }

    }

    /**
     * Posts a fixed airport message with no database or network lookup, after the same enabled and
     * two-hour checks. Its timestamp is saved with apply, which writes asynchronously, unlike the
     * commit used by the other venues.
     */
    private void AirPortService(String minor) {
        final String notId = minor;
        if (sprefs == null) {
            sprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        }
        if (!sprefs.getBoolean(getResources().getString(R.string.bcenabled), true)) {
             /*is disabled*/
        } else if(sprefs.getLong("airportBcTimestamp", 0)<=0 || System.currentTimeMillis()  - sprefs.getLong("airportBcTimestamp", 0) >= 7200000){
            //at least 2 hours since the last Bc
                SharedPreferences.Editor e = sprefs.edit();
                e.putLong("airportBcTimestamp", System.currentTimeMillis());
                e.apply();
                // Opens SectionsScreenings_Activity with the airport flag set.
                Intent notificationIntent = new Intent(this, SectionsScreenings_Activity.class);
                notificationIntent.putExtra("isfrAirBc", true);
                PendingIntent contentIntent = PendingIntent.getActivity(this, 21345876,
                        notificationIntent, PendingIntent.FLAG_ONE_SHOT);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.doc_logo)
                        .setContentTitle("ThessFest")
                        .setContentIntent(contentIntent)
                        .setVibrate(new long[]{0L, 500L, 200L, 500L})
                        .setContentText(resources.getString(R.string.airport_msg));
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mBuilder.build().setLatestEventInfo(getApplicationContext(), "It's about time",
                        "You should open the app now", contentIntent);
                mBuilder.setAutoCancel(true);
                mBuilder.build().flags |= Notification.FLAG_AUTO_CANCEL;
                // Uses the beacon minor as the id so that leaving the airport region cancels the
                // message.
                notificationManager.notify(Integer.parseInt(notId), mBuilder.build());

        }

    }

      /**
       * Listens for Bluetooth state changes. STATE_ON calls DiscoveringBeacons, which replaces any
       * existing manager; turning off and turning on are only logged, and turning off doesn't
       * disconnect the manager.
       */
      private void RegisterBlBroadCast() {
    mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Only ACTION_STATE_CHANGED is registered for, so this check always holds for
            // broadcasts sent through the filter below.
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing state extra yields BluetoothAdapter.ERROR, which matches no case and
                // does nothing.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        System.out.println("turning off");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        DiscoveringBeacons();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        System.out.println("turning on");
                        break;
                }
            }
        }
    };
// Register for broadcasts on BluetoothAdapter state change
          IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
          // Registered on the service's context; onDestroy unregisters it when mReceiver is
          // non-null.
          registerReceiver(mReceiver, filter);
      }



}
