// Stands in for XTabLayout (com.androidkun.xtablayout): a tab strip whose setupWithViewPager(ViewPager)
// makes one tab per page titled by the pager adapter's page titles; the support design TabLayout does it.
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class XTabLayout extends TabLayout {
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
