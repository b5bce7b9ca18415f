// Stand-in for the Baidu map SDK (not served by any registry): a marker icon, here the view it was
// made from (the stand-in map draws nothing).
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {

    private final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }
}
