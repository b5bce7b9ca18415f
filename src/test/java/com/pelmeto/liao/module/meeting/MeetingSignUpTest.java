/*
 * Tests the meeting sign-up form end to end. The form loads the meeting by the String KEY_ID it
 * was opened with and fills the sponsorship wish and company type from picker screens, whose
 * results are handed back by hand with receiveResult. It then posts join_meeting2, and for a
 * meeting with a questionnaire it offers a discount dialog that leads to the questionnaire screen.
 * Other tests cover the company-type picker alone, the agreement check, the telephone row and the
 * questionnaire's own submit. SERVER is cleared before and after each test, so queued records and
 * recorded posts do not carry over.
 */
package com.pelmeto.liao.module.meeting;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.edit.entity.SelectMode;
import com.pelmeto.liao.module.meeting.view.MeetingCompanyTypeActivity;
import com.pelmeto.liao.module.meeting.view.MeetingSignUpNewActivity;
import com.pelmeto.liao.module.meeting.view.MeetingXuqiuActivity;
import com.pelmeto.liao.module.meeting.view.SignUpFeedbackNewActivity;
import com.pelmeto.liao.module.meeting.view.ZanzhuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import static com.pelmeto.liao.module.meeting.MeetingUi.dialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M4 sign up for a meeting: the form, the sponsorship wish and the questionnaire. */
public class MeetingSignUpTest extends AppTest {

    @Before
    @After
    public void freshServer() {
        SERVER.clear();
    }

    /**
     * Each form test opens the form through here, passing the meeting id as a String extra rather
     * than the int ids other screens take.
     */
    private static MeetingSignUpNewActivity openForm(String id) {
        // As Router 26 starts it.
        return start(MeetingSignUpNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MeetingSignUpNewActivity.class).putExtra("KEY_ID", id));
    }

    @Test
    public void signUpPostsTheFormWithTheSponsorWishAndOffersTheQuestionnaire() {
        // Two meetings are queued and the form is opened with 8301, so it must pick the second,
        // the one with is_sys 1 and a questionaire_reduction of 20.
        SERVER.add("get_activity_list2", record("id", 8300, "title", "Forum 8300", "is_sys", 0));
        SERVER.add("get_activity_list2", record("id", 8301, "title", "Forum 8301", "is_sys", 1, "questionaire_reduction", 20));
        SERVER.add("get_zanzhu_items", record("item", "Title Sponsor", "value", "Logo on stage"));
        SERVER.add("get_activity_company_type", record("id", 1, "title", "Investor"));
        MeetingUi.signIn();
        MeetingSignUpNewActivity form = openForm("8301");
        waitFor(() -> find(form, "Forum 8301") != null);
        // The contact field is expected to be prefilled with the signed-in user's name.
        assertEquals("Meeting User", ((EditText) form.findViewById(R.id.userNameEt)).getText().toString());

        // The sponsorship wish comes from its picker.
        tap(shown(form, "赞助"));
        ZanzhuActivity sponsors = start(next(form, ZanzhuActivity.class));
        waitFor(() -> find(sponsors, "Title Sponsor") != null);
        clickItem(find(sponsors, "Title Sponsor"));
        sponsors.findViewById(R.id.submitBtn).performClick();
        // Submitting sets a result and finishes the picker.
        assertTrue(sponsors.isFinishing());
        // Robolectric does not route one activity's result to another, so the picker's result code
        // and intent are passed to the form by hand.
        shadowOf(form).receiveResult(new Intent(form, ZanzhuActivity.class), shadowOf(sponsors).getResultCode(), shadowOf(sponsors).getResultIntent());
        // The chosen item now shows on the form, and it is posted as zanzhu_content below.
        assertEquals("Title Sponsor", find(form, "Title Sponsor").getText().toString());

        // The company type comes from the tag picker, with the types the form loaded (tapped until they came).
        Intent[] picker = new Intent[1];
        waitFor(() -> {
            tap(shown(form, "企业类型"));
            picker[0] = shadowOf(form).getNextStartedActivity();
            // An intent without KEY_BEAN means the types had not loaded yet;
            // getNextStartedActivity already consumed it, so the next try reads a fresh one.
            return picker[0].getSerializableExtra(KeyConstant.KEY_BEAN) != null;
        });
        MeetingCompanyTypeActivity types = start(MeetingCompanyTypeActivity.class, picker[0]);
        waitFor(() -> find(types, "Investor") != null);
        clickItem(find(types, "Investor"));
        // rightTv confirms the picker, and its result goes back to the form the same way as the
        // sponsor's.
        types.findViewById(R.id.rightTv).performClick();
        shadowOf(form).receiveResult(new Intent(form, MeetingCompanyTypeActivity.class), shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("Investor", ((TextView) form.findViewById(R.id.qiyeTv)).getText().toString());

        ((EditText) form.findViewById(R.id.zhiweiEt)).setText("Engineer");
        ((CheckBox) form.findViewById(R.id.agreeCb)).setChecked(true);
        // The submit goes through sysBtnTv here; the agreement test below uses userBtnTv on an
        // is_sys 0 meeting.
        form.findViewById(R.id.sysBtnTv).performClick();
        // The offer dialog's text carries the seeded reduction of 20.
        waitFor(() -> dialogWith("填写立减￥20") != null);
        // last takes the latest join_meeting2 post, and each field checked below traces back to a
        // step above: the opening id, the prefilled name, the signed-in mobile, the typed position
        // and the two pickers.
        Map<String, String> sent = last(SERVER.posted("join_meeting2"));
        assertEquals("8301", sent.get("article_id"));
        assertEquals("Meeting User", sent.get("contact"));
        assertEquals("13800008001", sent.get("mobile"));
        assertEquals("Engineer", sent.get("zhiwei"));
        assertEquals("Title Sponsor", sent.get("zanzhu_content"));
        assertEquals("Investor", sent.get("company_type"));
        // is_public is expected as 1 although no step above set it.
        assertEquals("1", sent.get("is_public"));

        Dialog offer = dialogWith("填写立减￥20");
        // Confirming the dialog opens the questionnaire with the same String id, 8301.
        offer.findViewById(R.id.comfirmTv).performClick();
        Intent questionnaire = shadowOf(form).getNextStartedActivity();
        assertEquals(MeetingXuqiuActivity.class.getName(), questionnaire.getComponent().getClassName());
        assertEquals("8301", questionnaire.getStringExtra("KEY_ID"));
    }

    @Test
    public void theMultiPickerKeepsEveryEarlierChoice() {
        // Three types are offered, while the preset in KEY_CONTENT names two of them, separated by
        // a comma.
        ArrayList<SortItem> types = new ArrayList<>();
        for (String title : new String[]{"Investor", "Bank", "Startup"}) {
            SortItem type = new SortItem();
            type.setTitle(title);
            types.add(type);
        }
        MeetingCompanyTypeActivity picker = start(MeetingCompanyTypeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MeetingCompanyTypeActivity.class)
                        .putExtra("KEY_TITLE", "选择企业类型")
                        .putExtra(KeyConstant.KEY_BEAN, types)
                        .putExtra(KeyConstant.KEY_MODE, SelectMode.SINGLE_MULTI)
                        .putExtra(KeyConstant.KEY_CONTENT, "Investor,Startup"));
        waitFor(() -> find(picker, "Startup") != null);
        // Confirming without touching any row must return the preset choices unchanged.
        picker.findViewById(R.id.rightTv).performClick();
        // The cast is unchecked because getSerializableExtra returns a Serializable.
        ArrayList<SortItem> chosen = (ArrayList<SortItem>) shadowOf(picker).getResultIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
        // Two of the three come back, Investor then Startup in list order, with Bank left out.
        assertEquals(2, chosen.size());
        assertEquals("Investor", chosen.get(0).getItem());
        assertEquals("Startup", chosen.get(1).getItem());
    }

    @Test
    public void signUpNeedsTheAgreement() {
        SERVER.add("get_activity_list2", record("id", 8302, "title", "Forum 8302", "is_sys", 0));
        MeetingUi.signIn();
        MeetingSignUpNewActivity form = openForm("8302");
        waitFor(() -> find(form, "Forum 8302") != null);

        // The agreement box is never checked here, so the submit must stop at the toast and post
        // nothing.
        form.findViewById(R.id.userBtnTv).performClick();
        assertEquals("请阅读并同意协议！", ShadowToast.getTextOfLatestToast());
        assertTrue(SERVER.posted("join_meeting2").isEmpty());
    }

    @Test
    public void theTelephoneRowOpensTheDialerWithoutThePhoneCallPermission() {
        SERVER.add("get_activity_list2", record("id", 8303, "title", "Forum 8303", "is_sys", 0));
        // The number comes from get_tel, and the tap below is retried until the dialer starts
        // because the number may arrive after the title.
        SERVER.add("get_tel", record("tel", "4008008303"));
        MeetingUi.signIn();
        MeetingSignUpNewActivity form = openForm("8303");
        waitFor(() -> find(form, "Forum 8303") != null);

        // CALL_PHONE is not granted: dialing needs no permission, so the tap opens the dialer.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        waitFor(() -> {
            form.findViewById(R.id.sysTelTv).performClick();
            return shadowOf(form).peekNextStartedActivity() != null;
        });
        Intent dial = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008008303", dial.getDataString());
    }

    @Test
    public void questionnairePostsTheAnswersAndOpensTheConfirmation() {
        // As the sign-up form's dialog starts it.
        MeetingXuqiuActivity questionnaire = start(MeetingXuqiuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MeetingXuqiuActivity.class).putExtra("KEY_ID", "8303"));
        // Waiting for an option's label also waits for the questionnaire's options to load.
        waitFor(() -> find(questionnaire, "好友推荐") != null);
        ((View) find(questionnaire, "好友推荐").getParent()).findViewById(R.id.titleLl).performClick();

        // The option was picked by clicking titleLl in the label's parent row, and this submit
        // posts it as how_to_know.
        questionnaire.findViewById(R.id.comfirmTv).performClick();
        // peek waits without consuming, so the confirmation intent is still there to read below.
        waitFor(() -> shadowOf(questionnaire).peekNextStartedActivity() != null);
        Map<String, String> sent = last(SERVER.posted("submit_activity_questionaire"));
        assertEquals("8303", sent.get("activity_id"));
        assertEquals("好友推荐", sent.get("how_to_know"));
        Intent confirmation = shadowOf(questionnaire).getNextStartedActivity();
        assertEquals(SignUpFeedbackNewActivity.class.getName(), confirmation.getComponent().getClassName());
        assertEquals("8303", confirmation.getStringExtra("KEY_ID"));
        // The questionnaire finishes itself after opening the confirmation with the same String
        // id.
        assertTrue(questionnaire.isFinishing());
    }
}
