package com.bellerio.util;

import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

import com.bellerio.MainApplication;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class Util {

    /**
     * The colour value of a colour resource, looked up with the application context.
     */
    public static int resolveColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(MainApplication.getInstance(), colorRes);
    }

    /**
     * True for a null or empty list.
     */
    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * For a list request that failed: ends both indicators, as either a refresh or a load-more may
     * have started it, and returns the page to keep, so a failed load-more (page above 1) gives its
     * page back and the next one asks for it again.
     */
    public static int pageAfterFailure(RefreshLayout refreshLayout, int pageNum) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        return pageNum > 1 ? pageNum - 1 : pageNum;
    }
}
