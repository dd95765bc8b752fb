/*
 * Binds DetailDataActivity's PlaydemoView and start button to a root view, routing start clicks to
 * clickStart, and undoes both in unbind. The single-argument constructor uses the window's decor
 * view as the root. unbind works once; a second call throws.
 */
package com.bellerio.activity.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellerio.R;
import com.bellerio.activity.device.other.PlaydemoView;

public class DetailDataActivity_ViewBinding implements Unbinder {
  private DetailDataActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View tvStartView;

  @UiThread
  public DetailDataActivity_ViewBinding(DetailDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailDataActivity_ViewBinding(final DetailDataActivity target, View source) {
    this.target = target;

    View view;
    target.playDemoView = Utils.findRequiredViewAsType(source, R.id.play_demo_view, "field 'playDemoView'", PlaydemoView.class);
    // tv_start is looked up once and used both as the field and as the click source.
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'clickStart'");
    target.tvStart = Utils.castView(view, R.id.tv_start, "field 'tvStart'", TextView.class);
    tvStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStart();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playDemoView = null;
    target.tvStart = null;

    tvStartView.setOnClickListener(null);
    tvStartView = null;
  }
}
