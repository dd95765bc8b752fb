/*
 * Robolectric tests of ChanKangOnWheelsActivity against StubServer. On opening, only the products
 * tab loads its four rows, while the technicians list stays empty until its tab is selected. A
 * product row opens its web page. The technicians list can be reordered by praise and filtered by
 * a chosen date. A refresh that fails on either tab must end, so the next pull asks the server
 * again.
 */
package com.bellerio.activity.chankang;

import static com.bellerio.TestServer.text;
import static com.bellerio.TestServer.waitFor;
import static com.bellerio.activity.yuesao.YueSaoJobsTest.pickDate;
import static com.bellerio.activity.yuesao.YueSaoJobsTest.waitIds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bellerio.R;
import com.bellerio.TestServer;
import com.bellerio.activity.web.H5Config;
import com.bellerio.bean.CKProductBean;
import com.bellerio.view.StarBar;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.DayOfWeek;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChanKangJobsTest {

    /**
     * Starts a fresh StubServer before each test and stops it after, so call counts start at zero.
     */
    @Rule
    public final TestRule server = TestServer.rule();

    @Test
    public void productsTabThenTechniciansTab() {
        ChanKangOnWheelsActivity a = Robolectric.buildActivity(ChanKangOnWheelsActivity.class).setup().get();
        String[] titles = a.getResources().getStringArray(R.array.chan_kang_tab);
        assertEquals(2, a.chankangTabLayout.getTabCount());
        assertEquals(titles[1], a.chankangTabLayout.getTabAt(1).getText().toString());
        ChanKangProjectFragment products = (ChanKangProjectFragment) a.tabPagerAdapter.getItem(0);
        TechnicianMienFragment techs = (TechnicianMienFragment) a.tabPagerAdapter.getItem(1);

        // Only the shown tab loads.
        waitFor(() -> products.adapter.getData().size() == 4 && products.rcvContent.findViewHolderForAdapterPosition(0) != null);
        // The technicians fragment already exists through the adapter but has fetched nothing.
        assertTrue(techs.adapter.getData().isEmpty());
        View row = products.rcvContent.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("产后盆底修复", text(row, R.id.ck_tv_name));
        assertEquals("¥1980.00", text(row, R.id.ck_tv_price));
        assertEquals("¥2980.00", text(row, R.id.ck_tv_old_price));
        assertEquals("已售88件", text(row, R.id.ck_tv_sale_num));
        assertEquals("5.0分", text(row, R.id.ck_tv_rate_num));
        // A 5.0 score fills all five stars.
        assertEquals(5f, ((StarBar) row.findViewById(R.id.ck_star_bar)).getStarMark(), 0.001f);
        row.performClick();
        Intent product = shadowOf(a).getNextStartedActivity();
        assertEquals(H5Config.getCKProduct_Details("501"), product.getStringExtra("web_url"));
        assertEquals("产品详情", product.getStringExtra("web_title"));
        // A product with no score yet shows no stars.
        products.adapter.addData(new Gson().fromJson("{\"product_id\":\"509\"}", CKProductBean.class));
        // The added row sits after the four loaded ones at position 4. Scrolling there makes the
        // list bind a holder for it.
        products.rcvContent.scrollToPosition(4);
        waitFor(() -> products.rcvContent.findViewHolderForAdapterPosition(4) != null);
        StarBar unrated = products.rcvContent.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.ck_star_bar);
        // The bean parsed from JSON with only an id has no score, which shows as 0 stars instead
        // of failing.
        assertEquals(0f, unrated.getStarMark(), 0.001f);

        a.chankangTabLayout.getTabAt(1).select();
        // The default order is by id. After the praise sort, 603 moves ahead of 602.
        waitIds(techs.adapter, "601", "602", "603");
        techs.tvGoodPraise.performClick();
        waitIds(techs.adapter, "601", "603", "602");
        // 601 does not work on Mondays.
        techs.ysaoTvChoseServiceTime.performClick();
        String date = pickDate(DayOfWeek.MONDAY);
        // The expected order is the praise order with 601 left out.
        waitIds(techs.adapter, "603", "602");
        assertEquals(date, techs.ysaoTvChoseServiceTime.getText().toString());
    }

    /** A refresh that fails on the network ends, so the next pull reloads. */
    private static void failedRefreshThenPull(SmartRefreshLayout layout, String op) {
        // Example: if the server has heard op once, it must settle at 3 calls, the failed one and
        // the reload.
        int asked = TestServer.server.calls(op);
        TestServer.server.failNext(op);
        // autoRefresh returns true when it starts a refresh, and false while one is still running.
        assertTrue(layout.autoRefresh());
        // Calling autoRefresh until it returns true shows that the failed refresh has ended and a
        // new pull has begun.
        waitFor(layout::autoRefresh);
        TestServer.assertCallsSettleAt(op, asked + 2);
    }

    @Test
    public void failedRefreshesEnd() {
        ChanKangOnWheelsActivity a = Robolectric.buildActivity(ChanKangOnWheelsActivity.class).setup().get();
        ChanKangProjectFragment products = (ChanKangProjectFragment) a.tabPagerAdapter.getItem(0);
        TechnicianMienFragment techs = (TechnicianMienFragment) a.tabPagerAdapter.getItem(1);
        waitFor(() -> products.adapter.getData().size() == 4);
        // The failed refresh must keep the four rows already shown.
        failedRefreshThenPull(products.refreshLayout, "get_product_list");
        assertEquals(4, products.adapter.getData().size());
        a.chankangTabLayout.getTabAt(1).select();
        waitIds(techs.adapter, "601", "602", "603");
        failedRefreshThenPull(techs.refreshLayout, "get_technician_list");
        waitIds(techs.adapter, "601", "602", "603");
    }
}
