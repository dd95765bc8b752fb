// Stands in for SmartRefreshLayout 1.1.x SmartRefreshLayout: a layout around one list (plus an optional
// MaterialHeader child) that is idle, refreshing or loading more. onRefresh runs on a pull-down at the top
// of the list or on autoRefresh(), on a later turn of the main loop; onLoadMore when the RecyclerView child is
// scrolled to its end or pulled up at its end. Each starts only from idle with a listener set and its switch on;
// finishRefresh() / finishLoadMore() end one that has begun. The header shows above the list while refreshing.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2, REFRESH_PENDING = 3;
    private int state = IDLE;
    private boolean enableRefresh = true, enableLoadMore = true;
    private OnRefreshLoadMoreListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private View header, content;
    private final int touchSlop;
    private float downY, drag;
    private int pull; // 1 pulling down, -1 pulling up, 0 none

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c instanceof MaterialHeader) {
                header = c;
            } else if (content == null) {
                content = c;
            }
        }
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                    if (dy > 0 && !rv.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        if (content != null) {
            content.measure(w, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
        if (header != null) {
            header.measure(w, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (content != null) {
            content.layout(0, 0, r - l, b - t);
        }
        if (header != null) {
            header.layout(0, -header.getMeasuredHeight(), r - l, 0);
        }
        applyOffset();
    }

    private void applyOffset() {
        float off = state == REFRESHING && header != null ? header.getMeasuredHeight() : drag;
        if (content != null) {
            content.setTranslationY(off);
        }
        if (header != null) {
            header.setTranslationY(off);
        }
    }

    /** Tracks a vertical drag; decides on a pull once it passes the touch slop at an end of the list. */
    private void track(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - downY;
                if (pull == 0 && state == IDLE && content != null) {
                    if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
                        pull = 1;
                    } else if (dy < -touchSlop && enableLoadMore && !content.canScrollVertically(1)) {
                        pull = -1;
                    }
                }
                if (pull != 0) {
                    drag = pull * Math.max(0, pull * dy) / 2;
                    applyOffset();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        track(e);
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        track(e);
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean fire = action == MotionEvent.ACTION_UP && Math.abs(drag) * 2 > touchSlop;
            int dir = pull;
            pull = 0;
            drag = 0;
            applyOffset();
            if (fire && dir > 0) {
                autoRefresh();
            } else if (fire && dir < 0) {
                startLoadMore();
            }
        }
        return true;
    }

    private void startLoadMore() {
        if (state == IDLE && enableLoadMore && loadMoreListener != null) {
            state = LOADING;
            loadMoreListener.onLoadMore(this);
        }
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /**
     * Only when idle: schedules a refresh (header shown, onRefresh called) for a later turn of the main loop and
     * returns true; false while one is pending or running.
     */
    @Override
    public boolean autoRefresh() {
        if (state != IDLE || !enableRefresh || refreshListener == null) {
            return false;
        }
        state = REFRESH_PENDING;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (state == REFRESH_PENDING) {
                    state = REFRESHING;
                    applyOffset();
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
            applyOffset();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == LOADING) {
            state = IDLE;
        }
        return this;
    }
}
