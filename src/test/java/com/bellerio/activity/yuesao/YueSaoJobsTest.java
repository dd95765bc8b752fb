/*
 * Exercises the YueSaoServiceActivity technician list against TestServer, whose rule serves each
 * test. The test covers a failed first load followed by a pull to refresh, then the price, age and
 * score sorts. It then checks the service-date filter picked from the wheel dialog and the detail
 * page a row opens. Every step is checked through the technician ids in the adapter, waiting with
 * waitIds so that one request ends before the next click.
 */
package com.bellerio.activity.yuesao;

import static com.bellerio.TestServer.text;
import static com.bellerio.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bellerio.R;
import com.bellerio.TestServer;
import com.bellerio.activity.web.H5Config;
import com.bellerio.bean.TechnicianBean;
import com.bellerio.view.StarBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.contrarywind.view.WheelView;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class YueSaoJobsTest {

    @Rule
    public final TestRule server = TestServer.rule();

    /** Waits until the technician list holds exactly these ids, then a little longer for the request to end. */
    public static void waitIds(BaseQuickAdapter<TechnicianBean, ?> adapter, String... ids) {
        // Polls until the adapter's ids equal the given ones in order.
        waitFor(() -> {
            List<String> out = new ArrayList<>();
            for (TechnicianBean t : adapter.getData()) out.add(t.getTechnician_id());
            return out.equals(Arrays.asList(ids));
        });
        // The data can match before the request finishes, so a further 50 ms passes before the
        // caller's next action.
        long end = System.currentTimeMillis() + 50;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** In the open date picker, picks the first such weekday of next year and confirms; returns "yyyy-MM-dd". */
    public static String pickDate(DayOfWeek dayOfWeek) {
        Dialog d = ShadowDialog.getLatestDialog();
        // This is the first day of next year on that weekday: Jan 1 itself if it matches, else the
        // next one. For example, if Jan 1 is a Thursday, SUNDAY gives Jan 4, so the day wheel is
        // set to index 3.
        LocalDate day = LocalDate.of(LocalDate.now().getYear() + 1, 1, 1).with(TemporalAdjusters.nextOrSame(dayOfWeek));
        ((WheelView) d.findViewById(R.id.year)).setCurrentItem(1);
        ((WheelView) d.findViewById(R.id.month)).setCurrentItem(0);
        ((WheelView) d.findViewById(R.id.day)).setCurrentItem(day.getDayOfMonth() - 1);
        // Confirming applies the date and must close the dialog.
        d.findViewById(R.id.tv_confirm).performClick();
        assertFalse(d.isShowing());
        return day.toString();
    }

    @Test
    public void nursesListSortDateFilterAndDetail() {
        TestServer.server.failNext("get_technician_list"); // a failed first load ends, so a pull reloads
        YueSaoServiceActivity a = Robolectric.buildActivity(YueSaoServiceActivity.class).setup().get();
        // waitFor repeats autoRefresh until it returns true, that is, until the layout accepts the
        // pull.
        waitFor(a.refreshLayout::autoRefresh);
        waitIds(a.adapter, "701", "702", "703");
        View row = a.rcvContent.findViewHolderForAdapterPosition(0).itemView;
        // Row 701 shows the price with a yuan sign and two decimals, the score with 分, and five
        // stars.
        assertEquals("¥12800.00", ((TextView) row.findViewById(R.id.tech_tv_price)).getText().toString());
        assertEquals("5.0分", text(row, R.id.tech_tv_rate_num));
        assertEquals(5f, ((StarBar) row.findViewById(R.id.tech_starBar)).getStarMark(), 0.001f);

        a.ysaoLlSortPrice.performClick();   // dearest first
        waitIds(a.adapter, "701", "703", "702");
        // A second tap on the same sort reverses it.
        a.ysaoLlSortPrice.performClick();
        waitIds(a.adapter, "702", "703", "701");
        a.ysaoLlSortAge.performClick();     // oldest first
        waitIds(a.adapter, "701", "702", "703");
        a.ysaoLlSortAge.performClick();
        waitIds(a.adapter, "703", "702", "701");
        a.ysaoTvGoodPraise.performClick();  // best score first
        waitIds(a.adapter, "701", "703", "702");
        // The active sort is shown in colorPrimaryDark.
        assertEquals(ContextCompat.getColor(a, R.color.colorPrimaryDark), a.ysaoTvGoodPraise.getCurrentTextColor());
        TestServer.assertCallsSettleAt("get_technician_list", 7); // the failed first load, the pull, one per click

        // 701 does not work on Sundays.
        a.ysaoTvChoseServiceTime.performClick();
        String date = pickDate(DayOfWeek.SUNDAY);
        // The filter keeps the score order and drops 701, leaving 703 and then 702.
        waitIds(a.adapter, "703", "702");
        assertEquals(date, a.ysaoTvChoseServiceTime.getText().toString());

        RecyclerView rv = a.rcvContent;
        // The second row must be laid out before it can be clicked.
        waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A row opens the web details page for that technician id.
        assertEquals(H5Config.getTechnician_Details("702"), shadowOf(a).getNextStartedActivity().getStringExtra("web_url"));
    }
}
