/*
 * Gives fragments the header helpers, loading dialog and subscription tracking of the host
 * activity, but looks every view up in parentLayout, the root this fragment inflated itself.
 * Lifecycle order matters: onCreate stores the host as mContext, onCreateView inflates the layout
 * from initLayoutId with it and binds fields, onViewCreated hands that root to initData,
 * onDestroyView unbinds and onDestroy clears subscriptions. The header setters work only after
 * onCreateView has run, since parentLayout is null before.
 */
package com.bellerio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;
    /**
     * Set by setHeadRightImg and setHeadRightImgGone to the last looked-up right image; it is null
     * if the layout lacks that view.
     */
    protected ImageView ivHeadRight;
    /**
     * The host cast in onCreate; a host that is not a BaseActivity throws ClassCastException
     * there.
     */
    public BaseActivity mContext;
    public View parentLayout;

    /**
     * Only stored and returned here; setPageTitle does not read it.
     */
    private String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses mContext and no parent instead of the given inflater and container; the fragment
        // framework attaches the returned view, and the root's layout_ attributes are not applied.
        parentLayout = LayoutInflater.from(mContext).inflate(initLayoutId(), null);
        // Bound to parentLayout rather than the activity, so fields resolve within this fragment's
        // views.
        unbinder = ButterKnife.bind(this, parentLayout);
        return parentLayout;
    }

    public abstract int initLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = (BaseActivity) getActivity();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Needs onCreateView to have run, since unbinder is set only there.
        unbinder.unbind();
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unSubscribe();
    }

    /**
     * Empty hook called from onViewCreated with the inflated root; subclasses override it to fill
     * their views.
     */
    public void initData(View view) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null only if a subclass's onCreateView did not call this one.
        if (parentLayout != null) {
            initData(parentLayout);
        }
    }


    public void setPageTitle(String title) {
        // parentLayout must be set; a missing title view is ignored.
        TextView tv = parentLayout.findViewById(R.id.title);
        if (tv != null) {
            tv.setText(title);
        }
    }

    public void setPageTitle(int resId) {
        setPageTitle(getResources().getString(resId));
    }

    public void setHeadRightImg(int imgId, View.OnClickListener onClickListener) {
        // Kept in ivHeadRight so subclasses can reach the view later; unlike the activity version,
        // a missing view is skipped.
        ivHeadRight = parentLayout.findViewById(R.id.img_title_right);
        if (ivHeadRight != null) {
            ivHeadRight.setImageResource(imgId);
            ivHeadRight.setVisibility(View.VISIBLE);
            if (onClickListener != null) ivHeadRight.setOnClickListener(onClickListener);
        }
    }

    public void setHeadRightImgGone() {
        ivHeadRight = parentLayout.findViewById(R.id.img_title_right);
        if (ivHeadRight != null) {
            ivHeadRight.setVisibility(View.GONE);
        }
    }


    public void setHeadRightTxt(String text, View.OnClickListener onClickListener) {
        // Not null-checked; the layout must contain tv_title_right.
        TextView tv = parentLayout.findViewById(R.id.tv_title_right);
        tv.setText(text);
        tv.setVisibility(View.VISIBLE);
        if (onClickListener != null) tv.setOnClickListener(onClickListener);
    }

    public void setBackBtnEnable(final View.OnClickListener onClickListener) {
        View back = parentLayout.findViewById(R.id.btn_back);
        if (back != null) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener the click does nothing, unlike the activity version, which
                    // falls back to onBackPressed.
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                }
            });
        }

    }


    private MaterialDialog mProgreeDlg;

    public void showLoading() {
        showLoading("正在加载中...");
    }

    public void showLoading(String title) {
        if (mProgreeDlg == null) {
            // Built once with getContext() and reused; the message goes into the dialog title
            // rather than its content, as the activity does it.
            mProgreeDlg = new MaterialDialog.Builder(getContext())
                    .progress(true, 100)
                    .progressIndeterminateStyle(false)
                    .build();
        }
        mProgreeDlg.setTitle(title);
        if (!mProgreeDlg.isShowing()) {
            mProgreeDlg.show();
        }
    }

    public void hideLoading() {
        if (mProgreeDlg != null && mProgreeDlg.isShowing()) {
            mProgreeDlg.dismiss();
        }
    }

    public synchronized void displayToast(int stringResId) {
        ToastUtils.showShort(stringResId);
    }

    public synchronized void displayToast(CharSequence msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Created on the first addSubscribe and cleared by unSubscribe in onDestroy.
     */
    protected CompositeDisposable mCompositeDisposable;

    public void addSubscribe(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        if (!disposable.isDisposed()) {
            mCompositeDisposable.add(disposable);
        }
    }

    public void unSubscribe() {
        if (mCompositeDisposable != null) {
            try {
                mCompositeDisposable.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
