/*
 * Describes one action as an int code plus a SharedPreferences handle. Each constructor fills
 * different fields: a screen name or message, a message with a tweet id, or only a tweet id.
 */
package com.evneza.Constructors;

import android.content.SharedPreferences;

public class TweetActionObject {

	public int Action;
	public String ScrenName_Msg;
	public String msg;
	public SharedPreferences Sprfs;
	public long tw_id_toreply;
	public TweetActionObject(int Action,SharedPreferences Sprefs, String ScrenName_Msg) {
this.Action=Action;
this.ScrenName_Msg=ScrenName_Msg;
this.Sprfs=Sprefs;
	}

public TweetActionObject(int Action,SharedPreferences Sprefs,String msg, long tw_id_toreply) {
this.Action=Action;
this.msg=msg;
this.tw_id_toreply=tw_id_toreply;
this.Sprfs=Sprefs;
}
public TweetActionObject(int Action,SharedPreferences Sprefs,long tw_id) {
	this.Action=Action;
	this.Sprfs=Sprefs;
	this.tw_id_toreply=tw_id;
}
}
