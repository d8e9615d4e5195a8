/*
 * Every server address is IP plus a path, so IP must end with "/" and the paths carry no leading
 * slash. URL_Ratings ends with "/" so callers can append a movie id, as in IP + "ratings/" + "5".
 * The remaining strings are preference keys and extra names, which writers and readers must spell
 * identically.
 */
package com.evneza.Constants;

/**
 * Server addresses, preference keys and fixed values shared by the app.
 */
public class Constants_ThessFest {

	// The festival server; the system property "festival.server" points it elsewhere.
	public static final String IP = System.getProperty("festival.server", "http://127.0.0.1:8765/");
	public static final String API_KEY = "festival-app";

	public static final String URL_Users = "users";
	public static final String URL_Forgot_Pass = "forgotpass";
	public static final String URL_Ratings = "ratings/";
	public static final String URL_MyFilms_TO_DB = "myfilms";
	public static final String URL_SCR_AVAIL = "availability";
	public static final String LinkAcounts = "linkaccounts";
	public static final String TopWatchedMovies = "topwatched";
	public static final String TopRatedMovies = "toprated";
	/**
	 * These are fixed from IP when the class first initializes, so the system property has to be
	 * set before that happens.
	 */
	public static final String PhotosPrefix = IP + "photos/";
	public static final String BcServicePost = IP + "beacons";
	public static final String WareHouseCEventsQr = IP + "warehouse";

	// The "updates" timestamp used before the first update check.
	public static final String InitialTimeStamp = "0";

	// Preference keys
	public static final String PrefsapkDatabase = "apk_db_copied";
	public static final String ThessFestName = "tf_name";
	public static final String ThessFestUserName = "tf_username";
	public static final String ThessFestPassword = "tf_password";
	public static final String ThessFestVerified = "tf_verified";
	public static final String TwitterId = "tw_id";
	public static final String TwitterScreenName = "tw_screenName";
	public static final String TwitterHashTag = "tw_hashtag";
	public static final String FacebookId = "fb_id";
	public static final String FacebookName = "fb_name";
	public static final String FacebookUserName = "fb_username";
	/**
	 * Holds a comma-separated list of movie ids such as "5,7", with each comment under "Cmt" plus
	 * the id; an empty string means nothing is waiting.
	 */
	public static final String CachedMovies = "cached_movies";
	public static final String cashedPosts = "cached_bc_posts";
	public static final String isBcEnabled = "isBcEnabled";
	public static final String isBlSplashScreenShown = "bl_splash_shown";
	public static final String userId = "user_id";

	// Intent extras
	public static final String YoutLink = "youtube_link";

	public static final boolean DefaultNotifMode = true;
	public static final String propsalEmailAddr = "info@example.org";
}
