/*
 * Drives the home screen: a pull-to-refresh feed of posts below a header with a banner and a
 * feed-type switch, plus a left drawer showing the user's profile. onCreate binds the views,
 * registers with EventBus, checks for an app update, asks for location permission and loads the
 * profile. The autoRefresh call at the end of initView then loads the first feed page, the banner
 * and the profile again. The shared fields dynamic_type and pageNum decide which page
 * getDynamicList fetches; the type switch, refresh, load-more, deletion and publish events each
 * reset or advance them before calling it. Taps on rows send follow, delete and like requests, and
 * their callbacks change the adapter's items in place once the server answers.
 */
package com.bellerio.activity.home;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bellerio.BaseActivity;
import com.bellerio.MainApplication;
import com.bellerio.R;
import com.bellerio.activity.dynamic.DynamicPublishActivity;
import com.bellerio.activity.home.adapter.HomeAdapter;
import com.bellerio.activity.web.CommonWebAcitivity;
import com.bellerio.activity.web.H5Config;
import com.bellerio.activity.web.HomepageWebActivity;
import com.bellerio.activity.web.MyFollowAndFansWebActivity;
import com.bellerio.bean.BannerItem;
import com.bellerio.bean.DynamicItem;
import com.bellerio.bean.UserInfo;
import com.bellerio.bean.VersionInfo;
import com.bellerio.bean.rsp.RspAppDownVersionList;
import com.bellerio.bean.rsp.RspAttendance;
import com.bellerio.bean.rsp.RspBannerInfo;
import com.bellerio.bean.rsp.RspBase;
import com.bellerio.bean.rsp.RspDynamicList;
import com.bellerio.bean.rsp.RspMyPageInfo;
import com.bellerio.config.LoginManager;
import com.bellerio.config.MsgEvent;
import com.bellerio.config.SpKey;
import com.bellerio.net.Api;
import com.bellerio.net.SimpleObsever;
import com.bellerio.util.DrawableUtils;
import com.bellerio.util.GlideImageLoader;
import com.bellerio.util.Util;
import com.bellerio.view.like.LikeAnimationView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 首页
 */
public class HomeMainActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Feed type codes; dynamic_type starts at the same value as TYPE_DYNAMIC and is sent to the
     * server as a decimal string, so 3 is sent as "3".
     */
    public static final int TYPE_DYNAMIC = 1;//动态
    public static final int TYPE_KNOWLEDGE = 2;//知识
    public static final int TYPE_FOLLOW = 3;//关注
    public static final int TYPE_RECOMMEND = 4;//推荐


    /**
     * ButterKnife-injected views; initView and the request callbacks use them directly, so they
     * must be bound before initView runs.
     */
    @BindView(R.id.home_riv_head)
    RoundedImageView homeRivHead;
    @BindView(R.id.home_tv_city)
    TextView homeTvCity;
    @BindView(R.id.home_iv_publish)
    ImageView homeIvPublish;

    @BindView(R.id.home_drawer_layout)
    DrawerLayout drawerLayout;
    /**
     * Drawer content view; it loads its data while the drawer is open, cancels that load when it
     * closes, and gets the profile from getUserInfo.
     */
    @BindView(R.id.home_lay_my)
    HomeDrawLeftView drawerLeftMy;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    /**
     * Sign-in button, shown only while the profile's flag_sign_in is "0" and hidden after a
     * successful sign-in.
     */
    @BindView(R.id.home_iv_attendance)
    ImageView homeIvAttendance;

    /**
     * List header holding the banner and the feed-type switch; its callback sets dynamic_type.
     */
    HomeHeadView headView;
    HomeAdapter mAdapter;
    UserInfo userInfo;
    /**
     * Views of the sign-in success dialog; openAttendanceSucessDialog replaces them each time it
     * builds a new dialog, and the button listeners dismiss whatever dialog is in the field when
     * they are clicked.
     */
    View cusView;
    TextView tvContent;
    ImageView ivClose;
    TextView tvCancel;
    TextView tvLook;
    MaterialDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_main);
        initView();
        // Registered after initView, so messEvent only runs once the drawer, adapter and refresh
        // layout exist; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // The version check, location and profile requests run at the same time; their callbacks
        // only touch views that initView has already set up.
        checkNewVersion();
        startLocation();
        // The auto refresh started in initView requests the profile again, so it is fetched twice
        // at startup.
        getUserInfo();
    }

    /**
     * 关注或取消关注
     *
     * @param operType
     * @param resId
     */
    public void doFollowOrCancle(View followView, String operType, String resId) {
        // Sends operType for user resId; on success it updates the tapped row's views directly
        // rather than rebinding. followView must be the child view that contains
        // dynamic_follow_add and dynamic_tv_follow.
        SimpleObsever<RspBase> simpleObsever = Api.reqDynamicOper(operType, resId)
                .subscribeWith(new SimpleObsever<RspBase>() {
                    @Override
                    public void onReqSucess(RspBase rspBase) {
                        super.onReqSucess(rspBase);
                        ImageView addIv = followView.findViewById(R.id.dynamic_follow_add);
                        TextView followTv = followView.findViewById(R.id.dynamic_tv_follow);
                        ToastUtils.showShort("关注成功");
                        addIv.setVisibility(View.GONE);
                        followTv.setText("已关注");
                        // Every loaded item is checked because one user can have several posts in
                        // the feed; marking them all keeps rows bound later in the same state.
                        for (DynamicItem item : mAdapter.getData()) {
                            if (resId.equals(item.getUser_id())) item.setIs_guanzhu("1");
                        }
                    }
                });
        addSubscribe(simpleObsever);
    }

    /**
     * 删除
     *
     * @param operType
     * @param resId
     */
    public void delDynamic(View view, String operType, String resId) {
        // Deletes post resId and then reloads from page 1 instead of removing the row locally, so
        // paging restarts and getDynamicList decides load-more again.
        SimpleObsever<RspBase> simpleObsever = Api.reqDynamicOper(operType, resId)
                .subscribeWith(new SimpleObsever<RspBase>() {
                    @Override
                    public void onReqFail(RspBase result) {
                        super.onReqFail(result);
                    }

                    @Override
                    public void onReqSucess(RspBase rspBase) {
                        super.onReqSucess(rspBase);
                        ToastUtils.showShort("删除成功");
                        // pageNum is reset before the request so getDynamicList's callback
                        // replaces the adapter data instead of appending to it.
                        pageNum = 1;
                        getDynamicList();
                        // This runs before the reload answers; the new list arrives later through
                        // setNewData.
                        mAdapter.notifyDataSetChanged();
                    }
                });
        addSubscribe(simpleObsever);
    }

    //进行点赞
    public void doPrise(String operType, DynamicItem item) {
        // Likes the item on the server and only on success raises its count; num_good is held as a
        // decimal string, so "12" becomes "13". The whole adapter is notified because the item's
        // position is not kept here.
        SimpleObsever<RspBase> simpleObsever = Api.reqDynamicOper(operType, item.getDynamic_id())
                .subscribeWith(new SimpleObsever<RspBase>() {
                    @Override
                    public void onReqSucess(RspBase rspBase) {
                        super.onReqSucess(rspBase);
                        int num_good = Integer.parseInt(item.getNum_good());
                        item.setIs_dianzan("1");
                        num_good++;
                        item.setNum_good("" + num_good);
                        mAdapter.notifyDataSetChanged();
                    }
                });
        addSubscribe(simpleObsever);
    }

    /**
     * 取消点赞
     *
     * @param operType
     * @param item
     */
    public void cancelPrise(String operType, DynamicItem item) {

        // Mirror of doPrise: on success it sets is_dianzan to "0" and lowers the count, e.g. "13"
        // to "12". The caller passes the same operType it uses for liking.
        SimpleObsever<RspBase> simpleObsever = Api.reqDynamicOper(operType, item.getDynamic_id())
                .subscribeWith(new SimpleObsever<RspBase>() {
                    @Override
                    public void onReqSucess(RspBase rspBase) {
                        super.onReqSucess(rspBase);

                        int num_good = Integer.parseInt(item.getNum_good());
                        item.setIs_dianzan("0");
                        num_good--;
                        item.setNum_good("" + num_good);
                        mAdapter.notifyDataSetChanged();

                    }
                });
        addSubscribe(simpleObsever);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position here is the data index given by the adapter, so getItem needs no header offset;
        // tapping anywhere on the row opens the post's detail page.
        DynamicItem item = mAdapter.getItem(position);
        CommonWebAcitivity.start(mContext, H5Config.getDynamic_Details(item.getDynamic_id()), "动态详情");
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Dispatches on the id of the tapped child view; ids not listed fall through and do
        // nothing.
        DynamicItem item = mAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.dynamic_riv_head://头像 跳转到他的主页
                HomepageWebActivity.start(mContext, H5Config.getTa_Homepage(item.getUser_id()));
                break;
            case R.id.dynamic_tv_nick_name://姓名 跳转到他的主页
                HomepageWebActivity.start(mContext, H5Config.getTa_Homepage(item.getUser_id()));
                break;
            case R.id.ll_dynamic_follow://关注他
                // Only posts marked "0" send a request; "1" and the "2" that getDynamicList sets
                // on the user's own posts are ignored.
                if ("0".equals(item.getIs_guanzhu())) {
                    doFollowOrCancle(view, "900", item.getUser_id());
                }
                break;
            case R.id.dynamic_follow_del://删除动态
                delDynamic(view, "99", item.getDynamic_id());
                break;
            case R.id.dynamic_ll_img_grid://动态图片
                CommonWebAcitivity.start(mContext, H5Config.getDynamic_Details(item.getDynamic_id()), "动态详情");
                break;
            case R.id.ivLikeView://点赞现在用ivLikeView当做唯一id
                // is_dianzan "0" likes and "1" unlikes; any other value does nothing.
                if ("0".equals(item.getIs_dianzan())) {
                    doPrise("200", item);
                    //列表带头部，视图位置需加1
                    final LikeAnimationView likeView = (LikeAnimationView) mAdapter.getViewByPosition(position + 1, R.id.ivLikeView);
                    // The animation starts at once, before the server answers, while the count
                    // only changes in doPrise's success callback.
                    likeView.start();
                } else if ("1".equals(item.getIs_dianzan())) {
                    cancelPrise("200", item);
                }
                break;
        }
    }

    /**
     * Builds the screen in order: city label, drawer listener, header with the type switch,
     * adapter with divider, then refresh and load-more, ending with autoRefresh, which loads the
     * first page.
     */
    private void initView() {
        //使用上次定位的地址
        AMapLocation location = MainApplication.getInstance().getLocationUtil().getLoaction();
        // With no cached location or an empty city the label falls back to a fixed default name;
        // otherwise the last character of the city is dropped, so a five-character name shows its
        // first four.
        homeTvCity.setText(location != null ? (ObjectUtils.isEmpty(location.getCity()) ? "南京" : location.getCity().substring(0, location.getCity().length() - 1)) : "南京");

        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Loading on open and cancelling on close means the drawer only fetches while it
                // is visible.
                drawerLeftMy.loadData();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                drawerLeftMy.cancelLoadData();
            }
        });

        headView = new HomeHeadView(this);
        this.headView.setChangeCallBack(new HomeHeadView.DynamicChangeCallBack() {
            @Override
            public void changeCallBack(int dynamicType) {
                // Switching the feed type restarts at page 1, so the response replaces the list.
                dynamic_type = dynamicType;
                pageNum = 1;
                getDynamicList();
            }
        });
        mAdapter = new HomeAdapter();
        // The header is added before binding, so adapter view positions are one higher than data
        // positions; the like animation lookup adds that 1.
        mAdapter.addHeaderView(headView);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        // A 1dp light grey line drawn between rows.
        Drawable lineDrawable = DrawableUtils.makeDividerHorizontal(SizeUtils.dp2px(1), 0, 0, 0xffeeeeee);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(lineDrawable);
        rvContent.addItemDecoration(itemDecoration);
        mAdapter.bindToRecyclerView(rvContent);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);

        // getDynamicList turns load-more off again when a page returns fewer than 10 items.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNum advances before the request; if it fails, getDynamicList's onError sets
                // it from Util.pageAfterFailure.
                pageNum++;
                getDynamicList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getDynamicList();
                // Pull to refresh reloads the first page, the banner and the profile together.
                getBannerImgList();
                getUserInfo();
            }
        });
        refreshLayout.autoRefresh();

        // Setting a click listener makes the drawer view clickable, so taps on its empty areas are
        // taken by it and not passed to the views behind.
        drawerLeftMy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Runs on the main thread because every branch touches views. The CLOSE_DRAWER test stands
     * apart from the if/else chain, so each event is checked against both. UPDATE_DRAWER reloads
     * the drawer, and PUBLIC_DYNAMIC_SUCCESS replaces the feed with a fresh first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messEvent(MsgEvent messEvent) {

        //当关闭抽屉
        if (messEvent.getMsgType() == MsgEvent.CLOSE_DRAWER) {
            drawerLayout.closeDrawer(drawerLeftMy);

        }

        if (messEvent.getMsgType() == MsgEvent.UPDATE_DRAWER) {
            drawerLeftMy.loadData();
        } else if (messEvent.getMsgType() == MsgEvent.PUBLIC_DYNAMIC_SUCCESS) {
            pageNum = 1;
            getDynamicList();
        }
    }

    public void getBannerImgList() {
        // The ad position id is passed as it is; on success the banner list goes to the header,
        // and the headView check covers a callback that arrives when no header is set.
        Api.reqAdList("APP10000").subscribeWith(new SimpleObsever<RspBase<RspBannerInfo>>() {
            @Override
            public void onReqSucess(RspBase<RspBannerInfo> rspBase) {
                super.onReqSucess(rspBase);
                RspBannerInfo result_info = rspBase.getResult_info();
                // A response without result_info (no ads configured) leaves the banner as it is.
                if (result_info == null) {
                    return;
                }
                List<BannerItem> app_image_list = result_info.getApp_image_list();
                if (headView != null) {
                    headView.setBannerData(app_image_list);
                }
            }
        });
    }


    /**
     * Holds only the last page received; the adapter keeps the accumulated list.
     */
    private List<DynamicItem> dynamic_list;
    /**
     * Feed type sent with each list request; the header's switch callback changes it.
     */
    private int dynamic_type = 1;
    /**
     * 1-based page number; every path that wants a fresh list sets it to 1 before calling
     * getDynamicList, which uses it to choose between replacing and appending.
     */
    private int pageNum = 1;

    public void getDynamicList() {
        // Requests page pageNum of type dynamic_type; when result_info is absent nothing changes,
        // but onComplete still ends the refresh animations.
        SimpleObsever<RspBase<RspDynamicList>> simpleObsever = Api.reqDynamicList(dynamic_type + "", pageNum)
                .subscribeWith(new SimpleObsever<RspBase<RspDynamicList>>() {
                    @Override
                    public void onReqSucess(RspBase<RspDynamicList> rspBase) {
                        super.onReqSucess(rspBase);
                        if (rspBase.getResult_info() != null) {
                            dynamic_list = rspBase.getResult_info().getDynamic_list();
                            //自己发布的动态标记为不可关注
                            for (int i = 0; dynamic_list != null && i < dynamic_list.size(); i++) {
                                if (dynamic_list.get(i).getUser_id().equals(LoginManager.get().getUserId())) {
                                    dynamic_list.get(i).setIs_guanzhu("2");
                                }
                            }
                            // Page 1 replaces the data even when the list is null; later pages are
                            // appended only when the list is not null.
                            if (pageNum == 1) {
                                mAdapter.setNewData(dynamic_list);
                            } else if (dynamic_list != null) {
                                mAdapter.addData(dynamic_list);
                            }

                            // A page shorter than 10 is taken as the last one: 7 items turn
                            // load-more off while 10 keep it on, so a final page of exactly 10
                            // takes one more request that comes back short to turn it off.
                            if (dynamic_list == null || dynamic_list.size() < 10) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Both finish calls run after every response, because either a refresh or
                        // a load-more may have started the request.
                        super.onComplete();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // pageNum and the refresh layout go to Util.pageAfterFailure, and its
                        // return value becomes the page for the next request.
                        pageNum = Util.pageAfterFailure(refreshLayout, pageNum);
                    }
                });
        addSubscribe(simpleObsever);
    }

    /**
     * Fills the drawer, sets the sign-in button's visibility and caches the avatar URL, all from
     * one profile response; the cached URL lets onResume show the avatar without a request.
     */
    public void getUserInfo() {
        addSubscribe(Api.reqGetMyPageInfo()//
                .subscribeWith(new SimpleObsever<RspBase<RspMyPageInfo>>() {
                    @Override
                    public void onReqSucess(RspBase<RspMyPageInfo> rspMyPageInfoRspBase) {
                        super.onReqSucess(rspMyPageInfoRspBase);
                        //个人数据
                        userInfo = rspMyPageInfoRspBase.getResult_info().getUser_info();
                        drawerLeftMy.setUserInfo(userInfo);
                        drawerLeftMy.update();
                        // flag_sign_in "0" shows the sign-in button; any other value hides it.
                        homeIvAttendance.setVisibility("0".equals(userInfo.getFlag_sign_in()) ? View.VISIBLE : View.GONE);
                        SPUtils.getInstance().put(SpKey.KEY_HEAD_IMG_URL, userInfo.getHead_image_url());
                    }
                }));
    }

    /**
     * Parses the server's version string as a double and compares it with the installed version
     * code: "12" against code 11 opens the dialog, "11" does not. A string that does not parse is
     * caught and shown in a toast.
     */
    private void checkNewVersion() {
        LogUtils.i("执行了检查版本跟新");
        SimpleObsever<RspBase<RspAppDownVersionList>> simpleObsever = Api.reqGetVersion()
                .subscribeWith(new SimpleObsever<RspBase<RspAppDownVersionList>>() {
                    @Override
                    public void onReqSucess(RspBase<RspAppDownVersionList> rspAppDownVersionListRspBase) {
                        super.onReqSucess(rspAppDownVersionListRspBase);
                        RspAppDownVersionList result_info = rspAppDownVersionListRspBase.getResult_info();
                        VersionInfo appVerInfo = result_info.getAppDownVersionList();
                        final String down_version = appVerInfo.getDown_version();//服务端返回的版本值
                        //获取app当前版本数据
                        int appVersionCode = AppUtils.getAppVersionCode();
                        //进行版本匹对
                        try {
                            double down_version_d = Double.parseDouble(down_version);
                            if (down_version_d > appVersionCode) {
                                showDownloadDialog(appVerInfo);
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort("版本数据出错 ===>" + down_version);
                            e.printStackTrace();
                        }
                    }
                });
        addSubscribe(simpleObsever);
    }

    private void showDownloadDialog(final VersionInfo versionInfo) {

        // The positive button starts the download; the negative button only closes the dialog.
        new MaterialDialog.Builder(this)
                .title("检测到新版本:" + versionInfo.getApp_name())
                .content(" 是否下载更新？\n 更新信息:" + versionInfo.getApp_update_desc())
                .positiveText("确认")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        downloadApk(versionInfo.getDown_url());
                    }
                })
                .show();
    }


    /**
     * Set by showListener when the progress dialog appears, because the builder's show() result is
     * not kept; the download callbacks reach the dialog through this field.
     */
    MaterialDialog mDialog;
    DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialogInterface) {
            mDialog = (MaterialDialog) dialogInterface;
        }
    };

    /**
     * 进行app的下载
     *
     * @param apkUrl
     */
    private void downloadApk(String apkUrl) {

        // The app's own cache folder, where no other app can replace the package before the install.
        final String filePath = getCacheDir().getAbsolutePath() + "/download";

        // Any earlier file with the same name is deleted first, so the callback writes a fresh
        // download.
        File file = new File(filePath + "/" + "haoyuefang.apk");
        if (file.exists()) {//如果文件存在
            file.delete();
        }

        // Saves the body under filePath with the same file name that onSuccess later installs.
        OkGo.get(apkUrl).execute(new FileCallback(filePath, "haoyuefang.apk") {

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                // A determinate dialog with a 0 to 100 bar; showListener stores its instance in
                // mDialog.
                new MaterialDialog.Builder(mContext)
                        .title("版本更新")
                        .content("please wait...")
                        .contentGravity(GravityEnum.CENTER)
                        .progress(false, 100, true)
                        .showListener(showListener)
                        .show();
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);

                // fraction runs from 0 to 1, so 0.427 becomes 42 after truncation.
                final int percentProgress = (int) (progress.fraction * 100);
                // The null check covers progress arriving before the dialog's show listener has
                // run.
                if (mDialog != null) {
                    mDialog.setProgress(percentProgress);
                }
            }

            @Override
            public void onSuccess(Response<File> response) {
                // Rebuilds the path the callback wrote to and passes it to AppUtils.installApp
                // along with the provider authority string.
                String file = filePath + "/" + "haoyuefang.apk";

                //安装apk
                String authority = "com.bellerio.android.fileprovider";
                AppUtils.installApp(file, authority);
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish closes the progress dialog after success as well as failure.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }


    /**
     * Asks for the location permissions; RxPermissions emits one combined result, so the shared
     * location helper starts only when all are granted. The city label is not updated here;
     * initView filled it from the last cached location.
     */
    private void startLocation() {
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            //开始定位
                            MainApplication.getInstance().getLocationUtil().startLocation();
                        }
                    }
                });
    }


    private void doAttendance() {
        // On success it shows the points earned from the response and hides the sign-in button
        // until a later profile load shows it again.
        addSubscribe(Api.reqAttendanceOper()
                .subscribeWith(new SimpleObsever<RspBase<RspAttendance>>() {
                    @Override
                    public void onReqSucess(final RspBase<RspAttendance> rspAttendanceRspBase) {
                        super.onReqSucess(rspAttendanceRspBase);

                        openAttendanceSucessDialog("签到成功,获得" + rspAttendanceRspBase.getResult_info().getIntegral() + "积分");

                        homeIvAttendance.setVisibility(View.GONE);

                    }
                }));
    }


    private void openAttendanceSucessDialog(String contentStr) {
        // A fresh custom view is inflated on each call and it and its children are stored in
        // fields; the close, cancel and look buttons dismiss the dialog held in the dialog field,
        // and look then opens the points page.
        cusView = LayoutInflater.from(mContext).inflate(R.layout.dialog_qiandao, null);
        ivClose = cusView.findViewById(R.id.qiandao_iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        tvContent = cusView.findViewById(R.id.qiandao_tv_content);
        tvContent.setText(contentStr);
        tvCancel = cusView.findViewById(R.id.qiandao_tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvLook = cusView.findViewById(R.id.qiandao_tv_look);
        tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MyFollowAndFansWebActivity.start(mContext, H5Config.getMyPoint("0"));
            }
        });
        // canceledOnTouchOutside lets a tap outside the dialog close it as well.
        dialog = new MaterialDialog.Builder(mContext)
                .customView(cusView, false)
                .canceledOnTouchOutside(true)
                .autoDismiss(true)
                .build();
        dialog.show();

    }

    /**
     * Time of the last back press that showed the exit hint; 0 means none yet.
     */
    private long mPressedTime = 0;

    @Override
    public void onBackPressed() {

        // An open drawer takes the back press first.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            long now = System.currentTimeMillis();//获取本次按键时间
            // Two presses within 2000 ms finish the activity: presses at 10000 and 11500 ms exit,
            // while 10000 and 12500 show the hint again and start a new window.
            if ((now - mPressedTime) > 2000) {//比较两次按键时间差
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mPressedTime = now;
            } else {//退出程序
                this.finish();
            }
        }


    }

    @OnClick({
            R.id.home_riv_head,
            R.id.home_iv_news,
            R.id.home_iv_scan,
            R.id.home_iv_attendance,
            R.id.home_iv_publish
    })
    public void onViewClicked(View view) {
        // ButterKnife sends clicks on the five views listed above to this method.
        switch (view.getId()) {
            case R.id.home_riv_head://侧边栏头像
                drawerLayout.openDrawer(drawerLeftMy);
                break;
            case R.id.home_iv_news://我的消息
                CommonWebAcitivity.start(this, H5Config.getMsgHomePage(), "我的消息");
                break;
            case R.id.home_iv_scan://二维码扫描
                // The scanner opens only when the camera permission is granted; a denial shows a
                // toast.
                PermissionUtils.permission("android.permission-group.CAMERA")
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                ActivityUtils.startActivity(HomeMainActivity.this, BarcodeActivity.class);
                            }

                            @Override
                            public void onDenied() {
                                ToastUtils.showShort("权限被拒绝");
                            }
                        })
                        .request();

                break;
            case R.id.home_iv_attendance:
                //进行签到数据
                doAttendance();
                break;
            case R.id.home_iv_publish://发布动态
                ActivityUtils.startActivity(this, DynamicPublishActivity.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the avatar on every resume from the URL cached under KEY_HEAD_IMG_URL, so a new
        // value written there shows on return.
        GlideImageLoader.displayUserImage(this, SPUtils.getInstance().getString(SpKey.KEY_HEAD_IMG_URL), homeRivHead);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so EventBus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
