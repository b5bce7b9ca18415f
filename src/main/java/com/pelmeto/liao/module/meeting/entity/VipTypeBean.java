package com.pelmeto.liao.module.meeting.entity;

import com.pelmeto.liao.module.mine.entity.VipBuyTypeBean;

/**
 * One VIP category of GetVipCategory, as listed by VipTypeAdapterForMeeting. It is the record that
 * VipBuyTypeBean describes, so it takes all its fields from there.
 */
public class VipTypeBean extends VipBuyTypeBean {
}
