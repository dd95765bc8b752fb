/*
 * Connects MyFollowAndFansWebActivity to its layout: the constructor looks up the container and
 * the back button by id, stores them in the activity's fields and routes back-button clicks to the
 * activity's onClick. unbind reverses each step, detaches the listener and throws if run a second
 * time.
 */
package com.bellerio.activity.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellerio.R;

public class MyFollowAndFansWebActivity_ViewBinding implements Unbinder {
  private MyFollowAndFansWebActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View ivBackView;

  @UiThread
  public MyFollowAndFansWebActivity_ViewBinding(MyFollowAndFansWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFollowAndFansWebActivity_ViewBinding(final MyFollowAndFansWebActivity target,
      View source) {
    this.target = target;

    View view;
    target.containerFramelayout = Utils.findRequiredViewAsType(source, R.id.fans_follow_container_framelayout, "field 'containerFramelayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.fans_follow_web_iv_back, "field 'ivBack' and method 'onClick'");
    // The view is looked up once and then cast, so one lookup serves both the field and the
    // listener.
    target.ivBack = Utils.castView(view, R.id.fans_follow_web_iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops a click that arrives before the previous one has been
    // dispatched, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFollowAndFansWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerFramelayout = null;
    target.ivBack = null;

    // Clearing the listener releases the anonymous listener's reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
