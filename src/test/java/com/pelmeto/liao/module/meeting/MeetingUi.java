/*
 * Sign-in and view search helpers for the meeting tests. signIn stores a fixed user and token in
 * the application, as the login screen would. findAll and dialogWith search by exact text among
 * visible views, including dialogs and popups that sit outside an activity's views.
 */
package com.pelmeto.liao.module.meeting;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.entity.UserToken;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The signed-in user of the meeting screens, and the shown views and dialogs that hold a text (tests of module/meeting). */
final class MeetingUi {
    private MeetingUi() {
    }

    /** Signs a user in the way the login screen leaves it: user info and token kept by the application. */
    static void signIn() {
        Gson gson = new Gson();
        // The real_name, mobile and token reappear in the tests' assertions as the prefilled
        // contact, the posted mobile and the posted token. Changing them here means changing those
        // assertions.
        AppApplication.getInstance().setUserInfo(gson.fromJson("{\"id\":8001,\"real_name\":\"Meeting User\","
                + "\"mobile\":\"13800008001\",\"email\":\"m@example.com\",\"company_name\":\"Meeting Co\"}", UserInfoBean.class));
        AppApplication.getInstance().setUserToken(gson.fromJson("{\"token\":\"meeting-token\",\"user_id\":8001}", UserToken.class));
    }

    /**
     * Returns every visible TextView under the view whose text equals the given text, in
     * depth-first order. The list is empty when nothing matches.
     */
    static List<TextView> findAll(View view, String text) {
        List<TextView> found = new ArrayList<>();
        collect(view, text, found);
        return found;
    }

    private static void collect(View view, String text, List<TextView> found) {
        // A view that is not VISIBLE is skipped together with all its children, so text inside
        // hidden or gone containers is never found.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // contentEquals compares against any CharSequence, so spanned text matches as long as its
        // characters are equal.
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
        // Only dialogs still showing count. The first of them in ShadowDialog's shown order that
        // holds the text is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !findAll(dialog.getWindow().getDecorView(), text).isEmpty()) {
                return dialog;
            }
        }
        return null;
    }
}
