/*
 * Checks the two personal meeting lists, both of which load get_activity_list2. Each test stubs
 * one meeting, signs in and starts the list screen. It then checks the mytype sent with the
 * request and the screen that a tap on the row opens, together with the id that screen receives.
 * The signed-up list leads to ticket buying, and the favourites list leads to the meeting detail.
 */
package com.pelmeto.liao.module.meeting;

import android.content.Intent;
import android.view.View;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.module.meeting.view.InvestmentMeetingDetailActivity;
import com.pelmeto.liao.module.meeting.view.MineMeetingActivity;
import com.pelmeto.liao.module.meeting.view.MyFocuseMeetingActivity;
import com.pelmeto.liao.module.meeting.view.TicketOrderNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** M7 my meetings (signed up) and my favourite meetings. */
public class MyMeetingsTest extends AppTest {

    /**
     * Clears stubs and recorded posts both before and after each test.
     */
    @Before
    @After
    public void freshServer() {
        SERVER.clear();
    }

    @Test
    public void mySignedUpMeetingsOfferTheirNextStep() {
        // i_bm_status 1 with right_btn_type 1 is the stubbed state that makes the row offer
        // "立即购票".
        SERVER.add("get_activity_list2", record("id", 8601, "title", "My Meeting 8601", "i_bm_status", 1, "right_btn_type", 1));
        MeetingUi.signIn();
        // As the hall's "我的报名" and the profile start it.
        MineMeetingActivity mine = start(MineMeetingActivity.class, new Intent(RuntimeEnvironment.getApplication(), MineMeetingActivity.class));
        waitFor(() -> find(mine, "My Meeting 8601") != null);
        Map<String, String> asked = last(SERVER.posted("get_activity_list2"));
        // The signed-up list asks with mytype "2". The favourites screen below asks with "3".
        assertEquals("2", asked.get("mytype"));

        View row = find(mine, "立即购票");
        // It is the row's button, not the row itself, that starts the ticket list with the meeting
        // id.
        row.performClick();
        Intent tickets = shadowOf(mine).getNextStartedActivity();
        assertEquals(TicketOrderNewActivity.class.getName(), tickets.getComponent().getClassName());
        assertEquals("8601", tickets.getStringExtra("KEY_ID"));
    }

    @Test
    public void myFavouriteMeetingsOpenTheirDetail() {
        SERVER.add("get_activity_list2", record("id", 8602, "title", "Favourite Meeting 8602"));
        MeetingUi.signIn();
        // As the hall's "已收藏" starts it.
        MyFocuseMeetingActivity favourites = start(MyFocuseMeetingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFocuseMeetingActivity.class));
        waitFor(() -> find(favourites, "Favourite Meeting 8602") != null);
        assertEquals("3", last(SERVER.posted("get_activity_list2")).get("mytype"));

        clickItem(find(favourites, "Favourite Meeting 8602"));
        Intent detail = shadowOf(favourites).getNextStartedActivity();
        assertEquals(InvestmentMeetingDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen takes the id under the lowercase "id" extra, not the "KEY_ID" that the
        // other meeting screens use.
        assertEquals("8602", detail.getStringExtra("id"));
    }
}
