/*
 * Signs in a user holding 88 points and queues server replies for mission types, missions,
 * privileges and two point log entries. It then opens the points screen and checks the total, the
 * type tab, a mission with its progress and a privilege. Finally it follows the history link and
 * checks both log entries.
 */
package com.pelmeto.liao.module.mine;

import android.app.Activity;
import android.widget.TextView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.module.mine.view.ScoreGetActivity;
import com.pelmeto.liao.module.mine.view.ScoreHistoryActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** M3: earn points through tasks, see the points history. */
public class ScoreTest extends MineTest {

    @Test
    public void tasksShowTheirProgressAndTheHistoryShowsEarnedAndSpentPoints() {
        signIn("13800000003", "point", 88);
        SERVER.add("get_mission_type", record("id", 31, "title", "M3 Daily"));
        SERVER.add("get_mission_list", record("title", "M3 Read news", "point", 10, "complete_count", 1, "total_count", 3));
        SERVER.add("get_point_privilege_list", record("title", "M3 Exchange coupon", "btn_title", "M3 Go"));
        SERVER.add("get_point_log", record("remark", "M3 Signed in", "add_time_show", "2024-05-01", "value", 5));
        SERVER.add("get_point_log", record("remark", "M3 Bought a gift", "add_time_show", "2024-05-02", "value", -20));
        Activity score = start(ScoreGetActivity.class);

        assertEquals("88", ((TextView) score.findViewById(R.id.scoreTotalTv)).getText().toString());
        shown(score, "M3 Daily");
        shown(score, "M3 Read news");
        shown(score, "1/3");
        shown(score, "M3 Exchange coupon");
        // The mission list is requested with the id of the returned mission type, 31, as its type
        // field.
        assertEquals("31", last(SERVER.posted("get_mission_list")).get("type"));

        score.findViewById(R.id.recodeTv).performClick();
        Activity history = start(next(score, ScoreHistoryActivity.class));
        shown(history, "M3 Signed in");
        // A log value of 5 reads as earning 5 and -20 as deducting 20, so the sign picks the
        // wording and is dropped from the number.
        shown(history, "赚取5积分");
        shown(history, "扣除20积分");
    }
}
