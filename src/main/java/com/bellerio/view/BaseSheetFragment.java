/*
 * Base bottom sheet dialog: onCreateView inflates and binds the subclass layout, onStart sizes and
 * expands the sheet, and onDestroyView unbinds the views and drops any EventBus registration.
 */
package com.bellerio.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;

/**
 * Bottom sheet that inflates getLayoutId(), binds it with ButterKnife and takes getDlgHeight() as its height.
 */
public abstract class BaseSheetFragment extends BottomSheetDialogFragment {
    private Unbinder mUnbinder;

    public abstract int getLayoutId();

    /**
     * Height of the sheet; the content's own height by default.
     */
    public int getDlgHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so inflate returns the layout's own root.
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog; the sheet is the design
        // library's container view inside that dialog.
        View sheet = getDialog() == null ? null : getDialog().findViewById(android.support.design.R.id.design_bottom_sheet);
        if (sheet != null) {
            ViewGroup.LayoutParams params = sheet.getLayoutParams();
            params.height = getDlgHeight();
            sheet.setLayoutParams(params);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(sheet);
            // WRAP_CONTENT and MATCH_PARENT are negative, so only a pixel height, e.g. 800, also
            // becomes the peek height.
            if (params.height > 0) {
                behavior.setPeekHeight(params.height);
            }
            // Opens the sheet fully rather than at its peek height.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null if onCreateView never ran.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        // subclasses register for results in onViewCreated
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
