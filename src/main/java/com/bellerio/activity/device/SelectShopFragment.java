/*
 * Shows a half-screen sheet that lists shops fetched page by page, with the shop passed to show
 * highlighted. The first page is requested in onViewCreated, and each pull-up requests curPage,
 * which advances only after a page with a shop list arrives. convertDistance turns a distance
 * string into kilometres with one decimal, and ShopAddressActivity reuses it.
 */
package com.bellerio.activity.device;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.bellerio.R;
import com.bellerio.bean.YzClubBean;
import com.bellerio.bean.rsp.RspBase;
import com.bellerio.bean.rsp.RspYzClubList;
import com.bellerio.config.MsgEvent;
import com.bellerio.net.Api;
import com.bellerio.net.SimpleObsever;
import com.bellerio.view.BaseSheetFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择商户
 */
public class SelectShopFragment extends BaseSheetFragment {
    /**
     * Bottom sheet of shops. Tapping one posts a SELECT_BACK_SHOPS MsgEvent carrying that shop,
     * then closes the sheet.
     */
    ShopAdapter mAdapter;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    /**
     * One-based page to request next. A failed page leaves it unchanged, so the next pull asks for
     * the same page again.
     */
    private int curPage=1;
    /**
     * Shop to highlight in the list. It may be null, in which case no row is marked.
     */
    private YzClubBean selectBean;






    public void show(FragmentManager manager, String tag,YzClubBean bean) {

        // Stored before super.show so it is already set when rows bind.
        this.selectBean=bean;
        super.show(manager,tag);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_shops;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getClubList();
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ShopAdapter();
        rvContent.setAdapter(mAdapter);
        // Pull-to-refresh is off. Only load-more is used, and each pull appends the next page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(layout -> getClubList());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MsgEvent event=new MsgEvent(MsgEvent.SELECT_BACK_SHOPS);

                // The tapped shop is placed in the event bundle under the key "shopInfo", and
                // receivers must read that key.
                event.getBundle().putSerializable("shopInfo",mAdapter.getItem(position));
                EventBus.getDefault().post(event);
                dismissAllowingStateLoss();
            }
        });
    }

    public void getClubList(){
        // The page number sent is curPage.
        Api.reqYueziClubList("","",curPage,"4")
                .subscribeWith(new SimpleObsever<RspBase<RspYzClubList>>() {
                    @Override
                    public void onReqSucess(RspBase<RspYzClubList> rspBase) {
                        super.onReqSucess(rspBase);
                        if(rspBase.getResult_info()!=null && rspBase.getResult_info().getShop_list()!=null){
                            mAdapter.addData(rspBase.getResult_info().getShop_list());
                            // A non-null but empty list still advances curPage.
                            curPage++;
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The spinner is stopped on both the completion path and the error path.
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        refreshLayout.finishLoadMore();
                    }
                });

    }


    class ShopAdapter extends BaseQuickAdapter<YzClubBean, BaseViewHolder> {

        public ShopAdapter() {
            super(R.layout.item_shop_iitem);
        }

        @Override
        protected void convert(BaseViewHolder helper, YzClubBean item) {
            helper.setText(R.id.tv_shopname,item.getShop_name());
            helper.setText(R.id.tv_distance,"距您："+convertDistance(item.getDistance())+"km");
            // Matching is by shop_id, not by object, so the highlight works on copies freshly
            // loaded from the server. The else branch is needed because recycled row views keep
            // their selected state.
            if(selectBean!=null && selectBean.getShop_id().equals(item.getShop_id())){
                helper.itemView.setSelected(true);
            }else {
                helper.itemView.setSelected(false);
            }
        }
    }


    @Override
    public int getDlgHeight() {
        // The sheet is half the screen height.
        return (int) (ScreenUtils.getScreenHeight()*0.5f);
    }

    @OnClick(R.id.ll_close)
    public void onViewClicked() {
        dismissAllowingStateLoss();
    }

    /**
     * Example: "1234" becomes 1234/1000 = 1.234, which prints as "1.2". Empty, null or non-numeric
     * input gives "0.0". String.format uses the default locale, so the decimal separator can be a
     * comma.
     */
    public static String convertDistance(String s ){
        String ret="0.0";
        if(!TextUtils.isEmpty(s)){
            try {
                ret=String.format("%.1f",Double.parseDouble(s)/1000);
            }catch (Exception e){
            }
        }
        return ret;
    }
}
