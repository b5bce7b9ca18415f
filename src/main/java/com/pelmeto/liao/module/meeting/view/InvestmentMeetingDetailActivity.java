/*
 * Shows one meeting's details, with favourite and share actions. initView reads meetingId and
 * builds both presenters, and initData then sends three independent requests with that id: the
 * detail through the ticket-order presenter, and the favourite status and red-packet info through
 * the detail presenter. Each reply comes back to its own bind method, which fills only its own
 * views. favouriteStatus is the one piece of shared state: bindShouCangStatus sets it from the
 * server, a favourite tap reads it to choose the state to request, and bindShouCang flips it. A
 * share tap first asks for a link, and only bindShareLink hands the share to ShareUtils.
 */
package com.pelmeto.liao.module.meeting.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.alipay.tscenter.biz.rpc.vkeydfp.result.BaseResult;
import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.module.meeting.entity.FavoriteStatuBean;
import com.pelmeto.liao.module.meeting.entity.HongbaoInfoBean;
import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;
import com.pelmeto.liao.module.meeting.entity.MeetingDetailShareBean;
import com.pelmeto.liao.module.meeting.presenter.MeetingDetailPresenter;
import com.pelmeto.liao.module.meeting.presenter.MeetingTicketOrderPresenter;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingDetailView;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingTicketOrderView;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 会议详情. Started with the meeting id as the String extra "id". The meeting itself comes from the
 * list endpoint filtered by id; favourite, share link and red packet go through
 * MeetingDetailPresenter.
 */
public class InvestmentMeetingDetailActivity extends BaseActivity implements IMeetingDetailView, IMeetingTicketOrderView {

    /**
     * Read once in initView, then reused for every request and for the share parameters.
     */
    private String meetingId;
    private MeetingDetailPresenter meetingDetailPresenter;
    private MeetingTicketOrderPresenter meetingTicketOrderPresenter;
    /**
     * 1 when the meeting is in the user's favourites. A tap on the favourite button asks for the
     * other state, and the value changes only when the server accepts it.
     */
    private int favouriteStatus;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setTitleText("会议详情");
        setContentResId(R.layout.activity_investment_meeting_detail);
    }

    @Override
    protected void initView() {
        // Must run before initData, which sends this id in all three requests.
        meetingId = getIntent().getStringExtra("id");
        // The right toolbar icon is the share button; onClickEvent handles R.id.rightIv by asking
        // for a share link.
        setRightIvResId(R.drawable.icon_share_black);
        // Each presenter reports back through the interface this activity implements for it:
        // IMeetingDetailView or IMeetingTicketOrderView.
        meetingDetailPresenter = new MeetingDetailPresenter(this, this);
        meetingTicketOrderPresenter = new MeetingTicketOrderPresenter(this, this);
    }

    @Override
    protected void initEvent() {
        // Taps on the favourite button are handled in onClickEvent under R.id.shouCangTv.
        findViewById(R.id.shouCangTv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Only "id" is sent; no paging keys are added.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", meetingId);
        meetingTicketOrderPresenter.getMeetingDetail(params);
        // The three requests do not depend on one another, so their replies can arrive in any
        // order.
        meetingDetailPresenter.getShouCangStatus(meetingId);
        meetingDetailPresenter.getShareMessage(meetingId);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.rightIv:
                meetingDetailPresenter.getShareLink(meetingId);
                break;
            case R.id.shouCangTv:
                // Only the favourite action needs a login; when checkLogin returns false, no
                // request is sent and favouriteStatus is unchanged.
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    // Asks for the opposite state: with favouriteStatus 1 it sends "0", and with 0
                    // or any other value it sends "1".
                    meetingDetailPresenter.shouCang(meetingId, favouriteStatus == 1 ? "0" : "1");
                }
                break;
        }
    }

    @Override
    public void bindMeetingDetail(ArrayList<InvestmentMeeting> list) {
        // A null or empty list leaves the screen as laid out, with no message shown.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Only the first item is used; any further items are ignored.
        InvestmentMeeting meeting = list.get(0);
        ((TextView) findViewById(R.id.titleTv)).setText(meeting.getTitle());
        ((TextView) findViewById(R.id.timeTv)).setText(meeting.getTime());
        ((TextView) findViewById(R.id.addressTv)).setText(meeting.getLocation());
        ((TextView) findViewById(R.id.priceTv)).setText(meeting.getCanhui_price_str());
        ((TextView) findViewById(R.id.contentTv)).setText(meeting.getZhaiyao());
        Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(meeting.getImg_url())).into((ImageView) findViewById(R.id.imgIv));
    }

    /**
     * Left empty, so a reply arriving here changes nothing on this screen.
     */
    @Override
    public void bindTicketShareRedection(Object obj) {

    }

    @Override
    public void bindShouCangStatus(FavoriteStatuBean favoriteStatuBean) {
        // A null bean keeps the previous favouriteStatus (0 on first load) and leaves the button
        // text as laid out.
        if (favoriteStatuBean != null) {
            favouriteStatus = favoriteStatuBean.getFavourite_status();
            showShouCang();
        }
    }

    @Override
    public void bindShouCang(BaseResult result) {
        // The result object is not read. Starting from 0, the flag becomes 1, the button shows 已收藏
        // and the toast says 收藏成功; starting from 1, it becomes 0, the button shows 收藏 and the
        // toast says 已取消收藏.
        favouriteStatus = favouriteStatus == 1 ? 0 : 1;
        showShouCang();
        showToast(favouriteStatus == 1 ? "收藏成功" : "已取消收藏");
    }

    /**
     * Any value other than 1 shows 收藏, so an unexpected status counts as not favourited.
     */
    private void showShouCang() {
        ((TextView) findViewById(R.id.shouCangTv)).setText(favouriteStatus == 1 ? "已收藏" : "收藏");
    }

    @Override
    public void bindShareMessage(HongbaoInfoBean hongbaoInfoBean) {
        // The red packet line shows only when sharing this meeting pays something.
        TextView hongbaoTv = findViewById(R.id.hongbaoTv);
        // A null bean, or an amount of 0 or less, hides the line; any positive amount shows it
        // with the amount written after ￥.
        if (hongbaoInfoBean != null && hongbaoInfoBean.getAmount() > 0) {
            hongbaoTv.setText("分享得红包￥" + hongbaoInfoBean.getAmount());
            hongbaoTv.setVisibility(View.VISIBLE);
        } else {
            hongbaoTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindShareLink(MeetingDetailShareBean shareBean) {
        // Type 26 is the meeting share, as on the sign-up result screen.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", meetingId);
        params.put("type", 26);
        // When the bean is null or its link is empty, link_url is left out of the map and only id
        // and type are passed.
        if (shareBean != null && !StringUtil.isEmpty(shareBean.getLink_url())) {
            params.put("link_url", shareBean.getLink_url());
        }
        ShareUtils.getInstance().share(mContext, params);
    }
}
