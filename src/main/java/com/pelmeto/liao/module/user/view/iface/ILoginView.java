/*
 * Extends IBaseView with three callbacks; two of them carry a String-keyed HashMap of Object
 * values.
 */
package com.pelmeto.liao.module.user.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import java.util.HashMap;

public interface ILoginView extends IBaseView {
    /*回调*/
    void oauthLoginSuccess();

    void getOauthSuccess(HashMap<String,Object> msg);

    void gotoBindPage(HashMap<String,Object> msg);

}
