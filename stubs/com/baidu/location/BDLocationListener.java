// Stand-in for the Baidu location SDK (not served by any registry): what LocationClient calls back
// with a location.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
