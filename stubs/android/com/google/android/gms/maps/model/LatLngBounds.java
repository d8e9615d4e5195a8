package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' LatLngBounds: the box a camera is asked to show; nothing is drawn, so it holds nothing. */
public final class LatLngBounds {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder include(LatLng point) {
            return this;
        }

        /**
         * Never throws in this stub; the real builder fails when no point was included.
         */
        public LatLngBounds build() {
            return new LatLngBounds();
        }
    }
}
