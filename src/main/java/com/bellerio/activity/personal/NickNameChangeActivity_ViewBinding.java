/*
 * ButterKnife binding for NickNameChangeActivity that assigns its nickname field and count label
 * by id and nulls them in unbind. findRequiredViewAsType throws if either view is missing or of
 * another type.
 */
package com.bellerio.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellerio.R;

public class NickNameChangeActivity_ViewBinding implements Unbinder {
  private NickNameChangeActivity target;

  @UiThread
  public NickNameChangeActivity_ViewBinding(NickNameChangeActivity target) {
    // With no explicit root, the window's decor view is searched, so the content view must be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NickNameChangeActivity_ViewBinding(NickNameChangeActivity target, View source) {
    this.target = target;

    target.edtNickName = Utils.findRequiredViewAsType(source, R.id.nick_edt_name, "field 'edtNickName'", EditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.nick_tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NickNameChangeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A repeated unbind throws above; the target link is cleared before both fields.
    this.target = null;

    target.edtNickName = null;
    target.tvCount = null;
  }
}
