/*
 * Shows one article's attachment page: a title, time and source header, an optional WebView of the
 * article content, and a list of attachments. initData puts the article_id from the arguments into
 * mParams and asks MeetingPresenter.getLiveMeetingFujian for the data. bindLiveMeetingFujian fills
 * the header, WebView and list each time it is called. The same request is sent again on
 * pull-to-refresh and when a PaySuccessEvent with result code 2 arrives on the RxBus.
 */
package com.pelmeto.liao.module.home.view;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.util.RxBus;

import com.pelmeto.liao.R;
import com.pelmeto.liao.module.cldaxue.entity.PaySuccessEvent;
import com.pelmeto.liao.module.home.adapter.LiveMeetingFujianAdapter;
import com.pelmeto.liao.module.home.entity.LiveMeetingFujianBean;
import com.pelmeto.liao.module.home.presenter.MeetingPresenter;
import com.pelmeto.liao.module.home.view.iface.ILiveMeetingFujianView;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.pelmeto.liao.wiget.WebViewSynCookie;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class MeetingFujianFragment extends BaseFragment implements ILiveMeetingFujianView {
    private MeetingPresenter meetingPresenter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Holds only article_id. There is no paging, so every request is identical.
     */
    private HashMap<String, Object> mParams;
    LiveMeetingFujianAdapter mAdapter;
    private TextView tvTitle, tvTime, tvSource;
    private WebViewSynCookie webView;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_meeting_fujian;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView() {
        tvTitle = (TextView) mView.findViewById(R.id.tvTitle);
        tvTime = (TextView) mView.findViewById(R.id.tvTime);
        tvSource = (TextView) mView.findViewById(R.id.tvSource);
        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smartRefreshLayout);
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));
        mAdapter = new LiveMeetingFujianAdapter(mContext);
        recyclerView.setAdapter(mAdapter);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh resends the unchanged map, and bindLiveMeetingFujian finishes the
                // refresh when the reply arrives.
                meetingPresenter.getLiveMeetingFujian(mParams);
            }
        });
        initWebView();
    }

    @Override
    protected void initEvent() {
        bindPaySuccessEvent();
    }
    private void bindPaySuccessEvent() {
        // The consumer runs on the Android main thread, and the subscription is handed to the base
        // class through add.
        add(RxBus.getDefault().register(PaySuccessEvent.class, new Consumer<PaySuccessEvent>() {
            @Override
            public void accept(PaySuccessEvent event) throws Exception {
                // Only result code 2 triggers a reload; events with other codes are ignored.
                if(event.getResultCode() == 2){
                    meetingPresenter.getLiveMeetingFujian(mParams);
                }
            }
        }, AndroidSchedulers.mainThread()));
    }
    @Override
    protected void initData() {
        mParams = new HashMap<>();
        Bundle bundle = getArguments();
        // With no arguments, article_id is left out of the map entirely. With arguments but no
        // key, it is sent as "".
        if (bundle != null) {
            //文章id
            mParams.put("article_id", bundle.getString("article_id", ""));
        }
        // The presenter is created after mParams is filled, so the first request already carries
        // article_id.
        meetingPresenter = new MeetingPresenter(this, this);
        meetingPresenter.getLiveMeetingFujian(mParams);
    }

    @Override
    protected void onClickEvent(View view) {

    }

    @Override
    public void bindLiveMeetingFujian(LiveMeetingFujianBean bean) {
        // The list is cleared and refilled on every call, since each reply is the whole attachment
        // set.
        mAdapter.clear();
        // TextUtils.isEmpty covers both null and "", so any missing field is shown as an empty
        // label.
        tvTitle.setText(!TextUtils.isEmpty(bean.getTitle()) ? bean.getTitle() : "");
        tvTime.setText(!TextUtils.isEmpty(bean.getUpdate_time()) ? bean.getUpdate_time() : "");
        tvSource.setText(!TextUtils.isEmpty(bean.getSource()) ? bean.getSource() : "");

        String content_url = bean.getContent_url();
        //webView内容处理
        if (!TextUtils.isEmpty(content_url)) {
            webView.setVisibility(View.VISIBLE);
            // The URL goes through StringUtil.addPrestrIf before loading. webView must already be
            // set by initWebView.
            webView.loadUrl(StringUtil.addPrestrIf(content_url));
        } else {
            webView.setVisibility(View.GONE);
        }
        // The code calls addData and size() on getList_attach directly, so it expects that list to
        // be non-null. An empty list still clears the old rows and shows the toast.
        mAdapter.addData(bean.getList_attach());
        if (bean.getList_attach().size() == 0) {
            showToast("暂无资料");
        }
        // Only refresh is finished here, because this screen has no load-more.
        smartRefreshLayout.finishRefresh();
    }

    private void initWebView() {
        // Called at the end of initView, so webView is assigned before the page can be drawn or
        // data bound.
        webView = (WebViewSynCookie) mView.findViewById(R.id.webView);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); //证书无效时不加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //拨打电话
                if (url.startsWith("tel:")) {
                    // tel: links go to the system through ACTION_VIEW. Returning true stops the
                    // WebView from trying to load them itself.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                //下载地址处理
                if (url.endsWith(".apk")) {
                    // The check is on the end of the whole URL, so "x.apk" is sent out to the
                    // system but "x.apk?v=1" is not and loads in the WebView.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                }
                // Any other URL uses the default handling, which returns false and lets the
                // WebView load it.
                return super.shouldOverrideUrlLoading(view, url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
    }


}
