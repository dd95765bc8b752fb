/*
 * onDraw builds each star as a path with makeStar, paints it grey, then repaints it gold, clipped
 * to the share of starMark that falls on that star.
 */
package com.bellerio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a score out of 5 as five stars across the view: whole stars filled, a part star filled to
 * its fraction, the rest grey.
 */
public class StarBar extends View {
    private static final int STARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float starMark;

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStarMark(float mark) {
        // Clamped to 0..5, e.g. 7 becomes 5, then redrawn.
        starMark = Math.max(0, Math.min(STARS, mark));
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each star fits both its fifth of the width and the height: width 500 and height 60 give
        // step 100 and size 60.
        float size = Math.min(getHeight(), getWidth() / (float) STARS);
        if (size <= 0) return;
        float step = getWidth() / (float) STARS;
        for (int i = 0; i < STARS; i++) {
            makeStar(i * step + step / 2, getHeight() / 2f, size / 2);
            paint.setColor(Color.LTGRAY);
            canvas.drawPath(star, paint);
            // With mark 3.4, stars 0 to 2 get 1, star 3 about 0.4, and star 4 a negative value and
            // so no fill.
            float fill = Math.min(1, starMark - i);
            if (fill > 0) {
                canvas.save();
                // The clip starts at the star's left edge; in the example star 3 spans 320 to 380
                // and is filled up to about 344.
                canvas.clipRect(i * step + (step - size) / 2, 0, i * step + (step - size) / 2 + size * fill, getHeight());
                paint.setColor(0xffffb400);
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    /** A five-pointed star of outer radius r centred on (cx, cy). */
    private void makeStar(float cx, float cy, float r) {
        star.reset();
        for (int k = 0; k < 10; k++) {
            // Ten points from the top, 36 degrees apart; even points use radius r and odd ones
            // 0.4r.
            double a = Math.PI / 5 * k - Math.PI / 2;
            float len = k % 2 == 0 ? r : r * 0.4f;
            float x = cx + (float) (len * Math.cos(a)), y = cy + (float) (len * Math.sin(a));
            if (k == 0) star.moveTo(x, y);
            else star.lineTo(x, y);
        }
        star.close();
    }
}
