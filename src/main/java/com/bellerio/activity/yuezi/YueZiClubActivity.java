/*
 * Shows a paged list of clubs from Api.reqYueziClubList, which the user can narrow by keyword or
 * reorder by distance, price or sales. The search box, the sort buttons and the nearby filter each
 * write the shared fields keywords and sortType, then call refreshLayout.autoRefresh(). The
 * refresh listener resets pageNum to 1 and calls getClubList, while load-more first increments
 * pageNum. getClubList replaces the rows for page 1, appends them for later pages, and turns
 * load-more off once a page comes back shorter than Constants.PAGE_SIZE. Tapping a row opens that
 * shop's detail page in CommonWebAcitivity.
 */
package com.bellerio.activity.yuezi;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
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

public class YueZiClubActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener{

    /**
     * Sort codes are sent to the server as decimal strings through sortType+"" in getClubList, so
     * SORT_PRICE_DOWN goes out as "2".
     */
    public static final int SORT_DISTANCE_UP = 0;
    public static final int SORT_PRICE_UP = 1;
    public static final int SORT_PRICE_DOWN = 2;
    public static final int SORT_SALES_UP = 3;
    public static final int SORT_SALES_DOWN = 4;

    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_content)RecyclerView rcvContent;
    @BindView(R.id.yuezi_iv_sort_price) ImageView ivSortByPrice;
    @BindView(R.id.yuezi_iv_sort_sales) ImageView ivSortBySales;
    @BindView(R.id.yuezi_icon_search) ImageView ivSearchIcon;
    @BindView(R.id.yuezi_tv_search)EditText tvSearch;
    @BindView(R.id.yuezi_tv_city) TextView tvCity;

    YueZiClubAdapter adapter;
    /**
     * Request state read by getClubList when it builds each request, so every handler sets it
     * before triggering a refresh.
     */
    private int sortType = SORT_DISTANCE_UP;
    private int pageNum =1;
    private String keywords="";
    /**
     * Sent unchanged with every request; nothing in this class reassigns it.
     */
    private String shoptype ="1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_yue_zi_club);
        initView();

    }

    private void initView() {
        // The cursor stays hidden until the field is tapped; the sort and nearby handlers hide it
        // again.
        tvSearch.setCursorVisible(false);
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
                // Reads the field's whole length rather than the change count, so the search icon
                // reappears only when the box is empty again.
                int textCount = tvSearch.getText().length();
                if(textCount>0)
                    ivSearchIcon.setVisibility(View.INVISIBLE);
                else
                    ivSearchIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        tvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, not only a search key, starts a new search: the order goes
                // back to distance with both sort icons reset, and the trimmed text is written
                // back so the box matches the keywords sent.
                keywords = "";
                ivSortByPrice.setImageResource(R.drawable.ic_sort_normal);
                ivSortBySales.setImageResource(R.drawable.ic_sort_normal);
                sortType = SORT_DISTANCE_UP;
                keywords = tvSearch.getText().toString().trim();
                tvSearch.setText(keywords);
                // autoRefresh reaches onRefresh below, which resets pageNum to 1 before fetching.
                // Returning false leaves the action unconsumed, so the framework's default
                // handling still runs.
                refreshLayout.autoRefresh();
                return false;
            }
        });

        AMapLocation location = MainApplication.getInstance().getLocationUtil().getLoaction();
        // Drops the last character of the located city name; with no location, or no city in it,
        // a fixed fallback city is shown.
        tvCity.setText(location!=null&&!TextUtils.isEmpty(location.getCity())?location.getCity().substring(0,location.getCity().length()-1):"南京");
        adapter =new YueZiClubAdapter();
        rcvContent.setLayoutManager(new LinearLayoutManager(this));
        Drawable lineDrawable = DrawableUtils.makeDividerHorizontal(SizeUtils.dp2px(0.5f),0,0,0xffeeeeee);
        DividerItemDecoration dividerItemDecoration =new DividerItemDecoration(mContext,DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(lineDrawable);
        rcvContent.addItemDecoration(dividerItemDecoration);
        rcvContent.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Enabled up front; each successful response then switches it on or off by the size of the
        // page.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; onError in getClubList passes it to
                // Util.pageAfterFailure and stores whatever page that returns.
                pageNum ++;
                getClubList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getClubList();
            }
        });
        refreshLayout.autoRefresh();
    }

    @OnClick({R.id.yuezi_ll_sort_sales,
            R.id.yuezi_ll_sort_price,
            R.id.yuezi_tv_filter_nearby,
            R.id.yuezi_iv_back,
            R.id.yuezi_iv_news,
            R.id.lessons_tv_search,
    })
    public void viewClick(View  view){
        switch (view.getId()){
            case R.id.yuezi_iv_back:
                finish();
                break;
            case R.id.yuezi_iv_news:
                CommonWebAcitivity.start(this, H5Config.getMsgHomePage(),"我的消息");
                break;
            case R.id.yuezi_tv_filter_nearby:
                // Clears the keyword and both sort indicators, returning to the default distance
                // order.
                keywords = "";
                tvSearch.setText(keywords);
                tvSearch.setCursorVisible(false);
                ivSortByPrice.setImageResource(R.drawable.ic_sort_normal);
                ivSortBySales.setImageResource(R.drawable.ic_sort_normal);
                sortType = SORT_DISTANCE_UP;
                refreshLayout.autoRefresh();
                break;
            case R.id.yuezi_ll_sort_price:
                keywords = "";
                tvSearch.setText(keywords);
                tvSearch.setCursorVisible(false);
                ivSortBySales.setImageResource(R.drawable.ic_sort_normal);
                ivSortByPrice.setImageResource(R.drawable.sort_three_status);
                // Each tap flips the icon's selected state and derives the order from it:
                // unselected to selected gives SORT_PRICE_DOWN, the next tap gives SORT_PRICE_UP.
                // Only the sales icon's image is reset here, not its selected state, so going back
                // to sales continues its own toggle.
                ivSortByPrice.setSelected(!ivSortByPrice.isSelected());
                sortType = ivSortByPrice.isSelected()?SORT_PRICE_DOWN:SORT_PRICE_UP;
                refreshLayout.autoRefresh();
                break;
            case R.id.yuezi_ll_sort_sales:
                keywords = "";
                tvSearch.setText(keywords);
                tvSearch.setCursorVisible(false);
                ivSortByPrice.setImageResource(R.drawable.ic_sort_normal);
                ivSortBySales.setImageResource(R.drawable.sort_three_status);
                ivSortBySales.setSelected(!ivSortBySales.isSelected());
                sortType = ivSortBySales.isSelected()?SORT_SALES_DOWN:SORT_SALES_UP;
                refreshLayout.autoRefresh();
                break;
            default:break;
        }
    }

    /**
     * Requests one page using the current keywords, sortType, pageNum and shoptype; the subscriber
     * is handed to addSubscribe from BaseActivity.
     */
    public void getClubList(){

        SimpleObsever<RspBase<RspYzClubList>> simpleObsever
                = Api.reqYueziClubList(keywords,sortType+"",pageNum,shoptype)
                .subscribeWith(new SimpleObsever<RspBase<RspYzClubList>>() {
                    @Override
                    public void onReqSucess(RspBase<RspYzClubList> rspBase) {
                        super.onReqSucess(rspBase);
                        // A response without result_info leaves the rows and the load-more state
                        // unchanged.
                        if(rspBase.getResult_info()!=null){
                            List<YzClubBean> list =rspBase.getResult_info().getShop_list();
                            // pageNum is read when the response arrives, not when the request was
                            // built. Page 1 replaces all rows, even with a null list; a later page
                            // appends only a non-null list.
                            if(pageNum==1){
                                adapter.setNewData(list);
                            }else if(list!=null){
                                adapter.addData(list);
                            }
                            // A full page (size at least Constants.PAGE_SIZE) allows another
                            // load-more; a shorter or null list is taken as the last page.
                            if(list!=null&&list.size()>=Constants.PAGE_SIZE){
                                refreshLayout.setEnableLoadMore(true);
                            }else{
                                refreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Both indicators are stopped because completion does not record whether a
                        // refresh or a load-more started the call.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        pageNum = Util.pageAfterFailure(refreshLayout, pageNum);
                    }
                });
        addSubscribe(simpleObsever);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item at that position is cast to YzClubBean, and its shop_id builds the detail page
        // URL through H5Config.
        YzClubBean club = (YzClubBean) adapter.getItem(position);
        CommonWebAcitivity.start(this,H5Config.getBusiness_Details(club.getShop_id()),"商户详情");

    }


}
