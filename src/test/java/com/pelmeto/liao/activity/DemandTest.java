/*
 * Drives the purchase-demand screens under Robolectric, from publishing a demand through taking
 * orders to managing one's own demands. Each test signs in, queues replies per action, and builds
 * screens with Robolectric.buildActivity using the intents the previous screen started. It then
 * checks shown texts and posted fields. Results from choosers and forms are carried back with
 * receiveResult, and result dialogs are found with waitForDialogWith. demand and company build the
 * backend records the lists expect. Here rowWith returns -1 and tolerates a missing adapter, so it
 * can be polled while a list is still empty.
 */
package com.pelmeto.liao.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.pelmeto.liao.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area D of the older screens: publishing, browsing, taking and managing purchase demands. */
public class DemandTest extends OlderTest {

    /**
     * Publishes a demand from the guide after choosing two companies, then checks every posted
     * field and that acknowledging the result closes the form.
     */
    @Test
    public void aDemandIsPublishedFromTheGuideWithTheChosenCompanies() {
        String me = signIn(user("13700000201", "abc12345"));
        SERVER.add("aDemandCateGory_getListByApp", record("demand_cat_id", "3", "demand_cat_name", "Plastics"));
        SERVER.add("appCompany_getListByApp", company("c1", "Acme Resin"));
        SERVER.add("appCompany_getListByApp", company("c2", "Bolt Metals"));

        FabuXuQiuGuideActivity guide = Robolectric.buildActivity(FabuXuQiuGuideActivity.class).setup().get();
        // The guide finishes itself as it opens the form.
        tap(shown(guide, "立即发布"));
        assertTrue(guide.isFinishing());
        Intent toForm = next(guide);
        assertEquals(FaBuXuQiuActivity.class.getName(), name(toForm));
        FaBuXuQiuActivity form = Robolectric.buildActivity(FaBuXuQiuActivity.class, toForm).setup().get();
        // The form asks for categories on start and shows the returned category as the selected
        // type.
        waitFor(() -> "Plastics".equals(text(form, R.id.cur_select_type_tv)));

        // Choosing companies is a plain start, and its intent is reused later to hand the result
        // back.
        form.findViewById(R.id.xuan_ze_qi_ye).performClick();
        Intent toChoose = next(form);
        ChoseQiYeActivity choose = Robolectric.buildActivity(ChoseQiYeActivity.class, toChoose).setup().get();
        ListView companies = choose.findViewById(R.id.qi_ye_lv);
        waitFor(() -> companies.getAdapter().getCount() == 2);
        clickRow(companies, 0);
        clickRow(companies, 1);
        // Each tapped row adds its company, and the selection shows joined by commas in the order
        // tapped.
        assertEquals("Acme Resin,Bolt Metals", text(choose, R.id.cur_search_content));
        choose.findViewById(R.id.ok_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // The chooser's result intent carries the names into the form's company field.
        shadowOf(form).receiveResult(toChoose, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals("Acme Resin,Bolt Metals", text(form, R.id.qi_ye_name_et));

        type(form, R.id.fabu_title_et, "Need PP pellets");
        type(form, R.id.fabu_content_et, "500 kg, food grade");
        form.findViewById(R.id.submit_btn).performClick();
        // Publishing shows a dialog with an acknowledge button instead of finishing, so the test
        // waits until that dialog is up.
        Dialog done = waitForDialogWith(R.id.zhi_dao_le);
        Map<String, String> sent = SERVER.posted("aDemand_publishByApp").get(0);
        assertEquals(me, sent.get("publish_user_id"));
        assertEquals("3", sent.get("demand_cat_id"));
        // company_range holds the comma-joined company names, not their ids.
        assertEquals("Acme Resin,Bolt Metals", sent.get("company_range"));
        assertEquals("Need PP pellets", sent.get("demand_title"));
        assertEquals("500 kg, food grade", sent.get("demand_desc"));
        // The form finishes only when the dialog is acknowledged.
        done.findViewById(R.id.zhi_dao_le).performClick();
        assertTrue(form.isFinishing());
    }

    /**
     * company() sets check_result 1 and is_recommend 0, so the row shows the certification mark
     * and hides the recommendation mark.
     */
    @Test
    public void aCertifiedCompanyThatIsNotRecommendedShowsOnlyTheCertificationBadge() {
        signIn(user("13700000219", "abc12345"));
        SERVER.add("appCompany_getListByApp", company("c3", "Crest Resin"));
        ChoseQiYeActivity choose = Robolectric.buildActivity(ChoseQiYeActivity.class).setup().get();
        ListView companies = choose.findViewById(R.id.qi_ye_lv);
        waitFor(() -> companies.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, row(companies, 0).findViewById(R.id.ren_zheng).getVisibility());
        assertEquals(View.GONE, row(companies, 0).findViewById(R.id.tui_jian).getVisibility());
    }

    @Test
    public void aDemandWithoutTitleOrCategoryIsNotSent() {
        signIn(user("13700000202", "abc12345"));
        FaBuXuQiuActivity form = Robolectric.buildActivity(FaBuXuQiuActivity.class).setup().get();
        // The form's category request has gone out with nothing queued, so no category is selected
        // when submit is tapped.
        waitFor(() -> !SERVER.posted("aDemandCateGory_getListByApp").isEmpty());
        type(form, R.id.fabu_title_et, "Need PP pellets");
        type(form, R.id.fabu_content_et, "500 kg");
        form.findViewById(R.id.submit_btn).performClick();
        assertEquals("请选择类别", ShadowToast.getTextOfLatestToast());

        // Queued now so the next category request, made by tapping the category choice, receives
        // it.
        SERVER.add("aDemandCateGory_getListByApp", record("demand_cat_id", "3", "demand_cat_name", "Plastics"));
        tap(shown(form, "选择分类"));
        waitFor(() -> "Plastics".equals(text(form, R.id.cur_select_type_tv)));
        // A title of only spaces counts as empty, so the title toast follows once a category is
        // set.
        type(form, R.id.fabu_title_et, "  ");
        form.findViewById(R.id.submit_btn).performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        // Neither refused submit sent a publish request.
        assertTrue(SERVER.posted("aDemand_publishByApp").isEmpty());
    }

    @Test
    public void aSellerFindsADemandTakesTheOrderAndThenConsultsTheBuyer() {
        Map<String, Object> seller = user("13700000203", "abc12345");
        // user_type "2" lets this user take orders, unlike the user without it in the buyer test
        // below.
        seller.put("user_type", "2");
        String me = signIn(seller);
        SERVER.add("aDemand_getHasDealByApp", demand("41", "Need PP pellets"));

        AllXuQiuListActivity list = Robolectric.buildActivity(AllXuQiuListActivity.class).setup().get();
        // Rows are read from the refreshable list view inside the pull-to-refresh wrapper.
        ListView demands = ((com.pelmeto.liao.views.PullToRefreshAutoLoadListView) list.findViewById(R.id.my_need_lv)).getRefreshableView();
        // rowWith returns -1 until the row appears, so it can be polled.
        waitFor(() -> rowWith(demands, "Need PP pellets") >= 0);
        int row = rowWith(demands, "Need PP pellets");
        // The queued demand has handle_status 12, and its row shows the in-progress label.
        assertTrue(withText(row(demands, row), "进行中") != null);
        clickRow(demands, row);
        Intent toDetail = next(list);
        assertEquals(AllXuQiuDetailAcitvity.class.getName(), name(toDetail));
        assertEquals("41", toDetail.getStringExtra("id"));

        AllXuQiuDetailAcitvity detail = Robolectric.buildActivity(AllXuQiuDetailAcitvity.class, toDetail).setup().get();
        // The take button's label appears only once the detail and the taken-orders check have
        // loaded.
        waitFor(() -> "接单".equals(text(detail, R.id.jie_dan_tv)));
        assertEquals("Need PP pellets", text(detail, R.id.title));
        assertEquals("Buyer Lee", text(detail, R.id.nick_name));
        // Once the server has answered that I took no order of it, it records the one I take now.
        waitFor(() -> SERVER.posted("aDemand_getHasAcessListByApp").size() == 1);
        // This reply is queued only after the first check, so it answers the reload that follows
        // the take, not the first check.
        SERVER.add("aDemand_getHasAcessListByApp", record("demand_id", "41"));
        detail.findViewById(R.id.jie_dan_tv).performClick();
        // The take request carries the demand id and the signed-in user's id.
        waitFor(() -> !SERVER.posted("aDemandRecomCompany_accessByApp").isEmpty());
        Map<String, String> taken = SERVER.posted("aDemandRecomCompany_accessByApp").get(0);
        assertEquals("41", taken.get("demand_id"));
        assertEquals(me, taken.get("self_user_id"));

        // The demand is reloaded: now among the orders I took, its button turns to consulting.
        waitFor(() -> "咨询".equals(text(detail, R.id.jie_dan_tv)));
        detail.findViewById(R.id.jie_dan_tv).performClick();
        // Consulting opens a chat with the publisher, addressed by the user_code from the demand
        // record.
        Intent chat = next(detail);
        assertEquals(ChatActivity.class.getName(), name(chat));
        assertEquals("u900", chat.getStringExtra("userId"));
    }

    /**
     * With no detail reply queued, the takers list still fills from its own request, and a taker
     * row hides its ask button.
     */
    @Test
    public void theTakersOfADemandShowWhileItsDetailIsMissing() {
        signIn(user("13700000218", "abc12345"));
        SERVER.add("aDemandRecomCompany_getAccessCurDemandListByApp",
                record("user_id", "901", "user_nick", "Seller Wu", "user_code", "u901", "photo", ""));
        AllXuQiuDetailAcitvity detail = Robolectric.buildActivity(AllXuQiuDetailAcitvity.class,
                new Intent().putExtra("id", "48")).setup().get();
        ListView takers = detail.findViewById(R.id.jie_shou_ren_yuan_lv);
        waitFor(() -> takers.getAdapter().getCount() == 1);
        assertEquals(View.GONE, row(takers, 0).findViewById(R.id.ask_btn).getVisibility());
    }

    @Test
    public void aBuyerWhoTakesAnOrderIsAskedToBecomeASellerFirst() {
        signIn(user("13700000204", "abc12345"));
        SERVER.add("aDemand_getHasDealByApp", demand("42", "Need steel"));
        Intent toDetail = new Intent().putExtra("id", "42");
        AllXuQiuDetailAcitvity detail = Robolectric.buildActivity(AllXuQiuDetailAcitvity.class, toDetail).setup().get();
        waitFor(() -> "接单".equals(text(detail, R.id.jie_dan_tv)));
        detail.findViewById(R.id.jie_dan_tv).performClick();
        // Without user_type the user cannot take orders, so the take tap shows this question
        // instead of sending the request.
        assertEquals("您现在还没有成为销售,不能接单,立即成为销售", dialogMessage());
        confirm();
        // Confirming starts the seller info form for a result once the dialog closes, so the test
        // waits until that start is queued.
        waitFor(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        Intent form = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(WriteServerInfoActivity.class.getName(), name(form));
        // The form receives the user's info as a string that includes the user's chat code.
        assertTrue(form.getStringExtra("user_info").contains("u13700000204"));
        assertTrue(SERVER.posted("aDemandRecomCompany_accessByApp").isEmpty());
    }

    @Test
    public void myDemandsAcceptATakerThenOpenAndDeleteOneIPublished() {
        String me = signIn(user("13700000205", "abc12345"));
        // recom_id is the value the accept answer sends back.
        Map<String, Object> request = demand("43", "Need glass fibre");
        request.put("recom_id", "77");
        SERVER.add("aDemand_getListByApp", request);
        SERVER.add("aDemand_getOwnerListByApp", demand("44", "Need copper foil"));
        SERVER.add("aDemandRecomCompany_getAccessCurDemandListByApp",
                record("user_id", "901", "user_nick", "Seller Wu", "user_code", "u901", "photo", ""));

        WoDeXuQiuActivity mine = Robolectric.buildActivity(WoDeXuQiuActivity.class).setup().get();
        ListView requests = mine.findViewById(R.id.xu_qiu_lv);
        // The first tab lists demands addressed to me, and its accept button answers with access
        // status 1.
        waitFor(() -> requests.getAdapter().getCount() == 1);
        View first = row(requests, 0);
        assertTrue(withText(first, "Need glass fibre") != null);
        first.findViewById(R.id.accept_btn).performClick();
        waitFor(() -> "已接受".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> answer = SERVER.posted("aDemandRecomCompany_accessOrDenyByApp").get(0);
        assertEquals("77", answer.get("recom_id"));
        assertEquals("1", answer.get("access_status"));

        // The published tab loads from its own action, queued above.
        tap(shown(mine, "我发布的"));
        ListView published = mine.findViewById(R.id.fa_bu_lv);
        waitFor(() -> published.getAdapter().getCount() == 1);
        clickRow(published, 0);
        Intent toDetail = next(mine);
        assertEquals(XuQiuDetailAcitvity.class.getName(), name(toDetail));
        // Opening one of my own published demands marks the detail as editable.
        assertTrue(toDetail.getBooleanExtra("isEdit", false));

        XuQiuDetailAcitvity detail = Robolectric.buildActivity(XuQiuDetailAcitvity.class, toDetail).setup().get();
        // The title shows without waiting, while the takers list loads afterwards from its own
        // request.
        assertEquals("Need copper foil", text(detail, R.id.title));
        ListView takers = detail.findViewById(R.id.jie_shou_ren_yuan_lv);
        waitFor(() -> takers.getAdapter().getCount() == 1);
        assertTrue(withText(row(takers, 0), "Seller Wu") != null);

        detail.findViewById(R.id.edit_tv).performClick();
        // The edit link opens a choice dialog. Choosing delete brings a second confirmation, and
        // its ok button sends the request.
        tapInDialog("删除");
        dialog().findViewById(R.id.ok_btn).performClick();
        // The outcome appears in a new dialog with a message view.
        Dialog done = waitForDialogWith(R.id.msg_txt);
        assertEquals("删除成功", ((android.widget.TextView) done.findViewById(R.id.msg_txt)).getText().toString());
        Map<String, String> deleted = SERVER.posted("aDemand_deleteByApp").get(0);
        assertEquals("44", deleted.get("demand_id"));
        assertEquals(me, deleted.get("self_user_id"));
        done.findViewById(R.id.zhi_dao_le).performClick();
        // Acknowledging the deletion opens my demands again and finishes the detail.
        assertEquals(WoDeXuQiuActivity.class.getName(), name(next(detail)));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void editingADemandSendsItsIdAndReturnsToMyDemands() throws Exception {
        signIn(user("13700000206", "abc12345"));
        Map<String, Object> mineOne = demand("45", "Need ABS");
        mineOne.put("company_range", "Acme Resin");
        mineOne.put("demand_cat_id", "3");
        mineOne.put("demand_cat_name", "Plastics");
        // The demand reaches the detail as a JSON string in the xuqiu extra, together with isEdit
        // true.
        Intent toDetail = new Intent().putExtra("xuqiu", new JSONObject(mineOne).toString()).putExtra("isEdit", true);
        XuQiuDetailAcitvity detail = Robolectric.buildActivity(XuQiuDetailAcitvity.class, toDetail).setup().get();
        detail.findViewById(R.id.edit_tv).performClick();
        tapInDialog("编辑");
        // Editing starts the form for a result.
        Intent toForm = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(FaBuXuQiuActivity.class.getName(), name(toForm));

        FaBuXuQiuActivity form = Robolectric.buildActivity(FaBuXuQiuActivity.class, toForm).setup().get();
        // The form is prefilled from the demand passed in.
        assertEquals("Need ABS", text(form, R.id.fabu_title_et));
        assertEquals("Plastics", text(form, R.id.cur_select_type_tv));
        type(form, R.id.fabu_content_et, "2 tons now");
        form.findViewById(R.id.submit_btn).performClick();
        Dialog done = waitForDialogWith(R.id.zhi_dao_le);
        Map<String, String> sent = SERVER.posted("aDemand_publishByApp").get(0);
        // An edit is posted to the same publish action as a new demand and is told apart by
        // demand_id.
        assertEquals("45", sent.get("demand_id"));
        assertEquals("3", sent.get("demand_cat_id"));
        assertEquals("2 tons now", sent.get("demand_desc"));
        done.findViewById(R.id.zhi_dao_le).performClick();
        assertEquals(WoDeXuQiuActivity.class.getName(), name(next(form)));
        // Only one publish request was sent for the edit.
        assertFalse(SERVER.posted("aDemand_publishByApp").size() > 1);
    }

    /** A demand as the older backend lists it. */
    static Map<String, Object> demand(String id, String title) {
        // handle_status, access_sign and zixun_sign are added as integers after the string fields.
        // publish_user_id and user_code identify the publisher whose chat the consult button
        // opens.
        Map<String, Object> demand = record("demand_id", id, "demand_title", title, "demand_desc", title + " soon",
                "publish_user_id", "900", "user_code", "u900", "p_user_nick", "Buyer Lee", "p_user_name", "Lee",
                "p_user_photo", "", "create_date", "2024-05-01 10:20:30", "desc_pics", "", "access_num", "0");
        demand.put("handle_status", 12);
        demand.put("access_sign", 0);
        demand.put("zixun_sign", 0);
        return demand;
    }

    static Map<String, Object> company(String id, String name) {
        // is_recommend 0 and check_result 1 make every company built here certified and not
        // recommended.
        Map<String, Object> company = record("company_id", id, "company_name", name, "main_pic", "", "hangye", "Materials",
                "sale_pcount", "2", "product_count", "5", "address", "Harbour Rd 1", "distance", "1.2km");
        company.put("is_recommend", 0);
        company.put("check_result", 1);
        return company;
    }

    /** The position of the first row showing the text, or -1. */
    static int rowWith(ListView list, String text) {
        // The adapter check lets the search run before the list has an adapter, returning -1 in
        // that case.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (withText(row(list, i), text) != null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Waits until the latest dialog is showing and contains the view, so an earlier dialog without
     * that view is not taken, then returns that dialog.
     */
    static Dialog waitForDialogWith(int id) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }
}
