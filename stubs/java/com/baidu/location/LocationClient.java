// Stand-in for the Baidu location SDK's LocationClient: one fix per start(), handed on to the
// platform's android.location.LocationManager (the newest last known fix of the GPS and network
// providers, else the first fix either of them reports).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * start() answers with the newest cached fix, posted to the main thread, or else listens on
 * whichever of the GPS and network providers are enabled; deliver() lets only the first fix per
 * start through, to a copy of the listener list, so a later report is dropped and listeners may
 * unregister while being told.
 */
public class LocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            locationManager.removeUpdates(this);
            deliver(location);
        }
    };

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        try {
            Location last = null;
            for (String provider : PROVIDERS) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            if (last != null) {
                final Location fix = last;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(fix);
                    }
                });
                return;
            }
            for (String provider : locationManager.getProviders(true)) {
                if (provider.equals(PROVIDERS[0]) || provider.equals(PROVIDERS[1])) {
                    locationManager.requestLocationUpdates(provider, 0, 0, fixListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // no location permission: no fix arrives
            started = false;
        }
    }

    public void stop() {
        started = false;
        locationManager.removeUpdates(fixListener);
    }

    private void deliver(Location location) {
        if (!started) {
            return;
        }
        started = false;
        BDLocation bdLocation = new BDLocation(location.getLatitude(), location.getLongitude());
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(bdLocation);
        }
    }
}
