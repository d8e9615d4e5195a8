/*
 * Shows one venue, chosen by the "Venue_to_map_id" extra, as a default-coloured marker with the
 * camera at zoom 17, and a green marker for each other venue in the local database. Tapping a
 * marker opens an info window with the venue name in the stored language, and tapping that window
 * opens the venue's screenings screen. A dialog menu sets the map type and route mode, and both
 * are kept in default shared preferences. When routing is on and a fix accurate to under 100
 * metres exists, DrawPath requests a route and decodePoly turns the reply's encoded points into a
 * red line. A broadcast can close the screen or mark it to relaunch on its next onStart.
 */
package com.evneza.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.Constructors.MarkerObject;
import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.R;
import com.evneza.FF_pack.TABLE_Venues;
import com.evneza.FF_pack.TABLE_VenuesDao;
import com.evneza.Utilities.InternetConnCheck;
import com.evneza.Utilities.MyApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* Google Map of the venues, with optional routing to the selected venue */

public class VenuesMapActivity extends SherlockActivity implements GoogleMap.OnMarkerClickListener,GoogleMap.OnMyLocationChangeListener, GoogleMap.OnInfoWindowClickListener,View.OnClickListener {
    /**
     * isRoutingEnabled mirrors the "Routing" preference; restartActivity is set only by the
     * broadcast receiver and read in onStart.
     */
    boolean isRoutingEnabled,restartActivity;
    /**
     * Route mode: 0 means driving, any other value walking; it defaults to 1 when never stored.
     */
    int routeType_Preferenced;
    ImageButton MenuBtn, ActionBtn;
    SharedPreferences sprefs;
    Button RoutingBtn;
    AlertDialog.Builder builder;
    Dialog alert;
    GoogleMap map;
    /**
     * One client serves every route request made by DrawPath.
     */
    AsyncHttpClient client = new AsyncHttpClient();
    PolylineOptions rectLine;
    /**
     * Position of the centred venue; DrawPath builds the request's destination from this field.
     */
    LatLng Destination;
    int status;
    /**
     * Venue id from the launching intent; it stays 0 when the intent carries no extras.
     */
    long CenteredVenueId;
    Fragment mContent;
    /**
     * Links each marker id to its venue id and display name; the info window adapter and
     * onInfoWindowClick search it in order.
     */
    ArrayList<MarkerObject> VenueMarkers = new ArrayList<>();
    /**
     * Last fix accurate to under 100 metres; while it is null, routing cannot be switched on and
     * no route is requested.
     */
    Location myCurrentLoc;
    /**
     * Route lines added to the map; while the list is non-empty, location changes do not request a
     * new route.
     */
    ArrayList<Polyline> poly = new ArrayList<>();
    ImageView fakeImage;
    View dialoglayout;
    RadioButton radioNormal, radioSatellite, radioHybrid, radioOnFoot, radioTerrain, radioByCar;
    /**
     * Two-letter language code set by SetRecources; "el" selects the Greek venue names, anything
     * else the English ones.
     */
    String LangSTR;
    /**
     * Resources built for LangSTR, used for the routing button texts through getRes.
     */
    Resources resources;
    /**
     * Marker of the centred venue; onStart reopens its info window each time the screen starts.
     */
    Marker mainMrker;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver mReceiverDataChanged;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        getSupportActionBar().hide();
        if (extras != null) {
            CenteredVenueId = extras.getLong("Venue_to_map_id");
        }

        setContentView(R.layout.venues_map);
        // Must run before the markers are added, because it sets LangSTR, which the name lookups
        // below read.
        resources = SetRecources();

        // When Play services is unavailable, the whole map setup is skipped; only the dialog, the
        // hidden image and the broadcast receiver are set up.
        status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS) {

            ImageView fakeimage = (ImageView) findViewById(R.id.fakeimage);
            fakeimage.setAlpha(0);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    this);

            alertDialogBuilder
                    .setTitle("Google Play Services")
                    .setMessage("This app won't run without Google Play services, which are missing from your phone")
                    .setCancelable(true)
                    .setPositiveButton("Get Google Play services", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Opens the Play Store page for Play services and closes this screen;
                            // cancelling the dialog leaves the screen open with no map.
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=com.google.android.gms"));
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            intent.setPackage("com.android.vending");
                            startActivity(intent);
                            finish();
                        }
                    })
                    .show();
        } else {


        fakeImage = (ImageView) findViewById(R.id.fakeimage);
        fakeImage.setAlpha(0);
        map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map))
                .getMap();
        // The my-location layer must be on for onMyLocationChange to receive fixes.
        map.setMyLocationEnabled(true);
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.setOnMyLocationChangeListener(this);
        map.setOnInfoWindowClickListener(this);
        map.setOnMarkerClickListener(this);

        //=========   Alert Dialog Box Menu Starts ============///

        dialoglayout = getLayoutInflater().inflate(R.layout.popup_map_menu, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(this);

        } else {
            ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.MyTheme);
            builder = new AlertDialog.Builder(ctw);

        }
        builder.setView(dialoglayout);
        builder.setView(dialoglayout);
        // The dialog is created once and reused, so its radio buttons keep their state between
        // openings; the action button shows it and the x image dismisses it.
        alert = builder.create();

        RadioGroup radioGroupMapType = (RadioGroup) dialoglayout.findViewById(R.id.radioGroup1);
        RadioGroup radioGroupRouteType = (RadioGroup) dialoglayout.findViewById(R.id.radioGroup2);

        radioNormal = (RadioButton) dialoglayout.findViewById(R.id.radio0);
        radioSatellite = (RadioButton) dialoglayout.findViewById(R.id.radio1);
        radioHybrid = (RadioButton) dialoglayout.findViewById(R.id.radio2);
        radioOnFoot = (RadioButton) dialoglayout.findViewById(R.id.radio4);
        radioTerrain = (RadioButton) dialoglayout.findViewById(R.id.radioTerr);
        radioByCar = (RadioButton) dialoglayout.findViewById(R.id.radio3);


        ImageView myxImage = (ImageView) dialoglayout.findViewById(R.id.x_image);
        myxImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        //===============  Alert Dialog Box Menu Ends ============///

        //===============  SharedPreferences Codes  ============///
        sprefs = PreferenceManager.getDefaultSharedPreferences(this);

        //=============  SharedPreferences Codes End ============///


        ActionBtn = (ImageButton) findViewById(R.id.action_menu);
        RoutingBtn = (Button) findViewById(R.id.btRouting);
        MenuBtn = (ImageButton) findViewById(R.id.backBtn);

        ActionBtn.setOnClickListener(this);
        RoutingBtn.setOnClickListener(this);
        MenuBtn.setOnClickListener(this);

        // Routing defaults to off when never stored.
        routeType_Preferenced = sprefs.getInt("route_type", 1);
        isRoutingEnabled = sprefs.getBoolean("Routing", false);
        if (isRoutingEnabled)
            RoutingBtn.setText(getRes().getString(R.string.routing_on));
        else
            RoutingBtn.setText(getRes().getString(R.string.routing_off));

        // Stored map types 0, 1 and 2 select normal, satellite and hybrid; any other value,
        // including 3, selects terrain.
        int mapType_Preferenced = sprefs.getInt("map_type", 0);
        if (mapType_Preferenced == 0) {
            radioNormal.setChecked(true);
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        } else if (mapType_Preferenced == 1) {
            radioSatellite.setChecked(true);
            map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else if (mapType_Preferenced == 2) {
            radioHybrid.setChecked(true);
            map.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        } else {
            radioTerrain.setChecked(true);
            map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        }

        // Only 0 checks the car option; every other stored value checks on foot.
        if (routeType_Preferenced == 0)
            radioByCar.setChecked(true);
        else
            radioOnFoot.setChecked(true);

        // Listeners are attached after the saved choices are checked, so restoring them neither
        // rewrites the preferences nor requests a route.
        radioGroupMapType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each choice stores the same number that the restore step above reads, then
                // applies the map type at once.
                if (checkedId == R.id.radio0) {
                    // Normal Map
                    SharedPreferences.Editor e = sprefs.edit();
                    e.putInt("map_type", 0);
                    e.apply();
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                } else if (checkedId == R.id.radio1) {
                    //Satellite Map
                    SharedPreferences.Editor e = sprefs.edit();
                    e.putInt("map_type", 1);
                    e.apply();
                    map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                } else if (checkedId == R.id.radio2) {
                    // Hybrid Map
                    SharedPreferences.Editor e = sprefs.edit();
                    e.putInt("map_type", 2);
                    e.apply();
                    map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                } else if (checkedId == R.id.radioTerr) {
                    // Teran Map
                    SharedPreferences.Editor e = sprefs.edit();
                    e.putInt("map_type", 3);
                    e.apply();
                    map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                }
            }

        });


        radioGroupRouteType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A mode change redraws only when a destination, a location fix, a network
                // connection and routing are all present; otherwise only the preference and field
                // change.
                if (checkedId == R.id.radio3) {
                    //By Car
                    SharedPreferences.Editor e = sprefs.edit();
                    e.putInt("route_type", 0);
                    e.apply();
                    routeType_Preferenced = 0;
                    if (Destination != null) {
                        if (myCurrentLoc != null)
                            if (InternetConnCheck.getInstance(getApplicationContext()).isOnline(getApplicationContext())) {
                                if (isRoutingEnabled)
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                        DrawPath(Destination, new LatLng(myCurrentLoc.getLatitude(), myCurrentLoc.getLongitude()),0);

                                    } else {
                                        DrawPath(Destination, new LatLng(myCurrentLoc.getLatitude(), myCurrentLoc.getLongitude()),0);

                                    }

                            }
                    }

                } else if (checkedId == R.id.radio4) {
                    // On Foot
                    SharedPreferences.Editor e = sprefs.edit();
                    e.putInt("route_type", 1);
                    e.apply();
                    routeType_Preferenced = 1;
                    if (Destination != null) {
                        if (myCurrentLoc != null)
                            if (InternetConnCheck.getInstance(getApplicationContext()).isOnline(getApplicationContext()))
                                if (isRoutingEnabled)
                                    DrawPath(Destination, new LatLng(myCurrentLoc.getLatitude(), myCurrentLoc.getLongitude()),1);


                    }
                }

            }
        });

        //=====================================  Menu Codes Ends ==============================///////////////////
        //=====================================  Adding Markers===============================//////////////

        DaoSession DbRetr_Venue_Loc = ((MyApp) getApplicationContext()).getDaoSession();
        // Looks up the centred id; the get(0) calls below need at least one matching row, so a
        // missing or unknown id throws.
        List<TABLE_Venues> VenueLoc = DbRetr_Venue_Loc.getTABLE_VenuesDao().queryBuilder().where(TABLE_VenuesDao.Properties.Id.eq(CenteredVenueId)).list();
        // The chosen venue keeps the default marker colour and is the first entry added to
        // VenueMarkers.
        mainMrker = map.addMarker(new MarkerOptions().position(new LatLng(VenueLoc.get(0).getVenue_Latitude(), VenueLoc.get(0).getVenue_Longitude())));
            String cMarkerId = mainMrker.getId();
            Destination = new LatLng(VenueLoc.get(0).getVenue_Latitude(), VenueLoc.get(0).getVenue_Longitude());
            if (LangSTR.equals("el"))
                VenueMarkers.add(new MarkerObject(cMarkerId, VenueLoc.get(0).getId(), VenueLoc.get(0).getVenueName_EL()));
            else
                VenueMarkers.add(new MarkerObject(cMarkerId, VenueLoc.get(0).getId(), VenueLoc.get(0).getVenueName_EN()));
            Destination = new LatLng(VenueLoc.get(0).getVenue_Latitude(), VenueLoc.get(0).getVenue_Longitude());
        // Zoom 17 gives a close view of the chosen venue before any route moves the camera.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(VenueLoc.get(0).getVenue_Latitude(), VenueLoc.get(0).getVenue_Longitude()), 17));


        List<TABLE_Venues> OtherVenuesLoc=DbRetr_Venue_Loc.getTABLE_VenuesDao().queryBuilder().where(TABLE_VenuesDao.Properties.Id.notEq(CenteredVenueId)).list(); //Non Selected Venues Markers
        // Green markers set the other venues apart from the chosen one, and each is registered in
        // VenueMarkers the same way.
        for (TABLE_Venues aOVenuesLoc : OtherVenuesLoc) {
            Marker MyCurrentMarker = map.addMarker(new MarkerOptions().position(new LatLng(aOVenuesLoc.getVenue_Latitude(), aOVenuesLoc.getVenue_Longitude()))
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))

            );
            String MarkerId = MyCurrentMarker.getId();
            if (LangSTR.equals("el"))
                VenueMarkers.add(new MarkerObject(MarkerId, aOVenuesLoc.getId(), aOVenuesLoc.getVenueName_EL()));
            else
                VenueMarkers.add(new MarkerObject(MarkerId, aOVenuesLoc.getId(), aOVenuesLoc.getVenueName_EN()));
        }
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            // Use default InfoWindow frame
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }


            // A fresh view is inflated on each call, and the name is filled by matching the marker
            // id; if no entry matches, the text view keeps its layout default.
            @Override
            public View getInfoContents(Marker marker) {

                // Getting view from the layout file info_window_layout
                View v = getLayoutInflater().inflate(R.layout.info_window_layout, null);
                TextView MarkerVenue = (TextView) v.findViewById(R.id.venue_map_name);
                Iterator<MarkerObject> i = VenueMarkers.iterator();
                while (i.hasNext()) {
                    MarkerObject VenueMarker = i.next();
                    if (marker.getId().equals(VenueMarker.MarkerId)) {
                        MarkerVenue.setText(VenueMarker.Venue_Name);
                        break;
                    }
                }

                return v;

            }
        });
    }
        //================= Activity Status Restarting Broadcast Codes Starts ================///
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);
        // A "finishAct" extra closes the screen at once, while "LangChanged" only sets a flag, and
        // the relaunch happens in the next onStart. This runs even when Play services is missing,
        // which onDestroy relies on.
        mReceiverDataChanged=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean LangChanged=intent.getBooleanExtra("LangChanged",false);
                boolean FinishAct=intent.getBooleanExtra("finishAct",false);
                if(FinishAct)
                    finish();
                if(LangChanged)
                    restartActivity=true;
            }
        };
        registerReceiver(mReceiverDataChanged, intentFilter);
        //=================  Activity Status Restarting Broadcast Codes Ends =================///



    }//End Of OnCreate

    protected void onDestroy(){
        unregisterReceiver(mReceiverDataChanged);
        super.onDestroy();

    }


    public Resources SetRecources(){
        // substring(0,2) needs a stored value of at least two characters; a value such as "el_GR"
        // gives "el".
        LangSTR = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("Language", "en").substring(0,2);
        // The current configuration's locale is changed in place, and new Resources are built from
        // it with the display metrics, so getRes returns strings in the stored language.
        Configuration conf = getResources().getConfiguration();
        conf.locale = new Locale(LangSTR.substring(0, 2));
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return  new Resources(getAssets(), metrics, conf);

    }

    /**
     * The new configuration is not applied, so resources and the map keep their current state when
     * this is called.
     */
    public @Override
    void onConfigurationChanged(Configuration newConfig) {
        // configuration changes are ignored

    }
    public Resources getRes(){
        return resources;
    }

    /**
     * Finds the venue for the tapped marker by id and opens its screenings with that venue id; the
     * loop stops at the first match, and nothing opens when none matches.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        Intent myIntent;
        // Wee Search For Correct venue attached on Marker Id
        Iterator<MarkerObject> i = VenueMarkers.iterator();
        while (i.hasNext()) {
            MarkerObject VenueMarker = i.next();
            if (marker.getId().equals(VenueMarker.MarkerId)) {
                // Show Venue Screenings Activity
                myIntent = new Intent(this, Venue_ScreeningsActivity.class);
                myIntent.putExtra("Venue_id", VenueMarker.VenueId);
                startActivity(myIntent);
                this.overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);

                break;
            }

        }
    }

    /**
     * Returning true consumes the tap, so the map skips its default of moving the camera to the
     * marker; the info window is opened here instead.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        return true;
    }

    public void onMyLocationChange(Location location) {
        // Fixes with accuracy of 100 metres or worse are ignored, so myCurrentLoc keeps the last
        // good fix.
        if (location.getAccuracy() < 100) {
            myCurrentLoc = location;
            if (isRoutingEnabled)
                if (InternetConnCheck.getInstance(this).isOnline(this)) {
                    //This case if Routers is enabled but have not been drawn yet.
                    if (poly.size() == 0) { //Routers Not Visible Yet
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                            DrawPath(Destination, new LatLng(myCurrentLoc.getLatitude(), myCurrentLoc.getLongitude()),routeType_Preferenced);
                        else {
                            DrawPath(Destination, new LatLng(myCurrentLoc.getLatitude(), myCurrentLoc.getLongitude()),routeType_Preferenced);

                        }
                    } //if for Routers Start //
                }

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn) {
            finish();
            VenuesMapActivity.this.overridePendingTransition(R.anim.slide_in_left,
                    R.anim.slide_out_right);
        } else if (v.getId() == R.id.action_menu) {
            alert.show();
        } else if (v.getId() == R.id.btRouting) {
            if (isRoutingEnabled) {
                RoutingBtn.setText(getRes().getString(R.string.routing_off));
                SharedPreferences.Editor e = sprefs.edit();
                e.putBoolean("Routing", false);
                e.commit();
                isRoutingEnabled = false;
                // Switching routing off removes the drawn route lines from the map and the list,
                // so that a location fix after routing is on again draws the route anew.
                for (Polyline aPoly : poly) {
                    aPoly.remove();
                }
                poly.clear();
            } else {

                    // Routing turns on only once a fix exists; without one, the button and
                    // preference stay unchanged and a toast is shown. If offline, routing still
                    // turns on, and a later fix draws the route.
                    if (myCurrentLoc != null) {
                        RoutingBtn.setText(getRes().getString(R.string.routing_on));
                        SharedPreferences.Editor e = sprefs.edit();
                        e.putBoolean("Routing", true);
                        e.apply();
                        isRoutingEnabled = true;
                        if (InternetConnCheck.getInstance(getApplicationContext()).isOnline(getApplicationContext()))
                                    DrawPath(Destination, new LatLng(myCurrentLoc.getLatitude(), myCurrentLoc.getLongitude()), routeType_Preferenced);
                    } else {
                        Toast.makeText(getApplicationContext(), "No Available Location.Please Wait and try again Later", Toast.LENGTH_LONG).show();
                    }

            }

        }

    }


    // Requests a route from the Directions API and draws it on the map
    public void DrawPath(final LatLng RouteDestination, final LatLng RouteStart, int Routetype) {

            String RoutingTypeSTR;
            // Type 0 asks for a driving route; any other value asks for walking.
            if (Routetype == 0)
                RoutingTypeSTR = "driving";
            else
                RoutingTypeSTR = "walking";

            // The directions host is a setting: "directions.server", else the festival server.
            String url = System.getProperty("directions.server", Constants_ThessFest.IP) + "maps/api/directions/json?origin="
                    + RouteStart.latitude
                    + ","
                    + RouteStart.longitude
                    + "&destination="
                    + Destination.latitude
                    + ","
                    + Destination.longitude
                    + "&sensor=false&units=metric&mode=" + RoutingTypeSTR;
            // The origin is RouteStart and the destination comes from the Destination field;
            // RouteDestination is used only for the camera bounds after a successful reply.
            client.get(url, null, new
                    JsonHttpResponseHandler(){
                        @Override
                        public void onSuccess(JSONObject RoutingResult) {
                            // A reply that arrives after routing was switched off is dropped, so
                            // no line appears once the user has turned routing off.
                            if(isRoutingEnabled) {
                                try {
                                    ArrayList<LatLng> DrawPoints = new ArrayList<>();
                                    JSONArray routeArray = RoutingResult.getJSONArray("routes");
                                    // Only the first route is drawn; an empty routes array throws
                                    // JSONException, which is caught and printed, leaving the map
                                    // unchanged.
                                    JSONObject routes = routeArray.getJSONObject(0);
                                    JSONObject overviewPolylines = routes.getJSONObject("overview_polyline");
                                    String RouteSTR = overviewPolylines.getString("points");
                                    DrawPoints = decodePoly(RouteSTR);
                                    if (DrawPoints != null)
                                        if (DrawPoints.size() > 0) {
                                            rectLine = new PolylineOptions()
                                                    .width(5).color(Color.RED).geodesic(true);
                                            for (LatLng DrawPoint : DrawPoints) {
                                                rectLine.add(DrawPoint);
                                            }
                                            // Earlier lines are removed from the map before the
                                            // new one is added; the list keeps their handles, so
                                            // it never shrinks here.
                                            for (Polyline aPoly : poly) {
                                                aPoly.remove();
                                            }
                                            poly.add(map.addPolyline(rectLine));
                                            // The camera fits both route ends with 100 pixels of
                                            // padding.
                                            LatLngBounds.Builder builder = LatLngBounds.builder();
                                            builder.include(RouteStart);
                                            builder.include(RouteDestination);
                                            LatLngBounds bounds = builder.build();
                                            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));

                                        }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        @Override
                                public void onFailure(Throwable e, String response) {
                            System.out.println("Fail");
                            Log.e("polyline", "fail");
                                }
                            }
                        );
    }

    /*
     * Method to decode polyline points
     */
    private ArrayList<LatLng> decodePoly(final String encoded) {
        // Each point is two variable-length numbers, latitude then longitude, stored as changes
        // from the previous point and added to running totals.
        ArrayList<LatLng> poly = new ArrayList<>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // A character minus 63 gives a chunk whose low five bits are data and whose 0x20
                // bit means another chunk follows; for example, chunk 33 adds 1 and continues, and
                // chunk 2 at shift 5 then adds 64, for a result of 65.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The lowest bit is the sign: an odd result of 65 gives ~32, which is -33, while an
            // even result of 4 gives +2.
            int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                // The input must hold complete pairs; a string cut off mid-number makes charAt
                // read past the end and throw.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // Totals count 1e-5 degrees, so a running total of 2250000 becomes 22.5 degrees.
            LatLng position = new LatLng((double) lat / 1E5, (double) lng / 1E5);
            poly.add(position);
        }
        return poly;
    }

    /**
     * Runs on every return to the screen. The chosen venue's info window reopens, and if a
     * language change was broadcast, the screen relaunches with the same venue id and closes, so
     * SetRecources reads the new language.
     */
    public void onStart() {

        super.onStart();
        if(mainMrker!=null)
            mainMrker.showInfoWindow();
        if(restartActivity){ //if Language changed or another Important changes
            Intent reIntent=new Intent(getApplicationContext(),VenuesMapActivity.class);
            reIntent.putExtra("Venue_to_map_id",CenteredVenueId);
            startActivity(reIntent);
            finish();
        }
    }

    public void onPause(){

        super.onPause();

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VenuesMapActivity.this.overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }
}
