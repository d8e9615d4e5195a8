/*
 * Once created, this started service prints the current hour, minute and second to standard output
 * about every three seconds until it is destroyed. onCreate queues the task on a Handler, the task
 * queues itself again each time it runs, and onDestroy removes it so no callback runs after the
 * service is gone.
 */
package com.evneza.Services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import org.joda.time.DateTime;

public class TestService extends Service {
	
	
	private android.os.Handler mHandler = new android.os.Handler();

	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}
	
	@Override
    public void onCreate() {
		mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 100);
        super.onCreate();
    }

	@Override
	public void onDestroy() {
		mHandler.removeCallbacks(mUpdateTimeTask);
		super.onDestroy();
	}
	
	// Prints the current time and reschedules itself every 3 seconds
	public Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
        	DateTime dt = new DateTime(System.currentTimeMillis());
        	System.out.println("ora xtipisa:"+dt.getHourOfDay()+":"+dt.getMinuteOfHour()+":"+dt.getSecondOfMinute());

            // postAtTime is measured against uptimeMillis, so the next run is 3000 ms after this
            // run starts, not counting time in deep sleep.
            long nextSpUpdate = SystemClock.uptimeMillis() + 3000;
            mHandler.postAtTime(this, nextSpUpdate);
        }
   };

	
	
	

}
