/*
 * Covers a meeting's live page. openMeeting queues a live channel with two recorded videos and
 * opens the page with a meeting id. It then waits for the ViewPager adapter, which appears only
 * after the channel answer is handled. Tests switch tabs and click rows, then check what the page
 * posted to SERVER, the player's path (read by reflection), toasts and dialogs. Material tests
 * queue their GetAttach answer before calling openMeeting, because the page asks for its
 * attachments while it is set up.
 */
package com.pelmeto.liao.module.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import androidx.viewpager.widget.ViewPager;

import com.pelmeto.liao.R;
import com.pelmeto.liao.module.home.view.MeetingLivingActivity;
import com.pelmeto.liao.wiget.NESimpleVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A meeting's live page: its recorded videos and its materials (download, or buy up to payment). */
@Config(qualifiers = "w360dp-h2000dp")
public class MeetingLivingTest extends ScreenTest {

    private Activity openMeeting(int id) {
        // live_status 2 with a videos list gives a recorded meeting; the first video is the one
        // the player loads on open.
        SERVER.add("get_live_channel", record("live_status", 2, "videos", Arrays.asList(
                record("file_name", "Opening talk", "file_url", "http://video.example/opening.mp4", "duration", "600"),
                record("file_name", "Panel", "file_url", "http://video.example/panel.mp4", "duration", "1200"))));
        // Router 28 and the ticket order open the page with the meeting's id.
        Activity living = Robolectric.buildActivity(MeetingLivingActivity.class,
                new Intent().putExtra("KEY_ID", id)).setup().get();
        // Waiting for the adapter ensures the tabs exist before a test switches to one or reads
        // it.
        waitFor(() -> ((ViewPager) living.findViewById(R.id.mViewPager)).getAdapter() != null);
        return living;
    }

    @Test
    public void recordedMeetingListsItsVideosAndPlaysThePickedOne() {
        Activity living = openMeeting(901);
        // The int KEY_ID extra reaches the server as a string form field.
        assertEquals("901", SERVER.posted("get_live_channel").get(0).get("id"));
        NESimpleVideoView video = living.findViewById(R.id.video_view);
        assertEquals("videoondemand", video.getMediaType());
        // mVideoPath is private, so the player's current path is read by reflection.
        assertEquals("http://video.example/opening.mp4", ReflectionHelpers.getField(video, "mVideoPath"));

        ((ViewPager) living.findViewById(R.id.mViewPager)).setCurrentItem(2);
        waitFor(() -> find(living, "Panel") != null);
        row(find(living, "Panel")).performClick();
        // Picking a video toasts a loading notice and swaps the player's path to that video's
        // file_url.
        assertEquals("正在加载视频", ShadowToast.getTextOfLatestToast());
        assertEquals("http://video.example/panel.mp4", ReflectionHelpers.getField(video, "mVideoPath"));
    }

    @Test
    public void buyingAMaterialOrdersItAndPaymentLeavesItUnpaid() {
        // template_type 1 with two button titles gives a paid material; 1572864 bytes is 1.5 ×
        // 1048576, shown as 1.50MB below.
        SERVER.add("GetAttach", record("title", "Slides", "list_attach", Arrays.asList(
                record("id", 931, "file_name", "Keynote deck", "file_ext", "pdf", "file_size", "1572864",
                        "file_path", "/upload/deck.pdf", "template_type", 1, "btn1_title", "Buy 9.9", "btn2_title", "Be VIP"))));
        SERVER.add("unified_order_v2", record("order_id", 932));
        SERVER.add("pay_order", record("order_id", 932, "appid", "wx-app", "prepayid", "prepay-1"));
        Activity living = openMeeting(930);
        waitFor(() -> find(living, "Keynote deck") != null);
        // Attachments are asked for by article_id, which is the meeting id.
        assertEquals("930", SERVER.posted("GetAttach").get(0).get("article_id"));
        assertTrue(find(living, "大小：1.50MB") != null);

        find(living, "Buy 9.9").performClick();
        // The payment sheet appears only after the order answer comes back, so the test polls for
        // a showing dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String order = SERVER.posted("unified_order_v2").get(0).get("obj");
        // The order goes as one JSON string in the obj field and is checked by substring; passing
        // the string as the message prints it if the check fails.
        assertTrue(order, order.contains("\"type\":10") && order.contains("\"id\":931"));

        Dialog paySheet = ShadowDialog.getLatestDialog();
        // The sheet is a dialog, so its options are searched in the dialog's decor view rather
        // than the activity.
        tap(find(paySheet.getWindow().getDecorView(), "微信支付"));
        waitFor(() -> !SERVER.posted("pay_order").isEmpty());
        Map<String, String> pay = SERVER.posted("pay_order").get(0);
        assertEquals("932", pay.get("order_id"));
        // pay_type 5 is the value that option sends, for the order_id 932 returned by
        // unified_order_v2.
        assertEquals("5", pay.get("pay_type"));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast that follows is not the success text, and GetAttach was still posted only
        // once, so the material list was not reloaded.
        assertNotEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SERVER.posted("GetAttach").size());
    }

    @Test
    public void downloadingAFreeMaterialSavesItAndOpensIt() {
        // template_type 0 gives a free material with a 下载 button instead of purchase buttons.
        SERVER.add("GetAttach", record("title", "Slides", "list_attach", Arrays.asList(
                record("id", 941, "file_name", "Free notes", "file_ext", "pdf", "file_size", "1048576",
                        "file_path", "/upload/free-notes.pdf", "template_type", 0))));
        // Both storage permissions are granted before the page opens, so the download goes ahead
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity living = openMeeting(940);
        waitFor(() -> find(living, "Free notes") != null);

        find(living, "下载").performClick();
        // The save finishes asynchronously; the test waits until the page starts the viewer
        // intent.
        waitFor(() -> shadowOf(living).peekNextStartedActivity() != null);
        Intent open = shadowOf(living).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The file is saved under the public XuncaiWenliao_group directory, named after the last
        // segment of file_path.
        File saved = new File(Environment.getExternalStoragePublicDirectory("XuncaiWenliao_group"), "free-notes.pdf");
        assertTrue(saved.exists());
        // The viewer gets a content URI from the app's file provider, not a file path.
        assertEquals("content://com.pelmeto.liao.fileprovider/external/XuncaiWenliao_group/free-notes.pdf", open.getData().toString());
    }

    @Test
    public void anUnknownMeetingShowsTheServersAnswerAndNoTabs() {
        // The answer carries no videos, and the toast shows the message text SERVER returns with
        // it.
        SERVER.add("get_live_channel", record("id", 951, "live_status", 2));
        Activity living = Robolectric.buildActivity(MeetingLivingActivity.class,
                new Intent().putExtra("KEY_ID", 950)).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("not found", ShadowToast.getTextOfLatestToast());
        assertNull(((ViewPager) living.findViewById(R.id.mViewPager)).getAdapter());
    }

    @Test
    public void aMeetingWithoutMaterialsSaysSo() {
        SERVER.add("GetAttach", record("title", "Slides", "list_attach", Arrays.asList()));
        openMeeting(960);
        // An empty list_attach gives a toast instead of rows; waitFor polls because other toasts
        // may show first.
        waitFor(() -> "暂无资料".equals(ShadowToast.getTextOfLatestToast()));
    }
}
