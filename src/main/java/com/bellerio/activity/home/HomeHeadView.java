/*
 * Header for the home screen, holding an auto-scrolling banner and a row of entry buttons.
 * setBannerData installs the click handler, delay and image loader, then starts the banner. The
 * dynamic and focus buttons only report a HomeDynamicType code through the callback that the host
 * sets with setChangeCallBack. The other buttons open native screens or show a toast.
 */
package com.bellerio.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bellerio.R;
import com.bellerio.activity.chankang.ChanKangOnWheelsActivity;
import com.bellerio.activity.device.HeartNewActivity;
import com.bellerio.activity.knowledge.KnowledgeLibraryActivity;
import com.bellerio.activity.web.CommonWebAcitivity;
import com.bellerio.activity.yuesao.YueSaoServiceActivity;
import com.bellerio.activity.yuezi.BabyLunchActivity;
import com.bellerio.activity.yuezi.YueZiClubActivity;
import com.bellerio.bean.BannerItem;
import com.bellerio.util.BannerImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class HomeHeadView extends FrameLayout {

    @BindView(R.id.home_banner)
    Banner homeBanner;

    /**
     * Optional; when it is unset, the dynamic and focus buttons do nothing.
     */
    DynamicChangeCallBack changeCallBack;
    public void setChangeCallBack(DynamicChangeCallBack changeCallBack) {
        this.changeCallBack = changeCallBack;
    }

    public HomeHeadView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public HomeHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called by every constructor: it inflates the header layout into this view and binds
     * homeBanner.
     */
    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_home_head, this);
        ButterKnife.bind(this,this);
    }

    public void setBannerData(final List<BannerItem> bannerItemList){
        // The click handler reads from the same list passed to setImages, so a banner position
        // indexes directly into bannerItemList.
        homeBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                BannerItem item = bannerItemList.get(position);
                // Only jump type "1" is handled, which opens jump_value as a web page with an
                // empty title; every other type is ignored.
                if("1".equals(item.getJump_type())){
                    CommonWebAcitivity.start(getContext(), item.getJump_value(),"");
                }
            }
        });
        // The banner delay is in milliseconds, so the pages turn every two seconds.
        homeBanner.setDelayTime(2000);
        homeBanner.setImages(bannerItemList);
        homeBanner.setImageLoader(new BannerImageLoader());
        // start is called last, after the images, loader and delay are configured, so the banner
        // runs with all of them.
        homeBanner.setIndicatorGravity(6).start();
    }


    /**
     * Implemented by the host to switch the feed; it receives a HomeDynamicType constant.
     */
    public interface DynamicChangeCallBack{
        void changeCallBack(int type);
    }

    @OnClick({R.id.tv_dynamic, R.id.tv_focus, R.id.tv_knowledge, R.id.tv_fetal_heart, R.id.tv_baby_feast, R.id.tv_yzhs, R.id.tv_on_chan_kang, R.id.tv_child_photo, R.id.tv_muying_shopping, R.id.tv_yuesao_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_dynamic:
                // Both tab buttons skip the call when no callback is registered.
                if (changeCallBack != null) {
                    changeCallBack.changeCallBack(HomeDynamicType.TYPE_DYNAMIC);
                }
                break;
            case R.id.tv_focus:
                if (changeCallBack != null) {
                    changeCallBack.changeCallBack(HomeDynamicType.TYPE_FOLLOW);
                }
                break;
            case R.id.tv_knowledge:
                // These casts require the header's context to be an Activity; the fetal-heart
                // entry instead builds an Intent and starts it through the context.
                ActivityUtils.startActivity((Activity)getContext(), KnowledgeLibraryActivity.class);
                break;
            case R.id.tv_fetal_heart:
                getContext().startActivity(new Intent(getContext(), HeartNewActivity.class));
                break;
            case R.id.tv_baby_feast:
                ActivityUtils.startActivity((Activity) getContext(), BabyLunchActivity.class);
                break;
            case R.id.tv_yzhs:
                ActivityUtils.startActivity((Activity)getContext(), YueZiClubActivity.class);
                break;
            case R.id.tv_on_chan_kang:
                ActivityUtils.startActivity((Activity)getContext(), ChanKangOnWheelsActivity.class);
                break;
            case R.id.tv_yuesao_service:
                ActivityUtils.startActivity((Activity) getContext(), YueSaoServiceActivity.class);
                break;
            case R.id.tv_child_photo:
                // The child-photo and shopping entries only show a short toast.
                ToastUtils.showShort("敬请期待");
                break;
            case R.id.tv_muying_shopping:
                ToastUtils.showShort("敬请期待");
                break;
        }
    }
}
