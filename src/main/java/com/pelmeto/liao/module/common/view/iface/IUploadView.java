/*
 * Extends IBaseView with one callback, upLoadSuccess, that receives the list of FileBean results
 * as an ArrayList.
 */
package com.pelmeto.liao.module.common.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.FileBean;

import java.util.ArrayList;

public interface IUploadView extends IBaseView {
    /**
     * 上传图片接口执行成功
     */
    void upLoadSuccess(ArrayList<FileBean> data);
}
