// Stands in for BackgroundLibrary (com.noober.background). The library builds view backgrounds from bl_*
// layout attributes; this app's layouts use none, so inject(Context) has nothing to install and does nothing.
package com.noober.background;

import android.content.Context;

public class BackgroundLibrary {
    public static void inject(Context context) {
    }
}
