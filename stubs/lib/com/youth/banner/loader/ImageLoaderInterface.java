// Stands in for Banner 1.4.x ImageLoaderInterface: makes one page view and fills it with an image element.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
