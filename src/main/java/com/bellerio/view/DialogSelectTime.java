package com.bellerio.view;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

/**
 * Year-to-second picker on dialog_select_date, opening at the current time. Confirm hands the
 * picked moment to the listener; cancel only closes.
 */
public class DialogSelectTime extends DialogSelectDate {

    public DialogSelectTime(Context context, OnTimeSelectListener listener) {
        super(context, listener, new boolean[]{true, true, true, true, true, true}, null, null);
    }
}
