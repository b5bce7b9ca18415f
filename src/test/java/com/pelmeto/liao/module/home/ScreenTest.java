/*
 * Gives the home-module screen tests a helper that signs in by filling in and submitting the
 * password login screen, so the signed-in state comes from the real login flow. A test that needs
 * a user calls it before opening the screen under test.
 */
package com.pelmeto.liao.module.home;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.module.user.view.LoginPwdActivity;

import org.robolectric.Robolectric;

/** Base of the tests of the home, youliao and xc screens: signing in through the password login screen. */
public abstract class ScreenTest extends AppTest {

    /** Signs a registered user in through the password login screen. */
    protected static void signInOnScreen(String mobile) {
        // This queued record is the answer the login gets: its id 9001 becomes the user_id later
        // requests carry, and its password matches the one typed below.
        SERVER.add("user_register", record("id", 9001, "mobile", mobile, "password", "secret1", "name", "Tester"));
        Activity login = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobileEt)).setText(mobile);
        ((EditText) login.findViewById(R.id.pwdEt)).setText("secret1");
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        // The agreement box is ticked first so the button goes ahead with the login.
        login.findViewById(R.id.login_btn).performClick();
        // Login completes asynchronously, so the helper returns only once the application reports
        // a signed-in user.
        waitFor(() -> AppApplication.getInstance().isLogin());
    }
}
