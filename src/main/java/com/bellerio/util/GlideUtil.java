package com.bellerio.util;

import com.bumptech.glide.request.RequestOptions;
import com.bellerio.R;

/**
 * Shared Glide request options with the app's default image as placeholder and error image.
 */
public class GlideUtil {

    /**
     * For user head images.
     */
    public static RequestOptions getDefaultUserImg() {
        return new RequestOptions()
                .placeholder(R.drawable.ic_default_img)
                .error(R.drawable.ic_default_img);
    }

    /**
     * For content pictures (shops, products): cropped to fill the view.
     */
    public static RequestOptions getDefaultLong() {
        return new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_default_img)
                .error(R.drawable.ic_default_img);
    }
}
