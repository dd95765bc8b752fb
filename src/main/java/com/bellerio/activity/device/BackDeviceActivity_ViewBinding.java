/*
 * Binds BackDeviceActivity's views and click handlers to a root view and clears them again in
 * unbind. The single-argument constructor uses the window's decor view as that root. The
 * two-argument constructor looks up each required view by id, casts it and assigns it to the
 * activity field. For the three clickable views it also keeps the view and forwards its clicks to
 * onViewClicked. unbind nulls every field it set and detaches those listeners, and works only once
 * per instance.
 */
package com.bellerio.activity.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellerio.R;

public class BackDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private BackDeviceActivity target;

  /**
   * These three view references exist only so unbind can detach the listeners set on them.
   */
  private View tvMdAddressView;

  private View btnConfirmView;

  private View layoutMdNameView;

  @UiThread
  public BackDeviceActivity_ViewBinding(BackDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackDeviceActivity_ViewBinding(final BackDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.tvDeviceNum = Utils.findRequiredViewAsType(source, R.id.tv_device_num, "field 'tvDeviceNum'", TextView.class);
    target.tvDeviceType = Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tvDeviceType'", TextView.class);
    target.rb1 = Utils.findRequiredViewAsType(source, R.id.rb_1, "field 'rb1'", RadioButton.class);
    target.rb2 = Utils.findRequiredViewAsType(source, R.id.rb_2, "field 'rb2'", RadioButton.class);
    target.rgTypes = Utils.findRequiredViewAsType(source, R.id.rg_types, "field 'rgTypes'", RadioGroup.class);
    target.etKdCompanyName = Utils.findRequiredViewAsType(source, R.id.et_kd_company_name, "field 'etKdCompanyName'", EditText.class);
    target.etKdNo = Utils.findRequiredViewAsType(source, R.id.et_kd_no, "field 'etKdNo'", EditText.class);
    target.tvKdAddress = Utils.findRequiredViewAsType(source, R.id.tv_kd_address, "field 'tvKdAddress'", TextView.class);
    target.tvKdContactPerson = Utils.findRequiredViewAsType(source, R.id.tv_kd_contact_person, "field 'tvKdContactPerson'", TextView.class);
    target.tvKdPhone = Utils.findRequiredViewAsType(source, R.id.tv_kd_phone, "field 'tvKdPhone'", TextView.class);
    target.layoutKuaidi = Utils.findRequiredViewAsType(source, R.id.layout_kuaidi, "field 'layoutKuaidi'", LinearLayout.class);
    target.tvMdShopname = Utils.findRequiredViewAsType(source, R.id.tv_md_shopname, "field 'tvMdShopname'", TextView.class);
    // tv_md_address is both a field and a click source, so it is looked up once, cast for the
    // field, and given a listener that forwards to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_md_address, "field 'tvMdAddress' and method 'onViewClicked'");
    target.tvMdAddress = Utils.castView(view, R.id.tv_md_address, "field 'tvMdAddress'", TextView.class);
    tvMdAddressView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run its posted
    // re-enable, so two taps in the same frame reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMdPeople = Utils.findRequiredViewAsType(source, R.id.tv_md_people, "field 'tvMdPeople'", TextView.class);
    target.tvMdPhone = Utils.findRequiredViewAsType(source, R.id.tv_md_phone, "field 'tvMdPhone'", TextView.class);
    target.layoutMendian = Utils.findRequiredViewAsType(source, R.id.layout_mendian, "field 'layoutMendian'", LinearLayout.class);
    // The confirm button likewise serves as field and click source; its clicks are what trigger
    // validation and submission.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // layout_md_name has no field in the activity, so only the view is kept, for unbind.
    view = Utils.findRequiredView(source, R.id.layout_md_name, "method 'onViewClicked'");
    layoutMdNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BackDeviceActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceNum = null;
    target.tvDeviceType = null;
    target.rb1 = null;
    target.rb2 = null;
    target.rgTypes = null;
    target.etKdCompanyName = null;
    target.etKdNo = null;
    target.tvKdAddress = null;
    target.tvKdContactPerson = null;
    target.tvKdPhone = null;
    target.layoutKuaidi = null;
    target.tvMdShopname = null;
    target.tvMdAddress = null;
    target.tvMdPeople = null;
    target.tvMdPhone = null;
    target.layoutMendian = null;
    target.btnConfirm = null;

    // Removing the listeners drops the views' references to the activity held through the
    // anonymous click handlers.
    tvMdAddressView.setOnClickListener(null);
    tvMdAddressView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    layoutMdNameView.setOnClickListener(null);
    layoutMdNameView = null;
  }
}
