/*
 * Shows the screenings held in one venue's rooms as a list grouped under date headers, and opens a
 * movie's presentation screen when a row is tapped. The activity reads either a venue id or a
 * beacon id from its intent and passes it to the nested fragment as arguments. The fragment loads
 * the venue, its rooms, their screenings and each movie's directors through the application's
 * greenDAO session, then builds the header list and row objects for the adapter. The static
 * LangSTR, set by SetResources, is shared with the fragment and picks Greek or English text. A
 * broadcast receiver can close the activity or rebuild the fragment after a language change.
 */
package com.evneza.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.evneza.Adapters.VenueScrAdapter;
import com.evneza.Constructors.HeaderObject;
import com.evneza.Constructors.ScreeningObject;
import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.R;
import com.evneza.FF_pack.TABLE_Directors;
import com.evneza.FF_pack.TABLE_DirectorsDao;
import com.evneza.FF_pack.TABLE_Directors_On_Movies;
import com.evneza.FF_pack.TABLE_Directors_On_MoviesDao;
import com.evneza.FF_pack.TABLE_Rooms;
import com.evneza.FF_pack.TABLE_RoomsDao;
import com.evneza.FF_pack.TABLE_Screenings;
import com.evneza.FF_pack.TABLE_ScreeningsDao;
import com.evneza.FF_pack.TABLE_Venues;
import com.evneza.FF_pack.TABLE_VenuesDao;
import com.evneza.Utilities.CustomRankComparator;
import com.evneza.Utilities.Date_Utils;
import com.evneza.Utilities.MyApp;
import com.evneza.Utilities.SlidingMenuList;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class Venue_ScreeningsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Locale-configured Resources, rebuilt by SetResources in onCreate and again when the receiver
     * reports a language change.
     */
    Resources resources;
    Fragment mContent;
    /**
     * Two-letter language code shared with the nested fragment, which reads it in
     * onActivityCreated and getScrDate; it must be set by SetResources before the fragment builds
     * its views, or those equals calls fail on null.
     */
    static  String LangSTR;
    /**
     * Read from the "Venue_id" extra; Bundle.getLong gives 0 when the key is absent.
     */
    Long VenueId;
    String Venue_NameSTR;
    boolean isFromBcon;
    String beaconId="";
    /**
     * Registered at the end of onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver mReceiverDataChanged;
    /**
     * Assigned in the fragment's onActivityCreated, so it holds the list of whichever fragment
     * built its views most recently.
     */
    public static PinnedHeaderListView VenueScrList;

    public Venue_ScreeningsActivity() {
        super(R.string.app_name);
    }

    /**
     * Reads its arguments in onCreateView, then does all database work and list setup in
     * onActivityCreated, after the view exists.
     */
    public  static class Venue_ScreeningsView extends Fragment {

        View vi;
        long VenueId;
        String bcId;
        TextView VenueName;
        ImageButton BackBtn;
        /**
         * After sorting, this flat order is what the ScrDates head counts divide into sections;
         * the click handler indexes into it directly.
         */
        List<TABLE_Screenings> venueScr;
        ArrayList<ScreeningObject> ScrObjects= new ArrayList<>();
        /**
         * One header per run of consecutive screenings with the same Screening_Date string, with
         * headCount set to the run's length.
         */
        ArrayList<HeaderObject> ScrDates= new ArrayList<>();
        VenueScrAdapter venueScrAdapter;
        boolean isFrmBc;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            vi = inflater.inflate(R.layout.venue_scrs, container, false);

            if(getArguments()!=null)
            {
                VenueId = getArguments().getLong("venue");
                // The activity stores "venue" only when not launched from a beacon, so getLong
                // yields 0 in that case and the beacon id is read instead.
                if(VenueId==0)
                    bcId = getArguments().getString("bcId");
                isFrmBc = getArguments().getBoolean("isFromBc");
            }



            return vi;


        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            VenueName = (TextView)vi.findViewById(R.id.venue_name);
            BackBtn = (ImageButton)vi.findViewById(R.id.backBtn);
            ImageButton MenuBtn = (ImageButton)vi.findViewById(R.id.menu_btn);
            // A beacon-launched screen shows the menu button and hides back; otherwise only back
            // is shown.
            if(isFrmBc){
                BackBtn.setVisibility(View.GONE);
            }else{
                MenuBtn.setVisibility(View.GONE);
            }

            VenueScrList = (PinnedHeaderListView)vi.findViewById(R.id.venue_scr_list);
            VenueScrList.setVerticalFadingEdgeEnabled(false);

            BackBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Finishes with the same left-sliding transition that onBackPressed uses.
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                }
            });




            MyApp getSession = ((MyApp)getActivity().getApplicationContext());
            DaoSession Db_RetrVenueScreenings = getSession.getDaoSession();
            TABLE_VenuesDao venuesDao = Db_RetrVenueScreenings.getTABLE_VenuesDao();
            List<TABLE_Venues> venueDet;
            // The venue is looked up by database id or by beacon id; the name is shown in Greek
            // only when LangSTR is "el", otherwise in English.
            if(!isFrmBc){
                venueDet = venuesDao.queryBuilder().where(TABLE_VenuesDao.Properties.Id.eq(VenueId)).list();
                if(!venueDet.isEmpty()){
                    if(LangSTR.equals("el")){
                        VenueName.setText(venueDet.get(0).getVenueName_EL());
                    }
                    else{
                        VenueName.setText(venueDet.get(0).getVenueName_EN());
                    }
                }
            }
            else{
                venueDet = venuesDao.queryBuilder().where(TABLE_VenuesDao.Properties.BeaconId.eq(bcId)).list();
                if(!venueDet.isEmpty()){
                    if(LangSTR.equals("el")){
                        VenueName.setText(venueDet.get(0).getVenueName_EL());
                    }
                    else{
                        VenueName.setText(venueDet.get(0).getVenueName_EN());
                    }
                }
            }


            // With no matching venue the activity is finished and the rest of the loading is
            // skipped.
            if(venueDet.size()==0 ){
                getActivity().finish();
            }else {
                // Replaces VenueId with the real row id so that the beacon path, which started
                // with 0, can still find the venue's rooms.
                VenueId = venueDet.get(0).getId();
                TABLE_RoomsDao roomsDao = Db_RetrVenueScreenings.getTABLE_RoomsDao();
                List<TABLE_Rooms> venueRooms = roomsDao._queryTABLE_Venues_VenueRooms(VenueId);
                ArrayList<Long> roomsIdsList = new ArrayList<Long>();


                for (TABLE_Rooms venueRoom : venueRooms) {
                    roomsIdsList.add(venueRoom.getId());

                }
                TABLE_ScreeningsDao scrDao = Db_RetrVenueScreenings.getTABLE_ScreeningsDao();
                // The normal path lists every screening in the venue's rooms. The beacon path
                // keeps only those whose Screening_Timestamp is at or after the current time in
                // seconds (5,000,999 ms becomes 5,000 s) and also orders by Slot.
                if (!isFrmBc) {
                    venueScr = scrDao.queryBuilder().where(TABLE_ScreeningsDao.Properties.Room_id.in(roomsIdsList))
                            .orderAsc(TABLE_ScreeningsDao.Properties.Screening_Date, TABLE_ScreeningsDao.Properties.Screening_Hour)
                            .list();
                } else {
                    venueScr = scrDao.queryBuilder()
                            .where(TABLE_ScreeningsDao.Properties.Room_id.in(roomsIdsList), TABLE_ScreeningsDao.Properties.Screening_Timestamp.ge(System.currentTimeMillis() / 1000))
                            .orderAsc(TABLE_ScreeningsDao.Properties.Screening_Date, TABLE_ScreeningsDao.Properties.Screening_Hour, TABLE_ScreeningsDao.Properties.Slot)
                            .list();
                }


                // Reorders in memory with CustomRankComparator; the grouping below counts only
                // adjacent equal dates, so a date split apart by this order would get more than
                // one header.
                Collections.sort(venueScr, new CustomRankComparator());



                // Example with dates A, A, B: at i=1 the dates match and the counter becomes 2; at
                // i=2 they differ, so header (A, 2) is added and the counter resets to 1; after
                // the loop header (B, 1) is added. An empty list adds no header, and a single
                // screening gets one header with count 1.
                int dateCounter = 1;
                for (int i = 1; i < venueScr.size(); i++) {
                    if (venueScr.get(i).getScreening_Date().equals(venueScr.get(i - 1).getScreening_Date())) {
                        dateCounter++;
                    } else {
                        ScrDates.add(new HeaderObject(getScrDate(venueScr.get(i - 1).getScreening_Date()), dateCounter));
                        dateCounter = 1;
                    }
                }
                if (venueScr.size() > 0) {
                    ScrDates.add(new HeaderObject(getScrDate(venueScr.get(venueScr.size() - 1).getScreening_Date()), dateCounter));
                }

                // For each screening, its directors are fetched ordered by Director_Rank and
                // joined with commas and no spaces, so two directors X and Y give "X,Y"; a movie
                // with no directors gets an empty string.
                if (LangSTR.equals("el")) {//EL
                    for (TABLE_Screenings aVenueScr : venueScr) {
                        TABLE_Directors_On_MoviesDao DirsDao = Db_RetrVenueScreenings.getTABLE_Directors_On_MoviesDao();
                        List<TABLE_Directors_On_Movies> MoviesDirs = DirsDao.queryBuilder().where(TABLE_Directors_On_MoviesDao.Properties.Movie_Id.eq(aVenueScr.getMovie_id())).orderAsc(TABLE_Directors_On_MoviesDao.Properties.Director_Rank).list();
                        int i = 0;
                        String DirectorsNames = "";
                        while (i < MoviesDirs.size()) {
                            TABLE_DirectorsDao DirDetDao = Db_RetrVenueScreenings.getTABLE_DirectorsDao();
                            Query<TABLE_Directors> MovieDirector = DirDetDao.queryBuilder().where(TABLE_DirectorsDao.Properties.Id.eq(MoviesDirs.get(i).getDirector_Id())).build();
                            // The last director is appended without a trailing comma, and the loop
                            // exits there instead of incrementing.
                            if (i == MoviesDirs.size() - 1) {
                                DirectorsNames = DirectorsNames + MovieDirector.listLazy().get(0).getDirector_Name_EL();
                                break;
                            }
                            DirectorsNames = DirectorsNames + MovieDirector.list().get(0).getDirector_Name_EL() + ",";
                            i++;
                        }

                        // Row object filled with the Greek movie title, room name and venue name;
                        // the hour is formatted by Date_Utils.getScrTime.
                        ScrObjects.add(new ScreeningObject(aVenueScr.getId(), aVenueScr.getMovie_id(), aVenueScr.getTABLE_Movies().getTitle_Mov_EL(), aVenueScr.getSlot(), DirectorsNames, aVenueScr.getTABLE_Movies().getMovie_Prod_Year(), aVenueScr.getTABLE_Movies().getMovie_Photo(), aVenueScr.getTABLE_Rooms().getId(), aVenueScr.getTABLE_Rooms().getRoom_Name_EL(), aVenueScr.getTABLE_Rooms().getTABLE_Venues().getId(), aVenueScr.getTABLE_Rooms().getTABLE_Venues().getVenueName_EL(), Date_Utils.getScrTime(aVenueScr.getScreening_Hour()), null, false));
                    }

                } else {

                    // Same as the Greek branch but uses the _EN fields; it covers every language
                    // code other than "el".
                    for (TABLE_Screenings aVenueScr : venueScr) {
                        TABLE_Directors_On_MoviesDao DirsDao = Db_RetrVenueScreenings.getTABLE_Directors_On_MoviesDao();
                        List<TABLE_Directors_On_Movies> MoviesDirs = DirsDao.queryBuilder().where(TABLE_Directors_On_MoviesDao.Properties.Movie_Id.eq(aVenueScr.getMovie_id())).orderAsc(TABLE_Directors_On_MoviesDao.Properties.Director_Rank).list();
                        int i = 0;
                        String DirectorsNames = "";
                        while (i < MoviesDirs.size()) {
                            TABLE_DirectorsDao DirDetDao = Db_RetrVenueScreenings.getTABLE_DirectorsDao();
                            Query<TABLE_Directors> MovieDirector = DirDetDao.queryBuilder().where(TABLE_DirectorsDao.Properties.Id.eq(MoviesDirs.get(i).getDirector_Id())).build();
                            if (i == MoviesDirs.size() - 1) {
                                DirectorsNames = DirectorsNames + MovieDirector.listLazy().get(0).getDirector_Name_EN();
                                break;
                            }
                            DirectorsNames = DirectorsNames + MovieDirector.list().get(0).getDirector_Name_EN() + ",";
                            i++;
                        }

                        ScrObjects.add(new ScreeningObject(aVenueScr.getId(), aVenueScr.getMovie_id(), aVenueScr.getTABLE_Movies().getTitle_Mov_EN(), aVenueScr.getSlot(), DirectorsNames, aVenueScr.getTABLE_Movies().getMovie_Prod_Year(), aVenueScr.getTABLE_Movies().getMovie_Photo(), aVenueScr.getTABLE_Rooms().getId(), aVenueScr.getTABLE_Rooms().getRoom_Name_EN(), aVenueScr.getTABLE_Rooms().getTABLE_Venues().getId(), aVenueScr.getTABLE_Rooms().getTABLE_Venues().getVenueName_EN(), Date_Utils.getScrTime(aVenueScr.getScreening_Hour()), null, false));
                    }




                }

                // The adapter gets the header list, the row objects and the sorted screenings, all
                // in matching order.
                venueScrAdapter = new VenueScrAdapter(getActivity().getApplicationContext(), ScrObjects, ScrDates,venueScr);

                VenueScrList.setAdapter(venueScrAdapter);
                // Converts section and position into a flat index by adding the head counts of all
                // earlier sections. With counts [3, 2], section 1 position 1 gives 1 + 3 = 4, the
                // fifth screening, whose movie id is sent as "Movie_Id_Pres".
                VenueScrList.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {

                        Intent myIntent = new Intent(getActivity().getApplicationContext(), MoviePresantation_Activity.class);
                        int ListPos = position;
                        for (int i = 0; i < section; i++) {
                            ListPos += ScrDates.get(i).headCount;

                        }
                        myIntent.putExtra("Movie_Id_Pres", venueScr.get(ListPos).getMovie_id());

                        startActivity(myIntent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                    }

                    // Header taps do nothing.
                    @Override
                    public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {

                    }
                });

            }

        }

        /**
         * Turns a "date time" string into ISO form by replacing the space with "T" so Joda's
         * DateTime can parse it, then builds "Weekday Day Month Year" with English names. Only
         * "en" keeps the English names; any other code sends the day and month names through
         * Date_Utils.TranslateDayAndMonth, whereas rows choose Greek only for "el".
         */
        public String getScrDate(String scrDate) {
            String s = scrDate.replace(" ", "T");

            DateTime scr_date = new DateTime(s);
            DateTime.Property pDoW = scr_date.dayOfWeek();
            String strDay = pDoW.getAsText(Locale.ENGLISH);
            String strMonth = scr_date.monthOfYear().getAsText(Locale.ENGLISH);

            int dayOfMonth = scr_date.dayOfMonth().get();
            int year = scr_date.getYear();
            if (LangSTR.equals("en")) {
                return strDay + " " + dayOfMonth + " " + strMonth + " " + year;
            } else {
                return Date_Utils.TranslateDayAndMonth(strDay) + " " + dayOfMonth + " " + Date_Utils.TranslateDayAndMonth(strMonth) + " " + year;

            }
        }

    }


    @Override
     public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Bundle.getLong returns 0 and getString null when their keys are missing; isFromBc
            // defaults to false.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                VenueId = extras.getLong("Venue_id");
                isFromBcon =extras.getBoolean("isFromBc",false);
                beaconId = extras.getString("beaconId");
                System.out.println("venueId "+VenueId);
                System.out.println("isFromBcon "+isFromBcon);
                System.out.println("beaconId "+beaconId);
            }else{
                System.out.println("extras null");
            }

            // On recreation the fragment stored under "mContent" is reused; only when none is
            // found is a new one built with arguments.
            if (savedInstanceState != null){
                mContent = getSupportFragmentManager().getFragment(savedInstanceState,
                        "mContent");
            }

            if (mContent == null){
                mContent = new Venue_ScreeningsView();
                Bundle args = new Bundle();
                // Only one of beacon id or venue id is passed, and the fragment treats a venue of
                // 0 as the sign to read "bcId".
                if(isFromBcon){
                    args.putString("bcId",beaconId);
                }else{
                    args.putLong("venue",VenueId);
                }

                args.putBoolean("isFromBc",isFromBcon);
                System.out.println("isFrom beacons "+isFromBcon);
                mContent.setArguments(args);
            }

            // Called before the fragment transaction is committed, and commit runs asynchronously,
            // so LangSTR is set by the time the fragment's onActivityCreated reads it.
            resources = SetResources();

            getSupportActionBar().hide();
            setContentView(R.layout.content_frame);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, mContent)
                    .commit();

            // The menu frame behind the content is filled with SlidingMenuList.
            setBehindContentView(R.layout.menu_frame);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.menu_frame, new SlidingMenuList())
                    .commit();

            // Receives ACTION_MAIN broadcasts and acts on their "finishAct" and "LangChanged"
            // boolean extras.
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);

            mReceiverDataChanged = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    boolean LangChanged = intent.getBooleanExtra("LangChanged", false);
                    boolean FinishAct = intent.getBooleanExtra("finishAct", false);
                    if (FinishAct) {
                        finish();
                    }
                    // Rereads the language, builds a fresh fragment with the same arguments, and
                    // replaces both the content and the menu fragments. commitAllowingStateLoss
                    // avoids the IllegalStateException that commit throws when the broadcast
                    // arrives after the activity's state has been saved.
                    if (LangChanged) {

                        resources = SetResources();
                        mContent = new Venue_ScreeningsView();

                        Bundle args = new Bundle();
                        if(isFromBcon){
                            args.putString("bcId",beaconId);
                        }else{
                            args.putLong("venue",VenueId);
                        }

                        args.putBoolean("isFromBc",isFromBcon);
                        mContent.setArguments(args);
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.content_frame, mContent)
                                .commitAllowingStateLoss();

                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.menu_frame, new SlidingMenuList())
                                .commitAllowingStateLoss();

                    }
                }
            };

            registerReceiver(mReceiverDataChanged, intentFilter);

        }



    @Override
    protected void onDestroy() {

        // Paired with the registerReceiver call in onCreate.
        unregisterReceiver(mReceiverDataChanged);

        super.onDestroy();
    }

    /**
     * Reads the "Language" preference (default "en") and keeps its first two characters, so
     * "en_US" becomes "en"; a stored value shorter than two characters makes substring throw. It
     * sets that locale on the current Configuration object and returns new Resources built with
     * the display metrics and that configuration.
     */
    public Resources SetResources() {
        SharedPreferences CurrLangSP = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        LangSTR = CurrLangSP.getString("Language", "en").substring(0, 2);

        Configuration conf = getResources().getConfiguration();
        conf.locale = new Locale(LangSTR.substring(0, 2));
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return new Resources(getAssets(), metrics, conf);

    }



    @Override
    public void onClick(View v) {

        // The menu button opens or closes the sliding menu through toggle.
        if(v.getId() == R.id.menu_btn){
            toggle();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A Flurry session starts on each onResume and ends on each onPause.
        FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_key));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the Flurry session started in onResume.
        FlurryAgent.onEndSession(this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same left-sliding transition as the fragment's back button.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

}
