package com.pelmeto.liao.module.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.module.user.view.LoginPwdActivity;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the tests of the home, youliao and xc screens: a stand-in emptied before each test,
 * records, the shown texts of a screen, signing in.
 */
public abstract class ScreenTest extends AppTest {

    @Before
    public void emptyTheStandIn() {
        SERVER.clear();
    }

    /** A record of the stand-in from name, value pairs. */
    protected static Map<String, Object> record(Object... pairs) {
        Map<String, Object> record = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            record.put((String) pairs[i], pairs[i + 1]);
        }
        return record;
    }

    /** The shown TextView with that text among the activity's views, or null. */
    protected static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    protected static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (the child of the list) that holds the view. */
    protected static View row(View view) {
        View row = view;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Signs a registered user in through the password login screen. */
    protected static void signIn(String mobile) {
        SERVER.add("user_register", record("id", 9001, "mobile", mobile, "password", "secret1", "name", "Tester"));
        Activity login = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobileEt)).setText(mobile);
        ((EditText) login.findViewById(R.id.pwdEt)).setText("secret1");
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> AppApplication.getInstance().isLogin());
    }
}
