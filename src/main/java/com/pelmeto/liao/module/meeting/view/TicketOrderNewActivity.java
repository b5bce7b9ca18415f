/*
 * Lets the user pick a ticket for the meeting whose id arrives as the "KEY_ID" extra, shows the
 * total price, and sends the chosen ticket on to the next screen. The presenter loads the tickets
 * by id, and bindTicketList fills the adapter, starts a countdown that ticks once per second, and
 * shows a share popup for about four seconds. Each selection change in the adapter comes back
 * through computerTotal. The buy button chooses the next screen from the ticket type and the
 * hasBaoming flag that the loaded data set.
 */
package com.pelmeto.liao.module.meeting.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.util.Logger;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.home.adapter.TicketAdapter;
import com.pelmeto.liao.module.home.entity.MeetingTicketDetailBean;
import com.pelmeto.liao.module.home.entity.TicketBean;
import com.pelmeto.liao.module.home.presenter.MeetingPresenter;
import com.pelmeto.liao.module.home.view.iface.IMeetingTicketView;
import com.pelmeto.liao.utils.RouterUtil;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.RecycleViewDivider;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class TicketOrderNewActivity extends BaseActivity implements IMeetingTicketView {
    private TicketAdapter mAdapter;
    private String articleId;
    private MeetingPresenter meetingPresenter;
    private TextView tv_total;
    /**
     * Set from the loaded data; the value 1 means the user has already signed up, and then the
     * sign-up screen is skipped for non-type-2 tickets.
     */
    private int hasBaoming;
    private String title;
    private String img_url;
    private PopupWindow mPopupWindow;

    /**
     * Starts empty so the popup keeps its layout's default title until data arrives with a share
     * reduction.
     */
    private String mShare_reduction = "";
    Disposable mDisposable;

    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Message 666 is one countdown tick: each ticket's counter drops by one but stops at
            // zero, the list redraws, and the tick posts itself again one second later; onDestroy
            // ends the chain by removing pending 666 messages.
            if (msg.what == 666) {
                for (TicketBean mTicketBean : mAdapter.getDatas())
                    if (mTicketBean.getCounter_seconds() > 0) {
                        mTicketBean.setCounter_seconds(mTicketBean.getCounter_seconds() - 1);
                    }
                mAdapter.notifyDataSetChanged();
                mHandler.sendEmptyMessageDelayed(666, 1000);
            }
            return false;
        }
    });

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);

        // initData parses this with Integer.valueOf, so the extra must be a decimal integer
        // string.
        articleId = getIntent().getStringExtra("KEY_ID");
        setContentResId(R.layout.activity_ticket_buy);
    }

    @Override
    protected void initView() {
        setTitleText("选择门票");
        tv_total = (TextView) findViewById(R.id.tv_total);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 10, R.color.bg_main));
        mAdapter = new TicketAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setComputerTotalLister(new TicketAdapter.ComputerTotalListener() {
            @Override
            public void computer(TicketBean bean) {
                // Nulls are filtered here, so computerTotal's null branch is reached only from
                // bindTicketList when no ticket is selected.
                if (bean != null) {
                    computerTotal(bean);
                }
            }
        });
    }

    private void computerTotal(TicketBean bean) {
        if (bean == null) {
            tv_total.setText("总计 ￥0");
        } else {
            String totalPrice = "0.00";
            // The total is unit price times chosen count, rounded half-up to two decimals; a price
            // of 19.9 with 3 tickets gives 59.70.
            BigDecimal bigDecimal = new BigDecimal(bean.getPrice()).multiply(new BigDecimal(bean.getVoteNum())).setScale(2, BigDecimal.ROUND_HALF_UP);
            // A negative product is never shown; the text falls back to 0.00 instead.
            if (bigDecimal.doubleValue() >= 0) {
                totalPrice = bigDecimal.toString();
                tv_total.setText("总计 ￥" + totalPrice);
            } else {
                tv_total.setText("总计 ￥" + totalPrice);
            }
            // The shown total string is also written onto the bean, so the ticket passed along
            // with the buy click can carry it.
            bean.setTotalPrice(totalPrice);
        }

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.tv_buyTicket).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        meetingPresenter = new MeetingPresenter(this, this);
        // Integer.valueOf throws NumberFormatException if the id extra is missing or not numeric.
        meetingPresenter.loadTickets(Integer.valueOf(articleId));

    }

    @Override
    protected void onClickEvent(View v) {
        if (v.getId() == R.id.tv_buyTicket) {
            if (AppApplication.getInstance().checkLogin(mContext)) {
                TicketBean bean = mAdapter.getTicketResult();
                if (bean != null) {
                    // Puts this screen in the application's temp-page list before moving on.
                    AppApplication.getInstance().getTempPages().add(this);
                    // Type-2 tickets always go straight to the order detail with KEY_TYPE 1. Other
                    // tickets go to the detail screen without KEY_TYPE once the user has signed
                    // up, and to the sign-up screen with KEY_TYPE 1 otherwise.
                    if (bean.getTicket_type() == 2) {
                        startActivity(new Intent(this, TicketOrderDetailNewActivity.class)
                                .putExtra(KeyConstant.KEY_BEAN, bean)
                                .putExtra("KEY_TYPE", 1)
                                .putExtra("KEY_ID", articleId));
                    } else {
                        //如果已经报名了
                        if (hasBaoming == 1) {
                            startActivity(new Intent(this, TicketOrderDetailNewActivity.class)
                                    .putExtra(KeyConstant.KEY_BEAN, bean)
                                    .putExtra("KEY_ID", articleId));
                        } else {//未报名
                            startActivity(new Intent(this, MeetingSignUpNewActivity.class)
                                    .putExtra(KeyConstant.KEY_BEAN, bean)
                                    .putExtra("KEY_ID", articleId)
                                    .putExtra("KEY_TYPE", 1));
                        }
                    }
                } else {
                    showToast("请选择票种！");
                }
            }
        }
    }

    @Override
    public void bindTicketList(MeetingTicketDetailBean bean) {
        if (bean != null) {
            // This must be set before showPop, because subscribing calls showFocusePop at once and
            // that reads the reduction amount.
            mShare_reduction = bean.getShare_reduction();
            showPop();
            hasBaoming = bean.getHasBaoming();
            title = bean.getTitle();
            img_url = bean.getImg_url();
            ImageView bannerIv = (ImageView) findViewById(R.id.iv_banner);
            final BannerBean banner = bean.getJumpDic();
            // The banner image is made visible and clickable only when the data has a jump target;
            // its click is routed through RouterUtil with that same banner.
            if (banner != null) {
                bannerIv.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(banner.getImg_url())).into(bannerIv);
                bannerIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouterUtil.getInstance().doPageRouter(mContext, banner);
                    }
                });
            }
            ArrayList<TicketBean> ds = bean.getDs();
            boolean hasSelect = false;
            // Each ticket starts at its minimum count and unchecked, and only the first one with
            // can_buy 1 is preselected; for can_buy values 0, 1, 1 the second ticket is checked.
            for (TicketBean item : ds) {
                item.setVoteNum(item.getMin_count());
                item.setChecked(false);
                if (!hasSelect && item.getCan_buy() == 1) {
                    item.setChecked(true);
                    hasSelect = true;
                }
            }
            mAdapter.addData(ds);
            // Starts the per-second countdown only after the tickets are in the adapter, since
            // each tick walks the adapter's data.
            mHandler.sendEmptyMessageDelayed(666, 1000);
            // Shows the starting total for the preselected ticket, or the ¥0 text when no ticket
            // could be bought.
            computerTotal(mAdapter.getTicketResult());
        }
    }


    private void showFocusePop() {
        // A new PopupWindow is built on each call and anchored below rightTv, which is inherited
        // from BaseActivity.
        mPopupWindow = new PopupWindow(mContext);
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_share, null);
        if (!TextUtils.isEmpty(mShare_reduction)) {
            TextView titleTv = (TextView) convertView.findViewById(R.id.titleTv);
            titleTv.setText("分享此会议立减￥" + mShare_reduction);
        }
        mPopupWindow.setContentView(convertView);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(null);

        mPopupWindow.showAsDropDown(rightTv);
    }


    private void showPop() {
        // The interval emits at 1, 2, 3 and 4 seconds, and take(4) then completes it; the map
        // turns ticks 0 to 3 into the remaining seconds 3, 2, 1, 0, which are only logged.
        Observable.interval(1, 1, TimeUnit.SECONDS)
                .take(4)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return 4 - aLong - 1;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                        add(mDisposable);
                        // onSubscribe runs as soon as subscribe is called, so the popup appears at
                        // once; it is skipped when the activity is already finishing.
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
                        if (mDisposable != null && !mDisposable.isDisposed())
                            mDisposable.dispose();
                    }

                    @Override
                    public void onComplete() {
                        // On completion, about four seconds after it was shown, the popup is
                        // dismissed unless the activity is finishing.
                        if (mDisposable != null && !mDisposable.isDisposed())
                            mDisposable.dispose();
                        if (!isFinishing()) {
                            dissmissShouchangPop();
                        }
                    }
                });

    }


    @Override
    protected void onStop() {
        super.onStop();
        // The popup is also closed whenever the screen stops, apart from the four-second timer.
        dissmissShouchangPop();
    }


    private void dissmissShouchangPop() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(666);
    }
}
