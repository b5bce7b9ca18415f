/*
 * Displays a fixed protocol page in a WebView with JavaScript enabled, under a fixed title, and
 * closes the screen when the confirm text is tapped.
 */
package com.pelmeto.liao.module.meeting.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.utils.AndroidBug54971Workaround;

public class ProtolWebViewActivity extends BaseActivity {

    private WebView webView;
    private TextView tv_comfirm;

    @Override
    protected void init() {
    }

    @Override
    protected void initView() {
        setTitleText("协议");
        tv_comfirm = (TextView) findViewById(R.id.tv_comfirm);
        webView = (WebView) findViewById(R.id.webView);
        AndroidBug54971Workaround.assistActivity(webView);
        // The confirm tap is wired here, because initEvent registers nothing.
        tv_comfirm.setOnClickListener(this);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("http://m.app-site.example/protocol.html");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init sets no content resource, so the layout is attached here, after the base onCreate
        // has run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protol);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_comfirm://确定
                finish();
                break;
            default:
        }
    }

}
