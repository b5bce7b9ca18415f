/*
 * Drives the "mine" settings screens through Robolectric against the scripted SERVER from
 * MineTest. Each test signs a numbered user in, queues the answers a screen will ask for with
 * SERVER.add, and walks from screen to screen with tap, next and start. It then checks the
 * screen's text and visibility, the dialogs and toasts shown, and the forms read back with posted.
 * Because answers load after a screen starts, each test waits with waitFor or waitForToast before
 * it reads views that depend on them.
 */
package com.pelmeto.liao.module.mine;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.mine.presenter.BindoauthPresenter;
import com.pelmeto.liao.module.mine.view.BindoauthLoginActivity;
import com.pelmeto.liao.module.mine.view.FeedbackActivity;
import com.pelmeto.liao.module.mine.view.MessageActivity;
import com.pelmeto.liao.module.mine.view.ResetPwdActivity;
import com.pelmeto.liao.module.mine.view.SettingActivity;
import com.pelmeto.liao.module.mine.view.SettingPermissionActivity;
import com.pelmeto.liao.module.mine.view.YaoqingHaoyouActivity;
import com.pelmeto.liao.module.mine.view.ZhuxiaoActivity;
import com.pelmeto.liao.module.trend.view.WeiboMessageWeiboActivity;
import com.pelmeto.liao.module.user.view.MessageSystemActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M30-M36: message centre, settings, privacy and cancellation, password, social accounts, feedback, invitations. */
public class SettingsTest extends MineTest {

    @Test
    public void theMessageCentreShowsUnreadCountsAndOpensEachKind() {
        // The pairs after the number give the user 3 new system messages, 2 group applications and
        // 120 comments, which the message centre reads when it opens.
        signIn("13800000030", "message_new_count", 3, "group_apply_count", 2, "comment_message_count", 120);
        Activity messages = start(MessageActivity.class);
        // Only the first badge is waited for, because all the counts arrive together after start;
        // the two after it are then read at once.
        waitFor(() -> "3".contentEquals(((TextView) messages.findViewById(R.id.tv_message_system)).getText()));
        assertEquals("2", ((TextView) messages.findViewById(R.id.tv_message_shengqing)).getText().toString());
        // The comment count of 120 is shown as "99", so that badge is capped at 99.
        assertEquals("99", ((TextView) messages.findViewById(R.id.tvPinglunMeNumber)).getText().toString());
        // No notice count is given, and the notice badge stays hidden.
        assertEquals(View.GONE, messages.findViewById(R.id.tv_message_tongzhi).getVisibility());

        tap(shown(messages, "系统消息"));
        next(messages, MessageSystemActivity.class);
        tap(shown(messages, "@我的"));
        // The "@我的" entry reuses WeiboMessageWeiboActivity and tells it which list to show through
        // the KEY_TITLE extra, together with a KEY_BEAN extra.
        Intent aite = next(messages, WeiboMessageWeiboActivity.class);
        assertEquals("@我的", aite.getStringExtra("KEY_TITLE"));
        assertTrue(aite.hasExtra(KeyConstant.KEY_BEAN));
    }

    @Test
    public void settingsShowTheServiceLineCheckTheVersionClearTheCacheAndLogOut() {
        signIn("13800000031");
        // The service line and a version_int of 1 are queued before the screen starts, because
        // SettingActivity asks for both as it opens.
        SERVER.add("get_tel", record("tel", "400-800-0031"));
        SERVER.add("get_android_app_info", record("version", "1.0", "version_int", 1));
        Activity settings = start(SettingActivity.class);
        shown(settings, "400-800-0031");
        shown(settings, "退出登录");

        tap(shown(settings, "检查更新"));
        // With version_int 1 the update check reports that the app is already the latest version,
        // and no download starts.
        waitForToast("已是最新版");
        tap(shown(settings, "清除缓存"));
        // Clearing the cache asks for confirmation first, so the label only reaches "0MB" after
        // the dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "0MB".contentEquals(((TextView) settings.findViewById(R.id.cacheTv)).getText()));

        // CALL_PHONE is granted first, so tapping the service entry leads to the confirm dialog
        // that names the queued number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(shown(settings, "联系客服"));
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定联系客服？（400-800-0031）", shadowOf(call).getMessage().toString());
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming starts an intent whose data is the tel: URI of the same number that was shown
        // in the dialog.
        assertEquals("tel:400-800-0031", next(settings, null).getData().toString());

        // Logging out also goes through a dialog; once it is confirmed, the application holds no
        // user and the settings screen finishes.
        settings.findViewById(R.id.loginTv).performClick();
        tapInDialog("确定");
        assertFalse(AppApplication.getInstance().isLogin());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aCancellationIsAppliedForAfterTheAgreementAndThenWithdrawn() {
        signIn("13800000032");
        // A page_status and cancel_status of 0 mean that no cancellation has been applied for.
        // privilege_list holds what the user would lose, and it is shown in a later dialog.
        SERVER.add("get_cancel_status", record("page_status", 0, "cancel_status", 0,
                "privilege_list", list(record("title", "M32 VIP days left", "content", "M32 30 days"))));
        Activity settings = start(SettingActivity.class);
        tap(shown(settings, "隐私权限设置"));
        Activity privacy = start(next(settings, SettingPermissionActivity.class));
        tap(shown(privacy, "注销账号"));
        Activity cancel = start(next(privacy, ZhuxiaoActivity.class));
        // With nothing applied for, the "submitted" block is hidden and the "not submitted" block
        // is shown.
        waitFor(() -> cancel.findViewById(R.id.statusYitijiaoLl).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, cancel.findViewById(R.id.statusWeitijiaoLl).getVisibility());

        // The first press is refused with a toast, because the agreement box is still unchecked.
        cancel.findViewById(R.id.zhuxiaoBtnTv).performClick();
        assertEquals("请查看并同意账号注销协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) cancel.findViewById(R.id.agreeCb)).setChecked(true);
        cancel.findViewById(R.id.zhuxiaoBtnTv).performClick();
        // Two dialogs stand before the request: a first confirmation, then one listing the
        // privileges from privilege_list. submit_cancel_apply is posted only after both are
        // confirmed.
        inDialog(R.id.comfirmTv).performClick();
        dialogWith("M32 VIP days left").findViewById(R.id.comfirmTv).performClick();
        posted("submit_cancel_apply", 0);
        waitFor(() -> cancel.findViewById(R.id.statusYitijiaoLl).getVisibility() == View.VISIBLE);

        // The withdraw request is checked before the dialog that follows it is confirmed.
        // Confirming that dialog brings back the "not submitted" block.
        cancel.findViewById(R.id.chexiaoBtnTv).performClick();
        posted("remove_cancel_apply", 0);
        inDialog(R.id.comfirmTv).performClick();
        assertEquals(View.VISIBLE, cancel.findViewById(R.id.statusWeitijiaoLl).getVisibility());
    }

    @Test
    public void thePasswordIsChangedWithTheOldOne() {
        signIn("13800000033");
        Activity settings = start(SettingActivity.class);
        tap(shown(settings, "修改密码"));
        Activity change = start(next(settings, ResetPwdActivity.class));
        ((EditText) change.findViewById(R.id.reset_pwd_pwd)).setText("secret");
        ((EditText) change.findViewById(R.id.reset_pwd_pwd_confirm)).setText("n3w-secret");
        change.findViewById(R.id.reset_pwd_change_pwd).performClick();

        // The first field is sent as old_psw and the second as new_psw. A successful change then
        // finishes the screen.
        Map<String, String> sent = posted("change_pwd", 0);
        assertEquals("secret", sent.get("old_psw"));
        assertEquals("n3w-secret", sent.get("new_psw"));
        waitFor(change::isFinishing);
    }

    @Test
    public void aWrongOldPasswordIsRefused() {
        signIn("13800000133");
        Activity change = start(ResetPwdActivity.class);
        // With both fields empty, the screen refuses with a toast before it sends anything.
        change.findViewById(R.id.reset_pwd_change_pwd).performClick();
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.reset_pwd_pwd)).setText("not-it");
        ((EditText) change.findViewById(R.id.reset_pwd_pwd_confirm)).setText("n3w-secret");
        change.findViewById(R.id.reset_pwd_change_pwd).performClick();
        // The refusal of the old password comes back as a toast, and the screen stays open so the
        // user can retry.
        waitForToast("wrong password");
        assertFalse(change.isFinishing());
    }

    @Test
    public void aBoundAccountIsUnboundAndBindingWithoutTheClientFails() {
        signIn("13800000034");
        // Only QQ is bound, so its row reads "已绑定" and the WeChat row offers "马上绑定".
        SERVER.add("get_oauth_bind_status", record("qq", 1, "weixin", 0, "sina", 0));
        Activity settings = start(SettingActivity.class);
        tap(shown(settings, "社交账号绑定"));
        Activity bind = start(next(settings, BindoauthLoginActivity.class));
        waitFor(() -> "已绑定".contentEquals(((TextView) bind.findViewById(R.id.bang_ding_qq_tv)).getText()));
        assertEquals("马上绑定", ((TextView) bind.findViewById(R.id.bang_ding_wechat_tv)).getText().toString());

        tap(shown(bind, "QQ"));
        // Tapping a bound account offers to unbind it. Confirming posts cancel_bind_oauth with the
        // platform's name, and the row goes back to offering a binding.
        tapInDialog("解除绑定");
        assertEquals("qq", posted("cancel_bind_oauth", 0).get("oauth_name"));
        waitFor(() -> "马上绑定".contentEquals(((TextView) bind.findViewById(R.id.bang_ding_qq_tv)).getText()));

        tap(shown(bind, "微信"));
        tapInDialog("马上绑定");
        // Binding WeChat fails when no client is installed, and the failure ends with a toast
        // before bind_oauth is posted.
        waitForToast("Wechat client is not installed");
        assertTrue(SERVER.posted("bind_oauth").isEmpty());
    }

    @Test
    public void aSignInReportArrivingAfterTheBindingScreenClosedIsIgnored() {
        signIn("13800000037");
        SERVER.add("get_oauth_bind_status", record("qq", 0, "weixin", 0, "sina", 0));
        // Building the screen with a controller lets the test drive its lifecycle through to
        // destroy, which start does not allow.
        ActivityController<BindoauthLoginActivity> screen = Robolectric.buildActivity(BindoauthLoginActivity.class).setup();
        // The field name must match the activity's private presenter field. If that field is
        // renamed, ReflectionHelpers throws.
        BindoauthPresenter presenter = ReflectionHelpers.getField(screen.get(), "bindoauthPresenter");
        waitFor(() -> "马上绑定".contentEquals(((TextView) screen.get().findViewById(R.id.bang_ding_qq_tv)).getText()));
        screen.pause().stop().destroy();
        // The stand-in reports the sign-in at once, so starting it now stands for a report that
        // arrives after the screen went away while the user was in the platform's app.
        presenter.getOauthPrams(QQ.NAME);
        // A sign-in report that reaches the presenter after destroy must not lead to a bind_oauth
        // post.
        assertTrue(SERVER.posted("bind_oauth").isEmpty());
    }

    @Test
    public void feedbackIsSent() {
        signIn("13800000035");
        Activity settings = start(SettingActivity.class);
        tap(shown(settings, "意见反馈"));
        Activity feedback = start(next(settings, FeedbackActivity.class));
        ((EditText) feedback.findViewById(R.id.contentEt)).setText("M35 The search is slow");
        feedback.findViewById(R.id.submitBtn).performClick();
        // The typed text is sent unchanged as the content field of user_feedback, and the screen
        // finishes once it is sent.
        assertEquals("M35 The search is slow", posted("user_feedback", 0).get("content"));
        waitFor(feedback::isFinishing);
    }

    @Test
    public void invitingByWechatAsksForTheShareButNoClientTakesIt() {
        signIn("13800000036");
        // The share text and link are queued before the invite screen asks for them on a tap.
        SERVER.add("get_share_info", record("title", "M36 Join me", "zhaiyao", "M36 text", "link_url", "/invite/m36"));
        Activity settings = start(SettingActivity.class);
        tap(shown(settings, "邀请好友"));
        Activity invite = start(next(settings, YaoqingHaoyouActivity.class));
        tap(shown(invite, "微信"));
        // Tapping WeChat asks for the share info with type "15". With no client to take the share,
        // a failure toast follows.
        assertEquals("15", posted("get_share_info", 0).get("type"));
        waitForToast("分享失败");
    }
}
