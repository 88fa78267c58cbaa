// Stand-in for the Baidu location SDK's client (a device): the fix it reports comes from the setting described below.
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the location kept in the SharedPreferences file {@link #PREFERENCES}: keys
 * {@link #KEY_LATITUDE} and {@link #KEY_LONGITUDE} (float), {@link #KEY_RADIUS} (float, metres),
 * {@link #KEY_ADDRESS} and {@link #KEY_CITY} (String). While the coordinates are not set there is
 * no fix and nothing is reported. Fixes arrive on the main thread after start(), once, or every
 * scan span (at least 1000 ms) until stop().
 */
public class LocationClient {
    public static final String PREFERENCES = "baidu_location";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_RADIUS = "radius";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_CITY = "city";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readLocation();
            if (location != null) {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation readLocation() {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (!preferences.contains(KEY_LATITUDE) || !preferences.contains(KEY_LONGITUDE)) {
            return null;
        }
        String address = option.isNeedAddress ? preferences.getString(KEY_ADDRESS, null) : null;
        String city = option.isNeedAddress ? preferences.getString(KEY_CITY, null) : null;
        return new BDLocation(preferences.getFloat(KEY_LATITUDE, 0), preferences.getFloat(KEY_LONGITUDE, 0),
                preferences.getFloat(KEY_RADIUS, 0), address, city);
    }
}
