package com.bellerio.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;

public class DrawableUtils {

    /**
     * A horizontal line of the given height (its intrinsic height, which DividerItemDecoration uses)
     * and colour, inset by left and right pixels.
     */
    public static Drawable makeDividerHorizontal(int height, int left, int right, int color) {
        GradientDrawable line = new GradientDrawable();
        line.setShape(GradientDrawable.RECTANGLE);
        line.setColor(color);
        line.setSize(-1, height);
        return new InsetDrawable(line, left, 0, right, 0);
    }
}
