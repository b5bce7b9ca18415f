/*
 * Drives the home tab, its search flow, the sponsor splash and a seller's page through
 * Robolectric. Most tests queue records on SERVER by endpoint name, build an activity with
 * setup(), and then follow each started intent by building the target activity from it. Asserts
 * check what each screen shows and what it posted to SERVER, matched by endpoint and field. The
 * class-level qualifiers give a very tall screen so long lists lay out many rows at once, and the
 * paging test narrows it to phone height.
 */
package com.pelmeto.liao.module.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.clg.view.EnterpriseDetailActivity;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.common.view.MainActivity;
import com.pelmeto.liao.module.home.view.FullStackSearchActivity;
import com.pelmeto.liao.module.home.view.LongjiangSplashActivity;
import com.pelmeto.liao.module.home.view.MainSearchNewActivity;
import com.pelmeto.liao.module.home.view.SalerDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab, the search that starts from it, and the sponsor splash that its tiles open. */
@Config(qualifiers = "w360dp-h3000dp")
public class HomeTest extends ScreenTest {

    @Test
    public void homeTabShowsEnterprisesAndMaterialsAndOpensAnEnterprise() {
        // The wait needs both lists filled, so a home tab that loaded only the enterprises or only
        // the materials fails here rather than at the click.
        SERVER.add("get_company_list", record("company_id", 701, "company_name", "Home Enterprise A", "company_type", "Plastics"));
        SERVER.add("get_clg_materials_list", record("id", 702, "title", "Home Material B"));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> find(main, "Home Enterprise A") != null && find(main, "Home Material B") != null);

        row(find(main, "Home Enterprise A")).performClick();
        // getNextStartedActivity also removes the intent from the shadow's queue, so each later
        // read sees only activities started after it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EnterpriseDetailActivity.class.getName(), next.getComponent().getClassName());
        // KEY_ID travels as an int; getIntExtra falls back to 0 if the extra is missing or of
        // another type, which fails against 701.
        assertEquals(701, next.getIntExtra("KEY_ID", 0));
    }

    @Test
    public void searchFromTheHomeTabFindsCompaniesByKeyword() {
        SERVER.add("get_company_list", record("company_id", 711, "company_name", "Found Company", "company_type", "Metal"));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // searchEt exists on the home tab and on the search screen under the same id; on the home
        // tab a click opens the search screen instead of taking text.
        waitFor(() -> main.findViewById(R.id.searchEt) != null);
        main.findViewById(R.id.searchEt).performClick();
        Intent toSearch = shadowOf(main).getNextStartedActivity();
        assertEquals(MainSearchNewActivity.class.getName(), toSearch.getComponent().getClassName());

        // The search screen is built from the very intent the home tab started, so any extras it
        // carried reach it.
        Activity entry = Robolectric.buildActivity(MainSearchNewActivity.class, toSearch).setup().get();
        EditText searchEt = entry.findViewById(R.id.searchEt);
        searchEt.requestFocus();
        // Besides focusing the field, the shadow's current focus is set so code that asks the
        // activity for its focused view finds this field.
        shadowOf(entry).setCurrentFocus(searchEt);
        // The keyword is padded with spaces, and the request checked below carries "alloy", so the
        // padding is expected to be trimmed before the search.
        searchEt.setText(" alloy ");
        entry.findViewById(R.id.tvSearchCompany).performClick();
        Intent toResults = shadowOf(entry).getNextStartedActivity();
        assertEquals(FullStackSearchActivity.class.getName(), toResults.getComponent().getClassName());
        // The company search button is expected to send KEY_FROM_TYPE 5; the paging test starts
        // the results screen with the same value.
        assertEquals(5, toResults.getIntExtra("KEY_FROM_TYPE", 0));

        Activity results = Robolectric.buildActivity(FullStackSearchActivity.class, toResults).setup().get();
        waitFor(() -> find(results, "Found Company") != null);
        // The check passes if any get_company_list post carried the trimmed keyword, since the
        // results screen may post more than once.
        assertTrue(SERVER.posted("get_company_list").stream().anyMatch(asked -> "alloy".equals(asked.get("keyword"))));
        row(find(results, "Found Company")).performClick();
        // The result row opens its company by the seeded company_id 711, sent as an int KEY_ID.
        assertEquals(711, shadowOf(results).getNextStartedActivity().getIntExtra("KEY_ID", 0));
    }

    @Test
    public void aBlankSearchOpensNothing() {
        Activity entry = Robolectric.buildActivity(MainSearchNewActivity.class).setup().get();
        ((EditText) entry.findViewById(R.id.searchEt)).setText("   ");
        entry.findViewById(R.id.tvSearchMaterial).performClick();
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void sponsorTileShowsItsAdAndThenItsPage() {
        // wait_time 1 is expected to appear in the splash's label, and link_url is the page the
        // splash opens afterwards.
        SERVER.add("get_ad", record("id", 721, "type", 33, "title", "Sponsor Tile", "content", "/ad/sponsor.png",
                "wait_time", 1, "link_url", "http://sponsor.example/page"));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> find(main, "Sponsor Tile") != null);
        row(find(main, "Sponsor Tile")).performClick();
        Intent toSplash = shadowOf(main).getNextStartedActivity();
        assertEquals(LongjiangSplashActivity.class.getName(), toSplash.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(LongjiangSplashActivity.class, toSplash).setup().get();
        // The label carries the seeded wait_time of 1.
        assertTrue(find(splash, "跳过广告 1 秒") != null);
        // peek does not consume; right after setup nothing has been started, so the page only
        // opens after the countdown.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // The splash finishes itself when the countdown ends, and only then is the web page
        // expected to have been started.
        waitFor(splash::isFinishing);
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://sponsor.example/page", page.getStringExtra("KEY_LINK_URL"));
        // The default false makes a missing KEY_IS_LONGJIANG extra fail this check.
        assertTrue(page.getBooleanExtra("KEY_IS_LONGJIANG", false));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void anEmptyNextPageKeepsTheCompaniesFound() {
        // Forty companies are queued, with ids 731 to 770 (730 + i) and names Paged Company 1 to
        // 40, so the list on the 640dp screen set above has room to scroll.
        for (int i = 1; i <= 40; i++) {
            SERVER.add("get_company_list", record("company_id", 730 + i, "company_name", "Paged Company " + i, "company_type", "Metal"));
        }
        Activity results = Robolectric.buildActivity(FullStackSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), FullStackSearchActivity.class)
                .putExtra("KEY_FROM_TYPE", 5).putExtra(KeyConstant.KEY_CONTENT, "alloy")).setup().get();
        waitFor(() -> find(results, "Paged Company 1") != null);

        // The second page is empty: the first page's companies stay, with no empty notice.
        RecyclerView list = results.findViewById(R.id.recyclerView);
        // Scrolling far past the end reaches the bottom, which is expected to trigger the request
        // for the next page.
        list.scrollBy(0, 100000);
        // Waiting for the pageindex 2 request proves the load-more path ran before the empty
        // answer is judged.
        waitFor(() -> SERVER.posted("get_company_list").stream().anyMatch(asked -> "2".equals(asked.get("pageindex"))));
        // This second wait makes the check below run after the empty page has been answered,
        // rather than just after it was asked for.
        waitFor(() -> SERVER.quiet(150));
        assertFalse(shows(results, "暂无数据"));
        // Scrolling back to the top shows that the empty page did not clear the first page's rows.
        list.scrollToPosition(0);
        waitFor(() -> find(results, "Paged Company 1") != null);
    }

    @Test
    public void aSellersDialButtonOpensTheDialerWithoutThePhoneCallPermission() {
        signIn("13800000001");
        // The dial label must appear before it can be tapped, so the wait below holds until the
        // seller record has loaded.
        SERVER.add("get_user_home_info", record("id", 741, "nick_name", "Dial Seller", "mobile", "13900000741", "show_obstacle", 0));
        Activity saler = Robolectric.buildActivity(SalerDetailActivity.class, new Intent().putExtra("KEY_ID", 741)).setup().get();
        waitFor(() -> find(saler, "拨打 >") != null);

        // CALL_PHONE is not granted: dialing needs no permission, so the tap opens the dialer.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        tap(shown(saler, "拨打 >"));
        Intent dial = shadowOf(saler).getNextStartedActivity();
        // ACTION_DIAL is expected with a tel: URI of the seeded mobile, even though CALL_PHONE was
        // just denied.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000741", dial.getDataString());
    }
}
