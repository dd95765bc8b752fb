/*
 * Fills each view field of a ChanKangProjectAdapter.ItemViewHolder from a row view, and later
 * clears those fields. ButterKnife.bind, called in the holder's constructor, finds this class by
 * name and runs its constructor with the row view. unbind undoes that and can succeed only once.
 * Between the two calls, the holder's seven view fields point into that one row view.
 */
package com.bellerio.activity.chankang.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bellerio.R;
import com.bellerio.view.StarBar;

public class ChanKangProjectAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets this to null, which marks the bindings as cleared.
   */
  private ChanKangProjectAdapter.ItemViewHolder target;

  @UiThread
  public ChanKangProjectAdapter$ItemViewHolder_ViewBinding(ChanKangProjectAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is of another type. The
    // quoted text names the field in that error.
    target.ckProjectRivItemContent = Utils.findRequiredViewAsType(source, R.id.ck_project_riv_item_content, "field 'ckProjectRivItemContent'", RoundedImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.ck_tv_name, "field 'tvProductName'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.ck_tv_old_price, "field 'tvOldPrice'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.ck_tv_price, "field 'tvPrice'", TextView.class);
    target.tvSaleNum = Utils.findRequiredViewAsType(source, R.id.ck_tv_sale_num, "field 'tvSaleNum'", TextView.class);
    target.tvRateNum = Utils.findRequiredViewAsType(source, R.id.ck_tv_rate_num, "field 'tvRateNum'", TextView.class);
    target.starBar = Utils.findRequiredViewAsType(source, R.id.ck_star_bar, "field 'starBar'", StarBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChanKangProjectAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails the null check above.
    this.target = null;

    target.ckProjectRivItemContent = null;
    target.tvProductName = null;
    target.tvOldPrice = null;
    target.tvPrice = null;
    target.tvSaleNum = null;
    target.tvRateNum = null;
    target.starBar = null;
  }
}
