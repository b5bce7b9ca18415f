/*
 * Checks the full-screen picture screens and the in-app web views under Robolectric. A group photo
 * tapped in the group zone produces an intent, and that same intent then starts the large-image
 * screen. A gallery is started at a chosen page and paged forward. The single-photo screen and two
 * link screens are loaded, and the link screens are closed with their back area.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.CommunityGroupItem;
import com.talvalia.base.LargeImageActivity;
import com.talvalia.base.ZoomImagePageActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area M of the older screens: pictures full screen and web links inside the app. */
public class ViewerTest extends OlderTest {

    @Test
    public void aGroupPictureAndAGalleryAreShownFullScreen() {
        // Queues an empty group_space answer with a count of 0 and no activities or articles, so
        // only the group's header image is in play.
        SERVER.add("group_space", record("activity_count", "0", "activity", new Object[0], "article", new Object[0]));
        // The group is parsed by Gson, so its fields go through the entity's own JSON mapping; the
        // photo path is what the picture screen must receive.
        CommunityGroupItem group = new Gson().fromJson("{\"id\":\"5\",\"name\":\"PP buyers\",\"photo\":\"/upload/g5.png\"}",
                CommunityGroupItem.class);
        GroupZoneActivity zone = start(GroupZoneActivity.class, new Intent().putExtra("data", group));
        zone.findViewById(R.id.groupzone_image_iv).performClick();
        // The intent the click started is checked and then passed unchanged to start, so the
        // picture screen gets exactly the extras the zone sent.
        Intent toPicture = next(zone);
        assertEquals(LargeImageActivity.class.getName(), name(toPicture));
        assertEquals("/upload/g5.png", toPicture.getStringExtra("image"));
        LargeImageActivity picture = start(LargeImageActivity.class, toPicture);
        ImageView shown = picture.findViewById(R.id.zoom_view);
        // A drawable on zoom_view shows that the picture named by the "image" extra was loaded.
        waitFor(() -> shown.getDrawable() != null);

        ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://img.example/a.png",
                "http://img.example/b.png", "http://img.example/c.png"));
        ZoomImagePageActivity gallery = start(ZoomImagePageActivity.class,
                new Intent().putExtra("imageUrls", urls).putExtra("position", 1));
        ViewPager pages = gallery.findViewById(R.id.view_pager);
        assertEquals(1, pages.getCurrentItem());
        assertEquals("2/3", text(gallery, R.id.viewpager_textview));
        pages.setCurrentItem(2);
        assertEquals("3/3", text(gallery, R.id.viewpager_textview));

        // Unlike LargeImageActivity's "image" extra, this screen takes its URL as a plain string
        // under "data".
        PhotoZoomActivity photo = start(PhotoZoomActivity.class, new Intent().putExtra("data", "http://img.example/d.png"));
        ImageView zoomed = photo.findViewById(R.id.zoom_view);
        waitFor(() -> zoomed.getDrawable() != null);
    }

    @Test
    public void aScannedOrPushedLinkOpensInTheAppAndBackLeavesIt() {
        UrlWebViewActivity scanned = start(UrlWebViewActivity.class,
                new Intent().putExtra("title", "网页内容").putExtra("url", "http://site.example/promo"));
        // The WebView shadow's last loaded URL proves that the "url" extra was opened in the app's
        // own WebView.
        assertEquals("http://site.example/promo", shadowOf((WebView) scanned.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("网页内容", text(scanned, R.id.title_tv));
        // On the scanned-link screen the share button is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, scanned.findViewById(R.id.share_btn).getVisibility());
        scanned.findViewById(R.id.left_area).performClick();
        // A finishing activity after the left_area click is how leaving the screen is observed.
        assertTrue(scanned.isFinishing());

        // The pushed-link screen takes the same title and url extras; only its loading and its
        // back area are checked.
        LinkWebViewActivity pushed = start(LinkWebViewActivity.class,
                new Intent().putExtra("title", "网页内容").putExtra("url", "http://site.example/news/7"));
        assertEquals("http://site.example/news/7", shadowOf((WebView) pushed.findViewById(R.id.webview)).getLastLoadedUrl());
        pushed.findViewById(R.id.left_area).performClick();
        assertTrue(pushed.isFinishing());
    }
}
