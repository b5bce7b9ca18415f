/*
 * Shows one course's detail screen: it reads the course id from the launching intent, asks
 * CoursePresenter for the course detail, and fills the header, prices, tags, bottom bar and video
 * player from the result. The bean is held in courseDetailBean and read later by the share, resume
 * and collection-toggle code. Three pager fragments (intro, episode list, discussion) are built
 * once in initView; updateCourseDetail later passes the loaded data to the first two. RxBus
 * subscriptions react to a picked episode, a buy request, a VIP purchase and a payment result by
 * playing a video, opening checkout or reloading the detail. Clicks from the screen and from the
 * share and customer-service dialogs all go to onClickEvent. Presenter results come back through
 * the IXuanjiView and IBannerView callbacks at the end of the class.
 */
package com.pelmeto.liao.module.cldaxue.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.util.Logger;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.bramemex.mvp.rx.util.ScreenUtils;
import cn.bramemex.mvp.rx.util.StatusBarUtil;
import cn.bramemex.mvp.rx.util.ToastUtil;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;
import com.pelmeto.liao.base.ImageDownLoadCallBack;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.VipBuySuccessEvent;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCourseDetailBean;
import com.pelmeto.liao.module.cldaxue.entity.PaySuccessEvent;
import com.pelmeto.liao.module.cldaxue.entity.PlayCourseVideoEvent;
import com.pelmeto.liao.module.cldaxue.entity.QiyehaoKefuBean;
import com.pelmeto.liao.module.cldaxue.entity.VideoDetailBean;
import com.pelmeto.liao.module.cldaxue.presenter.CoursePresenter;
import com.pelmeto.liao.module.cldaxue.view.iface.IXuanjiView;
import com.pelmeto.liao.module.common.entity.MzDefaultHolderCreator;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.common.view.VipBuyDialogActivity;
import com.pelmeto.liao.module.mine.presenter.BannerPresenter;
import com.pelmeto.liao.module.mine.view.iface.IBannerView;
import com.pelmeto.liao.module.shop.view.CarDetailActivity;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.service.DownLoadImageService;
import com.pelmeto.liao.utils.RouterUtil;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.ActionSheetDialog;
import com.pelmeto.liao.wiget.MarqueeTextView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhouwei.mzbanner.MZBannerView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the view for both CoursePresenter and BannerPresenter, which pass their results to
 * bindBanner, jiluUserBehavior, getKefuInfo and getCourseDetail(bean). initData depends on
 * coursePresenter, which initView creates, so initView has to run before initData.
 */
public class CailiaoDaxueCourseDetailActivity extends BaseActivity implements IBannerView, IXuanjiView {

    /**
     * Read from the KEY_ID intent extra and 0 when that extra is absent. It is sent as "id" in the
     * detail and behaviour requests and is passed to the fragments and the checkout screen.
     */
    private int courseId;
    private CoursePresenter coursePresenter;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Null until the presenter's getCourseDetail callback delivers a bean. share, showShareDialog
     * and onResume check it for null, and a null result replaces an earlier bean.
     */
    private CailiaoDaxueCourseDetailBean courseDetailBean;
    private LinearLayout llCourseQuan;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private MarqueeTextView tvTag1, tvTag2, tvTag3;
    private TextView tvVipTequan;
    private TextView tvStudyPersonCount, tvYouHuiPrice2;
    private CailiaoDaxueCourseJianjieFragment courseJianjie;
    private CailiaoDaxueCourseXuanjiFragment xuanjiFragment;
    private TextView timeClockTv;
    private RelativeLayout rlHuiyuanTishi;
    private JCVideoPlayerStandard videoplayer;

    /**
     * Stays 0 until onResume copies getShare_price() after a share tap. While it is 0, each share
     * tap sets ifShare.
     */
    private double share_price;
    private ImageView rightIvCurrent, rightLeftIvCurrent, adIv;
    private TextView titleTv, tvLijianPrice;
    private MarqueeTextView tvYouHuiPrice1;
    private LinearLayout llYaoqingLijian, llShare, llVipCall, llBuyZixun;
    private TextView tvShareLijianPrice;
    /**
     * Filled together with wxPic by showKefuDilaog, then read by the tvCall and tvSendToWx click
     * cases and by savePic.
     */
    private String telNumber;
    private Dialog dialogCourseQuan, dialogKefu;
    Dialog dialogShare;
    /**
     * Rebuilt from scratch on each call to share, so no parameters carry over from one platform to
     * the next.
     */
    private HashMap<String, Object> shareParams;
    private String wxPic;
    private FrameLayout adVideo;
    private BannerPresenter bannerPresenter;
    /**
     * Holds only the most recent popup from showFocusePop, because each call makes a new one;
     * dissmissShouchangPop dismisses that one.
     */
    private PopupWindow mPopupWindow;
    /**
     * Subscription of showPop's countdown, stored so the countdown callbacks can dispose it
     * themselves.
     */
    Disposable mDisposable;
    private int videoId;

    private CompositeDisposable disposableThis = new CompositeDisposable();
    private TextView tvBuy;
    /**
     * Episode shown before any pick from the episode list. It is the first list entry for a bought
     * course, otherwise the first entry with free_play == 1, and null when neither exists.
     */
    private CailiaoDaxueCourseDetailBean.CailiaoDaxueCourseVideo previewCourseVideo;
    /**
     * Becomes true once an episode event from the list has started playback and stays true after
     * that. From then on, beginPlay and the free-play button no longer post the preview's
     * PlayCourseVideoEvent.
     */
    private boolean ifFromXuanjiFragmentClick;

    @Override
    protected void init() {
        // Only sets the layout and toolbar resources; views are looked up later in initView.
        setToolBarResId(LAYOUT_FULLSCREEN, R.color.black);
        setContentResId(R.layout.activity_course_video_detail);
    }

    @Override
    protected void initView() {
        courseId = getIntent().getIntExtra("KEY_ID", 0);
        // The activity is passed both as context and as the view that receives the results.
        coursePresenter = new CoursePresenter(this, this);
        setStatusBarColor(R.color.transparent);
        // The status bar is made transparent just above, so the toolbar gets padding to keep its
        // content out from under it.
        StatusBarUtil.setPaddingSmart(mContext, findViewById(R.id.toolbarFl));
        StatusBarUtil.darkMode(this, false);

        llShare = findViewById(R.id.llShare);

        tvStudyPersonCount = findViewById(R.id.tvStudyPersonCount);
        tvBuy = findViewById(R.id.tvBuy);
        titleTv = findViewById(R.id.titleTv);
        tvTag1 = findViewById(R.id.tvTag1);
        tvTag2 = findViewById(R.id.tvTag2);
        tvTag3 = findViewById(R.id.tvTag3);
        tvShareLijianPrice = findViewById(R.id.tvShareLijianPrice);
        //收藏
        rightLeftIvCurrent = findViewById(R.id.rightLeftIvCurrent);
        tvLijianPrice = findViewById(R.id.tvLijianPrice);
        llYaoqingLijian = findViewById(R.id.llYaoqingLijian);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        tvYouHuiPrice1 = findViewById(R.id.tvYouHuiPrice1);
        tvYouHuiPrice2 = findViewById(R.id.tvYouHuiPrice2);
        rlHuiyuanTishi = findViewById(R.id.rlHuiyuanTishi);
        tvVipTequan = findViewById(R.id.tvVipTequan);
        tvVipTequan.setOnClickListener(this);
        // Html.fromHtml turns the <u> tag into an underline span, so the label looks like a link.
        tvVipTequan.setText(Html.fromHtml("<u>会员特权</u>"));
        adIv = findViewById(R.id.adIv);
        timeClockTv = findViewById(R.id.timeClockTv);
        adVideo = findViewById(R.id.adVideo);
        //视频
        videoplayer = findViewById(R.id.videoplayer);
        // Message the player shows when playback fails, for example when no episode URL was ever
        // set up.
        videoplayer.setPlayFailureShowMessage("当前暂无课程可播放");
        tabLayout = findViewById(R.id.tabLayout);
        rightIvCurrent = findViewById(R.id.rightIvCurrent);
        viewPager = findViewById(R.id.viewPager);
        //打电话
        llVipCall = findViewById(R.id.llVipCall);
        //buyzixun
        llBuyZixun = findViewById(R.id.llBuyZixun);
        //课程圈
        llCourseQuan = findViewById(R.id.llCourseQuan);
        // Fragments are added in tab order: index 0 intro, 1 episode list, 2 discussion.
        // courseJianjie and xuanjiFragment are kept in fields because updateCourseDetail pushes
        // data into them.
        CommonViewPagerFragmentAdapter adapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        courseJianjie = new CailiaoDaxueCourseJianjieFragment();
        adapter.addFragment(courseJianjie, "课程简介");
        tabLayout.addTab(tabLayout.newTab().setText("课程简介"));
        // create(courseId) returns the base type, so the result is cast. setCourseId then sets the
        // id on the instance directly as well.
        xuanjiFragment = (CailiaoDaxueCourseXuanjiFragment) CailiaoDaxueCourseXuanjiFragment.create(courseId);
        xuanjiFragment.setCourseId(courseId);
        adapter.addFragment(xuanjiFragment, "课程选集");
        tabLayout.addTab(tabLayout.newTab().setText("课程选集"));
        adapter.addFragment(CailiaoDaxueCourseRemarkFragment.create(courseId), "讨论交流");
        tabLayout.addTab(tabLayout.newTab().setText("讨论交流"));
        // A limit of 3 with three pages keeps every fragment in memory after creation, so setting
        // data on courseJianjie and xuanjiFragment does not reach a destroyed page.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        // setupWithViewPager removes the tabs added above and rebuilds them from the adapter, so
        // tab titles follow the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);

        // Runs when the user starts playback from the player. This listener itself must call
        // startVideo for playback to begin.
        videoplayer.setBeginPlayListener(new JCVideoPlayer.BeginPlayListener() {
            @Override
            public void beginPlay() {
                /**
                 * 如果是首次点击视频第一个或者select的视频
                 */
                if (!ifFromXuanjiFragmentClick) {
                    // Reports the preview episode's id on RxBus as a PlayCourseVideoEvent, but
                    // only before any episode has been picked from the list and only when a
                    // preview episode exists.
                    if (previewCourseVideo != null) {
                        RxBus.getDefault().post(new PlayCourseVideoEvent(previewCourseVideo.getId()));
                    }
                }
                videoplayer.startVideo();
            }
        });
    }

    @Override
    protected void initEvent() {
        // Every view registered with this lands in onClickEvent, where view ids are dispatched.
        findViewById(R.id.backIvCurrent).setOnClickListener(this);
        findViewById(R.id.llVipYouhuiJia).setOnClickListener(this);
        findViewById(R.id.tvJoinVip).setOnClickListener(this);
        findViewById(R.id.llShare).setOnClickListener(this);
        tvBuy.setOnClickListener(this);
        adIv.setOnClickListener(this);
        timeClockTv.setOnClickListener(this);
        llVipCall.setOnClickListener(this);
        llBuyZixun.setOnClickListener(this);
        llBuyZixun.setOnClickListener(this);
        llCourseQuan.setOnClickListener(this);
        rightIvCurrent.setOnClickListener(this);
        rightLeftIvCurrent.setOnClickListener(this);
        llYaoqingLijian.setOnClickListener(this);
        // Each subscription is registered through BaseActivity.add, so its lifetime is left to the
        // base class.
        bindCourseXuanjiEvent();
        bindBuyEvent();
        bindVIPPaySuccessEvent();
        bindPaySuccessEvent();
    }

    /**
     * A VIP purchase made anywhere reloads the detail, which lets updateCourseDetail show the VIP
     * price and the new purchase state.
     */
    private void bindVIPPaySuccessEvent() {
        add(RxBus.getDefault().register(VipBuySuccessEvent.class, new Consumer<VipBuySuccessEvent>() {
            @Override
            public void accept(VipBuySuccessEvent vipBuySuccessEvent) throws Exception {
                getCourseDetail();
            }
        }));
    }

    private void bindPaySuccessEvent() {
        add(RxBus.getDefault()
                .register(PaySuccessEvent.class, new Consumer<PaySuccessEvent>() {
                            @Override
                            public void accept(PaySuccessEvent paySuccessEvent) throws Exception {
                                // Only result code 2 triggers a reload; every other code is
                                // ignored. Events are delivered on the main thread because of the
                                // scheduler passed below.
                                if (paySuccessEvent.getResultCode() == 2) {
                                    getCourseDetail();
                                }
                            }
                        },


                        AndroidSchedulers.mainThread()));
    }

    /**
     * Subscribes to every String posted on RxBus and ignores its content; any posted string opens
     * checkout.
     */
    private void bindBuyEvent() {
        add(RxBus.getDefault()
                .register(String.class, new Consumer<String>() {
                    @Override
                    public void accept(String buyCourseEvent) throws Exception {
                        buyCourse();
                    }
                }));
    }


    /**
     * Does nothing unless checkLogin passes. Otherwise it opens CarDetailActivity with this course
     * id and KEY_TYPE 8.
     */
    private void buyCourse() {
        if (AppApplication.getInstance().checkLogin(mContext)) {
            mContext.startActivity(new Intent(mContext, CarDetailActivity.class).putExtra("KEY_ID", courseId).putExtra("KEY_TYPE", 8));
        }
    }

    /**
     * An episode picked in the list replaces whatever is playing: the old video is released, the
     * new path is set up and playback starts at once.
     */
    private void bindCourseXuanjiEvent() {
        add(RxBus.getDefault()
                .register(CailiaoDaxueCourseDetailBean.CailiaoDaxueCourseVideo.class, new Consumer<CailiaoDaxueCourseDetailBean.CailiaoDaxueCourseVideo>() {
                    @Override
                    public void accept(CailiaoDaxueCourseDetailBean.CailiaoDaxueCourseVideo video) throws Exception {
                        if (videoplayer != null) {
                            videoplayer.release();
                        }
                        // Screen mode 0 and an empty title, the same arguments used when the
                        // preview episode is set up in updateCourseDetail.
                        videoplayer.setUp(video.getVideo_path(), 0, "");
                        videoplayer.startVideo();
                        // Set after playback starts, so beginPlay and tvBuy stop posting the
                        // preview's PlayCourseVideoEvent.
                        ifFromXuanjiFragmentClick = true;
                    }
                }));
    }

    private void bindVideoEvent() {
        add(RxBus.getDefault()
                .register(VideoDetailBean.VideoEntity.class, new Consumer<VideoDetailBean.VideoEntity>() {
                            @Override
                            public void accept(VideoDetailBean.VideoEntity videoEntity) throws Exception {
                                if (videoplayer != null) {
                                    videoplayer.release();
                                    if (mDetailBean.getJumpDic() != null) {
                                        disposableThis.clear();
                                        if (mDetailBean.getAd_type() == 0) {
                                            adIv.setVisibility(View.VISIBLE);
                                            timeClockTv.setVisibility(View.VISIBLE);
                                            Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(mDetailBean.getJumpDic().getImg_url())).into(adIv);
                                            Observable.interval(0, 1, TimeUnit.SECONDS)
                                                    .take(mDetailBean.getAd_duration())
                                                    .map(new Function<Long, Long>() {
                                                        @Override
                                                        public Long apply(Long aLong) throws Exception {
                                                            long ad_duration = mDetailBean.getAd_duration() - aLong - 2;
                                                            return ad_duration;
                                                        }
                                                    })
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new Observer<Long>() {
                                                        @Override
                                                        public void onSubscribe(Disposable d) {
                                                            disposableThis.add(d);
                                                        }

                                                        @Override
                                                        public void onNext(Long aLong) {
                                                            timeClockTv.setText(aLong + "s 开通会员免广告");
                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {
                                                            disposableThis.clear();
                                                        }

                                                        @Override
                                                        public void onComplete() {
                                                            disposableThis.clear();
                                                            adIv.setVisibility(View.GONE);
                                                            timeClockTv.setText("");
                                                            timeClockTv.setVisibility(View.GONE);
                                                            videoplayer.setUp("https://media.w3.org/2010/05/sintel/trailer.mp4", 0, "");
                                                            Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(mDetailBean.getImg_url())).into(videoplayer.thumbImageView);
                                                            videoplayer.startVideo();
                                                        }
                                                    });

                                        } else {
                                            adVideo.setVisibility(View.VISIBLE);
                                            timeClockTv.setVisibility(View.VISIBLE);
                                            Observable.interval(0, 1, TimeUnit.SECONDS)
                                                    .take(mDetailBean.getAd_duration())
                                                    .map(new Function<Long, Long>() {
                                                        @Override
                                                        public Long apply(Long aLong) throws Exception {
                                                            long ad_duration = mDetailBean.getAd_duration() - aLong - 2;
                                                            return ad_duration;
                                                        }
                                                    })
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new Observer<Long>() {
                                                        @Override
                                                        public void onSubscribe(Disposable d) {
                                                            disposableThis.add(d);
                                                            videoplayer.setUp(mDetailBean.getJumpDic().getImg_url(), 1, "");
                                                            videoplayer.startVideo();
                                                        }

                                                        @Override
                                                        public void onNext(Long aLong) {
                                                            timeClockTv.setText(aLong + "s 开通会员免广告");
                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {
                                                            disposableThis.clear();
                                                        }

                                                        @Override
                                                        public void onComplete() {
                                                            disposableThis.clear();
                                                            timeClockTv.setText("");
                                                            timeClockTv.setVisibility(View.GONE);
                                                            adVideo.setVisibility(View.GONE);
                                                            videoplayer.release();
                                                            videoplayer.setUp("https://media.w3.org/2010/05/sintel/trailer.mp4", 0, "");
                                                            Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(mDetailBean.getImg_url())).into(videoplayer.thumbImageView);
                                                            videoplayer.startVideo();
                                                        }
                                                    });
                                        }

                                    } else {
                                        videoplayer.setUp("https://media.w3.org/2010/05/sintel/trailer.mp4", 0, "");
                                        Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(mDetailBean.getImg_url())).into(videoplayer.thumbImageView);
                                        videoplayer.startVideo();
                                    }
                                }
                            }
                        },

                        AndroidSchedulers.mainThread(),
                        BackpressureStrategy.DROP));
    }


    private VideoDetailBean mDetailBean;

    @Override
    protected void initData() {
        // Sends both requests; their results arrive later through getCourseDetail(bean) and
        // bindBanner.
        getCourseDetail();
        initGuangGao();
    }

    @Override
    protected void onClickEvent(View view) {
        // Besides the screen's own views, this switch handles ids from the share and
        // customer-service dialogs, whose views register this as their listener.
        switch (view.getId()) {
            case R.id.rightLeftIvCurrent:
                // Type 2 is the collection toggle. reportOperationData marks it pending so that
                // jiluUserBehavior flips the heart icon only when that response arrives.
                reportOperationData(2);

                break;
            case R.id.llYaoqingLijian:
                // Invite sharing requires login; it sends a params map with channel "invite" to
                // the WechatMoments platform.
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    HashMap<String, Object> inviteParams = new HashMap<>();
                    inviteParams.put("channel", "invite");
                    ShareUtils.getInstance().shareToPlatform(mContext, inviteParams, WechatMoments.NAME);
                }
                break;
            case R.id.llVipYouhuiJia://立减按钮
                break;
            case R.id.tvJoinVip://加入会员按钮
                // Opens the VIP purchase screen with KEY_POSITION 1, the same extra used by the
                // timeClockTv and btnVipTv case.
                startActivity(new Intent(mContext, VipBuyDialogActivity.class).putExtra(KeyConstant.KEY_POSITION, 1));
                break;
            case R.id.llShare://分享按钮
                showShareDialog();
                break;
            case R.id.llBuyZixun://购买咨询
                getBuyZixunInfo();
                break;
            case R.id.backIvCurrent://返回按钮
                finish();
                break;
            case R.id.rightIvCurrent://分享按钮
                showShareDialog();
                break;
            // Each of the three platform cases shares the course, reports behaviour type 3,
            // possibly flags ifShare, and closes the share dialog.
            case R.id.ll_wx_moment://微信朋友圈
                share(WechatMoments.NAME);
                reportOperationData(3);
                // share_price is still 0 until onResume has copied a value after an earlier share.
                // For example, the first share sets ifShare and onResume then copies
                // getShare_price(); if that value is 5.0, later taps no longer set ifShare.
                if (share_price == 0) {
                    ifShare = true;
                }
                dismissDialog();
                break;
            case R.id.ll_qq_ad://qq对话好友
                share(QQ.NAME);
                reportOperationData(3);
                if (share_price == 0) {
                    ifShare = true;
                }
                dismissDialog();
                break;
            case R.id.ll_weixin://微信好友
                share(Wechat.NAME);
                reportOperationData(3);
                if (share_price == 0) {
                    ifShare = true;
                }
                dismissDialog();
                break;
            // timeClockTv and btnVipTv fall through to the same VIP purchase screen.
            case R.id.timeClockTv:
            case R.id.btnVipTv://开通会员
                startActivity(new Intent(mContext, VipBuyDialogActivity.class).putExtra(KeyConstant.KEY_POSITION, 1));
                break;
            case R.id.tvBuy:
                // Matches the exact label updateCourseDetail sets for a bought course priced 0.
                // Changing that label without changing this check sends free courses to buyCourse.
                if (tvBuy.getText().toString().equals("免费,可直接播放")) {
                    // The player URL is empty when updateCourseDetail found no preview episode,
                    // and then a toast shows instead of playback.
                    if (!TextUtils.isEmpty(videoplayer.url)) {
                        if (!ifFromXuanjiFragmentClick) {
                            if (previewCourseVideo != null) {
                                RxBus.getDefault().post(new PlayCourseVideoEvent(previewCourseVideo.getId()));
                            }
                        }
                        videoplayer.startVideo();
                    } else {
                        showToast("当前暂无课程可播放");
                    }
                } else {
                    buyCourse();
                }
                break;
            case R.id.adIv:
            case R.id.adVideo:
                if (mDetailBean != null) {
                    RouterUtil.getInstance().doPageRouter(mContext, mDetailBean.getJumpDic());
                }
                break;
            // tvCall sits in the customer-service dialog. ACTION_DIAL only opens the dialer with
            // the number filled in, so no call permission is used.
            case R.id.tvCall:
                if (!TextUtils.isEmpty(telNumber)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + telNumber));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    ToastUtil.showShort(mContext, "暂无客服联系方式");
                }
                break;
            // tvSendToWx gets this listener only when wxPic was non-empty in showKefuDilaog. The
            // QR image URL is shared with type 47.
            case R.id.tvSendToWx:
                HashMap<String, Object> qrShareParams = new HashMap<>();
                qrShareParams.put("type", 47);
                qrShareParams.put("link_url", StringUtil.addPrestrIf(wxPic));
                ShareUtils.getInstance().shareToPlatform(mContext, qrShareParams, Wechat.NAME);
                break;
            // Closes the customer-service dialog only if one was built and is showing.
            case R.id.imgClose:
                if (dialogKefu != null && dialogKefu.isShowing()) {
                    dialogKefu.dismiss();
                }
                break;
            case R.id.tvCancel:
                if (dialogCourseQuan != null && dialogCourseQuan.isShowing()) {
                    dialogCourseQuan.dismiss();
                }
                break;
            // Opens the common web view with the VIP-benefits string as its title.
            case R.id.tvVipTequan://会员特权
                startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.vip_quanyi)));
                break;
        }
    }

    /**
     * Set by a share tap while share_price is 0. onResume reads it and clears it.
     */
    private boolean ifShare;
    /**
     * True only between a type-2 report and its response, so responses to type-3 reports do not
     * touch the collection icon.
     */
    private boolean collectionPending;

    /**
     * Does nothing before the detail has loaded. Otherwise it shares with type "38", passed as a
     * string, and the course id.
     */
    private void share(String platName) {
        if (courseDetailBean == null) {
            return;
        }
        shareParams = new HashMap<>();
        shareParams.put("type", "38");
        shareParams.put("id", courseDetailBean.getId());
        ShareUtils.getInstance().shareToPlatform(mContext, shareParams, platName);
    }

    /**
     * Builds a new popup on each call. It shows mShare_zhuan under the share button, and a touch
     * outside closes it.
     */
    private void showFocusePop() {
            mPopupWindow = new PopupWindow(mContext);
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.pop_course_share, null);
            TextView titleTv = inflate.findViewById(R.id.titleTv);
            titleTv.setText("" + mShare_zhuan);
            mPopupWindow.setContentView(inflate);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(null);
            mPopupWindow.showAsDropDown(llShare);
    }

    /**
     * Placeholder text, replaced by the course's share_price_note in updateCourseDetail before
     * showPop runs.
     */
    private String mShare_zhuan = "0.01元";

    /**
     * Keeps the share popup up for about four seconds. The interval first fires after 1 s and
     * take(4) stops it after four ticks; the map turns ticks 0..3 into 4 - n - 1, logging 3, 2, 1
     * and 0, and onComplete then dismisses the popup.
     */
    private void showPop() {
        Observable.interval(1, 1, TimeUnit.SECONDS)
                .take(4)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        long countdown = 4 - aLong - 1;
                        return countdown;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                        add(mDisposable);
                        // The popup opens as soon as the countdown is subscribed, not on the first
                        // tick, and is skipped when the activity is already finishing.
                        if (!isFinishing()) {
                            showFocusePop();
                        }
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Logger.e(aLong + "秒");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Disposes its own subscription on error; the popup stays until onStop or
                        // the next completion dismisses it.
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                        // Dismisses the popup only while the activity is not finishing; onStop
                        // dismisses it otherwise.
                        if (!isFinishing()) {
                            dissmissShouchangPop();
                        }
                    }
                });
    }

    /**
     * Builds a new customer-service dialog on each call and stores the phone number and QR image
     * URL in fields for later click cases.
     */
    private void showKefuDilaog(QiyehaoKefuBean qiyeHaoKefuBean) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_course_kefu, null);
        dialogKefu = new Dialog(mContext, R.style.CustomDialog);
        dialogKefu.setContentView(inflate);
        TextView tvMobile = inflate.findViewById(R.id.tvMobile);
        TextView tvCall = inflate.findViewById(R.id.tvCall);
        TextView tvSendToWx = inflate.findViewById(R.id.tvSendToWx);
        ImageView img_wx = inflate.findViewById(R.id.imgWx);
        telNumber = qiyeHaoKefuBean.getMobile();
        wxPic = qiyeHaoKefuBean.getQr_img();
        // Without a QR image URL the send button gets no listener, so tapping it does nothing.
        if (!TextUtils.isEmpty(wxPic)) {
            tvSendToWx.setOnClickListener(this);
        }
        Glide.with(mContext).load(StringUtil.addPrestrIf(wxPic)).into(img_wx);
        // A long press on the QR image opens an action sheet. Saving first asks for storage
        // permission and calls savePic only when it is granted. Returning true consumes the long
        // press.
        img_wx.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!TextUtils.isEmpty(wxPic)) {
                    new ActionSheetDialog(mContext).builder().setTitle("客服微信").addSheetItem("保存图片到本地", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            AndPermission.with(mContext).runtime().permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    savePic();
                                }
                            }).onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    showToast("需要 '存储' 权限,请在系统设置中打开权限！");
                                }
                            }).start();
                        }
                    }).create().show();
                } else {
                    ToastUtil.showShort(mContext, "暂无图片");
                }
                return true;
            }
        });
        ImageView imgClose = inflate.findViewById(R.id.imgClose);
        tvCall.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        Glide.with(mContext).load(StringUtil.addPrestrIf(wxPic)).into(img_wx);
        // Shows a placeholder when the service returned no number; tvCall then shows a toast
        // instead of dialing.
        tvMobile.setText(TextUtils.isEmpty(telNumber) ? "暂无" : telNumber);
        dialogKefu.show();
    }

    private String filePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;

    /**
     * Downloads the current wxPic with the prefix added by StringUtil.addPrestrIf, the same URL
     * the dialog's image loads.
     */
    private void savePic() {
        onDownLoad(StringUtil.addPrestrIf(wxPic));
    }

    /**
     * DownLoadImageService runs on a new thread, so its callbacks post message codes to handler (1
     * success, 0 failure) rather than showing toasts from that thread.
     */
    private void onDownLoad(String url) {
        DownLoadImageService downLoadImageService = new DownLoadImageService(mContext, url, new ImageDownLoadCallBack() {
            @Override
            public void onDownLoadSuccess(Bitmap bitmap) {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onDownLoadSuccess(File file) {

            }

            @Override
            public void onDownLoadFailed() {
                handler.sendEmptyMessage(0);
            }
        });
        Thread thread = new Thread(downLoadImageService);
        thread.start();
    }

    private void showCourseQuanDilaog() {
    }


    /**
     * Created while the activity is being constructed on the main thread, so it uses the main
     * looper and can show toasts from download callbacks.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                ToastUtil.showShort(mContext, "图片保存失败!");
            } else if (msg.what == 1) {
                ToastUtil.showLong(mContext, "图片已保存到" + '"' + "寻材问料" + '"' + "相册!");
            }
            return false;
        }
    });

    private Dialog createSuccessDialog() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_success, null);
        ImageView closeIv = inflate.findViewById(R.id.closeIv);
        final Dialog dialog = new Dialog(mContext, R.style.ActionDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        inflate.findViewById(R.id.img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("channel", "invite");
                    ShareUtils.getInstance().shareToPlatform(mContext, map, WechatMoments.NAME);
                }
            }
        });
        return dialog;
    }

    /**
     * Builds a new bottom-sheet dialog on each call. The platform items route to onClickEvent, and
     * cancel closes this dialog directly.
     */
    private void showShareDialog() {
        dialogShare = new Dialog(mContext, R.style.CustomDialog);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_course_share_hongbao, null);
        TextView cancel = inflate.findViewById(R.id.tvCancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShare.dismiss();
            }
        });
        inflate.findViewById(R.id.ll_qq_ad).setOnClickListener(this);
        inflate.findViewById(R.id.ll_weixin).setOnClickListener(this);
        inflate.findViewById(R.id.ll_wx_moment).setOnClickListener(this);
        inflate.findViewById(R.id.sina).setOnClickListener(this);
        if (courseDetailBean != null) {
            // The hint title is shown only for a paid course with a non-empty share note; the
            // content line is set whenever the detail has loaded.
            if (courseDetailBean.getPrice() > 0 && !TextUtils.isEmpty(courseDetailBean.getShare_price_note())) {
                ((TextView) inflate.findViewById(R.id.tvShareTitle)).setVisibility(View.VISIBLE);
                ((TextView) inflate.findViewById(R.id.tvShareTitle)).setText("" + courseDetailBean.getShare_price_note());
            } else {
                ((TextView) inflate.findViewById(R.id.tvShareTitle)).setVisibility(View.GONE);
            }
            ((TextView) inflate.findViewById(R.id.tvShareContent)).setText("" + courseDetailBean.getShare_price_note_content());
        }
        dialogShare.setContentView(inflate);
        dialogShare.setCanceledOnTouchOutside(true);
        Window window = dialogShare.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // Full screen width at the bottom with content height, so the sheet spans the screen edge
        // to edge.
        params.width = ScreenUtils.getScreenWidth(mContext);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        dialogShare.show();
    }

    /**
     * Sends only the course id. The bean comes back through getCourseDetail(bean), which calls
     * updateCourseDetail.
     */
    private void getCourseDetail() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", courseId);
        coursePresenter.getCourseDetail(params);
    }

    /**
     * Types used here are 2 (collection toggle) and 3 (share). Any non-2 report clears
     * collectionPending, so a share reported while a toggle is pending makes jiluUserBehavior
     * ignore the toggle's response.
     */
    private void reportOperationData(int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", courseId);
        params.put("video_id", videoId);
        params.put("type", type);
        collectionPending = type == 2;
        coursePresenter.jiluUserBehavior(params);
    }

    /**
     * Requires courseDetailBean to be non-null; getCourseDetail(bean) checks this before calling.
     */
    private void updateCourseDetail() {
        // For a paid course with a share note, the note becomes the popup text and the four-second
        // popup starts.
        if (courseDetailBean.getPrice() > 0 && !TextUtils.isEmpty(courseDetailBean.getShare_price_note())) {
            mShare_zhuan = "" + courseDetailBean.getShare_price_note();
                    showPop();
        }
        UserInfoBean userInfoBean = AppApplication.getInstance().getUserInfoBean();
        // VIP users see vip_price_str and others see price. With no user info the price text is
        // left as it was.
        if (userInfoBean != null && userInfoBean.getIs_vip() == 1) {
            tvYouHuiPrice1.setText("¥" + courseDetailBean.getVip_price_str());
        } else if (userInfoBean != null && userInfoBean.getIs_vip() != 1) {
            tvYouHuiPrice1.setText("¥" + courseDetailBean.getPrice() + "");
        }
        // The intro fragment gets a relative page path carrying this course id.
        courseJianjie.setContent("/app_views/university/course_description.aspx?course_id=" + courseId);
        xuanjiFragment.setCourseDetailBean(courseDetailBean);
        Glide.with(mContext).load(StringUtil.addPrestrIf(courseDetailBean.getImg_url())).into(videoplayer.thumbImageView);
        // For a bought course, a price of 0 switches to the free labels and hides the VIP hint;
        // otherwise the buy button turns grey. Either way, the first episode becomes the preview.
        if (courseDetailBean.getHasBuy() == 1) {
            if (courseDetailBean.getPrice() == 0) {
                tvYouHuiPrice1.setText("免费");
                tvBuy.setText("免费,可直接播放");
                ((RelativeLayout) findViewById(R.id.rlHuiyuanTishi)).setVisibility(View.GONE);
            } else {
                tvBuy.setBackgroundColor(Color.parseColor("#CDCDCD"));
                tvBuy.setText("已购买");
            }
            if (courseDetailBean.getCourse_video_list() != null && courseDetailBean.getCourse_video_list().size() > 0) {
                previewCourseVideo = courseDetailBean.getCourse_video_list().get(0);
                videoplayer.setUp(previewCourseVideo.getVideo_path(), 0, "");
            }
        } else if (courseDetailBean.getCourse_video_list() != null) {
            for (CailiaoDaxueCourseDetailBean.CailiaoDaxueCourseVideo video : courseDetailBean.getCourse_video_list()) {
                if (video.getFree_play() == 1) {
                    previewCourseVideo = video;
                    videoplayer.setUp(previewCourseVideo.getVideo_path(), 0, "");
                    break;
                }
            }
        }
        titleTv.setText("" + courseDetailBean.getTitle());
        // Tags are a comma-separated string and at most three are shown. For example "a,b,c,d"
        // fills three labels with a, b, c. String.split drops trailing empty parts, so "a,b,"
        // counts as two tags.
        if (TextUtils.isEmpty(courseDetailBean.getTags())) {
            tvTag1.setVisibility(View.GONE);
            tvTag2.setVisibility(View.GONE);
            tvTag3.setVisibility(View.GONE);
        } else {
            tvTag1.setVisibility(View.VISIBLE);
            String[] tags = courseDetailBean.getTags().split(",");
            if (tags.length == 1) {
                tvTag1.setVisibility(View.VISIBLE);
                tvTag1.setText(tags[0]);
            } else if (tags.length == 2) {
                tvTag1.setVisibility(View.VISIBLE);
                tvTag2.setVisibility(View.VISIBLE);
                tvTag1.setText(tags[0]);
                tvTag2.setText(tags[1]);
            } else if (tags.length >= 3) {
                tvTag1.setVisibility(View.VISIBLE);
                tvTag2.setVisibility(View.VISIBLE);
                tvTag3.setVisibility(View.VISIBLE);
                tvTag1.setText(tags[0]);
                tvTag2.setText(tags[1]);
                tvTag3.setText(tags[2]);
            }
        }
        //播放量
        tvStudyPersonCount.setText(courseDetailBean.getTotal_play() + "人");
        tvYouHuiPrice2.setText("¥ " + courseDetailBean.getVip_price_str());
        // The cast assumes coordinatorLayout sits in a FrameLayout. Its bottom margin leaves room
        // for the bottom bar: 48 dp without the invite row, 79 dp with it.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) coordinatorLayout.getLayoutParams();
        //是否显示会员邀请立减
        if (courseDetailBean.getShare_relief() == 0) {
            llYaoqingLijian.setVisibility(View.GONE);
            tvShareLijianPrice.setVisibility(View.GONE);
            layoutParams.bottomMargin = ScreenUtils.dpToPxInt(mContext, 48);
        } else {
            llYaoqingLijian.setVisibility(View.VISIBLE);
            tvShareLijianPrice.setVisibility(View.VISIBLE);
            tvLijianPrice.setText("立减" + courseDetailBean.getInvite_price_str() + "元");
            tvShareLijianPrice.setText("分享立减" + courseDetailBean.getShare_price_str() + "元");
            layoutParams.bottomMargin = ScreenUtils.dpToPxInt(mContext, 79);
        }
        coordinatorLayout.setLayoutParams(layoutParams);
        // 0 shows the white heart and 1 the red one; any other value leaves the icon unchanged.
        if (courseDetailBean.getIs_collection() == 0) {
            rightLeftIvCurrent.setImageResource(R.drawable.xin_white);
        } else if (courseDetailBean.getIs_collection() == 1) {
            rightLeftIvCurrent.setImageResource(R.drawable.xin_red);
        }
    }

    /**
     * The result arrives through getKefuInfo, which opens the dialog.
     */
    private void getBuyZixunInfo() {
        coursePresenter.getKefuInfo();
    }

    protected void loadUserInfo() {
    }

    /**
     * Safe to call when no share dialog was ever built or it is already closed.
     */
    private void dismissDialog() {
        if (dialogShare != null && dialogShare.isShowing()) {
            dialogShare.dismiss();
        }
    }

    /**
     * Requests banners for position "38". They are delivered to bindBanner.
     */
    private void initGuangGao() {
        bannerPresenter = new BannerPresenter(this, this);
        bannerPresenter.getBanner("38");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ifShare is set only after a share tap; the share price is copied only when the bean is
        // loaded.
        if (ifShare) {
            if (courseDetailBean != null) {
                share_price = courseDetailBean.getShare_price();
            }
            ifShare = false;
        }
    }


    @Override
    protected void onDestroy() {
        // disposableThis is set to null after clearing, so it must not be used again once the
        // activity is destroyed.
        super.onDestroy();
        disposableThis.clear();
        disposableThis = null;
        if (videoplayer != null) {
            // Releases the player library's shared state and drops the field reference.
            JCVideoPlayerStandard.releaseAllVideos();
            videoplayer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every video when the screen loses focus; playback has to be started again after
        // returning.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the share popup so it does not outlive the visible activity.
        dissmissShouchangPop();
    }

    private void dissmissShouchangPop() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void bindBanner(final ArrayList<BannerBean> data) {
        if (data != null && data.size() > 0) {
            final MZBannerView mRecyclerBannerView = findViewById(R.id.btnVipTv);
            mRecyclerBannerView.setIndicatorVisible(false);
            mRecyclerBannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                @Override
                public void onPageClick(View view, int i) {
                    RouterUtil.getInstance().doPageRouter(mContext, data.get(i));
                }
            });

            mRecyclerBannerView.setPages(data, new MzDefaultHolderCreator());
            // The indicator and auto-scroll are turned on only when there is more than one page.
            if (data.size() > 1) {
                mRecyclerBannerView.setIndicatorVisible(true);
                mRecyclerBannerView.start();
            }
        }
    }

    @Override
    public void jiluUserBehavior(String isSuccess) {
        // Integer.valueOf throws on a non-numeric response, and the toggle requires
        // courseDetailBean to be loaded. Only a response of 1 to a pending collection toggle flips
        // the stored collection flag and its icon.
        if (!collectionPending) {
            return;
        }
        // Cleared before parsing, so a response that fails Integer.valueOf still leaves nothing
        // pending.
        collectionPending = false;
        if (Integer.valueOf(isSuccess) == 1) {
            if (courseDetailBean.getIs_collection() == 0) {
                rightLeftIvCurrent.setImageResource(R.drawable.xin_red);
                courseDetailBean.setIs_collection(1);
            } else if (courseDetailBean.getIs_collection() == 1) {
                rightLeftIvCurrent.setImageResource(R.drawable.xin_white);
                courseDetailBean.setIs_collection(0);
            }
        }
    }

    @Override
    public void getKefuInfo(QiyehaoKefuBean qiyeHaoKefuBean) {
        if (qiyeHaoKefuBean != null) {
            showKefuDilaog(qiyeHaoKefuBean);
        }
    }

    @Override
    public void getCourseDetail(CailiaoDaxueCourseDetailBean leilongCourseDetailBean) {
        this.courseDetailBean = leilongCourseDetailBean;
        if (courseDetailBean != null) {
            updateCourseDetail();
        }
    }

    private void bindView() {
    }
}
