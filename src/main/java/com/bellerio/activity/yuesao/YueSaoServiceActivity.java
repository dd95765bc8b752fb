/*
 * Shows a paged list of technicians from the server, filtered by a chosen service date and ordered
 * by the sort mode from the header taps. Each change to the date or the sort calls autoRefresh on
 * the refresh layout. The layout's refresh callback resets pageNum to 1 and calls
 * getYueSaoTechnicianList, while load-more increments pageNum first. The request reads the shared
 * fields srviceTime, sortType and pageNum when it is built. The response replaces or appends
 * adapter rows depending on pageNum, and tapping a row opens that technician's detail page in a
 * web view.
 */
package com.bellerio.activity.yuesao;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bellerio.BaseActivity;
import com.bellerio.R;
import com.bellerio.activity.chankang.adapter.TechnicianAdapter;
import com.bellerio.activity.web.CommonWebAcitivity;
import com.bellerio.activity.web.H5Config;
import com.bellerio.bean.TechnicianBean;
import com.bellerio.bean.rsp.RspBase;
import com.bellerio.bean.rsp.RspTechnicianList;
import com.bellerio.config.Constants;
import com.bellerio.net.Api;
import com.bellerio.net.SimpleObsever;
import com.bellerio.util.DrawableUtils;
import com.bellerio.util.Util;
import com.bellerio.view.DialogSelectDate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class YueSaoServiceActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    /**
     * These codes are sent as the sortType argument; sortType starts at 0, which none of them use,
     * until a sort header is tapped.
     */
    public static final int SORT_PRICE_UP = 1;//价格由低到高
    public static final int SORT_PRICE_DOWN = 2;//价格由高到底
    public static final int SORT_AGE_UP = 3;//年龄由低到高
    public static final int SORT_AGE_DOWN = 4;//年龄由高到底
    public static final int SORT_GOOD_PRAISE = 5;//好评

    @BindView(R.id.ysao_tv_chose_service_time)
    TextView ysaoTvChoseServiceTime;
    @BindView(R.id.ysao_tv_good_praise)
    TextView ysaoTvGoodPraise;
    @BindView(R.id.ysao_iv_sort_price)
    ImageView ysaoIvSortPrice;
    @BindView(R.id.ysao_ll_sort_price)
    LinearLayout ysaoLlSortPrice;
    @BindView(R.id.ysao_iv_sort_age)
    ImageView ysaoIvSortAge;
    @BindView(R.id.ysao_ll_sort_age)
    LinearLayout ysaoLlSortAge;
    @BindView(R.id.iv_step)
    ImageView ivStep;
    @BindView(R.id.tv_step_title)
    TextView tvStepTitle;
    @BindView(R.id.rv_content)
    RecyclerView rcvContent;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Holds the chosen day as a yyyy-MM-dd string; it stays null until a date is picked and is
     * passed to the request either way.
     */
    private String srviceTime;
    TechnicianAdapter adapter;
    private int sortType = 0;
    /**
     * This is a 1-based page index: refresh sets it to 1, load-more increments it before
     * requesting, and a failed request replaces it with the value from Util.pageAfterFailure.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yue_sao_service);
        initView();
    }

    private void initView() {
        tvStepTitle.setText("月嫂服务");
        ivStep.setImageResource(R.drawable.yuesao_step);

        adapter = new TechnicianAdapter();
        rcvContent.setLayoutManager(new LinearLayoutManager(mContext));
        // Builds a half-dp light-grey line that replaces the decoration's default divider
        // drawable.
        Drawable lineDrawable = DrawableUtils.makeDividerHorizontal(SizeUtils.dp2px(0.5f), 0, 0, 0xffeeeeee);
        DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        divider.setDrawable(lineDrawable);
        rcvContent.addItemDecoration(divider);
        rcvContent.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // Load-more starts enabled; the success handler turns it off once a page comes back
        // shorter than Constants.PAGE_SIZE.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The increment comes before the request because the request reads pageNum to
                // choose the page.
                pageNum++;
                getYueSaoTechnicianList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes the success handler replace the list instead of
                // appending to it.
                pageNum = 1;
                getYueSaoTechnicianList();
            }
        });
        // autoRefresh fires onRefresh, so the first page loads as soon as the screen opens.
        refreshLayout.autoRefresh();
    }

    @OnClick({R.id.ysao_tv_chose_service_time, R.id.iv_step_back, R.id.iv_step_news,
            R.id.ysao_tv_good_praise, R.id.ysao_ll_sort_price, R.id.ysao_ll_sort_age})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_step_back:
                finish();
                break;
            case R.id.iv_step_news:
                CommonWebAcitivity.start(this, H5Config.getMsgHomePage(), "我的消息");
                break;
            case R.id.ysao_tv_chose_service_time:
                new DialogSelectDate(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Only the day is kept, so any time of day picked in the dialog is dropped
                        // before the refresh reloads page 1 with the new date.
                        srviceTime = TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd"));
                        ysaoTvChoseServiceTime.setText(srviceTime);
                        refreshLayout.autoRefresh();
                    }
                }).show();
                break;
            case R.id.ysao_tv_good_praise:
                // The praise sort resets both arrow icons to neutral; a price or age tap later
                // greys the praise text again.
                ysaoIvSortAge.setImageResource(R.drawable.ic_sort_normal);
                ysaoIvSortPrice.setImageResource(R.drawable.ic_sort_normal);

                sortType = SORT_GOOD_PRAISE;
                ysaoTvGoodPraise.setTextColor(Util.resolveColor(R.color.colorPrimaryDark));
                refreshLayout.autoRefresh();
                break;
            case R.id.ysao_ll_sort_price:
                ysaoTvGoodPraise.setTextColor(Util.resolveColor(R.color.font_black_999999));
                ysaoIvSortAge.setImageResource(R.drawable.ic_sort_normal);
                ysaoIvSortPrice.setImageResource(R.drawable.sort_three_status);
                // Each tap flips the selected state of the price icon: not selected becomes
                // selected, giving SORT_PRICE_DOWN (2), and the next tap gives SORT_PRICE_UP (1).
                // The age icon's selected flag is not reset, so returning to age continues from
                // its last direction.
                ysaoIvSortPrice.setSelected(!ysaoIvSortPrice.isSelected());
                sortType = ysaoIvSortPrice.isSelected() ? SORT_PRICE_DOWN : SORT_PRICE_UP;
                refreshLayout.autoRefresh();
                break;
            case R.id.ysao_ll_sort_age:
                ysaoTvGoodPraise.setTextColor(Util.resolveColor(R.color.font_black_999999));
                ysaoIvSortPrice.setImageResource(R.drawable.ic_sort_normal);
                ysaoIvSortAge.setImageResource(R.drawable.sort_three_status);
                // The age sort uses the same toggle as price. For example, after one age tap
                // (SORT_AGE_DOWN) and then a price tap, the next age tap gives SORT_AGE_UP (3).
                ysaoIvSortAge.setSelected(!ysaoIvSortAge.isSelected());
                sortType = ysaoIvSortAge.isSelected() ? SORT_AGE_DOWN : SORT_AGE_UP;
                refreshLayout.autoRefresh();
                break;
        }
    }

    //技师列表
    public void getYueSaoTechnicianList() {
        // Builds the request from the current date, sort and page fields and subscribes an
        // observer that updates the list and the refresh layout.
        SimpleObsever<RspBase<RspTechnicianList>> simpleObsever =
                Api.reqTechnicianList("101", srviceTime, sortType, pageNum)
                        .subscribeWith(new SimpleObsever<RspBase<RspTechnicianList>>() {
                            @Override
                            public void onReqSucess(RspBase<RspTechnicianList> rspBase) {
                                super.onReqSucess(rspBase);
                                // With a null result_info the rows and the load-more state stay as
                                // they were.
                                if (rspBase.getResult_info() != null) {
                                    List<TechnicianBean> list = rspBase.getResult_info().getTechnician_list();
                                    // Page 1 always replaces the rows, even with a null list,
                                    // while later pages append only when the list is non-null.
                                    if (pageNum == 1) {
                                        adapter.setNewData(list);
                                    } else if (list != null) {
                                        adapter.addData(list);
                                    }
                                    // A page holding at least PAGE_SIZE items keeps load-more on,
                                    // and a shorter or null page ends paging.
                                    if (list != null && list.size() >= Constants.PAGE_SIZE) {
                                        refreshLayout.setEnableLoadMore(true);
                                    } else {
                                        refreshLayout.setEnableLoadMore(false);
                                    }
                                }
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                                // Both finish calls are needed because this one observer serves
                                // both pull-to-refresh and load-more.
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // The failed page number and the layout go to
                                // Util.pageAfterFailure, and its return value becomes pageNum; the
                                // rows are left as they were.
                                pageNum = Util.pageAfterFailure(refreshLayout, pageNum);
                            }
                        });

        // The subscription is handed to BaseActivity through addSubscribe.
        addSubscribe(simpleObsever);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is cast to TechnicianBean, and its technician id builds the detail page URL.
        TechnicianBean bean = (TechnicianBean) adapter.getItem(position);

        CommonWebAcitivity.start(mContext, H5Config.getTechnician_Details(bean.getTechnician_id()), "技师详情");
    }
}
