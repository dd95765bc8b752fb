/*
 * ButterKnife binding for BindPhoneChangeActivity: the constructors look up the phone field, code
 * field and code button by id under a root view and assign them to the activity, and unbind clears
 * them. findRequiredViewAsType throws if an id is missing or has another type, so the layout must
 * hold all three.
 */
package com.bellerio.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellerio.R;

public class BindPhoneChangeActivity_ViewBinding implements Unbinder {
  private BindPhoneChangeActivity target;

  @UiThread
  public BindPhoneChangeActivity_ViewBinding(BindPhoneChangeActivity target) {
    // With no explicit root, the window's decor view is searched, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneChangeActivity_ViewBinding(BindPhoneChangeActivity target, View source) {
    this.target = target;

    target.phoneEdtName = Utils.findRequiredViewAsType(source, R.id.phone_edt_name, "field 'phoneEdtName'", EditText.class);
    target.phoneEdtCode = Utils.findRequiredViewAsType(source, R.id.phone_edt_code, "field 'phoneEdtCode'", EditText.class);
    target.phoneBtnGetCode = Utils.findRequiredViewAsType(source, R.id.phone_btn_get_code, "field 'phoneBtnGetCode'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneChangeActivity target = this.target;
    // A second unbind fails here; the target link is dropped before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEdtName = null;
    target.phoneEdtCode = null;
    target.phoneBtnGetCode = null;
  }
}
