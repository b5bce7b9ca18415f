/*
 * Shows the member list of a contact group the user has not joined, and guards the join action
 * behind sharing and a VIP prompt. initView reads the group id and flags from the arguments, and
 * initData asks ContactPresenter for page 1, whose result reaches the adapter through
 * bindMemberList. A member tap (through a dialog) and the footer button both walk the same chain:
 * share while needShare is 1 and has_share is not 1, else open the VIP dialog when popVip is 1,
 * else open the option-fill screen. An RxBus event or a broadcast sets has_share to 1, and a VIP
 * purchase event swaps the host activity for the joined-group detail screen.
 */
package com.pelmeto.liao.module.contact.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.VipBuySuccessEvent;
import com.pelmeto.liao.module.common.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.pelmeto.liao.module.common.entity.UpDataPageEvent;
import com.pelmeto.liao.module.common.view.VipBuyDialogActivity;
import com.pelmeto.liao.module.contact.adapter.ContactMemberAdapter;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.contact.entity.GroupMemberListBean;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.iface.IMemberListView;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.wiget.RecycleViewDivider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

/**
 * @Title: ContactMemberJoinFragment
 * @Description: 未加入通讯录详情
 */
public class ContactMemberJoinFragment extends BaseFragment implements IMemberListView {

    /**
     * Created in initData, so nothing may call it before that step runs.
     */
    private ContactPresenter mContactPresenter;

    private RecyclerView recyclerView;
    private ContactMemberAdapter contactMemberAdapter;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;

    private String mGroupId;
    /**
     * Only 1 means shared; 0, the default when the argument is missing, sends the user to share.
     */
    private int has_share;
    /**
     * Only the value 1 makes sharing a required step before joining.
     */
    private int needShare;
    /**
     * When 1, a user past the share step is sent to the VIP purchase dialog instead of the
     * option-fill screen.
     */
    private int popVip;
    private int notJoined;
    private int pageSize;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_contact_member_join;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // With no arguments mGroupId stays null and every flag stays 0, so a join tap skips
        // sharing and the VIP prompt and opens the option-fill screen directly.
        if (bundle != null) {
            mGroupId = bundle.getString("KEY_ID");
            // Bundle.getInt returns 0 for an absent key, so a missing flag reads as "off".
            has_share = bundle.getInt("KEY_HAS_SHARE");
            pageSize = bundle.getInt("KEY_PAGESIZE");
            needShare = bundle.getInt("KEY_NEED_SHARE");
            popVip = bundle.getInt("KEY_POP_VIP");
            notJoined = bundle.getInt("KEY_JOIN");
        }
        // Either this event or the KEY_SHARE_SUCCESS broadcast marks the share as done. The flag
        // only moves to 1 here, so a later join tap gets past the share step.
        add(RxBus.getDefault().register(UpDataPageEvent.class, new Consumer<UpDataPageEvent>() {
            @Override
            public void accept(UpDataPageEvent upDataPageEvent) throws Exception {
                has_share = 1;
            }
        }, AndroidSchedulers.mainThread()));
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        // Must follow the field reads and findViewById, because it hands mGroupId to the adapter
        // and sets up this recyclerView.
        initRecyclerView();
    }

    @Override
    protected void initEvent() {
        // Kept in a field so onDestroy can unregister it; registered on mContext, so it stays
        // active until then.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("KEY_SHARE_SUCCESS".equals(intent.getAction())) {
                    has_share = 1;
                }
            }
        };
        mContext.registerReceiver(receiver, new IntentFilter("KEY_SHARE_SUCCESS"));

        // After a VIP purchase, opens the joined-group detail for this group and finishes the
        // host, casting mContext to Activity.
        add(RxBus.getDefault().register(VipBuySuccessEvent.class, new Consumer<VipBuySuccessEvent>() {
            @Override
            public void accept(VipBuySuccessEvent vipBuySuccessEvent) throws Exception {
                mContext.startActivity(new Intent(mContext, ContactGroupJionedDetailActivity.class).putExtra("KEY_ID", mGroupId));
                ((Activity) mContext).finish();
            }
        }, AndroidSchedulers.mainThread()));
    }

    @Override
    protected void initData() {
        mContactPresenter = new ContactPresenter(this, this);
        HashMap<String, Object> map = new HashMap<>();
        // Only the first page is requested, once; is_admin 0 marks the request as a non-admin one.
        map.put("pageindex", 1);
        map.put("group_id", mGroupId);
        map.put("is_admin", 0);
        // The answer comes back through bindMemberList.
        mContactPresenter.getMemberList(map);
    }

    private void initRecyclerView() {
        contactMemberAdapter = new ContactMemberAdapter(mContext);
        contactMemberAdapter.setGroupId(mGroupId);
        contactMemberAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<GroupMemberBean>() {
            @Override
            public void onItemClick(View view, final GroupMemberBean groupMemberBean) {
                // A new dialog is built on every tap; the tapped member is not shown in it, it
                // only offers the join step.
                final Dialog mDialog = new Dialog(mContext, R.style.CustomAlertDialog);
                mDialog.setContentView(R.layout.dialog_contact_need_join);
                mDialog.findViewById(R.id.closeIv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                    }
                });

                mDialog.findViewById(R.id.btnOneTv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog closes first, so a share or a new screen opens on top of the
                        // list, not the dialog.
                        mDialog.dismiss();
                        // As with the footer button, sharing opens only while it is required
                        // and not yet done.
                        if (needShare == 1 && has_share != 1) {//需要分享
                            showToast("必须分享后才能加入通讯录！");
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("type", 25);
                            map.put("id", mGroupId);
                            ShareUtils.getInstance().share(mContext, map);
                        } else {//不需要分享
                            if (popVip == 1) {//VIP
                                // KEY_POSITION 15 is the same value the footer path passes to the
                                // VIP dialog.
                                startActivity(new Intent(mContext, VipBuyDialogActivity.class).putExtra(KeyConstant.KEY_POSITION, 15));
                            } else {
                                startActivityForResult(new Intent(mContext, ContactGroupOptionFillActivity.class)
                                        .putExtra("KEY_ID", mGroupId), 300);
                            }
                        }
                    }
                });

                // Taps outside do nothing; closeIv or btnOneTv are the only ways to close it.
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.show();
                // Attributes are changed after show(). The width is the screen width minus 40 dp
                // in pixels; if 40 dp is 120 px, a 1080 px screen gives 960 px.
                WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
                params.gravity = Gravity.CENTER;
                params.width = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 40);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                mDialog.getWindow().setAttributes(params);
            }
        });
        // Wrapping the member adapter puts the join button as a footer below the last member.
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(contactMemberAdapter);
        headerAndFooterRecyclerViewAdapter.addFooterView(initJoinFooterView());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 10, R.color.bg_main));
        recyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
    }

    private View initJoinFooterView() {
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.footer_contact_member_join, null);
        View joinTv = footerView.findViewById(R.id.joinBottomTv);
        joinTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When checkLogin fails, the tap does nothing more here.
                if (AppApplication.getInstance().checkLogin(mContext)) {//保证已登录
                    // Same outcome as the dialog path, but written as nested branches, and this
                    // one also demands a login.
                    if (needShare == 1) {//需要分享
                        if (has_share == 1) {//已经分享
                            if (popVip == 1) {//VIP
                                startActivity(new Intent(mContext, VipBuyDialogActivity.class).putExtra(KeyConstant.KEY_POSITION, 15));
                            } else {
                                // Request code 300 ties the option-fill result to this fragment.
                                startActivityForResult(new Intent(mContext, ContactGroupOptionFillActivity.class)
                                        .putExtra("KEY_ID", mGroupId), 300);
                            }
                        } else {//未分享
                            showToast("必须分享后才能加入通讯录！");
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("type", 25);
                            map.put("id", mGroupId);
                            ShareUtils.getInstance().share(mContext, map);
                        }
                    } else {//不需要分享
                        if (popVip == 1) {//VIP
                            startActivity(new Intent(mContext, VipBuyDialogActivity.class).putExtra(KeyConstant.KEY_POSITION, 15));
                        } else {
                            startActivityForResult(new Intent(mContext, ContactGroupOptionFillActivity.class)
                                    .putExtra("KEY_ID", mGroupId), 300);
                        }
                    }
                }
            }
        });
        return footerView;
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void bindMemberList(GroupMemberListBean contactMemberListBean) {
        // addData appends, so each further call would add rows after the existing ones, not
        // replace them.
        contactMemberAdapter.addData(contactMemberListBean.getDs());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset make sure the receiver is unregistered at most once.
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private BroadcastReceiver receiver;

}
