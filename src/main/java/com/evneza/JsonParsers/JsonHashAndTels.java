/*
 * Gson target for three keys. A missing useBeacon key leaves useBcon false, since it is a
 * primitive.
 */
package com.evneza.JsonParsers;

import com.google.gson.annotations.SerializedName;

public class JsonHashAndTels {

	@SerializedName("hashtag")
	public String TwHashTag;

	@SerializedName("useBeacon")
	public boolean useBcon;

	@SerializedName("tel")
	public String BookingPhone;
	
}
