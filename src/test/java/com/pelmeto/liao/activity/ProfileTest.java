/*
 * Robolectric tests drive the older account screens from start to finish. They cover filling in
 * user and seller profiles, finding, creating, editing, handing over and leaving companies,
 * following a person, the seller home, QR codes, points, favourites and invitations. Each test
 * signs in and queues server responses with SERVER.add before building the activity that requests
 * them. It then builds each following activity from the intent the previous one started, and
 * passes results back by hand with receiveResult, because every activity is built on its own.
 * Assertions check both what the screens show and the parameters SERVER.posted recorded for each
 * request, in call order.
 */
package com.pelmeto.liao.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.camera.CameraManager;
import com.pelmeto.liao.net.NetInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import antistatic.spinnerwheel.WheelVerticalView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area B of the older screens: profiles, the company identity, QR codes, points, favourites and invitations. */
public class ProfileTest extends OlderTest {

    /**
     * The registration success screen leads to the form. Sex, address and one card picture are
     * added through their own screens, and the send must post all of them and also close the
     * success screen.
     */
    @Test
    public void aNewUserFillsInTheProfileWithSexAddressAndACardPhoto() {
        String id = signIn(user("13700000201", "abc12345"));
        RegistrationSuccessActivity success = Robolectric.buildActivity(RegistrationSuccessActivity.class).setup().get();
        // The role is chosen before select_btn is pressed, and next(success) then yields the
        // intent the form is built from.
        tap(shown(success, "我是用户"));
        success.findViewById(R.id.select_btn).performClick();
        WriteUserInfoActivity form = Robolectric.buildActivity(WriteUserInfoActivity.class, next(success)).setup().get();

        tap(shown(form, "性别"));
        // The form starts the sex screen for a result. The sex screen is built from that same
        // intent, and its result code and intent are handed back through receiveResult, because an
        // activity built separately never delivers its result to the caller by itself.
        ShadowActivity.IntentForResult toSex = shadowOf(form).getNextStartedActivityForResult();
        SexChoseActivity sex = Robolectric.buildActivity(SexChoseActivity.class, toSex.intent).setup().get();
        sex.findViewById(R.id.female).performClick();
        shadowOf(form).receiveResult(toSex.intent, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
        assertEquals("女", text(form, R.id.sex_tv));

        tap(shown(form, "地址"));
        ShadowActivity.IntentForResult toAddress = shadowOf(form).getNextStartedActivityForResult();
        WriteAddressActivity address = Robolectric.buildActivity(WriteAddressActivity.class, toAddress.intent).setup().get();
        tap(shown(address, "所在地区"));
        ((WheelVerticalView) dialog().findViewById(R.id.wheel_selecter_1)).setCurrentItem(2);
        ((WheelVerticalView) dialog().findViewById(R.id.wheel_selecter_2)).setCurrentItem(1);
        ((WheelVerticalView) dialog().findViewById(R.id.wheel_selecter_3)).setCurrentItem(2);
        // The dialog's three wheels are set to indices 2, 1 and 2 before confirming. addr_tv then
        // holds the three chosen names joined with nothing between them, so changing the wheel
        // data or order changes the expected text.
        dialog().findViewById(R.id.ok_btn).performClick();
        assertEquals("广东省深圳市南山区", text(address, R.id.addr_tv));
        type(address, R.id.addr_more_et, "科技园1号");
        address.findViewById(R.id.ok_btn).performClick();
        shadowOf(form).receiveResult(toAddress.intent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        // The form shows region and detail joined, yet it posts them separately as contact_address
        // and address_detail.
        assertEquals("广东省深圳市南山区科技园1号", text(form, R.id.addr_tv));

        form.findViewById(R.id.ming_pian_up).performClick();
        // uploaded takes the running number of uploads in the test: 1 here, while the company test
        // passes 1 and then 2 for its two pictures.
        pickPicture(form);
        uploaded(1);
        // The delete mark for the first picture becomes visible once the upload has finished.
        assertEquals(View.VISIBLE, form.findViewById(R.id.del_img_1).getVisibility());

        type(form, R.id.nick_name_et, "Lin");
        type(form, R.id.phone_num_et, "13700000201");
        type(form, R.id.you_xiang_name_et, "lin@example.com");
        form.findViewById(R.id.ok_btn).performClick();
        // Sending is asynchronous, and the form finishing is the sign that the reply came back, so
        // the posted parameters are read only after it.
        waitFor(form::isFinishing);
        Map<String, String> sent = SERVER.posted("appUser_supplyOrdinaryUserInfos").get(0);
        assertEquals(id, sent.get("user_id"));
        assertEquals("Lin", sent.get("user_nick"));
        // Tapping female on the sex screen is posted as "2", while the label shown for it is "女".
        assertEquals("2", sent.get("sex"));
        assertEquals("广东省深圳市南山区", sent.get("contact_address"));
        assertEquals("科技园1号", sent.get("address_detail"));
        assertEquals("lin@example.com", sent.get("emails"));
        // The card field holds the path the upload returned, which starts with "/upload/", not the
        // local picture.
        assertTrue(sent.get("business_card_positive").startsWith("/upload/"));
        // A successful send also finishes the registration success screen that opened the form,
        // and it updates the signed-in user kept in App with the new nick name.
        assertTrue(success.isFinishing());
        assertEquals("Lin", App.getInstance().user.getNickName());
    }

    /**
     * A malformed email stops the send at validation: a toast names the problem and SERVER records
     * no profile request.
     */
    @Test
    public void aWrongEmailKeepsTheProfileFromBeingSent() {
        signIn(user("13700000202", "abc12345"));
        WriteUserInfoActivity form = Robolectric.buildActivity(WriteUserInfoActivity.class).setup().get();
        type(form, R.id.nick_name_et, "Lin");
        type(form, R.id.phone_num_et, "13700000202");
        type(form, R.id.you_xiang_name_et, "lin-at-example");
        form.findViewById(R.id.ok_btn).performClick();
        assertEquals("请填写正确的邮箱格式", ShadowToast.getTextOfLatestToast());
        assertTrue(SERVER.posted("appUser_supplyOrdinaryUserInfos").isEmpty());
    }

    /**
     * A user with a saved profile opens the seller home, edits and sends the seller form. The
     * company field comes prefilled from that profile, and the send leads on to the company list.
     */
    @Test
    public void aSellerSendsTheSellerProfileAndGoesOnToTheCompany() {
        String id = signIn(profile(user("13700000203", "abc12345"), "Acme Plastics"));
        ServerHomeActivity home = Robolectric.buildActivity(ServerHomeActivity.class).setup().get();
        // The edit action is tapped only once you_shi has text, which shows that the home screen's
        // data request has been answered.
        waitFor(() -> text(home, R.id.you_shi).length() > 0);
        tap(shown(home, "编辑资料"));
        WriteServerInfoActivity form = Robolectric.buildActivity(WriteServerInfoActivity.class, next(home)).setup().get();
        assertEquals("Acme Plastics", text(form, R.id.gong_si_name_et));
        type(form, R.id.zhi_wei_name_et, "Sales director");
        form.findViewById(R.id.ok_btn).performClick();
        waitFor(form::isFinishing);
        Map<String, String> sent = SERVER.posted("appUser_supplySaleUserInfos").get(0);
        assertEquals(id, sent.get("user_id"));
        assertEquals("Sales director", sent.get("company_position"));
        // No company was picked on this form, so the posted company_id is the one carried by the
        // signed-in profile.
        assertEquals("71", sent.get("company_id"));
        // After the send, the locally kept user type becomes "2", and the form goes on to the
        // company list with isRegister set to true.
        assertEquals("2", App.getInstance().user.getType());
        Intent company = next(form);
        assertEquals(FuWuShangRenZhengActivity.class.getName(), name(company));
        assertTrue(company.getBooleanExtra("isRegister", false));
    }

    /**
     * The company list is opened from the seller form for a result. A company joined there must
     * travel back through two finishes to the form, and then into the seller request together with
     * the sex picked afterwards.
     */
    @Test
    public void aSellerFindsACompanyAndJoinsIt() {
        String id = signIn(user("13700000204", "abc12345"));
        SERVER.add("appCompany_getListByApp", company("71", "Acme Plastics", 1));
        SERVER.add("appCompany_getListByApp", company("72", "Bright Metals", 0));
        WriteServerInfoActivity form = Robolectric.buildActivity(WriteServerInfoActivity.class).setup().get();
        tap(shown(form, "选择公司"));
        ShadowActivity.IntentForResult toCompanies = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(FuWuShangRenZhengActivity.class.getName(), name(toCompanies.intent));
        FuWuShangRenZhengActivity companies = Robolectric.buildActivity(FuWuShangRenZhengActivity.class, toCompanies.intent).setup().get();
        // The search sends only the typed text as company_name. Filtering is left to the server,
        // which here returns both queued companies whatever the text.
        type(companies, R.id.search_et, "Metal");
        companies.findViewById(R.id.search_btn).performClick();
        ListView list = companies.findViewById(R.id.qi_ye_lv);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Metal", SERVER.posted("appCompany_getListByApp").get(0).get("company_name"));
        // texts joins every text of a row, each followed by "|", so the trailing bar matches a
        // whole label rather than a prefix. Row 1 is the second queued company, id "72".
        assertTrue(texts(row(list, 1)).contains("Bright Metals|"));
        clickRow(list, 1);

        FuWuShangRenZheng2Activity join = Robolectric.buildActivity(FuWuShangRenZheng2Activity.class, next(companies)).setup().get();
        assertEquals("Bright Metals", text(join, R.id.name));
        join.findViewById(R.id.join_qi_ye_btn).performClick();
        // Joining posts the user and company and finishes the join screen. It also finishes the
        // company list with RESULT_OK and the joined company_id, which is what the seller form
        // receives next.
        waitFor(join::isFinishing);
        Map<String, String> sent = SERVER.posted("appUser_enterToCompanyByApp").get(0);
        assertEquals(id, sent.get("user_id"));
        assertEquals("72", sent.get("company_id"));
        assertTrue(companies.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(companies).getResultCode());
        assertEquals("72", shadowOf(companies).getResultIntent().getStringExtra("company_id"));

        // Back on the form, the company joined and the sex picked are the ones sent.
        shadowOf(form).receiveResult(toCompanies.intent, shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
        // receiveResult alone fills gong_si_name_et with the joined company's name.
        assertEquals("Bright Metals", text(form, R.id.gong_si_name_et));
        form.findViewById(R.id.sex_ll).performClick();
        ShadowActivity.IntentForResult toSex = shadowOf(form).getNextStartedActivityForResult();
        SexChoseActivity sex = Robolectric.buildActivity(SexChoseActivity.class, toSex.intent).setup().get();
        sex.findViewById(R.id.female).performClick();
        shadowOf(form).receiveResult(toSex.intent, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
        form.findViewById(R.id.addr_ll).performClick();
        // The address screen is not built here: its result is handed straight to the form with
        // addr1 and addr2 extras, the keys the form takes the region and the detail from.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("addr1", "广东省深圳市南山区").putExtra("addr2", "科技园1号"));
        form.findViewById(R.id.head_show).performClick();
        pickPicture(form);
        uploaded(1);
        type(form, R.id.nick_name_et, "Lin");
        type(form, R.id.phone_num_et, "13700000204");
        type(form, R.id.real_name_et, "Lin Wei");
        type(form, R.id.zhi_wei_name_et, "Sales");
        // With the picture, sex, address, names, phone and position set, the send goes through,
        // and it carries the sex and the company chosen in the earlier steps.
        form.findViewById(R.id.ok_btn).performClick();
        waitFor(form::isFinishing);
        Map<String, String> seller = SERVER.posted("appUser_supplySaleUserInfos").get(0);
        assertEquals("2", seller.get("sex"));
        assertEquals("72", seller.get("company_id"));
        assertEquals("Bright Metals", seller.get("company_name"));
    }

    /**
     * The "+" in the company list opens the creation form. Two pictures, a name, a type, an
     * address and a summary are entered, the company is submitted for review, and reopening it by
     * company_id shows the same values.
     */
    @Test
    public void aCompanyIsCreatedForReviewWithItsLicence() {
        String id = signIn(user("13700000205", "abc12345"));
        FuWuShangRenZhengActivity companies = Robolectric.buildActivity(FuWuShangRenZhengActivity.class).setup().get();
        // The title bar's right place (the "+" icon) opens the company form.
        ((android.view.ViewGroup) companies.findViewById(R.id.fws_title_bar)).getChildAt(2).performClick();
        CreateQiYeActivity create = Robolectric.buildActivity(CreateQiYeActivity.class, next(companies)).setup().get();

        // Each picture is picked once the one before is up: an upload fills the slot tapped last.
        create.findViewById(R.id.company_head_show).performClick();
        pickPicture(create);
        // Each call to uploaded waits for one more finished upload, so the second picture is
        // tapped only after the first is stored.
        uploaded(1);
        create.findViewById(R.id.ying_ye_zhi_zhao_iv).performClick();
        pickPicture(create);
        uploaded(2);
        type(create, R.id.gong_shang_name_et, "Crest Polymers");
        tap(shown(create, "企业类型"));
        // Row 6 of the type list is its seventh entry. The chosen text is shown in company_type_tv
        // and later posted as hangye.
        clickRow(create.findViewById(R.id.qi_ye_type_select1_lv), 6);
        assertEquals("私营企业", text(create, R.id.company_type_tv));
        tap(shown(create, "地址"));
        ShadowActivity.IntentForResult toAddress = shadowOf(create).getNextStartedActivityForResult();
        // The address result is handed in directly with addr1 and addr2 extras, without building
        // the address screen.
        shadowOf(create).receiveResult(toAddress.intent, Activity.RESULT_OK,
                new Intent().putExtra("addr1", "浙江省杭州市西湖区").putExtra("addr2", "文三路2号"));
        type(create, R.id.qi_ye_summary_et, "Engineering plastics");
        create.findViewById(R.id.submit_btn).performClick();
        waitFor(create::isFinishing);
        // The toast is read only after the form finishes, so it is the reply to the submission.
        assertEquals("已提交后台验证", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = SERVER.posted("appCompany_submitServiceProvider").get(0);
        assertEquals(id, sent.get("user_id"));
        assertEquals("Crest Polymers", sent.get("company_name"));
        assertEquals("私营企业", sent.get("hangye"));
        // Only the region goes into address. The detail from addr2 is not part of this field.
        assertEquals("浙江省杭州市西湖区", sent.get("address"));
        // main_pic and business_license hold the two uploaded paths: the first picture fills the
        // head slot and the second fills the licence slot, in the order tapped.
        assertTrue(sent.get("main_pic").startsWith("/upload/"));
        assertTrue(sent.get("business_license").startsWith("/upload/"));
        // The server's new company_id comes back in the result intent, and the company list that
        // opened the form has finished as well.
        String companyId = shadowOf(create).getResultIntent().getStringExtra("company_id");
        assertFalse(companyId.isEmpty());
        assertTrue(companies.isFinishing());

        // Editing it later loads what was sent.
        CreateQiYeActivity edit = Robolectric.buildActivity(CreateQiYeActivity.class,
                new Intent().putExtra("company_id", companyId)).setup().get();
        waitFor(() -> text(edit, R.id.gong_shang_name_et).length() > 0);
        assertEquals("Crest Polymers", text(edit, R.id.gong_shang_name_et));
        // On load, the edit form joins the stored region and detail into addr_tv, which reverses
        // the split made when sending.
        assertEquals("浙江省杭州市西湖区文三路2号", text(edit, R.id.addr_tv));
    }

    /**
     * A company loaded with a validity period can be given a start date earlier than the stored
     * one.
     */
    @Test
    public void editingACompanyTakesAnEarlierStartDate() {
        signIn(user("13700000219", "abc12345"));
        Map<String, Object> company = new HashMap<>();
        // The response holds each of these keys with an empty value, so only the id, the name and
        // the two validity dates carry data.
        for (String field : new String[]{"main_pic", "tel", "hangye", "address", "address_detail", "ziben", "set_time",
                "register_org", "manage_range", "year_check", "register_code", "faren", "dec", "business_license",
                "organ_card", "certificate_reg_card"}) {
            company.put(field, "");
        }
        company.put("company_id", "73");
        company.put("company_name", "Crest Polymers");
        company.put("valid_start_time", "2020-01-01");
        company.put("valid_end_time", "2030-12-31");
        SERVER.add("appCompany_getInfosByApp", company);
        CreateQiYeActivity edit = Robolectric.buildActivity(CreateQiYeActivity.class,
                new Intent().putExtra("company_id", "73")).setup().get();
        // Waiting for the stored end date shows that the loaded values are on screen before the
        // start date is changed.
        waitFor(() -> "2030-12-31".equals(text(edit, R.id.company_end_run_time_tv)));
        edit.findViewById(R.id.company_start_run_time_ll).performClick();
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePicker months count from 0. The screen adds 1 and does not pad, so month 5 and day 1
        // show as "6-1" after the year.
        picker.updateDate(2019, 5, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This runs whatever the date callback posted to the main looper before the label is read.
        ShadowLooper.idleMainLooper();
        assertEquals("2019-6-1", text(edit, R.id.company_start_run_time_tv));
    }

    /**
     * is_ower 1 makes the status screen report the user as creator and show the hand-over button.
     * Handing over posts both user ids with the company, and coming back makes the screen request
     * its company again.
     */
    @Test
    public void theOwnerSeesTheCompanyAndHandsItToAnotherSeller() {
        String id = signIn(profile(user("13700000206", "abc12345"), "Acme Plastics"));
        Map<String, Object> mine = company("71", "Acme Plastics", 1);
        mine.put("is_ower", 1);
        SERVER.add("appUser_getOwnerEnterCompany", mine);
        Map<String, Object> other = new HashMap<>();
        other.put("user_id", "88");
        other.put("user_name", "Wang");
        other.put("photo", "");
        SERVER.add("appUser_searchSaleUserListByApp", other);

        // Opened as the missing "me" tab would open it: without the registration flag.
        FuWuShangRenZheng3Activity status = Robolectric.buildActivity(FuWuShangRenZheng3Activity.class).setup().get();
        waitFor(() -> text(status, R.id.qi_ye_status).length() > 0);
        assertEquals("您创建了该企业", text(status, R.id.qi_ye_status));
        assertEquals(View.VISIBLE, status.findViewById(R.id.zhuan_jiao_qi_ye_btn).getVisibility());

        status.findViewById(R.id.zhuan_jiao_qi_ye_btn).performClick();
        ShadowActivity.IntentForResult toHandOver = shadowOf(status).getNextStartedActivityForResult();
        ZhuanJiaoFuZeRenActivity handOver = Robolectric.buildActivity(ZhuanJiaoFuZeRenActivity.class, toHandOver.intent).setup().get();
        // The search text is a phone number, and the server answers with the one queued seller.
        type(handOver, R.id.search_et, "13700000288");
        handOver.findViewById(R.id.search_btn).performClick();
        ListView sellers = handOver.findViewById(R.id.fu_ze_ren_lv);
        waitFor(() -> sellers.getAdapter().getCount() == 1);
        View seller = row(sellers, 0);
        assertTrue(texts(seller).contains("Wang|"));
        // The hand-over button sits inside the list row, so it is clicked on the row's own view.
        seller.findViewById(R.id.zhuan_jiao_btn).performClick();
        waitFor(handOver::isFinishing);
        assertEquals("转交成功", ShadowToast.getTextOfLatestToast());
        // self_user_id is the signed-in user and aim_user_id is the seller picked. company_id is
        // the company the status screen loaded.
        Map<String, String> sent = SERVER.posted("appUser_changeCompanyOwner").get(0);
        assertEquals(id, sent.get("self_user_id"));
        assertEquals("88", sent.get("aim_user_id"));
        assertEquals("71", sent.get("company_id"));

        // Only the result code is passed back. A second company request then shows that the screen
        // reloads after the hand-over screen returns.
        shadowOf(status).receiveResult(toHandOver.intent, shadowOf(handOver).getResultCode(), null);
        waitFor(() -> SERVER.posted("appUser_getOwnerEnterCompany").size() == 2);
    }

    /**
     * is_ower 0 makes the screen show the joined state. Quitting posts the user id and finishes
     * the screen with a result whose company_id extra is blank.
     */
    @Test
    public void aMemberLeavesTheCompany() {
        String id = signIn(user("13700000207", "abc12345"));
        Map<String, Object> joined = company("71", "Acme Plastics", 1);
        joined.put("is_ower", 0);
        SERVER.add("appUser_getOwnerEnterCompany", joined);
        FuWuShangRenZheng3Activity status = Robolectric.buildActivity(FuWuShangRenZheng3Activity.class).setup().get();
        waitFor(() -> text(status, R.id.qi_ye_status).length() > 0);
        assertEquals("您已加入该企业", text(status, R.id.qi_ye_status));
        status.findViewById(R.id.quit_qi_ye_btn).performClick();
        waitFor(status::isFinishing);
        assertEquals("退出企业成功", ShadowToast.getTextOfLatestToast());
        assertEquals(id, SERVER.posted("appUser_quitCmpanyByApp").get(0).get("user_id"));
        assertEquals("", shadowOf(status).getResultIntent().getStringExtra("company_id"));
    }

    /**
     * With no company response queued, the load ends in a toast. The quit button then stops with
     * its own toast and sends no request.
     */
    @Test
    public void quittingWithoutACompanyOnlySaysSo() {
        signIn(user("13700000218", "abc12345"));
        FuWuShangRenZheng3Activity status = Robolectric.buildActivity(FuWuShangRenZheng3Activity.class).setup().get();
        waitFor(() -> "无加入企业".equals(ShadowToast.getTextOfLatestToast()));
        status.findViewById(R.id.quit_qi_ye_btn).performClick();
        assertEquals("获取不到企业信息", ShadowToast.getTextOfLatestToast());
        assertTrue(SERVER.posted("appUser_quitCmpanyByApp").isEmpty());
    }

    /**
     * Opening a person by id shows their profile, and following raises the fan count. A remark set
     * through the share menu is posted and then replaces the shown name.
     */
    @Test
    public void aPersonIsFollowedAndGivenARemark() {
        String me = signIn(user("13700000208", "abc12345"));
        Map<String, Object> other = profile(user("13700000209", "abc12345"), "Acme Plastics");
        other.put("id", "501");
        other.put("user_id", "501");
        SERVER.add(USERS, other);
        UserInfoActivity person = Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("id", "501")).setup().get();
        waitFor(() -> text(person, R.id.userinfo_name_tv).length() > 0);
        // The user and profile helpers derive names from the phone's last four digits: 13700000209
        // gives Name0209, just as 13700000211 gives Nick0211 in the QR test.
        assertEquals("Name0209", text(person, R.id.userinfo_name_tv));
        assertEquals("Acme Plastics", text(person, R.id.userinfo_company_tv));
        assertEquals("粉丝 12", text(person, R.id.userinfo_fans_tv));
        // The profile request carries the viewer's own id as member_id.
        assertEquals(me, SERVER.posted("appUser_getInfosByApp").get(0).get("member_id"));

        tap(shown(person, "关注"));
        waitFor(() -> "已关注".equals(text(person, R.id.userinfo_focuse_tv)));
        // Following raises the shown fan count from 12 to 13. The follow post names the person as
        // aim_id with type "1".
        assertEquals("粉丝 13", text(person, R.id.userinfo_fans_tv));
        Map<String, String> follow = SERVER.posted("commonCollection_followUser").get(0);
        assertEquals("501", follow.get("aim_id"));
        assertEquals("1", follow.get("type"));

        person.findViewById(R.id.share_btn).performClick();
        tapInDialog("设置备注");
        ShadowActivity.IntentForResult toRemark = shadowOf(person).getNextStartedActivityForResult();
        EditInfoActivity remark = Robolectric.buildActivity(EditInfoActivity.class, toRemark.intent).setup().get();
        type(remark, R.id.edit_info_et, "Supplier Wang");
        remark.findViewById(R.id.right_sure_tv).performClick();
        waitFor(remark::isFinishing);
        Map<String, String> sent = SERVER.posted("friends_editRemark").get(0);
        // The chat code posted with the remark is "u" followed by the person's phone number, here
        // u13700000209.
        assertEquals("u13700000209", sent.get("easemob_code"));
        assertEquals("Supplier Wang", sent.get("remark"));
        shadowOf(person).receiveResult(toRemark.intent, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        // The remark returned through receiveResult replaces the name label.
        assertEquals("Supplier Wang", text(person, R.id.userinfo_name_tv));
    }

    /**
     * The seller's own home lists their products and reviews, and it links to all reviews for
     * their own id.
     */
    @Test
    public void mySellerHomeShowsMyProductsAndReviews() {
        String id = signIn(profile(user("13700000210", "abc12345"), "Acme Plastics"));
        SERVER.add("appProduct_getOwnerListByApp", product("301", "PP granules", id));
        SERVER.add("appProduct_getOwnerListByApp", product("302", "ABS sheet", id));
        Map<String, Object> review = new HashMap<>();
        review.put("photo", "");
        review.put("user_nick", "Zhao");
        review.put("eval_star", 4);
        review.put("eval_msg", "Fast delivery");
        review.put("last_update_date", "2026-11-02");
        SERVER.add("appEvaluation_getListForSaleByApp", review);

        ServerHomeActivity home = Robolectric.buildActivity(ServerHomeActivity.class).setup().get();
        // The test waits for the review text before reading the other labels, because the reviews
        // come from a request of their own.
        waitFor(() -> texts(home.findViewById(R.id.ping_jia_ll)).contains("Fast delivery"));
        // A company name is cut to its first 8 characters.
        assertEquals("Acme Pla  Sales manager", text(home, R.id.company_offer));
        // The product count label counts the two queued products, and the view count comes from
        // the profile.
        assertEquals("产品(2)", text(home, R.id.product_txt));
        assertEquals("12人看过", text(home, R.id.see_count));
        String products = texts(home.findViewById(R.id.can_ping_ll));
        assertTrue(products.contains("PP granules|") && products.contains("ABS sheet|"));
        // The reviewer's nick is masked to its first letter followed by "**".
        assertTrue(texts(home.findViewById(R.id.ping_jia_ll)).contains("Z**|"));

        tap(shown(home, "全部评价"));
        Intent all = next(home);
        assertEquals(SalerAllCommitListActivity.class.getName(), name(all));
        assertEquals(id, all.getStringExtra("saler_id"));
    }

    /**
     * Two deletes in a row must each remove the product the tapped row shows, not the one at its
     * old position.
     */
    @Test
    public void mySellerHomeDeletesTheProductChosenEachTime() {
        String id = signIn(profile(user("13700000218", "abc12345"), "Acme Plastics"));
        SERVER.add("appProduct_getOwnerListByApp", product("301", "PP granules", id));
        SERVER.add("appProduct_getOwnerListByApp", product("302", "ABS sheet", id));
        SERVER.add("appProduct_getOwnerListByApp", product("303", "PE film", id));
        ServerHomeActivity home = Robolectric.buildActivity(ServerHomeActivity.class).setup().get();
        ListView products = home.findViewById(R.id.saler_chan_ping_lv);
        waitFor(() -> products.getAdapter().getCount() == 3);
        // Each row has its own delete label, and the dialog's ok_btn confirms before the request
        // is made.
        withText(row(products, 0), "删除").performClick();
        dialog().findViewById(R.id.ok_btn).performClick();
        // The list comes again without the deleted product.
        waitFor(() -> products.getAdapter().getCount() == 2);
        // After the reload the rows are 302 and 303, so row 1 is 303. The posted ids 301 and then
        // 303 confirm that the list was rebound to the new data.
        withText(row(products, 1), "删除").performClick();
        dialog().findViewById(R.id.ok_btn).performClick();
        waitFor(() -> SERVER.posted("appProduct_deleteById").size() == 2);
        assertEquals("301", SERVER.posted("appProduct_deleteById").get(0).get("product_id"));
        assertEquals("303", SERVER.posted("appProduct_deleteById").get(1).get("product_id"));
    }

    /**
     * A profile passed in the user_info extra as JSON fills both forms. Sending without changes
     * still posts the saved sex and address, and for the seller form the saved company.
     */
    @Test
    public void aSavedProfileWithoutCardsIsSentBackWithItsSexAndAddress() {
        signIn(user("13700000219", "abc12345"));
        Map<String, Object> saved = profile(user("13700000219", "abc12345"), "Acme Plastics");
        saved.put("sex", 2);
        // The card keys are removed, so the forms must send with no card picture at all.
        saved.remove("business_card_positive");
        saved.remove("business_card_osite");
        WriteUserInfoActivity form = Robolectric.buildActivity(WriteUserInfoActivity.class,
                new Intent().putExtra("user_info", new JSONObject(saved).toString())).setup().get();
        // sex 2 from the saved JSON shows as "女", the same mapping the sex screen gives in the
        // first test.
        assertEquals("女", text(form, R.id.sex_tv));
        form.findViewById(R.id.ok_btn).performClick();
        waitFor(form::isFinishing);
        Map<String, String> sent = SERVER.posted("appUser_supplyOrdinaryUserInfos").get(0);
        assertEquals("2", sent.get("sex"));
        assertEquals("广东省深圳市南山区", sent.get("contact_address"));
        assertEquals("科技园1号", sent.get("address_detail"));

        WriteServerInfoActivity seller = Robolectric.buildActivity(WriteServerInfoActivity.class,
                new Intent().putExtra("user_info", new JSONObject(saved).toString())).setup().get();
        seller.findViewById(R.id.ok_btn).performClick();
        waitFor(seller::isFinishing);
        sent = SERVER.posted("appUser_supplySaleUserInfos").get(0);
        assertEquals("2", sent.get("sex"));
        assertEquals("广东省深圳市南山区", sent.get("contact_address"));
        assertEquals("71", sent.get("company_id"));
    }

    /**
     * My QR code is read back from the image drawn on screen. The same text, scanned by a fresh
     * scanner, then opens my profile.
     */
    @Test
    public void myQrCodeHoldsMyIdAndScanningItOpensMyProfile() throws Exception {
        String id = signIn(user("13700000211", "abc12345"));
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.scan_myqrcode_linear).getVisibility());
        tap(shown(scanner, "我的二维码"));
        GenerateQRCodeActivity mine = Robolectric.buildActivity(GenerateQRCodeActivity.class, next(scanner)).setup().get();
        assertEquals("Nick0211", text(mine, R.id.qr_username_tv));
        Bitmap code = ((BitmapDrawable) ((ImageView) mine.findViewById(R.id.qrcode_mycode_iv)).getDrawable()).getBitmap();
        // getPixels gives one ARGB int per pixel, row by row. RGBLuminanceSource turns them into
        // brightness, and HybridBinarizer turns that into black and white. MultiFormatReader
        // throws if no code is found, which fails the test.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String content = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The user id goes into the JSON without quotes, as a number.
        assertEquals(NetInterface.PERSONAL_QRCODE_URL + "{\"person\":{\"user_id\":" + id + "}}", content);

        CaptureActivity again = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // scan feeds the camera a frame holding this text. The scanner finishes and opens
        // UserInfoActivity with the id taken from the text.
        scan(again, content);
        waitFor(again::isFinishing);
        Intent profile = next(again);
        assertEquals(UserInfoActivity.class.getName(), name(profile));
        assertEquals(id, profile.getStringExtra("id"));
    }

    /**
     * A scanned PC login code posts its uuid with the current session id, and it finishes the
     * scanner with a success toast.
     */
    @Test
    public void scanningTheWebsitesLoginCodeLogsThePcIn() throws Exception {
        signIn(user("13700000212", "abc12345"));
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class,
                new Intent().putExtra("show_scanning_tips", true)).setup().get();
        // The show_scanning_tips extra makes scan_tips_tv visible.
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.scan_tips_tv).getVisibility());
        // The scanned text is a qrCode_scanning.action address on NetInterface.host, and its uuid
        // query value is what gets posted.
        scan(scanner, NetInterface.host + "qrCode_scanning.action?uuid=pc-42");
        waitFor(scanner::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = SERVER.posted("qrCode_scanning").get(0);
        assertEquals("pc-42", sent.get("uuid"));
        assertEquals(App.getInstance().user.getSessionId(), sent.get("sessionid"));
    }

    /**
     * The daily sign-in posts to appUser_toSign and shows the reward and new total. It also lists
     * the history and returns the total to the caller.
     */
    @Test
    public void theDailySignInAddsPointsAndShowsTheHistory() {
        signIn(user("13700000213", "abc12345"));
        Map<String, Object> signed = new HashMap<>();
        signed.put("cost", "5");
        signed.put("total_cost", "25");
        SERVER.add("appUser_toSign", signed);
        SERVER.add("appUser_getSignListByApp", ledger("每日签到", "5", "1", "2026-12-14 08:30:00"));
        QianDaoActivity signIn = Robolectric.buildActivity(QianDaoActivity.class).setup().get();
        ListView history = signIn.findViewById(R.id.qian_dao_his_lv);
        // The total and the history come from two requests, so the test waits on both.
        waitFor(() -> history.getAdapter().getCount() == 1 && text(signIn, R.id.all_qian_dao_cai_bi_tv).length() > 0);
        assertEquals("+5财宝", text(signIn, R.id.qian_dao_sucess_cai_bi));
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.qian_dao_sucess_rl).getVisibility());
        assertEquals("25", text(signIn, R.id.all_qian_dao_cai_bi_tv));
        // io_type "1" shows the cost with "+" and the unit, and the timestamp loses its seconds.
        assertEquals("每日签到|+5财宝|2026-12-14 08:30|", texts(row(history, 0)));
        // The new total "25" is returned in the result intent's data extra.
        assertEquals("25", shadowOf(signIn).getResultIntent().getStringExtra("data"));
    }

    /**
     * Entries with io_type "1" show with "+" and those with "2" show with "-", so 150 in and 30
     * out read "+150财宝" and "-30财宝". The balance label uses total_cost.
     */
    @Test
    public void myPointsShowTheBalanceAndWhatCameInAndWentOut() {
        String id = signIn(user("13700000214", "abc12345"));
        SERVER.add("appUser_getOwerCostVal", java.util.Collections.singletonMap("total_cost", "120"));
        SERVER.add("appUser_getOwerCostFlowInfos", ledger("注册奖励", "150", "1", "2026-12-01 09:00:00"));
        SERVER.add("appUser_getOwerCostFlowInfos", ledger("悬赏提问", "30", "2", "2026-12-03 10:15:00"));
        WoDeCaiBiActivity points = Robolectric.buildActivity(WoDeCaiBiActivity.class).setup().get();
        ListView flow = points.findViewById(R.id.cai_bi_his_lv);
        waitFor(() -> flow.getAdapter().getCount() == 2 && text(points, R.id.all_cai_bi_tv).length() > 0);
        assertEquals("120", text(points, R.id.all_cai_bi_tv));
        assertTrue(texts(row(flow, 0)).contains("+150财宝|"));
        assertTrue(texts(row(flow, 1)).contains("-30财宝|"));
        assertEquals(id, SERVER.posted("appUser_getOwerCostVal").get(0).get("user_id"));
    }

    /**
     * Favourite sellers and products are listed in two tabs, and clicking an entry opens the
     * person or the product.
     */
    @Test
    public void favouritesListSellersAndProductsAndOpenThem() {
        signIn(user("13700000215", "abc12345"));
        Map<String, Object> seller = new HashMap<>();
        seller.put("user_id", "501");
        seller.put("user_name", "Wang");
        seller.put("photo", "");
        seller.put("company_position", "Sales");
        seller.put("product_names", "PP");
        seller.put("company_name", "Acme Plastics");
        seller.put("distance", "2km");
        seller.put("company_relate_status", "2");
        seller.put("is_recommend", "0");
        SERVER.add("aCollectUser_getCollectList", seller);
        SERVER.add("aCollectProduct_getCollectList", product("301", "PP granules", "501"));

        WoDeShouCangActivity favourites = Robolectric.buildActivity(WoDeShouCangActivity.class).setup().get();
        ListView sellers = ((com.common.views.pulltorefresh.library.PullToRefreshListView) favourites.findViewById(R.id.collect_user_lv)).getRefreshableView();
        // One seller is queued yet the count is 2: the list's adapter holds one extra row ahead of
        // the data, so row 1 is the first entry. The products tab behaves the same way.
        waitFor(() -> sellers.getAdapter().getCount() == 2);
        assertTrue(texts(row(sellers, 1)).contains("Wang|"));
        clickRow(sellers, 1);
        Intent person = next(favourites);
        assertEquals(UserInfoActivity.class.getName(), name(person));
        assertEquals("501", person.getStringExtra("id"));

        tap(shown(favourites, "产品"));
        ListView products = ((com.common.views.pulltorefresh.library.PullToRefreshListView) favourites.findViewById(R.id.collect_product_lv)).getRefreshableView();
        waitFor(() -> products.getAdapter().getCount() == 2);
        View productRow = row(products, 1);
        assertTrue(texts(productRow).contains("PP granules|"));
        // The product row is clicked as a view rather than through the list, and it still opens
        // the product with its id.
        productRow.performClick();
        Intent product = next(favourites);
        assertEquals(ProductDetailActivity.class.getName(), name(product));
        assertEquals("301", product.getStringExtra("product_id"));
    }

    /**
     * The invite page loads the app code image from aShare_getAppErWeiMa. Tapping the share target
     * posts a share request before any share is tried.
     */
    @Test
    public void invitingFriendsShowsTheAppCodeAndSharesWhereAClientIsThere() {
        signIn(user("13700000216", "abc12345"));
        SERVER.add("aShare_getAppErWeiMa", java.util.Collections.singletonMap("link_url", "/upload/app-code.png"));
        Map<String, Object> share = new HashMap<>();
        share.put("share_link", "http://www.example.com/app");
        share.put("title", "Get the app");
        share.put("img_url", "/upload/app.png");
        share.put("zhaiyao", "Materials at hand");
        SERVER.add("aShare_toShare", share);
        SettingAcitvity settings = Robolectric.buildActivity(SettingAcitvity.class).setup().get();
        settings.findViewById(R.id.yao_qing_hao_you).performClick();
        YaoQingHaoYOuAcitivty invite = Robolectric.buildActivity(YaoQingHaoYOuAcitivty.class, next(settings)).setup().get();
        ImageView code = invite.findViewById(R.id.er_wei_ma_iv);
        waitFor(() -> code.getDrawable() != null);
        tap(shown(invite, "微信"));
        waitFor(() -> !SERVER.posted("aShare_toShare").isEmpty() && ShadowToast.getTextOfLatestToast() != null);
        // The share request is posted with type "25".
        assertEquals("25", SERVER.posted("aShare_toShare").get(0).get("type"));
        // No WeChat client here: the share is reported failed.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The prize page loads a URL that ends in the session id. A link made of SERVER plus "wx^" is
     * kept inside the app, where it requests the share content with the session id.
     */
    @Test
    public void theInvitePrizePageLoadsWithTheSessionAndItsShareLinkAsksForTheContent() {
        signIn(user("13700000217", "abc12345"));
        Map<String, Object> info = new HashMap<>();
        info.put("share_link", "http://www.example.com/prize");
        info.put("title", "Invite and win");
        info.put("img_url", "/upload/prize.png");
        info.put("zhaiyao", "Prizes every week");
        SERVER.add("invite_content", info);
        SharePrizeWebActivity prize = Robolectric.buildActivity(SharePrizeWebActivity.class).setup().get();
        WebView page = prize.findViewById(R.id.webview);
        assertEquals(NetInterface.SHARE_PRIZE_URL + App.getInstance().user.getSessionId(), shadowOf(page).getLastLoadedUrl());
        // shouldOverrideUrlLoading returning true means the WebView does not load that link
        // itself.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, NetInterface.SERVER + "wx^"));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(App.getInstance().user.getSessionId(), SERVER.posted("invite_content").get(0).get("sessionid"));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds one company entry as the server returns it: check_result is the given int and the
     * rest is fixed. The map is mutable, so tests can add keys such as is_ower.
     */
    private static Map<String, Object> company(String id, String name, int checked) {
        Map<String, Object> company = new HashMap<>();
        company.put("company_id", id);
        company.put("company_name", name);
        company.put("main_pic", "");
        company.put("hangye", "Plastics");
        company.put("sale_pcount", "3");
        company.put("product_count", "8");
        company.put("address", "Shenzhen");
        company.put("distance", "2km");
        company.put("check_result", checked);
        company.put("is_recommend", 0);
        company.put("check_reason", "");
        return company;
    }

    /**
     * Package-private, so other tests in this package can queue products too. product_pics is
     * built from the id, so "301" gives "/upload/p301.png".
     */
    static Map<String, Object> product(String id, String name, String owner) {
        Map<String, Object> product = new HashMap<>();
        product.put("product_id", id);
        product.put("product_name", name);
        product.put("product_intro", name + " for moulding");
        product.put("product_pics", "/upload/p" + id + ".png");
        product.put("price", "12");
        product.put("unit_name", "kg");
        product.put("company_name", "Acme Plastics");
        product.put("user_id", owner);
        return product;
    }

    /**
     * Builds one points entry. io_type "1" or "2" decides the "+" or "-" sign the screens show.
     */
    private static Map<String, Object> ledger(String title, String cost, String ioType, String date) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("title", title);
        entry.put("cost", cost);
        entry.put("io_type", ioType);
        entry.put("create_date", date);
        return entry;
    }

    /** Shows the camera a frame with a QR code of the text, as the scanner's camera would see it. */
    private static void scan(CaptureActivity scanner, String content) throws Exception {
        // Each surface callback is told that the surface exists, so the scanner sets up its camera
        // as it would once the preview is on screen.
        SurfaceView preview = scanner.findViewById(R.id.sv_preview);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The camera is read through private fields of CaptureActivity and CameraManager, so
        // renaming either field breaks this helper.
        Field managerField = CaptureActivity.class.getDeclaredField("mCameraManager");
        managerField.setAccessible(true);
        Field cameraField = CameraManager.class.getDeclaredField("camera");
        cameraField.setAccessible(true);
        Camera camera = (Camera) cameraField.get(managerField.get(scanner));
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A preview frame in the NV21 layout is a full-size luma plane followed by interleaved
        // chroma at half that size, so a 640 by 480 preview needs 307200 plus 153600 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Only the luma plane is written, all white, and the chroma bytes stay 0.
        java.util.Arrays.fill(frame, 0, size.width * size.height, (byte) 0xff);
        // The code takes half the shorter side, which is 240 for a preview 480 pixels high.
        int side = Math.min(size.width, size.height) / 2;
        BitMatrix code = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, side, side);
        // This centres the code: on 640 by 480 with side 240, left is 200 and top is 120.
        int left = (size.width - side) / 2;
        int top = (size.height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    // Each dark module sets its luma byte to 0 at the row-major index (top + y) *
                    // width + left + x.
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        // The frame goes to the preview callback the scanner registered, which decodes it as it
        // would a camera frame.
        shadowOf(camera).invokePreviewCallback(frame);
    }

}
