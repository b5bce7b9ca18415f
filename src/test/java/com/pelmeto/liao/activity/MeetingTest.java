/*
 * Robolectric tests that walk the older screens through whole user flows, from listing to voting,
 * paying, signing up, applying for booths and starting a live broadcast. Each test signs a user in
 * and queues canned answers on SERVER under action names. It starts an activity, waits until the
 * expected rows or texts appear, then asserts what is shown and the parameters posted under each
 * action. Screens are chained by taking the intent one activity launched and starting the next
 * activity with it. Answers are always queued before the activity that asks for them is started,
 * and posted records pile up per action for the whole test.
 */
package com.pelmeto.liao.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.BoothArea;
import com.pelmeto.liao.entity.LiveItem;
import com.pelmeto.liao.entity.TitleContentData;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.utils.PayUtil;
import com.pelmeto.liao.views.PullToRefreshAutoLoadListView;
import com.pelmeto.liao.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static com.pelmeto.liao.activity.CommunityTest.rowTexts;
import static com.pelmeto.liao.activity.CommunityTest.rowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Areas J and K of the older screens: good materials, meetings, sign-ups, trainings, booths and live broadcasts. */
public class MeetingTest extends OlderTest {

    @Test
    public void goodMaterialsAreListedByCategoryAndVotedFor() {
        // signIn returns the user id, which later assertions compare with the user_id sent in
        // posted requests.
        String me = signIn(user("13700003301", "abc12345"));
        // The category answer supplies category 456, and the material list request is then
        // expected to carry that id as category_id.
        SERVER.add("articleCategory_getCategoryList", record("id", "456", "title", "Best resin", "img_url", ""));
        // Both material records are queued under the same action name, and both are expected as
        // rows of one list.
        SERVER.add("haoCaiLiao_list", record("id", "601", "title", "Acme Resin", "tp_count", "10", "vote", "0", "img_url", ""));
        SERVER.add("haoCaiLiao_list", record("id", "602", "title", "Bolt Polymers", "tp_count", "5", "vote", "0", "img_url", ""));
        GoodMaterialActivity awards = start(GoodMaterialActivity.class, new Intent().putExtra("id", "455")
                .putExtra("title", "2016中国好材料综合奖").putExtra("type", 7));
        assertEquals("2016中国好材料综合奖", text(awards, R.id.title_tv));
        ListView list = listOf(awards, R.id.listview);
        // Row texts are matched as pipe-joined fragments, so a trailing pipe after the title pins
        // the end of that row's text.
        waitFor(() -> rowTexts(list).contains("Bolt Polymers|"));
        // The id extra 455 from the intent is sent as parent_id of the category request.
        assertEquals("455", SERVER.posted("articleCategory_getCategoryList").get(0).get("parent_id"));
        assertEquals("456", SERVER.posted("haoCaiLiao_list").get(0).get("category_id"));
        assertEquals(me, SERVER.posted("haoCaiLiao_list").get(0).get("user_id"));

        // Voting on the row whose list answer had tp_count 10 is expected to show 11, one more,
        // together with the voted label.
        row(list, rowWith(list, "Acme Resin")).findViewById(R.id.company_vote_tv).performClick();
        waitFor(() -> rowTexts(list).contains("Acme Resin|票数： 11|已投票|"));
        assertEquals("601", SERVER.posted("haoCaiLiao_vote").get(0).get("article_id"));

        // The detail answer is queued before the row is clicked, because the detail screen asks
        // for it once it is started.
        SERVER.add("haoCaiLiao_get", record("values", record("id", "602", "title", "Bolt Polymers", "tp_count", "5", "vote", "0")));
        clickRow(list, rowWith(list, "Bolt Polymers"));
        // The list starts the detail for a result, and the page URL is the detail URL constant
        // with material id 602 appended.
        ShadowActivity.IntentForResult toDetail = shadowOf(awards).getNextStartedActivityForResult();
        assertEquals(NetInterface.GOODMATERIAL_DETAIL_URL + "602", toDetail.intent.getStringExtra("url"));
        GoodMaterialDetailActivity detail = start(GoodMaterialDetailActivity.class, toDetail.intent);
        assertEquals(NetInterface.GOODMATERIAL_DETAIL_URL + "602", shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
        TextView vote = detail.findViewById(R.id.goodmaterial_vote_tv);
        // The wait needs both the detail request and the label built from tp_count 5 of the detail
        // answer.
        waitFor(() -> !SERVER.posted("haoCaiLiao_get").isEmpty() && "投TA一票  （票数：5）".contentEquals(vote.getText()));
        vote.performClick();
        // After one vote the count reads 6 and the button is disabled, so this screen cannot post
        // a second vote.
        waitFor(() -> "已投票  （票数：6）".contentEquals(vote.getText()));
        assertFalse(vote.isEnabled());
        // Index 1 is used because the vote from the list already posted entry 0 under the same
        // action.
        assertEquals("602", SERVER.posted("haoCaiLiao_vote").get(1).get("article_id"));
        // The detail hands the voted id back as the data extra of an OK result.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("602", shadowOf(detail).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void meetingsAreListedAndAPaidLiveMeetingStopsAtTheUnpaidWeChatPayment() throws Exception {
        String me = signIn(user("13700003302", "abc12345"));
        // The list answer groups meetings under bmz and jxz as arrays and under yjs inside a rows
        // record, and each group gets its own header row.
        SERVER.add("hangYeHuiYi_list", record(
                "bmz", new Object[]{meeting("71", "Plastics Expo", "1")},
                "jxz", new Object[]{meeting("72", "Resin Forum", "2")},
                "yjs", record("rows", new Object[]{meeting("73", "Film Summit", "3")})));
        MeetingMainActivity meetings = start(MeetingMainActivity.class, new Intent());
        ListView list = ((PullToRefreshAutoLoadListView) meetings.findViewById(R.id.solution_listview)).getRefreshableView();
        waitFor(() -> rowTexts(list).contains("Plastics Expo|"));
        // The section headers are list rows of their own, apart from the meeting rows.
        assertTrue(rowTexts(list).contains("近期会议|") && rowTexts(list).contains("往期会议|"));
        // The jxz meeting must come before the yjs meeting in the adapter.
        assertTrue(positionOf(list, "72") < positionOf(list, "73"));

        // A meeting that is not live yet is signed up for from its header.
        View header = row(list, rowWith(list, "Plastics Expo"));
        // The header's participate area opens sign-up with the whole meeting passed as a JSON
        // string, not just its id.
        header.findViewById(R.id.header_participate_linear).performClick();
        Intent toSignUp = next(meetings);
        assertEquals(MeetingSignUpActivity.class.getName(), name(toSignUp));
        assertEquals("71", new JSONObject(toSignUp.getStringExtra("meeting_detail_jsonStr")).getString("id"));

        // positionOf finds the row by adapter item, so header rows don't shift the clicked
        // position.
        clickRow(list, positionOf(list, "72"));
        Intent toMeeting = next(meetings);
        assertEquals(MeetingDetailActivity.class.getName(), name(toMeeting));
        assertEquals("72", toMeeting.getStringExtra("id"));
        assertTrue(toMeeting.getStringExtra("url").startsWith(NetInterface.MEETING_LIVE_DETAIL_URL));

        // The order answer is queued before the detail page starts, since the pay link asks for it
        // at once.
        SERVER.add("wechat_getOrder", record("appid", "wx-app", "partnerid", "p1", "prepayid", "pre-72",
                "noncestr", "n", "timestamp", "1462000000", "sign", "s"));
        MeetingDetailActivity meeting = start(MeetingDetailActivity.class, toMeeting);
        WebView page = meeting.findViewById(R.id.webview);
        assertEquals(toMeeting.getStringExtra("url"), shadowOf(page).getLastLoadedUrl());
        // The page's WebViewClient claims a URL of the form pay:<id> instead of loading it, and
        // the id after the colon becomes the order id posted.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "pay:72"));
        // The wait ends only when the order has been requested and the latest progress dialog
        // shows the payment message.
        waitFor(() -> !SERVER.posted("wechat_getOrder").isEmpty() && ShadowProgressDialog.getLatestDialog() != null
                && "正在跳转微信支付...".equals(String.valueOf(shadowOf((android.app.ProgressDialog) ShadowProgressDialog.getLatestDialog()).getMessage())));
        Map<String, String> order = SERVER.posted("wechat_getOrder").get(0);
        assertEquals("72", order.get("id"));
        assertEquals(me, order.get("user_id"));
        // A meeting payment posts type 0 with the meeting and user ids.
        assertEquals("0", order.get("type"));
        // WeChat never reports the payment (unpaid): the live page is not opened.
        shadowOf(meeting.getMainLooper()).idle();
        assertFalse(shadowOf(page).getLastLoadedUrl().startsWith(NetInterface.MEETING_LIVE_URL));
    }

    @Test
    public void weChatsPayResultReachesThePayListenerAndTheMeetingPage() {
        signIn(user("13700003309", "abc12345"));
        MeetingDetailActivity meeting = start(MeetingDetailActivity.class, new Intent().putExtra("title", "行业会议")
                .putExtra("url", NetInterface.MEETING_LIVE_DETAIL_URL + "x").putExtra("id", "74"));
        // A one-element array lets the lambda store the status, and it starts at 1 so that a 0
        // afterwards can only come from the listener.
        int[] result = {1};
        // The listener is registered on the PayUtil instance got for the meeting screen, which the
        // payment entry screen is expected to reach.
        PayUtil.getInstance(meeting).onResult((status, msg) -> result[0] = status);

        // Only this call pays: WeChat's result screen gets the response as WeChat would hand it over.
        WXPayEntryActivity entry = start(WXPayEntryActivity.class);
        PayResp paid = new PayResp();
        // errCode 0 is the success code of the WeChat SDK response.
        paid.errCode = 0;
        entry.onResp(paid);
        // The result reaches the listener and the page through the main looper, so it is idled
        // before asserting.
        shadowOf(meeting.getMainLooper()).idle();
        assertEquals(0, result[0]);
        assertTrue(shadowOf((WebView) meeting.findViewById(R.id.webview)).getLastLoadedUrl().startsWith(NetInterface.MEETING_LIVE_URL));
        // The entry screen finishes itself after handing on the response.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aMeetingIsSignedUpForWithTheProfileFilledIn() {
        // The job title asserted later comes from the profile helper, as it is not set in this
        // test.
        Map<String, Object> user = profile(user("13700003303", "abc12345"), "Acme Resin");
        user.put("user_name", "Wang Li");
        user.put("emails", "wang@acme.example");
        String me = signIn(user);
        // The tips object travels as the data extra, and its content and buttonText become the
        // sign-up heading and button label.
        TitleContentData tips = new Gson().fromJson("{\"title\":\"会议报名\",\"content\":\"参会报名\",\"buttonText\":\"提交报名\"}", TitleContentData.class);
        MeetingDetailActivity meeting = start(MeetingDetailActivity.class, new Intent().putExtra("title", "行业会议")
                .putExtra("url", NetInterface.MEETING_LIVE_DETAIL_URL + "x").putExtra("id", "72")
                .putExtra("data", tips).putExtra("channel_id", "8").putExtra("share_type", "8").putExtra("image", ""));
        WebView page = meeting.findViewById(R.id.webview);
        // A link containing the enroolevent path is turned into a sign-up screen instead of being
        // loaded.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://portal.example/enroolevent?id=72");
        Intent toSignUp = next(meeting);
        assertEquals(MeetingSignUpActivity.class.getName(), name(toSignUp));

        MeetingSignUpActivity signUp = start(MeetingSignUpActivity.class, toSignUp);
        assertEquals("参会报名", text(signUp, R.id.meeting_signup_head_tv));
        assertEquals("提交报名", text(signUp, R.id.sign_up_btn));
        // Name, company and job are filled from the signed-in profile, so the wait ends once the
        // name has arrived.
        waitFor(() -> "Wang Li".equals(text(signUp, R.id.name_et)));
        assertEquals("Acme Resin", text(signUp, R.id.company_et));
        assertEquals("Sales manager", text(signUp, R.id.job_et));
        type(signUp, R.id.remarks_et, "Two people");
        signUp.findViewById(R.id.sign_up_btn).performClick();
        // The success dialog is recognised by its confirm view, which the sign-up request is
        // expected to produce.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.zhi_dao_le) != null);
        Map<String, String> sent = SERVER.posted("hangYeHuiYi_enrollByApp").get(0);
        assertEquals("72", sent.get("id"));
        // channel_id is taken from the intent extra 8, not from the meeting id.
        assertEquals("8", sent.get("channel_id"));
        assertEquals(me, sent.get("user_id"));
        assertEquals("Wang Li", sent.get("user_name"));
        // tel is the signed-in user's phone number, as no phone is typed in this test.
        assertEquals("13700003303", sent.get("tel"));
        assertEquals("wang@acme.example", sent.get("email"));
        assertEquals("Two people", sent.get("remark"));
        assertEquals("提交成功!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg_txt)).getText().toString());
        // Confirming the dialog finishes the sign-up screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.zhi_dao_le).performClick();
        assertTrue(signUp.isFinishing());
    }

    @Test
    public void theMaterialsHallIsAppliedForAndAFormWithoutNameIsNotSent() {
        signIn(user("13700003304", "abc12345"));
        SignUpWebViewActivity page = start(SignUpWebViewActivity.class, new Intent().putExtra("title", "申请加入材料馆")
                .putExtra("url", "http://portal.example:7080/xcwl/caiLiaoGuan_home.action").putExtra("id", "0")
                .putExtra("channel_id", "-1").putExtra("share_type", "30").putExtra("type", 27).putExtra("image", "")
                .putExtra("tips", "提示：请认真填写以下申请资料，随后我们工作人员将会联系您"));
        // The page's bottom button gets its label from type 27.
        assertEquals("申请加入", text(page, R.id.send_commint_btn));
        page.findViewById(R.id.send_commint_btn).performClick();
        Intent toApply = next(page);
        // The type 27 extra is passed on to the form, which switches it to the materials hall
        // application.
        assertEquals(27, toApply.getIntExtra("type", -1));

        MeetingSignUpActivity apply = start(MeetingSignUpActivity.class, toApply);
        // Type 27 changes the remark label and shows the tips line that the meeting form hides.
        assertEquals("优 势 :", text(apply, R.id.meeting_remark_tv));
        assertEquals(View.VISIBLE, apply.findViewById(R.id.meeting_tips_tv).getVisibility());
        waitFor(() -> !SERVER.posted("appUser_getInfosByApp").isEmpty());
        // settle lets the answer to the profile request land first, so the typed values come after
        // anything it fills in.
        settle();
        // A name of a single space counts as missing and only gives a toast, with nothing posted.
        type(apply, R.id.name_et, " ");
        apply.findViewById(R.id.sign_up_btn).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.name_et, "Wang Li");
        type(apply, R.id.phone_et, "13700003304");
        type(apply, R.id.email_et, "wang@acme.example");
        type(apply, R.id.company_et, "Acme Resin");
        type(apply, R.id.job_et, "Buyer");
        type(apply, R.id.remarks_et, "Recycled PP");
        apply.findViewById(R.id.sign_up_btn).performClick();
        // A successful application finishes the form, so waiting for that means the request's
        // answer has been handled.
        waitFor(apply::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = SERVER.posted("caiLiaoGuan_apply").get(0);
        assertEquals("Wang Li", sent.get("name"));
        assertEquals("Recycled PP", sent.get("remark"));
        // Type 27 posts to the hall application action, never to the meeting enrolment.
        assertTrue(SERVER.posted("hangYeHuiYi_enrollByApp").isEmpty());
    }

    @Test
    public void trainingsAreListedAndOneOpensItsPageAndSignUp() {
        signIn(user("13700003305", "abc12345"));
        SERVER.add("peiXun_list", record("bmz", new Object[]{training("81", "Mould design")},
                "jxz", new Object[]{training("82", "Colour matching")}, "yjs", record("rows", new Object[]{training("83", "Film blowing")})));
        CommunionListActivity trainings = start(CommunionListActivity.class, new Intent());
        ListView list = trainings.findViewById(R.id.mListView);
        // Three section headers plus one training in each of the three groups make six rows.
        waitFor(() -> list.getAdapter().getCount() == 6);
        // The regex pins the order of sections and which training sits under each one, using the
        // Teacher label built by training().
        assertTrue(rowTexts(list).matches("推荐培训\\|Teacher 81\\|.*近期培训\\|Teacher 82\\|.*往期培训\\|Teacher 83\\|.*"));
        clickRow(list, rowWith(list, "Teacher 82"));
        Intent toTraining = next(trainings);
        assertEquals(MeetingDetailActivity.class.getName(), name(toTraining));
        // A training opens the meeting detail screen with type 1 and the community live detail
        // URL, not the meeting one.
        assertEquals(1, toTraining.getIntExtra("type", 0));
        assertTrue(toTraining.getStringExtra("url").startsWith(NetInterface.COMMUNITY_LIVE_DETAIL_URL));

        MeetingDetailActivity training = start(MeetingDetailActivity.class, toTraining);
        WebView page = training.findViewById(R.id.webview);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://portal.example/enroolevent");
        Intent toSignUp = next(training);
        assertEquals("培训交流报名", toSignUp.getStringExtra("title"));
        // On a training page the sign-up title is fixed, and the data is the training title
        // followed by a fixed suffix.
        assertEquals("Colour matching报名", toSignUp.getStringExtra("data"));
    }

    @Test
    public void aBoothIsChosenAndAppliedFor() throws Exception {
        String me = signIn(user("13700003306", "abc12345"));
        SERVER.add("articleCategory_getOneCategoryList", record("id", "151", "title", "Hall of plastics", "img_url", "", "is_hot", "1"));
        SERVER.add("articleCategory_getTwoCategoryList", record("id", "1511", "title", "A区"));
        SelectExhibitionActivity halls = start(SelectExhibitionActivity.class,
                new Intent().putExtra("booth_type", 7).putExtra("title", "展厅选择").putExtra("id", "15"));
        android.widget.GridView all = halls.findViewById(R.id.exhibition_gridview);
        // The hall request is expected twice before the grid is used, and the grid has more than
        // the one hall answered.
        waitFor(() -> all.getAdapter().getCount() > 1 && SERVER.posted("articleCategory_getOneCategoryList").size() == 2);
        // The last grid cell is clicked, and it is expected to be hall 151, as that id is then
        // sent as parent_id.
        clickRow(all, all.getAdapter().getCount() - 1);
        waitFor(() -> shadowOf(halls).peekNextStartedActivity() != null);
        Intent toHall = next(halls);
        assertEquals(SelectBoothActivity.class.getName(), name(toHall));
        assertEquals("151", SERVER.posted("articleCategory_getTwoCategoryList").get(0).get("parent_id"));
        @SuppressWarnings("unchecked")
        ArrayList<BoothArea> areas = (ArrayList<BoothArea>) toHall.getSerializableExtra("data");
        // The area list starts with a main page entry ahead of the second-level categories from
        // the answer.
        assertEquals("主页", areas.get(0).getTitle());
        assertEquals("A区", areas.get(1).getTitle());

        SelectBoothActivity hall = start(SelectBoothActivity.class, toHall);
        assertEquals("Hall of plastics", text(hall, R.id.title_tv));
        hall.findViewById(R.id.apply_tv).performClick();
        Intent toApply = next(hall);
        // The apply button reopens the same activity with booth_type 17 instead of the 7 the halls
        // were opened with.
        assertEquals(17, toApply.getIntExtra("booth_type", 0));

        SERVER.add("exhibition_getExhibitions", record("id", "901", "channel_id", "12", "sort_id", "3",
                "title", "A03", "is_reply", "0", "main_pic", "", "company_id", "0"));
        SelectBoothActivity choose = start(SelectBoothActivity.class, toApply);
        assertEquals("Hall of plastics展位申请", text(choose, R.id.title_tv));
        waitFor(() -> !SERVER.posted("exhibition_getExhibitions").isEmpty());
        // Booths are requested for area 1511, the first real area after the main page entry.
        assertEquals("1511", SERVER.posted("exhibition_getExhibitions").get(0).get("category_id"));
        settle();
        // Slot button 03 matches the booth whose sort_id is 3, which brings up the apply panel.
        choose.findViewById(R.id.num_03_ib).performClick();
        assertEquals(View.VISIBLE, choose.findViewById(R.id.booth_apply_linear).getVisibility());
        choose.findViewById(R.id.booth_apply_linear).findViewById(R.id.send_commint_btn).performClick();
        // The panel's send button starts the enrolment page for a result.
        Intent toForm = shadowOf(choose).getNextStartedActivityForResult().intent;
        assertEquals(NetInterface.EXHIBITION_ENROLL_URL, toForm.getStringExtra("url"));
        // The form's data is the hall title, the booth title and a fixed suffix joined together.
        assertEquals("Hall of plasticsA03 展位申请", toForm.getStringExtra("data"));

        MeetingSignUpActivity form = start(MeetingSignUpActivity.class, toForm);
        waitFor(() -> !SERVER.posted("appUser_getInfosByApp").isEmpty());
        settle();
        type(form, R.id.name_et, "Wang Li");
        type(form, R.id.phone_et, "13700003306");
        type(form, R.id.email_et, "wang@acme.example");
        type(form, R.id.company_et, "Acme Resin");
        type(form, R.id.job_et, "Buyer");
        form.findViewById(R.id.sign_up_btn).performClick();
        waitFor(() -> !SERVER.posted("exhibition_enrollByApp").isEmpty());
        Map<String, String> sent = SERVER.posted("exhibition_enrollByApp").get(0);
        // The booth's own id and channel_id from the booth answer are posted, not the hall's.
        assertEquals("901", sent.get("id"));
        assertEquals("12", sent.get("channel_id"));
        assertEquals(me, sent.get("user_id"));
        assertTrue(SERVER.posted("hangYeHuiYi_enrollByApp").isEmpty());
    }

    @Test
    public void aFreeBoothThenAnEmptySlotAppliesForNothing() {
        // No user is signed in here, since only the booth screen is exercised.
        SERVER.add("exhibition_getExhibitions", record("id", "901", "channel_id", "12", "sort_id", "3",
                "title", "A03", "is_reply", "0", "main_pic", "", "company_id", "0"));
        SelectBoothActivity choose = start(SelectBoothActivity.class, boothApply());
        waitFor(() -> !SERVER.posted("exhibition_getExhibitions").isEmpty());
        settle();
        choose.findViewById(R.id.num_03_ib).performClick();
        // Slot 04 has no booth in the answer, yet tapping it moves the selection there.
        choose.findViewById(R.id.num_04_ib).performClick();
        assertTrue(choose.findViewById(R.id.num_04_ib).isSelected());
        choose.findViewById(R.id.booth_apply_linear).findViewById(R.id.send_commint_btn).performClick();
        // With an empty slot selected, the send button starts nothing.
        assertNull(shadowOf(choose).getNextStartedActivityForResult());
    }

    @Test
    public void aSlotTappedBeforeTheBoothsArriveOpensNoApplication() {
        SelectBoothActivity choose;
        // The stand-in answers only once it is let go: the booths are still on their way.
        synchronized (SERVER) {
            choose = start(SelectBoothActivity.class, boothApply());
            // Holding the SERVER lock keeps the booth answer back, so the screen has its buttons
            // but no booths yet.
            waitFor(() -> choose.findViewById(R.id.num_03_ib) != null);
            choose.findViewById(R.id.num_03_ib).performClick();
        }
        // The slot is marked selected, but without a booth the apply panel stays hidden.
        assertTrue(choose.findViewById(R.id.num_03_ib).isSelected());
        assertEquals(View.GONE, choose.findViewById(R.id.booth_apply_linear).getVisibility());
    }

    /** The booth screen in apply mode for area A区 of hall 15, as the hall's apply button opens it. */
    private static Intent boothApply() {
        // Hall 15 comes first as the main page entry and area 1511 second, matching the list the
        // hall screen passes on.
        ArrayList<BoothArea> areas = new ArrayList<>(Arrays.asList(ArticleTest.bean(BoothArea.class, record("id", "15", "title", "主页")),
                ArticleTest.bean(BoothArea.class, record("id", "1511", "title", "A区"))));
        // booth_type 17 is the apply mode value, the same as the hall's apply button sends.
        return new Intent().putExtra("booth_type", 17).putExtra("title", "Hall of plastics").putExtra("id", "15")
                .putExtra("data", areas);
    }

    @Test
    public void myLiveBroadcastIsSetUpWithItsPushAddress() {
        signIn(user("13700003307", "abc12345"));
        // The meeting record has live_status 2 and the training record 3, and only the first is
        // expected to be startable.
        SERVER.add("videolive_getLiveToUser", record(
                "meetings", new Object[]{record("id", "91", "channel_id", "8", "title", "Expo live", "img_url", "",
                        "add_time", "2016-06-01 09:00:00", "live_status", "2")},
                "trains", new Object[]{record("id", "92", "channel_id", "13", "title", "Mould class", "img_url", "",
                        "add_time", "2016-05-01 09:00:00", "live_status", "3")}));
        // The push address is the answer the setting screen waits for before enabling its start
        // button.
        SERVER.add("videolive_getVideoUrl", record("pushUrl", "rtmp://push.example/live/91"));
        LiveListActivity lives = start(LiveListActivity.class, new Intent());
        ListView list = ((PullToRefreshAutoLoadListView) lives.findViewById(R.id.listview)).getRefreshableView();
        waitFor(() -> rowTexts(list).contains("Mould class|"));
        // Meeting broadcasts are shown under their own header row.
        assertTrue(rowTexts(list).contains("会议直播|Expo live|"));
        assertFalse(row(list, rowWith(list, "Mould class")).findViewById(R.id.item_live_startcapture_btn).isEnabled());
        View start = row(list, rowWith(list, "Expo live")).findViewById(R.id.item_live_startcapture_btn);
        assertEquals("开始直播", ((TextView) start).getText().toString());
        start.performClick();
        Intent toSetting = next(lives);
        // The whole list item is passed on as a LiveItem extra, and its id is then used to ask for
        // the push address.
        assertEquals("91", ((LiveItem) toSetting.getSerializableExtra("data")).getId());

        LiveSettingActivity setting = start(LiveSettingActivity.class, toSetting);
        View go = setting.findViewById(R.id.StartAVBtn);
        // The start button is enabled only once the push address has arrived.
        waitFor(go::isEnabled);
        assertEquals("91", SERVER.posted("videolive_getVideoUrl").get(0).get("id"));
        setting.findViewById(R.id.radioHD).performClick();
        go.performClick();
        Intent toPreview = next(setting);
        assertEquals(MediaPreviewActivity.class.getName(), name(toPreview));
        assertEquals("rtmp://push.example/live/91", toPreview.getStringExtra("mediaPath"));
        // The chosen radio button becomes the resolution extra, and the push address becomes
        // mediaPath.
        assertEquals("HD", toPreview.getStringExtra("videoResolution"));

        // A tap on the row itself opens the meeting's page.
        clickRow(list, rowWith(list, "Expo live"));
        Intent toPage = next(lives);
        assertEquals(MeetingDetailActivity.class.getName(), name(toPage));
        // A meeting broadcast opens the detail screen under the meeting title.
        assertEquals("行业会议", toPage.getStringExtra("title"));
    }

    /** Runs the main looper a little longer, so that an answer already asked for arrives. */
    private static void settle() {
        // The loop runs for a fixed 500 ms whatever arrives, idling the looper about every 20 ms.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored rather than cleared, so later sleeps return at
                // once and the loop then spins until its deadline.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The list inside the screen's pull-to-refresh view of that id. */
    private static ListView listOf(Activity screen, int id) {
        // The pull-to-refresh view may not be inflated yet when the screen starts, so it is waited
        // for before unwrapping.
        waitFor(() -> screen.findViewById(id) != null);
        return ((PullToRefreshAutoLoadListView) screen.findViewById(id)).getRefreshableView();
    }

    /**
     * Returns the adapter position of the Meeting item with that id, skipping items of any other
     * type such as section headers.
     */
    private static int positionOf(ListView list, String id) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof com.pelmeto.liao.entity.Meeting && id.equals(((com.pelmeto.liao.entity.Meeting) item).getId())) {
                return i;
            }
        }
        // A missing meeting fails the test with its id instead of returning an unusable position.
        throw new AssertionError("no meeting " + id);
    }

    /**
     * Builds a meeting record for channel 8 whose summary repeats the title, with the given
     * live_status, which decides how the meeting is listed and opened.
     */
    private static Map<String, Object> meeting(String id, String title, String liveStatus) {
        return record("id", id, "channel_id", "8", "title", title, "img_url", "", "zhaiyao", title,
                "hyhy_didian", "Shanghai", "hyhy_time", "2016-06-01", "live_status", liveStatus);
    }

    /**
     * Builds a training record for channel 13 with live_status 1, whose teacher label includes the
     * id so rows can be found by it.
     */
    private static Map<String, Object> training(String id, String title) {
        return record("id", id, "channel_id", "13", "title", title, "img_url", "", "px_name", "Teacher " + id,
                "company", "Acme", "zhiwei", "Engineer", "hyhy_time", "2016-06-01", "hyhy_didian", "Ningbo",
                "avatar", "", "live_status", "1");
    }
}
