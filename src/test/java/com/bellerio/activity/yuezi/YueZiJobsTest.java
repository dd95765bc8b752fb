/*
 * Runs the YueZiClubActivity club list and the BabyLunchActivity list against TestServer, whose
 * rule serves each test. A fixed location sets the city and the distances. The club test checks
 * the first page by distance and loading more after a failed try. It then checks the price and
 * sales sorts, a trimmed keyword search, a row's detail link, and rebinding a row that has no
 * distance. settle and tapAndWait wait for the adapter data and then an extra 50 ms, so each
 * request has ended before the next action.
 */
package com.bellerio.activity.yuezi;

import static com.bellerio.TestServer.login;
import static com.bellerio.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.bellerio.MainApplication;
import com.bellerio.R;
import com.bellerio.TestServer;
import com.bellerio.activity.web.H5Config;
import com.bellerio.bean.YzClubBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YueZiJobsTest {

    @Rule
    public final TestRule server = TestServer.rule();

    private static List<String> ids(List<YzClubBean> list) {
        List<String> out = new ArrayList<>();
        for (YzClubBean b : list) out.add(b.getShop_id());
        return out;
    }

    /** Waits for cond, then a little longer so the request's onComplete has returned the layout to idle. */
    static void settle(Callable<Boolean> cond) {
        // Once cond holds, the 50 ms loop below gives the request's completion time to return
        // before the caller acts again.
        waitFor(cond);
        long end = System.currentTimeMillis() + 50;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Taps the view and waits until the list starts with these shop ids. */
    private static void tapAndWait(YueZiClubActivity a, int id, String... first) {
        a.findViewById(id).performClick();
        // Only the first entries are compared, so the order of the rest is not checked.
        settle(() -> ids(a.adapter.getData()).subList(0, first.length).equals(Arrays.asList(first)));
    }

    @Test
    public void clubsByDistanceSortSearchMoreAndShop() {
        login("13900000009");
        // The user stands in Pukou, beside shop 107 and far from the rest.
        AMapLocation here = new AMapLocation("test");
        here.setLatitude(32.06);
        here.setLongitude(118.63);
        here.setCity("南京市");
        // The fix goes to the location util before the activity is built, so the first load
        // already uses it.
        MainApplication.getInstance().getLocationUtil().onLocationChanged(here);

        YueZiClubActivity a = Robolectric.buildActivity(YueZiClubActivity.class).setup().get();
        // The first page holds ten clubs.
        settle(() -> a.adapter.getData().size() == 10);
        assertEquals("南京", a.tvCity.getText().toString());
        // Shop 107, the nearest, comes first, and no distance is smaller than the one before it.
        assertEquals("107", a.adapter.getData().get(0).getShop_id());
        double last = -1;
        for (YzClubBean b : a.adapter.getData()) {
            assertTrue(Double.parseDouble(b.getDistance()) >= last);
            last = Double.parseDouble(b.getDistance());
        }
        View row = a.rcvContent.findViewHolderForAdapterPosition(0).itemView;
        // The price shows two decimals without a currency sign. The distance shows two decimals
        // and km.
        assertEquals("52800.00", ((TextView) row.findViewById(R.id.club_tv_price)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.club_tv_distance)).getText().toString().matches("\\d+\\.\\d\\dkm"));

        // Load more at the end of the list: 12 type-1 shops in all. A first try that fails on
        // the network ends, and scrolling again asks for the same page.
        TestServer.server.failNext("get_shop_list");
        // Every poll scrolls to the end again, so after the failed try a later scroll asks for the
        // same page.
        settle(() -> {
            TestServer.loadMore(a.rcvContent);
            return a.adapter.getData().size() == 12;
        });
        // Three calls in all: the first page, the failed load more and its retry.
        assertEquals(3, TestServer.server.calls("get_shop_list"));

        // A first tap on a sort puts the highest value first, and a second tap reverses it.
        tapAndWait(a, R.id.yuezi_ll_sort_price, "107", "103");  // 52800 yuan first
        tapAndWait(a, R.id.yuezi_ll_sort_price, "104", "106");  // cheapest first
        tapAndWait(a, R.id.yuezi_ll_sort_sales, "104", "106", "110", "101");  // 210, 150, 132, 120 sold
        tapAndWait(a, R.id.yuezi_ll_sort_sales, "107", "111");  // 18, 33 sold

        // The keyword is sent trimmed. Two shops match, 112 and then 101.
        a.tvSearch.setText(" 鼓楼 ");
        a.tvSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> a.adapter.getData().size() == 2);
        // The field shows the trimmed text.
        assertEquals("鼓楼", a.tvSearch.getText().toString());
        assertEquals(Arrays.asList("112", "101"), ids(a.adapter.getData()));

        waitFor(() -> a.rcvContent.findViewHolderForAdapterPosition(1) != null);
        // A row opens the web business details page for its shop id.
        a.rcvContent.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(H5Config.getBusiness_Details("101"), next.getStringExtra("web_url"));

        // A club without a distance, bound to a row that showed one, shows none.
        a.adapter.setNewData(new ArrayList<>(Arrays.asList(new Gson().fromJson("{\"shop_id\":\"199\"}", YzClubBean.class))));
        waitFor(() -> a.rcvContent.findViewHolderForAdapterPosition(0) != null);
        // The distance view is cleared, not left with the text from the earlier binding.
        assertEquals("", ((TextView) a.rcvContent.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.club_tv_distance)).getText().toString());
    }

    @Test
    public void locationWithoutCityShowsTheFallbackCity() {
        // A fix without a city still shows 南京.
        MainApplication.getInstance().getLocationUtil().onLocationChanged(new AMapLocation("test"));
        YueZiClubActivity a = Robolectric.buildActivity(YueZiClubActivity.class).setup().get();
        assertEquals("南京", a.tvCity.getText().toString());
    }

    @Test
    public void babyFeastsListShopType3() {
        TestServer.server.failNext("get_shop_list"); // a failed first load ends, so a pull reloads
        BabyLunchActivity a = Robolectric.buildActivity(BabyLunchActivity.class).setup().get();
        waitFor(a.refreshLayout::autoRefresh);
        waitFor(() -> a.adapter.getData().size() == 3);
        // Only shops of type 3 are listed. In the test data all their ids start with 3.
        for (YzClubBean b : a.adapter.getData()) assertTrue(b.getShop_id().startsWith("3"));
    }
}
