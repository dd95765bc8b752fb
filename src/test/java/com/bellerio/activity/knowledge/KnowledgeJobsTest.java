/*
 * Drives KnowledgeLibraryActivity against the test server under Robolectric. The first test loads
 * the expected article list straight from Api.reqDynamicList("2", 1). It then waits until the
 * activity's adapter holds the same number of items and the header's ViewPager has an adapter, and
 * checks order, row text, the click into the web detail page, and how a reused row is rebound. The
 * second test makes the first list request fail and checks that a pull-to-refresh still loads the
 * three articles.
 */
package com.bellerio.activity.knowledge;

import static com.bellerio.TestServer.await;
import static com.bellerio.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellerio.R;
import com.bellerio.TestServer;
import com.bellerio.activity.web.CommonWebAcitivity;
import com.bellerio.activity.web.H5Config;
import com.bellerio.bean.DynamicItem;
import com.bellerio.net.Api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeJobsTest {

    /**
     * Every test here relies on the server from TestServer.rule() answering get_dynamic_list with
     * three articles, as the size assertions below require.
     */
    @Rule
    public final TestRule server = TestServer.rule();

    @Test
    public void bannerArticlesAndDetail() {
        // setup() takes the activity through create, start and resume, so its first list request
        // is already sent when get() returns.
        KnowledgeLibraryActivity a = Robolectric.buildActivity(KnowledgeLibraryActivity.class).setup().get();
        // await blocks on a second, independent request, so the expected order comes from the
        // server and not from the adapter under test.
        List<DynamicItem> expected = await(Api.reqDynamicList("2", 1)).getResult_info().getDynamic_list();
        // Both parts must hold: the banner ViewPager, the header's first child, gets its adapter
        // separately from the list data.
        waitFor(() -> a.mAdapter.getData().size() == expected.size()
                && ((ViewPager) a.knowledgeHeader.getChildAt(0)).getAdapter() != null);
        assertEquals(1, ((ViewPager) a.knowledgeHeader.getChildAt(0)).getAdapter().getCount());
        assertEquals(3, expected.size());
        for (int i = 0; i < expected.size(); i++) {
            // Comparing ids index by index checks that the adapter keeps the server's order, not
            // only the count.
            assertEquals(expected.get(i).getDynamic_id(), a.mAdapter.getData().get(i).getDynamic_id());
        }

        // Row 1 follows the banner header.
        RecyclerView rv = a.rcvContent;
        // The holder exists only after a layout pass has placed the row, so it is polled instead
        // of read at once.
        waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null);
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        DynamicItem first = expected.get(0);
        assertEquals(first.getDynamic_title(), ((TextView) row.findViewById(R.id.know_tv_text)).getText().toString());
        // Only the first ten characters of create_time are expected on screen, so any time part
        // the server sends is cut off.
        assertEquals(first.getCreate_time().substring(0, 10), ((TextView) row.findViewById(R.id.know_tv_date)).getText().toString());
        // The comment count is shown with a fixed suffix appended.
        assertEquals(first.getNum_comment() + "人评论", ((TextView) row.findViewById(R.id.know_tv_ping)).getText().toString());

        row.performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so it can be read
        // only once.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CommonWebAcitivity.class.getName(), next.getComponent().getClassName());
        // The detail URL travels in the "web_url" extra and must equal H5Config's URL for this
        // article's id.
        assertEquals(H5Config.getDynamic_Details(first.getDynamic_id()), next.getStringExtra("web_url"));

        // The row, bound again to an article without a picture, drops the last one's.
        ImageView pic = row.findViewById(R.id.know_iv_pic);
        // The picture must have loaded first; otherwise a null drawable after rebinding would
        // prove nothing.
        waitFor(() -> pic.getDrawable() != null);
        // first is the same object held in expected, so emptying its attachment list changes the
        // article that is bound again.
        first.setDynamic_att_list(new ArrayList<>());
        // Replacing the data with a one-item list makes the adapter bind position 1 again to the
        // now picture-less article.
        a.mAdapter.setNewData(new ArrayList<>(Collections.singletonList(first)));
        waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null);
        assertNull(((ImageView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.know_iv_pic)).getDrawable());
    }

    @Test
    public void failedLoadEndsAndAPullReloads() {
        // Arms the server so the activity's first get_dynamic_list request fails.
        TestServer.server.failNext("get_dynamic_list");
        KnowledgeLibraryActivity a = Robolectric.buildActivity(KnowledgeLibraryActivity.class).setup().get();
        // Polls until autoRefresh returns true, which is the pull the test name refers to after
        // the failed load.
        waitFor(a.refreshLayout::autoRefresh);
        // The reload after the failure must bring in all three articles.
        waitFor(() -> a.mAdapter.getData().size() == 3);
    }
}
