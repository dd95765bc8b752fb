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
import com.bellerio.view.StarBar;

import java.time.DayOfWeek;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChanKangJobsTest {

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
        assertTrue(techs.adapter.getData().isEmpty());
        View row = products.rcvContent.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("产后盆底修复", text(row, R.id.ck_tv_name));
        assertEquals("¥1980.00", text(row, R.id.ck_tv_price));
        assertEquals("¥2980.00", text(row, R.id.ck_tv_old_price));
        assertEquals("已售88件", text(row, R.id.ck_tv_sale_num));
        assertEquals("5.0分", text(row, R.id.ck_tv_rate_num));
        assertEquals(5f, ((StarBar) row.findViewById(R.id.ck_star_bar)).getStarMark(), 0.001f);
        row.performClick();
        Intent product = shadowOf(a).getNextStartedActivity();
        assertEquals(H5Config.getCKProduct_Details("501"), product.getStringExtra("web_url"));
        assertEquals("产品详情", product.getStringExtra("web_title"));

        a.chankangTabLayout.getTabAt(1).select();
        waitIds(techs.adapter, "601", "602", "603");
        techs.tvGoodPraise.performClick();
        waitIds(techs.adapter, "601", "603", "602");
        // 601 does not work on Mondays.
        techs.ysao_tv_chose_service_time.performClick();
        String date = pickDate(DayOfWeek.MONDAY);
        waitIds(techs.adapter, "603", "602");
        assertEquals(date, techs.ysao_tv_chose_service_time.getText().toString());
    }
}
