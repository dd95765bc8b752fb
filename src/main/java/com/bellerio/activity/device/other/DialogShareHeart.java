/*
 * Lists data batches in a single-choice list inside a dialog and, on confirm, shares the chosen
 * batch through ShareUtil. The constructor inflates the layout, binds the views and fills the
 * adapter, so the view is ready before show() wraps it in a MaterialDialog. The adapter keeps the
 * selected position, and the confirm callback reads it through getSelectData(). Because
 * autoDismiss is off, each button handler closes the dialog itself, and confirm keeps it open
 * while nothing is selected.
 */
package com.bellerio.activity.device.other;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellerio.R;
import com.bellerio.activity.device.HeartNewActivity;
import com.bellerio.activity.web.H5Config;
import com.bellerio.bean.rsp.RspDataBach;
import com.bellerio.util.ShareUtil;

import java.util.List;

public class DialogShareHeart {

    private Context mContext;
    private View mView;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    /**
     * Owns both the row data and the selection state that the confirm button reads.
     */
    ShareItemAdapter mAdapter;

    public DialogShareHeart(Context context, List<RspDataBach.DataBachListBean> datas) {
        mContext = context;
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_heart_share, null);
        // Binding must follow inflation, or rvContent would still be null when the list is set up
        // below.
        ButterKnife.bind(this, mView);

        mAdapter = new ShareItemAdapter();
        // The rows follow the order of datas, so a row position maps straight to an index in this
        // list.
        mAdapter.addData(datas);
        rvContent.setLayoutManager(new LinearLayoutManager(mContext));
        rvContent.setAdapter(mAdapter);
    }

    public void show() {
        MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                .customView(mView, false)
                .positiveText("确定")
                .negativeText("取消")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .negativeColor(ContextCompat.getColor(mContext, R.color.font_black_999999))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        //点击确认
                        RspDataBach.DataBachListBean data = mAdapter.getSelectData();
                        // Nothing selected yet: show a toast and leave the dialog open so the user
                        // can pick a row.
                        if (data == null) {
                            ToastUtils.showShort("请选择要分享的数据");
                        } else {
                            String deviceInfo = "设备编号:" + data.getMachine_hardware() + "\n";
                            String avgInfo = "平均胎心率:" + data.getValue_avg();
                            // The context must really be an Activity, or this cast throws
                            // ClassCastException.
                            ShareUtil shareUtil = new ShareUtil((Activity) mContext);
                            // The link is built from the batch id, and the text is the device line
                            // plus the average line, e.g. "设备编号:A1\n平均胎心率:138".
                            shareUtil.share(H5Config.getDeviceShare(data.getBach_id())
                                    , "来自示例健康的分享", deviceInfo + avgInfo, "");
                            dialog.dismiss();
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .autoDismiss(false)
                .build();
        dialog.show();
    }

    class ShareItemAdapter extends BaseQuickAdapter<RspDataBach.DataBachListBean, BaseViewHolder> {

        /**
         * -1 means no row is selected; it is the only value getSelectData treats as empty.
         */
        int selectIndex = -1;

        public ShareItemAdapter() {
            super(R.layout.item_heart_share, null);

            this.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    selectIndex = position;
                    // Rebinds every row, so the row that was selected before loses its selected
                    // state in convert.
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Returns the bean at the clicked position, or null while no row has been clicked.
         */
        public RspDataBach.DataBachListBean getSelectData() {
            if (selectIndex != -1) {
                return getItem(selectIndex);
            } else {
                return null;
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, RspDataBach.DataBachListBean item) {
            // Marks a row as selected only when its current adapter position equals selectIndex.
            helper.itemView.setSelected(helper.getAdapterPosition() == selectIndex);
            //设置时间
            helper.setText(R.id.tv_time, item.getTime_begin() + "~" + item.getTime_end());
            // Movement items show only a count; every other item shows max/min/avg, e.g. "高峰/低谷/均值
            // 150/110/135".
            if (item.getItemType() == HeartNewActivity.TYPE_HEART_MOVE) {
                helper.setText(R.id.tv_desc, "次数   " + item.getValue_avg());
            } else {
                helper.setText(R.id.tv_desc, "高峰/低谷/均值   " + item.getValue_max() + "/" + item.getValue_min() + "/" + item.getValue_avg());
            }
        }
    }
}
