// Stand-in for the Baidu map SDK's MapStatusUpdate: a change to apply to the map's status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    private final LatLng target;
    private final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** The status after this change; parts the change leaves out are kept from {@code from}. */
    MapStatus applyTo(MapStatus from) {
        return new MapStatus(target != null ? target : from.target, zoom != null ? zoom : from.zoom);
    }
}
