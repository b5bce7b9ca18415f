/*
 * Hosts a WebView that loads one of several app pages, chosen by comparing the title argument with
 * string resources. For pages tied to a record, the id is passed through AESUtil.produceParams
 * into the query. The host of the first URL is stored so that the "MyBrowserAPI" JavaScript bridge
 * acts only while the WebView is on that host. Valid JSON from the bridge is turned into a
 * BannerBean and handed to RouterUtil. For the supply-chain page, the toolbar is shown and its
 * background fades with scrolling: scroll changes post PositionEvent colors on RxBus, and a
 * main-thread subscriber applies them. create must supply the title and id before the fragment
 * starts, since initData depends on both.
 */
package com.pelmeto.liao.module.clg.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.util.AESUtil;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.bramemex.mvp.rx.util.StatusBarUtil;

import com.classic.common.MultipleStatusView;
import com.google.gson.Gson;
import com.pelmeto.liao.R;
import com.pelmeto.liao.utils.AndroidBug54971Workaround;
import com.pelmeto.liao.utils.RouterUtil;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.WebViewSynCookie;

import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ------------- Description -------------
 * 通用webview
 */
public class CommonWebViewFragment extends BaseFragment {

    /**
     * The page WebView; the bridge and both clients are attached in initWebView, before initData
     * loads the URL.
     */
    private WebViewSynCookie  webView;
    private TextView titleTv;
    private String mTitle;
    /**
     * Record id from the arguments; it defaults to 0 when absent and is encrypted into the param
     * query value for record pages.
     */
    private int mId;
    /**
     * The URL first loaded, then overwritten by every URL passed to shouldOverrideUrlLoading, so
     * sharing sends the most recent one.
     */
    private String mLinkUrl;
    /**
     * Host taken once from the first URL; later navigations do not change it, so the bridge keeps
     * comparing against the starting host.
     */
    private String mPageHost;
    private RelativeLayout rl_toolBar;
    /**
     * Both flags are set only for the supply-chain page; they enable the visible toolbar, scroll
     * fading and the toolbar title.
     */
    boolean istransbar=false;
    boolean showTitle=false;
    private MultipleStatusView multipleStatusView;
    private ProgressBar progress;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void initBundleData() {
        Bundle arguments = getArguments();
        if (arguments!=null){
            mTitle=arguments.getString("KEY_TITLE");
            // Without arguments, mTitle stays null, no branch in initData matches and the path
            // stays empty.
            mId=arguments.getInt("KEY_ID",0);
        }
    }

    @Override
    protected void initView() {
        multipleStatusView=mView.findViewById(R.id.multipleStatusView);
        progress=mView.findViewById(R.id.progress);
        webView= mView.findViewById(R.id.webView);
        AndroidBug54971Workaround.assistActivity(webView);
        rl_toolBar=mView.findViewById(R.id.rl_toolBar);
        titleTv=mView.findViewById(R.id.titleTv);

        initWebView();
    }

    @Override
    protected void initEvent() {
        // Retry hides the error state and reloads whatever page the WebView was on.
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multipleStatusView.showContent();
                webView.reload();
            }
        });
        rl_toolBar.findViewById(R.id.back_current).setOnClickListener(this);
        rl_toolBar.findViewById(R.id.shareLl).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String url="";
        if(getString(R.string.fragment_qiyexiangqing).equals(mTitle)){
            //企业详情
            HashMap<String,Object> params=new HashMap<>();
            params.put("id",mId);
            // The record id is wrapped in a map and passed through AESUtil.produceParams into the
            // param query value; the contact and meeting branches below build theirs the same way.
            url="/app_views/company/detail.aspx?param="+ AESUtil.getInstance().produceParams(params);
        }else if (getString(R.string.fragment_lianxiqiye).equals(mTitle)){
            //联系企业
            HashMap<String,Object> params=new HashMap<>();
            params.put("id",mId);
            url="/app_views/company/contact.aspx?param="+AESUtil.getInstance().produceParams(params);
        }else if(getString(R.string.meeting_introduce).equals(mTitle)){
            //会议介绍
            HashMap<String,Object> params=new HashMap<>();
            params.put("id",mId);
            url="/app_views/activity/activity_jieshao.aspx?param="+AESUtil.getInstance().produceParams(params);
        }else if (getString(R.string.bom_guanjia_introduce).equals(mTitle)){
            //BOM管家介绍
            url="/app_views/apage/bom_introduce.aspx";
        }else if (getString(R.string.caigou_guanjia_introduce).equals(mTitle)){
            //采购管家介绍
            url="/app_views/apage/caigou_introduce.aspx";
        }else if (getString(R.string.gongying_lian_service_homepage).equals(mTitle)){
            //供应链服务
            url = "/app_views/supply_service/default.aspx";
            // Only this branch shows the share button and enables the see-through toolbar.
            rl_toolBar.findViewById(R.id.shareLl).setVisibility(View.VISIBLE);
            istransbar=true;
            showTitle=true;
        }
        // The relative path is completed into a full URL, and its host becomes the bridge's
        // reference host.
        mLinkUrl= StringUtil.addPrexUrlIfNeed(url);
        mPageHost = Uri.parse(mLinkUrl).getHost();

        if(istransbar) {
            rl_toolBar.setVisibility(View.VISIBLE);
            StatusBarUtil.setPaddingSmart(mContext, rl_toolBar);
        }
        else
            rl_toolBar.setVisibility(View.GONE);

        // The scroll listener requires API 23 or higher, so on older devices the toolbar keeps its
        // starting background.
        if(istransbar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

            webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    /**
                     * 垂直滑动在20到500之间时工具栏逐渐变为不透明，超过后完全不透明
                     */
                    if (scrollY < 500&&scrollY>20) {
                        // The alpha grows with scroll. At scrollY 250, 250 / 500 = 0.5 gives alpha
                        // 7f and color #7f343434. Exactly 20 matches no branch, so nothing changes
                        // at that offset.
                        RxBus.getDefault().post(new PositionEvent(mixtureColor("343434", scrollY / 500.0f)));
                        titleTv.setTextColor(Color.parseColor("#00ffffff"));
                    } else if (scrollY < 20) {
                        RxBus.getDefault().post(new PositionEvent(mixtureColor("343434", 0f)));
                        titleTv.setTextColor(Color.parseColor("#00ffffff"));
                    } else if (scrollY > 20) {
                        // From 500 upward, the toolbar is fully opaque and the title turns visible
                        // white.
                        RxBus.getDefault().post(new PositionEvent(mixtureColor("343434", 1f)));
                        titleTv.setTextColor(Color.parseColor("#ffffff"));
                    }
                }
            });
            // The toolbar color is applied in the subscriber on the main thread; with DROP
            // backpressure, events that arrive faster than they are handled may be skipped.
            add(RxBus.getDefault().register(PositionEvent.class, new Consumer<PositionEvent>() {
                @Override
                public void accept(PositionEvent event) throws Exception {
                    rl_toolBar.setBackgroundColor(event.getColor());
                }
            }, AndroidSchedulers.mainThread(), BackpressureStrategy.DROP));
        }

        webView.loadUrl(mLinkUrl);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.back_current:
                break;
            case R.id.shareLl:
                HashMap<String, Object> params = new HashMap<>();
                params.put("type", 1);
                // Sharing sends the current mLinkUrl with type 1.
                params.put("link_url", mLinkUrl);
                ShareUtils.getInstance().share(mContext, params);
                break;
        }
    }

    //颜色混合
    public static int mixtureColor(String color, float transparency) {
        // mixture value
        String value = Integer.toHexString((int) (transparency * Integer.parseInt("255")));
        // Alpha is transparency times 255, truncated and written in hex. 0.5 gives 127.5,
        // truncated to 127, which is "7f". 0 gives "0", padded to "00" so the result stays eight
        // hex digits: alpha, then the six-digit color.
        if (value.length() < 2)
            value = "0" + value;

        return Color.parseColor("#" + value + color);
    }

    /**
     * The title must match one of the string resources checked in initData for any page to be
     * chosen.
     */
    public static CommonWebViewFragment create(String title, int id){
        Bundle bundle=new Bundle();
        bundle.putString("KEY_TITLE",title);
        bundle.putInt("KEY_ID",id);
        CommonWebViewFragment fragment=new CommonWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initWebView() {
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The progress bar follows load progress and is hidden in onPageFinished.
                progress.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page's own title is ignored; mTitle is shown fully transparent and becomes
                // visible only when scrolling turns it white.
                if (istransbar&&showTitle) {
                    titleTv.setText(mTitle);
                    titleTv.setTextColor(Color.parseColor("#00ffffff"));
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Every navigation URL is recorded before it is checked, including tel: and .apk
                // links that are handed off.
                mLinkUrl= url;
                // tel: links and URLs ending in .apk are passed to the system with ACTION_VIEW,
                // and returning true keeps the WebView from loading them.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.endsWith(".apk")) {
                    Uri apkUri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, apkUri);
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Any error reported through this request-based callback switches the view to the
                // no-network state; retry then reloads.
                multipleStatusView.showNoNetwork();
            }
        });
        // JavaScript reaches this object as window.MyBrowserAPI, and both overloads of handleClick
        // end up in the two-argument one.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void handleClick(String json) {
                // The one-argument form passes null as the second argument.
                handleClick(json, null);
            }

            @JavascriptInterface
            public void handleClick(final String message, final String sign) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Bridge calls arrive off the UI thread, so the work, including reading
                        // webView.getUrl(), is posted to the UI thread. Calls made while the page
                        // is on a different host are dropped.
                        if (!isPageHost(webView.getUrl())) {
                            return;
                        }
                        JSONObject jsonObject;
                        try {
                            jsonObject=new JSONObject(message);
                            // The message is first parsed as a JSONObject, which rejects text that
                            // isn't JSON, and is then mapped by Gson into a BannerBean for
                            // routing.
                            BannerBean bannerBean=new Gson().fromJson(jsonObject.toString(), BannerBean.class);
                            if(bannerBean!=null){
                                RouterUtil.getInstance().doPageRouter(mContext,bannerBean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        }, "MyBrowserAPI");
    }

    private boolean isPageHost(String url) {
        // A missing URL, or no stored host, counts as a mismatch.
        if (url == null || mPageHost == null) {
            return false;
        }
        // Hosts are compared without regard to case, and path and scheme are ignored.
        return mPageHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Carries one packed ARGB color from the scroll listener to the RxBus subscriber that paints
     * the toolbar.
     */
    class PositionEvent {
        private int color;

        public PositionEvent(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }

    public WebViewSynCookie getWebView() {
        return webView;
    }
}
