package com.pelmeto.liao.module.meeting;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.module.meeting.view.LiveSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** M10 host a live stream: the settings screen, started as its host (MeetingNewAdapter's live button) starts it. */
public class LiveSettingTest extends AppTest {

    @Before
    @After
    public void freshServer() {
        SERVER.clear();
    }

    private static LiveSettingActivity open(String id) {
        return start(LiveSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), LiveSettingActivity.class)
                .putExtra("KEY_ID", id).putExtra("data", "/img/" + id + ".png"));
    }

    @Test
    public void startIsOfferedOnceThePushUrlCameAndFollowsTheStreamsStop() {
        SERVER.add("get_live_channel", record("id", "8901", "pushUrl", "rtmp://push.example/live/8901"));
        LiveSettingActivity settings = open("8901");
        TextView start = settings.findViewById(R.id.StartAVBtn);
        waitFor(start::isEnabled);
        assertEquals("8901", last(SERVER.posted("get_live_channel")).get("id"));

        // The preview screen reports the stream stopping, then stopped.
        settings.sendBroadcast(new Intent("LiveStreamingStopFinished"));
        waitFor(() -> !start.isEnabled());
        assertEquals("直播停止中...", start.getText().toString());
        settings.sendBroadcast(new Intent("LiveStreamingStopFinished").putExtra("LiveStreamingStopFinished", 1));
        waitFor(start::isEnabled);
        assertEquals("开始直播", start.getText().toString());
    }

    @Test
    public void aMeetingWithoutPushUrlCannotStart() {
        SERVER.add("get_live_channel", record("id", "8902", "rtmpPullUrl", "rtmp://pull.example/live/8902"));
        LiveSettingActivity settings = open("8902");
        waitFor(() -> !SERVER.posted("get_live_channel").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((TextView) settings.findViewById(R.id.StartAVBtn)).isEnabled());
    }
}
