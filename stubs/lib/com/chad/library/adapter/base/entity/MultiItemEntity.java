// Stands in for BaseRecyclerViewAdapterHelper 2.x (BRVAH) MultiItemEntity: an item that names its row view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
