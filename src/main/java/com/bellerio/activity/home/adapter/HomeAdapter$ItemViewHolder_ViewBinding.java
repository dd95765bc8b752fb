/*
 * Binds the sixteen view fields of HomeAdapter.ItemViewHolder to views found by id under a source
 * view, and later releases them. The constructor looks up each id and casts it to the field's
 * declared type. Unbind then nulls every field and forgets the holder, so a second unbind on the
 * same binding throws. The quoted "field '...'" strings name the field in ButterKnife's error when
 * a required view is missing or has the wrong type.
 */
package com.bellerio.activity.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bellerio.R;
import com.bellerio.view.like.LikeAnimationView;

public class HomeAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind. Null afterwards marks the binding as already cleared.
   */
  private HomeAdapter.ItemViewHolder target;

  @UiThread
  public HomeAdapter$ItemViewHolder_ViewBinding(HomeAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Each lookup is independent, so their order does not matter. A missing id or mismatched view
    // type stops the constructor at that field.
    target.dynamicRivHead = Utils.findRequiredViewAsType(source, R.id.dynamic_riv_head, "field 'dynamicRivHead'", RoundedImageView.class);
    target.dynamicTvNickName = Utils.findRequiredViewAsType(source, R.id.dynamic_tv_nick_name, "field 'dynamicTvNickName'", TextView.class);
    target.dynamicTvFollow = Utils.findRequiredViewAsType(source, R.id.dynamic_tv_follow, "field 'dynamicTvFollow'", TextView.class);
    target.dynamicFollowDel = Utils.findRequiredViewAsType(source, R.id.dynamic_follow_del, "field 'dynamicFollowDel'", ImageView.class);
    target.dynamicTvPosition = Utils.findRequiredViewAsType(source, R.id.dynamic_tv_position, "field 'dynamicTvPosition'", TextView.class);
    target.dynamicTvContent = Utils.findRequiredViewAsType(source, R.id.dynamic_tv_content, "field 'dynamicTvContent'", TextView.class);
    target.dynamicTvTime = Utils.findRequiredViewAsType(source, R.id.dynamic_tv_time, "field 'dynamicTvTime'", TextView.class);
    target.dynamicTvCommentNum = Utils.findRequiredViewAsType(source, R.id.dynamic_tv_comment_num, "field 'dynamicTvCommentNum'", TextView.class);
    // This field binds to R.id.ivLikeView, not to an id in the dynamic_ naming pattern. Renaming
    // either the id or the field means changing both this line and the matching unbind line.
    target.dynamicIvPraiseIcon = Utils.findRequiredViewAsType(source, R.id.ivLikeView, "field 'dynamicIvPraiseIcon'", LikeAnimationView.class);
    target.dynamicTvPraiseNum = Utils.findRequiredViewAsType(source, R.id.dynamic_tv_praise_num, "field 'dynamicTvPraiseNum'", TextView.class);
    target.dynamicFollowAdd = Utils.findRequiredViewAsType(source, R.id.dynamic_follow_add, "field 'dynamicFollowAdd'", ImageView.class);
    target.llDynamicFollow = Utils.findRequiredViewAsType(source, R.id.ll_dynamic_follow, "field 'llDynamicFollow'", LinearLayout.class);
    // Looks up the grid container by dynamic_ll_img_grid, while the three image slots below are
    // looked up by their own dy_iv_ ids.
    target.llImgContain = Utils.findRequiredViewAsType(source, R.id.dynamic_ll_img_grid, "field 'llImgContain'", LinearLayout.class);
    target.ivOne = Utils.findRequiredViewAsType(source, R.id.dy_iv_one, "field 'ivOne'", ImageView.class);
    target.ivTwo = Utils.findRequiredViewAsType(source, R.id.dy_iv_two, "field 'ivTwo'", ImageView.class);
    target.ivThree = Utils.findRequiredViewAsType(source, R.id.dy_iv_three, "field 'ivThree'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the null check, so the fields can still be cleared
    // after this.target is set to null.
    HomeAdapter.ItemViewHolder target = this.target;
    // Guards against a second unbind. After the first call this.target is null, so the call fails
    // here instead of touching a holder that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here. A field added there without a matching
    // line here keeps its view reference after unbind.
    target.dynamicRivHead = null;
    target.dynamicTvNickName = null;
    target.dynamicTvFollow = null;
    target.dynamicFollowDel = null;
    target.dynamicTvPosition = null;
    target.dynamicTvContent = null;
    target.dynamicTvTime = null;
    target.dynamicTvCommentNum = null;
    target.dynamicIvPraiseIcon = null;
    target.dynamicTvPraiseNum = null;
    target.dynamicFollowAdd = null;
    target.llDynamicFollow = null;
    target.llImgContain = null;
    target.ivOne = null;
    target.ivTwo = null;
    target.ivThree = null;
  }
}
