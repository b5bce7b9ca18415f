/*
 * Shared helpers for the Robolectric tests of these screens, built on AppTest's SERVER and
 * waitFor. They build user and profile records, sign in through LoginActivity, and drive text
 * fields, lists, dialogs and the picture picker. Most helpers read Robolectric's global shadow
 * state: the latest dialog, the next started activity and the main looper. For that reason they
 * must be called right after the screen action they inspect.
 */
package com.pelmeto.liao.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the tests of the older screens share: a stored user, signing in as the app does, and finding views. */
public abstract class OlderTest extends AppTest {

    /** The users of the older backend (the stand-in's registered users). */
    static final String USERS = "login_register2OrdinaryUser";

    /** A user as the older backend stores it: the fields its login answer carries. */
    static Map<String, Object> user(String phone, String password) {
        // Every field is derived from the phone: for 12345678901 the code is u12345678901 and the
        // nick Nick8901, since substring(7) keeps the digits from the eighth on.
        Map<String, Object> user = new HashMap<>();
        user.put("user_login_name", phone);
        user.put("user_login_pwd", password);
        user.put("user_phone", phone);
        user.put("user_code", "u" + phone);
        user.put("sex", 1);
        user.put("user_nick", "Nick" + phone.substring(7));
        user.put("user_name", "Name" + phone.substring(7));
        user.put("user_type", "1");
        user.put("cost", "20");
        user.put("photo", "");
        return user;
    }

    /** Stores the user and signs in on the login screen; returns the user's id. */
    static String signIn(Map<String, Object> user) {
        // Storing the user under USERS lets the login request find it.
        SERVER.add(USERS, user);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_user, (String) user.get("user_login_name"));
        type(login, R.id.login_pwd, (String) user.get("user_login_pwd"));
        login.findViewById(R.id.login_login_btn).performClick();
        // The login screen finishes only after a successful login, so waiting for that and then
        // checking RESULT_OK proves the sign-in; the returned id is the one App keeps.
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        return App.getInstance().user.getId();
    }

    /** The profile fields the older backend keeps for a user beside the login ones. */
    static Map<String, Object> profile(Map<String, Object> user, String company) {
        // Adds to and returns the same map, so the result of user() can be passed through it
        // before storing.
        user.put("company_id", "71");
        user.put("company_name", company);
        user.put("company_position", "Sales manager");
        user.put("company_relate_status", 2);
        user.put("is_recommend", 0);
        user.put("invent_num", "12");
        user.put("aim_count", "12");
        user.put("friend_remark", "");
        user.put("contact_address", "广东省深圳市南山区");
        user.put("address_detail", "科技园1号");
        user.put("product_counts", "2");
        user.put("conversation_counts", "3");
        user.put("good_comments", "98%");
        user.put("emails", "");
        user.put("business_card_positive", "");
        user.put("business_card_osite", "");
        user.put("photo", "/upload/head" + user.get("user_login_name") + ".png");
        return user;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view showing exactly this text, or null. */
    static TextView withText(View view, String text) {
        // contentEquals compares only the characters. Buttons are TextViews too, so they match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Depth-first in child order, so the first match found is returned. The condition
        // re-checks ViewGroup each pass, so leaf views skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the positive button of the dialog on top. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the button's click posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the view showing this text in the dialog on top. */
    static void tapInDialog(String text) {
        View view = withText(dialog().getWindow().getDecorView(), text);
        // The tap lands on the nearest view that answers it.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The row the list's adapter makes for the position. */
    static View row(AdapterView<?> list, int position) {
        // Passes no view to reuse, so the adapter builds the row itself.
        return list.getAdapter().getView(position, null, list);
    }

    static void clickRow(AdapterView<?> list, int position) {
        // The item id comes from the adapter, as a real click would give.
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
    }

    /** Every text the view holds, hidden ones too, joined by "|" (AppTest.texts: the shown ones). */
    protected static String texts(View view) {
        // Pre-order: each TextView's text, then its children's. A layout with TextViews "A" and
        // "B" gives "A|B|". Visibility is never checked.
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Picks a picture from the album in the picture dialog that a tap on an image slot opened. */
    static void pickPicture(Activity activity) {
        // The album button starts a chooser for a result; that result is answered at once with a
        // 32×32 PNG written to a temp file.
        dialog().findViewById(R.id.album).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        try {
            File file = File.createTempFile("picture", ".png");
            ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", file);
            shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so the helper needs no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the stand-in has taken the nth picture and the app has had its answer. */
    static void uploaded(int n) {
        // Waits until n posts to "fileuplaod" have arrived, then runs the main looper for about
        // 500 ms in 20 ms steps so the callbacks of the answer are handled.
        waitFor(() -> SERVER.posted("fileuplaod").size() >= n);
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that sleep cleared.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The message of the dialog on top, or null. */
    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert dialog exists or it has no message.
        return dialog == null || shadowOf(dialog).getMessage() == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** The screen the activity started last (consumed). */
    static Intent next(Activity activity) {
        // Each call removes the intent it returns, so a second call gives the next one, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String name(Intent intent) {
        // A null intent gives null; otherwise the intent is expected to name its component.
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
