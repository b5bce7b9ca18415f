package com.pelmeto.liao.module.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.module.user.modle.UserApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the contact tests share: records, a signed-in user, and finding and tapping shown texts. */
@Config(qualifiers = "w360dp-h3000dp")
public abstract class ContactTest extends AppTest {

    static Map<String, Object> record(Object... pairs) {
        Map<String, Object> record = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            record.put((String) pairs[i], pairs[i + 1]);
        }
        return record;
    }

    /** A member row as the member lists carry it (with its join log). */
    static Map<String, Object> member(Object... pairs) {
        Map<String, Object> member = record(pairs);
        member.put("join_log_list", new ArrayList<>());
        return member;
    }

    /** Registers a user with the stand-in and signs in through the app's own login request. */
    static int signIn(String mobile) {
        SERVER.add("user_register", record("mobile", mobile, "password", "secret", "real_name", "Me " + mobile));
        Map<String, Object> fields = new HashMap<>();
        fields.put("mobile", mobile);
        fields.put("password", "secret");
        UserApi api = RetrofitFactory.create(UserApi.class);
        AppApplication.getInstance().setUserToken(api.login(fields).blockingFirst().getData());
        AppApplication.getInstance().setUserInfo(api.getUserInfo().blockingFirst().getData());
        return AppApplication.getInstance().getUserInfoBean().getId();
    }

    /** The last of what was posted. */
    static <T> T last(List<T> list) {
        assertFalse("nothing posted", list.isEmpty());
        return list.get(list.size() - 1);
    }

    static Intent screen(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T start(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) classOf(intent);
        return start(type, intent);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the activity to show the text, and answers its view. */
    static TextView shown(Activity activity, String text) {
        try {
            waitFor(() -> find(activity.getWindow().getDecorView(), text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("'" + text + "' not shown; shown: " + texts(activity.getWindow().getDecorView()), e);
        }
        return find(activity.getWindow().getDecorView(), text);
    }

    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        String own = view instanceof TextView && ((TextView) view).length() > 0 ? ((TextView) view).getText() + " | " : "";
        StringBuilder all = new StringBuilder(own);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** Taps the item of the latest dialog (e.g. an action sheet) that shows the text. */
    static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        TextView item = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no '" + text + "' in the dialog", item);
        item.performClick();
    }

    /** The next screen the activity started: checks its class and answers its Intent. */
    static Intent next(Activity activity, Class<? extends Activity> expected) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps the text's nearest view (itself or a parent) that listens for clicks, e.g. a list row. */
    static void tap(TextView text) {
        View view = text;
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The list row (or form row) that shows the view. */
    static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView) && !(view.getParent() instanceof LinearLayout
                && ((View) view.getParent()).getId() == R.id.ll_items)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static TextView find(View view, String text) {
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
}
