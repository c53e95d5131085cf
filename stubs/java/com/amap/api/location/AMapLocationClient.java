// Stand-in for AMap's location SDK: its served 6.x jar answers from AMap's servers, which can't be had
// here, and declares a checked exception on the constructor that the app calls without a try.
// One-shot location handed on to Android's LocationManager (last known fix, else one update) and
// Android's Geocoder for the city.
package com.amap.api.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    /** AMap's error code for "no location permission". */
    private static final int ERROR_NO_PERMISSION = 12;
    /** AMap's error code for "no location source available". */
    private static final int ERROR_NO_LOCATION = 4;

    private final Context context;
    private final LocationManager manager;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private LocationListener pending;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    @SuppressLint("MissingPermission")
    public void startLocation() {
        String provider = option.locationMode == AMapLocationClientOption.AMapLocationMode.Battery_Saving
                ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        try {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                deliver(last);
                return;
            }
            if (!manager.isProviderEnabled(provider)) {
                deliver(null);
                return;
            }
            pending = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    pending = null;
                    deliver(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            manager.requestSingleUpdate(provider, pending, Looper.getMainLooper());
        } catch (SecurityException e) {
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(ERROR_NO_PERMISSION, "缺少定位权限"));
            }
        }
    }

    public void stopLocation() {
        if (pending != null) {
            manager.removeUpdates(pending);
            pending = null;
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(Location location) {
        if (listener == null) {
            return;
        }
        if (location == null) {
            listener.onLocationChanged(new AMapLocation(ERROR_NO_LOCATION, "定位服务未开启"));
            return;
        }
        listener.onLocationChanged(new AMapLocation(location, option.needAddress ? city(location) : ""));
    }

    private String city(Location location) {
        try {
            List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list != null && !list.isEmpty() && list.get(0).getLocality() != null) {
                return list.get(0).getLocality();
            }
        } catch (Exception e) {
            // no geocoder answer: the fix comes without a city
        }
        return "";
    }
}
