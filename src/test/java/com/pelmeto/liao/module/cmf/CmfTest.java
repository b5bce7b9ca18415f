/*
 * Covers the CMF tab of the main screen and the screens it leads to: the trend news, the material
 * and case libraries, the case form, the user's cases, the academy and the expert list and search.
 * Each test queues records on SERVER by request name, builds a screen with Robolectric and polls
 * with waitFor until the record's title appears. It then clicks and checks the started intent, or
 * reads back the parameters posted for that request. Two helpers look into the views directly:
 * adRow finds an ad row inside the tab's vlayout list by the ad's title, and loading tells whether
 * the screen's loading dialog is still up.
 */
package com.pelmeto.liao.module.cmf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.module.cmf.adapter.CmfAdsAdapter;
import com.pelmeto.liao.module.cmf.view.AnliFabuSuccessActivity;
import com.pelmeto.liao.module.cmf.view.AnliWriteActivity;
import com.pelmeto.liao.module.cmf.view.CMFActivity;
import com.pelmeto.liao.module.cmf.view.CmfFragment;
import com.pelmeto.liao.module.cmf.view.CmfMainActivity;
import com.pelmeto.liao.module.cmf.view.CmfQushiActivity;
import com.pelmeto.liao.module.cmf.view.CmfQushiFragment;
import com.pelmeto.liao.module.cmf.view.CmfXueyuanActivity;
import com.pelmeto.liao.module.cmf.view.MyFabuAnliActivity;
import com.pelmeto.liao.module.cmf.view.ProfessorActivity;
import com.pelmeto.liao.module.cmf.view.ProfessorSearchActivity;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.common.view.MainActivity;
import com.pelmeto.liao.module.edit.view.EditCMFActivity;

import cn.bramemex.mvp.rx.widget.RLoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The CMF tab and the screens it opens: cases, news, academy, experts. */
@Config(qualifiers = "w360dp-h3000dp")
public class CmfTest extends AppTest {

    /** Each test starts, and leaves, the stand-in without records. */
    @Before
    @After
    public void freshBackend() {
        // Running before and after keeps records queued by one test from being served to the next.
        SERVER.clear();
    }

    @Test
    public void cmfTabShowsTrendNewsAndOpensOne() {
        SERVER.add("get_news_list", record("id", 1101, "title", "CMF tab news A", "add_time_str", "2020-01-02"));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The CMF tab is only built once its bottom button is clicked, so the news is waited for
        // after the click.
        main.findViewById(R.id.llYoucai).performClick();
        waitFor(() -> find(main, "CMF tab news A") != null);

        clickItem(find(main, "CMF tab news A"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1101, next.getIntExtra("KEY_ID", 0));
        // The tab's first news request carries mat_category "1"; only the first posted request is
        // checked.
        assertEquals("1", SERVER.posted("get_news_list").get(0).get("mat_category"));
    }

    @Test
    public void cmfPageOfARouteHoldsTheTabAndClosesOnItsBackButton() {
        SERVER.add("get_news_list", record("id", 1103, "title", "CMF page news C"));
        Activity page = Robolectric.buildActivity(CMFActivity.class).setup().get();
        waitFor(() -> find(page, "CMF page news C") != null);

        // The test finds the back button by its label and expects a tap on it to finish the page.
        tap(shown(page, "返回"));
        waitFor(page::isFinishing);
    }

    @Test
    public void cmfLibraryTabShowsMaterialsAndTheMembershipAndOffersPublishing() {
        // A user with cmf_vip_level 0 is not a member, so the library shows the join prompt and
        // its button.
        signInAs("id", 1211, "real_name", "Library user", "cmf_vip_level", 0);
        SERVER.add("get_clg_materials_list", record("id", 1212, "title", "CMF material L",
                "img_url", "/upload/material-l.png", "img_width", 400, "img_height", 300));
        Activity library = Robolectric.buildActivity(CmfMainActivity.class).setup().get();
        waitFor(() -> find(library, "CMF material L") != null);
        // The material list is asked for with mat_category "1".
        assertEquals("1", last(SERVER.posted("get_clg_materials_list")).get("mat_category"));
        assertNotNull(find(library, "您还不是CMF会员"));
        assertNotNull(find(library, "立即开通"));

        library.findViewById(R.id.publishCmfTv).performClick();
        Intent next = shadowOf(library).getNextStartedActivity();
        assertEquals(EditCMFActivity.class.getName(), next.getComponent().getClassName());
        // The publish button opens the editor with the int KEY_TYPE 1.
        assertEquals(1, next.getIntExtra("KEY_TYPE", 0));
    }

    @Test
    public void caseLibraryShowsCasesAndOpensOne() {
        signInAs("id", 1201, "real_name", "Case Reader");
        SERVER.add("get_anli_list", record("id", 1202, "title", "Case library D", "click", 3));
        // KEY_POSITION 1 opens the library on its case tab rather than the material tab.
        Activity library = Robolectric.buildActivity(CmfMainActivity.class,
                new Intent().putExtra("KEY_POSITION", 1)).setup().get();
        waitFor(() -> find(library, "Case library D") != null);

        clickItem(find(library, "Case library D"));
        Intent next = shadowOf(library).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        // Here KEY_ID is passed as the string "1202", not as an int as on the news screens.
        assertEquals("1202", next.getStringExtra("KEY_ID"));
    }

    @Test
    public void caseFormPostsTheCaseAndOpensTheSuccessPage() {
        SERVER.add("get_field", record("id", 1301, "tag", "Case field E", "title", "Case field E"));
        // The string KEY_ID "1302" is the material the case is written for; it comes back as the
        // int material_id below.
        Activity form = Robolectric.buildActivity(AnliWriteActivity.class,
                new Intent().putExtra("KEY_ID", "1302")).setup().get();
        ((EditText) form.findViewById(R.id.etAnliTitle)).setText("Case title F");
        ((EditText) form.findViewById(R.id.etBrandName)).setText("Brand G");
        // The field list loads after setup, so the selector is clicked again on each poll until
        // its dialog lists the field.
        waitFor(() -> {
            form.findViewById(R.id.tvSelectHangye).performClick();
            return inLatestDialog("Case field E");
        });
        clickInDialog("Case field E");
        tap(shown(form, "提交"));
        // Submitting posts the case and opens the success page only after the answer, hence the
        // poll for a started screen.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);

        assertEquals(AnliFabuSuccessActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
        // The case goes out as one JSON string under the parameter obj, which is parsed here to
        // check its fields.
        JsonObject sent = JsonParser.parseString(last(SERVER.posted("add_yingyonganli2")).get("obj")).getAsJsonObject();
        assertEquals(1302, sent.get("material_id").getAsInt());
        assertEquals("Case title F", sent.get("title").getAsString());
        assertEquals("Brand G", sent.get("brand").getAsString());
        assertEquals("Case field E", sent.get("anli_hangye").getAsString());
        // The form is expected to send exactly one part when the user added none.
        assertEquals(1, sent.getAsJsonArray("parts").size());
    }

    @Test
    public void myCasesShowsTheCasesOfTheUser() {
        SERVER.add("get_anli_list", record("id", 1303, "title", "My case H"));
        Activity mine = Robolectric.buildActivity(MyFabuAnliActivity.class).setup().get();
        // The screen asks for get_anli_list, the same request name the case library uses.
        waitFor(() -> find(mine, "My case H") != null);
    }

    @Test
    public void cmfNewsScreenShowsTheTrendNews() {
        SERVER.add("get_news_list", record("id", 1102, "title", "CMF trend B", "click", 7));
        Activity news = Robolectric.buildActivity(CmfQushiActivity.class).setup().get();
        waitFor(() -> find(news, "CMF trend B") != null);

        clickItem(find(news, "CMF trend B"));
        Intent next = shadowOf(news).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The news row's id, 1102, is passed on as an int KEY_ID extra.
        assertEquals(1102, next.getIntExtra("KEY_ID", 0));
    }

    @Test
    public void cmfNewsScreenRecreatedByARotationHoldsOneNewsList() {
        SERVER.add("get_news_list", record("id", 1104, "title", "CMF trend D"));
        ActivityController<CmfQushiActivity> opened = Robolectric.buildActivity(CmfQushiActivity.class).setup();
        waitFor(() -> find(opened.get(), "CMF trend D") != null);
        // Recreating destroys the screen and builds a new one from its saved state, as a rotation
        // does.
        opened.recreate();
        CmfQushiActivity news = opened.get();
        waitFor(() -> find(news, "CMF trend D") != null);
        // The restored fragment must be reused, so exactly one CmfQushiFragment exists after the
        // rebuild.
        assertEquals(1, news.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CmfQushiFragment).count());
    }

    @Test
    public void theAcademyAdOfTheCmfTabOpensTheAcademyWithItsMeetingsAndExperts() {
        SERVER.add("get_activity_list2", record("id", 1401, "title", "Academy meeting I", "location", "Shenzhen"));
        SERVER.add("get_content", record("content", "Academy intro J"));
        // Both ads share place 41; adRow picks the academy one by its title, whatever its
        // position.
        SERVER.add("get_ad", record("id", 1402, "place", 41, "title", "CMF圈", "img_url", "/upload/ad-quan.png"));
        SERVER.add("get_ad", record("id", 1403, "place", 41, "title", "CMF学院", "img_url", "/upload/ad-xueyuan.png"));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llYoucai).performClick();
        // Ads show their image alone, so the row is found through the adapter's data, not by text.
        waitFor(() -> adRow(main, "CMF学院") != null);
        adRow(main, "CMF学院").performClick();
        Activity academy = start(next(main, CmfXueyuanActivity.class));
        waitFor(() -> find(academy, "Academy meeting I") != null && find(academy, "Academy intro J") != null);
        // The academy asks for its meetings with is_cmf "1".
        assertEquals("1", last(SERVER.posted("get_activity_list2")).get("is_cmf"));

        clickItem(find(academy, "行业专家"));
        assertEquals(ProfessorActivity.class.getName(), shadowOf(academy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expertsAreListedAndSearchedByKeyword() {
        SERVER.add("get_zhuanjia_list", record("id", 1501, "title", "Expert K", "zhiwei", "Designer"));
        Activity experts = Robolectric.buildActivity(ProfessorActivity.class).setup().get();
        waitFor(() -> find(experts, "Expert K") != null);
        experts.findViewById(R.id.rightIv).performClick();
        assertEquals(ProfessorSearchActivity.class.getName(), shadowOf(experts).getNextStartedActivity().getComponent().getClassName());

        // The search screen lists the experts first; the search is made once that list is shown.
        Activity search = Robolectric.buildActivity(ProfessorSearchActivity.class).setup().get();
        waitFor(() -> find(search, "Expert K") != null);
        ((EditText) search.findViewById(R.id.searchEt)).setText("glass");
        search.findViewById(R.id.searchBtnTv).performClick();
        // The search's answer is in when its request carried the keyword and the screen's spinner went.
        waitFor(() -> SERVER.posted("get_zhuanjia_list").stream().anyMatch(asked -> "glass".equals(asked.get("keyword")))
                && !loading(search));
        clickItem(find(search, "Expert K"));
        // The expert's id, 1501, is passed on as an int KEY_ID extra.
        assertEquals(1501, shadowOf(search).getNextStartedActivity().getIntExtra("KEY_ID", 0));
    }

    /** The CMF tab's row of the ad with the title (an ad row shows its image alone), or null. */
    private static View adRow(Activity main, String title) {
        // Looks only in CmfFragment instances whose view has been created; tabs not yet built are
        // skipped.
        for (Fragment tab : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (tab instanceof CmfFragment && tab.getView() != null) {
                RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
                DelegateAdapter adapter = (DelegateAdapter) list.getAdapter();
                for (int i = 0; i < list.getChildCount(); i++) {
                    // A child being removed has no adapter position and gives a negative value;
                    // such children are skipped.
                    int position = list.getChildAdapterPosition(list.getChildAt(i));
                    // The DelegateAdapter joins section adapters; the pair's second is the section
                    // that holds this global position.
                    Object section = position < 0 ? null : adapter.findAdapterByPosition(position).second;
                    // findOffsetPosition turns the global position into an index inside that
                    // section, so a child at global position 4 in a section that starts at 3 reads
                    // the section's item 1.
                    if (section instanceof CmfAdsAdapter && title.equals(((CmfAdsAdapter) section).getDatas()
                            .get(adapter.findOffsetPosition(position)).getTitle())) {
                        return list.getChildAt(i);
                    }
                }
            }
        }
        // Null when no laid out row holds an ad with that title, which lets waitFor keep polling.
        return null;
    }

    /** Whether the screen's loading spinner, up while a request of the screen is out, shows. */
    private static boolean loading(Activity screen) {
        // Robolectric records every dialog shown; only those still showing count.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The dialog's context wraps the activity, so one unwrap reaches the screen it was
            // opened on; a dialog of another screen does not count.
            if (dialog instanceof RLoadingDialog && dialog.isShowing()
                    && ((ContextWrapper) dialog.getContext()).getBaseContext() == screen) {
                return true;
            }
        }
        return false;
    }
}
