package com.bellerio.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;
import com.bellerio.R;

/**
 * Year-to-second picker on dialog_select_date, opening at the current time. Confirm hands the
 * picked moment to the listener; cancel only closes.
 */
public class DialogSelectTime {
    private TimePickerView picker;

    public DialogSelectTime(Context context, OnTimeSelectListener listener) {
        picker = new TimePickerBuilder(context, listener)
                .setLayoutRes(R.layout.dialog_select_date, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        v.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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
                .setType(new boolean[]{true, true, true, true, true, true})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDividerType(WheelView.DividerType.FILL)
                .build();
    }

    public void show() {
        picker.show();
    }
}
