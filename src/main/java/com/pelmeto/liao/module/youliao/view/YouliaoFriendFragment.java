/*
 * Shows one short list of users, selected by the title and type arguments. For "今日注册" and "今日活跃"
 * it fetches via getUserData and may raise a VIP/share dialog; for "最新vip" it fetches via
 * getVipData. initView builds the RecyclerView and adapter, initData builds the request parameters
 * and picks the endpoint, and the load methods refill the shared adapter. An UpdatePageEvent on
 * the RxBus reruns initData.
 */
package com.pelmeto.liao.module.youliao.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.UpdatePageEvent;
import com.pelmeto.liao.module.common.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.common.view.VipBuyDialogActivity;
import com.pelmeto.liao.module.contact.adapter.ContactAddFriendAdapter;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.contact.view.GroupMemberDetailNewActivity;
import com.pelmeto.liao.module.meeting.entity.DialogPop;
import com.pelmeto.liao.module.mine.entity.RegisterUserBean;
import com.pelmeto.liao.module.mine.view.RegisterTodayActivity;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.RecycleViewDivider;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

public class YouliaoFriendFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private RelativeLayout rlMore;
    private ContactAddFriendAdapter mAdapter;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    /**
     * Rebuilt from scratch on every initData call, so a reload never carries over an action from
     * before.
     */
    private HashMap<String, Object> mParams;
    /**
     * Starts at 1 and is never changed in this class, so each successful load clears the adapter
     * before adding rows.
     */
    private int mCurrentPageIndex = 1;
    private int mType;
    private String mTitle;


    @Override
    protected int getContentResId() {
        return R.layout.fragment_youliao_friend;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initEvent() {
        // Each UpdatePageEvent posted on the RxBus reruns initData, rebuilding the parameters and
        // reloading the first page. The subscription is handed to add().
        add(RxBus.getDefault().register(UpdatePageEvent.class, new Consumer<UpdatePageEvent>() {
            @Override
            public void accept(UpdatePageEvent updatePageEvent) throws Exception {
                initData();
            }
        }));
    }

    @Override
    protected void initView() {
        Log.i("TAG", "==========-------==========");
        recyclerView = mView.findViewById(R.id.recyclerView);
        rlMore = mView.findViewById(R.id.rlMore);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));
        mAdapter = new ContactAddFriendAdapter(mContext);
        mAdapter.setType(1);
        // A tapped row opens GroupMemberDetailNewActivity with the member id under KEY_ID.
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<GroupMemberBean>() {
            @Override
            public void onItemClick(View view, GroupMemberBean item) {
                mContext.startActivity(new Intent(mContext, GroupMemberDetailNewActivity.class).putExtra("KEY_ID", item.getId()));
            }
        });
        // The RecyclerView receives this wrapper rather than mAdapter itself; the load methods
        // still change data through mAdapter.
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        mAdapter.setListType(2);
        //设置头部和底部的关联
        recyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
    }

    @Override
    protected void initData() {
        Log.i("TAG", "------------initData------------");
        // Relies on initView having run first, since the branches below touch rlMore and the load
        // methods fill mAdapter.
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageIndex);
        // Five rows per request. time_type carries the KEY_TYPE argument and defaults to 0 when
        // the bundle lacks it.
        mParams.put("pagesize", 5);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt("KEY_TYPE", 0);
            mTitle = bundle.getString("KEY_TITLE");
            mParams.put("time_type", mType);
        }
        // The title must equal one of these three strings exactly. Any other title, including
        // null, sends no request and leaves rlMore at its layout visibility.
        if ("今日注册".equals(mTitle)) {
            mParams.put("action", "GetRegUserList");
            rlMore.setVisibility(View.VISIBLE);
            loadGroupFriend();
        } else if ("今日活跃".equals(mTitle)) {
            mParams.put("action", "GetActiveUserList");
            rlMore.setVisibility(View.VISIBLE);
            loadGroupFriend();
        } else if ("最新vip".equals(mTitle)) {
            mParams.put("action", "get_vip_user_list");
            rlMore.setVisibility(View.GONE);
            loadVip();
        }

        rlMore.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View view) {
        // Only rlMore is handled. The KEY_TYPE extra is fixed per title (0 for "今日注册", 1 for
        // "今日活跃") rather than taken from mType.
        switch (view.getId()) {
            case R.id.rlMore:
                //查看更多
                if ("今日注册".equals(mTitle)) {
                    startActivity(new Intent(mContext, RegisterTodayActivity.class).putExtra("KEY_TYPE", 0));
                } else if ("今日活跃".equals(mTitle)) {
                    startActivity(new Intent(mContext, RegisterTodayActivity.class).putExtra("KEY_TYPE", 1));
                }
                break;
        }
    }


    /**
     * 今日注册 / 今日活跃
     */
    private void loadGroupFriend() {
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getUserData(mParams), new HttpRxCallback<RegisterUserBean>(mContext) {
            @Override
            public void onReqSuccess(Response<RegisterUserBean> response) {
                Log.i("TAG", "------data>size:" + response.getMsg());
                // Only status 1 updates the list. Any other status, or a call to the empty
                // onError, leaves the current rows untouched and shows nothing.
                if (response.getStatus() == 1) {
                    ArrayList<GroupMemberBean> data = response.getData().getDs();
                    Log.i("TAG", "------data>size:" + data.size());
                    // With the index fixed at 1, this always replaces the list. For example, a
                    // reload after UpdatePageEvent drops the old five rows and shows the new ones.
                    if (mCurrentPageIndex == 1) mAdapter.clear();
                    mAdapter.addData(data);

                    //弹窗
                    DialogPop pop = response.getData().getPop();
                    // The server's pop object decides whether the dialog appears. show_status 1
                    // opens it only after the rows have been added.
                    if (pop.getShow_status() == 1) {
                        showQuanxianDialog(pop);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * 最新vip
     */
    private void loadVip() {
        // Uses the same page-1 replace logic as loadGroupFriend, but the response data is the
        // member list itself and no pop dialog follows.
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getVipData(mParams), new HttpRxCallback<ArrayList<GroupMemberBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<GroupMemberBean>> response) {
                Log.i("TAG", "------data>size:" + response.getMsg());
                if (response.getStatus() == 1) {
                    ArrayList<GroupMemberBean> data = response.getData();
                    Log.i("TAG", "------data>size:" + data.size());
                    if (mCurrentPageIndex == 1) mAdapter.clear();
                    mAdapter.addData(data);
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }


    // 权限弹框
    private void showQuanxianDialog(DialogPop pop) {
        // Builds a CustomDialog-styled dialog from dialog_register_quanxian. Title and subtitle
        // come from pop, and each of the two buttons is shown or hidden by its own pop flag.
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_register_quanxian, null);
        view.findViewById(R.id.closeIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.titleTv1)).setText(pop.getTitle());
        ((TextView) view.findViewById(R.id.titleTv2)).setText(pop.getSub_title());
        // vip_btn_type 0 hides the left button. Any other value shows it with vip_btn_txt; a tap
        // closes the dialog and opens VipBuyDialogActivity with KEY_POSITION 4.
        if (pop.getVip_btn_type() == 0) {
            view.findViewById(R.id.leftBtnTv).setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(R.id.leftBtnTv)).setText(pop.getVip_btn_txt());
            view.findViewById(R.id.leftBtnTv).setVisibility(View.VISIBLE);
            view.findViewById(R.id.leftBtnTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startActivity(new Intent(mContext, VipBuyDialogActivity.class).putExtra(KeyConstant.KEY_POSITION, 4));
                }
            });
        }
        // Only share_btn 1 shows the right button. A tap closes the dialog and shares type 35 with
        // the vip_invite link built by StringUtil.addPrestrIf.
        if (pop.getShare_btn() == 1) {
            ((TextView) view.findViewById(R.id.rightBtnTv)).setText(pop.getShare_btn_txt());
            view.findViewById(R.id.rightBtnTv).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rightBtnTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 35);
                    map.put("link_url", StringUtil.addPrestrIf("/app_views/vip/vip_invite.aspx"));
                    ShareUtils.getInstance().share(mContext, map);
                }
            });
        } else {
            view.findViewById(R.id.rightBtnTv).setVisibility(View.GONE);
        }
        //将布局设置给Dialog
        dialog.setCanceledOnTouchOutside(false);
        // Touches outside do not close the dialog, so closeIv or a button must dismiss it. The
        // content view is set before the window attributes are read and changed.
        dialog.setContentView(view);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //获得窗体的属性
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        attributes.gravity = Gravity.CENTER;
        // The width is the screen width minus ScreenUtils.dpToPxInt(mContext, 40). For example, a
        // 1080 px screen where that call returns 120 gives a 960 px dialog, centered, with its
        // height wrapping the content.
        attributes.width = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 40);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(attributes);
        dialog.show();
    }


    /**
     * 创建带标题和类型参数的实例
     */
    public static Fragment create(String title, int type) {
        // initData reads both values back: KEY_TYPE becomes time_type, and KEY_TITLE picks the
        // endpoint, so the title must be one of the three strings checked there.
        Bundle args = new Bundle();
        args.putInt("KEY_TYPE", type);
        args.putString("KEY_TITLE", title);
        YouliaoFriendFragment contactFriendFragment = new YouliaoFriendFragment();
        contactFriendFragment.setArguments(args);
        return contactFriendFragment;
    }
}
