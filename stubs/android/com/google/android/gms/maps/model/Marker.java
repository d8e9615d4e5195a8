package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' Marker: a marker on the GoogleMap stand-in; its info window is only a flag. */
public final class Marker {
    private final String id;
    private final LatLng position;
    private boolean infoWindowShown;

    public Marker(String id, LatLng position) {
        this.id = id;
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
