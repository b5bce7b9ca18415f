/*
 * Shows each ContactContainer as a nested vertical RecyclerView of groups, inside a white linear
 * block of a vlayout delegate adapter. Each bind creates a fresh layout manager and
 * ContactGroupAdapter, fills it from the container's list and wires item taps: after the login
 * check, a group with pop_vip 1 opens the VIP purchase screen and any other group calls
 * getGroupDetail. getGroupDetail fetches the group through ContactApi, tied to the context's
 * lifecycle, and opens one of three screens chosen by need_join and join_status. The constructor
 * and request casts mean the context must implement both IBaseView and LifecycleProvider.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.cldaxue.entity.ContactContainer;
import com.pelmeto.liao.module.common.view.VipBuyDialogActivity;
import com.pelmeto.liao.module.contact.adapter.ContactGroupAdapter;
import com.pelmeto.liao.module.contact.entity.ContactGroupBean;
import com.pelmeto.liao.module.contact.entity.ContactGroupDetailBean;
import com.pelmeto.liao.module.contact.modle.ContactApi;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.ContactGroupJionedDetailActivity;
import com.pelmeto.liao.module.contact.view.ContactGroupJioningDetailActivity;
import com.pelmeto.liao.module.contact.view.ContactGroupOptionFillActivity;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.trello.rxlifecycle3.LifecycleProvider;


public class HomeAdapterNight extends BaseDelegateAdapter<ContactContainer> {

    public HomeAdapterNight(Context context, int viewType) {
        super(context, viewType);
        mContactPresenter = new ContactPresenter((IBaseView) context, (LifecycleProvider) context);

    }

    @Override
    public int getItemViewType(ContactContainer mElementData, int position) {
        // Every item returns the view type passed to the constructor.
        return mViewType;
    }

    private ContactPresenter mContactPresenter;
    /**
     * Set after the divider is first added; the flag belongs to the adapter, so later binds,
     * including rebinds of the same view, add no further divider decorations.
     */
    private boolean hashInint;

    @Override
    public void onBindHolder(BaseViewHolder holder, ContactContainer bean, int position) {

        RecyclerView mRecyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        // A new layout manager and group adapter are created on every bind, replacing whatever a
        // recycled view held before.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        if (!hashInint) {
            hashInint = true;
            mRecyclerView.addItemDecoration(new RecycleViewDivider(
                    mContext, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));
        }


        ContactGroupAdapter mGroupAdapter = new ContactGroupAdapter(mContext, 3);

        mGroupAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<ContactGroupBean>() {
            @Override
            public void onItemClick(View view, ContactGroupBean bean) {
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    if (bean.getPop_vip() == 1) {
                        mContext.startActivity(new Intent(mContext, VipBuyDialogActivity.class)
                                .putExtra(KeyConstant.KEY_POSITION, 8));
                    } else {
                        getGroupDetail(bean.getId());

                    }
                }
            }
        });
        mRecyclerView.setAdapter(mGroupAdapter);

        // addData on the fresh adapter starts from an empty list, so the rows are exactly the
        // container's list.
        mGroupAdapter.addData(bean.getList());

    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        // Gives the whole block a white background.
        helper.setBgColor(Color.parseColor("#ffffff"));
        return helper;
    }


    public void getGroupDetail(String id) {
        // The request is bound to mContext as a LifecycleProvider; errors are ignored, so a failed
        // fetch opens no screen.
        HttpRxServer.addRequest(
                RetrofitFactory.create(ContactApi.class).getGroupDetail(id),
                (LifecycleProvider) mContext,
                new HttpRxCallback<ContactGroupDetailBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ContactGroupDetailBean> response) {

                        ContactGroupDetailBean data = response.getData();

                        // need_join 0 with join_status 1 opens the joined-detail screen, need_join
                        // 0 with any other status opens the joining-detail screen, and any nonzero
                        // need_join opens the option-fill screen; all three receive the group id
                        // under KEY_ID.
                        if (data.getNeed_join() == 0) {
                            if (data.getJoin_status() == 1) {
                                mContext.startActivity(new Intent(mContext, ContactGroupJionedDetailActivity.class).putExtra("KEY_ID", data.getId()));
                            } else {
                                mContext.startActivity(new Intent(mContext, ContactGroupJioningDetailActivity.class).putExtra("KEY_ID", data.getId()));
                            }
                        } else {
                            mContext.startActivity(new Intent(mContext, ContactGroupOptionFillActivity.class).putExtra("KEY_ID", data.getId()));
                        }

                    }

                    @Override
                    public void onError(int code, String error) {

                    }
                });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_home_adapter_night;
    }
}
