/*
 * Drives the company screens of the mine module under Robolectric. Each test signs in a fresh
 * number, queues the server records the screens will ask for, starts an activity, taps its views,
 * and then checks what is shown and the fields posted back. Screens are chained by taking the
 * Intent the previous screen launched (next) and starting it, so the extras it carries, such as
 * KEY_ID and KEY_TYPE, are checked on the way. Where an earlier screen may already have posted the
 * same action, the count of posts is taken before the tap, so posted(action, count) waits for this
 * step's post.
 */
package com.pelmeto.liao.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.module.clg.view.EnterpriseDetailActivity;
import com.pelmeto.liao.module.mine.view.ComfirmCompanyNameActivity;
import com.pelmeto.liao.module.mine.view.CompanySelftActivity;
import com.pelmeto.liao.module.mine.view.CreateCompanyActivity;
import com.pelmeto.liao.module.mine.view.CreateCompanySuccessActivity;
import com.pelmeto.liao.module.mine.view.EditCompanyActivity;
import com.pelmeto.liao.module.mine.view.JiaruCompanyActivity;
import com.pelmeto.liao.module.mine.view.MineCompanyActivity;
import com.pelmeto.liao.module.mine.view.SaleTobeActivity;
import com.pelmeto.liao.module.mine.view.SaleTobeSecondActivity;
import com.pelmeto.liao.module.mine.view.SaleTobeThreeActivity;
import com.pelmeto.liao.module.mine.view.SearchCompanyActivity;
import com.pelmeto.liao.module.mine.view.YuangongManageActivity;
import com.pelmeto.liao.module.mine.view.ZhuanjiaoUserListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** M11-M17: my company, find/create/join one, its staff and admin, enterprise certification, sales certification. */
public class CompanyTest extends MineTest {

    /**
     * The company record names another creator (create_user_id 99999), so the signed-in user is an
     * ordinary member; both the newer CompanySelftActivity and the older MineCompanyActivity must
     * post quit_company.
     */
    @Test
    public void myCompanyShowsItsStateOpensItAndLetsAMemberLeave() {
        signIn("13800000011");
        SERVER.add("get_company_list", record("company_id", 1101, "company_name", "M11 Acme", "company_type", "M11 Plastics",
                "check_status", 1, "check_result", 1, "create_user_id", 99999, "member_count", 5));
        Activity mine = start(CompanySelftActivity.class);
        shown(mine, "M11 Acme");
        // The 5 in this line comes from member_count 5 in the record.
        shown(mine, "已加入5个员工");

        tap(shown(mine, "企业详情"));
        Intent detail = next(mine, EnterpriseDetailActivity.class);
        // The detail screen gets the id as an int extra, 1101, while the post below carries the
        // string "1101".
        assertEquals(1101, detail.getIntExtra("KEY_ID", 0));
        mine.findViewById(R.id.exitTv).performClick();
        // posted(…, 0) waits for the first quit_company, the one from CompanySelftActivity.
        assertEquals("1101", posted("quit_company", 0).get("company_id"));

        Activity older = start(MineCompanyActivity.class);
        shown(older, "M11 Acme");
        shown(older, "M11 Plastics");
        older.findViewById(R.id.tuiChuTv).performClick();
        // The second screen's quit is the second post, so the wait counts two; the create area
        // only shows once that answer is handled, and the company area is then gone.
        waitFor(() -> SERVER.posted("quit_company").size() == 2 && older.findViewById(R.id.createLl).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, older.findViewById(R.id.companyRl).getVisibility());
    }

    /**
     * The search answers only another name, yet creating is still offered; KEY_TYPE 0 marks the
     * create path of ComfirmCompanyNameActivity, while the join test gets 1.
     */
    @Test
    public void searchANameNotFoundThenCreateTheCompanyWithAScannedLicence() {
        signIn("13800000012");
        SERVER.add("search_tax_info", record("invoice_title", "M12 Other Ltd", "tax_number", "91M12X"));
        SERVER.add("ocr_business_license", record("company_name", "M12 New Co Ltd", "register_code", "91M12", "address", "M12 Park 3"));
        Activity search = start(SearchCompanyActivity.class);
        ((EditText) search.findViewById(R.id.searchEt)).setText("M12 New Co");
        search.findViewById(R.id.comfirmTv).performClick();
        shown(search, "M12 Other Ltd");
        // The typed text is posted unchanged as keyword.
        assertEquals("M12 New Co", last(SERVER.posted("search_tax_info")).get("keyword"));
        search.findViewById(R.id.createTv).performClick();

        Intent confirm = next(search, ComfirmCompanyNameActivity.class);
        assertEquals(0, confirm.getIntExtra("KEY_TYPE", -1));
        Activity name = start(confirm);
        // The confirm screen shows the text typed in the search, not the search hit.
        shown(name, "M12 New Co");
        name.findViewById(R.id.companyCreateTv).performClick();

        Activity create = start(next(name, CreateCompanyActivity.class));
        create.findViewById(R.id.yingyezhizhaoIv).performClick();
        // Picking the licence triggers ocr_business_license, and its record fills the name and
        // register code checked next.
        pickPicture(create, "m12-licence.jpg");
        shown(create, "M12 New Co Ltd");
        shown(create, "91M12");
        ((EditText) create.findViewById(R.id.userNameEt)).setText("M12 Boss");
        // Counted before the tap so posted waits for this screen's submit and not an earlier one.
        int submits = SERVER.posted("sumbit_renzheng").size();
        create.findViewById(R.id.rightTv).performClick();

        // Every submitted field below is traced to its source: name, code and address come from
        // the OCR record, and real_name from the typed text.
        Map<String, String> sent = posted("sumbit_renzheng", submits);
        assertEquals("1", sent.get("type"));
        assertEquals("M12 New Co Ltd", sent.get("company_name"));
        assertEquals("91M12", sent.get("register_code"));
        assertEquals("M12 Park 3", sent.get("address"));
        assertEquals("M12 Boss", sent.get("real_name"));
        assertTrue(sent.get("business_license").contains("/upload/"));
        // The OCR request's img_url ends with the same upload path that is submitted as
        // business_license, so both use one upload of the picked file.
        assertTrue(last(SERVER.posted("ocr_business_license")).get("img_url").endsWith(sent.get("business_license")));
        next(create, CreateCompanySuccessActivity.class);
    }

    /**
     * Tapping the found hit posts get_company_list with its name. Its record (id 1301) then feeds
     * the confirm screen with KEY_TYPE 1, the join form and the join_company post. The card OCR
     * fills real_name and zhiwei.
     */
    @Test
    public void joinAFoundCompanyWithAScannedBusinessCard() {
        signIn("13800000013");
        SERVER.add("search_tax_info", record("invoice_title", "M13 Maker Ltd"));
        SERVER.add("get_company_list", record("company_id", 1301, "company_name", "M13 Maker Ltd", "company_type", "M13 Moulds"));
        SERVER.add("ocr_card", record("real_name", "M13 Chen", "zhiwei", "M13 Buyer"));
        Activity search = start(SearchCompanyActivity.class);
        ((EditText) search.findViewById(R.id.searchEt)).setText("M13 Maker");
        search.findViewById(R.id.comfirmTv).performClick();
        tap(shown(search, "M13 Maker Ltd"));
        assertEquals("M13 Maker Ltd", posted("get_company_list", 0).get("company_name"));

        Intent confirm = next(search, ComfirmCompanyNameActivity.class);
        assertEquals(1, confirm.getIntExtra("KEY_TYPE", -1));
        Activity found = start(confirm);
        shown(found, "M13 Moulds");
        found.findViewById(R.id.joinTv).performClick();

        Activity join = start(next(found, JiaruCompanyActivity.class));
        shown(join, "M13 Maker Ltd");
        join.findViewById(R.id.nameCardIv).performClick();
        pickPicture(join, "m13-card.jpg");
        // The OCR answer arrives asynchronously, so the form is polled until the name from
        // ocr_card is in the field before submitting.
        waitFor(() -> "M13 Chen".contentEquals(((EditText) join.findViewById(R.id.userNameEt)).getText()));
        join.findViewById(R.id.rightTv).performClick();

        Map<String, String> sent = posted("join_company", 0);
        // The company id 1301 comes from the get_company_list record, not from the search hit.
        assertEquals("1301", sent.get("company_id"));
        assertEquals("M13 Chen", sent.get("real_name"));
        assertEquals("M13 Buyer", sent.get("zhiwei"));
        assertTrue(sent.get("business_card_positive").contains("/upload/"));
        next(join, CreateCompanySuccessActivity.class);
    }

    /**
     * The record names the signed-in user as creator with can_manage 1, so the admin line and the
     * staff entry appear. Removing a member needs a confirm in a dialog, while approving an
     * applicant posts at once.
     */
    @Test
    public void theAdminRemovesAMemberAndApprovesAnApplicant() {
        int me = signIn("13800000014");
        SERVER.add("get_company_list", record("company_id", 1401, "company_name", "M14 Works", "check_status", 1,
                "create_user_id", me, "can_manage", 1, "member_count", 3));
        SERVER.add("get_my_employee_list", record("id", 1411, "real_name", "M14 Wu", "mobile", "13800001411", "zhiwei", "M14 Sales"));
        SERVER.add("get_join_company_apply_list", record("id", 1412, "real_name", "M14 Applicant", "zhiwei", "M14 Engineer"));
        Activity mine = start(CompanySelftActivity.class);
        // The admin text and member_count 3 are shown together in one line.
        shown(mine, "我是该企业管理员 | 已加入3个员工");
        tap(shown(mine, "员工管理"));
        Intent manage = next(mine, YuangongManageActivity.class);
        assertEquals(1401, manage.getIntExtra("KEY_ID", 0));

        Activity staff = start(manage);
        // row() gives the list item that holds the shown name, so the remove button clicked
        // belongs to that member.
        row(shown(staff, "M14 Wu")).findViewById(R.id.tvYichu).performClick();
        inDialog(R.id.tvConfirmYichu).performClick();
        Map<String, String> removed = posted("remove_employee", 0);
        assertEquals("1401", removed.get("company_id"));
        // id is the member record's id 1411, sent together with the company id from KEY_ID.
        assertEquals("1411", removed.get("id"));

        row(shown(staff, "M14 Applicant")).findViewById(R.id.tvAllow).performClick();
        Map<String, String> allowed = posted("check_join_company_apply", 0);
        assertEquals("1412", allowed.get("id"));
        // status 1 approves; the rejection test sends 0 for the same action.
        assertEquals("1", allowed.get("status"));
    }

    /**
     * join_company_apply_count 2 comes with the signed-in user, and the badge shows it as the text
     * "2".
     */
    @Test
    public void theAdminSeesHowManyApplicationsWait() {
        int me = signIn("13800000018", "join_company_apply_count", 2);
        SERVER.add("get_company_list", record("company_id", 1801, "company_name", "M18 Works", "check_status", 1,
                "create_user_id", me, "can_manage", 1, "member_count", 3));
        Activity mine = start(CompanySelftActivity.class);
        // Waits for the staff entry, so the badge has been set before it is read.
        shown(mine, "员工管理");
        TextView count = mine.findViewById(R.id.tvYuangongApplyCount);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("2", count.getText().toString());
    }

    /**
     * The staff screen is opened directly with KEY_ID 1601. If the cancelled dialog had posted,
     * posted(…, 0) would return that earlier post without a reason, and the checks below would
     * fail.
     */
    @Test
    public void cancellingARejectionSendsNothing() {
        signIn("13800000016");
        SERVER.add("get_join_company_apply_list", record("id", 1612, "real_name", "M16 Applicant", "zhiwei", "M16 Engineer"));
        Activity staff = start(screen(YuangongManageActivity.class).putExtra("KEY_ID", 1601));
        row(shown(staff, "M16 Applicant")).findViewById(R.id.tvReject).performClick();
        inDialog(R.id.tvCancel).performClick();

        // Only the rejection that gives its reason is sent.
        row(shown(staff, "M16 Applicant")).findViewById(R.id.tvReject).performClick();
        ((EditText) inDialog(R.id.etReason)).setText("No vacancy");
        inDialog(R.id.tvConfirm).performClick();
        Map<String, String> rejected = posted("check_join_company_apply", 0);
        assertEquals("1612", rejected.get("id"));
        assertEquals("0", rejected.get("status"));
        // The reason travels in the field named string.
        assertEquals("No vacancy", rejected.get("string"));
    }

    @Test
    public void theCreatorHandsTheCompanyToAnotherUser() {
        int me = signIn("13800000015");
        // The record names the signed-in user as creator.
        SERVER.add("get_company_list", record("company_id", 1501, "company_name", "M15 Trade", "check_result", 1, "create_user_id", me));
        SERVER.add("get_sales_list", record("id", 1511, "real_name", "M15 Heir"));
        Activity company = start(MineCompanyActivity.class);
        shown(company, "M15 Trade");
        company.findViewById(R.id.zhuanjiaoTv).performClick();
        Intent handOver = next(company, ZhuanjiaoUserListActivity.class);
        assertEquals(1501, handOver.getIntExtra("KEY_ID", 0));

        Activity users = start(handOver);
        row(shown(users, "M15 Heir")).findViewById(R.id.submitBtn).performClick();
        Map<String, String> sent = posted("transfer_company", 0);
        assertEquals("1501", sent.get("company_id"));
        // to_user_id is the id 1511 of the picked row's record.
        assertEquals("1511", sent.get("to_user_id"));
        // The user list closes itself once the transfer is posted.
        waitFor(users::isFinishing);
    }

    /**
     * The edit form is keyed by KEY_ID 1601. It first loads get_my_company_detail (address Lane
     * 1), then the licence OCR replaces the name. The submitted name, code and hangye come from
     * the OCR record.
     */
    @Test
    public void certifyMyEnterpriseWithAScannedLicence() {
        int me = signIn("13800000016");
        SERVER.add("get_company_list", record("company_id", 1601, "company_name", "M16 Old Name", "check_result", 1, "create_user_id", me));
        SERVER.add("get_my_company_detail", record("company_id", 1601, "company_name", "M16 Old Name", "address", "M16 Lane 1"));
        SERVER.add("ocr_business_license", record("company_name", "M16 Certified Ltd", "register_code", "91M16", "hangye", "M16 Rubber", "address", "M16 Lane 2"));
        Activity company = start(MineCompanyActivity.class);
        shown(company, "M16 Old Name");
        company.findViewById(R.id.editTv).performClick();
        Intent edit = next(company, EditCompanyActivity.class);
        assertEquals(1601, edit.getIntExtra("KEY_ID", 0));

        Activity form = start(edit);
        // Waits until the detail answer has filled the form before scanning, so the scan works on
        // a loaded form.
        waitFor(() -> "M16 Lane 1".contentEquals(((EditText) form.findViewById(R.id.addressEt)).getText()));
        tap(shown(form, "上传营业执照"));
        pickPicture(form, "m16-licence.jpg");
        waitFor(() -> "M16 Certified Ltd".contentEquals(((EditText) form.findViewById(R.id.companyNameEt)).getText()));
        form.findViewById(R.id.submitBtn).performClick();

        Map<String, String> sent = posted("add_or_update_company", 0);
        assertEquals("1601", sent.get("company_id"));
        assertEquals("M16 Certified Ltd", sent.get("company_name"));
        assertEquals("91M16", sent.get("register_code"));
        // hangye is only in the OCR record, so this shows the OCR fields reach the submit.
        assertEquals("M16 Rubber", sent.get("hangye"));
        assertTrue(sent.get("business_license").contains("/upload/"));
        waitFor(form::isFinishing);
    }

    /**
     * In the first step, submitting without a card only toasts, and the card upload path then
     * travels on as KEY_IMG_URL. The second step fills from ocr_card and looks the company up by
     * its OCR name. The third shows the found record, whose ruzhu_type is 2, with the badge text,
     * and joins it by company id 1701.
     */
    @Test
    public void salesCertificationScansTheCardAndAppliesToTheEnterprise() {
        signIn("13800000017");
        SERVER.add("ocr_card", record("real_name", "M17 Zhou", "telphone", "0755-17", "company_name", "M17 Polymers", "zhiwei", "M17 Sales"));
        SERVER.add("get_company_list", record("company_id", 1701, "company_name", "M17 Polymers", "company_type", "M17 Resin", "ruzhu_type", 2));
        Activity first = start(SaleTobeActivity.class);
        first.findViewById(R.id.submitBtn).performClick();
        // Nothing moves on yet: the check is on the toast alone.
        assertEquals("请上传名片", ShadowToast.getTextOfLatestToast());
        tap(shown(first, "上传名片"));
        pickPicture(first, "m17-card.jpg");
        // The change-card link appears only after the picked card has been taken, which is when
        // submitting can move on.
        waitFor(() -> first.findViewById(R.id.changeCardTv).getVisibility() == View.VISIBLE);
        first.findViewById(R.id.submitBtn).performClick();

        Intent second = next(first, SaleTobeSecondActivity.class);
        assertTrue(second.getStringExtra("KEY_IMG_URL").contains("/upload/"));
        Activity check = start(second);
        waitFor(() -> "M17 Polymers".contentEquals(((EditText) check.findViewById(R.id.companyNameEt)).getText()));
        // The name comes from the same OCR record as the company name, so it is read without a
        // further wait.
        assertEquals("M17 Zhou", ((EditText) check.findViewById(R.id.userNameEt)).getText().toString());
        check.findViewById(R.id.submitBtn).performClick();
        // Requests of earlier screens may still arrive: the lookup and the application are told by what they ask.
        waitFor(() -> SERVER.posted("get_company_list").stream().anyMatch(f -> "M17 Polymers".equals(f.get("company_name"))));

        Activity apply = start(next(check, SaleTobeThreeActivity.class));
        shown(apply, "M17 Polymers");
        shown(apply, "金牌企业");
        apply.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> SERVER.posted("join_company").stream().anyMatch(f -> "1701".equals(f.get("company_id"))));
        waitFor(apply::isFinishing);
    }
}
