/*
 * Builds a pickerview time picker on a custom layout whose confirm and cancel views close it; the
 * public constructor fixes the year-month-day wheels and the range, while the protected one lets a
 * subclass choose both.
 */
package com.bellerio.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;
import com.bellerio.R;

import java.util.Calendar;

/**
 * Year-month-day picker on dialog_select_date for a service date from today to 31 Dec next year.
 * Confirm hands the picked date to the listener; cancel only closes.
 */
public class DialogSelectDate {
    /**
     * Set once by the constructor; the click handlers read it only at click time, after build has
     * returned.
     */
    private TimePickerView picker;

    public DialogSelectDate(Context context, OnTimeSelectListener listener) {
        // Wheels in order year, month, day, hour, minute, second; only the first three are shown,
        // and the range runs from now to the end of next year.
        this(context, listener, new boolean[]{true, true, true, false, false, false}, Calendar.getInstance(), nextYearEnd());
    }

    /**
     * The picker on dialog_select_date with the given wheels; a null range leaves the picker's own.
     */
    protected DialogSelectDate(Context context, OnTimeSelectListener listener, boolean[] type, Calendar start, Calendar end) {
        picker = new TimePickerBuilder(context, listener)
                .setRangDate(start, end)
                .setLayoutRes(R.layout.dialog_select_date, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        v.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the selected time to the listener before the
                                // picker closes.
                                picker.returnData();
                                picker.dismiss();
                            }
                        });
                        v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                picker.dismiss();
                            }
                        });
                    }
                })
                .setType(type)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDividerType(WheelView.DividerType.FILL)
                .build();
    }

    private static Calendar nextYearEnd() {
        Calendar end = Calendar.getInstance();
        // Keeps today's time of day, so the upper bound is the last day of next year at the
        // current hour.
        end.set(end.get(Calendar.YEAR) + 1, Calendar.DECEMBER, 31);
        return end;
    }

    /**
     * The picker is built in the constructor, so each show reuses the same one.
     */
    public void show() {
        picker.show();
    }
}
