/*
 * Asks the user whether to install a newer database and, on a yes, downloads it over HTTP and
 * writes it over the local database file. UpdatesCopyDatabase shows the prompt at once. A yes
 * starts AsyncDownLoadDb, which saves the favourite screening ids to preferences and then issues
 * the request. On success or failure a "finishAct" broadcast closes this screen, and
 * SectionsScreenings_Activity is opened with the outcome in its extras. A "No", a cancel or a back
 * press runs AsyncCheckForUpds instead. The shared preference "UpgradingDatabase" is true from
 * before the download until it ends.
 */
package com.evneza.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.evneza.AsyncTasks.AsyncCheckForUpds;
import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.R;
import com.evneza.FF_pack.TABLE_Screenings;
import com.evneza.FF_pack.TABLE_ScreeningsDao;
import com.evneza.Utilities.AppUtils;
import com.evneza.Utilities.MyApp;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

/**
 * Has no content of its own beyond a hidden progress bar and label; the dialog built in onCreate
 * drives every path out of this screen.
 */
public class UpdatesCopyDatabase extends Activity {
    DaoSession dbSession;
    private MyApp appSession;
    SharedPreferences sprefs;
    BroadcastReceiver mReceiverDataChanged;
    ProgressBar dlPrgDbLoading;
    TextView lodgText;
    AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Stays empty when the launching intent has no extras, and is null if the "dburl" extra is
     * missing; either way the download task leaves its URL null and does nothing.
     */
    String dbUrl = "";
    Activity ctx;
    /**
     * Passed to the binary response handler, so only responses of this content type reach
     * onSuccess.
     */
    String[] allowedContentTypes = new String[] { "text/plain" };
    /**
     * Kept so onPause and onBackPressed can tell whether the prompt is still open.
     */
    AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        sprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        ctx = this;
        if (extras != null) {
            dbUrl = extras.getString("dburl");
        }
        setContentView(R.layout.copydb_progress);
        appSession = ((MyApp) this.getApplicationContext());
        dbSession = appSession.getDaoSession();
        // The application may not have opened its session yet, so one is created before the
        // favourites backup queries it.
        if (dbSession == null) {
            appSession.setDaoSession();
            dbSession = appSession.getDaoSession();
        }
        dlPrgDbLoading = (ProgressBar) findViewById(R.id.progressBar);
        lodgText = (TextView) findViewById(R.id.prgText);
        // Hidden until a download starts; onPreExecute shows them.
        dlPrgDbLoading.setVisibility(View.GONE);
        lodgText.setVisibility(View.GONE);
        AlertDialog.Builder phonedlg = new AlertDialog.Builder(this);
        phonedlg
                .setMessage(getResources().getString(R.string.newdbavailable)).setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        if (AppUtils.getInstance().isNewDevice())
                            new AsyncDownLoadDb().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else
                            new AsyncDownLoadDb().execute();
                        dialog.dismiss();
                        // execute runs onPreExecute on this thread before returning, so the URL is
                        // already parsed when the screen finishes; the request's callbacks later
                        // start the next screen themselves.
                        finish();

                    }

                }).setNeutralButton("Later", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();

                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "No" and cancelling, further down, both fall back to the plain update
                        // check with false, then close.
                        dialog.dismiss();
                        if (AppUtils.getInstance().isNewDevice())
                            new AsyncCheckForUpds(getApplicationContext(), ctx, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else
                            new AsyncCheckForUpds(getApplicationContext(), ctx, false).execute();
                        finish();
                    }
                });
        // Lets the dialog be cancelled outside its buttons, which then takes the same path as
        // "No".
        phonedlg.setCancelable(true);
        phonedlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (AppUtils.getInstance().isNewDevice())
                    new AsyncCheckForUpds(getApplicationContext(), ctx, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    new AsyncCheckForUpds(getApplicationContext(), ctx, false).execute();
                finish();

            }

        });

        // The message view exists only once the dialog is shown, so centring must follow show().
        dialog = phonedlg.show();
        TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);

        // Closes this screen when a "finishAct" broadcast arrives
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);

        mReceiverDataChanged = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean FinishAct = intent.getBooleanExtra("finishAct", false);
                if (FinishAct) {
                    System.out.println("broadcast Received");
                    finish();
                }
            }
        };
        registerReceiver(mReceiverDataChanged, intentFilter);


    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration at the end of onCreate; every exit path runs through here.
        unregisterReceiver(mReceiverDataChanged);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Leaving the screen while the prompt is open closes it without choosing; none of the
        // tasks is started.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            finish();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back is handled only while the prompt is open; once it is gone the press does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            if (AppUtils.getInstance().isNewDevice())
                new AsyncCheckForUpds(getApplicationContext(), ctx, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                new AsyncCheckForUpds(getApplicationContext(), ctx, false).execute();
            System.out.println("edww finish ??");
            super.onBackPressed();
        }
    }

    /**
     * doInBackground only queues the request and returns, so onPostExecute never sees the outcome;
     * the handler's callbacks do all the follow-up work.
     */
    private class AsyncDownLoadDb extends AsyncTask<Void, Void, Void> {
        URL Url;
        /**
         * Shadows the activity's field and is set in doInBackground, before BackUpFavs and the
         * callbacks read it.
         */
        SharedPreferences sprefs;

        @Override
        protected void onPreExecute() {
            lodgText.setVisibility(View.VISIBLE);
            dlPrgDbLoading.setVisibility(View.VISIBLE);
            try {
                Url = new URL(dbUrl);
            } catch (Exception e) {
                // A malformed address closes the screen and leaves Url null, so doInBackground
                // stops at its null check.
                finish();
            }

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // No valid download address was given
            if (Url == null)
                return null;
            sprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Raised before anything is changed and lowered again in onSuccess or in either
            // onFailure, whichever runs.
            AppUtils.getInstance().SaveBooleanPrefs(sprefs, "UpgradingDatabase", true);
            // Favourites are saved before the file is replaced, because the new database arrives
            // without them.
            BackUpFavs();
            // Sent with no request parameters; the whole body arrives as one byte array in
            // onSuccess.
            client.get(Url.toString(), null, new BinaryHttpResponseHandler(allowedContentTypes) {

                @Override
                public void onSuccess(byte[] bytes) {
                    System.out.println("Database downloaded successfully");
                    lodgText.setVisibility(View.VISIBLE);
                    dlPrgDbLoading.setVisibility(View.VISIBLE);
                    InputStream is = new ByteArrayInputStream(bytes);
                    // Opening a FileOutputStream truncates the existing database file, so a
                    // failure after this point leaves a partly written file.
                    try (OutputStream output = new FileOutputStream(ctx.getDatabasePath("ThessFest-db"))) {

                        byte data[] = new byte[1024];
                        long total = 0;
                        int count;
                        // Copies in 1024-byte chunks until read returns -1; for a 2500-byte body
                        // that is writes of 1024, 1024 and 452.
                        while ((count = is.read(data)) != -1) {

                            total += count;
                            output.write(data, 0, count);
                        }

                        output.flush();
                        output.close();
                        is.close();
                        // The old session is dropped and a new one opened so later queries read
                        // the new file instead of cached entities.
                        dbSession.clear();
                        appSession.setDaoSession();

                        AppUtils.getInstance().SaveBooleanPrefs(sprefs, "UpgradingDatabase", false);
                        lodgText.setVisibility(View.VISIBLE);
                        dlPrgDbLoading.setVisibility(View.VISIBLE);
                        // Closes this activity through its own receiver, and any other screen
                        // listening for the same broadcast.
                        ctx.sendBroadcast(new Intent(Intent.ACTION_MAIN).putExtra("finishAct", true));
                        Intent myIntent = new Intent(ctx, SectionsScreenings_Activity.class);
                        myIntent.putExtra("updDatabase", true);
                        myIntent.putExtra("dbUpdSucc", true);
                        ctx.startActivity(myIntent);
                        finish();
                    } catch (Exception e) {
                        System.out.println("Exception raised");
                        // A failed write or reopen ends as a failed download does.
                        onFailure(e);
                    }
                    // Runs after both the successful copy and the failure path taken from the
                    // catch.
                    super.onSuccess(bytes);
                }

                @Override
                public void onFailure(Throwable throwable, String s) {
                    // Same steps as the one-argument overload below: close listeners, open the
                    // screenings screen with dbUpdSucc false, and lower the upgrade flag.
                    ctx.sendBroadcast(new Intent(Intent.ACTION_MAIN).putExtra("finishAct", true));
                    Intent myIntent = new Intent(ctx, SectionsScreenings_Activity.class);
                    myIntent.putExtra("updDatabase", true);
                    myIntent.putExtra("dbUpdSucc", false);
                    ctx.startActivity(myIntent);
                    AppUtils.getInstance().SaveBooleanPrefs(sprefs, "UpgradingDatabase", false);
                    super.onFailure(throwable, s);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // Also reached from onSuccess when writing or reopening the database throws.
                    ctx.sendBroadcast(new Intent(Intent.ACTION_MAIN).putExtra("finishAct", true));
                    Intent myIntent = new Intent(ctx, SectionsScreenings_Activity.class);
                    myIntent.putExtra("updDatabase", true);
                    myIntent.putExtra("dbUpdSucc", false);
                    ctx.startActivity(myIntent);
                    AppUtils.getInstance().SaveBooleanPrefs(sprefs, "UpgradingDatabase", false);
                    super.onFailure(throwable);
                }

            });
            return null;
        }

        /**
         * Stores the ids of favourited screenings under "favorites" as a comma-separated string.
         */
        private void BackUpFavs() {
            TABLE_ScreeningsDao ScreeningsDao = dbSession.getTABLE_ScreeningsDao();
            // Built and run on the background thread; forCurrentThread gives a query instance
            // bound to that thread.
            List<TABLE_Screenings> Favorites = ScreeningsDao.queryBuilder().where(TABLE_ScreeningsDao.Properties.IsFavorited.eq(true)).build().forCurrentThread().list();
            String FavsStr = "";
            // The last id is appended without a comma and ends the loop, so ids 3, 7 and 12 give
            // "3,7,12"; with no favourites an empty string is stored.
            for (int i = 0; i < Favorites.size(); i++) {
                if (i == (Favorites.size() - 1)) {
                    FavsStr += Favorites.get(i).getId();
                    break;
                }
                FavsStr += Favorites.get(i).getId() + ",";
            }
            AppUtils.getInstance().SaveStringPrefs(sprefs, "favorites", FavsStr);

        }

    }
}
