/*
 * Shows a dialog for entering or editing a record with a start time, an end time and a count, and
 * on valid confirm passes an ItemData to the caller's callback. When an old bean is given, the
 * fields are filled from it and its time strings are parsed into the startTime/endTime Dates. Time
 * pickers opened from the two text views keep the Dates and the displayed text in step. Choosing a
 * new start clears the end, and the end picker refuses any time before the start. On confirm, the
 * dialog checks for empty fields and the time order before it builds the result from the displayed
 * strings.
 */
package com.bellerio.activity.device.other;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bellerio.R;
import com.bellerio.bean.req.ReqSumiitHeartRate;
import com.bellerio.bean.rsp.RspDataBach;
import com.bellerio.util.ICallBack;
import com.bellerio.view.DialogSelectTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DlgAddHeartMove {

    @BindView(R.id.tv_time_start)
    TextView tvTimeStart;
    @BindView(R.id.tv_time_end)
    TextView tvTimeEnd;
    @BindView(R.id.et_num)
    EditText etNum;
    private DialogSelectTime selectTime;

    /**
     * Date forms of the chosen times; each one is set or cleared together with its text view.
     */
    private Date startTime;
    private Date endTime;
    private RspDataBach.DataBachListBean mOldBean;
    private Context mContext;

    private View mView;
    /**
     * May be null; in that case a valid confirm only closes the dialog.
     */
    ICallBack<ReqSumiitHeartRate.ItemData> callBack;

    public DlgAddHeartMove(Context context, ICallBack<ReqSumiitHeartRate.ItemData> callBack, RspDataBach.DataBachListBean oldData) {

        this.mContext = context;
        this.callBack = callBack;
        this.mOldBean = oldData;
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_heart_modify, null);
        ButterKnife.bind(this, mView);

        if (mOldBean != null) {
            tvTimeStart.setText(mOldBean.getTime_begin());
            tvTimeEnd.setText(mOldBean.getTime_end());
            etNum.setText(mOldBean.getValue_avg());
            // Parse failures fall back to the current time, so after prefill the Date fields match
            // the text only when the strings fit the expected pattern.
            this.startTime = convert(mOldBean.getTime_begin());
            this.endTime = convert(mOldBean.getTime_end());
        }
    }

    /**
     * Parses the "yyyy-MM-dd HH:mm:ss" form that the pickers also write. On a ParseException it
     * returns the current time instead of null.
     */
    private Date convert(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    public void show() {
        MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                .customView(mView, false)
                .positiveText("确定")
                .negativeText("取消")
                .negativeColor(ContextCompat.getColor(mContext, R.color.font_black_999999))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The empty-text checks come before the Date comparison. Text and Dates
                        // are set and cleared together, so both Dates are normally set once both
                        // texts are non-empty.
                        if (TextUtils.isEmpty(tvTimeStart.getText().toString())) {
                            ToastUtils.showShort("请选择开始时间");
                        } else if (TextUtils.isEmpty(tvTimeEnd.getText().toString())) {
                            ToastUtils.showShort("请选择结束时间");
                        } else if (startTime.after(endTime)) {
                            ToastUtils.showShort("结束时间不能早于开始时间");
                        } else {
                            String countStr = etNum.getText().toString();
                            // Only emptiness is checked, so any text is passed on as the count;
                            // returning here keeps the dialog open.
                            if (TextUtils.isEmpty(countStr)) {
                                ToastUtils.showShort("请输入次数");
                                return;
                            }
                            if (callBack != null) {
                                ReqSumiitHeartRate.ItemData data = new ReqSumiitHeartRate.ItemData();
                                // The result carries the displayed strings, not the Date fields.
                                data.setNum_value(countStr);
                                data.setTime_begin(tvTimeStart.getText().toString());
                                data.setTime_end(tvTimeEnd.getText().toString());
                                callBack.call(data);
                            }
                            // Closes the dialog whether or not a callback was given.
                            dialog.dismiss();
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .canceledOnTouchOutside(false)
                .autoDismiss(false)
                .build();


        dialog.show();

    }

    /**
     * ButterKnife routes clicks on both time views here.
     */
    @OnClick({R.id.tv_time_start, R.id.tv_time_end})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_time_start: {
                DialogSelectTime dialogSelectTime = new DialogSelectTime(mContext, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        startTime = date;
                        tvTimeStart.setText(TimeUtils.date2String(startTime, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
                        // A new start can make the old end invalid, so the end is cleared and must
                        // be picked again.
                        if (endTime != null) {
                            endTime = null;
                            tvTimeEnd.setText("");
                        }
                    }
                });
                dialogSelectTime.show();
            }
            break;
            case R.id.tv_time_end: {
                // The end picker compares against startTime, so it opens only after a start
                // exists.
                if (startTime == null) {
                    ToastUtils.showShort("请先选择开始时间");
                } else {
                    DialogSelectTime dialogSelectTime = new DialogSelectTime(mContext, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            //判断date必须要比startTime时间大
                            if (startTime.after(date)) {
                                // The earlier end value stays as it was. An end equal to the start
                                // is accepted, because after() is false for equal times.
                                ToastUtils.showShort("结束时间不能早于开始时间");
                            } else {
                                endTime = date;
                                tvTimeEnd.setText(TimeUtils.date2String(endTime, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
                            }
                        }
                    });
                    dialogSelectTime.show();
                }
            }
            break;
        }
    }
}
