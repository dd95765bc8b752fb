/*
 * Draws a live heart-rate chart. onDraw lays a bpm grid over the view's height minus a text-sized
 * pad at top and bottom, then joins the newest samples that fit the width into a polyline that
 * ends at the right edge. The sample list is shared with whichever thread calls addBeat or clear;
 * those two and onDraw lock on the list itself, and every change posts an invalidate so a redraw
 * can be asked for off the UI thread.
 */
package com.bellerio.activity.device.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

/**
 * Live fetal-heart curve: a 50..240 bpm grid and the heart rates of the list as a polyline, the
 * newest sample at the right edge. Samples outside the grid break the line.
 */
public class FhrView extends View {
    public static final int MIN_RATE = 50;
    public static final int MAX_RATE = 240;

    private LinkedList<Listener.TimeData> dataList = new LinkedList<Listener.TimeData>();
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Horizontal distance between samples, 2 dp; with density 2 that is 4 px.
     */
    private final float step;

    public FhrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        step = 2 * density;
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setTextSize(9 * density);
        linePaint.setColor(Color.rgb(0xF0, 0x5A, 0x78));
        linePaint.setStrokeWidth(1.5f * density);
    }

    public void setDataList(LinkedList<Listener.TimeData> dataList) {
        this.dataList = dataList;
        postInvalidate();
    }

    /** Called from the sampling timer thread. */
    public void addBeat(Listener.TimeData beat) {
        synchronized (dataList) {
            dataList.add(beat);
        }
        postInvalidate();
    }

    public void clear() {
        synchronized (dataList) {
            dataList.clear();
        }
        postInvalidate();
    }

    /** Y position of a rate inside the grid. */
    static float rateY(int rate, float top, float height) {
        // Maps MAX_RATE to top and MIN_RATE to top+height linearly; for example rate 145 with top
        // 0 and height 380 gives 95*380/190 = 190, the middle. Rates outside the range land above
        // or below the grid.
        return top + (MAX_RATE - rate) * height / (MAX_RATE - MIN_RATE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), pad = gridPaint.getTextSize(), h = getHeight() - 2 * pad;
        for (int rate = MIN_RATE; rate <= MAX_RATE; rate += 10) {
            float y = rateY(rate, pad, h);
            canvas.drawLine(0, y, w, y, gridPaint);
            if ((rate - MIN_RATE) % 30 == 0)
                canvas.drawText(String.valueOf(rate), 0, y - 2, gridPaint);
        }
        synchronized (dataList) {
            // Shows as many samples as fit at step spacing, plus one for the left edge: width 400
            // px and step 4 gives up to 101 samples, the oldest at x = 400 - 100*4 = 0.
            int count = Math.min(dataList.size(), (int) (w / step) + 1);
            float x = w - (count - 1) * step, lastX = 0, lastY = 0;
            boolean hasLast = false;
            for (int i = dataList.size() - count; i < dataList.size(); i++, x += step) {
                int rate = dataList.get(i).heartRate;
                boolean inRange = rate >= MIN_RATE && rate <= MAX_RATE;
                float y = rateY(rate, pad, h);
                if (inRange && hasLast)
                    canvas.drawLine(lastX, lastY, x, y, linePaint);
                lastX = x;
                lastY = y;
                // A segment is drawn only when both its ends are in range, so an out-of-range
                // sample leaves a gap on both sides of it.
                hasLast = inRange;
            }
        }
    }
}
