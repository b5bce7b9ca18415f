/*
 * Event carrying one EData payload, set through the constructor or the setter; being Serializable,
 * it serializes only if that EData does.
 */
package com.pelmeto.liao.event;

import cn.bramemex.mvp.rx.entity.EData;

import java.io.Serializable;

/**
 * Description:  dialog切换显示事件
 */
public class DialogShowEvent implements Serializable {
    private EData eData;

    public EData geteData() {
        return eData;
    }

    public void seteData(EData eData) {
        this.eData = eData;
    }

    public DialogShowEvent(EData eData) {
        this.eData = eData;
    }
}
