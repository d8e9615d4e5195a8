/*
 * Lazily creates and then reuses the signpost OAuth objects for the Twitter login flow.
 * getInstance returns one shared Twitter_Auth. getProvider builds a provider from the
 * request-token, access-token and authorization URLs in twitter4j's ConfigurationContext.
 * getConsumer builds a consumer from the app key and secret that signs requests with HMAC-SHA1.
 */
package com.evneza.Utilities;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;
import oauth.signpost.signature.HmacSha1MessageSigner;
import twitter4j.conf.ConfigurationContext;

public class Twitter_Auth {

	private  static CommonsHttpOAuthConsumer consumer = null;
	private  static CommonsHttpOAuthProvider provider = null;
	private static Twitter_Auth instance = null;

	

	private Twitter_Auth() {

	}

	public static Twitter_Auth getInstance() {
		if (instance == null) {
			instance = new Twitter_Auth();
		}
		return instance;
	}
	
	public CommonsHttpOAuthProvider getProvider(){

		if (provider == null) {
			provider = new  CommonsHttpOAuthProvider(
					ConfigurationContext.getInstance().getOAuthRequestTokenURL(),
					ConfigurationContext.getInstance().getOAuthAccessTokenURL(),
					ConfigurationContext.getInstance().getOAuthAuthorizationURL());
		}
		return provider;

	}
	
	public CommonsHttpOAuthConsumer getConsumer(){
		
		if (consumer == null) {
			consumer = new CommonsHttpOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", 
					"YOUR_TWITTER_CONSUMER_SECRET");
			consumer.setMessageSigner(new HmacSha1MessageSigner());
			 
		}
		return consumer;
		
	}



}//--end of class
