/*
 * Extends IBaseView with callbacks for a banner list, sign-in results and details, share and flip
 * outcomes, a remind-switch change and a prize exchange.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.entity.BannerBean;

import com.pelmeto.liao.module.mine.entity.SignEntity;
import com.pelmeto.liao.module.mine.entity.SignShareFanPaiResultBean;
import com.pelmeto.liao.module.mine.entity.SignSuccessEntity;

import java.util.ArrayList;

/**
 * 签到学习-view层接口
 */

public interface ISignView extends IBaseView {

    void getWelfare(ArrayList<BannerBean> welfareList);
    void checkIn(SignSuccessEntity signSuccessEntity);
    void getSignDetail(SignEntity signEntity);
    /**
     * The result is a bare int, and this interface gives no meaning to its values; the same holds
     * for exchangeSignPrize.
     */
    void signShareSuccess(int result);
    void getFanPaiResult(SignShareFanPaiResultBean signShareFanPaiResultBean);

    void reviseSignRemindSwitch(int position);

    void exchangeSignPrize(int result);
}
