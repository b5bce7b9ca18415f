/*
 * Shows a paged list of suggested people, loaded through ContactPresenter.loadGroupFriend with
 * list_type 2, below a header that holds a search box, four counters and shortcut entries. One
 * shared mParams map carries the page index and keyword, and pull-to-refresh, load-more, Enter and
 * every text edit mutate it in place before each request. Results come back through the view
 * callbacks: getGroupFriend fills or extends the list, getUserData fills the header counters, and
 * addFriend reacts to an add request. The row tapped last is kept in mGroupMemberBean, so
 * addFriend knows which row to update.
 */
package com.pelmeto.liao.module.contact.view;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.module.common.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.contact.adapter.ContactAddFriendAdapter;
import com.pelmeto.liao.module.contact.entity.AddStatusBean;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.contact.entity.UserData;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.iface.IContactAddView;
import com.pelmeto.liao.module.contact.view.iface.IContactUserDataView;
import com.pelmeto.liao.module.contact.view.iface.IcontactFriendView;
import com.pelmeto.liao.module.mine.view.ContactSearchActivity;
import com.pelmeto.liao.module.mine.view.RegisterTodayActivity;
import com.pelmeto.liao.module.mine.view.VipBuyActivity;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 可能认识的人
 */

public class ContactFriendMaybeActivity extends BaseActivity implements IContactUserDataView, IcontactFriendView, IContactAddView {

    private RecyclerView recyclerView;

    private ContactAddFriendAdapter mAdapter;
    /**
     * Wraps mAdapter so the header occupies the first row, which is why list reloads notify this
     * wrapper rather than mAdapter.
     */
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;

    private ContactPresenter mContactPresenter;

    /**
     * Request parameters created in initData and reused for every load, so a keyword set by search
     * stays in effect for later refreshes and load-more pages.
     */
    private HashMap<String, Object> mParams;

    /**
     * Page numbers start at 1, and getGroupFriend treats page 1 as a replacement of the list
     * rather than an append.
     */
    private int mCurrentPageIndex = 1;

    private SmartRefreshLayout smartRefresh;

    /**
     * Assigned in initHeaderView and read later by initEvent and bindData, so it must be inflated
     * before either runs.
     */
    private View headerView;

    /**
     * Set on every child-view click, not only on the add button, and read by addFriend when the
     * add result arrives.
     */
    private GroupMemberBean mGroupMemberBean;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_friend_maybe);
    }

    @Override
    protected void initView() {
        setTitleText("可能认识的人");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));

        mAdapter = new ContactAddFriendAdapter(mContext);
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<GroupMemberBean>() {
            @Override
            public void onItemClick(View view, GroupMemberBean item) {
                // Opens the member detail screen for the tapped row, passing its id and source
                // type 1.
                mContext.startActivity(new Intent(mContext, GroupMemberDetailNewActivity.class)
                        .putExtra("KEY_ID", item.getId())
                        .putExtra("KEY_FROM_TYPE", 1));
            }
        });

        mAdapter.setOnChildViewClickLisenter(new BaseAdapter.OnChildViewClickLisenter<GroupMemberBean>() {

            @Override
            public void onChildViewClick(View childView, GroupMemberBean item, int position) {

                // Stored before the id check, so the row whose switch_status addFriend changes is
                // whichever child view was tapped last.
                mGroupMemberBean = item;

                if (childView.getId() == R.id.tv_add) {

                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("id", item.getId());
                    // The request carries only the member id, and its outcome returns
                    // asynchronously through addFriend.
                    mContactPresenter.addFriend(hashMap);
                }
            }
        });
        // Uses the same number, 2, that initData sends as list_type.
        mAdapter.setListType(2);
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        // Header is built and attached before setAdapter; building it also assigns headerView,
        // which initEvent needs.
        headerAndFooterRecyclerViewAdapter.addHeaderView(initHeaderView());

        recyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);

        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // Resetting to page 1 makes getGroupFriend clear the old rows, while the keyword
                // already in mParams is kept.
                mCurrentPageIndex = 1;
                mParams.put("pageindex", mCurrentPageIndex);
                mContactPresenter.loadGroupFriend(mParams);
            }
        });

        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

                // Incremented before the request: after page 1 the next load asks for page 2 with
                // the same pagesize 10 and keyword.
                mCurrentPageIndex++;
                mParams.put("pageindex", mCurrentPageIndex);
                mContactPresenter.loadGroupFriend(mParams);
            }
        });
    }

    @Override
    protected void initEvent() {

        headerView.findViewById(R.id.moudel1).setOnClickListener(this);
        headerView.findViewById(R.id.moudel2).setOnClickListener(this);
        headerView.findViewById(R.id.moudel3).setOnClickListener(this);
        headerView.findViewById(R.id.moudel4).setOnClickListener(this);
        headerView.findViewById(R.id.detailRl).setOnClickListener(this);
        headerView.findViewById(R.id.kaitongTv).setOnClickListener(this);
        headerView.findViewById(R.id.yaoqingTv).setOnClickListener(this);
        headerView.findViewById(R.id.tvSearch).setOnClickListener(this);
        headerView.findViewById(R.id.mobileLl).setOnClickListener(this);

        ((TextView) headerView.findViewById(R.id.tvTitle)).setText("你可能认识");
    }

    private View initHeaderView() {

        // Inflated against recyclerView for its layout params but not attached, because the header
        // wrapper adds it as a row itself.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_contact_friend_maybe, recyclerView, false);

        final EditText et_search = headerView.findViewById(R.id.et_search);
        et_search.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is handled, so one press sends one search, and
                // returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                    //点击搜索的时候隐藏软件盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager
                            .HIDE_NOT_ALWAYS);

                    // Restarts at page 1 so the search results replace the current list instead of
                    // being appended.
                    mCurrentPageIndex = 1;
                    mParams.put("pageindex", mCurrentPageIndex);
                    mParams.put("keyword", et_search.getText().toString());
                    mContactPresenter.loadGroupFriend(mParams);

                    return true;
                }
                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Every edit reloads page 1 with the field's current text as keyword, so clearing
                // the field requests the list with an empty keyword.
                mCurrentPageIndex = 1;
                mParams.put("pageindex", mCurrentPageIndex);
                mParams.put("keyword", s.toString());
                mContactPresenter.loadGroupFriend(mParams);
            }
        });

        return headerView;
    }

    private void bindData(UserData data) {

        // Leaves the counters untouched when no data arrives or the header does not exist yet.
        if (headerView == null || data == null) {
            return;
        }

        ((TextView) headerView.findViewById(R.id.jrzcTv)).setText(data.getCount_today() + "人");
        ((TextView) headerView.findViewById(R.id.jrhyTv)).setText(data.getCount_active() + "人");
        ((TextView) headerView.findViewById(R.id.mobileZcTv)).setText(data.getCount_mobile_friends() + "人");
        ((TextView) headerView.findViewById(R.id.hyhyTv)).setText(data.getCount_friends_vip() + "人");

    }

    @Override
    protected void onClickEvent(View v) {

        // Entries guarded by checkLogin open their screen only when that call returns true;
        // moudel3, detailRl, tvSearch and mobileLl open without the check.
        switch (v.getId()) {
            case R.id.moudel1:

                if (AppApplication.getInstance().checkLogin(mContext)) {
                    // moudel1 and moudel2 open the same screen and differ only by KEY_TYPE, 0 here
                    // and 1 below.
                    startActivity(new Intent(mContext, RegisterTodayActivity.class)
                            .putExtra("KEY_TYPE", 0));
                }
                break;

            case R.id.moudel2:

                if (AppApplication.getInstance().checkLogin(mContext)) {
                    startActivity(new Intent(mContext, RegisterTodayActivity.class)
                            .putExtra("KEY_TYPE", 1));
                }
                break;

            case R.id.moudel3:

                // moudel3 and mobileLl both open the same mobile contacts screen.
                startActivity(new Intent(this, ContactAddMobileActivity.class));

                break;

            case R.id.moudel4:

                if (AppApplication.getInstance().checkLogin(mContext)) {
                    startActivity(new Intent(mContext, ContactFriendsActivity.class));
                }
                break;

            case R.id.detailRl:

                // Opens the shared web screen, with the title taken from a string resource.
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", getString(R.string.vip_quanyi)));

                break;

            case R.id.kaitongTv:

                if (AppApplication.getInstance().checkLogin(mContext)) {
                    startActivity(new Intent(mContext, VipBuyActivity.class));
                }

                break;

            case R.id.yaoqingTv:

                if (AppApplication.getInstance().checkLogin(mContext)) {
                    startActivity(new Intent(mContext, CommonWebViewActivity.class)
                            .putExtra("KEY_TITLE", getString(R.string.yaoqingyouli)));
                }

                break;

            case R.id.tvSearch:

                startActivity(new Intent(mContext, ContactSearchActivity.class)
                        .putExtra("KEY_TYPE", 2));

                break;

            case R.id.mobileLl:

                startActivity(new Intent(mContext, ContactAddMobileActivity.class));

                break;
        }
    }

    @Override
    protected void initData() {

        // The presenter and mParams are created here, so the refresh, load-more and search
        // listeners set in initView reach them only once this has run.
        mContactPresenter = new ContactPresenter(this, this);

        mParams = new HashMap<>();
        // pagesize 10 is the same number getGroupFriend uses to decide whether another page
        // exists.
        mParams.put("pagesize", 10);
        mParams.put("pageindex", mCurrentPageIndex);
        mParams.put("keyword", "");
        mParams.put("list_type", 2);

        mContactPresenter.loadGroupFriend(mParams);
    }

    @Override
    public void getGroupFriend(ArrayList<GroupMemberBean> list) {

        // Only the first page clears the adapter; later pages are appended below the rows already
        // shown.
        if (mCurrentPageIndex == 1) {
            mAdapter.clear();
        }

        mAdapter.addData(list);
        headerAndFooterRecyclerViewAdapter.notifyDataSetChanged();

        // A short page ends paging: 10 rows keep load-more on, 7 rows switch it off until a later
        // full page turns it back on.
        if (list.size() < 10) {
            smartRefresh.setEnableLoadmore(false);
        } else {
            smartRefresh.setEnableLoadmore(true);
        }

        // Both are finished on each result because the callback cannot tell whether refresh or
        // load-more started the request.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadmore();
    }

    @Override
    public void getUserData(UserData data) {

        bindData(data);
    }

    @Override
    public void addFriend(AddStatusBean bean) {

        // A missing bean or any success value other than 0 marks the last tapped row with
        // switch_status 1 and redraws it; success 0 leads to a dialog instead.
        if (bean == null || bean.getSuccess() != 0) {
            mGroupMemberBean.setSwitch_status(1);
            mAdapter.notifyDataSetChanged();
        } else {
            // is_vip 1 selects the dialog that offers only sharing; any other value selects the
            // one that also links to VipBuyActivity.
            if (bean.getIs_vip() == 1) {
                showVipDialog();
            } else {
                showDialog();
            }
        }
    }

    private void showVipDialog() {

        // Each call builds a new dialog from a fresh layout, so its listeners capture only this
        // instance.
        final Dialog dialog = new Dialog(mContext, R.style.CustomAlertDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_friend_vip, null);
        ((TextView) view.findViewById(R.id.yaoqingTv)).setText(Html.fromHtml("<u>分享可继续查看/添加</u>"));
        view.findViewById(R.id.yaoqingTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                HashMap<String, Object> hashMap = new HashMap<>();
                // Sends the same share request, type 40, as the other dialog.
                hashMap.put("type", 40);
                ShareUtils.getInstance().share(mContext, hashMap);
            }
        });
        view.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Touching outside the dialog closes it, as the close icon does.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
    }

    private void showDialog() {

        final Dialog dialog = new Dialog(mContext, R.style.CustomAlertDialog);
        // Same structure as showVipDialog, but the layout adds kaitongTv, which opens
        // VipBuyActivity.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_friend, null);
        ((TextView) view.findViewById(R.id.yaoqingTv)).setText(Html.fromHtml("<u>分享可继续查看/添加</u>"));
        view.findViewById(R.id.kaitongTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                mContext.startActivity(new Intent(mContext, VipBuyActivity.class));
            }
        });
        view.findViewById(R.id.yaoqingTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("type", 40);
                ShareUtils.getInstance().share(mContext, hashMap);
            }
        });
        view.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {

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
