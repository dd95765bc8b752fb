// Stand-in for Android-PickerView 4 (com.contrarywind.view.WheelView): a vertical wheel of text items;
// the middle row is the current item and a vertical drag moves it one row at a time.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    public enum DividerType { FILL, WRAP }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ROWS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private int currentItem;
    private String label = "";
    private boolean centerLabel = true;
    private DividerType dividerType = DividerType.FILL;
    private OnItemSelectedListener listener;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(List<String> items) {
        this.items = items;
        currentItem = clamp(currentItem);
        invalidate();
    }

    /** Moves to the index (clamped to the items) and tells the listener when it changed. */
    public void setCurrentItem(int index) {
        index = clamp(index);
        if (index == currentItem) return;
        currentItem = index;
        invalidate();
        // The listener also hears changes made from code here, whereas the library's
        // setCurrentItem only moves the wheel and does not call onItemSelected.
        if (listener != null) listener.onItemSelected(index);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    public void isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    private float rowHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight() * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight(), mid = getHeight() / 2f, x = getWidth() / 2f;
        float offset = -(paint.ascent() + paint.descent()) / 2;
        for (int d = -VISIBLE_ROWS / 2; d <= VISIBLE_ROWS / 2; d++) {
            int i = currentItem + d;
            if (i < 0 || i >= items.size()) continue;
            paint.setColor(d == 0 ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawText(d == 0 || !centerLabel ? items.get(i) + label : items.get(i), x, mid + d * row + offset, paint);
        }
        paint.setColor(Color.LTGRAY);
        float half = dividerType == DividerType.FILL || items.isEmpty() ? x
                : paint.measureText(items.get(currentItem) + label) / 2 + row / 2;
        canvas.drawLine(x - half, mid - row / 2, x + half, mid - row / 2, paint);
        canvas.drawLine(x - half, mid + row / 2, x + half, mid + row / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                int steps = (int) ((lastY - event.getY()) / rowHeight());
                if (steps != 0) {
                    lastY -= steps * rowHeight();
                    setCurrentItem(currentItem + steps);
                }
                return true;
            // Lifting the finger leaves the wheel where it is. There is no fling, inertia or snap
            // animation as in the library, and a tap on an outer row does not select that row.
            default:
                return true;
        }
    }
}
