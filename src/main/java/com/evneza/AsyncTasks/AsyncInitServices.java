/*
 * Gives the install a lasting user id on a background thread, made once from the current time and
 * a random long.
 */
package com.evneza.AsyncTasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.evneza.Constants.Constants_ThessFest;
import com.evneza.Utilities.AppUtils;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class AsyncInitServices extends AsyncTask<Void, Void, Void> {
    Context ctx;
    SharedPreferences sprefs;
    public AsyncInitServices(Context ctx) {
        this.ctx = ctx;
        sprefs = PreferenceManager.getDefaultSharedPreferences(ctx);
    }
    @Override
    protected Void doInBackground(Void... voids) {
        //create an ID for this app
        if (sprefs.getString(Constants_ThessFest.userId,"xx").equals("xx")){
            // The "xx" default marks a missing id, so a new one is built only when none is stored
            // and later runs keep the first id.
            Random randomGenerator = new Random();
            long randomLong =randomGenerator.nextLong();
            String userId = String.valueOf(System.currentTimeMillis());
            // Example: millis "123" and random -42 give "123-42"; the random part may carry a
            // minus sign.
            userId=userId+ String.valueOf(randomLong);
            SharedPreferences.Editor edt = sprefs.edit();
            try {
                edt.putString(Constants_ThessFest.userId,AppUtils.SHA1(userId));
                edt.apply();
            } catch (NoSuchAlgorithmException e) {
                // If hashing fails, the raw concatenated string is stored instead, so an id is
                // still saved.
                edt.putString(Constants_ThessFest.userId,userId);
                edt.apply();
            } catch (UnsupportedEncodingException e) {
                edt.putString(Constants_ThessFest.userId,userId);
                edt.apply();
            }
        }
        return null;
    }
}
