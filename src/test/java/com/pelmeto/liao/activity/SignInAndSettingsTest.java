/*
 * Drives the app's start, sign-in, registration, password, social-account and settings screens
 * under Robolectric against the SERVER fixture from OlderTest. Each test queues answers with
 * SERVER.add, builds a screen, clicks or types into its views, and follows the Intent it starts
 * with next() into the next screen. The assertions then check what the screens posted
 * (SERVER.posted), the SMS codes SERVER issued, toasts, dialogs, results and the App singleton's
 * user and PersonalInfo preferences. Background work is awaited with waitFor. Every test uses its
 * own 137000001xx phone number, so codes and records from one test are never looked up by another.
 */
package com.pelmeto.liao.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.db.HistoryDao;
import com.pelmeto.liao.module.common.view.MainActivity;
import com.pelmeto.liao.net.NetInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area A of the older screens: the start, signing in, registering, passwords, social accounts and settings. */
public class SignInAndSettingsTest extends OlderTest {

    @Test
    public void theStartLogsInWithTheSavedLoginThenShowsTheAdAndTheNewFeaturePages() {
        // The saved login below must match this record, or BeginActivity takes the failed-login
        // path shown in the next test.
        SERVER.add(USERS, user("13700000101", "abc12345"));
        App app = App.getInstance();
        // commit() writes the preferences at once, so BeginActivity sees the saved login when
        // setup() runs it.
        app.PersonalInfo.edit().putString("user_login_name", "13700000101").putString("pwd", "abc12345").commit();

        BeginActivity begin = Robolectric.buildActivity(BeginActivity.class).setup().get();
        // The auto-login runs in the background, so the test polls until the start screen finishes
        // before reading what it posted.
        waitFor(begin::isFinishing);
        assertEquals("13700000101", SERVER.posted("login_byAppOrdinaryUser").get(0).get("user_login_name"));
        assertEquals("u13700000101", app.user.getUserCode());
        assertFalse(app.user.getSessionId().isEmpty());

        Intent ad = next(begin);
        assertEquals(AdvertisingActivity.class.getName(), name(ad));
        AdvertisingActivity advertising = Robolectric.buildActivity(AdvertisingActivity.class, ad).setup().get();
        // Advancing the main looper three seconds is enough for the ad screen to finish and start
        // the next screen by itself, with no skip click.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(advertising.isFinishing());
        Intent feature = next(advertising);
        assertEquals(NewFeatureActivity.class.getName(), name(feature));

        NewFeatureActivity pages = Robolectric.buildActivity(NewFeatureActivity.class, feature).setup().get();
        android.support.v4.view.ViewPager pager = pages.findViewById(R.id.newfeature_viewpage);
        // The page is moved to the last one before the start button is clicked, as a user would
        // reach it.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper();
        pages.findViewById(R.id.start_button).performClick();
        assertEquals(MainActivity.class.getName(), name(next(pages)));

        // Next time the feature pages are skipped: the ad opens the main screen.
        AdvertisingActivity again = Robolectric.buildActivity(AdvertisingActivity.class).setup().get();
        // Here the skip view is clicked instead of waiting, and the next screen is MainActivity
        // rather than the feature pages.
        again.findViewById(R.id.advertising_skip_tv).performClick();
        assertEquals(MainActivity.class.getName(), name(next(again)));
    }

    @Test
    public void aSavedLoginThatNoLongerWorksStartsAsAVisitor() {
        App app = App.getInstance();
        // No USERS record is queued for this number, so the saved credentials no longer log in.
        app.PersonalInfo.edit().putString("user_login_name", "13700000102").putString("pwd", "gone1234").commit();
        BeginActivity begin = Robolectric.buildActivity(BeginActivity.class).setup().get();
        waitFor(begin::isFinishing);
        assertEquals("系统自动登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals(AdvertisingActivity.class.getName(), name(next(begin)));
        // A visitor may have a null or an empty session id, and both are accepted.
        assertTrue(app.user.getSessionId() == null || app.user.getSessionId().isEmpty());
    }

    @Test
    public void aSavedLoginWhoseAnswerLacksAFieldStillStarts() {
        Map<String, Object> user = user("13700000113", "abc12345");
        // Dropping the cost field checks that a login answer missing it still lets the start go on
        // to the ad screen.
        user.remove("cost");
        SERVER.add(USERS, user);
        App.getInstance().PersonalInfo.edit().putString("user_login_name", "13700000113").putString("pwd", "abc12345").commit();
        BeginActivity begin = Robolectric.buildActivity(BeginActivity.class).setup().get();
        waitFor(begin::isFinishing);
        assertEquals(AdvertisingActivity.class.getName(), name(next(begin)));
    }

    @Test
    public void loggingInLoadsTheFriendsAndKeepsTheLogin() {
        Map<String, Object> friend = new java.util.HashMap<>();
        friend.put("easemob_code", "u13700000199");
        friend.put("member_id", "9");
        // Queuing one friend record lets the test check that the friend list fetched after login
        // is applied to the App.
        SERVER.add("friends_list", friend);

        String id = signIn(user("13700000103", "abc12345"));
        App app = App.getInstance();
        // signIn returns the user's member id, and the friend-list request must carry it with the
        // user's own code.
        assertEquals(id, SERVER.posted("friends_list").get(0).get("member_id"));
        assertEquals("u13700000103", SERVER.posted("friends_list").get(0).get("easemob_code"));
        assertTrue(app.isFriend("u13700000199"));
        assertEquals("13700000103", app.PersonalInfo.getString("user_login_name", null));
        assertEquals("abc12345", app.PersonalInfo.getString("pwd", null));
        // The saved session in PersonalInfo must equal the session of the in-memory user, not just
        // be present.
        assertEquals(app.user.getSessionId(), app.PersonalInfo.getString("session", null));
    }

    @Test
    public void anSmsCodeLogsInAndClosesTheLoginScreen() {
        SERVER.add(USERS, user("13700000104", "abc12345"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The SMS route is a separate screen started from the login screen.
        login.findViewById(R.id.login_by_sms).performClick();
        Intent toSms = next(login);
        assertEquals(LoginBySMSActivity.class.getName(), name(toSms));

        LoginBySMSActivity sms = Robolectric.buildActivity(LoginBySMSActivity.class, toSms).setup().get();
        type(sms, R.id.login_user, "13700000104");
        sms.findViewById(R.id.registration_sms_code_btn).performClick();
        // SERVER.code returns the code issued for a number, so polling it waits for the send
        // request to complete.
        waitFor(() -> SERVER.code("13700000104") != null);
        type(sms, R.id.login_sms_code, SERVER.code("13700000104"));
        sms.findViewById(R.id.login).performClick();
        waitFor(sms::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sms).getResultCode());
        // A successful SMS login also finishes the LoginActivity that opened it, not only the SMS
        // screen.
        assertTrue(login.isFinishing());
        assertEquals("u13700000104", App.getInstance().user.getUserCode());
        assertFalse(App.getInstance().user.getSessionId().isEmpty());
    }

    @Test
    public void aSocialLoginWithoutTheAppFailsAndItsPhoneBindingLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no QQ app in the test environment, authorization fails before any QQ login request
        // is posted.
        tap(shown(login, "QQ"));
        ShadowLooper.idleMainLooper();
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertTrue(SERVER.posted("login_byQQPlat").isEmpty());

        // The login screen opens the binding for a first QQ login (status 2) with these extras.
        SERVER.add(USERS, user("13700000105", "abc12345"));
        // The Intent is built by hand because the failed authorization above never reaches the
        // binding step.
        Intent bind = new Intent(login, VerifyPhoneActivity.class).putExtra("access_key", "qq-open-1").putExtra("login_type", "QQ");
        VerifyPhoneActivity verify = Robolectric.buildActivity(VerifyPhoneActivity.class, bind).setup().get();
        type(verify, R.id.login_user, "13700000105");
        verify.findViewById(R.id.registration_sms_code_btn).performClick();
        waitFor(() -> SERVER.code("13700000105") != null);
        type(verify, R.id.login_sms_code, SERVER.code("13700000105"));
        verify.findViewById(R.id.login).performClick();
        waitFor(verify::isFinishing);
        // The binding request carries the social access key together with the verified phone.
        Map<String, String> sent = SERVER.posted("login_bindAndCreateQqToUser").get(0);
        assertEquals("qq-open-1", sent.get("access_key"));
        assertEquals("13700000105", sent.get("user_phone"));
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertTrue(login.isFinishing());
        assertEquals("u13700000105", App.getInstance().user.getUserCode());
    }

    @Test
    public void registeringShowsTheAgreementThenTheBonusAndTheSellerForm() {
        // The agreement text is queued as HTML, and the assertion below expects it wrapped in a
        // body element.
        SERVER.add("aRegisterAgree_getByApp", java.util.Collections.singletonMap("content", "<p>Terms of use</p>"));
        RegistrationActivity register = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        register.findViewById(R.id.registration_protocol).performClick();
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, next(register)).setup().get();
        // The cast assumes the WebView showing the agreement is the first child of that
        // LinearLayout.
        WebView page = (WebView) ((LinearLayout) protocol.findViewById(R.id.protocol_content_ll)).getChildAt(0);
        // The page is loaded with loadDataWithBaseURL after the fetch, so the test waits until the
        // shadow records a load.
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<body><p>Terms of use</p></body>"));

        type(register, R.id.registration_phone_num, "13700000106");
        register.findViewById(R.id.registration_sms_code_btn).performClick();
        waitFor(() -> SERVER.code("13700000106") != null);
        type(register, R.id.registration_sms_code, SERVER.code("13700000106"));
        type(register, R.id.registration_pwd, "abc12345");
        // Without the agreement nothing is sent.
        register.findViewById(R.id.registration_register).performClick();
        assertEquals("请您同意用户协议.", ShadowToast.getTextOfLatestToast());
        assertTrue(SERVER.posted("login_register2OrdinaryUser").isEmpty());
        ((CheckBox) register.findViewById(R.id.registration_protocol_cb)).setChecked(true);
        register.findViewById(R.id.registration_register).performClick();
        waitFor(register::isFinishing);

        RegistrationSuccessActivity success = Robolectric.buildActivity(RegistrationSuccessActivity.class, next(register)).setup().get();
        // The success screen reports the bonus in the text of this view, and here the bonus is
        // zero.
        assertEquals("注册成功,送您0财宝", text(success, R.id.song_cai_bi_tip));
        // The select button stays disabled until a role is tapped.
        assertFalse(success.findViewById(R.id.select_btn).isEnabled());
        tap(shown(success, "我是服务商"));
        success.findViewById(R.id.select_btn).performClick();
        assertEquals(WriteServerInfoActivity.class.getName(), name(next(success)));
    }

    @Test
    public void aForgottenPasswordIsResetByCodeAndTheNewOneLogsIn() {
        SERVER.add(USERS, user("13700000107", "old12345"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forgot_pwd).performClick();
        // Forgot-password is started for a result, so it is read with
        // getNextStartedActivityForResult rather than next().
        ShadowActivity.IntentForResult toReset = shadowOf(login).getNextStartedActivityForResult();
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, toReset.intent).setup().get();
        type(reset, R.id.reset_pwd_phone, "13700000107");
        reset.findViewById(R.id.reset_pwd_sms_code_btn).performClick();
        waitFor(() -> SERVER.code("13700000107") != null);
        type(reset, R.id.reset_pwd_sms_code, SERVER.code("13700000107"));
        type(reset, R.id.reset_pwd_pwd, "new12345");
        type(reset, R.id.reset_pwd_pwd_confirm, "new12345");
        reset.findViewById(R.id.reset_pwd_change_pwd).performClick();
        waitFor(reset::isFinishing);
        assertEquals("成功修改", ShadowToast.getTextOfLatestToast());

        // Passing the reset screen's result back to the login screen makes it fill in the new
        // password.
        shadowOf(login).receiveResult(toReset.intent, Activity.RESULT_OK, shadowOf(reset).getResultIntent());
        // A field holding new12345 shows the result carried the password typed on the reset
        // screen.
        assertEquals("new12345", text(login, R.id.login_pwd));
        login.findViewById(R.id.login_login_btn).performClick();
        waitFor(login::isFinishing);
        assertEquals("u13700000107", App.getInstance().user.getUserCode());
    }

    @Test
    public void theSettingsChangeThePasswordAfterTheOldOneIsChecked() {
        signIn(user("13700000108", "abc12345"));
        SettingAcitvity settings = Robolectric.buildActivity(SettingAcitvity.class).setup().get();
        tap(find(settings, "修改密码"));
        ModPwdActivity change = Robolectric.buildActivity(ModPwdActivity.class, next(settings)).setup().get();
        type(change, R.id.old_pwd_et, "wrong999");
        type(change, R.id.new_pwd1_et, "new12345");
        type(change, R.id.new_pwd2_et, "new12345");
        change.findViewById(R.id.ok_btn).performClick();
        // A wrong old password yields a dialog, and confirming it must leave the screen open.
        waitFor(() -> "wrong password".equals(dialogMessage()));
        confirm();
        assertFalse(change.isFinishing());

        type(change, R.id.old_pwd_et, "abc12345");
        change.findViewById(R.id.ok_btn).performClick();
        // With the correct old password the dialog says ok, and confirming it finishes the screen
        // with RESULT_OK.
        waitFor(() -> "ok".equals(dialogMessage()));
        confirm();
        assertTrue(change.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());

        // The new password is the one that logs in now.
        Map<String, Object> same = user("13700000108", "new12345");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_user, "13700000108");
        type(login, R.id.login_pwd, "new12345");
        login.findViewById(R.id.login_login_btn).performClick();
        waitFor(login::isFinishing);
        assertEquals(same.get("user_code"), App.getInstance().user.getUserCode());
    }

    @Test
    public void socialAccountsShowTheirBindingAndUnbindOrFailToBindWithoutTheApp() {
        String id = signIn(user("13700000109", "abc12345"));
        Map<String, Object> bound = new java.util.HashMap<>();
        bound.put("qq_key", "qq-open-9");
        // An empty key marks a platform as unbound, and a non-empty key as bound, as the three
        // labels below show.
        bound.put("weixin_key", "");
        bound.put("weibo_key", "");
        SERVER.add("appUser_isBindOutPlat", bound);
        SettingAcitvity settings = Robolectric.buildActivity(SettingAcitvity.class).setup().get();
        tap(find(settings, "社交账号绑定"));
        SheJiaoBangDingActivity social = Robolectric.buildActivity(SheJiaoBangDingActivity.class, next(settings)).setup().get();
        // The labels are filled only after the binding status arrives, so the test waits for the
        // QQ label to have text.
        waitFor(() -> text(social, R.id.bang_ding_qq_tv).length() > 0);
        assertEquals("已经绑定", text(social, R.id.bang_ding_qq_tv));
        assertEquals("马上绑定", text(social, R.id.bang_ding_wechat_tv));
        assertEquals("马上绑定", text(social, R.id.bang_ding_sina_tv));

        tap(shown(social, "QQ"));
        // Tapping a bound platform unbinds it and then asks for the binding status again, so the
        // status request count reaches two.
        waitFor(() -> SERVER.posted("appUser_isBindOutPlat").size() == 2);
        assertEquals(id, SERVER.posted("appUser_unBindQQ").get(0).get("user_id"));
        waitFor(() -> "马上绑定".equals(text(social, R.id.bang_ding_qq_tv)));

        // WeChat is unbound, so tapping it tries to authorize, which fails without the app, and no
        // bind request is posted.
        tap(shown(social, "微信"));
        ShadowLooper.idleMainLooper();
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertTrue(SERVER.posted("appUser_bindWeiXinToUser").isEmpty());
    }

    @Test
    public void theSettingsClearTheCacheAndLogOut() {
        signIn(user("13700000110", "abc12345"));
        App app = App.getInstance();
        // A search-history entry is added so the test can show that clearing the cache also
        // empties the history table.
        new HistoryDao(app).InsertHis("steel");
        SettingAcitvity settings = Robolectric.buildActivity(SettingAcitvity.class).setup().get();
        // The logout row is visible only for a signed-in user, and the visitor test checks that it
        // is GONE.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tui_chu_deng_lu).getVisibility());

        tap(find(settings, "清除缓存"));
        // Clearing the cache asks for confirmation first.
        confirm();
        assertEquals("0MB", text(settings, R.id.cache_tv));
        assertTrue(new HistoryDao(app).QuaryHis().isEmpty());

        tap(find(settings, "退出登录"));
        waitFor(settings::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // Logging out clears both the in-memory user id and the saved login name, so the next
        // start does not log in again.
        assertNull(app.user.getId());
        assertNull(app.PersonalInfo.getString("user_login_name", null));
    }

    @Test
    public void feedbackIsSentWithTheUser() {
        String id = signIn(user("13700000111", "abc12345"));
        SettingAcitvity settings = Robolectric.buildActivity(SettingAcitvity.class).setup().get();
        tap(find(settings, "意见反馈"));
        YiJianFanKuiActivity feedback = Robolectric.buildActivity(YiJianFanKuiActivity.class, next(settings)).setup().get();
        type(feedback, R.id.yi_jian_content_et, "The search is slow");
        feedback.findViewById(R.id.submit_btn).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        // Feedback is posted with its text and the signed-in member id as the disputing user.
        Map<String, String> sent = SERVER.posted("aDispute_saveOrUpdateByApp").get(0);
        assertEquals("The search is slow", sent.get("dis_content"));
        assertEquals(id, sent.get("dis_user_id"));
    }

    @Test
    public void aVisitorIsSentToLogInBeforeFeedback() {
        SettingAcitvity settings = Robolectric.buildActivity(SettingAcitvity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.tui_chu_deng_lu).getVisibility());
        tap(find(settings, "意见反馈"));
        assertEquals("您未登录,请先登录", ShadowToast.getTextOfLatestToast());
        // A visitor gets a toast and is sent to the login screen instead of the feedback screen.
        assertEquals(LoginActivity.class.getName(), name(next(settings)));
    }

    @Test
    public void theTestersCodeOpensTheHostSwitchWhichLogsOutAndRestarts() {
        signIn(user("13700000112", "abc12345"));
        // NetInterface.host is static and shared by every test, so it is saved here and restored
        // in finally even when an assertion fails.
        String host = NetInterface.host;
        try {
            YiJianFanKuiActivity feedback = Robolectric.buildActivity(YiJianFanKuiActivity.class).setup().get();
            // This exact text opens TestActivity instead of sending feedback, which the empty
            // posted list below confirms.
            type(feedback, R.id.yi_jian_content_et, "==++==");
            feedback.findViewById(R.id.submit_btn).performClick();
            TestActivity test = Robolectric.buildActivity(TestActivity.class, next(feedback)).setup().get();
            assertTrue(SERVER.posted("aDispute_saveOrUpdateByApp").isEmpty());
            // The host field starts out filled with the current host.
            assertEquals(host, text(test, R.id.mod_host));
            type(test, R.id.mod_host, "http://test.example/xcwl/");
            test.findViewById(R.id.submit_btn).performClick();
            waitFor(test::isFinishing);
            assertEquals("http://test.example/xcwl/", NetInterface.host);
            // Switching hosts logs the user out.
            assertNull(App.getInstance().user.getId());
            Intent main = next(test);
            assertEquals(MainActivity.class.getName(), name(main));
            // The main screen is started with FLAG_ACTIVITY_CLEAR_TASK, so the app restarts on an
            // empty task.
            assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        } finally {
            NetInterface.host = host;
        }
    }

    @Test
    public void theSettingsFindANewerVersionAndDownloadAndInstallIt() throws IOException {
        Map<String, Object> version = new java.util.HashMap<>();
        version.put("version_code", "2.0");
        version.put("version_name", "2.0");
        version.put("version_desc", "Faster search\\nNew map");
        version.put("version_path", "http://www.example.com/app-2.0.apk");
        version.put("status", "1");
        SERVER.add("appVersion_bestNew", version);
        // A second, older record is queued too, and the dialog is expected to offer 2.0, not 1.5.
        SERVER.add("appVersion_bestNew", record("version_code", "1.5", "version_name", "1.5", "version_desc", "",
                "version_path", "http://www.example.com/app-1.5.apk", "status", "1"));
        SettingAcitvity settings = Robolectric.buildActivity(SettingAcitvity.class).setup().get();
        tap(find(settings, "检查更新"));
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.update_title_tv) != null);
        // The version check posts platform 1.
        assertEquals("1", SERVER.posted("appVersion_bestNew").get(0).get("platform"));
        assertEquals("版本号： 2.0", ((android.widget.TextView) dialog().findViewById(R.id.update_title_tv)).getText().toString());
        assertEquals("Faster search\nNew map", ((android.widget.TextView) dialog().findViewById(R.id.update_content_tv)).getText().toString());
        // It is downloaded into the app's folder of the public Downloads folder, and installed from there once done.
        View update = dialog().findViewById(R.id.update_btn);
        update.performClick();
        // Clicking update starts the download and closes the dialog.
        assertFalse(dialog().isShowing());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        // The expected destination is XCWL/app-2.0.apk under the public Downloads folder.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "XCWL/app-2.0.apk");
        assertEquals(Uri.fromFile(apk), shadowOf(request).getDestination());
        assertEquals("http://www.example.com/app-2.0.apk", shadowOf(request).getUri().toString());
        // The folder must already exist, created by the update step, and creating the file stands
        // in for a finished download.
        assertTrue(apk.getParentFile().isDirectory() && apk.createNewFile());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // With the request marked successful, the same update button installs the file instead of
        // downloading it again.
        update.performClick();
        Intent install = next(settings);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install Intent points at the file through a content URI from the app's file
        // provider, not a file URI.
        assertEquals("content://com.pelmeto.liao.fileprovider/external/Download/XCWL/app-2.0.apk", install.getData().toString());
    }

    @Test
    public void aForcedUpdateToAWholeNumberVersionIsOfferedAndCannotBeClosed() {
        // Status 2 with the whole-number version 2 is the case where the update cannot be
        // dismissed.
        SERVER.add("appVersion_bestNew", record("version_code", "2", "version_name", "2", "version_desc", "",
                "version_path", "http://www.example.com/app-2.apk", "status", "2"));
        SettingAcitvity settings = Robolectric.buildActivity(SettingAcitvity.class).setup().get();
        tap(find(settings, "检查更新"));
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.update_title_tv) != null);
        assertEquals(View.GONE, dialog().findViewById(R.id.update_close_iv).getVisibility());
        // Pressing back on the dialog must leave it showing.
        dialog().onBackPressed();
        assertTrue(dialog().isShowing());
    }

    @Test
    public void theServicePhoneRowDialsTheNumberItShows() {
        SettingAcitvity settings = Robolectric.buildActivity(SettingAcitvity.class).setup().get();
        String number = ((android.widget.TextView) settings.findViewById(R.id.service_phone_tv)).getText().toString();
        // The row's number is read from the screen rather than fixed in the test, and only digits
        // and dashes are allowed.
        assertTrue(number.matches("[0-9-]+"));
        tap(find(settings, "客服电话"));
        // The confirmation text embeds the same number shown in the row.
        assertEquals("确定拨打电话:" + number + "?", dialogMessage());
        confirm();
        assertFalse(dialog().isShowing());
        Intent call = next(settings);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dial Intent uses ACTION_CALL with a tel: URI built from that number.
        assertEquals(Uri.parse("tel:" + number), call.getData());
    }

    @Test
    public void aTipBroadcastWithADoneStatusClosesThePasswordScreenOnConfirm() {
        ModPwdActivity change = Robolectric.buildActivity(ModPwdActivity.class).setup().get();
        // This broadcast carries a message and status 1, and confirming a status-1 tip finishes
        // the screen with RESULT_OK.
        change.sendBroadcast(new Intent("com.pelmeto.liaoACTION_SHOW_TIP_DIALOG")
                .putExtra("com.pelmeto.liaoTIP_DIALOG_EXTRA_MSG", "Password saved V")
                .putExtra("com.pelmeto.liaoTIP_DIALOG_EXTRA_STATUS", 1));
        waitFor(() -> "Password saved V".equals(dialogMessage()));
        confirm();
        assertTrue(change.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
    }

    @Test
    public void theSettingsSayWhenTheAppIsUpToDate() {
        SettingAcitvity settings = Robolectric.buildActivity(SettingAcitvity.class).setup().get();
        tap(find(settings, "检查更新"));
        // With no version record queued, the check is expected to show the up-to-date message.
        waitFor(() -> "当前版本已为最新版本".equals(dialogMessage()));
    }
}
