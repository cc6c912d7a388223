// Stand-in for the AMap SDK's marker Animation: a renderer effect; the stand-in only keeps it.
package com.amap.api.maps.model.animation;

public abstract class Animation {
    private long duration;

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
