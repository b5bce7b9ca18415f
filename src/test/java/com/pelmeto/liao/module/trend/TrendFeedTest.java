/*
 * Drives the joined-group screen against the fake server. It seeds one group and one trend, waits
 * for the pager to hold its four pages, and switches to the last page. There it checks that the
 * feed request carried the group id. It then likes the trend from its row and checks both the
 * posted like and the count shown in that row.
 */
package com.pelmeto.liao.module.trend;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.module.contact.view.ContactGroupJionedDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The trend feed of a directory, shown in its "动态" tab; a trend liked from the feed. */
@Config(qualifiers = "w360dp-h3000dp")
public class TrendFeedTest extends AppTest {

    @Before
    public void fresh() {
        // Clearing before each test keeps records seeded by an earlier test from being served to
        // this one.
        SERVER.clear();
    }

    @Test
    public void directoryFeedShowsItsTrendsAndALikeCounts() {
        signIn("13800001001", "weibo_name", "群成员");
        SERVER.add("GetGroupDetail", record("id", "g-77", "title", "改性塑料交流群", "news_count", 1,
                "member_count", 3));
        SERVER.add("GetWeiboArticles", record("id", "w-31", "content", "本周到货清单", "add_time_show", "1小时前",
                "group_id", "g-77", "albums", new ArrayList<>(), "thumbup_count", 2,
                "user", record("id", "u-31", "name", "群主")));
        ContactGroupJionedDetailActivity group = Robolectric.buildActivity(ContactGroupJionedDetailActivity.class,
                new Intent().putExtra("KEY_ID", "g-77")).setup().get();
        // The pager's adapter may not be attached right after setup, so the test polls until it
        // exists and reports four pages. Only then does it select index 3, the last page.
        waitFor(() -> ((ViewPager) group.findViewById(R.id.viewpager)).getAdapter() != null
                && ((ViewPager) group.findViewById(R.id.viewpager)).getAdapter().getCount() == 4);
        ((ViewPager) group.findViewById(R.id.viewpager)).setCurrentItem(3);
        waitFor(() -> find(group, "本周到货清单") != null);
        // The feed is fetched only for the selected group: the request must carry the group id
        // from the starting intent.
        assertEquals("g-77", lastPosted("GetWeiboArticles").get("group_id"));

        View row = row(group, "本周到货清单");
        row.findViewById(R.id.rl_dianzan).performClick();
        waitFor(() -> lastPosted("SetThumbup") != null);
        Map<String, String> like = lastPosted("SetThumbup");
        assertEquals("w-31", like.get("id"));
        assertEquals("1", like.get("status"));
        // The seeded thumbup_count of 2 plus this one like gives the expected 3; trim ignores
        // padding around the label.
        waitFor(() -> "3".equals(((TextView) row.findViewById(R.id.tv_zan)).getText().toString().trim()));
    }
}
