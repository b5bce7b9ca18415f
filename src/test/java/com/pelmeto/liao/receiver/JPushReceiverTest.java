/*
 * Robolectric tests of how JPushReceiver turns a received push into a notification whose tap opens
 * the right screen. Before each test a user signs in through LoginActivity, which gets its reply
 * from the shared fake SERVER. The helper push() hands the receiver a notification-received
 * broadcast and reads back the intent stored in the posted notification's content PendingIntent.
 * The JSON in the extras picks the target: type "20" gives the demand detail with bind_id as its
 * "id" extra, "23" gives the reward detail, and an unknown type or no extras gives MainActivity.
 * The detail tests then start that activity from the same intent and check that it loaded the item
 * by the pushed id.
 */
package com.pelmeto.liao.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.AllXuQiuDetailAcitvity;
import com.pelmeto.liao.activity.LoginActivity;
import com.pelmeto.liao.activity.XuanShangDetailActivity;
import com.pelmeto.liao.module.common.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A push notification is shown, and tapping it opens what it points to. */
public class JPushReceiverTest extends AppTest {

    @Before
    public void signedIn() {
        // SERVER is shared across tests, so it is cleared before each test registers its own
        // replies; the login reply registered below is the one the sign-in receives.
        SERVER.clear();
        Map<String, Object> user = new HashMap<>();
        user.put("user_login_name", "13700000501");
        user.put("user_login_pwd", "abc12345");
        user.put("user_phone", "13700000501");
        user.put("user_code", "u13700000501");
        user.put("user_nick", "Nick0501");
        user.put("user_name", "Name0501");
        user.put("user_type", "1");
        user.put("sex", 1);
        user.put("cost", "20");
        user.put("photo", "");
        // The reply is keyed by the server method name of the login request, and its login name
        // and password match the text typed into the fields below.
        SERVER.add("login_register2OrdinaryUser", user);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_user)).setText("13700000501");
        ((TextView) login.findViewById(R.id.login_pwd)).setText("abc12345");
        login.findViewById(R.id.login_login_btn).performClick();
        // Sign-in finishes asynchronously, so the test waits until LoginActivity is finishing
        // before any test delivers a push to a signed-in app.
        waitFor(login::isFinishing);
    }

    @Test
    public void aDemandOrderPushOpensTheDemand() {
        // The extras are the JSON string the receiver reads from EXTRA_EXTRA; type "20" with
        // bind_id "48" must map to the demand detail, with "48" carried as its "id" extra.
        Intent opens = push(7, "{\"type\":\"20\",\"bind_id\":\"48\"}");
        assertEquals(AllXuQiuDetailAcitvity.class.getName(), opens.getComponent().getClassName());
        assertEquals("48", opens.getStringExtra("id"));

        Map<String, Object> demand = new HashMap<>();
        demand.put("demand_id", "48");
        demand.put("demand_title", "Need PC sheet");
        demand.put("publish_user_id", "900");
        demand.put("create_date", "2024-05-01 10:20:30");
        demand.put("user_code", "u900");
        demand.put("p_user_nick", "Buyer Lee");
        demand.put("p_user_name", "Lee");
        demand.put("p_user_photo", "");
        demand.put("demand_desc", "2 mm, clear");
        demand.put("desc_pics", "");
        demand.put("access_sign", 0);
        demand.put("zixun_sign", 0);
        // Registered after the intent is checked and before the activity is built, since building
        // it through setup() is what sends this request.
        SERVER.add("aDemand_getHasDealByApp", demand);
        AllXuQiuDetailAcitvity detail = Robolectric.buildActivity(AllXuQiuDetailAcitvity.class, opens).setup().get();
        // The title is filled only once the reply arrives, so the test waits for it instead of
        // asserting right after setup().
        waitFor(() -> "Need PC sheet".equals(((TextView) detail.findViewById(R.id.title)).getText().toString()));
        // The first posted request must carry the pushed bind_id as demand_id, which shows the
        // activity loaded the item named by the intent.
        assertEquals("48", SERVER.posted("aDemand_getHasDealByApp").get(0).get("demand_id"));
    }

    @Test
    public void aRewardPushOpensTheQuestionLoadedById() {
        Intent opens = push(8, "{\"type\":\"23\",\"bind_id\":\"66\"}");
        // Only the target class is checked on the intent; the reward_id of the request below shows
        // that the pushed id reached the activity.
        assertEquals(XuanShangDetailActivity.class.getName(), opens.getComponent().getClassName());

        Map<String, Object> reward = new HashMap<>();
        reward.put("reward_id", "66");
        reward.put("reward_title", "Which glue for PE?");
        reward.put("publish_user_id", "900");
        reward.put("last_update_date", "2024-05-02 09:30:00");
        reward.put("reply_count", "0");
        reward.put("photo", "");
        reward.put("user_nick", "Asker");
        reward.put("cost", "5");
        reward.put("reward_desc", "Outdoor use");
        reward.put("desc_pics", "");
        reward.put("access_status", 0);
        SERVER.add("aReward_getItemById", reward);
        XuanShangDetailActivity detail = Robolectric.buildActivity(XuanShangDetailActivity.class, opens).setup().get();
        // The view is null-checked before the cast, so a poll that runs before the title view is
        // found keeps waiting instead of throwing.
        waitFor(() -> detail.findViewById(R.id.title) != null
                && "Which glue for PE?".equals(((TextView) detail.findViewById(R.id.title)).getText().toString()));
        assertEquals("66", SERVER.posted("aReward_getItemById").get(0).get("reward_id"));
    }

    @Test
    public void aPushOfAnUnknownKindOpensTheMainScreen() {
        // Type "99" matches no known kind, and push 10 has no extras at all; both must fall back
        // to MainActivity.
        Intent opens = push(9, "{\"type\":\"99\"}");
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        // A separate notification id keeps this push from replacing the one posted under id 9
        // before it is read back.
        assertEquals(MainActivity.class.getName(), push(10, null).getComponent().getClassName());
    }

    /** Delivers the push to the receiver and returns what tapping its notification opens. */
    private static Intent push(int id, String extras) {
        Context app = RuntimeEnvironment.getApplication();
        Intent received = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, id)
                .putExtra(JPushInterface.EXTRA_ALERT, "You have news")
                .putExtra(JPushInterface.EXTRA_EXTRA, extras);
        // The receiver is called directly with the application context, in the same way a
        // broadcast delivery would call it.
        new JPushReceiver().onReceive(app, received);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id sent in EXTRA_NOTIFICATION_ID, so the receiver
        // must post it under that id; any other id gives null here and a NullPointerException on
        // the next line.
        Notification shown = shadowOf(manager).getNotification(id);
        // getSavedIntent returns the intent the PendingIntent was made from, that is, what a tap
        // would start, without performing the tap.
        return shadowOf(shown.contentIntent).getSavedIntent();
    }
}
