// Stand-in for the Baidu location SDK (not served by any registry): the location client. The code
// only declares a field of this type and never calls it, so it has no members.
package com.baidu.location;

public class LocationClient {
}
