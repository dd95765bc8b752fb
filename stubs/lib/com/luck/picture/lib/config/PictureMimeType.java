// Stand-in for PictureSelector 2 (com.luck.picture.lib.config.PictureMimeType): media kinds (images only here).
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
