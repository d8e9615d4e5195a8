package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' BitmapDescriptor: a marker icon; nothing is drawn, so it holds nothing. */
public final class BitmapDescriptor {
}
