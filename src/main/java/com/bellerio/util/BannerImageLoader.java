/*
 * createImageView makes each banner page's centre-cropped ImageView, and displayImage fills it
 * with Glide from the BannerItem's image URL.
 */
package com.bellerio.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bellerio.MainApplication;
import com.bellerio.bean.BannerItem;
import com.youth.banner.loader.ImageLoaderInterface;

/**
 * Banner pages for BannerItem lists: each page is an ImageView showing the item's image_url.
 */
public class BannerImageLoader implements ImageLoaderInterface {

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        // Each path must be a BannerItem or the cast throws; Glide is tied to the application, not
        // the page's context.
        Glide.with(MainApplication.getInstance()).load(((BannerItem) path).getImage_url()).into((ImageView) imageView);
    }

    @Override
    public View createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
