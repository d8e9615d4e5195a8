package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Maps' MapFragment (an android.app.Fragment, as in the real API): no tiles are
 * drawn, its view is an empty FrameLayout; getMap() hands back the GoogleMap stand-in that records
 * what the app puts on it.
 */
public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public MapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }

    /**
     * Never null here, even before the view exists, unlike the real fragment, which gives null
     * until its map is ready.
     */
    public final GoogleMap getMap() {
        return map;
    }
}
