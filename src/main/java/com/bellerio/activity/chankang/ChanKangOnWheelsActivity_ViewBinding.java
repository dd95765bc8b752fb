/*
 * Connects ChanKangOnWheelsActivity to its layout. The constructor looks up four views by id,
 * stores them in the activity's fields, and puts click listeners on the back and news buttons that
 * forward to viewClick. The one-argument constructor searches the window's decor view, so the
 * content view must already be set. unbind reverses all of this and may run only once.
 */
package com.bellerio.activity.chankang;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.bellerio.R;
import com.bellerio.view.tab.ViewPagerLimitSlide;

public class ChanKangOnWheelsActivity_ViewBinding implements Unbinder {
  private ChanKangOnWheelsActivity target;

  private View ivStepBackView;

  private View ivStepNewsView;

  @UiThread
  public ChanKangOnWheelsActivity_ViewBinding(ChanKangOnWheelsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChanKangOnWheelsActivity_ViewBinding(final ChanKangOnWheelsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, and the error
    // message names the field.
    target.tvStepTitle = Utils.findRequiredViewAsType(source, R.id.tv_step_title, "field 'tvStepTitle'", TextView.class);
    target.ivStep = Utils.findRequiredViewAsType(source, R.id.iv_step, "field 'ivStep'", ImageView.class);
    target.chankangTabLayout = Utils.findRequiredViewAsType(source, R.id.chankang_tab_layout, "field 'chankangTabLayout'", XTabLayout.class);
    target.chanKangPager = Utils.findRequiredViewAsType(source, R.id.chan_kang_pager, "field 'chanKangPager'", ViewPagerLimitSlide.class);
    view = Utils.findRequiredView(source, R.id.iv_step_back, "method 'viewClick'");
    ivStepBackView = view;
    // The debouncing listener ignores clicks that arrive before an earlier one has been handled,
    // so a quick double tap does not finish the activity twice or open two pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_step_news, "method 'viewClick'");
    ivStepNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChanKangOnWheelsActivity target = this.target;
    // A second call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStepTitle = null;
    target.ivStep = null;
    target.chankangTabLayout = null;
    target.chanKangPager = null;

    // The listeners are removed as well as the references, so the buttons no longer hold the
    // activity.
    ivStepBackView.setOnClickListener(null);
    ivStepBackView = null;
    ivStepNewsView.setOnClickListener(null);
    ivStepNewsView = null;
  }
}
