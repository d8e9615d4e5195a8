package com.google.android.gms.maps;

/** Stand-in for Google Maps' CameraUpdate: nothing is drawn, so it holds nothing. */
public final class CameraUpdate {
}
