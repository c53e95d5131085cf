// Stand-in for AMap's location SDK (its served 6.x jar needs AMap's servers and throws a checked
// exception from the client constructor the app calls without a try): the listener the app implements.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
