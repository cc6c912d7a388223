// Stand-in for the AMap search SDK's Inputtips: suggestions for a keyword, from Android's
// Geocoder (forward geocoding of "<city> <keyword>", or the keyword alone when the city is
// empty), delivered on the main looper: rCode 1000 with the tips (empty when nothing matches), or
// FAILED and an empty list when the geocoder fails.
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private static final int SUCCESS = 1000;
    private static final int FAILED = 1900;
    private static final int MAX_TIPS = 10;

    private final Context context;
    private final InputtipsQuery query;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        // Geocoding runs on the main thread here, unlike the SDK, which makes its request off it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<Tip> tips = new ArrayList<>();
                int rCode = SUCCESS;
                try {
                    tips = findTips();
                } catch (IOException | IllegalArgumentException e) {
                    rCode = FAILED;
                }
                if (listener != null) {
                    listener.onGetInputtips(tips, rCode);
                }
            }
        });
    }

    private List<Tip> findTips() throws IOException {
        String name = TextUtils.isEmpty(query.city) ? query.keyword : query.city + " " + query.keyword;
        List<Tip> tips = new ArrayList<>();
        List<Address> addresses = new Geocoder(context).getFromLocationName(name, MAX_TIPS);
        if (addresses == null) {
            return tips;
        }
        for (Address address : addresses) {
            String tipName = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName();
            if (address.hasLatitude() && address.hasLongitude()) {
                // The id is built from the coordinates, whereas the SDK gives its own POI id.
                String poiId = address.getLatitude() + "," + address.getLongitude();
                tips.add(new Tip(tipName, poiId, new LatLonPoint(address.getLatitude(), address.getLongitude())));
            } else {
                tips.add(new Tip(tipName, "", null));
            }
        }
        return tips;
    }
}
