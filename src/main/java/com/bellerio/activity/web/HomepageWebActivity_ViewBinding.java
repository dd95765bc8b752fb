/*
 * Finds the homepage container in HomepageWebActivity's layout and stores it in the activity's
 * field, searching the decor view unless a root is given; unbind clears the field and may be
 * called only once.
 */
package com.bellerio.activity.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellerio.R;

public class HomepageWebActivity_ViewBinding implements Unbinder {
  private HomepageWebActivity target;

  @UiThread
  public HomepageWebActivity_ViewBinding(HomepageWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomepageWebActivity_ViewBinding(HomepageWebActivity target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view is not a FrameLayout.
    target.containerFramelayout = Utils.findRequiredViewAsType(source, R.id.homepage_container_framelayout, "field 'containerFramelayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomepageWebActivity target = this.target;
    // unbind sets target to null just below, so a repeat call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerFramelayout = null;
  }
}
