/*
 * Gson wrapper whose updates key holds the payload as a Json_Updates.
 */
package com.evneza.JsonParsers;

import com.google.gson.annotations.SerializedName;

public class JsUpdates {

	@SerializedName("updates")
	public Json_Updates Jupds;
	
}
