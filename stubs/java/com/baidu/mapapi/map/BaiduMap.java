// Stand-in for the Baidu map SDK's BaiduMap: the controller of a MapView. It keeps the map's status
// and tells the registered listeners when the map has loaded and when the status changes.
package com.baidu.mapapi.map;

public class BaiduMap {
    // reasons handed to onMapStatusChangeStart
    static final int REASON_GESTURE = 1;
    private static final int REASON_DEVELOPER = 3;
    private static final long ANIMATION_MS = 300;

    private final MapView mapView;
    private MapStatus status = new MapStatus.Builder().build();
    private boolean loaded;
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusChangeListener;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChangeStart(MapStatus mapStatus, int reason);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /** Applies the change at once: start, change and finish are told before this returns. */
    public void setMapStatus(MapStatusUpdate update) {
        changeStart(REASON_DEVELOPER);
        change(update.applyTo(status));
        changeFinish();
    }

    /** Starts the change now and lands on the new status after a short animation time. */
    public void animateMapStatus(final MapStatusUpdate update) {
        changeStart(REASON_DEVELOPER);
        mapView.postDelayed(new Runnable() {
            @Override
            public void run() {
                change(update.applyTo(status));
                changeFinish();
            }
        }, ANIMATION_MS);
    }

    /** A callback set after the map has loaded is told at once (posted), so it still runs. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded) {
            mapView.post(new Runnable() {
                @Override
                public void run() {
                    notifyLoaded();
                }
            });
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    /** Called by the MapView once it has been laid out for the first time. */
    void notifyLoaded() {
        loaded = true;
        if (loadedCallback != null) {
            loadedCallback.onMapLoaded();
        }
    }

    void changeStart(int reason) {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(status, reason);
        }
    }

    void change(MapStatus newStatus) {
        status = newStatus;
        mapView.invalidate();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(status);
        }
    }

    void changeFinish() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }
}
