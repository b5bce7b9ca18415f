/*
 * Lists one group's members for a single type code, with an industry filter, pull-to-refresh and
 * paged loading. The group id and type come from the arguments made by create and are kept in
 * mParams, the one map that every list request sends. The filter, refresh and load-more listeners
 * each change its pageindex or hangye and send it again. bindMemberList clears the list on page 1,
 * appends otherwise, and turns load-more on or off by page size. Tapping a member opens a VIP
 * dialog, a contact card or the profile page, depending on its user id and pop_vip flag.
 */
package com.pelmeto.liao.module.contact.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.view.VipBuyDialogActivity;
import com.pelmeto.liao.module.contact.adapter.ContactMemberAdapter;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.contact.entity.GroupMemberListBean;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.iface.IContactHangyeView;
import com.pelmeto.liao.module.contact.view.iface.IMemberListView;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.PopMenuView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupMemberJoinFragment  extends BaseFragment implements IMemberListView, IContactHangyeView {

    private PopMenuView popLayout;
    private SmartRefreshLayout smartRefreshLayout;
    private ContactPresenter mContactPresenter;
    private ContactMemberAdapter mAdapter;
    /**
     * This is the page number of the latest request, starting at 1; bindMemberList reads it to
     * choose between replacing and appending.
     */
    private int mCurrentPageindex = 1;
    private String mGroupId;
    /**
     * This filter and paging map is shared, and keys put by any listener stay for later requests,
     * so a chosen industry still applies after refresh or load-more.
     */
    private HashMap<String,Object> mParams;

    /**
     * The arguments travel in a Bundle so the framework can recreate the fragment with them.
     */
    public static Fragment create(String groupId,String type){
        Bundle bundle = new Bundle();
        bundle.putString("KEY_GROUP_ID",groupId);
        bundle.putString("KEY_TYPE",type);
        GroupMemberJoinFragment fragment = new GroupMemberJoinFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initBundleData() {
        mParams = new HashMap<>();
        Bundle bundle = getArguments();
        // Without arguments the map gets no group_id or data_type, so later requests carry only
        // the paging keys.
        if(bundle != null){
            mGroupId = bundle.getString("KEY_GROUP_ID");
            String type = bundle.getString("KEY_TYPE");
            mParams.put("group_id",mGroupId);
            mParams.put("data_type",type);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_group_member_join;
    }

    @Override
    protected void initView() {
        popLayout = mView.findViewById(R.id.popLayout);
        popLayout.setMenuItemTitle("行业");
        popLayout.setMenuItemStyle("行业", PopMenuView.MenuItemStyle.LIST);
        popLayout.setOnPopItemClickListener(new PopMenuView.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(String title, SortItem item) {
                // Picking an industry restarts at page 1 so that bindMemberList replaces the list
                // with the filtered results instead of appending them.
                if ("行业".equals(title)) {
                    mParams.put("hangye", item.getValue());
                    mCurrentPageindex = 1;
                    mParams.put("pageindex",mCurrentPageindex);
                    mContactPresenter.getMemberList(mParams);
                }
            }
        });
        smartRefreshLayout = mView.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mCurrentPageindex = 1;
                mParams.put("pageindex",mCurrentPageindex);
                mContactPresenter.getMemberList(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is raised before the request; for example, after pages 1 and 2 a
                // load-more asks for pageindex 3.
                mCurrentPageindex ++;
                mParams.put("pageindex",mCurrentPageindex);
                mContactPresenter.getMemberList(mParams);
            }
        });
        RecyclerView recyclerView = mView.findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);

        // This sets 10dp of spacing and top padding between member cards.
        LinearLayoutHelper helper = new LinearLayoutHelper(ScreenUtils.dpToPxInt(mContext, 10f));
        helper.setPaddingTop(ScreenUtils.dpToPxInt(mContext, 10f));
        helper.setDividerHeight(ScreenUtils.dpToPxInt(mContext, 10f));
        mAdapter = new ContactMemberAdapter(mContext, helper);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<GroupMemberBean>() {
            @Override
            public void onItemClick(View view, GroupMemberBean groupMemberBean) {
                // A member with an empty or "0" user id goes to the VIP dialog when pop_vip is 1,
                // and otherwise to ContactMemberCardActivity keyed by the member id. Any other
                // user id opens GroupMemberDetailNewActivity keyed by that user id, with from type
                // 0 and the group id, so its add request includes from_group_id.
                if(StringUtil.isEmpty(groupMemberBean.getUser_id())||"0".equals(groupMemberBean.getUser_id())){
                    if(groupMemberBean.getPop_vip()==1){
                        mContext.startActivity(new Intent(mContext, VipBuyDialogActivity.class).putExtra(KeyConstant.KEY_POSITION, 10));
                    }else {
                        mContext.startActivity(new Intent(mContext, ContactMemberCardActivity.class).putExtra("KEY_ID", groupMemberBean.getId()).putExtra("KEY_FROM_TYPE", 0).putExtra("KEY_GROUP_ID", mGroupId
                        ));
                    }
                }else {
                    mContext.startActivity(new Intent(mContext, GroupMemberDetailNewActivity.class).putExtra("KEY_ID", groupMemberBean.getUser_id()).putExtra("KEY_MEMBER_ID", groupMemberBean.getId()).putExtra("KEY_FROM_TYPE", 0)
                            .putExtra("KEY_GROUP_ID", mGroupId
                            ));
                }
            }
        });
        delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        mContactPresenter = new ContactPresenter(this,this);
        // pagesize is set once here and kept by every later request, since the map is reused.
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize",KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mContactPresenter.getMemberList(mParams);
        // The industry list loads alongside the first page and fills the filter menu through
        // getHangye.
        mContactPresenter.getHangye();
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void bindMemberList(GroupMemberListBean bean) {
        if(bean != null && bean.getDs()!=null){
            // A page-1 result replaces the list, which covers the first load, a refresh and a new
            // filter.
            if(mCurrentPageindex == 1){
                mAdapter.clear();
            }
            mAdapter.addData(bean.getDs());
            // A short page means no more data. If the page size were 10 and 7 items came back,
            // load-more is turned off; a full page turns it back on.
            if (bean.getDs().size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
                smartRefreshLayout.setEnableLoadmore(false);
            } else {
                smartRefreshLayout.setEnableLoadmore(true);
            }
        }
        // Both finish calls run even for a null result, so whichever spinner started is stopped.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    public void getHangye(ArrayList<SortItem> list) {
        // An empty or null list leaves the menu's earlier items in place.
        if(list != null && list.size()>0){
            popLayout.setMenuItemData("行业", list);
        }
    }

    @Override
    public boolean setLazyMode() {
        return true;
    }
}
