/*
 * Declares one callback that receives a key code with its KeyEvent and returns a boolean.
 */
package com.bellerio.activity.web.client;

import android.view.KeyEvent;

public interface FragmentKeyDown {
    boolean onFragmentKeyDown(int keyCode, KeyEvent event);
}
