/*
 * Each string item is a page address, passed through StringUtil.addPrexUrlIfNeed and loaded into a
 * WebViewSynCookie. Page script can call MyBrowserAPI.handleClick. The first argument is parsed as
 * JSON, mapped to a BannerBean with Gson and handed to RouterUtil's page router on the UI thread.
 * mContext must be an Activity, because it is cast to post that work.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import cn.bramemex.mvp.rx.entity.BannerBean;

import com.google.gson.Gson;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.utils.RouterUtil;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.WebViewSynCookie;

import org.json.JSONException;
import org.json.JSONObject;

public class VipDuibiAdapter extends BaseDelegateAdapter<String> {


    public VipDuibiAdapter(Context context, int mViewType) {
        super(context);
        this.mViewType = mViewType;
    }

    @Override
    public int getItemViewType(String bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, String bean, int position) {
        // The clients and the script bridge are installed again on every bind of this row.
        WebViewSynCookie webView = (WebViewSynCookie) holder.getView(R.id.webView);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        // Methods marked @JavascriptInterface are called on a WebView background thread. That is
        // why routing is posted to the UI thread through runOnUiThread.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void handleClick(String string, String args) {

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Parsing first with JSONObject rejects malformed text by throwing
                            // JSONException, which is caught and printed, so nothing is routed.
                            // toString then re-serialises the JSON for Gson.
                            final JSONObject json = new JSONObject(string);
                            Gson gson = new Gson();
                            BannerBean bannerData = gson.fromJson(json.toString(), BannerBean.class);
                            // Routing happens only when Gson produced an object.
                            if (bannerData != null) {
                                RouterUtil.getInstance().doPageRouter(mContext,bannerData);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, "MyBrowserAPI");
        // Loading after addJavascriptInterface means the page can reach MyBrowserAPI.
        webView.loadUrl(StringUtil.addPrexUrlIfNeed(bean));
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_vip_dui_bi;
    }
}
