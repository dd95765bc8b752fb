/*
 * Divider decoration for vertical lists, built on MyDividerItemDecoration with the application
 * context.
 */
package com.bellerio.util;

import android.support.v7.widget.DividerItemDecoration;

import com.bellerio.MainApplication;
import com.bellerio.view.MyDividerItemDecoration;

/**
 * The app's grey line between list rows.
 */
public class RcvGrayLineDecoration extends MyDividerItemDecoration {

    public RcvGrayLineDecoration() {
        // VERTICAL places the lines between rows.
        super(MainApplication.getInstance(), DividerItemDecoration.VERTICAL);
    }
}
