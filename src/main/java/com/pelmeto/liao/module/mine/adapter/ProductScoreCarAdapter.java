/*
 * Shows the score-mall cart grouped by order. Each order row holds a vertical RecyclerView backed
 * by a new ProductScoreGoodsAdapter filled with that order's goods. The stored goods-change
 * listener is passed to every nested adapter, so checkbox and quantity changes reach the cart
 * screen. The bulk methods walk every order and good, change their flags in place, and then rebind
 * everything. The listener is copied at bind time, so it must be set before rows are bound.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.ProductCarBean;
import com.pelmeto.liao.module.mine.view.ShoppingScoreCartActivity;

import java.util.ArrayList;

public class ProductScoreCarAdapter extends BaseAdapter<ProductCarBean.CarOrder> {

    /**
     * Passed to every nested goods adapter on bind. While it is null, goods changes notify nobody.
     */
    private ShoppingScoreCartActivity.OnGoodsChangeListener onGoodsChangeListener;

    public ProductScoreCarAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_car_order;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, ProductCarBean.CarOrder bean, int position) {
        // A new layout manager and a new goods adapter are built on every bind, so nothing is kept
        // in the nested adapter between binds. The check and edit flags still survive because they
        // live on the shared OderGood objects.
        RecyclerView recyclerView=(RecyclerView) holder.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.VERTICAL,false));
        ProductScoreGoodsAdapter goodsAdapter=new ProductScoreGoodsAdapter(mContext);
        goodsAdapter.setOnGoodsChangeListener(onGoodsChangeListener);
        recyclerView.setAdapter(goodsAdapter);
        // Reads the order through getDatas() at this position, which is the same object as bean
        // for a normal bind.
        goodsAdapter.addData(getDatas().get(position).getGoodsList());

    }

    @Override
    public int getItemViewType(ProductCarBean.CarOrder carOrder, int position) {
        // There is one view type, so all order rows share item_car_order.
        return 0;
    }

    /**
     * Flattens all orders and returns only the checked goods, in list order. The result is empty
     * when nothing is checked.
     */
    public ArrayList<ProductCarBean.OderGood> getCheckedData(){
        ArrayList<ProductCarBean.OderGood> checkedGoodsList=new ArrayList<>();
        for(ProductCarBean.CarOrder order:getDatas()){
            for(ProductCarBean.OderGood good:order.getGoodsList()){
                if(good.isChecked()){
                    checkedGoodsList.add(good);
                }
            }

        }
        return checkedGoodsList;
    }

    /**
     * Returns every good of every order, checked or not.
     */
    public ArrayList<ProductCarBean.OderGood> getOrderGood(){
        ArrayList<ProductCarBean.OderGood> checkedGoodsList=new ArrayList<>();
        for(ProductCarBean.CarOrder order:getDatas()){
            for(ProductCarBean.OderGood good:order.getGoodsList()){
                checkedGoodsList.add(good);
            }

        }
        return checkedGoodsList;
    }

    /**
     * Sets the edit flag on each good. notifyDataSetChanged then rebinds each order row, so the
     * new nested adapters show either the quantity editor or the "X n" text.
     */
    public void setEditMode(boolean isEidte) {
        if(isEidte) {
            for (ProductCarBean.CarOrder order : getDatas()) {
                for (ProductCarBean.OderGood good : order.getGoodsList()) {
                    good.setEditeMode(true);
                }
            }
        }else{
            for (ProductCarBean.CarOrder order : getDatas()) {
                for (ProductCarBean.OderGood good : order.getGoodsList()) {
                    good.setEditeMode(false);
                }
            }
        }
        ProductScoreCarAdapter.this.notifyDataSetChanged();
    }

    /**
     * Sets the checked flag on every order and every good. The nested checkboxes update when the
     * rows rebind. This method does not call the goods-change listener itself.
     */
    public void setCheckAll(boolean isChecked) {
        if(isChecked){
            for(ProductCarBean.CarOrder order:getDatas()){
                order.setChecked(true);
                for(ProductCarBean.OderGood good:order.getGoodsList()){
                    good.setChecked(true);
                }
            }
        }else{
            for(ProductCarBean.CarOrder order:getDatas()){
                order.setChecked(false);
                for(ProductCarBean.OderGood good:order.getGoodsList()){
                    good.setChecked(false);
                }
            }
        }
        ProductScoreCarAdapter.this.notifyDataSetChanged();
    }

    public void setOnGoodsChangeListener(ShoppingScoreCartActivity.OnGoodsChangeListener onGoodsChangeListener) {
        this.onGoodsChangeListener = onGoodsChangeListener;
    }
}
