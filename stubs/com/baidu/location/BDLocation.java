// Stand-in for the Baidu location SDK (not served by any registry): a location result. This
// machine has no location fix, so it answers as a device without one: no province, city or
// district (null). The location client makes it when it answers.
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
