// Stand-in for the Baidu location SDK (not served by any registry): a location result. This
// machine has no location fix, so it answers as a device without one: no province, city or
// district (null). It is made by whoever answers the app's location call-back.
package com.baidu.location;

public class BDLocation {

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }
}
