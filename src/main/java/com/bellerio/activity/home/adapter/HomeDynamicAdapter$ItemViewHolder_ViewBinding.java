/*
 * Binds the twelve view fields of HomeDynamicAdapter.ItemViewHolder to views found by id under a
 * source view, and later releases them. The constructor looks up each id and casts it to the
 * field's declared type. Unbind nulls every field and forgets the holder, so a second unbind
 * throws. Unlike HomeAdapter's binding, it has no image grid or picture slots.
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

public class HomeDynamicAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind. Null marks the binding as already cleared.
   */
  private HomeDynamicAdapter.ItemViewHolder target;

  @UiThread
  public HomeDynamicAdapter$ItemViewHolder_ViewBinding(HomeDynamicAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // The delete icon is looked up first here, unlike the other binding. The lookups are
    // independent, so the order does not matter.
    target.dynamicFollowDel = Utils.findRequiredViewAsType(source, R.id.dynamic_follow_del, "field 'dynamicFollowDel'", ImageView.class);
    target.dynamicRivHead = Utils.findRequiredViewAsType(source, R.id.dynamic_riv_head, "field 'dynamicRivHead'", RoundedImageView.class);
    target.dynamicTvNickName = Utils.findRequiredViewAsType(source, R.id.dynamic_tv_nick_name, "field 'dynamicTvNickName'", TextView.class);
    target.dynamicTvFollow = Utils.findRequiredViewAsType(source, R.id.dynamic_tv_follow, "field 'dynamicTvFollow'", TextView.class);
    target.dynamicTvPosition = Utils.findRequiredViewAsType(source, R.id.dynamic_tv_position, "field 'dynamicTvPosition'", TextView.class);
    target.dynamicTvContent = Utils.findRequiredViewAsType(source, R.id.dynamic_tv_content, "field 'dynamicTvContent'", TextView.class);
    target.dynamicTvTime = Utils.findRequiredViewAsType(source, R.id.dynamic_tv_time, "field 'dynamicTvTime'", TextView.class);
    target.dynamicTvCommentNum = Utils.findRequiredViewAsType(source, R.id.dynamic_tv_comment_num, "field 'dynamicTvCommentNum'", TextView.class);
    // The like view binds to R.id.ivLikeView, the same id HomeAdapter's holder uses for its praise
    // icon.
    target.dynamicIvPraiseIcon = Utils.findRequiredViewAsType(source, R.id.ivLikeView, "field 'dynamicIvPraiseIcon'", LikeAnimationView.class);
    target.dynamicTvPraiseNum = Utils.findRequiredViewAsType(source, R.id.dynamic_tv_praise_num, "field 'dynamicTvPraiseNum'", TextView.class);
    target.dynamicFollowAdd = Utils.findRequiredViewAsType(source, R.id.dynamic_follow_add, "field 'dynamicFollowAdd'", ImageView.class);
    target.llDynamicFollow = Utils.findRequiredViewAsType(source, R.id.ll_dynamic_follow, "field 'llDynamicFollow'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first, so its fields can still be nulled after this.target
    // is cleared.
    HomeDynamicAdapter.ItemViewHolder target = this.target;
    // A second unbind fails here because the first one left this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the twelve fields set in the constructor is nulled in turn. A new field needs a line
    // in both places.
    target.dynamicFollowDel = null;
    target.dynamicRivHead = null;
    target.dynamicTvNickName = null;
    target.dynamicTvFollow = null;
    target.dynamicTvPosition = null;
    target.dynamicTvContent = null;
    target.dynamicTvTime = null;
    target.dynamicTvCommentNum = null;
    target.dynamicIvPraiseIcon = null;
    target.dynamicTvPraiseNum = null;
    target.dynamicFollowAdd = null;
    target.llDynamicFollow = null;
  }
}
