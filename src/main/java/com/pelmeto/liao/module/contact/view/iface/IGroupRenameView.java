/*
 * View callback fired after a group update succeeds; UpdateGroupNameActivity ignores its string
 * argument.
 */
package com.pelmeto.liao.module.contact.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

public interface IGroupRenameView extends IBaseView {
  void rename(String title);
}
