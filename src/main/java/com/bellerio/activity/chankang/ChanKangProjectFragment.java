/*
 * Shows a paged product list that loads lazily and supports pull-to-refresh and load-more.
 * fetchData starts the first request. Before each call to getProductList, the refresh listener
 * resets pageNum to 1 and the load-more listener increments it. Results for page 1 replace the
 * list, later pages are appended, and load-more stays on only while full pages come back. Tapping
 * a row opens the product's detail page in the web activity.
 */
package com.bellerio.activity.chankang;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bellerio.R;
import com.bellerio.activity.chankang.adapter.ChanKangProjectAdapter;
import com.bellerio.activity.web.CommonWebAcitivity;
import com.bellerio.activity.web.H5Config;
import com.bellerio.bean.CKProductBean;
import com.bellerio.bean.rsp.RspBase;
import com.bellerio.bean.rsp.RspProductList;
import com.bellerio.config.Constants;
import com.bellerio.net.Api;
import com.bellerio.net.SimpleObsever;
import com.bellerio.view.tab.LazyFragment;
import com.bellerio.util.Util;

import java.util.List;

public class ChanKangProjectFragment extends LazyFragment implements BaseQuickAdapter.OnItemClickListener {

    ChanKangProjectAdapter adapter;
    @BindView(R.id.rv_content)
    RecyclerView rcvContent;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * The page to request next. The listeners and the response callback share it, and the callback
     * reads it when the data arrives to decide between replacing and appending.
     */
    private int pageNum = 1;

    @Override
    public int initLayoutId() {
        return R.layout.fragment_chan_kang_project;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        adapter = new ChanKangProjectAdapter();
        rcvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcvContent.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Load-more starts enabled, and the first short page switches it off.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is incremented before the request, so on failure onError passes this
                // advanced page to Util.pageAfterFailure and stores whatever that returns.
                pageNum++;
                getProductList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getProductList();

            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    /**
     * Entry point for the first load: nothing here requests data until this is called, and pageNum
     * is still 1 at that point.
     */
    @Override
    public void fetchData() {
        getProductList();
    }


    public void getProductList() {
        SimpleObsever<RspBase<RspProductList>> simpleObsever = Api.reqChankangProductList("100",pageNum)
                .subscribeWith(new SimpleObsever<RspBase<RspProductList>>() {
                    @Override
                    public void onReqSucess(RspBase<RspProductList> rspBase) {
                        super.onReqSucess(rspBase);
                        // A response without result_info leaves both the rows and the load-more
                        // state as they were.
                        if (rspBase.getResult_info() == null) {
                            return;
                        }
                        List<CKProductBean> list = rspBase.getResult_info().getProduct_list();
                        // On page 1 even a null list goes to setNewData, so a refresh always
                        // replaces the old rows. On later pages a null list adds nothing.
                        if (pageNum == 1) {
                            adapter.setNewData(list);
                        } else if (list != null) {
                            adapter.addData(list);
                        }
                        // A page with fewer than Constants.PAGE_SIZE items, or a null list, is
                        // treated as the last page. Load-more stays off until a later full page
                        // turns it back on.
                        if (list != null && list.size() >= Constants.PAGE_SIZE) {
                            refreshLayout.setEnableLoadMore(true);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Both are ended because the same callback serves refresh and load-more
                        // and does not track which one started the request.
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
        CKProductBean bean = (CKProductBean) adapter.getItem(position);
        // The product id from the tapped row's bean builds the detail URL.
        CommonWebAcitivity.start(mContext, H5Config.getCKProduct_Details(bean.getProduct_id()), "产品详情");
    }
}
