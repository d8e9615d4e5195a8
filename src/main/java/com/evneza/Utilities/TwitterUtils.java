/*
 * Static helpers that act on Twitter through twitter4j for the signed-in user. Each call reads the
 * OAuth token and secret stored in the given preferences, builds a fresh Twitter client with them
 * and the app consumer credentials, and makes one blocking request, so it should be called off the
 * UI thread. Twitter errors are caught and come back as false, 0 or null rather than as
 * exceptions. isAuthenticated also fills the shared static tw_ScreenName and tw_id, and the
 * posting methods can attach the last network location from GetGeoLocation.
 */
package com.evneza.Utilities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.evneza.Constants.Constants_ThessFest;

import java.net.MalformedURLException;
import java.net.URL;

import twitter4j.GeoLocation;
import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Status;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;

public class TwitterUtils {
	
	/**
	 * Written only by a successful isAuthenticated call: they hold "" and 0 until then and keep
	 * their last values after a later failure.
	 */
	public static String tw_ScreenName = "";
	public static long tw_id = 0;
	
	
    public static boolean isAuthenticated(SharedPreferences prefs, Context ctx){

        String token = prefs.getString("oauth_token", "");
        String secret = prefs.getString("oauth_token_secret", "");
        
        // Both parts must be non-empty; if either is missing, false is returned without any
        // network call.
        if (token.length() > 0 && secret.length() > 0){
        
        AccessToken a = new AccessToken(token, secret);
        Twitter twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        twitter.setOAuthAccessToken(a);
        
        
    		 try {
    				// Both lookups go through the client, so a rejected token surfaces here as a
    				// TwitterException.
    				tw_ScreenName = twitter.getScreenName();
    				tw_id = twitter.getId();
    				return true;
    			} catch (TwitterException e) {
    				Log.e("twitter exception", e.toString());
    				// Only error code 89 (invalid or expired token) sends the "LogOffTw" broadcast.
    				// Every other error, such as the rate limit (88), just returns false.
    				if (e.getErrorCode() == 89)
    					ctx.sendBroadcast(new Intent(Intent.ACTION_MAIN).putExtra("LogOffTw", true));
    				return false;
    			}
        	
        }//--->end if token length > 0
        
        else 
        	return false;
        
        
    }//----->end of authentication
    
    
    
    public static QueryResult querySearch(SharedPreferences prefs, long maxid, Context ctx){

        String token = prefs.getString("oauth_token", "");
        String secret = prefs.getString("oauth_token_secret", "");
        
        AccessToken a = new AccessToken(token, secret);
        Twitter twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        twitter.setOAuthAccessToken(a);
        
        QueryResult result = null;
        
        try {
 
        	Query myquery = new Query();
        	// The query is the stored hashtag (or the default if none is saved) followed by "
        	// +exclude:retweets".
        	myquery.setQuery(prefs.getString(Constants_ThessFest.TwitterHashTag, "#tdf17")+ " +exclude:retweets");
        	myquery.setCount(30);
        	
        	// Only values above 1 are set as maxId, which limits results to tweets at or below
        	// that ID; 0 or 1 fetches the newest page.
        	if (maxid > 1L)
        		myquery.setMaxId(maxid);
        	
    		result = twitter.search(myquery);
    		
    			return result;
    		
    		
    		} 
        catch (TwitterException te) {
        		// result is still null at this point, so callers receive null on any
        		// TwitterException.
        		return result;
    		}
    	
    	
    }//---end of querySearch
    
    
    public static QueryResult queryMovieSearch( String enTitle , String grTitle,SharedPreferences prefs, long maxid, Context ctx){

        String token = prefs.getString("oauth_token", "");
        String secret = prefs.getString("oauth_token_secret", "");
        
        AccessToken a = new AccessToken(token, secret);
        Twitter twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        twitter.setOAuthAccessToken(a);
        
        QueryResult result = null;
        
        try {
 
        	Query myquery = new Query();
        	// Titles "A" and "B" give "\"A\" OR \"B\" exclude:retweets", each title a phrase. Like
        	// querySearch, it returns null on error.
        	myquery.setQuery("\""+enTitle +"\" OR \""+grTitle +"\" exclude:retweets");
        	// Same paging rule as querySearch: maxId is applied only for values above 1.
        	if (maxid > 1L)
        		myquery.setMaxId(maxid);
        	myquery.setCount(30);
        	
    		result = twitter.search(myquery);
    		
    			return result;
    		
    		} 
        catch (TwitterException te) {
        		return result;
    		}
    	
    	
    }//---end of queryMovieSearch
    
    public static boolean retweet(SharedPreferences prefs, long idtoretweet, Context ctx){

        String token = prefs.getString("oauth_token", "");
        String secret = prefs.getString("oauth_token_secret", "");
        
        AccessToken a = new AccessToken(token, secret);
        Twitter twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        twitter.setOAuthAccessToken(a);
        
        try {
			Status stat = twitter.retweetStatus(idtoretweet);
			
			// Counts as success only when the returned status has a positive ID; any
			// TwitterException gives false.
			if (stat.getId() > 0)
				return true;
			else
				return false;
		
		} catch (TwitterException e) {
			return false;
		}
        
        
    }//----end of retweet
    
    
    public static boolean addtoFavorites(SharedPreferences prefs, long idoriginalmes){
    	
    	 String token = prefs.getString("oauth_token", "");
         String secret = prefs.getString("oauth_token_secret", "");
         
         AccessToken a = new AccessToken(token, secret);
         Twitter twitter = new TwitterFactory().getInstance();
         twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
         twitter.setOAuthAccessToken(a);
        
        try {
        	// Same success rule as retweet; this method takes no Context.
        	Status stat = twitter.createFavorite(idoriginalmes);
			
			if (stat.getId() > 0)
				return true;
			else
				return false;
		
		} catch (TwitterException e) {
			return false;
		}
        
    }//----end of addtoFavorites
    
    
    
    public static boolean FollowUser(SharedPreferences prefs, String ScreenNameToFollow , Context ctx){
    	
    	 String token = prefs.getString("oauth_token", "");
         String secret = prefs.getString("oauth_token_secret", "");
         
         AccessToken a = new AccessToken(token, secret);
         Twitter twitter = new TwitterFactory().getInstance();
         twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
         twitter.setOAuthAccessToken(a);
        
         try {
        	 Log.e("ScreenNameToFollow", ScreenNameToFollow );
 			// Follows the account by screen name; returns true when the returned user has a
 			// positive ID.
 			User user = twitter.createFriendship(ScreenNameToFollow);
 			
 			if (user.getId()>0)
 				return true;
 			else 
 				return false;
			
		} catch (TwitterException e) {
			return false;
		}
         
         
        
    }//----end of FollowUser
    
    
    public static long sendTweet (SharedPreferences prefs, String msg, Context ctx, 
    		boolean isLocEnabled){
    	
    	 String token = prefs.getString("oauth_token", "");
         String secret = prefs.getString("oauth_token_secret", "");
         
         AccessToken a = new AccessToken(token, secret);
         Twitter twitter = new TwitterFactory().getInstance();
         twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
         twitter.setOAuthAccessToken(a);
         
         try {
			
			 
			 StatusUpdate Tweet = new StatusUpdate(msg);
			 // Location is attached only when requested, and GetGeoLocation may return null.
			 if (isLocEnabled)
			 Tweet.setLocation(GetGeoLocation( ctx));
			
			 twitter.updateStatus(Tweet);
			
			
			// Returns 1L when the update call completes and 0L on a TwitterException, not the ID
			// of the new tweet.
			return 1L ;
		} catch (TwitterException e) {
			
			return 0L;
		}
         
         
    }//----end of sendTweet
    
    /**
     * Uses only the network provider's last known fix and requests no new one. Returns null when
     * that provider is disabled, has no fix, or the lookup throws any exception.
     */
    private static GeoLocation GetGeoLocation(Context ctx){
    	
    	GeoLocation location = null;
    	
    	LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
    	
    	if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
    		 Location myCurrentLoc;
    		try {
    			myCurrentLoc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    			if (myCurrentLoc == null)
            		return location;
			} catch (Exception e) {
				return location;
			}
    		
            
            // Reached only with a non-null fix; its latitude and longitude are copied into
            // twitter4j's GeoLocation.
            location = new GeoLocation(myCurrentLoc.getLatitude(), myCurrentLoc.getLongitude());
    	}
    		
    	
    
    	
    	return location;
    }//---end of getGeolocation
    
    
    public static  boolean replytoTweet(SharedPreferences prefs, String msg, long idtoreply, Context ctx,
    		boolean isLocEnabled){
        String token = prefs.getString("oauth_token", "");
        String secret = prefs.getString("oauth_token_secret", "");
        
        AccessToken a = new AccessToken(token, secret);
        Twitter twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        twitter.setOAuthAccessToken(a);
        
        // The reply target is set when the update is built, before the try block, so location is
        // the only thing added later.
        StatusUpdate statusUpdate = new StatusUpdate(msg).
        		inReplyToStatusId(idtoreply);
        
        try {
        		if (isLocEnabled)
        		statusUpdate.setLocation(GetGeoLocation( ctx));
			Status stat = twitter.updateStatus(statusUpdate );
			
			if (stat.getId() > 0)
				return true;
			else
			return false;
		
		} catch (TwitterException e) {
			Log.e("TwitterUtils", "Unable to reply to tweet");
			return false;
		}
        
        
    }//-----
    
    // Returns the length of the first word that parses as a URL, or 0 if none does
    public static int MessageContainsString (String TweetMsg){
    
    	String[] words = TweetMsg.split("\\s");
			for (String item: words) {
				try {
					new URL(item);
					return item.length();
					
				} catch (MalformedURLException e) {
				
				}
				
			}//---for loop
		
		// Reached when no word has a recognised protocol, including for an empty message.
		return 0;
    	
    }
}//---end of class
