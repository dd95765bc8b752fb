package com.bellerio.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A 1px light grey line under every row but the last, with the space for it kept below the row.
 */
public class RcvGrayLineDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public RcvGrayLineDecoration() {
        paint.setColor(0xffeeeeee);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, position >= 0 && position < state.getItemCount() - 1 ? 1 : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0 || position >= state.getItemCount() - 1) continue;
            float y = child.getBottom() + child.getTranslationY();
            c.drawRect(parent.getPaddingLeft(), y, parent.getWidth() - parent.getPaddingRight(), y + 1, paint);
        }
    }
}
