/*
 * Builds each beacon id by joining strings when the class loads. Some ids are paired with the
 * server's venue ids in Beacon objects.
 */
package com.evneza.Beacons;

import com.evneza.Constructors.Beacon;

/**
 * The festival's beacons. A beacon id is the proximity UUID followed by a five-digit major and a
 * five-digit minor, as BeaconsService splits it. The ...ItiId values are the ids the festival's
 * server gives its venues as BeaconId.
 */
public class BcConstants {

	private static final String UUID = "B9407F30-F5F8-466E-AFF9-25556B57FE6D";

	/**
	 * Every id shares major "10001", and the minors run from "20001" to "20006"; beaconOlympion,
	 * for example, ends in "1000120002".
	 */
	public static final String beaconAirPort = UUID + "10001" + "20001";
	public static final String beaconOlympion = UUID + "10001" + "20002";
	public static final String beaconWareHouseC = UUID + "10001" + "20003";
	public static final String beaconWareHouseD = UUID + "10001" + "20004";
	public static final String BeaconwareHouse1 = UUID + "10001" + "20005";
	public static final String beaconTicketBox = UUID + "10001" + "20006";

	public static final String airPortBeaconItiId = "airport";
	public static final String OlympionItiBcId = "olympion";
	public static final String wareHouseCItiBcId = "warehouse_c";
	public static final String wareHouseDItiBcId = "warehouse_d";
	public static final String wareHouse1ItiBcId = "warehouse_1";

	/**
	 * Each Beacon takes the detected id first and the venue id second; the ticket box has no venue
	 * constant and gives its id inline.
	 */
	public static final Beacon OlympionBc = new Beacon(beaconOlympion, OlympionItiBcId);
	public static final Beacon wareHouseDBc = new Beacon(beaconWareHouseD, wareHouseDItiBcId);
	public static final Beacon wareHouse1Bc = new Beacon(BeaconwareHouse1, wareHouse1ItiBcId);
	public static final Beacon tcktBoxBc = new Beacon(beaconTicketBox, "ticket_box");
}
