package com.bellerio.view.tab;

import android.os.Bundle;
import android.view.View;

import com.bellerio.BaseFragment;

/**
 * Calls fetchData once the view exists and the page is visible to the user, so a pager tab loads
 * only when it is first shown. A new view (after onDestroyView) loads again.
 */
public abstract class LazyFragment extends BaseFragment {
    private boolean viewReady;
    private boolean fetched;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Not fetched here: subclasses set up their views after this super call returns.
        viewReady = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyFetch();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyFetch();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        fetched = false;
    }

    private void lazyFetch() {
        if (viewReady && !fetched && getUserVisibleHint()) {
            fetched = true;
            fetchData();
        }
    }

    public void fetchData() {
    }
}
