/*
 * Shows course intro content in a WebView. setContent stores the string and loads it at once,
 * passing it through StringUtil.addPrestrIf into loadUrl. Because loadData uses webView,
 * setContent must only be called after initView has assigned it. On any SSL error the page load is
 * cancelled.
 */
package com.pelmeto.liao.module.cldaxue.view;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.bramemex.mvp.rx.base.BaseFragment;

import com.pelmeto.liao.R;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.NestedScrollWebView;

public class CailiaoDaxueCourseJianjieFragment extends BaseFragment {
  private String content;

  public void setContent(String content) {
    this.content = content;
    loadData();
  }

  @Override
  protected int getContentResId() {
    return R.layout.fragment_y_cailiaodaxue_jianjie;
  }

  @Override
  protected void initView() {
    webView = (NestedScrollWebView) mView.findViewById(R.id.webView);
    webView.setWebChromeClient(new WebChromeClient());
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
      }
    });
  }

  NestedScrollWebView webView;
  private void loadData() {
    webView.loadUrl(StringUtil.addPrestrIf(content));
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void initEvent() {

  }

  @Override
  protected void onClickEvent(View view) {

  }

  @Override
  protected void initBundleData() {

  }
}
