/*
 * Publishes a meeting from the meeting list. The list is started with a category id and loads the
 * categories, and its publish button opens the form. The form's category comes from a picker whose
 * result is handed back by hand. Posting activity_add is checked field by field, including what is
 * sent for a time left empty and the signed-in user's contact and token.
 */
package com.pelmeto.liao.module.meeting;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.meeting.view.FabuActivity;
import com.pelmeto.liao.module.meeting.view.ItemListActivity;
import com.pelmeto.liao.module.meeting.view.MeetingNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M8 publish a meeting, from the meeting list's "发布". */
public class PublishMeetingTest extends AppTest {

    @Before
    @After
    public void freshServer() {
        SERVER.clear();
    }

    @Test
    public void publishPostsTheMeetingForm() {
        // Category 574 matches the CATEGORY extra given to the list, so the list names it and the
        // picker offers it.
        SERVER.add("get_activity_category2", record("id", 574, "title", "Expo"));
        SERVER.add("GetTips", record("info", "Publishing tip 8701", "tel", "400-8701"));
        MeetingUi.signIn();
        // As the hall's "展会" starts the list: its category menu names the category once they came.
        MeetingNewActivity list = start(MeetingNewActivity.class, new Intent(RuntimeEnvironment.getApplication(), MeetingNewActivity.class)
                .putExtra(KeyConstant.CATEGORY, 574));
        waitFor(() -> find(list, "Expo") != null);
        list.findViewById(R.id.tv_publish).performClick();
        FabuActivity form = start(next(list, FabuActivity.class));
        // The form is taken as loaded once its GetTips text is shown.
        waitFor(() -> find(form, "Publishing tip 8701") != null);

        ((EditText) form.findViewById(R.id.et_title)).setText("New Forum 8701");
        ((EditText) form.findViewById(R.id.et_address)).setText("Forum Hall");
        // The category comes from its picker, with the categories the list loaded.
        tap(find(form, "分类"));
        ItemListActivity picker = start(next(form, ItemListActivity.class));
        ((View) find(picker, "Expo").getParent()).performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not return the picker's result on its own, so it is delivered to the
        // form here.
        shadowOf(form).receiveResult(new Intent(form, ItemListActivity.class), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Expo", ((TextView) form.findViewById(R.id.tv_fenlei)).getText().toString());

        tap(shown(form, "发布"));
        // The form finishes after the post, so the posted fields are read only once it has
        // finished.
        waitFor(form::isFinishing);
        Map<String, String> sent = last(SERVER.posted("activity_add"));
        assertEquals("New Forum 8701", sent.get("title"));
        assertEquals("Forum Hall", sent.get("location"));
        // category_id is the picked category's id, 574, not its title.
        assertEquals("574", sent.get("category_id"));
        // No time was picked: none is sent.
        assertEquals("", sent.get("time"));
        assertEquals("Meeting User", sent.get("contact"));
        // The token from MeetingUi.signIn goes along with the post.
        assertEquals("meeting-token", sent.get("token"));
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
    }
}
