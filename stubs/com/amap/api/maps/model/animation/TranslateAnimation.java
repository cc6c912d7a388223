// Stand-in for the AMap SDK's TranslateAnimation: moves a marker towards a LatLng (kept, not played).
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;

public class TranslateAnimation extends Animation {
    private final LatLng target;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }
}
