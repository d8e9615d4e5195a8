package com.estimote.sdk;

/** Stand-in for Estimote's Region: an id and the UUID/major/minor a beacon must match; only the minor is read back. */
public class Region {
    private final Integer minor;

    public Region(String identifier, String proximityUUID, Integer major, Integer minor) {
        this.minor = minor;
    }

    public Integer getMinor() {
        return minor;
    }
}
