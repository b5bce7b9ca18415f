/*
 * Covers the screens that show one person: a member card in a directory, another user's home page
 * with a pending friend request, and the remark editor. Each test queues the detail record the
 * screen requests and starts the screen with the extras its caller would set. It then checks the
 * shown text and the request posted back. The own-card test sets the record's user_id to the
 * signed-in id, while the other card uses "0"; the two cards then offer different actions.
 */
package com.pelmeto.liao.module.contact;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.contact.view.ContactMemberCardActivity;
import com.pelmeto.liao.module.contact.view.ContactMemberInfoActivity;
import com.pelmeto.liao.module.contact.view.EditBeizhuActivity;
import com.pelmeto.liao.module.contact.view.GroupMemberDetailNewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Member cards, another user's home page, a contact's remark. */
public class ContactMemberTest extends ContactTest {

    @Test
    public void completeMyMemberCard() {
        // signIn returns the new user's id, which the card record reuses as its user_id.
        int me = signIn("13900000301");
        // The custom field's name "school" is the key its value is posted under when the card is
        // saved.
        SERVER.add("GetMemberDetail", record("id", "c10-g", "user_id", String.valueOf(me), "name", "C10 My Card", "img_url", "/avatar/c10.png",
                "company", "C10 Co", "fields", Arrays.asList(record("name", "school", "title", "C10 School field", "value", "C10 School"))));
        // as ContactGroupManagerNewActivity opens my card in the directory
        Activity card = start(ContactMemberCardActivity.class, screen(ContactMemberCardActivity.class)
                .putExtra("KEY_ID", "c10-g").putExtra("KEY_TYPE", 1));
        shown(card, "C10 My Card");
        shown(card, "我的名片");

        tap(shown(card, "完善名片"));
        Activity info = start(next(card, ContactMemberInfoActivity.class));
        EditText company = info.findViewById(R.id.et_company);
        // The info form fills in after its own detail request, so the test waits for the company
        // before changing it.
        waitFor(() -> "C10 Co".equals(company.getText().toString()));
        company.setText("C10 New Co");
        tap(shown(info, "保存"));

        waitFor(info::isFinishing);
        Map<String, String> sent = last(SERVER.posted("EditMemberDetail"));
        assertEquals("c10-g", sent.get("id"));
        assertEquals("C10 New Co", sent.get("company"));
        // The untouched custom field goes back with its loaded value, so saving sends every field,
        // not only the edited ones.
        assertEquals("C10 School", sent.get("school"));
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
    }

    @Test
    public void anotherMembersCardOffersACardExchange() {
        signIn("13900000302");
        // This card's user_id is "0", unlike the signed-in id used for my own card, and it shows
        // "他的名片".
        SERVER.add("GetMemberDetail", record("id", "c10-m", "user_id", "0", "name", "C10 Other Card", "show_mobile", 0,
                "fields", Arrays.asList()));
        SERVER.add("AddFriend", record("id", "c10-m", "success", 1, "is_vip", 0));
        // as a directory's member list opens a member who has no account
        Activity card = start(ContactMemberCardActivity.class, screen(ContactMemberCardActivity.class)
                .putExtra("KEY_ID", "c10-m").putExtra("KEY_FROM_TYPE", 0).putExtra("KEY_GROUP_ID", "c10-g"));
        shown(card, "他的名片");

        tap(shown(card, "交换名片"));
        // The wait checks that the latest AddFriend carries this member's id, because the request
        // is posted asynchronously.
        waitFor(() -> !SERVER.posted("AddFriend").isEmpty() && last(SERVER.posted("AddFriend")).containsValue("c10-m"));
        Map<String, String> sent = last(SERVER.posted("AddFriend"));
        // from_type and from_group_id carry the KEY_FROM_TYPE and KEY_GROUP_ID extras the card was
        // opened with.
        assertEquals("0", sent.get("from_type"));
        assertEquals("c10-g", sent.get("from_group_id"));
        // After the exchange succeeds, a sharing dialog follows.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享可继续查看/添加") != null);
    }

    @Test
    public void acceptAFriendRequestOnTheUsersHomePage() {
        signIn("13900000303");
        // switch_status 1 with switch_type 2 is the state in which the page offers "通过" and "拒绝".
        SERVER.add("GetUserHomeInfo", record("id", "c11-u", "real_name", "C11 Zhao", "company_name", "Zhao Films",
                "switch_status", 1, "switch_type", 2));
        // as the friend list opens a friend
        Activity home = start(GroupMemberDetailNewActivity.class, screen(GroupMemberDetailNewActivity.class)
                .putExtra("KEY_ID", "c11-u").putExtra("KEY_FROM_TYPE", 1));
        shown(home, "C11 Zhao");
        shown(home, "Zhao Films");
        // The button is kept so its label can be checked after it changes in place.
        TextView button = shown(home, "通过");

        button.performClick();
        // Accepting posts status "1" and relabels the same button "发送消息" once answered.
        waitFor(() -> "发送消息".contentEquals(button.getText()));
        Map<String, String> sent = last(SERVER.posted("SetSwitchApplyStatusByUser"));
        assertEquals("c11-u", sent.get("id"));
        assertEquals("1", sent.get("status"));
    }

    @Test
    public void anAcceptedFriendRequestCanNoLongerBeRefused() {
        signIn("13900000306");
        SERVER.add("GetUserHomeInfo", record("id", "c11-a", "real_name", "C11 Sun", "switch_status", 1, "switch_type", 2));
        Activity home = start(GroupMemberDetailNewActivity.class, screen(GroupMemberDetailNewActivity.class)
                .putExtra("KEY_ID", "c11-a").putExtra("KEY_FROM_TYPE", 1));
        tap(shown(home, "通过"));
        waitFor(() -> !SERVER.posted("SetSwitchApplyStatusByUser").isEmpty());
        // Once the acceptance is posted, the refuse option is removed from the page.
        waitFor(() -> !shows(home, "拒绝"));
        assertFalse(shows(home, "发送消息"));
    }

    @Test
    public void refuseAFriendRequestWithAReason() {
        signIn("13900000304");
        SERVER.add("GetUserHomeInfo", record("id", "c11-r", "real_name", "C11 Qian", "switch_status", 1, "switch_type", 2));
        Activity home = start(GroupMemberDetailNewActivity.class, screen(GroupMemberDetailNewActivity.class)
                .putExtra("KEY_ID", "c11-r").putExtra("KEY_FROM_TYPE", 1));
        TextView button = shown(home, "通过");

        tap(shown(home, "拒绝"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("Not now");
        tap(find(dialog.getWindow().getDecorView(), "确定"));
        // Refusing turns the same button into "添加好友".
        waitFor(() -> "添加好友".contentEquals(button.getText()));
        Map<String, String> sent = last(SERVER.posted("SetSwitchApplyStatusByUser"));
        assertEquals("c11-r", sent.get("id"));
        assertEquals("0", sent.get("status"));
        assertEquals("Not now", sent.get("remark"));
    }

    @Test
    public void setARemarkForAContact() {
        signIn("13900000305");
        Activity remark = start(EditBeizhuActivity.class, screen(EditBeizhuActivity.class)
                .putExtra("KEY_ID", "c18-u").putExtra(KeyConstant.KEY_CONTENT, "Old note"));
        EditText text = remark.findViewById(R.id.eidtEt);
        assertEquals("Old note", text.getText().toString());

        text.setText("Supplier Wang");
        remark.findViewById(R.id.rightTv).performClick();
        waitFor(remark::isFinishing);
        // The remark is posted with the contact's id as target_user_id and the new text as name,
        // and a toast follows.
        Map<String, String> sent = last(SERVER.posted("set_remark_name"));
        assertEquals("c18-u", sent.get("target_user_id"));
        assertEquals("Supplier Wang", sent.get("name"));
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
