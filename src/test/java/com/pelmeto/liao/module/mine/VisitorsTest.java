/*
 * Covers the people lists behind VIP gates: visitors to one's profile, leads received by one's
 * company, users registered today, and a people search with friend requests. Each case signs in as
 * VIP or not and queues the list reply. It then checks either the row that opens a member's page
 * or, where the gate applies, the route to buying VIP. A friend request posted from a row changes
 * that row's button to the pending text.
 */
package com.pelmeto.liao.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.view.VipBuyDialogActivity;
import com.pelmeto.liao.module.contact.view.GroupMemberDetailNewActivity;
import com.pelmeto.liao.module.mine.entity.YixiangBean;
import com.pelmeto.liao.module.mine.view.ContactSearchActivity;
import com.pelmeto.liao.module.mine.view.ContactSearchResultActivity;
import com.pelmeto.liao.module.mine.view.RecodeActivity;
import com.pelmeto.liao.module.mine.view.RegisterTodayActivity;
import com.pelmeto.liao.module.mine.view.VipBuyActivity;
import com.pelmeto.liao.module.mine.view.YixiangActivity;
import com.pelmeto.liao.module.mine.view.YixiangDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** M26-M28: visitors, leads received, today's new and active users (with their VIP gates). */
public class VisitorsTest extends MineTest {

    @Test
    public void aVipSeesWhoVisitedAndOpensTheVisitor() {
        signIn("13800000026", "is_vip", 1);
        SERVER.add("get_my_visitors", record("user_id", 2611, "real_name", "M26 Visitor", "company_name", "M26 Co", "remark", "M26 viewed you"));
        Activity visitors = start(RecodeActivity.class);
        tap(shown(visitors, "M26 Visitor"));
        // The visitor list is requested with vistor_type 1, and a tapped visitor opens the member
        // page with user_id passed as a string KEY_ID.
        assertEquals("1", SERVER.posted("get_my_visitors").get(0).get("vistor_type"));
        assertEquals("2611", next(visitors, GroupMemberDetailNewActivity.class).getStringExtra("KEY_ID"));
    }

    @Test
    public void aNonVipIsSentToBuyVipInsteadOfSeeingVisitors() {
        signIn("13800000126", "is_vip", 0);
        SERVER.add("get_my_visitors", record("user_id", 2612, "real_name", "M26 Hidden"));
        Activity visitors = start(RecodeActivity.class);
        // For a non-VIP the entry button leads to the VIP purchase screen, and the visitor row is
        // not shown.
        visitors.findViewById(R.id.ruzhuTv).performClick();
        next(visitors, VipBuyActivity.class);
        assertFalse(shows(visitors, "M26 Hidden"));
    }

    @Test
    public void leadsReceivedOpenTheirDetail() {
        signIn("13800000027", "is_vip", 1, "has_ruzhu", 1);
        SERVER.add("get_my_company_zixun", record("article_id", 2701, "user_name", "M27 Buyer", "user_tel", "0755-27",
                "company_name", "M27 Co", "content", "M27 Want samples"));
        // KEY_TYPE 1 makes the lead request carry category_id 1; anyMatch accepts that request
        // among any other posts of the action.
        Activity leads = start(YixiangActivity.class, screen(YixiangActivity.class).putExtra("KEY_TYPE", 1));
        tap(shown(leads, "M27 Buyer"));
        assertTrue(SERVER.posted("get_my_company_zixun").stream().anyMatch(f -> "1".equals(f.get("category_id"))));
        Intent detail = next(leads, YixiangDetailActivity.class);
        // The lead row passes its whole bean to the detail screen, which labels the phone and the
        // intent text.
        assertEquals("M27 Buyer", ((YixiangBean) detail.getSerializableExtra(KeyConstant.KEY_BEAN)).getUser_name());
        Activity lead = start(detail);
        shown(lead, "电话：0755-27");
        shown(lead, "意向：M27 Want samples");
    }

    @Test
    public void todaysNewUsersAreListedAndAFriendRequestSent() {
        signIn("13800000028");
        SERVER.add("GetRegUserList", record("total", 7, "pagesize", 20, "pop", record("show_status", 0),
                "ds", list(record("id", "2801", "name", "M28 Newcomer", "switch_status", 0))));
        SERVER.add("AddFriend", record("status", 1));
        Activity today = start(RegisterTodayActivity.class);
        // The header count comes from total, 7, not from the single row returned.
        shown(today, "今日注册7人");
        row(shown(today, "M28 Newcomer")).findViewById(R.id.tv_add).performClick();
        assertEquals("2801", posted("AddFriend", 0).get("id"));
        // After AddFriend is posted with the row's id, the row's button shows the pending text.
        shown(today, "审核中");

        tap(shown(today, "M28 Newcomer"));
        assertEquals("2801", next(today, GroupMemberDetailNewActivity.class).getStringExtra("KEY_ID"));
    }

    @Test
    public void beyondTheFreeQuotaTheListOffersVip() {
        signIn("13800000128");
        // A total of 90 with pop show_status 1 opens the quota dialog, and its left button opens
        // the VIP dialog screen at position 4.
        SERVER.add("GetRegUserList", record("total", 90, "pagesize", 20, "ds", list(),
                "pop", record("show_status", 1, "vip_btn_type", 1, "share_btn", 1)));
        Activity today = start(RegisterTodayActivity.class);
        inDialog(R.id.leftBtnTv).performClick();
        assertEquals(4, next(today, VipBuyDialogActivity.class).getIntExtra(KeyConstant.KEY_POSITION, 0));
    }

    @Test
    public void searchPeopleAndSendAFriendRequest() {
        signIn("13800000029");
        SERVER.add("GetAllGroupMembersUser", record("id", "2901", "name", "M29 Wang", "switch_status", 0));
        SERVER.add("AddFriend", record("success", 1));
        Activity search = start(ContactSearchActivity.class, screen(ContactSearchActivity.class).putExtra("KEY_TYPE", 3));
        EditText words = search.findViewById(R.id.searchEt);
        words.setText("M29");
        // Pressing Enter in the search box starts the result screen with the keyword as KEY_TITLE,
        // and reopening the search screen shows the keyword again.
        words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Intent results = next(search, ContactSearchResultActivity.class);
        assertEquals("M29", results.getStringExtra("KEY_TITLE"));
        shown(start(ContactSearchActivity.class), "M29");

        Activity found = start(results);
        row(shown(found, "M29 Wang")).findViewById(R.id.tv_add).performClick();
        // The result screen queries GetAllGroupMembersUser with the keyword, and the add button
        // posts AddFriend with the member's id.
        assertEquals("M29", SERVER.posted("GetAllGroupMembersUser").get(0).get("keyword"));
        assertEquals("2901", posted("AddFriend", 0).get("id"));
        shown(found, "审核中");
    }

    @Test
    public void aRefusedFriendRequestOffersVipToANonVip() {
        signIn("13800000129", "is_vip", 0);
        SERVER.add("GetAllGroupMembersUser", record("id", "2902", "name", "M29 Li", "switch_status", 0));
        // For a non-VIP, a refused request (success 0, is_vip 0) shows a dialog whose open button
        // leads to buying VIP, and the row does not turn pending.
        SERVER.add("AddFriend", record("success", 0, "is_vip", 0));
        Activity found = start(ContactSearchResultActivity.class, screen(ContactSearchResultActivity.class).putExtra("KEY_TITLE", "Li"));
        row(shown(found, "M29 Li")).findViewById(R.id.tv_add).performClick();
        inDialog(R.id.kaitongTv).performClick();
        next(found, VipBuyActivity.class);
        assertFalse(shows(found, "审核中"));
    }
}
