/*
 * Loads pictures into ImageViews with Glide. It can circle-crop from a URL or a drawable resource,
 * or center-crop from a URL.
 */
package com.obdefen.cskc.utils.imageloaderutils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Picture loading with Glide.
 */
public class ImageLoadUtils {

    public static void loadCircleImageWithUrl(Context context, String url, int placeholderResId, ImageView imageView) {
        // The placeholder doubles as the error image, so a failed load still shows it.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform().placeholder(placeholderResId)
                .error(placeholderResId)).into(imageView);
    }

    public static void loadCircleImageWithDrawable(Context context, int drawableResId, int placeholderResId, ImageView imageView) {
        // Unlike the URL version, no error image is set here.
        Glide.with(context).load(drawableResId).apply(RequestOptions.circleCropTransform().placeholder(placeholderResId))
                .into(imageView);
    }

    public static void loadImageWithCenterCrop(Context context, String url, ImageView imageView) {
        // No placeholder or error image is set for the center-cropped load.
        Glide.with(context).load(url).apply(RequestOptions.centerCropTransform()).into(imageView);
    }
}
