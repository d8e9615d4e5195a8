package com.estimote.sdk;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Estimote's BeaconManager. There is no radio here: connect() reports the service ready
 * at once, startMonitoring() records the region, and nothing is ever seen unless a caller delivers a
 * region to the listener from getMonitoringListener().
 */
public class BeaconManager {

    public interface ServiceReadyCallback {
        void onServiceReady();
    }

    public interface MonitoringListener {
        void onEnteredRegion(Region region, List<Beacon> beacons);

        void onExitedRegion(Region region);
    }

    private final List<Region> monitoredRegions = new ArrayList<>();
    private MonitoringListener monitoringListener;

    public BeaconManager(Context context) {
    }

    public void connect(ServiceReadyCallback callback) {
        callback.onServiceReady();
    }

    public void startMonitoring(Region region) throws RemoteException {
        monitoredRegions.add(region);
    }

    /** Disconnects from the beacon service: monitoring stops. */
    public void disconnect() {
        monitoredRegions.clear();
    }

    /**
     * Both periods are ignored in this stub, while Estimote's manager uses them to time its
     * background scans.
     */
    public void setBackgroundScanPeriod(long scanPeriodMillis, long waitTimeMillis) {
    }

    public void setMonitoringListener(MonitoringListener listener) {
        monitoringListener = listener;
    }

    // Read-back for callers of the stand-in (not part of the real API).

    public MonitoringListener getMonitoringListener() {
        return monitoringListener;
    }

    public List<Region> getMonitoredRegions() {
        return monitoredRegions;
    }
}
