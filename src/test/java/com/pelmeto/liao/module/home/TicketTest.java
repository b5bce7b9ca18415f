/*
 * Covers the ticket list, a ticket's detail with its service phone, and the invitation progress
 * screen. Each test queues SERVER records per endpoint and follows the intents the screens start.
 * The detail screen asks get_tel for the service number by the ticket's activity_id. Its service
 * row is tapped again and again until an activity starts, because the number may not have arrived
 * at the first tap.
 */
package com.pelmeto.liao.module.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.pelmeto.liao.R;
import com.pelmeto.liao.module.home.view.MeetingYaoqingProgressActivity;
import com.pelmeto.liao.module.home.view.MineTicketActivity;
import com.pelmeto.liao.module.home.view.TicketDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My meeting tickets and my invitation progress. */
@Config(qualifiers = "w360dp-h2000dp")
public class TicketTest extends ScreenTest {

    @Test
    public void myTicketsListTicketsAndATicketShowsItsOrderAndDialsTheService() {
        SERVER.add("get_my_tickets", record("id", 1001, "activity_id", 1002, "activity_title", "Materials Expo",
                "title", "VIP pass", "quantity", 2, "amount", "198", "payable_amount", "220", "order_no", "NO-1001", "check_status", 0));
        SERVER.add("get_tel", record("tel", "4001002003"));
        Activity tickets = Robolectric.buildActivity(MineTicketActivity.class).setup().get();
        waitFor(() -> find(tickets, "Materials Expo") != null);
        // The list request carries check_status -1 while the seeded ticket has 0; the assert
        // checks only what was asked.
        assertTrue(SERVER.posted("get_my_tickets").stream().anyMatch(asked -> "-1".equals(asked.get("check_status"))));
        // quantity 2 is expected to show as the count followed by its unit.
        assertTrue(find(tickets, "2张") != null);

        row(find(tickets, "Materials Expo")).performClick();
        Intent toDetail = shadowOf(tickets).getNextStartedActivity();
        assertEquals(TicketDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(TicketDetailActivity.class, toDetail).setup().get();
        // The detail shows the order number and the amount 198, not the payable_amount 220.
        assertTrue(find(detail, "NO-1001") != null && find(detail, "198元") != null);

        waitFor(() -> !SERVER.posted("get_tel").isEmpty());
        // get_tel is asked with the ticket's activity_id 1002, not its id 1001.
        assertEquals("1002", SERVER.posted("get_tel").get(0).get("id"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Each try taps and then peeks without consuming, so the loop ends on the first started
        // activity and getNextStartedActivity below still finds it.
        waitFor(() -> {
            tap(shown(detail, "联系客服"));
            return shadowOf(detail).peekNextStartedActivity() != null;
        });
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001002003", dial.getDataString());
    }

    @Test
    public void theServiceRowOpensTheDialerWithoutThePhoneCallPermission() {
        // This ticket carries only what the list needs, and the detail still asks get_tel for its
        // number.
        SERVER.add("get_my_tickets", record("id", 1011, "activity_id", 1012, "activity_title", "Coatings Fair", "check_status", 0));
        SERVER.add("get_tel", record("tel", "4001002004"));
        Activity tickets = Robolectric.buildActivity(MineTicketActivity.class).setup().get();
        waitFor(() -> find(tickets, "Coatings Fair") != null);
        row(find(tickets, "Coatings Fair")).performClick();
        // The detail is built from whatever intent the list started, without checking its target
        // here.
        Activity detail = Robolectric.buildActivity(TicketDetailActivity.class, shadowOf(tickets).getNextStartedActivity()).setup().get();

        // CALL_PHONE is not granted: dialing needs no permission, so the tap opens the dialer.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        // This is the same retry as above: the tap starts the dialer only once the number has
        // loaded.
        waitFor(() -> {
            tap(shown(detail, "联系客服"));
            return shadowOf(detail).peekNextStartedActivity() != null;
        });
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001002004", dial.getDataString());
    }

    @Test
    public void invitationProgressListsTheInviteesOfTheMeeting() {
        // This test signs in through the screens rather than directly, and the request checked
        // below must carry that session's user.
        signInOnScreen("13800000001");
        // The invitations come nested under list in a single record.
        SERVER.add("get_my_baoming_invite", record("list", Arrays.asList(
                record("title", "13900000002", "user_name", "Invitee Li", "add_time", "2024-05-01", "status", 0))));
        // Router 27 opens it with the meeting's id.
        Activity progress = Robolectric.buildActivity(MeetingYaoqingProgressActivity.class,
                new Intent().putExtra("KEY_ID", 1010)).setup().get();
        waitFor(() -> find(progress, "Invitee Li") != null);
        // status 0 is expected to show the quoted label.
        assertTrue(find(progress, "已审核") != null);
        // The first tab asks about this meeting, the second about all of them (id 0).
        Map<String, String> asked = SERVER.posted("get_my_baoming_invite").stream()
                .filter(fields -> "1010".equals(fields.get("id"))).findFirst().get();
        // findFirst().get() fails the test if no request carried id 1010, and the matching request
        // must carry user_id 9001.
        assertEquals("9001", asked.get("user_id"));
    }
}
