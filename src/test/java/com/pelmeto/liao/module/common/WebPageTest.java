/*
 * Checks how the in-app web view activities choose and load their URLs, and how a page's
 * JavaScript call becomes a screen start. Each test builds an activity through Robolectric and
 * reads the last URL its WebView loaded through loadedUrl. One test reaches the bridge registered
 * as MyBrowserAPI by reflection and calls handleClick with a JSON payload. Two tests check that a
 * banner link's query is packed into a single param value. One of those fetches that URL through
 * the app's own HTTP client to see the values come back decoded.
 */
package com.pelmeto.liao.module.common;

import android.content.Intent;
import android.webkit.WebView;

import cn.bramemex.mvp.rx.base.Mvp;
import cn.bramemex.mvp.rx.entity.BannerBean;

import com.pelmeto.liao.AppTest;
import com.pelmeto.liao.R;
import com.pelmeto.liao.module.common.view.CommonLinkUrlWebViewActivity;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.trend.view.WeiboDetailActivity;
import com.pelmeto.liao.module.user.view.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In-app web pages: the page picked by the title, an action of the page, a banner's link page. */
public class WebPageTest extends AppTest {

    @Before
    public void fresh() {
        SERVER.clear();
    }

    /**
     * Every activity passed in must contain a WebView with id webView; the result is the last URL
     * handed to that view.
     */
    private static String loadedUrl(android.app.Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void agreementOpensItsPage() {
        // No sign-in is needed: tapping the agreement link only has to start the web page screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.userXieyiTv).performClick();
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());

        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, page).setup().get();
        // Only the http prefix and the path are checked, so the host the activity prepends can
        // change without breaking the test.
        assertTrue(loadedUrl(web), loadedUrl(web).startsWith("http") && loadedUrl(web).endsWith("/app_views/apage/protocol.aspx"));
    }

    @Test
    public void pageActionIsRoutedToItsScreen() throws Exception {
        // Passing the link_url string resource as KEY_TITLE is what makes the activity load
        // KEY_LINK_URL, as the next assertion shows.
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, new Intent()
                .putExtra("KEY_TITLE", RuntimeEnvironment.getApplication().getString(R.string.link_url))
                .putExtra("KEY_LINK_URL", "/app_views/news/topic.aspx")).setup().get();
        assertTrue(loadedUrl(web).endsWith("/app_views/news/topic.aspx"));

        Object bridge = shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("MyBrowserAPI");
        // getMethod finds only public methods, so handleClick must stay public; setAccessible lets
        // the call go through even when the bridge class itself is not public.
        Method handleClick = bridge.getClass().getMethod("handleClick", String.class, String.class);
        handleClick.setAccessible(true);
        // The payload with type 83 must start WeiboDetailActivity, and article_id 42 must arrive
        // as the KEY_ID string "42"; "cb" is passed as the second argument.
        handleClick.invoke(bridge, "{\"type\":83,\"article_id\":42}", "cb");
        // Idling the main looper runs any work the bridge call posted before the started activity
        // is looked up.
        shadowOf(web.getMainLooper()).idle();
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(WeiboDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("KEY_ID"));
    }

    @Test
    public void bannerLinkCarriesItsParametersEncoded() throws Exception {
        // A user is signed in so that the served page can be checked for a user_id entry below.
        signIn("13800000601");
        BannerBean banner = new BannerBean();
        banner.setLink_url("/app_views/news/list.aspx?cat=5");
        CommonLinkUrlWebViewActivity web = Robolectric.buildActivity(CommonLinkUrlWebViewActivity.class,
                new Intent().putExtra("banner", banner)).setup().get();
        String url = loadedUrl(web);
        assertTrue(url, url.contains("/app_views/news/list.aspx?param="));
        // The absence of the raw cat=5 shows the original query was folded into the param value
        // rather than appended.
        assertTrue(url, !url.contains("cat=5"));

        // The page the web view asks for is given the decoded parameters.
        String html = Mvp.getInstace().getHttpClient().newCall(new Request.Builder().url(url).build())
                .execute().body().string();
        assertTrue(html, html.contains("cat: 5"));
        assertTrue(html, html.contains("user_id: "));
    }

    @Test
    public void bannerLinkEndingInAQuestionMarkOpens() {
        BannerBean banner = new BannerBean();
        // A trailing ? leaves an empty query, and the activity must still build a param URL from
        // it.
        banner.setLink_url("/app_views/news/list.aspx?");
        CommonLinkUrlWebViewActivity web = Robolectric.buildActivity(CommonLinkUrlWebViewActivity.class,
                new Intent().putExtra("banner", banner)).setup().get();
        assertTrue(loadedUrl(web), loadedUrl(web).contains("/app_views/news/list.aspx?param="));
    }
}
