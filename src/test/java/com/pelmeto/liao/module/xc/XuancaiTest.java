/*
 * Tests the material-selection (选材) flow with Robolectric on the tall screen set by @Config. The
 * flows are a field list that opens the parts screen, a field tree that returns its pick as an
 * activity result, a supply-chain tab listing companies, and PopMenuView filter menus and their
 * selected state. Robolectric does not launch started activities. Each test therefore reads the
 * intent with getNextStartedActivity and builds the next screen from it, so that screen receives
 * exactly the extras the first one wrote. Each test seeds SERVER itself and checks the parameters
 * that were sent.
 */
package com.pelmeto.liao.module.xc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.home.ScreenTest;
import com.pelmeto.liao.module.xc.entity.TreeNodeBean;
import com.pelmeto.liao.module.xc.view.LingyuActivity;
import com.pelmeto.liao.module.xc.view.XuancaiMainActivity;
import com.pelmeto.liao.module.xc.view.XuncaiActivity;
import com.pelmeto.liao.wiget.PopMenuView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Material selection (选材): by field and part, from the field tree, and the supply-chain companies. */
@Config(qualifiers = "w360dp-h2000dp")
public class XuancaiTest extends ScreenTest {

    @Test
    public void pickingAFieldListsItsMaterialsByPart() {
        // The field id 1301 has to travel in the intent, because the parts screen asks
        // get_ms_materials_list with field_id 1301.
        SERVER.add("get_ms_field_first", record("id", 1301, "title", "Automotive"));
        SERVER.add("get_ms_materials_list", record("id", 1311, "category", "PC/ABS", "field", "Automotive", "number", "M-1311"));
        // Router 38 and the profile page open it without extras.
        Activity xuancai = Robolectric.buildActivity(XuncaiActivity.class).setup().get();
        waitFor(() -> find(xuancai, "Automotive") != null);
        row(find(xuancai, "Automotive")).performClick();
        Intent toParts = shadowOf(xuancai).getNextStartedActivity();
        assertEquals(XuancaiMainActivity.class.getName(), toParts.getComponent().getClassName());

        Activity parts = Robolectric.buildActivity(XuancaiMainActivity.class, toParts).setup().get();
        waitFor(() -> find(parts, "PC/ABS") != null);
        assertEquals("1301", SERVER.posted("get_ms_materials_list").get(0).get("field_id"));
        // A material row is found by its number, and clicking it opens the common web view with
        // KEY_ID set to the material id 1311.
        row(find(parts, "M-1311")).performClick();
        Intent detail = shadowOf(parts).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1311, detail.getIntExtra("KEY_ID", 0));
    }

    @Test
    public void aFieldPickedFromTheTreeOpensItsParts() {
        // The tree holds a rank-1 node with one rank-2 child, and the test picks the child, id
        // 1303.
        SERVER.add("get_ms_field_tree", record("id", 1302, "title", "Medical", "rank", 1,
                "children", Arrays.asList(record("id", 1303, "title", "Implants", "rank", 2))));
        Activity xuancai = Robolectric.buildActivity(XuncaiActivity.class).setup().get();
        waitFor(() -> find(xuancai, "领域") != null);
        ((ViewGroup) find(xuancai, "领域").getParent()).performClick();
        Intent toTree = shadowOf(xuancai).getNextStartedActivity();
        assertEquals(LingyuActivity.class.getName(), toTree.getComponent().getClassName());

        Activity tree = Robolectric.buildActivity(LingyuActivity.class, toTree).setup().get();
        waitFor(() -> find(tree, "Implants") != null);
        row(find(tree, "Implants")).performClick();
        // Picking finishes the tree screen. receiveResult hands its result code and intent to the
        // first screen, which then starts the parts screen with the picked TreeNodeBean under
        // KEY_BEAN_LINGYU.
        assertTrue(tree.isFinishing());
        shadowOf(xuancai).receiveResult(toTree, shadowOf(tree).getResultCode(), shadowOf(tree).getResultIntent());
        Intent toParts = shadowOf(xuancai).getNextStartedActivity();
        assertEquals(XuancaiMainActivity.class.getName(), toParts.getComponent().getClassName());
        assertEquals(1303, ((TreeNodeBean) toParts.getSerializableExtra("KEY_BEAN_LINGYU")).getId());
    }

    @Test
    public void supplyChainTabListsCompaniesWithTheirCount() {
        SERVER.add("get_supply_company_list", record("id", 1321, "company_name", "Chain Molding Co", "hangye_category", "Molds"));
        SERVER.add("get_supply_company_list", record("id", 1322, "company_name", "Chain Coating Co", "hangye_category", "Coating"));
        // The search box of 选材 opens it without extras.
        Activity main = Robolectric.buildActivity(XuancaiMainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The supply-chain list is page index 1 of the ViewPager. The two seeded companies give
        // the count 共2家企业, and the first request asks for pageindex 1.
        waitFor(() -> find(main, "Chain Coating Co") != null);
        assertTrue(find(main, "共2家企业") != null);
        List<Map<String, String>> asked = SERVER.posted("get_supply_company_list");
        assertEquals("1", asked.get(0).get("pageindex"));

        row(find(main, "Chain Molding Co")).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), detail.getComponent().getClassName());
        // KEY_ID carries the clicked company's id, 1321.
        assertEquals(1321, detail.getIntExtra("KEY_ID", 0));
    }

    @Test
    public void aMenuClosedWithoutAPickIsHighlightedOnlyIfItHasAPick() {
        SERVER.add("get_ms_surface_list", record("id", 1331, "title", "Anodized"));
        SERVER.add("get_ms_craft_list", record("id", 1332, "title", "Molding"));
        Activity main = Robolectric.buildActivity(XuancaiMainActivity.class).setup().get();
        // Both menu lists must have been requested once and SERVER.quiet(300) must hold, so the
        // menus have their data before the surface menu opens.
        waitFor(() -> SERVER.posted("get_ms_surface_list").size() == 1 && SERVER.posted("get_ms_craft_list").size() == 1 && SERVER.quiet(300));
        tap(find(main, "表面处理"));
        PopupWindow surfaces = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitFor(() -> find(surfaces.getContentView(), "Anodized") != null);
        clickItem(find(surfaces.getContentView(), "Anodized"));
        // After a pick, the menu title shows the chosen text and is marked selected.
        assertTrue(find(main, "Anodized").isSelected());

        // Dismissing a menu without a pick leaves its title unselected if it had no earlier pick.
        // The surface menu, whose title is now Anodized, stays selected.
        tap(find(main, "工艺"));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        assertFalse(find(main, "工艺").isSelected());
        tap(find(main, "Anodized"));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        assertTrue(find(main, "Anodized").isSelected());
    }

    @Test
    public void aTwoLevelListMenuOffersItsDataAndHandsOnThePick() {
        // A bare Activity hosts the PopMenuView, so this test needs no screen or server data.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PopMenuView menu = new PopMenuView(host);
        host.setContentView(menu);
        menu.setMenuItemTitle("行业");
        // In the LISTMULTIRY style the popup shows the parent list together with its children, so
        // Metals and Steel both appear.
        menu.setMenuItemStyle("行业", PopMenuView.MenuItemStyle.LISTMULTIRY);
        SortItem metals = new SortItem();
        metals.setTitle("Metals");
        SortItem steel = new SortItem();
        steel.setTitle("Steel");
        metals.setChildren(new ArrayList<>(Arrays.asList(steel)));
        menu.setMenuItemData("行业", new ArrayList<>(Arrays.asList(metals)));
        List<SortItem> picked = new ArrayList<>();
        // The listener records each picked item. Picking the child must hand on that SortItem and
        // put its title on the menu, marked selected.
        menu.setOnPopItemClickListener((title, item) -> picked.add(item));

        tap(find(host, "行业"));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> find(popup, "Metals") != null && find(popup, "Steel") != null);
        clickItem(find(popup, "Steel"));
        assertEquals(Arrays.asList(steel), picked);
        assertTrue(find(host, "Steel").isSelected());
    }
}
