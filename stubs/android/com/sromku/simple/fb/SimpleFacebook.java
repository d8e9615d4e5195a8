package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

/**
 * Stand-in for Simple Facebook: a local sign-in with no Facebook and no network. login() succeeds at
 * once, getProfile() hands back one fixed local account, logout() signs out. The signed-in state is
 * kept in the app's private preferences file "simple_fb_stand_in" (key "logged_in"), as the real
 * SDK keeps its session token in preferences.
 */
public class SimpleFacebook {
    public static final String PREFS = "simple_fb_stand_in";
    public static final String KEY_LOGGED_IN = "logged_in";
    /** The local account handed to profile listeners. */
    public static final String PROFILE_ID = "100000000000001";
    public static final String PROFILE_NAME = "Local Tester";
    public static final String PROFILE_USERNAME = "local.tester";

    private final SharedPreferences prefs;

    private SimpleFacebook(Activity activity) {
        prefs = activity.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setConfiguration(SimpleFacebookConfiguration configuration) {
    }

    public static SimpleFacebook getInstance(Activity activity) {
        return new SimpleFacebook(activity);
    }

    public void eventAppLaunched() {
    }

    public boolean isLogin() {
        return prefs.getBoolean(KEY_LOGGED_IN, false);
    }

    public void login(OnLoginListener listener) {
        prefs.edit().putBoolean(KEY_LOGGED_IN, true).commit();
        listener.onLogin();
    }

    public void logout(OnLogoutListener listener) {
        prefs.edit().remove(KEY_LOGGED_IN).commit();
        listener.onLogout();
    }

    public void getProfile(OnProfileListener listener) {
        if (isLogin()) {
            listener.onComplete(new Profile(PROFILE_ID, PROFILE_NAME, PROFILE_USERNAME));
        } else {
            listener.onFail("You are not logged in");
        }
    }

    /** Login finishes at once here, so there is no result to take. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
