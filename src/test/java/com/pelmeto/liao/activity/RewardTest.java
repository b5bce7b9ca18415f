/*
 * Drives the reward-question screens from start to finish under Robolectric. Each test signs in,
 * adds the records SERVER answers with for each endpoint, builds an activity, and then checks what
 * is shown and the form fields that SERVER.posted recorded. Screens hand off by intents: next or
 * getNextStartedActivityForResult returns the intent a screen fired, and the test builds the
 * following activity from it, so every step depends on the one before having started it. The
 * reward and answer helpers build the records the list, detail and reply endpoints return. Loads
 * that finish later are awaited with waitFor instead of being asserted at once.
 */
package com.pelmeto.liao.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.views.PullToRefreshAutoLoadListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.pelmeto.liao.activity.DemandTest.rowWith;
import static com.pelmeto.liao.activity.DemandTest.waitForDialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area E of the older screens: reward questions posted, answered, accepted, appealed and managed. */
public class RewardTest extends OlderTest {

    /**
     * Follows a question from the list's publish button to a submitted form. The only
     * aRewardCategory_getListByApp record is category 5, Coatings, so the form shows Coatings and
     * sends reward_cat_id 5.
     */
    @Test
    public void aRewardQuestionIsPostedFromTheListWithTheChosenPoints() {
        String me = signIn(user("13700000301", "abc12345"));
        SERVER.add("aRewardCategory_getListByApp", record("reward_cat_id", "5", "reward_cat_name", "Coatings"));
        XuanShangListActivity list = Robolectric.buildActivity(XuanShangListActivity.class).setup().get();
        list.findViewById(R.id.fa_bu_xuan_shang_btn).performClick();
        Intent toForm = next(list);
        assertEquals(XuanShangFaBuActivity.class.getName(), name(toForm));

        XuanShangFaBuActivity form = Robolectric.buildActivity(XuanShangFaBuActivity.class, toForm).setup().get();
        waitFor(() -> "Coatings".equals(text(form, R.id.cur_select_type_tv)));
        // Picking shang_3_tv is what makes the posted cost 10, so the cost assertion below depends
        // on this click.
        form.findViewById(R.id.shang_3_tv).performClick();
        type(form, R.id.fabu_title_et, "Which primer for zinc?");
        type(form, R.id.fabu_content_et, "Outdoor steel, 2 coats");
        // Title and content are both filled, so the form's checks pass and exactly one
        // aReward_publishByApp post is made, read back as element zero.
        form.findViewById(R.id.submit_btn).performClick();
        Dialog done = waitForDialogWith(R.id.msg_txt);
        assertEquals("悬赏发布成功", ((TextView) done.findViewById(R.id.msg_txt)).getText().toString());
        Map<String, String> sent = SERVER.posted("aReward_publishByApp").get(0);
        assertEquals(me, sent.get("publish_user_id"));
        assertEquals("5", sent.get("reward_cat_id"));
        assertEquals("10", sent.get("cost"));
        assertEquals("Which primer for zinc?", sent.get("reward_title"));
        assertEquals("Outdoor steel, 2 coats", sent.get("reward_desc"));
        // The form closes only when the dialog's zhi_dao_le button is pressed, and it then reports
        // RESULT_OK to the screen that opened it.
        done.findViewById(R.id.zhi_dao_le).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());
    }

    /**
     * Each missing field stops the submit with its own toast, checked in order: the title first,
     * then the content.
     */
    @Test
    public void aRewardQuestionNeedsATitleAndText() {
        signIn(user("13700000302", "abc12345"));
        XuanShangFaBuActivity form = Robolectric.buildActivity(XuanShangFaBuActivity.class).setup().get();
        type(form, R.id.fabu_content_et, "Outdoor steel");
        form.findViewById(R.id.submit_btn).performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        type(form, R.id.fabu_title_et, "Which primer?");
        // A single space counts as missing content, so blank text is refused as well as an empty
        // string.
        type(form, R.id.fabu_content_et, " ");
        form.findViewById(R.id.submit_btn).performClick();
        assertEquals("请填写您的需求内容", ShadowToast.getTextOfLatestToast());
        // Neither refused submit reaches the server.
        assertTrue(SERVER.posted("aReward_publishByApp").isEmpty());
    }

    /**
     * The question is published by 900, not by the signed-in user, which is why the reply bar
     * hui_fu_btn_ll is visible on the detail screen.
     */
    @Test
    public void aUserOpensAQuestionFromTheListAndAnswersIt() {
        String me = signIn(user("13700000303", "abc12345"));
        SERVER.add("aReward_getListByApp", reward("61", "900", "Which primer for zinc?"));
        XuanShangListActivity list = Robolectric.buildActivity(XuanShangListActivity.class).setup().get();
        ListView questions = ((PullToRefreshAutoLoadListView) list.findViewById(R.id.xuan_shang_lv)).getRefreshableView();
        // The list fills asynchronously, so the row index is looked up only after waitFor has seen
        // the title.
        waitFor(() -> rowWith(questions, "Which primer for zinc?") >= 0);
        clickRow(questions, rowWith(questions, "Which primer for zinc?"));
        Intent toDetail = next(list);
        assertEquals(XuanShangDetailActivity.class.getName(), name(toDetail));

        XuanShangDetailActivity detail = Robolectric.buildActivity(XuanShangDetailActivity.class, toDetail).setup().get();
        assertEquals("Which primer for zinc?", text(detail, R.id.title));
        // The detail shows the fixture's cost of 10 with a prefix, giving 赏10.
        assertEquals("赏10", text(detail, R.id.xuan_shang_count));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.hui_fu_btn_ll).getVisibility());
        detail.findViewById(R.id.submit_btn).performClick();
        // The reply screen is started for a result, and that result is what later lets the detail
        // load its answers again.
        ShadowActivity.IntentForResult toReply = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(FaBiaoHuiFuActivity.class.getName(), name(toReply.intent));

        FaBiaoHuiFuActivity reply = Robolectric.buildActivity(FaBiaoHuiFuActivity.class, toReply.intent).setup().get();
        type(reply, R.id.hui_fu_content_et, "An epoxy zinc primer");
        reply.findViewById(R.id.submit_btn).performClick();
        // The toast and the posted reply are checked only after the reply screen has finished.
        waitFor(reply::isFinishing);
        assertEquals("已回复", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = SERVER.posted("aRewardReply_submitReplyByApp").get(0);
        assertEquals("61", sent.get("reward_id"));
        assertEquals("An epoxy zinc primer", sent.get("reply_content"));
        assertEquals(me, sent.get("user_id"));

        // Back on the question the answers are loaded again and show the new one.
        SERVER.add("aRewardReply_getCurRewardReplyAndSubListByApp", answer("71", me, "An epoxy zinc primer"));
        // The answer record has to be added before the result is delivered, because delivering
        // RESULT_OK is what makes the detail fetch its answers again.
        shadowOf(detail).receiveResult(toReply.intent, Activity.RESULT_OK, null);
        ListView answers = detail.findViewById(R.id.answer_lv);
        waitFor(() -> rowWith(answers, "An epoxy zinc primer") >= 0);
    }

    /**
     * Here the signed-in user owns question 62, so the reply bar is hidden and the owner acts on
     * the answer row instead: first a sub-reply to answer 72, then accepting that answer.
     */
    @Test
    public void thePublisherRepliesToAnAnswerAndAcceptsItAsTheBest() throws Exception {
        String me = signIn(user("13700000304", "abc12345"));
        SERVER.add("aRewardReply_getCurRewardReplyAndSubListByApp", answer("72", "901", "Use a zinc-rich epoxy"));
        // The detail takes the whole question as a JSON string in the xuanshang extra, not just an
        // id.
        Intent open = new Intent().putExtra("xuanshang", new JSONObject(reward("62", me, "Which primer?")).toString());
        XuanShangDetailActivity detail = Robolectric.buildActivity(XuanShangDetailActivity.class, open).setup().get();
        assertEquals(View.GONE, detail.findViewById(R.id.hui_fu_btn_ll).getVisibility());
        ListView answers = detail.findViewById(R.id.answer_lv);
        // row(answers, 0) is valid only once the adapter holds the single answer.
        waitFor(() -> answers.getAdapter().getCount() == 1);
        View row = row(answers, 0);

        row.findViewById(R.id.huifu_btn).performClick();
        Intent toReply = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The answer's id travels to the reply screen, which then posts a sub-reply to
        // aRewardSubReply_submitByApp instead of a new answer.
        assertEquals("72", toReply.getStringExtra("reward_reply_id"));
        FaBiaoHuiFuActivity reply = Robolectric.buildActivity(FaBiaoHuiFuActivity.class, toReply).setup().get();
        type(reply, R.id.hui_fu_content_et, "Which brand?");
        reply.findViewById(R.id.submit_btn).performClick();
        waitFor(reply::isFinishing);
        Map<String, String> sub = SERVER.posted("aRewardSubReply_submitByApp").get(0);
        assertEquals("72", sub.get("reward_reply_id"));
        assertEquals("62", sub.get("reward_id"));
        assertEquals("Which brand?", sub.get("sub_reply_content"));

        // Accepting asks for confirmation first, and nothing is set as best until confirm() has
        // run and the toast has arrived.
        row.findViewById(R.id.cai_na_zui_jia_ll).performClick();
        assertEquals("你确定将次答案采纳为最佳吗?", dialogMessage());
        confirm();
        waitFor(() -> "已采纳".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> best = SERVER.posted("aRewardReply_setToBest").get(0);
        assertEquals("62", best.get("reward_id"));
        assertEquals("72", best.get("reward_reply_id"));
    }

    /**
     * The answer belongs to the signed-in user, so its row offers the shen_shu_tv appeal link.
     */
    @Test
    public void anAnswererAppealsOnlyWithAReason() throws Exception {
        String me = signIn(user("13700000305", "abc12345"));
        SERVER.add("aRewardReply_getCurRewardReplyAndSubListByApp", answer("73", me, "Use a zinc-rich epoxy"));
        Intent open = new Intent().putExtra("xuanshang", new JSONObject(reward("63", "900", "Which primer?")).toString());
        XuanShangDetailActivity detail = Robolectric.buildActivity(XuanShangDetailActivity.class, open).setup().get();
        ListView answers = detail.findViewById(R.id.answer_lv);
        waitFor(() -> answers.getAdapter().getCount() == 1);
        row(answers, 0).findViewById(R.id.shen_shu_tv).performClick();
        Intent toAppeal = next(detail);
        assertEquals(ShenShuActivity.class.getName(), name(toAppeal));

        ShenShuActivity appeal = Robolectric.buildActivity(ShenShuActivity.class, toAppeal).setup().get();
        // With the 其他 reason chosen and no text typed, the submit is refused with a toast and
        // nothing is posted.
        tap(find(appeal, "其他"));
        appeal.findViewById(R.id.submit_btn).performClick();
        assertEquals("未填申诉原因", ShadowToast.getTextOfLatestToast());
        assertTrue(SERVER.posted("aRewardReply_submitAppeal").isEmpty());

        // The appeal is sent only after text is typed, and that text arrives as appeal_reason.
        type(appeal, R.id.shen_shu_content_et, "My answer came first");
        appeal.findViewById(R.id.submit_btn).performClick();
        waitFor(appeal::isFinishing);
        assertEquals("提交成功,我们会帮您处理", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = SERVER.posted("aRewardReply_submitAppeal").get(0);
        assertEquals("73", sent.get("reward_reply_id"));
        assertEquals("My answer came first", sent.get("appeal_reason"));
    }

    /**
     * My questions has two lists, posted and joined, each filled from its own endpoint. The
     * isShowEdit extra passed to the detail is false for joined rows and true for posted ones.
     */
    @Test
    public void myQuestionsOpenForEditingAndOneIsDeleted() {
        String me = signIn(user("13700000306", "abc12345"));
        SERVER.add("aReward_getOwnerListByApp", reward("64", me, "Which sealant?"));
        SERVER.add("aReward_getOwnerJoinListByApp", reward("65", "900", "Which adhesive?"));
        WoDeXuanuShangActivity mine = Robolectric.buildActivity(WoDeXuanuShangActivity.class).setup().get();
        ListView posted = mine.findViewById(R.id.my_xuan_shang_lv);
        waitFor(() -> rowWith(posted, "Which sealant?") >= 0);

        // The joined list is reached through its tab, and clicking its only row is enough to read
        // the extra.
        tap(shown(mine, "我参与的"));
        ListView joined = mine.findViewById(R.id.join_xuan_shang_lv);
        waitFor(() -> rowWith(joined, "Which adhesive?") >= 0);
        clickRow(joined, 0);
        assertFalse(next(mine).getBooleanExtra("isShowEdit", true));

        tap(shown(mine, "我发布的"));
        clickRow(posted, rowWith(posted, "Which sealant?"));
        Intent toDetail = next(mine);
        assertTrue(toDetail.getBooleanExtra("isShowEdit", false));
        XuanShangDetailActivity detail = Robolectric.buildActivity(XuanShangDetailActivity.class, toDetail).setup().get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.edit_tv).getVisibility());

        // The edit_tv menu offers editing and deleting. Editing opens the publish form prefilled,
        // with shang_3_tv selected for the fixture's cost of 10.
        detail.findViewById(R.id.edit_tv).performClick();
        tapInDialog("编辑");
        Intent toEdit = shadowOf(detail).getNextStartedActivityForResult().intent;
        XuanShangFaBuActivity edit = Robolectric.buildActivity(XuanShangFaBuActivity.class, toEdit).setup().get();
        assertEquals("Which sealant?", text(edit, R.id.fabu_title_et));
        assertTrue(edit.findViewById(R.id.shang_3_tv).isSelected());
        edit.findViewById(R.id.submit_btn).performClick();
        Dialog saved = waitForDialogWith(R.id.msg_txt);
        assertEquals("悬赏修改成功", ((TextView) saved.findViewById(R.id.msg_txt)).getText().toString());
        // Saving an edit uses the same publish endpoint as a new question and is told apart by
        // carrying reward_id 64.
        assertEquals("64", SERVER.posted("aReward_publishByApp").get(0).get("reward_id"));
        saved.findViewById(R.id.zhi_dao_le).performClick();
        assertTrue(edit.isFinishing());

        detail.findViewById(R.id.edit_tv).performClick();
        tapInDialog("删除");
        // Deleting needs a second confirmation through ok_btn before aReward_deleteByApp is posted
        // with the question and the user's id.
        dialog().findViewById(R.id.ok_btn).performClick();
        Dialog done = waitForDialogWith(R.id.msg_txt);
        assertEquals("删除成功!", ((TextView) done.findViewById(R.id.msg_txt)).getText().toString());
        Map<String, String> deleted = SERVER.posted("aReward_deleteByApp").get(0);
        assertEquals("64", deleted.get("reward_id"));
        assertEquals(me, deleted.get("self_user_id"));
        done.findViewById(R.id.zhi_dao_le).performClick();
        // After deleting, closing the dialog returns to the my-questions screen.
        assertEquals(WoDeXuanuShangActivity.class.getName(), name(next(detail)));
    }

    /**
     * Two categories are offered and the first is Adhesives, yet the edited question's category 5,
     * Coatings, stays selected and is sent again.
     */
    @Test
    public void anEditedQuestionKeepsItsCategory() {
        String me = signIn(user("13700000307", "abc12345"));
        SERVER.add("aRewardCategory_getListByApp", record("reward_cat_id", "4", "reward_cat_name", "Adhesives"));
        SERVER.add("aRewardCategory_getListByApp", record("reward_cat_id", "5", "reward_cat_name", "Coatings"));
        XuanShangFaBuActivity edit = Robolectric.buildActivity(XuanShangFaBuActivity.class, new Intent().putExtra("isEdit", true)
                .putExtra("xuanShangJson", new JSONObject(reward("64", me, "Which sealant?")).toString())).setup().get();
        ListView categories = edit.findViewById(R.id.cailiao_select1_lv);
        // The selection is checked only after both categories have loaded, so it reflects the
        // state the list ends in.
        waitFor(() -> categories.getAdapter().getCount() == 2);
        assertEquals("Coatings", text(edit, R.id.cur_select_type_tv));
        edit.findViewById(R.id.submit_btn).performClick();
        waitForDialogWith(R.id.msg_txt);
        assertEquals("5", SERVER.posted("aReward_publishByApp").get(0).get("reward_cat_id"));
    }

    /** A reward question as the older backend lists it. */
    static Map<String, Object> reward(String id, String publisher, String title) {
        // Every text field goes in as a string, including cost 10, category 5 and its name
        // Coatings, which the tests above read back. photo and desc_pics are empty.
        Map<String, Object> reward = record("reward_id", id, "publish_user_id", publisher, "photo", "", "user_nick", "Asker",
                "last_update_date", "2024-05-02 09:30:00", "cost", "10", "reward_title", title,
                "reward_desc", title + " Details inside.", "answer_count", "1", "desc_pics", "",
                "reward_cat_id", "5", "reward_cat_name", "Coatings");
        // access_status is put in separately as the number 0, so the JSON built from this map
        // carries a number, not a string.
        reward.put("access_status", 0);
        return reward;
    }

    /**
     * Builds one answer with the given id, author and text, in the form the tests add for
     * aRewardReply_getCurRewardReplyAndSubListByApp.
     */
    static Map<String, Object> answer(String id, String author, String content) {
        Map<String, Object> answer = record("reward_reply_id", id, "user_id", author, "photo", "", "user_nick", "Expert",
                "create_date", "2024-05-02 10:00:00", "reply_content", content);
        answer.put("access_status", 0);
        // An empty subReplyList is included, so every answer carries an empty list of sub-replies.
        answer.put("subReplyList", new java.util.ArrayList<>());
        return answer;
    }
}
