/*
 * Connects MessageCodeActivity's three view fields to views in its layout and routes taps on the
 * resend label to viewClick; unbind undoes all of it. The single-argument constructor searches
 * from the window's decor view. The resend view is kept in a field so unbind can remove its
 * listener.
 */
package com.bellerio.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellerio.R;
import com.tuo.customview.VerificationCodeView;

public class MessageCodeActivity_ViewBinding implements Unbinder {
    private MessageCodeActivity target;

    private View view2131755280;

    @UiThread
    public MessageCodeActivity_ViewBinding(MessageCodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageCodeActivity_ViewBinding(final MessageCodeActivity target, View source) {
        this.target = target;

        View view;
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.sms_tv_phone, "field 'tvPhone'", TextView.class);
        target.etMsgCode = Utils.findRequiredViewAsType(source, R.id.sms_vfcv_code, "field 'etMsgCode'", VerificationCodeView.class);
        // The resend view is looked up once and used for both the tvSend field and the click
        // listener, so the field and the handler refer to the same view.
        view = Utils.findRequiredView(source, R.id.sms_tv_send, "field 'tvSend' and method 'viewClick'");
        target.tvSend = Utils.castView(view, R.id.sms_tv_send, "field 'tvSend'", TextView.class);
        view2131755280 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.viewClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageCodeActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPhone = null;
        target.etMsgCode = null;
        target.tvSend = null;

        view2131755280.setOnClickListener(null);
        view2131755280 = null;
    }
}
