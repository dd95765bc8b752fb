package com.bellerio.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads remote images into list rows and head images.
 */
public class GlideImageLoader {

    public static void displayImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(GlideUtil.getDefaultLong()).into(imageView);
    }

    /**
     * Shows the default head image while loading and when the url is empty or fails.
     */
    public static void displayUserImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(GlideUtil.getDefaultUserImg()).into(imageView);
    }
}
