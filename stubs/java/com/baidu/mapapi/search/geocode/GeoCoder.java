// Stand-in for the Baidu search SDK's GeoCoder: reverse geocoding handed on to the platform's
// android.location.Geocoder; the answer reaches the listener on the main thread.
package com.baidu.mapapi.search.geocode;

import android.app.ActivityThread;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Reverse geocoding here asks the platform geocoder on the device instead of Baidu's web service,
 * so the city and the PoiInfo entries are the device's address matches for the point, not Baidu's
 * nearby places. The listener form of getFromLocation used here exists only from Android API 33.
 * An error and an empty answer both come back as RESULT_NOT_FOUND.
 */
public class GeoCoder {
    private static final int MAX_RESULTS = 20;

    private final Geocoder geocoder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
        // the SDK takes no context here; the platform geocoder gets the running application's
        geocoder = new Geocoder(ActivityThread.currentApplication());
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        LatLng point = option.location;
        geocoder.getFromLocation(point.latitude, point.longitude, MAX_RESULTS, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                deliver(toResult(addresses));
            }

            @Override
            public void onError(String errorMessage) {
                deliver(toResult(null));
            }
        });
    }

    /** After this no answer is delivered any more. */
    public void destroy() {
        listener = null;
    }

    private static ReverseGeoCodeResult toResult(List<Address> addresses) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        if (addresses == null || addresses.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return result;
        }
        result.addressDetail.city = addresses.get(0).getLocality();
        for (Address address : addresses) {
            PoiInfo poi = new PoiInfo();
            poi.name = address.getFeatureName();
            poi.address = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
            if (address.hasLatitude() && address.hasLongitude()) {
                poi.location = new LatLng(address.getLatitude(), address.getLongitude());
            }
            result.poiList.add(poi);
        }
        return result;
    }

    private void deliver(final ReverseGeoCodeResult result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }
}
