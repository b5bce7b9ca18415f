/*
 * Covers composing a trend. Pictures passed in the starting intent are uploaded and their paths
 * joined into img_url. A mention is chosen from the contact picker and written into the text, and
 * a contact with an empty name does not stop the others from being picked. A video handed back
 * from the camera intent goes through the record screen to the editor and is posted as video.
 * Files are written into the app's cache dir so the uploads have real bytes to send.
 */
package com.pelmeto.liao.module.trend;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.trend.view.VideoRecordActivity;
import com.pelmeto.liao.module.trend.view.WeiboContactActivity;
import com.pelmeto.liao.module.trend.view.WeiboEditActivity;
import com.yanzhenjie.album.AlbumFile;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting a trend with pictures, or with a video just recorded. */
public class WeiboEditTest extends AppTest {

    @Before
    public void fresh() {
        SERVER.clear();
    }

    /**
     * Writes size zero bytes to a cache-dir file, replacing any earlier file of that name. Only
     * the file's existence and length matter to the uploads.
     */
    private static File file(String name, int size) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private static AlbumFile picture(String name) throws IOException {
        AlbumFile picture = new AlbumFile();
        // Each picture is a 2048-byte file; the album entry only needs its path set for the editor
        // to upload it.
        picture.setPath(file(name, 2048).getPath());
        return picture;
    }

    @Test
    public void trendIsPostedWithPictures() throws IOException {
        signIn("13800000701");
        ArrayList<AlbumFile> pictures = new ArrayList<>();
        pictures.add(picture("sample1.jpg"));
        pictures.add(picture("sample2.jpg"));
        // KEY_IMG_LIST carries the two pictures into the editor, and KEY_TITLE "图片" starts it in
        // picture mode.
        ActivityController<WeiboEditActivity> controller = Robolectric.buildActivity(WeiboEditActivity.class,
                new Intent().putExtra("KEY_TITLE", "图片").putExtra(KeyConstant.KEY_IMG_LIST, pictures)).setup();
        WeiboEditActivity edit = controller.get();
        ((EditText) edit.findViewById(R.id.et_content)).setText("新到一批改性PP样品");
        edit.findViewById(R.id.nav_right_text).performClick();

        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        Map<String, String> post = lastPosted("AddWeibo");
        assertEquals("新到一批改性PP样品", post.get("content"));
        // Uploaded paths are joined with commas: two pictures give two entries, each under
        // /upload/. The video field is sent as an empty string because nothing was recorded.
        String[] urls = post.get("img_url").split(",");
        assertEquals(2, urls.length);
        assertTrue(urls[0], urls[0].contains("/upload/"));
        assertEquals("", post.get("video"));
    }

    @Test
    public void aMentionIsPickedFromTheContactList() {
        signIn("13800000703", "weibo_name", "Li Ming");
        SERVER.add("GetUserList", record("id", "u9", "name", "Zhang Wei"));
        // As a directory's "post" starts it: text only.
        WeiboEditActivity edit = Robolectric.buildActivity(WeiboEditActivity.class).setup().get();
        // The mention button starts the contact picker for a result; the test captures that intent
        // to build the picker.
        edit.findViewById(R.id.rl_aite).performClick();
        Intent toPick = shadowOf(edit).getNextStartedActivityForResult().intent;
        WeiboContactActivity pick = Robolectric.buildActivity(WeiboContactActivity.class, toPick).setup().get();

        tap(shown(pick, "Zhang Wei"));
        assertTrue(pick.isFinishing());
        // Robolectric does not carry results between hand-built activities, so the picker's result
        // code and intent are fed back to the editor explicitly.
        shadowOf(edit).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // The picked name is inserted as "@", the name and " :", with nothing else in the text.
        assertEquals("@Zhang Wei :", ((EditText) edit.findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void aContactWithoutANameLeavesTheOthersToPick() {
        signIn("13800000704", "weibo_name", "Li Ming");
        // A record with an empty name is seeded first. Tapping the named contact must still work
        // and return its name in KEY_TITLE.
        SERVER.add("GetUserList", record("id", "u8", "name", ""));
        SERVER.add("GetUserList", record("id", "u9", "name", "Zhang Wei"));
        WeiboContactActivity pick = Robolectric.buildActivity(WeiboContactActivity.class).setup().get();

        tap(shown(pick, "Zhang Wei"));
        assertTrue(pick.isFinishing());
        assertEquals("Zhang Wei", shadowOf(pick).getResultIntent().getStringExtra("KEY_TITLE"));
    }

    @Test
    public void recordedVideoIsPosted() throws IOException {
        signIn("13800000702");
        VideoRecordActivity record = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();
        // The record screen starts the camera for a result as soon as it is set up; no button
        // press is needed.
        Intent camera = shadowOf(record).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // A 4096-byte file comes back as the capture URI. The record screen then starts the editor
        // with KEY_TITLE "视频".
        shadowOf(record).receiveResult(camera, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file("captured.mp4", 4096))));
        Intent toEdit = shadowOf(record).getNextStartedActivityForResult().intent;
        assertEquals("视频", toEdit.getStringExtra("KEY_TITLE"));

        WeiboEditActivity edit = Robolectric.buildActivity(WeiboEditActivity.class, toEdit).setup().get();
        ((EditText) edit.findViewById(R.id.et_content)).setText("注塑现场");
        edit.findViewById(R.id.nav_right_text).performClick();

        waitFor(edit::isFinishing);
        Map<String, String> post = lastPosted("AddWeibo");
        assertEquals("注塑现场", post.get("content"));
        // The posted video path lies under /upload/ and ends in video.mp4, although the captured
        // file was named captured.mp4. img_url stays empty.
        assertTrue(post.get("video"), post.get("video").contains("/upload/") && post.get("video").endsWith("video.mp4"));
        assertEquals("", post.get("img_url"));
    }
}
