package com.pelmeto.liao.module.user;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.module.user.view.GroupShengqingActivity;
import com.pelmeto.liao.module.user.view.GroupTongzhiActivity;
import com.pelmeto.liao.module.user.view.MessageSystemActivity;
import com.pelmeto.liao.module.user.view.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The message centre's lists: system messages, notifications, applications to approve. */
public class MessageCenterTest extends AppTest {

    @Before
    public void fresh() {
        SERVER.clear();
    }

    @Test
    public void systemMessageIsReadAndOpensItsPage() {
        signIn("13800000401");
        SERVER.add("get_my_message", record("title", "资料审核通过", "content", "请完善个人信息",
                "add_time_str", "今天", "is_read", 0, "jumpDic", record("type", 4)));
        MessageSystemActivity messages = Robolectric.buildActivity(MessageSystemActivity.class).setup().get();
        waitFor(() -> find(messages, "资料审核通过") != null);
        View row = row(messages, "资料审核通过");
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_message_unread_point).getVisibility());

        row.performClick();
        assertEquals(UserInfoActivity.class.getName(),
                shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        shadowOf(messages.getMainLooper()).idle();
        assertFalse(row(messages, "资料审核通过").findViewById(R.id.item_message_unread_point).isShown());
    }

    @Test
    public void notificationsAreShownAndCleared() {
        signIn("13800000402");
        SERVER.add("GetMessageList", record("id", 601, "title", "群公告更新", "content", "本周五例会",
                "add_time_show", "刚刚"));
        GroupTongzhiActivity notices = Robolectric.buildActivity(GroupTongzhiActivity.class).setup().get();
        waitFor(() -> find(notices, "本周五例会") != null);
        assertEquals("0", lastPosted("GetMessageList").get("list_type"));
        int loads = SERVER.posted("GetMessageList").size();

        notices.findViewById(R.id.rightTv).performClick();
        waitFor(() -> SERVER.posted("GetMessageList").size() > loads);
        assertFalse(SERVER.posted("ClearMessage").isEmpty());
    }

    @Test
    public void applicationsAreApprovedRefusedOrAllApproved() {
        signIn("13800000403");
        SERVER.add("GetMessageList", record("id", 602, "title", "申请加入材料群", "content", "张三申请加入",
                "add_time_show", "刚刚", "status", 2));
        GroupShengqingActivity applications = Robolectric.buildActivity(GroupShengqingActivity.class).setup().get();
        waitFor(() -> find(applications, "张三申请加入") != null);
        assertEquals("1", lastPosted("GetMessageList").get("list_type"));

        int decisions = SERVER.posted("SetApplyStatus").size();
        row(applications, "张三申请加入").findViewById(R.id.tv_tongguo).performClick();
        waitFor(() -> SERVER.posted("SetApplyStatus").size() > decisions);
        Map<String, String> approved = lastPosted("SetApplyStatus");
        assertEquals("602", approved.get("id"));
        assertEquals("1", approved.get("status"));

        row(applications, "张三申请加入").findViewById(R.id.tv_jujie).performClick();
        Dialog refuse = ShadowDialog.getLatestDialog();
        ((EditText) refuse.findViewById(R.id.et_content)).setText("资料不全");
        refuse.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> SERVER.posted("SetApplyStatus").size() > decisions + 1);
        Map<String, String> refused = lastPosted("SetApplyStatus");
        assertEquals("0", refused.get("status"));
        assertEquals("资料不全", refused.get("remark"));

        applications.findViewById(R.id.rightTv).performClick();
        waitFor(() -> !SERVER.posted("ApplySuccessAll").isEmpty());
    }
}
