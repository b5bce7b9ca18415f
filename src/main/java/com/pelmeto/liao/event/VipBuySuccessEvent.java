package com.pelmeto.liao.event;

/**
 * Description: 購買VIP成功
 */

public class VipBuySuccessEvent {
}
