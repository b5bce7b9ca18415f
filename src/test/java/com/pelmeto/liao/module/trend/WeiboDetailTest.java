/*
 * Exercises the trend detail screens against seeded server records. It reads a trend, likes it and
 * follows its author; favours a forwarded trend through its menu dialog; and posts a comment and a
 * reply through the edit screen that the detail starts for a result. Each test signs in, seeds
 * records and builds the activity with the trend id in KEY_ID. It waits for seeded text to appear,
 * then acts and checks the last request posted for each action.
 */
package com.pelmeto.liao.module.trend;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.module.trend.view.WeiboCommentEditActivity;
import com.pelmeto.liao.module.trend.view.WeiboDetailActivity;
import com.pelmeto.liao.module.trend.view.WeiboReweetDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A trend read, liked, its author followed, forwarded trends favoured; comments and replies. */
@Config(qualifiers = "w360dp-h3000dp")
public class WeiboDetailTest extends AppTest {

    @Before
    public void fresh() {
        SERVER.clear();
    }

    /**
     * One shared author, so the shown name and the id u-9 in the follow request are checked
     * against the same record.
     */
    private static Map<String, Object> author() {
        return record("id", "u-9", "name", "材料达人", "avatar", "/upload/u9.png");
    }

    /**
     * Every trend gets comment_count 2 and thumbup_count 5; the like test starts counting from
     * that 5.
     */
    private static Map<String, Object> post(String id, String content) {
        return record("id", id, "content", content, "add_time_show", "10分钟前", "user", author(),
                "albums", new ArrayList<>(), "comment_count", 2, "thumbup_count", 5);
    }

    /**
     * Reads a tab's label. Index 1 is the tab whose text carries the like count, e.g. "点赞5" for
     * the seeded 5.
     */
    private static String tab(Activity activity, int index) {
        return ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(index).getText().toString();
    }

    @Test
    public void trendIsReadLikedAndItsAuthorFollowed() {
        signIn("13800000801", "weibo_name", "读者一号");
        // Two trends are seeded, and the screen must show w-12, the one named in KEY_ID, rather
        // than the first record.
        SERVER.add("GetWeiboArticles", post("w-11", "库存清仓"));
        SERVER.add("GetWeiboArticles", post("w-12", "新到一批改性PP"));
        WeiboDetailActivity detail = Robolectric.buildActivity(WeiboDetailActivity.class,
                new Intent().putExtra("KEY_ID", "w-12")).setup().get();
        TextView content = detail.findViewById(R.id.tv_content);
        waitFor(() -> content.getText().toString().contains("新到一批改性PP"));
        assertEquals("材料达人", ((TextView) detail.findViewById(R.id.tv_userName)).getText().toString());
        assertEquals("点赞5", tab(detail, 1));
        // The follow marker starts GONE, so seeing it VISIBLE later proves the follow took effect.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_status_normal).getVisibility());

        tap(shown(detail, "点赞"));
        // One like on the seeded 5 moves the tab label from 点赞5 to 点赞6.
        waitFor(() -> "点赞6".equals(tab(detail, 1)));
        Map<String, String> like = lastPosted("SetThumbup");
        assertEquals("w-12", like.get("id"));
        assertEquals("1", like.get("status"));

        tap(shown(detail, "关注"));
        waitFor(() -> detail.findViewById(R.id.iv_status_normal).getVisibility() == View.VISIBLE);
        Map<String, String> follow = lastPosted("SetFollow");
        assertEquals("u-9", follow.get("id"));
        assertEquals("1", follow.get("status"));
    }

    @Test
    public void forwardedTrendIsFavoured() {
        signIn("13800000802", "weibo_name", "读者二号");
        Map<String, Object> forward = post("w-2", "值得一看");
        forward.put("follow_status", 1);
        // fromArticle nests the original trend inside the forward; its content must show on the
        // forward's detail screen.
        forward.put("fromArticle", post("w-1", "原帖内容"));
        SERVER.add("GetWeiboArticles", forward);
        WeiboReweetDetailActivity detail = Robolectric.buildActivity(WeiboReweetDetailActivity.class,
                new Intent().putExtra("KEY_ID", "w-2")).setup().get();
        waitFor(() -> find(detail, "材料达人") != null);
        // Passing texts(detail) as the message makes a failure print everything the screen showed.
        assertTrue(texts(detail), texts(detail).contains("原帖内容"));

        // Favouring sits behind this icon's menu: the click opens a dialog, and clickInDialog
        // picks its 收藏 entry.
        detail.findViewById(R.id.iv_status_normal).performClick();
        clickInDialog("收藏");
        waitFor(() -> lastPosted("SetFavourite") != null);
        Map<String, String> favour = lastPosted("SetFavourite");
        assertEquals("w-2", favour.get("id"));
        assertEquals("1", favour.get("status"));
    }

    @Test
    public void trendIsCommentedAndACommentRepliedAndLiked() {
        signIn("13800000803", "weibo_name", "读者三号");
        SERVER.add("GetWeiboArticles", post("w-1", "新到一批改性PP"));
        // One comment with no likes and an empty reply_comment list gives the row the test likes
        // and replies to.
        SERVER.add("GetWeiboComment", record("id", "c-1", "content", "报价多少", "add_time_show", "刚刚",
                "user", record("id", "u-3", "name", "采购小王"), "thumbup_count", 0,
                "reply_comment", new ArrayList<>()));
        WeiboDetailActivity detail = Robolectric.buildActivity(WeiboDetailActivity.class,
                new Intent().putExtra("KEY_ID", "w-1")).setup().get();
        waitFor(() -> find(detail, "采购小王") != null);

        tap(shown(detail, "评论"));
        // The comment screen is started for a result. Robolectric does not launch it, so the test
        // builds it by hand from the captured intent.
        Intent toComment = shadowOf(detail).getNextStartedActivityForResult().intent;
        WeiboCommentEditActivity comment = Robolectric.buildActivity(WeiboCommentEditActivity.class, toComment).setup().get();
        // Sending with an empty field must be stopped on the client with the "评论不能为空" toast,
        // before anything is posted.
        comment.findViewById(R.id.nav_right_text).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) comment.findViewById(R.id.et_content)).setText("价格多少?");
        comment.findViewById(R.id.nav_right_text).performClick();
        waitFor(comment::isFinishing);
        // RESULT_OK is what the detail screen receives once the comment has been posted and the
        // editor closes.
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        assertEquals("w-1", lastPosted("WeiboComment").get("id"));
        assertEquals("价格多少?", lastPosted("WeiboComment").get("content"));

        View row = row(detail, "采购小王");
        row.findViewById(R.id.iv_dianzan).performClick();
        waitFor(() -> lastPosted("SetCommentThumbup") != null);
        // A comment like is sent to a separate endpoint from a trend like, with the comment's id
        // c-1.
        assertEquals("c-1", lastPosted("SetCommentThumbup").get("id"));

        row.findViewById(R.id.iv_pinglun).performClick();
        // Replying reuses the same edit screen. It is started from the detail activity, so the
        // intent is taken from that activity's shadow.
        Intent toReply = shadowOf(detail).getNextStartedActivityForResult().intent;
        WeiboCommentEditActivity reply = Robolectric.buildActivity(WeiboCommentEditActivity.class, toReply).setup().get();
        ((EditText) reply.findViewById(R.id.et_content)).setText("请私信");
        reply.findViewById(R.id.nav_right_text).performClick();
        waitFor(reply::isFinishing);
        Map<String, String> sent = lastPosted("ReplyWeiboComment");
        assertEquals("c-1", sent.get("id"));
        // The reply is sent with the comment id. Its content is prefixed with "@", the commenter's
        // name and " : ", so the typed 请私信 arrives with that prefix.
        assertEquals("@采购小王 : 请私信", sent.get("content"));
    }
}
