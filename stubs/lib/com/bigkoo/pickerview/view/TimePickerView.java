// Stand-in for Android-PickerView 4 (com.bigkoo.pickerview.view.TimePickerView): year..second wheels kept
// within the range; returnData() reports the date the wheels show.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] IDS = {"year", "month", "day", "hour", "min", "second"};
    private final WheelView[] wheels = new WheelView[6];
    private final int[] low = new int[6];
    private final Calendar start, end;
    private boolean updating;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? options.startDate : at(1900, 0, 1, 0, 0, 0);
        end = options.endDate != null ? options.endDate : at(2100, 11, 31, 23, 59, 59);
        for (int i = 0; i < 6; i++) {
            WheelView w = wheels[i] = wheel("timepicker", IDS[i]);
            w.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            w.setLabel(options.labels[i]);
            w.isCenterLabel(options.centerLabel);
            w.setDividerType(options.dividerType);
            w.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    if (!updating) setDate(read());
                }
            });
        }
        setDate(Calendar.getInstance());
        customLayout();
    }

    private static Calendar at(int y, int m, int d, int h, int min, int s) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m, d, h, min, s);
        return c;
    }

    /** Fills each wheel with the values the range allows for the levels above it and selects the date (clamped). */
    public void setDate(Calendar date) {
        Calendar want = date.before(start) ? start : date.after(end) ? end : date;
        boolean atStart = true, atEnd = true;
        updating = true;
        for (int i = 0; i < 6; i++) {
            int f = FIELDS[i], v = want.get(f);
            int lo = atStart ? start.get(f) : want.getActualMinimum(f);
            int hi = atEnd ? end.get(f) : want.getActualMaximum(f);
            atStart &= v == start.get(f);
            atEnd &= v == end.get(f);
            List<String> items = new ArrayList<>();
            for (int k = lo; k <= hi; k++) items.add(String.valueOf(f == Calendar.MONTH ? k + 1 : k));
            low[i] = lo;
            wheels[i].setItems(items);
            wheels[i].setCurrentItem(v - lo);
        }
        updating = false;
    }

    private Calendar read() {
        Calendar c = at(low[0] + wheels[0].getCurrentItem(), low[1] + wheels[1].getCurrentItem(), 1,
                low[3] + wheels[3].getCurrentItem(), low[4] + wheels[4].getCurrentItem(), low[5] + wheels[5].getCurrentItem());
        c.set(Calendar.DAY_OF_MONTH, Math.min(low[2] + wheels[2].getCurrentItem(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }

    public void returnData() {
        if (options.timeSelectListener != null) options.timeSelectListener.onTimeSelect(read().getTime(), null);
    }
}
