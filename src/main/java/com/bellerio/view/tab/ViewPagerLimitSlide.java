package com.bellerio.view.tab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager of the tab screens, declared in XML.
 */
public class ViewPagerLimitSlide extends ViewPager {

    public ViewPagerLimitSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
