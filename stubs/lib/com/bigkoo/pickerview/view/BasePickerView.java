// Stand-in for Android-PickerView 4 (com.bigkoo.pickerview.view.BasePickerView): inflates the custom layout,
// hands it to the CustomListener and shows it in a bottom Dialog.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

public class BasePickerView {
    protected final PickerOptions options;
    protected final Context context;
    private final FrameLayout root;
    private ViewGroup container;
    private Dialog dialog;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        context = options.context;
        root = new FrameLayout(context);
        if (options.layoutRes != 0) LayoutInflater.from(context).inflate(options.layoutRes, root, true);
    }

    /** Hands the inflated custom layout to the app (it wires its confirm/cancel views there). */
    protected void customLayout() {
        if (options.customListener != null) options.customListener.customLayout(root.getChildCount() > 0 ? root.getChildAt(0) : root);
    }

    /** The wheel with the given id name in the layout; one is added to the container when the layout has none. */
    protected WheelView wheel(String containerName, String name) {
        View v = find(name);
        if (v instanceof WheelView) return (WheelView) v;
        if (container == null) {
            View c = find(containerName);
            if (c instanceof ViewGroup) {
                container = (ViewGroup) c;
            } else {
                container = new LinearLayout(context);
                root.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        WheelView w = new WheelView(context);
        container.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return w;
    }

    private View find(String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
