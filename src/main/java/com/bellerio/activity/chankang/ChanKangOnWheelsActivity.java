/*
 * Hosts two swipeable pages, a product list and a technician list, under a tab strip, with a back
 * button and a messages button in the header. onCreate sets the layout and then calls initView.
 * initView fills the header and puts the fragment list and the title array into one pager adapter,
 * which the tab layout then mirrors.
 */
package com.bellerio.activity.chankang;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.bellerio.BaseActivity;
import com.bellerio.BaseFragment;
import com.bellerio.R;
import com.bellerio.activity.web.CommonWebAcitivity;
import com.bellerio.activity.web.H5Config;
import com.bellerio.view.tab.TabPagerAdapter;
import com.bellerio.view.tab.ViewPagerLimitSlide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChanKangOnWheelsActivity extends BaseActivity {


    TabPagerAdapter tabPagerAdapter;
    @BindView(R.id.iv_step)
    ImageView ivStep;
    @BindView(R.id.tv_step_title)
    TextView tvStepTitle;
    @BindView(R.id.chankang_tab_layout)
    XTabLayout chankangTabLayout;
    @BindView(R.id.chan_kang_pager)
    ViewPagerLimitSlide chanKangPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView so the views it reads already exist.
        setContentView(R.layout.activity_chan_kang_on_wheels);
        initView();
    }

    private void initView() {

        tvStepTitle.setText("上门产康");
        ivStep.setImageResource(R.drawable.chankang_step);

        // Fragments and titles are matched by index, so the string array must list its titles in
        // the same order as getFragments: the product page first, the technician page second.
        tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), getFragments(), getPageTitles());
        chanKangPager.setAdapter(tabPagerAdapter);
        chankangTabLayout.setupWithViewPager(chanKangPager);
        // With only two pages, a limit of 4 keeps both fragments alive, so neither page is
        // destroyed while the other is shown.
        chanKangPager.setOffscreenPageLimit(4);
    }

    private List<BaseFragment> getFragments() {
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new ChanKangProjectFragment());
        fragments.add(new TechnicianMienFragment());
        return fragments;
    }

    private List<String> getPageTitles() {
        String[] titles = mContext.getResources().getStringArray(R.array.chan_kang_tab);
        return Arrays.asList(titles);
    }


    /**
     * Both header buttons are routed here, and any other id falls through the switch with no
     * effect.
     */
    @OnClick({R.id.iv_step_back, R.id.iv_step_news})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_step_back:
                finish();
                break;
            case R.id.iv_step_news:
                CommonWebAcitivity.start(this, H5Config.getMsgHomePage(), "我的消息");
                break;
        }
    }


}
