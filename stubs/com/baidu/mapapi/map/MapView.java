// Stand-in for the Baidu map SDK (not served by any registry): the map view, here a plain
// FrameLayout that draws no map. Its BaiduMap keeps what the code sets on it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** No zoom controls are drawn either way. */
    public void showZoomControls(boolean show) {
    }

    /** The lifecycle calls have nothing to start, stop or free. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
