// Stand-in for AMap's PoiSearch (AMap's servers can't be had here): asks Android's Geocoder, which
// the host provides, for places named by the keyword in the city, off the main thread, and reports
// them on the main thread as AMap does (code 1000 = success). No checked exception on the
// constructor: the app calls it without a try.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Context context;
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public Query getQuery() {
        return query;
    }

    public void searchPOIAsyn() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                int code = 1000;
                try {
                    ArrayList<PoiItem> items = new ArrayList<>();
                    List<Address> addresses = new Geocoder(context).getFromLocationName(query.city + query.keyword, 20);
                    if (addresses != null) {
                        for (Address a : addresses) {
                            items.add(new PoiItem(new LatLonPoint(a.getLatitude(), a.getLongitude()),
                                    a.getFeatureName(), a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : ""));
                        }
                    }
                    result = new PoiResult(query, items);
                } catch (Exception e) {
                    code = 1804;
                }
                final PoiResult found = result;
                final int rCode = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPoiSearched(found, rCode);
                        }
                    }
                });
            }
        }).start();
    }

    public static class Query {
        private final String keyword;
        private final String city;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city == null ? "" : city;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
