/*
 * Tests the live settings screen. open starts it with a meeting id and image path, and the screen
 * fetches the live channel. Its start button is enabled only when a push URL comes back. The first
 * test follows the start into MediaPreviewActivity and back, driving the button's state with the
 * stop broadcast and the preview's lifecycle. SERVER is cleared before and after each test, so
 * queued records don't leak between tests.
 */
package com.pelmeto.liao.module.meeting;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.MediaPreviewActivity;
import com.pelmeto.liao.module.meeting.view.LiveSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M10 host a live stream: the settings screen, started as its host (MeetingNewAdapter's live button) starts it. */
public class LiveSettingTest extends AppTest {

    @Before
    @After
    public void freshServer() {
        SERVER.clear();
    }

    private static LiveSettingActivity open(String id) {
        // The id travels as a String extra, and the image path under "data" is built from it.
        return start(LiveSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), LiveSettingActivity.class)
                .putExtra("KEY_ID", id).putExtra("data", "/img/" + id + ".png"));
    }

    @Test
    public void startOpensTheBroadcastersScreenInTheChosenResolutionAndComesBackWhenItEnds() {
        SERVER.add("get_live_channel", record("id", "8901", "pushUrl", "rtmp://push.example/live/8901"));
        LiveSettingActivity settings = open("8901");
        TextView start = settings.findViewById(R.id.StartAVBtn);
        // The button turns enabled only once the channel answer with its pushUrl is handled.
        waitFor(start::isEnabled);
        assertEquals("8901", last(SERVER.posted("get_live_channel")).get("id"));

        // Chosen in 高清 with camera, storage and microphone granted, 开始直播 opens the broadcaster's screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // The HD choice reaches the preview as the videoResolution extra "HD".
        settings.findViewById(R.id.radioHD).performClick();
        start.performClick();
        // next checks that the settings screen started MediaPreviewActivity and returns that
        // intent.
        Intent toPreview = next(settings, MediaPreviewActivity.class);
        assertEquals("rtmp://push.example/live/8901", toPreview.getStringExtra("mediaPath"));
        assertEquals("HD", toPreview.getStringExtra("videoResolution"));
        // The preview is built from the captured intent and checked for the push URL and
        // resolution it was handed.
        ActivityController<MediaPreviewActivity> preview = Robolectric.buildActivity(MediaPreviewActivity.class, toPreview).setup();
        assertNotNull(find(preview.get(), "推流地址：rtmp://push.example/live/8901"));
        assertNotNull(find(preview.get(), "清晰度：HD"));

        // The stream reports stopping; the broadcaster's 结束直播 gives 开始直播 back.
        settings.sendBroadcast(new Intent("LiveStreamingStopFinished"));
        // The stop broadcast disables the button and swaps its label to the stopping text.
        waitFor(() -> !start.isEnabled());
        assertEquals("直播停止中...", start.getText().toString());
        find(preview.get(), "结束直播").performClick();
        assertTrue(preview.get().isFinishing());
        // Only after the preview is paused, stopped and destroyed does the settings button come
        // back enabled with its start label.
        preview.pause().stop().destroy();
        waitFor(start::isEnabled);
        assertEquals("开始直播", start.getText().toString());
    }

    @Test
    public void aMeetingWithoutPushUrlCannotStart() {
        // The answer has only a pull URL and no pushUrl.
        SERVER.add("get_live_channel", record("id", "8902", "rtmpPullUrl", "rtmp://pull.example/live/8902"));
        LiveSettingActivity settings = open("8902");
        waitFor(() -> !SERVER.posted("get_live_channel").isEmpty());
        // Idling the main looper lets the posted answer be handled, so a late enable would show up
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((TextView) settings.findViewById(R.id.StartAVBtn)).isEnabled());
    }
}
