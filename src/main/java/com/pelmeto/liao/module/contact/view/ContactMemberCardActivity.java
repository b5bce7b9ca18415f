/*
 * Shows one member's business card. initData puts the KEY_ID and KEY_TYPE extras into params and
 * requests getContactInfo. The callback stores the bean and calls bindViews, which fills the
 * header, contact fields, review status and field list. bindViews also decides isSelf by comparing
 * the logged-in user's id with the card's user_id. A VIP purchase event on RxBus re-sends the same
 * params, so the card reloads. The owner can open the edit screen, while other viewers may get an
 * exchange button when the mobile is hidden. The addFriend callback shows one of two dialogs
 * depending on is_vip.
 */
package com.pelmeto.liao.module.contact.view;

import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.RxBus;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.VipBuySuccessEvent;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.contact.adapter.ContactCardItemAdapter;
import com.pelmeto.liao.module.contact.entity.AddStatusBean;
import com.pelmeto.liao.module.contact.entity.GroupMemberDetailBean;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.iface.IContactAddView;
import com.pelmeto.liao.module.contact.view.iface.IContactMemberDetailView;
import com.pelmeto.liao.module.mine.view.VipBuyActivity;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.pelmeto.liao.wiget.RoundedImageView;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class ContactMemberCardActivity extends BaseActivity implements IContactAddView, IContactMemberDetailView {
    private ContactPresenter mContactPresenter;
    /**
     * Null until the first successful getContactInfo callback. Click handlers check for null
     * before using it.
     */
    private GroupMemberDetailBean bean;
    private RecyclerView recyclerView;
    private ContactCardItemAdapter adapter;
    private TextView tv_status;
    /**
     * Set by each bindViews call. It gates the edit action and the exchange and status handling.
     */
    private boolean isSelf = false;
    /**
     * Kept as a field so the VIP-success subscriber can repeat the same request.
     */
    private HashMap<String, Object> params;

    @Override
    protected void init() {
        setToolBarResId(BaseActivity.LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_contact_member_car);
        setRightIvShow(true);
    }

    @Override
    protected void initView() {
        tv_status = findViewById(R.id.tv_status);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        RecycleViewDivider divider=new RecycleViewDivider(this,LinearLayoutManager.VERTICAL,1,R.color.bg_main);
        recyclerView.addItemDecoration(divider);
        adapter = new ContactCardItemAdapter(this, false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.rl_maybe).setOnClickListener(this);
        findViewById(R.id.rl_share).setOnClickListener(this);
        findViewById(R.id.iv_avatar).setOnClickListener(this);
        // After a VIP purchase succeeds anywhere, the card is re-requested with the original
        // params, and the new result is bound again.
        add(RxBus.getDefault().register(VipBuySuccessEvent.class, new Consumer<VipBuySuccessEvent>() {
            @Override
            public void accept(VipBuySuccessEvent vipBuySuccessEvent) throws Exception {
                mContactPresenter.getContactInfo(params);
            }
        }));
    }

    @Override
    protected void initData() {
        mContactPresenter = new ContactPresenter(this, this);
        params = new HashMap<>();
        params.put("id", getIntent().getStringExtra("KEY_ID"));
        params.put("type", getIntent().getIntExtra("KEY_TYPE", 0));
        mContactPresenter.getContactInfo(params);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {

            // Opens the card editor only once a card is loaded and it belongs to the current user.
            // It forwards the bean, the original id and type, and uses request code 300.
            case R.id.rl_maybe:
                if (bean != null) {
                    if (isSelf) {
                        startActivityForResult(new Intent(this, ContactMemberInfoActivity.class).putExtra(KeyConstant.KEY_BEAN, bean).putExtra("KEY_ID", getIntent().getStringExtra("KEY_ID")).putExtra("KEY_TYPE", getIntent().getIntExtra("KEY_TYPE", 0)), 300);
                    }
                }
                break;
            case R.id.rl_share:
            // The share row and the toolbar's right icon, shown by setRightIvShow(true) in init,
            // both share this card as type 29 with its id.
            case R.id.rightIv:

                if (bean != null) {
                    // This local map shadows the params field, so the field used for reloading is
                    // left unchanged.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("type", 29);
                    params.put("id", bean.getId());
                    ShareUtils.getInstance().share(mContext, params);
                }

                break;

        }
    }

    @Override
    public void getContactInfo(GroupMemberDetailBean bean) {
        // A null result is ignored, keeping whatever card was bound before.
        if (bean != null) {
            this.bean = bean;
            bindViews();
        }
    }


    /**
     * Dialog for non-VIP users. Its buttons open the VIP purchase screen, share with type 40, or
     * close. Touching outside also cancels it.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.CustomAlertDialog);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_friend, null);
        TextView yaoqingTv = inflate.findViewById(R.id.yaoqingTv);
        yaoqingTv.setText(Html.fromHtml("<u>分享可继续查看/添加</u>"));
        inflate.findViewById(R.id.kaitongTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mContext.startActivity(new Intent(mContext, VipBuyActivity.class));
            }
        });
        yaoqingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("type", 40);
                ShareUtils.getInstance().share(mContext, params);
            }
        });
        ImageView closeIv = inflate.findViewById(R.id.imgClose);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(inflate);
        dialog.show();
    }

    /**
     * VIP variant of showDialog, using a different layout and offering only share (type 40) and
     * close, with no purchase button.
     */
    private void showVipDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.CustomAlertDialog);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_friend_vip, null);
        TextView yaoqingTv = inflate.findViewById(R.id.yaoqingTv);
        yaoqingTv.setText(Html.fromHtml("<u>分享可继续查看/添加</u>"));
        yaoqingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("type", 40);
                ShareUtils.getInstance().share(mContext, params);
            }
        });
        ImageView closeIv = inflate.findViewById(R.id.imgClose);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(inflate);
        dialog.show();
    }

    private void bindViews() {
        // Ownership needs both a logged-in user and a string match of ids. For example, user id 42
        // becomes "42" and must equal the card's user_id "42".
        if (AppApplication.getInstance().isLogin() && String.valueOf(AppApplication.getInstance().getUserInfoBean().getId()).equals(bean.getUser_id())) {
            isSelf = true;
            setTitleText("我的名片");
            ((TextView) findViewById(R.id.tv_maybe)).setText("完善名片");
            ((ImageView) findViewById(R.id.iv_maybe)).setImageResource(R.drawable.icon_wansan);
        } else {
            isSelf = false;
            setTitleText("他的名片");
            // On someone else's card the edit row is hidden, so its click branch is never reached.
            findViewById(R.id.rl_maybe).setVisibility(View.GONE);
        }
        Glide.with(mContext)
                .load(StringUtil.addPrexUrlIfNeed(bean.getImg_url()))
                .into((RoundedImageView) findViewById(R.id.iv_avatar));
        ((TextView) findViewById(R.id.tv_name)).setText(bean.getName());
        ((TextView) findViewById(R.id.tv_mobile)).setText(bean.getMobile());
        ((TextView) findViewById(R.id.tv_mail)).setText(bean.getEmail());
        ((TextView) findViewById(R.id.tv_zhiwei)).setText(bean.getZhiwei());
        ((TextView) findViewById(R.id.tv_company)).setText(bean.getCompany());
        // When the owner hides the mobile and the viewer is someone else, an exchange button is
        // shown. Its request carries the card id and KEY_FROM_TYPE (default 1), plus KEY_GROUP_ID
        // only when the from-type is 0.
        if (bean.getShow_mobile() == 0 && !isSelf) {
            findViewById(R.id.tv_mobile_end).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_mobile_end).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("id", bean.getId());
                    map.put("from_type", getIntent().getIntExtra("KEY_FROM_TYPE", 1));
                    if (getIntent().getIntExtra("KEY_FROM_TYPE", 1) == 0) {
                        map.put("from_group_id", getIntent().getStringExtra("KEY_GROUP_ID"));
                    }
                    mContactPresenter.exchangeCard(map);
                }
            });
        } else {
            findViewById(R.id.tv_mobile_end).setVisibility(View.GONE);
        }

        // Only another user's card shows exchange status. 1 shows "(审核中)", 2 clears the status and
        // turns the row into "与他聊天", and 3 shows "(不通过)". 0 and any other value leave the text as
        // it was.
        if (!isSelf) {
            int switchStatus = bean.getSwitch_status();
            switch (switchStatus) {
                case 0:
                    break;
                case 1:
                    tv_status.setText("(审核中)");
                    break;
                case 2:
                    tv_status.setText("");
                    ((TextView) findViewById(R.id.tv_maybe)).setText("与他聊天");
                    ((ImageView) findViewById(R.id.iv_maybe)).setImageResource(R.drawable.icon_group_chat);
                    break;
                case 3:
                    tv_status.setText("(不通过)");
                    break;
            }
        }


        // Clearing first keeps repeat binds, such as the reload after a VIP purchase, from
        // duplicating rows. The three fixed rows always come before the card's own fields.
        adapter.clear();
        adapter.addData(new SortItem("行业", bean.getHangye()));
        adapter.addData(new SortItem("微信号", bean.getWeixin()));
        adapter.addData(new SortItem("常住地", bean.getCity()));
        adapter.addData(bean.getFields());


    }

    @Override
    public void addFriend(AddStatusBean bean) {
        // is_vip == 1 shows the share-only dialog. Any other value shows the dialog that also
        // offers a VIP purchase.
        if (bean.getIs_vip() == 1) {
            showVipDialog();
        } else {
            showDialog();
        }
    }

    @Override
    public void upDateContactInfo(String bean) {

    }
}
