/*
 * Posts a user account to the users endpoint on a background thread. The one-argument constructor
 * sets type 2 and sends the given name as id. The two-argument constructor sets type 3 and sends
 * both an id and a name. Both requests carry the API key, and the result is discarded.
 */
package com.evneza.Utilities;

import android.os.AsyncTask;

import com.evneza.Constants.Constants_ThessFest;

public class AsyncSendAccountToAPI extends AsyncTask<Void, Void, Void>{

	private String UserName;

	private int type;

	private String fbId;

	private String FbName;

	public AsyncSendAccountToAPI(String Username){

		this.UserName = Username;
		this.type = 2;

	}
	public AsyncSendAccountToAPI(String id, String Name){

		this.fbId = id;
		this.FbName = Name;
		this.type = 3;
	}
	@Override
	protected Void doInBackground(Void... params) {

		if(type == 2){
		
	
		

			MyHttpConn.REST_Caller(Constants_ThessFest.IP+Constants_ThessFest.URL_Users, new String[] {
					"apiKey",Constants_ThessFest.API_KEY ,
					"type", String.valueOf(type),
					"id",this.UserName
			}, RestClient.RequestMethod.POST);

			
		}else if( type == 3){
			
			
			MyHttpConn.REST_Caller(Constants_ThessFest.IP+Constants_ThessFest.URL_Users, new String[] {
					"apiKey",Constants_ThessFest.API_KEY ,
					"type", String.valueOf(type),
					"id",this.fbId,
					"name",this.FbName
			}, RestClient.RequestMethod.POST);
		}
		
		return null;
	}

}
