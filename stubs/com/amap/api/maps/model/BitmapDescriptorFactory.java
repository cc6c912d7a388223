// Stand-in for the AMap SDK's BitmapDescriptorFactory: makes marker icons from a view (measured
// with its LayoutParams, laid out and drawn) or from a drawable resource.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

public final class BitmapDescriptorFactory {
    // The application context, kept from the first MapView, for fromResource.
    private static Context appContext;

    private BitmapDescriptorFactory() {
    }

    /** Called by MapView; the SDK reads resources through the application it runs in. */
    public static void keepContext(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(BitmapFactory.decodeResource(appContext.getResources(), resId));
    }

    public static BitmapDescriptor fromView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int widthSpec = measureSpec(params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.width);
        int heightSpec = measureSpec(params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height);
        view.measure(widthSpec, heightSpec);
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }

    // An exact size in px is kept; WRAP_CONTENT / MATCH_PARENT let the view take what it needs.
    private static int measureSpec(int size) {
        if (size >= 0) {
            return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
