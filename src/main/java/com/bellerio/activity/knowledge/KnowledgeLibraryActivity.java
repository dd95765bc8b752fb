/*
 * Shows a paged list from Api.reqDynamicList under a banner filled from Api.reqAdList, with the
 * banner added as the adapter's header. Pull-to-refresh sets pageNum to 1, which replaces the
 * list, and reloads the banner. Load-more raises pageNum and appends the new page. Each request
 * goes through addSubscribe, and its callbacks update mAdapter and refreshLayout. Tapping a row
 * opens its detail page in CommonWebAcitivity.
 */
package com.bellerio.activity.knowledge;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bellerio.BaseActivity;
import com.bellerio.MainApplication;
import com.bellerio.R;
import com.bellerio.activity.knowledge.adapter.KnowledgeAdapter;
import com.bellerio.activity.web.CommonWebAcitivity;
import com.bellerio.activity.web.H5Config;
import com.bellerio.bean.BannerItem;
import com.bellerio.bean.DynamicItem;
import com.bellerio.bean.rsp.RspBannerInfo;
import com.bellerio.bean.rsp.RspBase;
import com.bellerio.bean.rsp.RspDynamicList;
import com.bellerio.config.Constants;
import com.bellerio.net.Api;
import com.bellerio.net.SimpleObsever;
import com.bellerio.util.RcvGrayLineDecoration;
import com.bellerio.util.Util;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.List;

/*
* 知识库
*
* */
public class KnowledgeLibraryActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    // 页头
    Banner knowledgeHeader;

    /**
     * Bound through the view binding, so it is usable only after setContentViewAddTitle in
     * onCreate has inflated the layout.
     */
    @BindView(R.id.rv_content)
    RecyclerView rcvContent;

    KnowledgeAdapter mAdapter;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The page to request next. It is 1 for a refresh, and getDynamicList reads it both to build
     * the request and to decide between replacing and appending.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAddTitle(R.layout.activity_knowledge_library);
        setPageTitle("知识库");
        initView();
    }

    private void initView() {
        mAdapter = new KnowledgeAdapter();
        // Gives the banner a fixed 180dp height across the full width, since it is created in code
        // and has no layout params of its own.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(180));
        knowledgeHeader = new Banner(this);
        knowledgeHeader.setLayoutParams(params);
        // As the adapter header, the banner scrolls with the rows and sits before them in the
        // adapter, outside the item list.
        mAdapter.setHeaderView(knowledgeHeader);
        rcvContent.addItemDecoration(new RcvGrayLineDecoration());
        rcvContent.setAdapter(mAdapter);
        rcvContent.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page number goes up before the request. If the request fails, onError
                // replaces pageNum with what Util.pageAfterFailure returns.
                pageNum++;
                getDynamicList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting to 1 makes getDynamicList call setNewData, so the refreshed first page
                // replaces every loaded row rather than being added after them.
                pageNum = 1;
                getDynamicList();
                getHeadBackgroundImg();
            }
        });
        // autoRefresh starts the refresh animation and calls onRefresh, which loads page 1 and the
        // banner.
        refreshLayout.autoRefresh();
        getHeadBackgroundImg();
    }

    /*
     * 获取页头背景
     * */
    private void getHeadBackgroundImg() {

        SimpleObsever<RspBase<RspBannerInfo>> disposable = Api.reqAdList("APP20000")

                .subscribeWith(new SimpleObsever<RspBase<RspBannerInfo>>() {

                    @Override
                    public void onReqSucess(RspBase<RspBannerInfo> rspBase) {
                        super.onReqSucess(rspBase);
                        // A response without result_info (no ads configured) leaves the header
                        // as it is.
                        RspBannerInfo result_info = rspBase.getResult_info();
                        if (result_info == null) {
                            return;
                        }
                        List<BannerItem> app_image_list = result_info.getApp_image_list();
                        // The banner list holds BannerItem objects, so BannerImageLoader casts
                        // each path back to BannerItem to read its URL.
                        knowledgeHeader.setImageLoader(new BannerImageLoader());
                        knowledgeHeader.setImages(app_image_list);
                        knowledgeHeader.setDelayTime(2000);
                        knowledgeHeader.setBannerStyle(1);
                        //设置指示器位置（当banner模式中有指示器时）
                        knowledgeHeader.setIndicatorGravity(6).start();
                        // Refreshes the adapter, header included, once the banner has its images.
                        mAdapter.notifyDataSetChanged();
                    }
                });
        addSubscribe(disposable);


    }

    public void getDynamicList() {
        // 动态类型
        String dynamic_type = "2";
        SimpleObsever<RspBase<RspDynamicList>> disposable = Api.reqDynamicList(dynamic_type, pageNum)
                .subscribeWith(new SimpleObsever<RspBase<RspDynamicList>>() {

                    @Override
                    public void onReqSucess(RspBase<RspDynamicList> rspBase) {
                        super.onReqSucess(rspBase);
                        // A response without result_info changes neither the rows nor the
                        // load-more state.
                        if (rspBase.getResult_info() != null) {
                            List<DynamicItem> dynamic_list = rspBase.getResult_info().getDynamic_list();
                            // Page 1 replaces all rows and any later page is appended. A refresh
                            // after three pages therefore shows only the new first page.
                            if (pageNum == 1) {
                                mAdapter.setNewData(dynamic_list);
                            } else {
                                mAdapter.addData(dynamic_list);
                            }

                            // A full page suggests more may follow. With Constants.PAGE_SIZE rows
                            // returned, load-more stays on; with fewer, or a null list, it is
                            // switched off, so a partial last page ends paging.
                            if (dynamic_list != null && dynamic_list.size() >= Constants.PAGE_SIZE) {
                                refreshLayout.setEnableLoadMore(true);
                            } else {
                                refreshLayout.setEnableLoadMore(false);
                            }

                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Both are finished because this callback does not know which gesture
                        // started the request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // RxJava calls onComplete or onError, never both, so on failure
                        // refreshLayout is handed to Util.pageAfterFailure here and its returned
                        // value becomes pageNum.
                        pageNum = Util.pageAfterFailure(refreshLayout, pageNum);
                    }
                });
        addSubscribe(disposable);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The header is not part of the adapter's item list, so position indexes a DynamicItem
        // row.
        DynamicItem item = (DynamicItem) adapter.getItem(position);
        // Builds the detail URL from the row's dynamic_id and opens it in the shared web page with
        // a fixed title.
        CommonWebAcitivity.start(mContext, H5Config.getDynamic_Details(item.getDynamic_id()), "知识详情");
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        DynamicItem item = mAdapter.getItem(position);

        view.getId();
    }

    /**
     * createImageView inflates item_know_banner_img for each slide, and displayImage then finds
     * banner_riv_content in that view and loads the slide's image URL into it.
     */
    public static class BannerImageLoader implements ImageLoaderInterface {
        @Override
        public void displayImage(Context context, Object path, View imageView) {

            ImageView iv = imageView.findViewById(R.id.banner_riv_content);

            // Loads through the application instance, so the request is not tied to this
            // activity's lifecycle.
            Glide.with(MainApplication.getInstance()).load(((BannerItem) path).getImage_url()).into(iv);
        }

        @Override
        public View createImageView(Context context) {

            return LayoutInflater.from(context).inflate(R.layout.item_know_banner_img,
                    null);
        }

    }
}
