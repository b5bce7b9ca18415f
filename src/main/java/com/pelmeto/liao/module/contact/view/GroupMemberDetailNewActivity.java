/*
 * Shows one member's profile page. The header comes from a single detail request, and the tabs
 * below list that member's demands, materials and CMF entries. initData sends the request with the
 * KEY_ID extra, plus KEY_GROUP_ID when one is present. bindGroupMemberDetail stores the returned
 * bean, and bindView uses its switch_status and switch_type to choose which action buttons show.
 * The action clicks read the stored bean, so they do nothing until a detail has arrived. The agree
 * and refuse callbacks update the stored status and the buttons in place, while addFriend sends
 * the original detail request again.
 */
package com.pelmeto.liao.module.contact.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;
import com.pelmeto.liao.module.contact.entity.AddStatusBean;
import com.pelmeto.liao.module.contact.entity.ContactMemberDetailBean;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.iface.IContactAddView;
import com.pelmeto.liao.module.contact.view.iface.IContactAgreeAddView;
import com.pelmeto.liao.module.contact.view.iface.IGroupMemberDetailView;
import com.pelmeto.liao.module.mine.view.VipBuyActivity;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.RoundedImageView;

import java.util.HashMap;

/**
 * The class implements three view interfaces so that one ContactPresenter can return detail,
 * agree/refuse and add results to the same screen.
 */
public class GroupMemberDetailNewActivity extends BaseActivity implements IGroupMemberDetailView, IContactAgreeAddView,
        IContactAddView {
    private ImageView iv_renzhen_logo;
    private ImageView iv_vip_logo;
    private ContactPresenter mContactPresenter;
    /**
     * This holds the last detail received and is null until the first non-null
     * bindGroupMemberDetail; bindView and the action click cases depend on it.
     */
    private ContactMemberDetailBean contactMemberDetailBean;
    private boolean isSelf;
    /**
     * These detail request parameters are built once in initData and reused by addFriend to reload
     * the same member. The click handlers build local maps under the same name and leave this
     * field untouched.
     */
    HashMap<String, Object> params;
    private final int REQUEST_VIDEO_PERMISSION = 10;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.dark_gray);
        setContentResId(R.layout.activity_group_member_detail_new);
        // This sets the share icon on the toolbar's right side; the rightIv and rightIvTv cases in
        // onClickEvent perform the share.
        setRightIvResId(R.drawable.icon_share_rect, "分享", "#ffffff");
    }

    @Override
    protected void initView() {
        iv_vip_logo = findViewById(R.id.iv_vip_logo);
        iv_renzhen_logo = findViewById(R.id.iv_renzhen_logo);
        // setupWithViewPager repopulates the tabs from the pager's adapter, so the fragment titles
        // and order added below decide the final tabs.
        TabLayout tabs = findViewById(R.id.tabLayout);
        tabs.addTab(tabs.newTab().setText("需求信息"));
        tabs.addTab(tabs.newTab().setText("发布的材料"));
        tabs.addTab(tabs.newTab().setText("发布的CMF"));
        ViewPager viewPager = findViewById(R.id.viewpager);
        CommonViewPagerFragmentAdapter adapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        // Each tab gets its own map filtered by by_user_id, the same KEY_ID extra the detail
        // request uses, so all three lists belong to the profile being shown.
        HashMap<String, Object> demandParams = new HashMap<>();
        demandParams.put("by_user_id", getIntent().getStringExtra("KEY_ID"));
        adapter.addFragment(DemandSimpleFragment.create(demandParams), "需求信息");
        HashMap<String, Object> materialParams = new HashMap<>();
        // mat_category 0 and 1 are what separate the two CmfDataListFragment tabs, which otherwise
        // share the same user filter.
        materialParams.put("mat_category", 0);
        materialParams.put("by_user_id", getIntent().getStringExtra("KEY_ID"));
        adapter.addFragment(CmfDataListFragment.create(materialParams), "发布的材料");
        HashMap<String, Object> cmfParams = new HashMap<>();
        cmfParams.put("mat_category", 1);
        cmfParams.put("by_user_id", getIntent().getStringExtra("KEY_ID"));
        adapter.addFragment(CmfDataListFragment.create(cmfParams), "发布的CMF");
        viewPager.setAdapter(adapter);
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {
        mContactPresenter = new ContactPresenter(this, this);
        params = new HashMap<>();
        params.put("id", getIntent().getStringExtra("KEY_ID"));
        // group_id is added only for a non-empty group id, so opening the page without one sends a
        // request with id alone.
        if (!StringUtil.isEmpty(getIntent().getStringExtra("KEY_GROUP_ID"))) {
            params.put("group_id", getIntent().getStringExtra("KEY_GROUP_ID"));
        }
        mContactPresenter.getGroupMemberDetail(params);
    }

    @Override
    protected void initEvent() {
        // tv_jujueadd is not registered here; bindView registers it only when switch_status is 1
        // and switch_type is 2.
        findViewById(R.id.iv_vip_logo).setOnClickListener(this);
        findViewById(R.id.tv_sendMessage).setOnClickListener(this);
        findViewById(R.id.tv_sendVideo).setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_vip_logo:
                // checkLogin gates the VIP purchase page, and when it returns false nothing is
                // opened here.
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    startActivity(new Intent(mContext, VipBuyActivity.class));
                }
                break;
            case R.id.rightIv:
            case R.id.rightIvTv:
                HashMap<String, Object> map = new HashMap<>();
                // Sharing needs only type 5 and the KEY_ID extra, nothing from the loaded detail,
                // so it works before the detail arrives.
                map.put("type", 5);
                map.put("id", getIntent().getStringExtra("KEY_ID"));
                ShareUtils.getInstance().share(mContext, map);
                break;
            case R.id.tv_sendMessage:
                if (contactMemberDetailBean != null) {
                    // Status 0 and 3 both show an add button in bindView and both send
                    // exchangeCard. Status 1 acts only when switch_type is 2, where it agrees to
                    // the request; status 2 or any other value does nothing.
                    if (contactMemberDetailBean.getSwitch_status() == 0 || contactMemberDetailBean.getSwitch_status() == 3) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("id", contactMemberDetailBean.getId());
                        // KEY_FROM_TYPE defaults to 1 when absent, and only from type 0 adds
                        // from_group_id. For example, from type 0 with group g1 sends id,
                        // from_type 0 and from_group_id g1.
                        params.put("from_type", getIntent().getIntExtra("KEY_FROM_TYPE", 1));
                        if (getIntent().getIntExtra("KEY_FROM_TYPE", 1) == 0) {
                            params.put("from_group_id", getIntent().getStringExtra("KEY_GROUP_ID"));
                        }
                        mContactPresenter.exchangeCard(params);
                    } else if (contactMemberDetailBean.getSwitch_status() == 1) {
                        if (contactMemberDetailBean.getSwitch_type() == 2) {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("id", contactMemberDetailBean.getId());
                            params.put("status", 1);
                            mContactPresenter.agreeAddFriend(params);
                        }
                    }
                }
                break;
            case R.id.tv_jujueadd:
                if (contactMemberDetailBean != null) {
                    // The refuse dialog is built anew on each click, and its confirm handler reads
                    // the stored bean when tapped, not when built.
                    final Dialog dialog = new Dialog(mContext, R.style.CustomAlertDialog);
                    View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_refuse, null);
                    final EditText et_content = view.findViewById(R.id.et_content);
                    view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("id", contactMemberDetailBean.getId());
                            params.put("status", 0);
                            // The remark is sent exactly as typed, including empty text.
                            params.put("remark", et_content.getText().toString());
                            mContactPresenter.refuseAddFriend(params);
                        }
                    });
                    dialog.setContentView(view);
                    dialog.setCanceledOnTouchOutside(false);
                    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                    // The width is the screen width minus 40dp in pixels; for example, a 1080px
                    // screen where 40dp is 120px gives a 960px dialog.
                    layoutParams.width = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 40f);
                    dialog.getWindow().setAttributes(layoutParams);
                    dialog.show();
                }
                break;
        }
    }

    @Override
    public void bindGroupMemberDetail(ContactMemberDetailBean bean) {
        if (bean != null) {
            // A null bean leaves the earlier bean and views as they were.
            contactMemberDetailBean = bean;
            bindView();
        }
    }

    private void bindView() {
        setTitleText("个人主页");
        Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(contactMemberDetailBean.getAvatar())).into((RoundedImageView) findViewById(R.id.iv_header));
        ((TextView) findViewById(R.id.tv_name)).setText(contactMemberDetailBean.getReal_name());
        ((TextView) findViewById(R.id.mobileTv)).setText(contactMemberDetailBean.getMobile());
        ((TextView) findViewById(R.id.zhiweiTv)).setText(contactMemberDetailBean.getZhiwei());
        ((TextView) findViewById(R.id.companyNameTv)).setText(contactMemberDetailBean.getCompany_name());
        ((TextView) findViewById(R.id.emailTv)).setText(contactMemberDetailBean.getEmail());
        if (!StringUtil.isEmpty(contactMemberDetailBean.getUser_vip_img())) {
            iv_vip_logo.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(contactMemberDetailBean.getUser_vip_img())).into(iv_vip_logo);
        } else {
            iv_vip_logo.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(contactMemberDetailBean.getRenzheng_img())) {
            iv_renzhen_logo.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(contactMemberDetailBean.getRenzheng_img())).into(iv_renzhen_logo);
        } else {
            iv_renzhen_logo.setVisibility(View.GONE);
        }
        // Both action buttons are hidden first so that each status branch shows only what it
        // needs, and a second bind drops buttons shown by the first.
        findViewById(R.id.tv_sendVideo).setVisibility(View.GONE);
        findViewById(R.id.tv_sendMessage).setVisibility(View.GONE);
        // Status 0 and 3 offer adding, 1 is a pending request whose kind depends on switch_type,
        // and 2 hides the action button. Status 3 also shows mobileTipTv, which status 2 hides.
        if (contactMemberDetailBean.getSwitch_status() == 0) {
            findViewById(R.id.tv_sendMessage).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_sendMessage)).setText("添加好友");//可点击
        } else if (contactMemberDetailBean.getSwitch_status() == 1) {
            findViewById(R.id.tv_sendVideo).setVisibility(View.GONE);
            // switch_type 2 shows the agree button, shows tv_jujueadd and wires its click
            // listener. Any other type shows a grey button that onClickEvent ignores while the
            // status is 1.
            if (contactMemberDetailBean.getSwitch_type() == 2) {
                findViewById(R.id.tv_sendMessage).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_sendMessage)).setText("通过");//可点击
                findViewById(R.id.tv_jujueadd).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_jujueadd).setOnClickListener(this);
            } else {
                findViewById(R.id.tv_sendMessage).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_sendMessage)).setText("审核中");//不可点击
                ((TextView) findViewById(R.id.tv_sendMessage)).setBackgroundColor(Color.parseColor("#FFCCCCCC"));
            }
        } else if (contactMemberDetailBean.getSwitch_status() == 2) {
            findViewById(R.id.mobileTipTv).setVisibility(View.GONE);
            findViewById(R.id.tv_sendMessage).setVisibility(View.GONE);

        } else if (contactMemberDetailBean.getSwitch_status() == 3) {
            findViewById(R.id.tv_sendMessage).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_sendMessage)).setText("添加好友");//可点击
            findViewById(R.id.mobileTipTv).setVisibility(View.VISIBLE);
        }
        // The self check runs last, so it overrides every status branch; the user id is turned
        // into a string to compare with the bean's id. With no user info, isSelf keeps its prior
        // value, which is false on a fresh activity.
        if (AppApplication.getInstance().getUserInfoBean() != null) {
            if (contactMemberDetailBean.getId().equals(AppApplication.getInstance().getUserInfoBean().getId() + "")) {
                isSelf = true;
                findViewById(R.id.mobileTipTv).setVisibility(View.GONE);
                findViewById(R.id.tv_sendMessage).setVisibility(View.GONE);
                findViewById(R.id.tv_sendVideo).setVisibility(View.GONE);
            } else {
                isSelf = false;
            }
        }
    }

    @Override
    public void setBeizhuSuccess(String string) {

    }

    @Override
    public void agreeAddFriend(String string) {
        // Only the local status and buttons change, and no new detail request is made. As in
        // bindView for status 2, the action button is hidden along with the refuse button.
        contactMemberDetailBean.setSwitch_status(2);
        ((TextView) findViewById(R.id.tv_sendMessage)).setText("发送消息");
        findViewById(R.id.tv_jujueadd).setVisibility(View.GONE);
        findViewById(R.id.tv_sendMessage).setVisibility(View.GONE);
    }

    @Override
    public void refuseAddFriend(String string) {
        // This returns to status 0, which onClickEvent treats as adding again; the label matches
        // what bindView shows for status 0, while the button's visibility stays as it was.
        contactMemberDetailBean.setSwitch_status(0);
        findViewById(R.id.tv_jujueadd).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_sendMessage)).setText("添加好友");
    }

    @Override
    public void addFriend(AddStatusBean bean) {
        // Instead of patching state locally, the whole detail is requested again with the stored
        // params, and bindGroupMemberDetail rebinds the page.
        mContactPresenter.getGroupMemberDetail(params);
    }

}
