/*
 * A WebView that copies cookies persisted for the OkHttp client into the platform cookie store
 * before loading or reloading pages, and sends device and version headers with each loadUrl. Setup
 * enables JavaScript, DOM storage, wide viewport and, on API 21 and up, mixed content. A long
 * press on an image opens a confirmation dialog. Confirming starts a background download, whose
 * callbacks post a message to a handler that shows a success or failure toast on the thread that
 * created the view.
 */
package com.pelmeto.liao.wiget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.bramemex.mvp.rx.util.DeviceIdUtil;
import cn.bramemex.mvp.rx.util.ToastUtil;

import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.pelmeto.liao.base.ImageDownLoadCallBack;
import com.pelmeto.liao.service.DownLoadImageService;
import com.pelmeto.liao.utils.AppUtils;
import com.pelmeto.liao.utils.StringUtil;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * 同步cookie Webview
 */

public class WebViewSynCookie extends WebView {

    private Context mContext;

    public WebViewSynCookie(Context context) {
        super(AppUtils.getFixedContext(context));
        // The context as given, not the one handed to super, is kept for dialogs, toasts, headers
        // and cookie storage.
        mContext = context;
        initWebView();
    }

    public WebViewSynCookie(Context context, AttributeSet attrs) {
        super(AppUtils.getFixedContext(context), attrs);
        mContext = context;
        initWebView();
    }

    public WebViewSynCookie(Context context, AttributeSet attrs, int defStyleAttr) {
        super(AppUtils.getFixedContext(context), attrs, defStyleAttr);
        mContext = context;
        initWebView();
    }

    private void initWebView() {
        getSettings().setDefaultTextEncodingName("UTF-8");
        getSettings().setUseWideViewPort(true);//随着网页自适应。
        getSettings().setJavaScriptEnabled(true);
        getSettings().setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  //兼容http,https
            // The mixed-content setting only exists from API 21, hence the version check.
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        getSettings().setAllowFileAccess(true);
        getSettings().setLoadsImagesAutomatically(true);

        getSettings().setDomStorageEnabled(true); //添加本地存储支持

        onLongClick();
    }

    private void onLongClick() {
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult hitTestResult = getHitTestResult();
                // Only plain images and linked images open the dialog; returning false for other
                // targets leaves the default long-press handling in place.
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // 弹出保存图片的对话框
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage("保存图片到本地");
                    builder.setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    String saveImgUrl = hitTestResult.getExtra();
                                    onDownLoad(saveImgUrl);
                                }
                            });
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                }
                            });
                    builder.create().show();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Created during construction, so it runs on that thread's looper; the download thread reaches
     * the UI only through what values 0 (failure) and 1 (success).
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                ToastUtil.showShort(mContext, "图片保存失败!");
            } else if (msg.what == 1) {
                ToastUtil.showLong(mContext, "图片已保存到\"寻材问料\"相册!");
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    /**
     * 异步下载图片
     */
    private void onDownLoad(String imageUrl) {
        // The service runs as a Runnable on a new thread, so its callbacks arrive off the UI
        // thread and must go through the handler; success is reported only by the Bitmap variant.
        DownLoadImageService service = new DownLoadImageService(mContext, imageUrl,
                new ImageDownLoadCallBack() {

                    @Override
                    public void onDownLoadSuccess(Bitmap bitmap) {
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onDownLoadSuccess(File file) {

                    }

                    @Override
                    public void onDownLoadFailed() {
                        // 图片保存失败
                        handler.sendEmptyMessage(0);
                    }
                });
        //启动图片下载线程
        new Thread(service).start();
    }

    @Override
    public void loadUrl(String url) {
        // A fresh header map per call carries the device id, the app version and a custom
        // User-Agent built from the OS codename, release, manufacturer and build id.
        Map<String, String> headers = new HashMap<>();
        headers.put("UUID", DeviceIdUtil.getDeviceId(mContext));
        headers.put("version", AppUtils.getVersionName(mContext));
        headers.put("User-Agent",
                String.format("%s/%s (Linux; Android %s; %s Build/%s)",
                        "xuncaiwenliao", Build.VERSION.CODENAME, Build.VERSION.RELEASE,
                        Build.MANUFACTURER, Build.ID));

        URI uri = null;
        try {
            String path = url;
            // The query is cut off before parsing, so only the part before the first ? must be a
            // valid URI; e.g. "a b?x=1" fails on the space and skips the cookie copy, but the page
            // still loads with the headers.
            if (!StringUtil.isEmpty(url) && url.contains("?")) {
                path = url.substring(0, url.indexOf("?"));
            }
            uri = new URI(path);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (uri != null) {
            synCookie();
        }
        super.loadUrl(url, headers);
    }

    private void synCookie() {
        SharedPrefsCookiePersistor cookiePersistor = new SharedPrefsCookiePersistor(mContext);
        List<Cookie> cookies = cookiePersistor.loadAll();
        CookieManager cookieManager = CookieManager.getInstance();
        // The platform store is wiped on every sync, even when nothing is persisted, so afterwards
        // it holds only the persisted cookies, or none.
        cookieManager.removeAllCookie();
        cookieManager.setAcceptCookie(true);
        if (cookies != null && cookies.size() > 0) {
            for (Cookie cookie : cookies) {
                // Each cookie is set with its domain as the URL and carries name, value, path and
                // domain; expiry and secure flags are not copied.
                cookieManager.setCookie(cookie.domain(), cookie.name() + "=" + cookie.value()
                        + "; path=" + cookie.path() + "; domain=" + cookie.domain());
            }
            // flush writes the store to disk on API 21 and up; earlier versions need
            // CookieSyncManager's sync instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            } else {
                CookieSyncManager.createInstance(mContext).sync();
            }
        }
    }

    @Override
    public void reload() {
        // Cookies are copied before super.reload so the reloaded request sees the current
        // persisted cookies.
        synCookie();
        super.reload();
    }

}
