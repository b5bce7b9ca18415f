/*
 * Declares no members of its own, so an implementer only has to implement IBaseView.
 */
package com.pelmeto.liao.module.user.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

public interface IPwdSettingView extends IBaseView {

}
