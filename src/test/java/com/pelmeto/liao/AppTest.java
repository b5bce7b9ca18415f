/*
 * Every Robolectric test class extends this base, so all of them share one StandInServer started
 * once per JVM in the static block. Before each test the backend's records and FileProvider's
 * cached roots are dropped, and after each test the teardown waits for replies still on their way.
 * Tests seed data with record, addUser or signIn and drive screens opened by start. They wait with
 * waitFor, shown or next, which run the main looper between checks because replies arrive on other
 * threads. The view helpers search only VISIBLE subtrees, depth first, and match texts exactly.
 */
package com.pelmeto.liao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.entity.UserToken;
import com.pelmeto.liao.module.user.modle.UserApi;
import com.pelmeto.liao.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the backend stand-in on loopback, set as the JVM's proxy and emptied before each test, a wait
 * that runs the main looper, and what the tests share: records, signed-in users, the requests posted, shown texts,
 * list rows, dialogs, and starting screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so every subclass and every test uses this one instance; only the records differ
     * between tests, because emptyTheBackend clears them.
     */
    protected static final StandInServer SERVER;
    /** The password of the users that addUser and signIn register. */
    protected static final String PASSWORD = "secret";

    static {
        try {
            // Started with null, so no records are loaded; StartTour passes its sample-data folder
            // instead.
            SERVER = StandInServer.start(null);
        } catch (IOException e) {
            // A static initializer cannot throw a checked exception; this failure leaves the class
            // uninitialized, so every test that extends it errors.
            throw new IllegalStateException(e);
        }
        StandInServer.useAsProxy(SERVER.port());
    }

    /** Each test starts from an empty backend: what it needs, it makes. */
    @Before
    public void emptyTheBackend() {
        SERVER.clear();
    }

    /**
     * As on a device, the public folders lie under the external storage root (file_paths' external-path); and as in
     * a new process, FileProvider forgets the roots it cached from the last test's folders.
     */
    @Before
    public void shareOneExternalRoot() throws ReflectiveOperationException {
        // The public directory of an empty name is the current root of the public folders, and it
        // becomes the external storage directory itself.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        // sCache is FileProvider's private static map of resolved roots: setAccessible opens it,
        // and get(null) reads it because it is static.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Replies still on their way when a test ends would post to the main looper of the next test,
     * even during its set-up: wait until the backend has been quiet for a while.
     */
    @After
    public void letRepliesLand() throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        // Bounded to 3 seconds, so a backend that never goes quiet only delays the teardown and
        // does not fail the test.
        while (!SERVER.quiet(150) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked first, so one that already holds returns without running the
        // looper; otherwise the wait fails with "timed out" after 10 seconds.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the tasks posted to the main looper, where replies from other threads are
            // delivered; the 20 ms sleep then gives those threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set instead of swallowing it.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** A record of the given keys and values: record("id", 1, "title", "A"). */
    protected static Map<String, Object> record(Object... keysAndValues) {
        Map<String, Object> record = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Takes pairs. An odd count fails on the missing value, and a key that is not a String
            // fails its cast. A repeated key keeps the later value, and LinkedHashMap keeps the
            // order given.
            record.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return record;
    }

    protected static List<Object> list(Object... items) {
        // A fixed-size list backed by the arguments.
        return Arrays.asList(items);
    }

    /**
     * Registers a user with the stand-in: the mobile, PASSWORD, the fields, and the real name "Me &lt;mobile&gt;"
     * unless the fields give one; no session.
     */
    protected static void addUser(String mobile, Object... fields) {
        Map<String, Object> user = record(fields);
        // Put after the fields, so the fields cannot change the mobile or the password;
        // addUser("100") gets the real name "Me 100".
        user.put("mobile", mobile);
        user.put("password", PASSWORD);
        user.putIfAbsent("real_name", "Me " + mobile);
        SERVER.add("user_register", user);
    }

    /**
     * Registers the user (addUser) and signs in through the app's own login request, as a password login leaves it:
     * token and user info kept by the application. Answers the user's id.
     */
    protected static int signIn(String mobile, Object... fields) {
        addUser(mobile, fields);
        Map<String, Object> login = new HashMap<>();
        login.put("mobile", mobile);
        login.put("password", PASSWORD);
        UserApi api = RetrofitFactory.create(UserApi.class);
        // blockingFirst holds the test thread until the reply arrives; a status other than 1 fails
        // the test with the server's message.
        Response<UserToken> token = api.login(login).blockingFirst();
        assertEquals(token.getMsg(), 1, token.getStatus());
        // The token is stored before the user-info request is made, and that request's data
        // becomes the application's user info.
        AppApplication.getInstance().setUserToken(token.getData());
        AppApplication.getInstance().setUserInfo(api.getUserInfo().blockingFirst().getData());
        // The id is read back from what the application now holds.
        return AppApplication.getInstance().getUserInfoBean().getId();
    }

    /** Signs in the user of the given fields without a request: the application holds the user's info (no token). */
    protected static void signInAs(Object... userFields) {
        Gson gson = new Gson();
        // Round-trips the record through JSON so its keys are matched to UserInfoBean's JSON field
        // names; Gson drops keys with no matching field.
        AppApplication.getInstance().setUserInfo(gson.fromJson(gson.toJson(record(userFields)), UserInfoBean.class));
    }

    /** The fields of the latest request to the action, or null. */
    protected static Map<String, String> lastPosted(String action) {
        List<Map<String, String>> posted = SERVER.posted(action);
        // Only the latest request counts; earlier posts to the same action are ignored.
        return posted.isEmpty() ? null : posted.get(posted.size() - 1);
    }

    /** The last of what was posted, asserting there was something. */
    protected static <T> T last(List<T> list) {
        assertFalse("nothing posted", list.isEmpty());
        return list.get(list.size() - 1);
    }

    /** The first shown TextView under the view whose text is the given one, or null. */
    protected static TextView find(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, but the views above the starting one
        // are not checked.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // An exact match of the characters, with no trimming or case folding; styled text is
        // compared by its characters alone.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            // Searches depth first in child order, so the first match in layout order wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** The texts of the shown TextViews under the view, one a line. */
    protected static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder all = new StringBuilder();
        // Empty TextViews add nothing, and each non-empty text ends with a newline.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Waits for the activity to show the text, and answers its view. */
    protected static TextView shown(Activity activity, String text) {
        try {
            waitFor(() -> find(activity, text) != null);
        } catch (AssertionError e) {
            // Keeps the timeout as the cause and lists what was shown instead.
            throw new AssertionError("'" + text + "' not shown; shown: " + texts(activity), e);
        }
        // Searched again because the wait only reports whether the view exists.
        return find(activity, text);
    }

    protected static boolean shows(Activity activity, String text) {
        return find(activity, text) != null;
    }

    /** The list row (the child of a RecyclerView) that holds the view. */
    protected static View row(View view) {
        // The view must lie inside a RecyclerView; otherwise the walk leaves the view tree and
        // fails with an exception.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The list row that shows the text. */
    protected static View row(Activity activity, String text) {
        View view = find(activity, text);
        assertNotNull(text, view);
        return row(view);
    }

    /** Clicks the list row that holds the view. */
    protected static void clickItem(View view) {
        row(view).performClick();
    }

    protected static void clickItem(Activity activity, String text) {
        row(activity, text).performClick();
    }

    /** Taps the view's nearest view (itself or a parent) that listens for clicks, e.g. a list row. */
    protected static void tap(View view) {
        // Walks up until it finds a view with a click listener; if none is found on the way up, it
        // fails with an exception.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Clicks the item of the latest dialog (e.g. an action sheet) that shows the text. */
    protected static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View item = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, item);
        // Clicks the matching TextView itself, so the item's listener must be on that view; unlike
        // tap, no parent is tried.
        item.performClick();
    }

    /** Whether the latest dialog shows the text. */
    protected static boolean inLatestDialog(String text) {
        // False when no dialog has been shown.
        return ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }

    /** An Intent that names the screen. */
    protected static Intent screen(Class<? extends Activity> type) {
        // Uses the Robolectric application as the Intent's context.
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Starts the screen (created, started, resumed, shown). */
    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, screen(type));
    }

    /** Starts the screen with the intent (its extras as its callers put them). */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible before
        // returning it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen that the intent names. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) {
        try {
            // The intent must name its component explicitly; its class name is loaded by
            // reflection.
            return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next screen the activity starts: checks its class (unless null) and answers its Intent. */
    protected static Intent next(Activity activity, Class<? extends Activity> expected) {
        // peek leaves the started Intent queued and get below takes it off, so a second call of
        // next sees the Intent after it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (expected != null) {
            assertEquals(expected.getName(), next.getComponent().getClassName());
        }
        return next;
    }
}
