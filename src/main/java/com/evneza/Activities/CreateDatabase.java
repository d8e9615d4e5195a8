/*
 * Shows a layout and starts RetriveRemoteData with the application context as soon as the activity
 * is created.
 */
package com.evneza.Activities;

import android.app.Activity;
import android.os.Bundle;

import com.evneza.AsyncTasks.RetriveRemoteData;
import com.evneza.FF_pack.R;

public class CreateDatabase extends Activity{
	@Override
	public void onCreate(Bundle saveInstance){
		super.onCreate(saveInstance);
		setContentView(R.layout.sect_scrs);
		new RetriveRemoteData(this.getApplicationContext()).execute();
	}
	
}
