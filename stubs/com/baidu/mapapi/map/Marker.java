// Stand-in for the Baidu map SDK (not served by any registry): a marker added to a BaiduMap, made
// from its MarkerOptions.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker {

    private final Bundle extraInfo;
    private final LatLng position;
    private final BitmapDescriptor icon;

    Marker(MarkerOptions options) {
        this.extraInfo = options.extraInfo;
        this.position = options.position;
        this.icon = options.icon;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
