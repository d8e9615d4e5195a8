package com.evneza.Services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.evneza.Activities.MoviePresantation_Activity;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.R;
import com.evneza.FF_pack.TABLE_Movies;
import com.evneza.FF_pack.TABLE_MoviesDao;
import com.evneza.FF_pack.TABLE_Screenings;
import com.evneza.FF_pack.TABLE_ScreeningsDao;
import com.evneza.Utilities.MyApp;

import java.util.List;

/**
 * IntentService runs onHandleIntent on a worker thread, one intent at a time, and stops itself
 * after the queue empties.
 */
public class NotificationService extends IntentService{

	public NotificationService() {
		super("SendingNotification");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		System.out.println("Service Called "+intent.getLongExtra("Screening_notify_id", 0));
		// A missing extra gives id 0, which matches no screening, so nothing is shown.
		Long NotScrId = intent.getLongExtra("Screening_notify_id", 0);
		// Get the app's language
		String LangStr = intent.getStringExtra("lang");
		//Get preferences
		SharedPreferences sprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Check if the device is upgrading its database
		boolean isUpgrading = sprefs.getBoolean("UpgradingDatabase", false);
		
		// Skips all database access while the upgrade flag is set in preferences.
		if(isUpgrading){
			// if it is than just stop the service ;)  
			System.out.println("Database is Locked"); 
		}else{

			MyApp getSession = (MyApp)getApplicationContext();
			DaoSession newDbSession = getSession.getDaoSession();
			// The session can be absent when the process was started only for this service, so it
			// is created on demand.
			if(newDbSession == null ){
				getSession.setDaoSession();
				newDbSession = getSession.getDaoSession();
			}

			//Search inside the DB if this Screening exists and is flag true
			TABLE_ScreeningsDao FavScr = newDbSession.getTABLE_ScreeningsDao();
			// forCurrentThread is needed because the query runs on the service worker thread.
			List<TABLE_Screenings> FavScrToNotify = FavScr.queryBuilder()
					.where(TABLE_ScreeningsDao.Properties.Id.eq(NotScrId))
					.build().forCurrentThread()
					.list();



			if(FavScrToNotify!=null){
				
				if(FavScrToNotify.size()>0){
					
					// Favorite and notification settings are read again at delivery time, since
					// the user may have unstarred the screening or turned notifications off after
					// it was scheduled.
					if(FavScrToNotify.get(0).getIsFavorited()){

						//At this point we know that the user still wants to have a notification.
						//First check if the user wants notifications ( again )

						if(sprefs.getBoolean("NotificationsOn", Constants_ThessFest.DefaultNotifMode) ){

							//Get Movie Title.
							TABLE_MoviesDao NotifyMovie = newDbSession.getTABLE_MoviesDao();
							List<TABLE_Movies> NotificationMovie = NotifyMovie.queryBuilder()
									.where(TABLE_MoviesDao.Properties.Id.eq(FavScrToNotify.get(0).getMovie_id()))
									.build().forCurrentThread()
									.list();
							String MovieTitle;
							// LangStr must be non-null; "el" picks the Greek title, anything else
							// the English one.
							if(LangStr.equals("el")){
								// Assumes the screening's movie row exists; an empty list throws
								// here.
								MovieTitle = NotificationMovie.get(0).getTitle_Mov_EL();
							}else{
								MovieTitle = NotificationMovie.get(0).getTitle_Mov_EN();
							}
							//So we know that the user is cool with notifications and he did star it.

							// Let's make the notification now.
							Intent notificationIntent = new Intent(this, MoviePresantation_Activity.class);
							notificationIntent.putExtra("movie_id_notify", NotificationMovie.get(0).getId());
							notificationIntent.putExtra("movietitle", MovieTitle);

							// Using the screening id as request code keeps one distinct
							// PendingIntent per screening instead of reusing one across
							// screenings.
							PendingIntent contentIntent = PendingIntent.getActivity(this, FavScrToNotify.get(0).getId().intValue() , notificationIntent, PendingIntent.FLAG_ONE_SHOT);


							NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
							.setSmallIcon(R.drawable.doc_logo)
							.setContentTitle("ThessFest")
							.setContentIntent(contentIntent)
							.setSound(Uri.parse("android.resource://com.evneza.FF_pack/" + R.raw.tweet_sent))
							.setContentText(getResources().getString(R.string.did_youlike)+" "+"\""+MovieTitle+"\""+"?");
							NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
							mBuilder.build().setLatestEventInfo(getApplicationContext(), "It's about time", "You should open the app now", contentIntent);
							mBuilder.setAutoCancel(true);


							// Auto-cancel makes a tap on the notification dismiss it.
							Notification notification = mBuilder.build();
							notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;

							// Now we are able to set the notification to show.

							//Let's notify the world ^^!


							notificationManager.notify(FavScrToNotify.get(0).getId().intValue(), mBuilder.build());


						}



					}
				}

			}
		}
	}

}
