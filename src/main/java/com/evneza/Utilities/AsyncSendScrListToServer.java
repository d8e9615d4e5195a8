/*
 * Uploads the ids of all favorited screenings, together with the current account's user id, in the
 * background. doInBackground first checks connectivity. It then takes the id from the first
 * signed-in account, checking ThessFest, then Twitter, then Facebook. It reads the favorited rows
 * through the app's DaoSession and joins their ids with commas. Finally it posts them with the API
 * key through one static AsyncHttpClient shared by all instances. Only failures are logged.
 */
package com.evneza.Utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evneza.Constants.Constants_ThessFest;
import com.evneza.FF_pack.DaoSession;
import com.evneza.FF_pack.TABLE_Screenings;
import com.evneza.FF_pack.TABLE_ScreeningsDao;

import java.util.List;

import org.json.JSONObject;

public class AsyncSendScrListToServer extends AsyncTask<Void, Void, Void>{

	
	
	private Context ctx;
	private SharedPreferences sprefs;


	public AsyncSendScrListToServer(Context ctx){
		this.ctx = ctx;
		this.sprefs = PreferenceManager.getDefaultSharedPreferences(this.ctx);
	}


	@Override
	protected Void doInBackground(Void... params) {
		
		
		if(InternetConnCheck.getInstance(ctx).isOnline(ctx)){
		
		String userId;
		if(LocalAccountManager.isThessFestAuthenticated(this.sprefs)){
		
			 userId = this.sprefs.getString(Constants_ThessFest.ThessFestUserName, "");
		}else if(LocalAccountManager.isTwAuthenticated(sprefs)){
		
			 userId = this.sprefs.getString(Constants_ThessFest.TwitterScreenName, "");
		}else if(!this.sprefs.getString(Constants_ThessFest.FacebookId, "").equals("")){
	
			 userId = this.sprefs.getString(Constants_ThessFest.FacebookId, "");
		}else{
				
			// With no known account, nothing is sent.
			return null;
		}
		
				
		
		//At this point we have all the data we need
		//So we get all the Scr our of the users 
		MyApp getSession = (MyApp)ctx.getApplicationContext();
		// The session is used as returned, so it must already exist before this task runs.
		DaoSession Db_RetrFavs = getSession.getDaoSession();
		TABLE_ScreeningsDao RFavsDao = Db_RetrFavs.getTABLE_ScreeningsDao();
		
		List<TABLE_Screenings> FavScrs = RFavsDao.queryBuilder()
				.where(TABLE_ScreeningsDao.Properties.IsFavorited.eq(true))
				.list();
		
		String FavsSTR ="";
		
		//Add the list of Screenings that this account stars
		if(FavScrs.size()>0){
			for(int i=0; i< FavScrs.size(); i++){
				
				// Example: ids 4, 7 and 9 produce "4,7,9", because the last id gets no trailing
				// comma.
				if(i == FavScrs.size()-1){
					FavsSTR += FavScrs.get(i).getId();
				}else{
					FavsSTR += FavScrs.get(i).getId()+",";
				}
			}
		}else{
			// An empty favorites list is sent as a single space, not as an empty string.
			FavsSTR = " ";
		}
		

		RequestParams Httpparams = new RequestParams();
		
		Httpparams.put("userid", userId);
		Httpparams.put("screenings", FavsSTR);
		Httpparams.put("apiKey",Constants_ThessFest.API_KEY);
		
		// The client is static, so this 50000 ms timeout applies to every instance that shares it.
		client.setTimeout(50000);


		// post returns at once and the response arrives later through the handler, so
		// doInBackground finishes before the upload does.
		client.post(Constants_ThessFest.IP+Constants_ThessFest.URL_MyFilms_TO_DB,  Httpparams , new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(JSONObject PostResponse) {
				//We don't actually do anything. The sent data will be parsed the next time that the user syncs 
				
			}
			@Override
			public void onFailure(Throwable e, String response) {

				System.out.println(e + response);
				super.onFailure(e, response);
			}
		});

		}
		
		
		
		
		
		return null;
	}
	
	
	//Async Http Client
		private static AsyncHttpClient client = new AsyncHttpClient();
}
