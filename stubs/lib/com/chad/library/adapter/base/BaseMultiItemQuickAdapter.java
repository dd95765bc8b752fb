// Stands in for BaseRecyclerViewAdapterHelper 2.x (BRVAH) BaseMultiItemQuickAdapter: the row layout is
// chosen by each item's getItemType().
package com.chad.library.adapter.base;

import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    int itemType(T item) {
        return item.getItemType();
    }

    @Override
    int layoutFor(int viewType) {
        // An unregistered type gives layout 0 in this stub, unlike BRVAH, which gives
        // TYPE_NOT_FOUND (-404).
        return layouts.get(viewType);
    }
}
