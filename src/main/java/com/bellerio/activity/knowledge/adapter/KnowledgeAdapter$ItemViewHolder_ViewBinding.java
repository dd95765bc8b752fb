/*
 * Connects the view fields of KnowledgeAdapter.ItemViewHolder to the views in its row layout, and
 * releases them on unbind. Each field is looked up by its resource id in the source view.
 */
package com.bellerio.activity.knowledge.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellerio.R;

public class KnowledgeAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private KnowledgeAdapter.ItemViewHolder target;

  @UiThread
  public KnowledgeAdapter$ItemViewHolder_ViewBinding(KnowledgeAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // A missing view or one of the wrong type throws at once, and the message names the field that
    // failed.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.know_tv_text, "field 'tvText'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.know_tv_date, "field 'tvDate'", TextView.class);
    target.tvPinglun = Utils.findRequiredViewAsType(source, R.id.know_tv_ping, "field 'tvPinglun'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.know_iv_pic, "field 'ivPic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgeAdapter.ItemViewHolder target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a later unbind call fails on the check above.
    this.target = null;

    target.tvText = null;
    target.tvDate = null;
    target.tvPinglun = null;
    target.ivPic = null;
  }
}
