/*
 * Shows a page for heart devices: a header view sits above a paged list of recorded batches,
 * fetched for the current device model and selected type. setMachineHardware and setSelectType
 * supply the query. refresh() reloads from page 1, and pull-up load-more asks for the next page.
 * Each loaded row is stamped with the type it was fetched under, and a row can be deleted or
 * edited through dialogs that call the server. A successful edit reloads the list. Only one list
 * request runs at a time: dataDispose holds it, and it is cancelled before a new one starts and
 * again in onDestroy.
 */
package com.bellerio.activity.device;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.bellerio.BaseActivity;
import com.bellerio.R;
import com.bellerio.activity.device.other.DialogShareHeart;
import com.bellerio.activity.device.other.DlgAddHeartMove;
import com.bellerio.activity.device.other.HeartNewTopView;
import com.bellerio.bean.req.ReqSumiitHeartRate;
import com.bellerio.bean.rsp.RspBase;
import com.bellerio.bean.rsp.RspDataBach;
import com.bellerio.net.Api;
import com.bellerio.net.SimpleObsever;
import com.bellerio.util.ICallBack;
import com.bellerio.util.Util;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 类描述：
 * （设备>胎心设备首页-新版）
 */
public class HeartNewActivity extends BaseActivity {

    /**
     * sendGetDataReq stamps every loaded row with selectType, and the item click handler opens
     * details only when that stamp equals TYPE_HEART_RATE.
     */
    public static final int TYPE_HEART_RATE = 1;  //心率类型
    public static final int TYPE_HEART_MOVE = 2;  //体能测试类型

    HeartNewTopView heartNewTopView;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.layout_content)
    FrameLayout layoutContent;
    @BindView(R.id.tv_start)
    TextView tv_start;

    HeartDataAdapter mDataAdpter;


    private String machineHardware;   //设备型号
    /**
     * Starts at 0, which matches neither type constant, so the first setSelectType(1) or
     * setSelectType(2) counts as a change and reloads. The value is sent to the server as a
     * decimal string, e.g. "1".
     */
    private int selectType = 0;       //选中类型
    /**
     * Subscription of the one list request in flight. It is disposed when a newer request starts
     * and when the activity is destroyed.
     */
    private Disposable dataDispose;
    /**
     * One-based page number of the last page loaded. refresh() resets it to 1, and load-more
     * raises it only when the next page arrives, so a failed page is asked for again.
     */
    private int curPageIndex = 1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewAddTitle(R.layout.activity_heart_new_main);

        setPageTitle("胎心设备");
        TextView tvRight = findViewById(R.id.tv_title_right);
        tvRight.setText("连接设备");
        tvRight.setTextColor(Color.parseColor("#666666"));
        tvRight.setVisibility(View.VISIBLE);
        Drawable leftDrawable = ContextCompat.getDrawable(this, R.drawable.ic_add);
        // The top edge is 1.5dp and the bottom edge is the minimum height, so the icon sits
        // slightly lower and is drawn 1.5dp shorter than its natural size.
        leftDrawable.setBounds(0, SizeUtils.dp2px(1.5f), leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());//必须设置图片大小，否则不显示
        tvRight.setCompoundDrawables(leftDrawable, null, null, null);
        tvRight.setCompoundDrawablePadding(SizeUtils.dp2px(2));
        tvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(HeartNewActivity.this, AddDeviceActivity.class));
                    }
                }
        );

        heartNewTopView = new HeartNewTopView(this);

        mDataAdpter = new HeartDataAdapter();
        mDataAdpter.addHeaderView(heartNewTopView);


        // Load-more stays off until setMachineHardware or refresh turns it on. Without a device
        // model, a pull would only stop the spinner.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with pages 1 and 2 loaded, curPageIndex is 2, so this asks for page 3.
                sendGetDataReq(curPageIndex + 1);

            }
        });
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(mDataAdpter);

        mDataAdpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RspDataBach.DataBachListBean bean = mDataAdpter.getItem(position);

                // Rows stamped with any other type do nothing when tapped.
                if (bean.getItemType() == TYPE_HEART_RATE) {//心率，跳转到详情
                    DetailDataActivity.start(HeartNewActivity.this, bean);

                }
            }
        });
        mDataAdpter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_del) {        //删除
                    new MaterialDialog.Builder(HeartNewActivity.this).negativeText("取消").positiveText("删除").content("确认删除这条记录吗？")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // The row's bach_id names the record on the server. The row is
                                    // removed locally only after the server reports success, using
                                    // the position captured when the icon was tapped.
                                    Api.reqDelMachineBachList(mDataAdpter.getItem(position).getBach_id()).
                                            doOnSubscribe(new Consumer<Disposable>() {
                                                @Override
                                                public void accept(Disposable disposable) throws Exception {
                                                }
                                            }).
                                            doFinally(new Action() {
                                                @Override
                                                public void run() throws Exception {
                                                }
                                            })
                                            .subscribeWith(new SimpleObsever<RspBase>() {
                                                @Override
                                                public void onReqSucess(RspBase rspBase) {
                                                    super.onReqSucess(rspBase);
                                                    mDataAdpter.remove(position);
                                                }
                                            });
                                }
                            }).show();

                } else if (view.getId() == R.id.iv_edit) {  //修改


                    // The dialog is seeded with the row's current item. On confirm, the edited
                    // time range and value go to sendUpdateMachineReq together with this row's
                    // bach_id.
                    DlgAddHeartMove dlg = new DlgAddHeartMove(HeartNewActivity.this, new ICallBack<ReqSumiitHeartRate.ItemData>() {
                        @Override
                        public void call(ReqSumiitHeartRate.ItemData itemData) {
                            HeartNewActivity.this.sendUpdateMachineReq(itemData, mDataAdpter.getItem(position).getBach_id());
                        }
                    }, mDataAdpter.getItem(position));
                    dlg.show();
                }
            }

        });


    }

    //修改检测数据
    private void sendUpdateMachineReq(ReqSumiitHeartRate.ItemData itemData, String dataId) {
        // The loading overlay shows on subscribe and is hidden in doFinally, which runs after
        // success or failure alike. Success reloads from page 1, so the list shows the values the
        // server now holds.
        Api.reqEditMachineData(dataId, itemData.getTime_begin(), itemData.getTime_end(), itemData.getNum_value()).
                doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        HeartNewActivity.this.showLoading("正在上传中...");
                    }
                }).
                doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        HeartNewActivity.this.hideLoading();
                    }
                })
                .subscribeWith(new SimpleObsever<RspBase>() {
                    @Override
                    public void onReqSucess(RspBase rspBase) {
                        super.onReqSucess(rspBase);
                        HeartNewActivity.this.displayToast("修改数据成功");
                        refresh();
                    }
                });

    }

    /**
     * 显示可分享内容
     */
    public void share() {
        // Hands the share dialog every row loaded so far, across all pages. An empty list shows a
        // toast instead.
        if (mDataAdpter != null && mDataAdpter.getData().size() > 0) {

            DialogShareHeart dlg = new DialogShareHeart(HeartNewActivity.this, mDataAdpter.getData());
            dlg.show();
        } else {
            displayToast("暂无可分享数据哦");
        }
    }

    public void setSelectType(int type) {
        // Choosing the same type again is ignored, which avoids a second reload. A new type is
        // stored even when no device model is set yet; refresh then does nothing, and the type is
        // used on the next load.
        if (selectType != type) {
            selectType = type;
            refresh();
        }
    }

    public void setMachineHardware(String machineHardware) {
        // Only stores the model and turns load-more on. Nothing is fetched until refresh() is
        // called.
        this.machineHardware = machineHardware;
        //设备变化，允许继续上拉
        refreshLayout.setEnableLoadMore(true);
    }

    //刷新
    public void refresh() {
        // With no device model, nothing is requested, and both the list and the page index stay as
        // they were.
        if (!TextUtils.isEmpty(machineHardware)) {
            refreshLayout.setEnableLoadMore(true);
            curPageIndex = 1;
            sendGetDataReq(curPageIndex);
        }

    }

    @OnClick(R.id.tv_start)
    public void clickStart() {
        if (heartNewTopView != null) {
            heartNewTopView.clickStart(tv_start);
        }
    }

    /**
     * 请求数据
     */
    private void sendGetDataReq(final int pageIndex) {
        // With no model, the load-more spinner is simply stopped so it does not keep spinning.
        if (TextUtils.isEmpty(machineHardware)) {
            refreshLayout.finishLoadMore();
        } else {
            //取消请求
            if (dataDispose != null && !dataDispose.isDisposed()) {
                // Once disposed, the older request never delivers its callbacks, so a slow page
                // cannot land after a newer refresh.
                dataDispose.dispose();
                dataDispose = null;
            }
            // doFinally stops the load-more spinner after success, error or disposal.
            dataDispose = Api.reqMachineBachList(pageIndex, machineHardware, selectType + "").doFinally(new Action() {
                @Override
                public void run() throws Exception {
                    refreshLayout.finishLoadMore();
                }
            })
                    .subscribeWith(new SimpleObsever<RspBase<RspDataBach>>() {
                        @Override
                        public void onReqSucess(RspBase<RspDataBach> rspBase) {
                            super.onReqSucess(rspBase);
                            // The page index moves only on success, so a failed page keeps the
                            // previous index.
                            curPageIndex = pageIndex;
                            List<RspDataBach.DataBachListBean> data_bach_list = null;
                            if (rspBase.getResult_info() != null && !Util.isListEmpty(rspBase
                                    .getResult_info().getData_bach_list())) {
                                data_bach_list = rspBase.getResult_info().getData_bach_list();


                                for (RspDataBach.DataBachListBean bean : data_bach_list) {
                                    // The type the rows were requested with becomes each row's
                                    // item type, which the item click handler checks.
                                    bean.setItemType(selectType);
                                }
                            }
                            // Page 1 replaces the old rows. The backing list is cleared directly,
                            // and the notifyDataSetChanged below redraws the list.
                            if (pageIndex == 1) {
                                mDataAdpter.getData().clear();
                            }

                            if (data_bach_list != null) {
                                mDataAdpter.addData(rspBase.getResult_info().getData_bach_list());
                            } else if (pageIndex > 1) {
                                refreshLayout.setEnableLoadMore(false);
                            }
                            mDataAdpter.notifyDataSetChanged();


                        }

                        @Override
                        public void onError(Throwable e) {

                            super.onError(e);
                            // When page 1 fails, the list is emptied so rows from an earlier model
                            // or type are not left showing. A failed later page keeps the rows
                            // already loaded.
                            if (pageIndex == 1) {
                                mDataAdpter.getData().clear();
                                mDataAdpter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onReqFail(RspBase result) {
                            super.onReqFail(result);
                            if (pageIndex == 1) {
                                mDataAdpter.getData().clear();
                                mDataAdpter.notifyDataSetChanged();
                            }
                        }
                    });

        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The header view gets its own cleanup, and any pending list request is disposed so its
        // callbacks do not touch this destroyed page.
        if (heartNewTopView != null) {
            heartNewTopView.onDestroy();
        }

        if (dataDispose != null && !dataDispose.isDisposed()) {
            dataDispose.dispose();
            dataDispose = null;
        }

    }
}
