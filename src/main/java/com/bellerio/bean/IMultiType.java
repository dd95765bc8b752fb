/*
 * Shares two item-type codes, 1 and 2, for multi-type list entries.
 */
package com.bellerio.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface IMultiType extends MultiItemEntity {
    int TYPE_HEART_RATE = 1;
    int TYPE_HEART_MOVE = 2;
}
