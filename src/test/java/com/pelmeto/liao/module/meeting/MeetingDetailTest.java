/*
 * Tests a meeting's detail screen: showing the meeting, favouriting it and sharing it. open starts
 * the screen as the meeting lists do, with the id as a String "id" extra. Each test queues
 * get_activity_list2 records and waits for the title, then checks the request SERVER received or
 * the Intent that was started. A favourite with no user signed in leads to LoginActivity and posts
 * nothing. SERVER is cleared before and after each test.
 */
package com.pelmeto.liao.module.meeting;

import android.content.Intent;
import android.widget.TextView;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.module.meeting.view.InvestmentMeetingDetailActivity;
import com.pelmeto.liao.module.user.view.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.pelmeto.liao.module.meeting.MeetingUi.dialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M3 a meeting's detail, favourite and share. */
public class MeetingDetailTest extends AppTest {

    @Before
    @After
    public void freshServer() {
        SERVER.clear();
    }

    private static InvestmentMeetingDetailActivity open(String id) {
        // As the meeting lists and Router 30 start it.
        return start(InvestmentMeetingDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvestmentMeetingDetailActivity.class).putExtra("id", id));
    }

    @Test
    public void detailShowsTheMeetingAndAddsItToFavourites() {
        SERVER.add("get_activity_list2", record("id", 8200, "title", "Other Meeting 8200", "location", "Other Hall"));
        // Two meetings are queued, and the screen must show the one whose id matches the extra,
        // not simply the first.
        SERVER.add("get_activity_list2", record("id", 8201, "title", "Detail Meeting 8201", "location", "Detail Hall"));
        // favourite_status 0 makes the button read 收藏 before the click.
        SERVER.add("get_favourite_status", record("article_id", "8201", "favourite_status", 0));
        // The user is signed in first, so the favourite click posts instead of opening the login
        // screen.
        MeetingUi.signIn();
        InvestmentMeetingDetailActivity detail = open("8201");
        waitFor(() -> find(detail, "Detail Meeting 8201") != null);
        assertNotNull(find(detail, "Detail Hall"));
        waitFor(() -> "收藏".contentEquals(((TextView) detail.findViewById(R.id.shouCangTv)).getText()));

        detail.findViewById(R.id.shouCangTv).performClick();
        waitFor(() -> "已收藏".contentEquals(((TextView) detail.findViewById(R.id.shouCangTv)).getText()));
        Map<String, String> sent = last(SERVER.posted("set_article_favourite"));
        assertEquals("8201", sent.get("id"));
        // status 1 is the value sent when adding a favourite.
        assertEquals("1", sent.get("status"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAsksForTheMeetingLinkAndOffersThePlatforms() {
        SERVER.add("get_activity_list2", record("id", 8202, "title", "Shared Meeting 8202"));
        // The link returned by GetShareLink is passed back as link_url in the share request
        // checked below.
        SERVER.add("GetShareLink", record("article_id", "8202", "link_url", "/m/8202.html"));
        InvestmentMeetingDetailActivity detail = open("8202");
        waitFor(() -> find(detail, "Shared Meeting 8202") != null);

        detail.findViewById(R.id.rightIv).performClick();
        waitFor(() -> dialogWith("微信好友") != null);
        Map<String, String> asked = last(SERVER.posted("get_share_info"));
        assertEquals("8202", asked.get("id"));
        // type 26 is the value the screen sends for a meeting share.
        assertEquals("26", asked.get("type"));
        assertEquals("/m/8202.html", asked.get("link_url"));
    }

    @Test
    public void favouriteNeedsASignedInUser() {
        SERVER.add("get_activity_list2", record("id", 8203, "title", "Guest Meeting 8203"));
        InvestmentMeetingDetailActivity detail = open("8203");
        waitFor(() -> find(detail, "Guest Meeting 8203") != null);
        // The count is taken after the screen loads, so any favourite request made while loading
        // isn't mistaken for one caused by the click.
        int before = SERVER.posted("set_article_favourite").size();

        detail.findViewById(R.id.shouCangTv).performClick();
        // With no signed-in user the click opens LoginActivity, and the unchanged count shows it
        // posted no favourite.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SERVER.posted("set_article_favourite").size() == before);
    }
}
