package com.pelmeto.liao.module.common.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.util.AESUtil;
import cn.bramemex.mvp.rx.util.Logger;
import cn.bramemex.mvp.rx.util.PreferencesUtils;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.bramemex.mvp.rx.util.ScreenUtils;
import cn.bramemex.mvp.rx.util.StatusBarUtil;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.ScoreCarChangeEvent;
import com.pelmeto.liao.event.ShareSuccessEvent;
import com.pelmeto.liao.module.cldaxue.entity.PaySuccessEvent;
import com.pelmeto.liao.module.clg.entity.TipBean;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.presenter.CommonPresenter;
import com.pelmeto.liao.module.common.view.iface.IJiangpingGetView;
import com.pelmeto.liao.module.common.view.iface.IProductScoreView;
import com.pelmeto.liao.module.common.view.iface.IUploadView;
import com.pelmeto.liao.module.home.entity.LiveMeetingFujianBean;
import com.pelmeto.liao.module.home.entity.ProductCarBean;
import com.pelmeto.liao.module.home.presenter.MeetingPresenter;
import com.pelmeto.liao.module.home.view.iface.ILiveMeetingFujianView;
import com.pelmeto.liao.module.meeting.presenter.MeetingDetailPresenter;
import com.pelmeto.liao.module.meeting.view.FujianDownloadActivity;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingIntroducelView;
import com.pelmeto.liao.module.mine.entity.OrderShareBean;
import com.pelmeto.liao.module.mine.presenter.ProductPresenter;
import com.pelmeto.liao.module.mine.presenter.ScoreMallPresenter;
import com.pelmeto.liao.module.mine.view.CarScoreDetailActivity;
import com.pelmeto.liao.module.mine.view.ShoppingScoreCartActivity;
import com.pelmeto.liao.module.mine.view.iface.IScoreMallCarView;
import com.pelmeto.liao.module.mine.view.iface.IScorePreoderView;
import com.pelmeto.liao.module.mine.view.iface.IShareView;
import com.pelmeto.liao.utils.AndroidBug54971Workaround;
import com.pelmeto.liao.utils.RouterUtil;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.WebViewSynCookie;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * 加载url 页面
 */

public class CommonWebViewActivity extends BaseActivity implements IJiangpingGetView, IShareView, IUploadView, IProductScoreView, IScorePreoderView, IScoreMallCarView, IMeetingIntroducelView, ILiveMeetingFujianView {

    /**
     * Matches one identifier or a dot-separated chain of them, so "app.onUpload" matches while
     * "done()" or "a;b" do not; upLoadSuccess builds a javascript: call only from a callback name
     * that passes this.
     */
    private static final Pattern JS_FUNCTION_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    /**
     * The "KEY_TITLE" extra. It is compared against string resources and literals in initData,
     * onClickEvent and elsewhere to decide which page, buttons and share type apply.
     */
    private String mTitle;
    /**
     * Starts as the first loaded address, is overwritten by every intercepted navigation and by
     * the share button, so at share time it holds the page now on screen.
     */
    private String mLinkUrl;
    /**
     * Host of the first loaded address. isTrustedPage accepts bridge calls from this host as well
     * as from the app's own base host.
     */
    private String mStartHost;
    /**
     * Only "1" makes onDestroy clear the temp page list. It is set from an extra in the link_url
     * branch and may become null there, which simply means no clearing.
     */
    private String mBackType = "0";
    /**
     * True once a page has been loaded while logged in. onResume reloads at most once when login
     * happens later; on the square demand page it is held false, so that page reloads on every
     * resume while logged in.
     */
    private boolean hasLoginInit = false;
    /**
     * Name of the page function that receives the uploaded image paths. It is stored by
     * handleClick and read later by upLoadSuccess, so only the latest request's callback survives.
     */
    private String mCallBack;
    /**
     * Set false for good once the page starts an image pick, so that returning from the picker can
     * never trigger the onResume reload.
     */
    private boolean canReload = true;
    /**
     * True only on the order detail page. It gates the share-success listener, so share rewards
     * are requested only there.
     */
    private boolean isDingdanDetailPage;


    /**
     * Custom WebView subclass that every method here uses to load, reload, navigate and run
     * scripts.
     */
    private WebViewSynCookie webView;
    /**
     * Loading animation, shown on page start and hidden on finish, commit or error.
     */
    private GifImageView loadingIv;

    /**
     * Layout and toolbar setup run before initView, so the views looked up there exist.
     */
    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_common_webview);
    }

    /**
     * The views must be found and initWebView run before initData calls loadUrl; the iv_file click
     * lands in onClickEvent.
     */
    @Override
    protected void initView() {
        setCanBack(false);
        loadingIv = (GifImageView) findViewById(R.id.loadingIv);
        webView = (WebViewSynCookie) findViewById(R.id.webView);
        iv_file = (ImageView) findViewById(R.id.iv_file);
        iv_file.setOnClickListener(this);
        AndroidBug54971Workaround.assistActivity(webView);
        initWebView();
    }

    /**
     * Subscribes to the RxBus events this page reacts to; each subscription is passed to add.
     */
    @Override
    protected void initEvent() {
        bindPaySuccessEvent();

        bindShareSuccessEvent();
    }

    /**
     * Reacts to a finished share only on the order detail page and asks the server for the share
     * reward state, which comes back through getShareResult. KEY_ID is read as a String here,
     * matching how the order detail branch stores it.
     */
    private void bindShareSuccessEvent() {
        add(RxBus.getDefault().register(ShareSuccessEvent.class, new Consumer<ShareSuccessEvent>() {
            @Override
            public void accept(ShareSuccessEvent shareSuccessEvent) throws Exception {
                if (isDingdanDetailPage) {
                    //分享成功
                    new ProductPresenter(CommonWebViewActivity.this, CommonWebViewActivity.this).getShareResult(getIntent().getStringExtra("KEY_ID"));
                }
            }
        }));
    }

    /**
     * Subscribes to payment results on the main thread, because reload must run there.
     */
    private void bindPaySuccessEvent() {
        add(RxBus.getDefault().register(PaySuccessEvent.class, new Consumer<PaySuccessEvent>() {
            @Override
            public void accept(PaySuccessEvent paySuccessEvent) throws Exception {
                // Only result code 2 reloads the page so it shows the new state; other codes are
                // ignored.
                int type = paySuccessEvent.getResultCode();
                if (type == 2) {
                    //支付完成回来，刷新界面
                    webView.reload();
                }
            }
        }, AndroidSchedulers.mainThread()));
    }

    /**
     * One long chain from title to address and toolbar setup. Parameterised pages put the id in a
     * map and append "?param=" plus whatever produceParams returns for it; plain pages use a fixed
     * relative path. A title that matches nothing ends in an empty address.
     */
    @Override
    protected void initData() {
        // A null title matches none of the comparisons, because each one calls equals on the
        // resource string, and falls to the final else.
        mTitle = getIntent().getStringExtra("KEY_TITLE");
        String linkUrl = "/app_views/apage/protocol.aspx";
        if (getString(R.string.about_us).equals(mTitle)) {
            linkUrl = "/app_views/apage/about.aspx";
        } else if (getString(R.string.clg_produce).equals(mTitle)) {
            linkUrl = "/app_views/clg/introduce.aspx";
        } else if (getString(R.string.detail_new).equals(mTitle)) {
            //资讯详情
            meetingPresenter = new MeetingPresenter(CommonWebViewActivity.this, this);
            final HashMap<String, Object> stringObjectHashMap = new HashMap<>();
            stringObjectHashMap.put("article_id", getIntent().getIntExtra("KEY_ID", 0));
            meetingPresenter.getLiveMeetingFujian(stringObjectHashMap);
            setRightIvResId(R.drawable.icon_share_black, "分享");
            HashMap map = new HashMap();
            map.put("id", getIntent().getIntExtra("KEY_ID", 0));
            linkUrl = "/app_views/news/detail.aspx?param=" + AESUtil.getInstance().produceParams(map);
        } else if (getString(R.string.detail_product).equals(mTitle)) {
            //顶级制造详情
            setRightIvResId(R.drawable.icon_share_black, "分享");
            HashMap map = new HashMap();
            map.put("id", getIntent().getIntExtra("KEY_ID", 0));
            linkUrl = "/app_views/product/detail.aspx?param=" + AESUtil.getInstance().produceParams(map);
        } else if (getString(R.string.detail_gongxu).equals(mTitle)) {
            setRightIvResId(R.drawable.icon_share_black, "分享");
            HashMap map = new HashMap();
            map.put("id", getIntent().getIntExtra("KEY_ID", 0));
            linkUrl = "/app_views/demand/detail.aspx?param=" + AESUtil.getInstance().produceParams(map);
        } else if (getString(R.string.detail_material).equals(mTitle)) {
            //素材详情
            setRightIvResId(R.drawable.icon_share_black, "分享");
            // Registers this activity in the app-wide temp page list and shows the extra back
            // icon; tapping it clears the whole list, which presumably closes the chain of stacked
            // pages in one step. The five following branches repeat this pattern.
            AppApplication.getInstance().getTempPages().add(this);
            findViewById(R.id.xcBackIv).setVisibility(View.VISIBLE);
            findViewById(R.id.xcBackIv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppApplication.getInstance().clearTempPage();
                }
            });
            HashMap map = new HashMap();
            map.put("id", getIntent().getIntExtra("KEY_ID", 0));
            linkUrl = "/app_views/ms/material.aspx?param=" + AESUtil.getInstance().produceParams(map);

        } else if (getString(R.string.detail_xc_caizhi).equals(mTitle)) {
            //新材质资料
            setRightIvResId(R.drawable.icon_share_black, "分享");
            AppApplication.getInstance().getTempPages().add(this);
            findViewById(R.id.xcBackIv).setVisibility(View.VISIBLE);
            findViewById(R.id.xcBackIv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppApplication.getInstance().clearTempPage();
                }
            });
            HashMap map = new HashMap();
            map.put("id", getIntent().getIntExtra("KEY_ID", 0));
            linkUrl = "/app_views/ms/category.aspx?param=" + AESUtil.getInstance().produceParams(map);

        } else if (getString(R.string.detail_xc_lingyu).equals(mTitle)) {
            //新材料领域
            setRightIvResId(R.drawable.icon_share_black, "分享");
            AppApplication.getInstance().getTempPages().add(this);
            findViewById(R.id.xcBackIv).setVisibility(View.VISIBLE);
            findViewById(R.id.xcBackIv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppApplication.getInstance().clearTempPage();
                }
            });
            HashMap map = new HashMap();
            map.put("id", getIntent().getIntExtra("KEY_ID", 0));
            linkUrl = "/app_views/ms/field.aspx?param=" + AESUtil.getInstance().produceParams(map);

        } else if (getString(R.string.detail_xc_gongyingshang).equals(mTitle)) {
            //新材供应商
            setRightIvResId(R.drawable.icon_share_black, "分享");
            AppApplication.getInstance().getTempPages().add(this);
            findViewById(R.id.xcBackIv).setVisibility(View.VISIBLE);
            findViewById(R.id.xcBackIv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppApplication.getInstance().clearTempPage();
                }
            });
            HashMap map = new HashMap();
            map.put("id", getIntent().getIntExtra("KEY_ID", 0));
            linkUrl = "/app_views/ms/supplier.aspx?param=" + AESUtil.getInstance().produceParams(map);

        } else if (getString(R.string.detail_xc_gongyi).equals(mTitle)) {
            //新材加工工艺
            setRightIvResId(R.drawable.icon_share_black, "分享");
            AppApplication.getInstance().getTempPages().add(this);
            findViewById(R.id.xcBackIv).setVisibility(View.VISIBLE);
            findViewById(R.id.xcBackIv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppApplication.getInstance().clearTempPage();
                }
            });
            HashMap map = new HashMap();
            map.put("id", getIntent().getIntExtra("KEY_ID", 0));
            linkUrl = "/app_views/ms/craft.aspx?param=" + AESUtil.getInstance().produceParams(map);

        } else if (getString(R.string.detail_xc_biaomian).equals(mTitle)) {
            //新材料表面处理技术
            setRightIvResId(R.drawable.icon_share_black, "分享");
            AppApplication.getInstance().getTempPages().add(this);
            findViewById(R.id.xcBackIv).setVisibility(View.VISIBLE);
            findViewById(R.id.xcBackIv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppApplication.getInstance().clearTempPage();
                }
            });
            HashMap map = new HashMap();
            map.put("id", getIntent().getIntExtra("KEY_ID", 0));
            linkUrl = "/app_views/ms/surface.aspx?param=" + AESUtil.getInstance().produceParams(map);

        } else if (getString(R.string.detail_chain_enterprise).equals(mTitle)) {
            //供应链企业详情
            setRightIvResId(R.drawable.icon_share_black, "分享");
            HashMap map = new HashMap();
            map.put("id", getIntent().getIntExtra("KEY_ID", 0));
            linkUrl = "/app_views/supply/detail.aspx?param=" + AESUtil.getInstance().produceParams(map);
        } else if (getString(R.string.link_url).equals(mTitle)) {
            //顶级制造链接跳转
            AppApplication.getInstance().getTempPages().add(this);
            // A share type of 0 (also the default when the extra is missing) shows the share icon;
            // any other value hides the right icon.
            int shareType = getIntent().getIntExtra(KeyConstant.KEY_SHARE_TYPE, 0);
            // Overwrites the default "0"; only "1" later clears the temp pages in onDestroy.
            mBackType = getIntent().getStringExtra(KeyConstant.KEY_BACK_ALL);
            if (shareType == 0) {
                setRightIvResId(R.drawable.icon_share_black, "分享");
            } else {
                setRightIvShow(false);
            }
            // Must run before the page loads, since it may install scroll listeners on the
            // WebView.
            initTransParentToolBar();
            // The caller passes the page address as it is; addPrexUrlIfNeed below still processes
            // it.
            linkUrl = getIntent().getStringExtra("KEY_LINK_URL");
        } else if (getString(R.string.detail_material_clg).equals(mTitle)) {
            //材料改学详情
            setRightIvResId(R.drawable.icon_share_black, "分享");
            HashMap map = new HashMap();
            map.put("id", getIntent().getIntExtra("KEY_ID", 0));
            linkUrl = "/app_views/clg/material.aspx?param=" + AESUtil.getInstance().produceParams(map);

        } else if (getString(R.string.page_ruzhu_clg).equals(mTitle)) {
            //材料改学入住协议
            linkUrl = "/app_views/clg/join_clg_home.aspx";
        } else if (getString(R.string.page_laifang_clg).equals(mTitle)) {
            //材料改学来访协议
            setRightIvResId(R.drawable.icon_share_black, "分享");
            linkUrl = "/app_views/clg/yue_clg.aspx";
        } else if (getString(R.string.vip_quanyi).equals(mTitle)) {
            //会员权益
            linkUrl = "/app_views/vip/vip_benefits.aspx";
        } else if (getString(R.string.meeting_detail).equals(mTitle)) {
            //会议详情
            setRightIvResId(R.drawable.icon_share_black, "分享");
            HashMap map = new HashMap();
            map.put("id", getIntent().getIntExtra("KEY_ID", 0));
            linkUrl = "/app_views/activity/detail.aspx?param=" + AESUtil.getInstance().produceParams(map);
        } else if (getString(R.string.cmf_produce).equals(mTitle)) {
            //会员介绍
            linkUrl = "/app_views/clg/cmf_introduce.aspx";
        } else if (getString(R.string.detail_professor).equals(mTitle)) {
            //专家人才
            setRightIvResId(R.drawable.icon_share_black, "分享");
            HashMap map = new HashMap();
            map.put("id", getIntent().getIntExtra("KEY_ID", 0));
            linkUrl = "/app_views/zhuanjia/detail.aspx?param=" + AESUtil.getInstance().produceParams(map);
        } else if (getString(R.string.product_score_detail).equals(mTitle)) {
            //积分商品
            setRightIvResId(R.drawable.icon_share_black, "分享");
            // Score product pages show a bottom bar with buy, add-to-cart and cart buttons, all
            // routed to onClickEvent. The badge starts from the locally stored cart count, and
            // getProductScoreStatus later sets the buy button through bindScoreStatus.
            findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_buy).setOnClickListener(this);
            findViewById(R.id.tv_addtocar).setOnClickListener(this);
            findViewById(R.id.rl_car).setOnClickListener(this);
            ((TextView) findViewById(R.id.tv_buy)).setText("立即兑换");
            TextView tv_amount = (TextView) findViewById(R.id.tv_amount);
            int goodsCount = PreferencesUtils.getInt(this, KeyConstant.KEY_COUNT_SCORE, 0);
            if (goodsCount > 0) {
                tv_amount.setVisibility(View.VISIBLE);
                tv_amount.setText(goodsCount + "");
            } else {
                tv_amount.setVisibility(View.GONE);
            }
            new ProductPresenter(CommonWebViewActivity.this, this).getProductScoreStatus(getIntent().getIntExtra("KEY_ID", 0));
            HashMap map = new HashMap();
            map.put("id", getIntent().getIntExtra("KEY_ID", 0));
            linkUrl = "/app_views/mall/point_product_detail.aspx?param=" + AESUtil.getInstance().produceParams(map);
        } else if (getString(R.string.order_detail).equals(mTitle)) {
            //订单详情, 供应链需求订阅-> 分享返现
            isDingdanDetailPage = true;
            setRightIvResId(R.drawable.icon_share_black, "分享");
            HashMap map = new HashMap();
            // Order ids are read with getStringExtra. A page opened with an int extra would put
            // null in the map; in the int branches, a String extra makes getIntExtra return the
            // default 0.
            map.put("id", getIntent().getStringExtra("KEY_ID"));
            linkUrl = "/app_views/mall/order_detail.aspx?param=" + AESUtil.getInstance().produceParams(map);
        } else if (getString(R.string.title_protocol).equals(mTitle)) {
            linkUrl = "/app_views/apage/protocol.aspx";
        } else if (getString(R.string.title_cmf_zhuanti).equals(mTitle)) {
            linkUrl = "/app_views/apage/cmf_zhuanti.aspx";
        } else if (getString(R.string.title_cmf_tool).equals(mTitle)) {
            setRightIvResId(R.drawable.icon_share_black, "分享");
            linkUrl = "/app_views/apage/cmf_tool.aspx";
        } else if (getString(R.string.user_xieyi).equals(mTitle)) {
            linkUrl = "/app_views/apage/protocol.aspx";
        } else if (getString(R.string.user_yinsi).equals(mTitle)) {
            linkUrl = "/app_views/apage/ios_yinsi.aspx";
        } else if (getString(R.string.detail_demand).equals(mTitle)) {
            //新材料订阅
            setRightIvResId(R.drawable.icon_share_black, "分享");
            HashMap map = new HashMap();
            map.put("id", getIntent().getIntExtra("KEY_ID", 0));
            linkUrl = "/app_views/company_demand/detail.aspx?param=" + AESUtil.getInstance().produceParams(map);
        } else if (getString(R.string.demand_bangzhu).equals(mTitle)) {
            linkUrl = "/app_views/company_demand/help.aspx";
        } else if (getString(R.string.group_intro).equals(mTitle)) {
            //群简介
            HashMap map = new HashMap();
            // Group intro keys the map with "group_id" rather than "id".
            map.put("group_id", getIntent().getStringExtra("KEY_ID"));
            linkUrl = "/app_views/group/group_description.aspx?param=" + AESUtil.getInstance().produceParams(map);
        } else if (getString(R.string.my_meeting_shangjin_page).equals(mTitle)) {
            //我的会议赏金
            setRightTvText("赏金规则");
            linkUrl = "/app_views/activity/activity_reward_all.aspx";
        } else if ("指定会议赏金页".equals(mTitle)) {
            //指定会议的赏金
            setRightTvText("赏金规则");
            HashMap map = new HashMap();
            map.put("id", getIntent().getStringExtra("KEY_ID"));
            linkUrl = "/app_views/activity/activity_reward_one.aspx?param=" + AESUtil.getInstance().produceParams(map);
        } else if (getString(R.string.cailiao_daxue_course_shangjin_page).equals(mTitle)) {
            //材料大学-课程赏金
            setRightTvText("赏金规则");
            linkUrl = "/app_views/activity/reward_course.aspx";
        } else if ("会议发布帮助页".equals(mTitle)) {
            linkUrl = "/app_views/activity/fabu_help.aspx";
        } else if (getString(R.string.square_demand_detail).equals(mTitle)) {
            setRightIvResId(R.drawable.icon_share_black, "分享");
            HashMap map = new HashMap();
            map.put("id", getIntent().getStringExtra("KEY_ID"));
            linkUrl = "/app_views/demand/detail.aspx?param=" + AESUtil.getInstance().produceParams(map);
        } else if (getString(R.string.gongying_detail).equals(mTitle)) {
            setRightIvResId(R.drawable.icon_share_black, "分享");
            HashMap map = new HashMap();
            map.put("id", getIntent().getStringExtra("KEY_ID"));
            linkUrl = "/app_views/supply/supply_detail.aspx?param=" + AESUtil.getInstance().produceParams(map);
        } else if (getString(R.string.anli_detail).equals(mTitle)) {
            setRightIvResId(R.drawable.icon_share_black, "分享");
            HashMap map = new HashMap();
            map.put("id", getIntent().getStringExtra("KEY_ID"));
            linkUrl = "/app_views/clg/anli_detail.aspx?param=" + AESUtil.getInstance().produceParams(map);
        } else if (getString(R.string.demand_square_bangzhu).equals(mTitle)) {
            linkUrl = "/app_views/demand/help.aspx";
        } else if (getString(R.string.product_detail).equals(mTitle)) {
            setRightIvResId(R.drawable.icon_share_black, "分享");
            HashMap map = new HashMap();
            map.put("id", getIntent().getIntExtra("KEY_ID", 0));
            linkUrl = "/app_views/mall/product_detail.aspx?param=" + AESUtil.getInstance().produceParams(map);
        } else if (getString(R.string.cmf_vip_introduce).equals(mTitle)) {
            linkUrl = "/app_views/single_page/cmf_vip_introduce.aspx";
        } else if (getString(R.string.gongying_lian_service_introduce).equals(mTitle)) {
            setRightIvResId(R.drawable.icon_share_black, "分享");
            linkUrl = "/app_views/apage/gyl_introduce.aspx";
        } else if (getString(R.string.yaoqingyouli).equals(mTitle)) {
            setRightIvResId(R.drawable.icon_share_black, "分享");
            linkUrl = "/app_views/vip/vip_invite.aspx";
        } else if (getString(R.string.xieyi_baoming).equals(mTitle)) {
            linkUrl = "/app_views/apage/join_meeting_protocol.aspx";
        } else if (getString(R.string.xieyi_join).equals(mTitle)) {
            linkUrl = "/app_views/apage/join_group_protocol.aspx";
        } else if (getString(R.string.gongying_lian_service_homepage).equals(mTitle)) {
            linkUrl = "/app_views/supply_service/default.aspx";
        } else if (getString(R.string.demand_subscribe_buy_page).equals(mTitle)) {
            linkUrl = "/app_views/demand/demand_ding.aspx";
        } else if (getString(R.string.enter_terminal).equals(mTitle)) {
            //领导人入口
            setRightIvResId(R.drawable.icon_share_black, "分享");
            linkUrl = "/app_views/terminal/terminal_home.aspx";
        } else if (getString(R.string.app_download).equals(mTitle)) {
            setRightIvResId(R.drawable.icon_share_black, "分享");
            // The address comes whole from the KEY_URL extra.
            linkUrl = getIntent().getStringExtra(KeyConstant.KEY_URL);
        } else if ("用户协议".equals(mTitle) || "隐私政策".equals(mTitle)) {
            linkUrl = "/app_views/supply_service/default.aspx";
        } else if ("定位权限".equals(mTitle)) {
            linkUrl = "/apage/rules/location_rule.aspx";
        } else if ("相机权限".equals(mTitle)) {
            linkUrl = "/apage/rules/camera_rule.aspx";
        } else if ("相册权限".equals(mTitle)) {
            linkUrl = "/apage/rules/album_rule.aspx";
        } else if ("麦克风权限".equals(mTitle)) {
            linkUrl = "/apage/rules/mic_rule.aspx";
        } else if ("账号注销协议".equals(mTitle)) {
            linkUrl = "/apage/app_cancel_protocol.aspx";
        } else {
            // Unknown titles load whatever addPrexUrlIfNeed makes of an empty string.
            linkUrl = "";
        }

        // Records that this load already ran as logged in, so onResume does not reload right away;
        // the square demand page stays false so it keeps refreshing.
        if (AppApplication.getInstance().isLogin()) {
            hasLoginInit = true;
            if (getString(R.string.square_demand_detail).equals(mTitle)) {
                hasLoginInit = false;
            }
        }
        // mStartHost must come from the same final address that is loaded, or isTrustedPage would
        // reject the start page's own bridge calls.
        mLinkUrl = StringUtil.addPrexUrlIfNeed(linkUrl);
        mStartHost = Uri.parse(mLinkUrl).getHost();
        webView.loadUrl(mLinkUrl);
        Logger.e("====>" + mLinkUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads once after the user logs in somewhere else and comes back, unless an image pick
        // has started. Example: opened logged out, login screen, back: the flag is false and
        // isLogin is true, so the page reloads and the flag becomes true.
        if (canReload && !hasLoginInit && AppApplication.getInstance().isLogin()) {
            hasLoginInit = true;
            if (getString(R.string.square_demand_detail).equals(mTitle)) {
                hasLoginInit = false;
            }
            webView.reload();
        }
    }

    @Override
    public void getShareResult(OrderShareBean shareBean) {
        // Shows the reward dialog only when the server reports is_pop 1; a null result or any
        // other value does nothing.
        if (shareBean != null) {
            if (shareBean.getIs_pop() == 1) {
                //弹窗提示
                final Dialog mDialog = new Dialog(this.mContext, R.style.CustomAlertDialog);
                mDialog.setContentView(R.layout.dialog_share_get);
                TextView contentTv = (TextView) mDialog.findViewById(R.id.contentTv);
                contentTv.setText(shareBean.getTitle());
                mDialog.findViewById(R.id.closeIv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
                mDialog.findViewById(R.id.btnOneTv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Claiming converts the String KEY_ID with Integer.valueOf, so this page
                        // needs a numeric id string; the answer arrives in getJiangping.
                        mDialog.dismiss();
                        //去领取奖励
                        new CommonPresenter(CommonWebViewActivity.this, CommonWebViewActivity.this).getJiangping(Integer.valueOf(getIntent().getStringExtra("KEY_ID")));
                    }
                });
                mDialog.setCanceledOnTouchOutside(false);
                Window window = mDialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.CENTER;
                // The dialog is screen width minus 40dp, e.g. 1080 px minus 120 px at density 3
                // gives 960 px, with height wrapping its content.
                lp.width = ScreenUtils.getScreenWidth(CommonWebViewActivity.this.mContext) - ScreenUtils.dpToPxInt(CommonWebViewActivity.this.mContext, 40);
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
                mDialog.show();
            }
        }
    }

    @Override
    public void getJiangping(String message) {
        //领取奖品
        showToast(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the app-wide temp page list when this page was opened with back type "1", so the
        // pages registered with it are cleared too.
        if ("1".equals(mBackType)) {
            AppApplication.getInstance().clearTempPage();
        }
    }

    private void initTransParentToolBar() {
        // The transparent toolbar needs both the extra equal to 1 and API 23 or newer, since
        // View.setOnScrollChangeListener exists only from API 23.
        boolean isTransparent = getIntent().getIntExtra("KEY_STARTU_TRASPATENT", 0) == 1;
        if (isTransparent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarColor(R.color.transparent);
            //变色
            final RelativeLayout toolBarRl = (RelativeLayout) findViewById(R.id.transParentToolbarRl);
            // Pads the overlay toolbar so it sits below the now transparent status bar.
            StatusBarUtil.setPaddingSmart(mContext, toolBarRl);
            toolBarRl.setVisibility(View.VISIBLE);
            findViewById(R.id.backIconIv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonWebViewActivity.this.finish();
                }
            });
            // The overlay's share icon shares the page currently shown, as a type 1 link.
            findViewById(R.id.rightIconIv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //分享
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 1);
                    map.put("link_url", webView.getUrl());
                    ShareUtils.getInstance().share(mContext, map);
                }
            });
            // Scroll position drives the toolbar's white background alpha through PositionEvent:
            // between 20 and 200 px the alpha grows with scrollY, below 20 it is clear and above
            // 200 it is opaque. Example: scrollY 100 gives ratio 0.5 and color #7fffffff. A
            // scrollY of exactly 20 or 200 posts nothing.
            webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                    if (i1 < 200 && i1 > 20) {
                        float precent = (float) i1 / 200;
                        RxBus.getDefault().post(new PositionEvent(mixtureColor("ffffff", precent)));
                    } else if (i1 < 20) {
                        RxBus.getDefault().post(new PositionEvent(mixtureColor("ffffff", 0)));
                    } else if (i1 > 200) {
                        RxBus.getDefault().post(new PositionEvent(mixtureColor("ffffff", 1)));
                    }
                }
            });
            // Applies each posted color to the overlay toolbar on the main thread; DROP discards
            // events the consumer cannot keep up with during fast scrolling.
            add(RxBus.getDefault().register(PositionEvent.class, new Consumer<PositionEvent>() {
                @Override
                public void accept(PositionEvent positionEvent) throws Exception {
                    toolBarRl.setBackgroundColor(positionEvent.getColor());
                }
            }, AndroidSchedulers.mainThread(), BackpressureStrategy.DROP));
        } else if (getIntent().getBooleanExtra("KEY_IS_LONGJIANG", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Same color ramp for pages opened with KEY_IS_LONGJIANG, but here the standard
            // toolbar is also shown when scrolled near the top and hidden past 200 px. The
            // hasLongjiangBarShow flag makes each switch happen once per crossing rather than on
            // every scroll event.
            webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                    if (i1 < 200 && i1 > 20) {
                        float precent = (float) i1 / 200;
                        RxBus.getDefault().post(new PositionEvent(mixtureColor("ffffff", precent)));
                    } else if (i1 < 20) {
                        RxBus.getDefault().post(new PositionEvent(mixtureColor("ffffff", 0)));
                        if (!hasLongjiangBarShow) {
                            hasLongjiangBarShow = true;
                            showLongjiangBar(true);
                        }
                    } else if (i1 > 200) {
                        RxBus.getDefault().post(new PositionEvent(mixtureColor("ffffff", 1)));
                        if (hasLongjiangBarShow) {
                            hasLongjiangBarShow = false;
                            showLongjiangBar(false);
                        }
                    }
                }
            });

        }
    }

    /**
     * Starts true because the toolbar is visible when the page opens; the scroll listener flips it
     * only on a change.
     */
    private boolean hasLongjiangBarShow = true;

    private void showLongjiangBar(boolean show) {
        setToolBarVisiable(show);
    }

    /**
     * Carries one ARGB color from the scroll listener to the toolbar consumer through RxBus.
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

    /**
     * Answer to the reward-rules request made from the right text button; its content is shown in
     * a dialog.
     */
    @Override
    public void bindIntroduce(TipBean introduceBean) {
        showShangjingDialog(introduceBean.getContent());

    }

    /**
     * Simple notice dialog with one confirm button and outside taps disabled; example width at a
     * 1080 px screen is 1080 * 4 / 5 = 864 px.
     */
    private void showShangjingDialog(String content) {
        // 活动说明
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_shangjing, null);
        view.findViewById(R.id.confirmTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.contentTv)).setText(content);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(CommonWebViewActivity.this.mContext) * 4 / 5;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();
    }


    /**
     * Created only on the news detail page, where it fetches attachments.
     */
    private MeetingPresenter meetingPresenter;
    /**
     * File icon; visible only when the attachment list is non-empty, and its click opens the
     * download screen with the id as a String.
     */
    private ImageView iv_file;

    /**
     * A null or empty attachment list hides the icon, so it never shows an empty download screen.
     */
    @Override
    public void bindLiveMeetingFujian(LiveMeetingFujianBean liveMeetingFujianBean) {
        List<LiveMeetingFujianBean.ListAttachBean> list_attach = liveMeetingFujianBean.getList_attach();
        if (list_attach != null && list_attach.size() != 0) {
            iv_file.setVisibility(View.VISIBLE);
        } else {
            iv_file.setVisibility(View.GONE);
        }
    }

    /**
     * @param color  当前颜色
     * @param ratio  百分比
     * @描述 两种颜色混合
     */
    public static int mixtureColor(String color, float ratio) {
        // Builds an alpha byte from ratio in 0..1 and puts it in front of an RRGGBB string.
        // Example: ratio 0.5 gives (int) 127.5 = 127, hex "7f", so "7fffffff"; ratio 0 gives "0",
        // padded to "00". Ratios above 1 would give more than two hex digits; callers stay within
        // 0..1.
        String alphaHex = Integer.toHexString((int) (ratio * 255));
        if (alphaHex.length() < 2) {
            alphaHex = 0 + alphaHex;
        }
        color = alphaHex + color;
        return Color.parseColor("#" + color);
    }

    /**
     * Splits a URL at '?', keeps only query pairs with exactly one '=' and replaces the whole
     * query with "?param=" plus produceParams of those pairs. Example: "/x.aspx?id=5&t" gives the
     * map {id="5"} and "/x.aspx?param=" + result. A URL without '?' still gets "?param=" for an
     * empty map, and an empty URL returns a fixed default address.
     */
    private String initLinkUrl(String url) {
        if (StringUtil.isEmpty(url)) {
            return "http://www.portal.example";
        }
        HashMap map = new HashMap();
        if (url.contains("?")) {
            String[] splits = url.split("[?]");
            url = splits[0];
            String[] params = splits[1].split("&");
            for (String str : params) {
                String[] kv = str.split("=");
                if (kv.length == 2) {
                    map.put(kv[0], kv[1]);
                }
            }
        }
        String encryptedParams = AESUtil.getInstance().produceParams(map);
        url += "?param=" + encryptedParams.toString();
        return url;
    }


    /**
     * The hardware back key walks back through the WebView history first and leaves the activity
     * only when there is nothing left to go back to.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Single click handler for the toolbar and the bottom bar views; which branch runs depends on
     * the view id and on mTitle.
     */
    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            // The toolbar back button follows the same rule as the back key: go back in history,
            // else finish.
            case R.id.backLL:
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            // Shares the page now on screen: mLinkUrl is refreshed from the WebView, then mTitle
            // picks the share type number and whether an id is sent. Titles not listed here share
            // nothing even if a share icon is shown.
            case R.id.rightIv:
            case R.id.rightIvTv:
                mLinkUrl = webView.getUrl();
                Logger.e("shouldOverrideUrlLoading rightShare: " + mLinkUrl);
                if (getString(R.string.link_url).equals(mTitle)) {
                    //分享顶级制造
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 1);
                    map.put("link_url", mLinkUrl);
                    // Link pages ending in "app_free_lunch.aspx" go straight to the one platform
                    // named by WechatMoments.NAME instead of the platform chooser.
                    if (mLinkUrl.endsWith("app_free_lunch.aspx")) {
                        ShareUtils.getInstance().shareToPlatform(mContext, map, WechatMoments.NAME);
                    } else {
                        ShareUtils.getInstance().share(mContext, map);
                    }
                } else if (getString(R.string.detail_new).equals(mTitle)) {
                    //分享资讯
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 2);
                    map.put("id", getIntent().getIntExtra("KEY_ID", 0));
                    map.put("link_url", mLinkUrl);
                    ShareUtils.getInstance().share(mContext, map);
                } else if (getString(R.string.detail_product).equals(mTitle)) {
                    //分享顶级制造
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 4);
                    map.put("id", getIntent().getIntExtra("KEY_ID", 0));
                    map.put("link_url", mLinkUrl);
                    ShareUtils.getInstance().share(mContext, map);
                } else if (getString(R.string.detail_gongxu).equals(mTitle)) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 6);
                    map.put("id", getIntent().getIntExtra("KEY_ID", 0));
                    map.put("link_url", mLinkUrl);
                    ShareUtils.getInstance().share(mContext, map);
                } else if (getString(R.string.detail_material).equals(mTitle)) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 7);
                    map.put("id", getIntent().getIntExtra("KEY_ID", 0));
                    map.put("link_url", mLinkUrl);
                    ShareUtils.getInstance().share(mContext, map);
                } else if (getString(R.string.detail_xc_lingyu).equals(mTitle)) {
                    //新材料领域
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 8);
                    map.put("id", getIntent().getIntExtra("KEY_ID", 0));
                    map.put("link_url", mLinkUrl);
                    ShareUtils.getInstance().share(mContext, map);
                } else if (getString(R.string.detail_xc_caizhi).equals(mTitle)) {
                    //新材质资料
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 9);
                    map.put("id", getIntent().getIntExtra("KEY_ID", 0));
                    map.put("link_url", mLinkUrl);
                    ShareUtils.getInstance().share(mContext, map);
                } else if (getString(R.string.detail_xc_gongyi).equals(mTitle)) {
                    //新材料加工工艺
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 10);
                    map.put("id", getIntent().getIntExtra("KEY_ID", 0));
                    map.put("link_url", mLinkUrl);
                    ShareUtils.getInstance().share(mContext, map);
                } else if (getString(R.string.detail_xc_biaomian).equals(mTitle)) {
                    //新材料表面处理技术
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 11);
                    map.put("id", getIntent().getIntExtra("KEY_ID", 0));
                    map.put("link_url", mLinkUrl);
                    ShareUtils.getInstance().share(mContext, map);
                } else if (getString(R.string.detail_xc_gongyingshang).equals(mTitle)) {
                    //新材料供应商
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 12);
                    map.put("id", getIntent().getIntExtra("KEY_ID", 0));
                    map.put("link_url", mLinkUrl);
                    ShareUtils.getInstance().share(mContext, map);
                } else if (getString(R.string.detail_chain_enterprise).equals(mTitle)) {
                    //供应链企业详情分享
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 13);
                    map.put("id", getIntent().getIntExtra("KEY_ID", 0));
                    map.put("link_url", mLinkUrl);
                    ShareUtils.getInstance().share(mContext, map);
                } else if (getString(R.string.meeting_detail).equals(mTitle)) {
                    //会议详情
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 26);
                    map.put("id", getIntent().getIntExtra("KEY_ID", 0));
                    map.put("link_url", mLinkUrl);
                    ShareUtils.getInstance().share(mContext, map);
                } else if (getString(R.string.detail_professor).equals(mTitle)) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 17);
                    map.put("id", getIntent().getIntExtra("KEY_ID", 0));
                    map.put("link_url", mLinkUrl);
                    ShareUtils.getInstance().share(mContext, map);
                } else if (getString(R.string.product_score_detail).equals(mTitle)) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 18);
                    map.put("id", getIntent().getIntExtra("KEY_ID", 0));
                    map.put("link_url", mLinkUrl);
                    ShareUtils.getInstance().share(mContext, map);
                } else if (getString(R.string.detail_material_clg).equals(mTitle)) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 2);
                    map.put("id", getIntent().getIntExtra("KEY_ID", 0));
                    map.put("link_url", mLinkUrl);
                    ShareUtils.getInstance().share(mContext, map);
                } else if (getString(R.string.title_cmf_tool).equals(mTitle)) {
                    //材料大师专题
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 1);
                    map.put("id", getIntent().getIntExtra("KEY_ID", 0));
                    map.put("link_url", mLinkUrl);
                    ShareUtils.getInstance().share(mContext, map);
                } else if (getString(R.string.detail_demand).equals(mTitle)) {
                    //订阅分享
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 23);
                    map.put("id", getIntent().getIntExtra("KEY_ID", 0));
                    map.put("link_url", mLinkUrl);
                    ShareUtils.getInstance().share(mContext, map);
                } else if (getString(R.string.page_laifang_clg).equals(mTitle)) {
                    //来访协议
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 24);
                    map.put("id", getIntent().getIntExtra("KEY_ID", 0));
                    map.put("link_url", mLinkUrl);
                    ShareUtils.getInstance().share(mContext, map);
                } else if (getString(R.string.product_detail).equals(mTitle)) {
                    //会员顶级
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 34);
                    map.put("id", getIntent().getIntExtra("KEY_ID", 0));
                    map.put("link_url", mLinkUrl);
                    ShareUtils.getInstance().share(mContext, map);
                } else if (getString(R.string.square_demand_detail).equals(mTitle)) {
                    //需求广场-订单详情
                    HashMap<String, Object> map = new HashMap<>();
                    // The square demand, supply, case and order pages send the String KEY_ID,
                    // matching how initData read it for those pages.
                    map.put("type", 6);
                    map.put("id", getIntent().getStringExtra("KEY_ID"));
                    map.put("link_url", mLinkUrl);
                    ShareUtils.getInstance().share(mContext, map);
                } else if (getString(R.string.gongying_detail).equals(mTitle)) {
                    //供应-需求-广场
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 37);
                    map.put("id", getIntent().getStringExtra("KEY_ID"));
                    map.put("link_url", mLinkUrl);
                    ShareUtils.getInstance().share(mContext, map);
                } else if (getString(R.string.anli_detail).equals(mTitle)) {
                    //案例详情
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 2);
                    map.put("id", getIntent().getStringExtra("KEY_ID"));
                    map.put("link_url", mLinkUrl);
                    ShareUtils.getInstance().share(mContext, map);
                } else if (getString(R.string.yaoqingyouli).equals(mTitle)) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 35);
                    map.put("link_url", mLinkUrl);
                    ShareUtils.getInstance().share(mContext, map);
                } else if (getString(R.string.order_detail).equals(mTitle)) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 36);
                    map.put("id", getIntent().getStringExtra("KEY_ID"));
                    map.put("link_url", mLinkUrl);
                    ShareUtils.getInstance().share(mContext, map);
                } else if (getString(R.string.gongying_lian_service_introduce).equals(mTitle)) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 1);
                    map.put("link_url", mLinkUrl);
                    ShareUtils.getInstance().share(mContext, map);
                } else if (getString(R.string.app_download).equals(mTitle)) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 1);
                    map.put("link_url", mLinkUrl);
                    ShareUtils.getInstance().share(mContext, map);
                } else if (getString(R.string.enter_terminal).equals(mTitle)) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 1);
                    map.put("link_url", mLinkUrl);
                    ShareUtils.getInstance().share(mContext, map);
                }
                break;
            // The rules button is set only on the three reward pages; getIntroduce answers through
            // bindIntroduce, which opens the rules dialog.
            case R.id.rightTv:
                //赏金规则
                if ("指定会议赏金页".equals(mTitle) || getString(R.string.my_meeting_shangjin_page).equals(mTitle) || getString(R.string.cailiao_daxue_course_shangjin_page).equals(mTitle)) {
                    new MeetingDetailPresenter(CommonWebViewActivity.this, this).getIntroduce();
                }
                break;
            // The cart, add and buy actions register this page as a temp page before leaving, so a
            // later clearTempPage also closes it.
            case R.id.rl_car:
                AppApplication.getInstance().getTempPages().add(this);
                startActivity(new Intent(this, ShoppingScoreCartActivity.class));
                break;
            // Adds one unit of this product with type 1; addToCarSuccess then updates the stored
            // count and the badge.
            case R.id.tv_addtocar:
                AppApplication.getInstance().getTempPages().add(this);
                HashMap<String, Object> datamap = new HashMap<>();
                datamap.put("id", getIntent().getIntExtra("KEY_ID", 0));
                datamap.put("quantity", 1);
                datamap.put("type", 1);
                new ScoreMallPresenter(CommonWebViewActivity.this, this).addToCar(datamap);
                break;
            // Builds a one-item pre-order; the answer goes to bindScorePreoder.
            case R.id.tv_buy:
                AppApplication.getInstance().getTempPages().add(this);
                toBuy();
                break;
            // The attachment screen gets the id as a String even though it was read as an int.
            case R.id.iv_file:
                int id = getIntent().getIntExtra("KEY_ID", 0);
                startActivity(new Intent(CommonWebViewActivity.this, FujianDownloadActivity.class).putExtra("KEY_ID", id + ""));
                break;
        }
    }


    /**
     * Shows the loading animation; paired with hideAnimal through the WebViewClient callbacks.
     */
    private void showAnimal() {
        loadingIv.setVisibility(View.VISIBLE);
    }


    private void hideAnimal() {
        loadingIv.setVisibility(View.GONE);
    }

    /**
     * Installs the chrome client (titles), the view client (navigation, loading state, certificate
     * errors) and the JavaScript bridge. It must run before the first loadUrl in initData.
     */
    @SuppressLint("NewApi")
    private void initWebView() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            // Page titles go to the overlay toolbar's title when the transparent mode extra is 1,
            // otherwise to the normal toolbar title.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (getIntent().getIntExtra("KEY_STARTU_TRASPATENT", 0) == 1) {
                    TextView titleTv = (TextView) findViewById(R.id.titleTv);
                    titleTv.setText(title);
                } else {
                    setTitleText(title);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            // Any certificate error cancels the load, so such pages never show.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不加载
                handler.cancel();
            }


            // Records each navigation in mLinkUrl and sends "tel:" links and ".apk" downloads to
            // the system as ACTION_VIEW intents; returning true keeps them out of the WebView.
            // Every other URL takes the default path, which lets the WebView load it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e("shouldOverrideUrlLoading: " + url);
                mLinkUrl = url;
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                if (url.endsWith(".apk")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Every page start shows the loading animation; any of the three callbacks below hides
            // it, whichever comes first.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showAnimal();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideAnimal();
            }


            // Hides the loading image as soon as the new page's content is visible, before all
            // resources finish.
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                hideAnimal();
            }

            // A failed resource also hides the animation, so an error never leaves it spinning.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                hideAnimal();
            }
        });
        // Bridge object exposed to page scripts as "MyBrowserAPI"; its two handleClick overloads
        // take a JSON message and an optional callback name.
        webView.addJavascriptInterface(new Object() {

            // Bridge calls arrive on a WebView background thread, so the work is moved to the UI
            // thread before it touches views or webView.getUrl.
            @JavascriptInterface
            public void handleClick(final String message, final String callBack) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Logger.e("CommonWebViewActivity.class:" + message);
                            // Ignores the message unless the shown page's host matches the app
                            // base host or the start host.
                            if (!isTrustedPage()) {
                                return;
                            }
                            // Stored before parsing, so a later upload answers to the callback
                            // from the most recent message, even one that fails to parse.
                            mCallBack = callBack;
                            // Parsing through JSONObject first makes malformed text end in the
                            // JSONException catch below; Gson then maps the same JSON onto
                            // BannerBean.
                            JSONObject jsonObject = new JSONObject(message);
                            BannerBean entity = new Gson().fromJson(jsonObject.toString(), BannerBean.class);
                            if (entity != null) {
                                if (entity.getType() == 41) {
                                    //选择图片
                                    canReload = false;
                                    // Type 41 opens the image picker, with article_id used as the
                                    // maximum number of images; canReload is turned off first so
                                    // the page waiting for the callback is not reloaded on resume.
                                    selectPic(entity.getArticle_id());
                                } else if (entity.getType() == 68) {
                                    // Type 68 shares the current page as type 36 with the String
                                    // KEY_ID, the same as the order detail share button.
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("type", 36);
                                    map.put("id", getIntent().getStringExtra("KEY_ID"));
                                    map.put("link_url", webView.getUrl());
                                    ShareUtils.getInstance().share(mContext, map);
                                } else {
                                    // Every other type is passed to the app router, which opens
                                    // the matching native screen.
                                    RouterUtil.getInstance().doPageRouter(mContext, entity);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Overload for pages that pass no callback; mCallBack becomes null and upload results
            // are not sent back.
            @JavascriptInterface
            public void handleClick(final String message) {
                handleClick(message, null);
            }
        }, "MyBrowserAPI");
    }

    /**
     * Compares the host of the shown page, case-insensitively, with the app's base host and with
     * mStartHost. A null URL or a URL without a host gives false.
     */
    private boolean isTrustedPage() {
        String current = webView.getUrl();
        if (current == null) {
            return false;
        }
        String host = Uri.parse(current).getHost();
        // The app base host is found by prefixing a known relative path and taking the host of the
        // result.
        Uri own = Uri.parse(StringUtil.addPrexUrlIfNeed("/app_views/apage/protocol.aspx"));
        return host != null && (host.equalsIgnoreCase(own.getHost()) || host.equalsIgnoreCase(mStartHost));
    }

    /**
     * 选择图片
     */
    private void selectPic(int selectCount) {
        // Multiple-choice picker in two columns, limited to selectCount images; the chosen local
        // paths go to upLoadImages, whose answer arrives in upLoadSuccess.
        Album.image(mContext)
                .multipleChoice()
                .columnCount(2)
                .selectCount(selectCount)
                .widget(Widget.newDarkBuilder(mContext)
                        .title("选择图片")
                        .statusBarColor(getResources().getColor(R.color.red_style))
                        .navigationBarColor(getResources().getColor(R.color.red_style))
                        .toolBarColor(getResources().getColor(R.color.red_style))
                        .build())
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        ArrayList<String> pathList = new ArrayList<>();
                        for (AlbumFile albumFile : result) {
                            pathList.add(albumFile.getPath());
                        }
                        new CommonPresenter(CommonWebViewActivity.this, CommonWebViewActivity.this).upLoadImages(pathList);
                    }
                })
                .start();
    }


    /**
     * Joins the uploaded server paths with commas and calls the page callback with them as one JS
     * string. Example: paths a.jpg and b.jpg give "a.jpg,b.jpg", so the script run is
     * app.done("a.jpg,b.jpg"). An empty list sends an empty string.
     */
    @Override
    public void upLoadSuccess(ArrayList<FileBean> pathList) {
        String paths = "";
        for (FileBean item : pathList) {
            paths += item.getPath() + ",";
        }
        // Removes the comma left after the last path.
        if (paths.endsWith(",")) {
            paths = paths.substring(0, paths.length() - 1);
        }
        //上传成功
        if (mCallBack == null || !JS_FUNCTION_NAME.matcher(mCallBack).matches()) {
            // Sends nothing when no callback was given or its name fails JS_FUNCTION_NAME.
            return;
        }
        String arg = JSONObject.quote(paths).replace("%", "\\u0025");
        webView.loadUrl("javascript:" + mCallBack + "(" + arg + ")");
    }

    /**
     * Builds the pre-order for a direct purchase: one order holding one good with this KEY_ID and
     * quantity 1, order type 2, serialized by Gson under the key "obj" for getPreOrder.
     */
    private void toBuy() {
        ArrayList<ProductCarBean.OderGood> good_list = new ArrayList<>();
        ProductCarBean obj = new ProductCarBean();
        ProductCarBean.OderGood item = obj.new OderGood();
        item.setId(getIntent().getIntExtra("KEY_ID", 0));
        item.setQuantity(1);
        good_list.add(item);
        HashMap<String, Object> map = new HashMap<>();
        ProductCarBean carBean = new ProductCarBean();
        ArrayList<ProductCarBean.CarOrder> orderList = new ArrayList<>();
        ProductCarBean.CarOrder carOrder = carBean.new CarOrder();
        carOrder.setGoodsList(good_list);
        orderList.add(carOrder);
        carBean.setOrderList(orderList);
        carBean.setType(2);
        map.put("obj", new Gson().toJson(carBean));

        new ScoreMallPresenter(CommonWebViewActivity.this, this).getPreOrder(map);

    }

    /**
     * Opens the order confirmation screen with the pre-order returned by the server and the title
     * for a direct purchase.
     */
    @Override
    public void bindScorePreoder(ProductCarBean productCarBean) {
        startActivity(new Intent(this, CarScoreDetailActivity.class).putExtra(KeyConstant.KEY_BEAN, productCarBean).putExtra("KEY_TITLE", "直接购买"));
    }

    /**
     * Status 1 enables the buy button; any other status disables it and turns it grey with the
     * "not enough points" label.
     */
    @Override
    public void bindScoreStatus(int status, String message) {
        if (status == 1) {
            ((TextView) findViewById(R.id.tv_buy)).setText("立即兑换");
            ((TextView) findViewById(R.id.tv_buy)).setEnabled(true);
        } else {
            ((TextView) findViewById(R.id.tv_buy)).setText("积分不足");
            ((TextView) findViewById(R.id.tv_buy)).setEnabled(false);
            ((TextView) findViewById(R.id.tv_buy)).setBackgroundColor(Color.parseColor("#cccccc"));
        }
    }

    /**
     * After a server add, the stored cart count goes up by one, ScoreCarChangeEvent tells other
     * screens, and the badge is redrawn from the stored value, so it shows for any count above 0.
     */
    @Override
    public void addToCarSuccess(String message) {
        showToast("已加入购物车!");
        int goodsCount = PreferencesUtils.getInt(this, KeyConstant.KEY_COUNT_SCORE, 0);
        PreferencesUtils.putInt(this, KeyConstant.KEY_COUNT_SCORE, goodsCount + 1);
        RxBus.getDefault().post(new ScoreCarChangeEvent());
        TextView tv_amount = (TextView) findViewById(R.id.tv_amount);
        int updatedGoodsCount = PreferencesUtils.getInt(this, KeyConstant.KEY_COUNT_SCORE, 0);
        if (updatedGoodsCount > 0) {
            tv_amount.setVisibility(View.VISIBLE);
            tv_amount.setText(updatedGoodsCount + "");
        } else {
            tv_amount.setVisibility(View.GONE);
        }
    }

    /**
     * Required by the cart view interface; this page deletes no cart items, so the answer is
     * ignored.
     */
    @Override
    public void deleteCarGoodsSuccess(String message) {

    }
}
