/*
 * Adapts batch records to a list with two row layouts chosen by item type. Each row shows the time
 * range and values. Delete clicks are registered for both types, and edit clicks only for movement
 * rows.
 */
package com.bellerio.activity.device;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellerio.R;
import com.bellerio.bean.rsp.RspDataBach;

public class HeartDataAdapter extends BaseMultiItemQuickAdapter<RspDataBach.DataBachListBean, BaseViewHolder> {

    // Item type 1: heart rate, item type 2: movement
    public HeartDataAdapter() {
        // Starts with no data. Each item's type must be one of the two constants registered here,
        // since each maps to its own layout.
        super(null);
        addItemType(HeartNewActivity.TYPE_HEART_RATE, R.layout.item_heart_rate);
        addItemType(HeartNewActivity.TYPE_HEART_MOVE, R.layout.item_heart_move);
    }

    @Override
    protected void convert(BaseViewHolder helper, RspDataBach.DataBachListBean item) {
        switch (helper.getItemViewType()) {
            case HeartNewActivity.TYPE_HEART_RATE:
                // Start and end times sit on two lines; the data reads max/min/avg, e.g.
                // 120/60/85.
                helper.setText(R.id.tv_time, item.getTime_begin() + "\n" + item.getTime_end());
                helper.setText(R.id.tv_data, item.getValue_max() + "/" + item.getValue_min() + "/" + item.getValue_avg());
                // Taps on iv_del reach whatever child-click listener the caller sets on this
                // adapter.
                helper.addOnClickListener(R.id.iv_del);
                break;
            case HeartNewActivity.TYPE_HEART_MOVE:
                helper.setText(R.id.tv_time, item.getTime_begin() + "\n" + item.getTime_end());
                // Movement rows show only the average value.
                helper.setText(R.id.tv_data, item.getValue_avg());
                helper.addOnClickListener(R.id.iv_del);
                helper.addOnClickListener(R.id.iv_edit);
                break;
        }
    }
}
