/*
 * ButterKnife binding for PayPasswordChangeActivity: it looks up the phone, code and password
 * fields, the code button and the eye image by id under a root view, assigns them to the activity,
 * and unbind sets all five back to null. findRequiredViewAsType throws if any id is absent or has
 * an unexpected type, so the layout must contain every one.
 */
package com.bellerio.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellerio.R;

public class PayPasswordChangeActivity_ViewBinding implements Unbinder {
  private PayPasswordChangeActivity target;

  @UiThread
  public PayPasswordChangeActivity_ViewBinding(PayPasswordChangeActivity target) {
    // Defaults the root to the window's decor view, so the activity's content view must be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayPasswordChangeActivity_ViewBinding(PayPasswordChangeActivity target, View source) {
    this.target = target;

    target.payEdtName = Utils.findRequiredViewAsType(source, R.id.pay_edt_name, "field 'payEdtName'", EditText.class);
    target.payEdtCode = Utils.findRequiredViewAsType(source, R.id.pay_edt_code, "field 'payEdtCode'", EditText.class);
    target.payBtnGetCode = Utils.findRequiredViewAsType(source, R.id.pay_btn_get_code, "field 'payBtnGetCode'", Button.class);
    target.payEdtPassword = Utils.findRequiredViewAsType(source, R.id.pay_edt_password, "field 'payEdtPassword'", EditText.class);
    target.payIvWatch = Utils.findRequiredViewAsType(source, R.id.pay_iv_watch, "field 'payIvWatch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayPasswordChangeActivity target = this.target;
    // A repeated unbind throws here; the target link is cleared before the five fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payEdtName = null;
    target.payEdtCode = null;
    target.payBtnGetCode = null;
    target.payEdtPassword = null;
    target.payIvWatch = null;
  }
}
