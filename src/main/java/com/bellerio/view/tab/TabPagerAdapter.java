/*
 * Backs a pager with a fragment list and a title list indexed by the same position. Both lists are
 * kept as passed, not copied. getCount follows the fragment list only, so getPageTitle throws for
 * a position with no title.
 */
package com.bellerio.view.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bellerio.BaseFragment;

import java.util.List;

/**
 * One page per fragment; the title at the same position labels its tab.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Page order here is tab order; getItem hands back these same instances, which tests read
     * directly.
     */
    private final List<BaseFragment> fragments;
    private final List<String> titles;

    public TabPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
