/*
 * Keeps a beacon id and a second id string, which code outside this package can only read, through
 * the getters.
 */
package com.evneza.Constructors;

public class Beacon {
    String beaconId;
    String beaconItiId;

    public Beacon(String beaconId, String beaconItiId) {
        this.beaconId = beaconId;
        this.beaconItiId = beaconItiId;
    }

    public String getBeaconId() {
        return beaconId;
    }

    public String getBeaconItiId() {
        return beaconItiId;
    }
}
