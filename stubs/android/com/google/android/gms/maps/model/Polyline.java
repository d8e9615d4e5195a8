package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Maps' Polyline: a line on the GoogleMap stand-in; remove() takes it off that map. */
public final class Polyline {
    private final List<LatLng> points;
    private final List<Polyline> onMap;

    public Polyline(List<LatLng> points, List<Polyline> onMap) {
        this.points = new ArrayList<>(points);
        this.onMap = onMap;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        onMap.remove(this);
    }
}
