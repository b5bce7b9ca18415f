/*
 * Hosts ContributionFragment in a bare FragmentActivity, with room id 72 in its arguments. It
 * checks that the meeting and total buttons switch between child list fragments filled from
 * videolive_getMeetingContribution and videolive_getTotalContribution. shown() flattens whichever
 * child list is visible into one "name|value|" string, so each wait compares an exact row
 * sequence. The button of the ranking on screen is disabled, and request counts show whether a
 * ranking was asked for again.
 */
package com.pelmeto.liao.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** K7: a live room's contribution rankings, the meeting's and the all-time one. */
public class ContributionTest extends AppTest {

    @Before
    public void fresh() {
        // Drops queued answers and recorded requests, so counts such as posted(...).size() below
        // reflect this test alone.
        SERVER.clear();
    }

    @Test
    public void theRankingsOfTheMeetingAndOfAllTimeAreShownByTheirButtons() {
        SERVER.add("videolive_getMeetingContribution", gift("Lee", "300"));
        SERVER.add("videolive_getTotalContribution", gift("Wu", "9000"));
        // Two total records make a two-row ranking; "Wu" then "Lee" is the row order the test
        // expects on screen.
        SERVER.add("videolive_getTotalContribution", gift("Lee", "4000"));
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ContributionFragment ranking = new ContributionFragment();
        Bundle args = new Bundle();
        args.putString("id", "72");
        ranking.setArguments(args);
        // commitNow attaches the fragment synchronously, so getView() is non-null on the next
        // lines.
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ranking).commitNow();

        View meetingButton = ranking.getView().findViewById(R.id.meeting_contribution_btn);
        View totalButton = ranking.getView().findViewById(R.id.total_contribution_btn);
        waitFor(() -> "Lee|300|".equals(shown(ranking)));
        // The button of the ranking currently shown is disabled, so a disabled button marks the
        // active tab.
        assertFalse(meetingButton.isEnabled());
        Map<String, String> asked = SERVER.posted("videolive_getMeetingContribution").get(0);
        assertEquals("72", asked.get("id"));
        // The request carries the id from the fragment's arguments and a page size of "50".
        assertEquals("50", asked.get("rows"));

        totalButton.performClick();
        waitFor(() -> "Wu|9000|Lee|4000|".equals(shown(ranking)));
        // The all-time ranking is asked for without a room id.
        assertNull(SERVER.posted("videolive_getTotalContribution").get(0).get("id"));
        assertTrue(meetingButton.isEnabled());
        assertFalse(totalButton.isEnabled());
        // Back to the meeting's ranking: the list is shown again, not asked for again.
        meetingButton.performClick();
        waitFor(() -> "Lee|300|".equals(shown(ranking)));
        // A count still at 1 proves that returning to the meeting tab reused the first answer
        // rather than posting again.
        assertEquals(1, SERVER.posted("videolive_getMeetingContribution").size());
    }

    /** The rows of the ranking list that is shown. */
    private static String shown(ContributionFragment ranking) {
        // Each ranking lives in a child fragment; hidden ones are skipped and null is returned
        // while none is visible, which keeps the caller's waitFor polling.
        for (Fragment list : ranking.getChildFragmentManager().getFragments()) {
            if (!list.isHidden() && list.getView() != null) {
                ListView rows = list.getView().findViewById(R.id.contribution_lv);
                StringBuilder texts = new StringBuilder();
                // Rows are built through the adapter with a null convertView, so every item is
                // read even if it is not laid out on screen.
                for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                    View row = rows.getAdapter().getView(i, null, rows);
                    texts.append(text(row, R.id.contribution_name_tv)).append(text(row, R.id.contribution_value_tv));
                }
                return texts.toString();
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        // Appends a "|" after each text, so a row with "Lee" and "300" contributes "Lee|300|".
        return ((TextView) row.findViewById(id)).getText() + "|";
    }

    private static Map<String, Object> gift(String nick, String amount) {
        Map<String, Object> gift = new HashMap<>();
        gift.put("nick_name", nick);
        gift.put("avatar", "");
        gift.put("amount", amount);
        return gift;
    }
}
