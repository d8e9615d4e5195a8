package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' BitmapDescriptor: a marker icon, here just the default marker's hue. */
public final class BitmapDescriptor {
    public final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
