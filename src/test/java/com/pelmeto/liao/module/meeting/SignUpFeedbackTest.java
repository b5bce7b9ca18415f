/*
 * Checks the page shown after signing up. It loads get_user_baoming_info for a meeting id and
 * shows either a check-in code with its sign-in state or a result text. The page refreshes on a
 * timer, which is driven here by advancing the main looper. A reward reply adds a marquee of
 * winners and a share offer. The page also links to the contact list and the ticket list for the
 * same meeting. The tall screen qualifier is set for the whole class.
 */
package com.pelmeto.liao.module.meeting;

import android.content.Intent;
import android.os.Looper;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.module.contact.view.ContactListActivity;
import com.pelmeto.liao.module.meeting.view.SignUpFeedbackNewActivity;
import com.pelmeto.liao.module.meeting.view.TicketOrderNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.pelmeto.liao.module.meeting.MeetingUi.dialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** M6 after signing up: check-in code, share for the reward, invite contacts, buy a ticket. */
@Config(qualifiers = "w360dp-h3000dp")
public class SignUpFeedbackTest extends AppTest {

    /** The sign-up's own entries, shown on the page. */
    private static final List<Map<String, Object>> FIELDS = Collections.singletonList(record("title", "参会人", "value", "Meeting User"));

    /**
     * Clears stubs and recorded posts both before and after each test.
     */
    @Before
    @After
    public void freshServer() {
        SERVER.clear();
    }

    /**
     * Passes the meeting id as "KEY_ID".
     */
    private static SignUpFeedbackNewActivity open(String id) {
        // As the sign-up form, the questionnaire, my meetings and Router 49/50 start it.
        return start(SignUpFeedbackNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignUpFeedbackNewActivity.class).putExtra("KEY_ID", id));
    }

    @Test
    public void confirmationShowsTheCheckInCodeAndSharesForTheReward() {
        // page_type 1 with sign_in_status 0 gives the check-in code marked as not signed in.
        SERVER.add("get_user_baoming_info", record("activity_id", "8501", "title", "Summit 8501", "location", "Summit Hall",
                "page_type", 1, "sign_in_status", 0, "sign_qrcode", "/qr/8501.png", "fields", FIELDS));
        SERVER.add("get_activity_invite_reward", record("id", "8501", "can_get_reward", 1, "tips1", "Share to win 50"));
        SERVER.add("get_roll_activity_reward_log", record("mobile", "138****0001", "amount", "50"));
        // Two winners are stubbed. The marquee shows each mobile with its amount prefixed by ￥, so
        // "50" shows as "￥50".
        SERVER.add("get_roll_activity_reward_log", record("mobile", "139****0002", "amount", "20"));
        SignUpFeedbackNewActivity page = open("8501");
        waitFor(() -> find(page, "Summit 8501") != null && find(page, "会议签到码（未签到）") != null);
        assertNotNull(find(page, "Summit Hall"));
        // Who won the reward rolls by in the marquee.
        waitFor(() -> find(page, "138****0001") != null);
        assertNotNull(find(page, "￥50"));
        // Each entry in fields is shown as its title followed by a colon, as in "参会人:".
        waitFor(() -> find(page, "参会人:") != null);

        // The venue scans the code: the page, refreshed every 10 seconds, shows it signed in.
        SERVER.clear();
        // The new reply has sign_in_status 1 and carries no location or QR code.
        SERVER.add("get_user_baoming_info", record("activity_id", "8501", "title", "Summit 8501", "page_type", 1, "sign_in_status", 1, "fields", FIELDS));
        // Advancing the main looper by 10 seconds runs the page's scheduled refresh, which fetches
        // the new reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> find(page, "会议签到码（已签到）") != null);

        // The reward offer shares the meeting.
        waitFor(() -> dialogWith("Share to win 50") != null);
        // The reward dialog's share button opens the share choices and posts get_share_info with
        // the meeting id as article_id.
        dialogWith("Share to win 50").findViewById(R.id.shareBtn).performClick();
        waitFor(() -> dialogWith("微信好友") != null);
        assertEquals("8501", last(SERVER.posted("get_share_info")).get("article_id"));

        // Invite contacts: the address book, recommended for this meeting.
        tap(find(page, "更多通讯录"));
        Intent contacts = shadowOf(page).getNextStartedActivity();
        assertEquals(ContactListActivity.class.getName(), contacts.getComponent().getClassName());
        // The contact list receives the meeting id under rec_by_article_id.
        assertEquals("8501", contacts.getStringExtra("rec_by_article_id"));
    }

    @Test
    public void aSingleRewardWinnerIsShownInTheMarquee() {
        SERVER.add("get_user_baoming_info", record("activity_id", "8503", "title", "Summit 8503", "page_type", 1, "fields", FIELDS));
        // Only one winner is stubbed, and it must still appear in the marquee.
        SERVER.add("get_roll_activity_reward_log", record("mobile", "138****0003", "amount", "30"));
        SignUpFeedbackNewActivity page = open("8503");
        waitFor(() -> find(page, "Summit 8503") != null);
        shown(page, "138****0003");
        shown(page, "￥30");
    }

    @Test
    public void aUserMeetingWithTicketsOffersThem() {
        // page_type 0 shows result_text in place of the check-in code. has_tickects 1 makes the
        // ticket entry appear.
        SERVER.add("get_user_baoming_info", record("activity_id", "8502", "title", "Salon 8502", "page_type", 0,
                "result_text", "Signed up for Salon 8502", "has_tickects", 1, "fields", FIELDS));
        SignUpFeedbackNewActivity page = open("8502");
        waitFor(() -> find(page, "Signed up for Salon 8502") != null);

        tap(find(page, "门票"));
        Intent tickets = shadowOf(page).getNextStartedActivity();
        assertEquals(TicketOrderNewActivity.class.getName(), tickets.getComponent().getClassName());
        // The ticket entry opens the ticket list for the same meeting id.
        assertEquals("8502", tickets.getStringExtra("KEY_ID"));
    }
}
