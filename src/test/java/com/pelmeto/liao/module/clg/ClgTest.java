/*
 * Drives the materials hall, the material library and its advanced filter, the enterprise list and
 * detail, the news list and the supply-chain web tab. Each test queues records on SERVER under a
 * request name, builds a screen with Robolectric and polls with waitFor until the record's title
 * shows. It then clicks a row or button and checks the intent the screen started, or reads back
 * the parameters the screen posted under that request name. The tall qualifier gives lists room to
 * lay out more rows, so that rows lower down exist as views and can be found.
 */
package com.pelmeto.liao.module.clg;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.module.clg.view.ClgActivity;
import com.pelmeto.liao.module.clg.view.CmfDataActivity;
import com.pelmeto.liao.module.clg.view.CommonWebViewFragment;
import com.pelmeto.liao.module.clg.view.EnterpriseActivity;
import com.pelmeto.liao.module.clg.view.EnterpriseDetailActivity;
import com.pelmeto.liao.module.clg.view.NewsListActivity;
import com.pelmeto.liao.module.cmf.view.CMFActivity;
import com.pelmeto.liao.module.cmf.view.GaojisaixuanActivity;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.common.view.MainActivity;
import com.pelmeto.liao.module.home.view.MainSearchDataActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The materials hall, the material library, enterprises, news and the supply-chain web tab. */
@Config(qualifiers = "w360dp-h3000dp")
public class ClgTest extends AppTest {

    /** Each test starts, and leaves, the stand-in without records. */
    @Before
    @After
    public void freshBackend() {
        // Having both annotations on one method makes it run on either side of every test.
        SERVER.clear();
    }

    @Test
    public void hallShowsEnterprisesAndNewsAndOpensAnEnterprise() {
        // The hall asks for both lists, so one record is queued for each request name.
        SERVER.add("get_company_list", record("company_id", 2101, "company_name", "Hall enterprise A", "company_type", "Glass"));
        SERVER.add("get_news_list", record("id", 2102, "title", "Hall news B"));
        Activity hall = Robolectric.buildActivity(ClgActivity.class).setup().get();
        // The lists arrive after setup returns, so the test polls until both titles are shown
        // rather than asserting at once.
        waitFor(() -> find(hall, "Hall enterprise A") != null && find(hall, "Hall news B") != null);

        clickItem(find(hall, "Hall enterprise A"));
        Intent next = shadowOf(hall).getNextStartedActivity();
        assertEquals(EnterpriseDetailActivity.class.getName(), next.getComponent().getClassName());
        // The row's company_id, 2101, is passed on as an int KEY_ID extra.
        assertEquals(2101, next.getIntExtra("KEY_ID", 0));
        tap(shown(hall, "返回"));
        // Finishing may happen after the tap returns, hence the poll.
        waitFor(hall::isFinishing);
    }

    @Test
    public void materialLibraryListsMaterialsAndAppliesTheAdvancedFilterOfAMember() {
        // cmf_vip_level 1 makes this user a member; the non-member case below uses 0 and is
        // refused.
        signInAs("id", 2201, "real_name", "Member M", "cmf_vip_level", 1);
        SERVER.add("get_clg_materials_list", record("id", 2202, "title", "Library material C"));
        // The filter shows the child tag, "Anodizing E" with id 2204, under its group; the test
        // selects that child.
        SERVER.add("get_article_tags_first", record("id", 2203, "title", "Craft group D",
                "children", Collections.singletonList(record("id", 2204, "title", "Anodizing E"))));
        Activity library = Robolectric.buildActivity(CmfDataActivity.class).setup().get();
        waitFor(() -> find(library, "Library material C") != null);

        ((View) find(library, "高级筛选").getParent()).performClick();
        Intent filter = shadowOf(library).getNextStartedActivity();
        assertEquals(GaojisaixuanActivity.class.getName(), filter.getComponent().getClassName());
        // Building from the started intent gives the filter screen the extras the library put on
        // it.
        Activity advanced = Robolectric.buildActivity(GaojisaixuanActivity.class, filter).setup().get();
        waitFor(() -> find(advanced, "Anodizing E") != null);
        clickItem(find(advanced, "Anodizing E"));
        advanced.findViewById(R.id.comfirmTv).performClick();
        assertTrue(advanced.isFinishing());
        // Hands the filter's result back to the library as the answer to the same intent, with
        // RESULT_OK, as the system would on return.
        shadowOf(library).receiveResult(filter, Activity.RESULT_OK, shadowOf(advanced).getResultIntent());
        // The library re-posts its list request with craft_ids set to the chosen child's id, 2204
        // as the string "2204".
        waitFor(() -> "2204".equals(last(SERVER.posted("get_clg_materials_list")).get("craft_ids")));
    }

    @Test
    public void advancedFilterAsksANonMemberToJoinAndReturnsNothing() {
        signInAs("id", 2205, "real_name", "Plain user", "cmf_vip_level", 0);
        Activity advanced = Robolectric.buildActivity(GaojisaixuanActivity.class).setup().get();
        advanced.findViewById(R.id.comfirmTv).performClick();

        // A refused confirm leaves the screen open; the join prompt is shown in a dialog instead.
        assertFalse(advanced.isFinishing());
        assertTrue(inLatestDialog("开通CMF会员即可查看"));
    }

    @Test
    public void homeKeywordSearchSendsTheKeywordAndShowsTheMaterials() {
        SERVER.add("get_clg_materials_list", record("id", 2206, "title", "Keyword material F"));
        Activity search = Robolectric.buildActivity(MainSearchDataActivity.class,
                new Intent().putExtra("KEY_TITLE", "aluminium")).setup().get();
        waitFor(() -> find(search, "Keyword material F") != null);
        // The KEY_TITLE extra is the keyword the screen sends with its list request.
        assertEquals("aluminium", last(SERVER.posted("get_clg_materials_list")).get("keyword"));
    }

    @Test
    public void enterprisesAreListedAndOneOpensOnItsDetailPage() {
        signInAs("id", 2302, "real_name", "Enterprise reader");
        SERVER.add("get_company_list", record("company_id", 2301, "company_name", "Listed enterprise G"));
        // free_page 0 is the page type the detail screen is given for enterprise 2301.
        SERVER.add("get_company_page_type", record("id", 2301, "free_page", 0));
        Activity list = Robolectric.buildActivity(EnterpriseActivity.class).setup().get();
        waitFor(() -> find(list, "Listed enterprise G") != null);
        clickItem(find(list, "Listed enterprise G"));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(EnterpriseDetailActivity.class.getName(), next.getComponent().getClassName());

        FragmentActivity detail = Robolectric.buildActivity(EnterpriseDetailActivity.class, next).setup().get();
        // The contact tab's label, taken from the string resource, shows once the detail screen
        // has built its tabs.
        waitFor(() -> find(detail, detail.getString(R.string.fragment_lianxiqiye)) != null);
        // The first fragment is expected to be the web fragment; its last loaded URL carries the
        // enterprise in its param.
        String url = shadowOf(webOf(detail.getSupportFragmentManager().getFragments().get(0))).getLastLoadedUrl();
        assertTrue(url, url.contains("/app_views/company/detail.aspx?param="));
        // The served page echoes the fields in the URL's param, so "id: 2301" shows the enterprise
        // id reached the page.
        assertTrue(page(url).contains("id: 2301"));
    }

    @Test
    public void enterpriseUnknownToTheServerShowsItsMessage() {
        // The only page-type record has id 2311 while the screen asks for 2312, so no record
        // answers this enterprise.
        SERVER.add("get_company_page_type", record("id", 2311, "free_page", 0));
        FragmentActivity detail = Robolectric.buildActivity(EnterpriseDetailActivity.class,
                new Intent().putExtra("KEY_ID", 2312)).setup().get();
        waitFor(() -> "not found".equals(ShadowToast.getTextOfLatestToast()));
        // No fragment is added when the page type cannot be loaded.
        assertTrue(detail.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void newsListShowsTheNewsOfItsCategoryAndOpensOne() {
        SERVER.add("get_news_list", record("id", 2401, "title", "Industry news H"));
        Activity news = Robolectric.buildActivity(NewsListActivity.class,
                new Intent().putExtra("KEY_TITLE", "最新报道").putExtra("KEY_TYPE", 2)).setup().get();
        waitFor(() -> find(news, "Industry news H") != null);
        // The KEY_TYPE extra, 2, is posted as the mat_category "2".
        assertEquals("2", last(SERVER.posted("get_news_list")).get("mat_category"));

        clickItem(find(news, "Industry news H"));
        Intent next = shadowOf(news).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The news row's id, 2401, goes on as an int KEY_ID extra.
        assertEquals(2401, next.getIntExtra("KEY_ID", 0));
    }

    @Test
    public void supplyChainTabLoadsItsPageWhoseButtonsOpenScreens() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llDemandSquare).performClick();
        CommonWebViewFragment tab = null;
        // Keeps the last web fragment found; if none is added, tab stays null and webOf fails with
        // a NullPointerException.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommonWebViewFragment) {
                tab = (CommonWebViewFragment) fragment;
            }
        }
        WebView web = webOf(tab);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/app_views/supply_service/default.aspx"));

        // The page talks to the app through the object registered under this JavaScript name.
        Object bridge = shadowOf(web).getJavascriptInterface("MyBrowserAPI");
        Method click = bridge.getClass().getMethod("handleClick", String.class);
        // Lets the call through even when the bridge's class is not public, because getMethod
        // alone does not lift that check.
        click.setAccessible(true);
        // The page's message is a JSON string; type 36 is expected to open the CMF screen.
        click.invoke(bridge, "{\"type\":36}");
        // The bridge's handling may be posted rather than run at once, so the test polls for the
        // started screen.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(CMFActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static WebView webOf(Fragment fragment) {
        return ((CommonWebViewFragment) fragment).getWebView();
    }

    /** The page the stand-in serves for the URL (it shows the fields the URL's param carries). */
    private static String page(String url) {
        // Opens the URL as a stream and decodes the whole body as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure to fetch becomes an AssertionError that carries the cause, failing the
            // test.
            throw new AssertionError(e);
        }
    }
}
