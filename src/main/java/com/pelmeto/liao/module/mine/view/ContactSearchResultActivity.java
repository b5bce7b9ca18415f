/*
 * Shows a paged list of people found by a keyword search and lets the user send friend requests
 * from it. The keyword arrives in the intent's "KEY_TITLE" extra, fills the search box and seeds
 * the shared request map built in initData. Enter, pull-to-refresh and load-more each write
 * "pageindex" (and Enter also "keyword") into that map before calling the presenter. Results come
 * back through getGroupFriend, and friend-request outcomes through addFriend, which acts on the
 * row remembered when its add button was tapped.
 */
package com.pelmeto.liao.module.mine.view;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.entity.EData;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.util.KeyboardUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.pelmeto.liao.module.common.view.VipBuyDialogActivity;
import com.pelmeto.liao.module.contact.adapter.ContactAddFriendAdapter;
import com.pelmeto.liao.module.contact.entity.AddStatusBean;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.GroupMemberDetailNewActivity;
import com.pelmeto.liao.module.contact.view.iface.IContactAddView;
import com.pelmeto.liao.module.contact.view.iface.IcontactFriendForSearchView;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description:搜索好友结果
 */
public class ContactSearchResultActivity extends BaseActivity implements IcontactFriendForSearchView, IContactAddView {
    private RecyclerView recyclerView;
    private ContactAddFriendAdapter mAdapter;
    private ContactPresenter mContactPresenter;
    /**
     * Request parameters shared by every search call, so refresh and load-more reuse the keyword
     * set by the last Enter search.
     */
    private HashMap<String, Object> mParams;
    /**
     * Page to request next; page 1 tells getGroupFriend to replace the list rather than append to
     * it.
     */
    private int mCurrentPageIndex = 1;

    /**
     * Row whose add button was tapped last; addFriend updates this row when the request returns.
     */
    private GroupMemberBean mGroupMemberBean;
    private EditText searchEt;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    private SmartRefreshLayout smartRefresh;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_INVISIBLE, R.color.white);
        setContentResId(R.layout.activity_contact_search_result);
    }

    @Override
    protected void initView() {
        searchEt = (EditText) findViewById(R.id.searchEt);
        // The same extra is read again in initData as the first search keyword, so the box and the
        // first results match.
        searchEt.setText(getIntent().getStringExtra("KEY_TITLE"));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));

        mAdapter = new ContactAddFriendAdapter(this);
        mAdapter.setListType(2);
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<GroupMemberBean>() {
            @Override
            public void onItemClick(View view, GroupMemberBean groupMemberBean) {
                // KEY_FROM_TYPE 1 is passed to the detail screen unchanged; its meaning is set by
                // that screen.
                mContext.startActivity(new Intent(mContext, GroupMemberDetailNewActivity.class).putExtra("KEY_ID", groupMemberBean.getId()).putExtra("KEY_FROM_TYPE",1));
            }
        });
        mAdapter.setOnChildViewClickLisenter(new BaseAdapter.OnChildViewClickLisenter<GroupMemberBean>() {
            @Override
            public void onChildViewClick(View childView, GroupMemberBean data, int action) {
                // Stored before the id check, so any child click changes which row a later
                // addFriend result updates.
                mGroupMemberBean = data;
                if (childView.getId() == R.id.tv_add) {

                    HashMap<String, Object> params = new HashMap<>();
                    params.put("id", data.getId());

                    // Only the member id is sent; the outcome arrives asynchronously in addFriend.
                    mContactPresenter.addFriend(params);

                }
            }
        });

        // The wrapper lets getGroupFriend attach a VIP footer below the result rows.
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        recyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);


        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes getGroupFriend clear the old rows before adding the fresh
                // first page.
                mCurrentPageIndex = 1;
                mParams.put("pageindex", mCurrentPageIndex);
                mContactPresenter.loadGroupFriendForSearch(mParams);
            }
        });


        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The index moves forward before the request, so the next response is appended as
                // page N+1.
                mCurrentPageIndex++;
                mParams.put("pageindex", mCurrentPageIndex);
                mContactPresenter.loadGroupFriendForSearch(mParams);
            }
        });


        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box hides the results without removing them; they appear again only
                // after an Enter search.
                if (StringUtil.isEmpty(s.toString())) {
                    recyclerView.setVisibility(View.INVISIBLE);
                }
            }
        });


        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN stops one Enter press from starting two searches, one on
                // press and one on release.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // A blank or space-only query is ignored, and the old results and paging state
                    // stay as they were.
                    if (!TextUtils.isEmpty(searchEt.getText().toString().trim())) {
                        recyclerView.setVisibility(View.VISIBLE);
                        mCurrentPageIndex = 1;
                        mParams.put("pageindex", mCurrentPageIndex);
                        mParams.put("keyword", searchEt.getText().toString().trim());

                        // The keyboard is hidden before the request so it does not cover the
                        // refreshed list.
                        KeyboardUtils.getInstance(mContext).hideKeyboard(searchEt);
                        mContactPresenter.loadGroupFriendForSearch(mParams);
                    }
                    // Returning false leaves the key event unconsumed, so the EditText still gets
                    // its normal Enter handling.
                    return false;

                }
                return false;
            }
        });


    }


    @Override
    protected void initEvent() {
        findViewById(R.id.rlBack).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
    }


    @Override
    protected void initData() {
        // The presenter gets this activity as both context and view, so its results come back
        // through getGroupFriend and addFriend.
        mContactPresenter = new ContactPresenter(this, this);
        // A fresh map with page 1 and the intent keyword; refresh, load-more and Enter later
        // overwrite only pageindex and keyword.
        mParams = new HashMap<>();
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mParams.put("pageindex", mCurrentPageIndex);
        mParams.put("keyword", getIntent().getStringExtra("KEY_TITLE"));
        mParams.put("list_type", 3);
        Log.i("TAG", "-------------list_type:" + getIntent().getIntExtra("KEY_TYPE", 0));
        mContactPresenter.loadGroupFriendForSearch(mParams);

    }

    /**
     * Builds the upgrade footer from the response's extra data. Both text views open the purchase
     * screen at the place given by that data, and only when checkLogin passes.
     */
    public View initBottomView(EData edata) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.include_kaitong_vip, null);
        TextView tv1 = view.findViewById(R.id.tvKaitongVip1);
        TextView tv2 = view.findViewById(R.id.tvKaitongVip2);
        // The first line adds a fixed suffix and an underline to the same content, so it reads as
        // a link; the second shows the content plain.
        tv1.setText(Html.fromHtml("<u>" + edata.getContent() + "即可查看></u>"));
        tv2.setText(edata.getContent());
        view.findViewById(R.id.tvKaitongVip1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    startActivity(new Intent(mContext, VipBuyDialogActivity.class).putExtra(KeyConstant.KEY_POSITION, edata.getPlace()));
                }
            }
        });
        view.findViewById(R.id.tvKaitongVip2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    startActivity(new Intent(mContext, VipBuyDialogActivity.class).putExtra(KeyConstant.KEY_POSITION, edata.getPlace()));
                }
            }
        });
        return view;
    }

    @Override
    protected void onClickEvent(View v) {
        // The back area and the cancel text both just close the screen.
        switch (v.getId()) {
            case R.id.rlBack:
            case R.id.tvCancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void getGroupFriend(Response response) {
        // A page-1 response replaces the list. Later pages are appended to what is already shown.
        if (mCurrentPageIndex == 1) {
            mAdapter.clear();
        }
        Gson gson = new Gson();
        // The response data is written back to JSON and parsed with a TypeToken, which turns the
        // untyped payload into a typed list of members.
        String jsonData = gson.toJson(response.getData());
        ArrayList<GroupMemberBean> listBeans = gson.fromJson(jsonData, new TypeToken<ArrayList<GroupMemberBean>>() {
        }.getType());
        mAdapter.addData(listBeans);

        // The existing footer is taken off first, so a footer appears only when this response asks
        // for one.
        headerAndFooterRecyclerViewAdapter.removeFooterView(headerAndFooterRecyclerViewAdapter.getFooterView());
        // Only extra data with code 3 adds the upgrade footer; any other code, or none, leaves the
        // list without one.
        if (response.getEdata() != null &&response.getEdata().getCode()==3) {
            headerAndFooterRecyclerViewAdapter.addFooterView(initBottomView(response.getEdata()));
        }
        headerAndFooterRecyclerViewAdapter.notifyDataSetChanged();
        // A short page is taken as the last page. For example, with a page size of 20, a reply of
        // 12 rows turns load-more off, while exactly 20 keeps it on.
        if (listBeans.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
            smartRefresh.setEnableLoadmore(false);
        } else {
            smartRefresh.setEnableLoadmore(true);
        }

        // Both indicators are finished, because this one callback serves refresh and load-more
        // alike.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadmore();

    }

    @Override
    public void addFriend(AddStatusBean addStatusBean) {
        // A reply with success 0 means the request did not go through, and is_vip picks which
        // prompt the user sees.
        if (addStatusBean != null && addStatusBean.getSuccess() == 0) {
            if (addStatusBean.getIs_vip() == 1) {
                showVipDialog();
            } else {
                showDialog();
            }

        } else {
            // In any other case, including a null reply, the tapped row is marked with switch
            // status 1 and the list is redrawn to show it.
            mGroupMemberBean.setSwitch_status(1);
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Prompt for users with is_vip 1: it offers only sharing, with type 40, or closing the dialog.
     */
    private void showVipDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.CustomAlertDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_friend_vip, null);

        TextView yaoqingTv = view.findViewById(R.id.yaoqingTv);

        yaoqingTv.setText(Html.fromHtml("<u>分享可继续查看/添加</u>"));
        view.findViewById(R.id.yaoqingTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //分享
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

        // The dialog can be dismissed by the close icon, by tapping outside it, or by choosing an
        // action.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
    }


    /**
     * Prompt when is_vip is not 1: it offers the VIP purchase screen as well as the same sharing
     * option as showVipDialog.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.CustomAlertDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_friend, null);

        TextView yaoqingTv = view.findViewById(R.id.yaoqingTv);
        yaoqingTv.setText(Html.fromHtml("<u>分享可继续查看/添加</u>"));

        view.findViewById(R.id.kaitongTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // This opens VipBuyActivity directly, with no login check and no place extra,
                // unlike the footer links in initBottomView.
                mContext.startActivity(new Intent(mContext, VipBuyActivity.class));
            }
        });
        view.findViewById(R.id.yaoqingTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //分享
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
}
