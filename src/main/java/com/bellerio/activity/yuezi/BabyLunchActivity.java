/*
 * Lists shops of type "3" from the server page by page, filtered by a search keyword and ordered
 * by distance, price or sales. A search, the nearby tab and the sort headers each set keywords and
 * sortType and then call autoRefresh. The refresh callback resets pageNum to 1 and calls
 * getClubList, while load-more increments pageNum first. A keyword search and a header sort
 * exclude each other: a search resets the order to distance, and a header tap clears the keyword.
 * The city label shows the located city minus its last character, and tapping a row opens that
 * shop's detail page in a web view.
 */
package com.bellerio.activity.yuezi;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bellerio.BaseActivity;
import com.bellerio.MainApplication;
import com.bellerio.R;
import com.bellerio.activity.web.CommonWebAcitivity;
import com.bellerio.activity.web.H5Config;
import com.bellerio.activity.yuezi.adapter.YueZiClubAdapter;
import com.bellerio.bean.YzClubBean;
import com.bellerio.bean.rsp.RspBase;
import com.bellerio.bean.rsp.RspYzClubList;
import com.bellerio.config.Constants;
import com.bellerio.net.Api;
import com.bellerio.net.SimpleObsever;
import com.bellerio.util.DrawableUtils;
import com.bellerio.util.Util;

import java.util.List;

public class BabyLunchActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    /**
     * These codes are sent to the server as strings; distance (0) is the default, and a search or
     * a tap on the nearby tab restores it.
     */
    public static final int SORT_DISTANCE_UP = 0;//距离由近到远
    public static final int SORT_PRICE_UP = 1;//人均由低到高
    public static final int SORT_PRICE_DOWN = 2;//人均由高到底
    public static final int SORT_SALES_UP = 3;
    public static final int SORT_SALES_DOWN = 4;//销量

    @BindView(R.id.yuezi_tv_search)
    EditText tvSearch;
    @BindView(R.id.yuezi_tv_city)
    TextView tvCity;
    @BindView(R.id.yuezi_icon_search)
    ImageView ivSearchIcon;
    @BindView(R.id.yuezi_iv_sort_sales)
    ImageView ivSortBySales;
    @BindView(R.id.yuezi_iv_sort_price)
    ImageView ivSortByPrice;
    @BindView(R.id.rv_content)
    RecyclerView rcvContent;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    YueZiClubAdapter adapter;
    private int sortType = SORT_DISTANCE_UP;
    private int pageNum = 1;
    /**
     * This shop type is fixed and goes with every list request.
     */
    private String shoptype = "3";
    /**
     * Holds the trimmed search text, which is empty when no search is active; each header tap
     * clears it.
     */
    private String keywords = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, along with the hidden cursor
        // below.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//隐藏输入
        setContentView(R.layout.activity_yue_zi_club);
        initView();
    }

    private void initView() {
        // The cursor stays hidden until the field is tapped; header taps hide it again.
        tvSearch.setCursorVisible(false);//内容不被选中
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSearch.setCursorVisible(true);
            }
        });
        tvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The search icon hides whenever the field has text and shows when the field is
                // empty. This also runs when the header taps call setText with an empty keyword,
                // so those taps bring the icon back.
                int textCount = tvSearch.getText().length();
                if (textCount > 0) {
                    ivSearchIcon.setVisibility(View.INVISIBLE);
                } else {
                    ivSearchIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs for any editor action: it resets both sort icons and the sort to distance,
                // then takes the trimmed text as the keyword. Writing the trimmed text back means
                // input with surrounding spaces shows without them. Returning false leaves the
                // editor's default handling of the action in place.
                keywords = "";
                ivSortByPrice.setImageResource(R.drawable.ic_sort_normal);
                ivSortBySales.setImageResource(R.drawable.ic_sort_normal);
                sortType = SORT_DISTANCE_UP;
                keywords = tvSearch.getText().toString().trim();
                tvSearch.setText(keywords);
                refreshLayout.autoRefresh();
                return false;
            }
        });

        // The location can be null, and then a default city label is shown instead.
        AMapLocation loaction = MainApplication.getInstance().getLocationUtil().getLoaction();
        // The substring drops the last character of the city name, so a four-character name is
        // shown as its first three.
        tvCity.setText(loaction != null ? loaction.getCity().substring(0, loaction.getCity().length() - 1) : "南京");
        adapter = new YueZiClubAdapter();
        rcvContent.setLayoutManager(new LinearLayoutManager(this));
        Drawable lineDrawable = DrawableUtils.makeDividerHorizontal(SizeUtils.dp2px(0.5f), 0, 0, 0xffeeeeee);
        DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        divider.setDrawable(lineDrawable);
        rcvContent.addItemDecoration(divider);
        rcvContent.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // Load-more starts enabled; the success handler disables it once a page comes back shorter
        // than Constants.PAGE_SIZE.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The increment comes before the request because getClubList reads pageNum when it
                // builds the request.
                pageNum++;
                getClubList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the success handler replace the list rather than
                // append to it.
                pageNum = 1;
                getClubList();
            }
        });
        // autoRefresh triggers onRefresh, so page 1 loads when the screen opens.
        refreshLayout.autoRefresh();
    }

    @OnClick({R.id.yuezi_iv_back, R.id.yuezi_iv_news,
            R.id.yuezi_tv_filter_nearby, R.id.yuezi_ll_sort_price, R.id.yuezi_ll_sort_sales
    })
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.yuezi_iv_back:
                finish();
                break;
            case R.id.yuezi_iv_news:
                CommonWebAcitivity.start(this, H5Config.getMsgHomePage(), "我的消息");
                break;
            case R.id.yuezi_tv_filter_nearby:
                // The nearby tab clears the keyword and the field, hides the cursor, neutralises
                // both arrows and goes back to sorting by distance.
                keywords = "";
                tvSearch.setText(keywords);
                tvSearch.setCursorVisible(false);//内容不被选中
                ivSortByPrice.setImageResource(R.drawable.ic_sort_normal);
                ivSortBySales.setImageResource(R.drawable.ic_sort_normal);
                sortType = SORT_DISTANCE_UP;
                refreshLayout.autoRefresh();
                break;
            case R.id.yuezi_ll_sort_price:
                keywords = "";
                tvSearch.setText(keywords);
                tvSearch.setCursorVisible(false);//内容不被选中
                ivSortBySales.setImageResource(R.drawable.ic_sort_normal);
                ivSortByPrice.setImageResource(R.drawable.sort_three_status);
                // Each tap flips the selected state of the price icon: the first tap selects it
                // and gives SORT_PRICE_DOWN (2), and the next gives SORT_PRICE_UP (1). The sales
                // icon keeps its own selected flag.
                ivSortByPrice.setSelected(!ivSortByPrice.isSelected());
                sortType = ivSortByPrice.isSelected() ? SORT_PRICE_DOWN : SORT_PRICE_UP;
                refreshLayout.autoRefresh();
                break;
            case R.id.yuezi_ll_sort_sales:
                keywords = "";
                tvSearch.setText(keywords);
                tvSearch.setCursorVisible(false);//内容不被选中
                ivSortByPrice.setImageResource(R.drawable.ic_sort_normal);
                ivSortBySales.setImageResource(R.drawable.sort_three_status);
                // Sales uses the same toggle: a selected icon means SORT_SALES_DOWN (4), otherwise
                // SORT_SALES_UP (3).
                ivSortBySales.setSelected(!ivSortBySales.isSelected());
                sortType = ivSortBySales.isSelected() ? SORT_SALES_DOWN : SORT_SALES_UP;
                refreshLayout.autoRefresh();
                break;
        }
    }

    //俱乐部列表
    public void getClubList() {
        // Builds the request from the current keyword, sort code (as a string), page and shop
        // type, then subscribes an observer that updates the list and the refresh layout.
        SimpleObsever<RspBase<RspYzClubList>> simpleObsever =
                Api.reqYueziClubList(keywords, sortType + "", pageNum, shoptype)
                        .subscribeWith(new SimpleObsever<RspBase<RspYzClubList>>() {
                            @Override
                            public void onReqSucess(RspBase<RspYzClubList> rspBase) {
                                super.onReqSucess(rspBase);
                                // When result_info is null, the rows and the load-more state are
                                // left untouched.
                                if (rspBase.getResult_info() != null) {
                                    List<YzClubBean> list = rspBase.getResult_info().getShop_list();
                                    // Page 1 always replaces the rows, even with a null list,
                                    // while later pages append only non-null lists.
                                    if (pageNum == 1) {
                                        adapter.setNewData(list);
                                    } else if (list != null) {
                                        adapter.addData(list);
                                    }
                                    // A page of at least PAGE_SIZE shops keeps load-more
                                    // available, and a shorter or null page ends paging.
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
                                // Both spinners are finished because this observer serves refresh
                                // and load-more alike.
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // On failure, pageNum takes the value Util.pageAfterFailure
                                // returns for the failed page, and the rows stay as they were.
                                pageNum = Util.pageAfterFailure(refreshLayout, pageNum);
                            }
                        });

        // The subscription is handed to BaseActivity through addSubscribe.
        addSubscribe(simpleObsever);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is cast to YzClubBean, and its shop id builds the detail page URL.
        YzClubBean bean = (YzClubBean) adapter.getItem(position);

        CommonWebAcitivity.start(this, H5Config.getBusiness_Details(bean.getShop_id()), "商户详情");
    }
}
