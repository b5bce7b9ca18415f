package com.pelmeto.liao.module.cmf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.google.gson.Gson;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.modle.UserApi;
import com.pelmeto.liao.standin.StandInServer;

import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

/** Records for the stand-in and the shown views of a screen (tests of cmf, clg, edit, demandsquare). */
public final class Ui {
    private Ui() {
    }

    /** A record of the given keys and values: record("id", 1, "title", "A"). */
    public static Map<String, Object> record(Object... keysAndValues) {
        Map<String, Object> record = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            record.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return record;
    }

    /** Signs in a user of the given fields, as the login screen leaves it (info known to the app). */
    public static UserInfoBean signIn(Object... fields) {
        UserInfoBean user = new Gson().fromJson(new Gson().toJson(record(fields)), UserInfoBean.class);
        AppApplication.getInstance().setUserInfo(user);
        return user;
    }

    /**
     * Registers a user of the given fields with the stand-in and signs in through the app's own
     * client, as the login screen leaves it: a session cookie, the token and the user info.
     */
    public static UserInfoBean signInOnServer(StandInServer server, String mobile, Object... fields) {
        Map<String, Object> user = record(fields);
        user.put("mobile", mobile);
        user.put("password", "pw-" + mobile);
        server.add("user_register", user);
        HashMap<String, Object> login = new HashMap<>();
        login.put("mobile", mobile);
        login.put("password", "pw-" + mobile);
        AppApplication.getInstance().setUserToken(RetrofitFactory.create(UserApi.class).login(login).blockingFirst().getData());
        UserInfoBean info = RetrofitFactory.create(UserApi.class).getUserInfo().blockingFirst().getData();
        AppApplication.getInstance().setUserInfo(info);
        return info;
    }

    /** The fields of the latest request to the action. */
    public static Map<String, String> last(List<Map<String, String>> posted) {
        return posted.get(posted.size() - 1);
    }

    /** The first shown TextView under the activity's window whose text is the given one, or null. */
    public static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    public static TextView text(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the latest dialog shows the text. */
    public static boolean inLatestDialog(String text) {
        return ShadowDialog.getLatestDialog() != null
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }

    /** Clicks the text in the latest dialog. */
    public static void clickInDialog(String text) {
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    /** The list item that shows the view. */
    public static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Clicks the list item that shows the view. */
    public static void clickItem(View view) {
        row(view).performClick();
    }
}
