// Stand-in for PictureSelector 2 (com.luck.picture.lib.entity.LocalMedia): a picked image file and its cropped copy.
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only the path and crop path are kept, and isCut just tests for a crop path; the library's
 * LocalMedia has a separate cut flag and more fields.
 */
public class LocalMedia implements Parcelable {
    private final String path;
    private String cutPath;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isCut() {
        return cutPath != null;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    /** No compression option is offered, so there is never a compressed copy. */
    public boolean isCompressed() {
        return false;
    }

    public String getCompressPath() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(cutPath);
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            LocalMedia m = new LocalMedia(in.readString());
            m.cutPath = in.readString();
            return m;
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
