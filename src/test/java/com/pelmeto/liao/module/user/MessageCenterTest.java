/*
 * Drives the message centre's three screens under Robolectric against the shared fake SERVER. Each
 * test signs in, seeds rows for one endpoint with record(...), builds the activity and waits for
 * the seeded text to appear. It then clicks, and checks what was posted back through SERVER.posted
 * or lastPosted. The list loads are awaited with waitFor, while navigation is read at once from
 * the shadow activity's queue of started intents.
 */
package com.pelmeto.liao.module.user;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.module.user.view.GroupShengqingActivity;
import com.pelmeto.liao.module.user.view.GroupShengqingFramgnt;
import com.pelmeto.liao.module.user.view.GroupTongzhiActivity;
import com.pelmeto.liao.module.user.view.MessageSystemActivity;
import com.pelmeto.liao.module.user.view.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The message centre's lists: system messages, notifications, applications to approve. */
public class MessageCenterTest extends AppTest {

    @Before
    public void fresh() {
        // Clearing before each test means posted(...).size() counts only this test's requests, and
        // no rows seeded by an earlier test are served.
        SERVER.clear();
    }

    @Test
    public void systemMessageIsReadAndOpensItsPage() {
        signIn("13800000401");
        // is_read 0 is what makes the row show its unread dot below, and jumpDic type 4 is the
        // case this test expects to open UserInfoActivity.
        SERVER.add("get_my_message", record("title", "资料审核通过", "content", "请完善个人信息",
                "add_time_str", "今天", "is_read", 0, "jumpDic", record("type", 4)));
        MessageSystemActivity messages = Robolectric.buildActivity(MessageSystemActivity.class).setup().get();
        // The list fills after setup returns, so the row must be awaited before row(...) is called
        // on it.
        waitFor(() -> find(messages, "资料审核通过") != null);
        View row = row(messages, "资料审核通过");
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_message_unread_point).getVisibility());

        // One click both opens the target page and marks the message read; getNextStartedActivity
        // pops the intent from the shadow's queue.
        row.performClick();
        assertEquals(UserInfoActivity.class.getName(),
                shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        // The dot is checked only after the main looper idles, and the row is looked up anew
        // rather than reusing the earlier view.
        shadowOf(messages.getMainLooper()).idle();
        assertFalse(row(messages, "资料审核通过").findViewById(R.id.item_message_unread_point).isShown());
    }

    @Test
    public void notificationsAreShownAndCleared() {
        signIn("13800000402");
        SERVER.add("GetMessageList", record("id", 600, "title", "群公告更新", "content", "新群员入群",
                "add_time_show", "昨天"));
        SERVER.add("GetMessageList", record("id", 601, "title", "群公告更新", "content", "本周五例会",
                "add_time_show", "刚刚"));
        GroupTongzhiActivity notices = Robolectric.buildActivity(GroupTongzhiActivity.class).setup().get();
        waitFor(() -> find(notices, "本周五例会") != null);
        // Notifications are requested with list_type "0", while the applications list below asks
        // with "1".
        assertEquals("0", lastPosted("GetMessageList").get("list_type"));
        // Counting the loads first lets the wait below tell the reload that follows clearing from
        // the initial load.
        int loads = SERVER.posted("GetMessageList").size();

        notices.findViewById(R.id.rightTv).performClick();
        // The wait needs both a new GetMessageList post and the old row gone, so it passes only
        // once the reload has replaced the list.
        waitFor(() -> SERVER.posted("GetMessageList").size() > loads && find(notices, "本周五例会") == null);
        assertFalse(SERVER.posted("ClearMessage").isEmpty());
        // Both seeded notifications must be gone, not only the one that was awaited.
        assertNull(find(notices, "新群员入群"));
    }

    @Test
    public void applicationsAreApprovedRefusedOrAllApproved() {
        signIn("13800000403");
        SERVER.add("GetMessageList", record("id", 602, "title", "申请加入材料群", "content", "张三申请加入",
                "add_time_show", "刚刚", "status", 2));
        GroupShengqingActivity applications = Robolectric.buildActivity(GroupShengqingActivity.class).setup().get();
        // The two tabs load in parallel: act on the list of the first, the applications not yet handled.
        ViewPager tabs = applications.findViewById(R.id.viewPager);
        GroupShengqingFramgnt pending = (GroupShengqingFramgnt) ((FragmentPagerAdapter) tabs.getAdapter()).getItem(0);
        waitFor(() -> find(pending.requireView(), "张三申请加入") != null);
        // Both tabs post GetMessageList, so the pending tab's request is picked out by is_handled
        // "0" instead of being taken as the last post.
        Map<String, String> asked = SERVER.posted("GetMessageList").stream()
                .filter(f -> "0".equals(f.get("is_handled"))).findFirst().orElse(null);
        assertNotNull("pending applications not asked for", asked);
        assertEquals("1", asked.get("list_type"));

        row(find(pending.requireView(), "张三申请加入")).findViewById(R.id.tv_tongguo).performClick();
        // Decisions are filtered by the application's id, so approval is the first SetApplyStatus
        // post and refusal the second.
        waitFor(() -> decisionsOn("602").size() > 0);
        Map<String, String> approved = decisionsOn("602").get(0);
        assertEquals("1", approved.get("status"));

        row(find(pending.requireView(), "张三申请加入")).findViewById(R.id.tv_jujie).performClick();
        // Refusal goes through a dialog: its et_content text is posted as remark and its 确定 button
        // sends the decision.
        Dialog refuse = ShadowDialog.getLatestDialog();
        ((EditText) refuse.findViewById(R.id.et_content)).setText("资料不全");
        tap(find(refuse.getWindow().getDecorView(), "确定"));
        waitFor(() -> decisionsOn("602").size() > 1);
        Map<String, String> refused = decisionsOn("602").get(1);
        // A refusal posts status "0", where the approval above posted "1".
        assertEquals("0", refused.get("status"));
        assertEquals("资料不全", refused.get("remark"));

        // "全部通过" asks only when the pending list holds applications.
        waitFor(() -> !pending.groupShengqingAdapter.getDatas().isEmpty());
        applications.findViewById(R.id.rightTv).performClick();
        // Only that an ApplySuccessAll request was posted is checked, not its fields.
        waitFor(() -> !SERVER.posted("ApplySuccessAll").isEmpty());
    }

    /** The decisions posted on the application of the id, in the order they were made. */
    private static List<Map<String, String>> decisionsOn(String id) {
        // The stream keeps the posting order, so index 0 is always the earliest decision on that
        // id, and posts about other ids are dropped.
        return SERVER.posted("SetApplyStatus").stream().filter(f -> id.equals(f.get("id"))).collect(Collectors.toList());
    }
}
