/*
 * Connects ItemViewHolder's fields to the views of one club row and later clears them. The
 * constructor looks up each field by id in the row view. unbind drops the target reference and
 * then nulls every field, so the holder no longer refers to the row's views.
 */
package com.bellerio.activity.yuezi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellerio.R;

public class YueZiClubAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private YueZiClubAdapter.ItemViewHolder target;

  @UiThread
  public YueZiClubAdapter$ItemViewHolder_ViewBinding(YueZiClubAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // field name is what its error message reports.
    target.clubIvDisplay = Utils.findRequiredViewAsType(source, R.id.club_iv_display, "field 'clubIvDisplay'", ImageView.class);
    target.ivRecommend = Utils.findRequiredViewAsType(source, R.id.club_iv_recommend, "field 'ivRecommend'", ImageView.class);
    target.clubTvName = Utils.findRequiredViewAsType(source, R.id.club_tv_name, "field 'clubTvName'", TextView.class);
    target.clubTvPrice = Utils.findRequiredViewAsType(source, R.id.club_tv_price, "field 'clubTvPrice'", TextView.class);
    target.clubTvPriceType = Utils.findRequiredViewAsType(source, R.id.club_tv_price_type, "field 'clubTvPriceType'", TextView.class);
    target.clubTvAddress = Utils.findRequiredViewAsType(source, R.id.club_tv_address, "field 'clubTvAddress'", TextView.class);
    target.clubTvDistance = Utils.findRequiredViewAsType(source, R.id.club_tv_distance, "field 'clubTvDistance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YueZiClubAdapter.ItemViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clubIvDisplay = null;
    target.ivRecommend = null;
    target.clubTvName = null;
    target.clubTvPrice = null;
    target.clubTvPriceType = null;
    target.clubTvAddress = null;
    target.clubTvDistance = null;
  }
}
