// Stand-in for the AMap search SDK's GeocodeSearch: reverse geocoding answered by Android's
// Geocoder in a task posted to the main looper. rCode 1000 with the address, or FAILED and a null
// result when nothing is found or the geocoder fails.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private static final int SUCCESS = 1000;
    private static final int FAILED = 1900;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        // Geocoding runs on the main thread here, while the SDK searches off it and only reports
        // back on it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = regeocode(query);
                if (listener != null) {
                    listener.onRegeocodeSearched(result, result != null ? SUCCESS : FAILED);
                }
            }
        });
    }

    private RegeocodeResult regeocode(RegeocodeQuery query) {
        List<Address> addresses;
        try {
            addresses = new Geocoder(context).getFromLocation(query.point.getLatitude(), query.point.getLongitude(), 1);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
        if (addresses == null || addresses.isEmpty()) {
            return null;
        }
        Address address = addresses.get(0);
        String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
        // Only the address line, province and city are filled; the SDK's address carries more
        // fields.
        return new RegeocodeResult(new RegeocodeAddress(line, address.getAdminArea(), address.getLocality()));
    }
}
