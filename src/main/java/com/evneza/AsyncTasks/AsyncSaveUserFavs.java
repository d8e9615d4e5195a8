/*
 * Moves favourites kept as a comma-separated list of screening ids in the "favorites" preference
 * into the database on a background thread. It parses the ids, loads the matching screenings,
 * flags each as favourited and writes it back, then deletes the preference.
 */
package com.evneza.AsyncTasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.TABLE_Screenings;
import com.evneza.FF_pack.TABLE_ScreeningsDao;
import com.evneza.Utilities.MyApp;

import java.util.ArrayList;
import java.util.List;

public class AsyncSaveUserFavs extends AsyncTask<Void, Void, Void> {
    private SharedPreferences sprefs;
    private DaoSession SaveFavs;
    private Context ctx;
    public AsyncSaveUserFavs(Context ctx) {
        this.ctx =ctx;
        this.sprefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Casting the application context to MyApp supplies the shared DaoSession used for the
        // writes below.
        MyApp getSession = (MyApp) this.ctx.getApplicationContext();
        SaveFavs = getSession.getDaoSession();
    }
    @Override
    protected Void doInBackground(Void... params) {
        System.out.println("favorites"+sprefs.getString("favorites",""));
        if (!sprefs.getString("favorites","").equals("")) {
            // Example: "3,7" splits to ["3","7"] and parses to ids 3 and 7; a token that isn't a
            // whole number makes parseLong throw, leaving the key in place.
            String[] FavsArray = sprefs.getString("favorites", "").split(",");
            ArrayList<Long> FavsList = new ArrayList<>();
            for (String aFavsArray : FavsArray) {
                FavsList.add(Long.parseLong(aFavsArray));
            }
            TABLE_ScreeningsDao Favs = SaveFavs.getTABLE_ScreeningsDao();
            // Only ids with a matching row come back, so unknown ids are dropped.
            List<TABLE_Screenings> FScrs = Favs.queryBuilder().where(TABLE_ScreeningsDao.Properties.Id.in(FavsList)).build().forCurrentThread().list();
            for (TABLE_Screenings FScr : FScrs) {
                FScr.setIsFavorited(true);
                SaveFavs.insertOrReplace(FScr);
            }
            SharedPreferences.Editor e = sprefs.edit();
            // The list is removed only after every row is written; commit saves synchronously on
            // this background thread.
            e.remove("favorites");
            e.commit();
        }
        return null;
    }
}
