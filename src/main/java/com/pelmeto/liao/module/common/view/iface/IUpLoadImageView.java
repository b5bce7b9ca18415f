/*
 * Single callback receiving a FileBean; unlike its neighbours it does not extend IBaseView.
 */
package com.pelmeto.liao.module.common.view.iface;

import com.pelmeto.liao.module.common.entity.FileBean;

public interface IUpLoadImageView {

    void notifyUpLoadImage(final FileBean fileBean);

}
