/*
 * Tests the demand list screen, built directly with Robolectric against SERVER records. One test
 * checks a row's fields and the intent it opens; the others check paging, where a full page holds
 * 40 rows, scrolling past the last row asks for the next pageindex, a short page ends further
 * requests, and a pull on the refresh layout reloads page 1. pullDown drives that pull with touch
 * events and then ends the spinner's animation by hand.
 */
package com.pelmeto.liao.module.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.home.view.FindDemandActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The purchase demands (找采购) and their paging through the refresh layout. */
public class DemandTest extends ScreenTest {

    @Test
    public void demandListShowsDemandsAndOpensOne() {
        // One record with the fields the row shows.
        SERVER.add("get_company_demand_list", record("id", 801, "company_name", "Buyer Co", "zhaiyao", "Need 20t of PP", "hangye", "Auto"));
        Activity demands = Robolectric.buildActivity(FindDemandActivity.class).setup().get();
        waitFor(() -> find(demands, "Need 20t of PP") != null);
        assertEquals("Buyer Co", ((TextView) row(find(demands, "Need 20t of PP")).findViewById(R.id.companyNameTv)).getText().toString());

        // Clicking the row that holds the demand opens CommonWebViewActivity, with the demand id
        // as KEY_ID.
        row(find(demands, "Need 20t of PP")).performClick();
        Intent next = shadowOf(demands).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(801, next.getIntExtra("KEY_ID", 0));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndPullingDownReloadsTheFirst() {
        // 45 records give one full page of 40 and a second page of 5.
        for (int i = 1; i <= 45; i++) {
            SERVER.add("get_company_demand_list", record("id", 810 + i, "zhaiyao", "Demand " + i));
        }
        Activity demands = Robolectric.buildActivity(FindDemandActivity.class).setup().get();
        RecyclerView list = demands.findViewById(R.id.recyclerView);
        waitFor(() -> find(demands, "Demand 1") != null);
        assertEquals(40, list.getAdapter().getItemCount());

        // Scrolling far past the end asks for page 2, whose 5 rows bring the count to 45.
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 45);
        List<Map<String, String>> asked = SERVER.posted("get_company_demand_list");
        assertEquals("2", asked.get(asked.size() - 1).get("pageindex"));
        // A second scroll, once the main looper is idle, shows the last of the 45 at the bottom.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Demand 45", ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.contentTv)).getText().toString());

        // The list is moved back to the top first so that the drag down pulls the refresh layout.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        pullDown(demands.findViewById(R.id.smartRefreshLayout));
        // The reload is the third request in all, and page 1 replaces the 45 rows with the first
        // 40.
        waitFor(() -> SERVER.posted("get_company_demand_list").size() == 3 && list.getAdapter().getItemCount() == 40);
        assertEquals("1", SERVER.posted("get_company_demand_list").get(2).get("pageindex"));
    }

    @Test
    public void aShortPageIsTheLastOne() {
        // Five records fill less than one page.
        for (int i = 1; i <= 5; i++) {
            SERVER.add("get_company_demand_list", record("id", 820 + i, "zhaiyao", "Short " + i));
        }
        Activity demands = Robolectric.buildActivity(FindDemandActivity.class).setup().get();
        RecyclerView list = demands.findViewById(R.id.recyclerView);
        waitFor(() -> find(demands, "Short 1") != null);
        list.scrollBy(0, 100000);
        // One second of main-looper time lets any load-more run, yet the request count stays at 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, SERVER.posted("get_company_demand_list").size());
        assertEquals(5, list.getAdapter().getItemCount());
    }

    /** A finger drawn down the view from its top. */
    private static void pullDown(View view) {
        // Every event shares this down time, and each move's event time grows with its y.
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Moves in 30 px steps from y 30 to 990, 33 steps, so the layout sees a long, steady drag.
        for (int y = 30; y <= 1000; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, x, 1000, 0));
        // Runs the refresh layout's timed steps before its spinner is finished by hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Robolectric draws nothing, so the spinner is told here that its move into place has
        // ended, as a drawn frame would tell it.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(view, "mCircleView"), "onAnimationEnd");
    }
}
