// Stand-in for the Baidu search SDK's SuggestionSearch: place suggestions for a keyword, handed on
// to the platform's android.location.Geocoder; the answer reaches the listener on the main thread.
package com.baidu.mapapi.search.sug;

import android.app.ActivityThread;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private static final int MAX_RESULTS = 10;

    private final Geocoder geocoder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
        // the SDK takes no context here; the platform geocoder gets the running application's
        geocoder = new Geocoder(ActivityThread.currentApplication());
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public void requestSuggestion(SuggestionSearchOption option) {
        // The city scopes the name, unless the keyword already names it (the app sends the keyword
        // as the city when the whole country is chosen).
        String name = option.keyword;
        if (option.city != null && !option.keyword.contains(option.city)) {
            name = option.city + " " + option.keyword;
        }
        geocoder.getFromLocationName(name, MAX_RESULTS, new Geocoder.GeocodeListener() {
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

    private static SuggestionResult toResult(List<Address> addresses) {
        SuggestionResult result = new SuggestionResult();
        if (addresses == null || addresses.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return result;
        }
        result.suggestions = new ArrayList<>();
        for (Address address : addresses) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = address.getFeatureName() != null ? address.getFeatureName()
                    : address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
            info.city = address.getLocality();
            info.district = address.getSubLocality();
            if (address.hasLatitude() && address.hasLongitude()) {
                info.pt = new LatLng(address.getLatitude(), address.getLongitude());
            }
            result.suggestions.add(info);
        }
        return result;
    }

    private void deliver(final SuggestionResult result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
    }
}
