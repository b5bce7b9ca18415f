/*
 * Callbacks a presenter uses to hand the publish form its choice data, upload result and server
 * reply.
 */
package com.pelmeto.liao.module.meeting.view.iface;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.meeting.entity.TipsBean;

import java.util.ArrayList;

/**
 * Publish forms: meeting types, the submit message, an uploaded picture and the form tips.
 */
public interface IMeetingSubmitView extends IBaseView {
    void getMeetingLeixing(ArrayList<SortItem> list);

    /**
     * The view gets only the server's message text, not a result object.
     */
    void bindSubmitMeeting(String msg);

    void bindUploadFile(FileBean fileBean);

    void bindWinxinTishi(TipsBean tipsBean);
}
