package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' BitmapDescriptorFactory: default markers of a given hue. */
public final class BitmapDescriptorFactory {
    public static final float HUE_GREEN = 120.0f;

    private BitmapDescriptorFactory() {
    }

    /**
     * The hue is ignored in this stub.
     */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor();
    }
}
