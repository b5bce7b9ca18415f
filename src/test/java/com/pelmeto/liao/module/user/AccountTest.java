/*
 * Covers account entry through Robolectric: SMS sign-in and sign-up, third-party sign-in with
 * mobile binding, a forgotten password and a first password. Each test clears SERVER, registers
 * users with addUser, and reads the SMS code SERVER issued with SERVER.code. It then drives the
 * screen's fields and buttons and checks the user held by AppApplication and the forms read back
 * with lastPosted. Where a password is set, the test proves it by logging in directly through
 * UserApi, built by RetrofitFactory.
 */
package com.pelmeto.liao.module.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.sharesdk.wechat.friends.Wechat;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.presenter.CommonPresenter;
import com.pelmeto.liao.module.user.modle.UserApi;
import com.pelmeto.liao.module.user.view.BindMobileActivity;
import com.pelmeto.liao.module.user.view.ForgotPwdActivity;
import com.pelmeto.liao.module.user.view.JiaoseStep1Activity;
import com.pelmeto.liao.module.user.view.LoginActivity;
import com.pelmeto.liao.module.user.view.PwdSettingActivity;
import com.pelmeto.liao.module.user.view.UserInfoActivity;
import com.pelmeto.liao.module.trend.view.WeiboDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in by SMS code, third-party sign-in and binding a mobile, a forgotten password, setting a password. */
public class AccountTest extends AppTest {

    @Before
    public void fresh() {
        // Each test starts with no users, codes, queued answers or recorded posts left from
        // another test.
        SERVER.clear();
    }

    /**
     * The view under id must be an EditText, or the cast throws.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void smsCodeLogsIn() {
        // The pairs after the number become fields of the registered user, here the real name that
        // the sign-in must return.
        addUser("13800000101", "real_name", "李明");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mobileEt, "13800000101");
        login.findViewById(R.id.codeTv).performClick();
        // SERVER.code stays null until a code has been sent to that number, so this waits for the
        // send request to be handled.
        waitFor(() -> SERVER.code("13800000101") != null);
        type(login, R.id.codeEt, SERVER.code("13800000101"));
        // The agreement box must be checked, or the login button only shows a toast.
        login.findViewById(R.id.checkBox).performClick();
        login.findViewById(R.id.login_btn).performClick();

        waitFor(login::isFinishing);
        assertEquals("李明", AppApplication.getInstance().getUserInfoBean().getReal_name());
        // An already registered number signs in with is_new_reg 0.
        assertEquals(0, AppApplication.getInstance().getUserToken().getIs_new_reg());
    }

    @Test
    public void smsLoginNeedsTheAgreementAndTheRightCode() {
        addUser("13800000102");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mobileEt, "13800000102");
        // The code is typed without ever being requested, so the server must refuse it.
        type(login, R.id.codeEt, "000000");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请阅读并同意寻材问料用户协议!", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.checkBox).performClick();
        login.findViewById(R.id.login_btn).performClick();
        // After the agreement is checked, the test waits for the agreement toast to be replaced.
        // It then shows that the typed code was posted and that the user stayed signed out.
        waitFor(() -> !"请阅读并同意寻材问料用户协议!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("000000", lastPosted("mobile_login").get("sms_code"));
        assertFalse(AppApplication.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aNewNumberSignsUpBySmsCodeThenSavesItsProfileAndOpensATrend() {
        // Only 106 is registered, and the sign-in uses 107, so the code sign-in of an unknown
        // number creates a new account.
        addUser("13800000106");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mobileEt, "13800000107");
        login.findViewById(R.id.codeTv).performClick();
        waitFor(() -> SERVER.code("13800000107") != null);
        type(login, R.id.codeEt, SERVER.code("13800000107"));
        login.findViewById(R.id.checkBox).performClick();
        login.findViewById(R.id.login_btn).performClick();

        // A new account has is_new_reg 1 and is sent on to PwdSettingActivity, with its mobile
        // already stored.
        next(login, PwdSettingActivity.class);
        assertEquals(1, AppApplication.getInstance().getUserToken().getIs_new_reg());
        assertEquals("13800000107", AppApplication.getInstance().getUserInfoBean().getMobile());

        // The new user's profile is saved with the fields it doesn't have yet sent empty.
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The profile screen fills the phone field from the stored user, which is why the wait
        // reads that field.
        TextView phone = profile.findViewById(R.id.phoneEt);
        waitFor(() -> "13800000107".contentEquals(phone.getText()));
        ((EditText) profile.findViewById(R.id.userNameEt)).setText("新用户");
        profile.findViewById(R.id.rightTv).performClick();
        waitFor(profile::isFinishing);
        // The avatar, which the new user lacks, is sent as an empty string. The saved name then
        // becomes the application's user name.
        assertEquals("", lastPosted("edit_user_info").get("avatar"));
        assertEquals("新用户", AppApplication.getInstance().getUserInfoBean().getReal_name());

        // The trend with id "w-7" is queued with its author, whose name must appear on the detail
        // screen opened with that KEY_ID.
        SERVER.add("GetWeiboArticles", record("id", "w-7", "content", "新到一批改性PP", "user", record("id", "u-9", "name", "材料达人")));
        WeiboDetailActivity trend = Robolectric.buildActivity(WeiboDetailActivity.class,
                new Intent().putExtra("KEY_ID", "w-7")).setup().get();
        shown(trend, "材料达人");
    }

    @Test
    public void thirdPartyLoginOfAnUnknownAccountBindsAMobileThenSignsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.wechatIv).performClick();
        // No WeChat client here: the sign-in SDK reports the error and nothing is posted.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not installed"));
        assertTrue(SERVER.posted("oauth_login").isEmpty());

        // The platform's answer, as the sign-in SDK hands it over: an account no user is bound to.
        addUser("13800000103", "real_name", "赵六");
        // A different account, openid-108, is bound to 108, so openid-103 has no user yet.
        addUser("13800000108", "oauth_openid", "openid-108");
        HashMap<String, Object> oauth = new HashMap<>();
        oauth.put("oauth_name", "weixin");
        oauth.put("oauth_openid", "openid-103");
        oauth.put("oauth_access_token", "token-103");
        // getOauthSuccess is called directly with the map the sign-in SDK would deliver. For an
        // unbound account it opens BindMobileActivity, and the intent it started is passed on when
        // that screen is built.
        login.getOauthSuccess(oauth);
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class, next(login, BindMobileActivity.class)).setup().get();
        type(bind, R.id.mobileEt, "13800000103");
        bind.findViewById(R.id.codeTv).performClick();
        waitFor(() -> SERVER.code("13800000103") != null);
        type(bind, R.id.codeEt, SERVER.code("13800000103"));
        bind.findViewById(R.id.login_btn).performClick();

        waitFor(bind::isFinishing);
        // The binding posts the platform's openid together with the verified mobile, and the user
        // then signed in is the one owning that mobile.
        Map<String, String> posted = lastPosted("oauth_bind_mobile");
        assertEquals("openid-103", posted.get("oauth_openid"));
        assertEquals("13800000103", posted.get("mobile"));
        assertEquals("赵六", AppApplication.getInstance().getUserInfoBean().getReal_name());

        // Now bound: the same account signs in.
        AppApplication.getInstance().setUserInfo(null);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.getOauthSuccess(oauth);
        waitFor(again::isFinishing);
        assertEquals("赵六", AppApplication.getInstance().getUserInfoBean().getReal_name());
        // With the account now bound, the same map signs in at once and starts no binding screen.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void aThirdPartySignInReportArrivingAfterTheLoginScreenClosedIsIgnored() {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        // The field name must match the activity's private presenter field, or ReflectionHelpers
        // throws.
        CommonPresenter presenter = ReflectionHelpers.getField(screen.get(), "commonPresenter");
        screen.pause().stop().destroy();
        // The stand-in reports the sign-in at once, so starting it now stands for a report that
        // arrives after the screen went away while the user was in the platform's app.
        presenter.getOauthParams(Wechat.NAME);
        // A sign-in report reaching the presenter after destroy must not lead to an oauth_login
        // post.
        assertTrue(SERVER.posted("oauth_login").isEmpty());
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() {
        addUser("13800000104");
        ForgotPwdActivity forgot = Robolectric.buildActivity(ForgotPwdActivity.class).setup().get();
        type(forgot, R.id.reset_pwd_phone, "13800000104");
        type(forgot, R.id.et_input_image_coder, "ab12");
        forgot.findViewById(R.id.reset_pwd_sms_code_btn).performClick();
        waitFor(() -> SERVER.code("13800000104") != null);
        // The image code is sent as imgcode with the SMS code request.
        assertEquals("ab12", lastPosted("user_common_smscode").get("imgcode"));
        type(forgot, R.id.reset_pwd_sms_code, SERVER.code("13800000104"));
        // The send button stays disabled once the code has been sent.
        assertFalse(forgot.findViewById(R.id.reset_pwd_sms_code_btn).isEnabled());
        type(forgot, R.id.reset_pwd_pwd, "newpass1");
        type(forgot, R.id.reset_pwd_pwd_confirm, "newpass2");
        forgot.findViewById(R.id.reset_pwd_change_pwd).performClick();
        // Passwords that differ are refused with a toast before anything is posted.
        assertEquals("两次密码不一致！", ShadowToast.getTextOfLatestToast());

        type(forgot, R.id.reset_pwd_pwd_confirm, "newpass1");
        forgot.findViewById(R.id.reset_pwd_change_pwd).performClick();
        waitFor(forgot::isFinishing);
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", "13800000104");
        params.put("password", "newpass1");
        // The new password is proven by logging in through UserApi directly. blockingFirst waits
        // for the answer, and status 1 means the login was accepted.
        assertEquals(1, RetrofitFactory.create(UserApi.class).login(params).blockingFirst().getStatus());
    }

    @Test
    public void passwordIsSetAfterTheFirstLoginThenTheRoleIsAsked() {
        signIn("13800000105");
        PwdSettingActivity setting = Robolectric.buildActivity(PwdSettingActivity.class).setup().get();
        type(setting, R.id.pwdEt, "firstpw1");
        setting.findViewById(R.id.submitBtn).performClick();

        // Saving the first password starts JiaoseStep1Activity, where the role is chosen.
        // peekNextStartedActivity waits for it without using it up.
        waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
        assertEquals(JiaoseStep1Activity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", "13800000105");
        params.put("password", "firstpw1");
        // A direct login with the new password must succeed, which shows the password was stored
        // on the server.
        assertEquals(1, RetrofitFactory.create(UserApi.class).login(params).blockingFirst().getStatus());
    }
}
