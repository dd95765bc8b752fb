package com.bellerio.activity.web.client;

import android.content.Intent;

/**
 * EventBus event carrying the result of the page's file chooser from the host activity to the web fragment.
 */
public class H5FilePickerModel {
    private int requestCode;
    private int resultCode;
    private Intent data;

    public H5FilePickerModel(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
