/*
 * Drawer panel that shows the signed-in user's profile summary and sends taps on to other screens.
 * The constructors inflate the layout and bind the views. loadData fetches page info, caches the
 * head image URL in preferences and fills the widgets through update, while setUserInfo fills them
 * from data the caller supplies. A listener registered after XML inflation redraws the head image
 * from the same preference key and is removed on detach. Callers pair loadData with cancelLoadData
 * to dispose a request that is still outstanding.
 */
package com.bellerio.activity.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bellerio.R;
import com.bellerio.activity.personal.PersonalDataActivity;
import com.bellerio.activity.setting.SettingActivity;
import com.bellerio.activity.web.CommonWebAcitivity;
import com.bellerio.activity.web.H5Config;
import com.bellerio.activity.web.MyFollowAndFansWebActivity;
import com.bellerio.bean.UserInfo;
import com.bellerio.bean.rsp.RspBase;
import com.bellerio.bean.rsp.RspMyPageInfo;
import com.bellerio.config.LoginManager;
import com.bellerio.config.SpKey;
import com.bellerio.net.Api;
import com.bellerio.net.SimpleObsever;
import com.bellerio.util.GlideImageLoader;
import com.bellerio.util.PriceUtil;
import com.bellerio.util.QrCodeUtil;
import com.bellerio.util.listener.ListenerCenter;
import com.bellerio.util.listener.ListenerCode;
import com.bellerio.util.listener.ListenerInterface;

public class HomeDrawLeftView extends FrameLayout {

    @BindView(R.id.my_iv_head)
    ImageView myIvHead;
    @BindView(R.id.my_iv_qr_code)
    ImageView myIvQrCode;
    @BindView(R.id.my_tv_nick_name)
    TextView myTvNickName;
    @BindView(R.id.my_tv_order_point)
    TextView myTvOrderPoint;
    @BindView(R.id.my_tv_news_point)
    TextView myTvNewsPoint;
    @BindView(R.id.my_tv_life_stage)
    TextView myTvLifeStage;
    @BindView(R.id.my_tv_coin)
    TextView myTvCoin;
    @BindView(R.id.my_tv_score)
    TextView myTvScore;
    @BindView(R.id.my_tv_follow)
    TextView myTvFollow;
    @BindView(R.id.my_tv_fans)
    TextView myTvFans;

    /**
     * Source for update; it stays null until setUserInfo or a successful loadData sets it, and
     * while it is null update leaves every widget as laid out.
     */
    UserInfo userInfo;
    /**
     * Set only by a successful loadData; the coin and personal-center links build their URLs from
     * it, so before that first load they pass null to H5Config.
     */
    String userId;

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        update();
    }

    /**
     * Holds the latest request from loadData so cancelLoadData can dispose it; a second loadData
     * call replaces the reference, leaving only the newest request cancellable.
     */
    SimpleObsever<RspBase<RspMyPageInfo>> loadObserver=null;

    public HomeDrawLeftView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public HomeDrawLeftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeDrawLeftView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors: it inflates the drawer layout into this FrameLayout and
     * then binds the annotated fields, so the views are usable as soon as construction ends.
     */
    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_drawer_home, this);
        ButterKnife.bind(this,this);
    }

    /**
     * Android calls this only when the view is inflated from XML, so the head-image listener is
     * registered only in that case.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private ListenerInterface headListener;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The screen is gone: the global listener center must not keep calling this view.
        ListenerCenter.getInstance().removeListener(ListenerCode.USER_HEAD_UPDATE, headListener);
    }

    /**
     * Shows the cached head image first. It re-reads the same preference key whenever the listener
     * registered under USER_HEAD_UPDATE is called back, so an image URL stored elsewhere appears
     * here too.
     */
    private void initView(){
        GlideImageLoader.displayUserImage(getContext(),SPUtils.getInstance().getString(SpKey.KEY_HEAD_IMG_URL),myIvHead);
        // The listener is stored in headListener within the same expression, so
        // onDetachedFromWindow removes exactly the instance registered here.
        ListenerCenter.getInstance().addListener(ListenerCode.USER_HEAD_UPDATE, headListener = new ListenerInterface() {
            @Override
            public void callback(Object data) {
                GlideImageLoader.displayUserImage(getContext(),SPUtils.getInstance().getString(SpKey.KEY_HEAD_IMG_URL),myIvHead);
            }
        });
    }

    public void loadData() {
         // subscribeWith returns the observer itself, which is kept in loadObserver for later
         // disposal.
         loadObserver=Api.reqGetMyPageInfo().subscribeWith(new SimpleObsever<RspBase<RspMyPageInfo>>() {
            @Override
            public void onReqSucess(RspBase<RspMyPageInfo> rspMyPageInfoRspBase) {
                super.onReqSucess(rspMyPageInfoRspBase);
                userInfo = rspMyPageInfoRspBase.getResult_info().getUser_info();
                // The URL is written to preferences before it is read back, so the cached value
                // that initView and the USER_HEAD_UPDATE listener read matches the latest server
                // data.
                SPUtils.getInstance().put(SpKey.KEY_HEAD_IMG_URL,userInfo.getHead_image_url());
                GlideImageLoader.displayUserImage(getContext(),SPUtils.getInstance().getString(SpKey.KEY_HEAD_IMG_URL),myIvHead);
                update();
                // userId is captured after update, so the click handlers that use it get a real id
                // only after the first successful load.
                userId = userInfo.getUser_id();
            }
        });
    }

    /**
     * Copies userInfo into the bound views; with a null userInfo nothing changes.
     */
    public void update(){
        if(userInfo != null){
            myTvNickName.setText(userInfo.getNick_name());
            myTvLifeStage.setText("预产期:"+userInfo.getUser_stage());
            String balance = PriceUtil.formatPriceFen(userInfo.getBalance());
            SpannableString balanceText = new SpannableString(balance);
            // Shrinks the text from the decimal point to the end to 12sp. For a formatted balance
            // such as "12.50", indexOf gives 2 and the span covers ".50".
            balanceText.setSpan(new AbsoluteSizeSpan(SizeUtils.sp2px(12)),balance.indexOf("."),balance.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            myTvCoin.setText(balanceText);
            myTvScore.setText(userInfo.getIntegral());
            myTvFollow.setText(userInfo.getNum_guanzhu());
            myTvFans.setText(userInfo.getNum_fensi());
            // A count of exactly "0" hides the badge with INVISIBLE, which keeps its layout space;
            // any other value, including null, shows it.
            myTvOrderPoint.setVisibility("0".equals(userInfo.getNum_unread_order())?INVISIBLE:VISIBLE);
            myTvNewsPoint.setVisibility("0".equals(userInfo.getNum_unread_msg())?INVISIBLE:VISIBLE);
            myTvOrderPoint.setText(userInfo.getNum_unread_order());
            myTvNewsPoint.setText(userInfo.getNum_unread_msg());
        }
    }

    public void cancelLoadData() {
        // Does nothing before the first loadData or when the stored observer is already disposed.
        if(loadObserver!=null && !loadObserver.isDisposed()){
            loadObserver.dispose();
        }
    }

    /**
     * Handles taps for each listed id. my_ll_root has no case, so its tap is consumed with no
     * action, and the device and gift entries only show a toast.
     */
    @OnClick({R.id.my_tv_coin, R.id.my_menu_center, R.id.my_ll_root, R.id.my_ll_personal_data, R.id.my_iv_qr_code,
            R.id.my_ll_score, R.id.my_ll_follow, R.id.my_ll_fans, R.id.my_menu_order, R.id.my_menu_news,
            R.id.my_menu_address, R.id.my_menu_technician, R.id.my_menu_device, R.id.my_menu_gm, R.id.my_menu_gift,
            R.id.my_menu_blacklist, R.id.my_menu_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_iv_qr_code:
                showQrCodeDialog();
                break;
            case R.id.my_ll_personal_data:
                // The cast requires the drawer's context to be an Activity.
                ActivityUtils.startActivity((Activity)getContext(), PersonalDataActivity.class);
                break;
            case R.id.my_tv_coin:
                CommonWebAcitivity.start(getContext(), H5Config.getMyCoin(userId), "我的账户");
                break;
            case R.id.my_ll_score:
                // Score, follow and fans all open the same H5Config.getMyPoint page, chosen by the
                // argument "0", "1" or "2".
                MyFollowAndFansWebActivity.start(getContext(), H5Config.getMyPoint("0"));
                break;
            case R.id.my_ll_follow:
                MyFollowAndFansWebActivity.start(getContext(), H5Config.getMyPoint("1"));
                break;
            case R.id.my_ll_fans:
                MyFollowAndFansWebActivity.start(getContext(), H5Config.getMyPoint("2"));
                break;
            case R.id.my_menu_center:
                CommonWebAcitivity.start(getContext(), H5Config.getTa_Homepage(userId), "个人中心");
                break;
            case R.id.my_menu_order:
                CommonWebAcitivity.start(getContext(), H5Config.getMyOrder(), "我的订单");
                break;
            case R.id.my_menu_news:
                CommonWebAcitivity.start(getContext(), H5Config.getMsgHomePage(), "我的消息");
                break;
            case R.id.my_menu_address:
                CommonWebAcitivity.start(getContext(),H5Config.getMyAddress(),"我的地址");
                break;
            case R.id.my_menu_technician:
                CommonWebAcitivity.start(getContext(), H5Config.getMy_Technician(), "我的技师");
                break;
            case R.id.my_menu_device:
                ToastUtils.showShort("敬请期待");
                break;
            case R.id.my_menu_gm:
                CommonWebAcitivity.start(getContext(), H5Config.getContactService(), "联系客服");
                break;
            case R.id.my_menu_gift:
                ToastUtils.showShort("敬请期待");
                break;
            case R.id.my_menu_blacklist:
                CommonWebAcitivity.start(getContext(),H5Config.getBlackList(),"黑名单");
                break;
            case R.id.my_menu_setting:
                // Unlike the other native screens, this call starts the activity without passing
                // this view's context.
                ActivityUtils.startActivity(SettingActivity.class);
                break;
        }
    }

    /**
     * 生成二维码
     */
    public void showQrCodeDialog() {
        // Passing false to customView keeps the layout out of a scroll wrapper. The dialog is
        // shown first so that its custom view exists before the image view is looked up.
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .customView(R.layout.layout_dialog_qr,false)
                .backgroundColorRes(R.color.transparent_xx)
                .show();

        ImageView scanIv = dialog.getCustomView().findViewById(R.id.iv_scan_coupon);
        //创建一个初始的bitmap对象
        Bitmap logoBm = ImageUtils.getBitmap(R.drawable.logo);
        // The QR content is the id from LoginManager, not the userId field, so it does not depend
        // on loadData having succeeded.
        QrCodeUtil.createQrCode(getContext(), LoginManager.get().getUserId(), logoBm, scanIv);

    }
}
