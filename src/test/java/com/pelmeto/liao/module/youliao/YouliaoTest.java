/*
 * Opens MainActivity, switches to the 有料 tab and checks what that tab loads from the fake SERVER
 * on a tall w360dp-h4000dp screen. Seeded user lists carry a ds list of rows and a pop object
 * whose show_status decides whether the VIP dialog shows. The last test builds one MainActivity,
 * destroys it, builds a second and posts an UpdatePageEvent on RxBus, checking that only the live
 * tab reloads.
 */
package com.pelmeto.liao.module.youliao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.util.RxBus;

import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.UpdatePageEvent;
import com.pelmeto.liao.module.common.view.MainActivity;
import com.pelmeto.liao.module.common.view.VipBuyDialogActivity;
import com.pelmeto.liao.module.contact.view.GroupMemberDetailNewActivity;
import com.pelmeto.liao.module.home.ScreenTest;
import com.pelmeto.liao.module.meeting.view.InvestmentMeetingDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The social tab (有料): today's figures, recommended meetings, and today's users behind the VIP prompt. */
@Config(qualifiers = "w360dp-h4000dp")
public class YouliaoTest extends ScreenTest {

    /**
     * The tab loads after the click returns, so callers wait for its rows themselves.
     */
    private Activity openYouliaoTab() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llYouliao).performClick();
        return main;
    }

    @Test
    public void youliaoTabShowsTodaysFiguresAndMeetingsAndOpensAMeeting() {
        // count_active 37 and count_today 12 are looked up as plain text in the tab.
        SERVER.add("GetUserData", record("count_active", 37, "count_today", 12, "vip_count", 5));
        SERVER.add("get_activity_list2", record("id", 1101, "title", "Youliao Meeting", "location", "Suzhou"));
        Activity main = openYouliaoTab();
        waitFor(() -> find(main, "Youliao Meeting") != null && find(main, "37") != null);
        assertTrue(find(main, "12") != null);

        row(find(main, "Youliao Meeting")).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InvestmentMeetingDetailActivity.class.getName(), next.getComponent().getClassName());
        // The meeting id is passed as a string extra named id, not as KEY_ID.
        assertEquals("1101", next.getStringExtra("id"));
    }

    @Test
    public void todaysActiveUsersShowBehindTheVipPrompt() {
        SERVER.add("GetActiveUserList", record("ds", Arrays.asList(record("id", "1201", "name", "Active Wang")),
                "pop", record("show_status", 1, "title", "See everyone with VIP", "vip_btn_type", 1, "vip_btn_txt", "Open VIP")));
        SERVER.add("GetRegUserList", record("ds", Arrays.asList(record("id", "1202", "name", "New Zhao")), "pop", record("show_status", 0)));
        SERVER.add("get_vip_user_list", record("id", "1203", "name", "Vip Sun"));
        Activity main = openYouliaoTab();
        waitFor(() -> find(main, "Active Wang") != null);
        // The latest dialog is taken as the VIP prompt raised by the active-user list.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(find(prompt.getWindow().getDecorView(), "See everyone with VIP") != null);

        row(find(main, "Active Wang")).performClick();
        Intent member = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupMemberDetailNewActivity.class.getName(), member.getComponent().getClassName());
        assertEquals("1201", member.getStringExtra("KEY_ID"));

        // leftBtnTv opens VipBuyDialogActivity with KEY_POSITION 4 and dismisses the prompt.
        prompt.findViewById(R.id.leftBtnTv).performClick();
        Intent vip = shadowOf(main).getNextStartedActivity();
        assertEquals(VipBuyDialogActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals(4, vip.getIntExtra(KeyConstant.KEY_POSITION, 0));
        assertTrue(!prompt.isShowing());
    }

    @Test
    public void aClosedYouliaoTabNoLongerReloadsOnAPageUpdate() {
        SERVER.add("GetActiveUserList", record("ds", Arrays.asList(record("id", "1301", "name", "Early Qian")), "pop", record("show_status", 0)));
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        closed.get().findViewById(R.id.llYouliao).performClick();
        waitFor(() -> find(closed.get(), "Early Qian") != null);
        // The destroyed tab's RecyclerView and row count are kept, so that same list can be
        // checked after the event.
        RecyclerView closedList = (RecyclerView) row(find(closed.get(), "Early Qian")).getParent();
        int closedRows = closedList.getAdapter().getItemCount();
        closed.destroy();

        Activity main = openYouliaoTab();
        waitFor(() -> find(main, "Early Qian") != null);
        // Reseeding with two new rows means any reload of the destroyed tab would change its item
        // count.
        SERVER.clear();
        SERVER.add("GetActiveUserList", record("ds", Arrays.asList(record("id", "1302", "name", "Late Zhou"),
                record("id", "1303", "name", "Late Sun")), "pop", record("show_status", 0)));
        RxBus.getDefault().post(new UpdatePageEvent());
        // Waiting for quiet lets any reload by the destroyed tab finish too, and idling the main
        // looper then runs its posted updates before the count is compared.
        waitFor(() -> find(main, "Late Zhou") != null && SERVER.quiet(150));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the open tab reloads: the closed one keeps its rows.
        assertEquals(closedRows, closedList.getAdapter().getItemCount());
    }
}
