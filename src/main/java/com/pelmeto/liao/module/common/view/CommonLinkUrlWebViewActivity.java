/*
 * Shows a banner's link inside a WebView. initData reads the banner from the "banner" intent
 * extra, and initLinkUrl folds the link's query pairs and the logged-in user's id into one
 * encrypted "param" value before the page loads. While a page loads, a GIF is shown from page
 * start until page finish. The page title becomes the toolbar title, tel: links go to the system
 * dialer, and back presses walk the WebView history first. Pages may call handleClick on the
 * "MyBrowserAPI" bridge, which routes a JSON banner only while the shown page's host matches the
 * banner link's host.
 */
package com.pelmeto.liao.module.common.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.util.AESUtil;
import cn.bramemex.mvp.rx.util.Logger;

import com.google.gson.Gson;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.utils.AndroidBug54971Workaround;
import com.pelmeto.liao.utils.RouterUtil;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.WebViewSynCookie;

import java.util.HashMap;

import pl.droidsonroids.gif.GifImageView;

/**
 * @Description: 用于各种banner点击，跳转H5展示链接页面
 *               若{@link #banner}的Link_url为空，不加载；不为空，拼接param参数并进行加密后加载
 */
public class CommonLinkUrlWebViewActivity extends BaseActivity {

    /**
     * Found in initWebView; initData and onKeyDown call into it, so initWebView must have run
     * before either of them.
     */
    private WebViewSynCookie webView;
    private GifImageView loadingIv;

    /**
     * Set in initData from the "banner" extra; the JS bridge takes its link host as the only
     * allowed page host, and the share button shares its link.
     */
    private BannerBean banner;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_common_webview);
    }

    @Override
    protected void initView() {
        setRightIvShow(true);
        initWebView();
    }

    private void showAnimal() {
        loadingIv.setVisibility(View.VISIBLE);
    }

    private void hideAnimal() {
        loadingIv.setVisibility(View.GONE);
    }

    private void initWebView() {
        webView = (WebViewSynCookie) findViewById(R.id.webView);
        loadingIv = (GifImageView) findViewById(R.id.loadingIv);
        AndroidBug54971Workaround.assistActivity(webView);

        webView.setWebChromeClient(
                new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        setTitleText(title);
                        super.onReceivedTitle(view, title);
                    }
                }
        );
        webView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Any certificate error cancels the load instead of proceeding, so a page
                        // with a bad certificate is never shown.
                        handler.cancel();
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        //tel:链接交给系统拨号处理
                        if (url.startsWith("tel:")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } else {
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                        // Returning true tells the WebView the tel: URL was handled here, so it
                        // does not try to load it as a page.
                        return true;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // The GIF shows again at every page start, including in-page navigations,
                        // and hides again in onPageFinished.
                        showAnimal();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        hideAnimal();
                    }
                }
        );
        webView.addJavascriptInterface(
                new Object() {
                    @JavascriptInterface
                    public void handleClick(String string, String callback) {
                        // Bridge methods are called on a WebView background thread, so the work
                        // moves to the UI thread, where webView.getUrl() must be read.
                        runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            String pageUrl = webView.getUrl();
                                            String host = Uri.parse(StringUtil.addPrexUrlIfNeed(banner.getLink_url())).getHost();
                                            // Host check: with a banner link on host a.com, a call
                                            // made while the WebView shows a page on b.com, or
                                            // while the page URL is null, returns here without
                                            // routing anything.
                                            if (pageUrl == null || host == null || !host.equals(Uri.parse(pageUrl).getHost())) {
                                                return;
                                            }
                                            Gson gson = new Gson();
                                            BannerBean bean = gson.fromJson(string, BannerBean.class);
                                            if (bean != null) {
                                                // A JSON object that carries no link_url inherits
                                                // the banner's own link before it is handed to the
                                                // router.
                                                if (StringUtil.isEmpty(bean.getLink_url())) {
                                                    bean.setLink_url(banner.getLink_url());
                                                }
                                                RouterUtil.getInstance().doPageRouter(mContext, bean);
                                            }
                                        } catch (Exception e) {
                                            // Malformed JSON or a routing failure is printed and
                                            // dropped, so a bad call from the page never reaches
                                            // the app.
                                            e.printStackTrace();
                                        }
                                    }
                                }
                        );
                    }
                }, "MyBrowserAPI"
        );
    }

    @Override
    protected void initData() {
        banner = (BannerBean) getIntent().getSerializableExtra("banner");
        // With no banner or an empty link, nothing is loaded and the WebView stays blank.
        if (banner == null || StringUtil.isEmpty(banner.getLink_url())) {
            return;
        }

        String url = initLinkUrl(banner.getLink_url());
        webView.loadUrl(url);
    }

    /**
     * @Description: url拼接加密后的param参数
     */
    private String initLinkUrl(String link_url) {
        // Collects the link's own query pairs plus user_id; the whole map is then encrypted into a
        // single "param" value.
        HashMap paramMap = new HashMap();


        //link_url
        String url = StringUtil.addPrexUrlIfNeed(link_url);
        if (url.contains("?")) {
            String[] split = url.split("[?]", -1);
            url = split[0];

            String[] parmaArr = split[1].split("&");

            for (String params : parmaArr) {

                String[] parmas = params.split("=");
                // Only pairs with exactly one "=" are kept: in "a=1&b&c=2=3" only a=1 survives,
                // and "k=" splits to ["k"] and is dropped.
                if (parmas.length == 2) {
                    paramMap.put(parmas[0], parmas[1]);
                }
            }
        }

        //user_id
        if (AppApplication.getInstance().getUserInfoBean() != null
           ) {
            // user_id is put after the query pairs, so it replaces any user_id that came from the
            // link.
            paramMap.put("user_id", AppApplication.getInstance().getUserInfoBean().getId());
        }

        url = url + "?param=" + AESUtil.getInstance().produceParams(paramMap).toString();
        Logger.i(url);
        return url;
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.rightIv:
                HashMap<String, Object> params = new HashMap<>();
                params.put("link_url", StringUtil.addPrestrIf(banner.getLink_url()));
                ShareUtils.getInstance().share(mContext, params);
                break;
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history; only when there is nothing to go back to
        // does the default key handling run.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
