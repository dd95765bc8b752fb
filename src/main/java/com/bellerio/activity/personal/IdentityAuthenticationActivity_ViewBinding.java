/*
 * ButterKnife binding for IdentityAuthenticationActivity that fills its name and ID card fields
 * from the view tree by id, and clears them in unbind. A missing or wrongly typed view makes
 * findRequiredViewAsType throw during construction.
 */
package com.bellerio.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellerio.R;

public class IdentityAuthenticationActivity_ViewBinding implements Unbinder {
  private IdentityAuthenticationActivity target;

  @UiThread
  public IdentityAuthenticationActivity_ViewBinding(IdentityAuthenticationActivity target) {
    // With no explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentityAuthenticationActivity_ViewBinding(IdentityAuthenticationActivity target,
      View source) {
    this.target = target;

    target.identityEdtName = Utils.findRequiredViewAsType(source, R.id.identity_edt_name, "field 'identityEdtName'", EditText.class);
    target.identityEdtIdCard = Utils.findRequiredViewAsType(source, R.id.identity_edt_id_card, "field 'identityEdtIdCard'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentityAuthenticationActivity target = this.target;
    // Guards against a repeated unbind; target is nulled first, then both fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.identityEdtName = null;
    target.identityEdtIdCard = null;
  }
}
