/*
 * Tests the profile, privacy, join-company and image-preview screens under Robolectric against a
 * fake server, SERVER. Most tests follow the same order: seed a session with signIn and canned
 * records with SERVER.add, build the activity with setup(), waitFor the asynchronous load to reach
 * the views, act, then assert on what was posted. The Before hook clears SERVER before each test.
 */
package com.pelmeto.liao.module.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.user.view.JoinCompanyActivity;
import com.pelmeto.liao.module.user.view.PreviewImageActivity;
import com.pelmeto.liao.module.user.view.UserInfoActivity;
import com.pelmeto.liao.module.user.view.YingsiSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** My profile, which of its fields are public, joining a company, previewing images. */
public class UserProfileTest extends AppTest {

    /**
     * Without this reset, posted(...) counts and lastPosted would also see requests from earlier
     * tests.
     */
    @Before
    public void fresh() {
        SERVER.clear();
    }

    @Test
    public void profileIsEditedAndSaved() {
        // The stored profile starts with sex 0 and no role, so the later checks for sex "1" and
        // role_type "9" pass only if the edits below reach the request.
        signIn("13800000301", "real_name", "王五", "zhiwei", "工程师", "sex", 0,
                "province", "广东", "city", "深圳", "district", "南山", "hangye", "塑料",
                "avatar", "/upload/avatar301.png", "business_card_positive", "/upload/card301.png");
        // The single role record is the only choice in the role dialog, and its id 9, not its
        // title, is what the save sends.
        SERVER.add("get_role_type_list", record("id", 9, "title", "终端品牌"));
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        EditText zhiwei = profile.findViewById(R.id.zhiweiEt);
        waitFor(() -> "工程师".equals(zhiwei.getText().toString()));
        // Province, city and district are joined with single spaces, as in 广东 深圳 南山.
        assertEquals("广东 深圳 南山", ((TextView) profile.findViewById(R.id.diquTv)).getText().toString());

        zhiwei.setText("总监");
        tap(shown(profile, "性别"));
        clickInDialog("女");
        // The role field opens the list that the profile builds when the roles have loaded.
        waitFor(() -> ReflectionHelpers.getField(profile, "roleTypeDialog") != null);
        profile.findViewById(R.id.roleTypeTv).performClick();
        clickInDialog("终端品牌");
        // rightTv saves, and the activity finishing is the sign that the save went through.
        profile.findViewById(R.id.rightTv).performClick();

        waitFor(profile::isFinishing);
        // Only requests for this phone number are kept, and reduce((a, b) -> b) takes the last of
        // them; orElse(null) lets assertNotNull report an empty result.
        Map<String, String> saved = SERVER.posted("edit_user_info").stream()
                .filter(fields -> "13800000301".equals(fields.get("telphone"))).reduce((a, b) -> b).orElse(null);
        assertNotNull("nothing saved", saved);
        assertEquals("王五", saved.get("real_name"));
        assertEquals("总监", saved.get("zhiwei"));
        assertEquals("1", saved.get("sex"));
        assertEquals("9", saved.get("role_type"));
        assertEquals("深圳", saved.get("city"));
        assertEquals("塑料", saved.get("hangye"));
        // Fields that were not edited must still be sent with their stored values, and the
        // app-wide user bean must carry the new job title.
        assertEquals("/upload/avatar301.png", saved.get("avatar"));
        assertEquals("总监", AppApplication.getInstance().getUserInfoBean().getZhiwei());
    }

    @Test
    public void theProfileKeepsItsSavedSexAndIgnoresTheRoleListsBeforeTheyLoad() {
        signIn("13800000302", "real_name", "赵六", "sex", 1, "avatar", "/upload/avatar302.png",
                "business_card_positive", "/upload/card302.png");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // These clicks come before any role or user-type list has loaded, and they must change
        // nothing. The stored sex 1 shows as 女 and is posted back as "1".
        profile.findViewById(R.id.roleTypeTv).performClick();
        profile.findViewById(R.id.userTypeTv).performClick();
        waitFor(() -> "女".equals(((TextView) profile.findViewById(R.id.sexTv)).getText().toString()));
        profile.findViewById(R.id.rightTv).performClick();
        waitFor(profile::isFinishing);
        assertEquals("1", lastPosted("edit_user_info").get("sex"));
    }

    @Test
    public void theProfileKeepsItsSavedRoleAndUserTypeWhenNotChosenAgain() {
        // Role 9 and user type 4 are stored with their labels, and saving without choosing again
        // must resend those ids.
        signIn("13800000303", "real_name", "钱七", "role_type", 9, "role_type_str", "终端品牌",
                "user_type", 4, "user_type_str", "采购", "avatar", "/upload/avatar303.png",
                "business_card_positive", "/upload/card303.png");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor(() -> "终端品牌".equals(((TextView) profile.findViewById(R.id.roleTypeTv)).getText().toString()));
        profile.findViewById(R.id.rightTv).performClick();
        waitFor(profile::isFinishing);
        Map<String, String> saved = lastPosted("edit_user_info");
        assertEquals("9", saved.get("role_type"));
        assertEquals("4", saved.get("user_type"));
    }

    @Test
    public void profileIsRefusedWithoutASession() {
        // With no signIn, the screen shows the not-logged-in toast and leaves the name empty.
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor(() -> "not logged in".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((EditText) profile.findViewById(R.id.userNameEt)).getText().toString());
    }

    @Test
    public void aProfileFieldIsMadePublic() {
        signIn("13800000302");
        SERVER.add("get_privacy_setting", record("type", 3, "title", "手机号码", "status", 0));
        YingsiSettingActivity privacy = Robolectric.buildActivity(YingsiSettingActivity.class).setup().get();
        waitFor(() -> find(privacy, "手机号码") != null);
        assertNotNull(find(privacy, "不愿意公开"));
        // Counting loads first lets the wait below detect the reload after the change. Only then
        // is set_privacy_setting checked.
        int loads = SERVER.posted("get_privacy_setting").size();

        clickItem(privacy, "手机号码");
        clickInDialog("愿意公开");
        waitFor(() -> SERVER.posted("get_privacy_setting").size() > loads);
        Map<String, String> sent = lastPosted("set_privacy_setting");
        assertEquals("3", sent.get("type"));
        assertEquals("1", sent.get("status"));
    }

    @Test
    public void joiningACompanyIsAskedFor() {
        signIn("13800000303");
        SERVER.add("get_company_list", record("company_id", 87, "company_name", "东方塑胶", "company_type", "塑料"));
        SERVER.add("get_company_list", record("company_id", 88, "company_name", "星辰材料有限公司",
                "company_type", "化工", "is_renzheng", 1, "ruzhu_type", 2, "ruzhu_type_str", "金牌会员"));
        // Two companies are seeded. The title can only match if the screen shows id 88 rather than
        // the first record. is_renzheng 1 shows as 已认证, and ruzhu_type_str fills the category.
        JoinCompanyActivity join = Robolectric.buildActivity(JoinCompanyActivity.class,
                new Intent().putExtra("KEY_ID", 88)).setup().get();
        TextView title = join.findViewById(R.id.titleTv);
        waitFor(() -> "星辰材料有限公司".equals(title.getText().toString()));
        assertEquals("已认证", ((TextView) join.findViewById(R.id.statuTv)).getText().toString());
        assertEquals("金牌会员", ((TextView) join.findViewById(R.id.categoryTv)).getText().toString());

        join.findViewById(R.id.joinTv).performClick();
        waitFor(join::isFinishing);
        assertEquals("88", lastPosted("join_company").get("company_id"));
    }

    @Test
    public void imagesArePagedFromTheChosenOne() {
        ArrayList<String> images = new ArrayList<>(Arrays.asList(
                "http://img.example/1.png", "http://img.example/2.png", "http://img.example/3.png"));
        PreviewImageActivity preview = Robolectric.buildActivity(PreviewImageActivity.class, new Intent()
                .putExtra(KeyConstant.KEY_IMG_LIST, images).putExtra(KeyConstant.KEY_POSITION, 1)).setup().get();
        TextView indicator = preview.findViewById(R.id.numIndicatorTv);
        assertEquals("2/3", indicator.getText().toString());

        tap(shown(preview, "下一张"));
        assertEquals("3/3", indicator.getText().toString());
        // On the last image the right-page button is hidden and the left one is shown.
        assertEquals(View.GONE, preview.findViewById(R.id.btn_right_page).getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.btn_left_page).getVisibility());
    }
}
