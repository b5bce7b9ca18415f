/*
 * Shows a paged list of Daka members that can be limited by VIP status, with a VIP purchase prompt
 * added as a list footer when the server signals it. initData reads "KEY_TYPE" from the intent to
 * set time_type and the title, then requests page 1. Refresh and load-more reuse the same request
 * map with a new "pageindex". bindDaka converts the raw response data into members and merges them
 * into the adapter; for Edata code 3 it swaps in a fresh footer built by initBottomView. Tapping a
 * member fetches its group detail, which bindGroupDetail turns into a navigation.
 */
package com.pelmeto.liao.module.contact.view;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.entity.EData;
import cn.bramemex.mvp.rx.http.retrofit.Response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.pelmeto.liao.module.common.view.VipBuyDialogActivity;
import com.pelmeto.liao.module.contact.adapter.DakaAdapter;
import com.pelmeto.liao.module.contact.entity.ContactGroupDetailBean;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.iface.IDakaForVipLimitView;
import com.pelmeto.liao.module.contact.view.iface.IGroupDetailView;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：按VIP限制显示的大咖列表界面
 */

public class DakaVipLimitActivity extends BaseActivity implements IDakaForVipLimitView, IGroupDetailView {
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    private DakaAdapter mAdapter;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView recyclerView;
    private ContactPresenter mContactPresenter;
    private int mCurrentPageIndex = 1;
    private HashMap<String, Object> mParams;

    /**
     * 赋值布局父节点（控制ToolBar的添加）
     */
    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_meeting_focuse);
    }

    /**
     * 初始化View(获取实例、赋值..)
     */
    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));
        // No layout helper is passed because this list uses a plain LinearLayoutManager rather
        // than a virtual layout.
        mAdapter = new DakaAdapter(this, null);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<GroupMemberBean>() {
            @Override
            public void onItemClick(View view, GroupMemberBean data) {
                mContactPresenter.getGroupDetail("" + data.getGroup_id());
            }
        });
        // Wrapping the member adapter lets bindDaka attach the VIP footer under the rows; the
        // RecyclerView is given the wrapper, not mAdapter.
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);

        recyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);

        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 makes bindDaka clear the existing rows before adding the new ones.
                mCurrentPageIndex = 1;
                mParams.put("pageindex", mCurrentPageIndex);
                mContactPresenter.getDakaVipLimitList(mParams);
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Incremented before sending, so the following bindDaka appends instead of
                // replacing.
                mCurrentPageIndex++;
                mParams.put("pageindex", mCurrentPageIndex);
                mContactPresenter.getDakaVipLimitList(mParams);
            }
        });
    }


    /**
     * 初始化Event
     */
    @Override
    protected void initEvent() {

    }

    /**
     * 初始化ViewData
     */
    @Override
    protected void initData() {
        mContactPresenter = new ContactPresenter(this, this);
        mParams = new HashMap<>();
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mParams.put("pageindex", mCurrentPageIndex);
        // list_type is always sent as 1; time_type mirrors the intent's KEY_TYPE, defaulting to 0.
        mParams.put("list_type", 1);
        mParams.put("time_type", getIntent().getIntExtra("KEY_TYPE", 0));
        // KEY_TYPE 0 and 1 each get their own title; any other value leaves the title unset.
        if (getIntent().getIntExtra("KEY_TYPE", 0) == 0) {
            setTitleText("已加入通讯录");
        } else if (getIntent().getIntExtra("KEY_TYPE", 0) == 1) {
            setTitleText("今日新加入");
        }
        mContactPresenter.getDakaVipLimitList(mParams);
    }

    /**
     * 绘制开通VIP界面
     */
    public View initBottomView(final EData edata) {
        View vipView = LayoutInflater.from(mContext).inflate(R.layout.include_kaitong_vip, null);
        TextView tvKaitongVip1 = (TextView) vipView.findViewById(R.id.tvKaitongVip1);
        TextView tvKaitongVip2 = (TextView) vipView.findViewById(R.id.tvKaitongVip2);
        // Html.fromHtml renders the u tag as an underline around the content and the appended
        // suffix.
        tvKaitongVip1.setText(Html.fromHtml("<u>" + edata.getContent() + "即可查看></u>"));
        tvKaitongVip2.setText(edata.getContent());
        vipView.findViewById(R.id.tvKaitongVip1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    startActivity(new Intent(mContext, VipBuyDialogActivity.class).putExtra(KeyConstant.KEY_POSITION, edata.getPlace()));
                }
            }
        });
        vipView.findViewById(R.id.tvKaitongVip2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    startActivity(new Intent(mContext, VipBuyDialogActivity.class).putExtra(KeyConstant.KEY_POSITION, edata.getPlace()));
                }
            }
        });
        return vipView;
    }

    /**
     * 绑定布局的点击事件
     *
     * @param v 被点击的View
     */
    @Override
    protected void onClickEvent(View v) {
        v.getId();
    }

    @Override
    public void bindDaka(Response response) {
        if (mCurrentPageIndex == 1) {
            mAdapter.clear();
        }
        Gson gson = new Gson();
        // The response data is serialized back to JSON and parsed with a TypeToken so that Gson
        // produces typed GroupMemberBean objects instead of generic maps.
        ArrayList<GroupMemberBean> groupMembers = gson.fromJson(gson.toJson(response.getData()), new TypeToken<ArrayList<GroupMemberBean>>() {
        }.getType());
        mAdapter.addData(groupMembers);
        // Code 3 triggers the footer; the old footer is removed first so that repeated pages leave
        // a single prompt. Without code 3, any existing footer stays.
        if (response.getEdata() != null && response.getEdata().getCode() == 3) {
            headerAndFooterRecyclerViewAdapter.removeFooterView(headerAndFooterRecyclerViewAdapter.getFooterView());
            headerAndFooterRecyclerViewAdapter.addFooterView(initBottomView(response.getEdata()));
        }
        // Notifying the wrapper redraws both the new rows and the footer change.
        headerAndFooterRecyclerViewAdapter.notifyDataSetChanged();
        // If the page size were 10, a reply of 10 items keeps load-more on and a reply of 9 turns
        // it off.
        if (groupMembers.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
            smartRefresh.setEnableLoadmore(false);
        } else {
            smartRefresh.setEnableLoadmore(true);
        }
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadmore();
    }

    @Override
    public void bindGroupDetail(ContactGroupDetailBean groupDetailBean) {
        // need_join 0 with join_status 1 opens the joined group detail, need_join 0 otherwise
        // opens the joining detail, and nonzero need_join opens the option fill screen; each
        // passes the group id as "KEY_ID".
        if (groupDetailBean.getNeed_join() == 0) {//不用认证
            if (groupDetailBean.getJoin_status() == 1) {//加入已经通过
                mContext.startActivity(new Intent(mContext, ContactGroupJionedDetailActivity.class).putExtra("KEY_ID", groupDetailBean.getId()));
            } else {//加入申请中
                mContext.startActivity(new Intent(mContext, ContactGroupJioningDetailActivity.class).putExtra("KEY_ID", groupDetailBean.getId()));
            }
        } else {//需要填写表单
            mContext.startActivity(new Intent(mContext, ContactGroupOptionFillActivity.class).putExtra("KEY_ID", groupDetailBean.getId()));
        }
    }
}
