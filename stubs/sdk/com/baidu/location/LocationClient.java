// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): when started (and on each
// request) it reports, on the main looper, the position given by the system properties
// ssw.location.lat, ssw.location.lng, ssw.location.city, ssw.location.district and
// ssw.location.addr. Without ssw.location.city it reports no fix, like a device without one.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * The option is dropped, so its scan span starts no repeated reports: unlike the Baidu SDK,
     * this stub reports once on start and once per request.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            report();
        }
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        report();
    }

    public void requestOfflineLocation() {
        report();
    }

    private void report() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = currentLocation();
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private static BDLocation currentLocation() {
        BDLocation location = new BDLocation();
        String city = System.getProperty("ssw.location.city", "");
        if (city.isEmpty()) {
            location.locType = BDLocation.TypeCriteriaException;
            return location;
        }
        location.locType = BDLocation.TypeNetWorkLocation;
        location.latitude = number(System.getProperty("ssw.location.lat", ""));
        location.longitude = number(System.getProperty("ssw.location.lng", ""));
        location.city = city;
        location.district = System.getProperty("ssw.location.district", "");
        location.addrStr = System.getProperty("ssw.location.addr", "");
        return location;
    }

    private static double number(String value) {
        return value.trim().isEmpty() ? 0 : Double.parseDouble(value.trim());
    }
}
