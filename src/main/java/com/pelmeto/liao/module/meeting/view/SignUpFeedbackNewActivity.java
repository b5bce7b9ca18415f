/*
 * Shows the page a user sees after signing up for a meeting, with all data fetched through
 * MeetingFeedbackPresenter for the id passed in the "KEY_ID" extra. initView reads that id and
 * builds the presenter. initData requests reward info once and starts a handler task that requests
 * sign-up detail every 10 seconds until the user is marked as signed in. The presenter's results
 * come back through the bind methods: the first non-null sign-up detail picks one of two layouts
 * and wires its clicks, and later results only refresh the sign-in label. The flags hasInit and
 * hasSigned link the polling task to those callbacks, and a contact-pick flow turns fetched share
 * text into a pre-filled SMS.
 */
package com.pelmeto.liao.module.meeting.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.ScreenUtils;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.module.common.entity.ShareBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.contact.adapter.ContactGroupAdapter;
import com.pelmeto.liao.module.contact.entity.ContactGroupBean;
import com.pelmeto.liao.module.contact.view.ContactListActivity;
import com.pelmeto.liao.module.meeting.adapter.SignItemAdapter;
import com.pelmeto.liao.module.meeting.entity.ShangjingBean;
import com.pelmeto.liao.module.meeting.entity.Shangjinger;
import com.pelmeto.liao.module.meeting.entity.SignDetailBean;
import com.pelmeto.liao.module.meeting.presenter.MeetingFeedbackPresenter;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingFeedbackView;
import com.pelmeto.liao.utils.CalendarUtil;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.GridSpacingItemDecoration2;
import com.pelmeto.liao.wiget.MarqueeView;
import com.pelmeto.liao.wiget.MarqueeViewNew;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 报名反馈-新
 */
public class SignUpFeedbackNewActivity extends BaseActivity implements IMeetingFeedbackView {

    /**
     * Created in initData; it posts the polling task and is used again in onDestroy to remove it.
     */
    private Handler mHandler;
    /**
     * The polling task; it re-posts itself while hasSigned is false.
     */
    private Runnable mRunnable;
    private MeetingFeedbackPresenter meetingFeedbackPresenter;
    /**
     * Created only by the system-meeting layout; bindContactGroup appends results to it.
     */
    private ContactGroupAdapter mAdapterTXL;
    /**
     * Cached so showHongbaoMessage inflates the red-packet dialog once and shows the same instance
     * afterwards.
     */
    private Dialog adDialog;
    /**
     * Read from the "KEY_ID" extra and sent to the server under different keys depending on the
     * request: "id", "activity_id", "article_id" or "rec_by_article_id".
     */
    private String articleId;
    /**
     * Latest sign-up detail, replaced by every poll result and read by the binders, the click
     * handler and addtoCalender.
     */
    private SignDetailBean mSignDetailBean;

    /**
     * Stays null until the first layout is bound, which is why onResume and onPause check it.
     */
    private MarqueeViewNew<Shangjinger> switcher;

    @Override
    protected void init() {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending poll so the 10-second task does not keep running for this activity.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected void initView() {
        articleId = getIntent().getStringExtra("KEY_ID");
        // The activity is passed both as context and as the view, so results arrive through the
        // bind methods below.
        meetingFeedbackPresenter = new MeetingFeedbackPresenter(this, this);
    }

    @Override
    protected void initEvent() {}

    @Override
    protected void initData() {
        // One-shot request; its result goes to bindMeetingShangjin and may open the reward dialog.
        loadShangjingMessage();
        mHandler = new Handler();
        // 未签到时每10秒刷新一次签到状态
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // hasSigned is set by the binders when the server reports sign_in_status 1.
                // Because results arrive asynchronously, the loop stops on the first tick after
                // that result, not at once.
                if (!hasSigned) {
                    loadSignDetail();
                    // Re-posting this same runnable schedules the next poll 10 * 1000 = 10000 ms
                    // later.
                    mHandler.postDelayed(this, 10 * 1000);
                } else {
                    mHandler.removeCallbacks(mRunnable);
                }
            }
        };
        // The first run is immediate, so the first sign-up detail request goes out right away. Its
        // result is what builds the page layout.
        mHandler.post(mRunnable);
    }

    private void loadShangjingMessage() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", articleId);
        meetingFeedbackPresenter.getMeetingShangjin(params);
    }

    private void showShangjingDialog(ShangjingBean data) {
        // The dialog appears only when can_get_reward equals 1. Any other value shows nothing.
        if (data.getCan_get_reward() == 1) {
            final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
            View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_shangjing_huiyi, null);
            dialogView.findViewById(R.id.closeIv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            TextView titleTv1 = dialogView.findViewById(R.id.titleTv1);
            titleTv1.setText(data.getTips1());
            TextView titleTv2 = dialogView.findViewById(R.id.titleTv2);
            titleTv2.setText(data.getTips2());

            dialogView.findViewById(R.id.shareBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then shares with "article_id" as the only parameter, unlike
                    // the other share calls, which send "id" plus type 26.
                    dialog.dismiss();
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("article_id", articleId);
                    ShareUtils.getInstance().share(mContext, params);
                }
            });

            // A touch outside does not close the dialog, so the close icon or the share button is
            // the normal way out.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(dialogView);
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.gravity = Gravity.CENTER;
            // Width is the screen width less 40 dp as converted by ScreenUtils. For example, if
            // that conversion yields 120 px on a 1080 px screen, the dialog is 960 px wide.
            attributes.width = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 40f);
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(attributes);
            dialog.show();
        }
    }

    /**
     * 系统会议的报名成功页面
     */
    private void bindSysMeetingView() {
        // bindSignDetail calls this only while hasInit is false, so this block runs on the first
        // call. It sets the layout, toolbar and marquee before any view lookup below.
        if (!hasInit) {
            hasInit = true;
            setToolBarResId(LAYOUT_DEFAULT, R.color.white);
            // Must come before the findViewById calls, because they look up views inside this
            // layout.
            setContentResId(R.layout.activity_signup_sys);
            setRightIvShow(true);
            setTitleText("报名成功");
            switcher = findViewById(R.id.switcher);
            switcher.setAnimalOritation(MarqueeView.BOTTOM_TO_TOP);
            switcher.addView(R.layout.item_marquee_shangjing);
            // Each marquee row shows a record's mobile and amount. The records come from
            // loadRecoderShangjing below.
            switcher.setUpDateViewListener(new MarqueeViewNew.UpDateViewListener<Shangjinger>() {
                @Override
                public void upDataView(View view, Shangjinger entity) {
                    TextView userNameTv = view.findViewById(R.id.userNameTv);
                    userNameTv.setText(entity.getMobile());
                    TextView amountTv = view.findViewById(R.id.amountTv);
                    amountTv.setText("￥" + entity.getAmount());
                }
            });
            // Issued only after switcher exists, because bindMeetingShangjinRecord writes straight
            // into it.
            loadRecoderShangjing();
        }

        TextView titleTv = findViewById(R.id.titleTv);
        titleTv.setText(mSignDetailBean.getTitle());

        TextView timeTv = findViewById(R.id.timeTv);
        timeTv.setText(mSignDetailBean.getTime());

        TextView addressTv = findViewById(R.id.addressTv);
        addressTv.setText(mSignDetailBean.getLocation());

        TextView priceTv = findViewById(R.id.priceTv);
        priceTv.setText(mSignDetailBean.getCanhui_price_str());

        TextView shareTv = findViewById(R.id.shareTv);
        shareTv.setText(mSignDetailBean.getShare_text());

        TextView youxiaoqiTv = findViewById(R.id.youxiaoqiTv);
        youxiaoqiTv.setText(mSignDetailBean.getExpire_time_str());

        // Page type 1 shows the QR code and the sign-in status, and type 2 shows the no-QR text
        // instead. Other values leave both views as the layout defines them.
        if (mSignDetailBean.getPage_type() == 1) {
            findViewById(R.id.hasQRLl).setVisibility(View.VISIBLE);
            findViewById(R.id.noQRTv).setVisibility(View.GONE);
            if (mSignDetailBean.getSign_in_status() == 1) {// 已经签到
                // Setting the flag here ends the polling task on its next tick.
                hasSigned = true;
                TextView signStatuTv = findViewById(R.id.signStatuTv);
                signStatuTv.setText("会议签到码（已签到）");
            } else {
                TextView signStatuTv = findViewById(R.id.signStatuTv);
                signStatuTv.setText("会议签到码（未签到）");
            }
            ImageView qrCodeIv = findViewById(R.id.qrCodeIv);
            // The QR image address goes through StringUtil.addPrestrIf before Glide loads it into
            // qrCodeIv.
            Glide.with(mContext)
                    .load(StringUtil.addPrestrIf(mSignDetailBean.getSign_qrcode()))
                    .into(qrCodeIv);
        } else if (mSignDetailBean.getPage_type() == 2) {
            findViewById(R.id.hasQRLl).setVisibility(View.GONE);
            findViewById(R.id.noQRTv).setVisibility(View.VISIBLE);
        }

        // The map area appears only when the detail carries a site plan; tapping it opens a
        // preview of that image.
        if (StringUtil.isEmpty(mSignDetailBean.getSite_plan())) {
            findViewById(R.id.mapRl).setVisibility(View.GONE);
        } else {
            findViewById(R.id.mapRl).setVisibility(View.VISIBLE);
        }

        RecyclerView recyclerItem = findViewById(R.id.recyclerItem);
        // Two-column grid of the submitted sign-up fields.
        recyclerItem.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerItem.addItemDecoration(new GridSpacingItemDecoration2(mContext, 10, 4));
        SignItemAdapter adapterItem = new SignItemAdapter(mContext);
        adapterItem.addData(mSignDetailBean.getFields());
        recyclerItem.setAdapter(adapterItem);

        // These views are registered with this activity, so their clicks end up in onClickEvent.
        findViewById(R.id.mapRl).setOnClickListener(this);
        findViewById(R.id.moreTXL).setOnClickListener(this);
        findViewById(R.id.moreYanbao).setOnClickListener(this);
        findViewById(R.id.ll_qq).setOnClickListener(this);
        findViewById(R.id.ll_wechat).setOnClickListener(this);
        findViewById(R.id.ll_sina).setOnClickListener(this);
        findViewById(R.id.ll_weimoment).setOnClickListener(this);
        findViewById(R.id.zhuanShangjinTv).setOnClickListener(this);
        findViewById(R.id.shareIv).setOnClickListener(this);

        RecyclerView recyclerTXL = findViewById(R.id.recyclerTXL);
        recyclerTXL.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        // Created before loadContactGroup runs, so bindContactGroup has an adapter to add to.
        mAdapterTXL = new ContactGroupAdapter(mContext, 3);
        recyclerTXL.setAdapter(mAdapterTXL);

        loadContactGroup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume can run before the first sign-up detail arrives, while switcher is still null.
        if (switcher != null) {
            switcher.startLooping();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (switcher != null) {
            switcher.stopLooping();
        }
    }

    private void loadRecoderShangjing() {
        HashMap<String, Object> params = new HashMap<>();
        // The record request keys the id as "activity_id", unlike the reward request, which uses
        // "id".
        params.put("activity_id", articleId);
        meetingFeedbackPresenter.getMeetingShangjinRecord(params);
    }

    /**
     * Set once, by whichever layout binder runs first; from then on bindSignDetail only refreshes
     * the sign-in label.
     */
    boolean hasInit;
    /**
     * Read by the polling task; once true, the task stops re-posting itself.
     */
    boolean hasSigned;

    /**
     * Layout for page_type 0. It has questionnaire and ticket buttons but no QR code, map or
     * contact list.
     */
    private void bindUserMeetingView() {
        if (!hasInit) {
            hasInit = true;
            setToolBarResId(LAYOUT_DEFAULT, R.color.white);
            setContentResId(R.layout.activity_signup_user);
            setTitleText("报名成功");
            setRightIvShow(true);
            switcher = findViewById(R.id.switcher);
            switcher.setAnimalOritation(MarqueeView.BOTTOM_TO_TOP);
            switcher.addView(R.layout.item_marquee_shangjing);
            switcher.setUpDateViewListener(new MarqueeViewNew.UpDateViewListener<Shangjinger>() {
                @Override
                public void upDataView(View view, Shangjinger entity) {
                    TextView userNameTv = view.findViewById(R.id.userNameTv);
                    userNameTv.setText(entity.getMobile());
                    TextView amountTv = view.findViewById(R.id.amountTv);
                    amountTv.setText("￥" + entity.getAmount());
                }
            });

            loadRecoderShangjing();
        }

        TextView tipTv = findViewById(R.id.tipTv);
        tipTv.setText(mSignDetailBean.getResult_text());

        // The questionnaire button shows only when has_questionaire is 1. The discount hint is
        // added only for a reduction above zero, so a reduction of 20 shows text ending in ￥20.
        if (mSignDetailBean.getHas_questionaire() == 1) {
            findViewById(R.id.xuqiuBtnTv).setVisibility(View.VISIBLE);
            if (mSignDetailBean.getQuestionaire_reduction() > 0) {
                findViewById(R.id.shangjingTipTv).setVisibility(View.VISIBLE);
                TextView shangjingTipTv = findViewById(R.id.shangjingTipTv);
                shangjingTipTv.setText("填写立减￥" + mSignDetailBean.getQuestionaire_reduction());
            }
        } else {
            findViewById(R.id.xuqiuBtnTv).setVisibility(View.GONE);
        }

        // Ticket button visibility follows has_tickects: 1 shows it, anything else hides it.
        if (mSignDetailBean.getHas_tickects() == 1) {
            findViewById(R.id.ticketBtnTv).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ticketBtnTv).setVisibility(View.GONE);
        }

        TextView titleTv = findViewById(R.id.titleTv);
        titleTv.setText(mSignDetailBean.getTitle());

        TextView timeTv = findViewById(R.id.timeTv);
        timeTv.setText(mSignDetailBean.getTime());

        TextView addressTv = findViewById(R.id.addressTv);
        addressTv.setText(mSignDetailBean.getLocation());

        TextView priceTv = findViewById(R.id.priceTv);
        priceTv.setText(mSignDetailBean.getCanhui_price_str());

        TextView shareTv = findViewById(R.id.shareTv);
        shareTv.setText(mSignDetailBean.getShare_text());

        TextView weixinTv = findViewById(R.id.weixinTv);
        weixinTv.setText(mSignDetailBean.getTips_text());

        // Same two-column field grid as the system layout, but bound to a different RecyclerView
        // id.
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration2(mContext, 10, 4));
        SignItemAdapter adapter = new SignItemAdapter(mContext);
        adapter.addData(mSignDetailBean.getFields());
        recyclerView.setAdapter(adapter);

        // Click registrations for this layout. The map and contact-list entries are absent because
        // this layout has no such views.
        findViewById(R.id.shareIv).setOnClickListener(this);
        findViewById(R.id.ll_qq).setOnClickListener(this);
        findViewById(R.id.ll_wechat).setOnClickListener(this);
        findViewById(R.id.ll_sina).setOnClickListener(this);
        findViewById(R.id.ll_weimoment).setOnClickListener(this);

        findViewById(R.id.xuqiuBtnTv).setOnClickListener(this);
        findViewById(R.id.ticketBtnTv).setOnClickListener(this);
        findViewById(R.id.zhuanShangjinTv).setOnClickListener(this);
    }

    /**
     * 添加到系统日历
     */
    private void addtoCalender() {
        try {
            // Both times must match the "yyyy-MM-dd HH:mm:ss" pattern. A parse failure, or any
            // other exception, is caught and only printed, so no event is added.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date mStartTime = format.parse(mSignDetailBean.getStart_time());
            Date mEndTime = format.parse(mSignDetailBean.getEnd_time());
            // Start and end are passed as epoch milliseconds from Date.getTime, along with the
            // meeting title and location.
            CalendarUtil.addCalendarEvent(SignUpFeedbackNewActivity.this, mSignDetailBean.getTitle(), mSignDetailBean.getLocation(), mStartTime.getTime(), mEndTime.getTime(), 120);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read and write calendar permissions, grouped for a single request.
     */
    String[] permissionCalender = new String[]{
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR};

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            // Toolbar share: a general share with type 26 and the meeting id.
            case R.id.rightIv:// 分享
                HashMap<String, Object> params = new HashMap<>();
                params.put("type", 26);
                params.put("id", articleId);
                ShareUtils.getInstance().share(mContext, params);
                break;
            case R.id.mapRl:
                // Opens the image preview with the site plan as a one-element array, then plays a
                // grow-from-center animation.
                startActivity(new Intent(mContext, ImageViewPreViewActivity.class)
                        .putExtra("images", new String[]{mSignDetailBean.getSite_plan()}));
                overridePendingTransition(R.anim.in_from_center, 0);
                break;
            // Both ids fall through to the same general share as the toolbar icon.
            case R.id.zhuanShangjinTv:
            case R.id.shareIv:// 分享
                params = new HashMap<>();
                params.put("id", articleId);
                params.put("type", 26);
                ShareUtils.getInstance().share(mContext, params);
                break;
            // Opens the questionnaire for this meeting id.
            case R.id.xuqiuBtnTv:// 需求问卷
                startActivity(new Intent(mContext, MeetingXuqiuActivity.class)
                        .putExtra("KEY_ID", articleId));
                break;
            // Opens the ticket order page for this meeting id.
            case R.id.ticketBtnTv:// 门票
                startActivity(new Intent(SignUpFeedbackNewActivity.this, TicketOrderNewActivity.class)
                        .putExtra("KEY_ID", articleId));
                break;
            // Opens the full contact list with category 0, filtered by this meeting.
            case R.id.moreTXL:
                startActivity(new Intent(mContext, ContactListActivity.class)
                        .putExtra("KEY_CATEGORY", 0)
                        .putExtra("rec_by_article_id", articleId));
                break;
            // Each platform case pairs a button on the page with the matching button in the
            // red-packet dialog. Both routes share the same id and type 26 to that one platform.
            case R.id.ll_qq:
            case R.id.ll_qq_ad:
                params = new HashMap<>();
                params.put("id", articleId);
                params.put("type", 26);
                ShareUtils.getInstance().shareToPlatform(mContext, params, QQ.NAME);
                break;
            case R.id.ll_sina:
                params = new HashMap<>();
                params.put("id", articleId);
                params.put("type", 26);
                ShareUtils.getInstance().shareToPlatform(mContext, params, SinaWeibo.NAME);
                break;
            case R.id.ll_wechat:
            case R.id.ll_weixin:
                params = new HashMap<>();
                params.put("id", articleId);
                params.put("type", 26);
                ShareUtils.getInstance().shareToPlatform(mContext, params, Wechat.NAME);
                break;
            case R.id.ll_weimoment:
            case R.id.ll_wx_moment:
                params = new HashMap<>();
                params.put("id", articleId);
                params.put("type", 26);
                ShareUtils.getInstance().shareToPlatform(mContext, params, WechatMoments.NAME);
                break;
        }
    }

    /**
     * Requests the first page of three contact groups linked to this meeting; results are appended
     * in bindContactGroup.
     */
    private void loadContactGroup() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageindex", 1);
        params.put("pagesize", 3);
        params.put("rec_by_article_id", articleId);
        meetingFeedbackPresenter.getContactGroup(params);
    }

    /**
     * Each poll sends this request, and the result arrives in bindSignDetail.
     */
    private void loadSignDetail() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity_id", articleId);
        meetingFeedbackPresenter.getSignDetail(params);
    }

    /**
     * Uses the integer "id" extra, defaulting to 0, rather than articleId.
     */
    private void loadShareMessage() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", getIntent().getIntExtra("id", 0));
        meetingFeedbackPresenter.getShareHongbao(params);
    }

    /**
     * Shows the dialog only when show equals 1. The text is applied only when the dialog is first
     * built, so later calls reuse the first text.
     */
    private void showHongbaoMessage(int show, String text) {
        if (show == 1) {
            if (adDialog == null) {
                adDialog = createADDialog(text);
            }
            adDialog.show();
        }
    }

    /**
     * The dialog's share buttons are registered with this activity and handled in onClickEvent.
     * The close button dismisses through the adDialog field, which showHongbaoMessage assigns from
     * this return value.
     */
    private Dialog createADDialog(String text) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_hongbao, null);
        dialogView.findViewById(R.id.ll_qq_ad).setOnClickListener(this);
        dialogView.findViewById(R.id.ll_weixin).setOnClickListener(this);
        dialogView.findViewById(R.id.ll_wx_moment).setOnClickListener(this);

        TextView tv_detail = dialogView.findViewById(R.id.tv_detail);
        ImageView iv_close = dialogView.findViewById(R.id.iv_close);


        Dialog dialog = new Dialog(this, R.style.ActionDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);

        tv_detail.setText(text);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adDialog.dismiss();
            }
        });
        return dialog;
    }

    private void getShareLink() {
        // Sends the same "id" extra as a string; the result comes back in bindShareMsg.
        meetingFeedbackPresenter.getShareMessage("" + getIntent().getIntExtra("id", 0));
    }

    @Override
    public void bindMeetingShangjin(ShangjingBean data) {
        // 显示赏金弹窗
        showShangjingDialog(data);
    }

    @Override
    public void bindSignDetail(SignDetailBean data) {
        // Assigned before the null check, so a null result clears the stored detail and leaves the
        // page as it was.
        mSignDetailBean = data;
        if (mSignDetailBean == null) {
            return;
        }

        // The first non-null result picks the layout: page_type 0 gives the user layout, any other
        // value gives the system layout. After that, only page_type 1 results update the label.
        // For example, a poll returning page_type 1 and sign_in_status 1 sets hasSigned, and the
        // next tick stops polling. For page_type 0, this method never sets hasSigned, so polling
        // continues until onDestroy.
        if (!hasInit) {
            if (mSignDetailBean.getPage_type() == 0) {
                bindUserMeetingView();
            } else {
                bindSysMeetingView();
            }
        } else if (mSignDetailBean.getPage_type() == 1) {
            if (mSignDetailBean.getSign_in_status() == 1) {
                hasSigned = true;
                TextView signStatuTv = findViewById(R.id.signStatuTv);
                signStatuTv.setText("会议签到码（已签到）");
            } else {
                TextView signStatuTv = findViewById(R.id.signStatuTv);
                signStatuTv.setText("会议签到码（未签到）");
            }
        }
    }

    @Override
    public void bindMeetingShangjinRecord(ArrayList<Shangjinger> data) {
        if (data != null) {
            // Replaces the marquee data and starts scrolling at once; onPause and onResume then
            // stop and restart it.
            switcher.upDataListAndView(data, 4000);
            switcher.startLooping();
        }
    }

    @Override
    public void bindZanzhu(ArrayList<SortItem> data) {

    }

    @Override
    public void bindContactGroup(ArrayList<ContactGroupBean> data) {
        // Appends each result to the adapter rather than replacing its data.
        mAdapterTXL.addData(data);
    }

    /**
     * Holds the SMS text between bindShareMsg and onActivityResult, because the contact picker
     * returns asynchronously.
     */
    String msgBody = "";

    @Override
    public void bindShareMsg(ShareBean data) {
        data.getImg();
        String url = "http://www.portal.example"+data.getMsg();
        // The body is the title, then a line with the link built from the returned msg, then the
        // summary, separated by newlines.
        msgBody = data.getTitle()+"\n申请会员请点击链接 "+url+"\n"+data.getZhaiyao();
        // Opens the system contact picker; its choice returns to onActivityResult under
        // GET_CONTACT.
        Intent smsIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(smsIntent, GET_CONTACT);
    }

    @Override
    public void bindShareHongbao() {

    }

    /**
     * Request code that matches the picker result to this flow.
     */
    private final int GET_CONTACT = 10;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes are ignored.
        if (requestCode == GET_CONTACT && resultCode == RESULT_OK) {
            Cursor cursor = managedQuery(data.getData(), null, null, null, null);
            if (cursor != null) {
                // The returned URI points at one contact; moving to the first row positions the
                // cursor that getContactPhone reads.
                cursor.moveToFirst();
                String phone = getContactPhone(cursor);
                sendSmsWithBody(phone,msgBody);
            }
        }
    }

    /**
     * Returns an empty string at once when the contact's HAS_PHONE_NUMBER value is 0.
     */
    private String getContactPhone(Cursor cursor) {
        int phoneColumn = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        int phoneNum = cursor.getInt(phoneColumn);
        String phoneResult = "";
        if (phoneNum>0){
            //获得联系人的ID
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
            //获得联系人电话的cursor
            Cursor phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,null,null);
            if (phone.moveToFirst()){
                for(; !phone.isAfterLast(); phone.moveToNext()) {
                    int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    int phone_type = phone.getInt(typeindex);
                    String phoneNumber = phone.getString(index);
                    // Only mobile numbers are taken. Other types are skipped and the loop keeps
                    // going, so the last mobile number in the cursor wins. The method returns an
                    // empty string when the contact has no number or no mobile number.
                    switch (phone_type) {
                        case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                            phoneResult = phoneNumber;
                            break;
                        default:
                            break;
                    }
                }
                if(!phone.isClosed()) {
                    phone.close();
                }
            }
        }
        return phoneResult;
    }

    /**
     * ACTION_SENDTO with an smsto: address opens an SMS app with the recipient and "sms_body" text
     * filled in; nothing is sent directly. An empty phone string leaves the recipient blank.
     */
    public void sendSmsWithBody(String phone, String body) {
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse("smsto:"+phone));
        sendIntent.putExtra("sms_body", body);
        startActivity(sendIntent);
    }
}
