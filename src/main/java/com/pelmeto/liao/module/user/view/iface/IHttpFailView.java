/*
 * A single error callback taking a numeric type and a message; unlike its sibling interfaces it
 * does not extend IBaseView.
 */
package com.pelmeto.liao.module.user.view.iface;

public interface IHttpFailView {
    /**
     * 各种错误正常的统一回调
     */
    public void requestFail(int type, String msg);
}
