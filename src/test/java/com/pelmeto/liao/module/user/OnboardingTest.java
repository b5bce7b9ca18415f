/*
 * Walks the screens after the first sign-in: company type on step 1, role on step 2, the
 * RoleChooseActivity route to the profile, and completing the personal info form. Each step is
 * built from the Intent the previous one started, so the extras passed forward are checked along
 * with the fields posted to the fake SERVER. Validation is checked by tapping confirm first,
 * reading the latest toast and showing nothing was posted.
 */
package com.pelmeto.liao.module.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.edit.view.CommonSelectActivity;
import com.pelmeto.liao.module.user.entity.JiaoseOneBean;
import com.pelmeto.liao.module.user.view.JiaoseStep1Activity;
import com.pelmeto.liao.module.user.view.JiaoseStep2Activity;
import com.pelmeto.liao.module.user.view.RoleChooseActivity;
import com.pelmeto.liao.module.user.view.UserInfoActivity;
import com.pelmeto.liao.module.user.view.WansanInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After the first sign-in: company type and role, then the personal info. */
public class OnboardingTest extends AppTest {

    @Before
    public void fresh() {
        // Clearing before each test keeps seeded lists and counted posts from leaking across
        // tests.
        SERVER.clear();
    }

    /**
     * Navigation can follow a save that completes later, so this first peeks until an intent is
     * queued and only then pops it; popping at once could return null.
     */
    private static Intent next(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void companyTypeThenRoleAreSaved() {
        signIn("13800000201");
        // get_role_type_list feeds step 1 and get_user_type_list feeds step 2, and the id 7 picked
        // here must come back as role_type on both later requests.
        SERVER.add("get_role_type_list", record("id", 7, "title", "材料供应商"));
        SERVER.add("get_user_type_list", record("id", 71, "title", "采购经理"));

        JiaoseStep1Activity step1 = Robolectric.buildActivity(JiaoseStep1Activity.class).setup().get();
        waitFor(() -> find(step1, "材料供应商") != null);
        // Tapping next before any pick must only toast, without starting step 2.
        step1.findViewById(R.id.nextTv).performClick();
        assertEquals("请选择一个角色", ShadowToast.getTextOfLatestToast());
        clickItem(step1, "材料供应商");
        step1.findViewById(R.id.nextTv).performClick();
        Intent toStep2 = next(step1);
        assertEquals(JiaoseStep2Activity.class.getName(), toStep2.getComponent().getClassName());
        // Step 1 saves the chosen type through edit_user_info before moving on, posting the id 7
        // as the string "7".
        assertEquals("7", lastPosted("edit_user_info").get("role_type"));
        // The chosen bean travels under KEY_BEAN, and step 2 is built from this same intent, so it
        // sees that extra.
        assertEquals(7, ((JiaoseOneBean) toStep2.getSerializableExtra(KeyConstant.KEY_BEAN)).getId());

        JiaoseStep2Activity step2 = Robolectric.buildActivity(JiaoseStep2Activity.class, toStep2).setup().get();
        waitFor(() -> find(step2, "采购经理") != null);
        // Step 2 asks for its roles filtered by the type picked on step 1.
        assertEquals("7", lastPosted("get_user_type_list").get("role_type"));
        clickItem(step2, "采购经理");
        step2.findViewById(R.id.nextTv).performClick();
        assertEquals(WansanInfoActivity.class.getName(), next(step2).getComponent().getClassName());
        // The last edit_user_info post carries both the type from step 1 and the role 71 from step
        // 2.
        Map<String, String> saved = lastPosted("edit_user_info");
        assertEquals("7", saved.get("role_type"));
        assertEquals("71", saved.get("user_type"));
    }

    @Test
    public void roleChoiceOpensTheProfileWithTheChosenType() {
        signIn("13800000202");
        RoleChooseActivity choose = Robolectric.buildActivity(RoleChooseActivity.class).setup().get();
        // The label is found as shown text and tapped; the profile must receive KEY_TYPE 2, with 0
        // read if the extra is absent.
        tap(shown(choose, "制造行业"));
        choose.findViewById(R.id.submitBtn).performClick();
        Intent profile = next(choose);
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(2, profile.getIntExtra("KEY_TYPE", 0));
    }

    @Test
    public void personalInfoIsCompleted() {
        signIn("13800000203");
        // Counting earlier posts lets the check below prove that a failed validation posts
        // nothing, whatever was posted before.
        int sentBefore = SERVER.posted("improve_user_info").size();
        WansanInfoActivity wansan = Robolectric.buildActivity(WansanInfoActivity.class).setup().get();
        ((EditText) wansan.findViewById(R.id.userNameEt)).setText("周七");
        ((EditText) wansan.findViewById(R.id.companyNameEt)).setText("七星新材");
        wansan.findViewById(R.id.comfirmTv).performClick();
        // Name and company alone do not pass: without a privacy choice the form toasts and sends
        // no improve_user_info.
        assertEquals("请选择是否公开信息", ShadowToast.getTextOfLatestToast());
        assertEquals(sentBefore, SERVER.posted("improve_user_info").size());

        tap(shown(wansan, "所属行业"));
        // The industry field opens CommonSelectActivity, and its result is fed back with
        // receiveResult on the very intent that was started.
        Intent select = next(wansan);
        assertEquals(CommonSelectActivity.class.getName(), select.getComponent().getClassName());
        ArrayList<SortItem> picked = new ArrayList<>();
        // Two picks come back under KEY_LIST, and hangyeTv shows them joined with a comma in the
        // order given.
        picked.add(new SortItem("塑料", "塑料"));
        picked.add(new SortItem("金属", "金属"));
        shadowOf(wansan).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra(KeyConstant.KEY_LIST, picked));
        assertEquals("塑料,金属", ((TextView) wansan.findViewById(R.id.hangyeTv)).getText().toString());

        tap(shown(wansan, "是否公开信息"));
        // Choosing 愿意公开 is what is later posted as privacy_status "1".
        clickInDialog("愿意公开");
        wansan.findViewById(R.id.comfirmTv).performClick();
        // A successful submit finishes the activity, so finishing marks the post as done; the
        // session must still be logged in afterwards.
        waitFor(wansan::isFinishing);
        Map<String, String> sent = lastPosted("improve_user_info");
        assertEquals("周七", sent.get("real_name"));
        assertEquals("七星新材", sent.get("company_name"));
        assertEquals("塑料,金属", sent.get("hangye"));
        assertEquals("1", sent.get("privacy_status"));
        assertTrue(AppApplication.getInstance().isLogin());
    }
}
