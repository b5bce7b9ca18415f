/*
 * Checks poster sharing. The poster list loads a meeting's posters and a tip. A tapped poster
 * opens a detail screen whose share button shows the points. Sharing first posts get_share_info
 * and then offers the share choices. A second test starts the detail screen directly with a built
 * list, to check that an index picks its own poster even when an earlier poster has no image.
 */
package com.pelmeto.liao.module.meeting;

import android.content.Intent;
import android.widget.TextView;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.meeting.entity.PosterBean;
import com.pelmeto.liao.module.meeting.view.PosterActivity;
import com.pelmeto.liao.module.meeting.view.PosterDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;

import static com.pelmeto.liao.module.meeting.MeetingUi.dialogWith;
import static org.junit.Assert.assertEquals;

/** M9 share a meeting's posters to earn points. */
public class PosterTest extends AppTest {

    @Before
    @After
    public void freshServer() {
        SERVER.clear();
    }

    @Test
    public void aMeetingsPostersOpenAndShareForPoints() {
        // share_point 20 becomes the "分享获20积分" label on the list and on the detail's share button.
        SERVER.add("PosterList_ByPage", record("id", "8811", "activity_id", "8801", "img_url", "/poster/8801.png",
                "img_url_thumb", "/poster/8801s.png", "share_point", 20));
        SERVER.add("GetTips", record("info", "Share posters, earn points"));
        MeetingUi.signIn();
        // As Router 81 starts it.
        PosterActivity posters = start(PosterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PosterActivity.class).putExtra("KEY_MEETING_ID", "8801"));
        // The posters and the tip come from separate replies, so both are awaited.
        waitFor(() -> find(posters, "分享获20积分") != null && find(posters, "Share posters, earn points") != null);
        assertEquals("8801", last(SERVER.posted("PosterList_ByPage")).get("activity_id"));

        clickItem(find(posters, "分享获20积分"));
        PosterDetailActivity detail = start(next(posters, PosterDetailActivity.class));
        assertEquals("分享获20积分，立即分享", ((TextView) detail.findViewById(R.id.shareTv)).getText().toString());

        tap(shown(detail, "分享获20积分，立即分享"));
        waitFor(() -> dialogWith("微信好友") != null);
        // Sharing posts type "39" and the poster's own id, 8811, not the meeting's id.
        Map<String, String> asked = last(SERVER.posted("get_share_info"));
        assertEquals("39", asked.get("type"));
        assertEquals("8811", asked.get("id"));
    }

    @Test
    public void aPosterWithoutItsImageShiftsNoOtherPoster() {
        MeetingUi.signIn();
        // Position 1 is the second poster: id 8822 with 2 × 2 + 1 = 5 points, even though the
        // first poster has an empty image URL.
        PosterDetailActivity second = start(PosterDetailActivity.class, posterAt(1));
        assertEquals("分享获5积分，立即分享", ((TextView) second.findViewById(R.id.shareTv)).getText().toString());

        PosterDetailActivity third = start(PosterDetailActivity.class, posterAt(2));
        tap(shown(third, "分享获7积分，立即分享"));
        waitFor(() -> dialogWith("微信好友") != null);
        // Position 2 is 8823 with 2 × 3 + 1 = 7 points, and sharing it must post that id.
        assertEquals("8823", last(SERVER.posted("get_share_info")).get("id"));
    }

    /** As the poster list starts the detail: its three posters (the first without an image) and the tapped index. */
    private static Intent posterAt(int position) {
        ArrayList<PosterBean> list = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            PosterBean bean = new PosterBean();
            bean.setId("882" + i);
            bean.setImg_url(i == 1 ? "" : "/poster/882" + i + ".png");
            // The ids run 8821 to 8823 with 3, 5 and 7 points, so every index has its own label
            // and id to check.
            bean.setShare_point(2 * i + 1);
            list.add(bean);
        }
        // The whole list and the tapped index are passed together, and the detail picks its poster
        // by that index.
        return new Intent(RuntimeEnvironment.getApplication(), PosterDetailActivity.class)
                .putExtra(KeyConstant.KEY_POSITION, position).putExtra(KeyConstant.KEY_BEAN, list);
    }
}
