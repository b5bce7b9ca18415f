/*
 * Shows one ticket's details from a TicketResultBean passed in the intent, loads its picture and
 * QR code with Glide, and picks a status icon from check_status. It then asks
 * TicketDetailPresenter for a support phone number, keyed by the ticket's activity id. The number
 * comes back asynchronously through bindKefuTel into the tel field. The support row dials that
 * number, or shows a retry toast while it has not yet arrived. Tapping the title opens the meeting
 * detail screen for the same activity.
 */
package com.pelmeto.liao.module.home.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.clg.entity.KefuBean;
import com.pelmeto.liao.module.home.entity.TicketResultBean;
import com.pelmeto.liao.module.home.presenter.TicketDetailPresenter;
import com.pelmeto.liao.module.home.view.iface.IKefuView;
import com.pelmeto.liao.module.meeting.view.InvestmentMeetingDetailActivity;
import com.pelmeto.liao.utils.StringUtil;

import java.util.HashMap;

public class TicketDetailActivity extends BaseActivity implements IKefuView {
    private TicketDetailPresenter ticketDetailPresenter;
    private TicketResultBean ticketResultBean;
    /**
     * Null until bindKefuTel receives a non-null KefuBean, so a tap on the support row before the
     * reply arrives only produces the retry toast.
     */
    private String tel;

    @Override
    protected void init() {
        setToolBarResId(BaseActivity.LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_ticket_detail);
    }

    @Override
    protected void initView() {
        setTitleText("门票详情");
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.rl_kefu).setOnClickListener(this);
        findViewById(R.id.tv_title).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ticketResultBean = (TicketResultBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
        if (ticketResultBean != null) {
            TextView tv_title = findViewById(R.id.tv_title);
            tv_title.setText(ticketResultBean.getActivity_title());
            TextView tv_time_value = findViewById(R.id.tv_time_value);
            tv_time_value.setText(ticketResultBean.getTime());

            TextView tv_address_value = findViewById(R.id.tv_address_value);
            tv_address_value.setText(ticketResultBean.getLocation());

            TextView tv_voteNum_value = findViewById(R.id.tv_voteNum_value);
            // Quantity and amounts are joined to a unit suffix by string concatenation, so a
            // quantity of 2 is shown as "2张".
            tv_voteNum_value.setText(ticketResultBean.getQuantity() + "张");

            TextView tv_category = findViewById(R.id.tv_category);
            tv_category.setText(ticketResultBean.getTitle());

            TextView tv_order = findViewById(R.id.tv_order);
            tv_order.setText(ticketResultBean.getOrder_no());

            TextView tv_price = findViewById(R.id.tv_price);
            tv_price.setText(ticketResultBean.getPayable_amount() + "元");

            TextView tv_shijizhifu = findViewById(R.id.tv_shijizhifu);
            tv_shijizhifu.setText(ticketResultBean.getAmount() + "元");

            TextView tv_tel = findViewById(R.id.tv_tel);
            tv_tel.setText(ticketResultBean.getMobile());

            ImageView iv_topic = findViewById(R.id.iv_pic);
            Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(ticketResultBean.getImg_url())).into(iv_topic);

            ImageView iv_qrcode = findViewById(R.id.iv_qrcode);
            Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(ticketResultBean.getQrcode_url())).into(iv_qrcode);

            int check_status = ticketResultBean.getCheck_status();
            ImageView iv_status = findViewById(R.id.iv_status);
            //check_status  0 未取票  1 已取票  2 已结束
            if (check_status == 0) {
                iv_status.setImageResource(R.drawable.icon_vote_weiqu);
            } else if (check_status == 1) {
                iv_status.setImageResource(R.drawable.icon_vote_yiqu);
            } else if (check_status == 2) {
                iv_status.setImageResource(R.drawable.icon_vote_jieshu);
            }
        }

        // The presenter is created even without a bean, but the phone number is only requested
        // when a bean exists, so without one tel stays null for the life of the screen.
        ticketDetailPresenter = new TicketDetailPresenter(this, this);
        if (ticketResultBean != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", 1);
            params.put("id", ticketResultBean.getActivity_id());
            // The request carries "type" 1 and the activity id; the reply reaches this screen
            // through the IKefuView callback bindKefuTel.
            ticketDetailPresenter.getKefuTel(params);
        }
    }


    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.rl_kefu: {
                if (StringUtil.isEmpty(tel)) {
                    showToast("请稍后再试");
                    return;
                }

                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed; the user still has to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            break;
            case R.id.tv_title: {
                if (ticketResultBean == null) {
                    return;
                }
                Intent intent = new Intent(mContext, InvestmentMeetingDetailActivity.class);
                // The id is turned into a String, for example 42 becomes "42", so the detail
                // screen has to read "id" as a string extra.
                intent.putExtra("id", "" + ticketResultBean.getActivity_id());
                startActivity(intent);
            }
        }

    }

    @Override
    public void bindKefuTel(KefuBean kefu) {
        if (kefu != null) {
            tel = kefu.getTel();
        }
    }
}
