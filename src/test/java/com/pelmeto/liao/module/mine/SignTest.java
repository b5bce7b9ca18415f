/*
 * Opens the check-in screen with a week list and a six-day streak, checks in, shares the reward
 * through the share dialog and then flips one of three prize cards. The activity is built through
 * an ActivityController so the case can pause and resume it, and that resume is when the share is
 * reported as done.
 */
package com.pelmeto.liao.module.mine;

import android.view.View;
import android.widget.TextView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.module.mine.view.SignActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** M2: daily check-in, share, flip a card. */
public class SignTest extends MineTest {

    @Test
    public void checkInThenShareThenFlipACard() {
        signIn("13800000002");
        SERVER.add("get_checkin_info2", record("checkin_status", 0, "continuity_count", 6, "need_tixing", 0,
                "week_list", Arrays.asList(record("title", "M2 Day1", "prize_type", 1, "num", 5))));
        SERVER.add("checkin2", record("get_point", 15));
        SERVER.add("get_share_info", record("title", "M2 share", "zhaiyao", "M2 text", "link_url", "/share/m2"));
        SERVER.add("get_checkin_share_prize", record("choose_index", 1,
                "prize_list", Arrays.asList(record("point", 11), record("point", 22), record("point", 33))));
        ActivityController<SignActivity> controller = Robolectric.buildActivity(SignActivity.class, screen(SignActivity.class)).setup();
        SignActivity sign = controller.get();
        shown(sign, "M2 Day1");
        shown(sign, "+5");
        assertEquals("6", ((TextView) sign.findViewById(R.id.tvSignDay)).getText().toString());

        sign.findViewById(R.id.tvSign).performClick();
        // Counts earlier share reports so that only the report from this share is checked.
        int shares = SERVER.posted("checkin_share_success").size();
        // The get_point of 15 from the check-in reply appears in the dialog, which is how the
        // dialog is found.
        dialogWith("15").findViewById(R.id.tvShare).performClick();
        tapInDialog("微信好友");
        // Returning from the share is simulated by pausing and resuming, which prompts
        // checkin_share_success.
        controller.pause().resume();
        posted("checkin_share_success", shares);

        View cards = inDialog(R.id.imgShare2).getRootView();
        cards.findViewById(R.id.imgShare2).performClick();
        // The prize request carries index 1 for the second card. The revealed cards then show the
        // prize list in order, 22 on the chosen card and 33 on the third, and the first card's
        // image is hidden.
        assertEquals("1", posted("get_checkin_share_prize", 0).get("choose_index"));
        waitFor(() -> "22".contentEquals(((TextView) cards.findViewById(R.id.scoreTv2)).getText()));
        assertEquals("33", ((TextView) cards.findViewById(R.id.scoreTv3)).getText().toString());
        assertFalse(cards.findViewById(R.id.imgShare1).isShown());
    }
}
