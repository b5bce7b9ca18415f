/*
 * Checks the notification lists for forwards and likes. Each screen posts GetMessageList with its
 * own type: 3 for forwards, 2 for likes. A row click opens a detail screen: forwards open the
 * forward detail with the message id, likes open the trend detail with the id of the trend nested
 * under article. A like with no article opens nothing but can still be answered through its reply
 * button.
 */
package com.pelmeto.liao.module.trend;

import android.content.Intent;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.trend.entity.SerializableMap;
import com.pelmeto.liao.module.trend.view.WeiboCommentEditActivity;
import com.pelmeto.liao.module.trend.view.WeiboDetailActivity;
import com.pelmeto.liao.module.trend.view.WeiboMessageWeiboActivity;
import com.pelmeto.liao.module.trend.view.WeiboReweetDetailActivity;
import com.pelmeto.liao.module.trend.view.ZanActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Trend notifications: forwards of my trends, likes of them. */
public class WeiboMessageTest extends AppTest {

    @Before
    public void fresh() {
        SERVER.clear();
    }

    /**
     * The message id and the nested article id w-1 differ, so the tests can tell which of the two
     * a click passes on.
     */
    private static Map<String, Object> message(String id, int type, String from, String content) {
        return record("id", id, "type", type, "content", content, "add_time_show", "刚刚",
                "user", record("id", "u-5", "name", from),
                "article", record("id", "w-1", "content", "原帖内容"));
    }

    @Test
    @Config(qualifiers = "w360dp-h3000dp")
    public void forwardsOfMyTrendsAreListed() {
        signIn("13800000901");
        SERVER.add("GetMessageList", message("701", 3, "转发的人", "转发一下"));
        SERVER.add("GetMessageList", message("702", 2, "点赞的人", "赞了你的动态"));
        // The forwards screen takes its request params as a map wrapped in SerializableMap under
        // KEY_BEAN. Type "3" here is what it must post.
        Map<String, String> type = new HashMap<>();
        type.put("type", "3");
        SerializableMap ids = new SerializableMap();
        ids.setMap(type);
        WeiboMessageWeiboActivity forwards = Robolectric.buildActivity(WeiboMessageWeiboActivity.class, new Intent()
                .putExtra(KeyConstant.KEY_BEAN, ids).putExtra("KEY_TITLE", "转发")).setup().get();
        waitFor(() -> find(forwards, "转发的人") != null);
        assertEquals("3", lastPosted("GetMessageList").get("type"));
        // The type-2 like record is seeded too, but it must not appear in the forwards list.
        assertFalse(shows(forwards, "点赞的人"));

        clickItem(forwards, "转发的人");
        Intent open = shadowOf(forwards).getNextStartedActivity();
        assertEquals(WeiboReweetDetailActivity.class.getName(), open.getComponent().getClassName());
        // A forward row opens with the message id 701, not the article id w-1.
        assertEquals("701", open.getStringExtra("KEY_ID"));
    }

    @Test
    public void likesOfMyTrendsAreListed() {
        signIn("13800000902");
        SERVER.add("GetMessageList", message("702", 2, "点赞的人", "赞了你的动态"));
        ZanActivity likes = Robolectric.buildActivity(ZanActivity.class).setup().get();
        waitFor(() -> find(likes, "点赞的人") != null);
        assertEquals("2", lastPosted("GetMessageList").get("type"));

        clickItem(likes, "点赞的人");
        Intent open = shadowOf(likes).getNextStartedActivity();
        assertEquals(WeiboDetailActivity.class.getName(), open.getComponent().getClassName());
        // A like row opens with the article id w-1, not the message id 702.
        assertEquals("w-1", open.getStringExtra("KEY_ID"));
    }

    @Test
    public void aLikeOfARemovedTrendOpensNothingButCanBeAnswered() {
        signIn("13800000904");
        // This record has a comment_id but no article, as for a like whose trend is gone.
        SERVER.add("GetMessageList", record("id", "704", "type", 2, "comment_id", "c-4", "content", "赞了你的评论",
                "add_time_show", "刚刚", "user", record("id", "u-5", "name", "点赞的人")));
        ZanActivity likes = Robolectric.buildActivity(ZanActivity.class).setup().get();
        waitFor(() -> find(likes, "点赞的人") != null);

        clickItem(likes, "点赞的人");
        // With no article to open, the click starts no activity at all.
        assertNull(shadowOf(likes).getNextStartedActivity());
        row(likes, "点赞的人").findViewById(R.id.tv_replay).performClick();
        Intent reply = shadowOf(likes).getNextStartedActivity();
        assertEquals(WeiboCommentEditActivity.class.getName(), reply.getComponent().getClassName());
        // The reply screen is addressed by the record's comment_id, c-4.
        assertEquals("c-4", reply.getStringExtra("KEY_ID"));
    }

    @Test
    public void noLikesShowTheEmptyNotice() {
        signIn("13800000903");
        ZanActivity likes = Robolectric.buildActivity(ZanActivity.class).setup().get();
        // With nothing seeded, the list shows the 暂无数据 placeholder instead of rows.
        waitFor(() -> find(likes, "暂无数据") != null);
    }
}
