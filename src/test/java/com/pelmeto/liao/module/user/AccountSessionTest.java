/*
 * Runs sign-up and password login through the real screens against the fake server. Registration
 * needs an image code before the SMS request, then the code the server issued, a password and the
 * ticked agreement. A successful login stores the user in AppApplication and leaves both screens
 * finishing. A wrong password leaves no token, no login and the login screen open.
 */
package com.pelmeto.liao.module.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.view.LoginActivity;
import com.pelmeto.liao.module.user.view.LoginPwdActivity;
import com.pelmeto.liao.module.user.view.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up, password login and the user info of the session, through the module presenters (HttpRxServer). */
public class AccountSessionTest extends AppTest {

    @Before
    public void fresh() {
        SERVER.clear();
    }

    @Test
    public void aNewUserRegistersLogsInAndIsReadBackFromTheSession() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.registration_phone_num, "13900000021");
        type(register, R.id.et_input_image_coder, "7k2p");
        register.findViewById(R.id.registration_sms_code_btn).performClick();
        // The server issues a code for the number once the SMS request arrives. The image code
        // typed before it travels with that request as imgcode.
        waitFor(() -> SERVER.code("13900000021") != null);
        assertEquals("7k2p", SERVER.posted("user_common_smscode").get(0).get("imgcode"));
        type(register, R.id.registration_sms_code, SERVER.code("13900000021"));
        type(register, R.id.registration_pwd, "pw4521");
        ((CheckBox) register.findViewById(R.id.registration_protocol_cb)).setChecked(true);
        register.findViewById(R.id.registration_register).performClick();
        Button smsCodeBtn = register.findViewById(R.id.registration_sms_code_btn);
        // The reply stops the SMS countdown; a refusal would also show its message.
        waitFor(() -> smsCodeBtn.isEnabled());
        assertEquals("ok", ShadowToast.getTextOfLatestToast());

        LoginPwdActivity login = openPasswordLogin("13900000021");
        type(login, R.id.pwdEt, "pw4521");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> AppApplication.getInstance().getUserInfoBean() != null);
        UserInfoBean user = AppApplication.getInstance().getUserInfoBean();
        assertEquals("13900000021", user.getMobile());
        assertTrue(AppApplication.getInstance().isLogin());
        assertTrue(login.isFinishing());
        // Login also closes the registration screen that was still open underneath.
        assertTrue(register.isFinishing());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        Map<String, Object> user = new HashMap<>();
        user.put("mobile", "13900000022");
        user.put("password", "right77");
        // Seeding user_register with a password makes the account exist without going through the
        // sign-up screens.
        SERVER.add("user_register", user);

        LoginPwdActivity login = openPasswordLogin("13900000022");
        type(login, R.id.pwdEt, "wrong77");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        // A refused login stores no token, so nothing from this attempt survives in the session.
        assertNull(AppApplication.getInstance().getUserToken());
        assertFalse(AppApplication.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }

    /** The login screen that checkLogin opens, then its "password login" link with the number typed. */
    private static LoginPwdActivity openPasswordLogin(String mobile) {
        LoginActivity sms = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(sms, R.id.mobileEt, mobile);
        sms.findViewById(R.id.rightTv).performClick();
        // The "password login" link must start LoginPwdActivity, and the number typed on the SMS
        // screen must arrive in that screen's mobile field.
        Intent next = shadowOf(sms).getNextStartedActivity();
        assertEquals(LoginPwdActivity.class.getName(), next.getComponent().getClassName());
        LoginPwdActivity login = Robolectric.buildActivity(LoginPwdActivity.class, next).setup().get();
        assertEquals(mobile, ((EditText) login.findViewById(R.id.mobileEt)).getText().toString());
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        return login;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
