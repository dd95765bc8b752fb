/*
 * Gives activities a shared header whose views are found by id once a layout is set.
 * setContentViewAddTitle builds the view tree, the setContentView overrides bind fields and wire
 * the back button, and the setPageTitle and setHeadRight setters then fill in the header. Work
 * that must stop with the screen is tracked through addSubscribe so that teardown can end it.
 */
package com.bellerio;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.noober.background.BackgroundLibrary;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base activity. It wraps content in a title container, rebinds ButterKnife on every
 * setContentView, keeps one progress dialog, and dismisses it and clears its subscriptions in
 * onDestroy.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate, so it is null before then.
     */
    public Context mContext;
    /**
     * Created on the first addSubscribe, so it stays null if nothing was ever subscribed;
     * unSubscribe checks for that.
     */
    protected CompositeDisposable mCompositeDisposable;
    /**
     * Replaced on each setContentView call; onDestroy unbinds the binding from the most recent
     * one.
     */
    Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so the library is in place before this activity inflates any
        // layout.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void setContentViewAddTitle(int layoutResId) {
        // Inflated with no parent, so the root's layout_ attributes are not applied; the view then
        // goes into the title container.
        setContentViewAddTitle(LayoutInflater.from(this).inflate(layoutResId, null));
    }

    public void setContentViewAddTitle(View contentView) {
        // The page view goes into the content_container frame of this shared layout, and the whole
        // tree becomes the content, so the ids the header setters look up are searched in this
        // container too.
        View parentView = LayoutInflater.from(this).inflate(R.layout.app_layout_container, null);
        FrameLayout container = parentView.findViewById(R.id.content_container);
        container.addView(contentView);
        // Goes through the override below, so binding and the back button are handled for this
        // path as well.
        setContentView(parentView);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Bound after super.setContentView, because ButterKnife looks views up in the layout that
        // was just set.
        unbinder = ButterKnife.bind(this);
        // A null listener makes the back button call onBackPressed; a later setBackBtnEnable call
        // replaces this.
        setBackBtnEnable(null);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        unbinder = ButterKnife.bind(this);
        setBackBtnEnable(null);
    }

    public void setPageTitle(String title) {
        TextView tv = findViewById(R.id.title);
        // A layout without a title view is left unchanged instead of failing.
        if (tv != null) {
            tv.setText(title);
        }
    }

    public void setPageTitle(int resId) {
        setPageTitle(getResources().getString(resId));
    }

    public void setHeadRightImg(int imgId, View.OnClickListener onClickListener) {
        // Not null-checked, unlike setPageTitle: the current layout must contain img_title_right.
        ImageView imageView = findViewById(R.id.img_title_right);
        imageView.setImageResource(imgId);
        imageView.setVisibility(View.VISIBLE);
        // A null listener keeps whatever click listener the image already had.
        if (onClickListener != null) imageView.setOnClickListener(onClickListener);
    }


    public void setHeadRightTxt(String text, View.OnClickListener onClickListener) {
        TextView tv = findViewById(R.id.tv_title_right);
        tv.setText(text);
        tv.setVisibility(View.VISIBLE);
        if (onClickListener != null) tv.setOnClickListener(onClickListener);
    }

    /**
     * Like the two-argument form but leaves the click listener as it was; it also needs
     * tv_title_right in the layout.
     */
    public void setHeadRightTxt(String text) {
        TextView tv = findViewById(R.id.tv_title_right);
        tv.setText(text);
        tv.setVisibility(View.VISIBLE);
    }

    public void setBackBtnEnable(final View.OnClickListener onClickListener) {
        View back = findViewById(R.id.btn_back);
        if (back != null) {
            back.setVisibility(View.VISIBLE);
            // Each call sets a new listener and replaces the earlier one; the captured listener
            // decides what happens at click time.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    } else {
                        // Default when no listener was given, as in the call from setContentView.
                        onBackPressed();
                    }
                }
            });
        }

    }

    /**
     * Synchronized on the activity, so calls from different threads do not reach ToastUtils at the
     * same time.
     */
    public synchronized void displayToast(int stringResId) {
        ToastUtils.showShort(stringResId);
    }

    public synchronized void displayToast(CharSequence msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Built on the first showLoading and reused afterwards, so each activity has at most one
     * progress dialog.
     */
    private MaterialDialog mProgreeDlg;

    public void showLoading() {
        showLoading("正在加载中...");
    }

    public void showLoading(String title) {
        if (mProgreeDlg == null) {
            mProgreeDlg = new MaterialDialog.Builder(this)
                    .progress(true, 100)
                    .build();
        }
        // The text is updated even when the dialog is already showing, so repeated calls only
        // change the message.
        mProgreeDlg.setContent(title);
        if (!mProgreeDlg.isShowing()) {
            mProgreeDlg.show();
        }
    }

    public void hideLoading() {
        // Does nothing before the first showLoading or when the dialog is already hidden.
        if (mProgreeDlg != null && mProgreeDlg.isShowing()) {
            mProgreeDlg.dismiss();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here so it is not left open on a destroyed activity.
        hideLoading();
        if (unbinder != null) unbinder.unbind();
        unSubscribe();
    }



    public void addSubscribe(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        // Already-disposed items are not added; a null argument fails here.
        if (!disposable.isDisposed()) {
            mCompositeDisposable.add(disposable);
        }
    }

    public void unSubscribe() {
        if (mCompositeDisposable != null) {
            try {
                // clear disposes every added item but leaves the container usable, so addSubscribe
                // works again afterwards, which dispose would not allow.
                mCompositeDisposable.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
