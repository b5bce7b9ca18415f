/*
 * Shows invitation progress for one activity id, or for all activities when the id is 0, either as
 * a native list or as a web page. initData builds the request from the logged-in user's id and the
 * KEY_ID argument and calls the presenter. bindList then picks the view: a non-empty content_url
 * is loaded in the WebView with packed parameters, and otherwise the detail's list fills the
 * RecyclerView. The share button sends the same id with share type 16. Pages in the WebView can
 * call back into the app through a JavaScript bridge that routes to other screens.
 */
package com.pelmeto.liao.module.home.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.util.AESUtil;

import com.google.gson.Gson;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.module.home.adapter.MeetingProgressAdapter;
import com.pelmeto.liao.module.home.entity.MeetingProgressBean;
import com.pelmeto.liao.module.home.entity.MeetingProgressDetail;
import com.pelmeto.liao.module.home.presenter.MeetingPresenter;
import com.pelmeto.liao.module.home.view.iface.IMeetingProgressView;
import com.pelmeto.liao.utils.RouterUtil;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.pelmeto.liao.wiget.WebViewSynCookie;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingYaoqingProgressFragment extends BaseFragment implements IMeetingProgressView {

    private MeetingProgressAdapter  adapter;
    /**
     * The activity id from the arguments; it stays 0 when there are no arguments or no KEY_ID. It
     * is used for the request, for sharing and for the web page parameters.
     */
    private int mId;
    private MeetingPresenter meetingPresenter;

    /**
     * Visible only when the progress detail supplies a content URL.
     */
    private WebViewSynCookie webView;
    private HashMap<String, Object> params;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_yaoqing_progress;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView() {

        RecyclerView recyclerView = mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));

        adapter = new MeetingProgressAdapter(mContext);
        recyclerView.setAdapter(adapter);

        initWebView();

    }

    @Override
    protected void initEvent() {

        // Shares the invitation for mId; initData hides this button when mId is 0.
        mView.findViewById(R.id.tv_continu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String ,Object> shareParams = new HashMap<>();
                shareParams.put("type",16);
                shareParams.put("id", mId);
                ShareUtils.getInstance().share(mContext,shareParams);
            }
        });

    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected void initData() {
        meetingPresenter = new MeetingPresenter(this,this);
        params = new HashMap<>();
        params.put("user_id", AppApplication.getInstance().getUserInfoBean().getId());

        // The arguments are read here rather than in initBundleData; when there is no Bundle, mId
        // keeps its default of 0.
        Bundle bundle = getArguments();
        if(bundle != null){
            mId = bundle.getInt("KEY_ID");
        }

        params.put("id", mId);

        // With id 0 the share button is set to GONE, so it takes no layout space.
        if(mId == 0){
            mView.findViewById(R.id.tv_continu).setVisibility(View.GONE);
        }
        meetingPresenter.loadMeetingProgressList(params);
    }

    @Override
    public void bindList(MeetingProgressDetail detail) {
        // A non-empty content_url selects the web page; otherwise the native list is shown.
        String url = detail.getContent_url();
        if(!StringUtil.isEmpty(url)){
            webView.setVisibility(View.VISIBLE);
            HashMap<String, Object> urlParams = new HashMap<>();
            urlParams.put("id", mId);
            if(AppApplication.getInstance().getUserInfoBean() != null){
                urlParams.put("user_id", AppApplication.getInstance().getUserInfoBean().getId());
            }
            // produceParams packs the id and user_id map into one string, which is sent as the
            // single param query value.
            String param = AESUtil.getInstance().produceParams(urlParams);

            // URLs that start with "http", which includes https, are used as they are; relative
            // ones go through addPrexUrlIfNeed.
            if (!url.startsWith("http")) {
                url = StringUtil.addPrexUrlIfNeed(url);
            }
            // The parameter is joined with "?", so the content URL is expected to have no query
            // string of its own.
            url += "?param="+param;
            webView.loadUrl(url);
        }else{
            // The WebView is hidden and changeData fills the list from the detail's rows.
            webView.setVisibility(View.GONE);
            ArrayList<MeetingProgressBean> list = detail.getList();
            adapter.changeData(list);
        }
    }

    private void initWebView() {
        webView = mView.findViewById(R.id.webView);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any SSL error the load is cancelled, so a page with a certificate error is
                // never shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links and URLs ending in .apk are handed to the system through ACTION_VIEW,
                // and returning true stops the WebView from loading them; all other URLs get the
                // default handling.
                if (url.startsWith("tel:")){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }else if(url.endsWith(".apk")){
                    Uri uri = Uri.parse(url);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(i);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }});
        // Exposes this object to page scripts as MyBrowserAPI. Bridge calls arrive off the UI
        // thread, so the work is posted with runOnUiThread, which requires mContext to be an
        // Activity. The message must be JSON object text: it is converted into a BannerBean and
        // passed to the router, and a parse failure is only logged.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface //仍然必不可少
            public void handleClick(String message, String type) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject object;
                        try {
                            object = new JSONObject(message);
                            BannerBean bannerBean = new Gson().fromJson(object.toString(), BannerBean.class);
                            if (bannerBean != null) {
                                RouterUtil.getInstance().doPageRouter(mContext, bannerBean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, "MyBrowserAPI");
    }

}
