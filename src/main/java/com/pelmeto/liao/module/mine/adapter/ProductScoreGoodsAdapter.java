/*
 * Binds the goods of one cart order: image, title, price in 积分, quantity, a checkbox, plus/minus
 * controls in edit mode, and a tap that opens the product detail page. Toggling the checkbox
 * writes into the bean and calls the goods-change listener. A quantity change is first sent to the
 * server through editCar. Only on success is the bean updated, the list refreshed, the stored
 * score-cart count adjusted by the change, and a ScoreCarChangeEvent posted on RxBus.
 * ProductScoreCarAdapter supplies the listener.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.bramemex.mvp.rx.util.PreferencesUtils;
import cn.bramemex.mvp.rx.util.RxBus;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.ScoreCarChangeEvent;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.home.entity.ProductCarBean;
import com.pelmeto.liao.module.mine.modle.ScoreMallApi;
import com.pelmeto.liao.module.mine.view.ShoppingScoreCartActivity;
import com.pelmeto.liao.utils.StringUtil;

import java.util.HashMap;

public class ProductScoreGoodsAdapter extends BaseAdapter<ProductCarBean.OderGood> {

    /**
     * Handed in by ProductScoreCarAdapter on each bind. It is called after check changes and after
     * successful quantity changes on checked goods.
     */
    private ShoppingScoreCartActivity.OnGoodsChangeListener onGoodsChangeListener;


    public ProductScoreGoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_goods;
    }

    @Override
    public void onBindHolder(final BaseViewHolder holder, final ProductCarBean.OderGood bean, int position) {
        holder.setImageUrl(mContext, R.id.iv_pic, StringUtil.addPrexUrlIfNeed(bean.getImg_url()))
                .setText(R.id.tv_title, bean.getTitle())
                .setText(R.id.tv_price, bean.getPrice()+" 积分")
                .setText(R.id.tv_amount, "X "+bean.getQuantity())
                .setText(R.id.et_amount, bean.getQuantity()+"");

        // In edit mode the ll_amount editor replaces the "X n" text. The flag is set from outside
        // through setEditMode on the cart adapter.
        if (bean.isEditeMode()) {
            holder.getView(R.id.ll_amount).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_amount).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.ll_amount).setVisibility(View.GONE);
            holder.getView(R.id.tv_amount).setVisibility(View.VISIBLE);
        }

        ((CheckBox) holder.getView(R.id.cb_check)).setOnCheckedChangeListener(null);
        // The listener was removed just above so that restoring the state of a recycled checkbox
        // cannot fire the old listener and change another row's bean.
        if (bean.isChecked()) {
            ((CheckBox) holder.getView(R.id.cb_check)).setChecked(true);
        } else {
            ((CheckBox) holder.getView(R.id.cb_check)).setChecked(false);
        }
        ((CheckBox) holder.getView(R.id.cb_check)).setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the good's own flag changes; the enclosing order's checked flag is left as
                // it is.
                if (b) {
                    bean.setChecked(true);
                } else {
                    bean.setChecked(false);
                }
                if (onGoodsChangeListener != null) {
                    onGoodsChangeListener.goodsChange();
                }
            }
        });
        // tv_plus decreases the quantity, never below 1
        holder.getView(R.id.tv_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean.getQuantity() > 1) {
                    amountChange(bean, -1);
                }

            }
        });
        holder.getView(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No upper limit is applied here; the server's response decides whether the
                // increase takes effect.
                amountChange(bean, 1);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This passes the product id, not the cart item id, for the detail page.
                mContext.startActivity(new Intent(mContext,CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", mContext.getString(R.string.product_score_detail))
                        .putExtra("KEY_ID", bean.getId()));
            }
        });
    }

    /**
     * Sends the absolute target quantity together with the cart item id. For example, quantity 3
     * with amount -1 sends 2. The bean is not changed until the request succeeds.
     */
    private void amountChange(final ProductCarBean.OderGood bean, final int amount) {
        HashMap<String,Object> carParam=new HashMap<>();
        carParam.put("id",bean.getCart_item_id());
        final int target = bean.getQuantity()+amount;
        carParam.put("quantity",target);
        ScoreMallApi scoreMallApi= RetrofitFactory.create(ScoreMallApi.class);
        HttpRxServer.addRequest(scoreMallApi.editCar(carParam), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                // The change is measured against the quantity at response time. If two fast "+1"
                // taps both start from 3, both send 4. The first success gives a delta of 1 and
                // the second gives 0, so the stored count rises only once.
                int delta = target - bean.getQuantity();
                bean.setQuantity(target);
                notifyDataSetChanged();
                // The listener is called only for checked goods.
                if(bean.isChecked()&&onGoodsChangeListener!=null){
                    onGoodsChangeListener.goodsChange();
                }
                notifyCarCount(delta);
            }

            // On failure the bean, the list and the stored count stay as they were.
            @Override
            public void onError(int errorCode, String error) {

            }
        });
    }

    public void setOnGoodsChangeListener(ShoppingScoreCartActivity.OnGoodsChangeListener onGoodsChangeListener) {
        this.onGoodsChangeListener = onGoodsChangeListener;
    }

    /**
     * Adds amount, which may be negative, to the stored score-cart count (0 if none is stored
     * yet), then posts ScoreCarChangeEvent for any subscribers.
     */
    private void notifyCarCount(int amount) {
        int count=PreferencesUtils.getInt(mContext, KeyConstant.KEY_COUNT_SCORE,0);
        PreferencesUtils.putInt(mContext,KeyConstant.KEY_COUNT_SCORE,count+(amount));
        RxBus.getDefault().post(new ScoreCarChangeEvent());
    }

    @Override
    public int getItemViewType(ProductCarBean.OderGood oderGood, int position) {
        // There is one view type, so every good uses item_goods.
        return 0;
    }
}
