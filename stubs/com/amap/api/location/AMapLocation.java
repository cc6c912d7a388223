// Stand-in for the AMap SDK's AMapLocation: a device fix (or a failed one) whose extras hold
// "errorCode" (0 = success), "errorInfo" and "locationType".
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

public class AMapLocation extends Location {
    AMapLocation(Location fix, int locationType) {
        super(fix);
        setExtras(extras(0, "success", locationType));
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("amap");
        setExtras(extras(errorCode, errorInfo, 0));
    }

    private static Bundle extras(int errorCode, String errorInfo, int locationType) {
        Bundle extras = new Bundle();
        extras.putInt("errorCode", errorCode);
        extras.putString("errorInfo", errorInfo);
        extras.putInt("locationType", locationType);
        return extras;
    }
}
