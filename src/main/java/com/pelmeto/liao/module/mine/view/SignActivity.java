/*
 * Runs the daily sign-in screen and turns what SignPresenter returns into views. initView wires
 * the widgets and asks the presenter for sign details and the bottom welfare list. The presenter
 * answers through the ISignView callbacks, and updateData turns a SignEntity into the button
 * state, the streak count, the reminder switch and seven day cells. The main button's action
 * depends on checkin_status. Sign-in opens a score dialog, and a share sets ifShareBtnEnter so
 * that onResume reports the share. That report leads to a card-flip dialog, whose result is filled
 * into views stored in fields.
 */
package com.pelmeto.liao.module.mine.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.entity.BannerBean;

import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.mine.adapter.SignFuliGvAdapter;
import com.pelmeto.liao.module.mine.adapter.SignPrivilegeAdapter;
import com.pelmeto.liao.module.mine.entity.SignEntity;
import com.pelmeto.liao.module.mine.entity.SignShareFanPaiResultBean;
import com.pelmeto.liao.module.mine.entity.SignSuccessEntity;
import com.pelmeto.liao.module.mine.presenter.SignPresenter;
import com.pelmeto.liao.module.mine.view.iface.ISignView;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.wiget.MarqueeTextView;
import com.pelmeto.liao.wiget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>Description:  签到页
 */

public class SignActivity extends BaseActivity implements ISignView {


    /**
     * Shows the continuity count from SignEntity as plain text.
     */
    private TextView tvSignDay;
    private TextView tvSign;
    /**
     * The seven day cells (tvNDay, tvNPrize, imgN, llN) are filled by position, from week_list
     * indexes 0 to 6.
     */
    private TextView tv1Day;
    private MarqueeTextView tv1Prize;
    private TextView tv2Day;
    private MarqueeTextView tv2Prize;
    private TextView tv3Day;
    private MarqueeTextView tv3Prize;
    private TextView tv4Day;
    private MarqueeTextView tv4Prize;
    private TextView tv5Day;
    private MarqueeTextView tv5Prize;
    private TextView tv6Day;
    private MarqueeTextView tv6Prize;
    private TextView tv7Day;
    private MarqueeTextView tv7Prize;
    private ImageView img1;
    private RecyclerView recyclerViewSignPrize;
    private SignPrivilegeAdapter signPrivilegeAdapter;

    private RecyclerView recyclerViewSpecialWelfare;

    private SignFuliGvAdapter fuliItemCenterGvAdapter;

    private SignPresenter signPresenter;

    /**
     * Holds 1 when reminders are on and 0 when off. It is set both from the switch and from the
     * entity's need_tixing value.
     */
    private int signRemindState;//是否开启了签到提醒

    /**
     * Decides what a tap on tvSign does in onClickEvent. updateData refreshes it from each
     * SignEntity.
     */
    private int checkin_status;//签到状态  0:签到  1:分享  2:已经签到过了

    private LinearLayout ll1,ll2,ll3,ll4,ll5,ll6,ll7;
    private ImageView img2,img3,img4,img5,img6,img7;


    private SwitchButton switchBtn;
    /**
     * These dialog views are looked up again each time showShareSuccessDialog runs.
     * getFanPaiResult(bean) writes into them, so they stay null until that dialog has been shown
     * once.
     */
    private ImageView imgShare1, imgShare2, imgShare3; // 翻牌卡牌
    private ImageView imgCurrentScore1,imgCurrentScore2,imgCurrentScore3;//当前点击到得分数
    private TextView scoreTv1, scoreTv2, scoreTv3;//得分

    /**
     * Written by checkIn before showShareDialog reads it into the score label.
     */
    private int signSuccessScore;
    /**
     * Set just before a share is launched and cleared in onResume after the share is reported, so
     * each share is reported at most once.
     */
    private boolean ifShareBtnEnter;//判断是否分享这个按钮进入分享页面


    @Override
    protected void init() {
        setToolBarResId(LAYOUT_INVISIBLE, R.color.blue_dark);
        setContentResId(R.layout.activity_sign);
        signPresenter = new SignPresenter(this, this);
    }

    @Override
    protected void initView() {

        recyclerViewSignPrize = (RecyclerView) findViewById(R.id.recyclerViewSignPrize);
        recyclerViewSpecialWelfare = (RecyclerView) findViewById(R.id.recyclerViewSpecialWelfare);

        // The adapter starts with no data and is filled later by getWelfare.
        fuliItemCenterGvAdapter = new SignFuliGvAdapter(this, null);
        // Welfare items are laid out two per row.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerViewSpecialWelfare.setLayoutManager(manager);
        recyclerViewSpecialWelfare.setAdapter(fuliItemCenterGvAdapter);

        tvSignDay = (TextView) findViewById(R.id.tvSignDay);
        tvSign = (TextView) findViewById(R.id.tvSign);
        tv1Day = (TextView) findViewById(R.id.tv1Day);
        tv2Day = (TextView) findViewById(R.id.tv2Day);
        tv3Day = (TextView) findViewById(R.id.tv3Day);
        tv4Day = (TextView) findViewById(R.id.tv4Day);
        tv5Day = (TextView) findViewById(R.id.tv5Day);
        tv6Day = (TextView) findViewById(R.id.tv6Day);
        tv7Day = (TextView) findViewById(R.id.tv7Day);
        tv1Prize = (MarqueeTextView) findViewById(R.id.tv1Prize);
        tv2Prize = (MarqueeTextView) findViewById(R.id.tv2Prize);
        tv3Prize = (MarqueeTextView) findViewById(R.id.tv3Prize);
        tv4Prize = (MarqueeTextView) findViewById(R.id.tv4Prize);
        tv5Prize = (MarqueeTextView) findViewById(R.id.tv5Prize);
        tv6Prize = (MarqueeTextView) findViewById(R.id.tv6Prize);
        tv7Prize = (MarqueeTextView) findViewById(R.id.tv7Prize);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);
        img5 = (ImageView) findViewById(R.id.img5);
        img6 = (ImageView) findViewById(R.id.img6);
        img7 = (ImageView) findViewById(R.id.img7);
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        ll3 = (LinearLayout) findViewById(R.id.ll3);
        ll4 = (LinearLayout) findViewById(R.id.ll4);
        ll5 = (LinearLayout) findViewById(R.id.ll5);
        ll6 = (LinearLayout) findViewById(R.id.ll6);
        ll7 = (LinearLayout) findViewById(R.id.ll7);

        // Privilege prizes are shown as a vertical list. getSignDetail(SignEntity) fills it.
        recyclerViewSignPrize.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        signPrivilegeAdapter = new SignPrivilegeAdapter(this);
        recyclerViewSignPrize.setAdapter(signPrivilegeAdapter);

        // The activity itself is the click listener for these views. Their ids are dispatched in
        // onClickEvent.
        findViewById(R.id.tvRuleIntroduction).setOnClickListener(this);
        findViewById(R.id.back_current).setOnClickListener(this);
        tvSign.setOnClickListener(this);


        switchBtn = (SwitchButton) findViewById(R.id.switchBtn);
        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Maps the switch state to 1 or 0 and sends every change to the presenter. Its
                // reply comes back in reviseSignRemindSwitch(int).
                if(isChecked){
                    signRemindState = 1;
                }else{
                    signRemindState = 0;
                }
                signPresenter.reviseSignRemindSwitch(signRemindState);
            }
        });

        // Starts the two loads. Their results return asynchronously through
        // getSignDetail(SignEntity) and getWelfare(ArrayList).
        getSignDetail();

        signPresenter.getWelfare();//获取底部福利

    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.back_current:
                finish();
                break;
            case R.id.tvRuleIntroduction://规则说明
                // Opens the shared web view screen with a title, share type 1 and the rule page
                // address.
                startActivity(new Intent(this,CommonWebViewActivity.class)
                                            .putExtra("KEY_TITLE",getString(R.string.link_url))
                                            .putExtra(KeyConstant.KEY_SHARE_TYPE,1)
                                            .putExtra("KEY_LINK_URL","http://www.signapp.example/app_views/user/signin_rule_description.aspx"));
                break;

            // Each card passes its position (0, 1 or 2) to the presenter. These ids belong to
            // views in the share-success dialog, and showShareSuccessDialog registers their
            // listeners.
            case R.id.imgShare1: // 获取第一个翻牌
                getFanPaiResult(0);
                break;
            case R.id.imgShare2: // 获取第二个翻牌
                getFanPaiResult(1);
                break;
            case R.id.imgShare3: // 获取第三个翻牌
                getFanPaiResult(2);
                break;


            case R.id.tvSign://签到
                // Status 0 asks the server to check in. Status 1 starts a share with type 28 and
                // raises the flag so that onResume reports it. Status 2 does nothing, and
                // updateData also disables the button in that state.
                if (checkin_status == 0) {//签到
                    signPresenter.checkIn();
                } else if (checkin_status == 1) {//分享
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("type", 28);
                    ShareUtils.getInstance().share(mContext, map);
                    ifShareBtnEnter = true;//设置true
                }
                break;

        }
    }

    // 获取翻牌结果
    private void getFanPaiResult(int index) {
        signPresenter.getFanPaiResult(index);
    }


    // 更新签到数据
    private void updateData(SignEntity entity) {
        // For example, status 1 keeps the button enabled and changes its label to the share
        // prompt. Status 2 disables it and shows the signed-in label.
        checkin_status = entity.getCheckin_status();
        if (checkin_status == 0) {  // 0:签到
            tvSign.setEnabled(true);
        } else if (checkin_status == 1) { // 1:分享
            tvSign.setEnabled(true);
            tvSign.setText("分享可翻一次卡牌");
        } else if (checkin_status == 2) { // 2:已经签到过了
            tvSign.setEnabled(false);
            tvSign.setText("已签到");
        }
        // Concatenating with an empty string turns the int count into text, for example 3 becomes
        // "3".
        tvSignDay.setText(entity.getContinuity_count() + "");

        // Any value other than 0 turns the switch on.
        signRemindState = entity.getNeed_tixing();
        if (signRemindState == 0) {   // 0 不提醒 1 提醒
            switchBtn.setChecked(false);
        } else {
            switchBtn.setChecked(true);
        }
        // Only the first seven entries reach the screen. A shorter list leaves the remaining cells
        // as they were.
        List<SignEntity.SignWeekData> week_list = entity.getWeek_list();
        for (int i = 0; i < week_list.size(); i++) {
            if (i == 0) {
                tv1Day.setText(week_list.get(0).getTitle());
                // Type 0 hides the prize text but keeps its space. Type 1 highlights the cell with
                // white text and a yellow background and shows the amount, for example num 5 shows
                // "+5". Type 2 removes the prize text and shows the image instead.
                if (week_list.get(0).getPrize_type() == 0) { // 0无奖品，1积分，2实物抽奖，
                    tv1Prize.setVisibility(View.INVISIBLE);

                } else if (week_list.get(0).getPrize_type() == 1) { // 0无奖品，1积分，2实物抽奖，
                    tv1Day.setTextColor(getResources().getColor(R.color.white));
                    tv1Prize.setTextColor(getResources().getColor(R.color.white));
                    tv1Prize.setVisibility(View.VISIBLE);
                    tv1Prize.setText("+" + week_list.get(0).getNum());
                    ll1.setBackground(getResources().getDrawable(R.drawable.bg_round_yellow_dark));
                }else if(week_list.get(0).getPrize_type() == 2){
                    tv1Prize.setVisibility(View.GONE);
                    img1.setVisibility(View.VISIBLE);
                }


            } else if (i == 1) {
                tv2Day.setText(week_list.get(1).getTitle());
                if (week_list.get(1).getPrize_type() == 0) {
                    tv2Prize.setVisibility(View.INVISIBLE);
                } else if (week_list.get(1).getPrize_type() == 1) {
                    tv2Day.setTextColor(getResources().getColor(R.color.white));
                    tv2Prize.setTextColor(getResources().getColor(R.color.white));
                    tv2Prize.setVisibility(View.VISIBLE);
                    tv2Prize.setText("+" + week_list.get(1).getNum());
                    ll2.setBackground(getResources().getDrawable(R.drawable.bg_round_yellow_dark));
                    img2.setVisibility(View.GONE);
                }else if(week_list.get(1).getPrize_type() == 2){
                    tv2Prize.setVisibility(View.GONE);
                    img2.setVisibility(View.VISIBLE);
                }

            } else if (i == 2) {
                tv3Day.setText(week_list.get(2).getTitle());
                if (week_list.get(2).getPrize_type() == 0) {
                    tv3Prize.setVisibility(View.INVISIBLE);
                } else if (week_list.get(2).getPrize_type() == 1) {
                    tv3Day.setTextColor(getResources().getColor(R.color.white));
                    tv3Prize.setTextColor(getResources().getColor(R.color.white));
                    tv3Prize.setVisibility(View.VISIBLE);
                    tv3Prize.setText("+" + week_list.get(2).getNum());
                    ll3.setBackground(getResources().getDrawable(R.drawable.bg_round_yellow_dark));
                    img3.setVisibility(View.GONE);
                }else if(week_list.get(2).getPrize_type() == 2){
                    tv3Prize.setVisibility(View.GONE);
                    img3.setVisibility(View.VISIBLE);
                }
            } else if (i == 3) {
                tv4Day.setText(week_list.get(3).getTitle());
                if (week_list.get(3).getPrize_type() == 0) {
                    tv4Prize.setVisibility(View.INVISIBLE);
                } else if (week_list.get(3).getPrize_type() == 1) {
                    tv4Day.setTextColor(getResources().getColor(R.color.white));
                    tv4Prize.setTextColor(getResources().getColor(R.color.white));
                    tv4Prize.setVisibility(View.VISIBLE);
                    tv4Prize.setText("+" + week_list.get(3).getNum());
                    ll4.setBackground(getResources().getDrawable(R.drawable.bg_round_yellow_dark));
                    img4.setVisibility(View.GONE);
                }else if(week_list.get(3).getPrize_type() == 2){
                    tv4Prize.setVisibility(View.GONE);
                    img4.setVisibility(View.VISIBLE);
                }
            } else if (i == 4) {
                tv5Day.setText(week_list.get(4).getTitle());
                if (week_list.get(4).getPrize_type() == 0) {
                    tv5Prize.setVisibility(View.INVISIBLE);
                } else if (week_list.get(4).getPrize_type() == 1) {
                    tv5Day.setTextColor(getResources().getColor(R.color.white));
                    tv5Prize.setTextColor(getResources().getColor(R.color.white));
                    tv5Prize.setVisibility(View.VISIBLE);
                    tv5Prize.setText("+" + week_list.get(4).getNum());
                    ll5.setBackground(getResources().getDrawable(R.drawable.bg_round_yellow_dark));
                    img5.setVisibility(View.GONE);
                }else if(week_list.get(4).getPrize_type() == 2){
                    tv5Prize.setVisibility(View.GONE);
                    img5.setVisibility(View.VISIBLE);
                }
            } else if (i == 5) {
                tv6Day.setText(week_list.get(5).getTitle());
                if (week_list.get(5).getPrize_type() == 0) {
                    tv6Prize.setVisibility(View.INVISIBLE);
                } else if (week_list.get(5).getPrize_type() == 1) {
                    tv6Day.setTextColor(getResources().getColor(R.color.white));
                    tv6Prize.setTextColor(getResources().getColor(R.color.white));
                    tv6Prize.setVisibility(View.VISIBLE);
                    tv6Prize.setText("+" + week_list.get(5).getNum());
                    ll6.setBackground(getResources().getDrawable(R.drawable.bg_round_yellow_dark));
                    img6.setVisibility(View.GONE);
                }else if(week_list.get(5).getPrize_type() == 2){
                    tv6Prize.setVisibility(View.GONE);
                    img6.setVisibility(View.VISIBLE);
                }
            } else if (i == 6) {
                tv7Day.setText(week_list.get(6).getTitle());
                if (week_list.get(6).getPrize_type() == 0) { // 0无奖品，1积分，2实物抽奖，
                    tv7Prize.setVisibility(View.INVISIBLE);
                }else if (week_list.get(6).getPrize_type() == 1) {
                    tv7Day.setTextColor(getResources().getColor(R.color.white));
                    tv7Prize.setTextColor(getResources().getColor(R.color.white));
                    tv7Prize.setVisibility(View.VISIBLE);
                    tv7Prize.setText("+" + week_list.get(6).getNum());
                    ll7.setBackground(getResources().getDrawable(R.drawable.bg_round_yellow_dark));
                    img7.setVisibility(View.GONE);
                } else if (week_list.get(6).getPrize_type() == 2) {
                    // For a type 2 prize on the seventh day, lightup 1 highlights the cell and
                    // shows the image. The prize text is set to visible and then to gone, so it
                    // ends up gone. Any other lightup value leaves the cell plain and hides only
                    // the prize text.
                    if (week_list.get(6).getLightup() == 1) {
                        tv7Day.setTextColor(getResources().getColor(R.color.white));
                        tv7Prize.setTextColor(getResources().getColor(R.color.white));
                        tv7Prize.setVisibility(View.VISIBLE);
                        tv7Prize.setText("+" + week_list.get(6).getNum());
                        ll7.setBackground(getResources().getDrawable(R.drawable.bg_round_yellow_dark));
                        tv7Prize.setVisibility(View.GONE);
                        img7.setVisibility(View.VISIBLE);

                    }else{
                        tv7Prize.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // This runs when the user comes back from the share screen. If the share was started from
        // this activity, the server is told once, and the flag is reset so later resumes do not
        // repeat the call.
        super.onResume();

        if(ifShareBtnEnter){//从分享按钮进入的分享
            signPresenter.signShareSuccess();//分享成功会调用这个接口
            ifShareBtnEnter = false;
        }
    }

    // 显示分享卡牌成功弹窗
    private void showShareSuccessDialog() {

        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_share_success, null);
        imgShare1 = (ImageView) dialogView.findViewById(R.id.imgShare1);
        imgShare2 = (ImageView) dialogView.findViewById(R.id.imgShare2);
        imgShare3 = (ImageView) dialogView.findViewById(R.id.imgShare3);

        scoreTv1 = (TextView) dialogView.findViewById(R.id.scoreTv1);
        scoreTv2 = (TextView) dialogView.findViewById(R.id.scoreTv2);
        scoreTv3 = (TextView) dialogView.findViewById(R.id.scoreTv3);

        imgCurrentScore1 = (ImageView) dialogView.findViewById(R.id.imgCurrentScore1);
        imgCurrentScore2 = (ImageView) dialogView.findViewById(R.id.imgCurrentScore2);
        imgCurrentScore3 = (ImageView) dialogView.findViewById(R.id.imgCurrentScore3);

        imgShare1.setOnClickListener(this);
        imgShare2.setOnClickListener(this);
        imgShare3.setOnClickListener(this);
        ImageView btn_close = (ImageView) dialogView.findViewById(R.id.btn_close_success);
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    // 显示签到成功分享弹窗
    private void showShareDialog() {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_sign_success, null);
        TextView tvShare = (TextView) dialogView.findViewById(R.id.tvShare);
        TextView scoreTv = (TextView) dialogView.findViewById(R.id.scoreTv);
        ImageView btn_close = (ImageView) dialogView.findViewById(R.id.btn_close);
        scoreTv.setText(signSuccessScore+"");

        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ifShareBtnEnter = true;//设置true
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("type", 28);
                ShareUtils.getInstance().share(mContext, map);
            }
        });
    }

    /**
     * Sends only the request. The data comes back in getSignDetail(SignEntity).
     */
    private void getSignDetail() {
        signPresenter.getSignDetail();
    }

    // 修改签到提醒开关
    @Override
    public void reviseSignRemindSwitch(int code) {
        if (code == 1) {
            getSignDetail();
        }
    }

    // 兑换签到奖品
    @Override
    public void exchangeSignPrize(int code) {
        if (code == 1) {
            getSignDetail();
        }
    }


    @Override
    public void getSignDetail(SignEntity entity) {
        updateData(entity);
        ArrayList<SignEntity.SignPrize> prize_list = (ArrayList<SignEntity.SignPrize>) entity.getPrize_list();
        if (prize_list != null && prize_list.size() > 0) {
            signPrivilegeAdapter.clear();
            signPrivilegeAdapter.addData(prize_list);
        }

    }

    // 底部福利
    @Override
    public void getWelfare(ArrayList<BannerBean> items) {
        // A null list keeps the current items. An empty list clears them.
        if (items != null) {
            fuliItemCenterGvAdapter.clear();
            fuliItemCenterGvAdapter.addData(items);
        }
    }

    @Override
    public void checkIn(SignSuccessEntity entity) {
        signSuccessScore = entity.getGet_point();
        showShareDialog();    // 显示签到成功分享弹窗
        getSignDetail();  // 获取签到详情
    }

    @Override
    public void signShareSuccess(int code) {
        if(code == 1){
            showShareSuccessDialog();   // 显示分享卡牌成功弹窗
        }
    }

    // 显示翻牌结果
    @Override
    public void getFanPaiResult(SignShareFanPaiResultBean bean) {
        List<SignShareFanPaiResultBean.PrizeList> prize_list = bean.getPrize_list();
        for (int i = 0; i < prize_list.size(); i++) {
            if (i == 0) {
                scoreTv1.setText(prize_list.get(0).getPoint()+"");
            } else if (i == 1) {
                scoreTv2.setText(prize_list.get(1).getPoint()+"");
            } else if (i == 2) {
                scoreTv3.setText(prize_list.get(2).getPoint()+"");
            }
        }
        imgShare1.setVisibility(View.GONE);
        imgShare2.setVisibility(View.GONE);
        imgShare3.setVisibility(View.GONE);
        if(bean.getChoose_index() == 0){
            imgCurrentScore1.setVisibility(View.VISIBLE);
        }else if(bean.getChoose_index() == 1){
            imgCurrentScore2.setVisibility(View.VISIBLE);
        }else if(bean.getChoose_index() == 2){
            imgCurrentScore3.setVisibility(View.VISIBLE);
        }

        getSignDetail();    // 获取签到详情
    }
}
