/*
 * Drives the sign-up and login screens under Robolectric against the fake SERVER from AppTest. A
 * number registers with the SMS code the fake server issued. The login screen gets the number back
 * as an activity result, and logging in replaces the session id held in App's user. A raw
 * HttpUntil request then shows that the id travels with it, and a wrong password is shown to leave
 * no session. SERVER is emptied before each test, so records and posted forms never carry over
 * between tests.
 */
package com.pelmeto.liao.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.net.NetInterface;
import com.talvalia.base.NetWorkTask;
import com.talvalia.until.HttpUntil;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up, login and the user info of the session on the older requests (HttpUntil / NetWorkTask, sessionid). */
public class AccountSessionTest extends AppTest {

    @Before
    public void fresh() {
        // Needed because the assertions read posted(...).get(0) and expect that entry to be this
        // test's own request.
        SERVER.clear();
    }

    @Test
    public void aNewUserRegistersLogsInAndIsReadBackFromTheSession() throws JSONException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The title bar's "注册" opens the sign-up screen for a result.
        ((View) textView(login.getWindow().getDecorView(), "注册").getParent()).performClick();
        ShadowActivity.IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegistrationActivity.class.getName(), toRegister.intent.getComponent().getClassName());
        // A start for a result is also recorded as a plain start; popping it here keeps the login
        // screen's started-activity queue empty for later checks.
        assertEquals(toRegister.intent, shadowOf(login).getNextStartedActivity());
        RegistrationActivity register = Robolectric.buildActivity(RegistrationActivity.class, toRegister.intent).setup().get();
        type(register, R.id.registration_phone_num, "13700000031");
        register.findViewById(R.id.registration_sms_code_btn).performClick();
        // The code exists only after the fake server has received the request from the SMS button,
        // so the test polls until the server holds one for this number.
        waitFor(() -> SERVER.code("13700000031") != null);
        type(register, R.id.registration_sms_code, SERVER.code("13700000031"));
        type(register, R.id.registration_pwd, "abc12345");
        ((CheckBox) register.findViewById(R.id.registration_protocol_cb)).setChecked(true);
        register.findViewById(R.id.registration_register).performClick();
        // The registration request is asynchronous; the screen finishes itself only once the reply
        // has been handled.
        waitFor(register::isFinishing);
        assertEquals("成功注册", ShadowToast.getTextOfLatestToast());
        assertEquals(RegistrationSuccessActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        ShadowActivity registered = shadowOf(register);
        assertEquals(Activity.RESULT_OK, registered.getResultCode());
        String registeredSession = App.getInstance().user.getSessionId();
        // Registration alone already stores a session id in App's user, before any login.
        assertFalse(registeredSession.isEmpty());

        // Back on the login screen with the number and password that registration handed back.
        shadowOf(login).receiveResult(toRegister.intent, Activity.RESULT_OK, registered.getResultIntent());
        assertEquals("13700000031", ((EditText) login.findViewById(R.id.login_user)).getText().toString());
        // No password is typed, so the login succeeds only if the one passed back from
        // registration was filled in.
        login.findViewById(R.id.login_login_btn).performClick();
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        String sessionId = App.getInstance().user.getSessionId();
        assertFalse(sessionId.isEmpty());
        // A login gets a fresh session id, so equality with the registration id would mean login
        // never stored its own.
        assertFalse(sessionId.equals(registeredSession));
        assertEquals("13700000031", App.getInstance().user.getName());

        // HttpUntil sends the sessionid with every request: the user's own info comes back.
        JSONObject[] reply = new JSONObject[1];
        // The callback writes into a one-element array because the anonymous class can only
        // capture effectively final locals; the test then polls that slot.
        HttpUntil.getIndtence(RuntimeEnvironment.getApplication()).doHttpRequest(false, new ArrayList<>(),
                new NetWorkTask(0, "", NetInterface.host + "appUser_getInfosByApp.action",
                        new String[]{"user_id"}, new String[]{App.getInstance().user.getId()},
                        new NetWorkTask.OnTaskDoneCallBack() {
                            @Override
                            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                                try {
                                    reply[0] = new JSONObject(rawRes);
                                } catch (JSONException e) {
                                    // The callback cannot throw JSONException, so a reply that is
                                    // not JSON becomes an unchecked failure.
                                    throw new IllegalStateException(e);
                                }
                            }

                            // Failures are ignored here: reply[0] stays null and the wait below
                            // does not succeed.
                            @Override
                            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                            }
                        }));
        waitFor(() -> reply[0] != null);
        assertEquals(1, reply[0].getInt("status"));
        assertEquals("13700000031", reply[0].getJSONObject("infos").getString("user_login_name"));
        // The task's parameters hold only user_id, so a sessionid in the posted form can only have
        // been added by HttpUntil.
        assertEquals(sessionId, SERVER.posted("appUser_getInfosByApp").get(0).get("sessionid"));
    }

    @Test
    public void aWrongPasswordIsRefused() {
        Map<String, Object> user = new HashMap<>();
        user.put("user_login_name", "13700000032");
        user.put("user_login_pwd", "right777");
        // Seeds an existing account for the login endpoint, with a password that differs from the
        // one typed below.
        SERVER.add("login_register2OrdinaryUser", user);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_user, "13700000032");
        type(login, R.id.login_pwd, "wrong777");
        login.findViewById(R.id.login_login_btn).performClick();
        // The refusal arrives asynchronously, so the test waits for any toast before comparing its
        // text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // Either a null or an empty session id counts as "not signed in".
        assertTrue(App.getInstance().user.getSessionId() == null || App.getInstance().user.getSessionId().isEmpty());
    }

    /**
     * Depth-first search returning the first TextView whose text equals the given string, or null;
     * contentEquals also matches styled CharSequence text, and the loop condition skips views that
     * are not groups.
     */
    private static TextView textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Sets the text directly without key events; the view must be an EditText or the cast fails.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
