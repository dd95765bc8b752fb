/*
 * Shows a stored sample array as a scrollable curve. Sample i sits at x = mid + i*step - offset,
 * so the sample under the middle marker has index offset/step. Touch moves change offset and
 * redraw, and the listener gets the heart rate at the marker.
 */
package com.bellerio.activity.device.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A stored heart-rate curve on the 50..240 bpm grid. A marker stands in the middle; dragging
 * sideways moves the curve under it and reports the heart rate of the sample at the marker.
 */
public class PlaydemoView extends View {
    public interface notifyScrolledListener {
        void notifyScrolled(int data);
    }

    private Listener.TimeData[] datas = new Listener.TimeData[0];
    private notifyScrolledListener listener;
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float step;
    /**
     * Scroll position in pixels, kept between 0 and (length-1)*step so the marker never leaves the
     * samples; setDatas resets it to 0.
     */
    private float offset;
    private float lastX;

    public PlaydemoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        step = 2 * density;
        gridPaint.setColor(Color.LTGRAY);
        linePaint.setColor(Color.rgb(0xF0, 0x5A, 0x78));
        linePaint.setStrokeWidth(1.5f * density);
    }

    public void setDatas(Listener.TimeData[] datas) {
        this.datas = datas;
        offset = 0;
        invalidate();
    }

    public void setNotifyScrolledListener(notifyScrolledListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float max = Math.max(0, (datas.length - 1) * step);
            // A finger moving left makes lastX - getX positive and moves the curve left. With step
            // 4 and offset 10, the reported index is round(2.5) = 3.
            offset = Math.max(0, Math.min(max, offset + lastX - event.getX()));
            invalidate();
            if (listener != null && datas.length > 0)
                listener.notifyScrolled(datas[Math.round(offset / step)].heartRate);
        }
        // Updated on every event, the down included, so the first move is measured from where the
        // touch began; returning true keeps the move events coming.
        lastX = event.getX();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), mid = w / 2;
        for (int rate = FhrView.MIN_RATE; rate <= FhrView.MAX_RATE; rate += 10) {
            float y = FhrView.rateY(rate, 0, h);
            canvas.drawLine(0, y, w, y, gridPaint);
        }
        canvas.drawLine(mid, 0, mid, h, gridPaint);
        for (int i = 1; i < datas.length; i++) {
            int a = datas[i - 1].heartRate, b = datas[i].heartRate;
            if (a < FhrView.MIN_RATE || a > FhrView.MAX_RATE || b < FhrView.MIN_RATE || b > FhrView.MAX_RATE)
                continue;
            // x is the right end of the segment from sample i-1 to sample i; segments beyond the
            // view are still drawn and clipped by the canvas.
            float x = mid + i * step - offset;
            canvas.drawLine(x - step, FhrView.rateY(a, 0, h), x, FhrView.rateY(b, 0, h), linePaint);
        }
    }
}
