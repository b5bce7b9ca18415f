/*
 * Binds each saved address into item_address and wires two actions. The edit button leaves the
 * result handling to the host's onActivityResult. A row tap sends a set-default request and
 * finishes the host only when that request succeeds. Both actions cast mContext to Activity, so
 * the adapter must be built with an Activity, or a tap throws ClassCastException.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.home.entity.MineLocationBean;
import com.pelmeto.liao.module.mine.modle.ScoreMallApi;
import com.pelmeto.liao.module.mine.view.EditAddressActivity;

/**
 * Saved shipping addresses on the address choice screen. Tapping a row makes it the default
 * address and closes the screen, so the order screen reloads and takes it; the edit button opens
 * EditAddressActivity with the address under request code 100, after which the list reloads.
 */
public class AddressAdapter extends BaseAdapter<MineLocationBean> {

    public AddressAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_address;
    }

    @Override
    public int getItemViewType(MineLocationBean bean, int position) {
        // One view type, so getLayoutId always returns item_address whatever it is given.
        return 0;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final MineLocationBean bean, int position) {
        holder.setText(R.id.tv_name, bean.getAccept_name())
                .setText(R.id.tv_mobile, bean.getMobile())
                .setText(R.id.tv_address, bean.getAddress());
        // Only is_default 1 shows the badge; 0 or any other value hides it with GONE, so it takes
        // no space in the row.
        holder.getView(R.id.tv_default).setVisibility(bean.getIs_default() == 1 ? View.VISIBLE : View.GONE);
        // The final bean lets the listener capture this row's address; the host must match request
        // code 100 in onActivityResult.
        holder.setOnClickListener(R.id.tv_edit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) mContext).startActivityForResult(new Intent(mContext, EditAddressActivity.class)
                        .putExtra(KeyConstant.KEY_BEAN, bean), 100);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDefault(bean);
            }
        });
    }

    /**
     * The id is sent as text built by concatenation, e.g. id 42 becomes "42". Success closes the
     * whole host screen.
     */
    private void setDefault(MineLocationBean bean) {
        HttpRxServer.addRequest(RetrofitFactory.create(ScoreMallApi.class).setDefaultAddress("" + bean.getId()), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                ((Activity) mContext).finish();
            }

            // Left empty, so a failed request leaves the screen open and the default unchanged.
            @Override
            public void onError(int errorCode, String error) {

            }
        });
    }
}
