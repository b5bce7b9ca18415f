/*
 * Exercises the good-materials poll screens under Robolectric against SERVER. The before-hook
 * clears SERVER and loads it with poll category 301, one entry in it, that entry's detail and one
 * comment. Screens are started with Screen.open, and Screen.closeAll runs after each test. Tests
 * read on-screen text with texts and find, and check the last request sent for an action through
 * the local last helper. Votes, favourites, comments and the supplier sign-up are driven by
 * clicks, then confirmed both by the changed view and by the posted fields.
 */
package com.pelmeto.liao.module.goodmaterials;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.module.goodmaterials.view.CommentActivity;
import com.pelmeto.liao.module.goodmaterials.view.CommonToupiaoActivity;
import com.pelmeto.liao.module.goodmaterials.view.CommonToupiaoDetailActivity;
import com.pelmeto.liao.module.goodmaterials.view.CommonToupiaoSearchActivity;
import com.pelmeto.liao.module.goodmaterials.view.GoodCailiaoBaomingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.pelmeto.liao.module.cldaxue.Screen.closeAll;
import static com.pelmeto.liao.module.cldaxue.Screen.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Good-materials polls: browsing and voting, comments, applying to join. */
@Config(qualifiers = "w360dp-h2000dp")
public class ToupiaoTest extends AppTest {

    /** A fresh stand-in with poll 301, its one entry, the entry's detail, and one comment. */
    @Before
    public void poll() {
        // Clearing first makes each test see only these records plus any it adds itself.
        SERVER.clear();
        SERVER.add("GetSiblingsCategory", record("id", 301, "title", "Best new material", "img_url", "/poll/301.png"));
        // The list entry's id is the string "3011", while the detail record uses the number 3011.
        // The entry's click is expected to pass the id on as a string extra.
        SERVER.add("haocailiao_list_ByPage", record("id", "3011", "title", "Graphene film", "voteNum", 12, "hasVote", 0));
        SERVER.add("GethaocailiaoDetail", record("id", 3011, "title", "Graphene film", "category", "Best new material",
                "paiwei", 2, "voteNum", 12, "hasVote", 0, "content", "<p>Thin and strong</p>"));
        SERVER.add("get_article_comment", record("id", 91, "user_id", 8, "real_name", "Han Mei", "content", "Deserves to win"));
    }

    @After
    public void close() {
        closeAll();
    }

    /**
     * Returns the parameters of the most recent request for the action; it throws if the action
     * was never posted.
     */
    private static Map<String, String> last(String action) {
        List<Map<String, String>> posted = SERVER.posted(action);
        return posted.get(posted.size() - 1);
    }

    @Test
    public void aPollShowsItsEntriesTakesAVoteAndOpensAnEntry() {
        signInAs("id", 7);
        CommonToupiaoActivity poll = open(CommonToupiaoActivity.class, new Intent().putExtra("id", 301));
        waitFor(() -> texts(poll).contains("Graphene film"));
        assertEquals("Best new material", ((TabLayout) poll.findViewById(R.id.tabLayout)).getTabAt(0).getText().toString());
        // The list request is scoped by the poll id from the intent, sent as "301".
        assertEquals("301", last("haocailiao_list_ByPage").get("category_id"));

        // The row is the title view's parent, which holds the vote button rl_support.
        View entry = (View) find(poll, "Graphene film").getParent();
        entry.findViewById(R.id.rl_support).performClick();
        // A vote raises the shown count from the seeded 12 to 13 and posts the entry id to "Vote".
        waitFor(() -> texts(poll).contains("票数： 13"));
        assertEquals("3011", last("Vote").get("id"));

        entry.performClick();
        Intent next = shadowOf(poll).getNextStartedActivity();
        assertEquals(CommonToupiaoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3011", next.getStringExtra("id"));
    }

    @Test
    public void aPollIsSearchedByKeyword() {
        signInAs("id", 7);
        CommonToupiaoActivity poll = open(CommonToupiaoActivity.class, new Intent().putExtra("id", 301));
        waitFor(() -> texts(poll).contains("Graphene film"));
        tap(shown(poll, "搜索"));
        Intent next = shadowOf(poll).getNextStartedActivity();
        assertEquals(CommonToupiaoSearchActivity.class.getName(), next.getComponent().getClassName());

        CommonToupiaoSearchActivity search = open(CommonToupiaoSearchActivity.class, next);
        waitFor(() -> texts(search).contains("Graphene film"));
        ((EditText) search.findViewById(R.id.et_keywords)).setText("graph");
        // Typing alone triggers a new list request; the wait ends once the latest one carries the
        // keyword "graph". The category id, 301, is still sent with both the list request and the
        // category detail request.
        waitFor(() -> "graph".equals(last("haocailiao_list_ByPage").get("keyword")));
        assertEquals("301", last("haocailiao_list_ByPage").get("category_id"));
        assertEquals("301", last("GetCategoryDetail").get("category_id"));
    }

    @Test
    public void anEntryShowsItsRankAndTakesAVoteAFavouriteAndAComment() {
        signInAs("id", 7);
        CommonToupiaoDetailActivity entry = open(CommonToupiaoDetailActivity.class, new Intent().putExtra("id", "3011"));
        // The detail shows paiwei 2 as its rank, and the seeded comment must load before the
        // checks.
        waitFor(() -> texts(entry).contains("当前排位：第 2 位") && texts(entry).contains("Deserves to win"));
        assertTrue(texts(entry).contains("(票数：12 )"));

        tap(shown(entry, "我要投票"));
        // After voting, the button text changes to "已投" and the count goes from 12 to 13.
        waitFor(() -> "已投".contentEquals(((TextView) entry.findViewById(R.id.tv_toupaio)).getText()));
        assertEquals("(票数：13 )", ((TextView) entry.findViewById(R.id.tv_piao_num)).getText().toString());
        assertEquals("3011", last("Vote").get("id"));

        entry.findViewById(R.id.news_focuse_btn).performClick();
        waitFor(() -> entry.findViewById(R.id.news_focuse_btn).isSelected());
        assertEquals("3011", last("favourite_add").get("article_id"));

        // The earlier comment count is saved so the wait below ends only when this comment has
        // been posted.
        int comments = SERVER.posted("add_article_comment").size();
        ((EditText) entry.findViewById(R.id.news_comment_et)).setText("Great work");
        entry.findViewById(R.id.news_comment_btn).performClick();
        waitFor(() -> SERVER.posted("add_article_comment").size() > comments);
        assertEquals("3011", last("add_article_comment").get("id"));
        assertEquals("Great work", last("add_article_comment").get("content"));
    }

    @Test
    public void pollCommentsAreReadAndAnsweredButNotEmpty() {
        signInAs("id", 7);
        CommonToupiaoSearchActivity search = open(CommonToupiaoSearchActivity.class);
        waitFor(() -> texts(search).contains("Graphene film"));
        search.findViewById(R.id.tv_toupiao).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());

        CommentActivity comments = open(CommentActivity.class, next);
        waitFor(() -> texts(comments).contains("Deserves to win"));
        // This comment list is requested with type "0", and the same type is sent with a new
        // comment.
        assertEquals("0", last("get_article_comment").get("type"));
        comments.findViewById(R.id.iv_commit).performClick();
        // An empty comment is refused with a toast before any request is sent.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        // After a comment is sent the list is reloaded, so a further get_article_comment request
        // marks completion.
        int loads = SERVER.posted("get_article_comment").size();
        ((EditText) comments.findViewById(R.id.et_comment)).setText("Vote for graphene");
        comments.findViewById(R.id.iv_commit).performClick();
        waitFor(() -> SERVER.posted("get_article_comment").size() > loads);
        assertEquals("Vote for graphene", last("add_article_comment").get("content"));
        assertEquals("0", last("add_article_comment").get("type"));
    }

    @Test
    public void aSupplierAppliesToJoinThePoll() {
        // The profile fields fill the sign-up form: company_name appears in et_company, and
        // real_name and mobile are posted as contact and mobile. weixin is typed in by hand.
        signInAs("id", 7, "real_name", "Li Lei", "company_name", "Steel Co", "mobile", "13800000000", "email", "li@example.com");
        CommonToupiaoActivity poll = open(CommonToupiaoActivity.class, new Intent().putExtra("id", 301));
        waitFor(() -> texts(poll).contains("Graphene film"));
        tap(shown(poll, "申请加入供应商"));
        Intent apply = shadowOf(poll).getNextStartedActivity();
        assertEquals(GoodCailiaoBaomingActivity.class.getName(), apply.getComponent().getClassName());

        GoodCailiaoBaomingActivity form = open(GoodCailiaoBaomingActivity.class, apply);
        assertEquals("Steel Co", ((EditText) form.findViewById(R.id.et_company)).getText().toString());
        ((EditText) form.findViewById(R.id.et_weixin)).setText("lilei-wx");
        tap(shown(form, "提交"));
        waitFor(form::isFinishing);
        Map<String, String> sent = last("JoinHaocailiao");
        // The poll that opened the form decides category_id "301".
        assertEquals("301", sent.get("category_id"));
        assertEquals("Li Lei", sent.get("contact"));
        assertEquals("13800000000", sent.get("mobile"));
        assertEquals("lilei-wx", sent.get("weixin"));
    }

    @Test
    public void theSignUpFormOffersThePollsAwards() {
        signInAs("id", 7);
        CommonToupiaoActivity poll = open(CommonToupiaoActivity.class, new Intent().putExtra("id", 301));
        waitFor(() -> texts(poll).contains("Graphene film"));
        tap(shown(poll, "申请加入供应商"));
        GoodCailiaoBaomingActivity form = open(GoodCailiaoBaomingActivity.class, shadowOf(poll).getNextStartedActivity());
        form.findViewById(R.id.et_award).performClick();
        // The award dialog lists the sibling categories; picking one writes its title into
        // et_award.
        clickInDialog("Best new material");
        assertEquals("Best new material", ((EditText) form.findViewById(R.id.et_award)).getText().toString());
    }

    @Test
    public void theSignUpGoesToTheAwardPicked() {
        // A second category, 302, is queued beside 301, and the poll is opened without an id.
        SERVER.add("GetSiblingsCategory", record("id", 302, "title", "Lightest alloy", "img_url", "/poll/302.png"));
        signInAs("id", 7);
        CommonToupiaoActivity poll = open(CommonToupiaoActivity.class);
        waitFor(() -> texts(poll).contains("Lightest alloy") && texts(poll).contains("Graphene film"));
        tap(shown(poll, "申请加入供应商"));
        GoodCailiaoBaomingActivity form = open(GoodCailiaoBaomingActivity.class, shadowOf(poll).getNextStartedActivity());
        form.findViewById(R.id.et_award).performClick();
        clickInDialog("Lightest alloy");
        tap(shown(form, "提交"));
        waitFor(form::isFinishing);
        // The award picked in the form, not the poll it was opened from, decides the posted
        // category_id: "Lightest alloy" sends "302".
        assertEquals("302", last("JoinHaocailiao").get("category_id"));
    }
}
