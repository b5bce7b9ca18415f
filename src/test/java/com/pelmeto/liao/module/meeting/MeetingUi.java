package com.pelmeto.liao.module.meeting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.entity.UserToken;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Records for the stand-in, the signed-in user, and the shown views of the meeting screens (tests of module/meeting). */
final class MeetingUi {
    private MeetingUi() {
    }

    /** A record of the given keys and values: record("id", 1, "title", "A"). */
    static Map<String, Object> record(Object... keysAndValues) {
        Map<String, Object> record = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            record.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return record;
    }

    /** Signs a user in the way the login screen leaves it: user info and token kept by the application. */
    static void signIn() {
        Gson gson = new Gson();
        AppApplication.getInstance().setUserInfo(gson.fromJson("{\"id\":8001,\"real_name\":\"Meeting User\","
                + "\"mobile\":\"13800008001\",\"email\":\"m@example.com\",\"company_name\":\"Meeting Co\"}", UserInfoBean.class));
        AppApplication.getInstance().setUserToken(gson.fromJson("{\"token\":\"meeting-token\",\"user_id\":8001}", UserToken.class));
    }

    /** Starts the screen with the intent (created, started, resumed, shown). */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen that the activity started last, with the intent it used; asserts its class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** The first shown TextView whose text is the given one, or null. */
    static TextView find(Activity activity, String text) {
        List<TextView> all = findAll(activity.getWindow().getDecorView(), text);
        return all.isEmpty() ? null : all.get(0);
    }

    static List<TextView> findAll(View view, String text) {
        List<TextView> found = new ArrayList<>();
        collect(view, text, found);
        return found;
    }

    private static void collect(View view, String text, List<TextView> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** A shown dialog holding a view with the text, or null. */
    static Dialog dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !findAll(dialog.getWindow().getDecorView(), text).isEmpty()) {
                return dialog;
            }
        }
        return null;
    }

    /** Clicks the list row that shows the view. */
    static void clickRow(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The last request's fields of the action, asserting there was one. */
    static Map<String, String> last(List<Map<String, String>> posted) {
        assertFalse("nothing posted", posted.isEmpty());
        return posted.get(posted.size() - 1);
    }
}
