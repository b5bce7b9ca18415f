/*
 * An argument-free callback that GoodAdaper fires after changing a good's quantity. Receivers must
 * reread the data to learn the new amounts.
 */
package com.pelmeto.liao.module.shop.listen;

public interface OnGoodsChangeListener {
    void goodsChange();
}
