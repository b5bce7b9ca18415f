/*
 * Tests the meeting hall, the category list, the calendar and the meeting search against SERVER.
 * Each test queues a get_activity_list2 record, starts a screen and waits for the meeting's title.
 * It then checks the fields of the last request or the next started Intent. The hall test uses
 * under and holds to locate rows within the hall's sectioned RecyclerView, which loads its
 * sections in parallel. SERVER is cleared before and after each test.
 */
package com.pelmeto.liao.module.meeting;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.EditText;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.meeting.view.CalendarMeetingActivity;
import com.pelmeto.liao.module.meeting.view.InvestmentMeetingDetailActivity;
import com.pelmeto.liao.module.meeting.view.MeetingMainActivity;
import com.pelmeto.liao.module.meeting.view.MeetingNewActivity;
import com.pelmeto.liao.module.meeting.view.MeetingSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** M1 browse meetings (hall, category list, calendar) and M2 search meetings. */
@Config(qualifiers = "w360dp-h3000dp")
public class MeetingBrowseTest extends AppTest {

    @Before
    @After
    public void freshServer() {
        SERVER.clear();
    }

    @Test
    public void hallShowsMeetingsAndOpensOne() {
        // One queued record serves every hall section, so the same meeting appears under both 直播中
        // and 最新精选.
        SERVER.add("get_activity_list2", record("id", 8101, "title", "Hall Meeting 8101", "location", "Hall City"));
        MeetingMainActivity hall = start(MeetingMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MeetingMainActivity.class));
        RecyclerView sections = hall.findViewById(R.id.recyclerView);
        // The sections load in parallel: wait until the live section (above 最新精选) holds it.
        waitFor(() -> holds(sections, under(sections, "直播中"), "Hall Meeting 8101") && under(sections, "最新精选") >= 0);

        // Past the live section (whose rows open the live page), 最新精选 shows it too: in its row under its title.
        int picked = under(sections, "最新精选");
        // The scroll brings the 最新精选 row into layout; its position was taken before the scroll,
        // since adapter positions don't shift with scrolling.
        sections.scrollBy(0, 800);
        waitFor(() -> holds(sections, picked, "Hall Meeting 8101"));
        clickItem(sections.getLayoutManager().findViewByPosition(picked));
        Intent next = shadowOf(hall).getNextStartedActivity();
        assertEquals(InvestmentMeetingDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the meeting id as a String extra named "id".
        assertEquals("8101", next.getStringExtra("id"));
    }

    /** The position of the list's row under the shown row with the text (a section's first row under its title), or -1. */
    private static int under(RecyclerView list, String title) {
        TextView shown = find(list, title);
        // The title's own row gives an adapter position, and the section's first row is the next
        // one: a title at position 3 gives 4.
        return shown == null ? -1 : list.getChildAdapterPosition(row(shown)) + 1;
    }

    /** Whether the list's row at the position is laid out and shows the text. */
    private static boolean holds(RecyclerView list, int position, String text) {
        // A negative position skips the lookup, and findViewByPosition returns null for a row that
        // isn't laid out, so a caller's waitFor keeps polling.
        View row = position < 0 ? null : list.getLayoutManager().findViewByPosition(position);
        return row != null && find(row, text) != null;
    }

    @Test
    public void categoryListAndCalendarAskForTheirFilter() {
        SERVER.add("get_activity_list2", record("id", 8102, "title", "Expo Meeting 8102"));
        // The hall's "展会" entry opens the list with its category.
        MeetingNewActivity list = start(MeetingNewActivity.class, new Intent(RuntimeEnvironment.getApplication(), MeetingNewActivity.class)
                .putExtra(KeyConstant.CATEGORY, 574));
        waitFor(() -> find(list, "Expo Meeting 8102") != null);
        // The category extra 574 is sent as category_id.
        assertEquals("574", last(SERVER.posted("get_activity_list2")).get("category_id"));

        CalendarMeetingActivity calendar = start(CalendarMeetingActivity.class, new Intent(RuntimeEnvironment.getApplication(), CalendarMeetingActivity.class));
        waitFor(() -> find(calendar, "Expo Meeting 8102") != null);
        // The calendar opens on the current year, so its request's year must match the device
        // clock's year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Map<String, String> asked = last(SERVER.posted("get_activity_list2"));
        assertEquals(String.valueOf(year), asked.get("year"));
        assertNotNull(asked.get("month"));

        // The next-year arrow (right of the year) turns every month page to the next year.
        TextView title = calendar.findViewById(R.id.timeTitleTv);
        ViewGroup header = (ViewGroup) title.getParent();
        // The arrow is located as the sibling right after the title in the title's parent.
        header.getChildAt(header.indexOfChild(title) + 1).performClick();
        assertNotNull(find(calendar, (year + 1) + "年"));
        // Turning the year asks again, so the test waits for a request carrying the next year.
        waitFor(() -> String.valueOf(year + 1).equals(last(SERVER.posted("get_activity_list2")).get("year")));
    }

    @Test
    public void searchShowsMatchesAndKeepsTheKeyword() {
        SERVER.add("get_article_tags_first", record("title", "HotTag8103"));
        SERVER.add("get_activity_list2", record("id", 8103, "title", "Found Meeting 8103"));
        MeetingSearchActivity search = start(MeetingSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), MeetingSearchActivity.class));
        // Waiting for the hot tag confirms the screen has loaded before the keyword is typed.
        waitFor(() -> find(search, "HotTag8103") != null);

        ((EditText) search.findViewById(R.id.et_search)).setText("graphene");
        search.findViewById(R.id.tv_search).performClick();
        waitFor(() -> find(search, "Found Meeting 8103") != null);
        assertEquals("graphene", last(SERVER.posted("get_activity_list2")).get("keyword"));
        // The keyword is kept: the next search screen lists it in its history.
        MeetingSearchActivity again = start(MeetingSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), MeetingSearchActivity.class));
        // A fresh search screen lists the keyword from its history, so the history outlives the
        // first screen.
        waitFor(() -> find(again, "graphene") != null);
    }

    @Test
    public void searchCanBeNarrowedToACategory() {
        SERVER.add("get_activity_list2", record("id", 8104, "title", "Expo Meeting 8104", "category_id", 575));
        // The categories reach the search screen as the KEY_BEAN extra, with 全部 (id 0) first, and
        // the popup lists them.
        ArrayList<SortItem> categories = new ArrayList<>();
        categories.add(new SortItem(0, "全部"));
        categories.add(new SortItem(575, "Expo8104"));
        MeetingSearchActivity search = start(MeetingSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), MeetingSearchActivity.class).putExtra(KeyConstant.KEY_BEAN, categories));

        search.findViewById(R.id.ll_category).performClick();
        // The category popup is fetched from the application's shadow, not from the activity.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        waitFor(() -> find(popup.getContentView(), "Expo8104") != null);
        clickItem(find(popup.getContentView(), "Expo8104"));
        search.findViewById(R.id.tv_search).performClick();
        waitFor(() -> find(search, "Expo Meeting 8104") != null);
        assertEquals("575", last(SERVER.posted("get_activity_list2")).get("category_id"));
    }
}
