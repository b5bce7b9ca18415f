/*
 * Lists people the user can add as friends, in one of three modes picked by the "KEY_TYPE" extra,
 * with paging, an optional header and an add button per row. initView reads the mode, wires the
 * adapter, header and refresh listeners; initData then builds the shared request map and loads
 * page 1 through ContactPresenter. Results come back through getGroupFriend, and add requests
 * through addFriend, which either shows one of two limit dialogs or marks the tapped row as added.
 * The row being added is remembered in a field between the click and the presenter's reply.
 */
package com.pelmeto.liao.module.contact.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.pelmeto.liao.module.contact.adapter.ContactAddFriendAdapter;
import com.pelmeto.liao.module.contact.entity.AddStatusBean;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.iface.IContactAddView;
import com.pelmeto.liao.module.contact.view.iface.IcontactFriendView;
import com.pelmeto.liao.module.mine.view.ContactSearchActivity;
import com.pelmeto.liao.module.mine.view.VipBuyActivity;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactAddFriendActivity extends BaseActivity implements IcontactFriendView, IContactAddView {

    /**
     * One-based page counter shared by refresh, load-more, search and getGroupFriend; page 1 means
     * replace instead of append.
     */
    private int mCurrentPageIndex = 1;

    private RecyclerView recyclerView;

    private ContactAddFriendAdapter mAdapter;

    /**
     * Request map created in initData; the listeners read it only when they fire, so initData must
     * have run by then.
     */
    private HashMap<String, Object> mParams;

    private ContactPresenter mContactPresenter;

    /**
     * List mode from the intent: 0 shows a search header, 1 a header with mobile and search links,
     * 2 no header; any other value sets neither title nor header.
     */
    private int mType;

    /**
     * Row whose add button was tapped last, kept so the addFriend reply can update that row.
     */
    private GroupMemberBean mGroupMemberBean;

    private SmartRefreshLayout smartRefresh;

    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_contact_add_friend);

    }

    @Override
    protected void initView() {
        // Read here because initData puts this value into the request map as "list_type".
        mType = getIntent().getIntExtra("KEY_TYPE", 0);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));

        mAdapter = new ContactAddFriendAdapter(this);
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<GroupMemberBean>() {
            @Override
            public void onItemClick(View itemView, GroupMemberBean item) {
                mContext.startActivity(new Intent(mContext, GroupMemberDetailNewActivity.class)
                        .putExtra("KEY_ID", item.getId()).putExtra("KEY_FROM_TYPE", 1));
            }
        });
        mAdapter.setOnChildViewClickLisenter(new BaseAdapter.OnChildViewClickLisenter<GroupMemberBean>() {
            @Override
            public void onChildViewClick(View childView, GroupMemberBean item, int position) {
                // Stored before the view-id check, so any child click replaces the remembered row.
                mGroupMemberBean = item;
                if (childView.getId() == R.id.tv_add) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("id", item.getId());
                    mContactPresenter.addFriend(params);
                }
            }
        });
        mAdapter.setListType(mType);
        // The header wrapper is what the RecyclerView shows, so refreshes must notify it rather
        // than only the inner adapter.
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        if (mType == 0) {
            setTitleText("通讯录联系人");
            headerAndFooterRecyclerViewAdapter.addHeaderView(initTxlHeaderView());
        } else if (mType == 1) {
            setTitleText("感兴趣的人");
            headerAndFooterRecyclerViewAdapter.addHeaderView(initGxqHeaderView());
        } else if (mType == 2) {
            setTitleText("可能认识的人");
        }
        recyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);

        smartRefresh = findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh keeps any keyword already in mParams, so it reloads the current search
                // from page 1.
                mCurrentPageIndex = 1;
                mParams.put("pageindex", mCurrentPageIndex);
                mContactPresenter.loadGroupFriend(mParams);
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                mCurrentPageIndex++;
                mParams.put("pageindex", mCurrentPageIndex);
                mContactPresenter.loadGroupFriend(mParams);
            }
        });
    }

    /**
     * Limit dialog for non-VIP users: one link opens the VIP purchase screen, the other shares the
     * app; each link dismisses the dialog first.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.CustomAlertDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_friend, null);
        TextView yaoqing = view.findViewById(R.id.yaoqingTv);
        yaoqing.setText(Html.fromHtml("<u>分享可继续查看/添加</u>"));
        view.findViewById(R.id.kaitongTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mContext.startActivity(new Intent(mContext, VipBuyActivity.class));
            }
        });
        view.findViewById(R.id.yaoqingTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                HashMap<String, Object> params = new HashMap<>();
                // The share request carries only this type code.
                params.put("type", 40);
                ShareUtils.getInstance().share(mContext, params);
            }
        });
        ImageView imgClose = view.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
    }


    /**
     * Variant for VIP users, offering only the share link and the close button.
     */
    private void showVipDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.CustomAlertDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_friend_vip, null);
        TextView yaoqing = view.findViewById(R.id.yaoqingTv);
        yaoqing.setText(Html.fromHtml("<u>分享可继续查看/添加</u>"));
        view.findViewById(R.id.yaoqingTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                HashMap<String, Object> params = new HashMap<>();
                params.put("type", 40);
                ShareUtils.getInstance().share(mContext, params);
            }
        });
        ImageView imgClose = view.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Search header for mode 0; submitting a keyword restarts paging with that keyword.
     */
    private View initTxlHeaderView() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.header_chat_message, null);

        final EditText et_search = headerView.findViewById(R.id.et_search);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the send action or a hardware Enter key; event is null for pure IME
                // actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    mCurrentPageIndex = 1;
                    mParams.put("pageindex", mCurrentPageIndex);
                    // The keyword stays in mParams, so later refresh and load-more requests keep
                    // filtering by it.
                    mParams.put("keyword", et_search.getText().toString());
                    mContactPresenter.loadGroupFriend(mParams);
                    // Returning true consumes the action so the editor does not handle it again.
                    return true;
                }
                return false;
            }
        });

        return headerView;
    }

    /**
     * Header for mode 1 with shortcuts to add by mobile number or to search, passing the current
     * mode on.
     */
    public View initGxqHeaderView() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.header_gxq, null);

        headerView.findViewById(R.id.mobileLl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ContactAddMobileActivity.class));
            }
        });

        headerView.findViewById(R.id.tvSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ContactSearchActivity.class)
                        .putExtra("KEY_TYPE", mType));
            }
        });

        return headerView;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        mContactPresenter = new ContactPresenter(this, this);
        mParams = new HashMap<>();
        // Page size, page 1, an empty keyword and the mode form the base request that every later
        // load edits in place.
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mParams.put("pageindex", mCurrentPageIndex);
        mParams.put("keyword", "");
        mParams.put("list_type", mType);

        mContactPresenter.loadGroupFriend(mParams);
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void addFriend(AddStatusBean bean) {
        // A reply with success 0 shows a dialog chosen by is_vip; anything else, including a null
        // reply, marks the remembered row as added.
        if (bean != null && bean.getSuccess() == 0) {
            if (bean.getIs_vip() == 1) {
                showVipDialog();
            } else {
                showDialog();
            }
        } else {
            mGroupMemberBean.setSwitch_status(1);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getGroupFriend(ArrayList<GroupMemberBean> friendList) {
        // Page 1 replaces the rows; later pages append.
        if (mCurrentPageIndex == 1) {
            mAdapter.clear();
        }
        mAdapter.addData(friendList);

        headerAndFooterRecyclerViewAdapter.notifyDataSetChanged();

        // Fewer items than a full page disables load-more; a full page keeps it enabled for the
        // next request.
        if (friendList.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
            smartRefresh.setEnableLoadmore(false);
        } else {
            smartRefresh.setEnableLoadmore(true);
        }
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadmore();
    }
}
