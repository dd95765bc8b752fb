/*
 * Shows a paged, filterable list of technicians with pull-to-refresh and load-more. Every request
 * sends the current service date, sort type and page number. The filter handlers therefore only
 * update those fields and their indicators and then call autoRefresh, which runs the refresh
 * listener, resets pageNum to 1 and reloads. Paging works as in the product list: page 1 replaces
 * the rows, later pages append, and load-more stays on only while full pages arrive. Tapping a row
 * opens the technician's detail page in the web activity.
 */
package com.bellerio.activity.chankang;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import com.bellerio.R;
import com.bellerio.activity.chankang.adapter.TechnicianAdapter;
import com.bellerio.activity.web.CommonWebAcitivity;
import com.bellerio.activity.web.H5Config;
import com.bellerio.activity.yuesao.YueSaoServiceActivity;
import com.bellerio.bean.TechnicianBean;
import com.bellerio.bean.rsp.RspBase;
import com.bellerio.bean.rsp.RspTechnicianList;
import com.bellerio.config.Constants;
import com.bellerio.net.Api;
import com.bellerio.net.SimpleObsever;
import com.bellerio.util.DrawableUtils;
import com.bellerio.util.Util;
import com.bellerio.view.DialogSelectDate;
import com.bellerio.view.tab.LazyFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TechnicianMienFragment extends LazyFragment implements BaseQuickAdapter.OnItemClickListener {


  TechnicianAdapter adapter;
  @BindView(R.id.rv_content)
  RecyclerView rcvContent;
  @BindView(R.id.refreshLayout)
  SmartRefreshLayout refreshLayout;
  @BindView(R.id.ysao_tv_chose_service_time)
  TextView ysaoTvChoseServiceTime;
  @BindView(R.id.ysao_iv_sort_age)
  ImageView ysaoIvSortAge;
  @BindView(R.id.ysao_iv_sort_price)
  ImageView ysaoIvSortPrice;
  @BindView(R.id.ysao_tv_good_praise)
  TextView tvGoodPraise;

  /**
   * The chosen service date as yyyy-MM-dd text. It stays null until the user picks a date.
   */
  private String srviceTime;
  /**
   * 排序类型 1、2按价格，3、4按年龄，5好评优先
   */
  private int sortType = 0;

  private int pageNum = 1;


  @Override
  public int initLayoutId() {
    return R.layout.fragment_technician_mien;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initView();
  }


  private void initView() {
    adapter = new TechnicianAdapter();
    rcvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
    // The divider is a 0.5dp horizontal line in light grey, drawn between the rows of the vertical
    // list.
    Drawable lineDrawable = DrawableUtils.makeDividerHorizontal(SizeUtils.dp2px(0.5f), 0, 0, 0xffeeeeee);
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
    dividerItemDecoration.setDrawable(lineDrawable);
    rcvContent.addItemDecoration(dividerItemDecoration);
    rcvContent.setAdapter(adapter);
    adapter.setOnItemClickListener(this);
    refreshLayout.setEnableLoadMore(true);
    refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        pageNum++;
        getTechnicianList();
      }

      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // autoRefresh from the filter handlers also lands here, so every filter change restarts
        // from page 1.
        pageNum = 1;
        getTechnicianList();

      }
    });
  }

  @Override
  public void fetchData() {
    getTechnicianList();
  }

  @OnClick({R.id.ysao_tv_chose_service_time, R.id.ysao_tv_good_praise, R.id.ysao_ll_sort_price, R.id.ysao_ll_sort_age})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ysao_tv_chose_service_time://时间筛选
        new DialogSelectDate(getActivity(), new OnTimeSelectListener() {
          @Override
          public void onTimeSelect(Date date, View v) {//选中事件回调
            // The picked date is formatted to a day string, shown on the button, and used by the
            // next request.
            srviceTime = TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd"));
            ysaoTvChoseServiceTime.setText(srviceTime);
            refreshLayout.autoRefresh();
          }
        }).show();
        break;
      case R.id.ysao_ll_sort_age://按年龄
        // Switching to age sorting greys the good-praise label and resets the price icon's image.
        tvGoodPraise.setTextColor(Util.resolveColor(R.color.font_black_999999));
        ysaoIvSortPrice.setImageResource(R.drawable.ic_sort_normal);
        ysaoIvSortAge.setImageResource(R.drawable.sort_three_status);
        // Each tap flips the selected flag. The first tap selects it and sorts by SORT_AGE_DOWN,
        // the second clears it and sorts by SORT_AGE_UP, and so on.
        ysaoIvSortAge.setSelected(!ysaoIvSortAge.isSelected());
        sortType = ysaoIvSortAge.isSelected() ? YueSaoServiceActivity.SORT_AGE_DOWN : YueSaoServiceActivity.SORT_AGE_UP;
        refreshLayout.autoRefresh();
        break;
      case R.id.ysao_ll_sort_price://按价格
        tvGoodPraise.setTextColor(Util.resolveColor(R.color.font_black_999999));
        // Only the other icon's image is reset, not its selected flag, so returning to age sorting
        // later flips from whatever state it was left in.
        ysaoIvSortAge.setImageResource(R.drawable.ic_sort_normal);
        ysaoIvSortPrice.setImageResource(R.drawable.sort_three_status);
        ysaoIvSortPrice.setSelected(!ysaoIvSortPrice.isSelected());
        sortType = ysaoIvSortPrice.isSelected() ? YueSaoServiceActivity.SORT_PRICE_DOWN : YueSaoServiceActivity.SORT_PRICE_UP;
        refreshLayout.autoRefresh();
        break;
      case R.id.ysao_tv_good_praise:
        // Good-praise sorting resets both arrow icons and highlights its own label. A repeated tap
        // keeps the same sort type and just reloads.
        ysaoIvSortAge.setImageResource(R.drawable.ic_sort_normal);
        ysaoIvSortPrice.setImageResource(R.drawable.ic_sort_normal);
        sortType = YueSaoServiceActivity.SORT_GOOD_PRAISE;
        tvGoodPraise.setTextColor(Util.resolveColor(R.color.colorPrimaryDark));
        refreshLayout.autoRefresh();
        break;
    }
  }


  public void getTechnicianList() {
    // sortType is 0 until a sort option is tapped, and srviceTime is null until a date is picked.
    // Both are sent exactly as they are.
    SimpleObsever<RspBase<RspTechnicianList>> simpleObsever = Api.reqTechnicianList("100", srviceTime, sortType, pageNum)
        .subscribeWith(new SimpleObsever<RspBase<RspTechnicianList>>() {
          @Override
          public void onReqSucess(RspBase<RspTechnicianList> rspBase) {
            super.onReqSucess(rspBase);
            if (rspBase.getResult_info() == null) {
              return;
            }
            List<TechnicianBean> list = rspBase.getResult_info().getTechnician_list();
            // Same rule as the product list: a null list on page 1 still replaces the rows, while
            // on later pages it adds nothing.
            if (pageNum == 1) {
              adapter.setNewData(list);
            } else if (list != null) {
              adapter.addData(list);
            }
            // A page shorter than Constants.PAGE_SIZE, or a null list, turns load-more off until a
            // full page arrives.
            if (list != null && list.size() >= Constants.PAGE_SIZE) {
              refreshLayout.setEnableLoadMore(true);
            } else {
              refreshLayout.setEnableLoadMore(false);
            }
          }

          @Override
          public void onComplete() {
            super.onComplete();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            // onLoadMore has already advanced pageNum, so the helper gets the page that failed,
            // and its return value becomes the next page to request.
            pageNum = Util.pageAfterFailure(refreshLayout, pageNum);
          }
        });
    addSubscribe(simpleObsever);
  }


  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    TechnicianBean bean = (TechnicianBean) adapter.getItem(position);
    // The technician id from the tapped row builds the detail URL.
    CommonWebAcitivity.start(mContext, H5Config.getTechnician_Details(bean.getTechnician_id()), "技师详情");
  }
}
