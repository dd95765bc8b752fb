// Stand-in for Android-PickerView 4 (com.bigkoo.pickerview): receives the inflated custom picker layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
