/*
 * Runs the home screen: a paged feed of dynamics under a banner header, a left drawer with the
 * user's profile, and toolbar buttons for messages, scanning, sign-in and publishing. onCreate
 * asks for location permission, starts a version check, binds views and listeners, loads the
 * profile, and then builds the list, whose auto-refresh fetches page 1 and the banner. pageNum and
 * dynamic_type are shared state: the head view's type switch, pull-to-refresh, load-more and the
 * DYNAMIC_UPDATE broadcast each set them before calling getDynamicList, which replaces the adapter
 * data on page 1 and appends on later pages. A newer version is downloaded into the cache folder
 * and installed only when its package name and signatures match the running app.
 */
package com.bellerio.activity.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bellerio.BaseActivity;
import com.bellerio.MainApplication;
import com.bellerio.R;
import com.bellerio.activity.dynamic.DynamicPublishActivity;
import com.bellerio.activity.home.adapter.HomeDynamicAdapter;
import com.bellerio.activity.web.CommonWebAcitivity;
import com.bellerio.activity.web.H5Config;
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
import com.bellerio.config.SpKey;
import com.bellerio.net.Api;
import com.bellerio.net.SimpleObsever;
import com.bellerio.util.GlideUtil;
import com.bellerio.util.MyUtils;
import com.bellerio.util.listener.ListenerCenter;
import com.bellerio.util.listener.ListenerCode;
import com.bellerio.util.listener.ListenerInterface;
import com.bellerio.util.Util;
import com.bellerio.view.MyDividerItemDecoration;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

/**
 * Serves as the click listener for its own toolbar views and as the adapter's item and child click
 * listener.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener {

    private RoundedImageView homeRivHead;
    private TextView homeTvCity;
    private ImageView homeIvNews;
    private ImageView homeIvScan;
    private MaterialHeader headerP;
    private RecyclerView rvContent;
    private SmartRefreshLayout refreshLayout;
    private FrameLayout layoutContent;
    private ImageView homeIvAttendance;
    private ImageView homeIvPublish;
    private HomeDrawLeftView homeDrawLeftView;

    private HomeHeadView headView;
    /**
     * Holds only the page most recently received; the accumulated feed lives in the adapter.
     */
    private List<DynamicItem> dynamic_list;
    private HomeDynamicAdapter homeDynamicAdapter;
    /**
     * One-based page index, and the flag getDynamicList reads: 1 means the response replaces the
     * list, anything higher means it is appended.
     */
    private int pageNum = 1;
    /**
     * Sent as a string with every list request; only the head view's change callback sets it.
     */
    private int dynamic_type = 1;
    private DrawerLayout homeDrawerLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_main);
        // Location is started asynchronously once permission is granted, so setCityText, run
        // moments later from refresh, can still find no location and show the default city.
        requestLocationPermission();
        checkVersion();
        // Must come before initData and refresh, because getUserInfo's response and refresh both
        // use the views bound here.
        initView();
        initData();
        refresh();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Every view bound here except the drawer layout gets this activity as its click listener,
        // but onClick only acts on five ids; the rest fall through to default.
        homeRivHead = findViewById(R.id.home_riv_head);
        homeRivHead.setOnClickListener(this);
        homeTvCity = findViewById(R.id.home_tv_city);
        homeTvCity.setOnClickListener(this);
        homeIvNews = findViewById(R.id.home_iv_news);
        homeIvNews.setOnClickListener(this);
        homeIvScan = findViewById(R.id.home_iv_scan);
        homeIvScan.setOnClickListener(this);
        headerP = findViewById(R.id.header_p);
        headerP.setOnClickListener(this);
        rvContent = findViewById(R.id.rv_content);
        rvContent.setOnClickListener(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnClickListener(this);
        layoutContent = findViewById(R.id.layout_content);
        layoutContent.setOnClickListener(this);
        homeIvAttendance = findViewById(R.id.home_iv_attendance);
        homeIvAttendance.setOnClickListener(this);
        homeIvPublish = findViewById(R.id.home_iv_publish);
        homeIvPublish.setOnClickListener(this);
        homeDrawLeftView = findViewById(R.id.home_lay_my);
        homeDrawLeftView.setOnClickListener(this);
        // Bound before registerDrawerListener, which attaches to it, and before onClick and
        // onBackPressed, which open and close it.
        homeDrawerLayout = findViewById(R.id.home_drawer_layout);

        // Created before showHomeDynamic adds it as the adapter's header, so the type callback
        // registered next is attached to the view that is shown.
        headView = new HomeHeadView(this);
        registerHeadViewCallback();
        registerDrawerListener();//监听抽屉侧滑的事件
        registerNotifyListener();
    }

    private void initData() {
        getUserInfo();
    }

    private void refresh() {
        setHeadImg();  //填充自己的头像
        setCityText(); //更新定位的城市名称
        showHomeDynamic(); //显示列表数据
    }

    /**
     * 头部视图切换动态类型的监听，显示不同的动态数据
     */
    private void registerHeadViewCallback(){
        headView.setChangeCallBack(new HomeHeadView.DynamicChangeCallBack() {
            @Override
            public void changeCallBack(int dynamicType) {
                // Resetting to page 1 makes the response replace the current feed instead of being
                // appended to the other type's items.
                dynamic_type = dynamicType;
                pageNum = 1;
                getDynamicList();
            }
        });
    }

    /**
     * Kept as fields so onDestroy can remove the exact instances that were added.
     */
    private ListenerInterface headListener, dynamicListener, drawerListener;

    /**
     * 注册消息
     */
    private void registerNotifyListener(){
        //设置新头像
        ListenerCenter.getInstance().addListener(ListenerCode.USER_HEAD_UPDATE, headListener = new ListenerInterface() {
            @Override
            public void callback(Object data) {
                setHeadImg();
            }
        });

        //更新动态数据
        ListenerCenter.getInstance().addListener(ListenerCode.DYNAMIC_UPDATE, dynamicListener = new ListenerInterface() {
            @Override
            public void callback(Object data) {
                // Another screen changed the feed, so it is reloaded from the first page, which
                // replaces the adapter data.
                pageNum = 1;
                getDynamicList();
            }
        });

        //更新左侧滑数据
        ListenerCenter.getInstance().addListener(ListenerCode.DRAWER_UPDATE, drawerListener = new ListenerInterface() {
            @Override
            public void callback(Object data) {
                // Lets other screens ask for the drawer contents to be reloaded without it being
                // reopened.
                homeDrawLeftView.loadData();
            }
        });
    }

    /**
     * 监听侧滑开关
     */
    private void registerDrawerListener(){
        //当侧滑打开的时候拉取数据
        homeDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener(){
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Drawer data is fetched each time the drawer opens, not once at startup.
                homeDrawLeftView.loadData();//左侧边栏的数据
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Closing the drawer cancels any load still in progress.
                homeDrawLeftView.cancelLoadData();
            }
        });
    }

    /**
     * 获取个人信息
     */
    private UserInfo userInfo;
    /**
     * The profile response feeds three places: the drawer gets the user info, the sign-in button's
     * visibility is decided from flag_sign_in, and the head image URL is saved to preferences,
     * where setHeadImg reads it.
     */
    public void getUserInfo(){
        addSubscribe(Api.reqGetMyPageInfo().subscribeWith(new SimpleObsever<RspBase<RspMyPageInfo>>() {

            @Override
            public void onReqSucess(RspBase<RspMyPageInfo> rspMyPageInfoRspBase) {
                super.onReqSucess(rspMyPageInfoRspBase);
                userInfo = rspMyPageInfoRspBase.getResult_info().getUser_info();
                //设置左侧边栏数据
                homeDrawLeftView.setUserInfo(userInfo);
                //flag_sign_in 为 "0" 时显示签到按钮
                homeIvAttendance.setVisibility("0".equals(userInfo.getFlag_sign_in()) ? View.VISIBLE : View.GONE);
                //保存头像路径
                SPUtils.getInstance().put(SpKey.KEY_HEAD_IMG_URL,userInfo.getHead_image_url());
            }
        }));
    }

    /**
     * 获取广告图片列表
     */
    private void getBannerImgList(){
        // Only called from onRefresh, so the banner reloads together with page 1 of the feed.
        addSubscribe(Api.reqAdList("APP10000").subscribeWith(new SimpleObsever<RspBase<RspBannerInfo>>() {

            @Override
            public void onReqSucess(RspBase<RspBannerInfo> rspBase) {
                super.onReqSucess(rspBase);
                RspBannerInfo result_info = rspBase.getResult_info();
                // A response without result_info (no ads configured) leaves the banner as it is.
                if (result_info == null)
                    return;
                List<BannerItem> app_image_list = result_info.getApp_image_list();
                // Passes the list through as received; an absent image list is handed on
                // unchanged.
                if (headView != null)
                    headView.setBannerData(app_image_list);
            }
        }));
    }

    /**
     * 获取动态列表数据
     */
    private void getDynamicList() {
        // The request carries the current type and page; on-screen changes happen only in the
        // callbacks below, each of which reads pageNum when it runs.
        SimpleObsever<RspBase<RspDynamicList>> simpleObsever = Api.reqDynamicList(dynamic_type + "", pageNum)
                .subscribeWith(new SimpleObsever<RspBase<RspDynamicList>>() {
                    @Override

                    public void onComplete() {
                        super.onComplete();
                        // Both indicators are stopped on every completion, whether a refresh or a
                        // load-more started the request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // pageNum takes whatever Util.pageAfterFailure returns for the current
                        // page, so after a failed load-more the next request's page comes from
                        // that helper.
                        pageNum = Util.pageAfterFailure(refreshLayout, pageNum);
                    }

                    @Override
                    public void onReqSucess(RspBase<RspDynamicList> rspBase) {
                        super.onReqSucess(rspBase);
                        // A response without result_info leaves the adapter and the load-more
                        // state unchanged.
                        if (rspBase.getResult_info() != null) {
                            dynamic_list = rspBase.getResult_info().getDynamic_list();
                            //处理个人的数据：如果是自己的动态，就不能再订阅自己了
                            for (int i = 0; dynamic_list != null && i < dynamic_list.size(); i++) {
                                // Items whose author matches the logged-in user get is_guanzhu set
                                // to "2" before they reach the adapter, so the follow state shown
                                // for one's own posts comes from this value.
                                if (dynamic_list.get(i).getUser_id().equals(LoginManager.get().getUserId())) {
                                    //如果是自己的数据就不能再订阅了
                                    dynamic_list.get(i).setIs_guanzhu("2");
                                }
                            }
                            // Page 1 always replaces the data, so an empty first page clears the
                            // feed; a later page with a null list leaves the feed as it is, for
                            // example a null page 3 adds nothing.
                            if (pageNum == 1)
                                homeDynamicAdapter.setNewData(dynamic_list);
                            else if (dynamic_list != null)
                                homeDynamicAdapter.addData(dynamic_list);
                            // Load-more stays on only while a page brings at least 10 items: a
                            // page of 10 or 12 keeps it on, a page of 7 turns it off and is
                            // treated as the last page.
                            if (dynamic_list!=null && dynamic_list.size()>=10){
                                refreshLayout.setEnableLoadMore(true);
                            }else {
                                refreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }
                });
        addSubscribe(simpleObsever);
    }

    /**
     * Sets up the adapter with headView as its header and binds it to the list; setRefreshLayout
     * runs last because its autoRefresh starts the first request, which needs the adapter.
     */
    private void showHomeDynamic() {
        homeDynamicAdapter = new HomeDynamicAdapter();
        homeDynamicAdapter.addHeaderView(headView);
        rvContent.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        homeDynamicAdapter.bindToRecyclerView(rvContent);
        homeDynamicAdapter.setOnItemClickListener(this);
        homeDynamicAdapter.setOnItemChildClickListener(this);
        setRefreshLayout();
    }

    /**
     * 初始化下拉刷新，上拉加载
     */
    private void setRefreshLayout() {
        // Enabled at start so the first page can be followed; each successful response then
        // decides it again.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number goes up before the request; if it fails, onError recomputes it.
                pageNum++;
                getDynamicList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getDynamicList();
                getBannerImgList();
            }
        });
        // Triggers onRefresh without a user pull, which loads page 1 of the feed and the banner
        // when the screen opens.
        refreshLayout.autoRefresh();
    }

    private void setHeadImg() {
        //加载本地保存的头像路径
        String path = SPUtils.getInstance().getString(SpKey.KEY_HEAD_IMG_URL);
        // Uses the URL most recently saved by getUserInfo; the request options come from
        // GlideUtil.getDefaultUserImg.
        Glide.with(this).load(path).apply(GlideUtil.getDefaultUserImg()).into(homeRivHead);
    }

    /**
     * 设置定位城市的名称
     */
    private void setCityText() {
        // Shown when there is no location yet or the located city name is empty.
        String cityStr = "南京";
        AMapLocation locationInfo = MainApplication.getInstance().getLocationUtil().getLoaction();
        // The last character of the city name is cut off, so "南京市" becomes "南京".
        if (locationInfo != null)
            cityStr = ObjectUtils.isEmpty(locationInfo.getCity()) ? cityStr :
                    locationInfo.getCity().substring(0, locationInfo.getCity().length() - 1);
        homeTvCity.setText(cityStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_riv_head://个人信息
                // Opens the drawer by passing the drawer view itself, the same view that receives
                // the profile data.
                homeDrawerLayout.openDrawer(homeDrawLeftView);
                break;
            case R.id.home_iv_news: //打开消息
                CommonWebAcitivity.start(this, H5Config.getMsgHomePage(), "我的消息");
                break;
            case R.id.home_iv_scan: //打开扫描界面
                openBarcode();
                break;
            case R.id.home_iv_attendance: //签到
                doAttendance();
                break;
            case R.id.home_iv_publish:
                ActivityUtils.startActivity(this, DynamicPublishActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /**
     * 签到
     */
    private void doAttendance(){
        // On success the dialog shows the points from the result, and the button is hidden so it
        // cannot be tapped again until a later getUserInfo shows it again.
        addSubscribe(Api.reqAttendanceOper().subscribeWith(new SimpleObsever<RspBase<RspAttendance>>() {
            @Override
            public void onReqSucess(RspBase<RspAttendance> rspAttendanceRspBase) {
                super.onReqSucess(rspAttendanceRspBase);
                showAttendanceSuccessDialog("签到成功,获得"+rspAttendanceRspBase.getResult_info().getIntegral()+"积分");
               homeIvAttendance.setVisibility(View.GONE);
            }
        }));
    }

    /**
     * 签到成功弹窗
     */
    private void showAttendanceSuccessDialog(String contentStr){
        // Uses a custom layout. Close and cancel only dismiss the dialog; the look button
        // dismisses it and then opens the points page.
        View cusView = LayoutInflater.from(mContext).inflate(R.layout.dialog_qiandao,null);
        // The dialog is captured by the three inner click listeners below, so it is built before
        // they are attached.
        MaterialDialog dialog = new MaterialDialog.Builder(mContext).customView(cusView,false).
                canceledOnTouchOutside(true).autoDismiss(true).build();

        ImageView ivClose = cusView.findViewById(R.id.qiandao_iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tvContent = cusView.findViewById(R.id.qiandao_tv_content);
        tvContent.setText(contentStr);

        TextView tvCancel = cusView.findViewById(R.id.qiandao_tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tvLook = cusView.findViewById(R.id.qiandao_tv_look);
        tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MyFollowAndFansWebActivity.start(mContext,H5Config.getMyPoint("0"));
            }
        });
        dialog.show();
    }
    /**
     * 打开扫描页面
     */
    private void openBarcode(){
        // Opening the scanner requires the camera permission; when it is refused, only a short
        // toast is shown.
        PermissionUtils.permission("android.permission-group.CAMERA")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        ActivityUtils.startActivity(HomeActivity.this, BarcodeActivity.class);
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showShort("权限被拒绝");
                    }
                })
                .request();
    }

    /**
     * 定位权限请求
     */
    private void requestLocationPermission(){
        // Asks for three location permissions in one request; the single Boolean is true only when
        // all are granted, and only then does location start. Otherwise the city text stays at its
        // default.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            MainApplication.getInstance().getLocationUtil().startLocation();
                        }
                    }
                });
    }

    /**
     * 检测版本更新
     */
    private void checkVersion(){
        LogUtils.i("执行了检查版本跟新");
        // Runs once per creation of this screen, from onCreate, before the views are bound.
        SimpleObsever<RspBase<RspAppDownVersionList>> simpleObsever = Api.reqGetVersion()
                .subscribeWith(new SimpleObsever<RspBase<RspAppDownVersionList>>() {
                    @Override
                    public void onReqSucess(RspBase<RspAppDownVersionList> rspAppDownVersionListRspBase) {
                        super.onReqSucess(rspAppDownVersionListRspBase);
                        RspAppDownVersionList result_info = rspAppDownVersionListRspBase.getResult_info();
                        VersionInfo appVerInfo = result_info.getAppDownVersionList();
                        String down_version = appVerInfo.getDown_version();
                        // The server's down_version is parsed as a double and compared with the
                        // integer version code: "15" against 14 shows the dialog, "14" does not,
                        // and "1.2.0" throws, which shows a toast with the raw value.
                        int appVersionCode = AppUtils.getAppVersionCode();
                        try {
                            double serverVersion = Double.parseDouble(down_version);
                            if (serverVersion > appVersionCode) {
                                showDownloadDialog(appVerInfo);
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort("版本数据出错 ===>"+down_version);
                            e.printStackTrace();
                        }
                    }
                });
        addSubscribe(simpleObsever);
    }

    /**
     * Only the positive button has an action, which starts the download; the negative button just
     * closes the dialog.
     */
    private void showDownloadDialog(final VersionInfo versionInfo) {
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
     * 下载apk
     */
    MaterialDialog mDialog;
    private void downloadApk(String apkUrl) {
        // The package is written to the app's own cache folder, where no other app can replace it,
        // under a fixed name. Any earlier copy is deleted first, so the signer check and the install
        // always see only this download.
        final String filePath = getCacheDir().getAbsolutePath() + "/download";
        File file = new File(filePath + "/" + "haoyuefang.apk");
        if (file.exists()) {
            file.delete();
        }
        OkGo.<File>get(apkUrl)
                .execute(new FileCallback(filePath, "haoyuefang.apk") {
                    @Override
                    public void onSuccess(Response<File> response) {
                        // The progress dialog is closed before the signer check, so a failed check
                        // leaves only its toast on screen.
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        String file_path = filePath + "/" + "haoyuefang.apk";
                        // Installs only when hasSameSigner accepts the file; otherwise a toast is
                        // shown and the file stays where it is.
                        if (!hasSameSigner(new File(file_path))) {
                            ToastUtils.showShort("安装包校验失败");
                            return;
                        }
                        // Authority passed to AppUtils.installApp when it builds a content URI for
                        // the cache file.
                        String authority = "com.bellerio.android.fileprovider";
                        AppUtils.installApp(file_path, authority);
                    }

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        // The dialog is not stored here; showListener stores it in mDialog once it
                        // is shown, so progress updates that come earlier are skipped by the null
                        // checks.
                        new MaterialDialog.Builder(mContext)
                                .title("版本更新")
                                .content("please wait...")
                                .contentGravity(GravityEnum.CENTER)
                                .progress(false,  100,true)
                                .showListener(showListener)
                                .show();
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // The fraction becomes a whole percent on the dialog's 0 to 100 scale, for
                        // example 0.374 becomes 37.
                        int percentProgress = (int) (progress.fraction * 100);
                        if (mDialog != null)
                            mDialog .setProgress(percentProgress);
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        // Only the dialog is closed on error; no message is shown and the partial
                        // file is left in place.
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after success and after error, so dismiss is also called
                        // here on those paths.
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Returns false when the archive cannot be read, has no signatures, carries another package
     * name, or the app's own package info is missing. Otherwise it compares the two signature
     * arrays element by element and in order.
     */
    private boolean hasSameSigner(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Captures the shown progress dialog into mDialog, so the download callbacks can update and
     * close it.
     */
    DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialogInterface) {
            mDialog = (MaterialDialog) dialogInterface;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the three listeners that registerNotifyListener added, each under its own code;
        // removeListener returns the center, so the calls are chained.
        ListenerCenter.getInstance().removeListener(ListenerCode.USER_HEAD_UPDATE, headListener)
                .removeListener(ListenerCode.DYNAMIC_UPDATE, dynamicListener)
                .removeListener(ListenerCode.DRAWER_UPDATE, drawerListener);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and only with the drawer closed does it count toward
        // exiting.
        if (homeDrawerLayout.isDrawerOpen(Gravity.START)){
            homeDrawerLayout.closeDrawer(Gravity.START);
        }else {
            // The toast asks for a second press; the screen finishes only when
            // MyUtils.isFastClick(2000) returns true.
            if (!MyUtils.isFastClick(2000)) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
                        .show();
            } else {
                finish();
            }
        }
    }
}
