/*
 * Replaces DividerItemDecoration's default divider with a 1dp line in colour 0xffeeeeee built by
 * DrawableUtils, for whichever orientation is passed in.
 */
package com.bellerio.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DividerItemDecoration;

import com.blankj.utilcode.util.SizeUtils;
import com.bellerio.util.DrawableUtils;

public class MyDividerItemDecoration extends DividerItemDecoration {

    public MyDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
        // SizeUtils.dp2px converts 1dp to pixels for the current screen density.
        Drawable lineDrawable = DrawableUtils.makeDividerHorizontal(SizeUtils.dp2px(1), 0, 0, 0xffeeeeee);
        setDrawable(lineDrawable);
    }
}
