package com.pelmeto.liao.module.user;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.entity.UserToken;
import com.pelmeto.liao.module.user.modle.UserApi;
import com.pelmeto.liao.standin.StandInServer;

import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Users and views for the tests of user, common and trend: a signed-in user, records, shown texts. */
public final class Session {
    public static final String PASSWORD = "secret12";

    private Session() {
    }

    /** A record of the given keys and values: record("id", 1, "title", "A"). */
    public static Map<String, Object> record(Object... keysAndValues) {
        Map<String, Object> record = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            record.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return record;
    }

    /** Adds a user with the mobile, PASSWORD and the fields to the stand-in; no session. */
    public static void addUser(StandInServer server, String mobile, Object... fields) {
        Map<String, Object> user = record(fields);
        user.put("mobile", mobile);
        user.put("password", PASSWORD);
        server.add("user_register", user);
    }

    /** Adds the user and signs in through the app's own client, as a password login leaves it. */
    public static UserInfoBean signIn(StandInServer server, String mobile, Object... fields) {
        addUser(server, mobile, fields);
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", PASSWORD);
        Response<UserToken> token = RetrofitFactory.create(UserApi.class).login(params).blockingFirst();
        assertEquals(token.getMsg(), 1, token.getStatus());
        AppApplication.getInstance().setUserToken(token.getData());
        UserInfoBean info = RetrofitFactory.create(UserApi.class).getUserInfo().blockingFirst().getData();
        AppApplication.getInstance().setUserInfo(info);
        return info;
    }

    /** The fields of the latest request to the action, or null. */
    public static Map<String, String> lastPosted(StandInServer server, String action) {
        List<Map<String, String>> posted = server.posted(action);
        return posted.isEmpty() ? null : posted.get(posted.size() - 1);
    }

    /** The texts of the shown TextViews under the view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The first shown view whose text is the given one, or null. */
    public static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    /** The list row that shows the text. */
    public static View row(Activity activity, String text) {
        View view = withText(activity, text);
        assertNotNull(text, view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Clicks the list row that shows the text. */
    public static void clickRow(Activity activity, String text) {
        row(activity, text).performClick();
    }

    /** Clicks the item of the latest dialog (an action sheet) that shows the text. */
    public static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View item = withText(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, item);
        item.performClick();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
