/*
 * Fills each view field of a TechnicianAdapter.ItemViewHolder from a row view, and later clears
 * them. ButterKnife.bind in the holder's constructor finds this class by name and runs its
 * constructor with the row view. unbind clears the nine fields and can succeed only once, so a
 * second call throws.
 */
package com.bellerio.activity.chankang.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bellerio.R;
import com.bellerio.view.StarBar;

public class TechnicianAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets this to null to mark the bindings as cleared.
   */
  private TechnicianAdapter.ItemViewHolder target;

  @UiThread
  public TechnicianAdapter$ItemViewHolder_ViewBinding(TechnicianAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or holds a view of another type. The quoted field
    // name appears in that error message.
    target.techRivHead = Utils.findRequiredViewAsType(source, R.id.tech_riv_head, "field 'techRivHead'", RoundedImageView.class);
    target.techTvName = Utils.findRequiredViewAsType(source, R.id.tech_tv_name, "field 'techTvName'", TextView.class);
    target.techIvOfficial = Utils.findRequiredViewAsType(source, R.id.tech_iv_official, "field 'techIvOfficial'", ImageView.class);
    target.techTvCity = Utils.findRequiredViewAsType(source, R.id.tech_tv_city, "field 'techTvCity'", TextView.class);
    target.techTvAge = Utils.findRequiredViewAsType(source, R.id.tech_tv_age, "field 'techTvAge'", TextView.class);
    target.techTvOrderNum = Utils.findRequiredViewAsType(source, R.id.tech_tv_order_num, "field 'techTvOrderNum'", TextView.class);
    target.techTvPrice = Utils.findRequiredViewAsType(source, R.id.tech_tv_price, "field 'techTvPrice'", TextView.class);
    target.techStarBar = Utils.findRequiredViewAsType(source, R.id.tech_starBar, "field 'techStarBar'", StarBar.class);
    target.techTvRateNum = Utils.findRequiredViewAsType(source, R.id.tech_tv_rate_num, "field 'techTvRateNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TechnicianAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so any repeat unbind fails the check above.
    this.target = null;

    // Dropping these references stops the holder from keeping the row's views reachable after
    // unbinding.
    target.techRivHead = null;
    target.techTvName = null;
    target.techIvOfficial = null;
    target.techTvCity = null;
    target.techTvAge = null;
    target.techTvOrderNum = null;
    target.techTvPrice = null;
    target.techStarBar = null;
    target.techTvRateNum = null;
  }
}
