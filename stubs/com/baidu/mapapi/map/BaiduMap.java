// Stand-in for the Baidu map SDK (not served by any registry): the map behind a MapView. It draws
// nothing; it keeps the map type, the my-location layer and data, the map status, the markers
// added and the marker click listener.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MapStatus mapStatus;
    private final List<Marker> markers = new ArrayList<Marker>();
    private OnMarkerClickListener onMarkerClickListener;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    BaiduMap() {
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        this.myLocationData = data;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        this.mapStatus = update.mapStatus;
    }

    public void addOverlay(OverlayOptions options) {
        if (options instanceof MarkerOptions) {
            markers.add(new Marker((MarkerOptions) options));
        }
    }

    /**
     * The listener is kept but never called, since nothing is drawn to tap; the SDK calls it when
     * a marker is tapped.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }
}
