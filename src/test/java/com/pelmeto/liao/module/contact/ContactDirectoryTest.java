/*
 * Robolectric tests cover the contact directory screens: group lists and big-name lists, a group's
 * detail as not joined or joined, the join form, member paging and member search, the group chat,
 * and the call screens. Each test adds SERVER replies by action name before starting a screen. It
 * then taps views and checks which screen the app asks to open next and with which id, and which
 * parameters it posted to SERVER. Sign-in, starting screens and finding shown text come from
 * ContactTest.
 */
package com.pelmeto.liao.module.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.MessageFragmentActivity;
import com.pelmeto.liao.module.contact.view.CallActivity;
import com.pelmeto.liao.module.contact.view.ContactChatActivity;
import com.pelmeto.liao.module.contact.view.ContactGroupJionedDetailActivity;
import com.pelmeto.liao.module.contact.view.ContactGroupJioningDetailActivity;
import com.pelmeto.liao.module.contact.view.ContactGroupOptionFillActivity;
import com.pelmeto.liao.module.contact.view.ContactListActivity;
import com.pelmeto.liao.module.contact.view.ContactMainActivity;
import com.pelmeto.liao.module.contact.view.DakaAllActivity;
import com.pelmeto.liao.module.contact.view.DakaVipLimitActivity;
import com.pelmeto.liao.module.contact.view.ContactMemberSearchActivity;
import com.pelmeto.liao.module.contact.view.ContactMemberSearchResultActivity;
import com.pelmeto.liao.module.contact.view.GroupChatActivity;
import com.pelmeto.liao.module.contact.view.GroupMemberJoinActivity;
import com.pelmeto.liao.module.contact.view.VideoCallActivity;
import com.pelmeto.liao.module.contact.view.VoiceCallActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Directories: browse, join, use a joined one, its chat. */
public class ContactDirectoryTest extends ContactTest {
    @Test
    public void browseDirectoriesAndOpenOne() {
        // Each test here signs in with a phone number that no other test in this class uses.
        signIn("13900000101");
        SERVER.add("GetGroupList", record("id", "c1-g", "title", "C1 Group Alpha", "member_count", 12));
        SERVER.add("GetGroupDetail", record("id", "c1-g", "title", "C1 Group Alpha", "need_join", 0, "join_status", 0));
        Activity main = start(ContactMainActivity.class, screen(ContactMainActivity.class));

        tap(shown(main, "C1 Group Alpha"));

        // A group with join_status 0 opens in the not-joined detail screen, keyed by the group id
        // as a String.
        Intent detail = next(main, ContactGroupJioningDetailActivity.class);
        assertEquals("c1-g", detail.getStringExtra("KEY_ID"));
    }

    @Test
    public void bigNamesAndFullListsLeadToTheDirectories() {
        signIn("13900000107");
        // The big name belongs to group c1-d, whose detail reply says need_join 1.
        SERVER.add("get_group_daka_list", member("name", "C1 Big Name Qi", "group_id", "c1-d", "group_title", "C1 Daka Group"));
        SERVER.add("GetGroupDetail", record("id", "c1-d", "title", "C1 Daka Group", "need_join", 1));
        SERVER.add("GetGroupList", record("id", "c1-l", "title", "C1 Group Listed"));
        Activity main = start(ContactMainActivity.class, screen(ContactMainActivity.class));
        shown(main, "C1 Big Name Qi");

        main.findViewById(R.id.daka_more_btn).performClick();
        Activity daka = start(next(main, DakaAllActivity.class));
        tap(shown(daka, "C1 Big Name Qi"));
        // Tapping the big name in the full list leads straight to the join form for c1-d.
        assertEquals("c1-d", next(daka, ContactGroupOptionFillActivity.class).getStringExtra("KEY_ID"));

        main.findViewById(R.id.recommend_more_btn).performClick();
        Intent more = next(main, ContactListActivity.class);
        // The full group list is opened with KEY_TYPE 3, and the list screen sends it on as
        // list_type "3".
        assertEquals(3, more.getIntExtra("KEY_TYPE", 0));
        shown(start(more), "C1 Group Listed");
        assertEquals("3", last(SERVER.posted("GetGroupList")).get("list_type"));

        // as the Youliao tab opens "今日新加入"
        Activity today = start(DakaVipLimitActivity.class, screen(DakaVipLimitActivity.class).putExtra("KEY_TYPE", 1));
        // KEY_TYPE 1 brings the 今日新加入 title and goes out as time_type "1" in the big-names
        // request.
        shown(today, "今日新加入");
        shown(today, "C1 Big Name Qi");
        assertEquals("1", last(SERVER.posted("get_group_daka_list")).get("time_type"));
    }

    @Test
    public void aDirectoryTheServerCannotFindOpensNothing() {
        signIn("13900000108");
        SERVER.add("GetGroupList", record("id", "c1-x", "title", "C1 Group Gone"));
        // The list offers c1-x, while the detail reply added here is for c1-y.
        SERVER.add("GetGroupDetail", record("id", "c1-y", "title", "C1 Group Kept"));
        Activity list = start(ContactListActivity.class, screen(ContactListActivity.class).putExtra("KEY_TYPE", 0));

        tap(shown(list, "C1 Group Gone"));

        // Waits for the detail request and a toast; the toast text itself is not asserted.
        waitFor(() -> !SERVER.posted("GetGroupDetail").isEmpty() && ShadowToast.getTextOfLatestToast() != null);
        // containsValue checks that the tapped id went out, without depending on the parameter's
        // key.
        assertTrue(last(SERVER.posted("GetGroupDetail")).containsValue("c1-x"));
        // No screen is started for the tapped group.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void theGroupChatOfADirectoryTheServerCannotFindOpensNothing() {
        signIn("13900000109");
        // The joined detail is opened for c4-x, while the reply added is for c4-y.
        SERVER.add("GetGroupDetail", record("id", "c4-y", "title", "C4 Group Kept"));
        Activity detail = start(ContactGroupJionedDetailActivity.class,
                screen(ContactGroupJionedDetailActivity.class).putExtra("KEY_ID", "c4-x"));
        // Waiting for the request and a toast lets the screen settle on that load before 群聊 is
        // tapped.
        waitFor(() -> !SERVER.posted("GetGroupDetail").isEmpty() && ShadowToast.getTextOfLatestToast() != null);

        tap(shown(detail, "群聊"));

        // The group chat is not opened.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void joinADirectoryThroughItsForm() {
        signIn("13900000102");
        SERVER.add("GetGroupDetail", record("id", "c2-g", "title", "C2 Group Beta", "need_join", 0, "join_status", 0));
        SERVER.add("GetMemberList", record("group_id", "c2-g", "ds", Arrays.asList()));
        // The one field added has name company and title C2 Company; its entered value is posted
        // under that name.
        SERVER.add("GetApplyFields", record("name", "company", "title", "C2 Company", "type", 0));
        Activity detail = start(ContactGroupJioningDetailActivity.class,
                screen(ContactGroupJioningDetailActivity.class).putExtra("KEY_ID", "c2-g"));
        shown(detail, "C2 Group Beta");
        // With join_status 0, the join button opens the form for c2-g.
        detail.findViewById(R.id.joinTv).performClick();
        Intent fill = next(detail, ContactGroupOptionFillActivity.class);
        assertEquals("c2-g", fill.getStringExtra("KEY_ID"));

        Activity form = start(fill);
        // The value box is found in the row of the field's title.
        TextView field = shown(form, "C2 Company");
        ((EditText) row(field).findViewById(R.id.et_value)).setText("Acme Plastics");
        tap(shown(form, "是否愿意公开信息"));
        // Choosing 愿意公开 sets privacy_status to "1" in the post below.
        clickInDialog("愿意公开");
        ((CheckBox) form.findViewById(R.id.agreeCb)).setChecked(true);
        tap(shown(form, "提交"));

        // The form closes itself once the join is done, so the post is read only after it has
        // finished.
        waitFor(form::isFinishing);
        Map<String, String> sent = last(SERVER.posted("JoinGroup"));
        assertEquals("c2-g", sent.get("id"));
        assertEquals("1", sent.get("privacy_status"));
        // The field's value goes out under its name, company, next to the group id.
        assertEquals("Acme Plastics", sent.get("company"));
        // RESULT_OK goes back to the screen that opened the form.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void aMemberTapJoinsOnceTheRequiredShareIsDone() {
        signIn("13900000111");
        // need_share_to_join 1 together with has_share 1 means the share the group asks for is
        // already done.
        SERVER.add("GetGroupDetail", record("id", "c2-s", "title", "C2 Group Shared", "join_status", 0,
                "need_share_to_join", 1, "has_share", 1));
        SERVER.add("GetMemberList", record("group_id", "c2-s",
                "ds", Arrays.asList(member("id", "c2-m", "user_id", "2021", "name", "C2 Member Li"))));
        Activity detail = start(ContactGroupJioningDetailActivity.class,
                screen(ContactGroupJioningDetailActivity.class).putExtra("KEY_ID", "c2-s"));

        tap(shown(detail, "C2 Member Li"));
        // Tapping a member raises a dialog; picking One leads on to the join form for c2-s.
        clickInDialog("One");

        assertEquals("c2-s", next(detail, ContactGroupOptionFillActivity.class).getStringExtra("KEY_ID"));
    }

    @Test
    public void theJoinButtonJoinsOnceTheRequiredShareIsDone() {
        signIn("13900000112");
        SERVER.add("GetGroupDetail", record("id", "c2-t", "title", "C2 Group Shared Too", "join_status", 0,
                "need_share_to_join", 1, "has_share", 1));
        Activity detail = start(ContactGroupJioningDetailActivity.class,
                screen(ContactGroupJioningDetailActivity.class).putExtra("KEY_ID", "c2-t"));
        shown(detail, "C2 Group Shared Too");

        // With the same finished share, the join button leads straight to the form.
        detail.findViewById(R.id.joinTv).performClick();

        assertEquals("c2-t", next(detail, ContactGroupOptionFillActivity.class).getStringExtra("KEY_ID"));
    }

    @Test
    public void joinFormWantsTheAgreementAndAPrivacyChoice() {
        signIn("13900000103");
        SERVER.add("GetGroupDetail", record("id", "c2-h", "title", "C2 Group Eta", "need_join", 1));
        Activity form = start(ContactGroupOptionFillActivity.class,
                screen(ContactGroupOptionFillActivity.class).putExtra("KEY_ID", "c2-h"));
        shown(form, "C2 Group Eta");
        // JoinGroup posts are counted so the end can show that none was added.
        int joins = SERVER.posted("JoinGroup").size();

        tap(shown(form, "提交"));
        // Privacy is checked first: without a choice, the submit stops with this toast.
        assertEquals("请选择是否公开信息", ShadowToast.getTextOfLatestToast());
        tap(shown(form, "是否愿意公开信息"));
        clickInDialog("不愿意公开");
        tap(shown(form, "提交"));
        // With privacy chosen but the agreement not ticked, the submit stops with the next toast.
        assertEquals("请阅读并同意协议！", ShadowToast.getTextOfLatestToast());
        assertEquals(joins, SERVER.posted("JoinGroup").size());
        // The form stays open after both refusals.
        assertFalse(form.isFinishing());
    }

    @Test
    public void aJoinedDirectoryShowsItsMembersNewcomersAndMemberSearch() {
        signIn("13900000104");
        // join_status 1 marks the group as joined; the member reply has one member on one page.
        SERVER.add("GetGroupDetail", record("id", "c3-g", "title", "C3 Group Gamma", "join_status", 1, "member_count", 1));
        SERVER.add("GetMemberList", record("group_id", "c3-g", "pagesize", 20, "max_page", 1, "total_page", 1,
                "ds", Arrays.asList(record("id", "c3-m", "user_id", "3031", "name", "C3 Member Wang"))));
        Activity detail = start(ContactGroupJionedDetailActivity.class,
                screen(ContactGroupJionedDetailActivity.class).putExtra("KEY_ID", "c3-g"));
        shown(detail, "C3 Member Wang");

        // 成员 opens the newcomers screen, which takes the group id under KEY_GROUP_ID rather than
        // KEY_ID.
        tap(shown(detail, "成员"));
        Intent newcomers = next(detail, GroupMemberJoinActivity.class);
        assertEquals("c3-g", newcomers.getStringExtra("KEY_GROUP_ID"));
        shown(start(newcomers), "C3 Member Wang");

        detail.findViewById(R.id.searchRl).performClick();
        Activity search = start(next(detail, ContactMemberSearchActivity.class));
        EditText words = search.findViewById(R.id.searchEt);
        words.setText("Wang");
        // Enter on the search box starts the search; only the ACTION_DOWN event is sent.
        words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Intent results = next(search, ContactMemberSearchResultActivity.class);
        // The typed words become the results screen's KEY_TITLE.
        assertEquals("Wang", results.getStringExtra("KEY_TITLE"));
        shown(start(results), "C3 Member Wang");
        // The results screen calls GetMemberList with keyword Wang, and the same member comes
        // back.
        assertEquals("Wang", last(SERVER.posted("GetMemberList")).get("keyword"));
    }

    @Test
    public void theLastPageOfAnEmptyMemberListCanBeChosen() {
        signIn("13900000110");
        SERVER.add("GetGroupDetail", record("id", "c3-e", "title", "C3 Group Empty", "join_status", 1, "has_share", 1));
        // total_page 0 with max_page 1 and no members: the picker must still offer a last page.
        SERVER.add("GetMemberList", record("group_id", "c3-e", "pagesize", 20, "max_page", 1, "total_page", 0, "ds", Arrays.asList()));
        Activity detail = start(ContactGroupJionedDetailActivity.class,
                screen(ContactGroupJionedDetailActivity.class).putExtra("KEY_ID", "c3-e"));
        shown(detail, "C3 Group Empty");
        // The page picker comes with the member list's reply.
        waitFor(() -> {
            // Tapping inside the wait retries until a dialog holding endTv is up.
            detail.findViewById(R.id.pageTv).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.endTv) != null;
        });
        Dialog pages = ShadowDialog.getLatestDialog();

        pages.findViewById(R.id.endTv).performClick();
        // Choosing the last page closes the picker and leaves the screen open.
        assertFalse(pages.isShowing());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void sendTwoMessagesInADirectorysGroupChat() {
        signIn("13900000105");
        SERVER.add("GetGroupDetail", record("id", "c4-g", "title", "C4 Group Delta", "join_status", 1, "chatroom", "room-c4"));
        SERVER.add("GetMemberList", record("group_id", "c4-g", "max_page", 1, "total_page", 1));
        Activity detail = start(ContactGroupJionedDetailActivity.class,
                screen(ContactGroupJionedDetailActivity.class).putExtra("KEY_ID", "c4-g"));
        shown(detail, "C4 Group Delta");
        // The member list's reply lacks its list: the page counter comes, and no load failure.
        TextView page = detail.findViewById(R.id.pageTv);
        // The counter is handled once it holds a "/".
        waitFor(() -> page.getText().toString().contains("/"));
        assertFalse(ShadowToast.showedToast("数据加载失败"));

        tap(shown(detail, "群聊"));
        // The chat intent is kept so the chat can be opened a second time below.
        Intent toChat = next(detail, GroupChatActivity.class);
        Activity chat = start(toChat);
        shown(chat, "C4 Group Delta");
        // Both messages go through the same input and send button, one after the other.
        for (String text : Arrays.asList("C4 hello all", "C4 who sells PP?")) {
            ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
            chat.findViewById(R.id.btn_send).performClick();
        }
        shown(chat, "C4 hello all");
        shown(chat, "C4 who sells PP?");

        // A second chat screen started from the same intent still shows the first message.
        shown(start(toChat), "C4 hello all");
        Activity centre = start(MessageFragmentActivity.class);
        // The 咨询 tab of the message centre lists the chatroom room-c4 with the latest message
        // sent.
        tap(shown(centre, "咨询"));
        shown(centre, "room-c4");
        shown(centre, "C4 who sells PP?");
    }

    @Test
    public void theOtherChatAndCallScreensOpen() {
        // Opened without signing in, the chat screen shows 聊天.
        shown(start(ContactChatActivity.class, screen(ContactChatActivity.class)), "聊天");
        for (Class<? extends Activity> call : Arrays.asList(CallActivity.class, VoiceCallActivity.class, VideoCallActivity.class)) {
            // A call screen counts as opened when it does not finish itself on start.
            assertFalse(start(call, screen(call)).isFinishing());
        }
    }

    @Test
    public void aJoinedDirectoryOpenedAsNotJoinedMovesToTheJoinedScreen() {
        signIn("13900000106");
        // The reply says join_status 1, though the not-joined screen was asked for.
        SERVER.add("GetGroupDetail", record("id", "c2-j", "title", "C2 Group Joined", "join_status", 1));
        Activity detail = start(ContactGroupJioningDetailActivity.class,
                screen(ContactGroupJioningDetailActivity.class).putExtra("KEY_ID", "c2-j"));

        Intent joined = next(detail, ContactGroupJionedDetailActivity.class);
        assertEquals("c2-j", joined.getStringExtra("KEY_ID"));
        // The not-joined screen forwards to the joined one with the same id and finishes itself.
        assertTrue(detail.isFinishing());
    }
}
