/*
 * Runs the course-catalogue screens in a 360×2000dp configuration, opening each through
 * Screen.open and closing all of them after every test. The @Before answers give each screen the
 * same home data and three GetList courses. Tests tap rows found by their text and read the intent
 * the activity started. They also check the parameters the screens posted, such as list_type,
 * pageindex, category_id and keyword. last(action) supplies the newest posted request for those
 * checks.
 */
package com.pelmeto.liao.module.cldaxue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueHomePageDataBean;
import com.pelmeto.liao.module.cldaxue.view.CailiaoDaxueActivity;
import com.pelmeto.liao.module.cldaxue.view.CailiaoDaxueAllKecheng;
import com.pelmeto.liao.module.cldaxue.view.CailiaoDaxueCourseDetailActivity;
import com.pelmeto.liao.module.cldaxue.view.CailiaoDaxueCourseSearchActivity;
import com.pelmeto.liao.module.cldaxue.view.CailiaoDaxueMyKechengActivity;
import com.pelmeto.liao.module.cldaxue.view.CailiaoDaxueMyStudyCenterActivity;
import com.pelmeto.liao.module.cldaxue.view.CailiaoKechengActivity;
import com.pelmeto.liao.module.user.view.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.pelmeto.liao.module.cldaxue.Screen.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Materials University: home, courses by category, search, study center. A tall screen lays out whole lists. */
@Config(qualifiers = "w360dp-h2000dp")
public class CailiaoDaxueTest extends AppTest {

    /** A fresh stand-in: the home page data (a category with courses, one without, a hot and a new course) and three courses (GetList answers every course list with them). */
    @Before
    public void data() {
        // Clears earlier answers and recorded requests first, so the size() comparisons in the
        // tests count only this test's calls.
        SERVER.clear();
        // Category 31 has course_count 12 and category 32 has 0 for the refusal test. The
        // recommended course is 301 and the latest course is 302; clicks must carry these ids.
        SERVER.add("GetHomePageData", record(
                "category_info", list(record("id", 31, "title", "Polymers", "course_count", 12),
                        record("id", 32, "title", "Glass", "course_count", 0)),
                "recormend_course", list(record("id", 301, "title", "Hot polymer course", "btn_str", "Learn")),
                "latested_course", list(record("id", 302, "title", "Newest alloy course", "btn_str", "Learn"))));
        // Ids 401 to 403 are the KEY_ID values that clicks on these rows must carry, for example
        // 402 for "Polymer rheology".
        SERVER.add("GetList", record("id", 401, "title", "Metal fatigue basics", "btn_str", "Learn"));
        SERVER.add("GetList", record("id", 402, "title", "Polymer rheology", "btn_str", "Learn"));
        SERVER.add("GetList", record("id", 403, "title", "Ceramic sintering", "btn_str", "Learn"));
    }

    @After
    public void close() {
        Screen.closeAll();
    }

    private static View parentOf(View view) {
        // find returns the view showing a text; its parent is the row, which holds the click
        // handler and, for categories, the rlKecheng view.
        return (View) view.getParent();
    }

    @Test
    public void homeShowsCategoriesAndCoursesAndOpensThem() {
        CailiaoDaxueActivity home = open(CailiaoDaxueActivity.class);
        waitFor(() -> texts(home).contains("Newest alloy course"));
        assertTrue(texts(home).contains("Hot polymer course"));

        // "12门课" is the label built from course_count 12, so this row is category 31, and clicking
        // its rlKecheng must send KEY_ID 31.
        parentOf(find(home, "12门课")).findViewById(R.id.rlKecheng).performClick();
        Intent category = shadowOf(home).getNextStartedActivity();
        assertEquals(CailiaoKechengActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(31, category.getIntExtra("KEY_ID", 0));

        parentOf(find(home, "Hot polymer course")).performClick();
        Intent course = shadowOf(home).getNextStartedActivity();
        assertEquals(CailiaoDaxueCourseDetailActivity.class.getName(), course.getComponent().getClassName());
        // The recommended course row opens the detail screen with its own id, 301, not its
        // category's.
        assertEquals(301, course.getIntExtra("KEY_ID", 0));
    }

    @Test
    public void anotherBatchOfHotCoursesComesFromTheNextPage() {
        // A fourth GetList record is queued so that the next page has a course not yet on screen;
        // "Glass forming" appears only once that request is answered.
        SERVER.add("GetList", record("id", 404, "title", "Glass forming", "btn_str", "Learn"));
        CailiaoDaxueActivity home = open(CailiaoDaxueActivity.class);
        waitFor(() -> texts(home).contains("Hot polymer course"));

        // The first 换一批 is the hot courses' one: it asks for their next page of three.
        tap(find(home, "换一批"));
        waitFor(() -> texts(home).contains("Glass forming"));
        // The hot-course refresh is posted with list_type "1" and pageindex "2", the page after
        // the one shown on opening.
        assertEquals("1", last("GetList").get("list_type"));
        assertEquals("2", last("GetList").get("pageindex"));
    }

    @Test
    public void homeRefusesAnEmptyCategoryAndSendsGuestsToSignInForTheStudyCenter() {
        CailiaoDaxueActivity home = open(CailiaoDaxueActivity.class);
        // Waits for the label of category 32, whose course_count is 0.
        waitFor(() -> find(home, "0门课") != null);

        parentOf(find(home, "0门课")).findViewById(R.id.rlKecheng).performClick();
        // A category with no courses shows a toast instead of opening the category screen.
        assertEquals("暂无课程", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.llMyStudyCenter).performClick();
        // No signInAs ran in this test, so the study center entry sends the guest to
        // LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryPageShowsItsTitleAndCourses() {
        // GetCategoryAds supplies the category title "Polymers" and one ad for category 31.
        SERVER.add("GetCategoryAds", record("id", 31, "category_info", record("title", "Polymers"),
                "ad_list", list(record("id", 1, "title", "Polymer week", "img_url", "/ad/1.png"))));
        CailiaoKechengActivity page = open(CailiaoKechengActivity.class, new Intent().putExtra("KEY_ID", 31));
        // The courses and the category title come from two requests that answer in either order.
        waitFor(() -> texts(page).contains("Ceramic sintering") && texts(page).contains("Polymers"));
        assertTrue(texts(page).contains("Polymers"));
        // The int KEY_ID extra 31 is posted as the string "31" under category_id.
        assertEquals("31", last("GetList").get("category_id"));

        parentOf(find(page, "Polymer rheology")).performClick();
        // The second GetList record's id, 402, is what the row click passes on.
        assertEquals(402, shadowOf(page).getNextStartedActivity().getIntExtra("KEY_ID", 0));
    }

    @Test
    public void allCoursesShowsATabPerCategoryWithItsCourses() {
        // The categories go in KEY_BEAN as a list; the tab count is one more than the list because
        // "全部" comes first, so 1 category gives 2 tabs.
        ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory> categories = new ArrayList<>();
        CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory polymers = new CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory();
        polymers.setId(31);
        polymers.setTitle("Polymers");
        categories.add(polymers);
        CailiaoDaxueAllKecheng all = open(CailiaoDaxueAllKecheng.class, new Intent().putExtra(KeyConstant.KEY_BEAN, categories));
        TabLayout tabs = all.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        assertEquals("Polymers", tabs.getTabAt(1).getText().toString());
        // The first tab's course list is filled from the GetList records.
        waitFor(() -> texts(all).contains("Metal fatigue basics"));
    }

    @Test
    public void searchSendsTheKeywordAndShowsTheCourses() {
        CailiaoDaxueCourseSearchActivity search = open(CailiaoDaxueCourseSearchActivity.class);
        waitFor(() -> texts(search).contains("Metal fatigue basics"));
        // The count is taken after the initial list load, so the search request can be told apart
        // from the opening one.
        int before = SERVER.posted("GetList").size();

        EditText searchEt = search.findViewById(R.id.searchEt);
        searchEt.setText("polymer");
        // The search is triggered by the keyboard's send action on searchEt, not by a button.
        searchEt.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Waiting for a new GetList request first makes sure last() reads the search request and
        // not the opening one.
        waitFor(() -> SERVER.posted("GetList").size() > before);
        assertEquals("polymer", last("GetList").get("keyword"));
        waitFor(() -> texts(search).contains("Polymer rheology"));
        parentOf(find(search, "Polymer rheology")).performClick();
        assertEquals(CailiaoDaxueCourseDetailActivity.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void studyCenterShowsMyCoursesAndRewardsAndOpensAllMyCourses() {
        // Signed in as user 7, so the study center opens instead of redirecting to login.
        signInAs("id", 7, "real_name", "Li Lei");
        // total_personal 3 feeds the "已成功邀请 3 位好友" text, and the one reward course "Shared fatigue
        // course" must be listed.
        SERVER.add("GetRewardInfo", record("reward_statistics", record("total_personal", 3, "total_reward", 88),
                "reward_list", list(record("course_info", record("id", 401, "title", "Shared fatigue course", "note_str", "Earn 5"),
                        "reward_info", list()))));
        SERVER.add("get_roll_activity_reward_log", record("mobile", "138****0000", "amount", "12"));
        // KEY_BEAN carries an empty list here.
        CailiaoDaxueMyStudyCenterActivity center = open(CailiaoDaxueMyStudyCenterActivity.class, new Intent().putExtra(KeyConstant.KEY_BEAN, new ArrayList<>()));
        waitFor(() -> texts(center).contains("已成功邀请 3 位好友") && texts(center).contains("Shared fatigue course"));
        assertTrue(texts(center).contains("Ceramic sintering"));

        center.findViewById(R.id.queryAllHotCourseTv).performClick();
        Intent mine = shadowOf(center).getNextStartedActivity();
        assertEquals(CailiaoDaxueMyKechengActivity.class.getName(), mine.getComponent().getClassName());
        // The intent the study center started is replayed to open the my-courses screen, whose
        // GetList request carries list_type "3".
        CailiaoDaxueMyKechengActivity myCourses = open(CailiaoDaxueMyKechengActivity.class, mine);
        waitFor(() -> texts(myCourses).contains("Polymer rheology"));
        assertEquals("3", last("GetList").get("list_type"));
    }

    @Test
    public void theStudyCentresNextBatchAfterTheLastFullOneStartsAgainFromTheFirst() {
        signInAs("id", 7);
        // Zero reward totals and an empty reward list keep the screen to the hot-course part.
        SERVER.add("GetRewardInfo", record("reward_statistics", record("total_personal", 0, "total_reward", 0), "reward_list", list()));
        CailiaoDaxueMyStudyCenterActivity center = open(CailiaoDaxueMyStudyCenterActivity.class, new Intent().putExtra(KeyConstant.KEY_BEAN, new ArrayList<>()));
        // The three courses are the only batch of hot courses (a hot course shows how many study it).
        waitFor(() -> texts(center).contains("人学习"));
        RecyclerView list = center.findViewById(R.id.recyclerView);
        // Scrolling to the last item makes the RecyclerView bind the bottom rows, where the "换一批"
        // button is.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> find(center, "换一批") != null);

        // Requests are counted before the tap so the wait below can require exactly two new ones.
        int asked = SERVER.posted("GetList").size();
        tap(find(center, "换一批"));
        // The tap posts two GetList requests, and the last has pageindex "1": with only three
        // courses queued the shown batch was the last full one, so paging goes back to the first
        // page.
        waitFor(() -> SERVER.posted("GetList").size() == asked + 2);
        assertEquals("1", last("GetList").get("pageindex"));
        waitFor(() -> texts(center).contains("人学习"));
    }

    private static Map<String, String> last(String action) {
        // Returns the newest request posted for the action; it throws if none was posted, because
        // get(-1) is out of range.
        List<Map<String, String>> posted = SERVER.posted(action);
        return posted.get(posted.size() - 1);
    }
}
