package com.pelmeto.liao.module.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.module.user.modle.UserApi;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** What the mine tests share: records, a signed-in user, starting screens, finding and tapping shown texts. */
@Config(qualifiers = "w360dp-h3000dp")
public abstract class MineTest extends AppTest {

    @Before
    public void freshServer() {
        SERVER.clear();
    }

    static Map<String, Object> record(Object... pairs) {
        Map<String, Object> record = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            record.put((String) pairs[i], pairs[i + 1]);
        }
        return record;
    }

    static List<Object> list(Object... items) {
        return Arrays.asList(items);
    }

    /** Registers a user (with the given extra fields) with the stand-in and signs in through the app's own login request. */
    static int signIn(String mobile, Object... fields) {
        Map<String, Object> user = record(fields);
        user.put("mobile", mobile);
        user.put("password", "secret");
        user.putIfAbsent("real_name", "Me " + mobile);
        SERVER.add("user_register", user);
        Map<String, Object> login = new HashMap<>();
        login.put("mobile", mobile);
        login.put("password", "secret");
        UserApi api = RetrofitFactory.create(UserApi.class);
        AppApplication.getInstance().setUserToken(api.login(login).blockingFirst().getData());
        AppApplication.getInstance().setUserInfo(api.getUserInfo().blockingFirst().getData());
        return AppApplication.getInstance().getUserInfoBean().getId();
    }

    static <T> T last(List<T> list) {
        assertFalse("nothing posted", list.isEmpty());
        return list.get(list.size() - 1);
    }

    /** Waits until the action has been posted more than `before` times, and answers the last fields posted. */
    static Map<String, String> posted(String action, int before) {
        waitFor(() -> SERVER.posted(action).size() > before);
        return last(SERVER.posted(action));
    }

    static Intent screen(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, screen(type));
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Answers the album picker that the activity opened with a picture (a small file of the app's cache). */
    static void pickPicture(Activity activity, String name) {
        next(activity, AlbumActivity.class);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        AlbumFile picture = new AlbumFile();
        picture.setPath(file.getPath());
        ArrayList<AlbumFile> pictures = new ArrayList<>();
        pictures.add(picture);
        AlbumActivity.sResult.onAction(pictures);
    }

    /** Waits for the activity to show the text, and answers its view. */
    static TextView shown(Activity activity, String text) {
        waitFor(() -> find(activity.getWindow().getDecorView(), text) != null);
        return find(activity.getWindow().getDecorView(), text);
    }

    static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for a shown dialog that shows the text (the latest such), and answers it. */
    static Dialog dialogWith(String text) {
        waitFor(() -> findDialog(text) != null);
        return findDialog(text);
    }

    /** Waits for a shown dialog that holds a view of the id (the latest such), and answers that view. */
    static View inDialog(int id) {
        waitFor(() -> findInDialog(id) != null);
        return findInDialog(id);
    }

    private static View findInDialog(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i).findViewById(id);
            }
        }
        return null;
    }

    private static Dialog findDialog(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Taps the item of the shown dialog that shows the text. */
    static void tapInDialog(String text) {
        tap(find(dialogWith(text).getWindow().getDecorView(), text));
    }

    /** The next screen the activity started: checks its class (unless null) and answers its Intent. */
    static Intent next(Activity activity, Class<? extends Activity> expected) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (expected != null) {
            assertEquals(expected.getName(), next.getComponent().getClassName());
        }
        return next;
    }

    /** Taps the text's nearest view (itself or a parent) that listens for clicks, e.g. a list row. */
    static void tap(View text) {
        View view = text;
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The list row (the child of a RecyclerView) that holds the view. */
    static View row(View view) {
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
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
