/*
 * Extends IBaseView with callbacks for a String-to-Object parameter map, a no-argument completion
 * signal and an AuthBindBean status, all of which an implementing view must supply.
 */
package com.pelmeto.liao.module.mine.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.mine.entity.AuthBindBean;

import java.util.HashMap;

/**
 * 绑定第三方登录--View
 */
public interface IBindOauthView extends IBaseView{

    void getOauthParamSuccess(HashMap<String, Object> map);

    void bindAuthSuccess();

    void bindStatus(AuthBindBean authBindBean);

}
